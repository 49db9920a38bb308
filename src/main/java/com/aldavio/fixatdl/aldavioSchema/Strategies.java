package com.aldavio.fixatdl.aldavioSchema;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Container for strategy information. This is the <code>strategies.xml</code> file.
 * 
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="brokerDetails" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element ref="{AldavioATDL-valid-v2.5.0.xsd}edit" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="basicParameter" type="{}BasicParameter_t" minOccurs="0"/>
 *         &lt;element name="broker" type="{AldavioATDL-flow-v2.5.0.xsd}Broker_t" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="region" type="{AldavioATDL-flow-v2.5.0.xsd}Region_t" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="assetType" type="{AldavioATDL-flow-v2.5.0.xsd}AssetType_t" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="strategy" type="{AldavioATDL-flow-v2.5.0.xsd}Strategy_t" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="strategyIdentifierTag" use="required" type="{http://www.w3.org/2001/XMLSchema}positiveInteger" />
 *       &lt;attribute name="versionIdentifierTag" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="brokerAlgoSpecVersion" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="draftFlagIdentifierTag" type="{http://www.w3.org/2001/XMLSchema}positiveInteger" />
 *       &lt;attribute name="changeStrategyOnCxlRpl" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="description" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="imageLocation" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="imageBackgroundColor" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="showBasicParametersOnReplace" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="showConfirmationSetting" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="guiRefresh" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="enterKeySendsOrders" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="saveProfileIgnoresBasic" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="strategyLabel" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="disableRegion" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="disableAssetType" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="disableStrategies" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="enableStrategies" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="renameStrategies" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="regionOrderSequence" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="validateBSSPriceTypes" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="userPriceValidation" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="replacePairLeg" type="{http://www.w3.org/2001/XMLSchema}int" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "brokerDetails",
    "edit",
    "basicParameter",
    "broker",
    "region",
    "assetType",
    "strategy"
})
@XmlRootElement(name = "strategies")
public class Strategies {

    // Field access binds these fields directly. propOrder fixes the output order from
    // brokerDetails through strategy, whatever order the lists were filled in.
    protected String brokerDetails;
    // Edit elements come from the validation namespace; the other child elements here carry no
    // explicit namespace.
    @XmlElement(namespace = "AldavioATDL-valid-v2.5.0.xsd")
    protected List<Edit> edit;
    // A single optional element, null when absent.
    protected BasicParameterT basicParameter;
    protected List<BrokerT> broker;
    protected List<RegionT> region;
    protected List<AssetTypeT> assetType;
    protected List<StrategyT> strategy;
    // Required and positive per the schema. The setter does not check it, and neither does
    // unmarshalling without a schema, so null or non-positive values are possible.
    @XmlAttribute(required = true)
    protected BigInteger strategyIdentifierTag;
    // Unlike the other identifier tags, this one is a String, so no numeric check is made on it.
    @XmlAttribute
    protected String versionIdentifierTag;
    @XmlAttribute
    protected String brokerAlgoSpecVersion;
    @XmlAttribute
    @XmlSchemaType(name = "positiveInteger")
    protected BigInteger draftFlagIdentifierTag;
    // Unlike the later booleans, its accessor returns the raw Boolean with no default, so callers
    // must handle null.
    @XmlAttribute
    protected Boolean changeStrategyOnCxlRpl;
    @XmlAttribute
    protected String description;
    @XmlAttribute
    protected String imageLocation;
    @XmlAttribute
    protected String imageBackgroundColor;
    // These fields store only what the document contained. The defaults live in the accessors
    // below. Because JAXB uses field access, marshalling an object with a null field writes no
    // attribute rather than the default.
    @XmlAttribute
    protected Boolean showBasicParametersOnReplace;
    @XmlAttribute
    protected Boolean showConfirmationSetting;
    @XmlAttribute
    protected Boolean guiRefresh;
    @XmlAttribute
    protected Boolean enterKeySendsOrders;
    @XmlAttribute
    protected Boolean saveProfileIgnoresBasic;
    @XmlAttribute
    protected String strategyLabel;
    @XmlAttribute
    protected String disableRegion;
    @XmlAttribute
    protected String disableAssetType;
    @XmlAttribute
    protected String disableStrategies;
    @XmlAttribute
    protected String enableStrategies;
    @XmlAttribute
    protected String renameStrategies;
    @XmlAttribute
    protected String regionOrderSequence;
    @XmlAttribute
    protected Boolean validateBSSPriceTypes;
    // Boxed so that absence survives unmarshalling. The int getters below turn absence into a
    // default.
    @XmlAttribute
    protected Integer userPriceValidation;
    @XmlAttribute
    protected Integer replacePairLeg;

    /**
     * Gets the value of the brokerDetails property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBrokerDetails() {
        return brokerDetails;
    }

    /**
     * Sets the value of the brokerDetails property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBrokerDetails(String value) {
        this.brokerDetails = value;
    }

    /**
     * Gets the value of the edit property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the edit property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getEdit().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Edit }
     * 
     * 
     */
    public List<Edit> getEdit() {
        if (edit == null) {
            edit = new ArrayList<Edit>();
        }
        return this.edit;
    }

    /**
     * Gets the value of the basicParameter property.
     * 
     * @return
     *     possible object is
     *     {@link BasicParameterT }
     *     
     */
    public BasicParameterT getBasicParameter() {
        return basicParameter;
    }

    /**
     * Sets the value of the basicParameter property.
     * 
     * @param value
     *     allowed object is
     *     {@link BasicParameterT }
     *     
     */
    public void setBasicParameter(BasicParameterT value) {
        this.basicParameter = value;
    }

    /**
     * Gets the value of the broker property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the broker property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getBroker().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link BrokerT }
     * 
     * 
     */
    public List<BrokerT> getBroker() {
        if (broker == null) {
            broker = new ArrayList<BrokerT>();
        }
        return this.broker;
    }

    /**
     * Gets the value of the region property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the region property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getRegion().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link RegionT }
     * 
     * 
     */
    public List<RegionT> getRegion() {
        if (region == null) {
            region = new ArrayList<RegionT>();
        }
        return this.region;
    }

    /**
     * Gets the value of the assetType property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the assetType property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getAssetType().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link AssetTypeT }
     * 
     * 
     */
    public List<AssetTypeT> getAssetType() {
        if (assetType == null) {
            assetType = new ArrayList<AssetTypeT>();
        }
        return this.assetType;
    }

    /**
     * Gets the value of the strategy property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the strategy property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getStrategy().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link StrategyT }
     * 
     * 
     */
    public List<StrategyT> getStrategy() {
        if (strategy == null) {
            strategy = new ArrayList<StrategyT>();
        }
        return this.strategy;
    }

    /**
     * Gets the value of the strategyIdentifierTag property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getStrategyIdentifierTag() {
        return strategyIdentifierTag;
    }

    /**
     * Sets the value of the strategyIdentifierTag property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setStrategyIdentifierTag(BigInteger value) {
        this.strategyIdentifierTag = value;
    }

    /**
     * Gets the value of the versionIdentifierTag property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVersionIdentifierTag() {
        return versionIdentifierTag;
    }

    /**
     * Sets the value of the versionIdentifierTag property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVersionIdentifierTag(String value) {
        this.versionIdentifierTag = value;
    }

    /**
     * Gets the value of the brokerAlgoSpecVersion property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBrokerAlgoSpecVersion() {
        return brokerAlgoSpecVersion;
    }

    /**
     * Sets the value of the brokerAlgoSpecVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBrokerAlgoSpecVersion(String value) {
        this.brokerAlgoSpecVersion = value;
    }

    /**
     * Gets the value of the draftFlagIdentifierTag property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getDraftFlagIdentifierTag() {
        return draftFlagIdentifierTag;
    }

    /**
     * Sets the value of the draftFlagIdentifierTag property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setDraftFlagIdentifierTag(BigInteger value) {
        this.draftFlagIdentifierTag = value;
    }

    /**
     * Gets the value of the changeStrategyOnCxlRpl property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isChangeStrategyOnCxlRpl() {
        return changeStrategyOnCxlRpl;
    }

    /**
     * Sets the value of the changeStrategyOnCxlRpl property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setChangeStrategyOnCxlRpl(Boolean value) {
        this.changeStrategyOnCxlRpl = value;
    }

    /**
     * Gets the value of the description property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the imageLocation property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getImageLocation() {
        return imageLocation;
    }

    /**
     * Sets the value of the imageLocation property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setImageLocation(String value) {
        this.imageLocation = value;
    }

    /**
     * Gets the value of the imageBackgroundColor property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getImageBackgroundColor() {
        return imageBackgroundColor;
    }

    /**
     * Sets the value of the imageBackgroundColor property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setImageBackgroundColor(String value) {
        this.imageBackgroundColor = value;
    }

    // Defaults to true when the attribute is absent.
    public boolean isShowBasicParametersOnReplace() {
        // Passing null to the setter restores this default. Only an explicit false makes it return
        // false.
        if (showBasicParametersOnReplace == null) {
            return true;
        }
        // The null check must come first, because returning the boxed field as boolean unboxes it
        // and would throw NullPointerException on null.
        return showBasicParametersOnReplace;
    }

    public void setShowBasicParametersOnReplace(Boolean value) {
        this.showBasicParametersOnReplace = value;
    }

    /**
     * Gets the value of the showConfirmationSetting property.
     * 
     * @return
     *     the attribute value, or <code>false</code> if absent
     *     
     */
    public boolean isShowConfirmationSetting() {
        // Only an explicit true attribute makes this return true.
        if (showConfirmationSetting == null) {
            return false;
        }
        return showConfirmationSetting;
    }

    public void setShowConfirmationSetting(Boolean value) {
        this.showConfirmationSetting = value;
    }

    // Defaults to true when the attribute is absent.
    public boolean isGuiRefresh() {
        // An absent attribute and an explicit true give the same result here; only the field tells
        // them apart.
        if (guiRefresh == null) {
            return true;
        }
        return guiRefresh;
    }

    public void setGuiRefresh(Boolean value) {
        this.guiRefresh = value;
    }

    // Defaults to false when the attribute is absent.
    public boolean isEnterKeySendsOrders() {
        // An absent attribute reads as false, so setting null and setting false behave the same
        // through this getter.
        if (enterKeySendsOrders == null) {
            return false;
        }
        return enterKeySendsOrders;
    }

    public void setEnterKeySendsOrders(Boolean value) {
        this.enterKeySendsOrders = value;
    }

    // Defaults to true when the attribute is absent.
    public boolean isSaveProfileIgnoresBasic() {
        // Same pattern: null maps to true before unboxing.
        if (saveProfileIgnoresBasic == null) {
            return true;
        }
        return saveProfileIgnoresBasic;
    }

    public void setSaveProfileIgnoresBasic(Boolean value) {
        this.saveProfileIgnoresBasic = value;
    }

    // Defaults to "Strategy" when the attribute is absent.
    public String getStrategyLabel() {
        // The fallback applies only to null. Any string present in the attribute is returned
        // unchanged.
        if (strategyLabel == null) {
            return "Strategy";
        }
        return strategyLabel;
    }

    public void setStrategyLabel(String value) {
        this.strategyLabel = value;
    }

    // The disable, enable, rename and regionOrderSequence attributes are returned as raw strings,
    // null when absent. Nothing in this class splits or parses them.
    public String getDisableRegion() {
        return disableRegion;
    }

    public void setDisableRegion(String value) {
        this.disableRegion = value;
    }

    public String getDisableAssetType() {
        return disableAssetType;
    }

    public void setDisableAssetType(String value) {
        this.disableAssetType = value;
    }

    public String getDisableStrategies() {
        return disableStrategies;
    }

    public void setDisableStrategies(String value) {
        this.disableStrategies = value;
    }

    public String getEnableStrategies() {
        return enableStrategies;
    }

    public void setEnableStrategies(String value) {
        this.enableStrategies = value;
    }

    public String getRenameStrategies() {
        return renameStrategies;
    }

    public void setRenameStrategies(String value) {
        this.renameStrategies = value;
    }

    public String getRegionOrderSequence() {
        return regionOrderSequence;
    }

    public void setRegionOrderSequence(String value) {
        this.regionOrderSequence = value;
    }

    // Defaults to true when the attribute is absent.
    public boolean isValidateBSSPriceTypes() {
        // Null maps to true. An explicit false is the only way to turn this off.
        if (validateBSSPriceTypes == null) {
            return true;
        }
        return validateBSSPriceTypes;
    }

    public void setValidateBSSPriceTypes(Boolean value) {
        this.validateBSSPriceTypes = value;
    }

    // Defaults to 1 when the attribute is absent.
    public int getUserPriceValidation() {
        // For example, userPriceValidation="0" returns 0, while an absent attribute returns 1. An
        // absent attribute and an explicit 1 cannot be told apart through this getter.
        if (userPriceValidation == null) {
            return 1;
        }
        return userPriceValidation;
    }

    public void setUserPriceValidation(Integer value) {
        this.userPriceValidation = value;
    }

    // Defaults to 0 when the attribute is absent.
    public int getReplacePairLeg() {
        // An absent attribute returns 0, the same as an explicit 0. Only the field shows the
        // difference.
        if (replacePairLeg == null) {
            return 0;
        }
        return replacePairLeg;
    }

    public void setReplacePairLeg(Integer value) {
        this.replacePairLeg = value;
    }

}

package com.aldavio.fixatdl.aldavioSchema;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Parameter_t complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="Parameter_t">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{AldavioATDL-core-v2.5.0.xsd}enumPair" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{AldavioATDL-core-v2.5.0.xsd}priceType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{AldavioATDL-core-v2.5.0.xsd}helpText" minOccurs="0"/>
 *         &lt;element ref="{AldavioATDL-flow-v2.5.0.xsd}stateRule" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="type" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="fixTag" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="initValueTag" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="uiRep" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="tooltip" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="const" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="use" type="{AldavioATDL-common-v2.5.0.xsd}use_t" />
 *       &lt;attribute name="mutableOnCxlRpl" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="mutableOnNewOrder" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="nonMutableValuesOnRpl" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="unSupportedOnRpl" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="revertOnCxlRpl" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="definedByFIX" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="allowMultpleOfHundredValidation" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="initValueSource" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="dataSourceColumnName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="parameterType" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="suppressDefault" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="ignoreProfile" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="disableOnSingle" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="disableOnMultiple" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="disableOnRplIfTimeExpired" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="persistValue" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="triggerStateRule" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Parameter_t", propOrder =
{ "enumPair", "priceType", "helpText", "stateRule" })
@XmlSeeAlso(
{ LengthT.class, DataT.class, StringT.class, ExchangeT.class, CharT.class,
        CurrencyT.class, UTCTimeOnlyT.class, SeqNumT.class, TagNumT.class,
        MonthYearT.class, IntT.class, MultipleStringValueT.class,
        UTCTimeStampT.class, BooleanT.class, UTCDateT.class,
        MultipleCharValueT.class, NumericT.class, NumInGroupT.class,
        LocalMktTimeT.class })
public class ParameterT
{
    // The list fields stay null until their getter is first called. On output, child elements
    // follow propOrder: enumPair, priceType, helpText, stateRule.
    protected List<EnumPairT> enumPair;

    protected List<PriceTypeT> priceType;

    // helpText is a single optional element, so null means it was absent.
    protected String helpText;

    // Only stateRule is bound to the flow namespace. The other child elements use the class's
    // default namespace.
    @XmlElement(namespace = "AldavioATDL-flow-v2.5.0.xsd")
    protected List<StateRule> stateRule;

    // setName stores whatever it is given, including null. The required flag describes the schema,
    // not a check made by this class.
    @XmlAttribute(required = true)
    protected String name;

    // Primitive int, so an instance whose type was never set reads 0 and cannot be told apart from
    // an explicit 0.
    @XmlAttribute(required = true)
    protected int type;

    // Held as BigInteger to cover the full xs:integer range. Null means the attribute was absent,
    // and getFixTag applies no fallback.
    @XmlAttribute
    protected BigInteger fixTag;

    // Same rule as fixTag: arbitrary size, and null when absent.
    @XmlAttribute
    protected BigInteger initValueTag;

    @XmlAttribute
    protected String uiRep;

    @XmlAttribute
    protected String tooltip;

    // The underscore prefix is needed because const is a Java keyword. The name element maps the
    // field back to the XML attribute "const".
    @XmlAttribute(name = "const")
    protected Boolean _const;

    // Stored as given and null when absent. Only getUse substitutes OPTIONAL, so code reading the
    // field directly sees the null.
    @XmlAttribute
    protected UseT use;

    // The Boolean wrappers keep "absent" distinct from an explicit false in the stored object.
    // Most is-getters below collapse that difference, each with its own fallback.
    @XmlAttribute
    protected Boolean mutableOnCxlRpl;

    @XmlAttribute
    protected Boolean mutableOnNewOrder;

    @XmlAttribute
    protected String nonMutableValuesOnRpl;

    @XmlAttribute
    protected String unSupportedOnRpl;

    @XmlAttribute
    protected Boolean revertOnCxlRpl;

    @XmlAttribute
    protected Boolean definedByFIX;

    @XmlAttribute
    protected Boolean allowMultpleOfHundredValidation;

    @XmlAttribute
    protected String initValueSource;

    @XmlAttribute
    protected String dataSourceColumnName;

    // Held as Integer, so unlike fixTag it is limited to int range. Null when absent.
    @XmlAttribute
    protected Integer parameterType;

    @XmlAttribute
    protected Boolean suppressDefault;

    @XmlAttribute
    protected Boolean ignoreProfile;

    @XmlAttribute
    protected Boolean disableOnSingle;

    @XmlAttribute
    protected Boolean disableOnMultiple;

    // BigInteger with no fallback in its getter, so callers get null when the attribute is
    // missing.
    @XmlAttribute
    protected BigInteger disableOnRplIfTimeExpired;

    @XmlAttribute
    protected Boolean persistValue;

    @XmlAttribute
    protected Boolean triggerStateRule;

    /**
     * Gets the value of the enumPair property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot.
     * Therefore any modification you make to the returned list will be present
     * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
     * for the enumPair property.
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getEnumPair().add(newItem);
     * </pre>
     * 
     * Objects of the following type(s) are allowed in the list {@link EnumPairT }
     * 
     * 
     */
    public List<EnumPairT> getEnumPair()
    {
        // Creating the list lazily means this getter never returns null. The list returned is the
        // stored one, so additions made through it persist in the object.
        if (enumPair == null)
        {
            enumPair = new ArrayList<EnumPairT>();
        }
        return this.enumPair;
    }

    /**
     * Gets the value of the priceType property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot.
     * Therefore any modification you make to the returned list will be present
     * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
     * for the priceType property.
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getPriceType().add(newItem);
     * </pre>
     * 
     * Objects of the following type(s) are allowed in the list {@link PriceTypeT }
     * 
     * 
     */
    public List<PriceTypeT> getPriceType()
    {
        // Same lazy rule as getEnumPair: the result is never null, and it is the live stored list.
        if (priceType == null)
        {
            priceType = new ArrayList<PriceTypeT>();
        }
        return this.priceType;
    }

    /**
     * Gets the value of the helpText property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getHelpText()
    {
        return helpText;
    }

    /**
     * Sets the value of the helpText property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setHelpText(String value)
    {
        this.helpText = value;
    }

    /**
     * Gets the value of the stateRule property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot.
     * Therefore any modification you make to the returned list will be present
     * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
     * for the stateRule property.
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getStateRule().add(newItem);
     * </pre>
     * 
     * Objects of the following type(s) are allowed in the list {@link StateRule }
     * 
     * 
     */
    public List<StateRule> getStateRule()
    {
        // Same lazy rule. Rules added to the returned list are kept and marshalled in list order.
        if (stateRule == null)
        {
            stateRule = new ArrayList<StateRule>();
        }
        return this.stateRule;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getName()
    {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setName(String value)
    {
        this.name = value;
    }

    /**
     * Gets the value of the type property.
     * 
     */
    public int getType()
    {
        // Returns 0 if the type was never set.
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     */
    public void setType(int value)
    {
        this.type = value;
    }

    /**
     * Gets the value of the fixTag property.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getFixTag()
    {
        return fixTag;
    }

    /**
     * Sets the value of the fixTag property.
     * 
     * @param value
     *            allowed object is {@link BigInteger }
     * 
     */
    public void setFixTag(BigInteger value)
    {
        this.fixTag = value;
    }

    /**
     * Gets the value of the initValueTag property.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getInitValueTag()
    {
        return initValueTag;
    }

    /**
     * Sets the value of the initValueTag property.
     * 
     * @param value
     *            allowed object is {@link BigInteger }
     * 
     */
    public void setInitValueTag(BigInteger value)
    {
        this.initValueTag = value;
    }

    /**
     * Gets the value of the uiRep property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getUiRep()
    {
        return uiRep;
    }

    /**
     * Sets the value of the uiRep property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setUiRep(String value)
    {
        this.uiRep = value;
    }

    /**
     * Gets the value of the tooltip property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getTooltip()
    {
        return tooltip;
    }

    /**
     * Sets the value of the tooltip property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setTooltip(String value)
    {
        this.tooltip = value;
    }

    /**
     * Gets the value of the const property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public boolean isConst()
    {
        // An absent attribute reads as false, so this getter cannot tell "absent" from an explicit
        // false.
        if (_const == null)
        {
            return false;
        }
        else
        {
            return _const;
        }
    }

    /**
     * Sets the value of the const property.
     * 
     * @param value
     *            allowed object is {@link Boolean }
     * 
     */
    public void setConst(Boolean value)
    {
        // Passing null clears the value, and isConst falls back to false.
        this._const = value;
    }

    /**
     * Gets the value of the use property.
     * 
     * @return possible object is {@link UseT }
     * 
     */
    public UseT getUse()
    {
        // An absent "use" reads as OPTIONAL. setUse(null) brings that fallback back.
        if (use == null)
        {
            return UseT.OPTIONAL;
        }
        else
        {
            return use;
        }
    }

    /**
     * Sets the value of the use property.
     * 
     * @param value
     *            allowed object is {@link UseT }
     * 
     */
    public void setUse(UseT value)
    {
        this.use = value;
    }

    /**
     * Gets the value of the mutableOnCxlRpl property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public boolean isMutableOnCxlRpl()
    {
        // The fallback here is true, unlike most boolean attributes in this class, which fall back
        // to false.
        if (mutableOnCxlRpl == null)
        {
            return true;
        }
        else
        {
            return mutableOnCxlRpl;
        }
    }

    /**
     * Sets the value of the mutableOnCxlRpl property.
     * 
     * @param value
     *            allowed object is {@link Boolean }
     * 
     */
    public void setMutableOnCxlRpl(Boolean value)
    {
        this.mutableOnCxlRpl = value;
    }

    /**
     * Gets the value of the mutableOnNewOrder property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public boolean isMutableOnNewOrder()
    {
        // This one also falls back to true when the attribute is absent.
        if (mutableOnNewOrder == null)
        {
            return true;
        }
        else
        {
            return mutableOnNewOrder;
        }
    }

    /**
     * Sets the value of the mutableOnNewOrder property.
     * 
     * @param value
     *            allowed object is {@link Boolean }
     * 
     */
    public void setMutableOnNewOrder(Boolean value)
    {
        this.mutableOnNewOrder = value;
    }

    /**
     * Gets the value of the nonMutableValuesOnRpl property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getNonMutableValuesOnRpl()
    {
        return nonMutableValuesOnRpl;
    }

    /**
     * Sets the value of the nonMutableValuesOnRpl property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setNonMutableValuesOnRpl(String value)
    {
        this.nonMutableValuesOnRpl = value;
    }

    /**
     * Gets the value of the unSupportedOnRpl property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getUnSupportedOnRpl()
    {
        return unSupportedOnRpl;
    }

    /**
     * Sets the value of the unSupportedOnRpl property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setUnSupportedOnRpl(String value)
    {
        this.unSupportedOnRpl = value;
    }

    /**
     * Gets the value of the revertOnCxlRpl property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean isRevertOnCxlRpl()
    {
        // Unlike the other boolean accessors, this returns the wrapper unchanged, so the result is
        // null when the attribute is absent. Unboxing it straight into a boolean then throws
        // NullPointerException.
        return revertOnCxlRpl;
    }

    /**
     * Sets the value of the revertOnCxlRpl property.
     * 
     * @param value
     *            allowed object is {@link Boolean }
     * 
     */
    public void setRevertOnCxlRpl(Boolean value)
    {
        this.revertOnCxlRpl = value;
    }

    /**
     * Gets the value of the definedByFIX property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public boolean isDefinedByFIX()
    {
        // Absent means false, the same rule as isConst.
        if (definedByFIX == null)
        {
            return false;
        }
        else
        {
            return definedByFIX;
        }
    }

    /**
     * Sets the value of the definedByFIX property.
     * 
     * @param value
     *            allowed object is {@link Boolean }
     * 
     */
    public void setDefinedByFIX(Boolean value)
    {
        this.definedByFIX = value;
    }

    /**
     * Gets the value of the allowMultpleOfHundredValidation property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public boolean isAllowMultpleOfHundredValidation()
    {
        if (allowMultpleOfHundredValidation == null)
        {
            return false;
        }
        else
        {
            return allowMultpleOfHundredValidation;
        }
    }

    /**
     * Sets the value of the allowMultpleOfHundredValidation property.
     * 
     * @param value
     *            allowed object is {@link Boolean }
     * 
     */
    public void setAllowMultpleOfHundredValidation(Boolean value)
    {
        this.allowMultpleOfHundredValidation = value;
    }

    /**
     * Gets the value of the initValueSource property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getInitValueSource()
    {
        // An absent attribute reads as the literal "Terminal". An explicit empty string is
        // returned unchanged, not replaced by the fallback.
        if (initValueSource == null)
        {
            return "Terminal";
        }
        else
        {
            return initValueSource;
        }
    }

    /**
     * Sets the value of the initValueSource property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setInitValueSource(String value)
    {
        this.initValueSource = value;
    }

    /**
     * Gets the value of the dataSourceColumnName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDataSourceColumnName()
    {
        return dataSourceColumnName;
    }

    /**
     * Sets the value of the dataSourceColumnName property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setDataSourceColumnName(String value)
    {
        this.dataSourceColumnName = value;
    }

    /**
     * Gets the value of the parameterType property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public Integer getParameterType()
    {
        // May return null, so unboxing into an int without a check throws NullPointerException.
        return parameterType;
    }

    /**
     * Sets the value of the parameterType property.
     * 
     * @param value
     *            allowed object is {@link Integer }
     * 
     */
    public void setParameterType(Integer value)
    {
        this.parameterType = value;
    }

    /**
     * Gets the value of the suppressDefault property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public boolean isSuppressDefault()
    {
        // The remaining boolean getters (suppressDefault through triggerStateRule) all treat
        // absent as false.
        if (suppressDefault == null)
        {
            return false;
        }
        else
        {
            return suppressDefault;
        }
    }

    /**
     * Sets the value of the suppressDefault property.
     * 
     * @param value
     *            allowed object is {@link Boolean }
     * 
     */
    public void setSuppressDefault(Boolean value)
    {
        this.suppressDefault = value;
    }

    /**
     * Gets the value of the ignoreProfile property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public boolean isIgnoreProfile()
    {
        if (ignoreProfile == null)
        {
            return false;
        }
        else
        {
            return ignoreProfile;
        }
    }

    /**
     * Sets the value of the ignoreProfile property.
     * 
     * @param value
     *            allowed object is {@link Boolean }
     * 
     */
    public void setIgnoreProfile(Boolean value)
    {
        this.ignoreProfile = value;
    }

    /**
     * Gets the value of the disableOnSingle property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public boolean isDisableOnSingle()
    {
        if (disableOnSingle == null)
        {
            return false;
        }
        else
        {
            return disableOnSingle;
        }
    }

    /**
     * Sets the value of the disableOnSingle property.
     * 
     * @param value
     *            allowed object is {@link Boolean }
     * 
     */
    public void setDisableOnSingle(Boolean value)
    {
        this.disableOnSingle = value;
    }

    /**
     * Gets the value of the disableOnMultiple property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public boolean isDisableOnMultiple()
    {
        if (disableOnMultiple == null)
        {
            return false;
        }
        else
        {
            return disableOnMultiple;
        }
    }

    /**
     * Sets the value of the disableOnMultiple property.
     * 
     * @param value
     *            allowed object is {@link Boolean }
     * 
     */
    public void setDisableOnMultiple(Boolean value)
    {
        this.disableOnMultiple = value;
    }

    /**
     * Gets the value of the disableOnRplIfTimeExpired property.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getDisableOnRplIfTimeExpired()
    {
        // Null when absent, since no fallback is applied.
        return disableOnRplIfTimeExpired;
    }

    /**
     * Sets the value of the disableOnRplIfTimeExpired property.
     * 
     * @param value
     *            allowed object is {@link BigInteger }
     * 
     */
    public void setDisableOnRplIfTimeExpired(BigInteger value)
    {
        this.disableOnRplIfTimeExpired = value;
    }

    /**
     * Gets the value of the persistValue property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public boolean isPersistValue()
    {
        if (persistValue == null)
        {
            return false;
        }
        else
        {
            return persistValue;
        }
    }

    /**
     * Sets the value of the persistValue property.
     * 
     * @param value
     *            allowed object is {@link Boolean }
     * 
     */
    public void setPersistValue(Boolean value)
    {
        this.persistValue = value;
    }

    /**
     * Gets the value of the triggerStateRule property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public boolean isTriggerStateRule()
    {
        if (triggerStateRule == null)
        {
            return false;
        }
        else
        {
            return triggerStateRule;
        }
    }

    /**
     * Sets the value of the triggerStateRule property.
     * 
     * @param value
     *            allowed object is {@link Boolean }
     * 
     */
    public void setTriggerStateRule(Boolean value)
    {
        this.triggerStateRule = value;
    }

}

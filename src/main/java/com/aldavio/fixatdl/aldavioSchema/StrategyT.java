package com.aldavio.fixatdl.aldavioSchema;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the order in which child elements are written. Moving an entry changes the XML
 * produced, even when no field changes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Strategy_t", propOrder = {
    "nonReplaceableStrategies",
    "unSupportedOrderTypes",
    "description",
    "edit",
    "parameter",
    "strategyLayout",
    "repeatingGroup",
    "strategyEdit",
    "stateGroup"
})
public class StrategyT {

    // Elements with no namespace of their own take the package default. edit, strategyLayout,
    // strategyEdit and stateGroup name other namespaces, so XML that puts them in the default
    // namespace will not bind to these fields.
    protected NonReplaceableStrategiesT nonReplaceableStrategies;
    protected UnSupportedOrderTypesT unSupportedOrderTypes;
    protected String description;
    @XmlElement(namespace = "AldavioATDL-valid-v2.5.0.xsd")
    protected List<Edit> edit;
    // The list is typed to ParameterT, which StringT and the UTC date and time types extend. Each
    // entry must be cast by the caller after checking its runtime type.
    protected List<ParameterT> parameter;
    @XmlElement(namespace = "AldavioATDL-layout-v2.5.0.xsd")
    protected StrategyLayout strategyLayout;
    // repeatingGroup holds one value, not a list, so a second occurrence in the XML has no list to
    // go into.
    protected RepeatingGroupT repeatingGroup;
    @XmlElement(namespace = "AldavioATDL-valid-v2.5.0.xsd")
    protected List<StrategyEdit> strategyEdit;
    @XmlElement(namespace = "AldavioATDL-flow-v2.5.0.xsd")
    protected List<StateGroup> stateGroup;
    // name, wireValue and version are marked required. Nothing in this class enforces that,
    // though: each setter accepts null, and a freshly built object has all three null.
    @XmlAttribute(required = true)
    protected String name;
    @XmlAttribute
    protected String uiRep;
    @XmlAttribute(required = true)
    protected String wireValue;
    @XmlAttribute(required = true)
    protected String version;
    @XmlAttribute
    protected String fixMsgType;
    @XmlAttribute
    protected String assetClasses;
    @XmlAttribute
    protected String markets;
    @XmlAttribute
    protected String locations;
    // disclosureDoc and sentOrderLink are typed anyURI in the schema but held as plain strings. No
    // URI parsing or checking happens here.
    @XmlAttribute
    @XmlSchemaType(name = "anyURI")
    protected String disclosureDoc;
    @XmlAttribute
    @XmlSchemaType(name = "anyURI")
    protected String sentOrderLink;
    @XmlAttribute
    protected String providerID;
    @XmlAttribute
    protected String providerSubID;
    @XmlAttribute
    protected String imageLocation;
    // totalLegs, totalOrders and commonIDTag are nonNegativeInteger, so zero is in range. The
    // positiveInteger tags below start at 1. BigInteger itself enforces neither range, and the
    // setters accept any value, including negatives.
    @XmlAttribute
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger totalLegs;
    @XmlAttribute
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger totalOrders;
    @XmlAttribute
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger commonIDTag;
    // algoType has no schema type and no default, and the getter returns the boxed value, so it
    // may be null.
    @XmlAttribute
    protected Integer algoType;
    // listIDTag, listSeqNoTag, tolNoOrdersTag and linkIDTag have no default and return null when
    // absent.
    @XmlAttribute
    @XmlSchemaType(name = "positiveInteger")
    protected BigInteger listIDTag;
    @XmlAttribute
    @XmlSchemaType(name = "positiveInteger")
    protected BigInteger listSeqNoTag;
    @XmlAttribute
    @XmlSchemaType(name = "positiveInteger")
    protected BigInteger tolNoOrdersTag;
    @XmlAttribute
    @XmlSchemaType(name = "positiveInteger")
    protected BigInteger linkIDTag;
    // sendLinkIDTag and supportsReplace default to opposite values when absent; see their getters.
    @XmlAttribute
    protected Boolean sendLinkIDTag;
    @XmlAttribute
    protected Boolean supportsReplace;

    /**
     * Gets the value of the nonReplaceableStrategies property.
     *
     * @return possible object is {@link NonReplaceableStrategiesT }
     *
     */
    public NonReplaceableStrategiesT getNonReplaceableStrategies() {
        return nonReplaceableStrategies;
    }

    /**
     * Sets the value of the nonReplaceableStrategies property.
     *
     * @param value allowed object is {@link NonReplaceableStrategiesT }
     *
     */
    public void setNonReplaceableStrategies(NonReplaceableStrategiesT value) {
        this.nonReplaceableStrategies = value;
    }

    /**
     * Gets the value of the unSupportedOrderTypes property.
     *
     * @return possible object is {@link UnSupportedOrderTypesT }
     *
     */
    public UnSupportedOrderTypesT getUnSupportedOrderTypes() {
        return unSupportedOrderTypes;
    }

    /**
     * Sets the value of the unSupportedOrderTypes property.
     *
     * @param value allowed object is {@link UnSupportedOrderTypesT }
     *
     */
    public void setUnSupportedOrderTypes(UnSupportedOrderTypesT value) {
        this.unSupportedOrderTypes = value;
    }

    /**
     * Gets the value of the description property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the edit property. This accessor method returns a reference to the live list, not a snapshot.
     * Therefore any modification you make to the returned list will be present inside the JAXB object. This is why
     * there is not a <CODE>set</CODE> method for the edit property.
     *
     * For example, to add a new item, do as follows:
     * <pre>
     * getEdit().add(newItem);
     * </pre>
     *
     * Objects of the following type(s) are allowed in the list {@link Edit }
     *
     *
     */
    public List<Edit> getEdit() {
        // The list is created on first access and returned live, so an add through the returned
        // list changes this object. An empty list writes no elements.
        if (edit == null) {
            edit = new ArrayList<Edit>();
        }
        return this.edit;
    }

    /**
     * Gets the value of the parameter property. This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is
     * why there is not a <CODE>set</CODE> method for the parameter property.
     *
     * For example, to add a new item, do as follows:
     * <pre>
     * getParameter().add(newItem);
     * </pre>
     *
     * Objects of the following type(s) are allowed in the list {@link ParameterT }
     *
     *
     */
    public List<ParameterT> getParameter() {
        // The list is live and created on first access. Entries keep their insertion order, which
        // is also the order they are written.
        if (parameter == null) {
            parameter = new ArrayList<ParameterT>();
        }
        return this.parameter;
    }

    /**
     * Gets the value of the strategyLayout property.
     *
     * @return possible object is {@link StrategyLayout }
     *
     */
    public StrategyLayout getStrategyLayout() {
        return strategyLayout;
    }

    /**
     * Sets the value of the strategyLayout property.
     *
     * @param value allowed object is {@link StrategyLayout }
     *
     */
    public void setStrategyLayout(StrategyLayout value) {
        this.strategyLayout = value;
    }

    /**
     * Gets the value of the repeatingGroup property.
     *
     * @return possible object is {@link RepeatingGroupT }
     *
     */
    public RepeatingGroupT getRepeatingGroup() {
        return repeatingGroup;
    }

    /**
     * Sets the value of the repeatingGroup property.
     *
     * @param value allowed object is {@link RepeatingGroupT }
     *
     */
    public void setRepeatingGroup(RepeatingGroupT value) {
        this.repeatingGroup = value;
    }

    /**
     * Gets the value of the strategyEdit property. This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is
     * why there is not a <CODE>set</CODE> method for the strategyEdit property.
     *
     * For example, to add a new item, do as follows:
     * <pre>
     * getStrategyEdit().add(newItem);
     * </pre>
     *
     * Objects of the following type(s) are allowed in the list {@link StrategyEdit }
     *
     *
     */
    public List<StrategyEdit> getStrategyEdit() {
        // The list is live and created on first access. An empty list writes no elements.
        if (strategyEdit == null) {
            strategyEdit = new ArrayList<StrategyEdit>();
        }
        return this.strategyEdit;
    }

    /**
     * Gets the value of the stateGroup property. This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is
     * why there is not a <CODE>set</CODE> method for the stateGroup property.
     *
     * For example, to add a new item, do as follows:
     * <pre>
     * getStateGroup().add(newItem);
     * </pre>
     *
     * Objects of the following type(s) are allowed in the list {@link StateGroup }
     *
     *
     */
    public List<StateGroup> getStateGroup() {
        // The list is live and created on first access. An empty list writes no elements.
        if (stateGroup == null) {
            stateGroup = new ArrayList<StateGroup>();
        }
        return this.stateGroup;
    }

    /**
     * Gets the value of the name property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the uiRep property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getUiRep() {
        return uiRep;
    }

    /**
     * Sets the value of the uiRep property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setUiRep(String value) {
        this.uiRep = value;
    }

    /**
     * Gets the value of the wireValue property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getWireValue() {
        return wireValue;
    }

    /**
     * Sets the value of the wireValue property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setWireValue(String value) {
        this.wireValue = value;
    }

    /**
     * Gets the value of the version property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setVersion(String value) {
        this.version = value;
    }

    /**
     * Gets the value of the fixMsgType property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getFixMsgType() {
        return fixMsgType;
    }

    /**
     * Sets the value of the fixMsgType property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setFixMsgType(String value) {
        this.fixMsgType = value;
    }

    /**
     * Gets the value of the assetClasses property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getAssetClasses() {
        return assetClasses;
    }

    /**
     * Sets the value of the assetClasses property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setAssetClasses(String value) {
        this.assetClasses = value;
    }

    /**
     * Gets the value of the markets property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getMarkets() {
        return markets;
    }

    /**
     * Sets the value of the markets property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setMarkets(String value) {
        this.markets = value;
    }

    /**
     * Gets the value of the locations property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getLocations() {
        return locations;
    }

    /**
     * Sets the value of the locations property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setLocations(String value) {
        this.locations = value;
    }

    /**
     * Gets the value of the disclosureDoc property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getDisclosureDoc() {
        return disclosureDoc;
    }

    /**
     * Sets the value of the disclosureDoc property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setDisclosureDoc(String value) {
        this.disclosureDoc = value;
    }

    /**
     * Gets the value of the sentOrderLink property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getSentOrderLink() {
        return sentOrderLink;
    }

    /**
     * Sets the value of the sentOrderLink property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setSentOrderLink(String value) {
        this.sentOrderLink = value;
    }

    /**
     * Gets the value of the providerID property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getProviderID() {
        return providerID;
    }

    /**
     * Sets the value of the providerID property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setProviderID(String value) {
        this.providerID = value;
    }

    /**
     * Gets the value of the providerSubID property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getProviderSubID() {
        return providerSubID;
    }

    /**
     * Sets the value of the providerSubID property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setProviderSubID(String value) {
        this.providerSubID = value;
    }

    /**
     * Gets the value of the imageLocation property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getImageLocation() {
        return imageLocation;
    }

    /**
     * Sets the value of the imageLocation property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setImageLocation(String value) {
        this.imageLocation = value;
    }

    /**
     * Gets the value of the totalLegs property.
     *
     * @return possible object is {@link BigInteger }
     *
     */
    public BigInteger getTotalLegs() {
        return totalLegs;
    }

    /**
     * Sets the value of the totalLegs property.
     *
     * @param value allowed object is {@link BigInteger }
     *
     */
    public void setTotalLegs(BigInteger value) {
        this.totalLegs = value;
    }

    /**
     * Gets the value of the totalOrders property.
     *
     * @return possible object is {@link BigInteger }
     *
     */
    public BigInteger getTotalOrders() {
        return totalOrders;
    }

    /**
     * Sets the value of the totalOrders property.
     *
     * @param value allowed object is {@link BigInteger }
     *
     */
    public void setTotalOrders(BigInteger value) {
        this.totalOrders = value;
    }

    /**
     * Gets the value of the commonIDTag property.
     *
     * @return possible object is {@link BigInteger }
     *
     */
    public BigInteger getCommonIDTag() {
        return commonIDTag;
    }

    /**
     * Sets the value of the commonIDTag property.
     *
     * @param value allowed object is {@link BigInteger }
     *
     */
    public void setCommonIDTag(BigInteger value) {
        this.commonIDTag = value;
    }

    /**
     * Gets the value of the algoType property.
     *
     * @return possible object is {@link Integer }
     *
     */
    public Integer getAlgoType() {
        return algoType;
    }

    /**
     * Sets the value of the algoType property.
     *
     * @param value allowed object is {@link Integer }
     *
     */
    public void setAlgoType(Integer value) {
        this.algoType = value;
    }

    /**
     * Gets the value of the listIDTag property.
     *
     * @return possible object is {@link BigInteger }
     *
     */
    public BigInteger getListIDTag() {
        return listIDTag;
    }

    /**
     * Sets the value of the listIDTag property.
     *
     * @param value allowed object is {@link BigInteger }
     *
     */
    public void setListIDTag(BigInteger value) {
        this.listIDTag = value;
    }

    /**
     * Gets the value of the listSeqNoTag property.
     *
     * @return possible object is {@link BigInteger }
     *
     */
    public BigInteger getListSeqNoTag() {
        return listSeqNoTag;
    }

    /**
     * Sets the value of the listSeqNoTag property.
     *
     * @param value allowed object is {@link BigInteger }
     *
     */
    public void setListSeqNoTag(BigInteger value) {
        this.listSeqNoTag = value;
    }

    /**
     * Gets the value of the tolNoOrdersTag property.
     *
     * @return possible object is {@link BigInteger }
     *
     */
    public BigInteger getTolNoOrdersTag() {
        return tolNoOrdersTag;
    }

    /**
     * Sets the value of the tolNoOrdersTag property.
     *
     * @param value allowed object is {@link BigInteger }
     *
     */
    public void setTolNoOrdersTag(BigInteger value) {
        this.tolNoOrdersTag = value;
    }

    /**
     * Gets the value of the linkIDTag property.
     *
     * @return possible object is {@link BigInteger }
     *
     */
    public BigInteger getLinkIDTag() {
        return linkIDTag;
    }

    /**
     * Sets the value of the linkIDTag property.
     *
     * @param value allowed object is {@link BigInteger }
     *
     */
    public void setLinkIDTag(BigInteger value) {
        this.linkIDTag = value;
    }

    /**
     * Gets the value of the sendLinkIDTag property.
     *
     * @return possible object is {@link Boolean }
     *
     */
    public boolean isSendLinkIDTag() {
        // An absent sendLinkIDTag reads as false.
        if (sendLinkIDTag == null) {
            return false;
        } else {
            return sendLinkIDTag;
        }
    }

    /**
     * Sets the value of the sendLinkIDTag property.
     *
     * @param value allowed object is {@link Boolean }
     *
     */
    public void setSendLinkIDTag(Boolean value) {
        this.sendLinkIDTag = value;
    }

    /**
     * Gets the value of the supportsReplace property.
     *
     * @return possible object is {@link Boolean }
     *
     */
    public boolean isSupportsReplace() {
        // An absent supportsReplace reads as true, the opposite of sendLinkIDTag. Only an explicit
        // false turns it off.
        if (supportsReplace == null) {
            return true;
        } else {
            return supportsReplace;
        }
    }

    /**
     * Sets the value of the supportsReplace property.
     *
     * @param value allowed object is {@link Boolean }
     *
     */
    public void setSupportsReplace(Boolean value) {
        this.supportsReplace = value;
    }

}

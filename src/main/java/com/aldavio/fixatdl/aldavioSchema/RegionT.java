package com.aldavio.fixatdl.aldavioSchema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Regions included by the algorithm, usually listing the venues where orders for the algorithm need to be routed
 * 
 * <p>Java class for Region_t complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Region_t">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="brokerDetails" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element ref="{AldavioATDL-valid-v2.5.0.xsd}edit" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="assetType" type="{AldavioATDL-flow-v2.5.0.xsd}AssetType_t" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="strategy" type="{AldavioATDL-flow-v2.5.0.xsd}Strategy_t" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="id" use="required"&gt;
 *         &lt;simpleType>
 *           &lt;restriction base="{http://www.w3.org/2001/XMLSchema}ID">
 *             &lt;pattern value="[^\s]+"/>
 *           &lt;/restriction>
 *         &lt;/simpleType>
 *       &lt;/attribute>
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Region_t", propOrder = {
    "brokerDetails",
    "edit",
    "assetType",
    "strategy"
})
public class RegionT {

    // With field access each field maps straight to XML. Unannotated element fields take their
    // element name from the field name. On output, propOrder fixes the order as brokerDetails,
    // edit, assetType, strategy.
    protected String brokerDetails;
    // Edit elements belong to the validation namespace, not this type's namespace. If this
    // namespace changed, edit elements in existing documents would not bind to the list.
    @XmlElement(namespace = "AldavioATDL-valid-v2.5.0.xsd")
    protected List<Edit> edit;
    // Both lists keep document order. They hold only the entries nested under this region.
    protected List<AssetTypeT> assetType;
    protected List<StrategyT> strategy;
    // The schema requires id as an ID with no whitespace. Neither the setter nor unmarshalling
    // checks this unless a schema is set on the unmarshaller, so id may still be null.
    @XmlAttribute(required = true)
    protected String id;
    // Optional, and null when the attribute is absent.
    @XmlAttribute
    protected String name;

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
        // The list is created on first access, so callers never get null. An empty list writes no
        // edit elements when marshalled, the same as a null field.
        if (edit == null) {
            edit = new ArrayList<Edit>();
        }
        return this.edit;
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
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

}

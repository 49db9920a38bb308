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
 * This type defines a name/value pair
 *                 for use with strategy parameters that are
 *                 enumerated, for example SIDE
 *                 Valid wire value of SIDE = 1, uiRep = Buy
 * 
 * <p>Java class for enumPair_t complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="enumPair_t">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{AldavioATDL-flow-v2.5.0.xsd}stateRule" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="uiRep" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="wireValue" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="index" type="{http://www.w3.org/2001/XMLSchema}nonNegativeInteger" />
 *       &lt;attribute name="nonReplaceableValues" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "enumPair_t", propOrder = {
    "stateRule"
})
public class EnumPairT {

    // The element name is qualified with the flow schema namespace. Only stateRule elements in
    // that namespace bind to this list; the same element in another namespace is not collected
    // here.
    @XmlElement(namespace = "AldavioATDL-flow-v2.5.0.xsd")
    protected List<StateRule> stateRule;
    /**
     * string represents the value to be displayed to the user in
     *                         the GUI, for example "FOK"
     * 
     */
    @XmlAttribute(required = true)
    protected String uiRep;
    /**
     * string represents the value of this enumeration as it is
     *                         sent out on the network, for example, 1
     * 
     */
    @XmlAttribute(required = true)
    protected String wireValue;
    /**
     * index refers to the order in which the enumBoolPairs are
     *                         presented in a Dropdown.
     *                         Outside the Dropdown, ordering depends on the UI
     * 
     */
    @XmlAttribute
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger index;
    /**
     * comma separated list of enumPair uiReps which are considered as non 
     *                         replaceable for the given field. If there is an ord that has a field 
     *                         containing an enumPair with this uiRep, the replace button is disabled
     * 
     */
    @XmlAttribute
    protected String nonReplaceableValues;

    /**
     * Gets the value of the stateRule property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the stateRule property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getStateRule().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link StateRule }
     * 
     * 
     */
    public List<StateRule> getStateRule() {
        // The list stays null when a pair has no stateRule children, so it is created on first
        // access. Callers always get a list, empty for a pair without rules.
        if (stateRule == null) {
            stateRule = new ArrayList<StateRule>();
        }
        // Returns the live list itself. Adding or removing items changes this pair directly, and
        // this is the only way to set rules because there is no setter.
        return this.stateRule;
    }

    /**
     * Gets the value of the uiRep property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUiRep() {
        // The schema marks this required, yet it is null for an object built in code until the
        // setter is called.
        return uiRep;
    }

    /**
     * Sets the value of the uiRep property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUiRep(String value) {
        this.uiRep = value;
    }

    /**
     * Gets the value of the wireValue property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWireValue() {
        // Kept as a string even when the wire value is numeric, e.g. "1" for Buy, so nothing is
        // parsed here.
        return wireValue;
    }

    /**
     * Sets the value of the wireValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWireValue(String value) {
        this.wireValue = value;
    }

    /**
     * Gets the value of the index property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getIndex() {
        // Null when the attribute is absent; no default position is supplied here. The schema type
        // allows only non-negative values.
        return index;
    }

    /**
     * Sets the value of the index property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setIndex(BigInteger value) {
        this.index = value;
    }

    /**
     * Gets the value of the nonReplaceableValues property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNonReplaceableValues() {
        // Returned as one raw comma separated string, e.g. "FOK,IOC". Splitting it into uiReps is
        // left to the caller.
        return nonReplaceableValues;
    }

    /**
     * Sets the value of the nonReplaceableValues property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNonReplaceableValues(String value) {
        this.nonReplaceableValues = value;
    }

}

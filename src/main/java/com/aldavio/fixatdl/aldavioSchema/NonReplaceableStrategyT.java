package com.aldavio.fixatdl.aldavioSchema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A strategy for which, if there is an order using it,
 * 			message R (amend) is not dispatched
 * 
 * <p>Java class for NonReplaceableStrategy_t complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="NonReplaceableStrategy_t">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="strategyName" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NonReplaceableStrategy_t")
public class NonReplaceableStrategyT {

    /**
     * Qualified strategy name
     * 
     */
    @XmlAttribute(required = true)
    protected String strategyName;

    /**
     * Gets the value of the strategyName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStrategyName() {
        // Returned exactly as read, with no trimming or case change, so it must match the
        // qualified strategy name as written.
        return strategyName;
    }

    /**
     * Sets the value of the strategyName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStrategyName(String value) {
        // Required in the schema, but null is accepted here and leaves the required attribute
        // missing on output.
        this.strategyName = value;
    }

}

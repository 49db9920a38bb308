package com.aldavio.fixatdl.aldavioSchema;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * This type defines parameters of data type
 * 			"MultipleStringValue"
 * 
 * <p>Java class for MultipleStringValue_t complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="MultipleStringValue_t">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.fixprotocol.org/FIXatdl-1-1/Core}Parameter_t">
 *       &lt;attribute name="initValue" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="minLength" type="{http://www.w3.org/2001/XMLSchema}nonNegativeInteger" />
 *       &lt;attribute name="maxLength" type="{http://www.w3.org/2001/XMLSchema}nonNegativeInteger" />
 *       &lt;attribute name="invertOnWire" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MultipleStringValue_t")
public class MultipleStringValueT
    extends ParameterT
{

    /**
     * string can be used to indicate the initial value
     *                                         shown to the user in a text edit field
     * 
     */
    @XmlAttribute
    protected String initValue;
    /**
     * Unlike the char variant, minLength has no schema default here, so null is returned as is.
     */
    @XmlAttribute
    protected BigInteger minLength;
    /**
     * Null means no maximum was given. Nothing checks it against minLength.
     */
    @XmlAttribute
    protected BigInteger maxLength;
    /**
     * 
     * 					    Mapping: BooleanValueMap == "Y"
     * 					    Case "true"
     * 					    invert=false => BooleanTrueStringValue
     * 					    invert=true => BooleanFalseStringValue
     * 					    Case "false"
     * 					    invert=false => BooleanFalseStringValue
     * 					    invert=true => BooleanTrueStringValue
     * 
     * #Default:false
     */
    @XmlAttribute
    protected Boolean invertOnWire;

    /**
     * Gets the value of the initValue property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInitValue() {
        return initValue;
    }

    /**
     * Sets the value of the initValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInitValue(String value) {
        this.initValue = value;
    }

    /**
     * Gets the value of the minLength property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getMinLength() {
        // Returns null when absent; it is not mapped to 0 here, so callers must handle null.
        return minLength;
    }

    /**
     * Sets the value of the minLength property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setMinLength(BigInteger value) {
        this.minLength = value;
    }

    /**
     * Gets the value of the maxLength property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getMaxLength() {
        return maxLength;
    }

    /**
     * Sets the value of the maxLength property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setMaxLength(BigInteger value) {
        this.maxLength = value;
    }

    /**
     * Gets the value of the invertOnWire property.
     * 
     * @return
     *     the value, or false when unset
     *     
     */
    public boolean isInvertOnWire() {
        // Absent means false. The mapping on the field runs opposite to the char variant: without
        // inversion, true maps to BooleanTrueStringValue.
        if (invertOnWire == null) {
            return false;
        } else {
            return invertOnWire;
        }
    }

    /**
     * Sets the value of the invertOnWire property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setInvertOnWire(Boolean value) {
        this.invertOnWire = value;
    }

}

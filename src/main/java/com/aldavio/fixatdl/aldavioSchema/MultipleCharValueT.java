package com.aldavio.fixatdl.aldavioSchema;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * This type defines parameters of data type "MultipleCharValue"
 * 
 * <p>Java class for MultipleCharValue_t complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="MultipleCharValue_t">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.fixprotocol.org/FIXatdl-1-1/Core}Parameter_t">
 *       &lt;attribute name="initValue" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="minLength" type="{http://www.w3.org/2001/XMLSchema}nonNegativeInteger" default="0" />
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
@XmlType(name = "MultipleCharValue_t")
public class MultipleCharValueT
    extends ParameterT
{

    /**
     * string can be used to indicate the initial value shown
     *                                         to the user in a text edit field
     * 
     */
    @XmlAttribute
    protected String initValue;
    /**
     * Kept nullable so an absent attribute can be told apart from an explicit 0. getMinLength
     * supplies the schema default.
     */
    @XmlAttribute
    protected BigInteger minLength;
    /**
     * No default: null means no upper limit was given. Nothing checks maxLength against minLength.
     */
    @XmlAttribute
    protected BigInteger maxLength;
    /**
     * 
     *                         Mapping: BooleanValueMap == "N"
     *                         Case "true"
     *                         invert=false => BooleanFalseCharValue
     *                         invert=true => BooleanTrueCharValue
     *                         Case "false"
     *                         invert=false => BooleanTrueCharValue
     *                         invert=true => BooleanFalseCharValue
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
        // Returns a new BigInteger of 0 on each call when unset. It is not stored, so writing the
        // object still omits the attribute.
        if (minLength == null) {
            return new BigInteger("0");
        } else {
            return minLength;
        }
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
        // May be null; callers must treat that as no maximum rather than zero.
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
        // Absent means false, the schema default. The mapping on the field shows what each setting
        // sends for true and false.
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

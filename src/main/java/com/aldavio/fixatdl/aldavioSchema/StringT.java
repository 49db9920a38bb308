package com.aldavio.fixatdl.aldavioSchema;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A string parameter with optional length bounds. Everything else comes from ParameterT.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "String_t")
public class StringT
    extends ParameterT
{

    @XmlAttribute
    protected String initValue;
    @XmlAttribute
    protected BigInteger minLength;
    /**
     * Nothing here checks that minLength does not exceed maxLength, or that either is
     * non-negative.
     */
    @XmlAttribute
    protected BigInteger maxLength;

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
        // An absent minLength reads as zero. A new BigInteger is built on each call, so compare
        // results with equals or compareTo, not with ==.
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
        // maxLength has no default and returns null when absent, so check it before comparing
        // lengths.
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

}

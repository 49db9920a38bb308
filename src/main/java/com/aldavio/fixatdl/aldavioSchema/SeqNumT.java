package com.aldavio.fixatdl.aldavioSchema;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Variable for holding sequence numbers
 * 
 * <p>Java class for SeqNum_t complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SeqNum_t">
 *   &lt;complexContent>
 *     &lt;extension base="{}Parameter_t">
 *       &lt;attribute name="initValue" type="{http://www.w3.org/2001/XMLSchema}nonNegativeInteger" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SeqNum_t")
public class SeqNumT
    extends ParameterT
{

    /**
     * Starting value for the sequence. It is a BigInteger because nonNegativeInteger has no upper
     * bound, and it is null when the attribute is absent. The setter does not reject negative
     * values.
     */
    @XmlAttribute
    protected BigInteger initValue;

    /**
     * Gets the value of the initValue property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getInitValue() {
        return initValue;
    }

    /**
     * Sets the value of the initValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setInitValue(BigInteger value) {
        this.initValue = value;
    }

}

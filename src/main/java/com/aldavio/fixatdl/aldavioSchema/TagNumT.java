package com.aldavio.fixatdl.aldavioSchema;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Variable for holding FIX tag numbers
 * 
 * <p>Java class for TagNum_t complex type.
 * 
 * <pre>
 * &lt;complexType name="TagNum_t">
 *   &lt;complexContent>
 *     &lt;extension base="{AldavioATDL-core-v2.5.0.xsd}Parameter_t">
 *       &lt;attribute name="initValue" type="{http://www.w3.org/2001/XMLSchema}positiveInteger" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TagNum_t")
public class TagNumT
    extends ParameterT
{

    @XmlAttribute
    protected BigInteger initValue;

    public BigInteger getInitValue() {
        return initValue;
    }

    public void setInitValue(BigInteger value) {
        this.initValue = value;
    }

}

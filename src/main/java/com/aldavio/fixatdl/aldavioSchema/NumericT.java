package com.aldavio.fixatdl.aldavioSchema;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Numeric_t complex type: the common parent of the numeric
 * parameter types, holding the step and the number of decimals they share.
 * 
 * <pre>
 * &lt;complexType name="Numeric_t">
 *   &lt;complexContent>
 *     &lt;extension base="{AldavioATDL-core-v2.5.0.xsd}Parameter_t">
 *       &lt;attribute name="precision" type="{http://www.w3.org/2001/XMLSchema}nonNegativeInteger" />
 *       &lt;attribute name="increment" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Numeric_t")
@XmlSeeAlso({ FloatT.class, AmtT.class, PercentageT.class, QtyT.class, PriceT.class, PriceOffsetT.class })
public class NumericT extends ParameterT
{

    @XmlAttribute
    protected BigInteger precision;

    @XmlAttribute
    protected BigDecimal increment;

    public BigInteger getPrecision()
    {
        return precision;
    }

    public void setPrecision(BigInteger value)
    {
        this.precision = value;
    }

    public BigDecimal getIncrement()
    {
        return increment;
    }

    public void setIncrement(BigDecimal value)
    {
        this.increment = value;
    }

}

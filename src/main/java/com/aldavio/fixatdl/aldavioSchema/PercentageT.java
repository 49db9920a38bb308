package com.aldavio.fixatdl.aldavioSchema;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Percentage_t complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="Percentage_t">
 *   &lt;complexContent>
 *     &lt;extension base="{AldavioATDL-common-v2.5.0.xsd}Numeric_t">
 *       &lt;attribute name="initValue" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 *       &lt;attribute name="minValue" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 *       &lt;attribute name="maxValue" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 *       &lt;attribute name="multiplyBy100" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Percentage_t")
public class PercentageT extends NumericT
{
    /**
     * No fallback is applied to initValue. Null means the attribute was absent.
     */
    @XmlAttribute
    protected BigDecimal initValue;

    @XmlAttribute
    protected BigDecimal minValue;

    @XmlAttribute
    protected BigDecimal maxValue;

    @XmlAttribute
    protected Boolean multiplyBy100;

    /**
     * Gets the value of the initValue property.
     * 
     * @return possible object is {@link BigDecimal }
     * 
     */
    public BigDecimal getInitValue()
    {
        return initValue;
    }

    /**
     * Sets the value of the initValue property.
     * 
     * @param value
     *            allowed object is {@link BigDecimal }
     * 
     */
    public void setInitValue(BigDecimal value)
    {
        this.initValue = value;
    }

    /**
     * Gets the value of the minValue property.
     * 
     * @return possible object is {@link BigDecimal }
     * 
     */
    public BigDecimal getMinValue()
    {
        // An absent minValue reads as 0, so this getter never returns null. A new BigDecimal with
        // scale 0 is built on each call, so equals() against a value such as 0.00 is false;
        // compare with compareTo instead.
        if (minValue == null)
        {
            return new BigDecimal("0");
        }
        else
        {
            return minValue;
        }
    }

    /**
     * Sets the value of the minValue property.
     * 
     * @param value
     *            allowed object is {@link BigDecimal }
     * 
     */
    public void setMinValue(BigDecimal value)
    {
        this.minValue = value;
    }

    /**
     * Gets the value of the maxValue property.
     * 
     * @return possible object is {@link BigDecimal }
     * 
     */
    public BigDecimal getMaxValue()
    {
        // maxValue has no fallback and is null when absent, so callers must check for null before
        // comparing a value against it.
        return maxValue;
    }

    /**
     * Sets the value of the maxValue property.
     * 
     * @param value
     *            allowed object is {@link BigDecimal }
     * 
     */
    public void setMaxValue(BigDecimal value)
    {
        this.maxValue = value;
    }

    /**
     * Gets the value of the multiplyBy100 property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public boolean isMultiplyBy100()
    {
        // An absent multiplyBy100 reads as false. A caller cannot tell absent from an explicit
        // false through this getter.
        if (multiplyBy100 == null)
        {
            return false;
        }
        else
        {
            return multiplyBy100;
        }
    }

    /**
     * Sets the value of the multiplyBy100 property.
     * 
     * @param value
     *            allowed object is {@link Boolean }
     * 
     */
    public void setMultiplyBy100(Boolean value)
    {
        this.multiplyBy100 = value;
    }

}

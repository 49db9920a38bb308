package com.aldavio.fixatdl.aldavioSchema;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for PriceOffset_t complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="PriceOffset_t">
 *   &lt;complexContent>
 *     &lt;extension base="{AldavioATDL-common-v2.5.0.xsd}Numeric_t">
 *       &lt;attribute name="initValue" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 *       &lt;attribute name="minValue" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 *       &lt;attribute name="maxValue" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PriceOffset_t")
public class PriceOffsetT extends NumericT
{

    /**
     * This type has the same value attributes as the other numeric types here, minus
     * incrementSource. Null means the attribute was absent.
     */
    @XmlAttribute
    protected BigDecimal initValue;

    @XmlAttribute
    protected BigDecimal minValue;

    @XmlAttribute
    protected BigDecimal maxValue;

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
        // An absent minValue reads as 0 with scale 0, so this getter never returns null. Compare
        // the result with compareTo, since equals() is scale-sensitive.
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
        // Null when absent, because no upper fallback is supplied.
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

}

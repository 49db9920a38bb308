package com.aldavio.fixatdl.aldavioSchema;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Price_t complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="Price_t">
 *   &lt;complexContent>
 *     &lt;extension base="{AldavioATDL-common-v2.5.0.xsd}Numeric_t">
 *       &lt;attribute name="initValue" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 *       &lt;attribute name="minValue" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 *       &lt;attribute name="maxValue" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 *       &lt;attribute name="incrementSource" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Price_t")
public class PriceT extends NumericT
{

    /**
     * These numeric attributes hold the exact decimals from the document, without rounding. Null
     * means the attribute was absent.
     */
    @XmlAttribute
    protected BigDecimal initValue;

    @XmlAttribute
    protected BigDecimal minValue;

    @XmlAttribute
    protected BigDecimal maxValue;

    @XmlAttribute
    protected String incrementSource;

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
        // Falls back to 0 when absent, built fresh on each call. Scale 0 means equals() against
        // 0.00 fails, so use compareTo.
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
        // Null when absent. Only minValue has a fallback in this class.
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
     * Gets the value of the incrementSource property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getIncrementSource()
    {
        // Returned as stored, with no fallback. Null means no increment source was given.
        return incrementSource;
    }

    /**
     * Sets the value of the incrementSource property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setIncrementSource(String value)
    {
        this.incrementSource = value;
    }

}

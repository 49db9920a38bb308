package com.aldavio.fixatdl.aldavioSchema;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Qty_t complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="Qty_t">
 *   &lt;complexContent>
 *     &lt;extension base="{AldavioATDL-common-v2.5.0.xsd}Numeric_t">
 *       &lt;attribute name="initValue" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 *       &lt;attribute name="minValue" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 *       &lt;attribute name="maxValue" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 *       &lt;attribute name="incrementSource" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="enableSpinner" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="supportDecimals" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Qty_t")
public class QtyT extends NumericT
{

    /**
     * Same value attributes as PriceT, plus two boolean switches. Null means the attribute was
     * absent.
     */
    @XmlAttribute
    protected BigDecimal initValue;

    @XmlAttribute
    protected BigDecimal minValue;

    @XmlAttribute
    protected BigDecimal maxValue;

    @XmlAttribute
    protected String incrementSource;

    @XmlAttribute
    protected Boolean enableSpinner;

    @XmlAttribute
    protected Boolean supportDecimals;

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
        // An absent minValue reads as 0 and is never null. The new instance has scale 0, so
        // compare it with compareTo rather than equals().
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
        // Null when absent, since no upper fallback is supplied.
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
        // Returned as stored, or null when absent. No fallback source is substituted.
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

    /**
     * Gets the value of the enableSpinner property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public boolean isEnableSpinner()
    {
        // An absent enableSpinner reads as false, which hides whether the attribute was given at
        // all.
        if (enableSpinner == null)
        {
            return false;
        }
        else
        {
            return enableSpinner;
        }
    }

    /**
     * Sets the value of the enableSpinner property.
     * 
     * @param value
     *            allowed object is {@link Boolean }
     * 
     */
    public void setEnableSpinner(Boolean value)
    {
        this.enableSpinner = value;
    }

    /**
     * Gets the value of the supportDecimals property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public boolean isSupportDecimals()
    {
        // An absent supportDecimals reads as false. It is only a flag, and the stored BigDecimal
        // values are not rounded or checked against it here.
        if (supportDecimals == null)
        {
            return false;
        }
        else
        {
            return supportDecimals;
        }
    }

    /**
     * Sets the value of the supportDecimals property.
     * 
     * @param value
     *            allowed object is {@link Boolean }
     * 
     */
    public void setSupportDecimals(Boolean value)
    {
        this.supportDecimals = value;
    }

}

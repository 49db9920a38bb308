package com.aldavio.fixatdl.aldavioSchema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * A date parameter with optional bounds. The values are held as XMLGregorianCalendar and no
 * XmlSchemaType is given.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UTCDate_t")
public class UTCDateT
    extends ParameterT
{

    /**
     * Fields the attribute text leaves out stay undefined in the calendar, so check for a time
     * zone before relying on one.
     */
    @XmlAttribute
    protected XMLGregorianCalendar initValue;
    /**
     * No check here that minValue precedes maxValue, or that initValue lies between them.
     */
    @XmlAttribute
    protected XMLGregorianCalendar minValue;
    @XmlAttribute
    protected XMLGregorianCalendar maxValue;
    /**
     * format is stored as given; nothing in this class parses or checks it as a pattern.
     */
    @XmlAttribute
    protected String format;
    @XmlAttribute
    protected Boolean disableOnReplaceAfterNow;
    @XmlAttribute
    protected Integer initValueMode;

    /**
     * Gets the value of the initValue property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getInitValue() {
        return initValue;
    }

    /**
     * Sets the value of the initValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setInitValue(XMLGregorianCalendar value) {
        this.initValue = value;
    }

    /**
     * Gets the value of the minValue property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getMinValue() {
        return minValue;
    }

    /**
     * Sets the value of the minValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setMinValue(XMLGregorianCalendar value) {
        this.minValue = value;
    }

    /**
     * Gets the value of the maxValue property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getMaxValue() {
        return maxValue;
    }

    /**
     * Sets the value of the maxValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setMaxValue(XMLGregorianCalendar value) {
        this.maxValue = value;
    }

    /**
     * Gets the value of the format property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFormat() {
        return format;
    }

    /**
     * Sets the value of the format property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFormat(String value) {
        this.format = value;
    }

    /**
     * Gets the value of the disableOnReplaceAfterNow property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public boolean isDisableOnReplaceAfterNow() {
        // An absent disableOnReplaceAfterNow reads as true, so a caller that never sets it gets
        // the disabling behaviour.
        if (disableOnReplaceAfterNow == null) {
            return true;
        } else {
            return disableOnReplaceAfterNow;
        }
    }

    /**
     * Sets the value of the disableOnReplaceAfterNow property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setDisableOnReplaceAfterNow(Boolean value) {
        this.disableOnReplaceAfterNow = value;
    }

    /**
     * Gets the value of the initValueMode property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public int getInitValueMode() {
        // An absent initValueMode reads as 1. The getter returns a primitive int, so the null
        // field never reaches callers, but the setter still takes null.
        if (initValueMode == null) {
            return  1;
        } else {
            return initValueMode;
        }
    }

    /**
     * Sets the value of the initValueMode property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setInitValueMode(Integer value) {
        this.initValueMode = value;
    }

}

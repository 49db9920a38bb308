package com.aldavio.fixatdl.aldavioSchema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * A timestamp parameter. Its fields largely match UTCTimeOnlyT, but nothing is shared, so defaults
 * must be kept in step by hand.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UTCTimeStamp_t")
public class UTCTimeStampT
    extends ParameterT
{

    /**
     * Calendar fields the attribute text leaves out stay undefined, so check for a time zone
     * before relying on one.
     */
    @XmlAttribute
    protected XMLGregorianCalendar initValue;
    /**
     * No check here that minValue precedes maxValue, or that initValue falls between them.
     */
    @XmlAttribute
    protected XMLGregorianCalendar minValue;
    @XmlAttribute
    protected XMLGregorianCalendar maxValue;
    /**
     * initValueMode is nullable in storage; its getter supplies the default.
     */
    @XmlAttribute
    protected Integer initValueMode;
    /**
     * localMktTz is a plain string; nothing here turns it into a time zone, so a bad name surfaces
     * only where it is used.
     */
    @XmlAttribute
    protected String localMktTz;
    @XmlAttribute
    protected Boolean sendDefault;
    @XmlAttribute
    protected String format;
    @XmlAttribute
    protected Boolean disableOnReplaceAfterNow;
    @XmlAttribute
    protected String uiTimeFormat;
    @XmlAttribute
    protected Boolean sendDefaultOnReplace;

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
     * Gets the value of the initValueMode property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public int getInitValueMode() {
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

    /**
     * Gets the value of the localMktTz property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLocalMktTz() {
        return localMktTz;
    }

    /**
     * Sets the value of the localMktTz property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLocalMktTz(String value) {
        this.localMktTz = value;
    }

    /**
     * Gets the value of the sendDefault property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public boolean isSendDefault() {
        // An absent sendDefault reads as false.
        if (sendDefault == null) {
            return false;
        } else {
            return sendDefault;
        }
    }

    /**
     * Sets the value of the sendDefault property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setSendDefault(Boolean value) {
        this.sendDefault = value;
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
        // An absent disableOnReplaceAfterNow reads as true, matching the date and time-only types.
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
     * Gets the value of the uiTimeFormat property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUiTimeFormat() {
        // uiTimeFormat has no default and returns null when absent, even if format is set.
        return uiTimeFormat;
    }

    /**
     * Sets the value of the uiTimeFormat property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUiTimeFormat(String value) {
        this.uiTimeFormat = value;
    }

    /**
     * Gets the value of the sendDefaultOnReplace property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public boolean isSendDefaultOnReplace() {
        // An absent sendDefaultOnReplace reads as false, independent of sendDefault.
        if (sendDefaultOnReplace == null) {
            return false;
        } else {
            return sendDefaultOnReplace;
        }
    }

    /**
     * Sets the value of the sendDefaultOnReplace property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setSendDefaultOnReplace(Boolean value) {
        this.sendDefaultOnReplace = value;
    }

}

package com.aldavio.fixatdl.aldavioSchema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
* This type defines attributes of parameter data type "LocalMktTime_t"
* 
* <p>Java class for LocalMktTime_t complex type.
* 
* <p>The following schema fragment specifies the expected content contained within this class.
* 
* <pre>
* &lt;complexType name="LocalMktTime_t">
*   &lt;complexContent>
*     &lt;extension base="{http://www.fixprotocol.org/FIXatdl-1-1/Core}Parameter_t">
*       &lt;attribute name="initValue" type="{http://www.w3.org/2001/XMLSchema}dateTime" />
*       &lt;attribute name="minValue" type="{http://www.w3.org/2001/XMLSchema}dateTime" />
*       &lt;attribute name="maxValue" type="{http://www.w3.org/2001/XMLSchema}dateTime" />
*       &lt;attribute name="localMktTz" type="{http://www.w3.org/2001/XMLSchema}string" />
*       &lt;attribute name="format" type="{http://www.w3.org/2001/XMLSchema}string" />
*       &lt;attribute name="disableOnReplaceAfterNow" type="{http://www.w3.org/2001/XMLSchema}boolean" default="true" />
*       &lt;attribute name="sendDefaultOnReplace" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
*       &lt;attribute name="sendDefault" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
*       &lt;attribute name="initValueMode" type="{http://www.w3.org/2001/XMLSchema}int" default="1" />
*       &lt;attribute name="uiTimeFormat" type="{http://www.w3.org/2001/XMLSchema}string" />
*     &lt;/extension>
*   &lt;/complexContent>
* &lt;/complexType>
* </pre>
* 
* 
*/

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LocalMktTime_t")
public class LocalMktTimeT
	extends ParameterT
{

	/**
	 * Held as XMLGregorianCalendar, which keeps the zone as written. A value given without an
	 * offset has an undefined zone rather than the JVM default.
	 */
	@XmlAttribute
	protected XMLGregorianCalendar initValue;
	@XmlAttribute
	protected XMLGregorianCalendar minValue;
	@XmlAttribute
	protected XMLGregorianCalendar maxValue;
	/**
	 * Stored as free text; nothing here checks that it names a valid time zone.
	 */
	@XmlAttribute
	protected String localMktTz;
	/**
	 * format may be one of:
	 * 						dateTime (default)
	 * 						timeOnly
	 * 						dateTimeOptSec
	 * 						timeOnlyOptSec
	 * 						dateOnly
	 * 							in which case locale specific conventions apply 
	 * 						as defined in java.text.SimpleDateFormat
	 * 
	 */
	@XmlAttribute
	protected String format;
	/**
	 * when true, a field that allows re-pricing will be
	 * 									disabled for re-pricing if the current
	 * 									time is > time entered in the field. 
	 * 
	 */
	@XmlAttribute
	protected Boolean disableOnReplaceAfterNow;
	/**
	 * a field with initValueMode=0 must have
	 * 							optional="N" because a no-value field could
	 * 							not be set and therefore could not be sent
	 * 							unless this attribute=true
	 * 
	 */
	@XmlAttribute
	protected Boolean sendDefaultOnReplace;
	/**
	 * sendDefault=true means that the value of the initValue
	 * 							field will be sent to the Destination even when
	 * 							the user has made no entry in the field and the
	 * 							field is optional. 
	 * 							the initValueMode must equal 1 (a default value
	 * 							entry mode)
	 * 
	 */
	@XmlAttribute
	protected Boolean sendDefault;
	/**
	 * Boxed so that absence can be told apart from an explicit 1. The getter maps absence to 1,
	 * the schema default.
	 */
	@XmlAttribute
	protected Integer initValueMode;
	@XmlAttribute
	protected String uiTimeFormat;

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
	 *     the value, or true when unset
	 * 
	 */
	public boolean isDisableOnReplaceAfterNow() {
		// Absent means true, the schema default. The default is not stored, so the attribute is
		// still left out when the object is written back.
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
	 * Gets the value of the sendDefaultOnReplace property.
	 * 
	 * @return
	 *     the value, or false when unset
	 * 
	 */
	public boolean isSendDefaultOnReplace() {
		// Absent means false. Passing null to the setter restores this default.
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

	/**
	 * Gets the value of the sendDefault property.
	 * 
	 * @return
	 *     the value, or false when unset
	 * 
	 */
	public boolean isSendDefault() {
		// Absent means false. By the rule on the field, true is only meaningful while
		// initValueMode is 1.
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
	 * Gets the value of the initValueMode property.
	 * 
	 * @return
	 *     the value, or 1 when unset
	 * 
	 */
	public int getInitValueMode() {
		// Returns 1 when unset, which is the mode that sendDefault requires. A field using mode 0
		// must also be optional="N", per the rule on sendDefaultOnReplace.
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
	 * Gets the value of the uiTimeFormat property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 * 
	 */
	public String getUiTimeFormat() {
		// Kept separate from format. It is null when absent, and there is no fallback to format
		// here.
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

}

package com.aldavio.fixatdl.aldavioSchema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Boolean_t complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="Boolean_t">
 *   &lt;complexContent>
 *     &lt;extension base="{AldavioATDL-strategies-v2.5.0.xsd}Parameter_t">
 *       &lt;attribute name="initValue" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="trueWireValue" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="falseWireValue" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Boolean_t")
public class BooleanT extends ParameterT {

	/**
	 * Boxed so an absent attribute stays null instead of turning into false.
	 */
	@XmlAttribute
	protected Boolean initValue;
	/**
	 * Text sent for the checked and unchecked states. Either may be null when the XML omits it.
	 */
	@XmlAttribute
	protected String trueWireValue;
	@XmlAttribute
	protected String falseWireValue;

	/**
	 * Gets the value of the initValue property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isInitValue() {
		// Returns a Boolean despite the "is" name, so callers must handle null when no initValue
		// was given.
		return initValue;
	}

	/**
	 * Sets the value of the initValue property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setInitValue(Boolean value) {
		this.initValue = value;
	}

	/**
	 * Gets the value of the trueWireValue property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTrueWireValue() {
		return trueWireValue;
	}

	/**
	 * Sets the value of the trueWireValue property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setTrueWireValue(String value) {
		this.trueWireValue = value;
	}

	/**
	 * Gets the value of the falseWireValue property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getFalseWireValue() {
		return falseWireValue;
	}

	/**
	 * Sets the value of the falseWireValue property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setFalseWireValue(String value) {
		this.falseWireValue = value;
	}

}

package com.aldavio.fixatdl.aldavioSchema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Currency_t complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="Currency_t">
 *   &lt;complexContent>
 *     &lt;extension base="{AldavioATDL-strategies-v2.5.0.xsd}Parameter_t">
 *       &lt;attribute name="initValue" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Currency_t")
public class CurrencyT extends ParameterT {

	/**
	 * Free text. No currency code format or length is checked here.
	 */
	@XmlAttribute
	protected String initValue;

	/**
	 * Gets the value of the initValue property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getInitValue() {
		return initValue;
	}

	/**
	 * Sets the value of the initValue property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setInitValue(String value) {
		this.initValue = value;
	}

}

package com.aldavio.fixatdl.aldavioSchema;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Data_t complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="Data_t">
 *   &lt;complexContent>
 *     &lt;extension base="{AldavioATDL-strategies-v2.5.0.xsd}Parameter_t">
 *       &lt;attribute name="initValue" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="minLength" type="{http://www.w3.org/2001/XMLSchema}positiveInteger" />
 *       &lt;attribute name="maxLength" type="{http://www.w3.org/2001/XMLSchema}positiveInteger" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Data_t")
public class DataT extends ParameterT {

	@XmlAttribute
	protected String initValue;
	/**
	 * The schema types these as positiveInteger, but nothing here rejects zero or negative values
	 * set in code. Each is null when absent.
	 */
	@XmlAttribute
	protected BigInteger minLength;
	/**
	 * No check here that maxLength is at least minLength.
	 */
	@XmlAttribute
	protected BigInteger maxLength;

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

	/**
	 * Gets the value of the minLength property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getMinLength() {
		return minLength;
	}

	/**
	 * Sets the value of the minLength property.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setMinLength(BigInteger value) {
		this.minLength = value;
	}

	/**
	 * Gets the value of the maxLength property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getMaxLength() {
		return maxLength;
	}

	/**
	 * Sets the value of the maxLength property.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setMaxLength(BigInteger value) {
		this.maxLength = value;
	}

}

package com.aldavio.fixatdl.aldavioSchema;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Amt_t complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="Amt_t">
 *   &lt;complexContent>
 *     &lt;extension base="{AldavioATDL-strategies-v2.5.0.xsd}Numeric_t">
 *       &lt;attribute name="initValue" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 *       &lt;attribute name="minValue" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 *       &lt;attribute name="maxValue" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Amt_t")
public class AmtT extends NumericT {

	/**
	 * Left null when the XML omits the attribute. Only the minValue getter substitutes a default.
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
	public BigDecimal getInitValue() {
		return initValue;
	}

	/**
	 * Sets the value of the initValue property.
	 * 
	 * @param value
	 *            allowed object is {@link BigDecimal }
	 * 
	 */
	public void setInitValue(BigDecimal value) {
		this.initValue = value;
	}

	/**
	 * Gets the value of the minValue property.
	 * 
	 * @return possible object is {@link BigDecimal }
	 * 
	 */
	public BigDecimal getMinValue() {
		if (minValue == null) {
			// Callers never see null, but the field itself stays null, so an unset minValue is
			// still left out when marshalled.
			return new BigDecimal("0"); // unset min-value defaults to 0
		}
		return minValue;
	}

	/**
	 * Sets the value of the minValue property.
	 * 
	 * @param value
	 *            allowed object is {@link BigDecimal }
	 * 
	 */
	public void setMinValue(BigDecimal value) {
		this.minValue = value;
	}

	/**
	 * Gets the value of the maxValue property.
	 * 
	 * @return possible object is {@link BigDecimal }
	 * 
	 */
	public BigDecimal getMaxValue() {
		// Unlike minValue, this may return null when no upper bound is given.
		return maxValue;
	}

	/**
	 * Sets the value of the maxValue property.
	 * 
	 * @param value
	 *            allowed object is {@link BigDecimal }
	 * 
	 */
	public void setMaxValue(BigDecimal value) {
		this.maxValue = value;
	}

}

package com.aldavio.fixatdl.aldavioSchema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Control_t complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="Control_t">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="label" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Control_t", namespace = "AldavioATDL-layout-v2.5.0.xsd")
@XmlSeeAlso({ DoubleSpinnerT.class, MultiSelectListT.class, LabelT.class,
		MultiSelectListBoxT.class, ListBoxT.class, SingleSelectListT.class,
		CheckBoxT.class, VerticalRadioButtonListT.class,
		EditableDropDownListT.class, DropDownListT.class,
		RadioButtonListT.class, ClockT.class, SingleSpinnerT.class,
		QuantityFieldT.class, TextFieldT.class, SliderT.class,
		ReferencePriceListT.class })
public class ControlT {

	// Base of every control. The subclasses listed in @XmlSeeAlso are made known to JAXB through
	// this class, so a new control type must be added there to be bound. label is null when
	// absent.
	@XmlAttribute
	protected String label;

	/**
	 * Gets the value of the label property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Sets the value of the label property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setLabel(String value) {
		this.label = value;
	}

}

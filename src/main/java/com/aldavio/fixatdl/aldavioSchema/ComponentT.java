package com.aldavio.fixatdl.aldavioSchema;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for component_t.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="component_t">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="Clock"/>
 *     &lt;enumeration value="TextField"/>
 *     &lt;enumeration value="QuantityField"/>
 *     &lt;enumeration value="SingleSelectList"/>
 *     &lt;enumeration value="MultiSelectList"/>
 *     &lt;enumeration value="Slider"/>
 *     &lt;enumeration value="CheckBox"/>
 *     &lt;enumeration value="SingleSpinner"/>
 *     &lt;enumeration value="DualSpinner"/>
 *     &lt;enumeration value="ListBox"/>
 *     &lt;enumeration value="DropDownList"/>
 *     &lt;enumeration value="EditableDropDownList"/>
 *     &lt;enumeration value="RadioButtonList"/>
 *     &lt;enumeration value="MultiSelectListBox"/>
 *     &lt;enumeration value="ReferencePriceList"/>
 *     &lt;enumeration value="CheckBoxList"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "component_t", namespace = "AldavioATDL-layout-v2.5.0.xsd")
@XmlEnum
public enum ComponentT {

	/**
	 * Each constant's string must match the schema enumeration exactly, because fromValue compares
	 * case-sensitively.
	 */
	@XmlEnumValue("Clock")
	CLOCK("Clock"), @XmlEnumValue("TextField")
	TEXT_FIELD("TextField"), @XmlEnumValue("QuantityField")
	QUANTITY_FIELD("QuantityField"), @XmlEnumValue("SingleSelectList")
	SINGLE_SELECT_LIST("SingleSelectList"), @XmlEnumValue("MultiSelectList")
	MULTI_SELECT_LIST("MultiSelectList"), @XmlEnumValue("Slider")
	SLIDER("Slider"), @XmlEnumValue("CheckBox")
	CHECK_BOX("CheckBox"), @XmlEnumValue("SingleSpinner")
	SINGLE_SPINNER("SingleSpinner"), @XmlEnumValue("DualSpinner")
	DUAL_SPINNER("DualSpinner"), @XmlEnumValue("ListBox")
	LIST_BOX("ListBox"), @XmlEnumValue("DropDownList")
	DROP_DOWN_LIST("DropDownList"), @XmlEnumValue("EditableDropDownList")
	EDITABLE_DROP_DOWN_LIST("EditableDropDownList"), @XmlEnumValue("RadioButtonList")
	RADIO_BUTTON_LIST("RadioButtonList"), @XmlEnumValue("MultiSelectListBox")
	MULTI_SELECT_LIST_BOX("MultiSelectListBox"), @XmlEnumValue("ReferencePriceList")
	REFERENCE_PRICE_LIST("ReferencePriceList"), @XmlEnumValue("CheckBoxList")
	CHECK_BOX_LIST("CheckBoxList");
	private final String value;

	ComponentT(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * Linear search over all constants. An unknown, differently cased or null string throws
	 * IllegalArgumentException rather than returning null.
	 */
	public static ComponentT fromValue(String v) {
		for (ComponentT c : ComponentT.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}

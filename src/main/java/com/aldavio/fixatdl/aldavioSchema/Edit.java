package com.aldavio.fixatdl.aldavioSchema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{AldavioATDL-valid-v2.5.0.xsd}edit" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{AldavioATDL-valid-v2.5.0.xsd}editRef" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="field" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="field2" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="value" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="operator" type="{AldavioATDL-valid-v2.5.0.xsd}Operator_t" />
 *       &lt;attribute name="logicOperator" type="{AldavioATDL-valid-v2.5.0.xsd}LogicOperator_t" />
 *       &lt;attribute name="id" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "edit", "editRef" })
@XmlRootElement(name = "edit", namespace = "AldavioATDL-valid-v2.5.0.xsd")
public class Edit {

	// @XmlRootElement lets an edit be read or written on its own as "edit" in the validation
	// namespace. An edit may nest further edits and edit references, both in that namespace, with
	// edits written first.
	@XmlElement(namespace = "AldavioATDL-valid-v2.5.0.xsd")
	protected List<Edit> edit;
	@XmlElement(namespace = "AldavioATDL-valid-v2.5.0.xsd")
	protected List<EditRefT> editRef;
	// All attributes are optional and null when absent. Nothing here requires any combination of
	// field, field2, value, operator and logicOperator.
	@XmlAttribute
	protected String field;
	@XmlAttribute
	protected String field2;
	@XmlAttribute
	protected String value;
	// Held as schema enum types, not raw text, so only the values those types define can be set.
	@XmlAttribute
	protected OperatorT operator;
	@XmlAttribute
	protected LogicOperatorT logicOperator;
	// Optional identifier. Nested edits and edit references are not resolved against it here.
	@XmlAttribute
	protected String id;

	/**
	 * Gets the value of the edit property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the edit property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getEdit().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Edit }
	 * 
	 * 
	 */
	public List<Edit> getEdit() {
		// Created on first call, so a leaf edit reports an empty list, not null. The list is live.
		if (edit == null) {
			edit = new ArrayList<Edit>();
		}
		return this.edit;
	}

	/**
	 * Gets the value of the editRef property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the editRef property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getEditRef().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link EditRefT }
	 * 
	 * 
	 */
	public List<EditRefT> getEditRef() {
		// Same lazy creation as getEdit. Additions through the returned list go straight into this
		// edit.
		if (editRef == null) {
			editRef = new ArrayList<EditRefT>();
		}
		return this.editRef;
	}

	/**
	 * Gets the value of the field property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getField() {
		return field;
	}

	/**
	 * Sets the value of the field property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setField(String value) {
		this.field = value;
	}

	/**
	 * Gets the value of the field2 property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getField2() {
		return field2;
	}

	/**
	 * Sets the value of the field2 property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setField2(String value) {
		this.field2 = value;
	}

	/**
	 * Gets the value of the value property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Sets the value of the value property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Gets the value of the operator property.
	 * 
	 * @return possible object is {@link OperatorT }
	 * 
	 */
	public OperatorT getOperator() {
		return operator;
	}

	/**
	 * Sets the value of the operator property.
	 * 
	 * @param value
	 *            allowed object is {@link OperatorT }
	 * 
	 */
	public void setOperator(OperatorT value) {
		this.operator = value;
	}

	/**
	 * Gets the value of the logicOperator property.
	 * 
	 * @return possible object is {@link LogicOperatorT }
	 * 
	 */
	public LogicOperatorT getLogicOperator() {
		return logicOperator;
	}

	/**
	 * Sets the value of the logicOperator property.
	 * 
	 * @param value
	 *            allowed object is {@link LogicOperatorT }
	 * 
	 */
	public void setLogicOperator(LogicOperatorT value) {
		this.logicOperator = value;
	}

	/**
	 * Gets the value of the id property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getId() {
		return id;
	}

	/**
	 * Sets the value of the id property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setId(String value) {
		this.id = value;
	}

}

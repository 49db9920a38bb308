package com.aldavio.fixatdl.aldavioSchema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for AssetType_t complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="AssetType_t">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{AldavioATDL-valid-v2.5.0.xsd}edit" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{AldavioATDL-strategies-v2.5.0.xsd}strategy" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AssetType_t", propOrder = { "edit", "strategy" })
public class AssetTypeT {

	// Edits belong to the validation namespace, while strategy takes this class's default
	// namespace. propOrder writes edits before strategies.
	@XmlElement(namespace = "AldavioATDL-valid-v2.5.0.xsd")
	protected List<Edit> edit;
	// Required by the schema, yet getStrategy returns an empty list rather than null when none
	// were read.
	@XmlElement(required = true)
	protected List<StrategyT> strategy;
	// Required in the XML, but nothing here enforces it, so an object built in code may still
	// carry a null id.
	@XmlAttribute(required = true)
	protected String id;
	@XmlAttribute
	protected String name;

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
		// Created on first call so callers can add items without a null check. The returned list
		// is the live field, not a copy.
		if (edit == null) {
			edit = new ArrayList<Edit>();
		}
		return this.edit;
	}

	/**
	 * Gets the value of the strategy property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the strategy property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getStrategy().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link StrategyT }
	 * 
	 * 
	 */
	public List<StrategyT> getStrategy() {
		// Same lazy creation as getEdit. An absent required strategy list shows up as empty, not
		// as an error.
		if (strategy == null) {
			strategy = new ArrayList<StrategyT>();
		}
		return this.strategy;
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

	/**
	 * Gets the value of the name property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setName(String value) {
		this.name = value;
	}

}

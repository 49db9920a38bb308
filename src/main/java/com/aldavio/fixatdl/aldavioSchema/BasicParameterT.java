package com.aldavio.fixatdl.aldavioSchema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for BasicParameter_t complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="BasicParameter_t">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{AldavioATDL-strategies-v2.5.0.xsd}parameter" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{AldavioATDL-layout-v2.5.0.xsd}strategyLayout" minOccurs="0"/>
 *         &lt;element ref="{AldavioATDL-valid-v2.5.0.xsd}strategyEdit" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BasicParameter_t", propOrder = { "parameter", "strategyLayout", "strategyEdit" })
public class BasicParameterT {

	// This field has no namespace override, so parameters use the class's own namespace, while
	// layout and edits come from the layout and validation namespaces. propOrder fixes the order
	// as parameters, layout, then edits.
	protected List<ParameterT> parameter;
	@XmlElement(namespace = "AldavioATDL-layout-v2.5.0.xsd")
	protected StrategyLayout strategyLayout;
	@XmlElement(namespace = "AldavioATDL-valid-v2.5.0.xsd")
	protected List<StrategyEdit> strategyEdit;

	/**
	 * Gets the value of the parameter property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the parameter property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getParameter().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link ParameterT }
	 * 
	 * 
	 */
	public List<ParameterT> getParameter() {
		// Created on first call. Additions through the returned list go straight into this object.
		if (parameter == null) {
			parameter = new ArrayList<ParameterT>();
		}
		return this.parameter;
	}

	/**
	 * Gets the value of the strategyLayout property.
	 * 
	 * @return possible object is {@link StrategyLayout }
	 * 
	 */
	public StrategyLayout getStrategyLayout() {
		// May be null, since the layout element is optional and has no lazy default.
		return strategyLayout;
	}

	/**
	 * Sets the value of the strategyLayout property.
	 * 
	 * @param value
	 *            allowed object is {@link StrategyLayout }
	 * 
	 */
	public void setStrategyLayout(StrategyLayout value) {
		this.strategyLayout = value;
	}

	/**
	 * Gets the value of the strategyEdit property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the strategyEdit property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getStrategyEdit().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link StrategyEdit }
	 * 
	 * 
	 */
	public List<StrategyEdit> getStrategyEdit() {
		// Lazily created like getParameter. An empty list means no strategy edits were given.
		if (strategyEdit == null) {
			strategyEdit = new ArrayList<StrategyEdit>();
		}
		return this.strategyEdit;
	}

}

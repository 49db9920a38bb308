package com.aldavio.fixatdl.aldavioSchema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Clock_t complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="Clock_t">
 *   &lt;complexContent>
 *     &lt;extension base="{AldavioATDL-layout-v2.5.0.xsd}Control_t">
 *       &lt;attribute name="parameterRef" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Clock_t", namespace = "AldavioATDL-layout-v2.5.0.xsd")
public class ClockT extends ControlT {

	/**
	 * Plain text reference to a parameter by name. It is not checked to exist or to hold a time
	 * value.
	 */
	@XmlAttribute
	protected String parameterRef;

	/**
	 * Gets the value of the parameterRef property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getParameterRef() {
		return parameterRef;
	}

	/**
	 * Sets the value of the parameterRef property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setParameterRef(String value) {
		this.parameterRef = value;
	}

}

package com.aldavio.fixatdl.aldavioSchema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * This type defines a multiple select (non mutually
 * 			exclusive) list box.
 * 
 * <p>Java class for MultiSelectList_t complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="MultiSelectList_t">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.fixprotocol.org/FIXatdl-1-1/Core}Control_t">
 *       &lt;attribute name="parameterRef" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MultiSelectList_t", namespace = "AldavioATDL-layout-v2.5.0.xsd")
public class MultiSelectListT
    extends ControlT
{

    /**
     * reference to the associated parameterID
     * 					element
     * 
     */
    @XmlAttribute
    protected String parameterRef;

    /**
     * Gets the value of the parameterRef property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getParameterRef() {
        // Returns the raw parameter name, or null when the attribute is absent, without checking
        // that the parameter exists.
        return parameterRef;
    }

    /**
     * Sets the value of the parameterRef property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setParameterRef(String value) {
        // Accepts any string, including one that names no parameter.
        this.parameterRef = value;
    }

}

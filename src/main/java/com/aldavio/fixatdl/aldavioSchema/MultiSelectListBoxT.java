package com.aldavio.fixatdl.aldavioSchema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * This type defines a multiple select (non mutually
 * 			exclusive) list box.
 * 
 * <p>Java class for MultiSelectListBox_t complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="MultiSelectListBox_t">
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
@XmlType(name = "MultiSelectListBox_t", namespace = "AldavioATDL-layout-v2.5.0.xsd")
public class MultiSelectListBoxT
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
        // Null when absent. The named parameter is not looked up here, so a stale or misspelt
        // reference only shows up where it is resolved.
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
        // Null clears the reference, and the attribute is then omitted when the object is written
        // out.
        this.parameterRef = value;
    }

}

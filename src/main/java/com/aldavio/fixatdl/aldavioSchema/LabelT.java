package com.aldavio.fixatdl.aldavioSchema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * This type defines a GUI static text label
 * 			element
 * 
 * <p>Java class for Label_t complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Label_t">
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
@XmlType(name = "Label_t", namespace = "AldavioATDL-layout-v2.5.0.xsd")
public class LabelT
    extends ControlT
{

    /**
     * optional attribute gives reference to parameterID for
     * 					optional GUI association of label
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
        // Optional: null means the label stands alone. The name is not resolved here, so a
        // reference to an unknown parameter is not detected by this class.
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
        // Null clears the association, and the attribute is then omitted on output.
        this.parameterRef = value;
    }

}

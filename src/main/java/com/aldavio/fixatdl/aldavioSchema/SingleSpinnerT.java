package com.aldavio.fixatdl.aldavioSchema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A text field where users can type in their own number choice or jump their number up or down by exactly one. Uses the minInc on the corresponding parameter (or 1, if none).
 * 
 * <p>Java class for SingleSpinner_t complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SingleSpinner_t">
 *   &lt;complexContent>
 *     &lt;extension base="{AldavioATDL-layout-v2.5.0.xsd}Control_t">
 *       &lt;attribute name="parameterRef" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SingleSpinner_t", namespace = "AldavioATDL-layout-v2.5.0.xsd")
public class SingleSpinnerT
    extends ControlT
{

    /**
     * Names the parameter the spinner edits. No step size is kept on this class; the step comes
     * from the referenced parameter. Null when the attribute is absent, so callers must handle a
     * spinner with no parameter name.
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
        this.parameterRef = value;
    }

}

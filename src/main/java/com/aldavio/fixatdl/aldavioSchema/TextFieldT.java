package com.aldavio.fixatdl.aldavioSchema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Bound in the layout namespace, not the package default, like the other controls. A textField
 * written in the core namespace will not bind to this class.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TextField_t", namespace = "AldavioATDL-layout-v2.5.0.xsd")
public class TextFieldT
    extends ControlT
{

    /**
     * parameterRef is a free string; nothing here checks that it names an existing parameter.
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

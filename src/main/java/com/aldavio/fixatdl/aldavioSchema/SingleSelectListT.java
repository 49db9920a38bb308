package com.aldavio.fixatdl.aldavioSchema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A simple drop-down list from which the user must select one item
 * 
 * <p>Java class for SingleSelectList_t complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SingleSelectList_t">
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
@XmlType(name = "SingleSelectList_t", namespace = "AldavioATDL-layout-v2.5.0.xsd")
public class SingleSelectListT
    extends ControlT
{

    /**
     * Names the parameter whose value this drop-down selects. It is optional and null when absent.
     * Nothing here checks that the name matches an existing parameter; JAXB sets the field
     * directly.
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

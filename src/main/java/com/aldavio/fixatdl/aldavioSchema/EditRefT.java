package com.aldavio.fixatdl.aldavioSchema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A reference to an edit declared elsewhere, by its id.
 * 
 * <p>Java class for EditRef_t complex type.
 * 
 * <pre>
 * &lt;complexType name="EditRef_t">
 *   &lt;attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EditRef_t", namespace = "AldavioATDL-valid-v2.5.0.xsd")
public class EditRefT {

    @XmlAttribute(required = true)
    protected String id;

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

}

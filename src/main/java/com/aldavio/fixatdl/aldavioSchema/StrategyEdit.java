package com.aldavio.fixatdl.aldavioSchema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Extension element specifying use of edits directly at a specific StrategyT node (within <code>strategies</code> definition), rather than from top level edits
 * 
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{AldavioATDL-valid-v2.5.0.xsd}edit" minOccurs="0"/>
 *         &lt;element ref="{AldavioATDL-valid-v2.5.0.xsd}editRef" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="errorMessage" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "edit",
    "editRef"
})
@XmlRootElement(name = "strategyEdit", namespace = "AldavioATDL-valid-v2.5.0.xsd")
public class StrategyEdit {

    // edit and editRef both come from the validation namespace. Each is optional and occurs at
    // most once. Nothing here requires either one or prevents both being set.
    @XmlElement(namespace = "AldavioATDL-valid-v2.5.0.xsd")
    protected Edit edit;
    @XmlElement(namespace = "AldavioATDL-valid-v2.5.0.xsd")
    protected EditRefT editRef;
    // Required by the schema but not checked on unmarshalling without a schema, so getErrorMessage
    // may return null. Callers displaying it should handle that case.
    @XmlAttribute(required = true)
    protected String errorMessage;

    /**
     * Gets the value of the edit property.
     * 
     * @return
     *     possible object is
     *     {@link Edit }
     *     
     */
    public Edit getEdit() {
        return edit;
    }

    /**
     * Sets the value of the edit property.
     * 
     * @param value
     *     allowed object is
     *     {@link Edit }
     *     
     */
    public void setEdit(Edit value) {
        this.edit = value;
    }

    /**
     * Gets the value of the editRef property.
     * 
     * @return
     *     possible object is
     *     {@link EditRefT }
     *     
     */
    public EditRefT getEditRef() {
        return editRef;
    }

    /**
     * Sets the value of the editRef property.
     * 
     * @param value
     *     allowed object is
     *     {@link EditRefT }
     *     
     */
    public void setEditRef(EditRefT value) {
        this.editRef = value;
    }

    /**
     * Gets the value of the errorMessage property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Sets the value of the errorMessage property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setErrorMessage(String value) {
        this.errorMessage = value;
    }

}

package com.aldavio.fixatdl.aldavioSchema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Specifies a rule set that defines how a specific state target should be enabled, visible, etc.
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
 *       &lt;attribute name="enabled" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="visible" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="value" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="initValue" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="fixValue" type="{http://www.w3.org/2001/XMLSchema}string" />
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
@XmlRootElement(name = "stateRule", namespace = "AldavioATDL-flow-v2.5.0.xsd")
public class StateRule {

    // Here both edit and editRef are in the validation namespace, whereas StateGroup's targets
    // take editRef from the flow namespace. If either namespace were moved, JAXB would skip those
    // elements. Each occurs at most once.
    @XmlElement(namespace = "AldavioATDL-valid-v2.5.0.xsd")
    protected Edit edit;
    @XmlElement(namespace = "AldavioATDL-valid-v2.5.0.xsd")
    protected EditRefT editRef;
    // All five attributes are optional and null when absent. The boolean accessors return Boolean,
    // so unboxing an absent enabled or visible throws NullPointerException.
    @XmlAttribute
    protected Boolean enabled;
    @XmlAttribute
    protected Boolean visible;
    @XmlAttribute
    protected String value;
    // value, initValue and fixValue are kept as plain strings. Nothing here parses them or checks
    // them against any parameter type.
    @XmlAttribute
    protected String initValue;
    @XmlAttribute
    protected String fixValue;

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
     * Gets the value of the enabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isEnabled() {
        // Null here means the rule does not set enabled, which is distinct from an explicit false.
        return enabled;
    }

    /**
     * Sets the value of the enabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setEnabled(Boolean value) {
        this.enabled = value;
    }

    /**
     * Gets the value of the visible property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isVisible() {
        return visible;
    }

    /**
     * Sets the value of the visible property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setVisible(Boolean value) {
        this.visible = value;
    }

    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Gets the value of the initValue property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInitValue() {
        return initValue;
    }

    /**
     * Sets the value of the initValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInitValue(String value) {
        this.initValue = value;
    }

    /**
     * Gets the value of the fixValue property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFixValue() {
        return fixValue;
    }

    /**
     * Sets the value of the fixValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFixValue(String value) {
        this.fixValue = value;
    }

}

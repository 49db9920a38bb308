package com.aldavio.fixatdl.aldavioSchema;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Group of state rule targets to be activate, deactivate or modified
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
 *         &lt;element name="targetParameter" type="{AldavioATDL-flow-v2.5.0.xsd}StateGroup_t:TargetParameter" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="enumItem" type="{AldavioATDL-flow-v2.5.0.xsd}StateGroup_t:EnumItem" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "targetParameter",
    "enumItem"
})
@XmlRootElement(name = "stateGroup", namespace = "AldavioATDL-flow-v2.5.0.xsd")
public class StateGroup {

    // propOrder writes every targetParameter before any enumItem on marshalling. Items keep their
    // order within each list, but the order in which the two lists were filled is lost.
    @XmlElement(namespace = "AldavioATDL-flow-v2.5.0.xsd")
    protected List<StateGroup.TargetParameter> targetParameter;
    @XmlElement(namespace = "AldavioATDL-flow-v2.5.0.xsd")
    protected List<StateGroup.EnumItem> enumItem;

    /**
     * Gets the value of the targetParameter property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the targetParameter property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getTargetParameter().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link StateGroup.TargetParameter }
     * 
     * 
     */
    public List<StateGroup.TargetParameter> getTargetParameter() {
        // Lazily created, so callers never see null. An empty list marshals to no targetParameter
        // elements.
        if (targetParameter == null) {
            targetParameter = new ArrayList<StateGroup.TargetParameter>();
        }
        return this.targetParameter;
    }

    /**
     * Gets the value of the enumItem property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the enumItem property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getEnumItem().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link StateGroup.EnumItem }
     * 
     * 
     */
    public List<StateGroup.EnumItem> getEnumItem() {
        // Same lazy creation. An untouched group marshals with no enumItem elements.
        if (enumItem == null) {
            enumItem = new ArrayList<StateGroup.EnumItem>();
        }
        return this.enumItem;
    }


    /**
     * specifies an EnumItem state rule target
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
     *         &lt;element ref="{AldavioATDL-flow-v2.5.0.xsd}editRef" minOccurs="0"/>
     *       &lt;/sequence>
     *       &lt;attribute name="parameterName" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
     *       &lt;attribute name="enumIndex" use="required" type="{http://www.w3.org/2001/XMLSchema}nonNegativeInteger" />
     *       &lt;attribute name="enabled" type="{http://www.w3.org/2001/XMLSchema}boolean" />
     *       &lt;attribute name="visible" type="{http://www.w3.org/2001/XMLSchema}boolean" />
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
    public static class EnumItem {

        // edit comes from the validation namespace, while editRef here comes from the flow
        // namespace, unlike StateRule. Each occurs at most once. Both may be null, and nothing
        // here stops both being set.
        @XmlElement(namespace = "AldavioATDL-valid-v2.5.0.xsd")
        protected Edit edit;
        @XmlElement(namespace = "AldavioATDL-flow-v2.5.0.xsd")
        protected EditRefT editRef;
        // The schema requires parameterName and enumIndex, but unmarshalling without a schema does
        // not enforce this, so either may be null.
        @XmlAttribute(required = true)
        protected String parameterName;
        // nonNegativeInteger maps to BigInteger. Converting with intValue() silently truncates
        // large values, for example 4294967297 becomes 1, while intValueExact() throws
        // ArithmeticException instead.
        @XmlAttribute(required = true)
        @XmlSchemaType(name = "nonNegativeInteger")
        protected BigInteger enumIndex;
        // A null enabled or visible means the attribute was absent, which is not the same as
        // false.
        @XmlAttribute
        protected Boolean enabled;
        @XmlAttribute
        protected Boolean visible;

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
         * Gets the value of the parameterName property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getParameterName() {
            return parameterName;
        }

        /**
         * Sets the value of the parameterName property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setParameterName(String value) {
            this.parameterName = value;
        }

        /**
         * Gets the value of the enumIndex property.
         * 
         * @return
         *     possible object is
         *     {@link BigInteger }
         *     
         */
        public BigInteger getEnumIndex() {
            return enumIndex;
        }

        /**
         * Sets the value of the enumIndex property.
         * 
         * @param value
         *     allowed object is
         *     {@link BigInteger }
         *     
         */
        public void setEnumIndex(BigInteger value) {
            this.enumIndex = value;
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
            // Returns the boxed value. A caller writing if (item.isEnabled()) throws
            // NullPointerException when the attribute was absent.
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

    }


    /**
     * specifies a Target Parameter state rule target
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
     *         &lt;element ref="{AldavioATDL-flow-v2.5.0.xsd}editRef" minOccurs="0"/>
     *       &lt;/sequence>
     *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
     *       &lt;attribute name="enabled" type="{http://www.w3.org/2001/XMLSchema}boolean" />
     *       &lt;attribute name="visible" type="{http://www.w3.org/2001/XMLSchema}boolean" />
     *       &lt;attribute name="value" type="{http://www.w3.org/2001/XMLSchema}string" />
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
    public static class TargetParameter {

        // As in EnumItem, edit is bound in the validation namespace and editRef in the flow
        // namespace. Each is optional and single.
        @XmlElement(namespace = "AldavioATDL-valid-v2.5.0.xsd")
        protected Edit edit;
        @XmlElement(namespace = "AldavioATDL-flow-v2.5.0.xsd")
        protected EditRefT editRef;
        // Required by the schema, but null is possible when documents are not validated.
        @XmlAttribute(required = true)
        protected String name;
        @XmlAttribute
        protected Boolean enabled;
        @XmlAttribute
        protected Boolean visible;
        // Optional, null when absent. Held as a string with no type check against the named
        // parameter.
        @XmlAttribute
        protected String value;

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
         * Gets the value of the name property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getName() {
            return name;
        }

        /**
         * Sets the value of the name property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setName(String value) {
            this.name = value;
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
            // Boxed return. Check for null before unboxing, because an absent attribute yields
            // null.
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

    }

}

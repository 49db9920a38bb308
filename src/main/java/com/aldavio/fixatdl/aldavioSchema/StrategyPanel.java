package com.aldavio.fixatdl.aldavioSchema;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binds the fields directly, not the getters. The defaults the getters apply below are never
 * written back, so an attribute absent from the XML stays null here and is still left out on
 * output.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "strategyPanelOrControl"
})
@XmlRootElement(name = "strategyPanel", namespace = "AldavioATDL-layout-v2.5.0.xsd")
public class StrategyPanel {

    // Controls and nested panels share one list so their document order survives a read and a
    // write. Each item is a ControlT or a StrategyPanel, chosen by element name, so panels can
    // nest to any depth.
    @XmlElements({
        @XmlElement(name = "control", namespace = "AldavioATDL-layout-v2.5.0.xsd", type = ControlT.class),
        @XmlElement(name = "strategyPanel", namespace = "AldavioATDL-layout-v2.5.0.xsd", type = StrategyPanel.class)
    })
    protected List<Object> strategyPanelOrControl;

    @XmlAttribute
    protected String title;

    @XmlAttribute
    protected Boolean collapsed;

    @XmlAttribute
    protected Boolean collapsible;

    @XmlAttribute
    protected String color;

    @XmlAttribute
    protected PanelOrientationT orientation;

    @XmlAttribute
    protected BorderT border;

    // width and height have no default and may be null, so check them before unboxing.
    @XmlAttribute
    protected Integer width;

    @XmlAttribute
    protected Integer height;

    @XmlAttribute
    protected Boolean borderCheckBoxSelected;

    @XmlAttribute
    protected BigInteger borderCheckBoxFixTag;

    @XmlAttribute
    protected String borderCheckBoxFixValue;

    @XmlAttribute
    protected String use;

    /**
     * Gets the live list of nested strategy panels and controls.
     *
     */
    public List<Object> getStrategyPanelOrControl() {
        // The list is created on first access, so callers can add children without a setter. An
        // empty list writes no child elements.
        if (strategyPanelOrControl == null) {
            strategyPanelOrControl = new ArrayList<Object>();
        }
        return this.strategyPanelOrControl;
    }

    /**
     * Gets the value of the title property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getTitle() {
        return title;
    }

    /**
     * Sets the value of the title property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setTitle(String value) {
        this.title = value;
    }

    /**
     * Gets the value of the collapsed property.
     *
     * @return possible object is {@link Boolean }
     *
     */
    public boolean isCollapsed() {
        // An absent collapsed attribute reads as false. The field keeps null, so the attribute is
        // still omitted when the panel is written back.
        if (collapsed == null) {
            return false;
        } else {
            return collapsed;
        }
    }

    /**
     * Sets the value of the collapsed property.
     *
     * @param value allowed object is {@link Boolean }
     *
     */
    public void setCollapsed(Boolean value) {
        this.collapsed = value;
    }

    /**
     * Gets the value of the collapsible property.
     *
     * @return possible object is {@link Boolean }
     *
     */
    public boolean isCollapsible() {
        // An absent collapsible attribute reads as false. As with collapsed, the stored value
        // stays null.
        if (collapsible == null) {
            return false;
        } else {
            return collapsible;
        }
    }

    /**
     * Sets the value of the collapsible property.
     *
     * @param value allowed object is {@link Boolean }
     *
     */
    public void setCollapsible(Boolean value) {
        this.collapsible = value;
    }

    /**
     * Gets the value of the color property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getColor() {
        return color;
    }

    /**
     * Sets the value of the color property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setColor(String value) {
        this.color = value;
    }

    /**
     * Gets the value of the orientation property.
     *
     * @return possible object is {@link PanelOrientationT }
     *
     */
    public PanelOrientationT getOrientation() {
        return orientation;
    }

    /**
     * Sets the value of the orientation property.
     *
     * @param value allowed object is {@link PanelOrientationT }
     *
     */
    public void setOrientation(PanelOrientationT value) {
        this.orientation = value;
    }

    /**
     * Gets the value of the border property.
     *
     * @return possible object is {@link BorderT }
     *
     */
    public BorderT getBorder() {
        return border;
    }

    /**
     * Sets the value of the border property.
     *
     * @param value allowed object is {@link BorderT }
     *
     */
    public void setBorder(BorderT value) {
        this.border = value;
    }

    /**
     * Gets the value of the width property.
     *
     * @return possible object is {@link Integer }
     *
     */
    public Integer getWidth() {
        return width;
    }

    /**
     * Sets the value of the width property.
     *
     * @param value allowed object is {@link Integer }
     *
     */
    public void setWidth(Integer value) {
        this.width = value;
    }

    /**
     * Gets the value of the height property.
     *
     * @return possible object is {@link Integer }
     *
     */
    public Integer getHeight() {
        return height;
    }

    /**
     * Sets the value of the height property.
     *
     * @param value allowed object is {@link Integer }
     *
     */
    public void setHeight(Integer value) {
        this.height = value;
    }

    /**
     * Gets the value of the borderCheckBoxSelected property.
     *
     * @return possible object is {@link Boolean }
     *
     */
    public boolean isBorderCheckBoxSelected() {
        // Unlike the other flags in this class, an absent borderCheckBoxSelected reads as true. A
        // caller testing the raw field for null would get the opposite sense.
        if (borderCheckBoxSelected == null) {
            return true;
        } else {
            return borderCheckBoxSelected;
        }
    }

    /**
     * Sets the value of the borderCheckBoxSelected property.
     *
     * @param value allowed object is {@link Boolean }
     *
     */
    public void setBorderCheckBoxSelected(Boolean value) {
        this.borderCheckBoxSelected = value;
    }

    /**
     * Gets the value of the borderCheckBoxFixTag property.
     *
     * @return possible object is {@link BigInteger }
     *
     */
    public BigInteger getBorderCheckBoxFixTag() {
        return borderCheckBoxFixTag;
    }

    /**
     * Sets the value of the borderCheckBoxFixTag property.
     *
     * @param value allowed object is {@link BigInteger }
     *
     */
    public void setBorderCheckBoxFixTag(BigInteger value) {
        this.borderCheckBoxFixTag = value;
    }

    /**
     * Gets the value of the borderCheckBoxFixValue property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getBorderCheckBoxFixValue() {
        return borderCheckBoxFixValue;
    }

    /**
     * Sets the value of the borderCheckBoxFixValue property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setBorderCheckBoxFixValue(String value) {
        this.borderCheckBoxFixValue = value;
    }

    /**
     * Gets the value of the use property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getUse() {
        // An absent use attribute reads as "optional", so this getter never returns null even
        // though the field may be null.
        if (use == null) {
            return "optional";
        } else {
            return use;
        }
    }

    /**
     * Sets the value of the use property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setUse(String value) {
        this.use = value;
    }

}

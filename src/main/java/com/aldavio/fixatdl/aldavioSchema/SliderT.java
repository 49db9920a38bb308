package com.aldavio.fixatdl.aldavioSchema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A simple slider control, which must reference a numeric parameter, and optionally specifies an increment for the numeric field
 * 
 * <p>Java class for Slider_t complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Slider_t">
 *   &lt;complexContent>
 *     &lt;extension base="{AldavioATDL-layout-v2.5.0.xsd}Control_t">
 *       &lt;attribute name="parameterRef" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="increment" type="{http://www.w3.org/2001/XMLSchema}double" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Slider_t", namespace = "AldavioATDL-layout-v2.5.0.xsd")
public class SliderT
    extends ControlT
{

    /**
     * Names the numeric parameter the slider drives. The schema leaves the attribute optional, so
     * this can be null even though the type description expects a reference.
     */
    @XmlAttribute
    protected String parameterRef;
    /**
     * Boxed Double, so an absent increment reads as null instead of 0.0. When it is null, callers
     * must choose a step themselves. Unboxing the null value throws NullPointerException.
     */
    @XmlAttribute
    protected Double increment;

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

    /**
     * Gets the value of the increment property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getIncrement() {
        return increment;
    }

    /**
     * Sets the value of the increment property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setIncrement(Double value) {
        this.increment = value;
    }

}

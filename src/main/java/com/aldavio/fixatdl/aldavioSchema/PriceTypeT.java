package com.aldavio.fixatdl.aldavioSchema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for priceType_t.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="priceType_t">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="uiRep" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="wireValue" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "priceType_t")
public class PriceTypeT
{
    /**
     * Both attributes are required by the schema, yet a newly constructed instance holds null in
     * each until it is set.
     */
    @XmlAttribute(required = true)
    protected String uiRep;

    /**
     * Kept as a raw string. No parsing, trimming or case change is done here.
     */
    @XmlAttribute(required = true)
    protected String wireValue;

    /**
     * Gets the value of the uiRep property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getUiRep()
    {
        return uiRep;
    }

    /**
     * Sets the value of the uiRep property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setUiRep(String value)
    {
        this.uiRep = value;
    }

    /**
     * Gets the value of the wireValue property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getWireValue()
    {
        return wireValue;
    }

    /**
     * Sets the value of the wireValue property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setWireValue(String value)
    {
        this.wireValue = value;
    }

}

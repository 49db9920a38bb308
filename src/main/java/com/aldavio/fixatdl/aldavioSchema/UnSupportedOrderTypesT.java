package com.aldavio.fixatdl.aldavioSchema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A wrapper element that holds only the list of unsupported order types.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UnSupportedOrderTypes_t", propOrder = {
    "unSupportedOrderType"
})
public class UnSupportedOrderTypesT {

    // Marked required, so the schema expects at least one entry. An empty list writes none, and
    // nothing here stops that.
    @XmlElement(required = true)
    protected List<UnSupportedOrderTypeT> unSupportedOrderType;

    /**
     * Gets the value of the unSupportedOrderType property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the unSupportedOrderType property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getUnSupportedOrderType().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link UnSupportedOrderTypeT }
     * 
     * 
     */
    public List<UnSupportedOrderTypeT> getUnSupportedOrderType() {
        // The list is created on first access and returned live. Adds through the returned list go
        // straight into this object.
        if (unSupportedOrderType == null) {
            unSupportedOrderType = new ArrayList<UnSupportedOrderTypeT>();
        }
        return this.unSupportedOrderType;
    }

}

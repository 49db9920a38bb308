package com.aldavio.fixatdl.aldavioSchema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This is the list of strategies, if there is an order
 * 			with one of these strategies message R (amend) is not dispatched
 * 
 * <p>Java class for NonReplaceableStrategies_t complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="NonReplaceableStrategies_t">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="nonReplaceableStrategy" type="NonReplaceableStrategy_t" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NonReplaceableStrategies_t", propOrder = {
    "nonReplaceableStrategy"
})
public class NonReplaceableStrategiesT {

    // Marked required with no upper bound, so the schema expects at least one entry. That is not
    // enforced when the list is built in code.
    @XmlElement(required = true)
    protected List<NonReplaceableStrategyT> nonReplaceableStrategy;

    /**
     * Gets the value of the nonReplaceableStrategy property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the nonReplaceableStrategy property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getNonReplaceableStrategy().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link NonReplaceableStrategyT }
     * 
     * 
     */
    public List<NonReplaceableStrategyT> getNonReplaceableStrategy() {
        // Stays null until first access when nothing was bound. The getter always returns a list,
        // empty rather than null.
        if (nonReplaceableStrategy == null) {
            nonReplaceableStrategy = new ArrayList<NonReplaceableStrategyT>();
        }
        // The live list is returned; changes made through it alter this object, which has no
        // setter for the list.
        return this.nonReplaceableStrategy;
    }

}

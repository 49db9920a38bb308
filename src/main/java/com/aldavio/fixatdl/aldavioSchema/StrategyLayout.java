package com.aldavio.fixatdl.aldavioSchema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Displays the strategy layout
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
 *         &lt;element ref="{AldavioATDL-layout-v2.5.0.xsd}strategyPanel"/>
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
    "strategyPanel"
})
@XmlRootElement(name = "strategyLayout", namespace = "AldavioATDL-layout-v2.5.0.xsd")
public class StrategyLayout {

    // required reflects the single mandatory strategyPanel element shown in the schema fragment.
    // The field is still a List, so after construction or programmatic edits it may hold zero or
    // several panels. An empty list marshals to no strategyPanel element.
    @XmlElement(namespace = "AldavioATDL-layout-v2.5.0.xsd", required = true)
    protected List<StrategyPanel> strategyPanel;

    /**
     * Gets the value of the strategyPanel property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the strategyPanel property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getStrategyPanel().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link StrategyPanel }
     * 
     * 
     */
    public List<StrategyPanel> getStrategyPanel() {
        // Lazily created, so getStrategyPanel() never returns null, even for a layout that was
        // never populated.
        if (strategyPanel == null) {
            strategyPanel = new ArrayList<StrategyPanel>();
        }
        return this.strategyPanel;
    }

}

package com.aldavio.fixatdl.aldavioSchema;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for panelOrientation_t: how a strategy panel lays out its children.
 * 
 * <pre>
 * &lt;simpleType name="panelOrientation_t">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="HORIZONTAL"/>
 *     &lt;enumeration value="VERTICAL"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "panelOrientation_t", namespace = "AldavioATDL-layout-v2.5.0.xsd")
@XmlEnum
public enum PanelOrientationT {

    HORIZONTAL,
    VERTICAL;

    public String value() {
        return name();
    }

    public static PanelOrientationT fromValue(String v) {
        return valueOf(v);
    }

}

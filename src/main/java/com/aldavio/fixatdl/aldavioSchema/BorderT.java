package com.aldavio.fixatdl.aldavioSchema;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for border_t: the border drawn around a strategy panel.
 * 
 * <pre>
 * &lt;simpleType name="border_t">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="NONE"/>
 *     &lt;enumeration value="LINE"/>
 *     &lt;enumeration value="RAISED_ETCHED"/>
 *     &lt;enumeration value="LOWERED_ETCHED"/>
 *     &lt;enumeration value="RAISED_BEVEL"/>
 *     &lt;enumeration value="LOWERED_BEVEL"/>
 *     &lt;enumeration value="COMPONENT_BORDER"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "border_t", namespace = "AldavioATDL-layout-v2.5.0.xsd")
@XmlEnum
public enum BorderT {

    NONE,
    LINE,
    RAISED_ETCHED,
    LOWERED_ETCHED,
    RAISED_BEVEL,
    LOWERED_BEVEL,
    COMPONENT_BORDER;

    public String value() {
        return name();
    }

    public static BorderT fromValue(String v) {
        return valueOf(v);
    }

}

package com.aldavio.fixatdl.aldavioSchema;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Enumeration type used to specify the logical
 * 			operator to be applied in a validation rule
 * 
 * <p>Java class for logicOperator_t.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="logicOperator_t">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="AND"/>
 *     &lt;enumeration value="OR"/>
 *     &lt;enumeration value="XOR"/>
 *     &lt;enumeration value="NOT"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "logicOperator_t", namespace = "AldavioATDL-valid-v2.5.0.xsd")
@XmlEnum
public enum LogicOperatorT {

    /**
     * Constant names match the schema values exactly, because value() and fromValue use name() and
     * valueOf directly.
     */
    AND,
    OR,
    XOR,
    NOT;

    public String value() {
        return name();
    }

    /**
     * Case sensitive: "and" or any other unknown text throws IllegalArgumentException, and null
     * throws NullPointerException.
     */
    public static LogicOperatorT fromValue(String v) {
        return valueOf(v);
    }

}

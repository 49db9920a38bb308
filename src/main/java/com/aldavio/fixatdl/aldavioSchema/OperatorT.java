package com.aldavio.fixatdl.aldavioSchema;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for operator_t.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="operator_t">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="EX"/>
 *     &lt;enumeration value="NX"/>
 *     &lt;enumeration value="EQ"/>
 *     &lt;enumeration value="NE"/>
 *     &lt;enumeration value="LE"/>
 *     &lt;enumeration value="LT"/>
 *     &lt;enumeration value="GE"/>
 *     &lt;enumeration value="GT"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "operator_t", namespace = "AldavioATDL-valid-v2.5.0.xsd")
@XmlEnum
public enum OperatorT
{
    /**
     * Can only be used with &amp;lt;reference&amp;gt;. The parameter, tag or attribute referenced by &amp;lt;reference&amp;gt; must exist -AND- have a non-null value, otherwise the &amp;lt;edit&amp;gt; always fails
     * 
     */
    EX,

    /**
     * Can only be used with &amp;lt;reference&amp;gt;. The parameter, tag or attribute referenced by &amp;lt;reference&amp;gt; must not exist -OR- its value must be null, otherwise the &amp;lt;edit&amp;gt; always fails
     * 
     */
    NX,

    /**
     * &quot;Equal to&quot; comparison operator
     * 
     */
    EQ,

    /**
     * &quot;Not equal to&quot; comparison operator
     * 
     */
    NE,

    /**
     * &quot;Less than or equal to&quot; comparison operator
     * 
     */
    LE,

    /**
     * &quot;Less than&quot; comparison operator
     * 
     */
    LT,

    /**
     * &quot;Greater than or equal to&quot; comparison operator
     * 
     */
    GE,

    /**
     * &quot;Greater than&quot; comparison operator
     * 
     */
    GT;

    /**
     * The XML literal is exactly the constant's name. Renaming a constant changes what is read and
     * written, while reordering the constants does not.
     */
    public String value()
    {
        return name();
    }

    /**
     * Lookup goes through valueOf and is exact and case-sensitive. An unknown literal throws
     * IllegalArgumentException, and null throws NullPointerException.
     */
    public static OperatorT fromValue(String v)
    {
        return valueOf(v);
    }

}

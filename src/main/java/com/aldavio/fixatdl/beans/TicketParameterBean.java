/*
 * Carries one ticket parameter: the FIX tag a widget maps to, the value the user entered, the
 * value formatted for the wire according to the parameter's data type, and the ParameterT element
 * behind the widget. Equality and hashing use all four fields with case-sensitive string
 * comparison.
 */
package com.aldavio.fixatdl.beans;

import com.aldavio.fixatdl.aldavioSchema.ParameterT;

import java.io.Serializable;

/**
 * Bean to hold the information parameter-name/Value pair.
 * 
 */
public class TicketParameterBean implements Serializable
{
    private static final long serialVersionUID = 1L;
    // This holds the name of parameter widget w.r.t to user entered.
    private String            parameterFixTag;
    // This holds the value entered in the widget.
    private String            parameterValue;
    // This holds the value to be sent over a wire. According to the DATATYPE of
    // a parameter.
    private String            parameterWireValue;
    // The Parameter element corresponding to widget.
    private ParameterT        parameterT;

    public TicketParameterBean()
    {
    }

    /**
     * Sets only the entered value; the tag, wire value and ParameterT stay null until their
     * setters are called.
     */
    public TicketParameterBean(String parameterValue)
    {
        this.parameterValue = parameterValue;
    }

    public String getParameterValue()
    {
        return parameterValue;
    }

    public void setParameterValue(String parameterValue)
    {
        this.parameterValue = parameterValue;
    }

    public String getParameterWireValue()
    {
        return parameterWireValue;
    }

    public void setParameterWireValue(String parameterWireValue)
    {
        this.parameterWireValue = parameterWireValue;
    }

    public ParameterT getParameterT()
    {
        return parameterT;
    }

    public void setParameterT(ParameterT parameterT)
    {
        this.parameterT = parameterT;
    }

    public String getParameterFixTag()
    {
        return parameterFixTag;
    }

    public void setParameterFixTag(String parameterFixTag)
    {
        this.parameterFixTag = parameterFixTag;
    }

    @Override
    public int hashCode()
    {
        // Every field feeds the hash and every setter changes a field, so changing a bean after
        // adding it to a hash-based set or map leaves it filed under its old hash.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((parameterFixTag == null) ? 0 : parameterFixTag.hashCode());
        // The ParameterT contributes whatever its own hashCode returns.
        result = prime * result + ((parameterT == null) ? 0 : parameterT.hashCode());
        result = prime * result + ((parameterValue == null) ? 0 : parameterValue.hashCode());
        result = prime * result + ((parameterWireValue == null) ? 0 : parameterWireValue.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match means subclasses never compare equal to this bean.
        if (getClass() != obj.getClass())
            return false;
        TicketParameterBean other = (TicketParameterBean) obj;
        if (parameterFixTag == null)
        {
            if (other.parameterFixTag != null)
                return false;
        }
        else if (!parameterFixTag.equals(other.parameterFixTag))
            return false;
        // Two beans differ if their ParameterT objects differ under ParameterT.equals, even when
        // the tag and values match.
        if (parameterT == null)
        {
            if (other.parameterT != null)
                return false;
        }
        else if (!parameterT.equals(other.parameterT))
            return false;
        if (parameterValue == null)
        {
            if (other.parameterValue != null)
                return false;
        }
        else if (!parameterValue.equals(other.parameterValue))
            return false;
        // The wire value is compared as well, so two beans with the same entered value but
        // different wire formatting are unequal.
        if (parameterWireValue == null)
        {
            if (other.parameterWireValue != null)
                return false;
        }
        else if (!parameterWireValue.equals(other.parameterWireValue))
            return false;
        return true;
    }

    @Override
    public String toString()
    {
        // Null fields print as "null"; the ParameterT is rendered through its own toString.
        return "TicketParameterBean [parameterFixTag=" + parameterFixTag + ", parameterValue=" + parameterValue + ", parameterWireValue="
                + parameterWireValue + ", parameterT=" + parameterT + "]";
    }
}

/*
 * A JIDE expandable table row holding four strings for one algorithm parameter: its UI label,
 * value, tag and wire value, mapped to columns 0 to 3. getValueAt and setValueAt use the same
 * column order, so a table model that reads and writes by index always sees the same field.
 * Equality and hashing compare all four fields, with nulls allowed, and ignore anything held by
 * the superclass.
 */
package com.aldavio.fixatdl.ui;

import com.jidesoft.grid.DefaultExpandableRow;

public class AlgoParameterDetails extends DefaultExpandableRow {
    String parameterUIRep = null;
    String parameterTag = null;
    String wireValue = null;
    String parameterValue = null;
    
    public AlgoParameterDetails(){
        
    }
    public AlgoParameterDetails(String parameterUIRep, String parameterValue, String parameterTag, String wireValue){
        this.parameterUIRep = parameterUIRep;
        this.parameterValue = parameterValue;
        this.parameterTag = parameterTag;
        this.wireValue = wireValue;
    }
    
    /**
     * Tag and wire value stay null here, so columns 2 and 3 of such a row read as null.
     */
    public AlgoParameterDetails(String parameterUIRep, String parameterValue){
        this.parameterUIRep = parameterUIRep;
        this.parameterValue = parameterValue;
    }
    /* (non-Javadoc)
     * @see com.jidesoft.grid.DefaultExpandableRow#getValueAt(int)
     */
    @Override
    public Object getValueAt(int columnIndex) {
        // Negative indexes or indexes above 3 fall through to the null return.
        switch (columnIndex){
            case 0:
                return parameterUIRep;
            case 1:
                return parameterValue;
            case 2:
                return parameterTag;
            case 3:
                return wireValue;
            default:
                break;
        }
        return null;
    }
    
    /* (non-Javadoc)
     * @see com.jidesoft.grid.DefaultExpandableRow#setValueAt(java.lang.Object, int)
     */
    @Override
    public void setValueAt(Object value, int columnIndex) {
        switch (columnIndex){
            case 0:
                // Concatenation turns a null value into the string "null" rather than null, so a
                // cell set to null later reads back as "null".
                parameterUIRep = ""+value;
                break;
            case 1:
                parameterValue = ""+value;
                break;
            case 2:
                parameterTag = ""+value;
                break;
            case 3:
                wireValue = ""+value;
                break;
            default:
                break;
        }
        // The superclass is called after the field is stored, for every index, including ones this
        // switch ignores.
        super.setValueAt(value, columnIndex);
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Each field folds in as 31 * result + hash, with null counting as 0; with all four fields
        // null, result goes 1, 31, 961, 29791, 923521.
        result = prime * result + ((parameterUIRep == null) ? 0 : parameterUIRep.hashCode());
        result = prime * result + ((parameterTag == null) ? 0 : parameterTag.hashCode());
        result = prime * result + ((wireValue == null) ? 0 : wireValue.hashCode());
        result = prime * result + ((parameterValue == null) ? 0 : parameterValue.hashCode());
        return result;
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Because classes are compared exactly, an instance of a subclass is never equal to an
        // instance of this class.
        if (getClass() != obj.getClass())
            return false;
        AlgoParameterDetails other = (AlgoParameterDetails)obj;
        if (parameterUIRep == null) {
            if (other.parameterUIRep != null)
                return false;
        }
        else if (!parameterUIRep.equals(other.parameterUIRep))
            return false;
        if (parameterTag == null) {
            if (other.parameterTag != null)
                return false;
        }
        else if (!parameterTag.equals(other.parameterTag))
            return false;
        if (wireValue == null) {
            if (other.wireValue != null)
                return false;
        }
        else if (!wireValue.equals(other.wireValue))
            return false;
        if (parameterValue == null) {
            if (other.parameterValue != null)
                return false;
        }
        else if (!parameterValue.equals(other.parameterValue))
            return false;
        return true;
    }
    @Override
    public String toString() {
        return "ParameterDetails [parameterUIRep=" + parameterUIRep + ", parameterTag=" + parameterTag + ", wireValue=" + wireValue
                + ", parameterValue=" + parameterValue + "]";
    }


}

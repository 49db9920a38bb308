/* Stand-in for the host platform's Message (com.indigo.message): a FIX message with its ClOrdID and
   its user-defined fields. */
package com.indigo.message;

public class Message {

    public String ClOrdID = "";

    private final UserDefinedFields userDefinedFields = new UserDefinedFields();

    public String getClOrdID() {
        return ClOrdID;
    }

    public UserDefinedFields getUserDefinedFields() {
        return userDefinedFields;
    }

    public void setUserDefinedField(int tag, String value) {
        userDefinedFields.setField(tag, value);
    }
}

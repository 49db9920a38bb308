/* Stand-in for the host platform's AbstractFixDataFactory (com.aldavio.message.spec): the fields of a
   FIX spec by name. */
package com.aldavio.message.spec;

import java.util.Map;

public abstract class AbstractFixDataFactory {

    public abstract Map<String, Field> getAllFields();

    /* The field with this tag number, or null. */
    public Field getField(int tag) {
        for (Field field : getAllFields().values()) {
            if (field.getTag() == tag) {
                return field;
            }
        }
        return null;
    }
}

/* Stand-in for the host platform's AldavioFIXFields (com.aldavio.utils.translators): the Java type of
   a FIX field's value, from the host's FIX spec; null for tags the spec lacks. */
package com.aldavio.utils.translators;

import com.aldavio.message.spec.Field;
import com.indigo.message.FixDataFactoryProducer;

public class AldavioFIXFields {

    public static String getAldavioFixFieldDataType(int tag) {
        Field field = FixDataFactoryProducer.getFixDataFactory().getField(tag);
        return field == null ? null : field.getType();
    }
}

/* Stand-in for the host platform's GetMessageField (com.aldavio.utils.translators): the value of a tag
   on an order message, its own field first, else its user-defined field; "" when it has neither. */
package com.aldavio.utils.translators;

import com.indigo.message.OrderMessage;

public class GetMessageField {

    public static String get(OrderMessage message, int tag) {
        String value = message.getTagValue(tag);
        return value.isEmpty() ? message.getUserDefinedField(tag) : value;
    }
}

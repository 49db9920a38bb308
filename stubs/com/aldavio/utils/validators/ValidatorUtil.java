/* Stand-in for the host platform's ValidatorUtil (com.aldavio.utils.validators): the value that tells
   the order server not to send a field (99 stop price 0, 110/111/210 quantities -1, 211 peg offset
   -1000, 389 discretion NaN); "" for other tags. */
package com.aldavio.utils.validators;

public class ValidatorUtil {

    public static String getDoNotSendValue(int tag) {
        switch (tag) {
            case 99:
                return "0";
            case 110:
            case 111:
            case 210:
                return "-1";
            case 211:
                return "-1000";
            case 389:
                return "NaN";
            default:
                return "";
        }
    }
}

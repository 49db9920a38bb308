/* Stand-in for the host platform's NumberFormatFactory (com.indigo.utils.format): grouped number
   formats for prices. */
package com.indigo.utils.format;

import java.text.NumberFormat;

public class NumberFormatFactory {

    public static NumberFormat createPriceFormat(int fractionDigits) {
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setGroupingUsed(true);
        format.setMinimumFractionDigits(fractionDigits);
        format.setMaximumFractionDigits(fractionDigits);
        return format;
    }
}

/* Stand-in for the host platform's PriceFormatUtil (com.aldavio.utils.format.price): prices of a
   symbol in its fractional base (security master column FRACTIONAL_PRICE_BASE), decimal when the
   symbol has none. */
package com.aldavio.utils.format.price;

import com.indigo.utils.SecurityMaster;

import java.math.BigDecimal;

public class PriceFormatUtil {

    public static PriceFormatType getDefaultPriceFormatType() {
        return PriceFormatType.DECIMAL_VALUE;
    }

    public static String formatPrice(double price, String symbol) {
        int base = getBase(symbol);
        return base > 0 ? FractionalPriceFormatter.getInstance().format(price, base)
                : BigDecimal.valueOf(price).stripTrailingZeros().toPlainString();
    }

    public static double parsePrice(String text, String symbol) {
        int base = getBase(symbol);
        return base > 0 ? FractionalPriceFormatter.getInstance().parse(text, base) : Double.parseDouble(text.trim());
    }

    private static int getBase(String symbol) {
        String base = SecurityMaster.getInstance().getSecurity(symbol).getValue("FRACTIONAL_PRICE_BASE");
        try {
            return base.trim().isEmpty() ? 0 : (int) Double.parseDouble(base);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

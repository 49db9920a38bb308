/* Stand-in for the host platform's Fields (com.indigo.utils): FIX value tables and helpers for sides,
   tickers and prices. */
package com.indigo.utils;

import com.indigo.base.Security;

public class Fields {

    /* Order types: FIX value and display name. */
    public static final String[][] ORDTYPE = {
        {"1", "Market"}, {"2", "Limit"}, {"3", "Stop"}, {"4", "Stop Limit"}, {"5", "Market On Close"},
        {"7", "Limit Or Better"}, {"B", "Limit On Close"}, {"P", "Pegged"}};

    public static boolean isBuySide(String side) {
        return "1".equals(side) || "3".equals(side);
    }

    public static boolean isSellSide(String side) {
        return "2".equals(side) || "4".equals(side) || "5".equals(side) || "6".equals(side);
    }

    /* The display name of a value in a table of {value, name} rows; the value itself when the
       table lacks it. */
    public static String getDisplay(String[][] table, String value) {
        for (String[] row : table) {
            if (row[0].equals(value)) {
                return row[1];
            }
        }
        return value;
    }

    public static String formatTicker(String symbol) {
        return symbol == null ? null : symbol.trim();
    }

    /* Puts the price on the symbol's tick grid, rounding down for buys and up for sells. */
    public static double formatPriceToTickSizeBasedOnSide(double price, String symbol, String side) {
        Security security = SecurityMaster.getInstance().getSecurity(symbol);
        double tick = security.getTickSize(price);
        double ticks = price / tick;
        // Prices already on the grid stay as they are despite floating point noise.
        double rounded = Math.abs(ticks - Math.rint(ticks)) < 1e-6 ? Math.rint(ticks) : (isBuySide(side) ? Math.floor(ticks) : Math.ceil(ticks));
        return new java.math.BigDecimal(rounded).multiply(java.math.BigDecimal.valueOf(tick)).doubleValue();
    }
}

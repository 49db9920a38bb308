/* Stand-in for the host platform's FractionalPriceFormatter (com.aldavio.utils.format.price): prices
   as "whole numerator/base", e.g. 100.5 in 32nds is "100 16/32". */
package com.aldavio.utils.format.price;

public class FractionalPriceFormatter implements IPriceFormatter {

    private static final FractionalPriceFormatter INSTANCE = new FractionalPriceFormatter();

    public static FractionalPriceFormatter getInstance() {
        return INSTANCE;
    }

    public String format(double price, int base) {
        long units = Math.round(Math.abs(price) * base);
        String text = (units / base) + (units % base == 0 ? "" : " " + (units % base) + "/" + base);
        return price < 0 ? "-" + text : text;
    }

    /* Reads "whole", "whole numerator/base" or "numerator/base". */
    public double parse(String text, int base) {
        String value = text.trim();
        boolean negative = value.startsWith("-");
        if (negative) {
            value = value.substring(1).trim();
        }
        double price = 0;
        for (String part : value.split("\\s+")) {
            int slash = part.indexOf('/');
            price += slash < 0 ? Double.parseDouble(part)
                    : Double.parseDouble(part.substring(0, slash)) / Double.parseDouble(part.substring(slash + 1));
        }
        return negative ? -price : price;
    }
}

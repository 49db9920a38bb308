/* Stand-in for the host platform's QtyUtils (com.indigo.utils.gui): quantity text as typed, with
   grouping commas and the shorthands k (thousand) and m (million), e.g. "1.5k" is 1500. */
package com.indigo.utils.gui;

import java.math.BigDecimal;

public class QtyUtils {
    public boolean isAcceptableChar(char c) {
        return Character.isDigit(c) || c == ',' || c == 'k' || c == 'm';
    }

    /** The plain number text: commas removed and a k or m suffix multiplied out. */
    public String preparse(String source) {
        String text = source.replace(",", "").trim().toLowerCase();
        BigDecimal multiplier = BigDecimal.ONE;
        while (text.endsWith("k") || text.endsWith("m")) {
            multiplier = multiplier.multiply(BigDecimal.valueOf(text.endsWith("k") ? 1000 : 1000000));
            text = text.substring(0, text.length() - 1);
        }
        if (multiplier.equals(BigDecimal.ONE)) {
            return text;
        }
        try {
            return new BigDecimal(text).multiply(multiplier).stripTrailingZeros().toPlainString();
        }
        catch (NumberFormatException e) {
            return source;
        }
    }

    /** The plain number text after inserting text at offset into the current text. */
    public String getTextForDocument(String currentText, String insertedText, int offset, int maxFractionDigits) throws Exception {
        String text = preparse(currentText.substring(0, offset) + insertedText + currentText.substring(offset));
        int separator = text.indexOf('.');
        if (separator >= 0 && text.length() - separator - 1 > maxFractionDigits) {
            throw new Exception("More than " + maxFractionDigits + " fraction digits: " + text);
        }
        return text;
    }
}

/* Stand-in for the host platform's PriceFormatType (com.aldavio.utils.format.price): how prices are
   written. */
package com.aldavio.utils.format.price;

public enum PriceFormatType {
    DECIMAL_VALUE,
    FRACTIONAL_PRECISION_WITH_FRACTIONS,
    FUTURES_MARKET_DOT_SEPARATOR
}

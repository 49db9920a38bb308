/* Stand-in for the host platform's IPriceFormatter (com.aldavio.utils.format.price): writes and reads
   prices in fractions of a base (such as 32nds). */
package com.aldavio.utils.format.price;

public interface IPriceFormatter {

    String format(double price, int base);

    double parse(String text, int base);
}

/* Stand-in for the host platform's Quant (com.indigo.base): comparisons of quantities and prices
   that ignore rounding noise. */
package com.indigo.base;

public class Quant {

    private static final double EPSILON = 1e-9;

    public static boolean equals(double a, double b) {
        return Math.abs(a - b) < EPSILON;
    }

    public static boolean greater(double a, double b) {
        return a - b >= EPSILON;
    }

    public static boolean lessEquals(double a, double b) {
        return !greater(a, b);
    }
}

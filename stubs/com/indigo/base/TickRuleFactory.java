/* Stand-in for the host platform's TickRuleFactory (com.indigo.base): one tick rule for all symbols,
   a cent, and a hundredth of a cent below one (a price below zero means any price). */
package com.indigo.base;

import java.math.BigDecimal;

public class TickRuleFactory {

    private static final ITickRule RULE = new ITickRule() {
        public double getTickSize(double price, String symbol) {
            return price >= 0 && price < 1 ? 0.0001 : DEFAULT_TICKSIZE;
        }

        public int getNumOfDecimals(double tickSize) {
            return Math.max(0, BigDecimal.valueOf(tickSize).stripTrailingZeros().scale());
        }
    };

    public static ITickRule getTickRule() {
        return RULE;
    }
}

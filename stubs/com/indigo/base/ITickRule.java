/* Stand-in for the host platform's ITickRule (com.indigo.base): the tick size of a price. */
package com.indigo.base;

public interface ITickRule {

    double DEFAULT_TICKSIZE = 0.01;

    double getTickSize(double price, String symbol);

    int getNumOfDecimals(double tickSize);
}

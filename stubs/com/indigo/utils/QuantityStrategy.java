/* Stand-in for the host platform's QuantityStrategy (com.indigo.utils): how an order quantity is
   split; the plug-in only passes null. */
package com.indigo.utils;

public interface QuantityStrategy {
}

/* Stand-in for the host platform's Security (com.indigo.base): a symbol of the security master, its
   type and its column values. */
package com.indigo.base;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Security {

    /* Security types; AldavioATDLUtils reads every field here as the type's number and name. */
    public static class TYPE {
        public static final int EQUITY = 1;
        public static final int FUTURE = 2;
        public static final int OPTION = 3;
    }

    private final String symbol;
    private final int securityType;
    private final Map<String, String> values = new ConcurrentHashMap<String, String>();

    public Security(String symbol, int securityType) {
        this.symbol = symbol;
        this.securityType = securityType;
    }

    public String getSymbol() {
        return symbol;
    }

    public int getSecurityType() {
        return securityType;
    }

    /* The value of a security master column, "" when the security has none. */
    public String getValue(String column) {
        String value = column == null ? null : values.get(column);
        return value == null ? "" : value;
    }

    public void setValue(String column, String value) {
        values.put(column, value);
    }

    public double getTickSize(double price) {
        return TickRuleFactory.getTickRule().getTickSize(price, symbol);
    }
}

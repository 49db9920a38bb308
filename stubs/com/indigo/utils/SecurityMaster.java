/* Stand-in for the host platform's SecurityMaster (com.indigo.utils): the securities by symbol. A
   symbol the master has not seen yet is taken as an equity with no column values. */
package com.indigo.utils;

import com.indigo.base.Security;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SecurityMaster {

    private static final SecurityMaster INSTANCE = new SecurityMaster();

    private final Map<String, Security> securities = new ConcurrentHashMap<String, Security>();

    public static SecurityMaster getInstance() {
        return INSTANCE;
    }

    public Security getSecurity(String symbol) {
        if (symbol == null) {
            return null;
        }
        return securities.computeIfAbsent(symbol, s -> new Security(s, Security.TYPE.EQUITY));
    }

    public static String getColumnData(Security security, String column) {
        return security.getValue(column);
    }
}

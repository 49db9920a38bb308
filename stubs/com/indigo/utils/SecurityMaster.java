/* Stand-in for the host platform's SecurityMaster (com.indigo.utils): the securities by symbol, from
   the settings SECURITY.<symbol>=<type>[,<column>=<value>...], the type EQUITY, FUTURE or OPTION
   (e.g. SECURITY.VOD=EQUITY,Region=EMEA,Country=GB). A symbol without a setting is taken as an equity
   with no column values. */
package com.indigo.utils;

import com.indigo.base.Security;
import com.indigo.utils.properties.PropertyFile;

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
        return securities.computeIfAbsent(symbol, SecurityMaster::fromSettings);
    }

    private static Security fromSettings(String symbol) {
        String[] parts = PropertyFile.getInstance().getProperty("SECURITY." + symbol, "EQUITY").split(",");
        Security security;
        try {
            security = new Security(symbol, Security.TYPE.class.getField(parts[0].trim().toUpperCase()).getInt(null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Unknown security type in the setting SECURITY." + symbol, e);
        }
        for (int i = 1; i < parts.length; i++) {
            String[] column = parts[i].split("=", 2);
            security.setValue(column[0].trim(), column.length > 1 ? column[1].trim() : "");
        }
        return security;
    }

    public static String getColumnData(Security security, String column) {
        return security.getValue(column);
    }
}

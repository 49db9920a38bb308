/* Stand-in for the host platform's GuiMediator (com.indigo.neuron.gui): the custom columns the
   host shows in its tables, by table type and column name; a column nobody registered reads 0. */
package com.indigo.neuron.gui;

import java.util.HashMap;
import java.util.Map;

import com.indigo.base.BasketSymbolStatus;
import com.indigo.utils.ICustomColumn;

public class GuiMediator {
    private static final Map<String, ICustomColumn> customColumns = new HashMap<String, ICustomColumn>();

    public static void registerCustomColumn(short tableType, String columnName, ICustomColumn column) {
        synchronized (customColumns) {
            customColumns.put(tableType + ":" + columnName, column);
        }
    }

    public static double getCustomColumnDoubleValue(short tableType, BasketSymbolStatus bss, String columnName) {
        ICustomColumn column;
        synchronized (customColumns) {
            column = customColumns.get(tableType + ":" + columnName);
        }
        return column == null ? 0d : column.getDoubleValue(bss);
    }
}

/* Stand-in for the host platform's TableEditorUtilities (com.aldavio.configuration.ui.table): reads the
   rows of a table config as maps of column key to value. */
package com.aldavio.configuration.ui.table;

import com.aldavio.configuration.Config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TableEditorUtilities {

    /** The rows of a table config (the value of a table child). */
    public static List<Map<String, Object>> getTableData(Config tableConfig) {
        return getTableData(tableConfig == null ? null : tableConfig.getChildren());
    }

    public static List<Map<String, Object>> getTableData(List<Config> rows) {
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        if (rows != null) {
            for (Config row : rows) {
                Map<String, Object> map = new LinkedHashMap<String, Object>();
                for (Config cell : row.getChildren()) {
                    map.put(cell.getKey(), cell.getValue());
                }
                data.add(map);
            }
        }
        return data;
    }
}

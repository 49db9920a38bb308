/* Stand-in for the host platform's OrderDataUpdate (com.aldavio.orderentry.data): the order data the
   host changed, in the same two maps. */
package com.aldavio.orderentry.data;

import com.indigo.base.BSSKey;

import java.util.Map;

public class OrderDataUpdate extends OrderDataInfo {

    public OrderDataUpdate(Map<BSSKey, Map<Integer, Object>> symbolSpecificData, Map<Integer, Object> commonData) {
        super(symbolSpecificData, commonData);
    }
}

/* Stand-in for the host platform's OrderDataInfo (com.aldavio.orderentry.data): order data as tag ->
   value, per basket symbol and common to all. The maps are kept as given (live). */
package com.aldavio.orderentry.data;

import com.indigo.base.BSSKey;

import java.util.Map;

public class OrderDataInfo {

    private final Map<BSSKey, Map<Integer, Object>> symbolSpecificData;
    private final Map<Integer, Object> commonData;

    public OrderDataInfo(Map<BSSKey, Map<Integer, Object>> symbolSpecificData, Map<Integer, Object> commonData) {
        this.symbolSpecificData = symbolSpecificData;
        this.commonData = commonData;
    }

    public Map<BSSKey, Map<Integer, Object>> getSymbolSpecificDataBSSKeyToTagValueMap() {
        return symbolSpecificData;
    }

    public Map<Integer, Object> getCommonDataTagValueMap() {
        return commonData;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[common=" + commonData + ", symbols=" + symbolSpecificData + "]";
    }
}

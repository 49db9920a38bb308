/* Stand-in for the host platform's ReplaceData (com.indigo.base): what a cancel/replace changes on an
   order. Unset numbers are NaN, unset texts null; user-defined fields go on the replace as given. */
package com.indigo.base;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the replace fields as plain mutable state; the only check is getErrorMessage, which
 * rejects a blank order type and wants a nonzero priceType for order types "2", "4", "7" and "B",
 * so new ReplaceData("2") is invalid until setPriceType(1). pegType starts at -1,
 * destinationOption at DEST_OPTION_CURRENT, and priceDelta at 0 rather than NaN.
 * getUserDefinedFields returns the live map, which keeps insertion order, and a repeated tag
 * overwrites the earlier value.
 */
public class ReplaceData {

    public static final int DEST_OPTION_CURRENT = 0;

    private String orderType;
    private double orderQuantity = Double.NaN;
    private String side;
    private int priceType;
    private double priceDelta;
    private int priceDeltaType;
    private int pegType = -1;
    private double pegDifference = Double.NaN;
    private double stopPrice = Double.NaN;
    private double discretionDistance = Double.NaN;
    private double minQuantity = Double.NaN;
    private double displayQuantity = Double.NaN;
    private String execInst;
    private String timeInForce;
    private String expireTime;
    private String expireDate;
    private String settlCurrency;
    private int destinationOption = DEST_OPTION_CURRENT;
    private final Map<Integer, String> userDefinedFields = new LinkedHashMap<Integer, String>();

    public ReplaceData() {
    }

    public ReplaceData(String orderType) {
        this.orderType = orderType;
    }

    /* A replace needs an order type, and a priced order type needs a price type. */
    public boolean isValid() {
        return getErrorMessage() == null;
    }

    public String getErrorMessage() {
        if (orderType == null || orderType.trim().isEmpty()) {
            return "Order type is missing.";
        }
        if ((orderType.equals("2") || orderType.equals("4") || orderType.equals("7") || orderType.equals("B")) && priceType == 0) {
            return "Price type is missing for order type " + orderType + ".";
        }
        return null;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public double getOrderQuantity() {
        return orderQuantity;
    }

    public void setOrderQuantity(double orderQuantity) {
        this.orderQuantity = orderQuantity;
    }

    public String getSide() {
        return side;
    }

    public void setSide(String side) {
        this.side = side;
    }

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public double getPriceDelta() {
        return priceDelta;
    }

    public void setPriceDelta(double priceDelta) {
        this.priceDelta = priceDelta;
    }

    public int getPriceDeltaType() {
        return priceDeltaType;
    }

    public void setPriceDeltaType(int priceDeltaType) {
        this.priceDeltaType = priceDeltaType;
    }

    public int getPegType() {
        return pegType;
    }

    public void setPegType(int pegType) {
        this.pegType = pegType;
    }

    public double getPegDifference() {
        return pegDifference;
    }

    public void setPegDifference(double pegDifference) {
        this.pegDifference = pegDifference;
    }

    public double getStopPrice() {
        return stopPrice;
    }

    public void setStopPrice(double stopPrice) {
        this.stopPrice = stopPrice;
    }

    public double getDiscretionDistance() {
        return discretionDistance;
    }

    public void setDiscretionDistance(double discretionDistance) {
        this.discretionDistance = discretionDistance;
    }

    public double getMinQuantity() {
        return minQuantity;
    }

    public void setMinQuantity(double minQuantity) {
        this.minQuantity = minQuantity;
    }

    public double getDisplayQuantity() {
        return displayQuantity;
    }

    public void setDisplayQuantity(double displayQuantity) {
        this.displayQuantity = displayQuantity;
    }

    public String getExecInst() {
        return execInst;
    }

    public void setExecInst(String execInst) {
        this.execInst = execInst;
    }

    public String getTimeInForce() {
        return timeInForce;
    }

    public void setTimeInForce(String timeInForce) {
        this.timeInForce = timeInForce;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getSettlCurrency() {
        return settlCurrency;
    }

    public void setSettlCurrency(String settlCurrency) {
        this.settlCurrency = settlCurrency;
    }

    public void setDestinationOption(int destinationOption) {
        this.destinationOption = destinationOption;
    }

    public Map<Integer, String> getUserDefinedFields() {
        return userDefinedFields;
    }

    public void setUserDefinedField(int tag, String value) {
        userDefinedFields.put(tag, value);
    }

    @Override
    public String toString() {
        return "ReplaceData[orderType=" + orderType + ", orderQuantity=" + orderQuantity + ", priceType=" + priceType
                + ", priceDelta=" + priceDelta + ", udfs=" + userDefinedFields + "]";
    }
}

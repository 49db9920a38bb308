/* Stand-in for the host platform's OrderDataTag (com.aldavio.orderentry.data): the keys of the order
   data the host and the plug-in exchange. FIX fields use their tag numbers; the host's own entries
   (prices per side, their panel details, portfolio tags, symbol selection) use negative numbers of
   its own. */
package com.aldavio.orderentry.data;

public class OrderDataTag {

    public static final Integer SYMBOL = 55;
    public static final Integer SIDE = 54;
    public static final Integer ORDER_QTY = 38;
    public static final Integer ORDER_TYPE = 40;
    public static final Integer PRICE = 44;
    public static final Integer STOP_PRICE = 99;
    public static final Integer PEG_OFFSET_VALUE = 211;

    public static final Integer PRICE_FOR_BUYS = -1001;
    public static final Integer PRICE_FOR_SELLS = -1002;
    public static final Integer PEGTO_PRICE_FOR_BUYS = -1003;
    public static final Integer PEGTO_PRICE_FOR_SELLS = -1004;
    public static final Integer STOP_PRICE_FOR_BUYS = -1005;
    public static final Integer STOP_PRICE_FOR_SELLS = -1006;
    public static final Integer PRICE_FOR_BUYS_DETAIL = -1011;
    public static final Integer PRICE_FOR_SELLS_DETAIL = -1012;
    public static final Integer PEGTO_PRICE_FOR_BUYS_DETAIL = -1013;
    public static final Integer PEGTO_PRICE_FOR_SELLS_DETAIL = -1014;
    public static final Integer STOP_PRICE_FOR_BUYS_DETAIL = -1015;
    public static final Integer STOP_PRICE_FOR_SELLS_DETAIL = -1016;

    public static final Integer PORTFOLIO_STRATEGY = -1021;
    public static final Integer PORTFOLIO_LISTID_TAG = -1022;
    public static final Integer PORTFOLIO_SEQNO_TAG = -1023;
    public static final Integer PORTFOLIO_TOTORDER_TAG = -1024;

    public static final Integer SYMBOL_SELECTION_DATA = -1031;
}

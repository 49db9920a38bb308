/* Stand-in for the host platform's OrderReplace (com.indigo.message): a cancel/replace of an order,
   built by the order server from the order it replaces and the ReplaceData sent. */
package com.indigo.message;

import com.indigo.base.BasketSymbolStatus;
import com.indigo.base.ReplaceData;
import com.indigo.base.TickRuleFactory;
import com.indigo.sahara.quotefeed.Quote;

import java.util.Map;

public class OrderReplace extends OrderMessage {

    public OrderReplace(OrderMessage previous, ReplaceData data, BasketSymbolStatus bss) {
        try {
            for (java.lang.reflect.Field field : OrderMessage.class.getFields()) {
                field.set(this, field.get(previous));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        symbolWithSuffix = previous.getSymbolWithSuffix();
        getUserDefinedFields().setFromMap(previous.getUserDefinedFields().toMap());
        OrigClOrdID = previous.ClOrdID;
        ClOrdID = ZOrder.nextClOrdID();
        TransactTime = now();
        SendingTime = TransactTime;
        // The user-defined fields first, so the fields the replace data sets explicitly win.
        for (Map.Entry<Integer, String> e : data.getUserDefinedFields().entrySet()) {
            setUserDefinedField(e.getKey(), e.getValue());
        }
        if (data.getOrderType() != null) {
            OrdType = data.getOrderType();
        }
        // A quantity of 0 (a multiple replace's) leaves each order its own.
        if (data.getOrderQuantity() > 0) {
            OrderQty = data.getOrderQuantity();
        }
        if (data.getSide() != null) {
            Side = data.getSide();
        }
        if (data.getPriceType() != 0) {
            Price = price(data, bss);
        }
        if (data.getPegType() != -1) {
            PegSelectionIndex = data.getPegType();
        }
        PegDifference = isSet(data.getPegDifference()) ? data.getPegDifference() : PegDifference;
        StopPx = isSet(data.getStopPrice()) ? data.getStopPrice() : StopPx;
        DiscretionOffset = isSet(data.getDiscretionDistance()) ? data.getDiscretionDistance() : DiscretionOffset;
        MinQty = isSet(data.getMinQuantity()) ? data.getMinQuantity() : MinQty;
        MaxFloor = isSet(data.getDisplayQuantity()) ? data.getDisplayQuantity() : MaxFloor;
        ExecInst = data.getExecInst() != null ? data.getExecInst() : ExecInst;
        TimeInForce = data.getTimeInForce() != null ? data.getTimeInForce() : TimeInForce;
        ExpireTime = data.getExpireTime() != null ? data.getExpireTime() : ExpireTime;
        ExpireDate = data.getExpireDate() != null ? data.getExpireDate() : ExpireDate;
        SettlCurrency = data.getSettlCurrency() != null ? data.getSettlCurrency() : SettlCurrency;
    }

    private static boolean isSet(double value) {
        return !Double.isNaN(value);
    }

    /* The new price: the base the price type names (18 bid, 19 ask, 20 last, 21 mid, 22 prior
       close, 23 strike, 25 the current price, 26 the user price, 24 none) moved by the delta in
       its unit (36 absolute, 37 basis points, 38 ticks). */
    private double price(ReplaceData data, BasketSymbolStatus bss) {
        Quote quote = bss == null ? null : bss.getQuote();
        double base = 0;
        switch (data.getPriceType()) {
            case 18: base = quote == null ? 0 : quote.getBid(); break;
            case 19: base = quote == null ? 0 : quote.getAsk(); break;
            case 20: base = quote == null ? 0 : quote.getLast(); break;
            case 21: base = quote == null ? 0 : quote.getMidMarket(); break;
            case 22: base = quote == null ? 0 : quote.getPriorClose(); break;
            case 23: base = bss == null ? 0 : bss.getStrikePrice(); break;
            case 25: base = Price; break;
            case 26: base = bss == null ? 0 : bss.getUserPrice(); break;
            default: break;
        }
        double delta = data.getPriceDelta();
        switch (data.getPriceDeltaType()) {
            case 37: return base * (1 + 0.0001 * delta);
            case 38: return base + delta * TickRuleFactory.getTickRule().getTickSize(base, Symbol);
            default: return base + delta;
        }
    }
}

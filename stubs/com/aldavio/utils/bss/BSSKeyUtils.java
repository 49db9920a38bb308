/* Stand-in for the host platform's BSSKeyUtils (com.aldavio.utils.bss): between basket symbols and
   their keys. */
package com.aldavio.utils.bss;

import com.indigo.base.BSSKey;
import com.indigo.base.Basket;
import com.indigo.base.BasketSymbolStatus;
import com.indigo.message.ZOrder;
import com.indigo.sahara.communicator.ZConnection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BSSKeyUtils {

    public static BSSKey createBSSKey(ZOrder order) {
        return BSSKey.create(order.getBasketID(), order.getSymbol());
    }

    public static List<BSSKey> createBSSKeyCollection(Collection<BasketSymbolStatus> symbols) {
        List<BSSKey> keys = new ArrayList<BSSKey>();
        for (BasketSymbolStatus bss : symbols) {
            keys.add(BSSKey.create(bss.getBasketID(), bss.getSymbol()));
        }
        return keys;
    }

    /* The basket symbols of the keys found in the basket store. */
    public static List<BasketSymbolStatus> getBSSCollection(Collection<BSSKey> keys) {
        List<BasketSymbolStatus> symbols = new ArrayList<BasketSymbolStatus>();
        for (BSSKey key : keys) {
            Basket basket = ZConnection.getBasketStore().get(key.getBasketId());
            BasketSymbolStatus bss = basket == null ? null : basket.getSymbol(key.getSymbol());
            if (bss != null) {
                symbols.add(bss);
            }
        }
        return symbols;
    }
}

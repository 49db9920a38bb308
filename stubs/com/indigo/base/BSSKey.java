/* Stand-in for the host platform's BSSKey (com.indigo.base): the key of a basket symbol, basket id and
   symbol. */
package com.indigo.base;

public class BSSKey {

    private final String basketId;
    private final String symbol;

    private BSSKey(String basketId, String symbol) {
        this.basketId = basketId;
        this.symbol = symbol;
    }

    public static BSSKey create(String basketId, String symbol) {
        return new BSSKey(basketId, symbol);
    }

    public String getBasketId() {
        return basketId;
    }

    public String getSymbol() {
        return symbol;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BSSKey)) {
            return false;
        }
        BSSKey other = (BSSKey) o;
        return java.util.Objects.equals(basketId, other.basketId) && java.util.Objects.equals(symbol, other.symbol);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(basketId, symbol);
    }

    @Override
    public String toString() {
        return basketId + ":" + symbol;
    }
}

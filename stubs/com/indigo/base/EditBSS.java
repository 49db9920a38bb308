/* Stand-in for the host platform's EditBSS (com.indigo.base): an edit of a basket symbol, applied by
   Basket.edit; fields left null stay as they are. */
package com.indigo.base;

public class EditBSS {

    private final String symbol;
    private String userGroup;

    public EditBSS(String symbol) {
        this.symbol = symbol;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getUserGroup() {
        return userGroup;
    }

    public void setUserGroup(String userGroup) {
        this.userGroup = userGroup;
    }
}

/* Stand-in for the host platform's Destination (com.indigo.server): a destination of the remote
   table. */
package com.indigo.server;

public class Destination {

    private final String name;
    private final String subId;
    private final boolean hide;
    private final boolean orderDirectionInbound;

    public Destination(String name, String subId, boolean hide, boolean orderDirectionInbound) {
        this.name = name;
        this.subId = subId;
        this.hide = hide;
        this.orderDirectionInbound = orderDirectionInbound;
    }

    public String getName() {
        return name;
    }

    public String getSubId() {
        return subId;
    }

    public boolean isHide() {
        return hide;
    }

    public boolean isOrderDirectionInbound() {
        return orderDirectionInbound;
    }
}

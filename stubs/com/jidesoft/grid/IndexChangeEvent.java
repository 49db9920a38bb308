/* Stand-in for jide's IndexChangeEvent (com.jidesoft.grid): tells that a wrapping table model
   (filter, sort) has recomputed which rows it shows. */
package com.jidesoft.grid;

import java.util.EventObject;

public class IndexChangeEvent extends EventObject {
    public static final int INDEX_CHANGED = 1;

    private final int type;

    public IndexChangeEvent(Object source, int type) {
        super(source);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

/* Stand-in for jide's IndexChangeListener (com.jidesoft.grid). */
package com.jidesoft.grid;

import java.util.EventListener;

public interface IndexChangeListener extends EventListener {
    void indexChanged(IndexChangeEvent event);
}

/* Stand-in for the host platform's DialogStateListener (com.indigo.utils.gui.dialog): a dialog's
   root container that wants to know when a saved state was restored onto it. */
package com.indigo.utils.gui.dialog;

public interface DialogStateListener {
    void dialogStateRestored();
}

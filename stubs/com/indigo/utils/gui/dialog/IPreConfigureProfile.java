/* Stand-in for the host platform's IPreConfigureProfile (com.indigo.utils.gui.dialog): a dialog's
   root container that sees (and may adjust) a saved state before it is restored. */
package com.indigo.utils.gui.dialog;

public interface IPreConfigureProfile {
    boolean preConfigureProfileData(DialogConfig dialogConfig);
}

/* Stand-in for the JDK's Windows look and feel class, which JDKs outside Windows lack: the served jide
   library's StyledLabel painting asks whether the current look and feel is this one, and fails to paint
   without the class. It is never installed here, so the answer is always no. */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class WindowsLookAndFeel extends MetalLookAndFeel {
    private static final long serialVersionUID = 1L;

    public static boolean isMnemonicHidden() {
        return true;
    }
}

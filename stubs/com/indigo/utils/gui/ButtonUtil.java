/* Stand-in for the host platform's ButtonUtil (com.indigo.utils.gui): the host's standard dialog
   buttons. */
package com.indigo.utils.gui;

import javax.swing.JButton;

public class ButtonUtil {
    public static JButton createConfirmButton() {
        return new JButton("OK");
    }

    public static JButton createCancelButton() {
        return new JButton("Cancel");
    }
}

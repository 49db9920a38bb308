/* Stand-in for the host platform's IConfigEditor (com.aldavio.configuration.ui.editor): a custom editor of
   one config value; onConfigChange tells it the value of another field of the same config or table row. */
package com.aldavio.configuration.ui.editor;

import javax.swing.JComponent;

public interface IConfigEditor {
    void set(Object value);

    Object get() throws Exception;

    JComponent getEditorComponent();

    void setEditable(boolean editable);

    void setEnabled(boolean enabled);

    void onConfigChange(String configPath, Object newValue);
}

/* Stand-in for the host platform's AbstractPropertyEditor (com.aldavio.library.ui.editor): base of a
   property editor, a component that shows and returns one value. */
package com.aldavio.library.ui.editor;

import javax.swing.JComponent;

public abstract class AbstractPropertyEditor {
    public abstract void set(Object value);

    public abstract Object get() throws Exception;

    public abstract JComponent getEditorComponent();
}

/* Stand-in for the host platform's ComponentState (com.indigo.utils.gui.dialog): the saved state of
   one named component: the selected item of a combo box or the text of a text field (strings), the
   selected index of a tabbed pane, the selection of a check box, the value of a spinner. */
package com.indigo.utils.gui.dialog;

import java.io.Serializable;

public class ComponentState implements Serializable {
    private static final long serialVersionUID = 1L;

    private String componentName;
    private Object state;

    public ComponentState(String componentName, Object state) {
        this.componentName = componentName;
        this.state = state;
    }

    public String getComponentName() {
        return componentName;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public Object getState() {
        return state;
    }

    /** The state saved as text (combo box item, field text). */
    public String restoreEncodedString() {
        return state == null ? null : state.toString();
    }

    @Override
    public String toString() {
        return componentName + "=" + state;
    }
}

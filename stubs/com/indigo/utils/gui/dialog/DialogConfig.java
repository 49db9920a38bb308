/* Stand-in for the host platform's DialogConfig (com.indigo.utils.gui.dialog): a saved dialog state
   (profile): the states of its named components. */
package com.indigo.utils.gui.dialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DialogConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<ComponentState> componentStates;

    public DialogConfig(List<ComponentState> componentStates) {
        this.componentStates = new ArrayList<ComponentState>(componentStates);
    }

    public List<ComponentState> getComponentStates() {
        return componentStates;
    }

    public void setComponentStates(List<ComponentState> componentStates) {
        this.componentStates = componentStates;
    }
}

/* Stand-in for the host platform's ProfileBean (com.indigo.utils.gui.profile): a saved profile:
   its type (namespace), name and state. */
package com.indigo.utils.gui.profile;

import java.io.Serializable;

public class ProfileBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String type;
    private final String name;
    private final Object state;

    public ProfileBean(String type, String name, Object state) {
        this.type = type;
        this.name = name;
        this.state = state;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public Object getState() {
        return state;
    }
}

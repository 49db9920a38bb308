/* Stand-in for the host platform's SelectiveRestorable (com.indigo.utils.gui.profile): something
   whose state a profile saves and restores, field by field. */
package com.indigo.utils.gui.profile;

import javax.swing.Action;

public interface SelectiveRestorable {
    Action[] getActions();

    Action getAction(String id);

    Object saveState();

    boolean restoreState(Object state);

    /** The profile namespace (e.g. the broker). */
    String getRestorableType();

    /** The fields a profile can hold. */
    MetaDataNode getFields();

    /** The current values of the selected fields. */
    DataNode getState(MetaDataNode selectedFields);

    MetaDataNode getAlwaysSelectedFields();
}

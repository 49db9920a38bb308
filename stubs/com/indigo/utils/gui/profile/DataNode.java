/* Stand-in for the host platform's DataNode (com.indigo.utils.gui.profile): one node of a saved
   profile: a field name, its value and child nodes (null until set). */
package com.indigo.utils.gui.profile;

import java.io.Serializable;
import java.util.List;

public class DataNode implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String fieldName;
    private final String value;
    private List<DataNode> children;

    public DataNode(String fieldName) {
        this(fieldName, null);
    }

    public DataNode(String fieldName, String value) {
        this.fieldName = fieldName;
        this.value = value;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getValue() {
        return value;
    }

    public List<DataNode> getChildren() {
        return children;
    }

    public void setChildren(List<DataNode> children) {
        this.children = children;
    }

    public boolean hasChildren() {
        return children != null && !children.isEmpty();
    }

    @Override
    public String toString() {
        return fieldName + "=" + value + (children == null ? "" : children.toString());
    }
}

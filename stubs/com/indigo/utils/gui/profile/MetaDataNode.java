/* Stand-in for the host platform's MetaDataNode (com.indigo.utils.gui.profile): one field a profile
   can hold (name, display name), with its parent and child fields. */
package com.indigo.utils.gui.profile;

import java.util.ArrayList;
import java.util.List;

public class MetaDataNode {
    private final String fieldName;
    private final String displayName;
    private MetaDataNode parent;
    private List<MetaDataNode> children = new ArrayList<MetaDataNode>();

    public MetaDataNode(String fieldName) {
        this(fieldName, fieldName);
    }

    public MetaDataNode(String fieldName, String displayName) {
        this.fieldName = fieldName;
        this.displayName = displayName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public MetaDataNode getParent() {
        return parent;
    }

    public void setParent(MetaDataNode parent) {
        this.parent = parent;
    }

    public List<MetaDataNode> getChildren() {
        return children;
    }

    public void setChildren(List<MetaDataNode> children) {
        this.children = children;
    }

    public void addChild(MetaDataNode child) {
        children.add(child);
    }

    public void addChildren(List<MetaDataNode> newChildren) {
        children.addAll(newChildren);
    }

    public boolean hasChildren() {
        return children != null && !children.isEmpty();
    }
}

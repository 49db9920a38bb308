/* Stand-in for jide's DefaultExpandableRow (com.jidesoft.grid): one row of a tree table with a
   parent, children and an expanded flag; subclasses give the cell values. */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

public class DefaultExpandableRow {
    private DefaultExpandableRow parent;
    private final List<DefaultExpandableRow> children = new ArrayList<DefaultExpandableRow>();
    private boolean expanded;

    public Object getValueAt(int columnIndex) {
        return null;
    }

    /** The values live in the subclass; this level keeps none. */
    public void setValueAt(Object value, int columnIndex) {
    }

    public DefaultExpandableRow addChild(DefaultExpandableRow child) {
        child.parent = this;
        children.add(child);
        return child;
    }

    public List<DefaultExpandableRow> getChildren() {
        return children;
    }

    public boolean hasChildren() {
        return !children.isEmpty();
    }

    public DefaultExpandableRow getParent() {
        return parent;
    }

    public int getLevel() {
        int level = 0;
        for (DefaultExpandableRow p = parent; p != null; p = p.parent) {
            level++;
        }
        return level;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}

/* Stand-in for the host platform's Config (com.aldavio.configuration): a tree of keyed values. A stored
   config's key is its description path and its id the instance id; a child's key is the described key.
   A table child holds a Config whose children are the rows, each row holding one child per column. */
package com.aldavio.configuration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Config implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String key;
    private String id;
    private Object value;
    private Config parent;
    private final List<Config> children = new ArrayList<Config>();

    public Config(String key) {
        this.key = key;
    }

    public Config(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public String getStringValue() {
        return value == null ? null : value.toString();
    }

    public boolean getBooleanValue() {
        return value instanceof Boolean ? (Boolean) value : value != null && Boolean.parseBoolean(value.toString());
    }

    public Config getParent() {
        return parent;
    }

    public List<Config> getChildren() {
        return children;
    }

    public Config getChild(String childKey) {
        for (Config child : children) {
            if (child.key != null && child.key.equals(childKey)) {
                return child;
            }
        }
        return null;
    }

    public void addChild(Config child) {
        child.parent = this;
        children.add(child);
    }

    /** Deep copy: children and table values are copied, other values are shared. */
    public Config copy() {
        Config c = new Config(key, value instanceof Config ? ((Config) value).copy() : value);
        c.id = id;
        for (Config child : children) {
            c.addChild(child.copy());
        }
        return c;
    }

    @Override
    public String toString() {
        return key + (id == null ? "" : "[" + id + "]") + (children.isEmpty() ? "=" + value : children.toString());
    }
}

/* Stand-in for the host platform's FIX spec Field (com.aldavio.message.spec): a tag number, its FIX
   name and the Java type of its value. */
package com.aldavio.message.spec;

public class Field {

    private final Integer tag;
    private final String name;
    private final String type;

    public Field(int tag, String name, String type) {
        this.tag = tag;
        this.name = name;
        this.type = type;
    }

    public Integer getTag() {
        return tag;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}

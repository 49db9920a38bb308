/* Stand-in for the host platform's FixMessage (com.aldavio.message): IFixMessage kept in two maps, in
   the order the tags were set. */
package com.aldavio.message;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FixMessage implements IFixMessage {

    private final Map<Integer, Object> values = new LinkedHashMap<Integer, Object>();
    private final Map<Integer, List<IFixMessage>> lists = new LinkedHashMap<Integer, List<IFixMessage>>();

    public boolean containsTag(int tag) {
        return values.containsKey(tag);
    }

    public boolean containsListTag(int tag) {
        return lists.containsKey(tag);
    }

    public String getString(int tag) {
        Object value = values.get(tag);
        return value == null ? null : value.toString();
    }

    public void setString(int tag, String value) {
        values.put(tag, value);
    }

    public void setInt(int tag, int value) {
        values.put(tag, value);
    }

    public void setBoolean(int tag, boolean value) {
        values.put(tag, value);
    }

    public void setObject(Integer tag, Object value) {
        values.put(tag, value);
    }

    public void removeTag(int tag) {
        values.remove(tag);
        lists.remove(tag);
    }

    public List<Integer> getNonlistTags() {
        return new ArrayList<Integer>(values.keySet());
    }

    public List<Integer> getListTags() {
        return new ArrayList<Integer>(lists.keySet());
    }

    public List<IFixMessage> getList(int tag) {
        return lists.get(tag);
    }

    public void setList(int tag, List<IFixMessage> messages) {
        lists.put(tag, messages);
    }

    @Override
    public String toString() {
        return "FixMessage" + values + (lists.isEmpty() ? "" : " lists" + lists);
    }
}

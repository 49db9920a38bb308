/* Stand-in for the host platform's IFixMessage (com.aldavio.message): a FIX message as tag -> value,
   plus repeating groups (a list tag -> messages). */
package com.aldavio.message;

import java.util.List;

public interface IFixMessage {

    boolean containsTag(int tag);

    boolean containsListTag(int tag);

    String getString(int tag);

    void setString(int tag, String value);

    void setInt(int tag, int value);

    void setBoolean(int tag, boolean value);

    void setObject(Integer tag, Object value);

    void removeTag(int tag);

    List<Integer> getNonlistTags();

    List<Integer> getListTags();

    List<IFixMessage> getList(int tag);

    void setList(int tag, List<IFixMessage> messages);
}

/* Stand-in for the host platform's IConfigUtil (com.indigo.utils.properties): the store of named
   objects keyed by (user, type, name). */
package com.indigo.utils.properties;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public interface IConfigUtil {

    List<String> getNamesByType(String user, String type) throws SQLException;

    Object loadObject(String user, String type, String name) throws SQLException;

    Map<String, Object> loadObjects(String user, String type) throws SQLException;

    void saveObject(String user, String type, String name, Object object) throws SQLException, IOException;

    void saveObjects(String user, String type, Map<String, Object> objects) throws SQLException, IOException;

    void deleteObject(String user, String type, String name) throws SQLException;
}

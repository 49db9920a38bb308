/* Stand-in for the host platform's ConfigUtilFactory (com.indigo.utils.properties): the host's object
   store, one serialized file per (user, type, name) under the folder of the setting STORE_DIR
   (default ROOT_DIR/store), so stored objects survive a restart. */
package com.indigo.utils.properties;

import com.indigo.utils.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConfigUtilFactory {

    private static final String SUFFIX = ".ser";

    private static IConfigUtil defaultInstance;

    public static synchronized IConfigUtil getDefaultInstance() {
        if (defaultInstance == null) {
            PropertyFile settings = PropertyFile.getInstance();
            defaultInstance = new FileConfigUtil(new File(settings.getProperty("STORE_DIR",
                    settings.getRootDir() + File.separator + "store")));
        }
        return defaultInstance;
    }

    /* For the stand-ins that keep their objects in the store: a failure is logged, not thrown. */
    public static Object load(String user, String type, String name) {
        try {
            return getDefaultInstance().loadObject(user, type, name);
        } catch (SQLException e) {
            Log.error(ConfigUtilFactory.class.getName(), "load", "Cannot read " + type + " " + name, e);
            return null;
        }
    }

    public static List<String> names(String user, String type) {
        try {
            return getDefaultInstance().getNamesByType(user, type);
        } catch (SQLException e) {
            Log.error(ConfigUtilFactory.class.getName(), "names", "Cannot list " + type, e);
            return new ArrayList<String>();
        }
    }

    /* Writes the object to the store, or removes the entry when it is null. */
    public static void store(String user, String type, String name, Object object) {
        try {
            if (object == null) {
                getDefaultInstance().deleteObject(user, type, name);
            } else {
                getDefaultInstance().saveObject(user, type, name, object);
            }
        } catch (SQLException | IOException e) {
            Log.error(ConfigUtilFactory.class.getName(), "store", "Cannot store " + type + " " + name, e);
        }
    }

    private static class FileConfigUtil implements IConfigUtil {

        private final File root;

        FileConfigUtil(File root) {
            this.root = root;
        }

        private static String encode(String s) {
            return URLEncoder.encode(String.valueOf(s), StandardCharsets.UTF_8);
        }

        private File typeDir(String user, String type) {
            return new File(new File(root, encode(user)), encode(type));
        }

        private File file(String user, String type, String name) {
            return new File(typeDir(user, type), encode(name) + SUFFIX);
        }

        public synchronized List<String> getNamesByType(String user, String type) throws SQLException {
            List<String> names = new ArrayList<String>();
            String[] files = typeDir(user, type).list();
            if (files != null) {
                for (String f : files) {
                    if (f.endsWith(SUFFIX)) {
                        names.add(URLDecoder.decode(f.substring(0, f.length() - SUFFIX.length()), StandardCharsets.UTF_8));
                    }
                }
            }
            Collections.sort(names);
            return names;
        }

        public synchronized Object loadObject(String user, String type, String name) throws SQLException {
            File f = file(user, type, name);
            if (!f.isFile()) {
                return null;
            }
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
                return in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                throw new SQLException("Cannot load " + f, e);
            }
        }

        public synchronized Map<String, Object> loadObjects(String user, String type) throws SQLException {
            Map<String, Object> objects = new LinkedHashMap<String, Object>();
            for (String name : getNamesByType(user, type)) {
                objects.put(name, loadObject(user, type, name));
            }
            return objects;
        }

        public synchronized void saveObject(String user, String type, String name, Object object) throws SQLException, IOException {
            File f = file(user, type, name);
            f.getParentFile().mkdirs();
            // Serialized in memory first, so an object that can't be serialized leaves no broken file.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(object);
            }
            try (FileOutputStream out = new FileOutputStream(f)) {
                bytes.writeTo(out);
            }
        }

        public synchronized void saveObjects(String user, String type, Map<String, Object> objects) throws SQLException, IOException {
            for (Map.Entry<String, Object> entry : objects.entrySet()) {
                saveObject(user, type, entry.getKey(), entry.getValue());
            }
        }

        public synchronized void deleteObject(String user, String type, String name) throws SQLException {
            file(user, type, name).delete();
        }
    }
}

/* Stand-in for the host platform's PropertyFile (com.indigo.utils.properties): the host's settings,
   read once from the properties file named by the system property host.settings (empty settings
   when it is unset or the file is missing). */
package com.indigo.utils.properties;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

public class PropertyFile {

    private static PropertyFile instance;

    private final Properties properties = new Properties();

    private PropertyFile() {
        String path = System.getProperty("host.settings");
        if (path != null && new File(path).isFile()) {
            try (InputStream in = new FileInputStream(path)) {
                properties.load(in);
            } catch (Exception e) {
                System.err.println("PropertyFile: cannot read " + path + ": " + e);
            }
        }
    }

    public static synchronized PropertyFile getInstance() {
        if (instance == null) {
            instance = new PropertyFile();
        }
        return instance;
    }

    public String getProperty(String key) {
        return properties.getProperty(key);
    }

    public String getProperty(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return getProperty(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = getProperty(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    public String getRootDir() {
        return getProperty("ROOT_DIR", System.getProperty("user.dir"));
    }

    public String getExtDir() {
        return getProperty("EXT_DIR", getRootDir() + File.separator + "ext");
    }

    public String getAlgorithmsDir() {
        return getProperty("ALGORITHMS_DIR", getRootDir() + File.separator + "algorithms");
    }

    /* Whether limit prices of zero or below may be sent (setting ALLOW_ZERO_NEGATIVE_PRICE). */
    public boolean allowZeroNegativePrice() {
        return getBoolean("ALLOW_ZERO_NEGATIVE_PRICE", false);
    }
}

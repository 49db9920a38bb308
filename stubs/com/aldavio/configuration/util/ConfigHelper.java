/* Stand-in for the host platform's ConfigHelper (com.aldavio.configuration.util): creates a config from
   its description with every described child at its default, and copies config values into an object
   by the described variable names. */
package com.aldavio.configuration.util;

import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigDescription;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.apache.commons.lang.ClassUtils;

public class ConfigHelper {

    /** A config with one child per described child; a table child gets an empty table (a Config without rows). */
    public static Config createConfig(ConfigDescription cd, String id) {
        Config config = new Config(cd.getKey());
        config.setId(id);
        for (ConfigDescription child : cd.getChildren()) {
            config.addChild(new Config(child.getKey(), getDefaultValue(child)));
        }
        return config;
    }

    public static Object getDefaultValue(ConfigDescription cd) {
        if (cd.isTable()) {
            return new Config(cd.getKey());
        }
        if (cd.getDefaultValue() == null && cd.getDefaultSelect() != null && cd.getDefaultSelect().length > 0) {
            return cd.getDefaultSelect()[0];
        }
        return cd.getDefaultValue();
    }

    /** Sets each non-null child value on the object's property named by the child's variable name. */
    public static Object populateObject(Config config, ConfigDescription cd, Object object) throws Exception {
        for (ConfigDescription childCd : cd.getChildren()) {
            Config child = config.getChild(childCd.getKey());
            if (childCd.getVariableName() != null && child != null && child.getValue() != null) {
                setProperty(object, childCd.getVariableName(), child.getValue());
            }
        }
        return object;
    }

    private static void setProperty(Object object, String name, Object value) throws Exception {
        for (Method m : object.getClass().getMethods()) {
            if (m.getName().equalsIgnoreCase("set" + name) && m.getParameterCount() == 1
                    && ClassUtils.primitiveToWrapper(m.getParameterTypes()[0]).isInstance(value)) {
                m.invoke(object, value);
                return;
            }
        }
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                f.set(object, value);
                return;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name + " in " + object.getClass().getName());
    }
}

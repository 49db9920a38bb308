/* Stand-in for the host platform's EditorProperty (com.aldavio.configuration): names a custom editor
   class, the properties to set on it (by setter name, case ignored) and its constructor arguments. */
package com.aldavio.configuration;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.ClassUtils;

public class EditorProperty implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String className;
    private final Map<String, Object> properties;
    private final Object[] constructorArgs;

    public EditorProperty(String className, Map<String, Object> properties) {
        this(className, properties, null);
    }

    public EditorProperty(String className, Map<String, Object> properties, Object[] constructorArgs) {
        this.className = className;
        this.properties = properties;
        this.constructorArgs = constructorArgs;
    }

    public String getClassName() {
        return className;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public Object[] getConstructorArgs() {
        return constructorArgs;
    }

    /** Creates the editor by class name and sets each property through its setter (in name order). */
    public Object createEditor() throws Exception {
        Class<?> cls = Class.forName(className);
        Object[] args = constructorArgs == null ? new Object[0] : constructorArgs;
        Object editor = null;
        for (Constructor<?> c : cls.getConstructors()) {
            if (c.getParameterCount() == args.length && accepts(c.getParameterTypes(), args)) {
                editor = c.newInstance(args);
                break;
            }
        }
        if (editor == null) {
            throw new NoSuchMethodException("No matching constructor in " + className);
        }
        if (properties != null) {
            for (Map.Entry<String, Object> e : new TreeMap<String, Object>(properties).entrySet()) {
                for (Method m : cls.getMethods()) {
                    if (m.getName().equalsIgnoreCase("set" + e.getKey()) && m.getParameterCount() == 1
                            && accepts(m.getParameterTypes(), new Object[] {e.getValue()})) {
                        m.invoke(editor, e.getValue());
                        break;
                    }
                }
            }
        }
        return editor;
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        for (int i = 0; i < types.length; i++) {
            Class<?> t = ClassUtils.primitiveToWrapper(types[i]);
            if (args[i] == null ? types[i].isPrimitive() : !t.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }
}

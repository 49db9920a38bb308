/* Stand-in for the host platform's IsAssignableFromUtils (com.aldavio.utils): finds the concrete classes
   on the class path that can be assigned to a given type. */
package com.aldavio.utils;

import java.io.File;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class IsAssignableFromUtils {

    private static final IsAssignableFromUtils INSTANCE = new IsAssignableFromUtils();

    public static IsAssignableFromUtils getInstance() {
        return INSTANCE;
    }

    /* Qualified names of the non-abstract classes other than the type itself that extend or implement
       it, searched on the class path and in the folder or jar the type was loaded from. */
    public Collection<String> getQualifiedNamesForSubclasses(String typeName) {
        Collection<String> names = new TreeSet<String>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Class<?> type;
        Set<File> places = new LinkedHashSet<File>();
        try {
            type = Class.forName(typeName, false, loader);
            places.add(new File(type.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (Exception e) {
            return names;
        }
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            places.add(new File(entry));
        }
        List<String> candidates = new ArrayList<String>();
        for (File file : places) {
            if (file.isDirectory()) {
                collect(file, "", candidates);
            } else if (file.getName().endsWith(".jar")) {
                try (JarFile jar = new JarFile(file)) {
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements();) {
                        String name = e.nextElement().getName();
                        if (name.endsWith(".class")) {
                            candidates.add(name.substring(0, name.length() - 6).replace('/', '.'));
                        }
                    }
                } catch (Exception e) {
                    // an unreadable jar holds no candidates
                }
            }
        }
        for (String name : candidates) {
            try {
                Class<?> c = Class.forName(name, false, loader);
                if (c != type && type.isAssignableFrom(c) && !c.isInterface() && !Modifier.isAbstract(c.getModifiers())) {
                    names.add(name);
                }
            } catch (Throwable t) {
                // classes that can't be loaded are not candidates
            }
        }
        return names;
    }

    private static void collect(File dir, String prefix, List<String> names) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                collect(f, prefix + f.getName() + ".", names);
            } else if (f.getName().endsWith(".class")) {
                names.add(prefix + f.getName().substring(0, f.getName().length() - 6));
            }
        }
    }
}

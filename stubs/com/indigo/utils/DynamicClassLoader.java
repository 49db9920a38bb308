/* Stand-in for the host platform's DynamicClassLoader (com.indigo.utils): loads a class from a folder
   of compiled classes and creates an instance of it. */
package com.indigo.utils;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

public class DynamicClassLoader {

    public static Object loadClassInstance(String className, String directory) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] { new File(directory).toURI().toURL() },
                DynamicClassLoader.class.getClassLoader());
        return loader.loadClass(className).getDeclaredConstructor().newInstance();
    }
}

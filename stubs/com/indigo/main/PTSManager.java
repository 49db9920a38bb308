/* Stand-in for the host platform's PTSManager (com.indigo.main): loads algorithm sources at run
   time. loadAlgorithm compiles a .java file with javax.tools against the running class path, loads
   the class and registers it under its simple name with the (type, subType) of the menu it belongs
   to (1, 0: destination algorithms; 2, 2: basket-detail menu algorithms), so the host can list and run it. */
package com.indigo.main;

import java.io.File;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.tools.JavaCompiler;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

public class PTSManager {
    public static final int DESTINATION_ALGORITHM = 1;

    private static final Pattern PACKAGE = Pattern.compile("^\\s*package\\s+([\\w.]+)\\s*;", Pattern.MULTILINE);

    private static final Map<String, LoadedAlgorithm> algorithms = new LinkedHashMap<String, LoadedAlgorithm>();

    private static class LoadedAlgorithm {
        final Class<?> algorithmClass;
        final int type;
        final int subType;

        LoadedAlgorithm(Class<?> algorithmClass, int type, int subType) {
            this.algorithmClass = algorithmClass;
            this.type = type;
            this.subType = subType;
        }
    }

    public static Class<?> loadAlgorithm(String path, int type, int subType) throws Exception {
        File source = new File(path);
        String name = source.getName().replaceFirst("\\.java$", "");
        Matcher matcher = PACKAGE.matcher(new String(Files.readAllBytes(source.toPath()), StandardCharsets.UTF_8));
        String className = matcher.find() ? matcher.group(1) + "." + name : name;

        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        if (compiler == null) {
            throw new Exception("No Java compiler in this runtime (a JDK is needed) to load " + path);
        }
        File classes = Files.createTempDirectory("algorithm-" + name).toFile();
        StringWriter messages = new StringWriter();
        List<String> options = Arrays.asList("-classpath", classPath(), "-d", classes.getPath(),
                "-encoding", "UTF-8", "-nowarn", "-proc:none");
        try (StandardJavaFileManager files = compiler.getStandardFileManager(null, null, StandardCharsets.UTF_8)) {
            if (!compiler.getTask(messages, files, null, options, null, files.getJavaFileObjects(source)).call()) {
                throw new Exception("Compiling " + path + " failed:\n" + messages);
            }
        }
        // A new loader each time, so a regenerated algorithm replaces the old class.
        URLClassLoader loader = new URLClassLoader(new URL[] { classes.toURI().toURL() }, PTSManager.class.getClassLoader());
        Class<?> algorithmClass = loader.loadClass(className);
        synchronized (algorithms) {
            algorithms.put(name, new LoadedAlgorithm(algorithmClass, type, subType));
        }
        return algorithmClass;
    }

    /** The running class path: the JVM's, and the folders and jars of the loader that loaded the plug-in (e.g. under mvn exec:java). */
    private static String classPath() throws Exception {
        StringBuilder path = new StringBuilder(System.getProperty("java.class.path"));
        for (ClassLoader l = PTSManager.class.getClassLoader(); l != null; l = l.getParent()) {
            if (l instanceof URLClassLoader) {
                for (URL url : ((URLClassLoader) l).getURLs()) {
                    path.append(File.pathSeparator).append(new File(url.toURI()).getPath());
                }
            }
        }
        return path.toString();
    }

    public static Class<?> getLoadedAlgorithm(String name, int type, int subType) {
        synchronized (algorithms) {
            LoadedAlgorithm loaded = algorithms.get(name);
            return loaded != null && loaded.type == type && loaded.subType == subType ? loaded.algorithmClass : null;
        }
    }

    public static String[] getAvailableDestinationAlgorithms() {
        return getAvailableAlgorithms(DESTINATION_ALGORITHM, 0);
    }

    /* The names of the algorithms loaded for the menu of (type, subType). */
    public static String[] getAvailableAlgorithms(int type, int subType) {
        List<String> names = new ArrayList<String>();
        synchronized (algorithms) {
            for (Map.Entry<String, LoadedAlgorithm> entry : algorithms.entrySet()) {
                if (entry.getValue().type == type && entry.getValue().subType == subType) {
                    names.add(entry.getKey());
                }
            }
        }
        return names.toArray(new String[names.size()]);
    }
}

/* Stand-in for the host platform's PluginAccessManager (com.aldavio.utils.role): only its access levels
   are used by the plug-in. */
package com.aldavio.utils.role;

public class PluginAccessManager {

    public enum Permission {
        NONE,
        READ,
        WRITE
    }
}

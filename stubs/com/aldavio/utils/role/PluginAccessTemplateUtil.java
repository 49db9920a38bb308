/* Stand-in for the host platform's PluginAccessTemplateUtil (com.aldavio.utils.role): default access
   templates; an admin plug-in is written by admins and closed to other users. */
package com.aldavio.utils.role;

import java.util.EnumMap;
import java.util.Map;

public class PluginAccessTemplateUtil {

    public static Map<Role, PluginAccessManager.Permission> getAdimPluginTemplate() {
        Map<Role, PluginAccessManager.Permission> template = new EnumMap<Role, PluginAccessManager.Permission>(Role.class);
        template.put(Role.ADMIN, PluginAccessManager.Permission.WRITE);
        template.put(Role.USER, PluginAccessManager.Permission.NONE);
        return template;
    }
}

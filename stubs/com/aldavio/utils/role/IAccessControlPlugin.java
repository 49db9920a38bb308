/* Stand-in for the host platform's IAccessControlPlugin (com.aldavio.utils.role): a plug-in that states
   the access each role has to it by default. */
package com.aldavio.utils.role;

import java.util.Map;

public interface IAccessControlPlugin {

    Map<Role, PluginAccessManager.Permission> getDefaultAccessLevels();
}

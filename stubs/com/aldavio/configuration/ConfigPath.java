/* Stand-in for the host platform's ConfigPath (com.aldavio.configuration): a description path and an
   instance id (for overrides the id is /Users/<u>!<inst> or /Groups/<g>!<inst>). */
package com.aldavio.configuration;

public class ConfigPath {
    private final String configDescriptionPath;
    private final String instanceName;

    public ConfigPath(String configDescriptionPath, String instanceName) {
        this.configDescriptionPath = configDescriptionPath;
        this.instanceName = instanceName;
    }

    public String getConfigDescriptionPath() {
        return configDescriptionPath;
    }

    public String getInstanceName() {
        return instanceName;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ConfigPath)) {
            return false;
        }
        ConfigPath p = (ConfigPath) o;
        return String.valueOf(configDescriptionPath).equals(String.valueOf(p.configDescriptionPath))
                && String.valueOf(instanceName).equals(String.valueOf(p.instanceName));
    }

    @Override
    public int hashCode() {
        return String.valueOf(configDescriptionPath).hashCode() * 31 + String.valueOf(instanceName).hashCode();
    }

    @Override
    public String toString() {
        return configDescriptionPath + "!" + instanceName;
    }
}

/* Stand-in for the host platform's IConfigManager (com.aldavio.configuration): the store of config
   descriptions and config instances, with change events per description path. */
package com.aldavio.configuration;

import com.aldavio.configuration.event.ConfigListener;

import java.util.List;
import java.util.Set;

public interface IConfigManager {
    /** Registers every description of the descriptor under its key. */
    void addConfigDescriptor(ConfigDescriptor descriptor);

    List<ConfigDescription> getConfigDescriptions();

    ConfigDescription getConfigDescription(String key);

    void addConfigListener(String configDescriptionPath, ConfigListener listener);

    /** A new, unsaved config with every described child at its default value. */
    Config createConfig(String configDescriptionPath, String instanceId);

    /** All stored configs (global instances and user/group overrides) of the path, as copies. */
    Set<Config> loadConfigs(String configDescriptionPath);

    Config loadConfig(ConfigPath path);

    /** The single-instance config of the path as the user sees it (global < group < user). */
    Config loadEffectiveConfig(String userId, String configDescriptionPath);

    /** The instance as the user sees it: the global one, overridden by the user's groups, then by the user. */
    Config loadEffectiveConfig(String userId, String configDescriptionPath, String instanceName);

    /** Checks the required values and runs the validators; when none fails the config is stored and listeners get a SaveConfigEvent.
     *  Returns the validators' messages, empty when saved. */
    List<String> saveConfig(Config config);

    void deleteConfig(ConfigPath path);

    void renameConfig(ConfigPath oldPath, ConfigPath newPath);
}

/* Stand-in for the host platform's ConfigDescriptionFactory (com.aldavio.configuration): builds the
   common kinds of config descriptions (plain, boolean, combo box, custom editor, table). */
package com.aldavio.configuration;

import java.util.Arrays;
import java.util.List;

public class ConfigDescriptionFactory {

    public static ConfigDescription createConfigDescription(String key, Class<?> type, String category, Object defaultValue,
            String description, boolean required, IPropertyValidator validator) {
        ConfigDescription cd = new ConfigDescription();
        cd.setKey(key);
        cd.setType(type);
        cd.setCategory(category);
        cd.setDefaultValue(defaultValue);
        cd.setDescription(description);
        cd.setRequired(required);
        cd.setPropertyValidator(validator);
        return cd;
    }

    public static ConfigDescription createBooleanConfigDescription(String key, String category, boolean defaultValue,
            String description, boolean required) {
        return createConfigDescription(key, Boolean.class, category, defaultValue, description, required, null);
    }

    public static ConfigDescription createComboBoxConfigDescription(String key, Class<?> type, ValueProvider valueProvider,
            String category, String description, boolean required, boolean editableValues) {
        ConfigDescription cd = createConfigDescription(key, type, category, null, description, required, null);
        cd.setValueProvider(valueProvider);
        cd.setEditableValues(editableValues);
        return cd;
    }

    public static ConfigDescription createCustomEditorConfigDescription(String key, EditorProperty editorProperty, Class<?> type,
            String category, String description, Object defaultValue, boolean required) {
        ConfigDescription cd = createConfigDescription(key, type, category, defaultValue, description, required, null);
        cd.setEditorProperty(editorProperty);
        return cd;
    }

    /** The columns become the children; those named in keyColumns get the custom property isKeyColumn. */
    public static ConfigDescription createTableConfigDescription(String key, List<ConfigDescription> columns, String[] keyColumns) {
        ConfigDescription cd = new ConfigDescription();
        cd.setKey(key);
        cd.setType(Config.class);
        cd.addCustomProperty(ConfigDescription.CUSTOM_PROPERTY.IS_TABLE_CONFIG_DESCRIPTION.getKey(), true);
        List<String> keys = keyColumns == null ? Arrays.<String>asList() : Arrays.asList(keyColumns);
        for (ConfigDescription column : columns) {
            if (keys.contains(column.getKey())) {
                column.addCustomProperty("isKeyColumn", true);
            }
            cd.addChild(column);
        }
        return cd;
    }
}

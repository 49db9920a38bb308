/* Stand-in for the host platform's ConfigDescription (com.aldavio.configuration): a plain holder
   describing a config (key, type, default, validator, editor, children). A table description has
   IS_TABLE_CONFIG_DESCRIPTION set and its children are the columns. */
package com.aldavio.configuration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigDescription implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum CUSTOM_PROPERTY {
        DISPLAY_CUSTOM_EDITOR_AS_POP_UP("displayCustomEditorAsPopUp"),
        DISPLAY_CUSTOM_EDITOR_POP_UP_AS_DIALOG("displayCustomEditorPopUpAsDialog"),
        IS_TABLE_CONFIG_DESCRIPTION("isTableConfigDescription");

        private final String key;

        CUSTOM_PROPERTY(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    private String key;
    private Class<?> type;
    private String category;
    private String description;
    private Object defaultValue;
    private String[] defaultSelect;
    private String[] possibleValues;
    private boolean required;
    private boolean global;
    private boolean multipleInstances;
    private boolean multiInstanceGlobal;
    private boolean inlineComponent;
    private boolean editableValues;
    private String variableName;
    private IPropertyValidator propertyValidator;
    private ValueProvider valueProvider;
    private EditorProperty editorProperty;
    private Map<String, Object> customPropertyMap;
    private Map<String, List<ConfigDescription>> dependencies;
    private final List<ConfigDescription> children = new ArrayList<ConfigDescription>();

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Class<?> getType() {
        return type;
    }

    public void setType(Class<?> type) {
        this.type = type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String[] getDefaultSelect() {
        return defaultSelect;
    }

    public void setDefaultSelect(String[] defaultSelect) {
        this.defaultSelect = defaultSelect;
    }

    public String[] getPossibleValues() {
        return possibleValues;
    }

    public void setPossibleValues(String[] possibleValues) {
        this.possibleValues = possibleValues;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean isGlobal() {
        return global;
    }

    public void setGlobal(boolean global) {
        this.global = global;
    }

    public boolean isMultipleInstances() {
        return multipleInstances;
    }

    public void setMultipleInstances(boolean multipleInstances) {
        this.multipleInstances = multipleInstances;
    }

    public boolean isMultiInstanceGlobal() {
        return multiInstanceGlobal;
    }

    public void setMultiInstanceGlobal(boolean multiInstanceGlobal) {
        this.multiInstanceGlobal = multiInstanceGlobal;
    }

    public boolean isInlineComponent() {
        return inlineComponent;
    }

    public void setIsInlineComponent(boolean inlineComponent) {
        this.inlineComponent = inlineComponent;
    }

    public boolean isEditableValues() {
        return editableValues;
    }

    public void setEditableValues(boolean editableValues) {
        this.editableValues = editableValues;
    }

    public String getVariableName() {
        return variableName;
    }

    public void setVariableName(String variableName) {
        this.variableName = variableName;
    }

    public IPropertyValidator getPropertyValidator() {
        return propertyValidator;
    }

    public void setPropertyValidator(IPropertyValidator propertyValidator) {
        this.propertyValidator = propertyValidator;
    }

    public ValueProvider getValueProvider() {
        return valueProvider;
    }

    public void setValueProvider(ValueProvider valueProvider) {
        this.valueProvider = valueProvider;
    }

    public EditorProperty getEditorProperty() {
        return editorProperty;
    }

    public void setEditorProperty(EditorProperty editorProperty) {
        this.editorProperty = editorProperty;
    }

    public Map<String, Object> getCustomPropertyMap() {
        return customPropertyMap;
    }

    public void setCustomPropertyMap(Map<String, Object> customPropertyMap) {
        this.customPropertyMap = customPropertyMap;
    }

    public void addCustomProperty(String name, Object value) {
        if (customPropertyMap == null) {
            customPropertyMap = new HashMap<String, Object>();
        }
        customPropertyMap.put(name, value);
    }

    public Object getCustomProperty(String name) {
        return customPropertyMap == null ? null : customPropertyMap.get(name);
    }

    public Map<String, List<ConfigDescription>> getDependencies() {
        return dependencies;
    }

    public void setDependencies(Map<String, List<ConfigDescription>> dependencies) {
        this.dependencies = dependencies;
    }

    public List<ConfigDescription> getChildren() {
        return children;
    }

    public void addChild(ConfigDescription child) {
        children.add(child);
    }

    public ConfigDescription getChild(String childKey) {
        for (ConfigDescription child : children) {
            if (child.key != null && child.key.equals(childKey)) {
                return child;
            }
        }
        return null;
    }

    /** True for a table description: its children are the columns and its config value holds the rows. */
    public boolean isTable() {
        return Boolean.TRUE.equals(getCustomProperty(CUSTOM_PROPERTY.IS_TABLE_CONFIG_DESCRIPTION.getKey()));
    }

    @Override
    public String toString() {
        return key;
    }
}

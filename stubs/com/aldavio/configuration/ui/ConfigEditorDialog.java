/* Stand-in for the host platform's configuration editor (com.aldavio.configuration.ui): a plain dialog over
   the config manager. The registered descriptions form a tree; for the chosen one a scope (global, the
   user's group, the user; a global description has only the first) and, for a multi-instance description,
   an instance (new, rename, delete). Each described value gets a field at its default: a check box, a text
   field, a combo of its choices, a table per table description, or the custom editor its EditorProperty
   names. Outside the global scope a value is saved only where "Override" is ticked. Save runs the
   validators and shows their text; nothing is stored when one refuses. */
package com.aldavio.configuration.ui;

import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigDescription;
import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.configuration.ConfigPath;
import com.aldavio.configuration.IConfigManager;
import com.aldavio.configuration.ValueProvider;
import com.aldavio.configuration.global.GlobalPropertiesManager;
import com.aldavio.configuration.global.UserGroupAccessor;
import com.aldavio.configuration.ui.editor.IConfigEditor;
import com.aldavio.configuration.ui.table.ConfigTableEditorPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class ConfigEditorDialog extends JDialog {
    private static final long serialVersionUID = 1L;
    public static final String GLOBAL = "Global";

    private final IConfigManager manager = ConfigManagerFactory.getInstance().getConfigManager();
    private final String user = UserGroupAccessor.getInstance().getUserId();
    private final List<String> groups = UserGroupAccessor.getInstance().getGroups(user);
    private final JTree tree;
    private final Map<DefaultMutableTreeNode, ConfigDescription> descriptions = new LinkedHashMap<DefaultMutableTreeNode, ConfigDescription>();
    private final JLabel instanceLabel = new JLabel("Instance");
    private final JComboBox<String> scope = new JComboBox<String>();
    private final JComboBox<String> instance = new JComboBox<String>();
    private final JPanel instanceButtons = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
    private final JPanel form = new JPanel(new GridBagLayout());
    private final List<Field> fields = new ArrayList<Field>();
    private ConfigDescription description;
    private boolean loading;

    /** One described value: its component, how it is read and shown, and its "Override" box outside the global scope. */
    private static class Field {
        ConfigDescription cd;
        JComponent component;
        Supplier<Object> getter;
        Consumer<Object> setter;
        JCheckBox override;
    }

    public ConfigEditorDialog(Window owner) {
        super(owner, "Configuration", ModalityType.MODELESS);
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Configuration");
        for (ConfigDescription cd : manager.getConfigDescriptions()) {
            DefaultMutableTreeNode parent = root;
            for (String part : cd.getKey().substring(1).split("/")) {
                parent = child(parent, part);
            }
            descriptions.put(parent, cd);
        }
        tree = new JTree(root);
        for (int row = 0; row < tree.getRowCount(); row++) {
            tree.expandRow(row);
        }
        tree.addTreeSelectionListener(e -> {
            ConfigDescription cd = descriptions.get(e.getPath().getLastPathComponent());
            if (cd != null) {
                showDescription(cd);
            }
        });
        scope.addActionListener(e -> refreshInstances(null));
        instance.addActionListener(e -> loadValues());
        instanceButtons.add(button("New...", this::newInstance));
        instanceButtons.add(button("Rename...", this::renameInstance));

        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(new JLabel("Scope"));
        top.add(scope);
        top.add(instanceLabel);
        top.add(instance);
        top.add(instanceButtons);
        JPanel bottom = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        bottom.add(button("Save", this::save));
        bottom.add(button("Delete", this::delete));
        bottom.add(button("Close", this::dispose));
        JPanel right = new JPanel(new BorderLayout());
        right.add(top, BorderLayout.NORTH);
        right.add(new JScrollPane(form), BorderLayout.CENTER);
        right.add(bottom, BorderLayout.SOUTH);
        add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), right));
        setSize(1000, 650);
        setLocationRelativeTo(owner);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    private static DefaultMutableTreeNode child(DefaultMutableTreeNode parent, String name) {
        for (Enumeration<?> e = parent.children(); e.hasMoreElements();) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            if (name.equals(node.toString())) {
                return node;
            }
        }
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(name);
        parent.add(node);
        return node;
    }

    private static JButton button(String text, Runnable action) {
        JButton button = new JButton(text);
        button.addActionListener(e -> action.run());
        return button;
    }

    /** Selects the description of the given path in the tree. */
    public void select(String configDescriptionPath) {
        for (Map.Entry<DefaultMutableTreeNode, ConfigDescription> e : descriptions.entrySet()) {
            if (e.getValue().getKey().equals(configDescriptionPath)) {
                tree.setSelectionPath(new TreePath(e.getKey().getPath()));
            }
        }
    }

    private void showDescription(ConfigDescription cd) {
        description = cd;
        loading = true;
        scope.removeAllItems();
        scope.addItem(GLOBAL);
        if (!cd.isGlobal()) {
            for (String group : groups) {
                scope.addItem("Group " + group);
            }
            scope.addItem("User " + user);
        }
        instance.setVisible(cd.isMultipleInstances());
        instanceLabel.setVisible(cd.isMultipleInstances());
        instanceButtons.setVisible(cd.isMultipleInstances());
        buildForm();
        loading = false;
        refreshInstances(null);
    }

    /** Fills the instance combo with the instances stored globally or in the current scope, then selects one. */
    private void refreshInstances(String selected) {
        if (loading || description == null) {
            return;
        }
        loading = true;
        instance.removeAllItems();
        Set<String> names = new LinkedHashSet<String>();
        for (Config config : manager.loadConfigs(description.getKey())) {
            String owner = GlobalPropertiesManager.getUserOrGroupName(config);
            if (owner == null || config.getId().equals(idOf(GlobalPropertiesManager.getInstanceName(config.getId())))) {
                names.add(GlobalPropertiesManager.getInstanceName(config.getId()));
            }
        }
        if (selected != null) {
            names.add(selected);
        }
        for (String name : names) {
            instance.addItem(name);
        }
        if (selected != null) {
            instance.setSelectedItem(selected);
        }
        loading = false;
        loadValues();
    }

    private String instanceName() {
        return description.isMultipleInstances() ? (String) instance.getSelectedItem() : "";
    }

    /** The config id of an instance in the current scope. */
    private String idOf(String instanceName) {
        String chosen = (String) scope.getSelectedItem();
        if (chosen == null || GLOBAL.equals(chosen)) {
            return instanceName;
        }
        String name = chosen.substring(chosen.indexOf(' ') + 1);
        return chosen.startsWith("User ") ? GlobalPropertiesManager.getUserConfigId(name, instanceName)
                : GlobalPropertiesManager.getGroupConfigId(name, instanceName);
    }

    private boolean isGlobalScope() {
        return GLOBAL.equals(scope.getSelectedItem());
    }

    private void buildForm() {
        form.removeAll();
        fields.clear();
        Map<String, JPanel> categories = new LinkedHashMap<String, JPanel>();
        for (ConfigDescription cd : description.getChildren()) {
            String category = cd.getCategory() == null ? "General" : cd.getCategory();
            JPanel panel = categories.get(category);
            if (panel == null) {
                panel = new JPanel(new GridBagLayout());
                panel.setBorder(BorderFactory.createTitledBorder(category));
                categories.put(category, panel);
            }
            Field field;
            try {
                field = createField(cd);
            } catch (Exception e) {
                field = new Field();
                field.cd = cd;
                field.component = new JLabel("Cannot create the editor: " + e);
                field.getter = () -> null;
                field.setter = v -> { };
            }
            field.override = new JCheckBox("Override");
            final Field f = field;
            field.override.addActionListener(e -> f.component.setEnabled(f.override.isSelected()));
            JLabel label = new JLabel(cd.getKey() + (cd.isRequired() ? " *" : ""));
            label.setToolTipText(cd.getDescription());
            field.component.setToolTipText(cd.getDescription());
            field.component.setName(cd.getKey());
            field.override.setName("Override " + cd.getKey());
            int row = panel.getComponentCount() / 3;
            panel.add(field.override, cell(0, row, 0));
            panel.add(label, cell(1, row, 0));
            panel.add(field.component, cell(2, row, 1));
            fields.add(field);
        }
        int row = 0;
        for (JPanel panel : categories.values()) {
            form.add(panel, cell(0, row++, 1));
        }
        GridBagConstraints filler = cell(0, row, 1);
        filler.weighty = 1;
        form.add(new JPanel(), filler);
        form.revalidate();
        form.repaint();
    }

    private static GridBagConstraints cell(int x, int y, double weightx) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = x;
        c.gridy = y;
        c.weightx = weightx;
        c.anchor = GridBagConstraints.WEST;
        c.fill = weightx > 0 ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE;
        c.insets = new Insets(2, 4, 2, 4);
        return c;
    }

    private Field createField(ConfigDescription cd) throws Exception {
        Field field = new Field();
        field.cd = cd;
        if (cd.getEditorProperty() != null || cd.isTable()) {
            IConfigEditor editor = cd.getEditorProperty() != null ? (IConfigEditor) cd.getEditorProperty().createEditor()
                    : new ConfigTableEditorPanel(cd);
            field.component = editor.getEditorComponent();
            field.getter = () -> {
                try {
                    return editor.get();
                } catch (Exception e) {
                    throw new IllegalArgumentException(cd.getKey() + ": " + e.getMessage(), e);
                }
            };
            field.setter = editor::set;
        } else if (cd.getType() == Boolean.class) {
            JCheckBox box = new JCheckBox();
            field.component = box;
            field.getter = box::isSelected;
            field.setter = v -> box.setSelected(Boolean.TRUE.equals(v) || "true".equalsIgnoreCase(String.valueOf(v)));
        } else if (cd.getValueProvider() != null || cd.getPossibleValues() != null || cd.getDefaultSelect() != null) {
            JComboBox<Object> combo = new JComboBox<Object>();
            combo.setEditable(cd.isEditableValues());
            ValueProvider provider = cd.getValueProvider();
            List<Object> values = new ArrayList<Object>();
            if (!cd.isRequired()) {
                values.add(null);
            }
            values.addAll(provider != null ? provider.getValue()
                    : Arrays.asList(cd.getPossibleValues() != null ? cd.getPossibleValues() : cd.getDefaultSelect()));
            for (Object value : values) {
                combo.addItem(value);
            }
            field.component = combo;
            field.getter = () -> blankToNull(combo.isEditable() ? combo.getEditor().getItem() : combo.getSelectedItem());
            field.setter = combo::setSelectedItem;
        } else {
            JTextField text = new JTextField(30);
            field.component = text;
            field.setter = v -> text.setText(v == null ? "" : v instanceof List ? String.join(",", toStrings((List<?>) v)) : v.toString());
            field.getter = () -> {
                String value = text.getText().trim();
                if (value.isEmpty()) {
                    return null;
                }
                if (cd.getType() == Integer.class) {
                    try {
                        return Integer.valueOf(value);
                    } catch (NumberFormatException e) {
                        throw new IllegalArgumentException(cd.getKey() + " must be a whole number");
                    }
                }
                return cd.getType() == List.class ? new ArrayList<String>(Arrays.asList(value.split("\\s*,\\s*"))) : value;
            };
        }
        return field;
    }

    private static Object blankToNull(Object value) {
        return value == null || value.toString().trim().isEmpty() ? null : value;
    }

    private static List<String> toStrings(List<?> list) {
        List<String> strings = new ArrayList<String>();
        for (Object o : list) {
            strings.add(String.valueOf(o));
        }
        return strings;
    }

    /** Shows the stored config of the current scope and instance; defaults, or the global values, where none is stored. */
    private void loadValues() {
        if (loading || description == null) {
            return;
        }
        String name = instanceName();
        Config stored = name == null ? null : manager.loadConfig(new ConfigPath(description.getKey(), idOf(name)));
        Config global = name == null ? null : manager.loadConfig(new ConfigPath(description.getKey(), name));
        if (global == null) {
            global = manager.createConfig(description.getKey(), name);
        }
        boolean globalScope = isGlobalScope();
        for (Field field : fields) {
            Config own = stored == null ? null : stored.getChild(field.cd.getKey());
            boolean overridden = own != null && own.getValue() != null;
            Config shown = globalScope ? (stored == null ? global : stored).getChild(field.cd.getKey())
                    : overridden ? own : global.getChild(field.cd.getKey());
            Object value = shown == null ? null : shown.getValue();
            field.setter.accept(value instanceof Config ? ((Config) value).copy() : value);
            field.override.setVisible(!globalScope);
            field.override.setSelected(globalScope || overridden);
            field.component.setEnabled(globalScope || overridden);
        }
    }

    private void newInstance() {
        String name = JOptionPane.showInputDialog(this, "Name of the new instance", "New", JOptionPane.QUESTION_MESSAGE);
        if (name != null && !name.trim().isEmpty()) {
            refreshInstances(name.trim());
        }
    }

    private void renameInstance() {
        String old = instanceName();
        if (old == null) {
            return;
        }
        String name = JOptionPane.showInputDialog(this, "New name of " + old, "Rename", JOptionPane.QUESTION_MESSAGE);
        if (name != null && !name.trim().isEmpty()) {
            manager.renameConfig(new ConfigPath(description.getKey(), idOf(old)), new ConfigPath(description.getKey(), idOf(name.trim())));
            refreshInstances(name.trim());
        }
    }

    /** Builds the config from the fields and saves it; a validator's refusal is shown and nothing is stored. */
    private void save() {
        String name = instanceName();
        if (description == null || name == null || name.isEmpty() && description.isMultipleInstances()) {
            JOptionPane.showMessageDialog(this, "Choose or create an instance first", "Save", JOptionPane.WARNING_MESSAGE);
            return;
        }
        Config config = new Config(description.getKey());
        config.setId(idOf(name));
        List<String> errors = new ArrayList<String>();
        for (Field field : fields) {
            if (field.override.isSelected()) {
                try {
                    config.addChild(new Config(field.cd.getKey(), field.getter.get()));
                } catch (IllegalArgumentException e) {
                    errors.add(e.getMessage());
                }
            }
        }
        if (errors.isEmpty()) {
            errors = manager.saveConfig(config);
        }
        if (errors.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Saved " + description.getKey() + (name.isEmpty() ? "" : " " + name), "Save",
                    JOptionPane.INFORMATION_MESSAGE);
            refreshInstances(description.isMultipleInstances() ? name : null);
        } else {
            JOptionPane.showMessageDialog(this, String.join("\n", errors), "Not saved", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void delete() {
        String name = instanceName();
        if (description == null || name == null) {
            return;
        }
        String id = idOf(name);
        if (JOptionPane.showConfirmDialog(this, "Delete " + description.getKey() + (id.isEmpty() ? "" : " " + id) + "?", "Delete",
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            manager.deleteConfig(new ConfigPath(description.getKey(), id));
            refreshInstances(null);
        }
    }
}

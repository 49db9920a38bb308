/* Stand-in for the host platform's DialogStatePanel (com.indigo.utils.gui.dialog): the profile bar
   of a dialog. Its combo box (named "DialogStatePanel.combo") lists the saved states of its
   namespace as "<html>name</html>", the default as "<html><b>name</b></html>", and then
   "<html>[Customize...]</html>" (the plug-in strips the html of every item). Choosing a state
   restores it onto the dialog's components; choosing Customize opens a small dialog to save the
   current state, delete one or make one the default. */
package com.indigo.utils.gui.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class DialogStatePanel extends JPanel {
    public static final String CUSTOMIZE = "<html>[Customize...]</html>";

    private final Container root;
    private final String namespace;
    private final Set<Object> components;
    private final String userId;
    private final JComboBox<String> combo = new JComboBox<String>();
    private boolean reloading;

    public DialogStatePanel(Container root, String namespace, int addProfilePermissions, Component[] components) {
        this(root, namespace, addProfilePermissions, components, DialogConfigManager.currentUser());
    }

    /** addProfilePermissions is the host's permission mask; every user may add profiles here. */
    public DialogStatePanel(Container root, String namespace, int addProfilePermissions, Component[] components, String userId) {
        super(new FlowLayout(FlowLayout.LEFT));
        this.root = root;
        this.namespace = namespace;
        this.components = new LinkedHashSet<Object>(Arrays.asList(components));
        this.userId = userId;
        combo.setName("DialogStatePanel.combo");
        add(new JLabel("Profile:"));
        add(combo);
        reload(null);
        combo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (!reloading) {
                    selectionChanged();
                }
            }
        });
    }

    private DialogConfigManager manager() {
        return DialogConfigManager.getInstance(userId);
    }

    private static String item(String name, boolean isDefault) {
        return isDefault ? "<html><b>" + name + "</b></html>" : "<html>" + name + "</html>";
    }

    private static String nameOf(String item) {
        return item.replace("<html>", "").replace("</html>", "").replace("<b>", "").replace("</b>", "");
    }

    /** Refills the combo box and selects the named state (none when null) without restoring it. */
    private void reload(String selectedName) {
        reloading = true;
        try {
            String defaultName = manager().getDefaultStateName(namespace);
            combo.removeAllItems();
            String selected = null;
            for (String name : manager().getAvailableConfigs(namespace)) {
                String item = item(name, name.equals(defaultName));
                combo.addItem(item);
                if (name.equals(selectedName)) {
                    selected = item;
                }
            }
            combo.addItem(CUSTOMIZE);
            if (selected != null) {
                combo.setSelectedItem(selected);
            }
            else {
                combo.setSelectedIndex(-1);
            }
        }
        finally {
            reloading = false;
        }
    }

    private void selectionChanged() {
        Object item = combo.getSelectedItem();
        if (item == null) {
            return;
        }
        if (CUSTOMIZE.equals(item)) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    customize();
                }
            });
            return;
        }
        DialogState.restore(root, components, new HashSet<Object>(), namespace, nameOf(item.toString()), userId);
    }

    /** Restores the namespace's default state, when there is one, by selecting it. */
    public void restoreDefault() {
        String defaultName = manager().getDefaultStateName(namespace);
        if (defaultName != null && manager().getConfig(namespace, defaultName) != null) {
            reload(null);
            combo.setSelectedItem(item(defaultName, true));
        }
    }

    public void saveState(String name) {
        DialogState.save(root, components, namespace, name, userId);
        reload(name);
    }

    private void customize() {
        final JList<String> names = new JList<String>(manager().getAvailableConfigs(namespace).toArray(new String[0]));
        final JDialog dialog = new JDialog(SwingUtilities.getWindowAncestor(this), "Profiles - " + namespace);
        dialog.setModal(true);
        final String[] shown = new String[1];
        JButton save = new JButton("Save Current As...");
        save.addActionListener(e -> {
            String name = JOptionPane.showInputDialog(dialog, "Profile name:", names.getSelectedValue());
            if (name != null && name.trim().length() > 0) {
                saveState(name.trim());
                shown[0] = name.trim();
            }
            names.setListData(manager().getAvailableConfigs(namespace).toArray(new String[0]));
        });
        JButton delete = new JButton("Delete");
        delete.addActionListener(e -> {
            if (names.getSelectedValue() != null) {
                manager().deleteConfig(namespace, names.getSelectedValue());
                names.setListData(manager().getAvailableConfigs(namespace).toArray(new String[0]));
            }
        });
        JButton makeDefault = new JButton("Make Default");
        makeDefault.addActionListener(e -> {
            if (names.getSelectedValue() != null) {
                manager().setDefaultStateName(namespace, names.getSelectedValue());
                shown[0] = names.getSelectedValue();
            }
        });
        JButton close = new JButton("Close");
        close.addActionListener(e -> dialog.dispose());
        JPanel buttons = new JPanel(new GridLayout(0, 1, 4, 4));
        for (JButton button : new JButton[] { save, delete, makeDefault, close }) {
            buttons.add(button);
        }
        JPanel content = new JPanel(new BorderLayout(4, 4));
        content.add(new JScrollPane(names), BorderLayout.CENTER);
        content.add(buttons, BorderLayout.EAST);
        dialog.setContentPane(content);
        dialog.pack();
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
        // Back in the bar: the list is refilled showing the last saved or default state (nothing is
        // restored), and the combo's other listeners hear of it (they refresh the profile lists).
        reload(shown[0]);
        reloading = true;
        try {
            combo.setSelectedItem(combo.getSelectedItem());
        }
        finally {
            reloading = false;
        }
    }
}

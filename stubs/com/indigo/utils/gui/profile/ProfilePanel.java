/* Stand-in for the host platform's ProfilePanel (com.indigo.utils.gui.profile): the profile bar of
   a SelectiveRestorable: a combo box of the profiles of its type (choosing one restores it, the
   first item COMBO_ITEM_NONE restores nothing) with Save and Delete buttons. */
package com.indigo.utils.gui.profile;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ProfilePanel extends JPanel {
    public static final String COMBO_ITEM_NONE = "<None>";

    private final ProfileManager manager;
    private final SelectiveRestorable restorable;
    private final JComboBox<String> profileComboBox = new JComboBox<String>();
    private boolean reloading;

    public ProfilePanel(ProfileManager manager, SelectiveRestorable restorable) {
        super(new FlowLayout(FlowLayout.LEFT));
        this.manager = manager;
        this.restorable = restorable;
        reload(null);
        profileComboBox.addActionListener(e -> {
            if (!reloading) {
                restoreSelected();
            }
        });
        JButton save = new JButton("Save...");
        save.addActionListener(e -> {
            Object selected = profileComboBox.getSelectedItem();
            String name = JOptionPane.showInputDialog(this, "Profile name:", COMBO_ITEM_NONE.equals(selected) ? "" : selected);
            if (name != null && name.trim().length() > 0) {
                saveProfile(name.trim());
            }
        });
        JButton delete = new JButton("Delete");
        delete.addActionListener(e -> {
            Object selected = profileComboBox.getSelectedItem();
            if (selected != null && !COMBO_ITEM_NONE.equals(selected)) {
                manager.deleteProfile(restorable.getRestorableType(), selected.toString());
                reload(null);
            }
        });
        add(new JLabel("Profile:"));
        add(profileComboBox);
        add(save);
        add(delete);
    }

    public JComboBox<String> getProfileComboBox() {
        return profileComboBox;
    }

    /** Saves the restorable's current values of all its fields under the name. */
    public void saveProfile(String name) {
        manager.saveProfile(restorable.getRestorableType(), name, restorable.getState(restorable.getFields()));
        reload(name);
    }

    private void restoreSelected() {
        Object selected = profileComboBox.getSelectedItem();
        if (selected == null || COMBO_ITEM_NONE.equals(selected)) {
            return;
        }
        ProfileBean bean = manager.getProfile(restorable.getRestorableType(), selected.toString());
        if (bean != null) {
            restorable.restoreState(bean.getState());
        }
    }

    private void reload(String selectedName) {
        reloading = true;
        try {
            profileComboBox.removeAllItems();
            profileComboBox.addItem(COMBO_ITEM_NONE);
            for (String name : manager.getAvailableNameSet(restorable.getRestorableType())) {
                profileComboBox.addItem(name);
            }
            profileComboBox.setSelectedItem(selectedName != null ? selectedName : COMBO_ITEM_NONE);
        }
        finally {
            reloading = false;
        }
    }
}

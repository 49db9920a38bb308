/*
 * Runs the host's configuration editor on the event thread to create, edit, save, rename and
 * delete broker ATDL config instances and the global FIX ATDL settings. It then checks what the
 * config managers, the panel cache and the preview panels see. Each test gets a fresh, visible
 * ConfigEditorDialog from openEditor, which closeEditor disposes. Widgets are found by their first
 * item or their name: the scope combo starts with "Global", the instance combo is the unnamed one
 * that does not, and each field carries its key as its name with an "Override <key>" box. save and
 * delete press their button and answer the message box that follows; save returns the message
 * text, so validator refusals can be asserted.
 */
package com.aldavio.fixatdl.config;

import static host.TestHost.answer;
import static host.TestHost.button;
import static host.TestHost.click;
import static host.TestHost.dialogWith;
import static host.TestHost.find;
import static host.TestHost.onEdt;
import static host.TestHost.resource;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.configuration.ConfigPath;
import com.aldavio.configuration.ui.ConfigEditorDialog;
import com.aldavio.cache.core.CacheManager;
import com.aldavio.fixatdl.cache.FixAtdlGuiPanelInstanceManager;
import com.aldavio.fixatdl.controlPanel.AtdlPreviewUtil;
import com.aldavio.fixatdl.createWaveDialog.utils.LookupUtil;
import com.aldavio.fixatdl.store.FixAtdlRepository;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.ui.FixAtdlGUIFactory;
import com.aldavio.fixatdl.utils.BrokerAlgoProfileUtils;
import host.TestHost;
import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Broker ATDL configs and the FIX ATDL settings, made in the host's configuration editor. */
class BrokerAtdlConfigTest {

    /**
     * Config path of the broker instances. show selects it in the editor, and ConfigPath uses it
     * to read a stored instance back.
     */
    private static final String BROKER_CONFIG = "/BrokerAlgos/Config";
    private ConfigEditorDialog editor;

    @BeforeEach
    void openEditor() throws Exception {
        TestHost.start();
        // The editor is a Swing dialog, so it is built and shown on the event thread.
        onEdt(() -> {
            editor = new ConfigEditorDialog(null);
            editor.setVisible(true);
        });
    }

    @AfterEach
    void closeEditor() throws Exception {
        onEdt(editor::dispose);
    }

    private static File upload(String name) throws Exception {
        // The XML is stored in the host under the given name, so broker configs can point at it by
        // that name. The returned File builds previews directly.
        TestHost.upload("/atdl/TwoStrategies.xml", name);
        return resource("/atdl/TwoStrategies.xml", name);
    }

    private void show(String path, String scope) throws Exception {
        onEdt(() -> {
            editor.select(path);
            // The path is selected before the scope, so the scope combo applies to the node just
            // shown.
            find(editor, JComboBox.class, c -> "Global".equals(c.getItemAt(0))).setSelectedItem(scope);
        });
    }

    private void newInstance(String name) throws Exception {
        click(button(editor, "New..."));
        JOptionPane pane = dialogWith(JOptionPane.class);
        onEdt(() -> {
            pane.setInputValue(name);
            pane.setValue(JOptionPane.OK_OPTION);
        });
        // The editor selects the new instance after the dialog closes, so the wait keeps later set
        // calls from editing the previous instance.
        TestHost.waitFor("the new instance", () -> name.equals(instances().getSelectedItem()));
    }

    private JComboBox<?> instances() {
        // The combo without "Global" as first item and with no name is the instance list. Field
        // combos carry their key as name.
        return find(editor, JComboBox.class, c -> !"Global".equals(c.getItemAt(0)) && c.getName() == null);
    }

    /** Sets a field, ticking its "Override" box where the scope has one. */
    private void set(String key, Object value) throws Exception {
        onEdt(() -> {
            JCheckBox override = find(editor, JCheckBox.class, c -> ("Override " + key).equals(c.getName()));
            // The box is visible only in scopes that can override. It is clicked only when
            // unticked, because doClick toggles and a second click would untick it.
            if (override.isVisible() && !override.isSelected()) {
                override.doClick();
            }
            Component field = find(editor, Component.class, c -> key.equals(c.getName()));
            // A text field takes the value's string form, and a check box needs a Boolean. Any
            // other field is treated as a combo and has the value selected.
            if (field instanceof JTextField) {
                ((JTextField) field).setText(String.valueOf(value));
            } else if (field instanceof JCheckBox) {
                ((JCheckBox) field).setSelected((Boolean) value);
            } else {
                ((JComboBox<?>) field).setSelectedItem(value);
            }
        });
    }

    private String save() throws Exception {
        click(button(editor, "Save"));
        // Returns the text of the message box, such as "Saved <path> <instance>" or a validator's
        // refusal.
        return answer(JOptionPane.OK_OPTION);
    }

    private void delete() throws Exception {
        click(button(editor, "Delete"));
        answer(JOptionPane.YES_OPTION);
    }

    private static List<String> strategies(AtdlGuiPanel panel) {
        List<String> names = new ArrayList<String>();
        // The strategy combo is the one listing Vwap or Twap. Its items are read in display order.
        JComboBox<?> combo = find(panel, JComboBox.class, c -> findIndex(c, "Vwap") >= 0 || findIndex(c, "Twap") >= 0);
        for (int i = 0; i < combo.getItemCount(); i++) {
            names.add(String.valueOf(combo.getItemAt(i)));
        }
        return names;
    }

    private static int findIndex(JComboBox<?> combo, String item) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            if (item.equals(String.valueOf(combo.getItemAt(i)))) {
                return i;
            }
        }
        // -1 means the item is not in the combo.
        return -1;
    }

    @Test
    void aSavedBrokerConfigShapesThePreviewUntilItIsDeleted() throws Exception {
        File xml = upload("Shaped.xml");
        show(BROKER_CONFIG, "Global");
        newInstance("BRKS");
        set("ATDL File Name", "Shaped.xml");
        set("Destination", "BRKA");
        set("Disable Strategies", "Twap");
        assertEquals("Saved /BrokerAlgos/Config BRKS", save());
        // The saved instance is at once visible to FixAtdlConfigManager under its ATDL file name.
        assertEquals("BRKA", FixAtdlConfigManager.getInstance().getConfigForBrokerXML("Shaped.xml").getDestination());
        set("Active", false);
        save();
        // An inactive instance drops out of the active broker IDs and the cached broker node
        // names; setting it active again brings it back.
        assertFalse(FixAtdlConfigManager.getInstance().getAllActiveBrokerIDs().contains("BRKS"));
        assertFalse(BrokerConfigCacheUtil.getInstance().getBrokerNodeNames().contains("BRKS"));
        set("Active", true);
        save();
        assertTrue(FixAtdlConfigManager.getInstance().getAllActiveBrokerIDs().contains("BRKS"));
        assertEquals(List.of("Vwap"), strategies(AtdlPreviewUtil.getAtdlPanel(xml, true)));
        FixAtdlGuiPanelInstanceManager pool = (FixAtdlGuiPanelInstanceManager) FixAtdlGuiPanelInstanceManager.getInstance();
        // The panel pool fills in the background, so the test waits before taking an instance.
        TestHost.waitFor("the panel pool", () -> CacheManager.getInstance().isObjectAvailable(pool.getItemKey(), pool.getObjectKey("Shaped.xml")));
        AtdlGuiPanel pooled = pool.getAvailableInstance("Shaped.xml");
        assertEquals(List.of("Vwap"), strategies(pooled));
        // The borrowed panel goes back to the pool so the pool entry stays whole for the delete
        // check.
        pool.releaseInstance(pooled);
        // A restart: the broker's strategies are no longer in memory and the start parses the stored XML again.
        BrokerAlgoProfileUtils.getBrokerStrategyBeanMap().remove("BRKS");
        // Removing BRKS from the bean map and parsing the stored XML again stands for a restart.
        // The rebuilt panel must still honour the disabled list.
        LookupUtil.parseXmlFiles(new String[] {"Shaped.xml"}, FixAtdlRepository.getInstance().getBrokerProviderDataMap());
        assertEquals(List.of("Vwap"), strategies((AtdlGuiPanel) FixAtdlGUIFactory.createAtdlGui("BRKS")));

        click(button(editor, "Rename..."));
        JOptionPane pane = dialogWith(JOptionPane.class);
        onEdt(() -> {
            pane.setInputValue("BRKT");
            pane.setValue(JOptionPane.OK_OPTION);
        });
        TestHost.waitFor("the rename", () -> "BRKT".equals(instances().getSelectedItem()));
        // A rename keeps the file mapping and changes only the broker ID.
        assertEquals("BRKT", FixAtdlConfigManager.getInstance().getConfigForBrokerXML("Shaped.xml").getBrokerID());

        delete();
        // Deleting the instance removes its pooled panels and its config. The preview then offers
        // both strategies again.
        TestHost.waitFor("the pool to go", () -> !CacheManager.getInstance().isObjectAvailable(pool.getItemKey(), pool.getObjectKey("Shaped.xml")));
        assertNull(FixAtdlConfigManager.getInstance().getConfigForBrokerXML("Shaped.xml"));
        assertEquals(List.of("Vwap", "Twap"), strategies(AtdlPreviewUtil.getAtdlPanel(xml, true)));
    }

    @Test
    void theValidatorsRefuseADuplicateFileANonPositiveNumberBothStrategyListsAndAnEmptyRequiredValueStoringNothing() throws Exception {
        show(BROKER_CONFIG, "Global");
        newInstance("BRK1");
        set("ATDL File Name", "Dup.xml");
        set("Destination", "BRKA");
        save();
        newInstance("BRK2");
        set("ATDL File Name", "dup.xml");
        set("Destination", "BRKB");
        // The file name check ignores case: "dup.xml" is refused because BRK1 already holds
        // "Dup.xml".
        assertEquals("Only one config instance is allowed for a given ATDL File Name and dup.xml is already configured for BRK1", save());

        set("ATDL File Name", "Other.xml");
        set("Cache Size", "0");
        assertEquals("Cache Size must be greater than 0", save());

        set("Cache Size", "");
        set("Disable Strategies", "Twap");
        set("Enable Strategies", "Vwap");
        assertEquals("Disable strategies and Enable Strategies cannot be configured together", save());

        set("Enable Strategies", "");
        set("Destination", "");
        // With both lists cleared, an empty Destination is the last refusal. Neither the config
        // store nor the manager then holds anything for BRK2 or Other.xml.
        assertEquals("Destination is required", save());
        assertNull(ConfigManagerFactory.getInstance().getConfigManager().loadConfig(new ConfigPath(BROKER_CONFIG, "BRK2")));
        assertNull(FixAtdlConfigManager.getInstance().getConfigForBrokerXML("Other.xml"));
    }

    @Test
    void globalSettingsAreReadAndReloadedOnSave() throws Exception {
        show("/BrokerAlgos/FixAtdlSettings", "Global");
        set("Maximum cache object size", "0");
        set("List of tags to fetch the value from ZOrder for replace", "7620, x");
        // Both fields are invalid, but the message reports the cache size.
        assertEquals("Cache size cannot be 0 or less than 0.\nPlease enter number.", save());

        set("Maximum cache object size", "7");
        set("List of tags to fetch the value from ZOrder for replace", "7620, 7621");
        set("Enable FixAtdl Flow for Compliance Rules", true);
        save();
        FixAtdlSettingsConfigManager settings = FixAtdlSettingsConfigManager.getInstance();
        assertEquals(7, settings.getCacheMaxSize());
        assertTrue(settings.isEnableComplianceRuleFlow());
        // The tag list is split at commas and trimmed, so "7620, 7621" becomes ["7620", "7621"].
        assertEquals(List.of("7620", "7621"), settings.getListOfTagsForReplace());

        delete();
        // Deleting the global settings brings back the defaults, a cache size of 100 and the
        // compliance flow off. The reload is awaited because it happens after the dialog.
        TestHost.waitFor("the defaults", () -> settings.getCacheMaxSize() == 100 && !settings.isEnableComplianceRuleFlow());
    }

    @Test
    void userAndGroupOverridesTakePrecedenceOverTheGlobalConfig() throws Exception {
        show(BROKER_CONFIG, "Global");
        newInstance("BRKO");
        set("ATDL File Name", "Over.xml");
        set("Destination", "BRKA");
        set("Disable Strategies", "Twap");
        save();

        show(BROKER_CONFIG, "Group desk");
        onEdt(() -> instances().setSelectedItem("BRKO"));
        set("Disable Strategies", "Vwap");
        // The group override replaces only Disable Strategies and leaves Destination at its global
        // value.
        save();
        assertEquals("Vwap", FixAtdlConfigManager.getInstance().getConfigForBrokerID("BRKO").getDisableStrategies());

        show(BROKER_CONFIG, "User tester");
        onEdt(() -> instances().setSelectedItem("BRKO"));
        set("ATDL File Name", "Mine.xml");
        // ATDL File Name cannot be overridden for a user. Its value is restored and its override
        // box unticked, since set ticked it, before the next save.
        assertEquals("ATDL File Name property can not be overriden", save());
        set("ATDL File Name", "Over.xml");
        onEdt(() -> find(editor, JCheckBox.class, c -> "Override ATDL File Name".equals(c.getName())).doClick());
        set("Destination", "BRKB");
        save();
        // The no-argument manager sees this user's scope: Destination comes from the user override
        // and Disable Strategies from the group.
        FixAtdlConfig mine = FixAtdlConfigManager.getInstance().getConfigForBrokerID("BRKO");
        assertEquals("BRKB", mine.getDestination());
        assertEquals("Vwap", mine.getDisableStrategies());
        // trader2 has no user or group override here, so it sees the global values.
        FixAtdlConfig others = FixAtdlConfigManager.getInstance("trader2").getConfigForBrokerID("BRKO");
        assertEquals("BRKA", others.getDestination());
        assertEquals("Twap", others.getDisableStrategies());
    }
}

package com.aldavio.fixatdl.utils;
import com.indigo.neuron.client.AbstractAlgorithm;
import com.indigo.neuron.gui.MainPTSFrame;
import com.indigo.sahara.communicator.ZConnection;
import com.indigo.utils.Log;
import com.indigo.utils.gui.FieldsComboBox;
import com.aldavio.fixatdl.components.RegionStrategyPanel;
import com.aldavio.fixatdl.config.FixAtdlConfig;
import com.aldavio.fixatdl.config.FixAtdlConfigManager;
import com.aldavio.fixatdl.destinationUtils.components.PricePanel;
import com.aldavio.fixatdl.aldavioSchema.EnumPairT;
import com.aldavio.fixatdl.aldavioSchema.StateRule;
import com.aldavio.fixatdl.aldavioSchema.StrategyPanel;
import com.aldavio.fixatdl.aldavioSchema.StrategyT;
import com.aldavio.fixatdl.rule.ValidationException;
import com.aldavio.fixatdl.ui.ATDLPanel;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.ui.AtomicPanel;
import com.aldavio.fixatdl.ui.FIXatdlController;
import com.aldavio.orderentry.data.OrderDataTag;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.math.BigInteger;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

public class AldavioATDLUtils {
    private static final String CLASS_NAME = AldavioATDLUtils.class.getName();

    /**
     * Resets every component whose parameter is marked to ignore the profile to its default value.
     */
    private static void ignoreProfile(Container component) throws Exception {
        // A parameter component is not searched for nested components; only plain containers are
        // walked.
        if (component instanceof IFIXatdl) {
            IFIXatdl c = (IFIXatdl) component;
            if (c.getSpb().getParameterT().isIgnoreProfile()) {
                c.setDefaultValue();
            }
        } else if (component.getComponents().length > 0) { //FOR ALL OTHER COMPONENTS
            Component[] c = component.getComponents();
            for (Component ct : c) {
                if (ct instanceof Container) {
                    ignoreProfile((Container) ct);
                }
            }
        }
    }

    /**
     * Method to set cursor on the first component in TradeTicket.
     * @param component
     * @throws Exception
     */
    public static void setCursorOnSelectedCardPanelComponent(Container component, List<Component> compList)
            throws Exception {
        if (component instanceof ATDLPanel) {
            List<AtomicPanel> atomicPanelList = ((ATDLPanel) component).getAtomicPanelList();
            for (int i = 0; i < atomicPanelList.size(); i++) {
                IFIXatdl c = atomicPanelList.get(i).getIFixatdl();
                Component cp = (Component) c;
                // requestFocusInWindow returns false when focus cannot be taken, so the first
                // parameter that actually accepts focus wins.
                if (cp.isVisible() && cp.isEnabled() && cp.requestFocusInWindow()) {
                    compList.add(cp);
                    // This return ends only the current ATDLPanel. The caller's loop over siblings
                    // continues, so compList can gain one entry per ATDLPanel found.
                    return;
                }
            }
        } else if (component.getComponents().length > 0) {
            Component[] c = component.getComponents();
            for (Component ct : c) {
                if (ct instanceof Container) {
                    setCursorOnSelectedCardPanelComponent((Container) ct, compList);
                }
            }
        }
    }

    public static void createParameterMap(Container component, Map<String, IFIXatdl> parameterMap,
            Set<String> editFieldNames) throws Exception {
        if (component instanceof IFIXatdl) {
            IFIXatdl c = (IFIXatdl) component;
            // Parameters with the same name overwrite each other, so the last one found in
            // component order is kept.
            parameterMap.put(c.getSpb().getParameterT().getName(), c);
            // Edit-field names are collected only from combo boxes whose enum pairs carry state
            // rules with an edit field.
            if (c instanceof FieldsComboBox && c.getSpb().getParameterT().getEnumPair() != null
                    && c.getSpb().getParameterT().getEnumPair().size() > 0) {
                for (EnumPairT enumPair : c.getSpb().getParameterT().getEnumPair()) {
                    if (enumPair.getStateRule() != null && enumPair.getStateRule().size() > 0) {
                        for (StateRule rule : enumPair.getStateRule()) {
                            if (rule.getEdit() != null && rule.getEdit().getField() != null) {
                                editFieldNames.add(rule.getEdit().getField());
                            }
                        }
                    }
                }
            }
        } else if (component != null && component.getComponents().length > 0) {
            Component[] c = component.getComponents();
            for (Component ct : c) {
                if (ct instanceof Container) {
                    createParameterMap((Container) ct, parameterMap, editFieldNames);
                }
            }
        }
    }
	
	/* This method is use to disable and enable Tags based on given state rule.
	 * editFieldNames has all the fields mentioned in state rule of atdl
	 * parameterMap is map of parameter name and IFIxatdl component
	 * for all such fields which are found on screen, the combo box selection is re-applied
	 * so that its state rules are evaluated again
	 */    
    public static void setLinkedComboBoxValue(Map<String, IFIXatdl> parameterMap, Set<String> editFieldNames) {
        if (editFieldNames.size() > 0) {
            Iterator<String> iter = editFieldNames.iterator();
            while (iter.hasNext()) {
                String fieldName = iter.next();
                if (parameterMap.containsKey(fieldName)) {
                    IFIXatdl ifixatdl = parameterMap.get(fieldName);
                    // Fields named in state rules that are missing from the map, or are not combo
                    // boxes, are left untouched.
                    if (ifixatdl instanceof FieldsComboBox) {
                        FieldsComboBox fcb = (FieldsComboBox) ifixatdl;
                        fcb.setSelectedIndex(fcb.getSelectedIndex());
                    }
                }
            }
        }
    }

    /**
     * Method to enable/disable AndPanel based on current strategy
     * @param atdlGuiPanel gui panel initialized with the broker data
     * 
     * processing is as follows: 
     * 1) Get ATDLGUIPanel.checkBoxPanelMap,which has the AndPanels JcheckBox that has to be enable or disabled based on given AndPanel data
     * 2) For every JcheckBox to be enabled or disable,get the JPanel from ATDLGUIPanel.strategyPanelMap,whose disable property has to change based on given AndPanel data 
     * 3) Disable the JPanel if its check box is not selected
     */
    public static void setBorderCheckBoxStateRule(AtdlGuiPanel atdlGuiPanel) {
        //check the current AndPanel has checkBox that has a state rule
        Map<String, Map<StrategyPanel, JCheckBox>> checkBoxPanelMap = atdlGuiPanel.getCheckBoxPanelMap();

        if (checkBoxPanelMap.size() > 0) {
            if (checkBoxPanelMap.containsKey(atdlGuiPanel.getCurrentStrategy())) {
                Map<StrategyPanel, JCheckBox> enableOrDisableCheckBoxes = atdlGuiPanel.getCheckBoxPanelMap().get(
                        atdlGuiPanel.getCurrentStrategy());

                // Assumes that a strategy present in the checkbox map also has an entry in the
                // strategy panel map.
                Map<StrategyPanel, JPanel> strategyPanelMap = atdlGuiPanel.getStrategyPanelMap().get(
                        atdlGuiPanel.getCurrentStrategy());

                //enable the panels based on check box state
                for (Map.Entry<StrategyPanel, JCheckBox> checkBoxMapEntry : enableOrDisableCheckBoxes.entrySet()) {

                    if (strategyPanelMap.containsKey(checkBoxMapEntry.getKey())) {
                        // Only unchecked boxes are applied here. Panels of checked boxes keep
                        // whatever enabled state they already have.
                        if (!checkBoxMapEntry.getValue().isSelected()) {
                            setJPanelComponentsEnabled(strategyPanelMap.get(checkBoxMapEntry.getKey()), checkBoxMapEntry
                                    .getValue().isSelected(), atdlGuiPanel);
                        }
                    }
                }
            }
        }
    }

    /**
     * This method is used to enabled/disable state of Container(JPanel)
     */
    public static void setJPanelComponentsEnabled(JPanel panel, boolean b, AtdlGuiPanel atdlGuiPanel) {
        Component[] cmps = panel.getComponents();

        for (int i = 0; i < cmps.length; i++) {

            // Checked before the JPanel branch, so any AtomicPanel takes this path even if it is
            // also a JPanel.
            if (cmps[i] instanceof AtomicPanel) {
                AtomicPanel atomicPanel = (AtomicPanel) cmps[i];

                boolean isMultiple = atdlGuiPanel.getContext().isMultiple();
                boolean isMultipleBasedOnSymbolAndSide = atdlGuiPanel.getContext().isMultipleBasedOnSymbolAndSide();

                // These flags override b: a parameter marked disable-on-multiple, or
                // disable-on-single, stays disabled even when its panel is enabled. This test uses
                // isMultipleBasedOnSymbolAndSide, while the quantity handling below uses
                // isMultiple.
                if ((isMultipleBasedOnSymbolAndSide && atomicPanel.getIFixatdl().getSpb().getParameterT()
                        .isDisableOnMultiple())
                        || (!isMultipleBasedOnSymbolAndSide && atomicPanel.getIFixatdl().getSpb().getParameterT()
                                .isDisableOnSingle())) {
                    atomicPanel.setComponentsEnabled(false);
                } else {
                    atomicPanel.setComponentsEnabled(b);
                }
                if (atomicPanel.getIFixatdl().getSpb().getParameterT().getFixTag() != null) {
                    int tag = atomicPanel.getIFixatdl().getSpb().getParameterT().getFixTag().intValue();
                    // An enabled order-quantity field on a multiple order is filled with the
                    // combined quantity and then made non-editable. On a single order it follows
                    // b, and it is always disabled when the panel is disabled.
                    if (tag == OrderDataTag.ORDER_QTY.intValue()) {
                        if (b) {
                            if (isMultiple) {
                                try {
                                    atomicPanel.getIFixatdl().setFixValue(
                                            Double.toString(atdlGuiPanel.getOrderQtyForMultipleSymbols()));
                                } catch (Exception e) {
                                    Log.error(CLASS_NAME, "setJPanelComponentsEnabled",
                                            "Error while setting value for "
                                                    + atomicPanel.getIFixatdl().getSpb().getParameterT().getName(), e);
                                }

                                atomicPanel.getIFixatdl().enableComponentState(false);
                            } else {
                                atomicPanel.getIFixatdl().enableComponentState(b);
                            }
                        } else {
                            atomicPanel.getIFixatdl().enableComponentState(false);
                        }
                    }
                }
            } else if (!(cmps[i] instanceof JPanel)) {
                cmps[i].setEnabled(b);
            } else {
                setJPanelComponentsEnabled((JPanel) cmps[i], b, atdlGuiPanel);
            }
        }
    }

    public static void setBorderCheckBoxState(AtdlGuiPanel atdlGuiPanel) throws Exception {
        Map<String, Map<StrategyPanel, JCheckBox>> checkBoxPanelMap = atdlGuiPanel.getCheckBoxPanelMap();
        if (checkBoxPanelMap.size() > 0) {
            if (checkBoxPanelMap.containsKey(atdlGuiPanel.getCurrentStrategy())) {
                setBorderCheckBoxFromMap(atdlGuiPanel, atdlGuiPanel.getCurrentStrategy());
            }

            // The basic parameter checkboxes are set up only once per AtdlGuiPanel. The flag is
            // set before the call, so if the call throws, the setup is not retried.
            if (checkBoxPanelMap.containsKey("BasicParameterPanel") && !atdlGuiPanel.getBasicParametersCheckBoxPopulated()) {
                atdlGuiPanel.setBasicParametersCheckBoxPopulated(true);
                setBorderCheckBoxFromMap(atdlGuiPanel, "BasicParameterPanel");
            }
        }
    }

    /**
     * This method is used to set the state (checked/unchecked) of border CheckBox
     * 
     * @throws Exception
     */
    private static void setBorderCheckBoxFromMap(AtdlGuiPanel atdlGuiPanel, String selectedPanelName) throws Exception {
        Map<StrategyPanel, JCheckBox> checkBoxMap = atdlGuiPanel.getCheckBoxPanelMap().get(selectedPanelName);
        Map<StrategyPanel, JPanel> panelMap = atdlGuiPanel.getStrategyPanelMap().get(selectedPanelName);
        for (Map.Entry<StrategyPanel, JCheckBox> mapEntry : checkBoxMap.entrySet()) {
            if (panelMap.containsKey(mapEntry.getKey())) {
                // The checkbox and its panel are reset to the StrategyPanel's configured default
                // selection.
                mapEntry.getValue().setSelected(mapEntry.getKey().isBorderCheckBoxSelected());
                setJPanelComponentsEnabled(panelMap.get(mapEntry.getKey()), mapEntry.getKey().isBorderCheckBoxSelected(),
                        atdlGuiPanel);

                if (selectedPanelName.equals("BasicParameterPanel")) {
                    if (mapEntry.getValue().isSelected()) {
                        atdlGuiPanel.setBasicParameterPanelState(true);
                    } else {
                        atdlGuiPanel.setBasicParameterPanelState(false);
                    }
                }

                FIXatdlController controller = atdlGuiPanel.getController();
                // Validation runs once for each selected checkbox. The current order map list is
                // passed along when the controller has one.
                if (mapEntry.getValue().isSelected()) {
                    if (controller.getCurrentOrderMapList() != null) {
                        atdlGuiPanel.validateComponentState(null, controller.getCurrentOrderMapList());
                    } else {
                        atdlGuiPanel.validateComponentState(null);
                    }
                }
            }
        }
    }

    /**
     * This method will set the border checkboxes fix tag and fix values based on the selection state
     */
    public static void generateBorderCheckBoxFixTag(Map<String, String> map, AtdlGuiPanel atdlGuiPanel)
            throws Exception {
        Map<String, Map<StrategyPanel, JCheckBox>> checkBoxPanelMap = atdlGuiPanel.getCheckBoxPanelMap();

        if (checkBoxPanelMap.containsKey(atdlGuiPanel.getCurrentStrategy())) {
            populateBorderCheckBoxFixTagMap(atdlGuiPanel, map, atdlGuiPanel.getCurrentStrategy());
        }

        if (checkBoxPanelMap.containsKey("BasicParameterPanel")) {
            populateBorderCheckBoxFixTagMap(atdlGuiPanel, map, "BasicParameterPanel");
        }
    }

    /*
     * This method set the fix tag and fix values on the given map for panel checkboxes
     */
    private static void populateBorderCheckBoxFixTagMap(AtdlGuiPanel atdlGuiPanel, Map<String, String> fixTagValueMap,
            String selectedPanelName) throws Exception {
        Map<StrategyPanel, JCheckBox> checkBoxMap = atdlGuiPanel.getCheckBoxPanelMap().get(selectedPanelName);
        for (Map.Entry<StrategyPanel, JCheckBox> mapEntry : checkBoxMap.entrySet()) {
            BigInteger borderCheckBoxTag = mapEntry.getKey().getBorderCheckBoxFixTag();
            if (borderCheckBoxTag != null) {
                int tag = borderCheckBoxTag.intValue();
                // Default encoding when no fix value is configured: a checked box gives "1" and an
                // unchecked one gives "2". For example, tag 7000 with no fix value maps to "7000"
                // -> "1" or "2".
                String value = mapEntry.getValue().isSelected() ? "1" : "2";
                // With a configured fix value, a checked box sends that value and an unchecked box
                // sends "". For example, fix value "Y" gives "7000" -> "Y" when checked and "7000"
                // -> "" when unchecked. setBorderCheckBoxFromMap(Map, ...) reads these encodings
                // back.
                if (mapEntry.getKey().getBorderCheckBoxFixValue() != null) {
                    value = mapEntry.getValue().isSelected() ? mapEntry.getKey().getBorderCheckBoxFixValue() : "";
                }

                // The key is the tag as a decimal string. A later panel with the same tag
                // overwrites an earlier entry. Because the current strategy is written before
                // BasicParameterPanel, the basic panel's value wins on a shared tag.
                fixTagValueMap.put(Integer.toString(tag), value);
            }
        }
    }

    /**
     * Method will popups a window, let user confirm the current AtdlGuiPanel settting. 
     * 
     * @param   atdlguiPanel
     * @return  boolean
     * 
     * @throws  Exception
     */
    public static boolean confirmSetting(AtdlGuiPanel atdlGuiPanel) throws Exception {
        boolean result = false;
        // Insertion order is kept so the dialog lists settings in the order they were generated.
        Map<String, String> confirmationMap = new LinkedHashMap<String, String>();
        generateConfirmationMap(confirmationMap, atdlGuiPanel.getSelectedCardPanel());

        StringBuffer confirmStr = new StringBuffer();
        for (Map.Entry<String, String> mapEntry : confirmationMap.entrySet()) {
            confirmStr.append(mapEntry.getKey());
            confirmStr.append("\t: ");
            confirmStr.append(mapEntry.getValue());
            confirmStr.append("\n");
        }

        result = showConfirmMsg(confirmStr.toString(), atdlGuiPanel);

        return result;
    }

    /**
     * Method will create popup Confirm Dialog and to confirm the setting.
     * 
     * @param str, 
     * @param atdlguiPanel
     * @return boolean, true if pressing [Yes], false otherwise.
     */
    private static boolean showConfirmMsg(String str, AtdlGuiPanel atdlGuiPanel) {
        // Only OK_OPTION counts as confirmed. Closing the dialog or any other answer returns
        // false.
        return UIUtils.showConfirmDialog(atdlGuiPanel.getDialogPosition(), atdlGuiPanel.getDialog(),
                "Your setting is: \n" + str + "\nIs this correct?", "Confirm Setting") == JOptionPane.OK_OPTION;
    }

    /**
     * To check if given destination is connected to api
     * @param destination
     * @return boolean true,if connectd,false otherwise
     */
    public static boolean isDestinationConnected(String destination) {
        boolean ret = false;
        // Null or empty destinations are rejected without asking ZConnection. A whitespace-only
        // name is still passed on.
        if (destination == null || "".equals(destination)) {
            ret = false;
        } else {
            ZConnection zconn = ZConnection.getInstance();
            if (!zconn.checkDestinationConnected(destination, false, MainPTSFrame.getInstance())) {
                ret = false;
            } else {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Method to initialise the Key Binding to throw the same action as mouseclick.
     * Allow user to press Enter(OK) and Esc(Cancel) to instead of click on button.
     */
    public static void setKeyBinding(boolean keyBoardListener_on, JDialog guiDialog, final JButton sendButton,
            final JButton cancelButton) {
        // When the flag is off, no Enter or Escape binding is added.
        if (keyBoardListener_on) {
            AbstractAction sendOrder = new AbstractAction() {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent avt) {
                    // doClick goes through the button itself, so its own listeners run exactly as
                    // for a mouse click.
                    sendButton.doClick();
                }
            };
            AbstractAction cancelOrder = new AbstractAction() {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent avt) {
                    cancelButton.doClick();
                }
            };
            initKeyBinding(guiDialog, sendOrder, cancelOrder);

        }
    }

    /**
     * Method to initialise key binding, only add "ENTER" and "ESCAPE" to all "KeyBinding" type.
     * This will cover the different situation: 
     *     current window, current window's parent, current container(JComponent).
     * @param sendOrder
     * @param cancelOrder
     */
    private static void initKeyBinding(JDialog guiDialog, AbstractAction sendOrder, AbstractAction cancelOrder) {
        // Enter and Escape are bound in all three root-pane input maps, so they work whether focus
        // is on the root pane, inside it, or anywhere in the dialog window.
        final InputMap inputMapWhenFocussed = guiDialog.getRootPane().getInputMap(JComponent.WHEN_FOCUSED);
        final InputMap inputMapWhenFocussedInWindow = guiDialog.getRootPane().getInputMap(
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        final InputMap inputMapWhenAncestor = guiDialog.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        final ActionMap actionMap = guiDialog.getRootPane().getActionMap();

        final KeyStroke enterKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        final KeyStroke cancelKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

        if (inputMapWhenFocussed != null) {
            // The action names must match the keys used in the action map below.
            inputMapWhenFocussed.put(enterKey, "sendOrder");
            inputMapWhenFocussed.put(cancelKey, "cancelOrder");
        }

        if (inputMapWhenFocussedInWindow != null) {
            inputMapWhenFocussedInWindow.put(enterKey, "sendOrder");
            inputMapWhenFocussedInWindow.put(cancelKey, "cancelOrder");
        }

        if (inputMapWhenAncestor != null) {
            inputMapWhenAncestor.put(enterKey, "sendOrder");
            inputMapWhenAncestor.put(cancelKey, "cancelOrder");
        }

        if (actionMap != null) {
            actionMap.put("sendOrder", sendOrder);
            actionMap.put("cancelOrder", cancelOrder);
        }
    }

    public static void logComponents(AbstractAlgorithm algorithm, AtdlGuiPanel atdlGuiPanel) {
        try {

            algorithm.log(5, "-------Logging Component state started---------");
            RegionStrategyPanel regionStrategyPanel = atdlGuiPanel.getRegionStrategyPanel();
            if (regionStrategyPanel.getRegionCombo() != null) {
                algorithm.log(5, "Region :" + regionStrategyPanel.getRegionCombo().getSelectedItem());
            }
            if (regionStrategyPanel.getTabbedPane() != null) {
                // If no tab is selected, the index is -1 and getTitleAt throws. The catch below
                // then ends the rest of the logging.
                algorithm.log(
                        5,
                        "Asset Type:"
                                + regionStrategyPanel.getTabbedPane().getTitleAt(
                                        regionStrategyPanel.getTabbedPane().getSelectedIndex()));
            }
            if (regionStrategyPanel.getBrokerTabbedPane() != null) {
                algorithm.log(
                        5,
                        "Broker Tabbed pane:"
                                + regionStrategyPanel.getBrokerTabbedPane().getTitleAt(
                                        regionStrategyPanel.getBrokerTabbedPane().getSelectedIndex()));
            }
            //		Selected Card Panels - Strategy Parameter Panel
            logStrategyValues(atdlGuiPanel.getSelectedCardPanel(), algorithm);
            if (atdlGuiPanel.getStrategyBean().getBasicParameter() != null) {
                algorithm.log(5, "-------BasicParameters--------");
                logStrategyValues(atdlGuiPanel.getBasicParameterPanel(), algorithm);
                PricePanel pricePanel = atdlGuiPanel.getPricePanel();
                if (pricePanel != null && pricePanel.getPriceTypeCombo().isEnabled()) {
                    algorithm.log(5, "Pricetype:" + pricePanel.getPriceTypeCombo().getSelectedItem()
                            + (pricePanel.getRbPlus().isSelected() ? " + " : " - ")
                            + pricePanel.getPriceDeltaField().getText());
                }
            }
        } catch (Exception logException) {
            UIUtils.logError(CLASS_NAME, "logComponents", logException);
        }
    }

    /**
     * 
     * @param component
     * @param algorithm
     * @throws Exception
     */
    private static void logStrategyValues(Container component, AbstractAlgorithm algorithm) throws Exception {
        if (component instanceof ATDLPanel) {
            ATDLPanel atdlPanel = (ATDLPanel) component;
            StrategyT selectedStrategy = atdlPanel.getStrategy();
            algorithm.log(5, "Strategy :" + selectedStrategy.getName());
        }

        // Not an else branch: an ATDLPanel logs its strategy name and then has its children walked
        // too.
        if (component instanceof IFIXatdl) {
            IFIXatdl c = (IFIXatdl) component;
            try {
                if (c.getComponentValue() != null) {
                    algorithm.log(5, c.getSpb().getParameterT().getName() + " : " + c.getComponentValue());
                }
            } catch (ValidationException ve) {
                algorithm.log(5, c.getSpb().getParameterT().getName()
                        + ": ValidationException cannot retreive component Value");
            }
        } else if (component.getComponents().length > 0) {
            Component[] c = component.getComponents();
            for (Component ct : c) {
                if (ct instanceof Container) {
                    logStrategyValues((Container) ct, algorithm);
                }
            }
        }

    }

    public static String getTitle(FixAtdlConfig config) {
        if (config != null) {
            String title = config.getTitle();
            if (StringUtils.isBlank(title)) {
                // fallback to brokerID if title is blank (i.e. not configured)
                return config.getBrokerID();
            } else {
                return title;
            }
        }
        // A null config gives null.
        return null;
    }

    /**
     * Retrieves the {@link FixAtdlConfig#getTitle() title} of the {@link FixAtdlConfig} for a given XML file name for a broker.
     * 
     * @param xmlFileName name of broker configuration file for which the title should be retrieved
     * 
     * @return broker title configured for the respective broker
     */
    public static String getTitle(String xmlFileName) {
        FixAtdlConfig config = FixAtdlConfigManager.getInstance().getConfigForBrokerXML(xmlFileName);
        return getTitle(config);
    }

    /**
     * Retrieves the {@link FixAtdlConfig#getTitle() title} of the {@link FixAtdlConfig fixAtdlConfig} for a given
     * BrokerID
     * 
     * @return broker title configured for the respective brokerID
     */
    public static String getTitleFromBroker(String broker) {
        if (StringUtils.isNotBlank(broker)) {
            FixAtdlConfig config = FixAtdlConfigManager.getInstance().getConfigForBrokerID(broker);
            return getTitle(config);
        } else {
            // A blank broker gives "" rather than null, unlike getTitle.
            return "";
        }
    }

    /**
     * This method is used to set the state (checked/unchecked) of border CheckBox
     * from the values of the given data map.
     * 
     * @throws Exception
     */
    private static void setBorderCheckBoxFromMap(Map<String, String> map, boolean isFixTag,
            AtdlGuiPanel atdlGuiPanel, String selectedPanelName, boolean isTagIncludedInName) throws Exception {

        Map<StrategyPanel, JCheckBox> checkBoxMap = atdlGuiPanel.getCheckBoxPanelMap().get(selectedPanelName);
        Map<StrategyPanel, JPanel> panelMap = atdlGuiPanel.getStrategyPanelMap().get(selectedPanelName);

        if (MapUtils.isNotEmpty(checkBoxMap) && MapUtils.isNotEmpty(panelMap)) {
            //This is to enable or disable panels based on JCheckBox selection
            for (Map.Entry<StrategyPanel, JCheckBox> mapEntry : checkBoxMap.entrySet()) {
                if (panelMap.containsKey(mapEntry.getKey())) {
                    String key = "";
                    BigInteger checkBoxFixTag = mapEntry.getKey().getBorderCheckBoxFixTag();
                    if (isTagIncludedInName && checkBoxFixTag != null) {
                        // Name-based key, for example title "Timing" with tag 7000 gives
                        // "borderCheckBoxTiming#7000". Without the tag, or when
                        // isTagIncludedInName is false, it is "borderCheckBoxTiming".
                        key = "borderCheckBox" + mapEntry.getKey().getTitle() + "#" + checkBoxFixTag.intValue();
                    } else {
                        key = "borderCheckBox" + mapEntry.getKey().getTitle();
                    }

                    // In a fix-tag map the plain tag string replaces any name key, for example
                    // "7000". A panel without a tag keeps its name key even when isFixTag is true.
                    if (isFixTag && checkBoxFixTag != null) {
                        key = checkBoxFixTag.intValue() + "";
                    }
                    // A panel whose key is absent keeps its current checkbox state. The
                    // basic-panel state and validation below still run from that unchanged
                    // selection.
                    if (map.containsKey(key)) {
                        String dataMapValue = map.get(key);
                        //Default behaviour for border checkBox has 1/2 for fix value and "1" means ENABLE
                        boolean checkBoxValue = dataMapValue.equals("1");
                        //Checking for null to check the case for DISABLE
                        if (mapEntry.getKey().getBorderCheckBoxFixValue() != null) {
                            //If fixValue is a actual value then for DISABLE, the tag value is blank
                            checkBoxValue = !"".equals(dataMapValue);
                        }
                        //If its selected, we will be enabling otherwise disabling
                        mapEntry.getValue().setSelected(checkBoxValue);
                        setJPanelComponentsEnabled(panelMap.get(mapEntry.getKey()), checkBoxValue, atdlGuiPanel);
                    }

                    if (selectedPanelName.equals("BasicParameterPanel")) {
                        if (mapEntry.getValue().isSelected()) {
                            atdlGuiPanel.setBasicParameterPanelState(true);
                            // Price type handling is refreshed only when the basic panel's box is
                            // selected.
                            atdlGuiPanel.getPricePanel().handlePriceTypeChangeOnBorderCB();
                        } else {
                            atdlGuiPanel.setBasicParameterPanelState(false);
                        }
                    }

                    if (mapEntry.getValue().isSelected()) {
                        FIXatdlController controller = atdlGuiPanel.getController();
                        if (controller.getCurrentOrderMapList() != null) {
                            atdlGuiPanel.validateComponentState(null, controller.getCurrentOrderMapList());
                        } else {
                            atdlGuiPanel.validateComponentState(null);
                        }
                    }
                }
            }
        }
    }

    /**
     * It takes the data map that has the fixtag/fixValues for strategy parameters
     * as input and sets the border checkBox states appropriately on parameter panels,
     * without the fix tag included in the checkBox name.
     * 
     * @param dataMap
     * @param isFixTagMap
     * @param atdlGuiPanel
     * @throws Exception
     */
    public static void setStrategyPanelCheckBox(Map<String, String> dataMap, boolean isFixTagMap,
            AtdlGuiPanel atdlGuiPanel) throws Exception {
        setStrategyPanelCheckBox(dataMap, isFixTagMap, atdlGuiPanel, false);
    }

}

/*
 * Connects a saved-profile combo box to an ATDL order panel: choosing a profile restores its saved
 * component states, and later restore callbacks re-apply order and basic-parameter values, set
 * which basic-parameter and price fields are editable, validate the panel and check that the
 * profile's region and strategy were really selected. Before a restore, preConfigureProfileData
 * receives the profile's DialogConfig, detects profiles whose component names carry digits or an
 * unprefixed dummy_parameter entry, and rewrites those names to match the current components. The
 * fields stateName, restoreCount, saveProfileMap, dialogConfig and profileRestoreException carry
 * state between these calls. setDSPParams must run before a profile is chosen, because
 * dialogStateRestored reads the combo it finds. A region or strategy mismatch is kept as a message
 * that the combo listener reports and then clears.
 */
package com.aldavio.fixatdl.destinationUtils.gui;

import com.indigo.utils.Log;
import com.indigo.utils.gui.dialog.ComponentState;
import com.indigo.utils.gui.dialog.DialogConfig;
import com.indigo.utils.gui.dialog.DialogState;
import com.indigo.utils.gui.dialog.DialogStateListener;
import com.indigo.utils.gui.dialog.DialogStatePanel;
import com.indigo.utils.gui.dialog.IPreConfigureProfile;
import com.aldavio.fixatdl.beans.StrategyBean;
import com.aldavio.fixatdl.components.RegionStrategyPanel;
import com.aldavio.fixatdl.config.FixAtdlConfig;
import com.aldavio.fixatdl.config.FixAtdlConfigManager;
import com.aldavio.fixatdl.config.FixAtdlSettingsConfigManager;
import com.aldavio.fixatdl.destinationUtils.utils.OrderUtil;
import com.aldavio.fixatdl.normalization.AtdlNormalizationUtil;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.ui.FIXatdlController;
import com.aldavio.fixatdl.utils.AttributeUtils;
import com.aldavio.fixatdl.utils.BrokerAlgoProfileUtils;
import com.aldavio.fixatdl.utils.BrokerAlgoUtils;
import com.aldavio.fixatdl.utils.LogUtil;
import com.aldavio.fixatdl.utils.AldavioATDLUtils;
import com.aldavio.fixatdl.utils.ProfileRestorationAdaptorFactory;
import com.aldavio.fixatdl.utils.UIUtils;
import com.aldavio.orderentry.data.OrderDataInfo;

import java.awt.Component;
import java.awt.LayoutManager2;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class DSPPanel extends JPanel implements DialogStateListener, IPreConfigureProfile {
    private static final long serialVersionUID = 1L;
    private static final String CLASS_NAME = DSPPanel.class.getName();           
    JPanel dspContainer; 
    HashSet<Object> restoreWithListeners;
    String stateType;
    String stateName;
    DialogStatePanel ds;
    JComboBox dspjcb;
    FIXatdlController controller;
    /**
     * Selects the branch of dialogStateRestored: values 1 and 2 read the chosen profile name from
     * the combo and restore it, and any other value re-applies order data after a restore. The
     * selection branch ends by resetting it to 1, and at value 3 an old-format profile can be
     * saved again.
     */
    int restoreCount;
    boolean check = true;
    /**
     * Profile names already checked by isOldProfile; a name is checked only on its first
     * preConfigureProfileData call, so later calls for that name record false.
     */
    Set<String> preConfigureProfileSet = new HashSet<String>();
    List<ComponentState> componentStateList;
    /**
     * Per profile name, the oldProfile result of each preConfigureProfileData call; the entry is
     * removed when that profile is chosen and restored, and a true entry at restoreCount 3 makes
     * dialogStateRestored save the state again.
     */
    Map<String, List<Boolean>> saveProfileMap = new HashMap<String, List<Boolean>>();
    /**
     * Result of the latest preConfigureProfileData call, reset to false at the start of each call.
     */
    boolean oldProfile;
    private boolean disableBasicParameter = false;
    
    private AtdlGuiPanel atdlGuiPanel;
    /**
     * DialogConfig from the latest preConfigureProfileData call; while it is null the
     * region/strategy check in dialogStateRestored is skipped.
     */
    private DialogConfig dialogConfig;
    /**
     * Message about a failed region or strategy restore, set by dialogStateRestored and read and
     * cleared by the combo listener; volatile makes a write on one thread visible to the others.
     */
    private volatile String profileRestoreException;
    /**
     * True only with the three-argument constructor: the warning is then shown over the ATDL
     * panel's dialog instead of over the parent given to setDSPParams.
     */
    private boolean showProfileRestorationErrorOnAtdlGUiPanelDialog;
    
    private String impersonatedUserId;

    public DSPPanel(final LayoutManager2 lm, final AtdlGuiPanel atdlGuiPanel, int restoreCount) {
        super(lm);
        this.atdlGuiPanel = atdlGuiPanel;
        controller = atdlGuiPanel.getController(); 
        this.restoreCount = restoreCount;
        // With this constructor basic parameters stay editable, and restore warnings go to the
        // ATDL panel's dialog.
        atdlGuiPanel.setDisableBasicParameter(false);
        showProfileRestorationErrorOnAtdlGUiPanelDialog = true;
    }

    public DSPPanel(final LayoutManager2 lm, final AtdlGuiPanel atdlGuiPanel, int restoreCount, boolean disableBasicParameter) {
        super(lm);
        this.atdlGuiPanel = atdlGuiPanel;
        controller = atdlGuiPanel.getController(); 
        this.restoreCount = restoreCount;
        this.disableBasicParameter = disableBasicParameter;
        atdlGuiPanel.setDisableBasicParameter(disableBasicParameter);
        // With this constructor restore warnings are shown over the parent passed to setDSPParams,
        // when one is passed.
        showProfileRestorationErrorOnAtdlGUiPanelDialog = false;
    }
    
    public DSPPanel(final LayoutManager2 lm, final AtdlGuiPanel atdlGuiPanel, int restoreCount, boolean disableBasicParameter, String impersonatedUserId) {
        this(lm, atdlGuiPanel, restoreCount, disableBasicParameter);
        // The user id goes to profile restoration and, through isCurrentUser, decides whether
        // combo selections update the profile cache.
        this.impersonatedUserId = impersonatedUserId;
    }

    public void setDSPParams(final Component parent, final Set<Object> cmps, String dspName, DialogStatePanel dsp, final boolean isPairs) {
        // The components are copied into a new set, so later changes to the caller's set do not
        // change which components are restored with listeners.
        this.restoreWithListeners = new HashSet<Object>(cmps);
        this.stateType = dspName;
        this.ds = dsp;

        Component[] cmpss = ds.getComponents();
        for (int i = 0; i < cmpss.length; i++) {
            // Only the child named DialogStatePanel.combo is wired; if no child has that name,
            // dspjcb stays unset.
            if ("DialogStatePanel.combo".equals(cmpss[i].getName())) {
                this.dspjcb = (JComboBox) cmpss[i];
                // The existing listeners are removed and added back after the new one; JComboBox
                // notifies action listeners in reverse order of registration, so the original
                // listeners run first and this one runs last for each selection.
                ActionListener[] listenerArr = dspjcb.getListeners(ActionListener.class);
                for (ActionListener actionListener : listenerArr) {
                    dspjcb.removeActionListener(actionListener);
                }
                this.dspjcb.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent ie) {
                        try {
                            Log.info(CLASS_NAME, "setDSPParams", "DSPJCP action performed " + dspjcb.getSelectedItem());
                            if (BrokerAlgoProfileUtils.isCurrentUser(impersonatedUserId)) {
                                updateCurrentUserProfileCache(isPairs, ie);
                            }
                            // A pending restore message is reported once: logged when cached
                            // profile data is in use, otherwise shown on the ATDL panel's dialog
                            // or on parent, then cleared; with no parent and the flag off it is
                            // only cleared.
                            if (profileRestoreException != null) {
                                if (BrokerAlgoUtils.isUsingCachedProfileData()) {
                                    String title = AldavioATDLUtils.getTitle(atdlGuiPanel.getCurrentXmlFileName());
                                    Log.error(CLASS_NAME, "setDSPParams", "Exception occurred while restoring profile for broker " + title + " Exception  " + profileRestoreException);
                                } else if (showProfileRestorationErrorOnAtdlGUiPanelDialog) {
                                    UIUtils.showMessage(atdlGuiPanel.getDialogPosition(), atdlGuiPanel.getDialog(), profileRestoreException, "WARNING",
                                            JOptionPane.WARNING_MESSAGE);
                                } else if (parent!=null) {
                                    UIUtils.showMessage(parent, profileRestoreException, "WARNING", JOptionPane.WARNING_MESSAGE);
                                }
                                profileRestoreException = null;
                            }
                        } catch (Exception e) {
                            UIUtils.logError(CLASS_NAME, "setDSPParams", e);
                        }
                    }
                });
                for (ActionListener actionListener : listenerArr) {
                    dspjcb.addActionListener(actionListener);    
                }
            }
        }
    }

    public JComboBox getDspJcb() {
        return dspjcb;
    }
 
    /**
     * Looks up the broker configured for the currently loaded XML file and refreshes that broker's
     * profile map from the combo that fired the event; an XML file with no config leaves the cache
     * untouched.
     */
    private void updateCurrentUserProfileCache(final boolean isPairs, ActionEvent ie) throws Exception {
        String xmlFileName = atdlGuiPanel.getCurrentXmlFileName();
        FixAtdlConfig fixAtdlConfig = FixAtdlConfigManager.getInstance().getConfigForBrokerXML(xmlFileName);
        if (fixAtdlConfig != null) {
            String broker = fixAtdlConfig.getBrokerID();
            BrokerAlgoProfileUtils.updateAllBrokerProfileMap(ie.getSource(), broker, isPairs);
        }
    }
    
    /**
     * Called after a profile's states are restored; restoreCount chooses between reading and
     * restoring the chosen profile and re-applying order values over the restored state.
     */
    public void dialogStateRestored() {
        // When changes to a restored profile are not allowed, the method first pauses for 10
        // milliseconds; an interrupt only prints its stack trace and the method carries on.
        if (!FixAtdlSettingsConfigManager.getInstance().isAllowChangesToRestoreProfile()) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }            
        }
        atdlGuiPanel.setProfileRestored(true);
        if (restoreCount != 1 && restoreCount != 2) {
            // At count 3, a profile that any preConfigureProfileData call flagged as old is saved
            // again under the same name from the panel's current state.
            if (restoreCount == 3 && saveProfileMap.containsKey(stateName) && saveProfileMap.get(stateName).contains(true)) {
                DialogState.save(this, new HashSet<Object>(), stateType, stateName);
            }
            restoreCount++;
            restoreBorderCheckBoxState();
            //Re-apply the BasicParameters
            try {
                // Init-value state rules are switched off while values are re-applied; the last
                // line of the method switches them back on.
                atdlGuiPanel.setInitValueStateRule(false);
                StrategyBean strategyBean = atdlGuiPanel.getStrategyBean();
                if (strategyBean.getBasicParameter() != null) {
                    // Order values go back into the basic-parameter panel only for strategies
                    // whose saved profiles ignore basic parameters, so there the order's own
                    // values replace what the profile restored.
                    if (strategyBean.isSaveProfileIgnoresBasic()) {
                        if (controller.getOriginalOrderMapList() != null) {
                            boolean isIncludeProfileData = BrokerAlgoUtils.isIncludeProfileData(atdlGuiPanel.getCurrentXmlFileName());
                            OrderDataInfo orderDataInfo = OrderUtil.getOrderDataInfoFromOriginalOrderMapList(controller, isIncludeProfileData);
                            atdlGuiPanel.setDataPanel(atdlGuiPanel.getBasicParameterPanel());
                            // Region/strategy normalization is turned off before setDataInfo fills
                            // the basic-parameter panel from the original orders.
                            atdlGuiPanel.setNormalizeRegionStrategyPanel(false);
                            atdlGuiPanel.setDataInfo(orderDataInfo);
                        }
                        if (atdlGuiPanel.getPricePanel() != null) {
                            atdlGuiPanel.getPricePanel().setBasicParameterValues();
                        }
                    }
                }
            } catch (Exception e) {
                Log.error(CLASS_NAME, "dialogStateRestored", "State Name : " + stateName + e);
            }
            try {
                if (controller.getOriginalOrderMapList() != null) {
                    // Each original order is applied in turn, so with several orders the last
                    // one's values are applied last; with normalization on, the normalized values
                    // for the order's BSS key are laid over a copy of its map, leaving the
                    // controller's map unchanged.
                    for (Map<String, String> orderMap : controller.getOriginalOrderMapList()) {
                        Map<String, String> dataMap = orderMap;
                        if (AtdlNormalizationUtil.isNormalizationEnabled()) {
                            dataMap = new HashMap<String, String>();
                            dataMap.putAll(orderMap);
                            Map<String, String> normalizationMap = AtdlNormalizationUtil.getNormalizedMap(atdlGuiPanel.getCurrentInboundNormalizedData(), AldavioATDLUtils.getBSSKey(orderMap));
                            if (normalizationMap != null) {
                                dataMap.putAll(normalizationMap);
                            }
                        }
                        AttributeUtils.ignoreProfileAndSetComponentState(atdlGuiPanel.getSelectedCardPanel(), dataMap,atdlGuiPanel );
                    }
                } else {
                    // With no original orders the component state is set with a null data map.
                    AttributeUtils.ignoreProfileAndSetComponentState(atdlGuiPanel.getSelectedCardPanel(), null,atdlGuiPanel);
                }
            } catch (Exception e) {
                UIUtils.logError(CLASS_NAME, "ignoreProfile", e);
            }
            try {
                JPanel basicParameterPanel = atdlGuiPanel.getBasicParameterPanel();
                if (basicParameterPanel != null) {
                    // Orders on both sides disable the basic-parameter checkbox and pass false for
                    // the basic-parameter and price panels, as does the disableBasicParameter flag
                    // but without touching the checkbox; otherwise the panel's saved state decides
                    // the basic parameters and the price panel gets true.
                    if (controller.isMultipleAndOppSides()) {
                        if (atdlGuiPanel.getBPChkBox() != null) {
                            atdlGuiPanel.getBPChkBox().disable();
                        }
                        atdlGuiPanel.disableBasicParameters(basicParameterPanel, false);
                        atdlGuiPanel.disablePricePanel(false);
                    } else if (disableBasicParameter){
                        atdlGuiPanel.disableBasicParameters(basicParameterPanel, false);
                        atdlGuiPanel.disablePricePanel(false);
                    } else {
                        if (atdlGuiPanel.getBasicParameterPanelState()) {
                            atdlGuiPanel.disableBasicParameters(basicParameterPanel, true);
                        } else {
                            atdlGuiPanel.disableBasicParameters(basicParameterPanel, false);
                        }
                        atdlGuiPanel.disablePricePanel(true);
                    }
                }
            } catch (Exception e1) {
                UIUtils.logError(CLASS_NAME, "basicParameterDisable", e1);
            }
            //Attempt to put the Panel in a validated state
            try {
                // Validation uses the current order list when the controller has one.
                if (controller.getCurrentOrderMapList() != null) {
                    atdlGuiPanel.validateComponentState(null, controller.getCurrentOrderMapList());
                } else {
                    atdlGuiPanel.validateComponentState(null);
                }
            } catch (Exception e1) {
                UIUtils.logError(CLASS_NAME, "dialogStateRestored", e1);
            }
        } else {
            // The selected item must be a String wrapped in html tags, optionally bold. For
            // <html><b>Prof</b></html>, index1 is 0+6+3 = 9 and index2 is 17-4 = 13, giving Prof;
            // for <html>Prof</html> the range is 6 to 10.
            String s = (String) dspjcb.getSelectedItem();
            int index1 = s.indexOf("<html>") + 6;
            int index2 = s.indexOf("</html>");
            if (s.indexOf("<b>") != -1) {
                index1 = index1 + 3;
                index2 = index2 - 4;
            }
            stateName = s.substring(index1, index2);

            // The [Customize...] entry restores nothing and is also skipped by the region/strategy
            // check below.
            if (!stateName.startsWith("[Customize...]")) {
                Log.info(CLASS_NAME, "dialogStateRestored", "State Name " + stateName);

                restoreCount++;
                BrokerAlgoProfileUtils.getComponentsForDSP(atdlGuiPanel.getSelectedCardPanel(), restoreWithListeners);
                try {
                    // A failed restore is logged with the profile, broker and user, and the method
                    // still goes on to the region/strategy check.
                    ProfileRestorationAdaptorFactory.getProfileRestorationAdaptor().restore(this, restoreWithListeners, new HashSet<Object>(), stateType, stateName, impersonatedUserId); 
                } catch (Exception e) {
                    LogUtil.logErr("Unable to restore profile = " + stateName + " broker = " + (stateType) + " for impersonatedUser = " + impersonatedUserId, e);
                }
                // The old-profile flags for this name are dropped, and restoreCount goes back to 1
                // whether or not the restore succeeded.
                saveProfileMap.remove(stateName);
                restoreCount = 1;
            }
        }
        if (!stateName.startsWith("[Customize...]")) {
            // Clearing first means that only this restore's mismatch, if there is one, is
            // reported.
            profileRestoreException = null;            
            if (dialogConfig!=null) {
                List<ComponentState> componentStateList = dialogConfig.getComponentStates();
                // Both values start empty, so a profile with no regionCombo or strategyCombo state
                // compares the empty string with the combo's selection.
                String region="", strategy="";
                for (ComponentState state : componentStateList) {
                    String componentName = state.getComponentName();
                    if ("regionCombo".equals(componentName)) {
                        region = state.restoreEncodedString();
                    } else if ("strategyCombo".equals(componentName)) {
                        strategy = state.restoreEncodedString();
                    }
                }

                RegionStrategyPanel regionStrategyPanel = atdlGuiPanel.getRegionStrategyPanel();
                boolean isRegionRestored = true;
                // The region is compared only when the panel has a region combo; the strategy is
                // always compared.
                if (regionStrategyPanel.getRegionCombo() != null && region != null) {                                    
                    String regionComboValue = (String) regionStrategyPanel.getRegionCombo().getSelectedItem();                
                    Log.info(CLASS_NAME, "", "Region in profile : " + region + " Region : " + regionComboValue);
                    if (!region.equals(regionComboValue)) {
                        isRegionRestored = false;                    
                    }
                }
                boolean isStrategyRestored = true;
                String strategyComboValue = (String) regionStrategyPanel.getStrategyCombo().getSelectedItem();            
                Log.info(CLASS_NAME, "", "Strategy in profile : " + strategy + " Strategy : " + strategyComboValue);
                if (!strategy.equals(strategyComboValue)) {
                    isStrategyRestored = false;                
                }
                // Example: a profile saved with region X and strategy Y whose panel now shows a
                // different strategy yields "Unable to restore Strategy Y for profile : P".
                if (!isRegionRestored || !isStrategyRestored) {
                    StringBuilder sb = new StringBuilder("Unable to restore");
                    if (!isRegionRestored) {
                        sb.append(" Region " + region);
                    }
                    if (!isStrategyRestored) {
                        sb.append(" Strategy " + strategy);
                    }
                    sb.append(" for profile : " + stateName);
                    setProfileRestoreException(sb.toString());
                }
            }
        }
        // These two calls run on every path, including the [Customize...] selection.
        AldavioATDLUtils.setStrategyAmendConfirmationMap(atdlGuiPanel);
        atdlGuiPanel.setInitValueStateRule(true);
    }
    public void setProfileRestoreException(String profileRestoreException) {
        this.profileRestoreException = profileRestoreException;
    }
    public String getProfileRestoreException() {
        return this.profileRestoreException;
    }
    private void restoreBorderCheckBoxState() {
        AldavioATDLUtils.restoreBorderCheckBoxState(atdlGuiPanel);
    }

    /**
     * Keeps dialogConfig for the region/strategy check and, for a chosen profile other than
     * [Customize...], records whether it is old. With no chosen profile or with [Customize...] it
     * records nothing, and an exception during detection is logged and leaves the result false.
     */
    public boolean preConfigureProfileData(DialogConfig dialogConfig) {
        this.dialogConfig = dialogConfig;
        oldProfile = false;
        if (stateName != null && !stateName.startsWith("[Customize...]")) {
            if (!preConfigureProfileSet.contains(stateName)) {
                preConfigureProfileSet.add(stateName);
                try {
                    oldProfile = isOldProfile(dialogConfig);
                } catch (Exception e) {
                    UIUtils.logError(CLASS_NAME, "preconfigProfileData", e);
                }
            }
            if (saveProfileMap.containsKey(stateName)) {
                saveProfileMap.get(stateName).add(oldProfile);
            } else {
                List<Boolean> oldProfileList = new ArrayList<Boolean>();
                oldProfileList.add(oldProfile);
                saveProfileMap.put(stateName, oldProfileList);
            }
        }
        Log.info(CLASS_NAME, "preConfigureProfileData", "PreConfigure Profile Data "+oldProfile);
        return oldProfile;
    }
    
    /**
     * Finds the profile's strategy name first, then judges the component names. The first name
     * containing dummy_parameter settles the answer and stops the scan: old unless it already
     * starts with __DO_NOT_RESTORE, even if an earlier name had a digit.
     */
    private boolean isOldProfile(DialogConfig dialogConfig) throws Exception {
        boolean oldProfile = false;
        componentStateList = dialogConfig.getComponentStates();
        
        String strategy = null;
        for (ComponentState state : componentStateList) {
            String componentName = state.getComponentName();
            if ("strategyCombo".equals(componentName)) {
                strategy = state.restoreEncodedString();
                break;
            }
        }
        
        for (ComponentState state : componentStateList) {

            String componentName = state.getComponentName();
            if (componentName.contains("dummy_parameter")) {
                if (!componentName.startsWith("__DO_NOT_RESTORE")) {
                    oldProfile = true;                    
                } else {
                    oldProfile = false;
                }
                break;
            } else if (!componentName.contains("com.aldavio.fixatdl.aldavioSchema.StrategyPanel")){                
                if (strategy != null && componentName.contains(strategy)) {
                    // The strategy name is matched literally, and only its first
                    // occurrence is removed. For example, "VWAPStart2" with strategy "VWAP" leaves
                    // "Start2", which marks the profile old.
                    componentName = componentName.replaceFirst(Pattern.quote(strategy), "");
                }
                int compLength = componentName.length() - 1;
                for (int j = compLength; j >= 0; j--) {
                    char ch = componentName.charAt(j);
                    if (Character.isDigit(ch)) {
                        oldProfile = true;
                        break;
                    }
                }
            }
        }
        // Only old profiles have their names rewritten, and the renamed list is stored back into
        // the DialogConfig that is being restored.
        if (oldProfile) {
            changeProfileComponentName();
            dialogConfig.setComponentStates(componentStateList);
        }
        return oldProfile;
    }
    
    /**
     * Renames each saved component state in place: dummy_parameter states get the __DO_NOT_RESTORE
     * prefix once, other states take the first current component name they contain, and the rest
     * lose their trailing non-letter characters.
     */
    private void changeProfileComponentName() throws Exception {
        for (ComponentState componentState : componentStateList) {
            String name = componentState.getComponentName();
            if (name.contains("dummy_parameter")) {
                if (!name.startsWith("__DO_NOT_RESTORE")) {
                    componentState.setComponentName("__DO_NOT_RESTORE"+name);
                }
            } else {
                Set<String> componentSet = atdlGuiPanel.getComponentSet();
                String componentName = checkComponentName(componentSet, name);
                if (!"".equals(componentName)) {                    
                    componentState.setComponentName(componentName);
                    continue;
                } else {
                    // Example: Start12 has its last letter at index 4 and becomes Start; a name
                    // with no letter, or whose last letter is at index 0, is kept unchanged.
                    int compLength = name.length() - 1;
                    int letterIndex = 0;
                    for (int j = compLength; j >= 0; j--) {
                        char ch = name.charAt(j);
                        if (Character.isLetter(ch)) {
                            letterIndex = j;
                            break;
                        }
                    }
                    String compName = name;
                    if (letterIndex != 0) {
                        compName = name.substring(0, letterIndex + 1);
                    }
                    componentState.setComponentName(compName);
                }
            }
        }
    }
    
    /**
     * Returns the first key, in the set's iteration order, that occurs anywhere in the saved name,
     * or the empty string when none does; for keys {Start} and the name VWAPStart2 it returns
     * Start.
     */
    private String checkComponentName(Set<String> keySet, String profileComponentName) throws Exception {
        String parameterName ="";
        for (String key : keySet) {
            if (profileComponentName.contains(key)) {
                parameterName = key;
                break;
            }
        }
        return parameterName;
    }

}

/*
 * Builds and runs the dialog that sends one or more orders through an algorithm strategy panel.
 * showDestinationAlgoDialog wraps the given GUI panel, fills it with tag data taken from the
 * controller's original orders, then calls showOptionsDialog. showOptionsDialog wires the Send and
 * Cancel buttons to this object and loops: it shows the dialog, collects validation errors for
 * every wave symbol, merges the entered tag values into each outgoing order map and hands the list
 * to the controller. actionPerformed and keyPressed set sendButtonClicked and close the dialog,
 * and showInputDialog reads that flag once setVisible(true) returns. The result is the updated
 * order list, or null when the user cancels or the setup throws.
 */
package com.aldavio.fixatdl.destinationUtils.gui;

import com.indigo.base.BSSKey;
import com.indigo.base.Wave;
import com.indigo.base.WaveSymbolStatus;
import com.indigo.main.AlgorithmManager;
import com.indigo.message.ZOrder;
import com.indigo.neuron.client.AbstractAlgorithm;
import com.indigo.utils.Log;
import com.indigo.utils.gui.ButtonUtil;
import com.indigo.utils.gui.ImageLoader;
import com.aldavio.fixatdl.beans.StrategyBean;
import com.aldavio.fixatdl.destinationUtils.components.PricePanel;
import com.aldavio.fixatdl.normalization.AtdlNormalizationUtil;
import com.aldavio.fixatdl.aldavioSchema.StrategyT;
import com.aldavio.fixatdl.ui.ATDLPanel;
import com.aldavio.fixatdl.ui.AlgoSelector;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.ui.AtomicPanel;
import com.aldavio.fixatdl.ui.FIXatdlController;
import com.aldavio.fixatdl.ui.FixAtdlGUIFactory;
import com.aldavio.fixatdl.ui.widget.SPB_JLabel;
import com.aldavio.fixatdl.utils.BrokerAlgoProfileUtils;
import com.aldavio.fixatdl.utils.BrokerAlgoUtils;
import com.aldavio.fixatdl.utils.IFIXatdl;
import com.aldavio.fixatdl.utils.LogUtil;
import com.aldavio.fixatdl.utils.AldavioATDLUtils;
import com.aldavio.fixatdl.utils.UIUtils;
import com.aldavio.fixatdl.validation.OrderValidator;
import com.aldavio.orderentry.data.OrderDataInfo;
import com.aldavio.orderentry.data.OrderDataTag;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import org.apache.commons.lang.StringUtils;

/**
 * This class contains methods that are used for creating ATDL Panel for Algorithms
 */
public class DestinationAlgoGUI extends KeyAdapter implements ActionListener {

    /**
     * Used as the source name in log calls.
     */
    private final String className = this.getClass().getName();
    private AtdlGuiPanel atdlGuiPanel;
    /**
     * Passed to the DSPPanel constructor; nothing in this class changes it from 1.
     */
    private int restoreCount = 1;
    /**
     * Filled by BrokerAlgoProfileUtils.getComponentsForDSP in showDestinationAlgoDialog and later
     * passed to createDialogStatePanel, so it must be filled before showOptionsDialog runs.
     */
    private Set<Object> dspComponents = new HashSet<Object>();
    private DSPPanel mainPanel;

    private AbstractAlgorithm algo;
    private JButton sendButton;
    private JButton cancelButton;
    private JDialog dialog;
    /**
     * Written by the button listeners and read by showInputDialog once the dialog is no longer
     * shown; it is cleared before each showing.
     */
    private volatile boolean sendButtonClicked;
    /**
     * Set after any failed send attempt and never cleared in this class, so every later showing
     * moves focus to the first usable input component.
     */
    private volatile boolean validationErrorFlag = false;
    /**
     * Fixed once per instance from the current XML file name. It chooses between per-symbol tag
     * maps and a single common tag map, both when the panel is seeded and when order maps are
     * built.
     */
    private Boolean includeProfileData;

    public DestinationAlgoGUI(AbstractAlgorithm algo, AtdlGuiPanel atdlGuiPanel) {
        this.atdlGuiPanel = atdlGuiPanel;
        this.algo = algo;
        // The panel must already know its current XML file name when this object is built.
        includeProfileData = BrokerAlgoUtils.isIncludeProfileData(atdlGuiPanel.getCurrentXmlFileName());
    }

    /**
     * This method is used to create and show the destination algo dialog
     */
    public List<Map<String, String>> showDestinationAlgoDialog(List<Map<String, String>> currentOrderMapList) throws Exception {
        try {
            FIXatdlController controller = atdlGuiPanel.getController();
            // A new main panel is built on each call, and the DSP components are gathered from the
            // GUI panel before the state panel is created from them.
            mainPanel = new DSPPanel(new BorderLayout(), atdlGuiPanel, restoreCount);
            BrokerAlgoProfileUtils.getComponentsForDSP(atdlGuiPanel, dspComponents);
            // When the GUI panel sits inside a scroll pane, the scroll pane is placed in the
            // dialog instead, so the panel keeps its scrolling.
            JScrollPane jScrollPane = UIUtils.getJScrollPane(atdlGuiPanel);
            if (jScrollPane != null) {
                mainPanel.add(jScrollPane, BorderLayout.NORTH);
            } else {
                mainPanel.add(atdlGuiPanel, BorderLayout.NORTH);
            }

            // Holds one tag map per order, keyed by the BSSKey built from that order's -269 entry
            // and its symbol; orders giving the same pair share one entry, and the later order
            // wins.
            Map<BSSKey, Map<Integer, Object>> symbolSpecificInfoMap = new HashMap<BSSKey, Map<Integer, Object>>();
            if(controller.getOriginalOrderMapList() != null && controller.getOriginalOrderMapList().size()>0) {
                boolean sameSymbolAndStopPrice = false;
                // The stop-price check only matters with several orders; with a single order the
                // flag stays false, but the multi-order branches below are skipped anyway.
                if(controller.getOriginalOrderMapList().size()>1) sameSymbolAndStopPrice = checkIfSameSymbolAndStopPriceIsPresent(controller.getOriginalOrderMapList());
                // Used only when profile data is not included. Each order's tags are copied into
                // it, so a later order overwrites the values an earlier order set for the same
                // tag.
                Map<Integer,Object> commonMap = new HashMap<Integer, Object>();
                for(Map<String, String> orderMap : controller.getOriginalOrderMapList()) {
                    // Order maps are keyed by tag numbers held as strings. A key that is not
                    // numeric makes Integer.valueOf throw below, which ends in the catch block, so
                    // the method returns null.
                    BSSKey key = BSSKey.create(orderMap.get(String.valueOf(-269)),orderMap.get(String.valueOf(OrderDataTag.SYMBOL)));
                    Map<Integer,Object> value = new HashMap<Integer, Object>();
                    // The side is kept per key in both branches, even when all other tags go to
                    // the common map.
                    value.put(OrderDataTag.SIDE,orderMap.get(String.valueOf(OrderDataTag.SIDE)));
                    if(includeProfileData) {
                        for (Map.Entry<String, String> mapEntry : orderMap.entrySet()) {
                            value.put(Integer.valueOf(mapEntry.getKey()),mapEntry.getValue());
                        }
                        // With several orders, the stop price survives only when every order has
                        // the same symbol and the same stop price. For example, two orders for one
                        // symbol at stop 10 keep "10", while different symbols give "", which
                        // addTagValue later drops.
                        if(controller.getOriginalOrderMapList().size()>1){
                            if(sameSymbolAndStopPrice) {
                                String stopPrice = orderMap.get(Integer.toString(OrderDataTag.STOP_PRICE));
                                value.put(OrderDataTag.STOP_PRICE, stopPrice);
                            }
                              else value.put(OrderDataTag.STOP_PRICE, "");

                        }
                        // Profile path: each key carries the full tag set of its own order.
                        symbolSpecificInfoMap.put(key,value);
                    } else {
                        for (Map.Entry<String, String> mapEntry : orderMap.entrySet()) {
                            commonMap.put(Integer.valueOf(mapEntry.getKey()),mapEntry.getValue());
                        }
                        if(controller.getOriginalOrderMapList().size()>1){
                            if(sameSymbolAndStopPrice) {
                                String stopPrice =  orderMap.get(Integer.toString(OrderDataTag.STOP_PRICE));
                                commonMap.put(OrderDataTag.STOP_PRICE,stopPrice);
                            }
                            else commonMap.put(OrderDataTag.STOP_PRICE, "");
                        }
                        // Common path: the key map holds only the side, because all other tags
                        // went to commonMap.
                        symbolSpecificInfoMap.put(key,value);
                        // Without normalization, only the first order is read. With three orders,
                        // commonMap and symbolSpecificInfoMap then hold data from the first order
                        // alone.
                        if(!AtdlNormalizationUtil.isNormalizationEnabled()){
                            break;
                        }
                    }
                }
                OrderDataInfo orderDataInfo = new OrderDataInfo(symbolSpecificInfoMap,commonMap);

                // The region strategy panel is given its strategy data first. The normalize flag
                // is switched on only around setDataInfo, so the data is applied in that mode and
                // the panel then returns to normal mode.
                if(atdlGuiPanel.getRegionStrategyPanel() != null){
                    atdlGuiPanel.getRegionStrategyPanel().setStrategyData();
                }
                atdlGuiPanel.setDataPanel(atdlGuiPanel);
                atdlGuiPanel.setNormalizeRegionStrategyPanel(true);
                atdlGuiPanel.setDataInfo(orderDataInfo);
                atdlGuiPanel.setNormalizeRegionStrategyPanel(false);
            }
            // Marks the wave dialog values as filled before the dialog is shown.
            controller.setWaveDialogValuesPopulated(true);
            currentOrderMapList = showOptionsDialog(currentOrderMapList);


        } catch (Exception e) {
            Log.error(className, "showDestinationAlgoDialog", e);
            // Any failure during setup or the send loop returns null. An OrderTypeException is
            // only logged, while any other exception is also shown as a warning.
            currentOrderMapList = null;
            if (!(e instanceof FIXatdlController.OrderTypeException)) {
                UIUtils.showMessage(null, AlgorithmManager.getMainFrame(), e.getMessage(), "WARNING",
                                    JOptionPane.OK_OPTION);
            }
        }
        return currentOrderMapList;
    }

    /**
     * Send only hides the dialog, so the send loop can show it again after a failed attempt; the
     * screen position is saved first for later messages. Cancel disposes the dialog and detaches
     * this listener.
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == sendButton) {
            try {
                Log.debug(className, "actionPerformed", "send button clicked");
                atdlGuiPanel.setDialogPosition(dialog.getLocationOnScreen());
                sendButtonClicked = true;
                dialog.setVisible(false);
            }
            catch (Exception ex) {
                UIUtils.logError(this.getClass().getName(), "Send Button", ex);
            }
        }
        else if (source == cancelButton){
            Log.debug(className, "actionPerformed", "cancel button clicked");
            sendButtonClicked = false;
            dialog.dispose();

            // Remove listeners associated to the SendButton if the display is canceled.
            sendButton.removeActionListener(this);
            cancelButton.removeActionListener(this);
            sendButton.removeKeyListener(this);
        }
    }

    /**
     * Handles keys pressed while the Send button has focus, next to the accelerator keys bound in
     * showOptionsDialog.
     */
    public void keyPressed(KeyEvent e) {
        Object source = e.getSource();

        if (sendButton == source) {
            try {
                // Enter on the Send button acts the same as clicking it; other keys are ignored.
                if(e.getKeyCode() == KeyEvent.VK_ENTER) {
                    atdlGuiPanel.setDialogPosition(dialog.getLocationOnScreen());
                    sendButtonClicked = true;
                    dialog.setVisible(false);
                }
            }
            catch (Exception ex) {
                UIUtils.logError(this.getClass().getName(), "Send Button", ex);
            }
        }
    }


    /**
     * This method is used to create and show the OptionPanel which will be displayed
     */
    private List<Map<String, String>> showOptionsDialog(List<Map<String, String>> currentOrderMapList) throws Exception {

        // The same title is used for the state panel and for the dialog window.
        String title = AldavioATDLUtils.getTitle(atdlGuiPanel.getCurrentXmlFileName());
        createDialogStatePanel(title);

        // While a restored profile is loaded, the init-value state rule is switched off; it is
        // switched back on once the panel is filled and validated.
        if (atdlGuiPanel.isProfileRestored()) {
            atdlGuiPanel.setInitValueStateRule(false);
        }

        StrategyBean strategyBean = atdlGuiPanel.getStrategyBean();
        FIXatdlController controller = atdlGuiPanel.getController();
        Map<String, IFIXatdl> parameterMap = new HashMap<String, IFIXatdl>();
        Set<String> editFieldNames = new HashSet<String>();
        if( !atdlGuiPanel.isProfileRestored()) {
            //set the default state of Border CheckBox(if any at least one checkbox should be 'true')...
            AldavioATDLUtils.setBorderCheckBoxState(atdlGuiPanel);
        }
        // Gathers input components from the selected card panel and, if the strategy has basic
        // parameters, from the basic parameter panel. The combined map then drives the linked
        // combo box values.
        AldavioATDLUtils.createParameterMap(atdlGuiPanel.getSelectedCardPanel(), parameterMap, editFieldNames);
        if (strategyBean.getBasicParameter() != null) {
            AldavioATDLUtils.createParameterMap(atdlGuiPanel.getBasicParameterPanel(), parameterMap, editFieldNames);
        }
        AldavioATDLUtils.setLinkedComboBoxValue(parameterMap, editFieldNames);
        // The strategy combo of the region panel is used as an AlgoSelector to get the chosen
        // strategy, which sets the basic parameter order types.
        AlgoSelector algoSelector = (AlgoSelector) atdlGuiPanel.getRegionStrategyPanel().getStrategyCombo();
        StrategyT strategyT = algoSelector.getStrategy();
        atdlGuiPanel.setBasicParameterOrderTypes(strategyT, strategyBean);
        if (atdlGuiPanel.getPricePanel() != null) {
              PricePanel pricePanel = atdlGuiPanel.getPricePanel();
              pricePanel.setBasicParameterValues();
            // Compares the order type of the first symbol in the first wave with the price panel's
            // selection and runs the order-type change handling only when they differ.
            if (!((WaveSymbolStatus) ((Wave) algo.getWaves().get(0)).getStatusSymbols().get(0)).getOrderType().equals(pricePanel.getOrderTypeCombo().getSelectedValue())) {
                pricePanel.handleOrdTypeChange();
            }
        }
        atdlGuiPanel.setStrategyAttributesValues();
        // Component state is checked against the controller's current order list when it has one,
        // otherwise without it.
        if (controller.getCurrentOrderMapList() != null) {
            atdlGuiPanel.validateComponentState(null, controller.getCurrentOrderMapList());
        } else {
            atdlGuiPanel.validateComponentState(null);
        }

        atdlGuiPanel.setInitValueStateRule(true);
        // New buttons are made on each call and registered here; the listeners are removed again
        // after the loop ends.
        sendButton = ButtonUtil.createConfirmButton();
        sendButton.setText("Send");
        sendButton.setName("sendButton");
        cancelButton = ButtonUtil.createCancelButton();
        cancelButton.setName("cancelButton");

        sendButton.addActionListener(this);
        sendButton.addKeyListener(this);
        cancelButton.addActionListener(this);
        dialog = FixAtdlGUIFactory.createDialog(sendButton, cancelButton, atdlGuiPanel.getPanelMaster(),title);
        Image image = ImageLoader.loadAsImage("images/icons/16x16/pw_eye_white-on-blue.png");
        dialog.setIconImage(image);
        atdlGuiPanel.setDialog(dialog);

        // The amend confirmation map is prepared only when no profile was restored.
        if (!atdlGuiPanel.isProfileRestored()) {
            AldavioATDLUtils.setStrategyAmendConfirmationMap(atdlGuiPanel);
        }
        atdlGuiPanel.setAtdlGuiPanelDisplayed(true);
        boolean accept = false;

        //-- Setup Accellerator Keys
        AldavioATDLUtils.setKeyBinding(strategyBean.isEnterKeySendsOrders(), dialog, sendButton, cancelButton);

        LogUtil.log("End of the Algo : " + System.currentTimeMillis());
        List<String> errorList = new ArrayList<String>();
        // Each pass clears the errors and shows the dialog. Cancel returns null and leaves the
        // loop. On Send, any exception is shown and marks a validation error, and the dialog is
        // shown again. The loop ends only when the confirmation and the controller's execution
        // both succeed.
        while (!accept) {
            errorList.clear();
            if (showInputDialog()) {
                try {
                    LogUtil.log("Time before validate : " + System.currentTimeMillis());
                    // The unsupported order-type check runs first and throws with all of its
                    // messages before any price checks.
                    checkUnsupportedMultiOrderType(currentOrderMapList, errorList);
                    Map<String, String> validateOrderMap = new HashMap<String, String>();
                    // Validation starts from a copy of the first order's tags; an empty list
                    // leaves this map empty.
                    if (currentOrderMapList.size() > 0) validateOrderMap.putAll(currentOrderMapList.get(0));
                    Map algorithmOptionsMap = algo.getAlgorithmOptions();
                    // With an active basic parameter panel, its values go into the map; otherwise
                    // the controller fills the map from the algorithm options.
                    if ((strategyBean.getBasicParameter() != null) && atdlGuiPanel.getBasicParameterPanelState()) {
                        AldavioATDLUtils.addBasicParameterToOrderMap(validateOrderMap, atdlGuiPanel.getBasicParameterPanel());
                    }
                    else {
                        controller.populateMapFromAlgorithmOptions(algorithmOptionsMap, validateOrderMap, atdlGuiPanel.getBasicParameterPanel(), true, atdlGuiPanel.getContext().isMultiple());
                    }
                    boolean isMultipleAndOppSides = controller.isMultipleAndOppSides();

                        // One shared map is checked once per symbol of every wave. Values written
                        // for an earlier symbol stay in the map unless a later symbol overwrites
                        // them.
                        List<Wave> waves = controller.getWaves();
                        for (Wave wave : waves) {
                            Vector symbols = wave.getStatusSymbols();
                            for (int i = 0; i < symbols.size(); i++) {
                                WaveSymbolStatus wss = (WaveSymbolStatus) symbols.get(i);

                                if (atdlGuiPanel.getPricePanel() != null) {
                                    PricePanel pricePanel = atdlGuiPanel.getPricePanel();

                                    // Prices of a multi-order list with opposite sides are checked
                                    // per symbol.
                                    if(isMultipleAndOppSides && algo!=null){
                                        OrderValidator.validateOrderPriceForMultiSide(pricePanel, controller.isMultiOrderType(), wss, algo, errorList);
                                    }

                                    if (strategyBean.getBasicParameter() != null && atdlGuiPanel.getBasicParameterPanel() != null) {
                                        // The stop price is copied from the symbol only for stop
                                        // orders when the panel context holds multiple orders.
                                        if (ZOrder.isStop(wss.getOrderType()) && atdlGuiPanel.getContext().isMultiple()) {
                                            validateOrderMap.put(Integer.toString(OrderDataTag.STOP_PRICE), Double.toString(wss.getStopPrice()));
                                        }
                                    }

                                    // With the basic parameter panel active, the price comes from
                                    // the price panel. A failure is recorded once per distinct
                                    // message instead of stopping the loop.
                                    if (atdlGuiPanel.getBasicParameterPanelState()) {
                                        try {
                                            double price = pricePanel.getBasicParametersOrderPrice(wss);
                                            validateOrderMap.put(Integer.toString(OrderDataTag.PRICE), Double.toString(price));
                                        }
                                        catch (Exception e) {
                                            if (!errorList.contains(e.getMessage())) {
                                                errorList.add(e.getMessage());
                                            }
                                        }
                                    }

                                    else {
                                        // Otherwise the symbol's own order type and limit price
                                        // are used.
                                        validateOrderMap.put(Integer.toString(OrderDataTag.ORDER_TYPE), wss.getOrderType());
                                        validateOrderMap.put(Integer.toString(OrderDataTag.PRICE), Double.toString(wss.getLimitPrice()));
                                    }

                                }

                                else {
                                    // Without a price panel, the price type is chosen by the
                                    // symbol's side and checked against the symbol data from its
                                    // basket.
                                    int priceType = 0;
                                    if (wss.isBuyWave()) {
                                        priceType = algo.getBuyOrderPriceType();
                                    }
                                    else {
                                        priceType = algo.getSellOrderPriceType();
                                    }
                                    try {
                                        OrderValidator.calculatePriceFromPriceTypeAndValidate(wss.getBasket().getSymbol(wss.getSymbol()), priceType, strategyBean.getValidateBSSPriceTypes());
                                    }
                                    catch (Exception e) {
                                        if (!errorList.contains(e.getMessage())) {
                                            errorList.add(e.getMessage());
                                        }
                                    }
                                }
                                // Quantity is set per symbol only when more than one symbol is
                                // involved. For example, one wave with two symbols uses each
                                // symbol's total quantity, while a single symbol keeps the
                                // quantity of the first order.
                                if (waves.size() > 1 || symbols.size() > 1) {
                                    validateOrderMap.put(Integer.toString(OrderDataTag.ORDER_QTY), Double.toString(wss.getTotalQuantity()));
                                }
                                validateOrderMap.put(Integer.toString(OrderDataTag.SIDE), wss.getSide());
                                // If this throws, the remaining symbols are not checked and the
                                // message goes to the catch block below.
                                OrderValidator.validateComponentValue(atdlGuiPanel, validateOrderMap);
                            }
                        }

                    // All collected messages are joined one per line and thrown, so they appear in
                    // a single error message.
                    if (errorList.size() > 0) {
                        StringBuffer sb = new StringBuffer();
                        for (String error : errorList) {
                            sb.append(error).append("\n");
                        }
                        throw new Exception(sb.toString());
                    }
                    LogUtil.log("Time after validate : " + System.currentTimeMillis());
                    AldavioATDLUtils.logComponents(algo, atdlGuiPanel);

                    OrderDataInfo orderDataInfo = atdlGuiPanel.getDataInfo();

                    if(includeProfileData) {
                        Map<BSSKey,Map<Integer,Object>> bssKeyTagValueMap = orderDataInfo.getSymbolSpecificDataBSSKeyToTagValueMap();
                        Map<Integer,Object> tagValueMap;
                        // The total order count is used for portfolio sequencing and for the
                        // mixed-list check below.
                        int tolNoOrders = currentOrderMapList.size();
                        String clOrdID = null;
                        String globalProfileName = null;
                        BSSKey bssKey;
                        Map<String,String> tempOrderMap;
                        int portfolioStrategyOrder = 0;
                        for(Map<String, String> currentOrderMap : currentOrderMapList){
                            bssKey = BSSKey.create(currentOrderMap.get(Integer.toString(-269)),currentOrderMap.get(Integer.toString(OrderDataTag.SYMBOL)));
                            // Each order gets the tag values shown for its own BSSKey, with null
                            // and empty values left out.
                            tagValueMap = bssKeyTagValueMap.get(bssKey);
                            tempOrderMap = new HashMap<>();
                            addTagValue(tagValueMap,tempOrderMap);
                            if(tempOrderMap.containsKey(Integer.toString(OrderDataTag.PORTFOLIO_STRATEGY))){
                                portfolioStrategyOrder++;
                                // The profile comes from the -357 entry. A missing profile becomes
                                // "", so it matches only other blank profiles.
                                String profile = StringUtils.trimToEmpty((String)tagValueMap.get(-357));
                                if(globalProfileName == null){
                                    globalProfileName = profile;
                                }
                                // All portfolio orders must carry the same global profile as the
                                // first portfolio order, where a missing profile counts as blank;
                                // any other value stops the send with this message.
                                if(!(profile.equals(globalProfileName))){
                                    // Earlier orders in this loop have already been changed by
                                    // putAll, so the list is rebuilt from a copy of the original
                                    // orders before the error is thrown.
                                    currentOrderMapList = AldavioATDLUtils.copyOrderMapList(controller.getOriginalOrderMapList());
                                    throw new Exception("Orders of Portfolio strategies can not be sent for different global profiles.");
                                }
                                int sequence = currentOrderMapList.indexOf(currentOrderMap)+1;
                                // The ClOrdID comes from the "11" entry of the first order. A list
                                // whose first order is not a portfolio order leaves it null, but
                                // such a mixed list is rejected after the loop.
                                if(sequence==1) {
                                    clOrdID = currentOrderMap.get("11");
                                }
                                AldavioATDLUtils.addPortfolioTagsToOrderMap(tempOrderMap, clOrdID, sequence, tolNoOrders);
                            }
                            currentOrderMap.putAll(tempOrderMap);
                        }
                        // Portfolio orders must make up the whole list and number more than one.
                        // For example, 2 of 3 is rejected as mixed, 1 of 1 is rejected as a single
                        // symbol, and 3 of 3 passes.
                        if(portfolioStrategyOrder > 0 && portfolioStrategyOrder != tolNoOrders){
                            currentOrderMapList = AldavioATDLUtils.copyOrderMapList(controller.getOriginalOrderMapList());
                            throw new Exception("Orders of Portfolio and Non-Portfolio strategies cannot be sent together.");
                        }
                        if(portfolioStrategyOrder == 1){
                            currentOrderMapList = AldavioATDLUtils.copyOrderMapList(controller.getOriginalOrderMapList());
                            throw new Exception("Orders of Portfolio strategy cannot be sent for single symbol.");
                        }
                    } else {
                        // Common path: the common tags plus the strategy parameter tags are
                        // applied the same way to every order.
                        Map<Integer,Object> tagValueMap = orderDataInfo.getCommonDataTagValueMap();
                        Map<String, String> tempOrderMap = new HashMap<>();
                        addTagValue(tagValueMap, tempOrderMap);
                        BrokerAlgoUtils.addStrategyParameterTags(atdlGuiPanel,tempOrderMap);
                        for(Map<String, String> currentOrderMap : currentOrderMapList){
                            currentOrderMap.putAll(tempOrderMap);
                        }
                    }
                    Wave wave = controller.getWaves().get(0);

                    // Quantity is checked only against the first wave and the first order map; an
                    // empty list throws here and is reported like any other error.
                    OrderValidator.validateOrderQuantity(wave, atdlGuiPanel.getContext().isMultiple(), currentOrderMapList.get(0));
                    if (strategyBean.getShowConfirmationSetting()) {

                        // With the confirmation setting on, declining the confirmation keeps the
                        // loop going and shows the dialog again.
                        if (AldavioATDLUtils.confirmSetting(atdlGuiPanel)) {
                            accept = true;
                        }
                        else {
                            accept = false;
                        }
                    }
                    else {
                        accept = true;
                    }
                    FIXatdlController atdlController = atdlGuiPanel.getController();
                    // When execution fails, the ZOrders are reset and the list is restored from
                    // the original orders, so the next attempt starts from the untouched data.
                    if (accept && !atdlController.validateAndExecuteOrder(atdlGuiPanel, currentOrderMapList, null)) {
                        accept = false;
                        validationErrorFlag = true;
                        controller.resetZOrders(atdlGuiPanel);
                        currentOrderMapList = AldavioATDLUtils.copyOrderMapList(controller.getOriginalOrderMapList());
                    }
                }
                catch (Exception t) {
                    // The message is placed relative to the saved dialog position, and the error
                    // flag moves focus on the next showing.
                    UIUtils.showMessage(atdlGuiPanel.getDialogPosition(), atdlGuiPanel.getDialog(), t.getMessage(), "ERROR",
                                        JOptionPane.OK_OPTION);
                    Log.error(className, "showOptionsDialog", t);
                    validationErrorFlag = true;
                }
            }
            else {
                // Cancel or closing without Send returns null.
                currentOrderMapList = null;
                accept = true;
            }
            // Cleared after every pass, whatever its outcome.
            atdlGuiPanel.setBasicParametersCheckBoxPopulated(false);
        }

        // Controls are enabled again only when the last pass left no collected error messages. The
        // basic parameter checkbox is preferred, and the order type combo is used otherwise.
        if (errorList.size() == 0) {
            if (atdlGuiPanel.getBPChkBox() != null) {
                atdlGuiPanel.getBPChkBox().enable();
            }
            else if (atdlGuiPanel.getPricePanel() != null) {
                atdlGuiPanel.getPricePanel().getOrderTypeCombo().setEnabled(true);
            }
        }
        // Detaches this object so the buttons no longer call it; after Cancel these removals
        // repeat ones already done, which Swing ignores.
        sendButton.removeActionListener(this);
        cancelButton.removeActionListener(this);
        sendButton.removeKeyListener(this);
        atdlGuiPanel.setInitValueStateRule(true);
        return currentOrderMapList;
    }

    /**
     * Runs only when the basic parameter panel is switched off or disabled. It checks every order
     * map and throws one message joining all errors, leaving them in the caller's list as well.
     */
    private void checkUnsupportedMultiOrderType(List<Map<String, String>> currentOrderMapList, List<String> errorList) throws Exception {
        if (!atdlGuiPanel.isBasicParameterPanelEnabled() ||
            (atdlGuiPanel.getBasicParameterPanel() != null && !atdlGuiPanel.getBasicParameterPanel().isEnabled())) {
            for (Map<String, String> dataMap : currentOrderMapList) {
                BrokerAlgoUtils.validateUnsupportedOrderType(atdlGuiPanel, dataMap, errorList);
            }
            if (errorList.size() > 0) {
                StringBuffer sb = new StringBuffer();
                for (String error : errorList) {
                    sb.append(error).append("\n");
                }
                throw new Exception(sb.toString());
            }
        }
    }

    private void createDialogStatePanel(String title) throws Exception {
        FixAtdlGUIFactory.createDialogStatePanel(atdlGuiPanel, dspComponents, mainPanel, title, 2, false);
    }

    /**
     * Clears the Send flag before each showing, so a result from an earlier pass can't be read
     * again, and packs the dialog to fit the current components.
     */
    private boolean showInputDialog() {
        sendButtonClicked = false;
        dialog.pack();
        if (validationErrorFlag) {
            ATDLPanel atdlPanel = FixAtdlGUIFactory.getAtdlPanel(atdlGuiPanel.getSelectedCardPanel());
            if (atdlPanel != null) {
                List<AtomicPanel> atomicPanelList = atdlPanel.getAtomicPanelList();
                for (AtomicPanel atomicPanel : atomicPanelList) {
                    IFIXatdl iFixatdl = atomicPanel.getIFixatdl();
                    // Focus goes to the first enabled, visible input component; labels are skipped
                    // because they take no input.
                    if (iFixatdl != null && (((Component) iFixatdl).isEnabled()) && (((Component) iFixatdl).isVisible())) {
                        if (!(iFixatdl instanceof SPB_JLabel)) {
                            ((Component) iFixatdl).requestFocus();
                            Log.info("DestinationAlgoGUI", "showGuiDialog", "Focus is set to the component: " + iFixatdl.getComponentDisplayedValue());
                            break;
                        }
                    }
                }
            }
        }
        // The returned flag is whatever the Send handlers set before the dialog was hidden; it
        // stays false after Cancel.
        dialog.setVisible(true);
        return sendButtonClicked;
    }

    public JDialog getDialog() {
        return dialog;
    }

    /**
     * Copies tags as string keys, leaving out null and empty-string values; a null source map adds
     * nothing. For example, {1:"A", 2:""} adds only "1" to "A".
     */
    private void addTagValue(Map<Integer, Object> intObjectMap, Map<String, String> stringMap) {
        if (intObjectMap != null) {
            for (Map.Entry<Integer, Object> map : intObjectMap.entrySet()) {
                if (map.getValue() != null && !"".equals(map.getValue())) {
                    stringMap.put(Integer.toString(map.getKey()), map.getValue().toString());
                }
            }
        }
    }

    /**
     * Orders with a blank symbol are ignored. The symbols must all match, and the stop prices are
     * compared only where they are not blank. For example, (X,5), (X,blank), (X,5) gives true,
     * while (X,5), (X,6) gives false. A list with no symbols gives true.
     */
    private boolean checkIfSameSymbolAndStopPriceIsPresent(List<Map<String, String>> currentOrderMapList) {
        String symbol = null;
        String stopPrice = null;
        for(Map<String, String> orderMap : currentOrderMapList){
            String currentSymbol = orderMap.get(Integer.toString(OrderDataTag.SYMBOL));
            if(StringUtils.isNotBlank(currentSymbol)){
                if(symbol == null){
                    symbol = currentSymbol;
                }
                if(!symbol.equals(currentSymbol)) return false;
                String currentStopPrice = orderMap.get(Integer.toString(OrderDataTag.STOP_PRICE));
                if(StringUtils.isNotBlank(currentStopPrice)){
                    if(stopPrice == null){
                        stopPrice = currentStopPrice;
                    }
                    if(!stopPrice.equals(currentStopPrice)) return false;
                }
            }
        }
        return true;
    }

}

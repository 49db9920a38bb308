/*
 * Builds, shows and runs a Swing dialog for sending orders through an ATDL destination algorithm,
 * working on a shared AtdlGuiPanel and its controller. setAlgorithmData loads the order data into
 * the panel. createDialog then builds the panel, buttons, Escape binding and close handling.
 * showDialog refreshes a working copy of the original order maps and opens the dialog on the event
 * dispatch thread. The Send button hides the dialog and runs executeOrders, which validates,
 * merges tag values into every order map and hands them to the controller. Results reach the
 * caller through the AtdlOrderExecutorListener as completed, cancelled or failed. createDialog
 * must run before showDialog or dispose, which use the dialog and buttons it creates.
 */
package com.aldavio.fixatdl.destinationUtils.gui;

import com.indigo.base.BSSKey;
import com.indigo.base.Wave;
import com.indigo.base.WaveSymbolStatus;
import com.indigo.neuron.client.AbstractAlgorithm;
import com.indigo.utils.Log;
import com.indigo.utils.gui.ButtonUtil;
import com.indigo.utils.gui.ImageLoader;
import com.aldavio.fixatdl.beans.IAtdlAlgorithmContext;
import com.aldavio.fixatdl.beans.StrategyBean;
import com.aldavio.fixatdl.destinationUtils.components.PricePanel;
import com.aldavio.fixatdl.destinationUtils.utils.OrderUtil;
import com.aldavio.fixatdl.aldavioSchema.StrategyT;
import com.aldavio.fixatdl.ui.ATDLPanel;
import com.aldavio.fixatdl.ui.AlgoSelector;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.ui.AtomicPanel;
import com.aldavio.fixatdl.ui.FIXatdlController;
import com.aldavio.fixatdl.ui.FixAtdlGUIFactory;
import com.aldavio.fixatdl.ui.widget.SPB_JLabel;
import com.aldavio.fixatdl.utils.AtdlOrderExecutorListener;
import com.aldavio.fixatdl.utils.BrokerAlgoProfileUtils;
import com.aldavio.fixatdl.utils.BrokerAlgoUtils;
import com.aldavio.fixatdl.utils.IFIXatdl;
import com.aldavio.fixatdl.utils.LogUtil;
import com.aldavio.fixatdl.utils.AldavioATDLUtils;
import com.aldavio.fixatdl.utils.UIUtils;
import com.aldavio.fixatdl.validation.OrderValidator;
import com.aldavio.library.util.SimpleExecutorServices;
import com.aldavio.orderentry.data.OrderDataInfo;
import com.aldavio.orderentry.data.OrderDataTag;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Serves as the ActionListener of both buttons, telling them apart by event source, and is also
 * added as a key listener on the send button.
 */
public class AtdlDestinationAlgorithmDialog extends KeyAdapter implements IAtdlAlgorithmDialog, ActionListener  {
    private final String className = getClass().getName();
    private AtdlGuiPanel atdlGuiPanel;
    private int restoreCount=1;
    /**
     * Filled by BrokerAlgoProfileUtils.getComponentsForDSP in createDialog and handed on to the
     * dialog state panel.
     */
    private Set<Object> dspComponents= new HashSet<Object>();
    private DSPPanel mainPanel;
    private AbstractAlgorithm algo;
    private JButton sendButton;
    private JButton cancelButton;
    private JDialog dialog;

    /**
     * Set when a send ends in the catch block or the controller refuses the orders, and read by
     * showInputDialog on the event dispatch thread to decide whether to move focus. It is never
     * reset to false in this class, so every later showing refocuses.
     */
    private volatile boolean validationErrorFlag = false;
    /**
     * Cleared at the start of each executeOrders and filled with that attempt's validation
     * messages; dispose re-enables the basic parameter controls only when it is non-empty.
     */
    private List<String> errorList = new ArrayList<String>();
    /**
     * Decided once from the XML file name. It selects the per-symbol tag path or the common tag
     * path in executeOrders, and is also passed to OrderUtil in setAlgorithmData.
     */
    private Boolean includeProfileData;
    /**
     * Working order maps that executeOrders adds tags to; showDialog replaces it from the
     * controller's original list on every showing.
     */
    private List<Map<String, String>> currentOrderMapList;
    /**
     * Stays null until showDialog, which is why the close and Escape handlers check it before use.
     */
    private AtdlOrderExecutorListener listener;

    public AtdlDestinationAlgorithmDialog(AbstractAlgorithm algo, AtdlGuiPanel atdlGuiPanel) {
        this.atdlGuiPanel = atdlGuiPanel;
        this.algo = algo;
        includeProfileData = BrokerAlgoUtils.isIncludeProfileData(atdlGuiPanel.getCurrentXmlFileName());
    }

    @Override
    public void setAlgorithmData(IAtdlAlgorithmContext context) throws Exception {
        FIXatdlController controller = atdlGuiPanel.getController();
        controller.initDestinationAlgorithm(context.getWaves(), algo, atdlGuiPanel);

        if (atdlGuiPanel.getRegionStrategyPanel() != null) {
            atdlGuiPanel.getRegionStrategyPanel().setStrategyData();
        }

        //populating OrderDataInfo from the original order map list
        OrderDataInfo orderDataInfo = OrderUtil.getOrderDataInfoFromOriginalOrderMapList(controller, includeProfileData);
        if (orderDataInfo == null) {
            Log.error(className, "setAlgorithmData", "OrderData is found to be null. " +
                    "Cannot proceed with ATDL destination algorithm.");
            throw new Exception("OrderData is null.");
        }

        atdlGuiPanel.setDataPanel(atdlGuiPanel);
        // The normalize flag is raised only for the setDataInfo call and lowered straight after
        // it.
        atdlGuiPanel.setNormalizeRegionStrategyPanel(true);
        atdlGuiPanel.setDataInfo(orderDataInfo);
        atdlGuiPanel.setNormalizeRegionStrategyPanel(false);
        controller.setWaveDialogValuesPopulated(true);
    }

    @Override
    public void createDialog() throws Exception {
       mainPanel = new DSPPanel( new BorderLayout(),atdlGuiPanel, restoreCount);
       BrokerAlgoProfileUtils.getComponentsForDSP(atdlGuiPanel,dspComponents);

       // The panel goes in at NORTH inside a scroll pane when UIUtils supplies one, otherwise it
       // is added directly.
       JScrollPane jScrollPane = UIUtils.getJScrollPane(atdlGuiPanel);
       if (jScrollPane != null) {
           mainPanel.add(jScrollPane, BorderLayout.NORTH);
       } else {
           mainPanel.add(atdlGuiPanel, BorderLayout.NORTH);
       }

       String title = AldavioATDLUtils.getTitle(atdlGuiPanel.getCurrentXmlFileName());
       createDialogStatePanel(title);

       // For a restored profile the init value state rule stays off through the parameter and
       // component-state setup below and is switched back on at the end of setup.
       if (atdlGuiPanel.isProfileRestored()) {
           atdlGuiPanel.setInitValueStateRule(false);
       }

       StrategyBean strategyBean = atdlGuiPanel.getStrategyBean();
       FIXatdlController controller = atdlGuiPanel.getController();
       //Map of parameter names to their components
       Map<String, IFIXatdl> parameterMap = new HashMap<String, IFIXatdl>();
       Set<String> editFieldNames = new HashSet<String>();
       if (!atdlGuiPanel.isProfileRestored()) {
           AldavioATDLUtils.setBorderCheckBoxState(atdlGuiPanel);
       }
       //createParameterMap fills editFieldNames with the field names
       // and parameterMap with the components
       AldavioATDLUtils.createParameterMap(atdlGuiPanel.getSelectedCardPanel(),
                                            parameterMap, editFieldNames);

       if (strategyBean.getBasicParameter() != null) { //check if BP present
           AldavioATDLUtils.createParameterMap(atdlGuiPanel.getBasicParameterPanel(),
                                                parameterMap, editFieldNames);
       }
       AldavioATDLUtils.setLinkedComboBoxValue(parameterMap, editFieldNames);
       AlgoSelector algoSelector =(AlgoSelector)atdlGuiPanel.getRegionStrategyPanel().getStrategyCombo();
       StrategyT strategyT = algoSelector.getStrategy();
       atdlGuiPanel.setBasicParameterOrderTypes(strategyT, strategyBean);
       if(atdlGuiPanel.getPricePanel() != null) {
           PricePanel pricePanel = atdlGuiPanel.getPricePanel();
           pricePanel.setBasicParameterValues();
           // Compares the order type of the first symbol status of the first wave with the price
           // panel's selected order type. handleOrdTypeChange runs only when the two differ, so a
           // combo that already matches the wave is left alone.
           if( ! ((WaveSymbolStatus)((Wave) algo.getWaves().get(0)).getStatusSymbols().get(0)).getOrderType()
                   .equals(pricePanel.getOrderTypeCombo().getSelectedValue())){
               pricePanel.handleOrdTypeChange();
           }
       }
       atdlGuiPanel.setStrategyAttributesValues();
       // The order-map-list variant is used whenever the controller holds current order maps.
       if (controller.getCurrentOrderMapList() != null) {
           atdlGuiPanel.validateComponentState(null, controller.getCurrentOrderMapList());
       } else {
           atdlGuiPanel.validateComponentState(null);
       }
       atdlGuiPanel.setInitValueStateRule(true);
       sendButton = ButtonUtil.createConfirmButton();
       sendButton.setText("Send");
       sendButton.setName("sendButton");
       cancelButton = ButtonUtil.createCancelButton();
       cancelButton.setName("cancelButton");
       // Send gets both an action and a key listener, while cancel gets only an action listener.
       sendButton.addActionListener(this);
       sendButton.addKeyListener(this);
       cancelButton.addActionListener(this);

       dialog = FixAtdlGUIFactory.createDialog(sendButton, cancelButton, atdlGuiPanel.getPanelMaster(), title);
       Image image = ImageLoader.loadAsImage("images/icons/16x16/pw_eye_white-on-blue.png");
       dialog.setIconImage(image);
       atdlGuiPanel.setDialog(dialog);
       // The window does not close on its own; the close request is reported to the listener as
       // completed, and the listener decides what happens to the dialog.
       dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
       addEsacpeKeyListener();
       dialog.addWindowListener(new WindowAdapter() {
           public void windowClosing(WindowEvent e) {
               Log.debug(className, "windowClosing", "Closing Atdl destination algo.");
               if (listener != null) {
                   listener.orderExecutionCompleted();
               } else {
                   Log.error(className, "windowClosing", "AtdlOrderExecutorListener found to be null.");
               }
           }
       });
       // Skipped for a restored profile, like the border check box setup above.
       if (!atdlGuiPanel.isProfileRestored()) {
           AldavioATDLUtils.setStrategyAmendConfirmationMap(atdlGuiPanel);
       }
       atdlGuiPanel.setAtdlGuiPanelDisplayed(true);
       //keyboard listeners are required for hot keys
       AldavioATDLUtils.setKeyBinding(strategyBean.isEnterKeySendsOrders(), dialog, sendButton, cancelButton);
    }

    private void createDialogStatePanel(String title) throws Exception {
        //adding Dialog State Panel
        FixAtdlGUIFactory.createDialogStatePanel(atdlGuiPanel, dspComponents, mainPanel,  title, 2, false );
    }

    @Override
    public void showDialog(final AtdlOrderExecutorListener executionListener) {
        this.listener = executionListener;
        currentOrderMapList = AldavioATDLUtils.copyOrderMapList(atdlGuiPanel.getController().getOriginalOrderMapList());
        SimpleExecutorServices.runInEDT(new Runnable() {
            @Override
            public void run() {
                try {
                    showInputDialog();
                } catch (Exception e) {
                    listener.orderExecutionFailed(e);
                }
            }
        });
    }

    @Override
    public void executeOrders() throws Exception {
        FIXatdlController controller = atdlGuiPanel.getController();
        this.errorList.clear();
        List<String> errorList = new ArrayList<String>();
        try {
            LogUtil.log("Time before validate : " + System.currentTimeMillis());
            OrderUtil.checkUnsupportedMultiOrderType(currentOrderMapList, errorList, atdlGuiPanel);
            OrderUtil.validateAtdlAlgoGui(controller, algo, atdlGuiPanel, errorList, currentOrderMapList);
            this.errorList.addAll(errorList);
            LogUtil.log("Time after validate : " + System.currentTimeMillis());
            AldavioATDLUtils.logComponents(algo, atdlGuiPanel);

            OrderDataInfo orderDataInfo = atdlGuiPanel.getDataInfo();
            // Per-symbol path: each order map is matched to its own tag values through a BSSKey
            // built from the order's "-269" entry and its symbol tag.
            if (includeProfileData) {
                Map<BSSKey, Map<Integer, Object>> bssKeyTagValueMap = orderDataInfo.getSymbolSpecificDataBSSKeyToTagValueMap();
                int tolNoOrders = currentOrderMapList.size();
                String clOrdID = null;
                String globalProfileName = null;
                int portfolioStrategyOrder = 0;
                for (Map<String, String> currentOrderMap:currentOrderMapList) {
                    BSSKey bssKey = BSSKey.create(currentOrderMap.get(Integer.toString(-269)),
                                                    currentOrderMap.get(Integer.toString(OrderDataTag.SYMBOL.intValue())));
                    Map<Integer, Object> tagValueMap = bssKeyTagValueMap.get(bssKey);
                    Map<String, String> tempOrderMap = new HashMap<String, String>();
                    addTagValue(tagValueMap, tempOrderMap);
                    // An order counts as a portfolio order when its symbol data carries the
                    // portfolio strategy tag.
                    if (tempOrderMap.containsKey(Integer.toString(OrderDataTag.PORTFOLIO_STRATEGY.intValue()))) {
                        portfolioStrategyOrder++;
                        // The value under key -357 is trimmed, and a missing value becomes an
                        // empty string before the profile comparison.
                        String profile = StringUtils.trimToEmpty((String)tagValueMap.get(-357));
                        // The first portfolio order's profile, blank when missing, becomes the
                        // global one, and every later portfolio order must carry the same profile.
                        if (globalProfileName == null) {
                            globalProfileName = profile;
                        }
                        if (!profile.equals(globalProfileName)) {
                            throw new Exception("Orders of Portfolio strategies can not be sent for different global profiles.");
                        }
                        // The sequence is the order's 1-based position in the list. For example,
                        // three portfolio orders get sequences 1, 2 and 3 with a total of 3, and
                        // all share the clOrdID of the first order.
                        int sequence = currentOrderMapList.indexOf(currentOrderMap) + 1;
                        //the clordid of the first order is used for all portfolio tags
                        if (sequence == 1) {
                            clOrdID = currentOrderMap.get("11");
                        }
                        AldavioATDLUtils.addPortfolioTagsToOrderMap( tempOrderMap, clOrdID, sequence, tolNoOrders);
                    }
                    // Symbol-specific values overwrite entries of the same key already in the
                    // order map.
                    currentOrderMap.putAll(tempOrderMap);
                }
                // With 3 orders, 2 portfolio orders throw here, while 3 of 3 pass. A lone
                // portfolio order (1 of 1) passes this check and is rejected by the next one.
                if ((portfolioStrategyOrder > 0) && (portfolioStrategyOrder != tolNoOrders)) {
                    throw new Exception("Orders of Portfolio and Non-Portfolio strategies cannot be sent together.");
                }
                if ((portfolioStrategyOrder == 1)) {
                    //at least two orders of portfolio strategies are required
                    throw new Exception("Orders of Portfolio strategy cannot be sent for single symbol.");
                }
            } else {
                 /*When ProfileName is not included in FIX orders, only the common tags
                    and the strategy parameter tags are added. */
                Map<Integer, Object> tagValueMap = orderDataInfo.getCommonDataTagValueMap();
                Map<String, String> tempOrderMap = new HashMap<String, String>();
                addTagValue(tagValueMap, tempOrderMap);
                //second, add strategy parameter tags
                BrokerAlgoUtils.addStrategyParameterTags(atdlGuiPanel, tempOrderMap);
                for (Map<String, String> currentOrderMap:currentOrderMapList) {
                    currentOrderMap.putAll(tempOrderMap);
                }
            }
            // Quantity is checked only against the first wave and the first order map. An empty
            // list makes get(0) throw, which ends in the catch block below.
            Wave wave = (Wave) controller.getWaves().get(0);
            OrderValidator.validateOrderQuantity(wave, atdlGuiPanel.getContext().isMultiple(), currentOrderMapList.get(0));

            // A declined confirmation reports a cancel without setting validationErrorFlag, so
            // focus is not moved on the next showing.
            if (atdlGuiPanel.getStrategyBean().getShowConfirmationSetting()) {
                if (!AldavioATDLUtils.confirmSetting(atdlGuiPanel)) {
                    listener.orderExecutionCancelled();
                    return;
                }
            }

            FIXatdlController atdlController = atdlGuiPanel.getController();
            // False when the destination is not connected or the confirmation was declined: the
            // dialog is shown again, as in the legacy flow.
            if (!atdlController.validateAndExecuteOrder(atdlGuiPanel, currentOrderMapList, listener)) {
                validationErrorFlag = true;
                listener.orderExecutionCancelled();
            }

        } catch (Exception t) {
            UIUtils.showMessage(atdlGuiPanel.getDialogPosition(),atdlGuiPanel.getDialog(), t.getMessage(), "ERROR", 0);
            Log.error(className, "showOptionsDialog", t);
            validationErrorFlag = true;
            listener.orderExecutionCancelled();
        }
    }

    @Override
    public void dispose() {
        // Clears the populated marker on the basic parameter check box.
        atdlGuiPanel.setBasicParametersCheckBoxPopulated(false);
        if(CollectionUtils.isNotEmpty(errorList)) {
           //re-enable the basic parameter controls after a failed send
           if(atdlGuiPanel.getBPChkBox() != null) {
               atdlGuiPanel.getBPChkBox().enable();
           } else if(atdlGuiPanel.getPricePanel() != null) {
               atdlGuiPanel.getPricePanel().getOrderTypeCombo().setEnabled(true);
           }
        }
        // Detaches this object from the buttons so the disposed dialog no longer routes events
        // here.
        sendButton.removeActionListener(this);
        cancelButton.removeActionListener(this);
        sendButton.removeKeyListener(this);
        atdlGuiPanel.setInitValueStateRule(true);
        dialog.dispose();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
         if (source == sendButton) {
           try {
               Log.debug(className, "actionPerformed", "send button clicked");
               // With error dialogs still pending in widgets, the send is dropped and the dialog
               // stays visible, with no listener call.
               if (atdlGuiPanel.getController().getErrorsPendingActionInWidgets()) {
                   LogUtil.logInfo("Pending error dialog actions. Terminating order execution.");
                   return;
               }
               // The position is saved before hiding, so error messages from executeOrders appear
               // where the dialog was.
               atdlGuiPanel.setDialogPosition(dialog.getLocationOnScreen());
               dialog.setVisible(false);
               executeOrders();
           } catch (Exception ex) {
               UIUtils.logError(getClass().getName(), "Send Button", ex);
               listener.orderExecutionFailed(ex);
           }
       }  else if (source == cancelButton) {
             Log.debug(className, "actionPerformed", "cancel button clicked");
             listener.orderExecutionCompleted();
       }
    }


    /**
     * Packs first, then after a failed send focuses the first widget that is non-null, enabled,
     * visible and not a label. The dialog is made visible last.
     */
    private void showInputDialog() {
        dialog.pack();
        if (validationErrorFlag) {

            //Following code focuses the first enabled and visible widget
            ATDLPanel atdlPanel =FixAtdlGUIFactory.getAtdlPanel(atdlGuiPanel.getSelectedCardPanel());
            if (atdlPanel != null) {
                List<AtomicPanel> atomicPanelList = atdlPanel.getAtomicPanelList();
                for (AtomicPanel atomicPanel : atomicPanelList) {
                    IFIXatdl iFixatdl = atomicPanel.getIFixatdl();
                    if ((iFixatdl != null)  && ((Component)iFixatdl).isEnabled() && ((Component)iFixatdl).isVisible()) {
                       //labels are skipped as they cannot take the focus
                       if (!(iFixatdl instanceof SPB_JLabel)) {
                           ((Component)iFixatdl).requestFocus();
                           Log.info("DestinationAlgoGUI", "showGuiDialog",
                                   "Focus is set to the component: "+ iFixatdl.getComponentDisplayedValue());
                           break;
                       }
                    }
                }
            }
        }
        dialog.setVisible(true);
    }

    /**
     * This method adds the content of intObjectMap(Map[Integer,Object]) into
     * stringMap(Map[String,String]).
     *
     * @param intObjectMap Map<Integer,Object>
     * @param stringMap    Map<String,String>
     */
    private void addTagValue(Map<Integer, Object> intObjectMap, Map<String, String> stringMap) {
        if (intObjectMap != null) {
            for (Map.Entry<Integer, Object> map : intObjectMap.entrySet()) {
                if (map.getValue()!=null && !"".equals(map.getValue())) {
                    stringMap.put(Integer.toString(map.getKey()),map.getValue().toString());
                }
            }
        }
    }

    /**
     * Escape is treated like closing the window and reports completion to the listener.
     */
    private void addEsacpeKeyListener() {
       ActionListener actionListener = new ActionListener() {
           public void actionPerformed(ActionEvent e) {
               Log.notice(className, "actionPerformed", "Notifying algo as escape is pressed");
               if (listener != null) {
                   listener.orderExecutionCompleted();
               } else {
                   Log.error(className, "addEsacpeKeyListener", "AtdlOrderExecutorListener found to be null.");
               }
           }
       };
       KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
       JRootPane rootPane = dialog.getRootPane();
       // WHEN_IN_FOCUSED_WINDOW lets Escape fire whichever component in the dialog has focus.
       rootPane.registerKeyboardAction(actionListener, keyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

    }
}

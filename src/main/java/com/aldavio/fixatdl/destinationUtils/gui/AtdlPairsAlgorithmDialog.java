package com.aldavio.fixatdl.destinationUtils.gui;

import com.indigo.base.BSSKey;
import com.indigo.base.BasketSymbolStatus;
import com.indigo.main.AlgorithmManager;
import com.indigo.message.ZOrder;
import com.indigo.neuron.client.AbstractAlgorithm;
import com.indigo.neuron.gui.GuiMediator;
import com.indigo.neuron.gui.MainPTSFrame;
import com.indigo.neuron.gui.multimonitor.MultiMonitorOptionPane;
import com.indigo.neuron.gui.multimonitor.MultiMonitorUtilities;
import com.indigo.sahara.communicator.ZConnection;
import com.indigo.utils.Log;
import com.indigo.utils.gui.ButtonUtil;
import com.indigo.utils.gui.ImageLoader;
import com.indigo.utils.server.AssignAcquire;
import com.aldavio.fixatdl.beans.IAtdlAlgorithmContext;
import com.aldavio.fixatdl.beans.StrategyBean;
import com.aldavio.fixatdl.config.FixAtdlSettingsConfigManager;
import com.aldavio.fixatdl.ui.ATDLPanel;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.ui.AtomicPanel;
import com.aldavio.fixatdl.ui.FIXatdlController;
import com.aldavio.fixatdl.ui.FixAtdlGUIFactory;
import com.aldavio.fixatdl.ui.widget.SPB_JLabel;
import com.aldavio.fixatdl.utils.AtdlBrokerRestrictionUtil;
import com.aldavio.fixatdl.utils.AtdlOrderExecutorListener;
import com.aldavio.fixatdl.utils.AttributeUtils;
import com.aldavio.fixatdl.utils.BrokerAlgoProfileUtils;
import com.aldavio.fixatdl.utils.DestinationUtils;
import com.aldavio.fixatdl.utils.IFIXatdl;
import com.aldavio.fixatdl.utils.LogUtil;
import com.aldavio.fixatdl.utils.OrderMapUtil;
import com.aldavio.fixatdl.utils.OrderRoutingUtils;
import com.aldavio.fixatdl.utils.AldavioATDLUtils;
import com.aldavio.fixatdl.utils.UIUtils;
import com.aldavio.fixatdl.validation.OrderValidator;
import com.aldavio.library.util.SimpleExecutorServices;
import com.aldavio.orderentry.data.OrderDataInfo;
import com.aldavio.orderentry.data.OrderDataTag;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;

/**
 * This class is the entry point of particular Pairs Algo in the
 * Fix Atdl framework
 */
public class AtdlPairsAlgorithmDialog extends KeyAdapter implements IAtdlAlgorithmDialog, ActionListener
{
    /**
     * The expected order of calls is setAlgorithmData, then createDialog, then showDialog. After
     * that, buttons or Escape drive executeOrders or completion, and dispose ends the dialog.
     */
    private static final String CLASS_NAME = AtdlPairsAlgorithmDialog.class.getName();

    private AbstractAlgorithm algo;
    private AtdlGuiPanel atdlGuiPanel;
    private List<BasketSymbolStatus> menuObjects;

    /**
     * Stores the strategyBean value
     */
    private StrategyBean strategyBean;

    /**
     * Stores the BuySide Symbol
     */
    private BasketSymbolStatus buySS;

    /**
     * Stores the SellSide Symbol
     */
    private BasketSymbolStatus sellSS;

    /**
     * It is always 1
     */
    private int restoreCount = 1;

    /**
     * It is also required for DSP components
     */
    private Set<Object> dspComponents = new HashSet<Object>();

    /**
     * It is a mainPanel used for holding the GUI of both DSP and Pairs Algo
     */
    private DSPPanel mainPanel;

    /**
     * Send and Cancel button on the Frame
     */
    private JButton sendButton;
    private JButton cancelButton;

    /**
     * This is the dialog box showing the Pairs Algo
     */
    JDialog dialog;

    /**
     * This boolean value says whether the strategy has multiple destinations
     */
    private volatile boolean isMultiDestination = false;

    /**
     * If a component fails value validation set this flag to true
     */
    private volatile boolean validationErrorFlag = false;

    /**
     * It is the listener notified about the order execution outcome
     */
    private AtdlOrderExecutorListener listener;


    /**
     * This is an constructor of AtdlPairsAlgorithmDialog class
     * @param algo the algorithm the orders are created for
     * @param atdlGuiPanel the panel holding the StrategyBean value
     */
    public AtdlPairsAlgorithmDialog(AbstractAlgorithm algo, AtdlGuiPanel atdlGuiPanel)
    {
        this.algo = algo;
        this.atdlGuiPanel = atdlGuiPanel;
        this.strategyBean = atdlGuiPanel.getStrategyBean();
        algo.log(5, "Version : " + AldavioATDLUtils.JAR_VERSION);
    }

    /**
     * This method checks the given Symbols where they are
     * exactly two and one of it is Buy and one of it is Sell
     * @param context contains all the information from the given buy/sell
     */
    public void setAlgorithmData(IAtdlAlgorithmContext context) throws Exception
    {
        menuObjects = context.getSymbols();
        try
        {
            // This must run first: it sets buySS and sellSS, and the pair symbols that
            // setOrderDataInfo and setBuySellSymbol read.
            if(!validateAndSetPairsBSS(menuObjects))
            {
                Log.error(CLASS_NAME, "PairsAlgoGUI", "Not a Valid Pair.");
                throw new Exception("Not a Valid Pair");
            }
            String destination = DestinationUtils.checkForMultipleDestinations(atdlGuiPanel.getStrategyBean().getXmlFileName());
            // For "MULTI" the destination is picked later in the panel, so the restriction check
            // is postponed to executeOrders.
            if (StringUtils.equals("MULTI", destination))
            {
                isMultiDestination = true;
            }
            else if (DestinationUtils.isRestrictedDestination(destination, menuObjects))
            {
                throw new Exception("Destination " + destination + " is not available due to broker restrictions.");
            }

            // This may show a modal prompt; declining it makes the pair invalid and aborts with an
            // exception.
            if(!validateSymbolsAcquisitionStatus(menuObjects))
            {
                Log.error(CLASS_NAME, "PairsAlgoGUI", "Symbols not acquired by the user.");
                throw new Exception("Symbols not acquired by the user.");
            }
            setOrderDataInfo();
        }
        catch(Exception e)
        {
            // Logged and rethrown unchanged, so the caller still sees the original exception.
            Log.error(CLASS_NAME, "PairsAlgoGUI", e);
            throw e;
        }
    }

    /**
     * This makes the dataInfo object holding the buy and sell leg values
     * and the original order map
     */
    private void setOrderDataInfo()
    {
        List<Map<String, String>> mapList = new ArrayList<Map<String,String>>();
        Map<String, String> dataMap = new HashMap<String, String>();
        setBuySellSymbol(atdlGuiPanel.getCardPanel(), atdlGuiPanel.getController(), dataMap);
        // Preset symbol names as given in dialog box.
        mapList.add (dataMap);
        atdlGuiPanel.getController().setCurrentOrderMapList(mapList);
        // This copy is taken before any quantity is added, so dataMap, and with it orderMap and
        // commonMap below, holds only the symbol entries. The quantities go into this original map
        // only.
        Map<String, String> originalOrderMap =  new HashMap<String, String>(dataMap);
        if (mapList != null && mapList.size() > 0)
        {
            Map<String,String> orderMap = mapList.get(0);
            Map<BSSKey, Map<Integer, Object>> symbolSpecificInfoMap = new HashMap<BSSKey, Map<Integer, Object>>();
            BSSKey buyKey = BSSKey.create(buySS.getBasketID(), buySS.getSymbol());
            Map<Integer, Object> buyValue =  new HashMap<Integer, Object> ();
            buyValue.put(OrderDataTag.SIDE, buySS.getSide());
            // The buy leg is marked 1 and the sell leg 2 under -266; setBuyAndSellMap reads this
            // marker back to split the legs.
            buyValue.put(-266, 1);
            BSSKey sellKey = BSSKey.create(sellSS.getBasketID(), sellSS.getSymbol());
            Map<Integer, Object> sellValue = new HashMap<Integer, Object> ();
            sellValue.put(OrderDataTag.SIDE, sellSS.getSide());
            sellValue.put(-266, 2);
            Map<Integer, Object> commonMap = new HashMap<Integer, Object>();
            boolean autoPopulateQuantity = FixAtdlSettingsConfigManager.getInstance().isAutoPopulateQtyInPairs();
            if(autoPopulateQuantity)
            {
                String autoPopulateQuantitySource = FixAtdlSettingsConfigManager.getInstance().getAutoPopulateQtySource();
                // Only the literal "Open Quantity" reads the open quantity; any other source is
                // looked up as a custom column value. The source must be non-null here.
                if(autoPopulateQuantitySource.equals("Open Quantity"))
                {
                    buyValue.put(OrderDataTag.ORDER_QTY, buySS.getOpenQuantity());
                    sellValue.put(OrderDataTag.ORDER_QTY, sellSS.getOpenQuantity());
                    // Both legs share one flat map, so the buy quantity is keyed by ORDER_QTY and
                    // the sell quantity by its negation. If ORDER_QTY were N, the keys would be
                    // "N" and "-N".
                    originalOrderMap.put(String.valueOf(OrderDataTag.ORDER_QTY), Double.toString(buySS.getOpenQuantity()));
                    originalOrderMap.put(String.valueOf(- OrderDataTag.ORDER_QTY), Double.toString(sellSS.getOpenQuantity()));
                   
                } else {
                    double buyQty = GuiMediator.getCustomColumnDoubleValue((short) 3, buySS, autoPopulateQuantitySource);
                    double setQty = GuiMediator.getCustomColumnDoubleValue((short) 3, sellSS, autoPopulateQuantitySource);
                    buyValue.put(OrderDataTag.ORDER_QTY, buyQty);
                    sellValue.put(OrderDataTag.ORDER_QTY, setQty);
                    originalOrderMap.put(String.valueOf(OrderDataTag.ORDER_QTY), Double.toString(buyQty));
                    originalOrderMap.put(String.valueOf(-OrderDataTag.ORDER_QTY), Double.toString(setQty));
                }
            }
            symbolSpecificInfoMap.put(buyKey, buyValue);
            symbolSpecificInfoMap.put(sellKey, sellValue);
            for (Map.Entry<String, String> mapEntry: orderMap.entrySet())
            {
                // Every key here must be a decimal integer string, or Integer.valueOf throws
                // NumberFormatException.
                commonMap.put(Integer.valueOf(mapEntry.getKey()), mapEntry.getValue());
            }
            OrderDataInfo orderDataInfo = new OrderDataInfo(symbolSpecificInfoMap, commonMap);
            atdlGuiPanel.setDataPanel(atdlGuiPanel);
            // The normalize flag is on only while the data info is being applied.
            atdlGuiPanel.setNormalizeRegionStrategyPanel(true);
            atdlGuiPanel.setDataInfo(orderDataInfo);
            atdlGuiPanel.setNormalizeRegionStrategyPanel(false);
        }
        // A new list is built, so the current order map list set above keeps the map without
        // quantities, while the original list carries them.
        mapList = new ArrayList<Map<String,String>>();
        mapList.add(originalOrderMap);;
        atdlGuiPanel.getController().setOriginalOrderMapList(mapList);
    }

    /**
     * This checks the BasketSymbolStatus given in the input
     * where it is exactly of two in number and one of them
     * is BuySide and Other one is SellSide
     * @param bssList It is list of two BasketSymbolStatus
     * @return returns whether this combination is a valid pair or not
     */
    private boolean validateAndSetPairsBSS(List<BasketSymbolStatus> bssList)
    {
        // Valid only for exactly two symbols on opposite sides. On failure, buySS and sellSS keep
        // their previous values.
        if(bssList.size() == 2)
        {
            BasketSymbolStatus bss1 = bssList.get(0);
            BasketSymbolStatus bss2 = bssList.get(1);
            if(bss1.isBuySide() == !bss2.isBuySide())
            {
                buySS = bss1.isBuySide() ? bss1 : bss2;
                sellSS = bss1.isBuySide() ? bss2 : bss1;
                atdlGuiPanel.setPairsBuySymbol(buySS.getSymbol());
                atdlGuiPanel.setPairsSellSymbol(sellSS.getSymbol());
                return true;
            }
        }
        return false;
    }

    /*
     * This is a method of interface IAtdlAlgorithmDialog.
     * This creates the dialog box containing two buttons Send and Cancel
     */

    public void createDialog() throws Exception
    {
        mainPanel = new DSPPanel(new BorderLayout(), atdlGuiPanel, restoreCount);
        BrokerAlgoProfileUtils.getComponentsForDSP(atdlGuiPanel, dspComponents);
        JScrollPane jScrollPane = UIUtils.getJScrollPane(atdlGuiPanel);
        if(jScrollPane != null)
        {
            mainPanel.add(jScrollPane, BorderLayout.NORTH);
        } else
        {
            mainPanel.add(atdlGuiPanel, BorderLayout.NORTH);
        }
        // The original order map list is used for state validation when setOrderDataInfo has set
        // one.
        List<Map<String, String>> mapList = atdlGuiPanel.getController().getOriginalOrderMapList();
        if(mapList != null)
        {
            atdlGuiPanel.validateComponentState(null, mapList);
        } else
        {
            atdlGuiPanel.validateComponentState(null);
        }
        createDialogStatePanel();

        Map<String, IFIXatdl> parameterMap = new HashMap<String, IFIXatdl>();
        Set<String> editFieldNames = new HashSet<String>();
        String title = AldavioATDLUtils.getTitle(atdlGuiPanel.getCurrentXmlFileName());
        AldavioATDLUtils.createParameterMap(atdlGuiPanel.getSelectedCardPanel(), parameterMap, editFieldNames);
        AldavioATDLUtils.setLinkedComboBoxValue(parameterMap, editFieldNames);
        AttributeUtils.checkMutableOnNewOrder(atdlGuiPanel.getSelectedCardPanel(), false);
        atdlGuiPanel.setStrategyAttributesValues();
        sendButton = ButtonUtil.createConfirmButton();
        sendButton.setText("Send");
        sendButton.setName("sendButton");
        cancelButton = ButtonUtil.createCancelButton();
        cancelButton.setName("cancelButton");
        sendButton.addActionListener(this);
        sendButton.addKeyListener(this);
        cancelButton.addActionListener(this);
        Object[] options = {sendButton, cancelButton};
        JOptionPane optionPane = new JOptionPane();

        optionPane.setMessageType(JOptionPane.PLAIN_MESSAGE);
        optionPane.setOptionType(JOptionPane.YES_NO_OPTION);
        optionPane.setOptions(options);
        optionPane.setMessage(atdlGuiPanel.getPanelMaster());
        // The option buttons are this class's own buttons, so the pane's return value is not used;
        // clicks arrive through actionPerformed.
        dialog = optionPane.createDialog(AlgorithmManager.getMainFrame(), title);
        Image image = ImageLoader.loadAsImage("images/icons/16x16/pw_eye_white-on-blue.png");
        dialog.setIconImage(image);
        MultiMonitorUtilities.centerComponent(dialog);
        atdlGuiPanel.setDialog(dialog);
        // The window's close box does not hide the dialog itself; windowClosing below reports
        // completion, and the listener is expected to close it through dispose().
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

        //Esc key listener on Dialog, used for orderExecutionCompleted on pressing Esc
        addEsacpeKeyListener();   

        dialog.addWindowListener(new WindowAdapter()
        {
            /*
             * This method will be invoked when dialog is about to close
             */
            public void windowClosing(WindowEvent e)
            {
                Log.debug(CLASS_NAME, "windowClosing", "Atdl Pairs algo is closing.");
                if(listener != null)
                {
                    listener.orderExecutionCompleted();
                } else
                {
                    Log.error(CLASS_NAME, "windowClosing", "AtdlOrderExecutorListener found to be null.");
                }
            }

        });
        if(!atdlGuiPanel.isProfileRestored())
        {
            AldavioATDLUtils.setStrategyAmendConfirmationMap(atdlGuiPanel);
        }
        atdlGuiPanel.setAtdlGuiPanelDisplayed(true);
        AldavioATDLUtils.setKeyBinding(strategyBean.isEnterKeySendsOrders(), dialog, sendButton, cancelButton);
    }

    /**
     * * This is a method of interface IAtdlAlgorithmDialog * It shows the dialog box and
     * waits for getting the user to press the Button 
     */
    public void showDialog(AtdlOrderExecutorListener executionListener)
    {
        listener = executionListener;
        // The listener is stored first because the failure path inside the runnable reports to it.
        SimpleExecutorServices.runInEDT(new Runnable()
        {
            public void run()
            {
                try
                {
                    showInputDialog();
                } catch(Exception e)
                {
                    listener.orderExecutionFailed(e);
                }

            }

        });
    }

    /**
     * It shows the dialog box and, after a validation error,
     * focuses the first enabled and visible component
     */
    private void showInputDialog()
    {
        //Setting the proper focus to the component which is failing
        dialog.pack();
        // Focus goes to the first enabled, visible, non-label field, and only after a failed send
        // attempt.
        if(validationErrorFlag)
        {
            ATDLPanel atdlPanel = FixAtdlGUIFactory.getAtdlPanel(atdlGuiPanel.getSelectedCardPanel());
            if(atdlPanel != null)
            {
                List<AtomicPanel> atomicPanelList = atdlPanel.getAtomicPanelList();
                for(AtomicPanel atomicPanel : atomicPanelList)
                {
                    IFIXatdl iFixatdl = atomicPanel.getIFixatdl();
                    if(iFixatdl == null || !((Component)iFixatdl).isEnabled() || !((Component)iFixatdl).isVisible())
                    {
                        continue;
                    }
                    else if(iFixatdl instanceof SPB_JLabel) // When Component Contains Invisible Panel,Ignore Label.
                    {
                        continue;
                    }
                    ((Component)iFixatdl).requestFocus();
                    Log.info(CLASS_NAME, "showInputDialog","Focus is set to the component: "+iFixatdl.getComponentDisplayedValue());
                    break;
                }
            }

        }
        dialog.setVisible(true);
    }

    /*
     * This is a method of interface IAtdlAlgorithmDialog.
     * It validates the values and executes the pair of orders.
     */
    public void executeOrders() throws Exception
    {
        try
        {
            Map<String, String> buyMap = new HashMap<String, String>();
            Map<String, String> sellMap = new HashMap<String, String>();
            String destination = DestinationUtils.getSelectedRegionAssetDestination(atdlGuiPanel);
            // Only multi-destination strategies are checked here; a single destination was already
            // checked in setAlgorithmData.
            if (isMultiDestination && DestinationUtils.isRestrictedDestination(destination, menuObjects))
            {
                UIUtils.showError(null, AlgorithmManager.getMainFrame(), "Destination " + destination + " is not available due to broker restrictions.", "ERROR", JOptionPane.WARNING_MESSAGE);
                Log.error(CLASS_NAME, "PairsAlgoGUI", "Destination " + destination + " is not available due to broker restrictions.");
                listener.orderExecutionCancelled();
                return;
            }
            // For a disconnected destination no message is shown here; the flag is set and the
            // listener is told the order was cancelled.
            if (AldavioATDLUtils.isDestinationConnected(destination))
            {
                // validate the field values
                OrderValidator.validateComponentValue(atdlGuiPanel, null);

                /*
                 * *If the setting confirmation is checked then dialog will be displayed
                 */
                if(strategyBean.getShowConfirmationSetting() && !AldavioATDLUtils.confirmSetting(atdlGuiPanel))
                {
                    listener.orderExecutionCancelled();
                    return;
                }

                AldavioATDLUtils.logComponents(algo, atdlGuiPanel);
                OrderDataInfo orderDataInfo = atdlGuiPanel.getDataInfo();
                //Stamp Broker restriction details in the order request
                AtdlBrokerRestrictionUtil.stampBrokerRestricionDetails(orderDataInfo, destination);
                //Getting individual Maps assigned for BuySide and SellSide from given data info
                setBuyAndSellMap(buyMap, sellMap, orderDataInfo);
                ZOrder[] orders = createOrders(buyMap, sellMap, destination);
                OrderRoutingUtils.validateConfirmValidationAndExecutePairsOrder(orders, menuObjects, atdlGuiPanel, listener);
            }
            else
            {
                validationErrorFlag = true;
                listener.orderExecutionCancelled();
            }
        }
        catch(Exception t)
        {
            UIUtils.showMessage(atdlGuiPanel.getDialogPosition(), atdlGuiPanel.getDialog(), t.getMessage(), "ERROR", JOptionPane.ERROR_MESSAGE);
            UIUtils.logError(CLASS_NAME, "createPairsDialog", t);
            validationErrorFlag = true;
            listener.orderExecutionCancelled();
        }
    }

    /**
     * This method gets an OrderDataInfo object and divides the maps into two componenents of map 
     * @param buyMap Map for BuySide
     * @param sellMap Map for SellSide
     * @param orderDataInfo containing the map for all Symbols combined with Buy and Sell
     */
    private void setBuyAndSellMap(Map<String, String> buyMap, Map<String, String> sellMap, OrderDataInfo orderDataInfo) throws Exception
    {
        Map<BSSKey,Map<Integer,Object>> bssSymbolSpecificData = orderDataInfo.getSymbolSpecificDataBSSKeyToTagValueMap();
        for(Map.Entry<BSSKey, Map<Integer,Object>> mapEntry : bssSymbolSpecificData.entrySet())
        {
            Map<Integer,Object> value = mapEntry.getValue();
            int pairsTag = -266;
            boolean isBuyLeg = false;
            // A leg counts as buy only when its -266 entry equals the Integer 1 put there in
            // setOrderDataInfo; a missing entry, the value 2, or a String "1" all send the leg to
            // the sell map.
            if(value.containsKey(pairsTag) && value.get(pairsTag).equals(1))
                isBuyLeg = true;
            // Every tag of the leg is copied as a string, so a null value would throw here. Keys
            // are the tag numbers in decimal, matching the keys setBuySellSymbol and
            // setOrderDataInfo use.
            for(Map.Entry<Integer, Object> commonMap : value.entrySet())
            {
                if(isBuyLeg)
                {
                    buyMap.put(commonMap.getKey().toString(),commonMap.getValue().toString());
                }
                else
                {
                    sellMap.put(commonMap.getKey().toString(),commonMap.getValue().toString());
                }
            }
        }
    }

    /*
     * This method is used to dispose all the variables
     */
    public void dispose()
    {
        // Cleanup runs later on the event thread. The buttons drop their references to this object
        // before the dialog is disposed.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                if(atdlGuiPanel != null)
                {
                    atdlGuiPanel.setInitValueStateRule(true);
                }
                if(dialog != null)
                {
                    if(sendButton != null)
                    {
                        sendButton.removeActionListener(AtdlPairsAlgorithmDialog.this);
                        sendButton.removeKeyListener(AtdlPairsAlgorithmDialog.this);
                    }
                    if(cancelButton != null)
                    {
                        cancelButton.removeActionListener(AtdlPairsAlgorithmDialog.this);
                    }
                    dialog.dispose();
                }
            }
        });
    }

    /**
     * This interface method act on the button user presses on the Dialog Box
     * @param e value of button which is pressed
     */
    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        if(source == sendButton)
        {
            try
            {
                Log.info(CLASS_NAME, "actionPerformed","Send button clicked with Mouse/Space Key");
                // While widget error dialogs are pending, nothing is sent and the dialog stays
                // open.
                if(!atdlGuiPanel.getController().getErrorsPendingActionInWidgets())
                {
                    // The position is saved before hiding so that error messages shown by
                    // executeOrders appear where the dialog was.
                    atdlGuiPanel.setDialogPosition(dialog.getLocationOnScreen());
                    // The dialog is hidden before executing. A failed execution sets
                    // validationErrorFlag, so the next showInputDialog focuses the first usable
                    // field.
                    dialog.setVisible(false);
                    executeOrders();
                }
                else
                {
                    LogUtil.logInfo("Pending error dialog actions. Terminating order execution.");
                }
            }
            catch(Exception ex)
            {
                UIUtils.logError(this.getClass().getName(), "Send Button", ex);
                // executeOrders handles its own exceptions, so this path is reached mainly by
                // failures before it or from its own handler.
                listener.orderExecutionFailed(ex);
            }
        }
        else if(source == cancelButton)
        {
            Log.debug(CLASS_NAME, "actionPerformed", "cancel button clicked");
            listener.orderExecutionCompleted();
        }
    }

    /**
     * This checks whether the symbols have been acquired by the current user
     * @param menuObjects It is a list of all symbols given in input
     */
    private boolean validateSymbolsAcquisitionStatus(List<BasketSymbolStatus> menuObjects) throws Exception
    {
        // Sized to the list; at most two entries are read, since the pair check allowed exactly
        // two symbols.
        String[] info = new String[menuObjects.size()];
        // Both sides are upper-cased, so the ownership comparison ignores case. A null user group
        // on any symbol would throw.
        String subId = ZConnection.getInstance().getUserProfile().getSubId().toUpperCase();
        int noOfIdsToBeChanged = 0;
        int noOfBss = 0;
        Iterator<BasketSymbolStatus> bssIterator = menuObjects.iterator();
        final BasketSymbolStatus[] bssArrayToOtherSubId = new BasketSymbolStatus[menuObjects.size()];
        while(bssIterator.hasNext())
        {
            BasketSymbolStatus bss = bssIterator.next();
            bssArrayToOtherSubId[noOfBss++] = bss;
            String bssUserGroup = bss.getUserGroup().toUpperCase();
            if(!bssUserGroup.equals(subId))
            {
                info[noOfIdsToBeChanged++] = bss.getSymbol() + "(" + bss.getBasketID() + ")";
            }
        }
        // Two foreign symbols list both in the prompt, one lists one, none returns true without
        // asking. The whole array is passed on for acquisition, not only the foreign symbols.
        if(noOfIdsToBeChanged == 2)
        {
            return acquireSymbolsOnConfirmation("Following symbols belong to other users."
                    + " Would you like to acquire them? " + "\n" + "1. " + info[0] + "\n" + "2. "
                    + info[1], bssArrayToOtherSubId);
        }
        if(noOfIdsToBeChanged == 1)
        {
            return acquireSymbolsOnConfirmation("Symbol " + info[0] + " belongs to other user."
                    + " Would you like to acquire it? ", bssArrayToOtherSubId);
        }
        return true;
    }

    /**
     * Displays confirmation dialog box if the symbols are not being acquired by current user
     * @param message is the message to be displayed the user whether to acquire it or not
     * @param bssArray is a list of all basketSymbolStatus whether it needs to acquire or not
     * @return whether the user confirmed the acquisition
     */
    private boolean acquireSymbolsOnConfirmation(String message, final BasketSymbolStatus[] bssArray) throws Exception
    {
        // Any answer other than Yes, including closing the prompt, returns false.
        int option = MultiMonitorOptionPane.showOptionDialog(MainPTSFrame.getInstance(), message, "Error",
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
        if(option == JOptionPane.YES_OPTION)
        {
            // Acquire the symbols off the event dispatch thread
            if(SwingUtilities.isEventDispatchThread())
            {
                final Exception[] failure = new Exception[1];
                final SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
                new Thread(new Runnable()
                {
                    public void run()
                    {
                        try
                        {
                            AssignAcquire.acquireSymbols(ZConnection.getInstance().getUserProfile().getSubId(), bssArray);
                        }
                        catch(Exception e)
                        {
                            Log.error(CLASS_NAME, "unable to acquire the BSS", e.getMessage());
                            failure[0] = e;
                        }
                        finally
                        {
                            // exit may be called from any thread, even before enter
                            loop.exit();
                        }
                    }
                }).start();
                // Keeps dispatching events while waiting for the acquisition to finish
                loop.enter();
                if(failure[0] != null)
                {
                    throw failure[0];
                }
            }
            else
            {
                AssignAcquire.acquireSymbols(ZConnection.getInstance().getUserProfile().getSubId(), bssArray);
            }
            return true;
        }
        return false;
    }

    /**
     * This method recursively finds the components associated with Buy Symbol and Sell Symbol
     * for setting the processed symbol name to it
     * @param container contains the components
     * @param controller controls the given component values
     * @param dataMap map containing BuySide and SellSide Symbol names
     */
    private void setBuySellSymbol(Container container, FIXatdlController controller, Map<String, String> dataMap)
    {
        // JLabel is itself a Container, so labels are matched by name here and never descended
        // into. Only non-label containers are searched recursively.
        final Component[] cmps = container.getComponents();
        for (Component comp : cmps)
        {
            if (comp instanceof JLabel)
            {
                JLabel label = (JLabel) comp;
                if ("buySymbolLabel".equals(label.getName()))
                {
                    label.setText(atdlGuiPanel.getPairsBuySymbol());
                    // The -284 and -285 entries exist only if a label with the matching name is
                    // found. Without it the entry is absent from every map built from dataMap.
                    dataMap.put("-284", atdlGuiPanel.getPairsBuySymbol());
                    
                }
                else if ("sellSymbolLabel".equals(label.getName()))
                {
                    label.setText(atdlGuiPanel.getPairsSellSymbol());
                    dataMap.put("-285", atdlGuiPanel.getPairsSellSymbol());
                }
            }
            else if (comp instanceof Container)
            {
                setBuySellSymbol((Container) comp, controller, dataMap);
            }
        }
    }

    /**
     * This method creates the component state for DSP region
     */
    private void createDialogStatePanel() throws Exception
    {
        FixAtdlGUIFactory.createDialogStatePanel(atdlGuiPanel, dspComponents, mainPanel, AldavioATDLUtils.getTitle(atdlGuiPanel.getCurrentXmlFileName()), 3, true);
    }

    /**
     * This creates the orders from buyMap and sellMap and sets it to ZOrder object
     * @param buyMap map containing the values for the values fetched from the ATDL Algorithm
     * @param sellMap map containing the values for the values fetched from the ATDL Algorithm
     * @param dest the destination the orders are sent to
     * @return BuySide Symbol and SellSide Symbol in the form of ZOrder array
     */
    private ZOrder[] createOrders(Map<String, String> buyMap, Map<String, String> sellMap, String dest) throws Exception
    {
        ZOrder[] orders = new ZOrder[2];
        Map<String, String>[] pairMap =  (Map<String, String>[])new Map[]{buyMap,sellMap};
        // Orders follow the input order, not buy-then-sell. pairMap is swapped with them so that
        // each order still gets its own leg's map.
        if(isFirstBSSBuySide())
        {
            orders[0] = ZOrder.createOrder(buySS.getSymbol(), buySS.getSide(), 0L, "1", 0.0, "", 2, dest);
            orders[1] = ZOrder.createOrder(sellSS.getSymbol(), sellSS.getSide(), 0L, "1", 0.0, "", 2, dest);
        }
        else
        {
            orders[0] = ZOrder.createOrder(sellSS.getSymbol(), sellSS.getSide(), 0L, "1", 0.0, "", 2, dest);
            orders[1] = ZOrder.createOrder(buySS.getSymbol(), buySS.getSide(), 0L, "1", 0.0, "", 2, dest);
            pairMap = (Map<String, String>[])new Map[]{sellMap,buyMap};
        }

        for(int i = 0; i < orders.length; i++)
        {
            Map<String, String> udfMap = pairMap[i];
            orders[i].applyAlgorithmOptions(algo);
            // Both orders exist before the loop, so each leg gets the same link ID made of both
            // ClOrdIDs. For example, ClOrdIDs "A1" and "B2" give "A1B2" on both legs.
            OrderMapUtil.setUDFs(orders[i], setAndValidateLinkID(orders));
            OrderMapUtil.setUDFs(orders[i], udfMap);
            orders[i].setUserDefinedField(-266, Boolean.toString(true));
            // Each leg refers to the ticket of the other leg
            String tktID = i == 0 ? orders[1].getTicketID() : orders[0].getTicketID();
            orders[i].setUserDefinedField(-271, tktID);
        }
        return orders;
    }

    /**
     * It checks whether the first input BasketSymbolStatus is BuySide or Not
     * @return whether it is BuySide Or SellSide
     */
    private boolean isFirstBSSBuySide()
    {
        Vector bssVector = new Vector<BasketSymbolStatus>(menuObjects);
        // Any list that is not of size two is reported as not buy-first.
        if(bssVector.size() == 2)
        {
            BasketSymbolStatus bss1 = (BasketSymbolStatus) bssVector.get(0);
            if(bss1.isBuySide())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * This creates a linkId and associates both BuySide and SellSide
     * together
     * @return map containing the linkID made of both ClOrdIDs under the link or list ID tag
     */
    private Map<String, String> setAndValidateLinkID(ZOrder[] orders) throws Exception
    {
        Map<String, String> map = new HashMap<String, String>();
        String linkID = orders[0].getClOrdID() + orders[1].getClOrdID();
        // A nonzero link tag carries the link ID itself. Otherwise the list ID tag carries it and
        // the total-orders tag is set to "2". The -267 entry is always set.
        if(atdlGuiPanel.getLinkIDTag() != 0)
        {
            map.put(Integer.toString(atdlGuiPanel.getLinkIDTag()), linkID);
        } else
        {
            OrderValidator.validatePortfolioStrategyTags(atdlGuiPanel.getSendLinkIDTag(), atdlGuiPanel.getContext().isMultiple(), atdlGuiPanel.getLinkIDTag());
            map.put(Integer.toString(atdlGuiPanel.getListIDTag()), linkID);
            map.put(Integer.toString(atdlGuiPanel.getTolNoOrdersTag()), "2");
        }
        map.put(Integer.toString(-267), linkID);
        return map;
    }

    /**
     * Add key listner to the dialog for sending order close on Escape
     */
    private void addEsacpeKeyListener()
    {
        ActionListener actionListener = new ActionListener() {
          public void actionPerformed(ActionEvent e) 
          {
              Log.notice(CLASS_NAME, "actionPerformed", "Notifying algo as escape is pressed");                      
              if(listener!=null)
              {
                  listener.orderExecutionCompleted();
              }
              else  
              {
                  Log.error(CLASS_NAME, "addEsacpeKeyListener", "AtdlOrderExecutorListener found to be null.");
              }

          }
        };  
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        JRootPane  rootPane=dialog.getRootPane();
        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever component has focus. It reports
        // completion just as closing the window does.
        rootPane.registerKeyboardAction(actionListener, keyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);  
    }
}

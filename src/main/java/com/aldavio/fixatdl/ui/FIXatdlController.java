/*
 * Drives ATDL order entry for a trading algorithm. It turns the algorithm's waves into ZOrders and
 * FIX tag maps, shows a destination or pairs dialog, and validates and routes the edited orders.
 * When the compliance-rule setting is on, showDialog and showPairsDialog queue the dialog on the
 * Swing event thread and park the calling thread in algo.wait(). The listener callbacks end that
 * wait through notifyAlgo, either after completion or through handleException. Otherwise the
 * dialog runs synchronously through invokeAndWait. Per-order state (the wave-to-ZOrder map, the
 * original and current order-map lists, tickets and the replace data source) lives in fields
 * shared by these paths and cleared by reset.
 */
package com.aldavio.fixatdl.ui;

import com.indigo.base.BasketSymbolStatus;
import com.indigo.base.Ticket;
import com.indigo.base.Wave;
import com.indigo.base.WaveSymbolStatus;
import com.indigo.main.AlgorithmManager;
import com.indigo.message.OrderMessage;
import com.indigo.message.ZOrder;
import com.indigo.neuron.client.AbstractAlgorithm;
import com.indigo.utils.Log;
import com.aldavio.fixatdl.beans.IAtdlAlgorithmContext;
import com.aldavio.fixatdl.cache.FixAtdlGuiPanelInstanceManager;
import com.aldavio.fixatdl.config.FixAtdlSettingsConfigManager;
import com.aldavio.fixatdl.createWaveDialog.data.InterComponentSharedData;
import com.aldavio.fixatdl.destinationUtils.gui.AtdlAlgorithmContext;
import com.aldavio.fixatdl.destinationUtils.gui.AtdlDestinationAlgorithmDialog;
import com.aldavio.fixatdl.destinationUtils.gui.AtdlPairsAlgorithmDialog;
import com.aldavio.fixatdl.destinationUtils.gui.AtdlReplaceAlgorithmGUI;
import com.aldavio.fixatdl.destinationUtils.gui.DestinationAlgoGUI;
import com.aldavio.fixatdl.destinationUtils.gui.IAtdlAlgorithmDialog;
import com.aldavio.fixatdl.destinationUtils.gui.PairsAlgoGUI;
import com.aldavio.fixatdl.destinationUtils.gui.ReplaceAlgoGUI;
import com.aldavio.fixatdl.aldavioSchema.ParameterT;
import com.aldavio.fixatdl.utils.AtdlOrderExecutorListener;
import com.aldavio.fixatdl.utils.AttributeUtils;
import com.aldavio.fixatdl.utils.DestinationUtils;
import com.aldavio.fixatdl.utils.IDataSource;
import com.aldavio.fixatdl.utils.IFIXatdl;
import com.aldavio.fixatdl.utils.OrderMapUtil;
import com.aldavio.fixatdl.utils.OrderRoutingUtils;
import com.aldavio.fixatdl.utils.AldavioATDLUtils;
import com.aldavio.fixatdl.utils.UIUtils;
import com.aldavio.fixatdl.validation.OrderValidator;
import com.aldavio.library.util.OperationCancelledException;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;

public class FIXatdlController {

    /**
     * This Exception is to indicate Incorrect order type
     */
    static public class OrderTypeException extends Exception {
        private static final long serialVersionUID = 1L;

        /**
         * handleException treats this type specially: it still logs and notifies the waiting algo
         * thread, but shows no warning popup and does not dispose the dialog.
         */
        public OrderTypeException(String message) {
            super(message);
        }
    }

    private static final String CLASSNAME = FIXatdlController.class.getName();

    /**
     * Algorithm whose monitor the compliance flow waits on and notifyAlgo signals; it is also
     * passed to order building and routing. showDialog sets it even when its wave list is null.
     */
    private AbstractAlgorithm parentAlgo;
    /**
     * Keyed by wave ID. OrderMapUtil.createOrdersList fills it in place, and modifyWaveIDZOrders
     * reads it when orders are executed. Each setup or resetZOrders replaces it with a fresh map,
     * and reset nulls it.
     */
    private Map<String, ZOrder[]> waveIDZOrdersMap = new HashMap<String, ZOrder[]>();
    /**
     * Order maps as first built from the ZOrders. currentOrderMapList starts as a copy of this
     * list and receives the dialog's edits.
     */
    private List<Map<String, String>> originalOrderMapList = null;
    private List<Map<String, String>> currentOrderMapList;

    /**
     * Variable to store the outBound ticket
     */
    private Ticket outBoundTicket;
    /**
     * Variable to store the interface which queries Ticket for replace and
     * amend algo
     */
    private IDataSource orderReplaceDataSource;
    private List<Wave> waves;
    private Ticket pairsBuyTicket;
    private Ticket pairsSellTicket;
    private BasketSymbolStatus basketSymbolStatus;
    private OrderMessage previousOrder;
    /**
     * Cleared on each destination setup; only setWaveDialogValuesPopulated sets it true again.
     */
    private boolean isWaveDialogValuesPopulated = false;
    private Map<Integer, String> pairsBuyMap;
    private Map<Integer, String> pairsSellMap;

    /**
     * ReplaceAlgoGUI class instance
     */
    private ReplaceAlgoGUI replaceAlgoGUI;

    /**
     * AtdlReplaceAlgorithmGUI class instance
     */
    private AtdlReplaceAlgorithmGUI atdlReplaceAlgorithmGUI;

    private InterComponentSharedData sharedData;
    /**
     * Atomic, so a value written on one thread is seen on another without holding this object's
     * lock.
     */
    private AtomicBoolean  errorsPendingActionInWidgets = new AtomicBoolean();

    public InterComponentSharedData getSharedData() {
        return sharedData;
    }

    public void setSharedData(InterComponentSharedData sharedData) {
        this.sharedData = sharedData;
    }
    /**
     * Constructor which logs the ATDL jar version
     */
    FIXatdlController() throws Exception {
        Log.info("Version : ", "", AldavioATDLUtils.JAR_VERSION);
    }

    /**
     * Entry point for a destination algorithm. Because the method is synchronized on this
     * controller, a second call blocks until the first returns, which in the compliance flow means
     * until that dialog has finished.
     */
    public synchronized void showDialog(final List<Wave> waves, final AbstractAlgorithm algo,final AtdlGuiPanel atdlGuiPanel) throws Exception {
        parentAlgo = algo;
        // A null list still replaces parentAlgo but returns before any dialog is shown and before
        // the panel is released.
        if (waves == null) {
            return;
        }
        this.waves = waves;

        // The setting chooses between the asynchronous dialog flow, where this thread waits on
        // algo, and the synchronous DestinationAlgoGUI path.
        final boolean isComplianceRulePresent = FixAtdlSettingsConfigManager.getInstance()
                .isEnableComplianceRuleFlow();
        if(isComplianceRulePresent) {
          // Queued while this thread holds algo's monitor, which algo.wait() below gives up, so
          // the dialog's notifyAlgo cannot come before the wait even when the setup fails at once.
          synchronized (algo) {
             SwingUtilities.invokeLater(new Runnable() {
                 @Override
                 public void run() {
                     try {
                         // Built on the event thread. An exception raised before the dialog is
                         // shown goes to handleException with no dialog to dispose, and that call
                         // still notifies algo.
                         final IAtdlAlgorithmDialog destinationAlgoDialog = new AtdlDestinationAlgorithmDialog(algo,atdlGuiPanel);
                         final IAtdlAlgorithmContext context = new AtdlAlgorithmContext();
                         context.setWaves(waves);
                         showAlgorithmDialog(destinationAlgoDialog,context,new AtdlDestAlgoExecutionListener(destinationAlgoDialog,atdlGuiPanel),"showDialog");
                     } catch (Exception e) {
                         handleException(e, null, "showDialog");
                     }
                 }
             });
            // Waiting till the ATDL GUI  response  is notified
            Log.notice(CLASSNAME, "showDialog", "ATDL_Logging :  Waiting the algo thread");
            // Releases algo's monitor while blocked, which lets the event thread's notifyAll
            // through. It returns after executionCompleted or handleException calls notifyAlgo; a
            // cancel re-shows the dialog without notifying, so this thread keeps waiting.
            algo.wait();
          }

            Log.notice(CLASSNAME, "showDialog", "ATDL_Logging : Algo thread resumed");
        }
       else {
            // Blocks this thread until showDestinationAlgoGUI, including its dialog, returns.
            // Exceptions inside are shown and logged on the event thread, so none reach this
            // caller.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    try {
                        showDestinationAlgoGUI(waves,algo,atdlGuiPanel);
                    } catch (Exception e) {
                        UIUtils.showError(null, AlgorithmManager.getMainFrame(), e
                                .getMessage(), "ERROR", 2);
                        UIUtils.logError(CLASSNAME, "showDialog", e);
                    }
                }
            });
       }
       // Runs only when the chosen branch returns without throwing, and hands the panel back to
       // the instance manager.
       FixAtdlGuiPanelInstanceManager.getInstance().releaseInstance(atdlGuiPanel);
    }

    /**
     * Steps run in a fixed order: load the context data, build the dialog, then show it with the
     * listener that later reports completion, failure or cancel. A failure at any step goes to
     * handleException, which disposes this dialog and wakes the waiting algo thread.
     */
    private void showAlgorithmDialog(IAtdlAlgorithmDialog algorithmDialog,IAtdlAlgorithmContext context,
            AtdlOrderExecutorListener executionListener,String methodName) {
            try {
               algorithmDialog.setAlgorithmData(context);
               algorithmDialog.createDialog();
               algorithmDialog.showDialog(executionListener);
           } catch (Exception e) {
              handleException(e,algorithmDialog,methodName);
          }
    }

    /**
     * notifyAll needs parentAlgo's monitor, hence the synchronized block; without it Java throws
     * IllegalMonitorStateException. When parentAlgo is null, as after reset, the method does
     * nothing.
     */
    private void notifyAlgo() {
        if (parentAlgo != null) {
            synchronized (parentAlgo) {
                parentAlgo.notifyAll();
            }
        }
    }

    /**
     * Shared failure path for the compliance flow. It clears currentOrderMapList so readers see no
     * result. The finally block notifies algo even if logging throws, which releases the thread
     * parked in showDialog or showPairsDialog.
     */
    private void handleException(final Exception e, final IAtdlAlgorithmDialog algorithmDialog,final String methodName) {
        try {
            Log.error(CLASSNAME,methodName, e);
            currentOrderMapList = null;
            if (!(e instanceof OrderTypeException)){
                // Queued so that the popup and the dispose both run on the event thread, whichever
                // thread calls this.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        UIUtils.showMessage(null, AlgorithmManager.getMainFrame(), e.getMessage(),"WARNING", 0);
                        if(algorithmDialog != null) {
                            algorithmDialog.dispose();
                        }
                    }
                });
            }
        }finally {
            Log.notice(CLASSNAME, "handleException", "ATDL_Logging :  Notifying algo thread");
            notifyAlgo();
        }
    }


    /**
     * Listener for the destination dialog. Completion disposes the dialog and wakes algo, and
     * failure goes through handleException. Cancel rebuilds the ZOrders from the waves and shows
     * the same dialog again, leaving algo waiting.
     */
    private class AtdlDestAlgoExecutionListener implements AtdlOrderExecutorListener{

        private IAtdlAlgorithmDialog algorithmDialog;
        private AtdlGuiPanel atdlGuiPanel;


        AtdlDestAlgoExecutionListener(IAtdlAlgorithmDialog algorithmDialog,AtdlGuiPanel atdlGuiPanel) {
            this.algorithmDialog = algorithmDialog;
            this.atdlGuiPanel = atdlGuiPanel;
        }

        @Override
        public void orderExecutionCompleted() {
           executionCompleted(algorithmDialog, AtdlDestAlgoExecutionListener.class.getName(), "orderExecutionCompleted");
        }

        @Override
        public void orderExecutionFailed(Exception e) {
            Log.notice("AtdlAlgoExecutionListener", "orderExecutionFailed","ATDL_Logging :  Order Execution Failed " +e.getMessage());
            handleException(e, algorithmDialog, "orderExecutionFailed");

        }

        @Override
        public void orderExecutionCancelled() {
          try {
            Log.notice("AtdlAlgoExecutionListener", "orderExecutionCancelled","ATDL_Logging :  Order Execution Cancelled");
            // Rebuilds waveIDZOrdersMap and originalOrderMapList before the dialog is shown again.
            // If either the rebuild or the re-show throws, handleException disposes the dialog and
            // wakes algo.
            resetZOrders(atdlGuiPanel);
            algorithmDialog.showDialog(this);
          }
          catch(Exception e) {
              handleException(e, algorithmDialog, "orderExecutionCancelled");
          }
        }

    }

    /**
     * Pairs counterpart of the destination listener; the only difference is that cancel re-shows
     * the dialog without rebuilding ZOrders.
     */
    private class AtdlPairsAlgoExecutionListener implements AtdlOrderExecutorListener{

        private IAtdlAlgorithmDialog algorithmDialog;
        private AtdlGuiPanel atdlGuiPanel;


        AtdlPairsAlgoExecutionListener(IAtdlAlgorithmDialog algorithmDialog,AtdlGuiPanel atdlGuiPanel) {
            this.algorithmDialog = algorithmDialog;
            this.atdlGuiPanel = atdlGuiPanel;
        }

        @Override
        public void orderExecutionCompleted() {
           executionCompleted(algorithmDialog, AtdlPairsAlgoExecutionListener.class.getName(), "orderExecutionCompleted");

        }

        @Override
        public void orderExecutionFailed(Exception e) {
            Log.notice("AtdlPairsAlgoExecutionListener", "orderExecutionFailed","ATDL_Logging :  Order Execution Failed " +e.getMessage());
            handleException(e, algorithmDialog, "orderExecutionFailed");
        }

        @Override
        public void orderExecutionCancelled() {
           try {
            Log.notice("AtdlPairsAlgoExecutionListener", "orderExecutionCancelled","ATDL_Logging :  Order Execution Cancelled");
            algorithmDialog.showDialog(this);
           }
           catch(Exception e) {
               handleException(e, algorithmDialog, "orderExecutionCancelled");
           }
        }

    }

    /**
     * Hands a fresh map to createOrdersList, which fills it in place, then flattens the returned
     * ZOrder arrays into a new originalOrderMapList. currentOrderMapList is left as it is. The
     * method reads the waves and parentAlgo fields, so both must already be set.
     */
    public void resetZOrders(AtdlGuiPanel atdlGuiPanel) throws Exception {
        //Rebuilds the ZOrders and the original order maps from the current waves
       waveIDZOrdersMap = new HashMap<String, ZOrder[]>();
       // The destination comes from the panel's current strategy XML file name.
       String orderDestination = DestinationUtils.getStrategyDestination(atdlGuiPanel.getCurrentXmlFileName());

       List<ZOrder[]> zordersList = OrderMapUtil.createOrdersList(waves, orderDestination, parentAlgo,
               waveIDZOrdersMap,atdlGuiPanel);
       originalOrderMapList = new ArrayList<Map<String, String>>();

       OrderMapUtil.getOrdQtyAndaddToOrdMapListFromZOrders(zordersList, originalOrderMapList);
   }

    /**
     * Returns true when there is nothing to send (a null list) or when the waves were handed to
     * OrderRoutingUtils. Returns false when the user cancelled or the selected destination is not
     * connected. The parameter shadows the field of the same name, so the stored
     * currentOrderMapList is neither read nor changed here.
     */
    public boolean validateAndExecuteOrder(AtdlGuiPanel atdlGuiPanel, List<Map<String, String>> currentOrderMapList,AtdlOrderExecutorListener listener) throws Exception  {
        try {
            if(currentOrderMapList == null) {
                return true;
            }

            // Portfolio tag validation runs when the strategy is a portfolio one or the link-ID
            // tag is to be sent. A validation failure arrives as an exception and is handled by
            // the catches below.
            if(atdlGuiPanel.getIsPortfolioStrategy() || atdlGuiPanel.getSendLinkIDTag())
                OrderValidator.validatePortfolioStrategyTags(atdlGuiPanel.getSendLinkIDTag(), atdlGuiPanel.getContext().isMultiple(),atdlGuiPanel.getLinkIDTag());
            // Merges the edited maps and the portfolio and list tags into the ZOrders kept since
            // setup. waveIDZOrdersMap must therefore have been built first by
            // showDestinationAlgoGUI, initDestinationAlgorithm or resetZOrders.
            Map<String, ZOrder[]> modifiedWaveIDZOrdersMap = OrderMapUtil.modifyWaveIDZOrders(currentOrderMapList, waveIDZOrdersMap, 
                    atdlGuiPanel.getIsPortfolioStrategy(), atdlGuiPanel.getLinkIDTag(), atdlGuiPanel.getListIDTag(), atdlGuiPanel.getListSeqNoTag(), atdlGuiPanel.getTolNoOrdersTag(), atdlGuiPanel.getSendLinkIDTag());
            String destination = DestinationUtils.getSelectedRegionAssetDestination(atdlGuiPanel);              
            // When the destination is not connected, nothing is sent and control falls through to
            // return false.
            if(AldavioATDLUtils.isDestinationConnected(destination)){
                    // Only the first map is passed as the reference order. With an empty list,
                    // get(0) throws IndexOutOfBoundsException, and the generic catch logs it and
                    // rethrows it as a plain Exception.
                    OrderRoutingUtils.executeWaves(waves, modifiedWaveIDZOrdersMap, destination, parentAlgo, currentOrderMapList.get(0),
                            atdlGuiPanel.getStrategyBean(), atdlGuiPanel.getPricePanel(),atdlGuiPanel.isBasicParameterPanelEnabled(),atdlGuiPanel.getSymbolSelectionData(),listener);
                    return true;
            }
        }catch(OperationCancelledException oprCancelEx) {
            return false;
        } catch (Exception e) {
            UIUtils.logError(CLASSNAME, "validateAndExecuteOrder", e);
            // The new Exception carries only the message, so callers see neither the original type
            // nor its cause.
            throw new Exception(e.getMessage());
        }
        return false;
    }

    /**
     * This method creates the MAP based on the input wave and shows the
     * destination algo dialog
     * 
     * @param waves
     *            List of Wave
     * @param algo
     *            AbstractAlgorithm
     * @throws Exception
     */
    private void showDestinationAlgoGUI(List<Wave> waves, AbstractAlgorithm algo,AtdlGuiPanel atdlGuiPanel)
            throws Exception {

        Log.debug(CLASSNAME, "showDestinationAlgoGUI"
                        , "Start of showDialog : " + System.currentTimeMillis());
        parentAlgo = algo;
        // Marks the context as a new order rather than a replace; resetComponentState and
        // refreshBasicParameterValues below read this flag.
        atdlGuiPanel.getContext().setReplace(false);
        atdlGuiPanel.setInitValueStateRule(true);

        String orderDestination = DestinationUtils.getStrategyDestination(atdlGuiPanel.getCurrentXmlFileName());

        // Checked before any orders are built, so an invalid destination throws before
        // waveIDZOrdersMap or either order list changes.
        DestinationUtils.validateDestination(atdlGuiPanel.getRegionStrategyPanel(), atdlGuiPanel.getStrategyBean());

        waveIDZOrdersMap = new HashMap<String, ZOrder[]>();
        if(atdlGuiPanel.getPricePanel() != null) {
            // The price type is adjusted for single or multiple orders before the ZOrders are
            // created.
            atdlGuiPanel.getPricePanel().handlePriceType(atdlGuiPanel.getContext().isMultiple());
        }
        List<ZOrder[]> zordersList = OrderMapUtil.createOrdersList(waves, orderDestination, parentAlgo,
                waveIDZOrdersMap,atdlGuiPanel);
        originalOrderMapList = new ArrayList<Map<String, String>>();

        // Appends one map per ZOrder array and returns a quantity. Only a positive value is pushed
        // to the panel, so zero or a negative value leaves the panel's earlier quantity in place.
        double orderQty = OrderMapUtil.getOrdQtyAndaddToOrdMapListFromZOrders(zordersList, originalOrderMapList);
        if (orderQty > 0) {
            atdlGuiPanel.setOrderQtyForMultipleSymbols(orderQty);
        }
        // Initialize the currentOrderMapList.
        currentOrderMapList = AldavioATDLUtils.copyOrderMapList(originalOrderMapList);

        isWaveDialogValuesPopulated = false;

        AttributeUtils.resetComponentState(atdlGuiPanel,
                atdlGuiPanel.getContext().isReplace(), atdlGuiPanel.getContext().isMultipleBasedOnSymbolAndSide());
        if(atdlGuiPanel.getBasicParameterPanel() != null) {
            AttributeUtils.refreshBasicParameterValues(atdlGuiPanel.getAtomicPanelList(), atdlGuiPanel.getContext().isReplace());
        }

        DestinationAlgoGUI destinationAlgoGUI = new DestinationAlgoGUI(algo,atdlGuiPanel);
        // The list the dialog returns replaces currentOrderMapList. The dialog is disposed
        // afterwards, whatever it returned.
        currentOrderMapList = destinationAlgoGUI.showDestinationAlgoDialog(currentOrderMapList);
        UIUtils.disposeDialog(destinationAlgoGUI.getDialog());
        Log.debug(CLASSNAME, "","last line of showDestinationAlgoGUI()");
    }

    /**
     * This method creates the MAP based on the input wave and prepares the
     * ATDL panel, without showing a dialog
     *
     * @param waves
     *            List of Wave
     * @param algo
     *            AbstractAlgorithm
     * @throws Exception
     */
    public void initDestinationAlgorithm(List<Wave> waves, AbstractAlgorithm algo,AtdlGuiPanel atdlGuiPanel)
            throws Exception {

        Log.debug(CLASSNAME, "initDestinationAlgorithm"
                        , "Start of initDestinationAlgorithm : " + System.currentTimeMillis());
        // Performs the same setup steps, in the same order, as showDestinationAlgoGUI, but shows
        // no dialog. Here the working list is built with the ArrayList copy constructor: the list
        // is new, but its Map elements are the same objects as in originalOrderMapList, so an edit
        // to one entry's map shows in both lists.
        parentAlgo = algo;
        atdlGuiPanel.getContext().setReplace(false);
        atdlGuiPanel.setInitValueStateRule(true);

        String orderDestination = DestinationUtils.getStrategyDestination(atdlGuiPanel.getCurrentXmlFileName());

        DestinationUtils.validateDestination(atdlGuiPanel.getRegionStrategyPanel(), atdlGuiPanel.getStrategyBean());

        waveIDZOrdersMap = new HashMap<String, ZOrder[]>();
        if(atdlGuiPanel.getPricePanel() != null) {
            atdlGuiPanel.getPricePanel().handlePriceType(atdlGuiPanel.getContext().isMultiple());
        }
        List<ZOrder[]> zordersList = OrderMapUtil.createOrdersList(waves, orderDestination, parentAlgo,
                waveIDZOrdersMap,atdlGuiPanel);
        originalOrderMapList = new ArrayList<Map<String, String>>();

        double orderQty = OrderMapUtil.getOrdQtyAndaddToOrdMapListFromZOrders(zordersList, originalOrderMapList);
        // Same rule as the dialog path: only a positive quantity updates the panel.
        if (orderQty > 0) {
            atdlGuiPanel.setOrderQtyForMultipleSymbols(orderQty);
        }
        // Initialize the currentOrderMapList.
        currentOrderMapList = new ArrayList<Map<String, String>>(originalOrderMapList);

        isWaveDialogValuesPopulated = false;

        AttributeUtils.resetComponentState(atdlGuiPanel,
                atdlGuiPanel.getContext().isReplace(), atdlGuiPanel.getContext().isMultipleBasedOnSymbolAndSide());
        if(atdlGuiPanel.getBasicParameterPanel() != null) {
            AttributeUtils.refreshBasicParameterValues(atdlGuiPanel.getAtomicPanelList(),atdlGuiPanel.getContext().isReplace());
        }

    }
    /**
     * This method is called on when the show dialog is to be displayed for the
     * for the pairs strategy.
     *
     * @param menuObjects
     *            ArrayList
     * @param algo
     *            AbstractAlgorithm
     * @throws Exception
     */
    public synchronized void showPairsDialog(final ArrayList menuObjects,
               final AbstractAlgorithm algo,final AtdlGuiPanel atdlGuiPanel)
            throws Exception {
        // Pairs-strategy twin of showDialog. Without the compliance flow, the GUI runs only when
        // this is called off the event thread, because invokeAndWait cannot run on it. Called on
        // the event thread, nothing is shown and parentAlgo is unchanged, but the panel is still
        // released.
        boolean isComplianceRulePresent = FixAtdlSettingsConfigManager.getInstance()
                 .isEnableComplianceRuleFlow();

        if(isComplianceRulePresent) {
             // Set before queuing so that notifyAlgo signals the same object this thread waits on
             // below.
             parentAlgo = algo;
          // Queued under algo's monitor, as in showDialog, so no notify comes before the wait.
          synchronized (algo) {
             SwingUtilities.invokeLater(new Runnable() {
                 @Override
                 public void run() {
                     try {
                         final IAtdlAlgorithmDialog pairsAlgoDialog = new AtdlPairsAlgorithmDialog(algo,atdlGuiPanel);
                         final IAtdlAlgorithmContext context = new AtdlAlgorithmContext();
                         // The pairs context carries the menu objects as symbols instead of waves.
                         context.setSymbols(menuObjects);
                         showAlgorithmDialog(pairsAlgoDialog,context,new AtdlPairsAlgoExecutionListener(pairsAlgoDialog,atdlGuiPanel), "showPairsDialog");
                     } catch (Exception e) {
                         handleException(e, null, "showPairsDialog");
                     }
                 }
             });
             //Waiting for execution to complete
             Log.notice(CLASSNAME, "showPairsDialog", "ATDL_Logging :  Waiting the algo thread");
             // Blocks until the pairs listener completes or a failure reaches handleException; a
             // cancel re-shows the dialog and this thread keeps waiting.
             algo.wait();
          }

             Log.notice(CLASSNAME, "showPairsDialog", "ATDL_Logging :  Algo thread resumed");
         } else if (!SwingUtilities.isEventDispatchThread()) {
             SwingUtilities.invokeAndWait(new Runnable() {
                 public void run() {
                     try {
                        showPairsGUI(menuObjects,algo,atdlGuiPanel);
                     } catch (Exception e) {
                         UIUtils.logError(CLASSNAME, "showPairsDialog", e);
                         UIUtils.showError(null, AlgorithmManager.getMainFrame(),
                                 e.getMessage(), "ERROR",
                                 2);
                     }
                 }
             });
         }
    // Reached by every branch that returns normally, including the event-thread case where no
    // dialog was shown.
    FixAtdlGuiPanelInstanceManager.getInstance().releaseInstance(atdlGuiPanel);
    }

    /**
     * Prepares the panel for a new pairs order in this order: not a replace, initial-value rules
     * on, region/asset/strategy reset, component state reset, then the destination check.
     * PairsAlgoGUI receives the menu objects, and its dialog is disposed as soon as the
     * constructor returns.
     */
    private void showPairsGUI(ArrayList menuObjects, AbstractAlgorithm algo,AtdlGuiPanel atdlGuiPanel) throws Exception {
        atdlGuiPanel.getContext().setReplace(false);
        atdlGuiPanel.setInitValueStateRule(true);
        atdlGuiPanel.resetRegionAssetStrategy();

        if(atdlGuiPanel != null) {
            AttributeUtils.resetComponentState(atdlGuiPanel,
                     atdlGuiPanel.getContext().isReplace(),
                     atdlGuiPanel.getContext().isMultipleBasedOnSymbolAndSide());
        }
           // Assigned before destination validation, so parentAlgo is set even if validation
           // throws.
           this.parentAlgo = algo;

          DestinationUtils.validateDestination(atdlGuiPanel.getRegionStrategyPanel(), atdlGuiPanel.getStrategyBean());

            PairsAlgoGUI pairsAlgoGUI =new PairsAlgoGUI(algo, menuObjects,atdlGuiPanel);
            UIUtils.disposeDialog(pairsAlgoGUI.getDialog());
    }

    // getters and setters
    public AbstractAlgorithm getParentAlgo() {
        return parentAlgo;
    }

    public void setParentAlgo(AbstractAlgorithm parentAlgorithm) {
        parentAlgo = parentAlgorithm;
    }

    public List<Map<String, String>> getOriginalOrderMapList() {
        return originalOrderMapList;
    }

    public void setOriginalOrderMapList(
            List<Map<String, String>> originalOrderMapList) {
        this.originalOrderMapList = originalOrderMapList;
    }

    /**
     * Null after reset or handleException; otherwise it holds the list last set by setup, by a
     * dialog or by this class's setter.
     */
    public List<Map<String, String>> getCurrentOrderMapList() {
        return currentOrderMapList;
    }

    public void setCurrentOrderMapList(
            List<Map<String, String>> currentOrderMapList) {
        this.currentOrderMapList = currentOrderMapList;
    }

    /**
     * Setter to set the outBound ticket
     *
     * @param outBoundTicket
     * Ticket fed from the OutBound
     */
    public void setOutBoundTicket(Ticket outBoundTicket) {
        this.outBoundTicket = outBoundTicket;
    }

    /**
     * Getter to return the outBound ticket
     *
     * @return the outBound ticket being stored
     */
    public Ticket getOutBoundTicket() {
        return outBoundTicket;
    }

    public IDataSource getOrderReplaceDataSource() {
        return orderReplaceDataSource;
    }

    public void setOrderReplaceDataSource(IDataSource orderReplaceDataSource) {
        this.orderReplaceDataSource = orderReplaceDataSource;
    }

    /**
     * Getter for the pairs Buy ticket
     *
     * @return Ticket
     */
    public Ticket getPairsBuyTicket() {
        return pairsBuyTicket;
    }

    public void setPairsBuyTicket(Ticket pairsBuyTicket) {
        this.pairsBuyTicket = pairsBuyTicket;
    }

    /**
     * Getter for the pairs Sell ticket
     *
     * @return Ticket
     */
    public Ticket getPairsSellTicket() {
        return pairsSellTicket;
    }

    public void setPairsSellTicket(Ticket pairsSellTicket) {
        this.pairsSellTicket = pairsSellTicket;
    }

    public void setBasketSymbolStatus(BasketSymbolStatus basketSymbolStatus) {
        this.basketSymbolStatus = basketSymbolStatus;
    }

    public BasketSymbolStatus getBasketSymbolStatus() {
        return basketSymbolStatus;

    }

    /**
     * Getter for the pairs Buy Map
     *
     * @return Map<Integer,String>
     */
    public Map<Integer, String> getPairsBuyMap() {
        return pairsBuyMap;
    }

    public void setPairsBuyMap(Map<Integer, String> pairsBuyMap) {
        this.pairsBuyMap = pairsBuyMap;
    }

    /**
     * Getter for the pairs Sell Map
     *
     * @return Map<Integer,String>
     */
    public Map<Integer, String> getPairsSellMap() {
        return pairsSellMap;
    }

    public void setPairsSellMap(Map<Integer, String> pairsSellMap) {
        this.pairsSellMap = pairsSellMap;
    }

    /**
     * Getter for the value stored for a FIXTAG that is to be replaced for a
     * pairs strategy
     *
     * @param parameter
     *            ParameterT
     * @return String
     */
    public String getPreviousValueForPairs(ParameterT parameter)
            throws Exception {
        // Parameter type 2 selects the sell map and ticket; any other type, or a missing one,
        // selects the buy side. On the sell side a negative tag is negated before lookup, so -44
        // becomes 44; on the buy side the tag is passed as it is, even when negative.
        if (parameter.getParameterType() != null) {
            if (parameter.getParameterType().intValue() == 2) {
                if (parameter.getFixTag().intValue() < 0)
                    return getPairsReplaceValueFromMapOrDataSource(parameter,
                            getPairsSellMap(), getPairsSellTicket(),
                            (parameter.getFixTag().negate().intValue()));//in case fix tag has a negative value,its inverted.
                else
                    return getPairsReplaceValueFromMapOrDataSource(parameter,
                            getPairsSellMap(), getPairsSellTicket(), (parameter
                            .getFixTag().intValue()));
            } else
                return getPairsReplaceValueFromMapOrDataSource(parameter,
                        getPairsBuyMap(), getPairsBuyTicket(), (parameter
                        .getFixTag().intValue()));
        } else
            return getPairsReplaceValueFromMapOrDataSource(parameter,
                    getPairsBuyMap(), getPairsBuyTicket(), (parameter
                    .getFixTag().intValue()));
    }

    /**
     * It does a uniform get on map & dataSource
     *
     * @param parameterT
     * @param pairsMap
     * @param pairsTicket
     * @param fixTag
     * @return
     * @throws Exception
     */
    private String getPairsReplaceValueFromMapOrDataSource(
            ParameterT parameterT, Map<Integer, String> pairsMap,
            Ticket pairsTicket, int fixTag) throws Exception {
        // A data source, when set, answers every lookup, even for tags the pairs map holds. The
        // map is the fallback, and a tag found in neither yields an empty string. parameterT plays
        // no part in the lookup.
        IDataSource orderReplaceDataSource = getOrderReplaceDataSource();
        if (orderReplaceDataSource != null)
            return orderReplaceDataSource.getData(pairsTicket, fixTag);
        if (pairsMap != null && pairsMap.containsKey(fixTag))
            return pairsMap.get(fixTag);
        else
            return "";
    }

    /**
     * getter to return the List of Waves
     *
     * @return List<Wave>
     */
    public List<Wave> getWaves() {
        return waves;
    }

    /**
     * getter to get the previous Order
     *
     * @return OrderMessage
     */
    public OrderMessage getPreviousOrder() {
        return previousOrder;
    }

    public void setPreviousOrder(OrderMessage previousOrder) {
        this.previousOrder = previousOrder;
    }

    /**
     * getter for waveDialogValuesPopulated
     *
     * @return boolean
     */
    public boolean isWaveDialogValuesPopulated() {
        return isWaveDialogValuesPopulated;
    }

    public void setWaveDialogValuesPopulated(boolean isWaveDialogValuesPopulated) {
        this.isWaveDialogValuesPopulated = isWaveDialogValuesPopulated;
    }

    /**
     * Backed by the AtomicBoolean, so neither this reader nor the setter needs a lock.
     */
    public boolean getErrorsPendingActionInWidgets() {
        return errorsPendingActionInWidgets.get();
    }

    public void setErrorsPendingActionInWidgets(boolean value) {
        errorsPendingActionInWidgets.set(value);
    }

    /**
     * Walks the Swing container tree depth-first. Each IFIXatdl container is a leaf whose
     * parameter FIX tag picks an algorithm-option key, and its children are not visited; an
     * IFIXatdl with no tag is skipped. Values are stored under the tag number as a decimal string,
     * for example "59" for the TIMEINFORCE option. Components that are not Containers are ignored.
     */
    public void populateMapFromAlgorithmOptions(Map algorithmOptionsMap,Map<String, String> map, Container container, boolean checkSize, boolean isMultiple)
            throws Exception {
        if (container instanceof IFIXatdl) {
            IFIXatdl ifixatdl = (IFIXatdl) container;
            if (ifixatdl.getSpb().getParameterT().getFixTag() != null) {
                int tag = ifixatdl.getSpb().getParameterT().getFixTag().intValue();

                // Most tags overwrite any existing entry, but 40 and 99 keep a value already in
                // the map, so a value put there first wins for those two. Tags not listed here are
                // left untouched.
                switch (tag) {
                case 18:
                    map.put(Integer.toString(tag), (String) algorithmOptionsMap.get("EXECINST"));
                    break;
                case 21:
                    map.put(Integer.toString(tag), (String) algorithmOptionsMap.get("HANDLINST"));
                    break;
                case 38:
                    // The condition reduces to !checkSize || !isMultiple. The quantity comes from
                    // getWaves().get(0) and its first status symbol, so at least one wave with one
                    // symbol must exist; a total of 500 is stored as "500.0".
                    if (!checkSize || (checkSize && !isMultiple)) {
                        map.put(Integer.toString(tag), Double
                                .toString(((WaveSymbolStatus) ((Wave) getWaves().get(0)).getStatusSymbols().get(0)).getTotalQuantity())
                        );
                    }
                    break;
                case 40:
                    // With checkSize set, both the order type here and the side in the next case
                    // are filled only when there is exactly one wave.
                    if (getWaves() != null
                            && !map.containsKey(Integer.toString(tag))
                            && (!checkSize || (checkSize && getWaves().size() == 1))) {
                        map.put(Integer.toString(tag), (String) algorithmOptionsMap.get("ORDER_TYPE"));
                    }
                    break;
                case 54:
                    if (getWaves() != null
                            && (!checkSize || (checkSize && getWaves().size() == 1)))
                        map.put(Integer.toString(tag),
                                ((Wave) getWaves().get(0)).getSide());
                    break;
                case 59:
                    map.put(Integer.toString(tag), (String) algorithmOptionsMap.get("TIMEINFORCE"));
                    break;
                case 99:
                    if (!map.containsKey(Integer.toString(tag))) {
                        map.put(Integer.toString(tag), (String) algorithmOptionsMap.get("STOP_PRICE"));
                    }
                    break;
                case 110:
                    map.put(Integer.toString(tag), (String) algorithmOptionsMap.get("MIN_QTY"));
                    break;
                case 111:
                    map.put(Integer.toString(tag), (String) algorithmOptionsMap.get("DISPLAY_QTY"));
                    break;
                case 211:
                    map.put(Integer.toString(tag), (String) algorithmOptionsMap.get("PEG_DELTA"));
                    break;
                case 389:
                    map.put(Integer.toString(tag), (String) algorithmOptionsMap.get("DISCRETION_DIST"));
                    break;
                default:
                    break;
                }
            }
        } else if (container != null && container.getComponents().length > 0) {
            Component[] componentArray = container.getComponents();
            for (Component innerComponent : componentArray) {
                if (innerComponent instanceof Container) {
                    // Recurses into each child container, carrying the same map, so leaves at any
                    // depth add to one result.
                    populateMapFromAlgorithmOptions(algorithmOptionsMap,map, (Container) innerComponent, checkSize, isMultiple);
                }
            }
        }

    }

    public void setWaves(List<Wave> waves) {
        this.waves = waves;
    }
    /**
     * setter method to set the ReplaceAlgoGUI class instance
     *
     */
    public void setReplaceGUI(ReplaceAlgoGUI gui) {
        replaceAlgoGUI = gui;
    }

    /**
     * getter method to get the ReplaceAlgoGUI class instance
     *
     */
    public ReplaceAlgoGUI getReplaceAlgoGUI() {
        return replaceAlgoGUI;
    }

    /**
     * This function checks, for an algo from the "destination" package, if the
     * orders have different order types, if the algorithm options contain
     * tag -396, or if the waves have opposite sides
     *
     * @return boolean
     */
    public boolean isMultipleAndOppSides() {
        // Applies only when the parent algorithm's class sits in a package whose full name is
        // "destination", compared without case; every other algorithm gets false. Returns true on
        // the first of three hits: mixed order types, an options map holding key -396, or waves on
        // different sides.
        if (parentAlgo != null
                && parentAlgo.getClass().getPackage().getName().equalsIgnoreCase(
                "destination")) {
            if (isMultiOrderType()) return true;

             Map algorithmOptionsMap = parentAlgo.getAlgorithmOptions();
             // containsKey(-396) autoboxes to an Integer, so an entry stored under the String
             // "-396" would not match.
             if( algorithmOptionsMap != null && algorithmOptionsMap.containsKey(-396)){
                 return true;
             }

            List<Wave> waves = parentAlgo.getWaves();
            if (waves != null) {
                String side = "";
                boolean oppSides = false;
                // The first non-empty side is the reference. With sides BUY, buy, SELL, the second
                // matches ignoring case and is skipped, while the third differs and sets oppSides.
                for (Wave wave : waves) {
                    if (side.equalsIgnoreCase("")) {
                        side = wave.getSide();
                    } else if (wave.getSide().equalsIgnoreCase(side))
                        continue;
                    else {
                        oppSides = true;
                        break;
                    }
                }
                return oppSides;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * This method identifies if the symbols of the parent algo's waves have different order types
     * @return
     */
    public boolean isMultiOrderType() {
        // Reads waves from parentAlgo, not from the waves field. Each symbol's order type is
        // compared, case-sensitively, with the first non-empty one across all waves; for example
        // LIMIT, LIMIT, MARKET gives true. break leaves only the inner loop, but the flag is never
        // cleared, so the result stays true.
        if (parentAlgo == null) {
            return false;
        }

        List<Wave> waves = parentAlgo.getWaves();
        boolean multiOrderType = false;
        String orderType = "";
        if (waves != null) {
            for (Wave wave : waves) {
                Vector symbols = wave.getStatusSymbols();
                for (int i = 0; i < symbols.size(); i++) {
                    WaveSymbolStatus wss = (WaveSymbolStatus) symbols.get(i);
                    if ("".equals(orderType)) {
                        orderType = wss.getOrderType();
                    } else if (!wss.getOrderType().equals(orderType)) {
                        multiOrderType = true;
                        break;
                    }
                }
            }
        }
        return multiOrderType;
    }

    /**
     * Drops the references of one order session; waveIDZOrdersMap stays null until a setup method
     * or resetZOrders builds a new one. sharedData, the pairs maps and the two boolean flags are
     * left as they are.
     */
    public void reset() {
        waveIDZOrdersMap = null;
        setOutBoundTicket(null);
        setPairsBuyTicket(null);
        setPairsSellTicket(null);
        setPreviousOrder(null);
        setOrderReplaceDataSource(null);
        setWaves(null);
        setParentAlgo(null);
        setReplaceGUI(null);
        setAtdlReplaceAlgorithmGUI(null);
        setCurrentOrderMapList(null);
        setOriginalOrderMapList(null);
        setBasketSymbolStatus(null);
    }
    /**
     * This is a setter method to set the @link AtdlReplaceAlgorithmGUI reference
     * @param gui
     */
    public void setAtdlReplaceAlgorithmGUI(AtdlReplaceAlgorithmGUI gui) {
        atdlReplaceAlgorithmGUI = gui;
    }

    /**
     * This is a getter method to get the @link AtdlReplaceAlgorithmGUI reference
     * @return
     */
    public AtdlReplaceAlgorithmGUI getAtdlReplaceAlgorithmGUI() {
        return atdlReplaceAlgorithmGUI;
    }

    /**
     * The dispose is queued for the event thread, while notifyAlgo runs at once on the caller's
     * thread, so the algo thread may resume before the dialog is gone.
     */
    private void executionCompleted(final IAtdlAlgorithmDialog algorithmDialog,final String className,final String methodName) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if(algorithmDialog != null) {
                    Log.notice(className, methodName, "ATDL_Logging :  disposing ATDL Dialog");
                    algorithmDialog.dispose();
                }
            }
        });

        Log.notice(className, methodName, "ATDL_Logging :  Notifying algo thread");
        notifyAlgo();
    }
}

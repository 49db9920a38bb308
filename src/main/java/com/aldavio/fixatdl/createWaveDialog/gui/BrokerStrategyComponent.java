/*
 * Wraps a pooled ATDL strategy panel so an order-entry dialog can show broker algo parameters,
 * load order data into them, validate them and read them back as tag/value maps. A component is
 * built either from a strategy XML name for new orders or from an outbound ticket for a replace;
 * in the replace case the ticket's latest tags are bound to the controller and
 * setReplaceDataAndRule loads them and locks what may not change. Data comes in through the
 * setData overloads and later through OrderDataEvent updates, which CCWEventListener hands to a
 * single-thread executor; data goes out through getDataInfo, getData and getAtdlMetaData. The
 * controller's current order map list, the orderDataInfo field and the isDataSet flag are shared
 * by all these paths, and fireEvent forwards nothing until isDataSet has been set by a first full
 * load. releaseAtdlGuiPanel returns the panel to its pool and stops listeners and the executor,
 * and is meant to be called once the dialog is finished.
 */
package com.aldavio.fixatdl.createWaveDialog.gui;

import com.indigo.base.BSSKey;
import com.indigo.base.Basket;
import com.indigo.base.BasketSymbolStatus;
import com.indigo.base.Ticket;
import com.indigo.base.Wave;
import com.indigo.main.AlgorithmManager;
import com.indigo.message.ZOrder;
import com.indigo.neuron.client.AbstractAlgorithm;
import com.indigo.sahara.communicator.ZConnection;
import com.indigo.utils.Fields;
import com.indigo.utils.Log;
import com.indigo.utils.gui.FieldsComboBox;
import com.aldavio.cache.core.CacheObjectInstantiationException;
import com.aldavio.cache.core.CacheableInstanceManager;
import com.aldavio.eventmanager.core.DefaultEventListener;
import com.aldavio.eventmanager.core.Event;
import com.aldavio.fixatdl.beans.GlobalProfileDetails;
import com.aldavio.fixatdl.beans.SnapGuiData;
import com.aldavio.fixatdl.beans.StrategyBean;
import com.aldavio.fixatdl.cache.FixAtdlGuiPanelInstanceManager;
import com.aldavio.fixatdl.components.RegionStrategyPanel;
import com.aldavio.fixatdl.createWaveDialog.data.ATDLOrderType;
import com.aldavio.fixatdl.createWaveDialog.data.AtdlGuiData;
import com.aldavio.fixatdl.createWaveDialog.data.CustomData;
import com.aldavio.fixatdl.createWaveDialog.data.InterComponentSharedData;
import com.aldavio.fixatdl.createWaveDialog.data.PairsStrategy;
import com.aldavio.fixatdl.createWaveDialog.data.ParameterDetails;
import com.aldavio.fixatdl.createWaveDialog.data.PortfolioStrategy;
import com.aldavio.fixatdl.createWaveDialog.data.StrategyPanelNode;
import com.aldavio.fixatdl.createWaveDialog.event.ExternalOrderChangeDataEvent;
import com.aldavio.fixatdl.createWaveDialog.event.FIXATDLEvent;
import com.aldavio.fixatdl.createWaveDialog.event.FIXATDLEventHandler;
import com.aldavio.fixatdl.createWaveDialog.event.IExternalOrderDataChangeHandler;
import com.aldavio.fixatdl.createWaveDialog.event.StrategyChangeData;
import com.aldavio.fixatdl.createWaveDialog.utils.ProfileUtils;
import com.aldavio.fixatdl.createWaveDialog.utils.UnsupportedFieldValueException;
import com.aldavio.fixatdl.destinationUtils.gui.DSPPanel;
import com.aldavio.fixatdl.destinationUtils.utils.OrderUtil;
import com.aldavio.fixatdl.exception.ReplacePairLegWarning;
import com.aldavio.fixatdl.exception.SingleTicketReplaceOnPairException;
import com.aldavio.fixatdl.exception.UnSupportedReplaceException;
import com.aldavio.fixatdl.exception.WaveOptimizerSpecificDestReplaceException;
import com.aldavio.fixatdl.normalization.AtdlNormalizationUtil;
import com.aldavio.fixatdl.normalization.BrokerMessageWrapper;
import com.aldavio.fixatdl.normalization.NormalizationConstants;
import com.aldavio.fixatdl.normalization.NormalizationContext;
import com.aldavio.fixatdl.aldavioSchema.BasicParameterT;
import com.aldavio.fixatdl.aldavioSchema.EnumPairT;
import com.aldavio.fixatdl.aldavioSchema.NonReplaceableStrategiesT;
import com.aldavio.fixatdl.aldavioSchema.NonReplaceableStrategyT;
import com.aldavio.fixatdl.aldavioSchema.ParameterT;
import com.aldavio.fixatdl.aldavioSchema.StateRule;
import com.aldavio.fixatdl.aldavioSchema.StrategyT;
import com.aldavio.fixatdl.rule.ExpressionFactory;
import com.aldavio.fixatdl.rule.ValidationException;
import com.aldavio.fixatdl.ui.ATDLPanel;
import com.aldavio.fixatdl.ui.AlgoSelector;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.ui.FIXatdlController;
import com.aldavio.fixatdl.ui.GUIContext;
import com.aldavio.fixatdl.utils.AttributeUtils;
import com.aldavio.fixatdl.utils.BrokerAlgoProfileUtils;
import com.aldavio.fixatdl.utils.BrokerAlgoUtils;
import com.aldavio.fixatdl.utils.BrokerFixMessageData;
import com.aldavio.fixatdl.utils.DataSourceFactory;
import com.aldavio.fixatdl.utils.DestinationUtils;
import com.aldavio.fixatdl.utils.IDataSource;
import com.aldavio.fixatdl.utils.IFIXatdl;
import com.aldavio.fixatdl.utils.LogUtil;
import com.aldavio.fixatdl.utils.AldavioATDLUtils;
import com.aldavio.fixatdl.utils.UIUtils;
import com.aldavio.fixatdl.validation.OrderValidator;
import com.aldavio.library.orderrouting.symbol.SymbolSelectionData;
import com.aldavio.orderentry.data.OrderDataEvent;
import com.aldavio.orderentry.data.OrderDataInfo;
import com.aldavio.orderentry.data.OrderDataTag;
import com.aldavio.orderentry.data.OrderDataUpdate;
import com.aldavio.orderentry.data.PricePanelData;
import com.aldavio.utils.order.OrderUtils;
import com.aldavio.utils.validators.ValidatorUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

/**
 * BrokerStrategyComponent gives access to ATDL GUI.
 */
public class BrokerStrategyComponent {
    /**
     * Class name passed as the source label to log calls in this class.
     */
    private static final String CLASSNAME = BrokerStrategyComponent.class.getName();
    /**
     * Controller taken from the panel at init; it holds the original and current order map lists,
     * the shared data, the pair leg tickets and the replace data source, and most methods here
     * read or write those through it.
     */
    private FIXatdlController controller;
    /**
     * Strategy definitions of the borrowed panel, read for the strategy identifier tag, the
     * broker, region and asset strategy maps, the basic parameters and the
     * change-strategy-on-replace option.
     */
    private StrategyBean strategyBean;
    /**
     * Name of the strategy XML the panel was borrowed for; it is also the key that decides,
     * through BrokerAlgoUtils.isIncludeProfileData, whether profile data is included when reading
     * and validating.
     */
    private String brokerStrategyFileName;
    /**
     * Event hub set from outside; setEventHandler registers ccwEventListener on it and close
     * unregisters it. While it is null, fireEvent does not notify it and CCWEventListener ignores
     * incoming OrderDataEvents.
     */
    private FIXATDLEventHandler eventHandler;
    /**
     * One worker thread runs each ProcessEvent task in turn, so order updates are applied in the
     * order they were submitted; close shuts it down, after which new submissions are rejected.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * False until a first full data load (setData or replace setup); it gates event forwarding in
     * fireEvent, the one-time creation of shared data, the first-load strategy rebuild and the
     * one-time explicit strategy event.
     */
    private AtomicBoolean isDataSet = new AtomicBoolean(false);
    /**
     * Listener registered on the event handler; its name is built in initStrategyComponet from the
     * XML name and the shared counter.
     */
    private CCWEventListener ccwEventListener = null;
    /**
     * Static, so shared by every instance; it only makes listener names differ between components
     * created for the same XML.
     */
    private static AtomicInteger counter = new AtomicInteger(0);
    /**
     * Panel borrowed from FixAtdlGuiPanelInstanceManager; it has to go back through
     * releaseAtdlGuiPanel, and it is set to null when replace setup fails after releasing it.
     */
    private AtdlGuiPanel atdlGuiPanel;
    /**
     * Last order data loaded into the panel; incoming updates are merged into it by
     * updateOrderDataInfo, and validation and price checks read it. It stays null until a setData
     * overload or replace setup runs.
     */
    private OrderDataInfo orderDataInfo;
    /**
     * Returned to the pool by releaseAtdlGuiPanel when non-null; validateData builds and releases
     * its own local panel of the same name instead of using this field.
     */
    private AtdlGuiPanel globalProfileAtdlGuiPanel = null;
    /**
     * On replace, holds the single wave of the outbound ticket.
     */
    private List<Wave> waves;
    /**
     * Ticket being replaced; null for new orders and cleared by close.
     */
    private Ticket outboundTicket;
    /**
     * Algorithm set by the caller; when present, replace setup copies its options into the loaded
     * order data.
     */
    private AbstractAlgorithm algo;
    /**
     * Optional second receiver of strategy change events; its listener is pointed back at this
     * component, and a handler may be bound to one component at a time.
     */
    public IExternalOrderDataChangeHandler externalOrderDataChangeHandler;
    /**
     * Raised while this component itself triggers strategy changes (fireExplicitEvent and
     * setReplaceDataAndRule) so fireEvent does not run setReplaceDataAndRule again from inside it.
     */
    private volatile boolean ignoreSetReplaceDataInFireEvent;
    /**
     * Guards releaseAtdlGuiPanel so the panel is returned to the pool once; volatile so a change
     * is seen across threads.
     */
    private volatile boolean isAtdlGuiPanelReleased;

    //Pair legs used for pairs algo cancelReplace
    private Ticket pairBuyTicket;
    /**
     * Buy and sell legs found by setReplaceDataAndRule for a pairs replace;
     * getReplacablePairTickets chooses among them by the strategy bean's replace pair leg setting,
     * and they stay null for non-pairs orders.
     */
    private Ticket pariSellTicket;

    /**
     * New-order constructor: borrows a panel for the XML without binding a ticket; callers then
     * load data through createStrategyComponent or a setData overload.
     */
    public BrokerStrategyComponent(String brokerStrategyFileName) throws Exception {
        initStrategyComponet(brokerStrategyFileName);
    }

    /**
     * Borrows a panel for the XML from the pool, fixes its context and caches the controller and
     * strategy bean from it. If the pool returns no panel it throws before anything but the file
     * name is stored.
     */
    private void initStrategyComponet(String brokerStrategyFileName)
        throws CacheObjectInstantiationException, InterruptedException, Exception {
        this.brokerStrategyFileName = brokerStrategyFileName;
        CacheableInstanceManager<AtdlGuiPanel> fixAtdlGuiPanelInstanceManager = FixAtdlGuiPanelInstanceManager.getInstance();
        atdlGuiPanel = fixAtdlGuiPanelInstanceManager.getAvailableInstance(brokerStrategyFileName);
        if(atdlGuiPanel == null) {
            throw new Exception("Exception while creating AtdlGuiPanel instance for xml " + brokerStrategyFileName);
        }
        // A panel coming from the pool is made visible before use; releaseAtdlGuiPanel also forces
        // visibility before returning one.
        if(!atdlGuiPanel.isVisible()) {
            atdlGuiPanel.setVisible(true);
        }
        // A fresh context with every flag false is installed; the basic parameter panel's
        // visibility is taken from that context's include flag, and replace and multiple flags are
        // set later by their setters.
        GUIContext context = new GUIContext(false, false, false, false, false);
        if(atdlGuiPanel.getBasicParameterPanel() != null) {
            atdlGuiPanel.getBasicParameterPanel().setVisible(context.isIncludeBasicParametersPanel());
        }
        atdlGuiPanel.setContext(context);
        controller = atdlGuiPanel.getController();
        strategyBean = atdlGuiPanel.getStrategyBean();
        // Increment through get and set on the shared counter, then appended to the listener name.
        counter.set(counter.get() + 1);
        ccwEventListener = new CCWEventListener("CCW_ATDL_EVENT_Listener" + brokerStrategyFileName + counter);

    }

    /**
     * Replace constructor that refuses pairs tickets by passing allowPairs as false.
     */
    public BrokerStrategyComponent(Ticket outboundTicket)
        throws UnSupportedReplaceException, SingleTicketReplaceOnPairException,
        WaveOptimizerSpecificDestReplaceException, Exception {
        this(outboundTicket, false);
    }

    public BrokerStrategyComponent(Ticket outboundTicket, boolean allowPairs)
        throws UnSupportedReplaceException, SingleTicketReplaceOnPairException,
        WaveOptimizerSpecificDestReplaceException, Exception {
        createBrokerStrategyComponent(outboundTicket, allowPairs);
    }

    /**
     * Replace setup; the step order matters because bindTicket fills the controller's order map
     * list that setComboRendererInfo, setReplace and setReplaceDataAndRule read at index 0. On
     * UnSupportedReplaceException the borrowed panel is released and the field cleared before
     * rethrowing, so a refused replace does not keep a panel checked out.
     */
    private void createBrokerStrategyComponent(Ticket outboundTicket, boolean allowPairs)
        throws SingleTicketReplaceOnPairException, CacheObjectInstantiationException,
        WaveOptimizerSpecificDestReplaceException, InterruptedException, Exception, UnSupportedReplaceException {
        // Pairs tickets are refused unless allowPairs is true; a ticket routed by the wave
        // optimizer to a specific destination is refused in every case.
        if(!allowPairs && OrderUtil.isPairsAlgo(outboundTicket)) {
            throw new SingleTicketReplaceOnPairException();
        }
        if(BrokerAlgoUtils.isWOSpecificDestinationRouting(Arrays.asList(outboundTicket))) {
            throw new WaveOptimizerSpecificDestReplaceException();
        }
        // Tag -263 of the order names the strategy XML to borrow; an XML found for the ticket by
        // getWOXmlFile takes precedence over it.
        String brokerXml = OrderUtil.getTagValueFromOrder(outboundTicket, -263);
        String WO_xmlFileName = AldavioATDLUtils.getWOXmlFile(outboundTicket);
        if(WO_xmlFileName != null) {
            brokerXml = WO_xmlFileName;
        }
        initStrategyComponet(brokerXml);
        bindTicket(outboundTicket);
        // Replace always starts as a single order, and the replace flag is set before the ticket's
        // data is loaded so component states are reset for replace first.
        setMultiple(false);
        setReplace(true);
        this.outboundTicket = outboundTicket;
        waves = new ArrayList<>();
        waves.add(outboundTicket.getWave());
        // Only UnSupportedReplaceException is caught here; any other exception from
        // setReplaceDataAndRule leaves the constructor with the panel still borrowed.
        try {
            setReplaceDataAndRule();
        } catch (UnSupportedReplaceException e) {
            Log.notice(CLASSNAME, "BrokerStrategyComponent(outboundTicket)", e.getMessage());
            releaseAtdlGuiPanel();
            atdlGuiPanel = null;
            throw new UnSupportedReplaceException(e);
        }
    }

    /**
     * Creates the component for a replace with an external order data change handler. Pairs algo cancel and replace
     * is not allowed.
     */
    public BrokerStrategyComponent(Ticket outboundTicket, IExternalOrderDataChangeHandler externalOrderDataChangeHandler)
        throws SingleTicketReplaceOnPairException, CacheObjectInstantiationException,
        WaveOptimizerSpecificDestReplaceException, InterruptedException, UnSupportedReplaceException,
        IllegalArgumentException, Exception {
        // Delegates with allowPairs false, so pairs tickets throw
        // SingleTicketReplaceOnPairException.
        this(outboundTicket, externalOrderDataChangeHandler, false);
    }

    /**
     * Creates the component for a replace with an external order data change handler. allowPairs decides whether
     * pairs algo cancel and replace is allowed.
     */
    public BrokerStrategyComponent(Ticket outboundTicket, IExternalOrderDataChangeHandler externalOrderDataChangeHandler, boolean allowPairs)
        throws SingleTicketReplaceOnPairException, CacheObjectInstantiationException, WaveOptimizerSpecificDestReplaceException,
        InterruptedException, UnSupportedReplaceException, IllegalArgumentException, Exception {

        // Three preconditions are checked before any panel is borrowed: a non-null handler, a
        // listener defined on it, and no component already bound to it.
        if(externalOrderDataChangeHandler == null) {
            throw new IllegalArgumentException("ExternalOrderDataChangeHandler cannot be null.");
        }
        if(externalOrderDataChangeHandler.getExternalOrderDataChangeListener() == null) {
            throw new IllegalArgumentException("ExternalOrderDataChangeListener is not defined on the " +
                    "ExternalOrderDataChangeHandler");
        }
        if(externalOrderDataChangeHandler.getCurrentBrokerStrategyComponent() != null) {
            throw new IllegalArgumentException("The ExternalOrderDataChangeHandler" +
                    " is already assigned to an another BrokerStrategyComponent");
        }
        // The handler and its listener are bound to this instance before replace setup starts, so
        // the binding is already in place when setup or the explicit event below runs.
        this.externalOrderDataChangeHandler = externalOrderDataChangeHandler;
        this.externalOrderDataChangeHandler.getExternalOrderDataChangeListener()
                .setBrokerStrategyComponent(this);
        createBrokerStrategyComponent(outboundTicket, allowPairs);
        //Fire the change event for supplying the strategy for buy and sell sides
        // in case of pair cancel and replace
        fireExplicitEvent();
    }

    /**
     * Explicitly Fire an event in order to supply the strategy to the buy and sell side
     */
    private void fireExplicitEvent() {
        // Re-fires a change from the current strategy to itself so listeners receive the
        // strategy's data without the selection moving; the flag keeps fireEvent from reloading
        // replace data during this call.
        ignoreSetReplaceDataInFireEvent = true;
        AlgoSelector strategyCombo
            = (AlgoSelector) atdlGuiPanel.getRegionStrategyPanel().getStrategyCombo();
        strategyCombo.triggerStrategyChangeEvent(atdlGuiPanel.getCurrentStrategy(), atdlGuiPanel.getCurrentStrategy());
        ignoreSetReplaceDataInFireEvent = false;
    }


    /**
     * product specific logic
     *
     * @return true if the ticket is valid.
     */
    public boolean validateTicketReplace() throws ReplacePairLegWarning, Exception {
        // The OrderValidator checks take lists, so the single outbound ticket is wrapped in one;
        // pairs strategies also pass the replace pair leg chosen on the panel.
        List<Ticket> ticketList = new ArrayList<>();
        ticketList.add(outboundTicket);
        if(isPairsAlgo()) {
            return OrderValidator.validatePairTicketReplace(ticketList,
                    atdlGuiPanel.getStrategyBean().getReplacePairLeg());
        }
        return OrderValidator.isValidAtdlReplace(ticketList);
    }

    /**
     * Prepare the Broker Strategy Component replace mode
     *
     * @param outboundTicket
     * @throws Exception
     */
    private void bindTicket(Ticket outboundTicket) throws Exception {
        // The ticket's latest tags become both the original and the current order map; the panel
        // is linked back to this component before the combo renderer is set, since
        // setComboRendererInfo reads index 0 of the current list.
        Map<String, String> orderDataMap = OrderUtil.getLatestTagsMap(outboundTicket);
        LogUtil.logDebug("ATDL_Logging :  Data retrieved from outboundTicket." +
                orderDataMap);
        initializeOrderMap(orderDataMap);
        atdlGuiPanel.setBrokerStrategyComponent(this);
        setComboRendererInfo();
        // The previous order message and the ticket are handed to the controller for later replace
        // comparisons.
        controller.setPreviousOrder(OrderUtils.getLatestOrderMessage(outboundTicket));
        controller.setOutBoundTicket(outboundTicket);
    }

    /**
     * To exactly set colors for Strategy Combo. The Color indicates whether the strategy supports replace order or not.
     */
    private void setComboRendererInfo() {
        // Shared data is built from the panel and the first current order map; strategyList starts
        // null and is filled by the region strategy panel, and the renderer is set only when a
        // list comes back.
        List<StrategyT> strategyList = null;
        controller.setSharedData(new InterComponentSharedData(atdlGuiPanel,
                controller.getCurrentOrderMapList().get(0)));

        RegionStrategyPanel rsp = atdlGuiPanel.getRegionStrategyPanel();
        strategyList = rsp.getStrategyList(strategyList);
        if(strategyList != null) {
            rsp.setStgyComboRenderer(strategyList, rsp.getStrategyCombo());
        }
    }

    /**
     * @return checks whether replace state or not it is basically used for CreateWaveDialog
     */
    public boolean isReplace() {
        // Reads the flag from the panel's context, so it reflects setReplace and checkPortfolio,
        // whichever ran last.
        return atdlGuiPanel.getContext().isReplace();
    }

    /**
     * This method should not be used from outside.
     *
     * @param isReplace set context for replace state
     */
    public void setReplace(boolean isReplace) {
        // Sets the flag, resets every component's state for it, then applies per-parameter replace
        // rules against the first current order map when one exists. Exceptions are logged rather
        // than thrown, so callers see no failure.
        atdlGuiPanel.getContext().setReplace(isReplace);
        Map<String, String> dataMap = null;
        if(controller.getCurrentOrderMapList() != null && controller.getCurrentOrderMapList().size() > 0) {
            dataMap = controller.getCurrentOrderMapList().get(0);
        }
        try {
            AttributeUtils.resetComponentState(atdlGuiPanel, isReplace(),
                    atdlGuiPanel.getContext().isMultipleBasedOnSymbolAndSide());
            // Without an order map the per-parameter pass is skipped and only the generic reset
            // applies.
            if(dataMap != null) {
                //Set parameter state based on nonMutableValuesOnRpl
                checkAndSetParameterState(atdlGuiPanel.getSelectedCardPanel(), dataMap);
            }
        } catch (Exception e) {
            UIUtils.logError(CLASSNAME, "setReplace", e);
        }
    }

    /**
     * Exposing this method to identify whether multiple or single order
     */
    public boolean isMultiple() {
        return atdlGuiPanel.getContext().isMultiple();
    }

    /**
     * identifying pair strategy.
     *
     * @return true if strategy is Pairs.
     */
    public boolean isPairsAlgo() {
        // Taken from the panel, so it follows the strategy currently selected there rather than
        // the ticket.
        return atdlGuiPanel.isPairsStrategy();
    }

    /**
     * set whether multiple or single order
     */
    public void setMultiple(boolean isMultiple) {
        // Both the plain multiple flag and the symbol-and-side flag are set to the same value;
        // setData(OrderDataInfo) may later refine the second from the actual BSS keys.
        atdlGuiPanel.getContext().setMultiple(isMultiple);
        atdlGuiPanel.getContext().setMultipleBasedOnSymbolAndSide(isMultiple);
    }

    /******
     * Returns the strategy XML file name
     * @return String file name
     */
    public String getBrokerStrategyFileName() {
        return brokerStrategyFileName;
    }

    /**
     * Broker Strategy Component is tightly coupled with AtdlGuiPanel
     *
     * @return FIXATDLController associated with AtdlGuiPanel
     */
    public FIXatdlController getFIXatdlController() {
        return controller;
    }

    /**
     * Broker Strategy Component is tightly coupled with AtdlGuiPanel.
     *
     * @return FIXATDLGuiPanel as JComponent
     */
    public JComponent getJComponent() {
        return atdlGuiPanel;
    }

    /**
     * @return the associated algorithm.
     */
    public AbstractAlgorithm getAlgo() {
        return algo;
    }

    /**
     * Keeps track of the algo associated with this BrokerStrategyComponent
     *
     * @param algo broker algorithm chosen on StrategyPanel
     */
    public void setAlgo(AbstractAlgorithm algo) {
        this.algo = algo;
    }

    /**
     * Creates Strategy UI and initializes the order map from the Tag Value Map
     *
     * @param dataMap               Tag Value Map
     * @param isCreateWaveIntegration this parameter is not used.
     * @throws Exception
     */
    public JComponent createStrategyComponent(Map<String, String> dataMap, boolean isCreateWaveIntegration)
        throws Exception {
        // A null map skips order map initialization and keeps whatever the controller already
        // holds; the boolean argument takes no part in the result.
        if(dataMap != null) {
            initializeOrderMap(dataMap);
        }
        Log.info(CLASSNAME, "createStrategyComponent", "Creating broker Strategy Component " + atdlGuiPanel.getCurrentXmlFileName());
        atdlGuiPanel.setBrokerStrategyComponent(this);
        return getJComponent();
    }

    /**
     * Unregisters the listeners, shuts down the external handler and clears the ticket and algo.
     */
    private void close() {
        // Called from releaseAtdlGuiPanel. Stops receiving events, shuts the external handler down
        // and stops the executor; a ProcessEvent already running is allowed to finish, since
        // ExecutorService.shutdown does not interrupt running tasks.
        if (eventHandler != null) {
            eventHandler.unregisterListeners(ccwEventListener);
            eventHandler = null;
        }
        if(externalOrderDataChangeHandler != null) {
            externalOrderDataChangeHandler.shutdown();
            externalOrderDataChangeHandler = null;
        }
        outboundTicket = null;
        algo = null;
        executorService.shutdown();
    }

    /**
     * Reads the panel's data, then adjusts it in this order: tag -299 is set unless profile data
     * is included; on replace, blank values become do-not-send values and non-replaceable pair
     * legs are dropped; pairs tag -266 is reset for new orders and portfolio tags are set for a
     * pairs replace. Errors are logged and an empty OrderDataInfo is returned instead of null, so
     * callers always get maps to read.
     */
    public OrderDataInfo getDataInfo() {
        OrderDataInfo orderDataInfo = null;
        try {
            boolean includeProfileData = BrokerAlgoUtils.isIncludeProfileData(brokerStrategyFileName);
            orderDataInfo = atdlGuiPanel.getDataInfo();
            if (orderDataInfo != null && !includeProfileData) {
                setParamertsTagsNegative299(orderDataInfo);
            }

            // Replace handling needs outboundTicket, which is only set by the replace
            // constructors.
            if (isReplace() && orderDataInfo != null) {
                orderDataInfo = supressEmptyTags(orderDataInfo, outboundTicket);
                if(isPairsAlgo()) {
                    removeNonReplacablePairLeg(orderDataInfo);
                }

            }
            // For a new pairs order, each leg's tag -266 is reset; on replace this happens inside
            // removeNonReplacablePairLeg for the legs that stay.
            if(isPairsAlgo() && !isReplace()) {
                resetPairsAlgoTagNegative266(orderDataInfo);
            }
            if (isPairsAlgo() && isReplace()) {
                OrderUtil.setPortfolioTags(orderDataInfo, pairBuyTicket, pariSellTicket, atdlGuiPanel);
            }
        } catch (ValidationException e) {
            Log.error(CLASSNAME, "getDataInfo", e.getMessage());
        } catch (Exception e) {
            Log.error(CLASSNAME, "getDataInfo", e);
        }
        // Fallback when the panel gave nothing or an exception occurred before a result was
        // assigned.
        if(orderDataInfo == null) {
            orderDataInfo = new OrderDataInfo(new HashMap<BSSKey, Map<Integer, Object>>(),
                    new HashMap<Integer, Object>());
        }
        Log.notice(CLASSNAME, "getDataInfo", "BSS specific data: " + orderDataInfo.getSymbolSpecificDataBSSKeyToTagValueMap());
        Log.notice(CLASSNAME, "getDataInfo", "common data map: " + orderDataInfo.getCommonDataTagValueMap());
        return orderDataInfo;
    }

    /**
     * Legs whose BSS key belongs to a replaceable ticket keep their entry and get tag -266 reset;
     * other legs are removed. For example, with replace pair leg 1 only the buy ticket's key is
     * kept and the sell entry is dropped.
     */
    private void removeNonReplacablePairLeg(OrderDataInfo orderDataInfo) {
        List<BSSKey> replaceableBss = getReplacableBssKeys();
        LogUtil.logDebug("ATDL_Logging : Replaceable legs = " + replaceableBss);
        Map<BSSKey, Map<Integer, Object>> bssMap = orderDataInfo.getSymbolSpecificDataBSSKeyToTagValueMap();
        Iterator<Map.Entry<BSSKey, Map<Integer, Object>>> it = bssMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<BSSKey, Map<Integer, Object>> entry = it.next();
            if(replaceableBss.contains(entry.getKey())) {
                resetPairAlgoTagNegative266(entry);
            } else {
                LogUtil.logInfo("ATDL_Logging : Removing " + entry.getKey()
                        + " from OrderDataInfo as it is non replacable.");
                // Removal goes through the iterator because removing through the map during this
                // loop would throw ConcurrentModificationException.
                it.remove();
            }

        }
    }

    private void resetPairsAlgoTagNegative266(OrderDataInfo orderDataInfo) {
        // Applies the tag -266 reset to every BSS entry of the data.
        Map<BSSKey, Map<Integer, Object>> bssMap = orderDataInfo.getSymbolSpecificDataBSSKeyToTagValueMap();
        Iterator<Map.Entry<BSSKey, Map<Integer, Object>>> it = bssMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<BSSKey, Map<Integer, Object>> entry = it.next();
            resetPairAlgoTagNegative266(entry);
        }
    }

    private void resetPairAlgoTagNegative266(Map.Entry<BSSKey, Map<Integer, Object>> entry) {
        // Only entries that already hold tag -266 get it set to Boolean.TRUE; a missing tag is not
        // added.
        if(entry.getValue().containsKey(-266)) {
            entry.getValue().put(-266, Boolean.TRUE);
        }
    }

    /**
     * Builds tag -299 as comma-terminated tag numbers followed by a colon. For a new order with
     * current tags 3, 4, 7 the value is "3,4,7,:". On replace, the tags found in the previous
     * value come first, so a previous "1,4,5,:" with current tags 2, 3, 5 gives "1,4,5,:2,3,5,:",
     * with the first group in HashSet order.
     */
    private void setParamertsTagsNegative299(OrderDataInfo orderDataInfo) throws Exception {
        List<Integer> strategyParameterTags = new ArrayList<>();
        StringBuffer sb= new StringBuffer();
        if(isReplace()) {
            //Getting Current Order tag 299 value
            String previousOrderStrategyTags=
                    OrderUtil.getTagValueFromOrder(outboundTicket, -299);
            //First part of tag 299 may in the form 1,4,5:2,3:,6,7,
            //":" indicates currently active tags,"," seperates tags ,"," is used to handle tag which might be
            //different over strategies
            //This block handles following scenario : Assume current order strategy A is having tags 1,4,5
            //and new strategy  B has common tag 5 and different tags 2,3 --> We have to send tags 1,4,2,3,5
            if(!"".equals(previousOrderStrategyTags) && previousOrderStrategyTags.contains(":")) {
                // Each colon-separated group holding a comma is split into tags and merged into
                // one set, which drops duplicates across groups; a group with no comma is skipped.
                String[] tagsArray = previousOrderStrategyTags.split(":");
                Set<String> tagsSet = new HashSet<>();
                for (String tags : tagsArray) {
                    if(tags.contains(",")) {
                        List<String> tagsList = Arrays.asList(tags.split(",", 0));
                        tagsSet.addAll(tagsList);
                    }
                }
                // Taking union of the previous order tags
                for(String uniqueTags : tagsSet) {
                    // Tags are trimmed so spaces around the commas in the stored value do not
                    // produce different set entries.
                    sb.append(uniqueTags.trim());
                    sb.append(",");
                }
                sb.append(":");
            }
        }
        //Getting current strategy tags in the form ":3,4,7,"
        AldavioATDLUtils.getStrategyParameterTagList(atdlGuiPanel.getSelectedCardPanel(),
                strategyParameterTags, isReplace());
        // The current strategy's visible parameter tags are appended after any previous tags, then
        // closed with a colon.
        for (Integer tags : strategyParameterTags) {
            sb.append(tags).append(",");
        }
        sb.append(":");
        // The result goes into common data, so it applies to every BSS of the order.
        orderDataInfo.getCommonDataTagValueMap().put(-299, sb.toString());
    }

    private List<BSSKey> getReplacableBssKeys() {
        // Each replaceable ticket maps to the BSS key built from its basket ID and symbol,
        // matching the keys used in the panel's data.
        List<BSSKey> replacableBssKeys = new ArrayList<>();

        List<Ticket> replacableTickets = getReplacablePairTickets();  // buy ticket/sell ticket or both tickets
        for(Ticket ticket : replacableTickets) {
            replacableBssKeys.add(BSSKey.create(ticket.getBasketID(), ticket.getSymbol()));
        }
        return replacableBssKeys;
    }

    public List<Ticket> getReplacablePairTickets() {
        List<Ticket> replacableTickets = new ArrayList<>();
        // Leg 1 gives only the buy ticket, leg 2 only the sell ticket, and any other value both.
        // The tickets come from the fields set by setReplaceDataAndRule, so they are null before a
        // pairs replace has been set up.
        int replacePairLeg = atdlGuiPanel.getStrategyBean().getReplacePairLeg();
        switch (replacePairLeg) {
        case 1:
            replacableTickets.add(pairBuyTicket);
            break;
        case 2:
            replacableTickets.add(pariSellTicket);
            break;
        default:
            replacableTickets.add(pairBuyTicket);
            replacableTickets.add(pariSellTicket);
        }
        return replacableTickets;
    }

    /**
     * Scans only the outbound ticket's own BSS entry and the common map; an entry whose string
     * form is empty after trimming is overwritten with ValidatorUtil's do-not-send value for that
     * tag. Overwriting an existing key with put during the entry-set loop does not change the
     * map's structure, so iteration continues.
     */
    private OrderDataInfo supressEmptyTags(OrderDataInfo orderDataInfo, Ticket outboundTicket) throws Exception {
        OrderUtil.getLatestTagsMap(outboundTicket);
        BSSKey bssKey = BSSKey.create(outboundTicket.getBasketID(), outboundTicket.getSymbol());
        Map<Integer, Object> bssSpecifictagValueMap = orderDataInfo.getSymbolSpecificDataBSSKeyToTagValueMap().get(bssKey);
        Map<Integer, Object> commonMap= orderDataInfo.getCommonDataTagValueMap();
        int tag;
        String value;
        // The ticket's BSS may be missing from the data, in which case only the common map is
        // processed.
        if(bssSpecifictagValueMap != null) {
            for (Map.Entry<Integer, Object> mapEntry : bssSpecifictagValueMap.entrySet()) {
                tag = mapEntry.getKey();
                value = mapEntry.getValue().toString();
                if (StringUtils.isEmpty(value.trim())) {
                    bssSpecifictagValueMap.put(tag, ValidatorUtil.getDoNotSendValue(tag));
                }
            }
        }
        if(commonMap != null) {
            for (Map.Entry<Integer, Object> mapEntry : commonMap.entrySet()) {
                tag = mapEntry.getKey();
                value = mapEntry.getValue().toString();
                if (StringUtils.isEmpty(value.trim())) {
                    commonMap.put(tag, ValidatorUtil.getDoNotSendValue(tag));
                }
            }
        }
        return orderDataInfo;
    }

    /**
     * Generates AtdlGuiData from the current GUI state.
     *
     * @return Tag Value Stub
     */
    public AtdlGuiData getData() {
        // Returns null when reading the panel fails, since generateAtdlGuiData catches errors and
        // returns null.
        return generateAtdlGuiData();
    }

    /**
     * Main method for Open Edit
     *
     * @param dataMap contains Fix Tag Value information.
     */
    public void setData(Map<String, String> dataMap) {
        // Single-order load from a tag map: the map becomes the only current order, region, asset
        // and strategy are picked from its tags, and a reduced copy drives checkbox state.
        // Exceptions are logged and swallowed, so callers get no failure signal.
        try {
            LogUtil.logInfo("Start of setData(dataMap) with dataMap = " + dataMap);
            //controller.orderMapList is used for screen rendering
            List<Map<String, String>> dataMapList = new ArrayList<>();
            // BSS lookup from symbol and basket ID runs before the map is stored; for multiple
            // orders it is skipped.
            populateBSSFromMap(dataMap);
            dataMapList.add(dataMap);
            controller.setCurrentOrderMapList(dataMapList);
            AldavioATDLUtils.populateRegionAssetStrategyFromFixTag(dataMap, atdlGuiPanel);
            // The side and order type reduction is done on a copy so the map now held as the
            // current order keeps its comma-separated values; strategy fields are filled from the
            // original map.
            Map<String, String> map = new HashMap<>(dataMap);
            checkAndSetSide(map);
            checkAndSetOrderType(map);
            AldavioATDLUtils.setStrategyFieldsData(atdlGuiPanel.getSelectedCardPanel(), null, dataMap, true, false,
                    atdlGuiPanel);
            AldavioATDLUtils.setStrategyPanelCheckBox(map, true, atdlGuiPanel);
            Log.info(CLASSNAME, "setData(dataMap)", "Pairs " + atdlGuiPanel.isPairsStrategy());
            if(atdlGuiPanel.isPairsStrategy()) {
                Log.info(CLASSNAME, "setData", "Pairs " + atdlGuiPanel.isPairsStrategy()
                        + " Pairs Buy symbol " + atdlGuiPanel.getPairsBuySymbol()
                        + " Pairs Sell Symbol " + atdlGuiPanel.getPairsSellSymbol());
                // Pair symbol labels are written only when both pair symbols are known.
                if(StringUtils.isNotBlank(atdlGuiPanel.getPairsBuySymbol())
                        && StringUtils.isNotBlank(atdlGuiPanel.getPairsSellSymbol())) {
                    setBuySellSymbol(atdlGuiPanel.getCardPanel());
                }
            }
        } catch (Exception e) {
            UIUtils.logError(CLASSNAME, "setData()", e);
        } finally {
            LogUtil.logInfo("End of setData(dataMap)");
        }
    }

    /**
     * To set ATDLGuiData. This will be used in case of multiple Order
     *
     * @param orderDataInfo orderDataInfo collection of OrderData
     * @throws Exception
     */
    public void setData(OrderDataInfo orderDataInfo) throws Exception {
        // Main multi-order load. The order runs: store data, work out the symbol-and-side flag,
        // apply wave-optimizer flags, set symbol selection, compare order types, randomize, create
        // shared data once, rebuild or recolor strategies, push data into the panel, set pair
        // labels, validate state rules, fire the first-load event, then select the strategy from
        // tag -201.
        LogUtil.logInfo("Start of setData(orderDataInfo) with orderDataInfo = " + orderDataInfo);
        this.orderDataInfo = orderDataInfo;
        Map<Integer, Object> commonData = orderDataInfo.getCommonDataTagValueMap();
        if (isMultiple()) {
            Map<BSSKey, Map<Integer, Object>> specificDataMap = orderDataInfo.getSymbolSpecificDataBSSKeyToTagValueMap();

            // Calculating whether the orders are multiple based on symbol and side.
            // In case of more than one order on the same instrument we need that information for hiding symbol column
            if (specificDataMap != null && !specificDataMap.isEmpty()) {
                // Several BSS keys on the same instrument are checked through
                // checkForMultipleSymbolsBasedOnSymbolAndSide; the result is kept in the context,
                // where it replaces the value setMultiple gave it.
                Set<BSSKey> bssKeys = specificDataMap.keySet();
                boolean isMultipleBasedOnSymbolAndSide
                        = AldavioATDLUtils.checkForMultipleSymbolsBasedOnSymbolAndSide(new HashSet<>(bssKeys));
                atdlGuiPanel.getContext().setMultipleBasedOnSymbolAndSide(isMultipleBasedOnSymbolAndSide);
            }
        }
        // The XML name is compared with the wave optimizer broker's XML name to tell whether this
        // panel is the wave optimizer one.
        String xmlFileName = atdlGuiPanel.getCurrentXmlFileName();
        String woBrokerNode = BrokerAlgoUtils.getWaveOptimizerBrokerNodeName();
        boolean doNotRunRandomization = false;
        boolean isWO = false;
        // Wave-optimizer handling needs a configured broker node and an XML match. Tags -360 and
        // -359 of common data are read with Boolean.parseBoolean, so any value other than a
        // case-insensitive "true" counts as false; for example -359 set to "TRUE" turns
        // randomization off and also stops the strategy rebuild and recolor below.
        if(StringUtils.isNotBlank(woBrokerNode)) {
            String woXmlFileName = AldavioATDLUtils.getBrokerXmlFileName(woBrokerNode);
            if(xmlFileName.equals(woXmlFileName)) {
                isWO = true;
                // An absent tag -360 sets the translate flag to false rather than keeping the
                // panel's earlier value.
                Object translateBrokerTags = commonData.get(-360);
                if(translateBrokerTags != null) {
                    boolean translateBrokerTagsBoolean = Boolean.parseBoolean(translateBrokerTags.toString());
                    atdlGuiPanel.setTranslateBrokerTags(translateBrokerTagsBoolean);
                } else {
                    atdlGuiPanel.setTranslateBrokerTags(false);
                }

                // An absent tag -359 switches randomization on, and doNotRunRandomization stays
                // false.
                Object doNotRunRandomizationObject = commonData.get(-359);
                if(doNotRunRandomizationObject != null) {
                    doNotRunRandomization = Boolean.parseBoolean(doNotRunRandomizationObject.toString());
                    atdlGuiPanel.setRunRandomization(!doNotRunRandomization);
                } else {
                    atdlGuiPanel.setRunRandomization(true);
                }
                // The BSS collection of the wave optimizer panel is replaced with the one taken
                // from this data.
                atdlGuiPanel.setBssCollection(AldavioATDLUtils.getBssCollection(orderDataInfo));
            }
        }

        // The instanceof test also rejects null, so only real SymbolSelectionData reaches the
        // panel.
        Object object = commonData.get(OrderDataTag.SYMBOL_SELECTION_DATA);
        if(object != null && object instanceof SymbolSelectionData) {
            SymbolSelectionData symbolSelectionData = (SymbolSelectionData) object;
            atdlGuiPanel.setSymbolSelectionData(symbolSelectionData);
        }


        // The current order type comes from common data and the previous one from the first
        // current order map still held by the controller, which is the one from the prior load; a
        // change between them decides below whether the strategy combo is recolored.
        String currentOrderType = null;
        if(commonData.containsKey(OrderDataTag.ORDER_TYPE)) {
            currentOrderType = (String) commonData.get(OrderDataTag.ORDER_TYPE);
        }
        String previousOrderType = null;
        List<Map<String, String>> previousCurrentOrder = controller.getCurrentOrderMapList();
        if(previousCurrentOrder != null && previousCurrentOrder.size() > 0
                && previousCurrentOrder.get(0).containsKey(Integer.toString(OrderDataTag.ORDER_TYPE))) {
            previousOrderType = previousCurrentOrder.get(0).get(Integer.toString(OrderDataTag.ORDER_TYPE));
        }
        // Randomization runs only on the wave optimizer panel and only while the combo's first
        // item is the selected strategy.
        if(isWO) {
            FieldsComboBox strategyCombo = atdlGuiPanel.getRegionStrategyPanel().getStrategyCombo();
            String strategy = null;
            if(strategyCombo.getSelectedItem() != null) {
                strategy = strategyCombo.getSelectedItem().toString();
            }
            if(strategy != null && strategyCombo.getItemAt(0).toString().equals(strategy)) {
                AldavioATDLUtils.runRandomization(atdlGuiPanel.getSelectedCardPanel(), strategy,
                        atdlGuiPanel.getBssCollection(), atdlGuiPanel.getSymbolCollection(),
                        atdlGuiPanel.isRunRandomization(), atdlGuiPanel);
            }
        }

        // Saving association of current OrderType with this Atdl guiPanel.
        if(!isDataSet.get()) {
            // Shared data is created once, on the first load; later loads update its order type
            // selection in place.
            controller.setSharedData(new InterComponentSharedData(atdlGuiPanel));
        }

        // When BSS entries differ in order type, the shared data gets their distinct values joined
        // by commas; for two entries with different types both appear, in HashSet order.
        if(AldavioATDLUtils.isMultiOrderType(orderDataInfo)) {
            // For multiple with more than one ordertype we are passing comma separated string
            controller.getSharedData().setCurOrdTypeSelected(getCommaSeparatedOrderType(orderDataInfo));
        } else {
            controller.getSharedData().setCurOrdTypeSelected(currentOrderType);
        }
        // On the first load of a non-pairs panel the strategy data is rebuilt, unless the wave
        // optimizer flag turned randomization off.
        if(!isPairsAlgo() && !isDataSet.get() && !doNotRunRandomization) {
           // On Strategy we need to create all the GUI components in case of singleOrder but not in case
            // of pairs algo as only one GUI instance create.
            // same logic we are applying in case of setStrategy
            atdlGuiPanel.getRegionStrategyPanel().setStrategyData();
        }
        // Recoloring happens only after the first load and only when the order type differs from
        // the previous load's, with the same pairs and randomization exclusions.
        if(!isPairsAlgo() && isDataSet.get() && !StringUtils.equals(currentOrderType, previousOrderType) && !doNotRunRandomization) {
            //Need to refresh the renderer on OrderType change.If data is just set to the CCW for the first time
            // then no need to do this.
            //Using same set color for strategy logic.
            LogUtil.logDebug("Trying to color Strategy combo. Unsupported OrderTypes will be "
                    + "displayed in red.");
            atdlGuiPanel.getRegionStrategyPanel().setStgyComboRenderer();
        }
        // The normalize flag is raised only for the setDataInfo call and lowered right after, so
        // code inside it sees the region strategy panel in normalize mode for this load.
        atdlGuiPanel.setDataPanel(atdlGuiPanel);
        atdlGuiPanel.setNormalizeRegionStrategyPanel(true);
        atdlGuiPanel.setDataInfo(orderDataInfo);
        atdlGuiPanel.setNormalizeRegionStrategyPanel(false);
        Log.info(CLASSNAME, "setData(OrderDataInfo)", "Pairs " + atdlGuiPanel.isPairsStrategy());
        if(atdlGuiPanel.isPairsStrategy()) {
            Log.info(CLASSNAME, "setData", "Pairs " + atdlGuiPanel.isPairsStrategy()
                    + " Pairs Buy symbol " + atdlGuiPanel.getPairsBuySymbol()
                    + " Pairs Sell Symbol " + atdlGuiPanel.getPairsSellSymbol());
            if(StringUtils.isNotBlank(atdlGuiPanel.getPairsBuySymbol())
                    && StringUtils.isNotBlank(atdlGuiPanel.getPairsSellSymbol())) {
                setBuySellSymbol(atdlGuiPanel.getCardPanel());
            }
        }
        // State rules are validated after the data is in place, so rule-driven enabling reflects
        // the loaded values.
        validateComponentState();
        // compareAndSet lets the explicit strategy event fire on the first load only; it also
        // flips isDataSet, after which fireEvent starts forwarding events.
        if (isDataSet.compareAndSet(false, true)) {
            fireExplicitEvent();
        }
        // Selecting the strategy from tag -201 comes last, so it overrides whatever selection the
        // earlier steps left in the combo.
        if(commonData.containsKey(-201)) {
            atdlGuiPanel.getRegionStrategyPanel().getStrategyCombo().setSelectedValue((String) commonData.get(-201));
        }
        AldavioATDLUtils.setStrategyAmendConfirmationMap(atdlGuiPanel);
        // The displayed flag is set once loading and confirmation setup are done.
        atdlGuiPanel.setAtdlGuiPanelDisplayed(true);
        LogUtil.logInfo("End of setData(orderDataInfo)");
    }

    /**
     * Main enterance of CCW Quick Broker profile restore
     *
     * @param customData contains Custom data which might be require for profile restore.
     * @param inputValues CCW values.
     */
    public void setData(CustomData customData, Map<String, String> inputValues) throws Exception {
        // Profile restore path. Plain input values are merged into the custom data's own common
        // map, which is modified in place; keys are parsed as integers, so a non-numeric key
        // throws NumberFormatException, and an input value replaces an existing entry for the same
        // tag.
        Map<BSSKey, Map<Integer, Object>> bssSpecificData = customData.getBssIdToMapOfKeyToValue();
        Map<Integer, Object> commonData = customData.getKeyToValueAdvanced();

        //Placing general CCW values on common Map
        for (Map.Entry<String, String> mapEntry : inputValues.entrySet()) {
            commonData.put(Integer.valueOf(mapEntry.getKey()), mapEntry.getValue());
        }

        // Order type comparison works as in setData(OrderDataInfo): current from common data,
        // previous from the controller's first current order map.
        String currentOrderType = null;
        if(commonData.containsKey(OrderDataTag.ORDER_TYPE)) {
            currentOrderType = (String) commonData.get(OrderDataTag.ORDER_TYPE);
        }
        String previousOrderType = null;
        List<Map<String, String>> previousCurrentOrder = controller.getCurrentOrderMapList();
        if(previousCurrentOrder != null && previousCurrentOrder.size() > 0
                && previousCurrentOrder.get(0).containsKey(Integer.toString(OrderDataTag.ORDER_TYPE))) {
            previousOrderType = previousCurrentOrder.get(0).get(Integer.toString(OrderDataTag.ORDER_TYPE));
        }
        // The custom data's BSS map and the merged common map are wrapped directly, so later
        // updates through orderDataInfo change the caller's maps too.
        OrderDataInfo orderDataInfo = new OrderDataInfo(bssSpecificData, commonData);
        if(!isDataSet.get()) {
            controller.setSharedData(new InterComponentSharedData(atdlGuiPanel));
        }
        if(AldavioATDLUtils.isMultiOrderType(orderDataInfo)) {
            controller.getSharedData().setCurOrdTypeSelected(getCommaSeparatedOrderType(orderDataInfo));
        } else {
            controller.getSharedData().setCurOrdTypeSelected(currentOrderType);
        }
        // Unlike setData(OrderDataInfo), this path has no wave-optimizer flags, randomization or
        // explicit strategy event, so only pairs panels skip the rebuild and recolor.
        if(!isPairsAlgo() && !isDataSet.get()) {
            atdlGuiPanel.getRegionStrategyPanel().setStrategyData();
        }
        if(!isPairsAlgo() && isDataSet.get() && !StringUtils.equals(currentOrderType, previousOrderType)) {
            LogUtil.logDebug("Trying to color Strategy combo. Unsupported OrderTypes will be "
                    + "displayed in red.");
            atdlGuiPanel.getRegionStrategyPanel().setStgyComboRenderer();
        }
        this.orderDataInfo = orderDataInfo;
        atdlGuiPanel.setNormalizeRegionStrategyPanel(true);
        atdlGuiPanel.setDataInfo(orderDataInfo);
        atdlGuiPanel.setNormalizeRegionStrategyPanel(false);
        Log.info(CLASSNAME, "setData(CustomData)", "Pairs " + atdlGuiPanel.isPairsStrategy());
        if(atdlGuiPanel.isPairsStrategy()) {
            Log.info(CLASSNAME, "setData", "Pairs " + atdlGuiPanel.isPairsStrategy()
                    + " Pairs Buy symbol " + atdlGuiPanel.getPairsBuySymbol()
                    + " Pairs Sell Symbol " + atdlGuiPanel.getPairsSellSymbol());
            if(StringUtils.isNotBlank(atdlGuiPanel.getPairsBuySymbol())
                    && StringUtils.isNotBlank(atdlGuiPanel.getPairsSellSymbol())) {
                setBuySellSymbol(atdlGuiPanel.getCardPanel());
            }
        }
        validateComponentState();
        // isDataSet is set unconditionally here, so a later setData(OrderDataInfo) will not fire
        // its first-load explicit event.
        isDataSet.set(true);
    }

    /**
     * Selects broker, region and asset type from the data map and checks the strategy for replace support.
     *
     * @param dataMap value contains.
     * @return false if in replace state the strategy in dataMap does not support replace.
     */
    public boolean isSupportReplace(Map<String, String> dataMap) {
        // Reads tags -202, -204 and -205 as region, asset type and broker. The first matching
        // panel layout wins: broker tabs, region combo with asset tabs, region combo alone, asset
        // tabs alone, otherwise the bean's flat list. In replace mode each selector used is
        // disabled. Returns false only when replace is set and the strategy from the identifier
        // tag is marked as not supporting replace.
        String region = dataMap.get(Integer.toString(-202));
        String assetType = dataMap.get(Integer.toString(-204));
        String strategy = dataMap.get(Integer.toString(strategyBean.getStrategyIdentifierTag()));
        String broker = dataMap.get(Integer.toString(-205));
        List<StrategyT> strategyList = null;
        RegionStrategyPanel regionStrategyPanel = atdlGuiPanel.getRegionStrategyPanel();
        boolean isReplace = atdlGuiPanel.getContext().isReplace();
        // The broker branch needs both a broker tab pane and a broker value; a missing broker tag
        // falls through to the region and asset branches.
        if(regionStrategyPanel.getBrokerTabbedPane() != null && broker != null) {
            int tabCount = regionStrategyPanel.getBrokerTabbedPane().getTabCount();
            // Every tab whose title equals the broker is selected, so with duplicate titles the
            // last match ends up selected.
            for (int i = 0; i < tabCount; i++) {
                if(broker.equals(regionStrategyPanel.getBrokerTabbedPane().getTitleAt(i))) {
                    regionStrategyPanel.getBrokerTabbedPane().setSelectedIndex(i);
                    if(isReplace) {
                        regionStrategyPanel.getBrokerTabbedPane().setEnabled(false);
                    }
                }
            }
            Map<String, List<StrategyT>> map = strategyBean.getBrokerStrategyMap();
            strategyList = map.get(broker);
        } else if(regionStrategyPanel.getRegionCombo() != null && regionStrategyPanel.getTabbedPane() != null &&
                region != null && assetType != null) {
            regionStrategyPanel.getRegionCombo().setSelectedValue(region);
            if(isReplace) {
                regionStrategyPanel.getRegionCombo().setEnabled(false);
            }
            int tabCount = regionStrategyPanel.getTabbedPane().getTabCount();
            for (int i = 0; i < tabCount; i++) {
                if(assetType.equals(regionStrategyPanel.getTabbedPane().getTitleAt(i))) {
                    regionStrategyPanel.getTabbedPane().setSelectedIndex(i);
                    if(isReplace) {
                        regionStrategyPanel.getTabbedPane().setEnabled(false);
                    }
                }
            }
            Map<String, List<StrategyT>> map =
                    strategyBean.getRegionAssetStrategyMap().get(region + assetType);
            strategyList = map.get(region + assetType);
        } else if(regionStrategyPanel.getRegionCombo() != null && regionStrategyPanel.getTabbedPane() == null &&
                region != null) {
            regionStrategyPanel.getRegionCombo().setSelectedValue(region);
            if(isReplace) {
                regionStrategyPanel.getRegionCombo().setEnabled(false);
            }
            strategyList = strategyBean.getRegionStrategyMap().get(region);
        } else if(regionStrategyPanel.getRegionCombo() == null && regionStrategyPanel.getTabbedPane() != null &&
                assetType != null) {
            int tabCount = regionStrategyPanel.getTabbedPane().getTabCount();
            for (int i = 0; i < tabCount; i++) {
                if(assetType.equals(regionStrategyPanel.getTabbedPane().getTitleAt(i))) {
                    regionStrategyPanel.getTabbedPane().setSelectedIndex(i);
                    if(isReplace) {
                        regionStrategyPanel.getTabbedPane().setEnabled(false);
                    }
                }
            }
            strategyList = strategyBean.getAssetStrategyMap().get(assetType);
        } else {
            strategyList = strategyBean.getStrategyList();
        }
        // A strategy not found in the list, a null strategy value or a null list all lead to true.
        if(strategyList != null) {
            for (StrategyT strategyT : strategyList) {
                if(strategyT.getWireValue().equals(strategy) && isReplace && !strategyT.isSupportsReplace()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Sets up the context for a new order type or side, then refreshes the strategy data.
     *
     * @param isMultiple Whether on single or multiple order.
     * @param isReplace  is replace action.
     * @throws Exception
     */
    public void checkPortfolio(boolean isMultiple, boolean isReplace) throws Exception {
        // Only the plain multiple flag is set, leaving the symbol-and-side flag as it was, and the
        // replace flag is set without the component reset that setReplace performs.
        atdlGuiPanel.getContext().setMultiple(isMultiple);
        atdlGuiPanel.getContext().setReplace(isReplace);
        RegionStrategyPanel regionStrategyPanel = atdlGuiPanel.getRegionStrategyPanel();
        if(regionStrategyPanel != null) {
            regionStrategyPanel.setStrategyData();
        }
    }

    /**
     * @return List of error.
     */
    public List<String> validateData() {
        // Returns user-facing error strings. Pending widget errors return one generic message; no
        // current order maps returns an empty list. With profile data included and global profiles
        // present, the main panel's rules run first, then profiles are restored on one temporary
        // panel and validated per profile name; otherwise price types and panel rules are checked
        // directly. When order maps exist, orderDataInfo must already be loaded.
        long timeBefore1 = System.currentTimeMillis();
        LogUtil.log("Entering ValidateData");

        // Mandatory validation
        if(controller.getErrorsPendingActionInWidgets()) {
            // Any pending widget error replaces all other checks with this single message.
            List<String> errorList = new ArrayList<>();
            errorList.add("Invalid values found on Strategy parameters.");
            return errorList;
        }
        // as  supporting multi order so currentOrderMapList may be null.
        if(controller.getCurrentOrderMapList() == null) {
            // Just to return if control reach here
            return new ArrayList<>();
        }
        // BSS-specific data supplies the per-side limit price that validateAtdlGui copies into
        // each order map.
        Map<BSSKey, Map<Integer, Object>> bssspecificData = orderDataInfo.getSymbolSpecificDataBSSKeyToTagValueMap();
        boolean isMultiOrderType = AldavioATDLUtils.isMultiOrderType(controller.getCurrentOrderMapList());
        boolean isMultiSide = AldavioATDLUtils.isMultiSideOrder(controller.getCurrentOrderMapList());
        Log.debug(CLASSNAME, "validateData",
                "isMultiOrderType = " + isMultiOrderType + " isMultiSide = " + isMultiSide);
        boolean includeProfileData = BrokerAlgoUtils.isIncludeProfileData(brokerStrategyFileName);
        if(includeProfileData && atdlGuiPanel.getGlobalProfileDetails() != null) {
            // iterating over current Orders and prepare map
            Map<BSSKey, Map<String, String>> bssKeyTagValueMap = new HashMap<>();
            // Current orders are keyed by basket ID (tag -269) and symbol so each profile detail
            // can find its order by BSS key; a later map with the same key replaces an earlier
            // one.
            List<Map<String, String>> currentOrderMapList = controller.getCurrentOrderMapList();
            if(currentOrderMapList != null && currentOrderMapList.size() > 0) {
                for (Map<String, String> orderMap : currentOrderMapList) {
                    BSSKey key = BSSKey.create(orderMap.get(String.valueOf(-269)),
                            orderMap.get(String.valueOf(OrderDataTag.SYMBOL)));
                    bssKeyTagValueMap.put(key, orderMap);
                }
            }
            List<String> errorList = new ArrayList<>();
            // adding common error to the final list
            Set<String> commonErrors = new HashSet<>();
            // With one order type and one side only the first order map is checked; otherwise
            // every map is, and the Set keeps repeated messages single. Component values are not
            // checked here, as the last argument is false.
            if (!isMultiOrderType && !isMultiSide) {
                validateAtdlGui(atdlGuiPanel, controller.getCurrentOrderMapList().get(0), commonErrors,
                        bssspecificData, false);
            } else {
                for (Map<String, String> ordermap : currentOrderMapList) {
                    validateAtdlGui(atdlGuiPanel, ordermap, commonErrors, bssspecificData, false);
                }
            }
            errorList.addAll(commonErrors);
            AtdlGuiPanel globalProfileAtdlGuiPanel = null;
            // prepare the map of profile name to profile details
            Set<String> profileSet = new HashSet<>();
            Map<String, Set<String>> globalProfileErrorListMap = new HashMap<>();
            //maps profile to profileDetails List, this is used for multiorderType to associate profile to multiple orders,
            Map<String, List<GlobalProfileDetails>> profileToProfileDetailsMap = new HashMap<>();
            // First pass groups non-specific-destination details by profile name, so the second
            // pass can tell whether one profile covers several orders.
            for (GlobalProfileDetails globalProfileDetails : atdlGuiPanel.getGlobalProfileDetails()) {
                // ignore specific destination
                if (globalProfileDetails.isSpecificDestinationType()) {
                    continue;
                }
                if(profileToProfileDetailsMap.get(globalProfileDetails.getProfileName()) == null) {
                    profileToProfileDetailsMap.put(globalProfileDetails.getProfileName(), new ArrayList<GlobalProfileDetails>());
                }
                profileToProfileDetailsMap.get(globalProfileDetails.getProfileName()).add(globalProfileDetails);
            }

            // Second pass restores and validates each profile, collecting its messages in
            // profileErrors and keeping common errors in errorList.
            for (GlobalProfileDetails globalProfileDetails : atdlGuiPanel.getGlobalProfileDetails()) {
                // ignore specific destination
                if (globalProfileDetails.isSpecificDestinationType()) {
                    continue;
                }
                // For the current global profile at BSS acquire Order values from Bss specific map.
                Map<String, String> orderMap = new HashMap<>(bssKeyTagValueMap.get
                        (globalProfileDetails.getBssKey()));
                // New for each detail, so messages collected for one detail never leak into the
                // next.
                Set<String> profileErrors = new LinkedHashSet<>();
                String algo = globalProfileDetails.getAlgo();
                String globalProfile = globalProfileDetails.getProfileName();
                // One temporary panel is built from the first detail's algo and reused for every
                // later profile; if creating it fails, the message goes to errorList and the next
                // detail tries again.
                if (globalProfileAtdlGuiPanel == null) {
                    try {
                        globalProfileAtdlGuiPanel = BrokerAlgoUtils.createGlobalAtdlGuiPanel(
                                algo, atdlGuiPanel.getBssCollection().size() > 1,
                                new HashSet<>(atdlGuiPanel.getBssCollection()));
                    } catch (Exception e) {
                        errorList.add(e.getMessage());
                    }
                }
                // Restore profile once.
                if (profileSet.isEmpty() || !profileSet.contains(globalProfile)) {
                    // Profile names already handled are skipped, so a profile covering several
                    // orders is restored and validated once and its later details add nothing.
                    if (globalProfileAtdlGuiPanel != null) {
                        try {
                            // Parameter values are refreshed before each restore so the previous
                            // profile's values do not remain on the shared panel.
                            AttributeUtils.refreshParameterValues(globalProfileAtdlGuiPanel,
                                    globalProfileAtdlGuiPanel.getContext().isReplace());
                            String algoTitle = AldavioATDLUtils.getTitle(
                                    globalProfileAtdlGuiPanel.getCurrentXmlFileName());
                            // Create DSPPanel and restore the profile on it
                            DSPPanel mainPanel = BrokerAlgoProfileUtils.createDSPAndRestoreProfile(
                                            null, algoTitle, globalProfile, globalProfileAtdlGuiPanel);
                            if(mainPanel != null && mainPanel.getProfileRestoreException() != null) {
                                profileErrors.add(mainPanel.getProfileRestoreException());
                            }
                        } catch (Exception e) {
                            String restoreError = "Error while restoring profile broker algo " + algo
                                    + " Global Profile " + globalProfile;
                            Log.error(CLASSNAME, "validateData", restoreError, e);
                            profileErrors.add(restoreError);
                        }
                        try {
                            // State rules are checked against every current order, not only the
                            // one this detail belongs to.
                            globalProfileAtdlGuiPanel.validateComponentState(null, currentOrderMapList);

                        } catch (ValidationException e) {
                            profileErrors.add(e.getMessage());
                        }
                        try {
                            DestinationUtils.validateDestination(
                                    globalProfileAtdlGuiPanel.getRegionStrategyPanel(),
                                    globalProfileAtdlGuiPanel.getStrategyBean());
                        } catch (Exception e) {
                            profileErrors.add(e.getMessage());
                        }
                        // Price type checks read the stored order data, so they give the same
                        // result for each profile.
                        validatePriceTypes(globalProfileAtdlGuiPanel, profileErrors);
                        Map<Integer, String> tagValueMap = new HashMap<>();
                        // Profile tag values derived from the main panel are overlaid on the order
                        // copy; a message already in errorList is not added again.
                        try {
                            AldavioATDLUtils.updateFixMessageWithAtdlGuiPanelData(atdlGuiPanel,
                                    tagValueMap,
                                    globalProfileDetails,
                                    globalProfileAtdlGuiPanel.getIFIXATDLComponentStore());
                        } catch(Exception e) {
                            if(!errorList.contains(e.getMessage())) {
                                errorList.add(e.getMessage());
                            }
                        }

                        if (MapUtils.isNotEmpty(tagValueMap)) {
                            for (Map.Entry<Integer, String> mapEntry : tagValueMap.entrySet()) {
                                orderMap.put(Integer.toString(mapEntry.getKey()), mapEntry.getValue());
                            }
                        }
                        // && binds tighter than ||, so a single check runs when the order has one
                        // type and one side or when the profile covers at most one order; for
                        // example a two-side order whose profile covers two orders goes to
                        // validateWOMultiType.
                        if(!isMultiOrderType && !isMultiSide
                                || profileToProfileDetailsMap.get(globalProfile).size() <= 1) {
                            validateAtdlGui(globalProfileAtdlGuiPanel, orderMap, profileErrors, bssspecificData, true);
                        } else {
                            Log.debug(CLASSNAME, "ValidateData", "Current WO order found to be MultiSide or MultiOrderType"
                                    + " and more than one orders are associated with one Global profile.");
                            Log.debug(CLASSNAME, "ValidateData", "Orders associated with Profile =" + globalProfile + " are : "
                                    + profileToProfileDetailsMap.get(globalProfile));
                            //validate WO multi order
                            validateWOMultiType(profileToProfileDetailsMap, globalProfile, bssKeyTagValueMap,
                                    globalProfileAtdlGuiPanel, profileErrors, orderMap, bssspecificData);
                        }
                    }
                    // Recorded even when no panel could be built, so that profile is not retried
                    // for later details.
                    profileSet.add(globalProfile);
                }
                // CollectionUtils.subtract drops messages already in errorList, so one message is
                // not shown both as a common error and under a profile; the rest are grouped under
                // an algo-and-profile heading, and details sharing a heading merge into one set.
                if (!profileErrors.isEmpty()) {
                    Collection<String> uniqueProfileErrors
                            = CollectionUtils.subtract(profileErrors, errorList);
                    if(uniqueProfileErrors.size() > 0) {
                        String errorMessage = "Errors for Broker Algo: " + globalProfileDetails.getAlgo()
                                + ", Profile:  " + globalProfile;
                        Set<String> errorSet = globalProfileErrorListMap.get(errorMessage);
                        if (errorSet == null) {
                            errorSet = new LinkedHashSet<>();
                        }
                        errorSet.addAll(uniqueProfileErrors);
                        globalProfileErrorListMap.put(errorMessage, errorSet);
                    }
                }
            }
            //Putting global profile errors at the end of the list
            for (Map.Entry<String, Set<String>> profileErrorEntry : globalProfileErrorListMap.entrySet()) {
                // Each heading is followed by its own messages; heading order follows HashMap
                // iteration.
                errorList.add(profileErrorEntry.getKey());
                for(String error : profileErrorEntry.getValue()) {
                    errorList.add(error);
                }
            }
            // The temporary panel goes back to the pool here; a failure to release it is only
            // logged.
            if (globalProfileAtdlGuiPanel != null) {
                try {
                    FixAtdlGuiPanelInstanceManager.getInstance().releaseInstance(globalProfileAtdlGuiPanel);
                } catch (Exception e) {
                    Log.error(CLASSNAME, "validateData", "Error while releasing atdlguipanel instance for xml "
                            + globalProfileAtdlGuiPanel.getCurrentXmlFileName() + e);
                }
            }

            long timeAfter1 = System.currentTimeMillis();
            LogUtil.log("Time taken for validateData" + (timeAfter1 - timeBefore1));

            // A new list is returned so callers do not hold the working list.
            return new ArrayList<>(errorList);
        } else {
            // Without profile data, a LinkedHashSet keeps first-seen order while dropping repeated
            // messages.
            Set<String> errorList =  new LinkedHashSet<>();
            validatePriceTypes(atdlGuiPanel, errorList);

            // Component values are validated in this branch, since the last argument is true.
            if (!isMultiOrderType && !isMultiSide) {
                validateAtdlGui(atdlGuiPanel, controller.getCurrentOrderMapList().get(0), errorList, bssspecificData, true);
            } else {
                //Validate all single orders
                for (Map<String, String> currentOrderMap : controller.getCurrentOrderMapList()) {
                    validateAtdlGui(atdlGuiPanel, currentOrderMap, errorList, bssspecificData, true);
                }
            }

            long timeAfter1 = System.currentTimeMillis();
            LogUtil.log("Time taken for validateData" + (timeAfter1 - timeBefore1));

            return new ArrayList<>(errorList);
        }
    }

    /**
     * Multi Type Validation Wave Optimizer
     *
     * @param profileToProfileDetailsMap map contain profile to profileDetails
     * @param profileName                profile
     * @param bssKeyTagValueMap          value map containing all current information.
     * @param globalProfileAtdlGuiPanel  globalProfileAtdlGuiPanel
     * @param profileErrors              profile related error
     * @param validateMap                validate map.
     * @param bssspecificData            BSS specific data
     */
    private void validateWOMultiType(Map<String, List<GlobalProfileDetails>> profileToProfileDetailsMap,
                                     String profileName, Map<BSSKey, Map<String, String>> bssKeyTagValueMap,
                                     AtdlGuiPanel globalProfileAtdlGuiPanel, Set<String> profileErrors,
                                     Map<String, String> validateMap,
                                     Map<BSSKey, Map<Integer, Object>> bssspecificData) {
        // Validates one profile once per order it covers, on the same panel. For each detail only
        // symbol, tag -269, side, price, order type, stop price and peg offset are copied from
        // that order into a working copy before the rules run.
        List<GlobalProfileDetails> globalDetailList = profileToProfileDetailsMap.get(profileName);
        // this map copy will be utilized in loop
        Map<String, String> validateMapCopy = new HashMap<>();
        // The copy is made once and reused across details, so a tag present in one order but
        // absent from the next keeps the earlier order's value.
        validateMapCopy.putAll(validateMap);
        for (GlobalProfileDetails globalDetail : globalDetailList) {
            if (globalDetail.isSpecificDestinationType()) {
                // specific destination , skipping destination
                continue;
            }
            // Only a restricted number of bss specific tags are replaced in the validation map.
            Map<String, String> bssSpecificOrderMap = new HashMap<>(bssKeyTagValueMap.get(globalDetail.getBssKey()));
            //Populating bss specific data on validation map
            if (bssSpecificOrderMap.containsKey(String.valueOf(OrderDataTag.SYMBOL))) {
                // Each tag is copied only when the order map has it.
                validateMapCopy.put(String.valueOf(OrderDataTag.SYMBOL),
                        bssSpecificOrderMap.get(String.valueOf(OrderDataTag.SYMBOL)));
            }
            if (bssSpecificOrderMap.containsKey("-269")) {
                validateMapCopy.put("-269", bssSpecificOrderMap.get("-269"));
            }
            if (bssSpecificOrderMap.containsKey(String.valueOf(OrderDataTag.SIDE))) {
                validateMapCopy.put(String.valueOf(OrderDataTag.SIDE),
                        bssSpecificOrderMap.get(String.valueOf(OrderDataTag.SIDE)));
            }
            if (bssSpecificOrderMap.containsKey(String.valueOf(OrderDataTag.PRICE))) {
                validateMapCopy.put(String.valueOf(OrderDataTag.PRICE),
                        bssSpecificOrderMap.get(String.valueOf(OrderDataTag.PRICE)));
            }
            // populating order type otherwise OrderType specific value may not be there in validation map
            if (bssSpecificOrderMap.containsKey(String.valueOf(OrderDataTag.ORDER_TYPE))) {
                validateMapCopy.put(String.valueOf(OrderDataTag.ORDER_TYPE),
                        bssSpecificOrderMap.get(String.valueOf(OrderDataTag.ORDER_TYPE)));
            }
            if (bssSpecificOrderMap.containsKey(String.valueOf(OrderDataTag.STOP_PRICE))) {
                validateMapCopy.put(String.valueOf(OrderDataTag.STOP_PRICE),
                        bssSpecificOrderMap.get(String.valueOf(OrderDataTag.STOP_PRICE)));
            }
            if (bssSpecificOrderMap.containsKey(String.valueOf(OrderDataTag.PEG_OFFSET_VALUE))) {
                validateMapCopy.put(String.valueOf(OrderDataTag.PEG_OFFSET_VALUE),
                        bssSpecificOrderMap.get(String.valueOf(OrderDataTag.PEG_OFFSET_VALUE)));
            }
            Log.debug(CLASSNAME, "validateWOMultiType",
                    "Running validation and unsupported check for GlobalProfileDetail = " + globalDetail);
            Log.debug(CLASSNAME, "validateWOMultiType",
                    "ValidateMap = " + validateMapCopy);
            // Errors for every detail go into the same profileErrors set, so a message repeated
            // across orders appears once.
            validateAtdlGui(globalProfileAtdlGuiPanel, validateMapCopy, profileErrors, bssspecificData, true);
            //validation Errors for current currentOrderMap.
            Log.debug(CLASSNAME, "validateWOMultiType",
                    "ProfileErrors for currentOrderMap = " + validateMapCopy);
        }
    }

    /**
     * risk reference method
     *
     * @return always true
     * @throws Exception
     */
    public boolean isDataModifiedOnReplace() throws Exception {
        return true;
    }

    /**
     * Profile Restore related method
     *
     * @return Tag Value Stub corresponding to Strategy xml.
     * @throws Exception
     */
    public StrategyPanelNode getParameterNameValue() throws Exception {
        // Builds the saved node tree from the panel's current parameter values.
        return ProfileUtils.getStrategyPanelNode(atdlGuiPanel);
    }

    /**
     * Profile Restore related method
     *
     * @param strategyPanelNode
     * @throws Exception
     */
    public void setParameterNameValue(StrategyPanelNode strategyPanelNode) throws Exception {
        // The presence of FIX tags in the node decides which restore mode
        // setParameterValueFromProfile uses.
        boolean tagExists = AldavioATDLUtils.isTagExists(strategyPanelNode);
        //whenever fix tags are saved in restore file no need to populate basic configuration panel
        setParameterNameValue(strategyPanelNode, tagExists);
    }

    /**
     * Profile Restore related method
     * @param strategyPanelNode
     * @param fixTagsIncluded
     */
    private void setParameterNameValue(StrategyPanelNode strategyPanelNode, boolean fixTagsIncluded) throws Exception {
        Log.debug(CLASSNAME, "setParameterNameValue(strategyPanelNode,fixTagsIncluded)",
                "fixTagsIncluded= " + fixTagsIncluded + " StrategyPanelNode: " + strategyPanelNode);


        // Profile-restored is set and displayed is cleared for the duration of the restore, and
        // both are reversed afterwards once the amend confirmation map has been rebuilt.
        atdlGuiPanel.setProfileRestored(true);
        atdlGuiPanel.setAtdlGuiPanelDisplayed(false);
        AldavioATDLUtils.setParameterValueFromProfile(strategyPanelNode, atdlGuiPanel, fixTagsIncluded);
        AldavioATDLUtils.setStrategyAmendConfirmationMap(atdlGuiPanel);
        atdlGuiPanel.setAtdlGuiPanelDisplayed(true);
        atdlGuiPanel.setProfileRestored(false);
    }

    /**
     * As first parameter in ATDL may hidden edit field, due to which it won't be focused hence
     * finding a editable parameter from first parameter to last until one is found
     */
    public void setCursorOnFirstParameter() throws Exception {
        // The helper collects candidate components into compList; focus goes to the first one, and
        // nothing happens when it finds none or no card panel is selected.
        if(atdlGuiPanel.getSelectedCardPanel() != null) {
            List<Component> compList = new LinkedList<>();
            LogUtil.log("Time before setCursorOnSelectedCardPanelComponent : " + System.currentTimeMillis());
            AldavioATDLUtils.setCursorOnSelectedCardPanelComponent(atdlGuiPanel.getSelectedCardPanel(), compList);
            LogUtil.log("Time after setCursorOnSelectedCardPanelComponent : " + System.currentTimeMillis());
            if(compList.size() > 0) {
                compList.get(0).requestFocusInWindow();
            }
        }
    }

    /**
     * To set focus on first combo of strategy
     */
    public void setFocusOnFirstComponent() throws Exception {
        // Region combo takes precedence over strategy combo, and each needs at least one item to
        // receive focus.
        if(getJComponent() == null) {
            return;
        }
        // setting focus on RegionCombo, else on StrategyCombo
        RegionStrategyPanel regionStrategyPanel = atdlGuiPanel.getRegionStrategyPanel();
        if(regionStrategyPanel.getRegionCombo() != null && regionStrategyPanel.getRegionCombo().getItemCount() > 0) {
            regionStrategyPanel.getRegionCombo().requestFocusInWindow();
        } else if(regionStrategyPanel.getStrategyCombo() != null && regionStrategyPanel.getStrategyCombo().getItemCount() > 0) {
            regionStrategyPanel.getStrategyCombo().requestFocusInWindow();
        }
    }

    /**
     * Auto selects the strategy.
     *
     * @param strategy strategy wire value
     * @throws UnsupportedFieldValueException strategy not displayed on screen.
     */
    public void setStrategy(String strategy) throws UnsupportedFieldValueException {
        // Empty region and asset type skip those selections, and the current multiple flag is
        // kept.
        setStrategy("", "", isMultiple(), strategy);
    }

    /**
     * Auto selects region, asset type and strategy.
     *
     * @param region       explicitly select region
     * @param assetType    explicitly select assetType
     * @param isMultiOrder is multiple.
     * @param strategy     to be selected
     * @throws UnsupportedFieldValueException strategy not displayed on screen.
     */
    public void setStrategy(String region, String assetType, boolean isMultiOrder, String strategy)
            throws UnsupportedFieldValueException {

        // The multiple flag is set and strategy data rebuilt before any selection, so the combos
        // reflect the new flag; a rebuild failure is logged and selection still proceeds.
        setMultiple(isMultiOrder);
        RegionStrategyPanel regionStrategyPanel = atdlGuiPanel.getRegionStrategyPanel();
        if (regionStrategyPanel != null) {
            try {
                regionStrategyPanel.setStrategyData();
            } catch (Exception e) {
                UIUtils.logError(CLASSNAME, "setStrategy", e);
            }
        }
        // Region is selected only when non-blank; the asset tab is matched by title ignoring case,
        // and with duplicate titles the last match stays selected.
        if(regionStrategyPanel.getRegionCombo() != null && StringUtils.isNotBlank(region)) {
            FieldsComboBox regionCombo = regionStrategyPanel.getRegionCombo();
            regionCombo.setSelectedValue(region);
        }
        if(regionStrategyPanel.getTabbedPane() != null && assetType != null && !"".equals(assetType)) {
            JTabbedPane tabbedPane = regionStrategyPanel.getTabbedPane();
            for (int i = 0; i < tabbedPane.getTabCount(); i++) {
                if(assetType.equalsIgnoreCase(tabbedPane.getTitleAt(i))) {
                    tabbedPane.setSelectedIndex(i);
                }
            }
        }
        if(regionStrategyPanel.getStrategyCombo() != null) {
            FieldsComboBox strategyCombo = regionStrategyPanel.getStrategyCombo();
            boolean isStrategyPresent = false;
            // The strategy counts as present only when, after setSelectedValue, the combo reports
            // the same value ignoring case; a value the combo does not contain leaves another
            // selection and fails this test.
            if(strategy != null && !"".equals(strategy)) {
                strategyCombo.setSelectedValue(strategy);
                if(strategyCombo.getSelectedValue().equalsIgnoreCase(strategy)) {
                    isStrategyPresent = true;
                }
            }
            // A null or empty strategy always throws when a strategy combo exists; without a
            // strategy combo nothing is thrown.
            if(!isStrategyPresent) {
                throw new UnsupportedFieldValueException("Unsupported Strategy : " + strategy);
            }
        }
    }

    /**
     * This will split the multiple side into single side
     *
     * @param dataMap Fix Tag Value information.
     * @throws Exception
     */
    private void checkAndSetSide(Map<String, String> dataMap) throws Exception {
        // A comma-separated side such as "1,2" keeps only its first part "1"; a single value is
        // written back unchanged and an absent side leaves the map as is.
        String sideValue = dataMap.get(Integer.toString(OrderDataTag.SIDE));
        if(sideValue == null) {
            return;
        }
        String[] sides = sideValue.split(",");
        dataMap.put(OrderDataTag.SIDE + "", sides[0]);
    }

    /**
     * This method check enable/disable of parameter based on atdl guid panel replace
     * state and nonMutableValuesOnRpl attribute
     *
     * @param container Parent Container on which each component iterated.
     * @param map       corresponding to Tag Value Map
     */
    public void checkAndSetParameterState(Container container,
                                          Map<String, String> map) throws Exception {
        // Walks the container tree and applies replace or new-order rules to each parameter
        // component found; once a component is a parameter, its children are not visited.
        if(container instanceof IFIXatdl) {
            IFIXatdl ifixatdl = (IFIXatdl) container;
            // Replace rules run in sequence and later ones can override earlier ones: not mutable
            // on cancel/replace disables; a time-expiry link takes the linked parameter's state;
            // non-mutable values disable on a match; not mutable on new order ends enabled.
            if(isReplace()) {
                // Components not mutable on cancel/replace are disabled at once.
                if(!ifixatdl.getSpb().getParameterT().isMutableOnCxlRpl()) {
                    // if component is not mutable on cancel replace state then no need to set state again and again
                    ifixatdl.enableComponentState(false);
                }
                // The attribute holds the key of the linked time parameter in the current
                // strategy's parameter map; that parameter first receives the order's value for
                // its own tag, then its isDisabledOnReplace answer sets this component's state.
                if(ifixatdl.getSpb().getParameterT().getDisableOnRplIfTimeExpired() != null) {
                    int enableTimeParameterTag
                            = ifixatdl.getSpb().getParameterT().getDisableOnRplIfTimeExpired().intValue();
                    Map<?, ?> parameterMap
                            = atdlGuiPanel.getStrategyParametersMap().get(atdlGuiPanel.getCurrentStrategy());
                    if(parameterMap != null) {
                        IFIXatdl timeParameter = (IFIXatdl) parameterMap.get(enableTimeParameterTag);
                        if(timeParameter != null) {
                            if(timeParameter.getSpb().getParameterT().getFixTag() != null) {
                                int timeParameterTag = timeParameter.getSpb().getParameterT().getFixTag().intValue();
                                String value = map.get(String.valueOf(timeParameterTag));
                                if(value != null) {
                                    timeParameter.setFixValue(value);
                                }
                            }
                            ifixatdl.enableComponentState(!timeParameter.isDisabledOnReplace());
                        }
                    }
                }
                // Setting state for non replaceable value, this loop will be executed for all components not handled above
                // the condition which are handled explicitly above should not be replicated here.
                boolean containsEnumPairNonReplaceableValue = false;
                // An enum pair carrying its own non-replaceable values takes over, and the
                // parameter-level non-mutable list below is skipped.
                if(ifixatdl.getSpb().getParameterT().getEnumPair().size() > 0) {
                    List<EnumPairT> eplist = ifixatdl.getSpb().getParameterT().getEnumPair();
                    for (EnumPairT ep : eplist) {
                        if(ep.getNonReplaceableValues() != null) {
                            containsEnumPairNonReplaceableValue = true;
                            break;
                        }
                    }

                }
                // The non-mutable list is comma-separated and trimmed before comparison; for
                // example "A, B" with an order value of "B" disables the component. It is skipped
                // without a FIX tag or with a blank order value, and it never re-enables a
                // component that earlier steps disabled.
                if(!containsEnumPairNonReplaceableValue && ifixatdl.getSpb().getParameterT().getNonMutableValuesOnRpl() != null) {
                    String nonMutableValue = ifixatdl.getSpb().getParameterT().getNonMutableValuesOnRpl();
                    int tag = 0;
                    //Check for non replaceable tag value, If matches disable based on proper keyword.
                    if(ifixatdl.getSpb().getParameterT().getFixTag() != null) {
                        tag = ifixatdl.getSpb().getParameterT().getFixTag().intValue();
                        String value = (map == null) ? null : map.get(tag + "");
                        if(!StringUtils.isBlank(value)) {
                            String[] nonMutableValueArray = nonMutableValue.split(",", 0);
                            boolean enableComponent =  true;
                            for (int i = 0; i < nonMutableValueArray.length; i++) {
                                if(nonMutableValueArray[i].trim().equals(value)) {
                                    enableComponent = false;
                                }
                            }
                            Component comp = (Component) ifixatdl;
                            // Only a currently enabled component is changed, so this step can
                            // disable but cannot undo an earlier disable.
                            if(comp.isEnabled()) {
                                ifixatdl.enableComponentState(enableComponent);
                            }
                        }
                    }
                }
                // Parameters not mutable on new orders end up enabled during replace, whatever the
                // steps above decided.
                if(!ifixatdl.getSpb().getParameterT().isMutableOnNewOrder()) {
                    ifixatdl.enableComponentState(true);
                }
            } else { // is NewOrder
                // New orders only disable parameters marked not mutable on new order; nothing is
                // enabled here.
                if(!ifixatdl.getSpb().getParameterT().isMutableOnNewOrder()) {
                    // component is not mutable on new order
                    ifixatdl.enableComponentState(false);
                }
            }
        } else if(container.getComponents().length > 0) {
            // Recursion goes into every child that is a Container.
            Component[] componentArray = container.getComponents();
            for (Component innerComponent : componentArray) {
                if(innerComponent instanceof Container) {
                    checkAndSetParameterState((Container) innerComponent, map);
                }
            }
        }
    }

    /**
     * Runs the strategy validation rules and unsupported order type check for the given order map.
     */
    private void validateAtdlGui(AtdlGuiPanel atdlGuiPanel, Map<String, String> currentOrderMap, Set<String> errorList,
                                 Map<BSSKey, Map<Integer, Object>> bssspecificData,
                                 boolean validateComponentValue) {
    // try to acquire basketside from BSSspecific data
        String symbol = currentOrderMap.get("55");
        // Tags 55, 54 and -269 locate this order's BSS-specific data; when it cannot be found, an
        // empty map is used so the lookups below find nothing.
        String basketside = currentOrderMap.get("54");
        String basketID = currentOrderMap.get("-269");
        Map<Integer, Object> data = null;
        if(basketID != null && symbol != null) {
            data = bssspecificData.get(BSSKey.create(basketID, symbol));
        }
        if(data == null) {
            //prepare empty map to avoid null pointer exception
            data = Collections.emptyMap();
        }
        // Order type is trimmed before the limit check so surrounding spaces do not change the
        // result.
        String orderType = currentOrderMap.get(OrderDataTag.ORDER_TYPE + "");
        orderType = StringUtils.trim(orderType);
        String side = currentOrderMap.get(OrderDataTag.SIDE + "");
        // For limit orders the side picks the price: side "1" reads PRICE_FOR_BUYS and any other
        // side, including null, PRICE_FOR_SELLS. A price found overwrites the PRICE tag in the
        // caller's map, and that change stays after this method returns.
        boolean isLimit = ZOrder.isLimit(orderType);
        if(isLimit) {
            Integer priceTag;
            if ("1".equals(side)) { // 1 is buy
                priceTag = OrderDataTag.PRICE_FOR_BUYS;
            } else {
                priceTag = OrderDataTag.PRICE_FOR_SELLS;
            }
            Object price = data.get(priceTag);
            if(price != null) {
                currentOrderMap.put(OrderDataTag.PRICE + "", price + "");
            }
        }
        // Strategy validation rules run first, then the unsupported order type check, both adding
        // to the same error set.
        ExpressionFactory.executeStrategyValidationRules(atdlGuiPanel, currentOrderMap, errorList);
        BrokerAlgoUtils.validateUnsupportedOrderType(atdlGuiPanel, currentOrderMap, errorList);
        // With validateComponentValue true, generateFixTag also reports invalid component values;
        // the map it fills is discarded.
        if(validateComponentValue) {
            SnapGuiData guiData = new SnapGuiData();
            guiData.setDataMap(currentOrderMap);
            atdlGuiPanel.generateFixTag(guiData, errorList, atdlGuiPanel.getSelectedCardPanel());
        }
    }

    /**
     * Disables the broker, region, asset type and strategy selection on replace.
     *
     * @param isReplace
     */
    private void setRegionStrategyPanelState(Boolean isReplace) {
        // In replace mode the broker tabs, region combo and asset tabs are disabled; outside
        // replace nothing is changed, so nothing is re-enabled.
        try {
            if(isReplace) {
                RegionStrategyPanel regionStrategyPanel = atdlGuiPanel.getRegionStrategyPanel();
                if(regionStrategyPanel.getBrokerTabbedPane() != null) {
                    regionStrategyPanel.getBrokerTabbedPane().setEnabled(false);
                }
                if(regionStrategyPanel.getRegionCombo() != null) {
                    regionStrategyPanel.getRegionCombo().setEnabled(false);
                }
                if(regionStrategyPanel.getTabbedPane() != null) {
                    regionStrategyPanel.getTabbedPane().setEnabled(false);
                }
                // The strategy combo stays enabled when the bean allows changing strategy on
                // cancel/replace.
                if(strategyBean != null && !strategyBean.getChangeStrategyOnCxlRpl()) {
                    regionStrategyPanel.getStrategyCombo().setEnabled(false);
                }
            }
        } catch (Exception e) {
            UIUtils.logError(CLASSNAME, "setRegionStrategyPanelState", e);
        }
    }

    /**
     * Sets the data map as original and current order map list on the controller.
     *
     * @param dataMap is map of OrderTag to Value
     * @throws Exception
     */
    private void initializeOrderMap(Map<String, String> dataMap) throws Exception {
        // The given map itself becomes the single original order, and the current list is a new
        // list holding that same map object, so edits to the current map are also visible through
        // the original list.
        controller.setOriginalOrderMapList(new ArrayList<Map<String, String>>());
        controller.getOriginalOrderMapList().add(dataMap);
        if (controller.getOriginalOrderMapList() == null) {
            Log.info(CLASSNAME, "", "Null originalOrderMapList is passed in");
            controller.setOriginalOrderMapList(new ArrayList<Map<String, String>>());
        } else {
            Log.info(CLASSNAME, "", "non Null originalOrderMapList is passed in");
        }
        controller.setCurrentOrderMapList(new ArrayList<>(controller.getOriginalOrderMapList()));
        // The BSS lookup runs after the lists are set and is skipped for multiple orders.
        populateBSSFromMap(dataMap);
    }

    /**
     * Converting AtdlGui to atdlGuiData.
     *
     * @return converted AtdlGuiData
     */
    private AtdlGuiData generateAtdlGuiData() {
        // Collects panel values into a string map plus pairs buy and sell maps, adds border
        // checkbox tags and, unless profile data is included, negative user-defined fields. Keys
        // become integers, so a non-numeric key fails the whole call; the result is null on any
        // error.
        AtdlGuiData atdlGuiData = null;
        Map<String, String> map = new HashMap<>();
        Map<Integer, Object> pairsBuyMap = new HashMap<>();
        Map<Integer, Object> pairsSellMap = new HashMap<>();
        Map<Integer, Set<Integer>> buyInitTagFixTagMap = new HashMap<>();
        Map<Integer, Set<Integer>> sellInitTagFixTagMap = new HashMap<>();
        Set<String> errorList = new LinkedHashSet<>();
        try {
            LogUtil.log("Time before generateFixTag : "+ System.currentTimeMillis());
            SnapGuiData guiData = new SnapGuiData(map, pairsBuyMap, pairsSellMap,
                    buyInitTagFixTagMap, sellInitTagFixTagMap);
            atdlGuiPanel.generateFixTag(guiData, errorList, atdlGuiPanel.getSelectedCardPanel());
            LogUtil.log("Time after generateFixTag : "+ System.currentTimeMillis());
            AldavioATDLUtils.generateBorderCheckBoxFixTag(map, atdlGuiPanel);
            boolean includeProfileData = BrokerAlgoUtils.isIncludeProfileData(brokerStrategyFileName);
            if (!includeProfileData) {
                OrderUtil.setNegativeUserDefinedFields(atdlGuiPanel, map);
            }
            // Blank values are dropped and others trimmed; tag 59 is first put as it is, so it
            // survives even when blank, and a non-blank value then replaces it trimmed.
            Map<Integer, String> basicDataMap = new HashMap<>();
            for (Map.Entry<String, String> mapEntry : map.entrySet()) {
                // tag 59 is kept even when its value is blank
                if(mapEntry.getKey().equalsIgnoreCase("59")) {
                    basicDataMap.put(Integer.parseInt(mapEntry.getKey()), mapEntry.getValue());
                }
                if(StringUtils.isNotBlank(mapEntry.getValue())) {
                    basicDataMap.put(Integer.parseInt(mapEntry.getKey()), mapEntry.getValue().trim());
                }
            }
            //Populating visible parameter on BasicDataMap
            List<Integer> strategyParameterTags = new ArrayList<>();
            StringBuffer sb = new StringBuffer();

            // Tag -299 lists only the current strategy's visible tags, without previous tags; for
            // example tags 3, 4, 7 give "3,4,7,:".
            AldavioATDLUtils.getStrategyParameterTagList(atdlGuiPanel.getSelectedCardPanel(),
                    strategyParameterTags, isReplace());
            // there should consistency of tags value. i.e data of same tag for multiple strategy should be sent together
            for (Integer tags : strategyParameterTags) {
                sb.append(tags).append(",");
            }
            sb.append(":");
            basicDataMap.put(-299, sb.toString());
            // The pairs maps were filled by generateFixTag above and are completed with sequence
            // and total tags inside generateAtdlGuiSpecialData.
            Map<String, Object> specialDataMap = generateAtdlGuiSpecialData(pairsBuyMap, pairsSellMap);
            atdlGuiData = new AtdlGuiData(basicDataMap, specialDataMap);
            return atdlGuiData;
        } catch (Exception e) {
            UIUtils.logError(CLASSNAME, "generateAtdlGuiData()", e);
        }
        return null;
    }

    /**
     * Method to set PortfolioData and PairData
     *
     * @param pairsBuyMap  to be set
     * @param pairsSellMap to be set
     * @return map holding the portfolio data or the pairs data, or null
     * @throws Exception
     */
    private Map<String, Object> generateAtdlGuiSpecialData(Map<Integer, Object> pairsBuyMap, Map<Integer, Object> pairsSellMap) throws Exception {
        // Portfolio data is chosen when the panel is a portfolio strategy, or when it sends a link
        // ID tag while multiple; pairs data only otherwise. Returns null when neither applies. The
        // two cases are stored under keys "1" and "2".
        Map<String, Object> specialDataMap = null;
        // As of now setting status for portfolio and pairs algo, only
        //if any of the tag present.
        if (atdlGuiPanel.getIsPortfolioStrategy() || ((atdlGuiPanel.getSendLinkIDTag() && atdlGuiPanel.getContext().isMultiple()))) {

            OrderValidator.validatePortfolioStrategyTags(atdlGuiPanel.getSendLinkIDTag(), atdlGuiPanel.getContext().isMultiple(),
                    atdlGuiPanel.getLinkIDTag());
            Integer linkListIDTag = null;
            Integer listSeqNoTag = null;
            Integer tolNoOrdersTag = null;
            // The link ID tag is preferred over the list ID tag, and zero means a tag is not
            // configured; for example link 0 and list set gives the list tag. Sequence and total
            // tags are read only when one of them is present, otherwise all three stay null.
            if (atdlGuiPanel.getLinkIDTag() != 0 || (atdlGuiPanel.getListIDTag() != 0)) {
                linkListIDTag = (atdlGuiPanel.getLinkIDTag() != 0) ? atdlGuiPanel.getLinkIDTag() : atdlGuiPanel.getListIDTag();
                if (atdlGuiPanel.getListSeqNoTag() != 0) {
                    listSeqNoTag = atdlGuiPanel.getListSeqNoTag();
                }
                if (atdlGuiPanel.getTolNoOrdersTag() != 0) {
                    tolNoOrdersTag = atdlGuiPanel.getTolNoOrdersTag();
                }
            }
            PortfolioStrategy portfolioStrategy = new PortfolioStrategy(linkListIDTag, listSeqNoTag, tolNoOrdersTag);
            specialDataMap = new HashMap<>();
            specialDataMap.put(Integer.toString(1), portfolioStrategy);
        } else if (isPairsAlgo()) {
            //Either of link id tag should be present in the xml for pairs algo.
            if (atdlGuiPanel.getLinkIDTag() == 0 && atdlGuiPanel.getListIDTag() == 0) {
                // Pairs data needs a link ID or list ID tag; without either the caller's error
                // handling returns null for the whole result.
                throw new Exception("Please enter the linkIDTag/listIDTag in the xml file for the strategy.");
            }

            // Legs are numbered in the sequence tag, buy "1" and sell "2", and the total orders
            // tag is "2" on both legs, one for each leg.
            if (atdlGuiPanel.getListSeqNoTag() != 0) {
                pairsBuyMap.put(atdlGuiPanel.getListSeqNoTag(), "1");
                pairsSellMap.put(atdlGuiPanel.getListSeqNoTag(), "2");
            }
            if (atdlGuiPanel.getTolNoOrdersTag() != 0) {
                pairsBuyMap.put(atdlGuiPanel.getTolNoOrdersTag(), "2");
                pairsSellMap.put(atdlGuiPanel.getTolNoOrdersTag(), "2");
            }
            Map<String, Map<Integer, Object>> pairsData = new HashMap<>();
            pairsData.put(Integer.toString(1), pairsBuyMap);
            pairsData.put(Integer.toString(2), pairsSellMap);
            // Same preference as for portfolios: the link ID tag wins when non-zero.
            int linkListIDTag = (atdlGuiPanel.getLinkIDTag() != 0) ? atdlGuiPanel.getLinkIDTag() : atdlGuiPanel.getListIDTag();
            PairsStrategy pairsStrategy = new PairsStrategy(Integer.toString(linkListIDTag), pairsData);
            specialDataMap = new HashMap<>();
            specialDataMap.put(Integer.toString(2), pairsStrategy);
        }

        return specialDataMap;
    }

    private void populateBSSFromMap(Map<String, String> map) throws Exception {
        // Multiple orders have no single BSS, so nothing is set on the controller.
        if(isMultiple()) {
            return;
        }
        String symbol = map.get(OrderDataTag.SYMBOL + "");
        String basketID = map.get(String.valueOf(-269));

        // Symbol and basket ID (tag -269) must both be present; the basket itself must then exist
        // in the basket store for getSymbol to be called on it.
        if(basketID != null && symbol != null) {
            BasketSymbolStatus bss = ZConnection.getBasketStore().get(basketID).getSymbol(symbol);
            controller.setBasketSymbolStatus(bss);
        }
    }

    private void populateParameterName(StrategyPanelNode strategyPanelNode, Map<String, String> parameterNameValueMap) throws Exception {
        // Depth-first: a node's own details are added before its children's, so a child's value
        // replaces its parent's for the same parameter name.
        if(strategyPanelNode.getNodes() != null && strategyPanelNode.getNodes().size() > 0) {
            if(strategyPanelNode.getParameterDetailsList() != null) {
                List<ParameterDetails> parameterDetailsList = strategyPanelNode.getParameterDetailsList();
                for (ParameterDetails parameterDetails : parameterDetailsList) {
                    parameterNameValueMap.put(parameterDetails.getParameterName(), parameterDetails.getParameterValue());
                }
            }
            for (StrategyPanelNode childNode : strategyPanelNode.getNodes()) {
                populateParameterName(childNode, parameterNameValueMap);
            }
        } else {

            if(strategyPanelNode.getParameterDetailsList() != null) {
                List<ParameterDetails> parameterDetailsList = strategyPanelNode.getParameterDetailsList();
                for (ParameterDetails parameterDetails : parameterDetailsList) {
                    parameterNameValueMap.put(parameterDetails.getParameterName(), parameterDetails.getParameterValue());
                }
            }

        }
    }

    /**
     * This api will be used for preparing Map of Tag to Value (as it is ) by including defaultValue, mutable and negative
     * value.
     *
     * @return Returns FixTag to Value stub . If some error occur it return null;
     */
    public AtdlGuiData getAtdlMetaData() {
        // Produces a template of tags, not current values: negative user-defined fields with their
        // values, the strategy identifier tag with the selected wire value, and every parameter
        // tag with an empty string, then pairs or portfolio data. Returns null on any error.
        Map<Integer, String> basicDataMap = new HashMap<>();
        Map<Integer, Object> buySideMap = new HashMap<>();
        Map<Integer, Object> sellSideMap = new HashMap<>();
        try {
            Map<String, String> negativeTagsMap = new HashMap<>();
            OrderUtil.setNegativeUserDefinedFields(atdlGuiPanel, negativeTagsMap);
            for (Map.Entry<String, String> mapEntry : negativeTagsMap.entrySet()) {
                basicDataMap.put(Integer.valueOf(mapEntry.getKey()), mapEntry.getValue());
            }
            // The tree walk fills the basic map with empty values; tags already present from the
            // negative fields are overwritten with empty strings when a parameter uses the same
            // tag.
            generateAtdlMetaData(basicDataMap, buySideMap, sellSideMap, atdlGuiPanel.getSelectedCardPanel());
            Map<String, Object> specialDataMap = generateAtdlGuiSpecialData(buySideMap, sellSideMap);
            AtdlGuiData atdlGuiData = new AtdlGuiData(basicDataMap, specialDataMap);
            return atdlGuiData;
        } catch (Exception e) {
            UIUtils.logError(this.getClass().getName(), "getAtdlMetaData", e);
        }
        return null;
    }

    /**
     * To Prepare MetaData , atdlTagValueInfo will iterate over every tag and populate the value
     *
     * @param basicDataMap contains common data.
     * @param buySideMap   in case multi Buy Tag Value Pair
     * @param sellSideMap  in case multi Sell Tag Value Pair
     * @param container    Parent Container on which each component iterated.
     */
    private void generateAtdlMetaData(Map<Integer, String> basicDataMap,
                                      Map<Integer, Object> buySideMap,
                                      Map<Integer, Object> sellSideMap, Container container) throws Exception {
        // A strategy panel contributes its identifier tag and wire value and is not searched
        // further.
        if(container instanceof ATDLPanel) {
            ATDLPanel atdlPanel = (ATDLPanel) container;
            StrategyT selectedStrategy = atdlPanel.getStrategy();
            basicDataMap.put(atdlPanel.getStrategyIdentifier(), selectedStrategy.getWireValue());
        } else if(container instanceof IFIXatdl) {
            IFIXatdl ifixatdl = (IFIXatdl) container;
            ParameterT parameter = ifixatdl.getSpb().getParameterT();
            // Parameters without a FIX tag contribute nothing.
            if(parameter.getFixTag() != null) {
                if(parameter.getParameterType() != null) {
                    int parameterType = parameter.getParameterType();
                    // Type 1 goes to the buy map, type 2 to the sell map under the tag's absolute
                    // value, e.g. -5010 is stored as 5010; no type puts it in the common map and
                    // other types are dropped.
                    if (parameterType == 1) {
                        buySideMap.put(parameter.getFixTag().intValue(), "");
                    } else if (parameterType == 2) {
                        sellSideMap.put(parameter.getFixTag().abs().intValue(), "");
                    }
                } else {
                    basicDataMap.put(parameter.getFixTag().intValue(), "");
                }
            }
        } else if(container.getComponents().length > 0) {
            // Containers that are neither strategy panels nor parameters are searched through
            // their children.
            Component[] componentArray = container.getComponents();
            for (Component innerComponent : componentArray) {
                if(innerComponent instanceof Container) {
                    generateAtdlMetaData(basicDataMap, buySideMap, sellSideMap, (Container) innerComponent);
                }
            }
        }
    }

    /**
     * This will split the multiple order type into single order type, in case of multiorderType
     * only first value is getting set.
     *
     * @param dataMap Fix Tag Value information.
     * @throws Exception
     */
    private void checkAndSetOrderType(Map<String, String> dataMap) throws Exception {
        String orderTypeValue = dataMap.get(OrderDataTag.ORDER_TYPE + "");
        if(orderTypeValue == null) {
            return;
        }
        // A multi-value order type keeps only its first entry, the same rule checkAndSetSide
        // applies to side.
        String[] orderTypes = orderTypeValue.split(",");
        dataMap.put(OrderDataTag.ORDER_TYPE + "", orderTypes[0]);
    }

    /**
     * this method will validate price types, if exception occours will collect
     * exception message and will be printed to the user
     *
     * @param atdlGuiPanel
     * @param errorMsgList
     */
    private void validatePriceTypes(AtdlGuiPanel atdlGuiPanel, Set<String> errorMsgList) {
        // Runs only when data is loaded and the strategy bean asks for BSS price validation; each
        // BSS is fetched from the basket store and checked with its own side and the common order
        // type.
        if(orderDataInfo != null && atdlGuiPanel.getStrategyBean().getValidateBSSPriceTypes()) {
            String ordType = (String) orderDataInfo.getCommonDataTagValueMap().get(OrderDataTag.ORDER_TYPE);
            for (Map.Entry<BSSKey, Map<Integer, Object>> mapEntry
                    : orderDataInfo.getSymbolSpecificDataBSSKeyToTagValueMap().entrySet()) {
                Basket basket = ZConnection.getBasketStore().get(mapEntry.getKey().getBasketId());
                BasketSymbolStatus bss = basket.getSymbol(mapEntry.getKey().getSymbol());
                // Each failure's message is collected, so one failing BSS does not stop the checks
                // of the rest.
                try {
                    validatePrice(bss, ordType, bss.getSide());
                } catch (Exception e2) {
                    errorMsgList.add(e2.getMessage());
                }
            }
        }

    }

    /**
     * this method picks price type from BSS.  and do the price validation
     * calculatePriceFromPriceTypeAndValidate() checks if the max minimum price specified in FIXATDL is exceeding the price of the BSS or not.
     *
     * @param side
     * @param ordType
     * @param bss:
     * @throws Exception
     */
    private void validatePrice(BasketSymbolStatus bss, String ordType, String side) throws Exception {
        // Market orders and a blank side or order type are not checked.
        if(StringUtils.isBlank(side) || StringUtils.isBlank(ordType) || ZOrder.isMarket(ordType)) {
            return;
        }
        // Side "1" or "b" counts as buy; everything else is treated as sell.
        boolean isBuy = "1".equals(side) || "b".equals(side);
        // Order type "P" checks the pegged price detail; the stop and limit checks below are
        // independent, so a type that ZOrder reports as both stop and limit is checked for both.
        if(ordType.equals("P")) {
            //checking for Pegged price type
            PricePanelData pegData
                    = getPricePanelData(isBuy
                    ? OrderDataTag.PEGTO_PRICE_FOR_BUYS_DETAIL : OrderDataTag.PEGTO_PRICE_FOR_SELLS_DETAIL);
            //this will be true if peg type is selected, in that case we will do the validation for PegOffsetMax and PegOffsetMin value
            if(pegData != null) {
                OrderValidator.calculatePriceFromPriceTypeAndValidate(bss, pegData.getQuoteType(),
                        strategyBean.getValidateBSSPriceTypes());
            }
        }
        // Each check runs only when its price detail is present in common data.
        if(ZOrder.isStop(ordType)) {
            //we are checking StopPriceMax and StopPriceMin values here

            PricePanelData stopPxData
                    = getPricePanelData(isBuy
                    ? OrderDataTag.STOP_PRICE_FOR_BUYS_DETAIL : OrderDataTag.STOP_PRICE_FOR_SELLS_DETAIL);
            if(stopPxData != null) {
                OrderValidator.calculatePriceFromPriceTypeAndValidate(bss, stopPxData.getQuoteType(),
                        strategyBean.getValidateBSSPriceTypes());
            }
        }
        if(ZOrder.isLimit(ordType)) {
            //we are checking PriceMax and priceMin values

            PricePanelData limitPxData
                    = getPricePanelData(isBuy ?
                    OrderDataTag.PRICE_FOR_BUYS_DETAIL : OrderDataTag.PRICE_FOR_SELLS_DETAIL);
            if(limitPxData != null) {
                OrderValidator.calculatePriceFromPriceTypeAndValidate(bss, limitPxData.getQuoteType(),
                        strategyBean.getValidateBSSPriceTypes());
            }
        }
    }


    /**
     * This method will extract PricePanelData from map of common data, whch will be passed the
     * constant values associated with the different price panel details.
     *
     * @param priceTag
     * @return
     */
    private PricePanelData getPricePanelData(Integer priceTag) {
        // The value stored under a detail key is expected to be a PricePanelData; any other type
        // fails with ClassCastException, and a missing key gives null.
        return (PricePanelData) orderDataInfo.getCommonDataTagValueMap().get(priceTag);
    }

    /**
     * Checks whether the strategy selected in the combo is the strategy of the outbound ticket.
     *
     * @return return true if original strategy selected.
     */
    private boolean isOriginalStrategySelected() {
        // Compared ignoring case; when tag -201 cannot be read the failure is logged and the
        // result is false.
        String replacedStrategy = atdlGuiPanel.getRegionStrategyPanel().getStrategyCombo().getSelectedValue();
        String originalStrategy = null;
        try {
            originalStrategy = OrderUtil.getTagValueFromOrder(outboundTicket, -201);

        } catch (Exception e) {
            Log.error(CLASSNAME, "isOriginalStrategySelected", "Strategy not present in the outbound ticket");
        }
        if(originalStrategy != null && replacedStrategy != null
                && originalStrategy.equalsIgnoreCase(replacedStrategy)) {
            return true;
        }
        return false;

    }

    /**
     * Its Event listener method to update supported order type and side fix tag
     *
     * @param topic of Event
     * @param event FIXATDL Event instance
     */
    public void fireEvent(String topic, Event event) {
        // On replace with the original strategy selected, the replace data and rules are set again.
        if(isReplace() && isOriginalStrategySelected() && !ignoreSetReplaceDataInFireEvent) {
            // On replace, going back to the ticket's own strategy reloads the ticket's data and
            // replace rules; if that strategy cannot be replaced, the event is not forwarded. The
            // ignore flag skips this for strategy changes this component triggers itself.
            try {
                setReplaceDataAndRule();
            } catch (UnSupportedReplaceException e1) {
                Log.notice(CLASSNAME, "", "Current strategy: " +
                        OrderUtil.getTagValueFromOrder(outboundTicket, -201)
                        + " doesn't support replace. method is returing");
                return;
            } catch (Exception e) {
                Log.error(CLASSNAME, "fireEvent", e);
            }
        }
        // Events before the first full data load are dropped here, after the replace check.
        if(!isDataSet.get()) {
            return;
        }
        if (event instanceof FIXATDLEvent) {
            ((FIXATDLEvent) event).setBrokerStrategyComponent(this);
        }
        // The payload is expected to be StrategyChangeData; supported order type display names are
        // joined only for the log text, e.g. two types give "A,B,".
        StrategyChangeData data = (StrategyChangeData) event.getPayLoad();
        List<ATDLOrderType> list = data.getSprtOrdTypes();
        StringBuffer supported = new StringBuffer();
        for (ATDLOrderType type : list) {
            supported.append(type.getDisplayName());
            supported.append(",");
        }
        // The same event goes first to the event handler and then to the external handler, each
        // only when present.
        if (eventHandler != null) {
            eventHandler.notifyEvent(topic, event);
            Log.notice(getClass().getSimpleName(), "fireEvent", " notitied Eventhandler. Supported Order Types for Strategy: " +
                    event.getNewValue() + " are: " + supported + "Fix tags associated: " + data.getCurrfixTags());
        }
        if(externalOrderDataChangeHandler != null) {
            externalOrderDataChangeHandler.notifyEvent(topic, event);
            Log.notice(getClass().getSimpleName(), "fireEvent", " notitied Eventhandler. Supported Order Types for Strategy: " +
                    event.getNewValue() + " are: " + supported + "Fix tags associated: " + data.getCurrfixTags() +
                    "Current brokerStrategyComponent Instance: " + this);
        }
    }

    /**
     * Getter for FIXATDLEventHandler
     *
     * @return FIXATDLEventHandler instance
     */
    public FIXATDLEventHandler getEventHandler() {
        return eventHandler;
    }

    public void setEventHandler(FIXATDLEventHandler eventHandler) {

        // The listener moves from the old handler to the new one; passing null only detaches it.
        if(this.eventHandler != null) {
            this.eventHandler.unregisterListeners(ccwEventListener);
        }
        this.eventHandler = eventHandler;
        if(eventHandler != null) {
            eventHandler.registerListeners(ccwEventListener);
        }
    }


    /**
     * Populate OrderMap Information
     */
    private void updateCurrentOrderMapList() {
        // Rebuilds the current order maps from orderDataInfo's BSS data after an update; on
        // failure the old list stays and the message is logged.
        try {
            List<Map<String, String>> orderslist = atdlGuiPanel.convertBssSpecificData(orderDataInfo,
                    BrokerAlgoUtils.isIncludeProfileData(brokerStrategyFileName));
            controller.setCurrentOrderMapList(orderslist);
        } catch (Exception e) {
            Log.error(CLASSNAME, "updateCurrentOrderMapList", e.getMessage());
        }

    }

    /**
     * Update OrderDataInfo with new global data
     *
     * @param update represent OrderDataUpdate
     * @return {@link OrderDataInfo}
     */
    private OrderDataInfo updateOrderDataInfo(OrderDataUpdate update) {
        // Merges in place and returns the same stored object. For BSS keys already known, the
        // update's values overwrite or add to the stored tags; keys only present in the update are
        // ignored. Nothing is merged when the update has no common map, even if it carries BSS
        // data.
        if(update != null) {
            Map<Integer, Object> delta = update.getCommonDataTagValueMap();
            Map<BSSKey, Map<Integer, Object>> bssData = update.getSymbolSpecificDataBSSKeyToTagValueMap();
            if(orderDataInfo != null && delta != null) {
                if(bssData != null) {
                    for (BSSKey bsskey : orderDataInfo.getSymbolSpecificDataBSSKeyToTagValueMap().keySet()) {
                        if(bssData.containsKey(bsskey)) {
                            Map<Integer, Object> bssMap
                                    = orderDataInfo.getSymbolSpecificDataBSSKeyToTagValueMap().get(bsskey);
                            Map<Integer, Object> updatedbssMap = bssData.get(bsskey);
                            bssMap.putAll(updatedbssMap);
                        }
                    }
                }
                orderDataInfo.getCommonDataTagValueMap().putAll(delta);
            }
        }
        return orderDataInfo;
    }

    /**
     * Converting update Map of OrderDataUpdate to TagValue map for internal iteration and lookup.
     *
     * @param update is instance of OrderDataUpdate
     * @return converted Data not in object form but in String/String
     */
    private Map<String, String> convertUpdatedData(Object update) {
        // Accepts OrderDataUpdate or OrderDataInfo; anything else, including null, yields an empty
        // map. Only common data is converted: null values are skipped and keys become strings,
        // e.g. 12 becomes "12".
        Map<Integer, Object> delta = null;
        if(update instanceof OrderDataUpdate) {
            delta = ((OrderDataUpdate) update).getCommonDataTagValueMap();
        } else if(update instanceof OrderDataInfo) {
            delta = ((OrderDataInfo) update).getCommonDataTagValueMap();
        }

        //Integer/Object entries converted to String/String
        HashMap<String, String> convertedMap = new HashMap<>();
        if(delta != null) {
            for (Map.Entry<Integer, Object> e : delta.entrySet()) {
                if(e.getValue() != null) {
                    convertedMap.put(e.getKey() + "", e.getValue().toString());
                }
            }
        }
        return convertedMap;
    }

    /**
     * Wrapper inner class for externally fired event,
     * processed on the executor service.
     */
    class ProcessEvent implements Callable<String> {
        /**
         * Task run on the executor for one incoming update; holds the update and the delta derived
         * from it.
         */
        Event event = null;
        OrderDataUpdate custData = null;
        Map<String, String> delta = new HashMap<>();

        public ProcessEvent(OrderDataUpdate updatedData) {
            this.custData = updatedData;

        }

        @Override
        public String call() throws Exception {
            // Stored data is updated before the GUI is refreshed, so the refresh sees the merged
            // current order maps; this runs on the executor thread, not the Swing event thread.
            delta = applyOrderDataUpdate(custData);

            return processOrderUpdateEvent(delta, custData);
        }
    }

    /**
     * set the color of strategy in strategylist based on current order type for multiple order type
     */
    private void updateStrategyCombo() throws Exception {
        // Off the Swing event thread it reposts itself and returns at once, so the recolor happens
        // later, after this method has returned.
        if(!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    try {
                        updateStrategyCombo();
                    } catch (Exception e) {
                        Log.error(CLASSNAME, "updateStrategyCombo", e.getMessage());
                    }
                }
            });
            return;
        }
        // Recoloring reads the selected order type from shared data, which processOrderUpdateEvent
        // sets before calling this.
        if(atdlGuiPanel.getRegionStrategyPanel() != null) {
            atdlGuiPanel.getRegionStrategyPanel().setStgyComboRenderer();
        }

    }

    /**
     * if condition is specified state rule there this method will check and validate that tag.
     */
    public void validateFlowRules(Map<String, String> delta) throws ValidationException {
        // Off the Swing event thread it schedules itself and returns, so callers receive no
        // ValidationException in that case; a failure in the scheduled run is only logged.
        if(!SwingUtilities.isEventDispatchThread()) {
            // rerun on EDT
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    try {
                        validateFlowRules(delta);
                    } catch (Exception e) {
                        Log.error(CLASSNAME, "validateFlowRules", e.getMessage());
                    }

                }
            });
            return;
        }
        // Every parameter of the current strategy is revalidated against the current order maps,
        // whatever the delta contains.
        Map<String, Map<Object, Object>> strategyVsParams = atdlGuiPanel.getStrategyParametersMap();
        if (strategyVsParams != null) {
            Map<Object, Object> strategyParams = strategyVsParams.get(atdlGuiPanel.getCurrentStrategy());
            // Keys are cast to Integer and looked up again through auto-boxing; entries that are
            // not parameters or have no definition are skipped.
            for (Object tag : strategyParams.keySet()) {
                Integer big = (Integer) tag;
                if (big != null) {
                    int fixtag = big.intValue();
                    IFIXatdl fixatdl =
                            (strategyParams.get(fixtag) != null) ? (IFIXatdl) strategyParams.get(fixtag) : null;
                    ParameterT paramObj = (fixatdl != null) ? fixatdl.getSpb().getParameterT() : null;
                    if (paramObj != null) {
                        atdlGuiPanel.validateComponentState(paramObj,
                                atdlGuiPanel.getController().getCurrentOrderMapList());
                    }
                }
            }
        }
        // Check and set for basic parameter panel
        BasicParameterT basicParam = atdlGuiPanel.getStrategyBean().getBasicParameter();
        // Basic parameters are revalidated only when their own tag is in the delta.
        if (basicParam != null) {
            List<Map<String, String>> orderMapList = controller.getCurrentOrderMapList();
            for (ParameterT param : basicParam.getParameter()) {
                String fixtag = param.getFixTag().intValue() + "";
                if (delta.containsKey(fixtag)) {
                    atdlGuiPanel.validateComponentState(param, orderMapList);
                    if (delta.keySet().size() == 1) {
                        atdlGuiPanel.validateComponentState(param, orderMapList);
                    }
                }
            }
        }

    }

    /**
     * Setting the current common data in component based on selected strategy
     */
    public void populateCCWData() {
        // Re-applies the stored common data to the whole card panel and reruns the flow rules;
        // failures are only logged as warnings.
        try {
            Map<String, String> delta = convertUpdatedData(orderDataInfo);
            ArrayList<String> errorList = new ArrayList<>();
            AldavioATDLUtils.setStrategyFieldsData(atdlGuiPanel.getCardPanel(), errorList, delta, true, true, atdlGuiPanel);
            validateFlowRules(delta);
        } catch (Exception e) {
            Log.warning(CLASSNAME, "populateCCWData", e.getMessage());
        }
    }

    /**
     * We are not providing any sync method for thread simultaneously changing value using event and
     * other ways, we are leaving that responsibility to component skinner
     */
    public class CCWEventListener extends DefaultEventListener {

        /**
         * Receives events from the event handler once setEventHandler has registered it.
         */
        public CCWEventListener(String name) {
            super(name);
        }

        /**
         * External change events addressed to another component are ignored; events with no
         * component set are handled. OrderDataEvents are processed only while an event handler is
         * attached.
         */
        public void onEvent(Event o) {
            if((Object) o instanceof ExternalOrderChangeDataEvent) {
                ExternalOrderChangeDataEvent externalEvent = (ExternalOrderChangeDataEvent) (Object) o;
                if(externalEvent.getBrokerStrategyComponent() != null &&
                        externalEvent.getBrokerStrategyComponent() != BrokerStrategyComponent.this) {
                    return;
                }
            }
            if((Object) o instanceof OrderDataEvent) {
                OrderDataEvent event = (OrderDataEvent) (Object) o;
                try {
                    if (eventHandler != null) {
                        OrderDataEvent event1 = event;
                        Log.notice(CLASSNAME, "onEvent", event1.toString());
                        OrderDataUpdate orderDataUpdate = (OrderDataUpdate) event1.getPayLoad();
                        // The update is queued on the single-thread executor and this thread
                        // blocks on future.get, so updates are handled one at a time and in
                        // arrival order; after close, submit throws RejectedExecutionException,
                        // which the outer catch prints.
                        Future<String> future = executorService.submit(new ProcessEvent(orderDataUpdate));
                        try {
                            Log.notice(this.getClass().getSimpleName(), "onEvent", future.get());
                        } catch (InterruptedException e) {
                            Log.error(CLASSNAME, "onEvent", e);
                            // The interrupt flag is restored so code further up the thread can
                            // still see it.
                            Thread.currentThread().interrupt();
                        } catch (ExecutionException e) {
                            Log.error(CLASSNAME, "onEvent", e);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Releases the ATDL GUI panel instances, only once.
     */
    public void releaseAtdlGuiPanel() {
        // Synchronized together with the volatile flag so concurrent calls release once. Steps run
        // in order: close listeners and executor, reset the combo color, clear shared data, make
        // the panel visible, return it to the pool, mark it released, then return the profile
        // panel.
        synchronized (this) {
            if(!isAtdlGuiPanelReleased) {
                try {
                    close();
                    resetStrategyListColor();
                    //resetting CCW shared data
                    atdlGuiPanel.getController().setSharedData(null);
                    if(!atdlGuiPanel.isVisible()) {
                        atdlGuiPanel.setVisible(true);
                    }
                    // The flag is set only after this succeeds, so if anything before it throws, a
                    // later call tries the whole release again.
                    FixAtdlGuiPanelInstanceManager.getInstance().releaseInstance(atdlGuiPanel);

                    isAtdlGuiPanelReleased = true;
                    if (globalProfileAtdlGuiPanel != null) {
                        FixAtdlGuiPanelInstanceManager.getInstance().releaseInstance(globalProfileAtdlGuiPanel);
                    }
                } catch (Exception e) {
                    Log.error(CLASSNAME, "releaseAtdlGuiPanel", "Exception occurred while releasing AtdlGUIPanel "
                            + "for " + brokerStrategyFileName, e);
                }
            }
        }
    }

    /**
     * Resets the strategy combo renderer color used for multiple orderType
     */
    private void resetStrategyListColor() {
        // Only a StrategyComboBoxRenderer is changed: its negative color goes back to black and it
        // is set again so the combo uses the updated renderer.
        RegionStrategyPanel regionStrategyPanel = atdlGuiPanel.getRegionStrategyPanel();
        if(regionStrategyPanel != null) {
            FieldsComboBox strategyCombo = regionStrategyPanel.getStrategyCombo();
            if(strategyCombo.getRenderer() instanceof StrategyComboBoxRenderer) {
                StrategyComboBoxRenderer renderer = (StrategyComboBoxRenderer) strategyCombo.getRenderer();
                // resetting color to normal color.
                renderer.setNegativeColor(Color.BLACK);
                strategyCombo.setRenderer(renderer);
            }
        }
    }

    /**
     * set {@link OrderDataInfo} on this {@link BrokerStrategyComponent}
     *
     * @throws Exception
     */
    private void setReplaceDataAndRule() throws Exception {
        // Loads the outbound ticket into the panel for replace and applies the replace rules. The
        // ignore flag is held for the whole method and cleared in finally, so combo changes made
        // here do not re-enter this method through fireEvent.
        ignoreSetReplaceDataInFireEvent = true;
        try {
        // The replace data source supplies previous order values, used at the end for parameters
        // that have state rules.
        IDataSource dataSource = DataSourceFactory.createOrderReplaceDataSource();
        controller.setOrderReplaceDataSource(dataSource);
        boolean isPairs = isPairsAlgo();
        // For pairs, the ticket's side decides which leg it is and the other leg is looked up;
        // both go to the controller, where the code below reads them back.
        if(isPairs) {
            String ticketSide = outboundTicket.getSide();
            Ticket otherLegTicket = AldavioATDLUtils.getPairOtherLegTicket(outboundTicket);
            if (Fields.isBuySide(ticketSide)) {
                pairBuyTicket = outboundTicket;
                pariSellTicket = otherLegTicket;
            } else {
                pariSellTicket = outboundTicket;
                pairBuyTicket = otherLegTicket;
            }
            controller.setPairsBuyTicket(pairBuyTicket);
            controller.setPairsSellTicket(pariSellTicket);
        }
        atdlGuiPanel.setStrategyAttributesValues();
        Map<BSSKey, Map<Integer, Object>> symbolSpecificInfoMap = new HashMap<>();
        Map<Integer, Object> commonMap = new HashMap<>();
        // Pairs: each leg's BSS entry holds all its latest tags with integer keys, tag -266 set to
        // 1 for buy and 2 for sell, and the ticket's side. Tag -266 is written inside the tag
        // loop, so a leg with no tags gets no -266.
        if(isPairs) {
            //Set the pair buy and sell symbols on the atdlguipanel
            atdlGuiPanel.setPairsBuySymbol(controller.getPairsBuyTicket().getSymbol());
            atdlGuiPanel.setPairsSellSymbol(controller.getPairsSellTicket().getSymbol());
            //Set the Symbol to the labels for the CCw screen
            setBuySellSymbol(atdlGuiPanel.getCardPanel());

            //Buy side
            BSSKey buyKey = BSSKey.create(controller.getPairsBuyTicket().getBasketID(),
                    controller.getPairsBuyTicket().getSymbol());
            Map<Integer, Object> buyValue = new HashMap<>();
            for(Map.Entry<String, String> buyMapFromTicket
                    : OrderUtil.getLatestTagsMap(controller.getPairsBuyTicket()).entrySet()) {
                buyValue.put(Integer.valueOf(buyMapFromTicket.getKey()), buyMapFromTicket.getValue());
                buyValue.put(-266, 1);
            }
            buyValue.put(OrderDataTag.SIDE, controller.getPairsBuyTicket().getSide());
            symbolSpecificInfoMap.put(buyKey, buyValue);

            //Sell side
            BSSKey sellKey = BSSKey.create(controller.getPairsSellTicket().getBasketID(),
                    controller.getPairsSellTicket().getSymbol());
            Map<Integer, Object> sellValue = new HashMap<>();
            for(Map.Entry<String, String> sellMapFromTicket
                    : OrderUtil.getLatestTagsMap(controller.getPairsSellTicket()).entrySet()) {
                sellValue.put(Integer.valueOf(sellMapFromTicket.getKey()), sellMapFromTicket.getValue());
                sellValue.put(-266, 2);
            }
            sellValue.put(OrderDataTag.SIDE, controller.getPairsSellTicket().getSide());
            symbolSpecificInfoMap.put(sellKey, sellValue);

        } else {
            // Single ticket: only the side is BSS specific, and all other order tags go into
            // common data.
            BSSKey key = BSSKey.create(outboundTicket.getBasketID(), outboundTicket.getSymbol());
            Map<Integer, Object> value = new HashMap<>();
            value.put(OrderDataTag.SIDE, outboundTicket.getSide());
            symbolSpecificInfoMap.put(key, value);

            // Tag -269 is written into the first current order map itself, so the controller's map
            // keeps the basket ID afterwards.
            Map<String, String> orderMap = controller.getCurrentOrderMapList().get(0);
            //as initializing map not containing BasketID.
            orderMap.put(Integer.toString(-269), outboundTicket.getBasketID());
            for(Map.Entry<String, String> mapEntry : orderMap.entrySet()) {
                commonMap.put(Integer.valueOf(mapEntry.getKey()), mapEntry.getValue());
            }
        }
        OrderDataInfo orderDataInfo = new OrderDataInfo(symbolSpecificInfoMap, commonMap);
        // Algorithm options are added to the order data when an algorithm was set before setup.
        if (algo != null) {
            AldavioATDLUtils.populateOrderDataInfoFromAlgorithmOptions(orderDataInfo, algo,
                    outboundTicket.getID());
        }
        atdlGuiPanel.setDataPanel(atdlGuiPanel);
        // State rule initialization is switched off while data is loaded and linked combos
        // restored, and switched back on afterwards; the same toggle wraps the state validation
        // further down.
        atdlGuiPanel.setInitValueStateRule(false);
        LogUtil.logDebug("ATDL_Logging : OrderDataInfo before setting atdlGuiPanel.setDataInfo : "
                + orderDataInfo);
        atdlGuiPanel.setDataInfo(orderDataInfo, new ArrayList());
        this.orderDataInfo = orderDataInfo;
        // isDataSet is set here, before the strategy selection below, so fireEvent forwards the
        // events that selection raises.
        isDataSet.set(true);
        // A ticket with a wave-optimizer XML gets an early state validation before linked combos
        // are restored.
        if(!StringUtils.isEmpty((AldavioATDLUtils.getWOXmlFile(outboundTicket)))) {
            validateComponentState();
        }

        // Parameter maps of the selected card and, when defined, of the basic panel are gathered
        // so linked combo boxes can be set from the loaded values.
        Map<String, IFIXatdl> parameterMap = new HashMap<>();
        Set<String> editFieldNames = new HashSet<>();
        AldavioATDLUtils.createParameterMap(atdlGuiPanel.getSelectedCardPanel(), parameterMap, editFieldNames);
        if(strategyBean.getBasicParameter() != null) {
            AldavioATDLUtils.createParameterMap(atdlGuiPanel.getBasicParameterPanel(), parameterMap, editFieldNames);
        }
        AldavioATDLUtils.setLinkedComboBoxValue(parameterMap, editFieldNames);
        atdlGuiPanel.setInitValueStateRule(true);

        AlgoSelector strategyCombo =
                (AlgoSelector) atdlGuiPanel.getRegionStrategyPanel().getStrategyCombo();
        // Lets Check is it broker profile xml

        String xmlFile = atdlGuiPanel.getCurrentXmlFileName();
        // For XMLs that include profile data, the strategy combo is filtered using tags -353, -358
        // and -265 of the first current order, and the strategy from tag -358 is then selected.
        if (BrokerAlgoUtils.isIncludeProfileData(xmlFile)) {
            List<Map<String, String>> currentOrderMapList = atdlGuiPanel.getController().getCurrentOrderMapList();
            Map<String, String> currentOrderMap = currentOrderMapList.get(0);
            String broker = currentOrderMap.get(Integer.toString(-353));
            String strategy = currentOrderMap.get(Integer.toString(-358));
            String brokerXmlFileName = currentOrderMap.get(Integer.toString(-265));
            Log.info(CLASSNAME, "setReplaceDataAndRule", "Filtering strategy combo values for xml " + xmlFile);
            Map<String, StrategyT> strategyInConfigStrategyTMap = new HashMap<>();
            BrokerAlgoUtils.filterWOReplaceStrategyCombo(atdlGuiPanel.getBssCollection(), null,
                    atdlGuiPanel, broker, strategy, brokerXmlFileName, strategyInConfigStrategyTMap);
            atdlGuiPanel.setStrategyInWOConfigStrategyTMap(strategyInConfigStrategyTMap);
            strategyCombo.setSelectedItem(strategy);
        }
        // A strategy that disallows replace throws UnSupportedReplaceException; the constructors
        // catch it and release the panel.
        StrategyT strategyT = strategyCombo.getStrategy();
        if (strategyT != null && !strategyT.isSupportsReplace()) {
            String message = strategyT.getName() + " strategy does not support replace.";
            throw new UnSupportedReplaceException(message);
        }
        // Listed non-replaceable strategies are removed from the combo so they cannot be chosen
        // during the replace; an empty list element is treated as a configuration error and
        // thrown.
        if (strategyT != null && strategyT.getNonReplaceableStrategies() != null) {
            NonReplaceableStrategiesT nonReplaceableStrategiesT = strategyT.getNonReplaceableStrategies();
            if (nonReplaceableStrategiesT.getNonReplaceableStrategy().size() > 0) {
                List<NonReplaceableStrategyT> nonReplaceableStrategyList =
                        nonReplaceableStrategiesT.getNonReplaceableStrategy();
                for (NonReplaceableStrategyT nonReplaceableStrategyT : nonReplaceableStrategyList) {
                    atdlGuiPanel.getRegionStrategyPanel()
                            .getStrategyCombo().removeItem(nonReplaceableStrategyT.getStrategyName());
                }
            } else {
                throw new Exception("Please enter the non Replaceable strategies in the xml file.");
            }
        }

        Log.notice(CLASSNAME, "setReplaceDataAndRule", "Non replaceable strategies are removed from Strategy dropdown.");
        // Parameter states are set from the replace attributes before the state rules are
        // validated, so the rules see those states.
        AttributeUtils.setParameterStateBasedOnAttributesInReplace(atdlGuiPanel);
        atdlGuiPanel.setInitValueStateRule(false);
        validateComponentState();

        // Parameters with state rules get the previous order's value from the replace data source,
        // or keep their own value when none is found.
        setStateRuleValue(atdlGuiPanel.getSelectedCardPanel(), dataSource, outboundTicket);
        atdlGuiPanel.setInitValueStateRule(true);
        Log.notice(CLASSNAME, "setReplaceDataAndRule", "Parameter state has been set based " +
                "on attribute mutableOnCxlRpl and nonMutableValuesOnReplace values.");
        AldavioATDLUtils.setStrategyAmendConfirmationMap(atdlGuiPanel);
        atdlGuiPanel.setAtdlGuiPanelDisplayed(true);
        } finally {
            ignoreSetReplaceDataInFireEvent = false;
        }
        Log.notice(CLASSNAME, "setReplaceDataAndRule", "Replace data is successfully set on to the ATDLGuiPanel.");
    }

    /**
     * Validate all state rules
     *
     * @throws ValidationException
     */
    private void validateComponentState() throws ValidationException {
        // The one-argument call covers loads made without current order maps.
        if (controller.getCurrentOrderMapList() != null) {
            atdlGuiPanel.validateComponentState(null, controller.getCurrentOrderMapList());
        } else {
            atdlGuiPanel.validateComponentState(null);
        }
    }

    /**
     * Method to traverse all components and set state rule value field
     *
     * @param dataSource context
     * @param container  atdlGuiPanel to navigate
     * @param outBoundTicket
     */
    private void setStateRuleValue(Container container, IDataSource dataSource,
                                   Ticket outBoundTicket) throws Exception {
        // For each state rule with a value the previous order's value is fetched again and
        // reapplied; an empty or null previous value is replaced by the component's own value, so
        // it is left unchanged.
        if(container instanceof IFIXatdl) {
            IFIXatdl ifixatdl = (IFIXatdl) container;
            if(ifixatdl.getSpb().getParameterT().getStateRule() != null
                    && ifixatdl.getSpb().getParameterT().getFixTag() != null) {
                for (StateRule stateRule : ifixatdl.getSpb().getParameterT().getStateRule()) {
                    if(stateRule.getValue() != null) {
                        String previousValue = dataSource.getData(outBoundTicket,
                                ifixatdl.getSpb().getParameterT().getFixTag().intValue());
                        // previousValue is null or empty then populate the default value.
                        if(previousValue == null || "".equals(previousValue)) {
                            previousValue = ifixatdl.getFixValue();
                        }
                        ifixatdl.setFixValue(previousValue);
                    }
                }
            }
        } else if(container.getComponents().length > 0) {
            Component[] componentArray = container.getComponents();
            for (Component innerComponent : componentArray) {
                if(innerComponent instanceof Container) {
                    setStateRuleValue((Container) innerComponent, dataSource, outBoundTicket);
                }
            }
        }
    }

    /**
     * Set Buy  and Sell symbol on panel label
     *
     * @param container
     * @throws Exception
     */
    private void setBuySellSymbol(Container container) throws Exception {
        // Labels are found by component name anywhere in the tree and get the pair symbols; a
        // matching label is not searched further, and other containers are searched only when they
        // have children.
        Component[] cmps = container.getComponents();
        for (int i = 0; i < cmps.length; i++) {
            if(cmps[i] instanceof JLabel && cmps[i].getName() != null && cmps[i].getName().equals("buySymbolLabel")) {
                ((JLabel) cmps[i]).setText(atdlGuiPanel.getPairsBuySymbol());
            } else if(cmps[i] instanceof JLabel && cmps[i].getName() != null && cmps[i].getName().equals("sellSymbolLabel")) {
                ((JLabel) cmps[i]).setText(atdlGuiPanel.getPairsSellSymbol());
            } else if(cmps[i] instanceof Container && ((Container) cmps[i]).getComponents().length > 0) {
                setBuySellSymbol((Container) cmps[i]);
            }
        }
    }

    /**
     * The Get method for externalOrderDataChangeHandler by external components.
     *
     * @return the external order data change handler
     */
    public IExternalOrderDataChangeHandler getExternalOrderDataChangeHandler() {
        return externalOrderDataChangeHandler;
    }

    /**
     * The Set method for externalOrderDataChangeHandler by external components.
     * @param externalOrderDataChangeHandler
     */
    public void setExternalOrderDataChangeHandler(IExternalOrderDataChangeHandler externalOrderDataChangeHandler)
            throws IllegalArgumentException {
        // A null handler is ignored and the current one kept. Rebinding the handler already bound
        // to this component is allowed; once bound, an explicit strategy event delivers the
        // current strategy data to it.
        if(externalOrderDataChangeHandler != null) {
            if (externalOrderDataChangeHandler.getExternalOrderDataChangeListener() == null) {
                throw new IllegalArgumentException("ExternalOrderDataChangeListener is not defined on the" +
                        " ExternalOrderDataChangeHandler");
            }
            if (externalOrderDataChangeHandler.getCurrentBrokerStrategyComponent() != null
                    && externalOrderDataChangeHandler.getCurrentBrokerStrategyComponent() != this) {
                throw new IllegalArgumentException("The ExternalOrderDataChangeHandler is already assigned" +
                        " to an another BrokerStrategyComponent");
            }
            this.externalOrderDataChangeHandler = externalOrderDataChangeHandler;
            this.externalOrderDataChangeHandler.getExternalOrderDataChangeListener()
                    .setBrokerStrategyComponent(this);
            fireExplicitEvent();
        }
    }

    /**
     * Method to process events
     */
    public String processOrderUpdateEvent(Map<String, String> delta, OrderDataUpdate custData)
            throws Exception {
        // Applies a delta to the GUI. For a single current order with one BSS entry in the update,
        // tag -20013 or -20012 is copied into delta tag 99, the key met later in iteration winning
        // if both occur. Then pairs data or plain fields are set and flow rules run; a
        // ValidationException is shown in a dialog, other exceptions propagate.
        Iterator<String> iter;
        Log.debug(CLASSNAME, "processOrderUpdateEvent",
                "ATDL_Logging : received data. delta = " + delta + " custData = " + custData);
        if(!delta.isEmpty()) {
            Integer big;
            iter = delta.keySet().iterator();
            while (iter.hasNext()) {
                String tag = iter.next();
                if(tag != null) {
                    big = Integer.valueOf(tag);
                } else {
                    continue;
                }

                // Only tag 40 has a case: it updates the selected order type in shared data and
                // recolors the strategy combo; other tags are handled by the field update below.
                switch (big.intValue()) {
                    case 40: {
                        // When current orders differ in order type, the delta's single value is
                        // replaced by the comma-joined set taken from all current orders.
                        if(controller.getSharedData() != null) {
                            String selectedOrderType = delta.get(tag);
                            if(AldavioATDLUtils.isMultiOrderType(controller.getCurrentOrderMapList())) {
                                //Multiple orderType send commaSeparated string
                                selectedOrderType = getCommaSeparatedOrderType(controller.getCurrentOrderMapList());
                            }
                            controller.getSharedData().setCurOrdTypeSelected(selectedOrderType);

                        }
                        updateStrategyCombo();
                    }
                }
            }
        }

        // For a single order, the bss specific offset values are set as tag 99 on the delta.
        if(custData != null && controller.getCurrentOrderMapList().size() == 1) {
            Map<BSSKey, Map<Integer, Object>> bssspecificData = custData.getSymbolSpecificDataBSSKeyToTagValueMap();
            if(bssspecificData != null && bssspecificData.entrySet() != null
                    && bssspecificData.entrySet().size() == 1) {
                Map.Entry<BSSKey, Map<Integer, Object>> entry = bssspecificData.entrySet().iterator().next();
                if(entry != null && entry.getValue() != null) {
                    Iterator<Integer> iter1 = entry.getValue().keySet().iterator();
                    Integer big;
                    while (iter1.hasNext()) {
                        Integer tag = iter1.next();
                        if(tag != null) {
                            big = tag;
                        } else {
                            continue;
                        }

                        // No other tag of the BSS entry affects the delta.
                        switch (big) {
                            case -20013:
                                delta.put("99", entry.getValue().get(-20013).toString());
                                break;
                            case -20012:
                                delta.put("99", entry.getValue().get(-20012).toString());
                                break;
                        }
                    }
                }
            }
        }

        // Pairs take their buy and sell values from the whole update; other strategies take only
        // the delta's common values.
        try {
            ArrayList<String> errorList = new ArrayList<>();
            // Check for pairs or portfolio.
            if (isPairsAlgo()) {
                Map<String, String> pairsBuyMap = new HashMap<>();
                Map<String, String> pairsSellMap = new HashMap<>();
                AldavioATDLUtils.setBuyAndSellMap(pairsBuyMap, pairsSellMap, custData);
                AldavioATDLUtils.setPairsData(atdlGuiPanel, pairsBuyMap, pairsSellMap, atdlGuiPanel, errorList, true);
            } else {
                AldavioATDLUtils.setStrategyFieldsData(atdlGuiPanel.getCardPanel(), errorList, delta, true, true,
                        atdlGuiPanel);
            }
            validateFlowRules(delta);
        } catch (ValidationException e) {
            UIUtils.showError(null, AlgorithmManager.getMainFrame(), e.getMessage(), "ERROR", 2);
            Log.warning(this.getClass().getName(), "call()", e.getMessage());
        }
        return "successfully processed the strategies for the new order type.";
    }

    /**
     * Method added to retreive OrderType from Map in Comma separated String format
     *
     * @param currentOrderMapList list of OrderMap containing different BSS specific orders
     * @return comma separated list of orderType.
     */
    private String getCommaSeparatedOrderType(List<Map<String, String>> currentOrderMapList) {
        // A set removes repeated types, and the joined order follows HashSet iteration, so it is
        // not fixed.
        Set<String> orderTypeSet = new HashSet<>();
        for (Map<String, String> orderMap : currentOrderMapList) {
            orderTypeSet.add(orderMap.get(OrderDataTag.ORDER_TYPE.toString()));
        }
        return StringUtils.join(orderTypeSet, ",");
    }

    /**
     * Retrieving different types of order type from OrderData Map.
     *
     * @param orderDataInfo
     * @return Comma Separated OrderType
     */
    private String getCommaSeparatedOrderType(OrderDataInfo orderDataInfo) {
        // Reads the order type of each BSS entry; every entry is expected to hold it, since a
        // missing value makes toString throw.
        Set<String> orderTypeSet = new HashSet<>();
        Map<BSSKey, Map<Integer, Object>> symbolSpecific = orderDataInfo.getSymbolSpecificDataBSSKeyToTagValueMap();
        for (Map.Entry<BSSKey, Map<Integer, Object>> entry : symbolSpecific.entrySet()) {
            Map<Integer ,Object> value = entry.getValue();
            Object otherOrderType = value.get(OrderDataTag.ORDER_TYPE);
            orderTypeSet.add(otherOrderType.toString());
        }
        return StringUtils.join(orderTypeSet, ",");
    }

    /**
     * Applies inbound normalization on the ATDL GUI for the incoming update.
     *
     * @param orderDataInfo represent global information
     * @param update        containing entire information including global data (incremental)
     * @return true if normalisation applied
     * @throws InterruptedException
     * @throws InvocationTargetException
     */
    private boolean applyNormalizationOnEvent(OrderDataInfo orderDataInfo, OrderDataUpdate update)
            throws InterruptedException, InvocationTargetException {
        // The argument is reassigned to a new OrderDataInfo built from the update alone before
        // use. The BSS-to-ATDL and inbound-to-ATDL directions are placed in the context's
        // restricted inbound list, the normalize flag is cleared in finally, and errors are logged
        // with false returned.
        boolean normalizationApplied = false;
        if(AtdlNormalizationUtil.isNormalizationEnabled()) {
            try {
                LogUtil.logInfo("Start of applying inbound normalization onEvent. orderDataUpdate = " + update);
                // Normalization works on the update's maps, so only the changed values are
                // normalized.
                orderDataInfo = new OrderDataInfo(update.getSymbolSpecificDataBSSKeyToTagValueMap(),
                        update.getCommonDataTagValueMap());
                // Normalization is done on the normalized RegionStrategyPanel while this flag is set
                atdlGuiPanel.setNormalizeRegionStrategyPanel(true);
                NormalizationContext normalizationContext = AtdlNormalizationUtil.prepareContext(orderDataInfo, atdlGuiPanel);
                List<NormalizationConstants.DIRECTION> notRequiredNormalizedDirections = new ArrayList<>();
                notRequiredNormalizedDirections.add(NormalizationConstants.DIRECTION.BSS_TO_ATDL);
                notRequiredNormalizedDirections.add(NormalizationConstants.DIRECTION.INBOUND_TO_ATDL);
                normalizationContext.setRestrictedInboundDirections(notRequiredNormalizedDirections);
                if(normalizationContext != null) {
                    BrokerFixMessageData inboundNormalizedData = AtdlNormalizationUtil.getInboundNormalizedData(normalizationContext);
                    normalizationApplied = AtdlNormalizationUtil.applyInboundNormalization(new BrokerMessageWrapper(orderDataInfo),
                            atdlGuiPanel, inboundNormalizedData);
                }
                LogUtil.logInfo("End of applying inbound normalization onEvent. normalized orderDataUpdate = " + update);
            } catch (Exception e) {
                LogUtil.logErr("Error in applying normalization on ATDL for OrderDataUpdate = " + update, e);
            } finally {
                atdlGuiPanel.setNormalizeRegionStrategyPanel(false);
            }
        }
        return normalizationApplied;
    }

    /**
     * Order matters: stored data is merged first, the current order maps are rebuilt from it, then
     * normalization runs on the update, and the update's common data is returned as the delta for
     * the GUI refresh.
     */
    public Map<String,String> applyOrderDataUpdate(OrderDataUpdate update)
            throws InterruptedException, InvocationTargetException {
        OrderDataInfo orderDataInfo = updateOrderDataInfo(update);
        updateCurrentOrderMapList();
        boolean normalizationApplied = applyNormalizationOnEvent(orderDataInfo, update);
        LogUtil.logDebug("is Normalization applied on event = " + normalizationApplied);
        return convertUpdatedData(update);
    }
}

/*
 * Prepares an ATDL order-entry panel for amending an existing order, and sends the amendment for a
 * single ticket, a whole wave, chosen wave symbols or the legs of a pair. A constructor records
 * the ticket, wave, previous order and panel, and marks the panel's context as a replace.
 * showAtdlGui then builds the display, optionally borrowing the basic-parameter and price panels
 * from a broker profile panel, and calls setReplaceDataAndRule to prefill values and drop
 * strategies that cannot be replaced. replaceOrder, replaceWaveSymbol or replacePairsAlgo then
 * build ReplaceData from the panel and run the confirmation step. Each hands the actual replace to
 * one shared background thread, which records failures in errorMessage and then sets
 * waitNotifyFlag and calls notifyAll on waitforReplace.
 */
package com.aldavio.fixatdl.destinationUtils.gui;

import com.indigo.base.BSSKey;
import com.indigo.base.BasketSymbolStatus;
import com.indigo.base.ReplaceData;
import com.indigo.base.Ticket;
import com.indigo.base.TicketException;
import com.indigo.base.Wave;
import com.indigo.base.WaveException;
import com.indigo.base.WaveSymbolStatus;
import com.indigo.main.AlgorithmManager;
import com.indigo.message.OrderMessage;
import com.indigo.neuron.client.AbstractAlgorithm;
import com.indigo.neuron.gui.validator.ConfirmValidation;
import com.indigo.neuron.gui.validator.ConfirmValidationFactory;
import com.indigo.neuron.gui.validator.ConfirmValidationListener;
import com.indigo.utils.Fields;
import com.indigo.utils.Log;
import com.indigo.utils.ScratchPad;
import com.indigo.utils.gui.FieldsComboBox;
import com.aldavio.fixatdl.beans.StrategyBean;
import com.aldavio.fixatdl.cache.FixAtdlGuiPanelInstanceManager;
import com.aldavio.fixatdl.destinationUtils.components.PricePanel;
import com.aldavio.fixatdl.destinationUtils.utils.OrderUtil;
import com.aldavio.fixatdl.aldavioSchema.NonReplaceableStrategiesT;
import com.aldavio.fixatdl.aldavioSchema.NonReplaceableStrategyT;
import com.aldavio.fixatdl.aldavioSchema.StateRule;
import com.aldavio.fixatdl.aldavioSchema.StrategyPanel;
import com.aldavio.fixatdl.aldavioSchema.StrategyT;
import com.aldavio.fixatdl.ui.AlgoSelector;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.ui.BasicParameterPanel;
import com.aldavio.fixatdl.ui.FIXatdlController;
import com.aldavio.fixatdl.ui.GUIContext;
import com.aldavio.fixatdl.utils.AttributeUtils;
import com.aldavio.fixatdl.utils.BrokerAlgoUtils;
import com.aldavio.fixatdl.utils.DataSourceFactory;
import com.aldavio.fixatdl.utils.IDataSource;
import com.aldavio.fixatdl.utils.IFIXatdl;
import com.aldavio.fixatdl.utils.AldavioATDLUtils;
import com.aldavio.fixatdl.utils.UIUtils;
import com.aldavio.fixatdl.validation.OrderValidator;
import com.aldavio.orderentry.data.OrderDataInfo;
import com.aldavio.orderentry.data.OrderDataTag;
import com.aldavio.utils.validators.ValidatorUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

public class ReplaceAlgoGUI
{
	private final static String CLASS_NAME = ReplaceAlgoGUI.class.getName();

	/**
	 * Taken from the panel. It receives the outbound ticket, the replace data source and the pair
	 * leg tickets, and supplies the current order map list that several methods read at index 0.
	 */
	private FIXatdlController controller;
	private StrategyBean strategyBean;
	/**
	 * Ticket being amended. Its basket id, symbol, side, order type, quantity and price seed the
	 * prefill maps and the ReplaceData defaults.
	 */
	private Ticket outBoundTicket;
	/**
	 * The ticket constructor takes this from the ticket itself. The wave path of replaceOrder,
	 * replaceWaveSymbol and getReplaceableStatusSymbols all read it.
	 */
	private Wave wave;
	/**
	 * Supplies user-defined fields -266 (parsed as the pairs flag), -267 (copied to each pair leg)
	 * and -299 (merged into the strategy tag list).
	 */
	private OrderMessage previousOrder;
	private PricePanel pricePanel;
	/**
	 * Written only through setIsMultiple, which also updates the panel context. When true,
	 * createReplaceData uses price type 25 with delta 0, and setBasicParameterData totals the
	 * leaves quantity.
	 */
	private boolean isMultiple;
	/**
	 * The ticket constructor sets this true and the wave constructor sets it false. Only when it
	 * is true does createReplaceData copy the order quantity into ReplaceData.
	 */
	private boolean enableQuantity;
	/**
	 * Chooses between the wave path and the ticket path in replaceOrder.
	 */
	private boolean isWave;
	private JPanel basicParameterPanel;
	/**
	 * Must be set before showAtdlGui runs with a profile xml, because that method copies this
	 * list. replacePairsAlgo resolves the basket symbol statuses only when the list has exactly
	 * two entries.
	 */
	private List<Wave> waves;
	private boolean isTicket;
	/**
	 * Volatile because the background replace thread writes it while another thread reads it
	 * through getErrorMessage. It is cleared before each dispatch.
	 */
	private volatile String errorMessage;
	/**
	 * Monitor that each background replace task locks to set waitNotifyFlag and call notifyAll
	 * once the replace attempt has ended. It is package-private, so classes in the same package
	 * can wait on it.
	 */
	Object waitforReplace = new Object();
	volatile boolean waitNotifyFlag;
	/**
	 * Set to true when the confirmation listener or the custom validator declines. In that case no
	 * task is submitted, so waitforReplace is not notified.
	 */
	private volatile boolean cancelCustomConfirm;
	private AtdlGuiPanel atdlGuiPanel;
	private AbstractAlgorithm algo;
	/**
	 * Assigned only in showAtdlGui when the xml includes profile data. createReplaceData passes it
	 * to getDataInfo only in that same case.
	 */
	private AtdlGuiPanel globalProfileAtdlGuiPanel;

	/**
	 * Static single-thread executor shared by every instance. Replaces submitted from any dialog
	 * therefore run one at a time, in the order they were submitted.
	 */
	private static final ExecutorService service = Executors.newSingleThreadExecutor();

	/**
	 * Ticket replace: the quantity is editable, multiple is forced false in the context, and the
	 * wave is taken from the ticket. Registering the ticket on the controller lets the panel read
	 * its values.
	 */
	public ReplaceAlgoGUI(Ticket outBoundTicket, OrderMessage previousOrder, AtdlGuiPanel atdlGuiPanel, AbstractAlgorithm algo)
	{
		this.outBoundTicket = outBoundTicket;
		this.previousOrder = previousOrder;
		this.atdlGuiPanel = atdlGuiPanel;

		controller = atdlGuiPanel.getController();
		enableQuantityField(true);
		isWave = false;

		this.atdlGuiPanel.getContext().setReplace(true);// update GUI context for populating fixAtdl file
		this.atdlGuiPanel.getContext().setMultiple(false);

		controller.setOutBoundTicket(outBoundTicket);
		wave = this.outBoundTicket.getWave();
		this.algo = algo;

	}

	/**
	 * Wave replace: the quantity is not sent. The multiple flag in the context is left alone until
	 * setIsMultiple is called.
	 */
	public ReplaceAlgoGUI(Wave wave, Ticket outBoundTicket, OrderMessage previousOrder, AtdlGuiPanel atdlGuiPanel, AbstractAlgorithm algo)
	{
		this.wave = wave;
		this.outBoundTicket = outBoundTicket;
		this.previousOrder = previousOrder;
		this.atdlGuiPanel = atdlGuiPanel;

		controller = atdlGuiPanel.getController();
		enableQuantityField(false);
		isWave = true;

		this.atdlGuiPanel.getContext().setReplace(true);// update GUI context for populating fixAtdl file

		controller.setOutBoundTicket(outBoundTicket);
		this.algo = algo;
	}

	/**
	 * Keeps the field and the panel context in step, since createReplaceData reads the field and
	 * the panel reads the context.
	 */
	public void setIsMultiple(boolean isMultiple)
	{
		this.isMultiple = isMultiple;
		atdlGuiPanel.getContext().setMultiple(this.isMultiple);
	}

	public void setWaves(List<Wave> waves)
	{
		this.waves = waves;
	}

	public void enableQuantityField(boolean enableQuantity)
	{
		this.enableQuantity = enableQuantity;
	}

	public StrategyBean getStrategyBean()
	{
		return strategyBean;
	}

	public String getErrorMessage()
	{
		return errorMessage;
	}

	public boolean isCancelCustomConfirm()
	{
		return cancelCustomConfirm;
	}

	public void setCancelCustomConfirm(boolean cancelCustomConfirm)
	{
		this.cancelCustomConfirm = cancelCustomConfirm;
	}

	/**
	 * Must run before any replace method, because it sets strategyBean, pricePanel and
	 * basicParameterPanel, which createReplaceData dereferences. Exceptions, including the
	 * unsupported-strategy error from setReplaceDataAndRule, reach the caller.
	 */
	public void showAtdlGui() throws Exception
	{
		try
		{
			String xmlFile = atdlGuiPanel.getCurrentXmlFileName();

			// Profile xml: the broker xml name is read from tag -265 of the first current order
			// map. The pooled panel for that file then lends its basic-parameter panel, price
			// panel, basic-parameter bean and atomic panel list to this panel, so both panels work
			// on the same component objects.
			if (BrokerAlgoUtils.isIncludeProfileData(xmlFile))
			{
				// load the broker profile panel whose basic parameter panel is shared with this panel
				List<Map<String, String>> currentOrderMapList = atdlGuiPanel.getController().getCurrentOrderMapList();

				// Only the first order map is used, so the list must not be empty.
				Map<String, String> currentOrderMap = currentOrderMapList.get(0);

				String brokerXmlFile = currentOrderMap.get(Integer.toString(-265));

				globalProfileAtdlGuiPanel = (AtdlGuiPanel) FixAtdlGuiPanelInstanceManager.getInstance().getAvailableInstance(
						new Object[] { brokerXmlFile });

				if (globalProfileAtdlGuiPanel == null)
				{
					throw new Exception("Unable to create atdlGuiPanel instance for xml file " + brokerXmlFile);
				}

				// Reads waves, so setWaves must be called first or the copy fails.
				boolean isMultipleBasedOnSymbolAndSide = AldavioATDLUtils
						.checkForMultipleSymbolsBasedOnSymbolAndSide(new ArrayList<>(waves));

				GUIContext context = new GUIContext(isMultiple, true, true, false, isMultipleBasedOnSymbolAndSide); // create GUIContext for this algo for populating fixAtdl file
				globalProfileAtdlGuiPanel.setContext(context);

				BasicParameterPanel panel = globalProfileAtdlGuiPanel.getBasicParameterPanel();

				if (globalProfileAtdlGuiPanel.getBasicParameterPanel() != null)
				{
					globalProfileAtdlGuiPanel.getBasicParameterPanel().setVisible(context.isIncludeBasicParametersPanel());
				}

				// The borrowed panel object is added to this panel's top area below the existing
				// content, and redraw lays the panel out again.
				atdlGuiPanel.setBasicParameterPanel(panel);

				atdlGuiPanel.setPricePanel(globalProfileAtdlGuiPanel.getPricePanel());

				atdlGuiPanel.getStrategyBean().setBasicParameter(globalProfileAtdlGuiPanel.getStrategyBean().getBasicParameter());

				setBasicParameterPanelMapReferences();
				globalProfileAtdlGuiPanel.getController().setOutBoundTicket(outBoundTicket);
				// Points the borrowed price panel back at this panel.
				globalProfileAtdlGuiPanel.getPricePanel().setWOAtdlGuiPanel(atdlGuiPanel);
				atdlGuiPanel.setAtomicPanelList(globalProfileAtdlGuiPanel.getAtomicPanelList());

				atdlGuiPanel.getContext().setIncludeBasicParametersPanel(true);
				atdlGuiPanel.getPanelTop().add(panel, java.awt.BorderLayout.SOUTH);

				atdlGuiPanel.redraw();
			}

			// A new master panel is created on each call. It wraps the scroll pane found by
			// UIUtils, or the ATDL panel itself when no scroll pane is found.
			atdlGuiPanel.setPanelMaster(new JPanel(new BorderLayout()));

			JScrollPane jScrollPane = UIUtils.getJScrollPane(atdlGuiPanel);
			
			if (jScrollPane != null)
			{
				atdlGuiPanel.getPanelMaster().add(jScrollPane, java.awt.BorderLayout.CENTER);			
			}
			else
			{
				atdlGuiPanel.getPanelMaster().add(atdlGuiPanel, java.awt.BorderLayout.CENTER);
			}

			// Read after the profile branch, so in that case these fields hold the borrowed price
			// panel and basic-parameter panel.
			strategyBean = atdlGuiPanel.getStrategyBean();

			pricePanel = atdlGuiPanel.getPricePanel();

			basicParameterPanel = atdlGuiPanel.getBasicParameterPanel();

			if (pricePanel != null)
				pricePanel.handlePriceType(isMultiple);

			AttributeUtils.resetComponentState(atdlGuiPanel, true, atdlGuiPanel.getContext().isMultipleBasedOnSymbolAndSide());

			// Prefilling and strategy filtering happen last, after the components and the context
			// are in place.
			setReplaceDataAndRule();

		}
		catch (Exception e)
		{
			throw e;
		}
	}

	/**
	 * Copies only the "BasicParameterPanel" entries of the checkbox map and the strategy panel map
	 * from the profile panel. Other keys, and any entry missing or null on the profile side, leave
	 * this panel's maps as they are.
	 */
	private void setBasicParameterPanelMapReferences()
	{
		Map<String, Map<StrategyPanel, JCheckBox>> globalCheckBoxPanelMap = globalProfileAtdlGuiPanel.getCheckBoxPanelMap();
		if (globalCheckBoxPanelMap != null && globalCheckBoxPanelMap.get("BasicParameterPanel") != null)
		{
			atdlGuiPanel.getCheckBoxPanelMap().put("BasicParameterPanel",
					globalCheckBoxPanelMap.get("BasicParameterPanel"));
		}
		Map<String, Map<StrategyPanel, JPanel>> globalStrategyPanelMap = globalProfileAtdlGuiPanel.getStrategyPanelMap();
		if (globalStrategyPanelMap != null && globalStrategyPanelMap.get("BasicParameterPanel") != null)
		{
			atdlGuiPanel.getStrategyPanelMap().put("BasicParameterPanel",
					globalStrategyPanelMap.get("BasicParameterPanel"));
		}
	}

	public AtdlGuiPanel getGlobalProfileAtdlGuiPanel()
	{
		return globalProfileAtdlGuiPanel;
	}

	/**
	 * Prefills the panel from the ticket, then applies replace rules. It builds an OrderDataInfo
	 * keyed by basket and symbol, loads it into the panel, syncs linked combos, configures the
	 * price panel, filters the strategy combo, validates component state and restores state-rule
	 * values. It throws when the selected strategy does not support replace.
	 */
	public void setReplaceDataAndRule() throws Exception
	{
		IDataSource dataSource = DataSourceFactory.createOrderReplaceDataSource();

		controller.setOrderReplaceDataSource(dataSource);

		// Boolean.parseBoolean yields false for null or for any text other than "true" in any
		// case, so only an explicit true takes the pairs path.
		boolean isPairs = Boolean.parseBoolean(previousOrder.getUserDefinedField(-266));

		if (isPairs)
		{
			Ticket buySideTicket = null;
			Ticket sellSideTicket = null;

			String ticketSide = outBoundTicket.getSide();
			// The side of the outbound ticket decides which leg is the buy leg; the other leg
			// fills the remaining slot.
			Ticket otherLegTicket = AldavioATDLUtils.getPairOtherLegTicket(outBoundTicket);

			if (Fields.isBuySide(ticketSide))
			{
				buySideTicket = outBoundTicket;
				sellSideTicket = otherLegTicket;
			}
			else
			{
				sellSideTicket = outBoundTicket;
				buySideTicket = otherLegTicket;
			}

			controller.setPairsBuyTicket(buySideTicket);
			controller.setPairsSellTicket(sellSideTicket);
		}

		// Null when the panel has no basic-parameter panel. In that case no multiple-symbol
		// quantity is computed.
		if (basicParameterPanel != null)
		{
			setBasicParameterData();
		}

		atdlGuiPanel.setStrategyAttributesValues();

		// Per-symbol values, keyed by basket id and symbol. commonMap holds tag values shared by
		// all symbols.
		Map<BSSKey, Map<Integer, Object>> symbolSpecificInfoMap = new HashMap<BSSKey, Map<Integer, Object>>();

		Map<Integer, Object> commonMap = new HashMap<Integer, Object>();

		// Pairs: each leg gets its latest tag values and its side under its own key. Leg marker
		// -266 is written as 1 for buy and 2 for sell, but only when that leg has latest tags.
		if (isPairs)
		{
			atdlGuiPanel.setPairsBuySymbol(controller.getPairsBuyTicket().getSymbol());
			atdlGuiPanel.setPairsSellSymbol(controller.getPairsSellTicket().getSymbol());

			setBuySellSymbol(atdlGuiPanel.getCardPanel());

			// The tag keys of the leg maps are parsed with Integer.valueOf, so a key that is not
			// an integer throws NumberFormatException.
			BSSKey buyKey = BSSKey.create(controller.getPairsBuyTicket().getBasketID(), controller.getPairsBuyTicket().getSymbol());
			Map<Integer, Object> buyValue = new HashMap<Integer, Object>();
			Map<String, String> latestTagMap = OrderUtil.getLatestTagsMap(controller.getPairsBuyTicket());
			if (MapUtils.isNotEmpty(latestTagMap))
			{
				for (Map.Entry<String, String> buyMapFromTicket : latestTagMap.entrySet())
				{
					buyValue.put(Integer.valueOf(buyMapFromTicket.getKey()), buyMapFromTicket.getValue());
					buyValue.put(-266, 1);

				}
			}

			buyValue.put(OrderDataTag.SIDE, controller.getPairsBuyTicket().getSide());
			symbolSpecificInfoMap.put(buyKey, buyValue);

			BSSKey sellKey = BSSKey.create(controller.getPairsSellTicket().getBasketID(), controller.getPairsSellTicket().getSymbol());
			Map<Integer, Object> sellValue = new HashMap<Integer, Object>();

			latestTagMap = null;
			latestTagMap = OrderUtil.getLatestTagsMap(controller.getPairsSellTicket());

			if (MapUtils.isNotEmpty(latestTagMap))
			{
				for (Map.Entry<String, String> sellMapFromTicket : latestTagMap.entrySet())
				{
					sellValue.put(Integer.valueOf(sellMapFromTicket.getKey()), sellMapFromTicket.getValue());
					sellValue.put(-266, 2);
				}
			}

			sellValue.put(OrderDataTag.SIDE, controller.getPairsSellTicket().getSide());

			symbolSpecificInfoMap.put(sellKey, sellValue);

		}
		else
		{
			// Single order: only the side goes into the per-symbol map. Every tag of the first
			// current order map, with the basket id first written under -269, goes into commonMap.
			BSSKey key = BSSKey.create(outBoundTicket.getBasketID(), outBoundTicket.getSymbol());
			Map<Integer, Object> value = new HashMap<Integer, Object>();
			value.put(OrderDataTag.SIDE, outBoundTicket.getSide());
			symbolSpecificInfoMap.put(key, value);

			Map<String, String> orderMap = controller.getCurrentOrderMapList().get(0);
			// This writes into the controller's own map, so later readers of the order map list
			// also see the basket id under -269.
			orderMap.put(Integer.toString(-269), outBoundTicket.getBasketID());

			for (Map.Entry<String, String> mapEntry : orderMap.entrySet())
			{
				commonMap.put(Integer.valueOf(mapEntry.getKey()), mapEntry.getValue());
			}
		}

		OrderDataInfo orderDataInfo = new OrderDataInfo(symbolSpecificInfoMap, commonMap); // create orderDataInfo

		// Populate data from algorithm options
		AldavioATDLUtils.populateOrderDataInfoFromAlgorithmOptions(orderDataInfo, algo, outBoundTicket.getID());

		// The state-rule init flag is false while the data is loaded and linked combo values are
		// set. It is true again before the price panel and strategy rules are applied.
		atdlGuiPanel.setDataPanel(atdlGuiPanel); // set order data to be pre-populated

		atdlGuiPanel.setInitValueStateRule(false);

		atdlGuiPanel.setDataInfo(orderDataInfo, new ArrayList<>()); // set order data to be pre-populated

		Map<String, IFIXatdl> parameterMap = new HashMap<String, IFIXatdl>();

		Set<String> editFieldNames = new HashSet<String>();

		// Collects the editable IFIXatdl components of the selected card, and those of the
		// basic-parameter panel when a basic parameter exists, so linked combos can be set from
		// the loaded values.
		AldavioATDLUtils.createParameterMap(atdlGuiPanel.getSelectedCardPanel(), parameterMap, editFieldNames);

		// basic parameter panel
		if (strategyBean.getBasicParameter() != null)
			AldavioATDLUtils.createParameterMap(atdlGuiPanel.getBasicParameterPanel(), parameterMap, editFieldNames);

		AldavioATDLUtils.setLinkedComboBoxValue(parameterMap, editFieldNames);

		atdlGuiPanel.setInitValueStateRule(true);

		// The price panel's type combo and delta are reset first, and then the panel is configured
		// from the ticket.
		if (atdlGuiPanel.getPricePanel() != null)
		{

			pricePanel = atdlGuiPanel.getPricePanel();
			pricePanel.resetPriceTypeCombo_priceDelta();

			pricePanel.configurePricePanelGUI(outBoundTicket);
		}

		AlgoSelector strategyCombo = (AlgoSelector) atdlGuiPanel.getRegionStrategyPanel().getStrategyCombo();

		String xmlFile = atdlGuiPanel.getCurrentXmlFileName();

		// Profile xml: broker (-353), strategy (-358) and broker xml (-265) are read from the
		// first order map. The combo is filtered to the strategies allowed for the replace, and
		// the order's strategy is reselected.
		if (BrokerAlgoUtils.isIncludeProfileData(xmlFile))
		{
			List<Map<String, String>> currentOrderMapList = atdlGuiPanel.getController().getCurrentOrderMapList();

			Map<String, String> currentOrderMap = currentOrderMapList.get(0);

			String broker = currentOrderMap.get(Integer.toString(-353));

			String strategy = currentOrderMap.get(Integer.toString(-358));

			String brokerXmlFileName = currentOrderMap.get(Integer.toString(-265));

			Log.info(CLASS_NAME, "setReplaceDataAndRule","Filtering strategy combo values for xml "+xmlFile);

			Map<String, StrategyT> strategyInConfigStrategyTMap = new HashMap<String, StrategyT>();

			BrokerAlgoUtils.filterWOReplaceStrategyCombo(atdlGuiPanel.getBssCollection(), null,
					atdlGuiPanel, broker, strategy, brokerXmlFileName, strategyInConfigStrategyTMap);

			atdlGuiPanel.setStrategyInWOConfigStrategyTMap(strategyInConfigStrategyTMap);

			strategyCombo.setSelectedItem(strategy);
		}

		// When the selected strategy reports that replace is not supported, an error dialog is
		// shown and an exception aborts showAtdlGui.
		StrategyT strategyT = strategyCombo.getStrategy();

		if (!strategyT.isSupportsReplace())
		{
			String message = strategyT.getName() + " strategy does not support replace.";

			UIUtils.showError(null, AlgorithmManager.getMainFrame(), message, "ERROR", 2);

			throw new Exception(message);
		}

		// A non-replaceable list that is present but empty is an error. Otherwise each listed
		// strategy name is removed from the combo, so the user cannot switch to it in the replace.
		if (strategyT != null && strategyT.getNonReplaceableStrategies() != null)
		{
			NonReplaceableStrategiesT nonReplaceableStrategiesT = strategyT.getNonReplaceableStrategies();

			if (nonReplaceableStrategiesT.getNonReplaceableStrategy().size() <= 0)
			{
				throw new Exception("Please enter the non Replaceable strategies in the xml file.");
			}
			else
			{
				List<NonReplaceableStrategyT> nonReplaceableStrategyList = nonReplaceableStrategiesT.getNonReplaceableStrategy();

				for (NonReplaceableStrategyT nonReplaceableStrategyT : nonReplaceableStrategyList)
				{
					atdlGuiPanel.getRegionStrategyPanel().getStrategyCombo().removeItem(nonReplaceableStrategyT.getStrategyName());
				}
			}
		}

		AttributeUtils.setParameterStateBasedOnAttributesInReplace(atdlGuiPanel);

		atdlGuiPanel.setInitValueStateRule(false);

		// Validates against the current order maps when the controller has them.
		if (controller.getCurrentOrderMapList() != null)
			atdlGuiPanel.validateComponentState(null, controller.getCurrentOrderMapList());
		else
			atdlGuiPanel.validateComponentState(null);

		// Run with the init flag off, so the ticket's earlier values for state-ruled parameters
		// replace what validation set.
		setStateRuleValue(atdlGuiPanel.getSelectedCardPanel(), dataSource, outBoundTicket);

		atdlGuiPanel.setInitValueStateRule(true);

		AldavioATDLUtils.setStrategyAmendConfirmationMap(atdlGuiPanel);

		atdlGuiPanel.setAtdlGuiPanelDisplayed(true);
	}

	/**
	 * Walks the component tree depth-first. Labels named buySymbolLabel and sellSymbolLabel
	 * receive the pair symbols, and other containers are searched only when they have children.
	 */
	private void setBuySellSymbol(Container container) throws Exception
	{
		Component[] cmps = container.getComponents();
		for (int i = 0; i < cmps.length; i++)
		{
			if ((cmps[i] instanceof JLabel) && cmps[i].getName() != null && cmps[i].getName().equals("buySymbolLabel"))
			{
				((JLabel) cmps[i]).setText(atdlGuiPanel.getPairsBuySymbol());
			}
			else if ((cmps[i] instanceof JLabel) && cmps[i].getName() != null && cmps[i].getName().equals("sellSymbolLabel"))
			{
				((JLabel) cmps[i]).setText(atdlGuiPanel.getPairsSellSymbol());
			}
			else if ((cmps[i] instanceof Container) && (((Container) cmps[i]).getComponents().length > 0))
			{
				setBuySellSymbol(((Container) cmps[i]));
			}
		}
	}

	/**
	 * Only for multiple replace: the order quantity shown is the total leaves quantity of the
	 * replaceable symbols. For example, two symbols with 300 and 200 left give 500.0. If the data
	 * source is null, nothing is set.
	 */
	private void setBasicParameterData() throws Exception
	{
		IDataSource dataSource = DataSourceFactory.createOrderReplaceDataSource();

		if (dataSource != null)
		{
			if (isMultiple)
			{
				List<WaveSymbolStatus> symbols = getReplaceableStatusSymbols();

				// total leaves quantity of the symbols selected for replace
				double orderQty = 0.0;
				for (int i = 0; i < symbols.size(); i++)
				{
					WaveSymbolStatus wss = symbols.get(i);
					orderQty += wss.getLeavesQuantity();
				}

				atdlGuiPanel.setOrderQtyForMultipleSymbols(orderQty);

			}

		}
	}

	/**
	 * Walks the tree and stops at each IFIXatdl component. If its parameter has both state rules
	 * and a FIX tag, every state rule that has a value resets the component to the ticket's stored
	 * value for that tag. A null or empty stored value keeps the component's current value.
	 */
	private void setStateRuleValue(Container container, IDataSource dataSource, Ticket outBoundTicket) throws Exception
	{
		if (container instanceof IFIXatdl)
		{
			IFIXatdl ifixatdl = (IFIXatdl) container;

			if ((ifixatdl.getSpb().getParameterT().getStateRule() != null) && (ifixatdl.getSpb().getParameterT().getFixTag() != null))
			{

				for (StateRule stateRule : ifixatdl.getSpb().getParameterT().getStateRule())
				{
					if (stateRule.getValue() != null)
					{
						String previousValue = dataSource.getData(outBoundTicket, ifixatdl.getSpb().getParameterT().getFixTag()
								.intValue());
						if ((previousValue == null) || ("".equals(previousValue)))
							previousValue = ifixatdl.getFixValue();
						ifixatdl.setFixValue(previousValue);
					}
				}
			}
		}
		else if (container.getComponents().length > 0)
		{
			Component[] componentArray = container.getComponents();

			for (Component innerComponent : componentArray)
			{
				if (innerComponent instanceof Container)
					setStateRuleValue((Container) innerComponent, dataSource, outBoundTicket);
			}
		}
	}

	/**
	 * Does nothing when showAtdlGui found no price panel.
	 */
	public void setPricePanelFields(Wave wave) throws Exception
	{
		if (pricePanel != null)
		{
			pricePanel.setPricePanelParameters(wave);
		}

	}

	// Sets the order type (tag 40) of each order map to the price panel's order type.
	public List<Map<String, String>> getPricePanelReplaceOrderMap(List<Map<String, String>> originalOrderMapList)
	{
		List<Map<String, String>> currentOrderMapList = new ArrayList<Map<String, String>>();

		// Each input map is changed in place. The new list holds the same map objects, so the
		// caller's maps also carry the new tag 40.
		for (Map<String, String> map : originalOrderMapList)
		{
			if (pricePanel != null)
			{
				map.put("40", pricePanel.getOrderType());
			}
			currentOrderMapList.add(map);
		}

		return currentOrderMapList;
	}

	/**
	 * createReplaceData runs outside the try, so its failures reach the caller. Failures inside
	 * the try are logged and turned into errorMessage instead of being thrown.
	 */
	public void replaceOrder() throws Exception
	{
		ReplaceData replaceData = createReplaceData();

		AtomicBoolean replaceSuccess = new AtomicBoolean(true);
		try
		{
			errorMessage = null;
			// Reset before dispatch, so a waiter sees true only after this replace's background
			// task has finished.
			waitNotifyFlag = false;
			if (isWave)
			{
				Log.info(CLASS_NAME, "replaceOrder", "Replacing the wave.");

				if (wave.getTickets().size() == 1)
				{
					// a wave with a single ticket is replaced as a ticket
					validateReplaceAndSend((Ticket) wave.getTickets().get(0), replaceData);
				}
				else
				{
					// Wave with several tickets: replaced as a whole wave after wave-level
					// confirmation.
					validateWaveAndSend(wave, replaceData);
				}

			}
			else
			{
				Log.info(CLASS_NAME, "replaceOrder", "Replacing the Ticket.");
				validateReplaceAndSend(outBoundTicket, replaceData);
			}
		}
		catch (Exception e)
		{
			UIUtils.logError(CLASS_NAME, "replaceOrder", e);
			errorMessage = "Error while replacing order, Exception : " + e.getMessage();
			replaceSuccess.set(false);
		}
	}

	/**
	 * Confirms the replace for all the wave's symbols through the pluggable confirm validation,
	 * then submits wave.replace to the shared executor. The listener's result is read right after
	 * confirmWaveReplace returns. If the listener was never called, ab stays false and the replace
	 * is treated as cancelled.
	 */
	private void validateWaveAndSend(final Wave wave, final ReplaceData replaceData) throws Exception
	{
		Log.info(CLASS_NAME, "validateWaveAndSend", "Replacing wave  " + wave.getID());
		final List<String> symbolSet = new LinkedList<String>(Arrays.asList(wave.getAllSymbolNames()));
		final Map<Wave, List<String>> waveMap = new HashMap<Wave, List<String>>();
		waveMap.put(wave, symbolSet);
		final AtomicBoolean ab = new AtomicBoolean();
		ConfirmValidation cv = ConfirmValidationFactory.getConfirmValidation();

		ConfirmValidationListener confirmValidationListener = new ConfirmValidationListener()
		{
			public void confirmationSuccessful()
			{
				Log.notice(CLASS_NAME, "validateWaveAndSend", "Client side validation success.");
				ab.set(true);
			}

			public void confirmationFailed()
			{
				Log.notice(CLASS_NAME, "validateWaveAndSend", "Client side validation did not go through. Orders are not sent replaced.");
				ab.set(false);
			}
		};

		cv.confirmWaveReplace(AlgorithmManager.getMainFrame(), replaceData, confirmValidationListener, waveMap);

		if (!ab.get())
		{
			Log.info(CLASS_NAME, "validateWaveAndSend", "WaveReplace are blocked by the client side validator for wave " + wave.getID()
					+ " as user clicked on cancel.");
			cancelCustomConfirm = true;
		}
		else
		{
			errorMessage = null;
			// Background task: a WaveException's cause message is preferred when it is not blank.
			// The finally block sets the flag and notifies waiters however the task ends.
			service.execute(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						Log.info(CLASS_NAME, "validateWaveAndSend", "About to replace wave " + wave.getID() + " Time : "
								+ System.currentTimeMillis());
						wave.replace(replaceData);
						Log.info(CLASS_NAME, "validateWaveAndSend", "Wave repaced " + wave.getID() + " Time : " + System.currentTimeMillis());
					}
					catch (WaveException e)
					{
						Log.error(CLASS_NAME, "validateWaveAndSend", "Exception while vaidating and sending the wave: " + wave.getID(), e);
						Throwable cause = e.getCause();
						if (cause != null && StringUtils.isNotBlank(cause.getMessage()))
							errorMessage = cause.getMessage();
						else
							errorMessage = e.getMessage();
					}
					finally
					{
						synchronized (waitforReplace)
						{
							waitNotifyFlag = true;
							waitforReplace.notifyAll();
						}
					}
				}
			});
		}
	}

	/**
	 * Runs the custom replace validator for this ticket. A false result sets cancelCustomConfirm
	 * and sends nothing; otherwise ticket.replace runs on the shared executor, which then signals
	 * waitforReplace.
	 */
	private void validateReplaceAndSend(final Ticket ticket, final ReplaceData replaceData) throws Exception
	{
		boolean isValid = OrderValidator.validateReplaceCustomValidator(ticket, replaceData, strategyBean);
		if (!isValid)
		{
			cancelCustomConfirm = true;
		}
		else
		{
			errorMessage = null;
			service.execute(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						Log.info(CLASS_NAME, "validateReplaceAndSend", "About to replace ticket " + ticket.getID() + " Time : "
								+ System.currentTimeMillis());

						ticket.replace(replaceData);
						Log.info(CLASS_NAME, "validateReplaceAndSend", "Ticket replaced " + ticket.getID() + " Time : "
								+ System.currentTimeMillis());
					}
					catch (TicketException e)
					{
						Log.error(CLASS_NAME, "validateReplaceAndSend", "Exception while validating and replacing for the ticket: "
								+ ticket.getID(), e);
						Throwable cause = e.getCause();
						if (cause != null && StringUtils.isNotBlank(cause.getMessage()))
							errorMessage = cause.getMessage();
						else
							errorMessage = e.getMessage();
					}
					finally
					{
						synchronized (waitforReplace)
						{
							waitNotifyFlag = true;
							waitforReplace.notifyAll();
						}
					}
				}
			});
		}
	}

	/**
	 * Multiple replace: only the given symbols of the wave are confirmed and replaced, all with
	 * one ReplaceData. Otherwise the outbound ticket is replaced through validateReplaceAndSend.
	 * Unlike replaceOrder, the caught exception's message is stored without a prefix.
	 */
	public void replaceWaveSymbol(final String[] symbols) throws Exception
	{
		final ReplaceData replaceData = createReplaceData();
		Log.info(CLASS_NAME, "replaceWaveSymbol", "Replacing the wave for the symbols " + Arrays.toString(symbols));

		AtomicBoolean replaceSuccess = new AtomicBoolean(true);
		try
		{
			errorMessage = null;
			waitNotifyFlag = false;
			if (isMultiple)
			{
				List<String> symbolSet = Arrays.asList(symbols);
				final Map<Wave, List<String>> waveMap = new HashMap<Wave, List<String>>();
				waveMap.put(wave, symbolSet);
				final AtomicBoolean ab = new AtomicBoolean();
				ConfirmValidation cv = ConfirmValidationFactory.getConfirmValidation();

				ConfirmValidationListener confirmValidationListener = new ConfirmValidationListener()
				{
					public void confirmationSuccessful()
					{
						Log.notice(CLASS_NAME, "replaceWaveSymbol", "Client side validation success.");
						ab.set(true);
					}

					public void confirmationFailed()
					{
						Log.notice(CLASS_NAME, "replaceWaveSymbol", "Client side validation did not go through. Orders are not sent replaced.");
						ab.set(false);
					}
				};

				cv.confirmWaveReplace(AlgorithmManager.getMainFrame(), replaceData, confirmValidationListener, waveMap);

				if (!ab.get())
				{
					Log.info(CLASS_NAME, "replaceWaveSymbol", "WaveSymbolReplace are blocked by the client side validator for wave "
							+ wave.getID() + " as user clicked on cancel.");
					cancelCustomConfirm = true;
				}
				else
				{
					errorMessage = null;
					service.execute(new Runnable()
					{
						@Override
						public void run()
						{
							try
							{
								Log.info(CLASS_NAME, "replaceWaveSymbol", "About to replace wave symbols " + wave.getID() + " Time : "
										+ System.currentTimeMillis());
								// Applies the same ReplaceData to each listed symbol of the wave.
								wave.replace(symbols, replaceData);
								Log.info(CLASS_NAME, "replaceWaveSymbol", "Wave symbols replaced " + wave.getID() + " Time : "
										+ System.currentTimeMillis());
							}
							catch (WaveException e)
							{
								Log.error(CLASS_NAME, "replaceWaveSymbol",
										"Exception while validating and replacing wave symbol for the wave: " + wave.getID() + " and symbols: "
												+ Arrays.toString(symbols), e);
								Throwable cause = e.getCause();
								if (cause != null && StringUtils.isNotBlank(cause.getMessage()))
									errorMessage = cause.getMessage();
								else
									errorMessage = e.getMessage();
							}
							finally
							{
								synchronized (waitforReplace)
								{
									waitNotifyFlag = true;
									waitforReplace.notifyAll();
								}
							}
						}
					});
				}
			}
			else
			{
				validateReplaceAndSend(outBoundTicket, replaceData);
			}

		}
		catch (Exception e)
		{
			UIUtils.logError(CLASS_NAME, "replaceWaveSymbol", e);
			errorMessage = e.getMessage();
			replaceSuccess.set(false);
		}
	}
	
	/**
	 * Builds one ReplaceData per pair leg from the buy and sell tag maps the card panel generates.
	 * getReplacePairLeg of 1 skips the sell leg, 2 skips the buy leg, and any other value keeps
	 * both. The validator sees the per-leg data through ScratchPad, and confirmed legs are
	 * replaced on the shared thread, sell leg first.
	 */
	public void replacePairsAlgo() throws Exception
	{
		BasketSymbolStatus buySS = null;
		BasketSymbolStatus sellSS = null;
		Map<String, String> buyMap = new HashMap<>();
		Map<String, String> sellMap = new HashMap<>();
		AtomicBoolean replaceSuccess = new AtomicBoolean(true);
		Map<String, ReplaceData> ticketAndReplaceData = new HashMap<>();
		Ticket otherLegTicket = AldavioATDLUtils.getPairOtherLegTicket(outBoundTicket);
		
		// The basket symbol statuses are resolved only when exactly two waves are set; otherwise
		// both stay null for generateFixTag.
		if (waves.size() == 2)
		{	
			String ticketSide = outBoundTicket.getSide();

			if (Fields.isBuySide(ticketSide))
			{
				buySS = outBoundTicket.getBasket().getSymbol(outBoundTicket.getSymbol());

				Ticket sellTicket = otherLegTicket;
				sellSS = sellTicket.getBasket().getSymbol(sellTicket.getSymbol());
			}
			else
			{
				sellSS = outBoundTicket.getBasket().getSymbol(outBoundTicket.getSymbol());

				Ticket buyTicket = otherLegTicket;
				buySS = buyTicket.getBasket().getSymbol(buyTicket.getSymbol());
			}
		}
		
		AldavioATDLUtils.logComponents(algo, atdlGuiPanel);
		
		AldavioATDLUtils.generateFixTag(new HashMap<String, String>(), buyMap, sellMap, buySS, sellSS, atdlGuiPanel.getSelectedCardPanel(), true);
		int value = atdlGuiPanel.getStrategyBean().getReplacePairLeg();
		List<Ticket> pairsTickets = new ArrayList<Ticket>();
		pairsTickets.add(outBoundTicket);
		pairsTickets.add(otherLegTicket);
		for (Ticket ticket : pairsTickets)
		{
			ReplaceData replaceData = new ReplaceData();
			// Each leg starts from price type 24. When the leg's map has no order type, order type
			// "1" with delta 0 is used.
			replaceData.setPriceType(24);

			if (Fields.isBuySide(ticket.getSide()))
			{
				if (value == 2)
					continue;

				setReplaceDataFromMap(replaceData, buyMap);
				setPortfolioTags(replaceData, controller.getPairsBuyTicket());
				if (!buyMap.containsKey(String.valueOf(OrderDataTag.ORDER_TYPE)))
				{
					replaceData.setOrderType("1");
					replaceData.setPriceDelta(0.0);
				}
				// Each leg carries the other leg's ticket ID under -271.
				replaceData.setUserDefinedField(-271, controller.getPairsSellTicket().getID());
			}
			else
			{
				if (value == 1)
					continue;

				setReplaceDataFromMap(replaceData, sellMap);
				setPortfolioTags(replaceData, controller.getPairsSellTicket());
				if (!sellMap.containsKey(String.valueOf(OrderDataTag.ORDER_TYPE)))
				{
					replaceData.setOrderType("1");
					replaceData.setPriceDelta(0.0);
				}
				replaceData.setUserDefinedField(-271, controller.getPairsBuyTicket().getID());
			}

			replaceData.setUserDefinedField(-267, previousOrder.getUserDefinedField(-267));
			
			// Border checkbox tags and negative user-defined fields from the panel are added to
			// every leg. Their keys must parse as integers.
			Map<String, String> map = new HashMap<>();
			AldavioATDLUtils.generateBorderCheckBoxFixTag(map, atdlGuiPanel);
			OrderUtil.setNegativeUserDefinedFields(atdlGuiPanel, map);

			for (Map.Entry<String, String> mapEntry : map.entrySet())
			{
				replaceData.setUserDefinedField(Integer.parseInt(mapEntry.getKey()), mapEntry.getValue());// putting all userDefinedField tag values
			}
			
			String ticketId = ticket.getID();
			ticketAndReplaceData.put(ticketId, replaceData);
		}
		
		errorMessage = null;
		waitNotifyFlag = false;
		// A copy of the per-leg data is visible in ScratchPad under this ticket's key only while
		// the validator runs.
		ScratchPad.put("PAIR_TICKET_INFO" + outBoundTicket.getID(), new HashMap<>(ticketAndReplaceData));

		Ticket selectedTicket = outBoundTicket;

		// Validation runs once, for the outbound ticket's leg only. Its answer governs both legs.
		boolean confirmValidation = OrderValidator.validateReplaceCustomValidator(selectedTicket, ticketAndReplaceData.get(selectedTicket.getID
		()), strategyBean);		
		
		ScratchPad.remove("PAIR_TICKET_INFO" + outBoundTicket.getID());

		if (!confirmValidation)
		{
			Log.info(CLASS_NAME, "replacePairsAlgo", "Pair replace confirmation received as false.");
			cancelCustomConfirm = true;
		}

		else if (confirmValidation)
		{
			
			Log.info(CLASS_NAME, "replacePairsAlgo", "Pair replace confirmation received as true.");			
			
			service.execute(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{						
						//1. sort the list of tickets, sell leg first
						List<Ticket> pairsTickets = new ArrayList<Ticket>();
						pairsTickets.add(outBoundTicket);						
						Ticket otherLegTicket = AldavioATDLUtils.getPairOtherLegTicket(outBoundTicket);
						pairsTickets.add(otherLegTicket);						
						
						// Only the first argument's side is checked: sell sorts before. For the
						// two legs this puts the sell leg first.
						Comparator comparator = new Comparator()
						{
							public int compare(Object o1, Object o2)
							{
								String side = "";
								if (o1 instanceof Ticket)
								{
									Ticket ticket = (Ticket) o1;
									side = ticket.getSide();
								}

								boolean isFirstLegSell = Fields.isSellSide(side);

								if (isFirstLegSell)
								{
									return -1;
								}
								else
								{
									return 1;
								}
							}
						};
						
						Collections.sort(pairsTickets, comparator);
						
					  //2. apply replace data on tickets in sorted order
						for (Ticket ticket : pairsTickets)
						{	
							// Legs skipped by getReplacePairLeg have no entry and are not
							// replaced.
							ReplaceData replaceData = ticketAndReplaceData.get(ticket.getID());
							
							if(replaceData != null) {
								ticket.replace(ticketAndReplaceData.get(ticket.getID()));	  
								Log.info(CLASS_NAME, "replacePairsAlgo", "Pairs replace data applied on leg ticket : " + ticket.getID());
							}
							
						}
						
					}
					catch (Exception e)
					{
						Log.error(CLASS_NAME, "replacePairsAlgo",
								"Exception while Replacing the pairs algo for the wave: " + wave.getID(), e);
						Throwable cause = e.getCause();

						String causeMessage = cause != null ? cause.getMessage() : null;

						// Messages from the failed replace are joined to any existing errorMessage
						// with " | ". A failure on the first leg ends the loop, so the second leg
						// is not replaced.
						if (cause != null && StringUtils.isNotBlank(causeMessage))
							errorMessage = errorMessage == null ? causeMessage : errorMessage + " | " + causeMessage;
						else
							errorMessage = errorMessage == null ? e.getMessage() : errorMessage + " | " + e.getMessage();
						replaceSuccess.set(false);
					}

					// Outside a finally block, but every Exception is caught above, so waiters are
					// notified after both success and failure.
					synchronized (waitforReplace)
					{
						waitNotifyFlag = true;
						waitforReplace.notifyAll();
					}
				}
			});
		}
	}

	/**
	 * Defaults come from the ticket: its order type, quantity and price, with price type 24.
	 * Multiple replace switches to price type 25 with delta 0, and an enabled basic-parameter
	 * panel overrides all four. Panel tag values, ticket user-defined fields, portfolio tags and
	 * the -299 strategy tag list are added after that.
	 */
	private ReplaceData createReplaceData() throws Exception
	{
		String orderType = outBoundTicket.getOrdType();
		double orderQuantity = outBoundTicket.getOrderQuantity();
		int priceType = 24;
		double priceDelta = outBoundTicket.getOrderPrice();
		double defaultOrderQty = 0.0;

		// multiple replace uses default price type and delta
		if (isMultiple)
		{
			priceType = 25;
			priceDelta = 0.0;
		}

		if (strategyBean.getBasicParameter() != null && atdlGuiPanel.isBasicParameterPanelEnabled())
		{
			orderType = pricePanel.getOrderType();
			orderQuantity = pricePanel.getOrderQty();
			priceType = pricePanel.getPriceType();
			priceDelta = pricePanel.getPriceDelta();
		}

		ReplaceData replaceData = new ReplaceData(orderType);
		if (enableQuantity)
			replaceData.setOrderQuantity(orderQuantity);

		// Only these order-type codes carry price type, delta and delta type. The delta type comes
		// from the price panel's combo when it is enabled, is not set when the combo is disabled,
		// and is 36 when there is no enabled basic-parameter panel.
		if (replaceData.getOrderType().equals("2") || replaceData.getOrderType().equals("7")
				|| replaceData.getOrderType().equals("B") || replaceData.getOrderType().equals("4")
				|| replaceData.getOrderType().equals("I"))
		{
			replaceData.setPriceType(priceType);
			replaceData.setPriceDelta(priceDelta);

			if (strategyBean.getBasicParameter() != null && atdlGuiPanel.isBasicParameterPanelEnabled())
			{
				FieldsComboBox priceDeltaTypeCombo = pricePanel.getPriceDeltaTypeCombo();

				if (priceDeltaTypeCombo.isEnabled())
					replaceData.setPriceDeltaType(Integer.parseInt(priceDeltaTypeCombo.getSelectedValue()));
			}
			else
			{
				replaceData.setPriceDeltaType(36);
			}
		}

		// For order type "P", the ticket's peg type is used. -1 falls back to 3.
		if (replaceData.getOrderType().equals("P"))
		{
			int pegType = outBoundTicket.getPegType();
			if (pegType == -1)
				pegType = 3;
			replaceData.setPegType(pegType);
		}

		OrderDataInfo orderDataInfo = null;

		boolean includeProfileData = BrokerAlgoUtils.isIncludeProfileData(atdlGuiPanel.getCurrentXmlFileName());

		if (includeProfileData)
			orderDataInfo = atdlGuiPanel.getDataInfo(globalProfileAtdlGuiPanel);
		else
			orderDataInfo = atdlGuiPanel.getDataInfo();

		Map<Integer, Object> commonMap = orderDataInfo.getCommonDataTagValueMap();
		// Profile data: each current order map is matched to its symbol values by basket id (-269)
		// and symbol. The earlier sent values in that map decide which blanked tags are passed on
		// as cleared.
		if (includeProfileData)
		{
			Map<BSSKey, Map<Integer, Object>> bssKeyTagValueMap = orderDataInfo.getSymbolSpecificDataBSSKeyToTagValueMap();
			// incorporate the order symbol values as well
			for (Map<String, String> currentOrderMap : controller.getCurrentOrderMapList())
			{
				BSSKey bssKey = BSSKey.create(currentOrderMap.get(Integer.toString(-269)), currentOrderMap
						.get(Integer.toString(OrderDataTag.SYMBOL)));
				Map<Integer, Object> tagValueMap = bssKeyTagValueMap.get(bssKey);

				setReplaceDataTagValue(replaceData, tagValueMap, currentOrderMap);
			}
		}
		else
		{
			// Without profile data, the common tag values are checked against a copy of the first
			// order map, or against an empty map when there is none.
			Map<String, String> currentOrderMap = new HashMap<String, String>();
			if (controller.getCurrentOrderMapList() != null && controller.getCurrentOrderMapList().size() > 0)
				currentOrderMap.putAll(controller.getCurrentOrderMapList().get(0));
			setReplaceDataTagValue(replaceData, commonMap, currentOrderMap);
		}

		// If the basic-parameter panel exists but is disabled, its values are taken from the
		// ticket instead of the panel. Blank ticket values are skipped.
		if (strategyBean.getBasicParameter() != null && !atdlGuiPanel.isBasicParameterPanelEnabled())
		{
			IDataSource dataSource = null;

			if (controller.getOrderReplaceDataSource() != null)
				dataSource = controller.getOrderReplaceDataSource();
			else
				dataSource = DataSourceFactory.createOrderReplaceDataSource();

			setUserDefinedFieldsFromTicket(replaceData, basicParameterPanel, dataSource, outBoundTicket);
		}

		// Portfolio strategies always get the link or list tags. Other strategies get them only
		// for multiple replace when the panel asks for the link ID tag.
		if (atdlGuiPanel.getIsPortfolioStrategy() || (atdlGuiPanel.getSendLinkIDTag() && isMultiple))
		{
			setPortfolioTags(replaceData, outBoundTicket);
		}

		if (AldavioATDLUtils.getWOXmlFile(outBoundTicket) == null)
		{			
			List<Integer> strategyParameterTags = new ArrayList<Integer>();
			AldavioATDLUtils.getStrategyParameterTagList(atdlGuiPanel.getSelectedCardPanel(), strategyParameterTags, true);

			 StringBuffer sb = new StringBuffer();

			 // carry over the previous order's strategy tags, each tag only once
			 String previousOrderStrategyTags = previousOrder.getUserDefinedField(-299);
			 if(!"".equals(previousOrderStrategyTags) && previousOrderStrategyTags.contains(":")) {
				 
				 String[] tagsArray = previousOrderStrategyTags.split(":");
				 
				 Set<String> tagsSet = new HashSet<String>();

				 for(String tags : tagsArray) {				
					 if(tags.contains(",")) {
						 List<String> tagsList =  Arrays.asList(tags.split(",",0));
						 tagsSet.addAll(tagsList);
					 }					 
				 }
				 
				 for(String uniqueTags : tagsSet) {
					 sb.append(uniqueTags.trim());
					 sb.append(",");
				 }
				 
				 sb.append(":");
			 }
	                   
			// Current strategy parameter tags of the selected card form the last group. With no
			// previous tags, the field is just those tags, each followed by a comma, plus ":".
			for (Integer tags : strategyParameterTags)
            {
                sb.append(tags).append(",");
            }
			
			sb.append(":");
			
			replaceData.setUserDefinedField(-299, sb.toString());
			
		}
		
		// Multiple replace without an editable quantity sends 0.0 as the quantity, overriding
		// anything set above.
		if (isMultiple && !enableQuantity)
		{

			replaceData.setOrderQuantity(defaultOrderQty);
		}

		return replaceData;
	}

	/**
	 * Walks the tree to each IFIXatdl component with a FIX tag and copies the ticket's stored
	 * value for that tag. A blank value is skipped, so that field stays unset. Null containers and
	 * empty containers end the walk.
	 */
	private void setUserDefinedFieldsFromTicket(ReplaceData replaceData, Container container, IDataSource dataSource,
			Ticket outBoundTicket) throws Exception
	{
		if (container instanceof IFIXatdl)
		{
			IFIXatdl ifixatdl = (IFIXatdl) container;

			if ((ifixatdl.getSpb().getParameterT().getFixTag() != null))
			{
				int tag = ifixatdl.getSpb().getParameterT().getFixTag().intValue();
				String value = dataSource.getData(outBoundTicket, tag);

				setTagValue(replaceData, tag, value, true);
			}
		}
		else if ((container != null) && (container.getComponents().length > 0))
		{
			Component[] componentArray = container.getComponents();

			for (Component innerComponent : componentArray)
			{
				if (innerComponent instanceof Container)
					setUserDefinedFieldsFromTicket(replaceData, (Container) innerComponent, dataSource, outBoundTicket);
			}
		}
	}

	/**
	 * A nonzero link ID tag takes precedence, and only that tag is copied. Otherwise a nonzero
	 * list ID tag copies the list ID, list sequence number and total orders tags. When both are 0,
	 * or the data source is null, nothing is set.
	 */
	private void setPortfolioTags(ReplaceData replaceData, Ticket ticket) throws Exception
	{
		IDataSource dataSource = DataSourceFactory.createOrderReplaceDataSource();

		if (dataSource != null)
		{
			if (atdlGuiPanel.getLinkIDTag() != 0)
			{
				replaceData.setUserDefinedField(atdlGuiPanel.getLinkIDTag(), dataSource.getData(ticket, atdlGuiPanel.getLinkIDTag()));
			}
			else if (atdlGuiPanel.getListIDTag() != 0)
			{
				replaceData.setUserDefinedField(atdlGuiPanel.getListIDTag(), dataSource.getData(ticket, atdlGuiPanel.getListIDTag()));
				replaceData.setUserDefinedField(atdlGuiPanel.getListSeqNoTag(), dataSource.getData(ticket, atdlGuiPanel.getListSeqNoTag()));
				replaceData.setUserDefinedField(atdlGuiPanel.getTolNoOrdersTag(), dataSource.getData(ticket, atdlGuiPanel.getTolNoOrdersTag()));
			}

		}
	}

	/**
	 * Keys must parse as integers. Blank values are not skipped, so they end up as the tag's
	 * do-not-send value.
	 */
	private void setReplaceDataFromMap(ReplaceData replaceData, Map<String, String> map) throws Exception
	{
		for (Map.Entry<String, String> mapEntry : map.entrySet())
		{
			setTagValue(replaceData, Integer.parseInt(mapEntry.getKey()), mapEntry.getValue(), false);
		}
	}

	public void setIsTicket(boolean isTicket)
	{
		this.isTicket = isTicket;
	}

	/**
	 * Returns the symbols of the wave's open orders, or an empty list when the algorithm has no
	 * menu objects. If the first menu object is a WaveSymbolStatus, only symbols selected on the
	 * blotter are kept. Each symbol is added once, however many open orders it has.
	 */
	private List<WaveSymbolStatus> getReplaceableStatusSymbols()
	{
		List<WaveSymbolStatus> symbols = new ArrayList<WaveSymbolStatus>();

		Vector tickets = wave.getOpenOrders();
		List menuAlgoObjects = algo.getMenuAlgorithmObjects();
		List<WaveSymbolStatus> selectedWSSOnBlotter = null;
		if (menuAlgoObjects != null)
		{
			// Only the first element's type is checked before the whole list is copied as the
			// blotter selection. The list must not be empty here.
			if (menuAlgoObjects.get(0) instanceof WaveSymbolStatus)
			{
				selectedWSSOnBlotter = new ArrayList<WaveSymbolStatus>(menuAlgoObjects);
			}

			for (int i = 0; i < tickets.size(); i++)
			{
				Ticket ticket = (Ticket) tickets.get(i);
				WaveSymbolStatus wss = wave.getSymbol(ticket.getSymbol());
				// Several open orders for the same symbol map to the same status, so only the
				// first is added.
				if (symbols.contains(wss))
					continue;
				if (selectedWSSOnBlotter == null)
				{
					symbols.add(wss);
				}
				else
				{
					if (selectedWSSOnBlotter.contains(wss))
					{
						symbols.add(wss);
					}
					else
					{
						Log.info(CLASS_NAME, "getReplaceableStatusSymbols", wss.getID() + " not selected on the WSS blotter.");
					}
				}
			}
		}

		return symbols;
	}

	/**
	 * Copies each tag value into ReplaceData through setTagValue. A standard tag in 1 to 500 that
	 * was sent before and is now empty becomes " ". For example, tag 120 sent as a currency and
	 * now empty is set to " " rather than "". Values must not be null.
	 */
	private void setReplaceDataTagValue(ReplaceData replaceData, Map<Integer, Object> tagValueMap, Map<String, String> currentOrderMap)
	{
		for (Map.Entry<Integer, Object> mapEntry : tagValueMap.entrySet())
		{
			int tag = mapEntry.getKey().intValue();

			String value = mapEntry.getValue().toString();

			// a cleared standard tag that was sent before is passed on as a blank value
			if (tag > 0 && tag <= 500)
			{
				String previousValueSent = currentOrderMap.get(String.valueOf(tag));

				if (StringUtils.isNotBlank(previousValueSent) && "".equals(value))
				{
					value = " ";
				}
			}

			setTagValue(replaceData, tag, value, false);
		}
	}

	/**
	 * Tag 44 becomes the price delta, with blank giving 0.0 and non-numeric text throwing
	 * NumberFormatException. Tag 120 sets the settlement currency. Every other tag is a
	 * user-defined field. With ignoreIfBlank set, blank values are dropped before any of this.
	 */
	private void setTagValue(ReplaceData replaceData, int tag, String value, boolean ignoreIfBlank)
	{
		if (ignoreIfBlank && StringUtils.isBlank(value))
		{
			return;
		}

		switch (tag)
		{

		case 44:
			replaceData.setPriceDelta(getDouble(value, 0.0));
			break;

		case 120:
			replaceData.setSettlCurrency(value);
			break;

		default:
			// blank values are sent as the tag's do-not-send value
			if(StringUtils.isEmpty(value.trim())){				
				replaceData.setUserDefinedField(tag,ValidatorUtil.getDoNotSendValue(tag));
			}
			else{
				replaceData.setUserDefinedField(tag, value);
			}
		}
	}

	/**
	 * Blank returns the default. Any other text must parse as a double or a NumberFormatException
	 * is thrown.
	 */
	private static double getDouble(String value, double defaultValue)
	{
		if (StringUtils.isBlank(value))
			return defaultValue;
		return Double.parseDouble(value);
	}

}

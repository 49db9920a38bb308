/*
 * Builds a Swing panel that shows one FIXatdl strategy at a time in a CardLayout and moves order
 * data between its widgets and FIX tag maps. initPanels and createGUI lay out the top and center
 * panels. createCardLayoutPanels builds every card once to collect component names and the full
 * preferred size; createCardLayoutPanel then builds only the chosen card and fills the
 * per-strategy maps. getDataInfo walks the widgets, or one helper panel per global profile, into
 * an OrderDataInfo, and setDataInfo flattens inbound data back into the widgets. reset re-runs
 * itself on the Swing event thread and clears the shared per-order state.
 */
package com.aldavio.fixatdl.ui;

import com.indigo.base.BSSKey;
import com.indigo.base.Basket;
import com.indigo.base.BasketSymbolStatus;
import com.indigo.base.Wave;
import com.indigo.base.WaveSymbolStatus;
import com.indigo.sahara.communicator.ZConnection;
import com.indigo.utils.Log;
import com.indigo.utils.gui.FieldsComboBox;
import com.aldavio.fixatdl.beans.GlobalProfileDetails;
import com.aldavio.fixatdl.beans.SecurityDetails;
import com.aldavio.fixatdl.beans.SnapGuiData;
import com.aldavio.fixatdl.beans.StrategyBean;
import com.aldavio.fixatdl.cache.FixAtdlGuiPanelInstanceManager;
import com.aldavio.fixatdl.components.RegionStrategyPanel;
import com.aldavio.fixatdl.createWaveDialog.data.StrategyPanelNode;
import com.aldavio.fixatdl.createWaveDialog.gui.BrokerStrategyComponent;
import com.aldavio.fixatdl.destinationUtils.components.PricePanel;
import com.aldavio.fixatdl.destinationUtils.gui.DSPPanel;
import com.aldavio.fixatdl.destinationUtils.utils.OrderUtil;
import com.aldavio.fixatdl.normalization.AtdlNormalizationUtil;
import com.aldavio.fixatdl.normalization.BrokerMessageWrapper;
import com.aldavio.fixatdl.aldavioSchema.AssetTypeT;
import com.aldavio.fixatdl.aldavioSchema.BrokerT;
import com.aldavio.fixatdl.aldavioSchema.ParameterT;
import com.aldavio.fixatdl.aldavioSchema.RegionT;
import com.aldavio.fixatdl.aldavioSchema.StrategyPanel;
import com.aldavio.fixatdl.aldavioSchema.StrategyT;
import com.aldavio.fixatdl.aldavioSchema.UnSupportedOrderTypeT;
import com.aldavio.fixatdl.aldavioSchema.UnSupportedOrderTypesT;
import com.aldavio.fixatdl.rule.ExpressionFactory;
import com.aldavio.fixatdl.rule.ValidationException;
import com.aldavio.fixatdl.ui.strategyPanel.BorderCheckBox;
import com.aldavio.fixatdl.ui.widget.SPB_ReferencePrice;
import com.aldavio.fixatdl.utils.AbstractDefaultSourceFactory;
import com.aldavio.fixatdl.utils.AtdlBrokerRestrictionUtil;
import com.aldavio.fixatdl.utils.AttributeUtils;
import com.aldavio.fixatdl.utils.BrokerAlgoProfileUtils;
import com.aldavio.fixatdl.utils.BrokerAlgoUtils;
import com.aldavio.fixatdl.utils.BrokerFixMessageData;
import com.aldavio.fixatdl.utils.DataSourceFactory;
import com.aldavio.fixatdl.utils.DestinationUtils;
import com.aldavio.fixatdl.utils.IFIXatdl;
import com.aldavio.fixatdl.utils.LogUtil;
import com.aldavio.fixatdl.utils.OptimizationUtils;
import com.aldavio.fixatdl.utils.OrderMapUtil;
import com.aldavio.fixatdl.utils.AldavioATDLUtils;
import com.aldavio.fixatdl.utils.UIUtils;
import com.aldavio.library.orderrouting.symbol.SymbolSelectionData;
import com.aldavio.orderentry.data.OrderDataInfo;
import com.aldavio.orderentry.data.OrderDataTag;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.xml.bind.JAXBException;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

/**
 * This class is a Swing JPanel. It organizes the Swing components of the GUI in a
 * BorderLayout. It also owns the CardLayout, which is put in the Center part of the
 * center panel.
 */
public class AtdlGuiPanel extends JPanel implements IFixAtdlGui, IFixAtdlDataHandler {
	private static final long serialVersionUID = 1L;
	private static final String CLASS_NAME = AtdlGuiPanel.class.getName();

	/** Parts of the BorderLayout */
	private JPanel panelMaster, panelTop, panelCenter, panelBottom, cardPanel;
	/**
	 * Shared panel placed at SOUTH of each card. It is replaced only when a non-empty
	 * broker-details string is found, so a card with no details of its own gets the last panel
	 * built, or the empty one from initPanels.
	 */
	private JPanel brokerDetailsPanel;
	/**
	 * Set for every card built, so after a build loop it holds the name of the last card created.
	 */
	private String cardPanelName;
	private CardLayout card;

	/**
	 * Source of the broker, region, asset type or flat strategy lists, the XML file name and the
	 * strategy identifier tag; destroy sets it to null.
	 */
	private StrategyBean strategyBean;
	/**
	 * Stored by createGUI; its multiple, replace and include-basic-parameters flags steer
	 * getDataInfo, setDataInfo, the data-source lookups and disableBasicParameters.
	 */
	private GUIContext context;
	/**
	 * Preferred size of the card panel measured after createCardLayoutPanels has added every card;
	 * createCardLayoutPanel reapplies it so a panel holding one card keeps the size of the full
	 * set.
	 */
	private Dimension cardPanelSize;
	/**
	 * Set by setStrategyAttributesValues when ALGO_TYPE is 1.
	 */
	private boolean isPortfolioStrategy;
	/**
	 * Set by setStrategyAttributesValues when ALGO_TYPE is 2, and forced to true by
	 * convertBssSpecificData when inbound data carries both legs 1 and 2.
	 */
	private boolean isPairsStrategy;
	/**
	 * This and the next three tags come from the strategy attributes; 0 means the strategy did not
	 * define the tag, and getDataInfo tests for 0 before using them.
	 */
	private int linkIDTag;
	private int listIDTag;
	private int listSeqNoTag;
	private int totNoOrdersTag;
	// Broker Components which are pane/combo box to identify the region-asset-strategy and call out to the respective panel
	private BrokerStrategyComponent brokerStrategyComponent;
	// This is set to denote if we should send the LINK_ID_TAG value.
	private boolean sendLinkIDTag;
	// Map to store unsupported order types
	private Map<String, UnSupportedOrderTypesT> unSupportedOrderTypesMap;
	// Map to store special attributes of a strategy
	private Map<String, Map<String, Object>> strategyAttributesMap;
	// Map to store the IFIXAtdl tag and component
	private Map<String, Map<Object, Object>> strategyParametersMap;
	/**
	 * Supplies the region and strategy combos and the tabbed panes that resetRegionAssetStrategy
	 * puts back to their first entries.
	 */
	private RegionStrategyPanel regionStrategyPanel;
	/**
	 * Supplies the current order maps, waves, basket symbol status and outbound ticket; reset
	 * calls its reset and destroy sets it to null.
	 */
	private FIXatdlController controller;
	// Name of the current strategy (card) that is being shown.
	private String currentStrategy;
	/**
	 * Passed to the attribute utilities by refreshBasicParameterValues.
	 */
	private List<AtomicPanel> atomicPanelList;
	private BasicParameterPanel basicParameterPanel;
	private PricePanel pricePanel;
	/**
	 * Stored by saveBPChkBox and re-enabled by resetRegionAssetStrategy when the controller
	 * reports multiple orders with opposite sides.
	 */
	private BorderCheckBox borderCheckBox;
	/**
	 * Outer key is a panel name; disablePricePanel looks up the "BasicParameterPanel" entry and
	 * toggles every check box in it.
	 */
	private Map<String, Map<StrategyPanel, JCheckBox>> checkBoxPanelMap = new HashMap<String, Map<StrategyPanel, JCheckBox>>();
	private Map<String, Map<StrategyPanel, JPanel>> strategyPanelMap = new HashMap<String, Map<StrategyPanel, JPanel>>();
	/**
	 * Only read and written through its accessors here; starts true.
	 */
	private boolean performTimeValidation = true;
	// Flag to denote whether or not to set initialValue state rule.
	private boolean setInitValueStateRule = true;
	/**
	 * Kept in step with the price panel's related panels by setBasicParameterPanelState;
	 * getDataInfo adds basic parameter tags only while it is true.
	 */
	private boolean isBasicParameterPanelEnabled = true;
	private boolean disableBasicParameter = false;
	private boolean isBasicParametersCheckBoxPopulated = false;
	/**
	 * Packed by redraw when no broker strategy component is set, used as the parent for error
	 * dialogs, and disposed by reset.
	 */
	private JDialog dialog;
	/**
	 * Lazily created cache of data sources keyed "source:column"; flushDataFromDataSourceMap
	 * flushes every entry and drops the map, so the next lookup rebuilds it.
	 */
	private Map<String, AbstractDefaultSourceFactory> dataSrcMap;
	// Map to store the persistedValue for particular panel
	private Map<String, String> persistValueMap = new HashMap<String, String>();
	// Map to store refreshed values for particular parameters
	private Map<String, Map<String, String>> guiRefreshMap = new HashMap<String, Map<String, String>>();
	// Set to store component names
	private Set<String> componentSet;
	// Map to store the components for which state and the corresponding list of derived components
	private Map<String, ArrayList<String>> linkedComponentsMap = new HashMap<String, ArrayList<String>>();
	/**
	 * Position handed to the error dialog shown by setDataInfo.
	 */
	private Point coordinates;
	private double orderQty;
	private String dialogTitle;
	/**
	 * Set by createGUI from the bean; used to decide whether profile data is included and to find
	 * the broker title.
	 */
	private String currentXmlFileName;
	/**
	 * The pairs fields below are filled by populateBSSFromOrderData from the leg value under tag
	 * -266: leg 1 feeds the buy fields, leg 2 the sell fields.
	 */
	private String pairsBuySymbol;
	private String pairsSellSymbol;
	private String pairsBuyBasketID;
	private String pairsSellBasketID;
	private BasketSymbolStatus pairsBuyBSS;
	private BasketSymbolStatus pairsSellBSS;
	/**
	 * Panel set through setDataPanel; setDataInfo pushes non-pairs data into it.
	 */
	private Container container;
	/**
	 * Starts as an empty set; reset clears it, and setDataInfo replaces it from the inbound order
	 * data.
	 */
	private Set<BasketSymbolStatus> bssCollection = new HashSet<BasketSymbolStatus>();
	/**
	 * Recomputed whenever setBssCollection or setSymbolCollection runs, so the later of the two
	 * calls decides its content.
	 */
	private Map<BSSKey, SecurityDetails> securityDetails;
	/**
	 * Passed to the parameter event raised by validateComponentState; reset sets it back to true.
	 */
	private boolean runRandomization = true;
	private String optimizedBroker;
	private Collection<GlobalProfileDetails> globalProfileDetails;
	private SymbolSelectionData symbolSelectionData;
	// Collection that contains list of symbols(eg:ACS:DE)
	private Set<String> symbolCollection;
	/**
	 * Only stored and read through its accessors here; reset sets it to null.
	 */
	private Map<String, StrategyT> strategyInWOConfigStrategyTMap;
	// Flag to denote whether or not atdl gui panel is displayed.
	private boolean isAtdlGuiPanelDisplayed = false;
	// Flag to denote whether or not profile is restored at the time of gui creation
	private boolean isProfileRestored = false;
	// Flag to denote whether translating of broker tags is performed.
	private boolean translateBrokerTags = false;
	// Flag to denote whether or not to perform normalization related actions for region strategy panel
	// Applicable only when normalization is enabled
	private boolean normalizeRegionStrategyPanel = false;
	/**
	 * Null until setCurrentCardPanelIFIXATDLComponentStore is called; getIFIXATDLComponentStore
	 * returns this field rather than building a new store.
	 */
	IFIXATDLComponentStore currentCardPanelIFIXATDLComponentStore = null;
	/**
	 * Last result of inbound normalization in setDataInfo; it keeps its value when a later call
	 * skips or fails normalization.
	 */
	private BrokerFixMessageData currentInboundNormalizedData;
	/**
	 * True only while the body of reset runs; the finally block clears it even when a step throws,
	 * and it is atomic so other threads can read it through isResetInProgress.
	 */
	private AtomicBoolean isResetInProgress = new AtomicBoolean();

	/**
	 * Create an instance of AtdlGuiPanel.
	 * @param strategyBean	The bean associated with this instance of this class.
	 */
	AtdlGuiPanel(final StrategyBean strategyBean, final FIXatdlController controller) {
		// A BorderLayout is required because createGUI places the top panel at NORTH and the
		// fields panel at CENTER.
		super(new BorderLayout());
		this.strategyBean = strategyBean;
		this.controller = controller;
	}

	public FIXatdlController getController() {
		return controller;
	}

    /**
     * Lays the panel out only when the bean names an XML file; with a blank name the panel is
     * returned with no children. The center panel comes from getPanelCenter, so initPanels or
     * getEmptyCenterPanel is expected to have run first.
     */
    @Override
    public IFixAtdlGui createGUI(GUIContext guiContext) throws Exception {
        context = guiContext;

        String xmlFileName = strategyBean.getXmlFileName();
        // Create the top panel, which lists Title and Broker, if xmlFileName is specified.
        if (StringUtils.isNotBlank(xmlFileName)) {
            setCurrentXmlFileName(xmlFileName);
            try {
                // Create the top panel, which lists Title and Broker.
                JPanel topPanel = FixAtdlGUIFactory.createTopPanel(this, strategyBean);
                setPanelTop(topPanel);

                JPanel centerPanel = getPanelCenter();

                // Add the top panel
                add(topPanel, BorderLayout.NORTH);

                // Wrap the center panel in another panel placed in the center of this panel.
                JPanel fieldsPanel = new JPanel(new BorderLayout());
                fieldsPanel.add(centerPanel, BorderLayout.NORTH);
                add(fieldsPanel, BorderLayout.CENTER);
            } catch (JAXBException e) {
                // Log and re-throw
                Log.error(getClass().getName(), "", e);
                // Rethrown after logging so the caller sees that the GUI could not be built.
                throw e;
            }
        }

        return this;
    }

	// redraw AtdlGuiPanel
	public void redraw() {
		if (getBrokerStrategyComponent() != null) {
			revalidate();
			repaint();
		} else if (getDialog() != null) {
			getDialog().pack();
		}
	}

    /**
     * Builds a card for every strategy the bean describes, only to record each prefixed component
     * name in componentSet and the preferred size of the full set. With cached profile data the
     * cards stay and OptimizationUtils removes those of the current broker; without it every card
     * is dropped and the center panel is replaced, leaving createCardLayoutPanel to build the
     * chosen card later.
     */
    public void createCardLayoutPanels() throws Exception {
		Log.info(getClass().getName(), "", "Creating the Strategy panels in card layout for xmlFile " + getCurrentXmlFileName());

		cardPanel = getCardPanel();
		cardPanel.setName("cardpanel");
		card = getCard();
		// Cleared first so a second run does not add each card twice.
		cardPanel.removeAll();

		// Now for each Broker and each of their Strategy, create the JPanel that contains the strategy's parameters and show it in the cardPanel.
		String xmlFileName = strategyBean.getXmlFileName();

		// These maps are recreated empty here; only createCardLayoutPanel fills them, and only for
		// the card it builds.
		unSupportedOrderTypesMap = new HashMap<String, UnSupportedOrderTypesT>();
		strategyAttributesMap = new HashMap<String, Map<String,Object>>();
		// Initialize the IFIXAtdlParameter and component map
		strategyParametersMap = new HashMap<String, Map<Object, Object>>();

		// The component names are kept in descending order.
		Comparator componentNameComparator = new Comparator()
		{
			@Override
			public int compare( Object obj1, Object obj2)
			{
				final String key1 = (String) obj1;
				final String key2 = (String) obj2;
				// key2 is compared with key1 to reverse the natural order: for "TWAP" and
				// "TWAPRate" the set yields "TWAPRate" first. Because the set is a TreeSet, names
				// that compare equal are kept once.
				final int result = key2.compareTo(key1);
				return result;
			}
		};

		componentSet = new TreeSet<String>(componentNameComparator);
		//Applications can specify RegionList instead of BrokerList
		if(strategyBean.getBrokerList()!= null){
			//Stepping through brokerList
			for (BrokerT brokerT : strategyBean.getBrokerList()) {
				//stepping through each strategy
				for (StrategyT strategyT : brokerT.getStrategy()) {
					// Card names join broker and strategy: broker "B1", strategy "VWAP" and file
					// "b.xml" give the name "B1VWAP" and the card key "B1VWAPb.xml".
					setCardPanelName(brokerT.getName()+strategyT.getName());
			        // The panel is passed to the factory so the widgets it builds can call back
			        // into it.
			        JPanel strategyPanel = FixAtdlGUIFactory.createPanelAlgo(strategyT,strategyBean.getStrategyIdentifierTag(),this);
			        //Checking for description and adding pop up menu
					setDescriptionPopUp(strategyT, strategyPanel);
			        // Only show a titled border when the strategy has non-constant parameters.
					if(strategyT.getParameter().size() > 0 && !containsAllConstants(strategyT)) {
						strategyPanel.setBorder( BorderFactory.createTitledBorder(strategyT.getName()));
					}
					// true makes each prefixed name go into componentSet as well.
					setNameToComponents(strategyPanel, brokerT.getName()+strategyT.getName(),true, componentSet);
					JPanel panel = new JPanel(new BorderLayout());
					panel.add(strategyPanel,BorderLayout.NORTH);
					//Setting BrokerDetails
					if(StringUtils.isNotEmpty(strategyBean.getBrokerDetails())){
						// Replaced only when the bean has details; otherwise the previous details
						// panel is added again.
						setBrokerDetailsPanel(createBrokerDetailsPanel(strategyBean.getBrokerDetails()));
					}
					panel.add(getBrokerDetailsPanel(), BorderLayout.SOUTH);
					panel.setName(brokerT.getName()+strategyT.getName());
					// The file name is part of the CardLayout key, so any code that shows a card
					// must build the key the same way.
					cardPanel.add(panel, brokerT.getName()+strategyT.getName()+ xmlFileName);
				}
			}
		} else if (strategyBean.getRegionList() != null) {
			for (RegionT regionT : strategyBean.getRegionList()){
				// Regions with asset types nest strategies one level deeper; the card name then
				// joins region id, asset type name and strategy name.
				if(regionT.getAssetType().size()>0){
					for(AssetTypeT assetTypeT:regionT.getAssetType()){
						for(StrategyT strategyT:assetTypeT.getStrategy()){
							setCardPanelName(regionT.getId()+assetTypeT.getName()+strategyT.getName());
					        JPanel strategyPanel = FixAtdlGUIFactory.createPanelAlgo(strategyT,strategyBean.getStrategyIdentifierTag(),this);
					        //Checking for description and adding pop up menu
							setDescriptionPopUp(strategyT, strategyPanel);
					        // Only show a titled border when the strategy has non-constant parameters.
							if(strategyT.getParameter().size() > 0 && !containsAllConstants(strategyT)) {
								strategyPanel.setBorder( BorderFactory.createTitledBorder(strategyT.getName()));
							}
							setNameToComponents(strategyPanel, regionT.getId()+assetTypeT.getName()+strategyT.getName(),true, componentSet);
							JPanel panel = new JPanel(new BorderLayout());
							panel.add(strategyPanel,BorderLayout.NORTH);
							//Setting BrokerDetails
				            if (StringUtils.isNotEmpty(regionT.getBrokerDetails())) {
				                setBrokerDetailsPanel(createBrokerDetailsPanel(regionT.getBrokerDetails()));
				            } else if (StringUtils.isNotEmpty(strategyBean.getBrokerDetails())) {
				                setBrokerDetailsPanel(createBrokerDetailsPanel(strategyBean.getBrokerDetails()));
				            }
				            panel.add(getBrokerDetailsPanel(), BorderLayout.SOUTH);

							panel.setName(regionT.getId()+assetTypeT.getName()+strategyT.getName());
							cardPanel.add(panel, regionT.getId()+assetTypeT.getName() +strategyT.getName() + xmlFileName);
						}
					}
				}else{
					for(StrategyT strategyT:regionT.getStrategy()){
						setCardPanelName(regionT.getId() + strategyT.getName());
				        JPanel strategyPanel = FixAtdlGUIFactory.createPanelAlgo(strategyT,strategyBean.getStrategyIdentifierTag(),this);
				        //Checking for description and adding pop up menu
						setDescriptionPopUp(strategyT, strategyPanel);
				        // Only show a titled border when the strategy has non-constant parameters.
						if (strategyT.getParameter().size() > 0 && !containsAllConstants(strategyT)) {
							strategyPanel.setBorder( BorderFactory.createTitledBorder(strategyT.getName()));
						}
						setNameToComponents(strategyPanel, regionT.getId()+strategyT.getName(), true, componentSet);
						// updatePanels does the same wrapping as the inline branches, with the
						// same order of precedence for broker details.
						updatePanels(strategyBean, regionT, strategyPanel, regionT.getId()+strategyT.getName(), xmlFileName, cardPanel);
					}
				}
			}
		} else if (strategyBean.getAssetTypeList()!= null) {
			//Stepping through asset type list
			for (AssetTypeT assetTypeT : strategyBean.getAssetTypeList()) {
				//stepping through each strategy
				for (StrategyT strategyT : assetTypeT.getStrategy()) {
					setCardPanelName(assetTypeT.getName()+strategyT.getName());
			        JPanel strategyPanel = FixAtdlGUIFactory.createPanelAlgo(strategyT,strategyBean.getStrategyIdentifierTag(),this);
			        //Checking for description and adding pop up menu
					setDescriptionPopUp(strategyT, strategyPanel);
			        // Only show a titled border when the strategy has non-constant parameters.
					if(strategyT.getParameter().size() > 0 && !containsAllConstants(strategyT)) {
						strategyPanel.setBorder( BorderFactory.createTitledBorder(strategyT.getName()));
					}
					setNameToComponents(strategyPanel, assetTypeT.getName()+strategyT.getName(),true, componentSet);
					JPanel panel = new JPanel(new BorderLayout());
					panel.add(strategyPanel,BorderLayout.NORTH);
					//Setting BrokerDetails
					if(StringUtils.isNotEmpty(strategyBean.getBrokerDetails())){
						setBrokerDetailsPanel(createBrokerDetailsPanel(strategyBean.getBrokerDetails()));
					}
					panel.add(getBrokerDetailsPanel(), BorderLayout.SOUTH);
					panel.setName(assetTypeT.getName()+strategyT.getName());
					cardPanel.add(panel, assetTypeT.getName()+strategyT.getName()+ xmlFileName);
				}
			}
		} else {
			// Fallback when the bean has no broker, region or asset type list: strategy names are
			// read straight from the XML file and used as card names.
			for (String strategy : strategyBean.getStrategyArray(xmlFileName)) {
				setCardPanelName(strategy);
		        JPanel strategyPanel = FixAtdlGUIFactory.createPanelAlgo(strategyBean.getStrategyT(xmlFileName, strategy),strategyBean.getStrategyIdentifierTag(),this);
		        // The same StrategyT is read again to drive the description pop-up and the border
		        // check.
		        StrategyT strategyT = strategyBean.getStrategyT(xmlFileName, strategy);
		        //Checking for description and adding pop up menu
				setDescriptionPopUp(strategyT, strategyPanel);
		        // Only show a titled border when the strategy has non-constant parameters.
				if (strategyT.getParameter().size() > 0 && !containsAllConstants(strategyT)) {
					strategyPanel.setBorder(BorderFactory.createTitledBorder(strategyT.getName()));
				}
				setNameToComponents(strategyPanel, strategy, true, componentSet);
				JPanel panel = new JPanel(new BorderLayout());
				panel.add(strategyPanel, BorderLayout.NORTH);
				//Setting BrokerDetails
				if(StringUtils.isNotEmpty(strategyBean.getBrokerDetails())){
					setBrokerDetailsPanel(createBrokerDetailsPanel(strategyBean.getBrokerDetails()));
				}
				panel.add(getBrokerDetailsPanel(), BorderLayout.SOUTH);
				panel.setName(strategy);
				cardPanel.add(panel, strategy + xmlFileName);
			}
		}

		// Capture the size from overall cardPanel before it gets segmented to parts.
		cardPanelSize = cardPanel.getPreferredSize();
		// With cached profile data the built cards are kept and the current broker's cards are
		// removed by OptimizationUtils; otherwise all cards are discarded and memory is logged
		// before and after.
		if (BrokerAlgoUtils.isUsingCachedProfileData()) {
			String broker = AldavioATDLUtils.getTitle(this.currentXmlFileName);
			OptimizationUtils.removeCardPanels(this, broker, cardPanel);
		} else {
			Log.info(getClass().getName(), "createCardLayoutPanel", "Free Memory before : "  + Runtime.getRuntime().freeMemory());
			cardPanel.removeAll();
			cardPanel = null;
			card = null;
			Log.info(getClass().getName(), "createCardLayoutPanel", "Free Memory after : "  + Runtime.getRuntime().freeMemory());
			// getEmptyCenterPanel assigns new cardPanel and card objects, so both fields are
			// non-null again after the two lines above set them to null.
			panelCenter = getEmptyCenterPanel();
		}
	}

    /**
     * Creates the card layout panel based on the input region-asset-strategy information.
     * @param brokerRegionAsset Input Broker / Region / Asset strategy information.
     * @param strategy	Name of the strategy card that is selected.
     *
     * @param xmlFileName	Name of the FIXatdl XML file.
     * @throws Exception Involving xml reading.
     */
	public void createCardLayoutPanel(String brokerRegionAsset, final String strategy, String xmlFileName) throws Exception {
		// Without cached profile data the card panel is emptied so it holds only the card built
		// below; with cached data the new card is added next to the kept ones.
		if(!BrokerAlgoUtils.isUsingCachedProfileData()) {
			cardPanel = getCardPanel();
			cardPanel.setName("cardpanel");
			card = getCard();
			cardPanel.removeAll();
		}
		StrategyBean strategyBean = getStrategyBean();

		// A card panel name is the broker, region (plus asset type) or asset type name followed by the
		// strategy name; the card is registered under that name plus the xmlFileName.
		//Applications can specify RegionList instead of BrokerList
		if (strategyBean.getBrokerList()!= null) {
			//Stepping through brokerList
        	for (BrokerT brokerT : strategyBean.getBrokerList()) {
				// Broker and asset type names must match brokerRegionAsset exactly, while regions
				// below are matched by prefix.
				if(brokerT.getName().equals(brokerRegionAsset)){
		        	//stepping through each strategy
					for(StrategyT strategyT:brokerT.getStrategy()){
			            if(strategyT.getName().equals(strategy)){
			            	setCardPanelName(brokerT.getName()+strategyT.getName());
					        JPanel strategyPanel = FixAtdlGUIFactory.createPanelAlgo(strategyT,strategyBean.getStrategyIdentifierTag(),this);
					        //Checking for description and adding pop up menu
							setDescriptionPopUp(strategyT, strategyPanel);
					        // Only show a titled border when the strategy has non-constant parameters.
							if(strategyT.getParameter().size() > 0  && !containsAllConstants(strategyT)) {
								strategyPanel.setBorder( BorderFactory.createTitledBorder(strategyT.getName()));
							}
						    // Stored under the card name so setBasicParameterOrderTypes can find
						    // it through getCurrentStrategy.
						    if(strategyT.getUnSupportedOrderTypes()!=null){
						    	unSupportedOrderTypesMap.put(brokerT.getName()+strategyT.getName(),
						    				strategyT.getUnSupportedOrderTypes());
						    }
			            	// Besides the attribute map, this walks the panel to map each fix tag
			            	// to its widget, so it must run after createPanelAlgo has built the
			            	// widgets.
			            	setStrategyAttributesMap(strategyT, brokerT.getName()+strategyT.getName(), strategyPanel);
				            // false leaves componentSet alone; createCardLayoutPanels already
				            // filled it with the same prefixed names.
				            setNameToComponents(strategyPanel, brokerT.getName()+strategyT.getName(), false, null);
				            // A null region makes updatePanels fall back to the bean-level broker
				            // details.
				            updatePanels(strategyBean, null, strategyPanel, brokerT.getName()+strategyT.getName(), xmlFileName, cardPanel);
						}
			        }
		        }
			}
		} else if (strategyBean.getRegionList() != null) {
			for (RegionT regionT : strategyBean.getRegionList()){
				// Region matching is by prefix: with brokerRegionAsset "EUEquity", region "EU"
				// matches here and asset type "Equity" matches on the next check.
				if(brokerRegionAsset.startsWith(regionT.getId())){
					if(regionT.getAssetType().size()>0){
						for(AssetTypeT assetTypeT:regionT.getAssetType()){
							if(brokerRegionAsset.startsWith(regionT.getId()+assetTypeT.getName()))    {
								for(StrategyT strategyT:assetTypeT.getStrategy()){
									if(strategyT.getName().equals(strategy)){
										setCardPanelName(regionT.getId()+assetTypeT.getName()+strategyT.getName());
								        JPanel strategyPanel = FixAtdlGUIFactory.createPanelAlgo(strategyT,strategyBean.getStrategyIdentifierTag(),this);
								        //Checking for description and adding pop up menu
										setDescriptionPopUp(strategyT, strategyPanel);
								        // Only show a titled border when the strategy has non-constant parameters.
										if(strategyT.getParameter().size() > 0 && !containsAllConstants(strategyT)) {
											strategyPanel.setBorder( BorderFactory.createTitledBorder(strategyT.getName()));
										}
									    if(strategyT.getUnSupportedOrderTypes()!=null){
									    	unSupportedOrderTypesMap.put(regionT.getId()+assetTypeT.getName()+strategyT.getName(),
									    				strategyT.getUnSupportedOrderTypes());
									    }
						            	setStrategyAttributesMap(strategyT, regionT.getId()+assetTypeT.getName()+strategyT.getName(), strategyPanel);
							            setNameToComponents(strategyPanel, regionT.getId()+assetTypeT.getName()+strategyT.getName(), false, null);

							            updatePanels(strategyBean, regionT, strategyPanel, (regionT.getId()+assetTypeT.getName()+strategyT.getName()), xmlFileName, cardPanel);
				                	}
				                }
				            }
				        }
					}else{
						for(StrategyT strategyT : regionT.getStrategy()){
				            if(strategyT.getName().equals(strategy)){
				            	setCardPanelName(regionT.getId()+strategyT.getName());
						        JPanel strategyPanel = FixAtdlGUIFactory.createPanelAlgo(strategyT,strategyBean.getStrategyIdentifierTag(),this);
						        //Checking for description and adding pop up menu
								setDescriptionPopUp(strategyT, strategyPanel);
						        // Only show a titled border when the strategy has non-constant parameters.
								if(strategyT.getParameter().size() > 0 && !containsAllConstants(strategyT)) {
									strategyPanel.setBorder( BorderFactory.createTitledBorder(strategyT.getName()));
								}
							    if(strategyT.getUnSupportedOrderTypes()!=null){
							    	unSupportedOrderTypesMap.put(regionT.getId()+strategyT.getName(),
							    				strategyT.getUnSupportedOrderTypes());
							    }
				            	setStrategyAttributesMap(strategyT, regionT.getId()+strategyT.getName(), strategyPanel);
					            setNameToComponents(strategyPanel, regionT.getId()+strategyT.getName(), false, null);

					            updatePanels(strategyBean, regionT, strategyPanel, (regionT.getId()+strategyT.getName()), xmlFileName, cardPanel);
			            	}
		        	    }
			        }
				}
			}
		} else if (strategyBean.getAssetTypeList() != null) {
			//Stepping through asset type list
        	for (AssetTypeT assetTypeT : strategyBean.getAssetTypeList()) {
   			    // Asset type names must match exactly here, unlike the prefix match used for
   			    // regions.
   			    if(assetTypeT.getName().equals(brokerRegionAsset)){
   			    	//stepping through each strategy
   					for (StrategyT strategyT : assetTypeT.getStrategy()) {
   			            if(strategyT.getName().equals(strategy)){
   			            	setCardPanelName(assetTypeT.getName()+strategyT.getName());
   					        JPanel strategyPanel = FixAtdlGUIFactory.createPanelAlgo(strategyT,strategyBean.getStrategyIdentifierTag(),this);
   					        //Checking for description and adding pop up menu
   							setDescriptionPopUp(strategyT, strategyPanel);
   					        // Only show a titled border when the strategy has non-constant parameters.
   							if(strategyT.getParameter().size() > 0 && !containsAllConstants(strategyT)) {
   								strategyPanel.setBorder( BorderFactory.createTitledBorder(strategyT.getName()));
   							}
   						    if(strategyT.getUnSupportedOrderTypes()!=null){
   						    	unSupportedOrderTypesMap.put(assetTypeT.getName()+strategyT.getName(),
   						    				strategyT.getUnSupportedOrderTypes());
   						    }
				            setStrategyAttributesMap(strategyT, assetTypeT.getName()+strategyT.getName(), strategyPanel);
   				            setNameToComponents(strategyPanel, assetTypeT.getName()+strategyT.getName(), false, null);
		   					JPanel panel = new JPanel(new BorderLayout());
		   					panel.add(strategyPanel,BorderLayout.NORTH);
   					        //Setting BrokerDetails
   							if(StringUtils.isNotEmpty(strategyBean.getBrokerDetails())){
   								setBrokerDetailsPanel(createBrokerDetailsPanel(strategyBean.getBrokerDetails()));
   							}
   							panel.add(getBrokerDetailsPanel(), BorderLayout.SOUTH);
   							panel.setName(assetTypeT.getName()+strategyT.getName());
   							cardPanel.add(panel, assetTypeT.getName()+strategyT.getName() + xmlFileName);
   			            }
   			        }
   			    }
   			}
		} else {
			// Flat strategy names are compared exactly with the requested strategy.
			for (String strategy1 : strategyBean.getStrategyArray(xmlFileName)) {
			    if(strategy1.equals(strategy)){
	            	setCardPanelName(strategy1);

			        JPanel strategyPanel = FixAtdlGUIFactory.createPanelAlgo(strategyBean.getStrategyT(xmlFileName, strategy1),strategyBean.getStrategyIdentifierTag(),this);
			        StrategyT strategyT = strategyBean.getStrategyT(xmlFileName, strategy1);
			        //Checking for description and adding pop up menu
					setDescriptionPopUp(strategyT, strategyPanel);
			        // Only show a titled border when the strategy has non-constant parameters.
					if (strategyT.getParameter().size() > 0 && !containsAllConstants(strategyT)) {
						strategyPanel.setBorder(BorderFactory.createTitledBorder(strategyT.getName()));
					}
				    if(strategyT.getUnSupportedOrderTypes()!=null){
				    	unSupportedOrderTypesMap.put(strategy1, strategyT.getUnSupportedOrderTypes());
				    }

	            	setStrategyAttributesMap(strategyT, strategy1, strategyPanel);
		            setNameToComponents(strategyPanel, strategy1, false, null);
					JPanel panel = new JPanel(new BorderLayout());
					panel.add(strategyPanel,BorderLayout.NORTH);
					//Setting BrokerDetails
					if(StringUtils.isNotEmpty(strategyBean.getBrokerDetails())){
						setBrokerDetailsPanel(createBrokerDetailsPanel(strategyBean.getBrokerDetails()));
					}
					panel.add(getBrokerDetailsPanel(), BorderLayout.SOUTH);
					panel.setName(strategy1);

					cardPanel.add(panel, strategy1 + xmlFileName);
			    }
			}
		}

		// Restore the preferred size captured when all the cards were created.
        cardPanel.setPreferredSize(cardPanelSize);
	}

	/**
	 * Create the card layout panel from the input list of xml filenames.
	 * @param brokerXmlFileList
	 * @throws Exception
	 */
	public void createCardLayoutPanelsForMultipleBrokers(List<String> brokerXmlFileList) throws Exception {
		// As in createCardLayoutPanel, the card panel is emptied only when cached profile data is
		// not in use.
		if(!BrokerAlgoUtils.isUsingCachedProfileData()) {
			cardPanel = getCardPanel();
			cardPanel.setName("cardpanel");
			card = getCard();
			cardPanel.removeAll();
		}
		StrategyBean bean = getStrategyBean();
		String xmlFileName = null;
		// Each file's strategies become cards in turn; unlike the other builders, no name
		// prefixing, description pop-up, broker details or attribute maps are set up here.
		for (String fileName : brokerXmlFileList) {
			xmlFileName = fileName;
			for (String strat : bean.getStrategyArray(xmlFileName)) {
				JPanel strategyPanel = FixAtdlGUIFactory.createPanelAlgo(
					bean.getStrategyT(xmlFileName, strat),
					bean.getStrategyIdentifierTag(), this);

				// The border title is set for every strategy here, even one whose parameters are
				// all constants.
				strategyPanel.setBorder( BorderFactory.createTitledBorder(strat));
				JPanel panel = new JPanel(new BorderLayout());
				panel.add(strategyPanel,BorderLayout.NORTH);
				panel.setName(strat);

				// The file name in the key keeps same-named strategies of different brokers apart.
				cardPanel.add(panel, strat + xmlFileName);
			}
		}
	}

	public StrategyBean getStrategyBean() {
		return strategyBean;
	}

	/**
	 * Null until createCardLayoutPanels has run.
	 */
	public Set<String> getComponentSet(){
		return componentSet;
	}

	// Method recursive in nature used to set the name to all the components existing in the strategy panel.
	private void setNameToComponents(JPanel panel, String name,boolean populateComponentMap , Set<String> componentSet) {
		// Walks the panel depth-first, descending only into nested JPanels; any other component,
		// even a container, is treated as a leaf, and the JPanels themselves are not renamed.
		Component[] cmps = panel.getComponents();
		for (int i = 0; i < cmps.length; i++) {
			if (cmps[i] instanceof JPanel) {
				setNameToComponents((JPanel) cmps[i], name,populateComponentMap, componentSet);
			} else {
				if (cmps[i].getName() != null) {
					// Names containing "dummy_parameter" keep their name unprefixed but are still
					// added to the set below. Each call prefixes the other names again, so a panel
					// should pass through here once: "Rate" in card "B1VWAP" becomes "B1VWAPRate".
					if (!cmps[i].getName().contains("dummy_parameter")){
						cmps[i].setName(name + cmps[i].getName());
					}
					if(populateComponentMap){
						componentSet.add(cmps[i].getName());
					}
				}
			}
		}
	}

	/**
	 * Returns true for an empty parameter list as well; the callers also test size() > 0, so the
	 * border appears only when at least one parameter is not constant.
	 */
	private boolean containsAllConstants(StrategyT strategyT) {
		List<ParameterT> parameterList = strategyT.getParameter();
		for (ParameterT parameterT:parameterList) {
			if(!parameterT.isConst()) {
				return false;
			}
		}
		return true;
	}


	private void setDescriptionPopUp(StrategyT strategyT, JPanel strategyPanel) throws Exception {
		// The listener is added only for strategies with a description.
		if(StringUtils.isNotEmpty(strategyT.getDescription())) {
			strategyPanel.addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent me) {
					// Show the strategy description on right-click
					if (me.isMetaDown()) {
						// No parent component is given for the description window.
						UIUtils.showStrategyDescription(null, strategyT.getDescription());
						final JPanel panel = (JPanel) me.getSource();
						// Resets the cursor that mouseEntered may have switched to a hand.
						panel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					}
				}
				@Override
				public void mouseEntered(MouseEvent me) {
					// Shows a hand cursor when the pointer enters within 5 pixels below the top
					// inset, the strip where the titled border is drawn: with a top inset of 20,
					// entry at y 25 or less gives the hand. The cursor is chosen only on entry,
					// not while the mouse moves.
					final JPanel panel = (JPanel) me.getSource();
					final Insets insets = panel.getInsets();
					if (me.getY() <= insets.top + 5) {
						panel.setCursor(new Cursor(Cursor.HAND_CURSOR));
					} else {
						panel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					}
				}
			});
		}
	}

	public void setStrategyAttributesValues() throws Exception {
		// Does nothing when the current strategy has no attribute entry, so every flag and tag
		// keeps its earlier value. ALGO_TYPE 2, for example, sets portfolio to false and pairs to
		// true; an absent tag becomes 0.
		if (getStrategyAttributesMap().containsKey(getCurrentStrategy())) {
			Map<String, Object> attributesMap = getStrategyAttributesMap().get(getCurrentStrategy());
			if ((attributesMap.get("ALGO_TYPE")!=null) &&
					((Integer)attributesMap.get("ALGO_TYPE")).intValue() == 1) {
				setIsPortfolioStrategy(true);
			} else {
				setIsPortfolioStrategy(false);
			}
			if ((attributesMap.get("ALGO_TYPE")!=null) &&
					((Integer)attributesMap.get("ALGO_TYPE")).intValue() == 2) {
				setIsPairsStrategy(true);
			} else {
				setIsPairsStrategy(false);
			}
			if (attributesMap.get("LINK_ID_TAG") != null) {
				setLinkIDTag(((BigInteger)attributesMap.get("LINK_ID_TAG")).intValue());
			} else {
				setLinkIDTag(0);
			}
			if (attributesMap.get("LIST_ID_TAG") != null) {
				setListIDTag(((BigInteger)attributesMap.get("LIST_ID_TAG")).intValue());
			} else {
				setListIDTag(0);
			}
			if (attributesMap.get("LIST_SEQ_NO_TAG") != null) {
				setListSeqNoTag(((BigInteger)attributesMap.get("LIST_SEQ_NO_TAG")).intValue());
			} else {
				setListSeqNoTag(0);
			}
			if (attributesMap.get("TOL_NO_ORDERS_TAG") != null) {
				setTolNoOrdersTag(((BigInteger)attributesMap.get("TOL_NO_ORDERS_TAG")).intValue());
			} else {
				setTolNoOrdersTag(0);
			}
			// Unlike the tags, a missing SEND_LINK_ID_TAG leaves the previous flag unchanged
			// instead of resetting it.
			if (attributesMap.get("SEND_LINK_ID_TAG") != null) {
				setSendLinkIDTag((Boolean)attributesMap.get("SEND_LINK_ID_TAG"));
			}
		}
	}

	public void setCurrentStrategy(String strategy) {
		// Holds a card name without the file suffix, for example "B1VWAP"; getSelectedCardPanel
		// and the per-strategy maps look it up by this key.
		currentStrategy = strategy;
	}

	public String getCurrentStrategy() {
		return currentStrategy;
	}

	private JPanel createBrokerDetailsPanel(final String brokerDetails) {
		return FixAtdlGUIFactory.createBrokerDetailsPanel(brokerDetails);
	}

	/**
	 * Set the panels visible/invisible.
	 * @param state true=make these panels visible; false = make invisible.
	 */
	public void setPanelsVisible(boolean state) {
		// Needs the panels built by initPanels; a null field here raises a NullPointerException.
		cardPanel.setVisible(state);
		panelCenter.setVisible(state);
		panelBottom.setVisible(state);
	}

	/**
	 * Initialize the panels.
	 * @throws Exception
	 */
	public void initPanels() throws Exception {
		// getEmptyCenterPanel also creates the card panel and its CardLayout, and the broker
		// details panel starts as the one built from an empty string so every card has a SOUTH
		// component.
		panelMaster = new JPanel(new BorderLayout());
		panelTop = getEmptyTopPanel();
		panelCenter = getEmptyCenterPanel();
		panelBottom = getEmptyBottomPanel();
		brokerDetailsPanel = createBrokerDetailsPanel("");
	}

	/**
	 * Create an empty top panel.
	 * @return The top JPanel.
	 * @throws Exception
	 */
	public JPanel getEmptyTopPanel() throws Exception {
		// Each call builds a new panel and replaces the field, so earlier callers keep the old
		// instance.
		panelTop = new JPanel(new BorderLayout());
		panelTop.setBorder( BorderFactory.createEtchedBorder() );
		panelTop.setName("panelTop");

		return panelTop;
	}

	/**
	 * Create an empty center panel holding a new card panel.
	 * @return The center JPanel.
	 * @throws Exception
	 */
	public JPanel getEmptyCenterPanel() throws Exception {
		panelCenter = new JPanel(new BorderLayout());
		// Both cardPanel and card are replaced in this one expression; a caller holding the old
		// card panel will not see cards added after this.
		panelCenter.add(cardPanel = new JPanel(card = new CardLayout()), BorderLayout.CENTER);
		panelCenter.setName("PANELCENTER");
		return panelCenter;
	}

	/**
	 * Create an empty bottom panel.
	 * @return The bottom JPanel.
	 * @throws Exception
	 */
	public JPanel getEmptyBottomPanel() throws Exception {
		// Like the other builders, a new panel replaces the field on every call.
		panelBottom = new JPanel(new BorderLayout());
		panelBottom.setName("panelBottom");
		return panelBottom;
	}

	public JPanel getPanelMaster() {
		return panelMaster;
	}

	public void setPanelMaster(JPanel panelMaster) {
		this.panelMaster = panelMaster;
	}

	public JPanel getPanelTop() {
		return panelTop;
	}

	public void setPanelTop(JPanel panelTop) {
		this.panelTop = panelTop;
	}

	public JPanel getPanelCenter() {
		return panelCenter;
	}

	public void setPanelCenter(JPanel panelCenter) {
		this.panelCenter = panelCenter;
	}

	public JPanel getPanelBottom() {
		return panelBottom;
	}

	public void setPanelBottom(JPanel panelBottom) {
		this.panelBottom = panelBottom;
	}

	public CardLayout getCard() {
		return card;
	}

	public void setCard(CardLayout card) {
		this.card = card;
	}

	public void setCardPanel(JPanel panel) {
		this.cardPanel = panel;
	}

	public JPanel getCardPanel() {
		return cardPanel;
	}

	/**
	 * Get the JPanel of the strategy card of this panel that is presented to users.
	 * Determine it by looking through all the cardPanels and find the one whose name
	 * matches the currently selected strategy name.
	 * @return	The JPanel of the strategy card panel.
	 */
	public JPanel getSelectedCardPanel() {
		// Never returns null: when no card's name equals the current strategy an empty new JPanel
		// comes back, and when several match, the last one wins.
		JPanel strategyPanel = new JPanel();
		JPanel cardPanel = getCardPanel();
		for(int i=0; i< cardPanel.getComponentCount(); i++) {
			// Card names are compared with the current strategy, so the strategy must be the card
			// name without the file suffix.
			if(cardPanel.getComponent(i).getName().equals(getCurrentStrategy())) {
				strategyPanel = (JPanel) cardPanel.getComponent(i);
			}
		}
		return strategyPanel;
	}

	public void setCardPanelName(String cardPanelName) {
		this.cardPanelName = cardPanelName;
	}

	public String getCardPanelName() {
		return cardPanelName;
	}

	private void setBrokerDetailsPanel(JPanel brokerDetailsPanel) {
		this.brokerDetailsPanel = brokerDetailsPanel;
	}

	private JPanel getBrokerDetailsPanel() {
		return brokerDetailsPanel;
	}

	private void updatePanels(StrategyBean strategyBean, RegionT regionT, JPanel strategyPanel, String panelName,
								String xmlFileName, JPanel targetCardPanel) {
		// Wraps the strategy panel as the inline branches do: broker details from the region when
		// it has them, else from the bean, else the previous panel. The card key is panelName
		// followed by xmlFileName.
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(strategyPanel, BorderLayout.NORTH);
		//Setting BrokerDetails
		if (regionT != null && StringUtils.isNotEmpty(regionT.getBrokerDetails())) {
			setBrokerDetailsPanel(createBrokerDetailsPanel(regionT.getBrokerDetails()));
		} else if (StringUtils.isNotEmpty(strategyBean.getBrokerDetails())) {
			setBrokerDetailsPanel(createBrokerDetailsPanel(strategyBean.getBrokerDetails()));
		}
		panel.add(getBrokerDetailsPanel(), BorderLayout.SOUTH);
		panel.setName(panelName);
		targetCardPanel.add(panel, panelName + xmlFileName);
	}

	public void setStrategyAttributesMap(StrategyT strategyT, String currentStrategy, JPanel strategyPanel) throws Exception {
		// Stores the raw StrategyT values under the card name, then builds that card's
		// tag-to-widget map. setStrategyAttributesValues later casts ALGO_TYPE to Integer and the
		// tags to BigInteger.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ALGO_TYPE", strategyT.getAlgoType());
		map.put("LIST_ID_TAG", strategyT.getListIDTag());
		map.put("LIST_SEQ_NO_TAG", strategyT.getListSeqNoTag());
		map.put("TOL_NO_ORDERS_TAG", strategyT.getTolNoOrdersTag());
		map.put("LINK_ID_TAG", strategyT.getLinkIDTag());
		map.put("SEND_LINK_ID_TAG", strategyT.isSendLinkIDTag());
		strategyAttributesMap.put(currentStrategy, map);
		setStrategyParametersMap(strategyT, strategyPanel, currentStrategy);
	}

	public void setStrategyParametersMap (StrategyT strategyT, JPanel strategyPanel, String currentStrategy) throws Exception{
		// An empty map is stored for strategies with no parameters, so after this call the card
		// name is always a key of strategyParametersMap.
		Map<Object, Object> parametersTagIFixatdlMap = new HashMap<Object, Object>();
		if(strategyT.getParameter().size() > 0) {
			setParameterTagIFixatdlMap(strategyPanel, parametersTagIFixatdlMap);
		}
		strategyParametersMap.put(currentStrategy, parametersTagIFixatdlMap);

	}

	public Map<String, Map<Object, Object>> getStrategyParametersMap() {
		return strategyParametersMap;
	}

	private void setParameterTagIFixatdlMap(Container container, Map<Object, Object> strategyParameterMap) throws Exception {
		// Searches depth-first and stops at the first IFIXatdl container on each branch; widgets
		// without a fix tag are skipped, and a later widget with the same tag replaces the earlier
		// entry.
		if (container instanceof IFIXatdl) {
			final IFIXatdl ifixatdl = (IFIXatdl) container;
			final ParameterT parameterT = ifixatdl.getSpb().getParameterT();

			if (parameterT.getFixTag() != null) {
				// Keys are int values boxed as Integer, so lookups must use Integer keys, not
				// strings.
				strategyParameterMap.put(parameterT.getFixTag().intValue(),ifixatdl);
			}
		} else {
			if (container.getComponents().length > 0) {
				Component[] componentArray = container.getComponents();
				for (Component innerComponent : componentArray) {
					if (innerComponent instanceof Container) {
						setParameterTagIFixatdlMap((Container) innerComponent, strategyParameterMap);
					}
				}
			}
		}
	}

	public void setBasicParameterOrderTypes(StrategyT strategyT, StrategyBean strategyBean) throws Exception {
		// Rebuilds the price panel's order type list for the strategy: saves the current
		// selections, drops unsupported types, reloads the combo, restores the selections if the
		// old type is still offered and otherwise runs the order type change. Flow state rules run
		// afterwards whenever the bean has a basic parameter.
		if (strategyBean.getBasicParameter() != null) {

			final PricePanel pp = getPricePanel();

			String ordValue = "";
			String priceValue = "";
			String priceDeltaValue = "";
			boolean plus = false;
			boolean minus = false;

			if (pp != null) {
				if(pp.getOrderTypeCombo() != null) {
					final FieldsComboBox orderTypeCombo = pp.getOrderTypeCombo();
					// Before we removed the existing order types list present we get the original values.
					// These old values would be restored back for the respective combos once after initializing them
					// with new set of data.
					ordValue = orderTypeCombo.getSelectedValue();
					priceValue = pp.getPriceTypeCombo().getSelectedValue();
					priceDeltaValue = pp.getPriceDeltaField().getText();
					plus = pp.getRbPlus().isSelected();
					minus = pp.getRbMinus().isSelected();

					// A copy is edited so the price panel's own list keeps every order type for
					// the next strategy; the LinkedHashMap keeps the original order.
					final Map<String, String> basicParameterOrderTypeMap =
						Collections.synchronizedMap(new LinkedHashMap<String, String>(pp.getBasicParameterOrderTypes()));

					// Remove the order types unsupported by the strategy: taken from the strategy itself when
					// profile data is included, otherwise from the stored unsupported order types map.
					if(BrokerAlgoUtils.isIncludeProfileData(getCurrentXmlFileName())) {
						if(strategyT.getUnSupportedOrderTypes() != null) {
							final List<UnSupportedOrderTypeT> unSupportedOrderTypeList =
								strategyT.getUnSupportedOrderTypes().getUnSupportedOrderType();
							for (final UnSupportedOrderTypeT unSupportedOrderType : unSupportedOrderTypeList) {
								// Keys are order type values, so each unsupported value present is
								// removed from the list.
								if (basicParameterOrderTypeMap.containsKey(unSupportedOrderType.getValue())) {
									basicParameterOrderTypeMap.remove(unSupportedOrderType.getValue());
								}
							}
						}
					} else {
						// Without profile data the types stored for the current card name by
						// createCardLayoutPanel are used.
						if (getUnSupportedOrderTypesMap() != null && getUnSupportedOrderTypesMap().size() > 0) {
							if (getUnSupportedOrderTypesMap().containsKey(getCurrentStrategy())) {
								final UnSupportedOrderTypesT unSupportedOrderTypesT = (UnSupportedOrderTypesT) getUnSupportedOrderTypesMap().get(getCurrentStrategy());
								final List<UnSupportedOrderTypeT> unSupportedOrderTypeList = unSupportedOrderTypesT.getUnSupportedOrderType();
								for (final UnSupportedOrderTypeT unSupportedOrderType : unSupportedOrderTypeList) {
									if (basicParameterOrderTypeMap.containsKey(unSupportedOrderType.getValue())) {
										basicParameterOrderTypeMap.remove(unSupportedOrderType.getValue());
									}
								}
							}
						}
					}

					boolean isSameOrdTypeExistsAcrossSelectedSymbols = true;

		            final FIXatdlController controller = getController();
		            // Only the first symbol of the first wave is checked: if its order type is no
		            // longer among the remaining keys, an OrderTypeException is thrown and the
		            // combo is left as it was.
		            if(controller.isMultipleAndOppSides()) {
		            	final Wave wave = (Wave)controller.getParentAlgo().getWaves().get(0);
		                final Vector symbols = wave.getStatusSymbols();
		                final WaveSymbolStatus wss = (WaveSymbolStatus)symbols.get(0);
		                final String orderType = wss.getOrderType();

		                if(!basicParameterOrderTypeMap.keySet().contains(orderType)){
		                	isSameOrdTypeExistsAcrossSelectedSymbols = false;
		                }
		            }

		            if(isSameOrdTypeExistsAcrossSelectedSymbols) {
						// Each entry becomes a two-element array of key and value, the row format
						// passed to setData.
						final Set<Object> orderTypeSet = new LinkedHashSet<Object>();
						for (final Map.Entry<String, String> mapEntry : basicParameterOrderTypeMap.entrySet()) {
							orderTypeSet.add(new String[] { mapEntry.getKey(), mapEntry.getValue() });
						}

						orderTypeCombo.setData(orderTypeSet.toArray(new String[orderTypeSet.size()][]));
						orderTypeCombo.setSelectedValue(ordValue);
						// Sets the visible rows to the number of items so the whole list shows
						// without scrolling.
						orderTypeCombo.setMaximumRowCount(orderTypeCombo.getItemCount());

						// If old order type value chosen by the user exists in the new list restore the related values,
						// otherwise handle the order type change.
						if(orderTypeCombo.getSelectedValue().equals(ordValue)) {
							pp.getPriceTypeCombo().setSelectedValue(priceValue);
							// The delta and the plus/minus buttons are written after
							// handlePriceTypeChange, so the saved values are the last ones set.
							pp.handlePriceTypeChange();
							pp.getPriceDeltaField().setText(priceDeltaValue);
							pp.getRbPlus().setSelected(plus);
							pp.getRbMinus().setSelected(minus);
						} else {
						 	pp.handleOrdTypeChange();
						}
		            } else {
		            	throw new FIXatdlController.OrderTypeException("OrderType not allowed");
		            }
				}
			}

			// Flow state rules use the controller's current order maps when it has them, otherwise
			// the single-order form.
			if(this.controller.getCurrentOrderMapList() != null) {
				validateComponentState(null,this.controller.getCurrentOrderMapList());
			} else {
				validateComponentState(null);
			}
		}
	}

	/**
	 * Read the data from the optional bss or smf FIXatdl XML tag.
	 * @param ifixatdl
	 * @throws Exception
	 */
	public String getDataSourceColumn(IFIXatdl ifixatdl) throws Exception {
		// Only single-order, non-pairs screens read initial values from a data source, and only
		// for the "bss" and "smf" sources; every other case returns null.
		if (!getContext().isMultiple() && !isPairsStrategy) {
			String initValueSource = ifixatdl.getSpb().getParameterT().getInitValueSource();

			if(initValueSource != null && (initValueSource.equals("bss") ||
					initValueSource.equals("smf"))) {
				String dataSourceColumnName = ifixatdl.getSpb().getParameterT().getDataSourceColumnName();

				// A source without a column name is a configuration error: the widget is put back
				// to its default before the exception is thrown.
				if(dataSourceColumnName == null) {
					String error = new String("No column Name specified for "+initValueSource+ " " +
							"Strategy=\"" + ifixatdl.getSpb().getStrategy().getUiRep() + "\" : Parameter=\"" + ifixatdl.getSpb().getParameterT().getName() + "\"");
					ifixatdl.setDefaultValue();
					throw new Exception(error);
				}
				return populateInitValueFomDataSource(ifixatdl, initValueSource, dataSourceColumnName);
			}
		}
		return null;
	}
	// This method is used to set the initial values of the respective components using the information retreived from BSS/SMF.
	public String populateInitValueFomDataSource(IFIXatdl ifixatdl, String initValueSource, String dataSourceColumnName) throws Exception{
		// Data sources are created once per source and column pair, for example "smf:LotSize", and
		// reused until flushDataFromDataSourceMap drops the cache.
		if (dataSrcMap == null) {
			dataSrcMap = new HashMap<String, AbstractDefaultSourceFactory>();
		}

		// Sources are cached by source type and column name together.
		String dataSrcKey = initValueSource + ":" + dataSourceColumnName;
		AbstractDefaultSourceFactory initValueDataSource = dataSrcMap.get(dataSrcKey);
		if(initValueDataSource == null) {// If no datasource creation has happened before
			initValueDataSource = (AbstractDefaultSourceFactory)DataSourceFactory.createDataSource(initValueSource);
			dataSrcMap.put(dataSrcKey,initValueDataSource);
		}

		BasketSymbolStatus bss = null;
		FIXatdlController controller = getController();
		// The controller's single basket symbol status is preferred; otherwise the first symbol of
		// the first wave is used, so at least one wave with a symbol must exist.
		if(controller.getBasketSymbolStatus() != null) {
			bss = controller.getBasketSymbolStatus();
		} else {
			List<Wave> waves = controller.getWaves();
			String symbol = waves.get(0).getAllSymbolNames()[0];
			bss = waves.get(0).getBasket().getSymbol(symbol);
		}

		String initValueFromDataSource = initValueDataSource.getData(bss, dataSourceColumnName, ifixatdl);
		// An empty value from the source falls back to the widget's current value for non-constant
		// parameters; if that is empty too, or the parameter is constant, the widget is reset and
		// an exception names the strategy, parameter and column.
		if(StringUtils.isEmpty(initValueFromDataSource)) {
			// Fall back to the component's own value for non-constant parameters.
			if(!ifixatdl.getSpb().getParameterT().isConst()) {
				String fixatdlValue = ifixatdl.getFixValue();
				if(StringUtils.isNotEmpty(fixatdlValue)) {
					return fixatdlValue;
				}
			}

			String error = new String("Error in retreiving values from " + initValueSource +
					" Strategy=\"" + ifixatdl.getSpb().getStrategy().getUiRep() + "\":Parameter=\""
					+ ifixatdl.getSpb().getParameterT().getName() + "\":Column=\"" + dataSourceColumnName + "\"");
			ifixatdl.setDefaultValue();

			throw new Exception(error);
		}

		return initValueFromDataSource;
	}

	public Map<String, UnSupportedOrderTypesT> getUnSupportedOrderTypesMap() {
		return unSupportedOrderTypesMap;
	}

	public Map<String, Map<String, Object>> getStrategyAttributesMap() {
		return strategyAttributesMap;
	}

	public void setIsPortfolioStrategy(boolean isPortfolioStrategy) {
		this.isPortfolioStrategy = isPortfolioStrategy;
	}

	public boolean getIsPortfolioStrategy() {
		return isPortfolioStrategy;
	}

	public void setIsPairsStrategy(boolean isPairsStrategy) {
		this.isPairsStrategy = isPairsStrategy;
	}

	public boolean isPairsStrategy() {
		return isPairsStrategy;
	}

	public void setLinkIDTag(int linkIDTag) {
		this.linkIDTag = linkIDTag;
	}

	public int getLinkIDTag() {
		return linkIDTag;
	}

	public void setListIDTag(int listIDTag) {
		this.listIDTag = listIDTag;
	}

	public int getListIDTag() {
		return listIDTag;
	}

	public void setListSeqNoTag(int listSeqNoTag) {
		this.listSeqNoTag = listSeqNoTag;
	}

	public int getListSeqNoTag() {
		return listSeqNoTag;
	}

	public void setTolNoOrdersTag(int totNoOrdersTag) {
		this.totNoOrdersTag = totNoOrdersTag;
	}

	public int getTolNoOrdersTag() {
		return totNoOrdersTag;
	}

	public void setSendLinkIDTag(boolean sendLinkIDTag) {
		this.sendLinkIDTag = sendLinkIDTag;
	}

	public boolean getSendLinkIDTag() {
		return sendLinkIDTag;
	}

	public void setRegionStrategyPanel(RegionStrategyPanel regionStrategyPanel) {
		this.regionStrategyPanel = regionStrategyPanel;
	}

	@Override
    public RegionStrategyPanel getRegionStrategyPanel() {
		return regionStrategyPanel;
	}

    public GUIContext getContext() {
		return context;
	}

	public void setContext(GUIContext context) {
		this.context = context;
	}

	public void setAtomicPanelList(List<AtomicPanel> atomicPanelList) {
		this.atomicPanelList = atomicPanelList;
	}

	public List<AtomicPanel> getAtomicPanelList() {
		return atomicPanelList;
	}

	public void setBasicParameterPanel(BasicParameterPanel basicParameterPanel) {
		this.basicParameterPanel = basicParameterPanel;
	}

	@Override
    public BasicParameterPanel getBasicParameterPanel() {
		return basicParameterPanel;
	}

	public void setPricePanel(PricePanel pricePanel) {
		this.pricePanel = pricePanel;
	}

	@Override
    public PricePanel getPricePanel() {
		return pricePanel;
	}

	public Dimension getCardPanelSize() {
		return cardPanelSize;
	}

	public void saveBPChkBox(BorderCheckBox borderCheckBox) {
		this.borderCheckBox = borderCheckBox;
	}

	public BorderCheckBox getBPChkBox() {
		return borderCheckBox;
	}

	// Storing the checkBox and strategyPanel details needed for respective wave creation.
	public Map<String, Map<StrategyPanel, JCheckBox>> getCheckBoxPanelMap() {
		return checkBoxPanelMap;
	}

	public void setCheckBoxPanelMap(final Map<String, Map<StrategyPanel, JCheckBox>> selectedPanelMap) {
		this.checkBoxPanelMap = selectedPanelMap;
	}

	public Map<String, Map<StrategyPanel, JPanel>> getStrategyPanelMap() {
		return strategyPanelMap;
	}

	public void setStrategyPanelMap(final Map<String, Map<StrategyPanel, JPanel>> selectedPanelMap) {
		this.strategyPanelMap = selectedPanelMap;
	}

	public boolean isPerformTimeValidation() {
		return performTimeValidation;
	}

	public void setPerformTimeValidation(boolean performTimeValidation) {
		this.performTimeValidation = performTimeValidation;
	}

	public JDialog getDialog() {
		return dialog;
	}

	public void setDialog(JDialog dialog) {
		this.dialog = dialog;
	}

	public void setDialogTitle(String title) {
		this.dialogTitle = title;
	}

	public String getDialogTitle() {
		return dialogTitle;
	}

	public Map<String, String> getPersistValueMap() {
		return persistValueMap;
	}

	public void setPersistValueMap(Map<String, String> persistValueMap) {
		this.persistValueMap = persistValueMap;
	}

	public boolean isSetInitValueStateRule() {
		return setInitValueStateRule;
	}

	public void setInitValueStateRule(boolean setInitValueStateRule) {
		this.setInitValueStateRule = setInitValueStateRule;
	}

	public void setBasicParameterPanelState(boolean isBasicParameterPanelEnabled) {
		// The flag is also copied to the price panel's related panels, but only when the price
		// panel has a WO panel; the fields are written directly because those panels are also of
		// this class.
		if (pricePanel != null && pricePanel.getWOAtdlGuiPanel() != null) {
			pricePanel.getWOAtdlGuiPanel().isBasicParameterPanelEnabled = isBasicParameterPanelEnabled;
			if (pricePanel.getAtdlGuiPanel() != null) {
				pricePanel.getAtdlGuiPanel().isBasicParameterPanelEnabled = isBasicParameterPanelEnabled;
			}
		}
		this.isBasicParameterPanelEnabled = isBasicParameterPanelEnabled;
	}

	/**
	 * Getter for isBasicParameterPanelEnabled. Instead use the method isBasicParameterPanelEnabled()
	 * @return whether the basic parameter panel is enabled
	 *
	 */
	@Deprecated
	public boolean getBasicParameterPanelState() {
		// isBasicParameterPanelEnabled delegates here, so both report the same field.
		return isBasicParameterPanelEnabled;
	}

	public Map<String, Map<String, String>> getGuiRefreshMap() {
		return guiRefreshMap;
	}

	public void setGuiRefreshMap(Map<String, Map<String, String>> guiRefreshMap) {
		this.guiRefreshMap = guiRefreshMap;
	}

	public boolean isDisableBasicParameter() {
		return disableBasicParameter;
	}

	public void setDisableBasicParameter(boolean disableBasicParameter) {
		this.disableBasicParameter = disableBasicParameter;
	}

	// Disable/Enable Basic parameters initially based on the requirement.
	public void disableBasicParameters(Container container, boolean enable) throws Exception {
		// Sets each tagged widget to the requested state, then forces it off when several orders
		// are edited and its tag is ORDER_QTY, when the screen is multiple by symbol and side and
		// the parameter is disabled on multiple, or when one order is edited and the parameter is
		// disabled on single. Widgets without a fix tag are not touched, and IFIXatdl widgets are
		// not searched further.
		if (container instanceof IFIXatdl) {
			final IFIXatdl ifixatdl = (IFIXatdl) container;
			final ParameterT parameterT = ifixatdl.getSpb().getParameterT();

			if (parameterT.getFixTag() != null) {
				ifixatdl.enableComponentState(enable);
				final boolean isMultiple = getContext().isMultiple();
				boolean isMultipleBasedOnSymbolAndSide = getContext().isMultipleBasedOnSymbolAndSide();

				if (isMultiple && (OrderDataTag.ORDER_QTY.intValue() == parameterT.getFixTag().intValue())) {
					ifixatdl.enableComponentState(false);
				}

				if ((isMultipleBasedOnSymbolAndSide && ifixatdl.getSpb().getParameterT().isDisableOnMultiple())
						|| (!isMultiple && ifixatdl.getSpb().getParameterT().isDisableOnSingle())) {
					ifixatdl.enableComponentState(false);
				}
			}
		} else {
			if (container != null && container.getComponents().length > 0) {
				Component[] componentArray = container.getComponents();
				for (Component innerComponent : componentArray) {
					if(innerComponent instanceof Container) {
						disableBasicParameters((Container) innerComponent, enable);
					}
				}
			}
		}
	}

	public void disablePricePanel(boolean enable) throws Exception {
		// Enable/disable the basic parameter border check boxes
		Map<String, Map<StrategyPanel, JCheckBox>> map = getCheckBoxPanelMap();
		// Only the check boxes of the "BasicParameterPanel" entry are toggled; other panel entries
		// are left as they are.
		if (map.size() > 0) {
			if (map.containsKey("BasicParameterPanel")) {
				Map<StrategyPanel, JCheckBox> strategyPanelCheckBoxMap = map.get("BasicParameterPanel");
				for (JCheckBox checkBox : strategyPanelCheckBoxMap.values()) {
					checkBox.setEnabled(enable);
				}
			}
		}

		if (getPricePanel() != null) {
			PricePanel pricePanel = getPricePanel();
			pricePanel.disablePricePanel(enable);
		}
	}

	public void setBasicParametersCheckBoxPopulated(boolean isBasicParametersCheckBoxPopulated) {
		this.isBasicParametersCheckBoxPopulated = isBasicParametersCheckBoxPopulated;
	}

	public boolean getBasicParametersCheckBoxPopulated() {
		return isBasicParametersCheckBoxPopulated;
	}

	public void resetRegionAssetStrategy() throws Exception {
		// Called off the Swing event thread, the method queues itself and returns at once, so the
		// caller's next lines run before the reset; exceptions in the queued run are only logged.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					try {
						resetRegionAssetStrategy();
					} catch (Exception e) {
						Log.error(CLASS_NAME, "resetRegionAssetStrategy", e.getMessage());
					}
				}
			});

			return;
		}
		Log.debug(CLASS_NAME, "resetRegionAssetStrategy", "Start of resetRegionAssetStrategy : " + System.currentTimeMillis());
		RegionStrategyPanel regionStrategyPanel = getRegionStrategyPanel();
		// Every combo and tabbed pane that has entries is enabled and put back on its first entry;
		// tabs are enabled one by one before the first is selected.
		if(regionStrategyPanel.getRegionCombo() != null && regionStrategyPanel.getRegionCombo().getItemCount() > 0) {
			regionStrategyPanel.getRegionCombo().setEnabled(true);
			regionStrategyPanel.getRegionCombo().setSelectedIndex(0);
		}
		if(regionStrategyPanel.getStrategyCombo() != null && regionStrategyPanel.getStrategyCombo().getItemCount() > 0) {
			regionStrategyPanel.getStrategyCombo().setEnabled(true);
			regionStrategyPanel.getStrategyCombo().setSelectedIndex(0);
		}

		if(regionStrategyPanel.getTabbedPane() != null && regionStrategyPanel.getTabbedPane().getTabCount() > 0) {
			for(int i=0; i<regionStrategyPanel.getTabbedPane().getTabCount(); i++) {
				regionStrategyPanel.getTabbedPane().setEnabledAt(i, true);
			}
			regionStrategyPanel.getTabbedPane().setSelectedIndex(0);
		}

		if(regionStrategyPanel.getBrokerTabbedPane() != null && regionStrategyPanel.getBrokerTabbedPane().getTabCount() > 0) {
			for(int i=0; i<regionStrategyPanel.getBrokerTabbedPane().getTabCount(); i++) {
				regionStrategyPanel.getBrokerTabbedPane().setEnabledAt(i, true);
			}
			regionStrategyPanel.getBrokerTabbedPane().setSelectedIndex(0);
		}

		// Needs a controller; after destroy this line would fail.
		final FIXatdlController controller = getController();

		// Enabling the BP CheckBox upon Edit/Reset for multiple orders with opposite sides
		if(controller.isMultipleAndOppSides()) {
			if(getBPChkBox() != null) {
				getBPChkBox().enable();
			}
		}
		Log.debug(CLASS_NAME, "resetRegionAssetStrategy", "End of resetRegionAssetStrategy : " + System.currentTimeMillis());
	}

	public Map<String, ArrayList<String>> getLinkedComponentsMap() {
		return linkedComponentsMap;
	}

	public void setLinkedComponentsMap(Map<String, ArrayList<String>> linkedComponentsMap) {
		this.linkedComponentsMap = linkedComponentsMap;
	}

	public void setDialogPosition(Point coordinates) {
		this.coordinates = coordinates;
	}

	public Point getDialogPosition() {
		return coordinates;
	}

	public void setOrderQtyForMultipleSymbols(double orderQty) {
		this.orderQty = orderQty;
	}

	public double getOrderQtyForMultipleSymbols() {
		return orderQty;
	}

	public void setCurrentXmlFileName(String xmlFileName) {
		currentXmlFileName = xmlFileName;
	}

	public String getCurrentXmlFileName() {
		return currentXmlFileName;
	}

	public void setBrokerStrategyComponent(BrokerStrategyComponent brokerStrategyComponent) {
		this.brokerStrategyComponent = brokerStrategyComponent;
	}

	public BrokerStrategyComponent getBrokerStrategyComponent() {
		return brokerStrategyComponent;
	}

	public void flushDataFromDataSourceMap() {
		// Flushes each cached source, logs null entries, then drops the whole map so the next
		// data-source lookup creates new sources.
		if(dataSrcMap != null) {
			Iterator <Map.Entry<String,AbstractDefaultSourceFactory >> iterator = dataSrcMap.entrySet().iterator();
			while(iterator.hasNext()) {
				Map.Entry<String,AbstractDefaultSourceFactory > entry = iterator.next();
				if(entry.getValue() != null) {
					entry.getValue().flushData();
				} else {
					Log.warning(getClass().getName(), "flushDataFromDataSourceMap", "value from dataSrcMap is null for key " + entry.getKey());
				}
			}
			dataSrcMap = null;
		}
	}

	public void reset() throws Exception {
		// Same event-thread rule as resetRegionAssetStrategy: off the event thread the reset is
		// queued and the method returns before anything is cleared.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					try {
						reset();
					} catch (Exception e) {
						Log.error(CLASS_NAME, "reset", e.getMessage());
					}
				}
			});

			return;
		}

		try {
			isResetInProgress.set(true);

			// Clear controller as well.
			controller.reset();

	        // Clearing the BrokerStrategyComponent
	        setBrokerStrategyComponent(null);
	        flushDataFromDataSourceMap();

			// Reads the context's replace flag, which still holds its old value because
			// setReplace(false) comes later in this method.
			refreshParameterValues();

			setAtdlGuiPanelDisplayed(false);
			setProfileRestored(false);
			setRunRandomization(true);
			setTranslateBrokerTags(false);

			final RegionStrategyPanel rsp = getRegionStrategyPanel();

			// The strategy combo must be an AlgoSelector, or this cast throws.
			final AlgoSelector algoSelector = (AlgoSelector)rsp.getStrategyCombo();
			algoSelector.setStrategyAmendConfirmation(null);

			// Detach the listeners while the region, asset and strategy selection is reset.
	        if(rsp.getRegionCombo() != null) {
	            // Listeners are removed so that selecting the first region, tab and strategy below
	            // does not fire the panels' change handlers; they are added back right after.
	            rsp.getRegionCombo().removeActionListener(rsp);
	        }

	        if(rsp.getTabbedPane() != null) {
	        	rsp.getTabbedPane().removeChangeListener(rsp);
	        }

	        // The AlgoSelector listens to its own events, so it is removed from itself.
	        algoSelector.removeActionListener(algoSelector);

			// On the event thread this runs inline, so the selections happen while the listeners
			// are detached.
			resetRegionAssetStrategy();

	        if(rsp.getRegionCombo() != null) {
	            rsp.getRegionCombo().addActionListener(rsp);
	        }

	        if(rsp.getTabbedPane() != null) {
	        	rsp.getTabbedPane().addChangeListener(rsp);
	        }

	        algoSelector.addActionListener(algoSelector);

	        // Refresh the basic parameters
			if (getBasicParameterPanel() != null) {
				refreshBasicParameterValues();
			}

			getContext().setReplace(false);
			UIUtils.disposeDialog(getDialog());

			getPersistValueMap().clear();
			getGuiRefreshMap().clear();
			setBasicParametersCheckBoxPopulated(false);
			// The flag is set before the widgets and price panel are re-enabled below.
			setBasicParameterPanelState(true);
			if (basicParameterPanel != null) {
				disableBasicParameters(basicParameterPanel, true);
				disablePricePanel(true);
				setDisableBasicParameter(false);
			}

			if(getBssCollection() != null ) {
				getBssCollection().clear();
			}

			setInitValueStateRule(true);
			setSecurityDetails(null);
			setSymbolCollection(null);
			setGlobalProfileDetails(null);
			setOptimizedBroker(null);
			setSymbolSelectionData(null);
			setStrategyInWOConfigStrategyTMap(null);

			// Runs last, after the selections and flags have been cleared.
			AldavioATDLUtils.resetAtdlGuiToCurrentStrategy(this);
			Log.info(CLASS_NAME, "reset", "Current Strategy " + currentStrategy);
		} finally {
			// Cleared in finally so a failed step does not leave the flag set.
			isResetInProgress.set(false);
		}
	}

	private void refreshParameterValues() throws Exception {
		// Same event-thread rule as reset; when queued, the refresh runs after the caller's
		// remaining steps.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					try {
						refreshParameterValues();
					} catch (Exception e) {
						Log.error(CLASS_NAME, "refreshParameterValues", e.getMessage());
					}
				}
			});

			return;
		}
		// Refreshes only the widgets of the card that matches the current strategy.
		AttributeUtils.refreshParameterValues(getSelectedCardPanel(), getContext().isReplace());
	}

	private void refreshBasicParameterValues() throws Exception {
		// Same event-thread rule; refreshes the atomic panels rather than the card widgets.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					try {
						refreshBasicParameterValues();
					} catch (Exception e) {
						Log.error(CLASS_NAME, "refreshBasicParameterValues", e.getMessage());
					}
				}
			});

			return;
		}

		AttributeUtils.refreshBasicParameterValues(getAtomicPanelList(), getContext().isReplace());
	}

	public void destroy() {
		// Drops the references held by this panel; methods that read the controller, bean, panels
		// or context cannot be used afterwards.
		controller = null;
		strategyBean = null;
		regionStrategyPanel = null;
		pricePanel = null;
		basicParameterPanel = null;
		context = null;
	}

    @Override
    public List<Object> validateAtdlGui() throws Exception {
        return null;
    }

    /**
     * Builds the data with no caller-supplied global profile panel, so one is created per algo
     * when profile data is used.
     */
    @Override
    public OrderDataInfo getDataInfo() throws Exception {
        return getDataInfo(null);
    }

	public OrderDataInfo getDataInfo(AtdlGuiPanel globalProfileAtdlGuiPanel) throws Exception {
		// Profile mode, used when the XML includes profile data and global profile details are
		// set, builds per-symbol tag maps through a helper panel restored with each profile.
		// Otherwise this panel's widgets are walked into one common map. Pairs strategies then
		// split data into buy and sell legs, and outbound normalization runs before returning.
		final SnapGuiData guiData = new SnapGuiData();
		final Map<String, String> map = guiData.getDataMap();
		final Map<Integer, Object> pairsBuyMap = guiData.getPairsBuyMap();
		final Map<Integer, Object> pairsSellMap = guiData.getPairsSellMap();
		final Map<Integer, Set<Integer>> buyInitTagFixTagMap = guiData.getBuyInitTagFixTagMap();
		final Map<Integer, Set<Integer>> sellInitTagFixTagMap = guiData.getSellInitTagFixTagMap();

		OrderDataInfo orderDataInfo = null;
		// Above maps object refers to the same in memory object that is there inside SnapGuiData.
		try {
			long startTime = System.currentTimeMillis();
			Container container = this;
			// With basic parameters excluded, only the selected card is walked instead of the
			// whole panel.
			if (getContext().isIncludeBasicParametersPanel() == false) {
				container = getSelectedCardPanel();
			}

			final Map<Integer, Object> commonDataMap = new HashMap<Integer, Object>();
			final Map<BSSKey, Map<Integer, Object>> symbolSpecificInfoMap = new HashMap<BSSKey, Map<Integer, Object>>();

			final boolean includeProfileData = BrokerAlgoUtils.isIncludeProfileData(getCurrentXmlFileName());
			if (includeProfileData && getGlobalProfileDetails() != null) {
				Collection<String> errorList = new ArrayList<String>();
				Map<BSSKey, Map<String, String>> bssKeyTagValueMap = new HashMap<BSSKey, Map<String, String>>();
				List<Map<String, String>> currentOrderMapList = controller.getCurrentOrderMapList();
				// Order maps are indexed by the key built from their -269 and SYMBOL entries;
				// convertBssSpecificData writes the basket ID into -269, so these keys match the
				// profile details' keys.
				if (currentOrderMapList != null && currentOrderMapList.size() > 0) {
					for (Map<String, String> orderMap : currentOrderMapList) {
						BSSKey key = BSSKey.create(orderMap.get(String.valueOf(-269)),
								orderMap.get(String.valueOf(OrderDataTag.SYMBOL)));
						bssKeyTagValueMap.put(key, orderMap);
					}
				}

				Map<String, List<GlobalProfileDetails>> profileToProfileDetailsMap = new HashMap<String, List<GlobalProfileDetails>>();
				// Groups non-specific entries by profile name; a profile with more than one entry
				// gets per-order validation later.
				for (GlobalProfileDetails globalProfileDetails : getGlobalProfileDetails()) {

					if (!globalProfileDetails.isSpecificDestinationType()) {
						if (profileToProfileDetailsMap.get(globalProfileDetails.getProfileName()) == null) {
							profileToProfileDetailsMap.put(globalProfileDetails.getProfileName(), new ArrayList<GlobalProfileDetails>());
						}
						profileToProfileDetailsMap.get(globalProfileDetails.getProfileName()).add(globalProfileDetails);
					}
				}

				Map<String, Map<Integer, Object>> profileSymbolSpecificMap = new HashMap<String, Map<Integer, Object>>();
				// True only while the helper panel in use was created here; only such a panel is
				// released. A panel passed in by the caller is used for every profile, whatever
				// its algo, and is not released.
				boolean creatingInstance = false;
				String globalProfilePanelAlgo = null;

				Map<String, Set<String>> globalProfileErrorListMap = new HashMap<String, Set<String>>();
				try {
				for (GlobalProfileDetails globalProfileDetails : getGlobalProfileDetails()) {
					if (globalProfileDetails.isSpecificDestinationType()) {
						BrokerAlgoUtils.setSpecificDestinationTypeTagsWO(symbolSpecificInfoMap, errorList, globalProfileDetails, this);
					} else {
						// The shared data map is cleared for every non-specific entry so one
						// profile's tags do not carry over to the next.
						map.clear();
						Set<String> profileErrors = new LinkedHashSet<String>();
						String algo = globalProfileDetails.getAlgo();
						String globalProfile = globalProfileDetails.getProfileName();
						Log.debug(CLASS_NAME, "getDataInfo", "Generating fix message for global profile " + globalProfile + " broker " + algo);
						// A global panel is created only when the caller did not pass one. It is
						// then reused for later profiles of the same algo, created again when the
						// algo changes, and released at the end of the loop.
						if (globalProfileAtdlGuiPanel == null || (creatingInstance && !StringUtils.equals(algo, globalProfilePanelAlgo))) {
							if (creatingInstance) {
								creatingInstance = false;
								try {
									FixAtdlGuiPanelInstanceManager.getInstance().releaseInstance(globalProfileAtdlGuiPanel);
								} catch (Exception e) {
									Log.error(CLASS_NAME, "getDataInfo", "Error while releasing atdlguipanel instance for xml "
											+ globalProfileAtdlGuiPanel.getCurrentXmlFileName(), e);
								}
							}
							// The helper panel is built as multiple when more than one symbol is
							// selected and gets its own copy of the symbol set.
							globalProfileAtdlGuiPanel = BrokerAlgoUtils.createGlobalAtdlGuiPanel(algo, getBssCollection().size() > 1, new HashSet<BasketSymbolStatus>(getBssCollection()));
							creatingInstance = true;
							globalProfilePanelAlgo = algo;
						}
						// A profile shared by several symbols is computed once: with profile "P1"
						// on symbols A and B, B reuses the very map built for A.
						if (profileSymbolSpecificMap.containsKey(globalProfile)) {
							symbolSpecificInfoMap.put(globalProfileDetails.getBssKey(),profileSymbolSpecificMap.get(globalProfile));
						} else {
							// This panel's price delta is saved here and written back after the
							// profile restore, so the restore leaves it unchanged.
							String priceDelta = "0";
							if (getPricePanel() != null) {
								priceDelta = getPricePanel().getPriceDeltaField().getText();
							}
							AttributeUtils.refreshParameterValues(globalProfileAtdlGuiPanel, globalProfileAtdlGuiPanel.getContext().isReplace());
							String algoTitle = AldavioATDLUtils.getTitle(globalProfileAtdlGuiPanel.getCurrentXmlFileName());
							DSPPanel mainPanel = BrokerAlgoProfileUtils.createDSPAndRestoreProfile(null, algoTitle, globalProfile, globalProfileAtdlGuiPanel);
							// Turned off after the profile restore has run.
							globalProfileAtdlGuiPanel.setInitValueStateRule(false);
							if (getPricePanel() != null) {
								getPricePanel().getPriceDeltaField().setText(priceDelta);
							}
							if (mainPanel != null && mainPanel.getProfileRestoreException() != null) {
								profileErrors.add(mainPanel.getProfileRestoreException());
							}
							try {
								// Validation failures are collected as profile errors instead of
								// stopping the loop.
								globalProfileAtdlGuiPanel.validateComponentState(null, currentOrderMapList);
							} catch (ValidationException e) {
								profileErrors.add(e.getMessage());
							}

							String destination = null;
							try {
								DestinationUtils.validateDestination(globalProfileAtdlGuiPanel.getRegionStrategyPanel(), globalProfileAtdlGuiPanel.getStrategyBean());
								destination = DestinationUtils.getSelectedRegionAssetDestination(globalProfileAtdlGuiPanel);
							} catch (Exception e) {
								// A destination error already in the main error list is not added
								// again for this profile.
								if (!errorList.contains(e.getMessage())) {
									profileErrors.add(e.getMessage());
								}
							}
							// Negative tags carry the destination, the profile name and the
							// strategy selected on this panel.
							map.put(Integer.toString(-356), destination);
							map.put(Integer.toString(-357), globalProfile);
							map.put(Integer.toString(-358), getRegionStrategyPanel().getStrategyCombo().getSelectedItem().toString());

							Map<String, String> orderMap = bssKeyTagValueMap.get(globalProfileDetails.getBssKey());
							Map<String, String> validateMap = new HashMap<String, String>();
							if (orderMap != null) {
								validateMap.putAll(orderMap);
							}
							// Replaces the order's price with the basic-parameter price computed
							// for this symbol from the basket store.
							if (getPricePanel() != null) {
								String basketID = globalProfileDetails.getBssKey().getBasketId();
								String symbol = globalProfileDetails.getBssKey().getSymbol();
								Basket basket = ZConnection.getBasketStore().get(basketID);
								BasketSymbolStatus bss = basket.getSymbol(symbol);
								double price = getPricePanel().getBasicParametersOrderPrice(bss);
								validateMap.put(Integer.toString(OrderDataTag.PRICE.intValue()), Double.toString(price));
							}

							// Tags come first from the helper's selected card, then from this
							// panel's basic parameters when they are enabled.
							generateFixTag(guiData, profileErrors, globalProfileAtdlGuiPanel.getSelectedCardPanel(), getContext().isReplace());
							if (basicParameterPanel != null && isBasicParameterPanelEnabled()) {
								generateFixTag(guiData, profileErrors, basicParameterPanel, getContext().isReplace());
							}
							AldavioATDLUtils.generateBorderCheckBoxFixTag(map, globalProfileAtdlGuiPanel);
							OrderUtil.setNegativeUserDefinedFields(globalProfileAtdlGuiPanel, map);
							Map<Integer, String> tagValueMap = new HashMap<Integer, String>();
							List<Integer> woAtdlGuiPanelDerivedStrategyParameterTags = new ArrayList<Integer>();
							List<Integer> brokerStrategyParametersFromMapping = new ArrayList<Integer>();
							// In replace mode two lists collect the tags derived from this panel
							// and those taken from the mapping, for the filtering below.
							if (getContext().isReplace()) {
								AldavioATDLUtils.updateFixMessageWithAtdlGuiPanelData(this, tagValueMap, globalProfileDetails, globalProfileAtdlGuiPanel.getIFIXATDLComponentStore(),
																						woAtdlGuiPanelDerivedStrategyParameterTags, brokerStrategyParametersFromMapping);

							} else {
								AldavioATDLUtils.updateFixMessageWithAtdlGuiPanelData(this, tagValueMap, globalProfileDetails,globalProfileAtdlGuiPanel.getIFIXATDLComponentStore());
							}

							// Tag overrides returned by the update are copied into the data map as
							// strings.
							if (MapUtils.isNotEmpty(tagValueMap)) {
								for (Map.Entry<Integer, String> mapEntry : tagValueMap.entrySet()) {
									map.put(mapEntry.getKey().toString(), mapEntry.getValue());
								}
							}

							// Set the strategy parameter tags
							if (getContext().isReplace()) {
								// When the mapping supplied tags, the strategy parameter list is
								// filtered; otherwise all of the helper panel's strategy parameter
								// tags are added.
								if (brokerStrategyParametersFromMapping.size() > 0) {
									List<Integer> gobalProfileStrategyParameterTags = new ArrayList<Integer>();
									AldavioATDLUtils.getStrategyParameterTagList(globalProfileAtdlGuiPanel.getSelectedCardPanel(), gobalProfileStrategyParameterTags);
									getFilteredStrategyParameters(map, gobalProfileStrategyParameterTags, woAtdlGuiPanelDerivedStrategyParameterTags, brokerStrategyParametersFromMapping);
								} else {
									BrokerAlgoUtils.addStrategyParameterTags(globalProfileAtdlGuiPanel, map);
								}
							} else {
								BrokerAlgoUtils.addStrategyParameterTags(globalProfileAtdlGuiPanel, map);
							}

							// In replace mode with a previous outbound ticket, the previous
							// order's strategy parameter tags are prepended to the -299 value.
							if (getContext().isReplace() && controller.getOutBoundTicket() != null) {
								// Prepend the strategy parameter tags of the previous order.
								String previousOrderStrategyParams = BrokerAlgoUtils.getStrategyParameteTagsFromPreviousOrder(controller.getOutBoundTicket(), map);
								String globalProfileStrategyparms = map.get(String.valueOf(-299));
								map.put(String.valueOf(-299), previousOrderStrategyParams + globalProfileStrategyparms);
							}


							// Strategy validation runs only when no broker strategy component is
							// set.
							if(getBrokerStrategyComponent() == null) {
								if (AldavioATDLUtils.isMultiOrderType(currentOrderMapList) || AldavioATDLUtils.isMultiSideOrder(currentOrderMapList)) {
									// For multi side / multi order type orders with several orders on one profile,
									// validate each order separately.
									if(profileToProfileDetailsMap.get(globalProfile).size() > 1){
										// Several orders on one profile are validated one by one
										// with their own symbol, side, price and order type.
										Log.debug(CLASS_NAME, "getDataInfo", "Current WO order found to be MultiSide or MultiOrderType and more than one orders are associated with one Global profile.");
										Log.debug(CLASS_NAME, "getDataInfo", "Orders associated with Profile =" + globalProfile + " are : " + profileToProfileDetailsMap.get(globalProfile));
										validateWOMultiType(profileToProfileDetailsMap, globalProfile, bssKeyTagValueMap, globalProfileAtdlGuiPanel, profileErrors, map);
									} else {
										validateMap.putAll(map);
										ExpressionFactory.executeStrategyValidationRules(globalProfileAtdlGuiPanel, validateMap, profileErrors);
										BrokerAlgoUtils.validateUnsupportedOrderType(globalProfileAtdlGuiPanel, validateMap, profileErrors);
									}
								} else {
									validateMap.putAll(map);
									ExpressionFactory.executeStrategyValidationRules(globalProfileAtdlGuiPanel, validateMap, profileErrors);
									BrokerAlgoUtils.validateUnsupportedOrderType(globalProfileAtdlGuiPanel, validateMap, profileErrors);
								}
							}

							// Blank values are dropped, keys are parsed to integers and values
							// trimmed; a non-numeric key would throw here.
							Map<Integer, Object> symbolSpecificDataMap = new HashMap<Integer, Object>();
							for (Map.Entry<String, String> mapEntry : map.entrySet()) {
								if (StringUtils.isNotBlank(mapEntry.getValue())) {
									symbolSpecificDataMap.put(Integer.parseInt(mapEntry.getKey()), mapEntry.getValue().trim());
								}
							}

							// Generate Global Profile Portfolio Strategy tags.
							AlgoSelector globalProfileAlgoSelector = (AlgoSelector) globalProfileAtdlGuiPanel.getRegionStrategyPanel().getStrategyCombo();
							StrategyT globalProfileStrategyT = globalProfileAlgoSelector.getStrategy();
							AldavioATDLUtils.generateGlobalProfilePortfolioStrategyTags(globalProfileAtdlGuiPanel, globalProfileStrategyT, symbolSpecificDataMap);
							// Portfolio
							AldavioATDLUtils.generatePortfolioStrategyTags(this, symbolSpecificDataMap);

							symbolSpecificInfoMap.put(globalProfileDetails.getBssKey(), symbolSpecificDataMap);

							// The buy-side init tag value is stored under -278 in this symbol's
							// map.
							if (!buyInitTagFixTagMap.isEmpty()) {
								String initTagFixTagValue = BrokerAlgoProfileUtils.getInitTagFixTagValue(buyInitTagFixTagMap);
								symbolSpecificInfoMap.get(globalProfileDetails.getBssKey()).put(
										-278, initTagFixTagValue);
							}
							// Cached so later entries of the same profile reuse this map.
							profileSymbolSpecificMap.put(globalProfile, symbolSpecificDataMap);
							Log.debug(CLASS_NAME, "getDataInfo", "Fix Message for global profile " + globalProfile + " FixMessage " + symbolSpecificDataMap);
						}
						if (!profileErrors.isEmpty()) {
							// Errors already in the main list are subtracted; the rest are grouped
							// under one header per algo and profile, keeping first-seen order.
							Collection<String> uniqueProfileErrors = CollectionUtils.subtract(profileErrors, errorList);
							if (uniqueProfileErrors.size() > 0) {
								String errorMessage = "Errors for Broker Algo: " + globalProfileDetails.getAlgo() + ", Profile:  " + globalProfile;
								Set<String> errorSet = globalProfileErrorListMap.get(errorMessage);
								if (errorSet == null) {
									errorSet = new LinkedHashSet<String>();
								}
								errorSet.addAll(uniqueProfileErrors);
								globalProfileErrorListMap.put(errorMessage, errorSet);
							}
						}
					}
				}

				// Each header goes into the main list followed by its errors; the headers come in
				// HashMap order.
				for (Map.Entry<String, Set<String>> profileErrorEntry : globalProfileErrorListMap.entrySet()) {
					errorList.add(profileErrorEntry.getKey());
					for (String error : profileErrorEntry.getValue()) {
						errorList.add(error);
					}
				}

				} finally {
				// Runs even when a step throws, so a helper panel created here is always handed
				// back to the instance manager.
				if (creatingInstance) {
					try {
						FixAtdlGuiPanelInstanceManager.getInstance().releaseInstance(globalProfileAtdlGuiPanel);
					} catch (Exception e) {
						Log.error(CLASS_NAME, "getDataInfo", "Error while releasing atdlguipanel instance for xml "
								+ globalProfileAtdlGuiPanel.getCurrentXmlFileName(), e);
					}
				}
				}
				// All errors are joined, one per line, into a single exception and no data is
				// returned.
				if (errorList.size() > 0) {
					StringBuffer sb = new StringBuffer();
					for (String error : errorList) {
						sb.append(error).append("\n");
					}
					throw new Exception(sb.toString());
				}
				// Runs only when profile mode finished without errors.
				AtdlBrokerRestrictionUtil.stampBrokerRestricionDetailsforWO(symbolSpecificInfoMap);
			} else {
				// Plain mode: one walk over the chosen container gives a single common map.
				Set<String> errorList = new HashSet<String>();
				// Generate tag-value pairs from the panel
				generateFixTag(guiData, errorList, container, getContext().isReplace());
				Log.debug(CLASS_NAME, "getDataInfo",
						"ATDL_Logging : Time taken to generateFixTag : " + (System.currentTimeMillis() - startTime) + " ms" + " CommonMap = " + map + " buyMap = " + pairsBuyMap + " sellMap = " + pairsSellMap);
				AldavioATDLUtils.generateBorderCheckBoxFixTag(map, this);
				OrderUtil.setNegativeUserDefinedFields(this,map);


				for (Map.Entry<String, String> mapEntry : map.entrySet()) {
					// In replace mode blank values are kept as empty strings so they reach the
					// order; otherwise blank tags are left out.
					if(getContext().isReplace() || StringUtils.isNotBlank(mapEntry.getValue())) {
						commonDataMap.put(Integer.parseInt(mapEntry.getKey()), mapEntry.getValue().trim());
					}
				}

				// Portfolio
				AldavioATDLUtils.generatePortfolioStrategyTags(this, commonDataMap);

				// Errors raised by individual widgets are reported together only after the common
				// map is built.
				if (errorList.size() > 0) {
					StringBuffer sb = new StringBuffer();
					for (String error : errorList) {
						sb.append(error).append("\n");
					}
					throw new Exception(sb.toString());
				}
			}

			if (isPairsStrategy) {
				// A pairs strategy needs a link or list ID tag: the link tag wins when set, so
				// link 0 and list 66 put 66 under -267 on both legs.
				if (getLinkIDTag() == 0 && getListIDTag() == 0) {
					throw new Exception("Please enter the linkIDTag/listIDTag in the xml file for the strategy.");
				}

				int linkListIDTag = getLinkIDTag() != 0 ? getLinkIDTag() : getListIDTag();
				pairsBuyMap.put(-267, linkListIDTag);
				pairsSellMap.put(-267, linkListIDTag);

				// Sequence 1 goes to the buy leg and 2 to the sell leg, and the total order count
				// is 2 on both.
				if (getListSeqNoTag() != 0) {
					pairsBuyMap.put(getListSeqNoTag(), "1"); // Sequence=1
					pairsSellMap.put(getListSeqNoTag(), "2"); // Sequence=2
				}
				if(getTolNoOrdersTag()!=0){
					pairsBuyMap.put(getTolNoOrdersTag(),"2");
					pairsSellMap.put(getTolNoOrdersTag(),"2");
				}

                // Both leg symbols must have been set, normally by populateBSSFromOrderData, or
                // these calls throw.
                final BSSKey pairsBuyBss = BSSKey.create(getPairsBuyBSS().getBasketID(), getPairsBuyBSS().getSymbol());
                final BSSKey pairsSellBss = BSSKey.create(getPairsSellBSS().getBasketID(), getPairsSellBSS().getSymbol());

				// Common values are copied after the leg-specific tags and overwrite any with the
				// same tag; the leg marker -266 is set afterwards so it cannot be overwritten.
				pairsBuyMap.putAll(commonDataMap);
				pairsBuyMap.put(-266, 1); // Buy leg
				pairsSellMap.putAll(commonDataMap);
				pairsSellMap.put(-266, 2); // Sell leg

				if (!buyInitTagFixTagMap.isEmpty()) {
                    String initTagFixTagValue = BrokerAlgoProfileUtils.getInitTagFixTagValue(buyInitTagFixTagMap);
					pairsBuyMap.put(-278, initTagFixTagValue);
				}

				if (!sellInitTagFixTagMap.isEmpty()) {
                    String initTagFixTagValue = BrokerAlgoProfileUtils.getInitTagFixTagValue(sellInitTagFixTagMap);
					pairsSellMap.put(-278, initTagFixTagValue);
				}

				symbolSpecificInfoMap.put(pairsBuyBss, pairsBuyMap);
				symbolSpecificInfoMap.put(pairsSellBss, pairsSellMap);

				// For pairs everything is symbol-specific and the common map is empty.
				orderDataInfo = new OrderDataInfo(symbolSpecificInfoMap, new HashMap<Integer, Object>());
			} else {
				// In profile mode the init tag was already put into each symbol's map, so it is
				// added to the common map only otherwise.
				if (!buyInitTagFixTagMap.isEmpty() && !includeProfileData) {
					String initTagFixTagValue = BrokerAlgoProfileUtils.getInitTagFixTagValue(buyInitTagFixTagMap);
					commonDataMap.put(-278, initTagFixTagValue);
				}
				orderDataInfo = new OrderDataInfo(symbolSpecificInfoMap, commonDataMap);
			}

			// Outbound normalization is applied to the finished object before it is returned.
			AtdlNormalizationUtil.applyOutboundNormalization(orderDataInfo, this);

			return orderDataInfo;
		} finally {
			// Logged only when an OrderDataInfo was built; the logging runs even when
			// normalization throws.
			if (orderDataInfo != null) {
				Log.notice(CLASS_NAME, "getDataInfo", "ATDL_Logging : Data sent by ATDL : BSS specific data: "
						+ orderDataInfo.getSymbolSpecificDataBSSKeyToTagValueMap());
				Log.notice(CLASS_NAME, "getDataInfo", "ATDL_Logging : Data sent by ATDL : common data map: "
						+ orderDataInfo.getCommonDataTagValueMap());
			}
		}
	}

	/**
	 * This is validation part of multiOrderType. the orders for single profile are validated.
	 */

	private void validateWOMultiType(Map<String, List<GlobalProfileDetails>> profileToProfileDetailsMap, String profileName,
			Map<BSSKey, Map<String, String>> bssKeyTagValueMap, AtdlGuiPanel globalProfileAtdlGuiPanel, Set<String> profileErrors, Map<String, String> validateMap){

		// A fresh copy is made for each order, and each order overwrites only the tags it has.
		List<GlobalProfileDetails> globalDetailList = profileToProfileDetailsMap.get(profileName);

		// Validate each order of the profile with its own order specific values
		for(GlobalProfileDetails globalDetail : globalDetailList)	{
			// Entries with a specific destination type are skipped; each other entry of the
			// profile is validated with a fresh copy of the shared map.
			if (!globalDetail.isSpecificDestinationType()) {
				Map<String, String> validateMapCopy = new HashMap<String, String>();
				// A new copy per order keeps one order's overrides from carrying into the next
				// order's validation.
				validateMapCopy.putAll(validateMap);
				Map<String, String> bssSpecificOrderMap = new HashMap<String, String>();
				if (bssKeyTagValueMap.get(globalDetail.getBssKey()) != null) {
					bssSpecificOrderMap.putAll(bssKeyTagValueMap.get(globalDetail.getBssKey()));
				}

				// Only symbol, basket ID (-269), side, price, order type, stop price and peg
				// offset are taken from the order; the other tags stay as shared.
				if (bssSpecificOrderMap.containsKey(OrderDataTag.SYMBOL.toString())) {
					validateMapCopy.put(OrderDataTag.SYMBOL.toString(), bssSpecificOrderMap.get(OrderDataTag.SYMBOL.toString()));
				}
				if (bssSpecificOrderMap.containsKey("-269")) {
					validateMapCopy.put("-269", bssSpecificOrderMap.get("-269"));
				}
				if (bssSpecificOrderMap.containsKey(OrderDataTag.SIDE.toString())) {
					validateMapCopy.put(OrderDataTag.SIDE.toString(), bssSpecificOrderMap.get(OrderDataTag.SIDE.toString()));
				}
				if (bssSpecificOrderMap.containsKey(OrderDataTag.PRICE.toString())) {
					validateMapCopy.put(OrderDataTag.PRICE.toString(), bssSpecificOrderMap.get(OrderDataTag.PRICE.toString()));
				}
				if (bssSpecificOrderMap.containsKey(OrderDataTag.ORDER_TYPE.toString())) {
					validateMapCopy.put(OrderDataTag.ORDER_TYPE.toString(), bssSpecificOrderMap.get(OrderDataTag.ORDER_TYPE.toString()));
				}
				if (bssSpecificOrderMap.containsKey(OrderDataTag.STOP_PRICE.toString())) {
					validateMapCopy.put(OrderDataTag.STOP_PRICE.toString(), bssSpecificOrderMap.get(OrderDataTag.STOP_PRICE.toString()));
				}
				if (bssSpecificOrderMap.containsKey(OrderDataTag.PEG_OFFSET_VALUE.toString())) {
					validateMapCopy.put(OrderDataTag.PEG_OFFSET_VALUE.toString(), bssSpecificOrderMap.get(OrderDataTag.PEG_OFFSET_VALUE.toString()));
				}

				Log.debug(CLASS_NAME, "validateWOMultiType", "Running validation and unsupported check for GlobalProfileDetail = " + globalDetail);
				Log.debug(CLASS_NAME, "validateWOMultiType", "ValidateMap = " + validateMapCopy);
				// Errors from every order of the profile go into the one profile error set.
				ExpressionFactory.executeStrategyValidationRules(globalProfileAtdlGuiPanel, validateMapCopy, profileErrors);
				BrokerAlgoUtils.validateUnsupportedOrderType(globalProfileAtdlGuiPanel, validateMapCopy, profileErrors);
				Log.debug(CLASS_NAME, "validateWOMultiType", "ProfileErrors for currentOrderMap = " + validateMapCopy);
			}
		}
	}

	private void getFilteredStrategyParameters(Map<String, String> map,
												List<Integer> gobalProfileStrategyParameterTags,
												List<Integer> woAtdlGuiPanelStrategyParameterTags,
												List<Integer> brokerStrategyParametersFromMapping) {
		// Keeps a profile tag unless the mapping supplied it and this panel did not derive it,
		// then adds every derived tag. Profile tags 10 and 20, mapping tag 20 and derived tag 30
		// give the set 10 and 30, written as "10,30,:" in set order under -299.
		HashSet<Integer> filteredStrategyParams = new HashSet<Integer>();
		for (Integer strategyTag : gobalProfileStrategyParameterTags) {
			if (brokerStrategyParametersFromMapping.contains(strategyTag)) {
				if (woAtdlGuiPanelStrategyParameterTags.contains(strategyTag)) {
					filteredStrategyParams.add(strategyTag);
				}
			} else {
				filteredStrategyParams.add(strategyTag);
			}
		}
		for (Integer woStrategyTag : woAtdlGuiPanelStrategyParameterTags) {
			filteredStrategyParams.add(woStrategyTag);
		}

		StringBuffer sb = new StringBuffer();
		for (Integer tags : filteredStrategyParams) {
			sb.append(tags).append(",");
		}
		sb.append(":");
		map.put(String.valueOf(-299), sb.toString());
	}

	public void generateFixTag(SnapGuiData capturedInfo, Set<String> errorList, Container container) {
		// Walks the container as a non-replace walk.
		generateFixTag(capturedInfo, errorList, container, false);
	}

	// Collects the fix tag values of the components in the container into the captured data.
	public void generateFixTag(SnapGuiData capturedInfo, Set<String> errorList, Container container, boolean isReplace) {

		// All writes go into the maps held by capturedInfo, so the caller sees them without a
		// return value.
		Map<String, String> basicDataMap = capturedInfo.getDataMap();
		final Map<Integer, Object> pairsBuyMap = capturedInfo.getPairsBuyMap();
		final Map<Integer, Object> pairsSellMap = capturedInfo.getPairsSellMap();
		final Map<Integer, Set<Integer>> buyInitTagFixTagMap = capturedInfo.getBuyInitTagFixTagMap();
		final Map<Integer, Set<Integer>> sellInitTagFixTagMap = capturedInfo.getSellInitTagFixTagMap();

		// An ATDL panel adds its strategy identifier tag with the wire value, and the walk then
		// carries on into its children.
		if (container instanceof ATDLPanel) {
			final ATDLPanel atdlPanel = (ATDLPanel) container;
			final StrategyT selectedStrategy = atdlPanel.getStrategy();
			basicDataMap.put(Integer.toString(atdlPanel.getStrategyIdentifier()), selectedStrategy.getWireValue());
		}

		if (container instanceof IFIXatdl) {
			final IFIXatdl ifixatdl = (IFIXatdl) container;
			if (ifixatdl.getSpb().getParameterT().getFixTag() != null) {
				try {
					final ParameterT parameterT = ifixatdl.getSpb().getParameterT();
					final int tag = parameterT.getFixTag().intValue();

					// Outside replace only components with a value are taken
					if (isReplace || StringUtils.isNotBlank(ifixatdl.getFixValue())) {
						// Parameter type 1 goes to the buy leg map, 2 to the sell leg map and any
						// other type to the common map.
						if (parameterT.getParameterType() != null) {
							final int parameterType = parameterT.getParameterType();
							if (parameterType == 1) {
								generateBuySellTag(ifixatdl, tag, pairsBuyMap, getPairsBuyBSS(), isReplace);
								BrokerAlgoProfileUtils.generateInitTagFixTagMap(parameterT, buyInitTagFixTagMap, tag);
							} else if (parameterType == 2) {
								// A negative sell-side tag is stored as positive: fix tag -5001 is
								// written to the sell map under 5001.
								final int moduloTag = parameterT.getFixTag().signum() == -1 ? -tag : tag;
								generateBuySellTag(ifixatdl, moduloTag, pairsSellMap, getPairsSellBSS(), isReplace);
								BrokerAlgoProfileUtils.generateInitTagFixTagMap(parameterT, sellInitTagFixTagMap, moduloTag);
							} else {
								checkIfMapContainsTagInReplace(ifixatdl, tag, isReplace, basicDataMap);
							}
						} else {
							// Parameters without a type go into the common map and feed the init
							// tag maps of both legs.
							checkIfMapContainsTagInReplace(ifixatdl, tag, isReplace, basicDataMap);
							BrokerAlgoProfileUtils.generateInitTagFixTagMap(parameterT, buyInitTagFixTagMap, tag);
							BrokerAlgoProfileUtils.generateInitTagFixTagMap(parameterT, sellInitTagFixTagMap, tag);
						}
					}

					// A blank tag 59 is written as an empty string even outside replace mode,
					// where blank values are otherwise skipped.
					if (ifixatdl.getSpb().getParameterT().getFixTag().intValue() == 59) {
						String tif = ifixatdl.getFixValue();
						if (StringUtils.isBlank(tif)) {
							basicDataMap.put(ifixatdl.getSpb().getParameterT().getFixTag().toString(), "");
						}
					}
				} catch (Exception e) {
					errorList.add(e.getMessage());
					Log.error(CLASS_NAME, "generateFixTag", "Error while generating fix message for tag "
							+ ifixatdl.getSpb().getParameterT().getFixTag() + ". Error Message = " + e.getMessage());
					LogUtil.logErr(e);
				}
			}
		} else {
			if (null != container && container.getComponents().length > 0) {
				Component[] componentArray = container.getComponents();
				for (Component innerComponent : componentArray) {
					if(innerComponent instanceof Container) {
						generateFixTag(capturedInfo, errorList, (Container) innerComponent, isReplace);
					}
				}
			}
		}
	}

	/**
	 * Generates the fix tag for a component
	 * @param ifixatdl
	 * @param tag
	 * @param dataMap
	 * @param bss {@link BasketSymbolStatus}
	 * @param isReplace indicates if replace flag is set.
	 * @throws Exception
	 */
	private void generateBuySellTag(IFIXatdl ifixatdl, int tag, Map<Integer, Object> dataMap, BasketSymbolStatus bss, boolean isReplace) throws Exception {
		// A reference price widget is evaluated for the leg's symbol and written only when not
		// blank. For other widgets in replace mode, an existing tag is overwritten only by a
		// non-blank value, while a missing tag is added even when blank: existing "5" with new ""
		// stays "5". Outside replace the value is always written.
		if (ifixatdl instanceof SPB_ReferencePrice) {
			final String referencePrice = ((SPB_ReferencePrice) ifixatdl).getFixValue(bss);
			if (StringUtils.isNotBlank(referencePrice)) {
				dataMap.put(tag, referencePrice);
			}
		} else {
			if (isReplace) {
				// If key exists and value is not blank(empty) - update only those keys
				if (dataMap.containsKey(tag)
						&& !"".equals(ifixatdl.getFixValue().trim())) {
					dataMap.put(tag, ifixatdl.getFixValue().trim());
				} else if (!dataMap.containsKey(tag)) { // If key does not exist then add it
					dataMap.put(tag, ifixatdl.getFixValue().trim());
				}
			} else { // if Replace is false - so add the value irrespective
				dataMap.put(tag, ifixatdl.getFixValue().trim());
			}
		}
	}

	/**
	 *
	 * @param ifixatdl
	 * @param tag	Fix tag.
	 * @param isReplace	indicates if replace flag is set.
	 * @param dataMap
	 * @throws Exception
	 */
	private void checkIfMapContainsTagInReplace(final IFIXatdl ifixatdl, int tag, boolean isReplace, Map<String, String> dataMap) throws Exception {
		// Same replace rule as generateBuySellTag, but with string tag keys in the common map.
		if (isReplace) {
			// If key exists and value is not blank(empty) - update only those keys
			if (dataMap.containsKey(Integer.toString(tag))
					&& dataMap.containsKey(Integer.toString(tag))
					&& !"".equals(ifixatdl.getFixValue().trim())) {
				dataMap.put(Integer.toString(tag), ifixatdl.getFixValue().trim());
			} else if (!dataMap.containsKey(Integer.toString(tag))) { // If key does not exist then add it
				dataMap.put(Integer.toString(tag), ifixatdl.getFixValue().trim());
			}
		} else { // if Replace is false - so add the value irrespective
			dataMap.put(Integer.toString(tag), ifixatdl.getFixValue().trim());
		}
	}

    @Override
    public StrategyPanelNode getProfileInfo() {
        return null;
    }

    @Override
    public void setDataInfo(OrderDataInfo orderDataInfo) {
        // Passes no error list, so field errors are not collected into a dialog.
        setDataInfo(orderDataInfo, null);
    }

	public void setDataInfo(OrderDataInfo orderDataInfo, List<String> errors) {
		// Flattens the inbound data, stores it on the controller, picks the leg and single-symbol
		// statuses, optionally normalizes, then pushes the values into the widgets. Any exception
		// is logged and swallowed, so callers are not told of failures.
		try {
			LogUtil.logInfo("Start of setData(orderDataInfo) with orderDataInfo = " + orderDataInfo);
			final boolean isIncludeProfileData = BrokerAlgoUtils.isIncludeProfileData(currentXmlFileName);

			List<Map<String, String>> dataMapList = convertBssSpecificData(orderDataInfo, isIncludeProfileData);

			// Also covers the null returned for pairs data that lacks exactly two symbols.
			if (CollectionUtils.isEmpty(dataMapList)) {
				Log.warning(CLASS_NAME, "setDataInfo", "Empty BSS specific dataMapList received");
				return;
			}

			controller.setCurrentOrderMapList(dataMapList);
			populateBSSFromOrderData(orderDataInfo);
			setBssCollection(AldavioATDLUtils.getBssCollection(orderDataInfo));

			// Inbound normalization
			boolean normalizationApplied = false;
			// Inbound normalization runs only for new orders without profile data; a failure is
			// logged and the data is still set.
			if (!context.isReplace() && !isIncludeProfileData
					&& AtdlNormalizationUtil.isNormalizationEnabled()) {
				try {
					LogUtil.logInfo("Start of applying inbound normalization");
					if (AtdlNormalizationUtil.isNormalizationEnabled()) {
						try {
							currentInboundNormalizedData = AtdlNormalizationUtil.getInboundNormalizationData(orderDataInfo, this);
							normalizationApplied = AtdlNormalizationUtil.applyInboundNormalization(
									new BrokerMessageWrapper(orderDataInfo), this, currentInboundNormalizedData);
						} catch (Exception e) {
							// A normalization failure is not fatal; the data is set without normalization.
							LogUtil.logErr("Error in setting normalization data on GUI. Proceeding without normalization.", e);
						}
					}
					LogUtil.logInfo("End of applying inbound normalization");
				} catch (Exception e) {
					LogUtil.logErr("Exception happened in applying inbound normalizaiton", e);
				}
			}

			final Map<String, String> dataMap = convertUpdatedData(orderDataInfo);
			// Region, asset and strategy are selected from the tags before the field values are
			// set.
			AldavioATDLUtils.populateRegionAssetStrategyFromFixTag(dataMap, this);
			// The side and order type are adjusted on a copy, so dataMap stays as converted.
			final Map<String, String> map = new HashMap<String, String>(dataMap);

			AldavioATDLUtils.checkAndSetSide(map);
			AldavioATDLUtils.checkAndSetOrderType(map);

			final Map<String, String> pairsBuyMap = new HashMap<String, String>();
			final Map<String, String> pairsSellMap = new HashMap<String, String>();

			if (isPairsStrategy) {
				// After normalization the per-symbol list is built again before the legs are
				// split.
				if (normalizationApplied) {
					dataMapList = convertBssSpecificData(orderDataInfo,
							BrokerAlgoUtils.isIncludeProfileData(currentXmlFileName));
				}
				for (Map<String, String> pairsMap : dataMapList) {
					final String pairsTag = Integer.toString(-266);

					if (pairsMap.containsKey(pairsTag)) {
						// Leg 1 values also go into dataMap, while leg 2 values go only into the
						// sell map.
						if (pairsMap.get(pairsTag).equals(Integer.toString(1))) {
							pairsBuyMap.putAll(pairsMap);
							dataMap.putAll(pairsMap);
						} else if (pairsMap.get(pairsTag).equals(Integer.toString(2))) {
							pairsSellMap.putAll(pairsMap);
						}
					}

				}
			}

			if (isPairsStrategy) {
				AldavioATDLUtils.setPairsData(this, pairsBuyMap, pairsSellMap, this, errors);
			} else {
				// Fills the panel set through setDataPanel.
				AldavioATDLUtils.setStrategyFieldsData(container, errors, map, true, false, this);
			}

			// Errors collected by the setters are shown together in one dialog.
			if (null != errors && !errors.isEmpty()) {
				StringBuffer sb = new StringBuffer();
				for (String error : errors) {
					sb.append(error).append("\n");
				}
				UIUtils.showError(getDialogPosition(), getDialog(), sb.toString(), "ERROR", 2);
			}

			AldavioATDLUtils.setStrategyPanelCheckBox(map, true, this);
		} catch (Exception e) {
			LogUtil.logErr("Exception in setting data on AtdlGuiPanel.", e);
		} finally {
			LogUtil.logInfo("End of setData(orderDataInfo)");
		}
	}

	private Map<String, String> convertUpdatedData(OrderDataInfo update) {
		// When the common map is empty, every symbol's tags are merged first, a later symbol
		// overwriting an earlier one with the same tag; common tags are then applied on top. Null
		// values are skipped.
		final Map<Integer, Object> delta1 = update.getCommonDataTagValueMap();
		final HashMap<String, String> convertedMap = new HashMap<String, String>();

		// Setting BSS specific data in case common data is empty.
		if ((delta1 == null) || delta1.isEmpty()) {
			Map<BSSKey, Map<Integer, Object>> bssValueMap = update.getSymbolSpecificDataBSSKeyToTagValueMap();
			for (Map.Entry<BSSKey, Map<Integer, Object>> mapEntry : bssValueMap.entrySet()) {
				Map<Integer, Object> valueMap = mapEntry.getValue();
				for (Map.Entry<Integer, Object> e : valueMap.entrySet()) {
					if ((e.getValue() != null)) {
						convertedMap.put(e.getKey() + "", e.getValue().toString());
					}
				}
			}
		}

		for (Map.Entry<Integer, Object> e : delta1.entrySet()) {
			if ((e.getValue() != null)) {
				convertedMap.put(e.getKey() + "", e.getValue().toString());
			}
		}

		return convertedMap;
	}

	/**
	 * Created the BSS specific data to the common map which would be used later to set the data into
	 * map. It would be a single flat map of fix tag value pairs.
	 *
	 * @param orderDataInfo	{@link OrderDataInfo}	Data Information which would be partial in nature.
	 * @param includeProfileData boolean value representing if profile data is included by broker
	 * @return List<Map<String, String>> list of order data maps
	 * @throws Exception
	 */
	public List<Map<String, String>> convertBssSpecificData(OrderDataInfo orderDataInfo, boolean includeProfileData) throws Exception {
		// Turns inbound data into one flat string map per symbol, with symbol values taking
		// precedence over common ones. With no per-symbol data a single map of the common String
		// and Number values is returned; with nothing at all, an empty list.
		final Map<BSSKey, Map<Integer, Object>> bssDataMap = orderDataInfo.getSymbolSpecificDataBSSKeyToTagValueMap();

		if (MapUtils.isEmpty(orderDataInfo.getCommonDataTagValueMap()) && MapUtils.isEmpty(bssDataMap)) {
			return Collections.EMPTY_LIST;
		}

		Map<String, String> commonDataMap = new HashMap<String, String>();

		for (Map.Entry<Integer, Object> commonEntry : orderDataInfo.getCommonDataTagValueMap().entrySet()) {

			Object value = commonEntry.getValue();

			// Common values that are neither strings nor numbers are dropped.
			if (value instanceof String || value instanceof Number) {
				commonDataMap.put(commonEntry.getKey().toString(), value.toString());
			}
		}

		List<Map<String, String>> bssDataList = new ArrayList<Map<String,String>>();

		if (MapUtils.isEmpty(bssDataMap)) {
			bssDataList.add(commonDataMap);
			return bssDataList;
		}

		List<String> pairsLegList = new ArrayList<String>();
		String orderType = commonDataMap.get(OrderDataTag.ORDER_TYPE + "");
		Queue<String> orderTypeQueue = new LinkedList<String>();
		boolean isCommaSeparatedOrderType = false;
		String multiOrderTypeFlag = commonDataMap.get("-262");

		// Without the -262 flag, a comma-separated common order type is spread over the symbols:
		// "1,2" gives the first symbol "1" and the second "2", in the iteration order of the
		// per-symbol map.
		if(StringUtils.isEmpty(multiOrderTypeFlag)) {
			if(orderType != null && orderType.contains(",")) {
				String[] orderTypeArray = orderType.split(",");
				for(String ot: orderTypeArray) {
					if(StringUtils.isNotEmpty(ot.trim())) {
						orderTypeQueue.add(ot.trim());
					}
				}
				isCommaSeparatedOrderType = true;
			}
		}

		for (Map.Entry<BSSKey, Map<Integer, Object>> bssEntry : bssDataMap.entrySet()) {
			final Map<Integer, Object> map = bssEntry.getValue();

			// Symbols without data produce no map.
			if(MapUtils.isEmpty(map)) {
				continue;
			}

			Map<String, String> bssData = new HashMap<String, String>();

			// In profile mode every per-symbol tag is copied as a string.
			if(includeProfileData) {
				for (Map.Entry<Integer, Object> entry: map.entrySet()) {

					Object val = entry.getValue();
					bssData.put(entry.getKey().toString(), val.toString());
				}
			}

			// If BSS specific data contains the pairs leg tag (-266), then both legs must be present.
			if (map.containsKey(-266)) {
				pairsLegList.add(String.valueOf(map.get(-266)));

				// Pairs data must come as exactly two symbol entries; otherwise null is returned,
				// not an exception.
				if (bssDataMap.size() != 2) {
					Log.error(CLASS_NAME, "convertBssSpecificData", "Please set both legs of pairs data.");
					return null;
				}

				for (Map.Entry<Integer, Object> entry: map.entrySet()) {

					Object val = entry.getValue();
					bssData.put(entry.getKey().toString(), val.toString());
				}
			}

			// Tags are translated through the shared tag map: a value under a source tag is stored
			// under its mapped tag.
			for(Map.Entry<Integer, Integer> tagEntry: OrderMapUtil.getTagMap().entrySet()){
	        	Object value = map.get(tagEntry.getKey());
	        	if(value!=null){
	        		bssData.put(tagEntry.getValue()+"", value.toString());
	        	}
			}

            final BSSKey bssKey = bssEntry.getKey();
            final Basket b = ZConnection.getBasketStore().get(bssKey.getBasketId());

            // Use the basket side when no common side is given or when several symbols share a comma separated side.
            String side = commonDataMap.get(OrderDataTag.SIDE+"");
            // A common side "1,2" on two symbols, or no common side, makes each symbol take its
            // basket's side.
            if (side == null || (bssDataMap.size() > 1 && side.contains(","))) {
            	bssData.put(OrderDataTag.SIDE + "", b.getSide());
            } else {
            	addIfTagExists(bssData, map, OrderDataTag.SIDE);
            }
            // Basket ID and symbol always come from the key, so common values cannot override
            // them.
            bssData.put("-269", b.getID());
            bssData.put(OrderDataTag.SYMBOL + "", bssKey.getSymbol());
            addIfTagExists(bssData, map, OrderDataTag.ORDER_TYPE);
            //OUTBOUND_PRICE
            addIfTagExists(bssData, map, OrderDataTag.PRICE);
            //OUTBOUND_STOPPRICE
            addIfTagExists(bssData, map, OrderDataTag.STOP_PRICE);
            //OUTBOUND_PEGOFFSET
            addIfTagExists(bssData, map, OrderDataTag.PEG_OFFSET_VALUE);

            // Common values only fill tags the symbol map does not already have.
            for (Map.Entry<String, String> commonDataEntry : commonDataMap.entrySet()) {
            	if(!bssData.containsKey(commonDataEntry.getKey())) {
            		bssData.put(commonDataEntry.getKey(), commonDataEntry.getValue());
            	}
            }
            if(StringUtils.isEmpty(multiOrderTypeFlag) && isCommaSeparatedOrderType) {
               // A queued order type overwrites any order type the symbol already had.
               bssData.put(OrderDataTag.ORDER_TYPE+"", orderTypeQueue.poll());
            }
            bssDataList.add(bssData);
		}

		// Leg values must be exactly "1" and "2"; on success the panel is switched to a pairs
		// strategy as a side effect.
		if (pairsLegList.size() > 0) {
			if (pairsLegList.size() != 2) {
				throw new Exception("Please set correct data for both the legs.");
			} else {
				if (!pairsLegList.contains(String.valueOf(1))
						|| !pairsLegList.contains(String.valueOf(2))) {
					throw new Exception("Please set correct data for both the legs.");
				} else {
					isPairsStrategy = true;
				}
			}
		}

		return bssDataList;
	}

	/**
     * Adds the tag if it exists
     *
     * @param bssData
     * @param map
     * @param tag
     */
    private void addIfTagExists(Map<String, String> bssData, Map<Integer, Object> map, final Integer tag) {
        // The integer tag is stored as its string form to match the flat map's keys.
        if (map.containsKey(tag)) {
            bssData.put(tag + "", map.get(tag).toString());
        }
    }

    /**
	 * This will be used in modify to set the bss required for multiwaves.
	 * @param orderDataInfo
	 * @throws Exception
	 */
	private void populateBSSFromOrderData(OrderDataInfo orderDataInfo) throws Exception {

		// Null data leaves the controller and the pairs fields unchanged.
		if(orderDataInfo == null) {
			return;
		}

		final String METHOD = "populateBSSFromOrderData";
		Log.info(CLASS_NAME, METHOD, "ATDL_Logging : Data received by ATDL - " + orderDataInfo);

		final Map<BSSKey, Map<Integer, Object>> bssKeyValue = orderDataInfo.getSymbolSpecificDataBSSKeyToTagValueMap();

		if(bssKeyValue != null) {
			Map<Integer, Object> bssValue = new HashMap<Integer, Object>();
			for (BSSKey key : bssKeyValue.keySet()) {
				bssValue = bssKeyValue.get(key);

				// The controller's basket symbol status is set only when exactly one symbol is
				// present.
				if(bssKeyValue.size() == 1) {
					final String symbol = key.getSymbol();
					final String basketID = key.getBasketId();
					final Basket basket = ZConnection.getBasketStore().get(basketID);
					final BasketSymbolStatus bss = basket.getSymbol(symbol);
					Log.info(CLASS_NAME, METHOD, "<Basket: " + basket.getID() + " |Symbol: " + symbol + "> UDF : " + bss.getAllUDFs());
					controller.setBasketSymbolStatus(bss);
				}

	            // Leg values are parsed from their string form; 1 fills the buy fields, 2 the sell
	            // fields, any other value is ignored.
	            if(bssValue.containsKey(-266)) {
	            	int pairsLeg = Integer.parseInt(bssValue.get(-266).toString());
	            	if(pairsLeg == 1) {
	                    setPairsBuySymbol(key.getSymbol());
	                    setPairsBuyBasketID(key.getBasketId());

	                    if(getPairsBuyBasketID() != null && getPairsBuySymbol() != null) {
	                        setPairsBuyBSS(ZConnection.getBasketStore().get(getPairsBuyBasketID()).getSymbol(getPairsBuySymbol()));
	                    }
	            	} else if(pairsLeg == 2) {
	            		setPairsSellSymbol(key.getSymbol());
	            		setPairsSellBasketID(key.getBasketId());

		                if(getPairsSellBasketID() != null && getPairsSellSymbol() != null) {
		                    setPairsSellBSS(ZConnection.getBasketStore().get(getPairsSellBasketID()).getSymbol(getPairsSellSymbol()));
		                }
	            	}
	            }
			}
		}
	}

	public String getPairsSellBasketID() {
		return pairsSellBasketID;
	}

	public void setPairsSellBasketID(String basketId) {
		this.pairsSellBasketID = basketId;
	}

	public String getPairsBuySymbol() {
		return pairsBuySymbol;
	}

	public void setPairsBuySymbol(final String symbol) {
		this.pairsBuySymbol = symbol;
	}

	private String getPairsBuyBasketID() {
		return pairsBuyBasketID;
	}

	private void setPairsBuyBasketID(String basketId) {
		this.pairsBuyBasketID = basketId;
	}

    @Override
    public void setProfileInfo(StrategyPanelNode spNode) {
    }

	public String getPairsSellSymbol() {
		return pairsSellSymbol;
	}

	public void setPairsSellSymbol(String pairsSellSymbol) {
		this.pairsSellSymbol = pairsSellSymbol;
	}

	public BasketSymbolStatus getPairsBuyBSS() {
		return pairsBuyBSS;
	}

	public void setPairsBuyBSS(BasketSymbolStatus pairsBuyBSS) {
		this.pairsBuyBSS = pairsBuyBSS;
	}

	public BasketSymbolStatus getPairsSellBSS() {
		return pairsSellBSS;
	}

	public void setPairsSellBSS(BasketSymbolStatus pairsSellBSS) {
		this.pairsSellBSS = pairsSellBSS;
	}

	public void setDataPanel(final Container container) {
		// Target panel for setDataInfo's non-pairs field setting.
		this.container = container;
	}

	/**
	 * Validates the component state.
	 * @param parameter
	 * @throws ValidationException
	 */
	public void validateComponentState(ParameterT parameter) throws ValidationException {
		// Runs the rules without order maps.
		validateComponentState(parameter, null);
	}

	/**
	 *
	 * @param parameter
	 * @param orderMapList
	 * @throws ValidationException
	 */
	public void validateComponentState(ParameterT parameter, List<Map<String, String>> orderMapList) throws ValidationException {
		// Flow state rules use the order maps when any are given; otherwise the single-order rules
		// run.
		if(!AldavioATDLUtils.isOrderMapEmtpy(orderMapList)) {
			ExpressionFactory.executeFlowStateRules(this, parameter, orderMapList);
		} else {
			ExpressionFactory.executeFlowStateRules(this, parameter);
		}

		// For a given parameter with a non-empty value, a parameter event is raised; any exception
		// there is logged and not thrown, so only a ValidationException from the rules reaches the
		// caller.
		if(parameter != null) {
			try {
				IFIXatdl ifixatdl = (IFIXatdl)(getIFIXATDLComponentStore().getNameToComponentMap().get(parameter.getName()));
				if(ifixatdl != null) {
					String value = ifixatdl.getFixValue();
					if(StringUtils.isNotEmpty(value)) {
						AldavioATDLUtils.generateAtdlParameterEvent(getCurrentXmlFileName(), parameter.getName(), "", value, this, getBssCollection(), isRunRandomization());
					}
				}
			} catch (Exception e) {
				Log.error(CLASS_NAME, "validateComponentState", "Exception while generating event for parameter : " + parameter.getName() + e);
			}
		}
	}

	// Creating the map of component and the corresponding fix tag.
	protected IFIXATDLComponentStore createIFIXATDLComponentStore() {
		// Merges the selected card's store with the basic parameter store when basic parameters
		// are included and not disabled; basic entries replace card entries with the same name or
		// tag. New maps are used so the source stores are not changed, and the result is not saved
		// in the field.
		long start = System.nanoTime();
		final JPanel panelCenter = getSelectedCardPanel();
		ATDLPanel atdlPanel = FixAtdlGUIFactory.getAtdlPanel(panelCenter);
		final IFIXATDLComponentStore store1 = AldavioATDLUtils.getIFIXATDLComponentStore(atdlPanel);
		IFIXATDLComponentStore store2 = null;

		if (getBasicParameterPanel() != null && context.isIncludeBasicParametersPanel() && !context.isDisableBasicParametersPanel()) {
			store2 = AldavioATDLUtils.getIFIXATDLComponentStore(getBasicParameterPanel());
		}
		IFIXATDLComponentStore result = new IFIXATDLComponentStore(new HashMap<>(), new HashMap<>());
		result.getNameToComponentMap().putAll(store1.getNameToComponentMap());
		result.getTagToComponentMap().putAll(store1.getTagToComponentMap());

		if (store2 != null) {
			result.getNameToComponentMap().putAll(store2.getNameToComponentMap());
			result.getTagToComponentMap().putAll(store2.getTagToComponentMap());
		}
		LogUtil.logDebug("Time taken to createIFIXATDLComponentStore in nano seconds = " + (System.nanoTime() - start));
		return result;
	}


	/**
	 * Returns whatever was last set, which is null until the setter runs.
	 */
	public IFIXATDLComponentStore getIFIXATDLComponentStore() {
		return currentCardPanelIFIXATDLComponentStore;
	}

	public boolean isBasicParameterPanelEnabled() {
		// Delegates to the deprecated getter, so both return the same flag.
		return getBasicParameterPanelState();
	}

	public Set<BasketSymbolStatus> getBssCollection() {
		return bssCollection;
	}

	public void setBssCollection(Set<BasketSymbolStatus> bssCollection) {
		// Also recomputes the security details from the new symbol set, replacing any set by
		// setSymbolCollection.
		this.bssCollection = bssCollection;
		setSecurityDetails(AldavioATDLUtils.getInformationFromSMF(bssCollection));
	}

	private void setSecurityDetails(Map<BSSKey, SecurityDetails> securityDetails) {
		this.securityDetails = securityDetails;
	}

	public Map<BSSKey, SecurityDetails> getSecurityDetails() {
		return securityDetails;
	}

	public void setGlobalProfileDetails(Collection<GlobalProfileDetails> profileDetails) {
		this.globalProfileDetails = profileDetails;
	}

	public Collection<GlobalProfileDetails> getGlobalProfileDetails() {
		return globalProfileDetails;
	}

	public void setRunRandomization(boolean runRandomization) {
		this.runRandomization = runRandomization;
	}

	public boolean isRunRandomization() {
		return runRandomization;
	}

	public void setOptimizedBroker(String optimizedBroker) {
		this.optimizedBroker = optimizedBroker;
	}

	public String getOptimizedBroker() {
		return optimizedBroker;
	}

	public void setSymbolSelectionData(SymbolSelectionData symbolSelectionData) {
		this.symbolSelectionData = symbolSelectionData;
	}

	public SymbolSelectionData getSymbolSelectionData() {
		return symbolSelectionData;
	}

	public void setSymbolCollection(Set<String> symbols) {
		// Also recomputes the security details from these symbols, replacing any set by
		// setBssCollection.
		this.symbolCollection = symbols;
		setSecurityDetails(AldavioATDLUtils.populateDataFromSMF(symbols));
	}

	public Set<String> getSymbolCollection() {
		return symbolCollection;
	}

	public void setStrategyInWOConfigStrategyTMap(
			Map<String, StrategyT> strategyInConfigStrategyTMap) {
		this.strategyInWOConfigStrategyTMap = strategyInConfigStrategyTMap;
	}

	public Map<String, StrategyT> getStrategyInWOConfigStrategyTMap() {
		return strategyInWOConfigStrategyTMap;
	}

	public boolean isAtdlGuiPanelDisplayed() {
		return isAtdlGuiPanelDisplayed;
	}

	public void setAtdlGuiPanelDisplayed(boolean isAtdlGuiPanelDisplayed) {
		this.isAtdlGuiPanelDisplayed = isAtdlGuiPanelDisplayed;
	}

	public boolean isProfileRestored() {
		return isProfileRestored;
	}

	public void setProfileRestored(boolean isProfileRestored) {
		this.isProfileRestored = isProfileRestored;
	}

	public void setTranslateBrokerTags(boolean translateBrokerTags) {
		this.translateBrokerTags = translateBrokerTags;
	}

	public boolean isTranslateBrokerTags() {
		return translateBrokerTags;
	}

	public boolean isNormalizeRegionStrategyPanel() {
		return normalizeRegionStrategyPanel;
	}

	public void setNormalizeRegionStrategyPanel(boolean normalizeRegionStrategyPanel) {
		this.normalizeRegionStrategyPanel = normalizeRegionStrategyPanel;
	}

	protected void setCurrentCardPanelIFIXATDLComponentStore(final IFIXATDLComponentStore currentCardPanelIFIXATDLComponentStore) {
		this.currentCardPanelIFIXATDLComponentStore = currentCardPanelIFIXATDLComponentStore;
	}

	public BrokerFixMessageData getCurrentInboundNormalizedData() {
		return currentInboundNormalizedData;
	}

	public boolean isResetInProgress() {
		// Reads the flag set only while reset's body runs.
		return isResetInProgress.get();
	}

	@Override
	public String toString() {
		return "AtdlGuiPanel [currentXmlFileName=" + currentXmlFileName + ", currentStrategy=" + currentStrategy
				+ ", isPairsStrategy=" + isPairsStrategy + ", context=" + context
				+ ", isPortfolioStrategy=" + isPortfolioStrategy + "]";
	}

}

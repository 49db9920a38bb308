/*
 * Drives a strategy combo box that swaps in the parameter card panel for the chosen strategy and
 * loads order data into it. A selection change runs the whole flow in actionPerformed. It picks a
 * card name from the broker tab, the region and asset tab, or the asset tab, and shows or builds
 * that card through showStrategyCardPanel. It then passes the controller's order maps to the panel
 * as symbol-specific and common tag maps, and restores values saved for that card. Last, it checks
 * order types and redraws. The private helpers walk the Swing component tree recursively and stop
 * at IFIXatdl or ATDLPanel nodes, which hold the FIX tag values. State shared across selections
 * lives in the AtdlGuiPanel: the current strategy key, a cache of GUI values per key and a map of
 * persisted values. This class keeps its own snapshot for the amend-confirmation check.
 */
package com.aldavio.fixatdl.ui;

import com.indigo.base.BSSKey;
import com.indigo.base.BasketSymbolStatus;
import com.indigo.main.AlgorithmManager;
import com.indigo.message.OrderMessage;
import com.indigo.utils.Fields;
import com.indigo.utils.Log;
import com.indigo.utils.StringUtils;
import com.indigo.utils.gui.FieldsComboBox;
import com.indigo.utils.gui.LayoutUtilities;
import com.aldavio.fixatdl.beans.StrategyBean;
import com.aldavio.fixatdl.components.RegionStrategyPanel;
import com.aldavio.fixatdl.config.FixAtdlSettingsConfigManager;
import com.aldavio.fixatdl.createWaveDialog.data.InterComponentSharedData;
import com.aldavio.fixatdl.createWaveDialog.event.FIXATDLEvent;
import com.aldavio.fixatdl.createWaveDialog.event.StrategyChangeData;
import com.aldavio.fixatdl.createWaveDialog.gui.BrokerStrategyComponent;
import com.aldavio.fixatdl.aldavioSchema.AssetTypeT;
import com.aldavio.fixatdl.aldavioSchema.LocalMktTimeT;
import com.aldavio.fixatdl.aldavioSchema.ParameterT;
import com.aldavio.fixatdl.aldavioSchema.StrategyPanel;
import com.aldavio.fixatdl.aldavioSchema.StrategyT;
import com.aldavio.fixatdl.aldavioSchema.UTCDateT;
import com.aldavio.fixatdl.aldavioSchema.UTCTimeOnlyT;
import com.aldavio.fixatdl.aldavioSchema.UTCTimeStampT;
import com.aldavio.fixatdl.utils.AttributeUtils;
import com.aldavio.fixatdl.utils.BrokerAlgoProfileUtils;
import com.aldavio.fixatdl.utils.BrokerAlgoUtils;
import com.aldavio.fixatdl.utils.DateUtils;
import com.aldavio.fixatdl.utils.IFIXatdl;
import com.aldavio.fixatdl.utils.LogUtil;
import com.aldavio.fixatdl.utils.AldavioATDLUtils;
import com.aldavio.fixatdl.utils.UIUtils;
import com.aldavio.orderentry.data.OrderDataInfo;
import com.aldavio.orderentry.data.OrderDataTag;
import com.aldavio.utils.translators.GetMessageField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Listens to its own action events, so every selection change, made by the user or by
 * setSelectedIndex, runs actionPerformed on the event dispatch thread.
 */
public class AlgoSelector extends FieldsComboBox
{

   	private static final long serialVersionUID = 1L;
    private final String CLASS_NAME = this.getClass().getName();
    
    /**
     * Strategy definition for the current selection, looked up in nameStrategyMap by the selected
     * value; it is null when the value has no entry.
     */
    private StrategyT strategy;

    private FIXatdlController controller;

    /**
     * Maps each selection value of the combo to its strategy definition; setNameStrategyMap can
     * replace it, and later selections then use the new map.
     */
    private Map<String, StrategyT> nameStrategyMap;
    /**
     * Kept so the reset after an order-type failure can look up the strategy for the value in
     * nameList[1][0].
     */
    private String[][] nameList;
    
    /**
     * Limits the order-type warning at index 0 to one display until a selection passes the
     * order-type check, which sets it back to 0.
     */
    private int showErrorCount = 0;
    
    private AtdlGuiPanel atdlGuiPanel;
    /**
     * Snapshot of FIX tag values, as decimal tag strings, taken from the selected card after a
     * selection; the next switch compares the card's values against it to decide whether to show
     * the amend notice, and null means no snapshot has been taken yet.
     */
    private Map<String,String> strategyAmendConfirmationTagValueMap = null;
    
    /**
     * Creates a strategy selection combo box that has been populated with the
     * given list of items. The first item in the nameList should be an empty
     * string in oder to represent no selection, as is typical with combo boxes.
     *
     * @param nameList An array of Strings containing the values to be displayed
     * by this combo box. There should be two strings per entry, one containing
     * the name to be displayed, and the other containing the selection
     * value.
     */
    public AlgoSelector(String[][] nameList, Map<String, StrategyT> nameStrategyMap, AtdlGuiPanel atdlGuiPanel)
    {
        // Besides keeping the references, the constructor builds every card layout panel up front
        // and hides them, so nothing strategy-specific shows until a non-empty strategy is
        // selected.
        super(nameList);

        this.nameList = nameList;
        controller = atdlGuiPanel.getController();
        this.atdlGuiPanel = atdlGuiPanel;

        this.nameStrategyMap = nameStrategyMap;
        strategyAmendConfirmationTagValueMap = null;

        // A failure while building the panels is only logged, so the combo is still created and
        // the listeners below are still registered.
        try
        {            
            LogUtil.log("Before creating the panels : " + System.currentTimeMillis());                    
            atdlGuiPanel.initPanels();                                                
            atdlGuiPanel.createCardLayoutPanels();    
            atdlGuiPanel.setPanelsVisible(false);
            atdlGuiPanel.redraw();         
            LogUtil.log("After creating the panels : " + System.currentTimeMillis());            
        }
        catch (Exception e)
        {
            UIUtils.logError(CLASS_NAME, "AlgoSelector", e);
        }        
        // Revalidates the combo whenever it gains focus; losing focus does nothing.
        addFocusListener(new FocusListener()
        {
            public void focusGained(FocusEvent e)
            {
                revalidate();
            }

            public void focusLost(FocusEvent e)
            {
            }
        });
        // Registering itself as the action listener is what routes each selection change into
        // actionPerformed.
        addActionListener(this);        
    }
    
    public StrategyT getStrategy()
    {
        return strategy;
    }
    
    public void setStrategy(StrategyT strategy)
    {
        this.strategy = strategy;
    }
    
    /**
     * Only later lookups in actionPerformed and the reset runnable use the new map; the current
     * strategy field is left unchanged.
     */
    public void setNameStrategyMap(Map<String, StrategyT> nameStrategyMap)
    {
    	this.nameStrategyMap = nameStrategyMap;
    }
    
    /**
     * Passing a non-null map arms the amend comparison on the next selection; passing null makes
     * the end of the next actionPerformed take a fresh snapshot when the setting is on.
     */
    public void setStrategyAmendConfirmation(Map<String, String> strategyAmendConfirmationTagValueMap)
    {
    	this.strategyAmendConfirmationTagValueMap = strategyAmendConfirmationTagValueMap;
    }
    
    public Map<String, String> getStrategyAmendConfirmation()
    {
    	return this.strategyAmendConfirmationTagValueMap;
    }

    /**
     * Any exception in this flow, including the rethrown OrderTypeException, is caught at the end
     * and only logged, so the steps after the failing one are skipped for that selection.
     */
    @SuppressWarnings("unused")
    public void actionPerformed(ActionEvent e)
    {                
        
        try
        {
            if (getSelectedItem() != null)
                Log.debug(AlgoSelector.class.getName(), "" ,"Strategy changed to " + getSelectedItem().toString()); 
                                    
            // An empty selection value stands for no selection: the panels are hidden, and the
            // replace check and snapshot below still run.
            if ("".equals(getSelectedValue()))
            {                
                // If the strategy selection is empty, hide all the strategy specific components.                
                atdlGuiPanel.setPanelsVisible(false);                
                atdlGuiPanel.redraw();
            }
            else
            {
            	Log.info(CLASS_NAME, "actionPerformed", "AtdlGuiPanelDisplayed " +atdlGuiPanel.isAtdlGuiPanelDisplayed()
    					+ " Profile Restored "+atdlGuiPanel.isProfileRestored()+" strategyAmendConfirmationTagValueMap :"+strategyAmendConfirmationTagValueMap);
            	// The amend check runs only when a snapshot exists, the amend-confirmation setting
            	// is on and the panel is already shown; in every case that enters it, the snapshot
            	// is cleared so that the end of this method takes a new one.
            	if(strategyAmendConfirmationTagValueMap != null && FixAtdlSettingsConfigManager.getInstance().isStrategyAmendConfirmation() 
            			&& atdlGuiPanel.isAtdlGuiPanelDisplayed())
            	{
            		// A restored profile changes the values on purpose, so its flag is cleared and
            		// the comparison skipped for this one switch.
            		if(!atdlGuiPanel.isProfileRestored())
            		{
            			Map<String, String> updatedTagValueMap = new HashMap<String, String>();
            	    	// The selected card is still the previous strategy's card at this point,
            	    	// so this reads the values the user is leaving and compares them with
            	    	// those captured right after that strategy was chosen.
            	    	populateGuiRefreshValues(updatedTagValueMap, atdlGuiPanel.getSelectedCardPanel());
            	    	Log.info(this.getClass().getName(), "actionPerformed", "strategyAmendConfirmationTagValueMap :"+strategyAmendConfirmationTagValueMap);
            	    	Log.info(this.getClass().getName(), "actionPerformed", "Updated Tag/Value:"+updatedTagValueMap);
            			// Map equality compares every tag and value, so one edited field, or a
            			// field that was cleared and so left out of the map, is enough to show the
            			// notice.
            			if(!strategyAmendConfirmationTagValueMap.equals(updatedTagValueMap))
            			{
            				UIUtils.showMessage(
            						AlgorithmManager.getMainFrame(),
									"Please notice: When amending a strategy, Initial parameter inputs may not be persisted",
									"Strategy Amend Information",
									JOptionPane.INFORMATION_MESSAGE);
            			}
            			this.strategyAmendConfirmationTagValueMap = null;
            		}
            		else
            		{
            			atdlGuiPanel.setProfileRestored(false);
            		}
            		this.strategyAmendConfirmationTagValueMap = null;
            	}
            	            	            		            	
        		// Collects the values of persist-flagged parameters from the card being left, so
        		// setParameterValueFromPresistMap can copy them into the new card further down.
        		AttributeUtils.populatePersistValues(atdlGuiPanel.getSelectedCardPanel(), atdlGuiPanel.getPersistValueMap());
        		
                // The strategy name from the combo is the last part of every card key built below;
                // broker, region or asset text comes first.
                String strategy = getSelectedValue();
                setStrategy(nameStrategyMap.get(strategy));
                StrategyBean strategyBean = atdlGuiPanel.getStrategyBean();                                
                String xmlFileName = strategyBean.getXmlFileName();                
                RegionStrategyPanel regionStrategyPanel = atdlGuiPanel.getRegionStrategyPanel();
                               
                // Prefix of the card key, chosen in this order: broker tab title, then region plus
                // asset tab title, then region alone, then asset tab title; it stays empty when
                // the bean lists none of these.
                String currentStrategyName = "";
                StrategyT strategyT = getStrategy();
                /* Check if BrokerList is specified and use brokerlist to get the broker name from the 
                 * currently selected tab. */
                // If any Region/Asset is selected use that in the name.
                // Else if both Region and asset are not selected then pass an empty string

                if(strategyBean.getBrokerList()!=null)
                {
                	// The broker prefix is the title of the selected broker tab, so each broker
                	// tab has its own card for the same strategy.
                	int brokerSelection = regionStrategyPanel.getBrokerTabbedPane().getSelectedIndex();                
                	String broker = regionStrategyPanel.getBrokerTabbedPane().getTitleAt(brokerSelection);
                	
                	showStrategyCardPanel(broker, strategy, xmlFileName, strategyBean);
                	currentStrategyName = broker;
                }                                
                else if (strategyBean.getRegionList() != null)
                {                              
                    // Get the current Region selection.
                    String region = regionStrategyPanel.getRegionCombo().getSelectedValue();
                    // Regions with an asset list get their tab strip brought in line with it; a
                    // region missing from the map falls through to a card keyed by the region
                    // alone.
                    if (strategyBean.getRegionAssetMap().containsKey(region))
                    {                        
                        List<AssetTypeT> assetTypeList = strategyBean.getRegionAssetMap().get(region);
                        // Disabled asset types of the region get no tab.             
                        JTabbedPane tabbedPane = regionStrategyPanel.getTabbedPane();
                        // Asset types whose id is in this disable list get no tab and so never
                        // become part of a card key.
                        List<String> disableAssetTypeList = AldavioATDLUtils.getDisableList(strategyBean.getDisableAssetType());
                        
                        // If more than one asset is specified then create tabs
                        if(assetTypeList.size() > 1)
                        {
                        	// Asset names on one side and current tab titles on the other;
                        	// comparing them shows whether the tab strip has to be rebuilt for
                        	// this region.
                        	List<String> assetTabTitleList = new ArrayList<String>();
                        	List<String> assetNameList = new ArrayList<String>();
                            
                            for (AssetTypeT assetType : assetTypeList)
                            {
                                if(!disableAssetTypeList.contains(assetType.getId()))
                                  assetNameList.add(assetType.getName());
                            }
                            for (int i = 0; i < tabbedPane.getTabCount(); i++)
                            {
                                assetTabTitleList.add(tabbedPane.getTitleAt(i));
                            
                            }
                            
                            // The tabs are rebuilt when their count differs from the enabled asset
                            // count or when a current title is not an enabled asset; for example
                            // enabled [A, B] against tabs [A, C] rebuilds to [A, B], while tabs
                            // [B, A] are kept as they are.
                            if ((tabbedPane.getTabCount() != assetNameList.size())
                               || !assetNameList.containsAll(assetTabTitleList))
                            {
                                tabbedPane.removeAll();
                                for (AssetTypeT assetTypeT : assetTypeList)
                                {
                                	if(!disableAssetTypeList.contains(assetTypeT.getId()))
                                        tabbedPane.addTab(assetTypeT.getName(), LayoutUtilities.createNullComponent());
                                }
                            }                  
                        }
                        else if(tabbedPane.getTabCount() > 1)
                        {
                        	// A region with at most one asset type should not keep a multi-tab
                        	// strip from an earlier region, so the strip is rebuilt from this
                        	// region's enabled assets.
                        	tabbedPane.removeAll();
                        	for (AssetTypeT assetTypeT : assetTypeList)
                            {
                            	if(!disableAssetTypeList.contains(assetTypeT.getId()))
                                    tabbedPane.addTab(assetTypeT.getName(), LayoutUtilities.createNullComponent());
                            }
                        }

                        // Reads the asset tab after any rebuild; with region "R" and asset "A" the
                        // prefix is "RA", and strategy "S" gives the card key "RAS".
                        int selectedTab = regionStrategyPanel.getTabbedPane().getSelectedIndex();
                        String asset = regionStrategyPanel.getTabbedPane().getTitleAt(selectedTab);
                        strategy = getSelectedValue();  
                        setStrategy(nameStrategyMap.get(strategy));                     
                        strategyT = getStrategy();
                        // The strategy is looked up again from the combo after the tab changes,
                        // and the card for region plus asset is shown.
                        showStrategyCardPanel(region + asset, strategy, xmlFileName, strategyBean);                               
                        currentStrategyName = region + asset;
                        
                    }
                    else
                    {                    	
                        // Without an asset list for the region, one card per region and strategy
                        // is used.
                        showStrategyCardPanel(region, strategy, xmlFileName, strategyBean);                               
                        currentStrategyName = region;
                    }
                }
                else if (strategyBean.getAssetTypeList() != null)
                {                                   	
                    // The asset list path uses the selected asset tab title as the prefix, with no
                    // region.
                    int selectedTab = regionStrategyPanel.getTabbedPane().getSelectedIndex();
                    String asset = regionStrategyPanel.getTabbedPane().getTitleAt(selectedTab);
                    showStrategyCardPanel(asset, strategy, xmlFileName, strategyBean);                                      
                    currentStrategyName = asset;
                
                }
                else
                {
                    // With no broker, region or asset list, the strategy name alone forms the card
                    // key, and the current strategy prefix stays empty.
                    showStrategyCardPanel("", strategy, xmlFileName, strategyBean);
                }                
                // Read before the update below, so the old key can go to the change event and the
                // ATDL parameter event.
                String oldStrategyName = atdlGuiPanel.getCurrentStrategy();                
                /* Keep track of the current selected strategy through the panel. */
                atdlGuiPanel.setCurrentStrategy(currentStrategyName
                        + strategy);                
                Log.debug(CLASS_NAME, "actionPerformed" , "Current Strategy " + currentStrategyName + strategy);                
                
                // Create the iFIXATDLComponent store for the current selection of the GUI.

                atdlGuiPanel.setCurrentCardPanelIFIXATDLComponentStore(atdlGuiPanel.createIFIXATDLComponentStore());
                // Builds the component store for the card that is now showing and then sets its
                // strategy attribute values, both ahead of the order data load below.
                atdlGuiPanel.setStrategyAttributesValues();                
                
                // Set the values in the selected card panel from the current order map.
                
                List<Map<String, String>> orderMapList = controller.getOriginalOrderMapList();
                // The original order maps are used only when there is no BrokerStrategyComponent
                // and such a list exists; otherwise the current order maps are used.
                if (atdlGuiPanel.getBrokerStrategyComponent() != null || orderMapList == null)
                {
                    // Use the current order maps when there is a BrokerStrategyComponent or no original order maps
                    orderMapList = controller.getCurrentOrderMapList();
                }
                
                // Order data is loaded only when not replacing and at least one order map exists;
                // the OrderDataInfo gets symbol-specific maps keyed by basket and symbol and a
                // common map of tags.
                if (orderMapList != null && orderMapList.size() > 0 && !atdlGuiPanel.getContext().isReplace())
                {
                    // One tag map per basket and symbol pair; a later order with the same pair
                    // replaces the earlier entry.
                    Map<BSSKey, Map<Integer, Object>> symbolSpecificInfoMap = new HashMap<BSSKey, Map<Integer, Object>>();

                    Map<Integer, Object> commonMap = new HashMap<Integer, Object>();
                    
                    Map<Integer, Object> specificInfoMap;
                    // Check whether Include Profile data tag exist for this XMl or not
                    boolean includeProfileData = BrokerAlgoUtils.isIncludeProfileData(atdlGuiPanel.getCurrentXmlFileName());
                    // With profile data included, each order's full tag set plus strategy, region,
                    // asset and broker goes into that order's symbol entry, and commonMap stays
                    // empty.
                    if(includeProfileData)
                    {
                    	for (Map<String, String> orderMap : orderMapList)
                        {
                            // Check if the side is comma separated values                         
                    		if (atdlGuiPanel.getBrokerStrategyComponent() != null) 
                            {
                            	checkAndSetSide(orderMap);
                            }                            
                            // Creating Symbol specific map.
                            specificInfoMap = new HashMap<Integer, Object>();
                            // The per-order map is filled with all of the order's tags first;
                            // populateSymbolSpecificMap then adds five of them again and stores
                            // the map under the order's basket and symbol.
                            populateCommonMap(specificInfoMap, orderMap, strategyBean, regionStrategyPanel);
                            populateSymbolSpecificMap(symbolSpecificInfoMap, orderMap, specificInfoMap);
                            
                        }    
                    }
                    // Check whether we need to pass the profile data of the product in create/amend/clone opr or not!!
                    else
                    {
                	// Counts whether the pair legs have been added, so the path with no
                	// BrokerStrategyComponent adds them once however many order maps there are.
                	int i=0;
                    for (Map<String, String> orderMap : orderMapList)
	                    {
	                        // Check if the side is comma separated values                         
	                        if (atdlGuiPanel.getBrokerStrategyComponent() != null) 
	                        {
	                        	checkAndSetSide(orderMap);
	                        }
	                        specificInfoMap = new HashMap<Integer, Object>();	                        
	                        // Pairs strategies mark each leg with tag -266; with a
	                        // BrokerStrategyComponent each order's BSS key gives one leg,
	                        // otherwise the panel's stored buy and sell BSS give both legs.
	                        if(atdlGuiPanel.isPairsStrategy())
	                        {	                        	
	                        	if(atdlGuiPanel.getBrokerStrategyComponent() != null)
	                        	{
			                        // Orders without BSS details are logged and left out of the
			                        // symbol map, but their tags still go into the common map
			                        // below.
			                        BSSKey bssKey = AldavioATDLUtils.getBSSKey(orderMap);
			                        if(bssKey != null)
			                        {
			                        	Map<Integer, Object> tagValues = AldavioATDLUtils.convertOrderMap(orderMap);
			                        	BasketSymbolStatus bss = AldavioATDLUtils.getBSS(bssKey);
			                        	// Tag -266 marks the primary side of the pair: 1 for buy, 2 for sell
			        					if(Fields.isBuySide(bss.getSide()))
			        						tagValues.put(-266, 1);
			        					else
			        						tagValues.put(-266, 2);
			        					symbolSpecificInfoMap.put(bssKey, tagValues);
			                        }
			                        else
			                        	LogUtil.logErr("BSS details are not present in orderMap = "+orderMap);
	                        	}
	                        	else if(i==0)
	                        	{	                    				
	                				// Set on the first pass so later order maps add no pair legs;
	                				// the legs are added only when both buy and sell BSS are
	                				// present.
	                				i++;
	                        		// Each leg entry holds only its side and its -266 marker,
	                        		// keyed by that leg's basket id and symbol.
	                        		BasketSymbolStatus buyBss = atdlGuiPanel.getPairsBuyBSS();
	                        		BasketSymbolStatus sellBss = atdlGuiPanel.getPairsSellBSS();		                        	
	                        		if(buyBss != null && sellBss != null)
	                        		{
	                        			BSSKey bssKey = BSSKey.create(buyBss.getBasketID(), buyBss.getSymbol());                    					
	                        			Map<Integer, Object> tagValues = new HashMap<Integer, Object>();
	                        			tagValues.put(OrderDataTag.SIDE, buyBss.getSide());
	            					
	                        			tagValues.put(-266, 1);
	            					
	                        			symbolSpecificInfoMap.put(bssKey, tagValues);
	            					
	                        			bssKey = BSSKey.create(sellBss.getBasketID(), sellBss.getSymbol());
	                        			tagValues = new HashMap<Integer, Object>();
	                        			tagValues.put(OrderDataTag.SIDE, sellBss.getSide());
	            					
	                        			tagValues.put(-266, 2);
	            					
	                        			symbolSpecificInfoMap.put(bssKey, tagValues);
	                        		}
	                        	} 
	                        }
	                        else
	                        {
		                        // Tag -269 holds the basket id
		                        if (orderMap.containsKey(String.valueOf(-269)))
		                        {   
		                        	// Orders that carry a basket id get their own entry through
		                        	// populateSymbolSpecificMap, which also needs a symbol tag to
		                        	// add anything.
		                        	populateSymbolSpecificMap(symbolSpecificInfoMap, orderMap, specificInfoMap);
		                        }                        
		                        else if (atdlGuiPanel.getBrokerStrategyComponent() != null)
		                        {                    
		                            // Without a basket id in the order, the controller's single
		                            // BSS, when present, gives the one symbol entry, holding only
		                            // its side.
		                            BasketSymbolStatus bss = controller.getBasketSymbolStatus();	                            
		                            if (bss != null)
		                            {	                                
		                                BSSKey key = BSSKey.create(bss.getBasketID(), bss.getSymbol());  
		                                Map<Integer, Object> value = new HashMap<Integer, Object>();
		                                value.put(OrderDataTag.SIDE, bss.getSide());
		                                symbolSpecificInfoMap.put(key, value);	                                
		                            }                            
		                        }
	                        }
	                        // Each order's tags are merged into the shared common map, so for a
	                        // tag present in several orders the value from the last order wins.
	                        populateCommonMap(commonMap, orderMap, strategyBean, regionStrategyPanel);	                        
	                    }
                    }
                    // The card panel is set as the data target and normalization of the region
                    // strategy panel is turned off before the data is applied.
                    OrderDataInfo orderDataInfo = new OrderDataInfo(symbolSpecificInfoMap, commonMap);

                    atdlGuiPanel.setDataPanel(atdlGuiPanel.getSelectedCardPanel());
                    atdlGuiPanel.setNormalizeRegionStrategyPanel(false);
                    atdlGuiPanel.setDataInfo(orderDataInfo);
                }
                
                // For pairs with a BrokerStrategyComponent, the card fields are filled straight
                // from the first current order map, with its side reduced to a single value first.
                if(atdlGuiPanel.getBrokerStrategyComponent()!=null && atdlGuiPanel.isPairsStrategy() && 
                		controller.getCurrentOrderMapList() != null && controller.getCurrentOrderMapList().size() > 0)
                {
                	Map<String, String> orderMap = controller.getCurrentOrderMapList().get(0);
                	checkAndSetSide(orderMap);
                	AldavioATDLUtils.populateFieldsFromMap(atdlGuiPanel.getCardPanel(), orderMap, null, true);
                }
                
                // Panels become visible only after the card and its data are in place.
                atdlGuiPanel.setPanelsVisible(true);
                
                // Only a BrokerStrategyComponent can receive the change event, so it is sent only
                // when one exists.
                if(atdlGuiPanel.getBrokerStrategyComponent() != null)
                	triggerStrategyChangeEvent(oldStrategyName, atdlGuiPanel.getCurrentStrategy());
                
                // When the bean does not refresh the GUI itself, values saved by
                // showStrategyCardPanel under this key are restored; switching from S1 to S2 and
                // back to S1 brings back the S1 edits.
                if(!strategyBean.isGuiRefresh())
                {
                	// Look into the map to refresh the values in the GUI 
                    String key = atdlGuiPanel.getCurrentStrategy();
                    Map<String, Map<String, String>> guiRefreshMap = atdlGuiPanel.getGuiRefreshMap();
                    // The key is the new current strategy, and showStrategyCardPanel stored the
                    // outgoing strategy's values under the old key before the switch.
                    if(guiRefreshMap.containsKey(key))
                    {
                    	Map<String, String> strategyGuiRefreshMap = guiRefreshMap.get(key);
                        AldavioATDLUtils.populateFieldsFromMap(atdlGuiPanel.getSelectedCardPanel(), strategyGuiRefreshMap, null, true);
                        
                        // Border check boxes are restored only when this strategy key has entries
                        // in the check box map, which setBoderCheckBoxFromMap needs to find its
                        // maps.
                        Map<String, Map<StrategyPanel, JCheckBox>> map = atdlGuiPanel.getCheckBoxPanelMap();
                        if(map.size() >  0 && map.containsKey(atdlGuiPanel.getCurrentStrategy()))
                        {
                        	setBoderCheckBoxFromMap(strategyGuiRefreshMap, atdlGuiPanel.getCurrentStrategy());
                        }
                    }	
                }
                // Persisted values come last, so they override both order data and restored GUI
                // values for persist-flagged parameters.
                if(atdlGuiPanel.getPersistValueMap().size() > 0)
                {
                	setParameterValueFromPresistMap(atdlGuiPanel.getSelectedCardPanel(),  atdlGuiPanel.getPersistValueMap());
                }
                /* 
                 * Add Panel Bottom to the Panel master.
                 */
                atdlGuiPanel.getPanelMaster().add(atdlGuiPanel.getPanelBottom(), BorderLayout.SOUTH);

                // Focus moves to the first parameter and the enclosing dialog is repainted only in
                // the BrokerStrategyComponent layout.
                if(atdlGuiPanel.getBrokerStrategyComponent() != null)
                {
                	LogUtil.log("Time before setCursorOnSelectedCardPanelComponent : " + System.currentTimeMillis());
                    setCursorOnFirstParameter();                    
                    LogUtil.log("Time after setCursorOnSelectedCardPanelComponent : " + System.currentTimeMillis());
                    // Finds the dialog that holds the center panel; when the panel is not yet
                    // inside a dialog the repaint is skipped.
                    JDialog dialog = (JDialog) SwingUtilities.getAncestorOfClass(JDialog.class, atdlGuiPanel.getPanelCenter());    
                    
                    if(dialog !=  null)
                    	dialog.repaint();
                }
                
                // Validation gets the current order maps when they exist, so rules that depend on
                // order data can see them.
                if (controller.getCurrentOrderMapList() != null)
                {
                	atdlGuiPanel.validateComponentState(null, controller.getCurrentOrderMapList());
                }
                else
                {
                	atdlGuiPanel.validateComponentState(null);
                }
                
                // Reports the switch from the old key to the new strategy name, with the panel's
                // BSS collection and randomization flag.
                AldavioATDLUtils.generateAtdlParameterEvent(xmlFileName, "StrategyCombo", oldStrategyName, strategy, atdlGuiPanel, atdlGuiPanel.getBssCollection(), atdlGuiPanel.isRunRandomization());
                            
                // A selection can be rejected here when the strategy's order types do not fit; the
                // handler below may schedule a reset and always rethrows.
                try
                {
                    atdlGuiPanel.setBasicParameterOrderTypes(strategyT, strategyBean);
                }
                catch (FIXatdlController.OrderTypeException ex)
                {
                	// The warning and reset happen only for multiple orders with opposite sides;
                	// in other cases the exception is just rethrown and logged by the outer
                	// handler.
                	if (controller.isMultipleAndOppSides())
                    {
                    	// Away from index 0 the warning is shown each time and the combo is sent
                    	// back to index 0.
                    	if (this.getSelectedIndex() != 0)
                    	{
                    		UIUtils.showMessage(null, AlgorithmManager.getMainFrame(), ex.getMessage(), "WARNING", JOptionPane.OK_OPTION);
                    		
                    		// The new thread is never the event dispatch thread, so invokeAndWait
                    		// queues the reset to run on it after this handler returns.
                    		new Thread(new Runnable()
                    		{
                    			public void run()
                    			{	
                    				if (!SwingUtilities.isEventDispatchThread())
                    				{
                    					//
                    					// run on the event dispatch thread...
                    					//
                    					try
                    					{
                    						SwingUtilities.invokeAndWait(new Runnable()
                    						{
                    							public void run()
                    							{	
                    								// Sets the strategy for the value in nameList[1][0]
                    								// and then selects index 0, which fires
                    								// actionPerformed again.
                    								setStrategy(nameStrategyMap.get(nameList[1][0]));                    		
                    								setSelectedIndex(0);
                    							}
                    						});
                    					}
                    					catch (InterruptedException ie)
                    					{
                    						UIUtils.logError(this.getClass().getName(), "run", ie);
                    					}
                    					catch (InvocationTargetException ie)
                    					{
                    						UIUtils.logError(this.getClass().getName(), "run", ie);
                    					}
                    				}
                    			}
                    		}).start();                    		
                    	}
                    	else
                    	{
                    		// At index 0 the warning is shown only once until a selection passes
                    		// the order-type check.
                    		if (showErrorCount == 0)
                    		{
                    			showErrorCount++;
                    			UIUtils.showMessage(null, AlgorithmManager.getMainFrame(), ex.getMessage(), "WARNING", JOptionPane.OK_OPTION);
                    		}
                    		
                    		// Same deferral as above, but it resets the panel's region, asset and
                    		// strategy selection instead of moving the combo.
                    		new Thread(new Runnable()
                    		{
                    			public void run()
                    			{	
                    				if (!SwingUtilities.isEventDispatchThread())
                    				{
                    					//
                    					// run on the event dispatch thread...
                    					//
                    			    	try
                    					{
                    						SwingUtilities.invokeAndWait(new Runnable()
                    						{
                    							public void run()
                    							{	
                    								try
                    				            {
                    								// Exceptions from the reset are logged inside the
                    								// runnable, so they do not reach invokeAndWait.
                    								atdlGuiPanel.resetRegionAssetStrategy();
                    				            }
                    				            catch (Exception e)
                    				            {
                    				            	UIUtils.logError(this.getClass().getName(), "run", e);
                    				            }
                    							}
                    						});
                    					}
                    					catch (InterruptedException ie)
                    					{
                    						UIUtils.logError(this.getClass().getName(), "run", ie);
                    					}
                    					catch (InvocationTargetException ie)
                    					{
                    						UIUtils.logError(this.getClass().getName(), "run", ie);
                    					}
                    				}
                    			}
                    		}).start();
                    	}
                    }

                    // Rethrowing skips the time defaults and redraw below, as well as the replace
                    // check and snapshot at the end of this method.
                    throw ex;
                }
                
                // Reaching this line means the order types were accepted, so the next failure at
                // index 0 shows its warning again.
                showErrorCount = 0;                
                
                //check whether the gui refresh occur in atdl panel creation or after order map processing.
                AttributeUtils.checkMutableOnNewOrder(atdlGuiPanel.getSelectedCardPanel(),atdlGuiPanel.getContext().isReplace());
                
                // Moves time parameters that are earlier than now up to the current time once the
                // card and its data are final.
                checkAndSetCurrentTimeForCurrentPanel(atdlGuiPanel.getSelectedCardPanel());
                atdlGuiPanel.redraw();
                redrawParent(atdlGuiPanel);
            }
            
            // Runs after both the empty and the non-empty selection paths.
            if (controller.isMultipleAndOppSides() && atdlGuiPanel.getBPChkBox() != null)
            	atdlGuiPanel.getBPChkBox().disable();
            
            // For a replace with current order maps, a selection that matches the strategy of the
            // previous order gives control to the replace GUI.
            if(atdlGuiPanel.getContext().isReplace() && controller.getCurrentOrderMapList() != null && controller.getCurrentOrderMapList().size() > 0)
            {
            	OrderMessage orderMessage = controller.getPreviousOrder();
            	
            	int strategyIdentifierTag;
        		// The identifier tag tells which field of the previous order holds its strategy
        		// wire value.
        		strategyIdentifierTag = atdlGuiPanel.getStrategyBean().getStrategyIdentifierTag();


        		if (this.strategy != null)
                {
        			String strategyTagValue = "";
                	if (orderMessage != null)
                		strategyTagValue = GetMessageField.get(orderMessage, strategyIdentifierTag);
                	
                	
                	// The match ignores case; when the previous order is missing, the tag value
                	// stays as initialized and is compared as it is.
                	if (strategyTagValue != null &&
                			strategyTagValue.equalsIgnoreCase(this.strategy.getWireValue()))
                	{
                		
						// The compliance rule setting decides which replace GUI is used; when the
						// chosen GUI is null, the flow goes on to the snapshot below.
						boolean enableComplianceRuleFlow = FixAtdlSettingsConfigManager
								.getInstance().isEnableComplianceRuleFlow();
						if (enableComplianceRuleFlow) {
							if (controller.getAtdlReplaceAlgorithmGUI() != null) {
								controller.getAtdlReplaceAlgorithmGUI()
										.setReplaceDataAndRule();
								// Returning here skips the amend-confirmation snapshot, so
								// strategyAmendConfirmationTagValueMap keeps its current value.
								return;
							}
						} else {
							if (controller.getReplaceAlgoGUI() != null)
							{
								controller.getReplaceAlgoGUI()
										.setReplaceDataAndRule();
								return;
							}
						}

                	}
                }
            }
            // Takes the baseline snapshot that the next selection compares against, but only when
            // none is held and the setting is on.
            if(strategyAmendConfirmationTagValueMap == null && FixAtdlSettingsConfigManager.getInstance().isStrategyAmendConfirmation())
            {            	
            	strategyAmendConfirmationTagValueMap = new HashMap<String, String>();
            	// The selected card is now the new strategy's card, so the snapshot holds its
            	// values after order data, restored values and time defaults.
            	populateGuiRefreshValues(strategyAmendConfirmationTagValueMap, atdlGuiPanel.getSelectedCardPanel());
            	Log.info(this.getClass().getName(), "actionPerformed", "StrategyAmendConfirmationTagValueMap "
            			     +strategyAmendConfirmationTagValueMap);
            }
        }
        catch (Exception e1)
        {
        	// A failure anywhere in the selection flow ends here and is only logged, so the combo
        	// keeps the new selection even when the card was not fully set up.
        	UIUtils.logError(this.getClass().getName(), "actionperformed", e1);
        }    
        LogUtil.log("End of algo selector action performed ");
    }              
        
    /**
     * Shows the card named by prefix plus strategy plus XML file name, building it when needed;
     * the card name for prefix "B", strategy "S" and file "f.xml" is "BSf.xml".
     */
    private void showStrategyCardPanel(String brokerRegionAsset, String strategy, String xmlFileName, StrategyBean strategyBean) throws Exception
    {
        LogUtil.log("Start of showStrategyCardPanel : " + brokerRegionAsset + strategy);  
                    	
    	/*
    	 * Store the current values of the fields in the current panel visible, to retain it later 
    	 * on for the same strategy
    	 */
    	if(!strategyBean.isGuiRefresh())
    	{                                          
    		// The current strategy key has not been updated yet, so these are the outgoing card's
    		// values, stored under the outgoing key for actionPerformed to restore later.
    		Map<String, String> fixTagValueMap = new HashMap<String, String>();
    		
    		LogUtil.log("Time before populateGuiRefreshValues : " + System.currentTimeMillis());
            populateGuiRefreshValues(fixTagValueMap, atdlGuiPanel.getSelectedCardPanel());
            LogUtil.log("Time after populateGuiRefreshValues : " + System.currentTimeMillis());

            AldavioATDLUtils.generateBorderCheckBoxFixTag(fixTagValueMap, atdlGuiPanel);
            // Border check box tags are added to the same map, so setBoderCheckBoxFromMap can
            // bring back their selected state.
            atdlGuiPanel.getGuiRefreshMap().put(atdlGuiPanel.getCurrentStrategy(), fixTagValueMap);
    	}
    	    	
        // With cached profile data a card is built only the first time its strategy key is missing
        // from the broker's cache, and later selections just show the built card.
        if (BrokerAlgoUtils.isUsingCachedProfileData())
        {
            String broker = AldavioATDLUtils.getTitle(xmlFileName);
            // The cache key is prefix plus strategy without the XML file name, while the broker
            // comes from the file's title.
            String strategyKey = brokerRegionAsset + strategy ;
            
            // Check if this is already in the cache
            if (BrokerAlgoProfileUtils.checkStrategyKeyExists(broker, strategyKey))
            {
                // Do nothing as this strategy Key already exists
                LogUtil.log("Strategy Key exists in cache for key : " + strategyKey);    
            }
            else
            {
                // Add this strategy key to the map
                LogUtil.log("Strategy Key does not exist in cache, so creating it for key : " + strategyKey);
                
                // An empty key is not written to the profile cache, but the card is still built.
                if (!StringUtils.isNullOrEmpty(strategyKey))
                    BrokerAlgoProfileUtils.updateProfileStrategyKey(broker, "", strategyKey);                        
                LogUtil.log("Before creating selected panel for " + brokerRegionAsset + strategy);
                atdlGuiPanel.createCardLayoutPanel(brokerRegionAsset, strategy, xmlFileName);
                LogUtil.log("After creating selected panel for " + brokerRegionAsset + strategy);
            }
            
            // The shown card name adds the XML file name to the key, which must match the name the
            // card was added under.
            atdlGuiPanel.getCard().show(atdlGuiPanel.getCardPanel(), brokerRegionAsset + strategy + xmlFileName);
        }
        else
        {
            LogUtil.log("Before creating selected panel for " + brokerRegionAsset + strategy);
            // Without cached profile data the card is built on every selection before it is shown.
            atdlGuiPanel.createCardLayoutPanel(brokerRegionAsset, strategy, xmlFileName);
            atdlGuiPanel.getCard().show(atdlGuiPanel.getCardPanel(), brokerRegionAsset + strategy + xmlFileName);
            LogUtil.log("After creating selected panel for " + brokerRegionAsset + strategy);
        }
        // The dialog is looked up from the master panel; when the panel is not inside a dialog, no
        // repaint or pack happens.
        JDialog dialog = (JDialog) SwingUtilities.getAncestorOfClass(JDialog.class, atdlGuiPanel.getPanelMaster());
        
        // The BrokerStrategyComponent layout only repaints, while the standalone dialog is
        // validated and packed so it resizes to the new card.
        if(dialog !=  null)
        {
        	if(atdlGuiPanel.getBrokerStrategyComponent() != null )
        	{        		
        		dialog.repaint();
        	}
        	else
        	{
        		dialog.validate();    
        		dialog.pack();
        	}
        }
        
        // When the bean refreshes the GUI itself, parameter values are refreshed here instead of
        // being restored from the saved map in actionPerformed.
        if(strategyBean.isGuiRefresh())
        {
        	AttributeUtils.refreshParameterValues(atdlGuiPanel.getSelectedCardPanel(),atdlGuiPanel.getContext().isReplace());
        }
        LogUtil.log("End of showStrategyCardPanel : " + brokerRegionAsset + strategy);
    }
    
    /**
     * The helper collects candidate components of the selected card in order; the first one asks
     * for focus, and an empty list or a missing card changes nothing.
     */
    private void setCursorOnFirstParameter() throws Exception
    {
        if (atdlGuiPanel.getSelectedCardPanel() != null)
        {
            List<Component> compList = new LinkedList<Component>();
            AldavioATDLUtils.setCursorOnSelectedCardPanelComponent(atdlGuiPanel.getSelectedCardPanel(), compList);
            if(compList.size() > 0)
            	compList.get(0).requestFocusInWindow();
        }
    }
    
    /**
     * Reduces a comma-separated side to its first entry in place, so "1,2" becomes "1"; a value
     * without a comma is written back as it is, and a map without the side tag is left untouched.
     */
    private void checkAndSetSide(Map<String, String> dataMap) throws Exception
    {
    	if (dataMap.containsKey(Integer.toString(OrderDataTag.SIDE.intValue())))
        {                    		
    		String sideValue = dataMap.get(Integer.toString(OrderDataTag.SIDE.intValue()));            		
    		List<String> sideValueList = new ArrayList<String>();
    		if (sideValue.contains(","))
            {
            	sideValueList = Arrays.asList(sideValue.split(","));
            }
            else
            {
            	sideValueList.add(sideValue);
            }
    		dataMap.put(Integer.toString(OrderDataTag.SIDE.intValue()), sideValueList.get(0));                		
        }
    }    
    /**
     * Walks the container tree depth first and stops at each IFIXatdl node, where the parameter
     * type decides whether a time default applies.
     */
    private void checkAndSetCurrentTimeForCurrentPanel(Container container) throws Exception
    {
    	// Only the four time and date parameter types are handled; any other IFIXatdl node is left
    	// alone and not searched further.
    	if(container instanceof IFIXatdl)
    	{
    		IFIXatdl ifixatdl = (IFIXatdl) container;
    		ParameterT parameterT = ifixatdl.getSpb().getParameterT(); 
    		
    		if(parameterT instanceof UTCTimeStampT)
    		{
    			UTCTimeStampT utcTimeStampT = (UTCTimeStampT)parameterT;
    			// The current time applies when the init value mode is anything but 0, or when it
    			// is 0 and no init value is set; mode 0 with an init value keeps the component as
    			// it is.
    			if(utcTimeStampT.getInitValueMode() != 0 || 
    			  (utcTimeStampT.getInitValueMode() == 0 && utcTimeStampT.getInitValue() == null))
    			{    				
    				setCurrentTimeValue(ifixatdl);    				
    			}
    		}
            else if(parameterT instanceof UTCTimeOnlyT)
    		{
            	UTCTimeOnlyT utcTimeOnlyT = (UTCTimeOnlyT)parameterT;
                if(utcTimeOnlyT.getInitValueMode() != 0 || 
                   (utcTimeOnlyT.getInitValueMode() == 0 && utcTimeOnlyT.getInitValue() == null))
                {	
                	setCurrentTimeValue(ifixatdl);
                }
    		}
    		else if(parameterT instanceof LocalMktTimeT)
    		{
    			LocalMktTimeT localMktTimeT = (LocalMktTimeT)parameterT;
                if(localMktTimeT.getInitValueMode() != 0 || 
                   (localMktTimeT.getInitValueMode() == 0 && localMktTimeT.getInitValue() == null))
                {	
                	setCurrentTimeValue(ifixatdl);
                }
    		}
    		else if(parameterT instanceof UTCDateT)
    		{
    			UTCDateT utcCDateT = (UTCDateT)parameterT;
                if(utcCDateT.getInitValueMode() != 0 || 
                   (utcCDateT.getInitValueMode() == 0 && utcCDateT.getInitValue() == null))
                {	
                	setCurrentTimeValue(ifixatdl);
                }
    		}

    	}
        else if(container.getComponents().length > 0)
        {
        	// A container that is not an IFIXatdl is searched through its children, and only
        	// children that are Containers are visited.
        	Component[] componentArray = container.getComponents();
        	
            for(Component innerComponent : componentArray)
            { 
            	if(innerComponent instanceof Container)
            	{            		
                	checkAndSetCurrentTimeForCurrentPanel((Container)innerComponent);
            	}
            }
        } 
    }
    
    /**
     * Only spinner components are changed; an IFIXatdl of another kind is left as it is.
     */
    private void setCurrentTimeValue(IFIXatdl ifixatdl) throws Exception
    {
    	Component component = (Component)ifixatdl;
    	
    	if(component instanceof JSpinner)
    	{
    		JSpinner jspinner = (JSpinner) component;
    		// The editor's date pattern sets the precision used for both sides of the comparison
    		// below.
    		String format = ((JSpinner.DateEditor) jspinner.getEditor()).getFormat().toPattern();
    		Date currentTime = DateUtils.createDate(ifixatdl.getSpb(), format);
    		
    		if(!format.contains("ss"))
    			currentTime.setSeconds(0);
    		
			// The spinner value is adjusted with the same parameter and format, then given one
			// extra minute before it is compared with now.
			Date selectedTime = DateUtils.setDateDetails((Date)jspinner.getValue(), ifixatdl.getSpb(), format);
			// With now at 10:05, a value of 10:03 becomes 10:04, which is earlier, so the spinner
			// is set to 10:05; a value of 10:04 becomes 10:05, which is not earlier, so it is
			// kept.
			selectedTime.setMinutes(selectedTime.getMinutes() + 1);
			
			if(selectedTime.before(currentTime))
			{
				jspinner.setValue(currentTime);	
			}
    	}
    }
    
    /**
     * Copies persisted values into matching parameters by walking down to each IFIXatdl node, and
     * skips parameters that have no FIX tag.
     */
    private void setParameterValueFromPresistMap(Container container, Map<String, String> dataMap) throws Exception
    {
    	if(container instanceof IFIXatdl)
    	{
    		IFIXatdl ifixatdl = (IFIXatdl) container;
    		if(ifixatdl.getSpb().getParameterT().getFixTag() != null)
    		{
		  		int tag = ifixatdl.getSpb().getParameterT().getFixTag().intValue();
		  		// Only parameters flagged to persist their value and whose tag is a key in the map
		  		// are set; keys are decimal tag strings such as "44".
		  		if(ifixatdl.getSpb().getParameterT().isPersistValue() && dataMap.containsKey(Integer.toString(tag)))
		  		{
		  			ifixatdl.setFixValue(dataMap.get(Integer.toString(tag)));
		  		}
    		}
    	}
        else if(container.getComponents().length > 0)
        {
        	Component[] componentArray = container.getComponents();
        	
            for(Component innerComponent : componentArray)
            { 
            	if(innerComponent instanceof Container)
            	{            		
            		setParameterValueFromPresistMap((Container)innerComponent, dataMap);
            	}
            }
        }    	
    }
    	
    /**
     * Collects the FIX values of an ATDLPanel's atomic panels into the map; other containers are
     * searched recursively until an ATDLPanel is found.
     */
    private void populateGuiRefreshValues(Map<String, String> fixTagValueMap, Container container)
    {
    	if(container instanceof ATDLPanel)
    	{    		
    		List<AtomicPanel> atomicPanelList = ((ATDLPanel)container).getAtomicPanelList();
    		
    		for(int i = 0; i < atomicPanelList.size();i++)
    		{ 
    			IFIXatdl ifixatdl = atomicPanelList.get(i).getIFixatdl();
    		  	if(ifixatdl.getSpb().getParameterT().getFixTag() != null)
    		  	{
    		  		int tag = ifixatdl.getSpb().getParameterT().getFixTag().intValue();
    		  		try
    		  		{
    		  			// Values are trimmed and stored under the decimal tag string; null or
    		  			// blank values are left out, so a cleared field has no key at all.
    		  			if(ifixatdl.getFixValue() != null && !("".equals(ifixatdl.getFixValue().trim())))
    		  				fixTagValueMap.put(Integer.toString(tag), ifixatdl.getFixValue().trim());
    		  		}
    		  		catch(Exception e)
    		  		{
    		  			// A parameter whose value cannot be read is logged and skipped, and the
    		  			// remaining parameters are still collected.
    		  			Log.info(this.getClass().getName(), "populateGuiValues", ifixatdl.getSpb().getParameterT().getName()+e.toString());
    		  		}
    		  	}	
    		}
    	}
        else if(container.getComponents().length > 0)
        {
        	Component[] componentArray = container.getComponents();
        	
            for(Component innerComponent : componentArray)
            { 
            	if(innerComponent instanceof Container)
            	{            		
                    populateGuiRefreshValues(fixTagValueMap, (Container)innerComponent);
            	}
            }
        }    	
    }
    
    /**
     * Sets each border check box of the given strategy key from the saved values and enables or
     * disables its panel to match.
     */
    private void setBoderCheckBoxFromMap(Map<String, String> guiRefreshMap, String key) throws Exception
    {
    	// The caller first checks that the check box map has this key; the panel map is looked up
    	// under the same key.
    	Map<StrategyPanel, JCheckBox> checkBoxMap = atdlGuiPanel.getCheckBoxPanelMap().get(key);
    	Map<StrategyPanel, JPanel> panelMap = atdlGuiPanel.getStrategyPanelMap().get(key);
    	
    	for (Map.Entry<StrategyPanel, JCheckBox> mapEntry : checkBoxMap.entrySet()) 
    	{    		
    		int tag = mapEntry.getKey().getBorderCheckBoxFixTag().intValue();
    		if(guiRefreshMap.containsKey(Integer.toString(tag)))
    		{
    			String value = guiRefreshMap.get(Integer.toString(tag));
    			
    			// By default only the value "1" selects the box.
    			boolean checkBoxSelected = "1".equals(value);
    			if(mapEntry.getKey().getBorderCheckBoxFixValue() != null)
    			{
    				// When the strategy panel defines a border check box fix value, any non-empty
    				// saved value selects the box instead.
    				checkBoxSelected = !("".equals(value));
    			}
    			
    			mapEntry.getValue().setSelected(checkBoxSelected);    
    			
    			// The panel contents are enabled or disabled to match the box's new state.
    			AldavioATDLUtils.setJPanelComponentsEnabled(panelMap.get(mapEntry.getKey()), checkBoxSelected, atdlGuiPanel);
    			
    			// Each box that ends up selected triggers a validation, with the current order
    			// maps when they exist.
    			if(mapEntry.getValue().isSelected())
    			{
    				if (controller.getCurrentOrderMapList() != null)
                    {
                        atdlGuiPanel.validateComponentState(null,controller.getCurrentOrderMapList());
                    }
                    else
                    {                    	
                        atdlGuiPanel.validateComponentState(null);
                    }    				
    			}
    		}    			
    	}
    }
    
    /**
     * Tells the BrokerStrategyComponent about a strategy switch, with the new strategy's FIX tags
     * and supported order types taken from the controller's shared data.
     */
    public void triggerStrategyChangeEvent(String oldStrategyName, String newStrategyName)
    {
    	// Nothing is sent when both keys are null or empty; pairs strategies and a missing shared
    	// data object also stop here before any event is built.
    	if(StringUtils.isNullOrEmpty(oldStrategyName) && StringUtils.isNullOrEmpty(newStrategyName))
    	{
    		return;
    	}
        
    	/*
    	 * For Pairs Trading no need to sync with CCW
    	 */
    	if(atdlGuiPanel.isPairsStrategy())
    		return;
    	
    	InterComponentSharedData sharedData = controller.getSharedData();
    	
    	StrategyChangeData stgyChangeData = new StrategyChangeData();
    	
    	if(sharedData == null)
    		return;
    	
    	// Both lists are looked up by the new strategy key, the same key actionPerformed passes
    	// from the panel's current strategy.
    	stgyChangeData.setCurrfixTags(sharedData.getNameToFixTagListMap().get(newStrategyName)); 
    	stgyChangeData.setSprtOrdTypes(sharedData.getSprtOrdTypes(newStrategyName));    	
    	    	
    	FIXATDLEvent atdlEvent = new FIXATDLEvent(atdlGuiPanel.getStrategyBean().getXmlFileName(), "", 
    			oldStrategyName, newStrategyName, stgyChangeData, "FIXATDL", true);
	
    	BrokerStrategyComponent bsc = (BrokerStrategyComponent)atdlGuiPanel.getBrokerStrategyComponent();
	
    	// When not replacing, CCW data is populated before the event is considered.
    	if(bsc != null)
    	{ 
    		/* To handle replace case */
    		if(!bsc.isReplace())
    			bsc.populateCCWData();
    		
    		// The event is fired only when the new strategy has at least one supported order type.
    		if(!stgyChangeData.getSprtOrdTypes().isEmpty())    			
    			bsc.fireEvent("ATDL.StrategyChange", atdlEvent);    		
    	}
    }
    
    /**
     * Copies every order tag into the target map, then adds the strategy wire value and the
     * region, asset and broker selections, which override any order entries under the same keys.
     */
    private void populateCommonMap(Map<Integer, Object> commonMap, Map<String, String> orderMap, StrategyBean strategyBean, RegionStrategyPanel regionStrategyPanel) throws Exception
    {
    	// Keys are parsed with Integer.valueOf, so a key that is not a number throws and ends the
    	// caller's data load.
    	for (Map.Entry<String, String> mapEntry : orderMap.entrySet())
    	{
            // Add the fix tag values to the commonMap
            commonMap.put(Integer.valueOf(mapEntry.getKey()), mapEntry.getValue());                                    
        }
        
        // The wire value is written under the bean's identifier tag only when a strategy is
        // selected.
        int strategyIdentifierTag = strategyBean.getStrategyIdentifierTag();
        if (strategy != null)
            commonMap.put(strategyIdentifierTag, getStrategy().getWireValue());                                                       
        
        
        // Populate region (-202), asset (-204) & broker (-205)
    	if (regionStrategyPanel.getRegionCombo() != null)
        {
	        commonMap.put(-202,
	                regionStrategyPanel.getRegionCombo().getSelectedValue());
        }
        // The asset and broker tab titles are added only when their tabbed panes exist.
        JTabbedPane assetTypeTab = regionStrategyPanel.getTabbedPane();
        if(assetTypeTab != null)
        {
        	commonMap.put(-204, assetTypeTab.getTitleAt(assetTypeTab.getSelectedIndex()));
        }
        JTabbedPane brokerTab = regionStrategyPanel.getBrokerTabbedPane();
        if(brokerTab != null)
        {
        	commonMap.put(-205, brokerTab.getTitleAt(brokerTab.getSelectedIndex()));
        }
    }
    
    /**
     * Adds an entry only when the order has both a basket id and a symbol; otherwise the symbol
     * map is left unchanged.
     */
    private void populateSymbolSpecificMap(Map<BSSKey, Map<Integer, Object>> symbolSpecificInfoMap, Map<String, String> orderMap, Map<Integer, Object> specificInfoMap) throws Exception
    {
    	// Tag -269 holds the basket id
    	if (orderMap.containsKey(String.valueOf(-269))
                && orderMap.containsKey(String.valueOf(OrderDataTag.SYMBOL)))
        {                                                                                                             
            // The key pairs the basket id string with the symbol string read from the order.
            BSSKey key = BSSKey.create(orderMap.get(String.valueOf(-269)), orderMap.get(
                    String.valueOf(OrderDataTag.SYMBOL)));
                                    
            addIfTagExists(specificInfoMap, orderMap, OrderDataTag.SIDE);
            addIfTagExists(specificInfoMap, orderMap, OrderDataTag.ORDER_TYPE);
            addIfTagExists(specificInfoMap, orderMap, OrderDataTag.PRICE);
            addIfTagExists(specificInfoMap, orderMap, OrderDataTag.STOP_PRICE);                                                             
            addIfTagExists(specificInfoMap, orderMap, OrderDataTag.PEG_OFFSET_VALUE);                                     
            // The given map is stored as it is, so values already in it from the caller stay in
            // the entry.
            symbolSpecificInfoMap.put(key, specificInfoMap);
            
        }
    }
    
    /**
     * Copies one tag's string value when the order holds the tag as a decimal string key; absent
     * tags are skipped without adding a null entry.
     */
    private void addIfTagExists(Map<Integer, Object> specificInfoMap,
            Map<String, String> orderMap,
            Integer tag)
    {
        if (orderMap.containsKey(tag.toString()))
            specificInfoMap.put(tag, orderMap.get(tag.toString()));
    }
    
    /**
     * Redraws differently by layout: with a BrokerStrategyComponent it validates the component, or
     * the whole panel when the component is null, and then redraws the panel.
     */
    private void redraw(Component component)
    {
    	if(atdlGuiPanel.getBrokerStrategyComponent() != null)
    	{
    		if(component != null)    			
    			component.validate();	    		    		    	
    		else	    		
    			atdlGuiPanel.validate();
    		    	    	
    		atdlGuiPanel.redraw();	    	
    	}
    	else if(component != null)
    	{
    		// Without a BrokerStrategyComponent, a non-null component is validated, and packed
    		// when it is a dialog, unless a reset is in progress; a null component does nothing.
    		if(atdlGuiPanel.isResetInProgress())
            {
    			// Skip validate & pack while the panel is being reset
            	Log.debug(CLASS_NAME, "redraw", "Not calling validate & pack for component " + component + " as Atdlguipanel reset is in progress");
            }
            else
            {
                component.validate();
                
                if (component instanceof JDialog)
                {	
                    ((JDialog)component).pack();
                }
            }
        }
    }
    
    /**
     * Redraws the dialog around the given panel; when the panel is not inside a dialog, the null
     * ancestor goes to redraw, which then does something only in the BrokerStrategyComponent
     * layout.
     */
    private void redrawParent(AtdlGuiPanel atdlGuiPanel) throws Exception
    {
        final String METHOD_NAME = "redrawParent";

        if(atdlGuiPanel != null)
        {	
        	Component parentComponent = SwingUtilities.getAncestorOfClass(JDialog.class, atdlGuiPanel);
            redraw(parentComponent);
        }

        Log.debug(CLASS_NAME, METHOD_NAME, "atdlGuiPanel=" + atdlGuiPanel);
    }
}

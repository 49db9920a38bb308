/*
 * Builds the replace view of a FIXatdl order panel for an existing order, then turns the edited
 * values into ReplaceData and sends it against a ticket, a wave, chosen wave symbols or the legs
 * of a pairs order. A caller constructs it for a ticket or a wave, may set the multiple flag and
 * the waves, then calls showAtdlGui. That call may borrow the basic parameter and price panels
 * from a second profile panel, lays the panel out and runs setReplaceDataAndRule to load the
 * previous order's values, state rules and the strategy list. One of replaceOrder,
 * replaceWaveSymbol or replacePairsAlgo then builds ReplaceData and runs a confirmation or custom
 * validation whose listener decides whether to send. Sends run on one static background thread and
 * report back through an AtdlOrderExecutorListener. The pricePanel, strategyBean and
 * basicParameterPanel fields are filled by showAtdlGui and read by the replace methods, so
 * showAtdlGui must run before any of them.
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
import com.aldavio.fixatdl.utils.AtdlOrderExecutorListener;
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

/**
 * An AtdlReplaceAlgorithmGUI prepares the FIXatdl GUI panel for replacing an
 * existing order and sends the resulting replace for a ticket, a wave, wave
 * symbols or a pairs algorithm.
 * 
 */
public class AtdlReplaceAlgorithmGUI {
	
	  /**
	   * The fully qualified name of this class.
	   */
	  private static final String CLASS_NAME =  AtdlReplaceAlgorithmGUI.class.getName();

	  /**
	   * The FIXatdl controller for this dialog
	   */
	  private FIXatdlController  controller;	  

	  /**
	   * Taken from the panel in showAtdlGui; createReplaceData reads its basic parameter, and the
	   * order validators receive it.
	   */
	  private StrategyBean strategyBean;
	  /**
	   * The ticket being replaced; it supplies the defaults in createReplaceData and the basket,
	   * symbol and side keys used when loading the panel data.
	   */
	  private Ticket          outBoundTicket;
	  private Wave            wave;
	  /**
	   * The order being replaced; its user-defined fields -266, -267 and -299 drive the pairs path
	   * and the strategy tag list.
	   */
	  private OrderMessage    previousOrder;
	  private PricePanel      pricePanel;	  
	  /**
	   * Set through setIsMultiple; it switches createReplaceData to price type 25 with zero delta
	   * and makes replaceWaveSymbol use the wave confirmation.
	   */
	  private boolean		   isMultiple;
	  /**
	   * When false, createReplaceData copies no quantity from the ticket or price panel, and with
	   * isMultiple it sends zero instead.
	   */
	  private boolean    enableQuantity;
	  /**
	   * Chooses the wave branch in replaceOrder; only the wave constructor sets it to true.
	   */
	  private boolean         isWave;
	  /**
	   * Cached from the panel in showAtdlGui; when non-null, setReplaceDataAndRule computes the
	   * summed quantity for multiple symbols.
	   */
	  private JPanel basicParameterPanel;
	  /**
	   * Supplied through setWaves; showAtdlGui copies it on the profile path, and
	   * setPairsReplaceData needs it to hold exactly two entries.
	   */
	  private List<Wave> waves;
	  private boolean isTicket;
	  /**
	   * Written by the background send tasks and cleared by each send method before it queues
	   * work, so volatile makes those writes visible across threads.
	   */
	  private volatile String errorMessage;
	  private AtdlGuiPanel atdlGuiPanel;
	  private AbstractAlgorithm algo;
	  /**
	   * Filled only when the current XML file includes profile data; createReplaceData then reads
	   * the order data through it.
	   */
	  private AtdlGuiPanel globalProfileAtdlGuiPanel;
	  
	  /**
	   * One static single-thread executor shared by all instances, so replace sends from every
	   * dialog run one at a time in the order they were queued.
	   */
	  private static final ExecutorService service = Executors.newSingleThreadExecutor();
		  
	  /**
	   * Ticket-level replace: the quantity field is enabled, the panel context is marked as a
	   * single, non-multiple replace, and the wave comes from the ticket.
	   */
	  public AtdlReplaceAlgorithmGUI(Ticket outBoundTicket, 
	        OrderMessage orderMessage, AtdlGuiPanel atdlGuiPanel, AbstractAlgorithm algo) 
	  {
		
	    this.outBoundTicket = outBoundTicket;	   
	    previousOrder                     = orderMessage;
	    this.atdlGuiPanel                 = atdlGuiPanel;
	    controller                        = atdlGuiPanel.getController();
	    // A single ticket replace lets the user change the quantity, so createReplaceData copies
	    // it.
	    enableQuantityField(true);	    
	    isWave                            = false;
	    // The context must be flagged as a replace before showAtdlGui lays out the panel.
	    this.atdlGuiPanel.getContext().setReplace(true);
	    this.atdlGuiPanel.getContext().setMultiple(false);
	    controller.setOutBoundTicket(outBoundTicket);
	    // Later wave-based code, such as the symbol lookups and error logging, needs a wave even
	    // on the ticket path.
	    this.wave                         = this.outBoundTicket.getWave();
	    this.algo                         = algo;

	  }

	  /**
	   * Wave-level replace: the quantity field is disabled and isWave is set, so replaceOrder
	   * routes through the wave confirmation unless the wave holds a single ticket.
	   */
	  public AtdlReplaceAlgorithmGUI(Wave wave, 
			  						Ticket outBoundTicket, 
			  						OrderMessage orderMessage, 
			  						AtdlGuiPanel atdlGuiPanel, AbstractAlgorithm algo) {
		
	    this.wave                         = wave;
	    this.outBoundTicket                      = outBoundTicket;
	    previousOrder                     = orderMessage;
	    this.atdlGuiPanel                 = atdlGuiPanel;
	    controller                        = atdlGuiPanel.getController();	    
	    // With quantity disabled, a multiple replace sends a zero quantity and a single one sends
	    // none.
	    enableQuantityField(false);	    
	    isWave                            = true;
	    this.atdlGuiPanel.getContext().setReplace(true);
	    // The controller keeps the ticket, which is the reference for data source lookups.
	    controller.setOutBoundTicket(outBoundTicket);
	    this.algo                         = algo;
	  }
	  
	  /**
	   * Keeps the field and the panel context in step, because showAtdlGui and the price panel
	   * read the context rather than the field.
	   */
	  public void setIsMultiple(boolean isMultiple){
		  this.isMultiple = isMultiple;
		  atdlGuiPanel.getContext().setMultiple(isMultiple);
	  }
	  /**
	   * Must be called before showAtdlGui on the profile path and before replacePairsAlgo, since
	   * both read this list.
	   */
	  public void setWaves(List<Wave> waves){
		  this.waves = waves;
	  }
	  public void enableQuantityField(boolean enableQuantity){
		  this.enableQuantity = enableQuantity;
	  }
	  
	  /**
	   * Null until showAtdlGui has run.
	   */
	  public StrategyBean getStrategyBean(){
		  return this.strategyBean;
	  }
	 
	  /**
	   * Prepares the panel for display; on the profile path it first borrows the basic parameter
	   * panel, price panel and maps from a second panel built for the broker XML file.
	   */
	  public void showAtdlGui() throws Exception{
		  
		  try{
			  
	        //Check if replace algo is in Aldavio Global Profile
	        String xmlFile = atdlGuiPanel.getCurrentXmlFileName();
	        // The profile path applies only when the current XML file is flagged as including
	        // profile data.
	        if(BrokerAlgoUtils.isIncludeProfileData(xmlFile)){
	          
	          List<Map<String, String>> currentOrderMapList = atdlGuiPanel.getController().getCurrentOrderMapList();
	          // Only the first order map is consulted for the broker XML file name.
	          Map<String, String> currentOrderMap = currentOrderMapList.get(0);
	          // User-defined field -265 of the order names the XML file that the second panel is
	          // built for.
	          String brokerXmlFile = currentOrderMap.get(Integer.toString(-265));
	          // The panel comes from the shared instance manager; a null result stops the whole
	          // display with an exception.
	          this.globalProfileAtdlGuiPanel = (AtdlGuiPanel)FixAtdlGuiPanelInstanceManager.getInstance().getAvailableInstance(new Object[] {brokerXmlFile});          
	          if(globalProfileAtdlGuiPanel == null){
	            throw new Exception("Unable to create atdlGuiPanel instance for xml file " + brokerXmlFile);
	          }
	        	  
	        	  //determines whether multiple symbols are involved, based on symbol and side fields.
	        	  boolean isMultipleBasedOnSymbolAndSide = AldavioATDLUtils.checkForMultipleSymbolsBasedOnSymbolAndSide(new ArrayList(waves));
	        		
	        	  // The context carries isMultiple and the symbol-and-side result computed from
	        	  // the waves, so the waves must be set first.
	        	  GUIContext context = new GUIContext(isMultiple, true, true, false, isMultipleBasedOnSymbolAndSide);
	        	  globalProfileAtdlGuiPanel.setContext(context);
	        	  
		          BasicParameterPanel panel = globalProfileAtdlGuiPanel.getBasicParameterPanel();
		          // The borrowed panel's visibility follows the context flag just set.
		          if(globalProfileAtdlGuiPanel.getBasicParameterPanel() != null){
		        	  globalProfileAtdlGuiPanel.getBasicParameterPanel().setVisible(context.isIncludeBasicParametersPanel());
		          }          
		          // From here the replace panel uses the profile panel's basic parameter panel,
		          // price panel and basic parameter bean, so later reads of getPricePanel return
		          // the borrowed one.
		          this.atdlGuiPanel.setBasicParameterPanel(panel);
		          this.atdlGuiPanel.setPricePanel(globalProfileAtdlGuiPanel.getPricePanel());
		          atdlGuiPanel.getStrategyBean().setBasicParameter(globalProfileAtdlGuiPanel.getStrategyBean().getBasicParameter());		               
		          // The check box and strategy panel entries for the basic parameter panel must
		          // point at the borrowed panel too.
		          setBasicParameterPanelMapReferences();
                  globalProfileAtdlGuiPanel.getController().setOutBoundTicket(outBoundTicket);              
                  // Lets the borrowed price panel refer back to the replace panel.
                  globalProfileAtdlGuiPanel.getPricePanel().setWOAtdlGuiPanel(atdlGuiPanel);
                  this.atdlGuiPanel.setAtomicPanelList(globalProfileAtdlGuiPanel.getAtomicPanelList());
                  this.atdlGuiPanel.getContext().setIncludeBasicParametersPanel(true);
                  // The borrowed panel is placed at the bottom of the top area, then the panel is
                  // redrawn to show it.
                  this.atdlGuiPanel.getPanelTop().add(panel, BorderLayout.SOUTH);               
                  this.atdlGuiPanel.redraw();
	        }
		  
	        // Only the main panel contents are displayed.
	        JPanel panelMaster = new JPanel( new BorderLayout() );
	        // A fresh master panel is created on each call.
	        atdlGuiPanel.setPanelMaster(panelMaster);
	        
	        // Wrap the result in a scroll pane when one is available,
	        // otherwise place the panel itself in the master panel.
	        JScrollPane jScrollPane = UIUtils.getJScrollPane(atdlGuiPanel);
	        // UIUtils may return null, in which case the panel itself goes into the master panel.
	        if (jScrollPane != null)
	        {
	          atdlGuiPanel.getPanelMaster().add( jScrollPane, BorderLayout.CENTER);
	        }
	        else
	        {
	          atdlGuiPanel.getPanelMaster().add(atdlGuiPanel, BorderLayout.CENTER);
	        }  
	        
	        // These three references are read after the profile block, so on that path they point
	        // at the borrowed panels; moving them earlier would cache the original ones.
	        this.strategyBean = atdlGuiPanel.getStrategyBean();
	        this.pricePanel   = atdlGuiPanel.getPricePanel();
	        this.basicParameterPanel = atdlGuiPanel.getBasicParameterPanel();
	        
	        if(pricePanel != null){
	          // The price type handling depends on whether several symbols are replaced.
	          pricePanel.handlePriceType(isMultiple);
	        }
	        
	        // The reset is applied before the previous order's values are loaded in
	        // setReplaceDataAndRule.
	        AttributeUtils.resetComponentState(atdlGuiPanel, true, atdlGuiPanel.getContext().isMultipleBasedOnSymbolAndSide());
	        // Loads the previous order's data, the state rules and the strategy list; any
	        // exception it throws leaves the panel not marked as displayed.
	        setReplaceDataAndRule();				  
	        
		  }catch(Exception e){
			  //do not wrap or throw new exception here.
			  //throw the existing exception thrown by lower methods
			  throw e;
		  }
		  
	  }
	  
	  /**
	   * Copies only the "BasicParameterPanel" entries from the profile panel; when the profile
	   * panel has no such entry the replace panel's maps stay as they are.
	   */
	  private void setBasicParameterPanelMapReferences() {
	    Map<String, Map<StrategyPanel, JCheckBox>> globalCheckBoxPanelMap = globalProfileAtdlGuiPanel.getCheckBoxPanelMap();
	    if(globalCheckBoxPanelMap != null && globalCheckBoxPanelMap.get("BasicParameterPanel") != null){
	      atdlGuiPanel.getCheckBoxPanelMap().put("BasicParameterPanel", globalCheckBoxPanelMap.get("BasicParameterPanel"));
	    }
	    
	    Map<String, Map<StrategyPanel, JPanel>> globalStrategyPanelMap = globalProfileAtdlGuiPanel.getStrategyPanelMap();
        if(globalStrategyPanelMap != null && globalStrategyPanelMap.get("BasicParameterPanel") != null){
          atdlGuiPanel.getStrategyPanelMap().put("BasicParameterPanel", globalStrategyPanelMap.get("BasicParameterPanel"));
        }
	}
	  
	  public AtdlGuiPanel getGlobalProfileAtdlGuiPanel(){
		  return globalProfileAtdlGuiPanel;
	  }
	  
	  /**
	   * Builds the order data for the panel from the previous order, then applies strategy rules
	   * and state rules. The order matters: the data is set with the init-value state rule flag
	   * off, linked combos are filled, the strategy combo is filtered and checked, and only then
	   * are state rules validated and previous values restored.
	   */
	  public void setReplaceDataAndRule() throws Exception{

		  // The new data source is stored on the controller, where createReplaceData reuses it; it
		  // is also passed to setStateRuleValue below.
		  IDataSource dataSource = DataSourceFactory.createOrderReplaceDataSource();
		  controller.setOrderReplaceDataSource(dataSource);

		  // Boolean.parseBoolean is true only for "true" in any case, so a missing field or any
		  // other value takes the single-ticket path.
		  boolean isPairs = Boolean.parseBoolean(previousOrder.getUserDefinedField(-266));
		  if(isPairs){// for pairs set the tickets to pairsTickets.
			  Ticket buySideTicket = null;
			  Ticket sellSideTicket = null;

			  String ticketSide = outBoundTicket.getSide();
			  // The other leg is looked up from the outbound ticket; its side decides which leg is
			  // buy and which is sell.
			  Ticket otherLegTicket = AldavioATDLUtils.getPairOtherLegTicket(outBoundTicket);

			  if(Fields.isBuySide(ticketSide)){
				  buySideTicket = outBoundTicket;
				  sellSideTicket = otherLegTicket;
			  }else{
				  sellSideTicket = outBoundTicket;
				  buySideTicket = otherLegTicket;
			  }

			  // Both legs are stored on the controller, and later code reads the pairs tickets
			  // only from there.
			  controller.setPairsBuyTicket(buySideTicket);
			  controller.setPairsSellTicket(sellSideTicket);
		  }

      // Populate the quantity for multiple symbols on the Replace GUI
      if(this.basicParameterPanel != null){
        // Sums leaves quantities for multiple symbols; it does nothing for a single symbol.
        setBasicParameterData();
			  }     
		    
		  atdlGuiPanel.setStrategyAttributesValues();
		  
	        // Symbol-specific data is keyed by basket ID and symbol; common data holds tags shared
	        // by all symbols.
	        Map<BSSKey, Map<Integer, Object>> symbolSpecificInfoMap = new HashMap<BSSKey, Map<Integer, Object>>();
	        Map<Integer, Object> commonMap = new HashMap<Integer, Object>();

	        // On the pairs path each leg gets its own entry built from its latest tag map, tagged
	        // with field -266 as 1 for the buy leg and 2 for the sell leg.
	        if(isPairs){
	          atdlGuiPanel.setPairsBuySymbol(controller.getPairsBuyTicket().getSymbol());
	          atdlGuiPanel.setPairsSellSymbol(controller.getPairsSellTicket().getSymbol());		         

	          // Walks the card panel so that labels named "buySymbolLabel" and "sellSymbolLabel"
	          // show the leg symbols just stored.
	          setBuySellSymbol(atdlGuiPanel.getCardPanel());

	          BSSKey buyKey = BSSKey.create(controller.getPairsBuyTicket().getBasketID(), controller.getPairsBuyTicket().getSymbol());            
	          Map<Integer, Object> buyValue = new HashMap<Integer, Object>();
	          Map<String, String> latestTagMap = OrderUtil.getLatestTagsMap(controller.getPairsBuyTicket());
	          
	          if(MapUtils.isNotEmpty(latestTagMap)){
      			for(Map.Entry<String, String> buyMapFromTicket : latestTagMap.entrySet()){
      				// Tag keys are parsed as integers, so a non-numeric key throws
      				// NumberFormatException; the -266 marker is written only when the tag map is
      				// not empty.
      				buyValue.put(Integer.valueOf(buyMapFromTicket.getKey()), buyMapFromTicket.getValue());
      				buyValue.put(-266, 1);
      			}
      		}
          	// The side is put even when the latest tag map is empty.
          	buyValue.put(OrderDataTag.SIDE, controller.getPairsBuyTicket().getSide());
	          symbolSpecificInfoMap.put(buyKey, buyValue);

	          BSSKey sellKey = BSSKey.create(controller.getPairsSellTicket().getBasketID(), controller.getPairsSellTicket().getSymbol());            
	          Map<Integer, Object> sellValue = new HashMap<Integer, Object>();
	          // Cleared before reuse for the sell leg.
	          latestTagMap = null;
	          latestTagMap = OrderUtil.getLatestTagsMap(controller.getPairsSellTicket());
	          
	          if(MapUtils.isNotEmpty(latestTagMap)){
      			for(Map.Entry<String, String> sellMapFromTicket : latestTagMap.entrySet()){
 				       sellValue.put(Integer.valueOf(sellMapFromTicket.getKey()), sellMapFromTicket.getValue());
      				  sellValue.put(-266, 2);
      			}
      		  }
          // As for the buy leg, the side is set whatever the tag map held.
          sellValue.put(OrderDataTag.SIDE, controller.getPairsSellTicket().getSide());
	          symbolSpecificInfoMap.put(sellKey, sellValue);           
	        }else{
	          // Outside pairs there is one symbol entry holding only the side; everything else
	          // goes into the common map.
	          BSSKey key = BSSKey.create(outBoundTicket.getBasketID(), outBoundTicket.getSymbol());
	          Map<Integer, Object> value = new HashMap<Integer, Object>();
	          value.put(OrderDataTag.SIDE, outBoundTicket.getSide());
	          symbolSpecificInfoMap.put(key, value);
	          
	          //non-symbol specific information is required for extracting user defined fields in mulitple symbol case
	          Map<String, String> orderMap = controller.getCurrentOrderMapList().get(0);
	          // Field -269 carries the basket ID, which createReplaceData later uses to key
	          // profile symbol data.
	          orderMap.put(Integer.toString(-269), outBoundTicket.getBasketID());
        		for(Map.Entry<String, String> mapEntry : orderMap.entrySet()){
			          // Keys are parsed as integers, so the order map must hold only numeric tag
			          // names.
			          commonMap.put(Integer.valueOf(mapEntry.getKey()), mapEntry.getValue());
        		}
        	}

		// Built from the two maps; populateOrderDataInfoFromAlgorithmOptions then adds
		// algorithm-level option values for the outbound ticket.
		OrderDataInfo orderDataInfo = new OrderDataInfo(symbolSpecificInfoMap, commonMap);
        	
        	// Allows populating the OrderDataInfo object with the values
        	// of fields with legal values of Algorithm Level Options.  For 
        	// e.g. Capacity)
        	AldavioATDLUtils.populateOrderDataInfoFromAlgorithmOptions(orderDataInfo, algo, outBoundTicket.getID());
        	
        	atdlGuiPanel.setDataPanel(atdlGuiPanel);
        	// State rules are held off while the previous values are loaded, so loading one field
        	// does not trigger rules on another.
        	atdlGuiPanel.setInitValueStateRule(false);        	
        	
        	// Pushes the loaded data into the panel's components.
        	atdlGuiPanel.setDataInfo(orderDataInfo, new ArrayList());
		    /*
        	Set all components to have fix values.
        	*/
        	Map <String, IFIXatdl> parameterMap = new HashMap<String, IFIXatdl>();
        	Set<String> editFieldNames = new HashSet<String>();
        	// Collects parameters from the selected strategy card and, when the bean has a basic
        	// parameter, from the basic parameter panel, so linked combo boxes in both get values.
        	AldavioATDLUtils.createParameterMap(atdlGuiPanel.getSelectedCardPanel(), parameterMap, editFieldNames);
        	if(strategyBean.getBasicParameter() != null){
        	  AldavioATDLUtils.createParameterMap(atdlGuiPanel.getBasicParameterPanel(), parameterMap, editFieldNames);
        	}
        	
        	AldavioATDLUtils.setLinkedComboBoxValue(parameterMap, editFieldNames);        	
        	// Rules are turned back on once all loaded values are in place.
        	atdlGuiPanel.setInitValueStateRule(true);
        	
        	// The panel's current price panel is used, which on the profile path is the borrowed
        	// one; it is reset and then configured from the outbound ticket.
        	if(atdlGuiPanel.getPricePanel() != null){
        		pricePanel = atdlGuiPanel.getPricePanel();
        		pricePanel.resetPriceTypeCombo_priceDelta();
        		pricePanel.configurePricePanelGUI(outBoundTicket);
        	}
        	
        	
        	// The strategy combo must be an AlgoSelector, since getStrategy is read from it below.
        	AlgoSelector strategyCombo = (AlgoSelector)atdlGuiPanel.getRegionStrategyPanel().getStrategyCombo();
        	String xmlFile = atdlGuiPanel.getCurrentXmlFileName();
  	      //Filter Strategy Combo for only WavesOrder strategies if include profile data is selected
  	      if(BrokerAlgoUtils.isIncludeProfileData(xmlFile)){
  	        
  	        List<Map<String, String>> currentOrderMapList = atdlGuiPanel.getController().getCurrentOrderMapList();
  	        Map<String, String> currentOrderMap = currentOrderMapList.get(0);
  	        String broker = currentOrderMap.get(Integer.toString(-353));
  	        String strategy = currentOrderMap.get(Integer.toString(-358));
  	        String brokerXmlFileName = currentOrderMap.get(Integer.toString(-265));
  	        
  	        Log.info(CLASS_NAME, "setReplaceDataAndRule", "Filtering strategy combo values for xml " + xmlFile);
  	        Map<String, StrategyT> strategyInConfigStrategyTMap = new HashMap<String, StrategyT>();
  	        BrokerAlgoUtils.filterWOReplaceStrategyCombo(atdlGuiPanel.getBssCollection(), null, atdlGuiPanel, 
  	          broker, strategy, brokerXmlFileName, strategyInConfigStrategyTMap);
  	        // Strategies found during filtering are kept on the panel for later lookups.
  	        atdlGuiPanel.setStrategyInWOConfigStrategyTMap(strategyInConfigStrategyTMap);
  	        strategyCombo.setSelectedItem(strategy);
  	      }
  	      
   	    // The strategy is read after filtering and selection, so on the profile path it is the
   	    // previous order's strategy.
   	    StrategyT strategyT = strategyCombo.getStrategy();			
        // A strategy that does not support replace shows an error dialog and then throws, so the
        // panel is never marked as displayed.
        if(strategyT != null && !strategyT.isSupportsReplace()){
        	String message = strategyT.getName()+" strategy does not support replace.";
          UIUtils.showError(null, AlgorithmManager.getMainFrame(), message, "ERROR", 2);
          throw new Exception(message);
        }
        
        // Strategies listed as non-replaceable are removed from the combo by name; an empty list
        // in the XML file is treated as an error.
        if(strategyT != null && strategyT.getNonReplaceableStrategies()!=null){                                 
	         NonReplaceableStrategiesT nonReplaceableStrategiesT=strategyT.getNonReplaceableStrategies();
	         if(nonReplaceableStrategiesT.getNonReplaceableStrategy().size()>0){                               	
	           List <NonReplaceableStrategyT> nonReplaceableStrategyList=nonReplaceableStrategiesT.getNonReplaceableStrategy();                                                 		
	           for(NonReplaceableStrategyT nonReplaceableStrategyT:nonReplaceableStrategyList){
	        	   atdlGuiPanel.getRegionStrategyPanel().getStrategyCombo().removeItem(nonReplaceableStrategyT.getStrategyName());	                        	   		                                                       
	           }
	         }
	         else{
	           throw new Exception("Please enter the non Replaceable strategies in the xml file.");  
	         }                     
        }			
        
        //Apply the parameter state attributes for replace
        AttributeUtils.setParameterStateBasedOnAttributesInReplace(atdlGuiPanel);
        
      // State validation runs with rules off; the order map list is passed when present so
      // validation can compare against the current order values.
      atdlGuiPanel.setInitValueStateRule(false);	                
      if(controller.getCurrentOrderMapList() != null){
        atdlGuiPanel.validateComponentState(null, controller.getCurrentOrderMapList());
      }else{
        atdlGuiPanel.validateComponentState(null);  
      }			  
      // Fields whose parameter has a state rule get the previous order's value back, in case
      // validation changed it.
      setStateRuleValue(atdlGuiPanel.getSelectedCardPanel(), dataSource, outBoundTicket);
      atdlGuiPanel.setInitValueStateRule(true);

      // The amend confirmation map is built once the final field values are in place.
      AldavioATDLUtils.setStrategyAmendConfirmationMap(atdlGuiPanel);
      
      // Reached only when every step above succeeded.
      atdlGuiPanel.setAtdlGuiPanelDisplayed(true);
	}
	  
    /**
     * Walks the container tree recursively; a JLabel named for a buy or sell symbol gets that
     * symbol, and any other container with children is searched in turn.
     */
    private void setBuySellSymbol(Container container) throws Exception{
    	Component[] cmps = container.getComponents();        	
       	for(int i=0;i<cmps.length;i++){
        		
        		if(cmps[i] instanceof JLabel && cmps[i].getName() != null && cmps[i].getName().equals("buySymbolLabel")){
        			((JLabel)cmps[i]).setText(atdlGuiPanel.getPairsBuySymbol());
        		}else if(cmps[i] instanceof JLabel && cmps[i].getName() != null && cmps[i].getName().equals("sellSymbolLabel")){
        			((JLabel)cmps[i]).setText(atdlGuiPanel.getPairsSellSymbol());
        		}else if(cmps[i] instanceof Container && ((Container)cmps[i]).getComponents().length>0 ) {
        			// Recursion reaches labels nested at any depth inside the card panel.
        			setBuySellSymbol(((Container)cmps[i]));
        		}
        	}
    }
    
	/**
	 * For multiple symbols, sets the panel's order quantity to the sum of leaves quantities of the
	 * replaceable symbols, e.g. symbols with leaves 300 and 200 give 500; an empty list gives 0.
	 */
	private void setBasicParameterData() throws Exception{
    IDataSource dataSource = DataSourceFactory.createOrderReplaceDataSource();
    // The data source is created only for this null check and nothing else is read from it.
    if(dataSource != null && isMultiple) {
		  List<WaveSymbolStatus> symbols = getReplaceableStatusSymbols();
	
		  double orderQty =0;
	
		  for (int i =0; i< symbols.size(); i++){
			  WaveSymbolStatus wss = symbols.get(i); 
			  orderQty += wss.getLeavesQuantity();
		  }

		  atdlGuiPanel.setOrderQtyForMultipleSymbols(orderQty);
	  }
	}
	  
	  /**
	   * Recursively finds IFIXatdl components whose parameter has both state rules and a FIX tag,
	   * and for each rule with a value sets the field to the ticket's previous value for that tag.
	   */
	  private void setStateRuleValue(Container c, IDataSource dataSource, Ticket outBoundTicket)throws Exception {

		  // An IFIXatdl component is handled itself and its children are not searched.
		  if(c instanceof IFIXatdl){
			  IFIXatdl ifixatdl = (IFIXatdl) c;
			  if(ifixatdl.getSpb().getParameterT().getStateRule()!=null && ifixatdl.getSpb().getParameterT().getFixTag()!=null){
				  for(StateRule stateRule:ifixatdl.getSpb().getParameterT().getStateRule()){    		  
					  if(stateRule.getValue() != null){
						  String previousValue = dataSource.getData(outBoundTicket, ifixatdl.getSpb().getParameterT().getFixTag().intValue());
						  // When the ticket has no value for the tag, the field's current value is
						  // written back, so the field stays as it is.
						  if(previousValue == null || "".equals(previousValue)){
							  previousValue = ifixatdl.getFixValue();
						  }
						  ifixatdl.setFixValue(previousValue);                    		  
					  }                			                			
				  }
			  }  
		  }else if(c.getComponents().length>0){
			  Component[] componentArray=c.getComponents();                		                		
			  for(Component innerComponent:componentArray){
				  if(innerComponent instanceof Container){
					  setStateRuleValue((Container)innerComponent, dataSource, outBoundTicket);
				  }                			
			  }                		                	
		  }
	  }
	  
	  /**
	   * Sets the price panel parameters using the given wave.
	   * 
	   * @param wave the wave
	   * @throws Exception under extraordinary circumstances
	   */
	  
	  public void setPricePanelFields(Wave wave) throws Exception {

	    // Does nothing before showAtdlGui has cached a price panel.
	    if (pricePanel != null) {
	      pricePanel.setPricePanelParameters(wave);
	    }
	  }
	  
	  /**
	   * Writes the price panel's order type under FIX tag 40 into each given map and returns a new
	   * list holding those same maps; the input maps are changed in place.
	   */
	  public List<Map<String, String>> getPricePanelReplaceOrderMap(List<Map<String, String>> originalOrderMapList){

		  List<Map<String, String>> currentOrderMapList = new ArrayList<Map<String, String>>();
		  
		    for(Map<String, String> map : originalOrderMapList){   
	
			    // Without a price panel the maps are passed through as they are.
			    if(pricePanel != null){
			    	map.put("40", pricePanel.getOrderType());   
			    }			    
			    currentOrderMapList.add(map);
		    }
		  return currentOrderMapList;
	  }
	  
	  /**
	   * Creates the ReplaceData object, validates it for custom validations and replaces the order.
	   * @param listener an AtdlOrderExecutorListener for callbacks
	   * @throws Exception
	   */
	  public void replaceOrder(AtdlOrderExecutorListener listener) throws Exception{
		  // ReplaceData is built outside the try, so a failure in createReplaceData reaches the
		  // caller, not the listener.
		  ReplaceData replaceData = createReplaceData();
		  AtomicBoolean isValidReplaceData = new AtomicBoolean(true);
		  
		  try{
			  errorMessage = null;
			  // A wave holding a single ticket goes through the ticket validator for that ticket;
			  // larger waves use the wave confirmation.
			  if(isWave){
				  Log.info(CLASS_NAME, "replaceOrder", "Replacing the wave.");
				  if(wave.getTickets().size() == 1){
					  validateConfirmValidation((Ticket)wave.getTickets().get(0), replaceData,listener);					  
				  }else{ 
					  validateWaveAndSend(wave, replaceData, listener);
				  }
			  }else{
				  Log.info(CLASS_NAME, "replaceOrder", "Replacing the Ticket.");
				  validateConfirmValidation(outBoundTicket, replaceData,listener);
			  }
		  } catch (Exception e ) {
			    Log.error(CLASS_NAME,"replaceOrder", "Error while replacing order " + e.getMessage(), e);
			    listener.orderExecutionFailed(e);
	        }
	  }
	  
	  /**
	   * Validates and sends a wave replace to wave
	   * @param wave on which replace is called
	   * @param replaceData containing the replace data
	   * @param listener an AtdlOrderExecutorListener for callbacks
	   * @throws Exception
	   */
	  private void validateWaveAndSend(final Wave wave, final ReplaceData replaceData, final AtdlOrderExecutorListener listener) throws Exception{
		  // Confirms a whole-wave replace over every symbol in the wave, then sends only on
		  // success.
		  Log.info(CLASS_NAME, "validateWaveAndSend", "Replacing wave  " + wave.getID());
		  // The map passed to confirmWaveReplace holds this single wave with all its symbol names.
		  List<String> symbolSet = new LinkedList<String>(Arrays.asList(wave.getAllSymbolNames()));
		  Map<Wave, List<String>> waveMap = new HashMap<Wave, List<String>>();
		  waveMap.put(wave, symbolSet);
		  ConfirmValidation cv = ConfirmValidationFactory.getConfirmValidation();
		  
		  
		  // The callback decides the outcome: success queues the send, failure tells the listener
		  // the replace was cancelled.
		  ConfirmValidationListener confirmValidationListener = new ConfirmValidationListener(){
			public void confirmationSuccessful() {
				Log.notice(CLASS_NAME, "validateWaveAndSend", "Client side validation success.");
				sendReplaceWave(wave, replaceData, listener);
			}

			public void confirmationFailed() {
				Log.notice(CLASS_NAME, "validateWaveAndSend", "Client side validation did not go through. Orders are not sent replaced.");
				listener.orderExecutionCancelled();
			}
			  
		  };
		  
		
		  cv.confirmWaveReplace(AlgorithmManager.getMainFrame(),replaceData,confirmValidationListener,waveMap);
		  
          
	  }
	  /**
	   * Sends the wave replace to the backend. Replace is sent asynchronously.
	   * @param wave on which replace is called
	   * @param replaceData containing the replace data
	   * @param listener an AtdlOrderExecutorListener for callbacks
	   */
	  private void sendReplaceWave(final Wave wave, final ReplaceData replaceData, final AtdlOrderExecutorListener listener){
		  // Clears errorMessage and queues the wave replace on the shared executor, so the
		  // listener is called on that background thread.
		  errorMessage = null;
		  service.execute(new Runnable(){
			  public void run(){
				  try{				  
					  Log.info(CLASS_NAME, "validateWaveAndSend", "About to replace wave " + wave.getID() + " Time : "+System.currentTimeMillis());
	                  wave.replace(replaceData);
	                  Log.info(CLASS_NAME, "validateWaveAndSend", "Wave repaced " + wave.getID() + " Time : "+System.currentTimeMillis());
	                  listener.orderExecutionCompleted();
				  }catch (WaveException e) {
					  Log.error(CLASS_NAME, "validateWaveAndSend", "Exception while vaidating and sending the wave: " + wave.getID(), e);
					  //Prefer the message of the cause exception when present.
					  Throwable cause = e.getCause();			  
					  // A non-blank cause message is preferred over the wrapper's message.
					  if(cause!=null && StringUtils.isNotBlank(cause.getMessage())){
						  errorMessage = cause.getMessage();
					  }else{
						  errorMessage = e.getMessage();
					  }
					  // When neither exception carries a message, the listener receives no
					  // callback at all.
					  if(errorMessage != null){
						  listener.orderExecutionFailed(new Exception(errorMessage));
					  }
				  }
			  }
		  });
	  }

	  /**
	   * Validates and sends the replace to ticket
	   * @param ticket on which replace is called
	   * @param replaceData containing the replace data
	   * @param listener an AtdlOrderExecutorListener for callbacks
	   * @throws Exception
	   */
	  private void validateConfirmValidation(final Ticket ticket, final ReplaceData replaceData, final AtdlOrderExecutorListener listener) throws Exception{

			  // Success queues the ticket send; failure reports cancellation.
			  ConfirmValidationListener confirmValidationListener = new ConfirmValidationListener(){
					public void confirmationSuccessful() {
						Log.notice(CLASS_NAME, "validateReplaceCustomValidator", "Client side validation success.");
						sendReplaceTicket(ticket, replaceData, listener);
					}
					public void confirmationFailed() {
						Log.notice(CLASS_NAME, "validateReplaceCustomValidator", "Client side validation did not go through. Orders are not sent replaced.");
						listener.orderExecutionCancelled();
					}
				  
			  };
			
			  // The custom validator gets the strategy bean and calls back on the listener above.
			  OrderValidator.validateReplaceCustomValidator(ticket, replaceData, strategyBean, confirmValidationListener);
	  }
	  /**
	   * Sends the replace to the backend. Replace is sent asynchronously.
	   * @param ticket on which replace is called
	   * @param replaceData containing the replace data
	   * @param listener an AtdlOrderExecutorListener for callbacks
	   */
	  private void sendReplaceTicket(final Ticket ticket, 
	            final ReplaceData replaceData, final AtdlOrderExecutorListener  listener) {
	    	// Same pattern as the wave send: clear errorMessage, replace on the executor, then
	    	// report completion or the cause's message.
	    	errorMessage = null;
	    	service.execute(new Runnable() {

	    	    public void run() {                

	    	        try {                                
	    	            Log.info(CLASS_NAME, "validateReplaceAndSend", "About to replace ticket " + ticket.getID() + " Time : "+System.currentTimeMillis());
	    	            ticket.replace(replaceData);
	    	            Log.info(CLASS_NAME, "validateReplaceAndSend", "Ticket replaced " + ticket.getID() + " Time : "+System.currentTimeMillis());
	    	            listener.orderExecutionCompleted();

	    	        } catch (TicketException e) {
	    	          Log.error(CLASS_NAME, "validateReplaceAndSend", "Exception while validating and replacing for the ticket: " + ticket.getID(), e);
	    	          Throwable cause = e.getCause();
	    	          // A non-blank cause message is preferred; with no message at all, no failure
	    	          // callback is made.
	    	          if(cause != null && StringUtils.isNotBlank(cause.getMessage())){
	    	              errorMessage = cause.getMessage();
	    	            }else{
	    	            errorMessage = e.getMessage();
	    	          }
	    	          if(errorMessage != null){                                            
	    	             listener.orderExecutionFailed(new Exception(errorMessage));
	    	          }
	    	        }
	    	    }
	    	});
	  }
	  
	  /**
	   * Replaces the wave symbols.
	   * @param symbols symbols on wave to be replaced
	   * @param listener an AtdlOrderExecutorListener for callbacks
	   * @throws Exception
	   */
	  public void replaceWaveSymbol(final String[] symbols, final AtdlOrderExecutorListener listener) throws Exception{
		  // Replaces selected symbols of the wave when isMultiple is set; otherwise it falls back
		  // to a plain ticket replace on the outbound ticket.
		  ReplaceData replaceData = createReplaceData();
		  Log.info(CLASS_NAME, "replaceWaveSymbol", "Replacing the wave for the symbols " + symbols.toString());
		 
		try{
			if(isMultiple){
				// Arrays.asList gives a fixed-size list backed by the symbols array.
				List<String> symbolSet = Arrays.asList(symbols);
			  	Map<Wave, List<String>> waveMap = new HashMap<Wave, List<String>>();
			  	waveMap.put(wave, symbolSet);
			  	ConfirmValidation cv = ConfirmValidationFactory.getConfirmValidation();
			  	
			  	
			  	ConfirmValidationListener confirmValidationListener = new ConfirmValidationListener(){
						public void confirmationSuccessful() {
							Log.notice(CLASS_NAME, "replaceWaveSymbol", "Client side validation success.");            
							sendWaveSymbolReplace(wave, symbols, replaceData, listener);
						}

						public void confirmationFailed() {
							Log.notice(CLASS_NAME, "replaceWaveSymbol", "Client side validation did not go through. Orders are not sent replaced.");
							listener.orderExecutionCancelled();
						}
				};
		  	
		  	// Only the listed symbols of this wave are confirmed, and only they are sent on
		  	// success.
		  	cv.confirmWaveReplace(AlgorithmManager.getMainFrame(),replaceData,confirmValidationListener,waveMap);
		  }else{
			  	// In the single-symbol case the symbols array is not used for the send.
			  	validateConfirmValidation(outBoundTicket, replaceData, listener);
		  }
          
	  }catch (Exception e){
        // Setup failures go to the listener as a failed execution.
        Log.error(CLASS_NAME, "validateConfirmValidation", "Error while sending replace for wave symbols" + ", wave " + wave.getID() + " Symbols  " + symbols, e);
        listener.orderExecutionFailed(e);
      }
	  }

	  /**
	   * Sends the wave symbol replace data
	   * @param wave on which replace is called
	   * @param symbols to be replaced
	   * @param replaceData containing the replace data
	   * @param listener an AtdlOrderExecutorListener for callbacks
	   */
	  private void sendWaveSymbolReplace(final Wave wave, final String[] symbols,final ReplaceData replaceData, final AtdlOrderExecutorListener listener){
		  
		  	// Passes the symbol array and the data to the wave on the executor thread; errors are
		  	// handled as in the other send methods.
		  	errorMessage = null;
		  	service.execute(new Runnable(){
		  		public void run(){
		  			try{
		  				Log.info(CLASS_NAME, "sendWaveSymbolReplace", "About to replace wave symbols " + wave.getID() + " Time : "+System.currentTimeMillis());
		  				wave.replace(symbols, replaceData);
		  				Log.info(CLASS_NAME, "sendWaveSymbolReplace", "Wave symbols replaced " + wave.getID() + " Time : "+System.currentTimeMillis());
		  				listener.orderExecutionCompleted();
		  			
		  			}catch(WaveException e){
		  				Log.error(CLASS_NAME, "sendWaveSymbolReplace", "Exception while validating and replacing wave symbol for the wave: " + wave.getID() + " and symbols: "+symbols, e);
		  				Throwable cause = e.getCause();
		  				if(cause != null && StringUtils.isNotBlank(cause.getMessage())){
			                errorMessage = cause.getMessage();
		  				}else{
		  					errorMessage = e.getMessage();
		  				}
		  				if(errorMessage != null){
		  					listener.orderExecutionFailed(new Exception(errorMessage));
		  				}
		  			}
		  		}
		  	
		  	});
		  
	  }
	  
	  /**
	   * Replaces the pairs algorithm wave.
	   * Sends replace data for individual leg tickets to the backend. Replace is sent asynchronously.
	   * @param listener an AtdlOrderExecutorListener for callbacks
	   * @throws Exception
	   */
	  public void replacePairsAlgo(final AtdlOrderExecutorListener listener) throws Exception{
		 
	    // Maps each leg ticket ID to its ReplaceData; a leg skipped by the replace-pair-leg choice
	    // has no entry.
	    final Map<String, ReplaceData> ticketAndReplaceData = new HashMap<String, ReplaceData>();
	    // Also stores a copy of the map in ScratchPad under "PAIR_TICKET_INFO" plus the outbound
	    // ticket ID, which both callbacks remove.
	    setPairsReplaceData(ticketAndReplaceData);
	    Ticket selectedTicket = outBoundTicket;
	    
	    ConfirmValidationListener confirmValidationListener = new ConfirmValidationListener(){
          public void confirmationSuccessful() {
            Log.notice(CLASS_NAME, "replacePairsAlgo", "Pair replace confirmation received as true.");
            // The scratch entry is removed before sending, so it exists only while confirmation is
            // pending.
            ScratchPad.remove("PAIR_TICKET_INFO" + outBoundTicket.getID());
            sendPairsReplace(ticketAndReplaceData, listener);
          }
          public void confirmationFailed() {
            Log.notice(CLASS_NAME, "replacePairsAlgo", "Pair replace confirmation received as false.");
            ScratchPad.remove("PAIR_TICKET_INFO" + outBoundTicket.getID());
            listener.orderExecutionCancelled();
          }
        };
        
        // The validator sees the outbound leg's data, which is null when only the other leg is
        // being replaced.
        OrderValidator.validateReplaceCustomValidator(selectedTicket, ticketAndReplaceData.get(selectedTicket.getID()), strategyBean, confirmValidationListener);
    
	    
	  }
	  
	  /**
	   * Populates the replaceData object with the replace paramter values 
	   * @param ticketAndReplaceData containing the replace data object
	   * @throws Exception
	   */
	  private void setPairsReplaceData(Map<String, ReplaceData> ticketAndReplaceData) throws Exception{
	    // Builds one ReplaceData per leg from the panel's symbol data, honouring the chosen
	    // replace-pair leg.
	    BasketSymbolStatus buySS = null;
	    BasketSymbolStatus sellSS = null;
	    
	    //get two tickets cretated for pairs algo
	    Ticket otherLegTicket = AldavioATDLUtils.getPairOtherLegTicket(outBoundTicket);
	    
        // The symbol statuses are found only when exactly two waves were set; otherwise both stay
        // null and the key lookups below cannot be built.
        if (waves.size() == 2){
          String ticketSide = outBoundTicket.getSide();
          if(Fields.isBuySide(ticketSide)){
            buySS = outBoundTicket.getBasket().getSymbol(outBoundTicket.getSymbol());
            Ticket sellTicket = otherLegTicket;
            sellSS = sellTicket.getBasket().getSymbol(sellTicket.getSymbol());
          }else{
            sellSS = outBoundTicket.getBasket().getSymbol(outBoundTicket.getSymbol());
            Ticket buyTicket = otherLegTicket;
            buySS = buyTicket.getBasket().getSymbol(buyTicket.getSymbol());
          }
        }
        
        AldavioATDLUtils.logComponents(algo,atdlGuiPanel);
        
        atdlGuiPanel.setPairsBuyBSS(buySS);
		atdlGuiPanel.setPairsSellBSS(sellSS);	
			
		OrderDataInfo orderDataInfo = atdlGuiPanel.getDataInfo();
		// Each leg's tag map is fetched using the same basket and symbol key that
		// setReplaceDataAndRule used to store it.
		Map<Integer,Object> buyMap = (Map)orderDataInfo.getSymbolSpecificDataBSSKeyToTagValueMap().get(BSSKey.create(buySS.getBasketID(), buySS.getSymbol()));
		Map<Integer,Object> sellMap = (Map)orderDataInfo.getSymbolSpecificDataBSSKeyToTagValueMap().get(BSSKey.create(sellSS.getBasketID(), sellSS.getSymbol()));		
		
		// Leg choice: 1 sends only the buy leg, 2 sends only the sell leg, and any other value
		// sends both.
		int value = atdlGuiPanel.getStrategyBean().getReplacePairLeg();
		
		//get two tickets cretated for pairs algo
		List<Ticket> pairsTickets = new ArrayList<Ticket>();
		pairsTickets.add(outBoundTicket);
		pairsTickets.add(otherLegTicket);
		
		for (Ticket ticket: pairsTickets){
			ReplaceData replaceData = new ReplaceData();
			
			// Each leg starts with price type 24 before the map values are applied.
			replaceData.setPriceType(24);
			
			if(Fields.isBuySide(ticket.getSide())){				
				if(value ==2) continue;	
				setReplaceDataFromMap(replaceData, buyMap);
				setPortfolioTags(replaceData, controller.getPairsBuyTicket());

				// When the leg's data holds no order type, order type "1" with a zero price delta
				// is sent.
				if (!buyMap.containsKey(OrderDataTag.ORDER_TYPE)){
					replaceData.setOrderType("1");
					replaceData.setPriceDelta(0.0);
				}
				// Field -271 carries the other leg's ticket ID, so each leg names its partner.
				replaceData.setUserDefinedField(-271, controller.getPairsSellTicket().getID());
			}else{
				if(value ==1) continue;
				setReplaceDataFromMap(replaceData, sellMap);
				setPortfolioTags(replaceData, controller.getPairsSellTicket());

				if (!sellMap.containsKey(OrderDataTag.ORDER_TYPE)){
					replaceData.setOrderType("1");
					replaceData.setPriceDelta(0.0);
				}
				replaceData.setUserDefinedField(-271, controller.getPairsBuyTicket().getID());
			}
			
			// Field -267 is copied unchanged from the previous order.
			replaceData.setUserDefinedField(-267, previousOrder.getUserDefinedField(-267));
			
			Map<String,String> map = new HashMap<String,String>();
			AldavioATDLUtils.generateBorderCheckBoxFixTag(map, atdlGuiPanel);
			// Border check box tags and negative user-defined fields are gathered into a string
			// map, then set as fields with keys parsed as integers.
			OrderUtil.setNegativeUserDefinedFields(atdlGuiPanel, map); 
			for(Map.Entry<String, String> mapEntry : map.entrySet()){			
				replaceData.setUserDefinedField(Integer.parseInt(mapEntry.getKey()), mapEntry.getValue());
			}
			
			String ticketId = ticket.getID();
			ticketAndReplaceData.put(ticketId, replaceData);
		}
		
	    // A copy is stored so that later changes to the local map do not alter the scratch entry.
	    ScratchPad.put("PAIR_TICKET_INFO" + outBoundTicket.getID(), new HashMap<String, ReplaceData>(ticketAndReplaceData));
		
	  }
	  
	  /**
	   * Sends the pairs replace data
	   * @param ticketAndReplaceData containing the replace data 
	   * @param listener an AtdlOrderExecutorListener for callbacks
	   */
	  private void sendPairsReplace(final Map<String, ReplaceData> ticketAndReplaceData, final AtdlOrderExecutorListener listener){
		// Sends each leg's ReplaceData on the executor, sell leg first, and reports completion
		// only when no error message was set.
		errorMessage = null;
		service.execute(new Runnable(){			  	  
				public void run(){
					try{
						List<Ticket> pairsTickets = new ArrayList<Ticket>();
						pairsTickets.add(outBoundTicket);
					    // The legs are looked up again here instead of being read from the
					    // controller.
					    Ticket otherLegTicket = AldavioATDLUtils.getPairOtherLegTicket(outBoundTicket);
						pairsTickets.add(otherLegTicket);
						
						// Returns -1 whenever the first argument is a sell ticket, so with one buy
						// and one sell leg the sort puts the sell leg first.
						Comparator<Object> comparator = new Comparator<Object>() {
				            public int compare(Object o1, Object o2) {
				            	String side = "";
				            	if (o1 instanceof Ticket) {
									Ticket ticket = (Ticket) o1;
									side = ticket.getSide();
								}
				            	boolean isFirstLegSell = Fields.isSellSide(side);
				                if(isFirstLegSell) { 
				                	return -1; // put first leg as sell leg always
				                } else {
				                	return 1;
				                }
				            }
						};
						Collections.sort(pairsTickets, comparator);
						
						for(Ticket ticket: pairsTickets){
							ReplaceData replaceData = ticketAndReplaceData.get(ticket.getID());
							// Legs without data, skipped by the leg choice, are not replaced.
							if( replaceData != null ){
								// An exception here stops the loop, so a failure on the sell leg
								// leaves the buy leg unsent.
								ticket.replace(ticketAndReplaceData.get(ticket.getID()));
								Log.info(CLASS_NAME, "replacePairsAlgo", "Pairs replace data applied on leg ticket : "+ ticket.getID());
							}
						}
						
						// errorMessage was cleared before queueing, so it stays null after a clean
						// run.
						if (errorMessage == null){
							listener.orderExecutionCompleted();
						}
					}catch (Exception e ) {
						Log.error(CLASS_NAME,"replacePairsAlgo", "Exception while Replacing the pairs algo for the wave: " + wave.getID(), e);
						Throwable cause = e.getCause();
						String causeMessage = cause != null ? cause.getMessage() : null;
						
				        if(cause != null && StringUtils.isNotBlank(causeMessage)){
				        	// Messages are joined with " | " when one is already recorded.
				        	errorMessage = errorMessage == null ? causeMessage : errorMessage + " | " + causeMessage;
			            }else{
			            	errorMessage = errorMessage == null ? e.getMessage() : errorMessage + " | " + e.getMessage();
			            }
				    }
					// Checked outside the try, so the failure callback follows both the catch
					// block and any earlier message.
					if(errorMessage != null){
						listener.orderExecutionFailed(new Exception(errorMessage));
					}
				}  
			});

	  }

	  /**
	   * Creates the wave replace data object.
	   * This ReplaceData object is then stored into a 
	   * FIX message to send to the OMS.
	   * 
	   * @return ReplaceData
	   */
	  
	  private ReplaceData createReplaceData() throws Exception{

	    // Starts from the ticket's order type, quantity and price, then lets the price panel
	    // override them when the basic parameter panel is enabled.
	    String orderType = outBoundTicket.getOrdType();
	    double orderQuantity = outBoundTicket.getOrderQuantity();
		int priceType = 24;
	    double priceDelta = outBoundTicket.getOrderPrice();
	    double defaultOrderQty = 0;
	    // For multiple symbols the price type becomes 25 with zero delta, since one ticket price
	    // cannot apply to all symbols.
	    if(isMultiple) {
	    		priceType = 25; 
	    		priceDelta = 0;
	    }
	    
	    
	    // With the basic parameter panel enabled, all four values come from the price panel,
	    // including order type and quantity.
	    if(strategyBean.getBasicParameter() != null
	    		&& atdlGuiPanel.isBasicParameterPanelEnabled()){
	      orderType = pricePanel.getOrderType();
	      orderQuantity = pricePanel.getOrderQty();
	      priceType = pricePanel.getPriceType();
	      priceDelta = pricePanel.getPriceDelta();
	    }
	    
	    // Creates the replace data object using the data from
	    // the replace panel

	    ReplaceData replaceData = new ReplaceData(orderType);
	    
	    if(enableQuantity) {
	    	replaceData.setOrderQuantity(orderQuantity);
        }

	    // Price type and delta are set only for these order types; other types send neither.
	    if (replaceData.getOrderType().equals("2")
	        || replaceData.getOrderType().equals("7")
	        || replaceData.getOrderType().equals("B")
	        || replaceData.getOrderType().equals("4")
	        || replaceData.getOrderType().equals("I"))
	    {
		    replaceData.setPriceType(priceType);
	        replaceData.setPriceDelta(priceDelta);

		    	// When the panel is enabled, the delta type is taken from the combo only while the
		    	// combo is enabled; with the panel disabled it is fixed at 36.
		    	if(strategyBean.getBasicParameter() != null
		    			&& atdlGuiPanel.isBasicParameterPanelEnabled()){
		        FieldsComboBox priceDeltaTypeCombo = pricePanel.getPriceDeltaTypeCombo();
		    	if(priceDeltaTypeCombo.isEnabled()) {
        			replaceData.setPriceDeltaType(Integer.parseInt(priceDeltaTypeCombo.getSelectedValue()));
        		}
		    }
    		else{
    			replaceData.setPriceDeltaType(36);
    		}
	        
	    }
	    
	    // Peg orders reuse the ticket's peg type, using 3 when the ticket reports -1.
	    if(replaceData.getOrderType().equals("P")){
	    	int pegType = outBoundTicket.getPegType();
	    	if(pegType == -1){
	    		pegType = 3;
	    	}
	    	replaceData.setPegType(pegType);
	    }
	    
      OrderDataInfo orderDataInfo = null;
      //if using aldavio global profile priority data in orderDataInfo should be used.
      boolean includeProfileData = BrokerAlgoUtils.isIncludeProfileData(atdlGuiPanel.getCurrentXmlFileName());
      // With profile data the data info is read through the profile panel, so the borrowed basic
      // parameter values are included.
      if(includeProfileData){
        orderDataInfo = atdlGuiPanel.getDataInfo(globalProfileAtdlGuiPanel);
      }else{
            
        orderDataInfo = atdlGuiPanel.getDataInfo();
      }
      
      Map<Integer, Object> commonMap =  orderDataInfo.getCommonDataTagValueMap();
      //Take OrderTypes and PriceDeltas from orderDataInfo for advanced wave tickets.
      if(includeProfileData){
        
        Map<BSSKey, Map<Integer, Object>> bssKeyTagValueMap = orderDataInfo.getSymbolSpecificDataBSSKeyToTagValueMap();
        // Profile data is applied per order map, looking up each symbol's tag values by basket ID
        // from field -269 and by symbol.
        for(Map<String, String> currentOrderMap : controller.getCurrentOrderMapList()){
          BSSKey bssKey = BSSKey.create(currentOrderMap.get(Integer.toString(-269)), 
            currentOrderMap.get(Integer.toString(OrderDataTag.SYMBOL)));
          Map<Integer, Object> tagValueMap = bssKeyTagValueMap.get(bssKey);
          setReplaceDataTagValue(replaceData, tagValueMap, currentOrderMap);
        }
      }else{
        // Otherwise the common tags are compared against a copy of the first order map, or an
        // empty map when there is none.
        Map<String, String> currentOrderMap = new HashMap<String, String>();
        if(controller.getCurrentOrderMapList() != null && controller.getCurrentOrderMapList().size() > 0){
          currentOrderMap.putAll(controller.getCurrentOrderMapList().get(0));          
        }
        setReplaceDataTagValue(replaceData, commonMap, currentOrderMap);
      }
      IDataSource dataSource=null;
      
      //If order includes basic parameter panel then pick user defined fields from outbound ticket
      if(strategyBean.getBasicParameter() != null && !atdlGuiPanel.isBasicParameterPanelEnabled()){
    	  // The data source stored by setReplaceDataAndRule is reused when present.
    	  if(controller.getOrderReplaceDataSource()!=null) {
 	        	dataSource = controller.getOrderReplaceDataSource();
 	        }
 	        else {
 	   	   dataSource = DataSourceFactory.createOrderReplaceDataSource();
 	        }
         setUserDefinedFieldsFromTicket(replaceData, basicParameterPanel, dataSource, outBoundTicket);
      }
	        // Populate replace data object with list and linkIDs retrieved from outbound ticket
      if(atdlGuiPanel.getIsPortfolioStrategy() || (atdlGuiPanel.getSendLinkIDTag() && isMultiple)){
	            setPortfolioTags(replaceData, outBoundTicket);
      }
	        
      //Check if it is aldavio strategy
      if (AldavioATDLUtils.getWOXmlFile(outBoundTicket)==null){
    	List<Integer> strategyParameterTags = new ArrayList<Integer>();
        AldavioATDLUtils.getStrategyParameterTagList(atdlGuiPanel.getSelectedCardPanel(), strategyParameterTags, true);
        			
   			StringBuffer sb = new StringBuffer();
   			String previousOrderStrategyTags = previousOrder.getUserDefinedField(-299);
   			// Trace: previous "10,20:30,:" splits into "10,20" and "30,", giving tags 10, 20 and
   			// 30 in set order; with current tags 5 and 6 the result is "10,20,30,:5,6,:", with the
   			// first group's order not fixed.
   			if(!"".equals(previousOrderStrategyTags) && previousOrderStrategyTags.contains(":")){    			
   				String tagsArray[] = previousOrderStrategyTags.split(":");
   				Set<String> tagsSet = new HashSet<String>();
   				for(String tags:tagsArray ){
   					// A piece without a comma is dropped, so a lone tag like "30" between colons
   					// is lost.
   					if(tags.contains(",")){
   						List<String> tagsList = Arrays.asList(tags.split(",",0)); 
   	   					tagsSet.addAll(tagsList);
   					}   					
   				}
        			
   				for(String uniqueTags : tagsSet){
   					sb.append(uniqueTags.trim());
   					sb.append(",");
   				}
   				sb.append(":" );
   			}
        			
   			// Current tags come from the selected card panel.
   			for(Integer tags:strategyParameterTags){
   				sb.append(tags).append(",");
   			}
        			
   			sb.append(":");
   			replaceData.setUserDefinedField(-299, sb.toString());
        			
      }
	
 	    // A multiple replace with quantity disabled sends an explicit zero quantity.
 	    if(isMultiple && !this.enableQuantity){
 	    	replaceData.setOrderQuantity(defaultOrderQty);
         }
      return replaceData;
	  }
	  	  
	  /**
	   * Walks the container tree; each IFIXatdl with a FIX tag gets the ticket's stored value for
	   * that tag, and blank values are skipped.
	   */
	  private void setUserDefinedFieldsFromTicket(ReplaceData replaceData, Container c, IDataSource dataSource, Ticket outBoundTicket) throws Exception{

		  if(c instanceof IFIXatdl){
			  IFIXatdl ifixatdl = (IFIXatdl) c;
			  if(ifixatdl.getSpb().getParameterT().getFixTag()!=null){
				  int tag = ifixatdl.getSpb().getParameterT().getFixTag().intValue();				  
				  String value = dataSource.getData(outBoundTicket, tag);
				  setTagValue(replaceData, tag, value, true);				  
			  }  
		  }else if(c != null && c.getComponents().length>0){
			  Component[] componentArray=c.getComponents();                		                		
			  for(Component innerComponent:componentArray){
				  if(innerComponent instanceof Container){
					  setUserDefinedFieldsFromTicket(replaceData, (Container)innerComponent, dataSource, outBoundTicket);
				  }                			
			  }                		                	
		  }
	  }
	  
	  /**
	   * Populates the replace data object with primary ticket information like list and link ids.
	   * @param replaceData containing the parameter values for replace
	   * @param ticket originating the replace request
	   * @throws Exception
	   */
	  
	  private void setPortfolioTags(ReplaceData replaceData, Ticket ticket) throws Exception{
	    
	    // Writes the link ID when a link ID tag is configured; otherwise it writes list ID, list
	    // sequence number and total orders when a list ID tag is configured. A tag number of 0
	    // means not configured.
	    IDataSource dataSource = DataSourceFactory.createOrderReplaceDataSource();
	        
	    if(dataSource != null){
	      
	    if(atdlGuiPanel.getLinkIDTag()!=0){
	      replaceData.setUserDefinedField(atdlGuiPanel.getLinkIDTag(), dataSource.getData(ticket, atdlGuiPanel.getLinkIDTag()));
	    }else if(atdlGuiPanel.getListIDTag()!=0){
	      replaceData.setUserDefinedField(atdlGuiPanel.getListIDTag(), dataSource.getData(ticket, atdlGuiPanel.getListIDTag()));
	      replaceData.setUserDefinedField(atdlGuiPanel.getListSeqNoTag(), dataSource.getData(ticket, atdlGuiPanel.getListSeqNoTag()));
	      replaceData.setUserDefinedField(atdlGuiPanel.getTolNoOrdersTag(), dataSource.getData(ticket, atdlGuiPanel.getTolNoOrdersTag())); 
	       }
	        
      	}
	  }

	  /**
	   * Populates the replace data object with data stored in the map object.
	   * @param replaceData containing the parameter values for replace
	   * @param map containing the replace parameter values
	   * @throws Exception 
	   */
	  private void setReplaceDataFromMap(ReplaceData replaceData, Map<Integer, Object> map) throws Exception{
		  // Entries with null values are skipped; blank values are not ignored, so they become
		  // do-not-send tokens.
		  for(Map.Entry<Integer, Object> mapEntry : map.entrySet()){
			  if( mapEntry.getValue() != null ){
			    setTagValue(replaceData, mapEntry.getKey(), mapEntry.getValue().toString(), false);  
			  }
		  }
	  }
	  
	  public void setIsTicket(boolean isTicket){
		  this.isTicket = isTicket;
	  }
	  
	  /**
	   * Gets the symbols of the wave's open orders, limited to the
	   * symbols selected on the blotter when a selection exists.
	   * 
	   * @return symbols that are replaceable.
	   */
	  
	  private List<WaveSymbolStatus> getReplaceableStatusSymbols(){
		  
		  // Collects the wave symbols of open orders, each once; when the first menu object is a
		  // WaveSymbolStatus, only symbols selected on the blotter are kept.
		  List<WaveSymbolStatus> symbols = new ArrayList<WaveSymbolStatus>();
		  
		  Vector tickets = wave.getOpenOrders();
		  
		  List menuAlgoObjects = algo.getMenuAlgorithmObjects();
		  
		  List<WaveSymbolStatus> selectedWSSOnBlotter = null;
		  
		  // With no menu objects the result is an empty list.
		  if(menuAlgoObjects != null){
			  if(menuAlgoObjects.get(0) instanceof WaveSymbolStatus){
				  selectedWSSOnBlotter = new ArrayList<WaveSymbolStatus>(menuAlgoObjects);
			  }

			  for(int i =0; i< tickets.size(); i++){
				  Ticket ticket = (Ticket) tickets.get(i);
				  WaveSymbolStatus wss = wave.getSymbol(ticket.getSymbol());
				  // Several open orders on one symbol add it once; e.g. orders on A, A and B with
				  // A selected give [A].
				  if(symbols.contains(wss)){
					  continue;
				  }
				  if(selectedWSSOnBlotter != null){//multiple symbols selected on blotter
					  if(selectedWSSOnBlotter.contains(wss)){
						  symbols.add(wss);
					  }else{
						  Log.info(CLASS_NAME, "getReplaceableStatusSymbols",wss.getID()+" not selected on the WSS blotter.");
					  }
				  }
				  else{//single symbol or all symbols on the wave.
					  symbols.add(wss);
				  }          
			  }

		  }
		  return symbols;
	  }
	  
	  /**
	   * Sets replace fix tag value and its respective value.
	   * @param replaceData object
	   * @param Map<Integer, Object> to get the fix tag value
	   * @param Map<String, String> to get the old non changed value to send replace message to broker
	   */
	  private void setReplaceDataTagValue(ReplaceData replaceData, Map<Integer, Object> tagValueMap, Map<String, String> currentOrderMap)
	  {
		// Applies every tag in the map; for tags 1 to 500 that were sent before with a non-blank
		// value, an empty new value becomes a single space before setTagValue.
		for (Map.Entry<Integer, Object> mapEntry : tagValueMap.entrySet()) 
        {
	      int tag = mapEntry.getKey();
		  // The value is converted with toString, so each map value must be non-null.
		  String value = mapEntry.getValue().toString();

        if(tag > 0 && tag <= 500){ 
          
          //If the user has made any changes for user defined previously sent tags then allow the replacement.
          String previousValueSent = currentOrderMap.get(String.valueOf(tag));
          if(StringUtils.isNotBlank(previousValueSent)){
            if("".equals(value)){
              value = " ";
            }
          }
        }
	      
          // Tags outside 1 to 500 are passed on without the previous-value check.
          setTagValue(replaceData,tag,value, false);
        }
	  }
	  
	  /**@param replace data object to set the replace fix tag value 
	   * @param tag to set the replace value
	   * @param value of the fix tag
	   * @param ignoreIfBlank if set to true ignores the blank values
	   */
    private void setTagValue(ReplaceData replaceData, int tag, String value, boolean ignoreIfBlank)
    {
      // Blank values are skipped only when the caller asks; otherwise a blank value falls through
      // to the cases below.
      if(ignoreIfBlank && StringUtils.isBlank(value)){
        return;
      }
      switch(tag)
      {
        // Settle Currency is a special case.  Settle Currency should be
        // set directly on ReplaceData.
        case 120: 
          replaceData.setSettlCurrency(value);
          break;

        // PriceDelta is set directly instead of through the user defined
        // field collection in ReplaceData.
        case 44:
          // A blank price delta becomes 0; a non-numeric value throws NumberFormatException.
          replaceData.setPriceDelta( getDouble( value, 0d ) );
          break;
        default:
          // Must insert a token for blank so the blank doesn't get filtered out.
          if( StringUtils.isEmpty( value.trim() ) )
          {
            // A blank or space-only value is replaced by the validator's do-not-send token for
            // that tag, so the tag is not dropped from the replace.
            replaceData.setUserDefinedField( tag, ValidatorUtil.getDoNotSendValue(tag) );
          }
          else
          {
            replaceData.setUserDefinedField( tag, value );
          }
      }
    }
    
    /**
     * Returns the default for null, empty or whitespace input; otherwise parses, throwing on
     * non-numeric text.
     */
    private static double getDouble(String value, double defaultValue)
    {
      if( StringUtils.isBlank( value ) ) return defaultValue;
      return Double.parseDouble( value );
    }
}

/*
 * Builds and runs a modal order-entry dialog for a two-leg pairs algorithm from two selected
 * basket rows of opposite sides. The constructor checks the pair, the destination's broker
 * restriction and symbol ownership, then showATDLGUI fills the panel and its order maps and
 * createPairsDialog shows the dialog in a loop until the user cancels or an order pair goes out.
 * The send and cancel listeners only set okSelected and hide or dispose the dialog, and
 * showInputDialog reads that flag once the modal call returns. On send, two ZOrders are built that
 * share a link ID and carry each other's ticket IDs.
 */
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
import com.aldavio.fixatdl.beans.StrategyBean;
import com.aldavio.fixatdl.config.FixAtdlSettingsConfigManager;
import com.aldavio.fixatdl.ui.ATDLPanel;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.ui.AtomicPanel;
import com.aldavio.fixatdl.ui.FIXatdlController;
import com.aldavio.fixatdl.ui.FixAtdlGUIFactory;
import com.aldavio.fixatdl.ui.widget.SPB_JLabel;
import com.aldavio.fixatdl.utils.AtdlBrokerRestrictionUtil;
import com.aldavio.fixatdl.utils.AttributeUtils;
import com.aldavio.fixatdl.utils.BrokerAlgoProfileUtils;
import com.aldavio.fixatdl.utils.DestinationUtils;
import com.aldavio.fixatdl.utils.IFIXatdl;
import com.aldavio.fixatdl.utils.OrderMapUtil;
import com.aldavio.fixatdl.utils.OrderRoutingUtils;
import com.aldavio.fixatdl.utils.AldavioATDLUtils;
import com.aldavio.fixatdl.utils.UIUtils;
import com.aldavio.fixatdl.validation.OrderValidator;
import com.aldavio.library.util.OperationCancelledException;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;

public class PairsAlgoGUI extends KeyAdapter implements ActionListener{

	private static final String CLASS_NAME = PairsAlgoGUI.class.getName();
	private AbstractAlgorithm algo;
	private List<BasketSymbolStatus> menuObjects;
	private StrategyBean strategyBean;
	private BasketSymbolStatus buySS;
	private BasketSymbolStatus sellSS;
	/**
	 * Always 1 here; passed unchanged to the DSPPanel.
	 */
	private int restoreCount = 1;
	/**
	 * Filled by BrokerAlgoProfileUtils in showATDLGUI and handed to the dialog state panel built
	 * in createDialogStatePanel.
	 */
	private Set<Object> dspComponents = new HashSet<Object>();
	private DSPPanel mainPanel;
	private JButton sendButton;
	private JButton cancelButton;
	JDialog dialog;
	/**
	 * Written by the listeners on the event thread and read by showInputDialog after the modal
	 * dialog returns.
	 */
	private volatile boolean okSelected ;
	/**
	 * When true, the broker restriction check is deferred to each send attempt, because the
	 * destination is only known once the user picks it.
	 */
	private volatile boolean isMultiDestination = false;
	/**
	 * Only ever set to true; once set, every later showing of the dialog moves focus to the first
	 * usable input field.
	 */
	private volatile boolean validationErrorFlag = false;
	private AtdlGuiPanel atdlGuiPanel;

	public PairsAlgoGUI(AbstractAlgorithm algo, List<BasketSymbolStatus> menuObjects, AtdlGuiPanel atdlGuiPanel) throws Exception{

		this.algo = algo;
		this.menuObjects = menuObjects;
		this.atdlGuiPanel = atdlGuiPanel;
		
		algo.log(5, "Version : "+ AldavioATDLUtils.JAR_VERSION);
		try {
			
			// The pair check must run first, because it sets buySS and sellSS, which every later
			// step reads.
			if(validateAndSetPairsBSS(menuObjects)){					
				String destination = DestinationUtils.checkForMultipleDestinations(atdlGuiPanel.getStrategyBean().getXmlFileName());
				
				if(StringUtils.equals("MULTI",destination))
				{
					isMultiDestination = true;
				}
				else if(DestinationUtils.isRestrictedDestination(destination,menuObjects)){
					UIUtils.showError(null, AlgorithmManager.getMainFrame(), "Destination " + destination + " is not available due to broker restrictions.", "ERROR", 2);
					Log.error(CLASS_NAME, "PairsAlgoGUI", "Broker Restrictions : Destination " + destination + " is not available due to broker restrictions.");
					// Returning leaves the object built but without any dialog having been shown.
					return;
				}
				if(validateSymbolsAcquisitionStatus(menuObjects)){
					showATDLGUI();
				}
				else {					
					// Declining the acquisition ends construction quietly, with only a log entry.
					Log.error(CLASS_NAME, "PairsAlgoGUI","Symbols not acquired by the user.");					
				}
			}else{
				UIUtils.showError(null, AlgorithmManager.getMainFrame(), "Not a Valid Pair.", "ERROR", 2);
				Log.error(CLASS_NAME, "PairsAlgoGUI","Not a Valid Pair.");	
			}		
		} catch (Exception e) {
			Log.error(CLASS_NAME, "PairsAlgoGUI", e);
			throw e;
		}
	}

	/**
	 * Returns true without asking when both rows belong to the user's group, and otherwise asks
	 * once to acquire them. Groups are compared in upper case, so "desk1" matches "DESK1".
	 * Example: user "DESK1" with rows owned by "desk1" and "DESK2" gives one mismatch and the
	 * single-symbol prompt.
	 */
	private boolean validateSymbolsAcquisitionStatus(
			List<BasketSymbolStatus> menuObjects) throws Exception{
		String[] info=new String[menuObjects.size()];
		final String subId=ZConnection.getInstance().getUserProfile().getSubId().toUpperCase();
		int noOfIdsToBeChanged=0;
        int noOfBss = 0;
		Iterator<BasketSymbolStatus> bssIterator=menuObjects.iterator();
		final BasketSymbolStatus[] bssArrayToOtherSubId = new BasketSymbolStatus[menuObjects.size()];
		while(bssIterator.hasNext()){
			BasketSymbolStatus bss=bssIterator.next();
            // Every row is collected in list order, whether or not its owner differs.
            bssArrayToOtherSubId[noOfBss++] = bss;
			String bssUserGroup=bss.getUserGroup().toUpperCase();
			if(!bssUserGroup.equals(subId)){
				info[noOfIdsToBeChanged++]=bss.getSymbol()+"("+bss.getBasketID()+")";
			}
		}
		// The constructor only gets here after the pair check, so the list holds two rows and the
		// count is 0, 1 or 2.
		if(noOfIdsToBeChanged==2){
			return acquireSymbolsOnConfirmation("Following symbols belong to other users. Would you like to acquire them? \n1. "+ info[0] + "\n2. "+ info[1], bssArrayToOtherSubId);
		}
		else if(noOfIdsToBeChanged==1){
			return acquireSymbolsOnConfirmation("Symbol "+ info[0] + " belongs to other user. Would you like to acquire it? ",bssArrayToOtherSubId);

		}else{
			return true;
		}
	}
	/**
	 * Any answer other than YES_OPTION returns false and acquires nothing.
	 */
	private boolean acquireSymbolsOnConfirmation(String message,final BasketSymbolStatus[] bssArray) throws Exception {
		int option=MultiMonitorOptionPane.showOptionDialog(MainPTSFrame.getInstance(), message , "Error", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,null, null, null);
		if(option==JOptionPane.YES_OPTION){

			// On the event thread, acquisition runs on a new thread that is waited for while events
			// are still dispatched, and a failure there is logged and rethrown. Off the event
			// thread the call blocks, and its exception reaches the caller.
			if(SwingUtilities.isEventDispatchThread()) {
				// A one-element array lets the worker thread hand its exception back, since the
				// anonymous class can only capture effectively final locals.
				final Exception[] failure = new Exception[1];
				final SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							AssignAcquire.acquireSymbols(ZConnection.getInstance().getUserProfile().getSubId(),bssArray);
						} catch (Exception e) {
							Log.error(CLASS_NAME, "unable to acquire the BSS", e.getMessage());									
							failure[0] = e;
						} finally {
							// exit may be called from any thread, even before enter
							loop.exit();
						}
					}
				}).start();
				// Blocks until the worker calls exit, while still dispatching events, so the UI
				// stays responsive during the acquisition.
				loop.enter();
				if(failure[0] != null) {
					throw failure[0];
				}

			}else{
				AssignAcquire.acquireSymbols(ZConnection.getInstance().getUserProfile().getSubId(),bssArray);
			}
			return true;
		}
		return false;
	}

	private void showATDLGUI() throws Exception {
		strategyBean = atdlGuiPanel.getStrategyBean();		
		// Builds the panel that holds the strategy panel, scroll-wrapped when UIUtils finds a
		// scroll pane for it.
		mainPanel = new DSPPanel(new BorderLayout(), atdlGuiPanel, restoreCount);
		
		BrokerAlgoProfileUtils.getComponentsForDSP(atdlGuiPanel, dspComponents);
		JScrollPane jScrollPane = UIUtils.getJScrollPane(atdlGuiPanel);
		if (jScrollPane != null) 
			mainPanel.add(jScrollPane, BorderLayout.NORTH);
		else
			mainPanel.add(atdlGuiPanel, BorderLayout.NORTH);	
		
		// This first list becomes the controller's current order map, holding only the symbols
		// found in the labels under keys "-284" and "-285".
		List<Map<String,String>> mapList = new ArrayList<>();
		Map<String, String> dataMap = new HashMap<>();
		// calling recursive method to populate buysymbol/sellsymbol components with values
		setBuySellSymbol(atdlGuiPanel.getCardPanel(), atdlGuiPanel.getController(),dataMap);
		mapList.add(dataMap);
		atdlGuiPanel.getController().setCurrentOrderMapList(mapList);
		
		// Copied before any quantities are added, so only this original map and the per-leg maps
		// get the prefilled quantities.
		final Map<String,String> originalOrderMap = new HashMap<>(dataMap);
			
		if(mapList!=null && mapList.size()>0) {
			final Map<String, String> orderMap = mapList.get(0);		
			final Map<BSSKey, Map<Integer, Object>> symbolSpecificInfoMap = new HashMap<BSSKey, Map<Integer, Object>>();
			// Each leg is keyed by basket ID and symbol. Tag -266 holds 1 on the buy leg and 2 on
			// the sell leg, and createPairsDialog reads it back to split the legs.
			final BSSKey buyKey = BSSKey.create(buySS.getBasketID(), buySS.getSymbol());
			final Map<Integer, Object> buyValue = new HashMap<Integer, Object>();
			buyValue.put(OrderDataTag.SIDE,buySS.getSide());
			buyValue.put(-266,1);
			
			final BSSKey sellKey = BSSKey.create(sellSS.getBasketID(), sellSS.getSymbol());
			final Map<Integer, Object> sellValue = new HashMap<Integer, Object>();
			sellValue.put(OrderDataTag.SIDE, sellSS.getSide());
			sellValue.put(-266, 2);
			
			final Map<Integer, Object> commonMap = new HashMap<Integer, Object>();
			
			// With the setting off, no quantity is prefilled and the original map keeps only the
			// symbols.
			boolean autoPopulateQuantity=FixAtdlSettingsConfigManager.getInstance().isAutoPopulateQtyInPairs();
			if(autoPopulateQuantity){

				String autoPopulateQuantitySource = FixAtdlSettingsConfigManager.getInstance().getAutoPopulateQtySource();
				// The source is either "Open Quantity" or the name of a custom column read through
				// GuiMediator. The buy quantity is stored under the ORDER_QTY tag and the sell
				// quantity under its negated tag. Example: open quantities 500 and 300 give
				// "500.0" and "300.0" under those two keys.
				if(autoPopulateQuantitySource.equals("Open Quantity")){
					buyValue.put(OrderDataTag.ORDER_QTY, buySS.getOpenQuantity());
					sellValue.put(OrderDataTag.ORDER_QTY, sellSS.getOpenQuantity());
					
					originalOrderMap.put(String.valueOf(OrderDataTag.ORDER_QTY), Double.toString(buySS.getOpenQuantity()));
					originalOrderMap.put(String.valueOf(-OrderDataTag.ORDER_QTY.intValue()), Double.toString(sellSS.getOpenQuantity()));
				}
				else {
					double buyQty=GuiMediator.getCustomColumnDoubleValue((short) 3, buySS, autoPopulateQuantitySource);
					double setQty=GuiMediator.getCustomColumnDoubleValue((short) 3, sellSS, autoPopulateQuantitySource);
					buyValue.put(OrderDataTag.ORDER_QTY, buyQty);
					sellValue.put(OrderDataTag.ORDER_QTY, setQty);
					
					originalOrderMap.put(String.valueOf(OrderDataTag.ORDER_QTY), Double.toString(buyQty));
					originalOrderMap.put(String.valueOf(-OrderDataTag.ORDER_QTY.intValue()), Double.toString(setQty));				}				
				}			
			symbolSpecificInfoMap.put(buyKey, buyValue);			
			symbolSpecificInfoMap.put(sellKey, sellValue);			
			
			// String keys are turned into Integer tags; Integer.valueOf throws on any non-numeric
			// key, and here the keys are "-284" and "-285".
			for(Map.Entry<String, String> map: orderMap.entrySet()) {
				commonMap.put(Integer.valueOf(map.getKey()), map.getValue());
			}
			final OrderDataInfo orderDataInfo = new OrderDataInfo(symbolSpecificInfoMap,commonMap);
			atdlGuiPanel.setDataPanel(atdlGuiPanel);			
			// The normalize flag is raised only for the duration of setDataInfo.
			atdlGuiPanel.setNormalizeRegionStrategyPanel(true);
			atdlGuiPanel.setDataInfo(orderDataInfo);
			atdlGuiPanel.setNormalizeRegionStrategyPanel(false);
		}
		
		// Set buySymbol and sellsymbol in original order map
		mapList = new ArrayList<>();
		mapList.add(originalOrderMap);			
		atdlGuiPanel.getController().setOriginalOrderMapList(mapList);
		
		createPairsDialog(mapList);
	}
	  
	/**
	 * action listener for send and cancel buttons
	 */
	@Override
	public void actionPerformed(final ActionEvent e) {

        final Object source = e.getSource();
        if (source == sendButton) {
        	try {
        		Log.info(CLASS_NAME, "actionPerformed", "Send button clicked with Mouse/Space Key");
            	// The position is saved before hiding, so later error messages can be placed at
            	// the dialog's spot.
            	atdlGuiPanel.setDialogPosition(dialog.getLocationOnScreen());
            	okSelected = true;
            	// Hiding rather than disposing lets createPairsDialog show the same dialog again
            	// after a failed send.
            	dialog.setVisible(false);            		
			} catch (Exception ex) {
				UIUtils.logError(CLASS_NAME, "Send Button" ,ex);
			}            	
        } else if (source == cancelButton) {
    		Log.debug(CLASS_NAME ,"actionPerformed", "Cancel- button clicked");							
			okSelected = false;
            // Disposing ends the modal call in showInputDialog with okSelected false, which ends
            // the send loop.
            dialog.dispose();
            sendButton.removeActionListener(this);
    		cancelButton.removeActionListener(this);
    		sendButton.removeKeyListener(this);
        }
	}
	/**
	 * key listener for send order button
	 */
	@Override
	public void keyPressed(final KeyEvent e) {

        final Object source = e.getSource();
        if (sendButton == source) {
        	try{
        	// Only Enter on the send button acts like a click; other keys are ignored.
        	if (e.getKeyCode() == KeyEvent.VK_ENTER) {
        		Log.info(CLASS_NAME, "keyPressed", "Send button pressed with Enter key");
            	atdlGuiPanel.setDialogPosition(dialog.getLocationOnScreen());            	
            	okSelected = true;
            	dialog.setVisible(false);
        	}            
        	}catch (Exception ex) {
				UIUtils.logError(CLASS_NAME, "Send Button" ,ex);
			}       
        }
	}


	private void createPairsDialog(List<Map<String,String>> mapList) throws Exception {       
		
		// holds the value in Tag=Value format 
		final Map<String,String> buyMap = new HashMap<String,String>();
		final Map<String,String> sellMap = new HashMap<String,String>();
		if(mapList != null)
		{
			// Component state is checked against the original order map before the dialog is
			// assembled.
			atdlGuiPanel.validateComponentState(null,mapList);
		}
		else
		{
			atdlGuiPanel.validateComponentState(null);
		}		
		createDialogStatePanel();

		Map<String, IFIXatdl> parameterMap = new HashMap<String, IFIXatdl>();
		Set<String> editFieldNames = new HashSet<String>();
		
		String title = AldavioATDLUtils.getTitle(atdlGuiPanel.getCurrentXmlFileName());
		AldavioATDLUtils.createParameterMap(atdlGuiPanel.getSelectedCardPanel(),parameterMap,editFieldNames);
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
		
		// The options are real buttons, so the result comes from okSelected set by the listeners
		// and not from the option pane's value.
		Object[] options = { sendButton, cancelButton};
		final JOptionPane optionPane = new JOptionPane();
		optionPane.setMessageType(JOptionPane.PLAIN_MESSAGE);
		optionPane.setOptionType(JOptionPane.YES_NO_OPTION);
		optionPane.setOptions(options);
		optionPane.setMessage(atdlGuiPanel.getPanelMaster());
		// JOptionPane.createDialog returns a modal dialog, so setVisible(true) in showInputDialog
		// blocks until send hides it or cancel disposes it.
		dialog = optionPane.createDialog(AlgorithmManager.getMainFrame(), title);
		Image image = ImageLoader.loadAsImage("images/icons/16x16/pw_eye_white-on-blue.png");
		dialog.setIconImage(image);
		MultiMonitorUtilities.centerComponent(dialog);
		atdlGuiPanel.setDialog(dialog);
		if(!(atdlGuiPanel.isProfileRestored())){
			AldavioATDLUtils.setStrategyAmendConfirmationMap(atdlGuiPanel);
		}
		atdlGuiPanel.setAtdlGuiPanelDisplayed(true);			
		boolean accept = false;
		AldavioATDLUtils.setKeyBinding(strategyBean.isEnterKeySendsOrders(), dialog, sendButton, cancelButton);
		// Each pass shows the dialog once. Only a completed send or a cancel ends the loop; any
		// failure shows the dialog again with the user's entries kept.
		while (!accept) {
			if (showInputDialog()) {
				try {
					
					String destination = DestinationUtils.getSelectedRegionAssetDestination(atdlGuiPanel);
					// For multi-destination strategies this is the only broker restriction check,
					// made against the destination chosen in the panel.
					if(isMultiDestination && DestinationUtils.isRestrictedDestination(destination,menuObjects))
					{
						UIUtils.showError(null, AlgorithmManager.getMainFrame(),
								"Destination " + destination + " is not available due to broker restrictions.", "ERROR",
								2);
						Log.error(CLASS_NAME, "PairsAlgoGUI",
								"Destination " + destination + " is not available due to broker restrictions.");
						// continue goes back to the loop head and shows the dialog again.
						continue;
					}
					// A destination that isn't connected only sets the error flag, so the dialog
					// reappears with focus on the first field.
					if (AldavioATDLUtils.isDestinationConnected(destination)) {					
						OrderValidator.validateComponentValue(atdlGuiPanel,null);
						if(strategyBean.getShowConfirmationSetting() && !AldavioATDLUtils.confirmSetting(atdlGuiPanel)){
							// A declined confirmation shows the dialog again without setting the
							// error flag.
							continue;
						}				
						AldavioATDLUtils.logComponents(algo, atdlGuiPanel);
						
						final OrderDataInfo orderDataInfo = atdlGuiPanel.getDataInfo();
						Map<BSSKey, Map<Integer, Object>> bssSymbolSpecificData = orderDataInfo.getSymbolSpecificDataBSSKeyToTagValueMap();
						// Restriction details are stamped before the leg maps are copied, so any
						// values added to the leg maps go out with the orders.
						AtdlBrokerRestrictionUtil.stampBrokerRestricionDetails(orderDataInfo, destination);
						for(Map.Entry<BSSKey, Map<Integer, Object>> mapEntry : bssSymbolSpecificData.entrySet()){
							Map<Integer, Object> value = mapEntry.getValue();
							final int pairsTag = -266;
							boolean isBuyLeg = false;
							// Only a leg whose -266 value equals the Integer 1 counts as the buy
							// leg; every other leg's tags go to sellMap. All keys and values are
							// turned into strings.
							if(value.containsKey(pairsTag) && value.get(pairsTag).equals(1)) {
		                    	isBuyLeg = true;
		                    }
							for(Map.Entry<Integer, Object> commonMap : value.entrySet()) {
								if(isBuyLeg) {
									buyMap.put(commonMap.getKey().toString(), commonMap.getValue().toString());
								}
								else {
									sellMap.put(commonMap.getKey().toString(), commonMap.getValue().toString());
								}
		                    }
						}
						
						ZOrder[] orders = createOrders(buyMap,sellMap,destination);
						// Any exception here skips accept and falls into the handlers below, which
						// show the dialog again.
						OrderRoutingUtils.validateAndExecutePairsOrder(orders, menuObjects,atdlGuiPanel);
						accept = true;					
					} else {
						validationErrorFlag = true;
					}
				}catch(OperationCancelledException oprCancelEx){
					// A cancelled operation shows the dialog again with no message.
					validationErrorFlag = true;
				}
				catch (Exception t) {
					UIUtils.logError(CLASS_NAME, "createPairsDialog", t);
					// The warning is placed at the position saved when send was pressed.
					UIUtils.showMessage(atdlGuiPanel.getDialogPosition(), atdlGuiPanel.getDialog(), t.getMessage(), "WARNING", 2);		
					validationErrorFlag = true;
				}
			} else {
				// Cancel ends the loop without building orders.
				accept = true;
			}			
		}
		
		sendButton.removeActionListener(this);
		cancelButton.removeActionListener(this);
		sendButton.removeKeyListener(this);
		atdlGuiPanel.setInitValueStateRule(true);
	}
	
	/**
	 * Walks the component tree depth first. JLabel is itself a Container but is tested first, so
	 * labels are never searched. Each label named buySymbolLabel or sellSymbolLabel gets its
	 * symbol as text and as an entry in dataMap.
	 */
	private void setBuySellSymbol(Container container, FIXatdlController controller,Map<String,String> dataMap) {
		final Component[] cmps = container.getComponents();		
		for (Component comp : cmps)
		{
			if(comp instanceof JLabel)
			{
				JLabel label = (JLabel) comp;
				
				if("buySymbolLabel".equals(label.getName()))
				{
					label.setText(atdlGuiPanel.getPairsBuySymbol());
					dataMap.put("-284",atdlGuiPanel.getPairsBuySymbol());
				}
				else if("sellSymbolLabel".equals(label.getName()))
				{
					label.setText(atdlGuiPanel.getPairsSellSymbol());
					dataMap.put("-285", atdlGuiPanel.getPairsSellSymbol());
				}
			}
			else if (comp instanceof Container)
			{
				setBuySellSymbol((Container) comp,controller,dataMap);
			}
		}
	}

	private void createDialogStatePanel() throws Exception {
		FixAtdlGUIFactory.createDialogStatePanel(atdlGuiPanel,dspComponents,mainPanel,
				AldavioATDLUtils.getTitle(atdlGuiPanel.getCurrentXmlFileName()), 3, true);        
	}
	
	/**
	 * Both orders are created before the loop, so each order can take the other's ticket ID.
	 * pairMap is swapped together with the orders, so index i always pairs an order with its own
	 * leg's tag map.
	 */
	private ZOrder[] createOrders(Map<String,String> buyMap,Map<String,String> sellMap,String dest) throws Exception{
		ZOrder[] orders = new ZOrder[2];
		Map<String,String>[] pairMap = new Map[]{buyMap,sellMap};
		
		//if first bss is buy leg, create buy order first; each order carries the other leg's ticketID.
		if(isFirstBSSBuySide()){
			// Symbol, side and destination come from the legs; the other values here are fixed,
			// and the real order values come from the leg maps applied below.
			orders[0] = ZOrder.createOrder(buySS.getSymbol(), buySS.getSide(), 0L, "1", 0.0, "", 2, dest);
			orders[1] = ZOrder.createOrder(sellSS.getSymbol(), sellSS.getSide(), 0L, "1", 0.0, "", 2, dest);			
		}
		else{
		//first bss is sell side, create sell order first, buy order second.
			orders[0] = ZOrder.createOrder(sellSS.getSymbol(), sellSS.getSide(), 0L, "1", 0.0, "", 2, dest);
			orders[1] = ZOrder.createOrder(buySS.getSymbol(), buySS.getSide(), 0L, "1", 0.0, "", 2, dest);
			pairMap = new Map[]{sellMap,buyMap};
		}
		
		for(int i=0 ; i<orders.length ; i++){
			Map<String, String> udfMap= pairMap[i];
			// Order of steps per order: algorithm options, then the shared link ID tags, then the
			// leg's own tags, then tag -266 set to "true" and tag -271 set to the other order's
			// ticket ID.
			orders[i].applyAlgorithmOptions(algo);
			OrderMapUtil.setUDFs(orders[i], setAndValidateLinkID(orders));
			
			OrderMapUtil.setUDFs(orders[i], udfMap);

			orders[i].setUserDefinedField(-266, Boolean.toString(true));
			String tktID = i==0 ? orders[1].getTicketID():orders[0].getTicketID();
			orders[i].setUserDefinedField(-271,tktID);
			
		}
		
		return orders;
	}
	
	/**
	 * Returns false whenever the list doesn't hold exactly two rows, so the sell leg then goes
	 * first.
	 */
	private boolean isFirstBSSBuySide(){
		Vector<BasketSymbolStatus> bssVector = new Vector<BasketSymbolStatus>(menuObjects);
		
			//check first bss if two bss are selected.
			if(bssVector.size()==2){
				BasketSymbolStatus bss=bssVector.get(0);
				if(bss.isBuySide()){
					return true;
				}
			}
		return false;
	}
	

	/**
	 * The link ID joins the two ClOrdIDs in array order, so both orders get the same value.
	 * Example: "A1" and "B2" give "A1B2". With no link ID tag set, the portfolio tags are
	 * validated and the list ID and total order count tags are used instead.
	 */
	private Map<String, String> setAndValidateLinkID(ZOrder[] orders) throws Exception{
	    Map<String, String> m = new HashMap<String, String>();
	    String linkID = orders[0].getClOrdID() + orders[1].getClOrdID();
	    if (atdlGuiPanel.getLinkIDTag() != 0) {
	    	m.put(Integer.toString(atdlGuiPanel.getLinkIDTag()),linkID);
	    } else {
	    	OrderValidator.validatePortfolioStrategyTags(atdlGuiPanel.getSendLinkIDTag(), atdlGuiPanel.getContext().isMultiple(), atdlGuiPanel.getLinkIDTag());
	    	m.put(Integer.toString(atdlGuiPanel.getListIDTag()), linkID);
	    	// Tag -267 always gets the link ID, whichever branch ran.
	    	m.put(Integer.toString(atdlGuiPanel.getTolNoOrdersTag()),"2");//for pairs, NoOrder value is 2.
		}

		m.put(Integer.toString(-267),linkID);
	    return m;
	}

	/**
	 * Sets the buy-side bss as the buy leg and the sell-side bss as the
	 * sell leg. Returns false unless exactly two bss of opposite sides are given.
	 * @param bssList
	 */
	private boolean validateAndSetPairsBSS(List<BasketSymbolStatus> bssList){
		if(bssList.size()==2){
			BasketSymbolStatus bss1 = (BasketSymbolStatus)bssList.get(0);
			BasketSymbolStatus bss2 = (BasketSymbolStatus)bssList.get(1);
			if(bss1.isBuySide()!=bss2.isBuySide()){
				// Example: a list of a sell row "XYZ" followed by a buy row "ABC" gives buySS
				// "ABC" and sellSS "XYZ", whatever the list order.
				buySS = bss1.isBuySide()?bss1:bss2;
				sellSS = bss1.isBuySide()?bss2:bss1;		
				atdlGuiPanel.setPairsBuySymbol(buySS.getSymbol());
				atdlGuiPanel.setPairsSellSymbol(sellSS.getSymbol());
				
				return true;
			}
		}
		return false;
	}

	private boolean showInputDialog() {
		// Reset on each showing so that a send from an earlier showing cannot count for this one.
		okSelected = false;
		// Repacking lets the dialog resize to any change in the panel since it was last shown.
		dialog.pack();
		if (validationErrorFlag) {
			// After a failed attempt, focus goes to the first atomic panel field that is enabled,
			// visible and not an SPB_JLabel.
			ATDLPanel atdlPanel = FixAtdlGUIFactory.getAtdlPanel(atdlGuiPanel.getSelectedCardPanel());
			if (atdlPanel != null) {
				List<AtomicPanel> atomicPanelList = atdlPanel.getAtomicPanelList();
				for (AtomicPanel atomicPanel : atomicPanelList) {
					IFIXatdl iFixatdl = atomicPanel.getIFixatdl();
					if (iFixatdl != null && ((Component) iFixatdl).isEnabled() && ((Component) iFixatdl).isVisible()) {
						if (!(iFixatdl instanceof SPB_JLabel)) {
							((Component) iFixatdl).requestFocus();
							Log.info(CLASS_NAME, "showInputDialog", "Focus is set to the component: "
									+ iFixatdl.getComponentDisplayedValue());
							break;
						}
					}
				}
			}
		}
		// Blocks until a listener hides or disposes the modal dialog, and okSelected then holds
		// the user's choice.
		dialog.setVisible(true);
		return okSelected;
	}
	
	public JDialog getDialog() {
		return dialog;
	}

	/**
	 * Replaces the dialog that the listeners and showInputDialog act on.
	 */
	public void setDialog(JDialog dialog) {
		this.dialog = dialog;
	}
}

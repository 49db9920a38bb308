/*
 * Runs the dialog that replaces a live algorithmic order for one ticket, a whole wave, or chosen
 * symbols of a wave. The constructor ties the panel's controller to the algorithm, and the setters
 * then pick the mode. setAlgorithmData finds the target ticket and its latest order message and
 * seeds the controller. createDialog builds the GUI helper and the Swing dialog, and showDialog
 * displays it. Replace, by click or Enter, hides the dialog and runs executeOrders, which
 * validates; processReplace then builds and checks the order map, and replaceAlgo sends it; on
 * failure the dialog is shown again with focus on the first editable field. Cancel, Escape and
 * window closing report completion to the listener, and dispose hands the shared panels back to
 * their managers.
 */
package com.aldavio.fixatdl.destinationUtils.gui;

import com.indigo.base.Ticket;
import com.indigo.base.Wave;
import com.indigo.base.WaveSymbolStatus;
import com.indigo.main.AlgorithmManager;
import com.indigo.message.OrderMessage;
import com.indigo.message.OrderReplace;
import com.indigo.message.ZOrder;
import com.indigo.neuron.client.AbstractAlgorithm;
import com.indigo.utils.Log;
import com.indigo.utils.gui.ButtonUtil;
import com.indigo.utils.gui.ImageLoader;
import com.aldavio.fixatdl.beans.IAtdlAlgorithmContext;
import com.aldavio.fixatdl.cache.FixAtdlGuiPanelInstanceManager;
import com.aldavio.fixatdl.config.FixAtdlConfig;
import com.aldavio.fixatdl.config.FixAtdlConfigManager;
import com.aldavio.fixatdl.createWaveDialog.utils.LookupUtil;
import com.aldavio.fixatdl.destinationUtils.utils.OrderUtil;
import com.aldavio.fixatdl.ui.ATDLPanel;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.ui.AtomicPanel;
import com.aldavio.fixatdl.ui.BasicParameterPanel;
import com.aldavio.fixatdl.ui.FIXatdlController;
import com.aldavio.fixatdl.ui.FixAtdlGUIFactory;
import com.aldavio.fixatdl.ui.event.AtdlParameterEventManager;
import com.aldavio.fixatdl.ui.widget.SPB_JLabel;
import com.aldavio.fixatdl.utils.AtdlOrderExecutorListener;
import com.aldavio.fixatdl.utils.BrokerAlgoProfileUtils;
import com.aldavio.fixatdl.utils.BrokerAlgoUtils;
import com.aldavio.fixatdl.utils.DataSourceFactory;
import com.aldavio.fixatdl.utils.IDataSource;
import com.aldavio.fixatdl.utils.IFIXatdl;
import com.aldavio.fixatdl.utils.LogUtil;
import com.aldavio.fixatdl.utils.AldavioATDLUtils;
import com.aldavio.fixatdl.utils.UIUtils;
import com.aldavio.fixatdl.validation.OrderValidator;
import com.aldavio.fixatdl.validation.ValidationUtils;
import com.aldavio.orderentry.data.OrderDataTag;
import com.aldavio.utils.order.OrderUtils;
import com.aldavio.utils.ticket.TicketUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

/**
 * The same instance is registered as action, key and window listener on its own components, so
 * cancel and dispose must remove it from each one to stop later callbacks.
 */
public class AtdlReplaceAlgorithmDialog extends KeyAdapter
	implements ActionListener, WindowListener, IAtdlAlgorithmDialog {
	
	private static final String CLASS_NAME = AtdlReplaceAlgorithmDialog.class
			.getName();

	/**
	 * Assigned in createDialog, which may run off the EDT, and read later from EDT callbacks;
	 * volatile makes the assignment visible across those threads.
	 */
	private volatile AtdlReplaceAlgorithmGUI replaceAlgoGUI;

	private JButton sendButton;

	private JButton cancelButton;

	private JDialog guiDialog;

	private Wave wave;

	private FIXatdlController controller;

	private AbstractAlgorithm algo;

	private String dialogTitle;

	/**
	 * Gate for executeOrders: set true only by a Replace click or by Enter on the Replace button,
	 * and reset to false on each showDialog and on cancel.
	 */
	private volatile boolean replaceButtonClicked;
	
	/**
	 * Set when the context supplies a ticket; that ticket then decides the title, the latest order
	 * message and which GUI helper constructor is used.
	 */
	private boolean isTicket;
	
	private boolean isMultiple;
	
	private boolean isWaveDetail;
	
	/**
	 * Symbols to replace: supplied by setIsWaveDetail in wave detail mode, otherwise filled with
	 * every wave symbol by setAlgorithmData.
	 */
	private String symbols[];
	
	/**
	 * In wave modes this becomes the ticket of the symbol on the latest order message, and its
	 * latest tags seed replaceOrderMapList.
	 */
	private Ticket ticket;
	
	private List<Wave> waves;

	/**
	 * When true, validation uses the ticket's tag map unchanged and the replace goes through
	 * replacePairsAlgo.
	 */
	private boolean isPairsAlgo;
	
	private volatile boolean accept;

	private AtdlGuiPanel atdlGuiPanel;
	
	private AtdlOrderExecutorListener listener;

	/**
	 * Once set after a failed validation or replace, each later showDialog moves focus to the
	 * first enabled, visible input; no code in this class sets it back to false.
	 */
	private volatile boolean validationErrorFlag = false;

    /**
     * Receives one map, the target ticket's latest tags, in setAlgorithmData; validation reads
     * only the first entry, so a second call would add a map that is never checked.
     */
    private List<Map<String, String>> replaceOrderMapList = new ArrayList<Map<String, String>>();

	/**
	 * @param atdlGuiPanel
	 */
	public AtdlReplaceAlgorithmDialog(AbstractAlgorithm algo,
								   AtdlGuiPanel atdlGuiPanel) {
		this.atdlGuiPanel = atdlGuiPanel;
		this.algo = algo;
		// setAlgorithmData later stores the previous order and the order map in this same
		// controller, so the constructor must run first.
		this.controller = atdlGuiPanel.getController();
		this.controller.setParentAlgo(algo);
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void setAlgorithmData(IAtdlAlgorithmContext context) throws Exception {
		// The broker ID comes from the config registered for the panel's current ATDL XML file and
		// prefixes the title; broker "B" in wave mode gives "B Replace Wave".
		String brokeID = getBrokerFromConfig(atdlGuiPanel.getCurrentXmlFileName());
		if (context != null) {
			// Only the first wave and the first ticket of the context are used.
			if(CollectionUtils.isNotEmpty(context.getWaves())){
				wave = (Wave) context.getWaves().get(0);
			}
			if(CollectionUtils.isNotEmpty(context.getTickets())) {
				ticket = (Ticket) context.getTickets().get(0);
				isTicket = true;
				dialogTitle = brokeID + " Replace Ticket";
			}
		}
		// Without a ticket, a wave from the context is required, since its symbols and tickets are
		// read below.
		if(!isTicket){
			// Wave detail keeps the symbols chosen through setIsWaveDetail.
			if(isWaveDetail) {
				dialogTitle = brokeID + " Replace Wave Detail";
			} else {
				symbols = wave.getAllSymbolNames();
				dialogTitle = brokeID + " Replace Wave";
			}
		}
		// Pairs detection looks at the wave in every mode, ticket mode included.
		if (OrderUtil.isPairsAlgo(wave)) {
			isPairsAlgo = true;
		}
		atdlGuiPanel.setDialogTitle(dialogTitle);

		OrderMessage om = null;	
		OrderMessage orderMessage = null;
		// The latest order message comes from the single ticket, from the chosen symbols' tickets
		// only, or from all of the wave's tickets, matching the mode.
		if(isTicket) {
			orderMessage = OrderUtils.getLatestOrderMessage(ticket);
		} else if(isWaveDetail) {
			orderMessage = OrderUtils.getLatestOrderMessage(wave.getTickets(symbols));
		} else {
			orderMessage = OrderUtils.getLatestOrderMessage(wave.getTickets());
		}
		
		// Only a ZOrder or an OrderReplace becomes the previous order, and any other message
		// leaves om null; in wave modes the ticket is looked up by that message's suffixed symbol.
		if(orderMessage instanceof ZOrder) {
			om = (ZOrder)orderMessage;
			if(!isTicket){
				ticket = (Ticket) wave.getTickets(new String[]{ ((ZOrder)orderMessage).getSymbolWithSuffix() }).get(0);
			}
		} else if(orderMessage instanceof OrderReplace) {
			om = (OrderReplace)orderMessage;
			if(!isTicket){
				ticket = (Ticket) wave.getTickets(new String[]{ ((OrderReplace)orderMessage).getSymbolWithSuffix() }).get(0);
			}
		}
		
		this.controller.setPreviousOrder(om);

		// The target ticket's latest tags become the starting order state held by the controller.
		replaceOrderMapList.add(OrderUtil.getLatestTagsMap(ticket));

		controller.setCurrentOrderMapList(replaceOrderMapList);

		boolean result = false;
		// In wave modes, tickets with differing sending times mean some were replaced one by one,
		// so the user must confirm before going on.
		if(!isTicket) {
			if (!TicketUtils.equalsSendingTime(wave.getTickets(symbols)))
				result = true;
		}

		// Any answer other than 0, the first option, aborts setup by throwing an Exception with no
		// message.
		if (result &&
			(0 != UIUtils.showConfirmDialog(
				AlgorithmManager.getMainFrame(),
				"One or more orders have been modified separately earlier. Do you want to continue?",
				"Confirm Replace"))) {
			throw new Exception();
		}
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void createDialog() throws Exception {
		// Ticket mode builds the GUI helper from the ticket alone; the other modes also pass the
		// wave.
		if(isTicket) {
			this.replaceAlgoGUI = new AtdlReplaceAlgorithmGUI(ticket, controller.getPreviousOrder(), atdlGuiPanel, algo);
		} else {
			this.replaceAlgoGUI = new AtdlReplaceAlgorithmGUI(wave, ticket, controller.getPreviousOrder(), atdlGuiPanel, algo);
		}
		// setIsMultiple and setWaves must be called before this, since waves is copied into a new
		// list to check for several waves by symbol and side.
		replaceAlgoGUI.setIsMultiple(isMultiple);
		replaceAlgoGUI.setWaves(waves);
		boolean isMultipleBasedOnSymbolAndSide = AldavioATDLUtils
				.checkForMultipleSymbolsBasedOnSymbolAndSide(new ArrayList<Wave>(
						waves));
		atdlGuiPanel.getContext().setMultipleBasedOnSymbolAndSide(
				isMultipleBasedOnSymbolAndSide);

		// Lets the Runnable report a failed showAtdlGui back to this thread.
		final AtomicBoolean createDialog = new AtomicBoolean(true);

		if (!SwingUtilities.isEventDispatchThread()) {
			// invokeAndWait blocks until the Runnable has run on the EDT, so the flag is settled
			// before it is read below.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					try {
						replaceAlgoGUI.showAtdlGui();
					}
					catch (Exception e) {
						createDialog.set(false);
						UIUtils.logError(getClass().getName(),
								"createDialog", e);
					}
				}
			});
		}

		// A failed showAtdlGui aborts creation before any buttons or dialog exist.
		if (!createDialog.get()) {
			throw new Exception();
		}

		createReplaceDialog();
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void showDialog(AtdlOrderExecutorListener executionListener) {
		// Off the EDT the call is queued with invokeLater and returns at once, so the dialog may
		// not be visible yet when this method returns.
		if (!SwingUtilities.isEventDispatchThread()) {
		    try {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        Log.info(CLASS_NAME, "showGuiDialog","calling showGuiDialog in the EDT thread");
                        showDialog(executionListener);
                    }
                });
            }
            catch (Exception e) {
                UIUtils.showError(null, AlgorithmManager.getMainFrame(), e.getMessage(),
                    "ERROR", JOptionPane.ERROR_MESSAGE);
                UIUtils.logError(getClass().getName(), "showDialog", e);
            }
			return;
		}

		// Every other path sends its completion, failure and cancel notices to the listener stored
		// here.
		this.listener = executionListener;

		//reset the flag everytime the dialog is shown
		replaceButtonClicked = false;

		// Packing again lets the dialog fit panels that changed since it was last shown.
		guiDialog.validate();
		guiDialog.repaint();
		guiDialog.pack();

		// After a validation error, set the focus to the first enabled and visible input component
		if(validationErrorFlag) {
			// Searches the selected card's atomic panels in list order and focuses the first
			// widget that is enabled, visible and not a label.
			ATDLPanel atdlPanel = FixAtdlGUIFactory.getAtdlPanel(atdlGuiPanel.getSelectedCardPanel());
	        List<AtomicPanel> atomicPanelList = atdlPanel.getAtomicPanelList();
	        for(AtomicPanel atomicPanel: atomicPanelList) {
	            IFIXatdl iFixatdl = atomicPanel.getIFixatdl();
	            if(iFixatdl != null && ((Component) iFixatdl).isEnabled() &&
	                    ((Component) iFixatdl).isVisible() && !(iFixatdl instanceof SPB_JLabel)) {
	                ((Component) iFixatdl).requestFocus();
					Log.info(CLASS_NAME, "showGuiDialog",
							 "Focus is set to the component: " +
							 iFixatdl.getComponentDisplayedValue());
	                break;
	            }
	        }
		}

		guiDialog.setVisible(true);
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void executeOrders() {
		// Does nothing unless Replace set replaceButtonClicked. A failed check only reports
		// completion to the listener, while an exception shows its message, sets the error flag
		// and reopens the dialog so the input can be corrected.
		if (replaceButtonClicked) {
			try {
				if (ValidationUtils.isValidForReplace(this.waves, wave, 
						isTicket, isPairsAlgo, isWaveDetail, ticket, symbols, atdlGuiPanel)) {
					processReplace(replaceOrderMapList, replaceAlgoGUI);
				} else {
					listener.orderExecutionCompleted();
				}
			}
			catch (Exception t) {
				UIUtils.logError(getClass().getName(),
								 "createReplaceDialog", t);
				UIUtils.showMessage(atdlGuiPanel.getDialogPosition(), atdlGuiPanel.getDialog(), t.getMessage(),
								"ERROR", JOptionPane.ERROR_MESSAGE);
				// set validation error flag here
				validationErrorFlag = true;
				this.showDialog(listener);
			}
		}
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void dispose() {
		try{
			// The dialog is disposed first; the rest undoes the panel sharing used for broker XMLs
			// that include profile data, and other panels go straight back to the instance
			// manager.
			UIUtils.disposeDialog(guiDialog);
			
		    String xmlFileName = atdlGuiPanel.getCurrentXmlFileName();
			
			if(BrokerAlgoUtils.isIncludeProfileData(xmlFileName)){
	        	
	    		// The global profile panel lent its price panel link and its basic parameter panel
	    		// to this order's panel; both go back before the profile panel is released.
	    		AtdlGuiPanel globalProfileAtdlGuiPanel = replaceAlgoGUI.getGlobalProfileAtdlGuiPanel();
	    		
	            if(globalProfileAtdlGuiPanel != null){
	            	
	            	// remove the reference to WO Atdl panel
	            	globalProfileAtdlGuiPanel.getPricePanel().setWOAtdlGuiPanel(null);
	            	
	            	// move the basic parameter panel back to the global profile panel
	            	BasicParameterPanel panel = atdlGuiPanel.getBasicParameterPanel();
	            	globalProfileAtdlGuiPanel.getPanelTop().add(panel, BorderLayout.SOUTH);
	            	globalProfileAtdlGuiPanel.redraw();
	            	
	            	FixAtdlGuiPanelInstanceManager.getInstance().releaseInstance(globalProfileAtdlGuiPanel);
	            	globalProfileAtdlGuiPanel = null;
	            }
            	
            	// Per-broker state is then dropped: the strategy bean map entry, the parameter
            	// event manager for the XML and the basic parameter entries; the panel is reset
            	// and the XML's strategy bean is loaded again.
            	String brokerID = FixAtdlConfigManager.getInstance().getConfigForBrokerXML(xmlFileName).getBrokerID();
        		BrokerAlgoProfileUtils.getBrokerStrategyBeanMap().remove(brokerID);
        		AtdlParameterEventManager.getInstance().close(xmlFileName);
        		atdlGuiPanel.setBasicParameterPanel(null);
        		atdlGuiPanel.getStrategyPanelMap().remove("BasicParameterPanel");
        		atdlGuiPanel.getCheckBoxPanelMap().remove("BasicParameterPanel");
        		atdlGuiPanel.reset();
        		
        		atdlGuiPanel = null;
        		
        		try {
					LookupUtil.loadStrategyBean(xmlFileName, true);
				} catch (final Exception e1) {
					Log.error(CLASS_NAME, "createReplaceDialog","Error while creating strategy bean for xml " +
							xmlFileName, e1);
				}
	        }else{
	        		
	        	// otherwise release the instance
	            FixAtdlGuiPanelInstanceManager.getInstance().releaseInstance(atdlGuiPanel);
	        }
			
		} catch (Exception e){
		}
		
		// This runs after the try block, so listeners are detached even when the cleanup above
		// throws.
		sendButton.removeActionListener(this);
		cancelButton.removeActionListener(this);
		sendButton.removeKeyListener(this);
		guiDialog.removeWindowListener(this);
	}

	public void setIsMultiple(boolean isMultiple){
		this.isMultiple = isMultiple;
	}	
	
	public void setIsWaveDetail(boolean isWaveDetail, Set<String> symbolList){
		this.isWaveDetail = isWaveDetail;
		// The set is copied into an array in its iteration order; when the flag is true,
		// setAlgorithmData keeps these symbols instead of all the wave's symbols.
		this.symbols = symbolList.toArray(new String[symbolList.size()]);
	}

	
    public void setWaves(List<Wave> waves) {
        this.waves = waves;
    }	
    
	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();

		// A click goes ahead only when the controller reports no widget error dialogs still
		// awaiting action; otherwise the dialog stays open and only a log line is written.
		if (source == sendButton) {
			try {
				Log.info(CLASS_NAME, "actionPerformed", "Replace button clicked with Mouse/Space Key");
				if(!atdlGuiPanel.getController().getErrorsPendingActionInWidgets()){
					// Error messages shown later are placed using this saved position.
					atdlGuiPanel.setDialogPosition(guiDialog.getLocationOnScreen());
					// set the flag so as to determine that replace button is clicked and then execute orders
					replaceButtonClicked = true;
					// The dialog is hidden before executeOrders, so each failure path must call
					// showDialog to bring it back, which the error handlers do.
					guiDialog.setVisible(false);
					// process the orders
					// This may or may not create orders, depending on the GUI ATDL tag "ShowConfirmationSetting" setting.
					executeOrders();
				} else {
					// Just log the log information that pending actions are there in the widgets
					LogUtil.logInfo("Pending error dialog actions. Terminating order execution.");
				}
			}
			catch (Exception ex) {
				UIUtils.logError(getClass().getName(), "Send Button", ex);
				// Exceptions thrown while starting the replace go to the listener as failures
				// instead of reopening the dialog.
				listener.orderExecutionFailed(ex);
			}
		}
		else if (source == cancelButton) {
			// Cancel disposes the dialog, detaches the button listeners, then reports completion
			// rather than failure.
			Log.debug(CLASS_NAME, "actionPerformed", "Cancel- button clicked");
			// reset the flag as replace was cancelled
			replaceButtonClicked = false;
			// dispose the gui panel
			guiDialog.dispose();
			
			sendButton.removeActionListener(this);
			cancelButton.removeActionListener(this);
			sendButton.removeKeyListener(this);
			
			// notify listener about cancel click
			listener.orderExecutionCompleted();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void keyPressed (KeyEvent e) {
		Object source = e.getSource();

		if (sendButton == source) {
			try {
				// Only Enter on the Replace button starts a replace; other keys are ignored.
				if (e.getKeyCode() == KeyEvent.VK_ENTER)
				{
					Log.notice(CLASS_NAME, "keyPressed", "Replace button pressed with Enter key");
					atdlGuiPanel.setDialogPosition(guiDialog.getLocationOnScreen());
					// set the flag so as to determine that replace button is clicked and then execute orders
					replaceButtonClicked = true;
					guiDialog.setVisible(false);
					// process the orders
					// This may or may not create orders, depending on the GUI ATDL tag "ShowConfirmationSetting" setting.
					executeOrders();
				}
			}
			catch (Exception ex) {
				UIUtils.logError(getClass().getName(), "Replace Button", ex);
				listener.orderExecutionFailed(ex);
			}
		}
	}

	private void createReplaceDialog() throws Exception {
		// When this runs off the EDT, GUI building is queued, so the controller may get the helper
		// before the buttons and dialog exist.
		createReplaceGUI(replaceAlgoGUI);
		this.controller.setAtdlReplaceAlgorithmGUI(replaceAlgoGUI);
	}

	private void createReplaceGUI(final AtdlReplaceAlgorithmGUI replaceAlgoGUI_inmdt) {
		final AtdlReplaceAlgorithmGUI replaceAlgoGUI = replaceAlgoGUI_inmdt;
		// Button and dialog creation must happen on the EDT, so off-thread calls are queued and
		// return at once.
		if (!SwingUtilities.isEventDispatchThread()) {
			try {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						createReplaceGUI(replaceAlgoGUI);
					}
				});
			}
			catch (Exception e) {
				UIUtils.showError(null, AlgorithmManager.getMainFrame(), e.getMessage(),
					"ERROR", JOptionPane.ERROR_MESSAGE);
				UIUtils.logError(getClass().getName(), "createReplaceGUI", e);
			}
			return;
		}
		this.sendButton = ButtonUtil.createConfirmButton();
		this.sendButton.setText("Replace");
		this.sendButton.setName("sendButton");
		
		this.cancelButton = ButtonUtil.createCancelButton();
		this.cancelButton.setName("cancelButton");
		
		// Replace gets a key listener as well so that Enter on it reaches keyPressed; Cancel only
		// needs clicks.
		this.sendButton.addActionListener(this);
		this.sendButton.addKeyListener(this);
		this.cancelButton.addActionListener(this);
		
		// The dialog wraps the panel master with the two buttons and the title set in
		// setAlgorithmData.
		this.guiDialog = FixAtdlGUIFactory.createDialog(this.sendButton,
			this.cancelButton, this.atdlGuiPanel.getPanelMaster(),
			this.atdlGuiPanel.getDialogTitle());

		Image image = ImageLoader.loadAsImage("images/icons/16x16/pw_eye_white-on-blue.png");
		guiDialog.setIconImage(image);
			
		// Error dialogs elsewhere in this class use the stored dialog as their parent.
		atdlGuiPanel.setDialog(guiDialog);

		ActionListener actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Log.notice(CLASS_NAME, "actionPerformed", "Notifying algo as escape is pressed");
				listener.orderExecutionCompleted();
			}
		};

		// Escape anywhere in the focused window only notifies the listener of completion.
		KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		JRootPane rootPane = guiDialog.getRootPane();
		rootPane.registerKeyboardAction(actionListener, keyStroke,
			JComponent.WHEN_IN_FOCUSED_WINDOW);
		
		this.guiDialog.addWindowListener(this);
		
		// The strategy bean decides whether Enter sends orders, and that choice is applied to the
		// dialog's key bindings.
		AldavioATDLUtils.setKeyBinding(
			replaceAlgoGUI.getStrategyBean().isEnterKeySendsOrders(),
			guiDialog, sendButton, cancelButton);
	}
	
	/**
	 *
	 * Process the replace order.
	 *
	 * @throws Exception Thrown when validation or the replace fails.
	 */
	private void processReplace(final List<Map<String, String>> replaceOrderMapList, final AtdlReplaceAlgorithmGUI replaceAlgoGUI) throws Exception {
		// Off the EDT the method runs again inside invokeAndWait, so the caller blocks until done;
		// errors there are shown and reopen the dialog instead of reaching the caller.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeAndWait(new Runnable() {
				@Override
                public void run() {
					try {
						Log.info(CLASS_NAME, "processReplace", "Calling the processReplace in EDT thread");
						AtdlReplaceAlgorithmDialog.this.processReplace(replaceOrderMapList, replaceAlgoGUI);
					} catch (final Exception e) {
						UIUtils.showError(atdlGuiPanel.getDialogPosition(), atdlGuiPanel.getDialog(), e.getMessage(), "ERROR", JOptionPane.ERROR_MESSAGE);
						Log.error(this.getClass().getName(), "processReplace","Error occured while trying to replace the orders with order map list: " + replaceOrderMapList + " exception: ", e);
						// set validation error flag here
						validationErrorFlag = true;
						AtdlReplaceAlgorithmDialog.this.showDialog(AtdlReplaceAlgorithmDialog.this.listener);
					}
				}
			});
			return;


		}

		//Validate the ATDL display, if successful, set the order map list in the controller.
        List<Map<String, String>> replaceList = null;
        // Pairs algos validate the ticket's latest tag map as it stands and send that list
        // unchanged.
        if(isPairsAlgo){
            replaceList = replaceOrderMapList;
            OrderValidator.validateComponentValue(atdlGuiPanel,replaceOrderMapList.get(0));
        }else{
            // first set the data in the price panel.
            replaceAlgoGUI.setPricePanelFields(wave);
            replaceList = replaceAlgoGUI.getPricePanelReplaceOrderMap(replaceOrderMapList);
            Map<String, String> validateMap = new HashMap<String, String>();

            IDataSource dataSource = null;
            // The controller's data source wins; a new order replace data source is created only
            // when none is set, and it is used only to fill basic parameters from the outbound
            // ticket.
            if (controller.getOrderReplaceDataSource() != null) {
	        	dataSource = controller.getOrderReplaceDataSource();
	        } else {
	        	dataSource = DataSourceFactory.createOrderReplaceDataSource();	
	        }

            // Validation works on a copy of the first map, so basic parameters added below do not
            // change replaceList.
            validateMap.putAll(replaceList.get(0));
            
            // When the strategy defines basic parameters, they are merged into the copy from the
            // panel's widgets if it is enabled, otherwise from the outbound ticket.
            if(atdlGuiPanel.getStrategyBean().getBasicParameter() != null) {
				if (atdlGuiPanel.isBasicParameterPanelEnabled())
					addBasicParameterToOrderMap(validateMap, atdlGuiPanel.getBasicParameterPanel());
				else
					AldavioATDLUtils.populateMapFromTicket(validateMap, atdlGuiPanel.getBasicParameterPanel(),
						dataSource, this.controller.getOutBoundTicket());

            	if(isMultiple){
            		
            		// Each replaceable symbol is checked on its own with the order quantity tag
            		// set to that symbol's total; a total of 500 is checked as "500.0".
            		List<String> symbols = ValidationUtils.getAllValidReplaceableSymbolNames(wave);
            		for(String symbol : symbols){
            			
                		WaveSymbolStatus wss = wave.getSymbol(symbol);

            			validateMap.put(Integer.toString(OrderDataTag.ORDER_QTY.intValue()), Double.toString(wss.getTotalQuantity()));

            			// validate against each replaceable wave symbol
            			ValidationUtils.validateReplaceComponentValues(atdlGuiPanel, validateMap, wss);
            		}
            		
            	} else{
            		
            		// Outside multiple mode only the wave's first status symbol is checked.
            		WaveSymbolStatus wss = (WaveSymbolStatus) wave.getStatusSymbols().get(0);
            		ValidationUtils.validateReplaceComponentValues(atdlGuiPanel, validateMap, wss);
            	}
            	
            } else{

				// Without basic parameters the plain component check runs on the copy.
				OrderValidator.validateComponentValue(atdlGuiPanel, validateMap);
            }
        }

        //Set the current order map list in the controller
        controller.setCurrentOrderMapList(replaceList);

		// Reached only when validation passed; a validation exception above skips logging and
		// sending and goes to the caller's handler.
		AldavioATDLUtils.logComponents(algo, atdlGuiPanel);

        // Check if we need to show confirmation
        if (atdlGuiPanel.getStrategyBean().getShowConfirmationSetting()) {

	        // show the confirmation dialog and send the order only if the user confirms it
			if (AldavioATDLUtils.confirmSetting(atdlGuiPanel)) {
				try {
					// Errors after confirming are handled here: they set the error flag and reopen
					// the dialog instead of reaching executeOrders.
					replaceAlgo(replaceAlgoGUI);
				} catch (Exception e) {
					Log.error(CLASS_NAME, "processReplace", "Exception occured while replacing the order after confirming the settings", e);
					UIUtils.showError(atdlGuiPanel.getDialogPosition(), atdlGuiPanel.getDialog(), e.getMessage(), "ERROR", JOptionPane.ERROR_MESSAGE);
					// set validation error flag here
					validationErrorFlag = true;
					showDialog(listener);
				}
	        } else {
	        	// Declining the confirmation reopens the dialog without sending and without
	        	// setting the error flag.
	        	showDialog(listener);
	        }
		} else {
            try {
            	// With no confirmation step the replace is sent at once, using the same error
            	// handling.
            	replaceAlgo(replaceAlgoGUI);
			} catch (Exception e) {
				Log.error(CLASS_NAME, "processReplace", "Exception occured while replacing the order", e);
				UIUtils.showError(atdlGuiPanel.getDialogPosition(), atdlGuiPanel.getDialog(), e.getMessage(), "ERROR", JOptionPane.ERROR_MESSAGE);
				// set validation error flag here
				validationErrorFlag = true;
				showDialog(listener);
			}
		}
	}
	
	/**
	 * Replaces the order based on the type of the object created.
	 * @param replaceAlgoGUI
	 * @throws Exception
	 */
	private void replaceAlgo(AtdlReplaceAlgorithmGUI replaceAlgoGUI) throws Exception{
		// Pairs algos win over wave detail, and ticket-mode pairs first mark the GUI helper as
		// ticket mode. Wave detail replaces only the chosen symbols; every other case uses
		// replaceOrder.
		if(isPairsAlgo){
		    if(isTicket) {
		        replaceAlgoGUI.setIsTicket(true);
		    }
		    replaceAlgoGUI.replacePairsAlgo(listener);
		}else if(isWaveDetail){
			replaceAlgoGUI.replaceWaveSymbol(symbols, listener);
		}else{
			replaceAlgoGUI.replaceOrder(listener);
		}		
	}
	
    private String getBrokerFromConfig(String xmlFileName) {
        // The config is looked up by the ATDL XML file name and only its broker ID is used.
        FixAtdlConfig config = FixAtdlConfigManager.getInstance().getConfigForBrokerXML(xmlFileName);
        return config.getBrokerID();
    }	
    
	private void addBasicParameterToOrderMap(Map<String, String> originalOrderMap, Container container) throws Exception{

		// Walks the container tree depth first, and a container that is itself a widget is read
		// but not searched further. Only widgets bound to a FIX tag add an entry, keyed by the tag
		// number as a string, and empty values are skipped.
		if(container instanceof IFIXatdl){
			IFIXatdl ifixatdl = (IFIXatdl)container;
			if(ifixatdl.getSpb().getParameterT().getFixTag() != null){
				String value = ifixatdl.getFixValue();
				// Outside multiple mode the order quantity must be present and parse to a positive
				// number: blank throws "cannot be blank", while "0", "-5" and "abc" all throw
				// "Invalid Order quantity.".
				if (ifixatdl.getSpb().getParameterT().getFixTag().intValue() == OrderDataTag.ORDER_QTY.intValue() && !atdlGuiPanel.getContext().isMultiple()) {
					if (StringUtils.isBlank(value)) {
						throw new Exception("Order quantity cannot be blank");
					}
					try {
						double val = Double.parseDouble(value);
						if (val <= 0) {
							throw new Exception("Invalid Order quantity.");
						}
					} catch (NumberFormatException nfe) {
						throw new Exception("Invalid Order quantity.");
					}
				}
				if(value != null && !"".equals(value)){
					originalOrderMap.put(String.valueOf(ifixatdl.getSpb().getParameterT().getFixTag().intValue()), value);
				}
			}
		}else{
			if(container != null && container.getComponents().length > 0){
				Component[] componentArray = container.getComponents();
				for(Component innerComponent : componentArray){
					if(innerComponent instanceof Container){
						addBasicParameterToOrderMap(originalOrderMap, (Container)innerComponent);
					}
				}
			}
		}
		
	}	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void windowActivated(WindowEvent e) {
	}	

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void windowClosed(WindowEvent e) {
	}	

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void windowClosing(WindowEvent e) {
		// Closing from the window frame reports completion to the listener, as Cancel does.
		Log.notice(CLASS_NAME, "actionPerformed", "Window is closing so Notifying algo ");
		listener.orderExecutionCompleted();
	}	

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void windowDeactivated(WindowEvent e) {
	}	

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void windowDeiconified(WindowEvent e) {
	}	

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void windowIconified(WindowEvent e) {
	}	

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void windowOpened(WindowEvent e) {
	}		
}

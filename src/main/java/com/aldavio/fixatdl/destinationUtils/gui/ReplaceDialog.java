/*
 * Runs the replace workflow for an algorithmic order on a single ticket, on selected symbols of a
 * wave, or on whole waves. showReplaceDialog takes the latest order message and its outbound
 * ticket, builds a ReplaceAlgoGUI and hands control to createReplaceDialog. createReplaceDialog
 * shows the dialog again and again until the accept flag is set, validating and sending the
 * replace each time Replace is pressed. The button listeners, the loop and processReplace
 * coordinate through the flags accept, replaceButtonClicked and validationErrorFlag. Work that
 * touches Swing is moved onto the event dispatch thread with invokeAndWait. setWaves must be
 * called before showReplaceDialog, because that method copies the waves list.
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
import com.aldavio.fixatdl.cache.FixAtdlGuiPanelInstanceManager;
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
import com.aldavio.fixatdl.utils.BrokerAlgoProfileUtils;
import com.aldavio.fixatdl.utils.BrokerAlgoUtils;
import com.aldavio.fixatdl.utils.DataSourceFactory;
import com.aldavio.fixatdl.utils.IDataSource;
import com.aldavio.fixatdl.utils.IFIXatdl;
import com.aldavio.fixatdl.utils.AldavioATDLUtils;
import com.aldavio.fixatdl.utils.UIUtils;
import com.aldavio.fixatdl.validation.OrderValidator;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

public class ReplaceDialog extends KeyAdapter implements ActionListener
{
	private static final String CLASS_NAME = ReplaceDialog.class.getName();
	/**
	 * Built on the calling thread and then read inside Runnables on the event dispatch thread,
	 * hence volatile.
	 */
	private volatile ReplaceAlgoGUI replaceAlgoGUI;
	private JButton sendButton;
	private JButton cancelButton;
	private JDialog guiDialog;
	private Wave wave;
	private FIXatdlController controller;
	private AbstractAlgorithm algo;
	private String dialogTitle;
	/**
	 * Set by the button listeners on the event dispatch thread and read by the loop in
	 * createReplaceDialog; showGuiDialog clears it before each showing.
	 */
	private volatile boolean replaceButtonClicked;
	private boolean isTicket;
	private boolean isMultiple;
	private boolean isWaveDetail;
	/**
	 * Symbols whose tickets are looked up; filled from the wave only in wave mode, and replaced by
	 * setIsWaveDetail.
	 */
	private String[] symbols;
	private Ticket ticket;
	private List<Wave> waves;
	private boolean isPairsAlgo;

	/**
	 * True when the wave's tickets have differing sending times; createReplaceGUI then asks the
	 * user to confirm before going on.
	 */
	private volatile boolean result;
	/**
	 * Exit flag of the dialog loop; false reopens the dialog, true ends the workflow after cancel,
	 * invalid selection, declined confirmation or a successful replace.
	 */
	private volatile boolean accept;
	private AtdlGuiPanel atdlGuiPanel;
	
	/**
	 * Set after any validation or replace error, so that the next showing of the dialog moves
	 * focus to the first editable widget.
	 */
	private volatile  boolean validationErrorFlag=false;

	/**
	 * The controller comes from the panel, so both refer to the same GUI state; in ticket mode
	 * symbols stays null unless setIsWaveDetail supplies it.
	 */
	public ReplaceDialog(Wave wave, Ticket ticket, AtdlGuiPanel atdlGuiPanel, AbstractAlgorithm algo, String title, boolean isTicket)
	{
		this.wave = wave;
		this.ticket = ticket;
		this.controller = atdlGuiPanel.getController();
		this.atdlGuiPanel = atdlGuiPanel;
		this.algo = algo;
		this.dialogTitle = title;
		this.isTicket = isTicket;
		if (!isTicket)
		{
			symbols = wave.getAllSymbolNames();
		}
		if (OrderUtil.isPairsAlgo(wave))
		{
			isPairsAlgo = true;
		}
	}

	public void setIsMultiple(boolean isMultiple)
	{
		this.isMultiple = isMultiple;
	}
	
	/**
	 * Limits later ticket lookups to the given symbols; an empty set gives an empty array.
	 */
	public void setIsWaveDetail(boolean isWaveDetail, Set<String> symbolList)
	{
		this.isWaveDetail = isWaveDetail;
		symbols = symbolList.toArray(new String[symbolList.size()]);
	}
	
	public void setWaves(List<Wave> waves)
	{
		this.waves = waves;
	}

	/**
	 * Replace stores the dialog's screen position, which later error popups use, and sets the flag
	 * before hiding so the loop sees it when the dialog returns. Cancel leaves the flag false, so
	 * the loop sets accept and ends; its listeners are removed because the dialog is disposed.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if (source == sendButton)
		{
			try
			{
				Log.info(CLASS_NAME,"actionPerformed","Replace button clicked with Mouse/Space Key");
				atdlGuiPanel.setDialogPosition(guiDialog.getLocationOnScreen());
				replaceButtonClicked = true;
				guiDialog.setVisible(false);

			}
			catch (Exception exception)
			{
				UIUtils.logError(getClass().getName(), "Send Button", exception);
			}
		}
		else if (source == cancelButton)
		{
			Log.debug(CLASS_NAME, "actionPerformed", "Cancel- button clicked");
			replaceButtonClicked = false;
			guiDialog.dispose();
			sendButton.removeActionListener(this);
			cancelButton.removeActionListener(this);
			sendButton.removeKeyListener(this);
		}

	}

	/**
	 * Only Enter on the Replace button counts; it follows the same path as a click, and other keys
	 * are ignored.
	 */
	@Override
	public void keyPressed(KeyEvent e)
	{
		Object source = e.getSource();

		if (sendButton == source)
		{
			try
			{
				if (e.getKeyCode() == KeyEvent.VK_ENTER)
				{
					Log.info(CLASS_NAME,"keyPressed","Replace button pressed with Enter key");
					atdlGuiPanel.setDialogPosition(guiDialog.getLocationOnScreen());
					replaceButtonClicked = true;
					guiDialog.setVisible(false);
				}
			}
			catch (Exception exception)
			{
				UIUtils.logError(getClass().getName(), "Replace Button", exception);
			}
		}
	}

	/**
	 * Prepares the replace context and GUI, then runs the dialog loop; the panel goes back to the
	 * pool if the ATDL GUI can't be shown.
	 */
	public void showReplaceDialog() throws Exception
	{
		controller.setParentAlgo(algo);
		atdlGuiPanel.setDialogTitle(dialogTitle);
		OrderMessage message;

		{
			// The latest message comes from the single ticket, from the tickets of the selected
			// symbols, or from all of the wave's tickets.
			if (isTicket)
			{
				message = OrderUtils.getLatestOrderMessage(ticket);
			}
			else if (isWaveDetail)
			{
				message = OrderUtils.getLatestOrderMessage(wave.getTickets(symbols));
			}
			else
			{
				message = OrderUtils.getLatestOrderMessage(wave.getTickets());
			}		
		}

		Ticket outBoundTicket = null;
		OrderMessage latestOrder = null;

		// In wave mode the outbound ticket is the first wave ticket whose symbol matches the
		// message's suffixed symbol; any other message type leaves both values null.
		if (message instanceof ZOrder)
		{
			latestOrder = (ZOrder) message;
			if (!isTicket)
			{
				outBoundTicket = (Ticket) wave.getTickets(new String[] { ((ZOrder) message).getSymbolWithSuffix() }).get(0);
			}
			else
			{
				outBoundTicket = ticket;
			}
		}
		else if (message instanceof OrderReplace)
		{
			latestOrder = (OrderReplace) message;
			if (!isTicket)
			{
				outBoundTicket = (Ticket) wave.getTickets(new String[] { ((OrderReplace) message).getSymbolWithSuffix() }).get(0);
			}
			else
			{
				outBoundTicket = ticket;
			}
		}
		controller.setPreviousOrder(latestOrder);
		
		// A one-element list; processReplace and the controller read the tags of the outbound
		// ticket from index 0.
		List<Map<String, String>> replaceOrderMapList = new ArrayList<>();
		replaceOrderMapList.add(OrderUtil.getLatestTagsMap(outBoundTicket));

		controller.setCurrentOrderMapList(replaceOrderMapList);
		
		if(isTicket){
			replaceAlgoGUI = new ReplaceAlgoGUI(outBoundTicket,latestOrder,atdlGuiPanel,algo);
		}else{
			replaceAlgoGUI = new ReplaceAlgoGUI(wave,outBoundTicket, latestOrder,atdlGuiPanel,algo);
		}
		
		replaceAlgoGUI.setIsMultiple(isMultiple);
		replaceAlgoGUI.setWaves(waves);
		
		boolean isMultipleBasedOnSymbolAndSide = AldavioATDLUtils.checkForMultipleSymbolsBasedOnSymbolAndSide(new ArrayList<Wave>(waves));
		atdlGuiPanel.getContext().setMultipleBasedOnSymbolAndSide(isMultipleBasedOnSymbolAndSide);
		
		// An AtomicBoolean lets the anonymous Runnable report failure back to this thread, since a
		// plain local can't be assigned from inside it.
		final AtomicBoolean createDialog = new AtomicBoolean(true);
		// need to invoke show gui and then create dialog which will actually set
		// position and visibility
		if (!SwingUtilities.isEventDispatchThread())
		{
			SwingUtilities.invokeAndWait(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{						
						replaceAlgoGUI.showAtdlGui();
					}
					catch (Exception e)
					{
						createDialog.set(false);
						UIUtils.logError(getClass().getName(), "showReplaceDialog", e);
					}

				}
			});
		}
		// When showAtdlGui fails, no dialog is built; the panel is released unless its XML carries
		// profile data.
		if(!createDialog.get())
		{
				if(!BrokerAlgoUtils.isIncludeProfileData(atdlGuiPanel.getCurrentXmlFileName()))
					FixAtdlGuiPanelInstanceManager.getInstance().releaseInstance(atdlGuiPanel);
				return;
		}
		createReplaceDialog(replaceAlgoGUI, replaceOrderMapList);
		
	}

	/**
	 * The sending-time check turns on the confirmation prompt. The loop then repeats until accept
	 * is true: a Replace press validates and sends, and any other close ends the loop.
	 */
	private void createReplaceDialog(ReplaceAlgoGUI replaceAlgoGUI, List<Map<String, String>> replaceOrderMapList) throws Exception
	{
		final ReplaceAlgoGUI replaceGUI = replaceAlgoGUI;
		
		if (!isTicket && !TicketUtils.equalsSendingTime(wave.getTickets(symbols)))
		{
			result = true;
		}
		createReplaceGUI(replaceAlgoGUI);
		controller.setReplaceGUI(replaceAlgoGUI);
		
		while (!accept)
		{
			Log.info(CLASS_NAME, "createReplaceDialog", "Before calling the showGuiDialog(). accept flag is: "+this.accept+", replaceButtonClicked falg is: "+this.replaceButtonClicked);
			showGuiDialog();
			Log.info(CLASS_NAME, "createReplaceDialog", "after calling the showGuiDialog(). accept flag is: "+this.accept+", replaceButtonClicked falg is: "+this.replaceButtonClicked);
			if (replaceButtonClicked)
			{
				try
				{	
					// An empty waves list falls back to the single wave; a null list leaves
					// waveList empty, which isValidForReplace reports and rejects.
					List<Wave> waveList = new ArrayList<>();
					if ((waves != null) && waves.isEmpty())
					{
						if (wave != null)
						{
							waveList.add(wave);
						}					
					}
					else if (waves != null)
					{
						waveList.addAll(waves);
					}			
					
					if (isValidForReplace(waveList))
					{							
						processReplace(replaceOrderMapList, replaceAlgoGUI);
					}
					else
					{
						accept = true;
					}
				}					
				catch (Exception t)
				{
					UIUtils.logError(getClass().getName(), "createReplaceDialog", t);
					UIUtils.showMessage(atdlGuiPanel.getDialogPosition(), atdlGuiPanel.getDialog(), t.getMessage(),
							"ERROR", JOptionPane.OK_OPTION);
					validationErrorFlag=true;
				}
			}
			else
			{
				accept = true;
			}
			atdlGuiPanel.setBasicParametersCheckBoxPopulated(false);
		}
		// Profile-data XMLs get a full teardown: the basic parameter panel returns to the top of
		// the global profile panel, cached beans and event listeners for the XML are dropped, and
		// the strategy bean is reloaded. Afterwards atdlGuiPanel is null, so this instance can't
		// run again.
		UIUtils.disposeDialog(guiDialog);
		String xmlFileName = atdlGuiPanel.getCurrentXmlFileName();
		if(BrokerAlgoUtils.isIncludeProfileData(xmlFileName))
		{
			AtdlGuiPanel globalProfileAtdlGuiPanel=replaceGUI.getGlobalProfileAtdlGuiPanel();
			if(globalProfileAtdlGuiPanel!=null)
			{
				globalProfileAtdlGuiPanel.getPricePanel().setWOAtdlGuiPanel(null);
				BasicParameterPanel panel = atdlGuiPanel.getBasicParameterPanel();
				globalProfileAtdlGuiPanel.getPanelTop().add(panel, BorderLayout.SOUTH);
				globalProfileAtdlGuiPanel.redraw();
				FixAtdlGuiPanelInstanceManager.getInstance().releaseInstance(globalProfileAtdlGuiPanel);
				globalProfileAtdlGuiPanel=null;
			}
			String brokerID = FixAtdlConfigManager.getInstance().getConfigForBrokerXML(xmlFileName).getBrokerID();
			BrokerAlgoProfileUtils.getBrokerStrategyBeanMap().remove(brokerID);
			AtdlParameterEventManager.getInstance().close(xmlFileName);
			atdlGuiPanel.setBasicParameterPanel(null);
			atdlGuiPanel.getStrategyPanelMap().remove("BasicParameterPanel");
			atdlGuiPanel.getCheckBoxPanelMap().remove("BasicParameterPanel");
			atdlGuiPanel.reset();
			atdlGuiPanel=null;
			try
			{
				LookupUtil.loadStrategyBean(xmlFileName, true);
			}
			catch (Exception e)
			{
				Log.error(CLASS_NAME, "createReplaceDialog", "Error while creating strategy bean for xml "+xmlFileName, e);			
			}
		}
		else
		{
			//if not Basic Parameter logic release AtdlGuiPanel object back to pool
			FixAtdlGuiPanelInstanceManager.getInstance().releaseInstance(atdlGuiPanel);
		}
	}

	/**
	 * Shows a popup and returns false for an empty list; the checks that follow depend on the
	 * mode.
	 */
	private boolean isValidForReplace(List<Wave> waves)
	{
		if(waves == null || waves.isEmpty())
		{
			String msg = "No tickets/waves selected for replace";
			Log.error(CLASS_NAME,"isValidForReplace",msg);
			AlgorithmManager.displayPopUp(msg, "Order Replace", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		Vector<Ticket> tickets = new Vector<>();
		
		// In pairs mode, when no ticket was given, the first ticket of the selected symbols is
		// stored in the ticket field, and its other leg is added when one exists.
		if(isPairsAlgo)
		{
			if(ticket == null && wave != null)
			{
				Vector<?>	waveTickets = wave.getTickets(symbols);
				if(CollectionUtils.isNotEmpty(waveTickets))
				{
					ticket = (Ticket)waveTickets.get(0);
				}
			}
			tickets.add(ticket);
			
			Ticket otherTicket = AldavioATDLUtils.getPairOtherLegTicket(ticket);
			if(otherTicket != null)
			{
				tickets.add(otherTicket);
			}			
			
			// replacePairLeg 1 checks only buy-wave legs and 2 checks only sell legs; any other
			// value checks both. For example, with 1 and legs A (buy) and B (sell), only A must
			// pass. One failing leg rejects the whole replace.
			int replacePairLeg = atdlGuiPanel.getStrategyBean().getReplacePairLeg();
			
			for(Ticket ticket : tickets)
			{
				if((replacePairLeg == 1) && !ticket.getWave().isBuyWave())  
				{
					continue;
				}
				if((replacePairLeg == 2) && ticket.getWave().isBuyWave())  
				{
					continue;
				}
				boolean validReplace = AldavioATDLUtils.checkCanReplace(ticket,true);
				
				if(!validReplace)
				{
					return false;
				}				
			}
			return true;
		}
		
		// A single ticket must itself be replaceable.
		if(isTicket) 
		{
			boolean validReplace = AldavioATDLUtils.checkCanReplace(ticket,true);
				
			if (!validReplace)
			{
				return false;
			}
			return true;
		}		
		
		// In wave modes one replaceable ticket is enough; the popup only points to the log, where
		// isAtleastOneTicketIsValid writes the reasons.
		if(isWaveDetail)
		{			
			tickets.addAll(wave.getTickets(symbols));
			boolean valid = isAtleastOneTicketIsValid(waves, tickets);
			
			if(!valid)
			{				
				AlgorithmManager.displayPopUp("Selected WaveDetail is not valid for replace. Please check log for more details", "Order Replace", JOptionPane.ERROR_MESSAGE);
			}
			return valid;
		}
		else
		{
			for (Wave wave : waves)
			{
				tickets.addAll(wave.getTickets());	
			}
			
			boolean valid = isAtleastOneTicketIsValid(waves, tickets);
			
			if(!valid)
			{				
				AlgorithmManager.displayPopUp("Selected Wave is not valid for replace. Please check log for more details", "Order Replace", JOptionPane.ERROR_MESSAGE);
			}
			return valid;
		}
		
	}

	/**
	 * Stops at the first ticket that checkCanReplace accepts. If none passes, it logs one line per
	 * ticket with its wave id and reason; an empty vector returns false and logs nothing.
	 */
	private boolean isAtleastOneTicketIsValid(List<Wave> waves, Vector<Ticket> tickets) {
		boolean atleastOneIsValid = false;
		for(Ticket ticket: tickets)
		{																	
			ticket.getWave();
						
			boolean validReplace = AldavioATDLUtils.checkCanReplace(ticket,false);
						
			if(!atleastOneIsValid && validReplace)
			{
				atleastOneIsValid = true;
				break;
			}
		}
		
		if(atleastOneIsValid)
		{
			return atleastOneIsValid;
		}
		
		for(Ticket t : tickets)
		{			
			Log.error(CLASS_NAME,"isAtleastOneTicketIsValid","WaveId = "+t.getWaveID()+getValidationMessage(t));
		}
		return atleastOneIsValid;
	}

	/**
	 * The checks run in order and the first match wins; for example, a closed ticket that is also
	 * pending acknowledgement reports only that it isn't open. A ticket that matches none yields
	 * an empty string.
	 */
	private String getValidationMessage(Ticket t) {
		
		String msg = "";
		if(!t.isOpenOrder())
		{
			msg = "Ticket "+t.getID()+" cannot be replaced as it is not an open order";
		}		
		else if(t.isPendingAck())
		{
			msg = "Ticket "+t.getID()+" cannot be replaced as order is Unacknowledged";

		}
		else if(t.isReplaceRequested()){
			msg = "Ticket "+t.getID()+" cannot be replaced as OrderReplace request is pending";
		}
		else if(t.isCancelRequested()){
			msg = "Ticket "+t.getID()+" cannot be replaced as OrderCancel request is pending";
		}
		
		return msg;
	}

	/**
	 * When called off the event dispatch thread, it runs itself there through invokeAndWait and
	 * returns; failures show an error over the main frame.
	 */
	private void createReplaceGUI(final ReplaceAlgoGUI replaceAlgoGUI)
	{
		final ReplaceAlgoGUI gui = replaceAlgoGUI;
		if (!SwingUtilities.isEventDispatchThread())
		{
			try
			{
				SwingUtilities.invokeAndWait(new Runnable()
				{
					@Override
					public void run()
					{
						createReplaceGUI(gui);
					}
				});
			}
			catch (Exception e)
			{
				UIUtils.showError(null, AlgorithmManager.getMainFrame(), e.getMessage(), "ERROR", JOptionPane.OK_OPTION);
				UIUtils.logError(getClass().getName(), "createReplaceGUI", e);
			}
			return;
		}

		sendButton = ButtonUtil.createConfirmButton();
		sendButton.setText("Replace");
		sendButton.setName("sendButton");
		cancelButton = ButtonUtil.createCancelButton();
		cancelButton.setName("cancelButton");
		// This object listens to both buttons, so actionPerformed and keyPressed tell them apart
		// by event source.
		sendButton.addActionListener(this);
		sendButton.addKeyListener(this);
		cancelButton.addActionListener(this);
		guiDialog = FixAtdlGUIFactory.createDialog(sendButton, cancelButton, atdlGuiPanel.getPanelMaster(), atdlGuiPanel.getDialogTitle());
		Image image = ImageLoader.loadAsImage("images/icons/16x16/pw_eye_white-on-blue.png");
		guiDialog.setIconImage(image);
		// Registering the dialog on the panel makes it the parent of later error popups.
		atdlGuiPanel.setDialog(guiDialog);

		// declining the confirmation ends the replace without showing the dialog
		if (result)
		{
			if (UIUtils.showConfirmDialog(atdlGuiPanel.getDialogPosition(), guiDialog,
					"One or more orders have been modified separately earlier. Do you want to continue?", "Confirm Replace") != JOptionPane.OK_OPTION)
			{
				accept = true;
			}
		}
		// Whether Enter sends the replace comes from the strategy bean of the GUI.
		AldavioATDLUtils.setKeyBinding(replaceAlgoGUI.getStrategyBean().isEnterKeySendsOrders(), guiDialog, sendButton, cancelButton);
	}

	/**
	 * The shared map is changed in place: price is put only when the basic parameter panel is
	 * active and is worked out for this symbol's status, and side is always overwritten; the
	 * validator throws on failure.
	 */
	private void validateValues(Map<String, String> validateMap, WaveSymbolStatus wss) throws Exception
	{
		if (atdlGuiPanel.getBasicParameterPanelState())
		{
			validateMap.put(Integer.toString(OrderDataTag.PRICE.intValue()), Double.toString(atdlGuiPanel.getPricePanel().calculateOrderPrice(wss)));
		}

		validateMap.put(Integer.toString(OrderDataTag.SIDE.intValue()), wss.getSide());

		OrderValidator.validateComponentValue(atdlGuiPanel, validateMap);

	}

	/**
	 * Walks the component tree depth-first. A component implementing IFIXatdl with a FIX tag adds
	 * its value under that tag and isn't searched further; other containers are searched child by
	 * child.
	 */
	private void addBasicParameterToOrderMap(Map<String, String> originalOrderMap, Container container) throws Exception
	{
		if (container instanceof IFIXatdl)
		{
			IFIXatdl ifixatdl = (IFIXatdl) container;
			if (ifixatdl.getSpb().getParameterT().getFixTag() != null)
			{
				String value = ifixatdl.getFixValue();
				// Order quantity is checked only for a non-multiple context: blank gives one
				// message, while "0" and "abc" both give "Invalid Order quantity." ("abc" through
				// the caught NumberFormatException).
				if (ifixatdl.getSpb().getParameterT().getFixTag().intValue() == OrderDataTag.ORDER_QTY.intValue() && !atdlGuiPanel.getContext().isMultiple())
				{
					if (StringUtils.isBlank(value))
					{
						throw new Exception("Order quantity cannot be blank");
					}
					else
					{
						try
						{
							double inputVal = Double.parseDouble(value);
							if (inputVal <= 0)
							{
								throw new Exception("Invalid Order quantity.");
							}
						}
						catch (NumberFormatException exception)
						{
							throw new Exception("Invalid Order quantity.");
						}
					}
				}
				// Empty values are skipped, so an entry already in the map for that tag stays.
				if (value != null && !"".equals(value))
				{
					originalOrderMap.put(String.valueOf(ifixatdl.getSpb().getParameterT().getFixTag().intValue()), value);
				}
			}
		}
		else if (container != null && container.getComponents().length > 0)
		{
			Component[] componentArray = container.getComponents();
			for (Component innerComponent : componentArray)
			{
				if (innerComponent instanceof Container)
				{
					addBasicParameterToOrderMap(originalOrderMap, (Container) innerComponent);
				}
			}
		}
	}

	/**
	 * Pairs mode is checked before wave detail, and the ticket flag is passed on only for pairs.
	 */
	private void replaceAlgo(ReplaceAlgoGUI replaceAlgoGUI) throws Exception
	{
		if (isPairsAlgo) 
		{
			if(isTicket)
			{
				replaceAlgoGUI.setIsTicket(true);
			}
			replaceAlgoGUI.replacePairsAlgo();
		} 
		else if (isWaveDetail)
		{
			replaceAlgoGUI.replaceWaveSymbol(symbols);
		}
		else
		{
			replaceAlgoGUI.replaceOrder();
		}
	}

	/**
	 * When called off the event dispatch thread, it runs itself there and returns. Clearing
	 * replaceButtonClicked first keeps a press from an earlier pass from being read again.
	 */
	private void showGuiDialog()
	{
		if (!SwingUtilities.isEventDispatchThread())
		{
			try
			{
				SwingUtilities.invokeAndWait(new Runnable()
				{
					@Override
					public void run()
					{
						Log.info(CLASS_NAME, "showGuiDialog", "calling showGuiDialog in the EDT thread");
						showGuiDialog();
					}
				});
			}
			catch (Exception e)
			{
				UIUtils.showError(null, AlgorithmManager.getMainFrame(), e.getMessage(), "ERROR", JOptionPane.OK_OPTION);
				UIUtils.logError(getClass().getName(), "showDialog", e);
			}
			return;
		}
		replaceButtonClicked = false;
		guiDialog.pack();
		// after a validation error, focus the first enabled and visible input widget
		if(validationErrorFlag)
		{
			// Looks through the selected card's atomic panels for the first enabled, visible
			// widget; labels are skipped because they take no input.
			ATDLPanel atdlPanel = FixAtdlGUIFactory.getAtdlPanel(atdlGuiPanel.getSelectedCardPanel());
			List<AtomicPanel> atomicPanelList = atdlPanel.getAtomicPanelList();
			WIDGET:
				for(AtomicPanel atomicPanel : atomicPanelList)
				{
					IFIXatdl iFixatdl = atomicPanel.getIFixatdl();
					if (iFixatdl != null)
					{
						if (((Component) iFixatdl).isEnabled() && ((Component) iFixatdl).isVisible())
						{
							if(iFixatdl instanceof SPB_JLabel)
							{
								continue WIDGET;
							}	
							((Component) iFixatdl).requestFocus();
							Log.info(CLASS_NAME, "showGuiDialog", "Focus is set to the component: "+iFixatdl.getComponentDisplayedValue());
							break WIDGET;
						}
					}
				}
		}
		guiDialog.setVisible(true);
	}

	/**
	 * Off the event dispatch thread it re-runs itself there, and errors are caught and shown
	 * inside the Runnable, so the caller's catch sees only errors raised while already on that
	 * thread.
	 */
	private void processReplace(final List<Map<String, String>> replaceOrderMapList, final ReplaceAlgoGUI replaceAlgoGUI) throws Exception
	{
		if (!SwingUtilities.isEventDispatchThread())
		{
			SwingUtilities.invokeAndWait(new Runnable()
			{
				public void run()
				{
					try
					{
						Log.info(CLASS_NAME, "processReplace", "Calling the processReplace in EDT thread");
						processReplace(replaceOrderMapList, replaceAlgoGUI);
					}
					catch (Exception e)
					{
						UIUtils.showError(atdlGuiPanel.getDialogPosition(), atdlGuiPanel.getDialog(), e.getMessage(), "ERROR", JOptionPane.OK_OPTION);
						Log.error(getClass().getName(), "processReplace", "Error occured while trying to replace the orders with order map list: "+replaceOrderMapList+" exception: " , e);
						validationErrorFlag=true;
					}
				}
			});
			return;
		}
		List<Map<String, String>> replaceList = null;
		// Pairs validate the tag map as it is. Otherwise the price panel builds the replace list,
		// and its first map is copied for validation.
		if (isPairsAlgo)
		{
			replaceList = replaceOrderMapList;
			OrderValidator.validateComponentValue(atdlGuiPanel, replaceOrderMapList.get(0));
		}
		else
		{
			replaceAlgoGUI.setPricePanelFields(wave);

			replaceList = replaceAlgoGUI.getPricePanelReplaceOrderMap(replaceOrderMapList);

			Map<String, String> validateMap = new HashMap<>();
			IDataSource dataSource = null;

			if (controller.getOrderReplaceDataSource() != null)
			{
				dataSource = controller.getOrderReplaceDataSource();
			}
			else
			{
				dataSource = DataSourceFactory.createOrderReplaceDataSource();
			}
			validateMap.putAll(replaceList.get(0));

			// With basic parameters, values come from the panel widgets when it is active, or else
			// from the outbound ticket through the data source.
			if (atdlGuiPanel.getStrategyBean().getBasicParameter() != null)
			{
				if (atdlGuiPanel.getBasicParameterPanelState())
				{
					addBasicParameterToOrderMap(validateMap, atdlGuiPanel.getBasicParameterPanel());
				}
				else
				{
					AldavioATDLUtils.populateMapFromTicket(validateMap, atdlGuiPanel.getBasicParameterPanel(), dataSource, controller.getOutBoundTicket());
				}

				// With multiple selection, each replaceable symbol is validated in turn with its
				// total quantity. The map keeps the other values from the previous symbol, so only
				// quantity, side and possibly price change between rounds.
				if (isMultiple)
				{
					List<String> symbols = getAllReplaceableSymbolNames();
					for (String symbol : symbols)
					{
						WaveSymbolStatus wss = wave.getSymbol(symbol);
						validateMap.put(Integer.toString(OrderDataTag.ORDER_QTY.intValue()), Double.toString(wss.getTotalQuantity()));
						validateValues(validateMap, wss);
					}
				}

				else
				{
					// A single selection validates against the wave's first symbol status.
					WaveSymbolStatus wss = (WaveSymbolStatus) wave.getStatusSymbols().get(0);

					validateValues(validateMap, wss);
				}

			}
			else
			{
				OrderValidator.validateComponentValue(atdlGuiPanel, validateMap);
			}
		}

		// The controller gets the final list before the send, so replaceAlgo works on the
		// validated maps.
		controller.setCurrentOrderMapList(replaceList);
		AldavioATDLUtils.logComponents(algo, atdlGuiPanel);

		// Declining the settings confirmation leaves accept false, so the dialog reopens
		// unchanged.
		if (atdlGuiPanel.getStrategyBean().getShowConfirmationSetting())
		{
			if (!AldavioATDLUtils.confirmSetting(atdlGuiPanel))
			{
				accept = false;
				return;
			}
			try
			{
				replaceAlgo(replaceAlgoGUI);
				
				// A cancelled custom confirmation clears its flag and reopens the dialog.
				if(replaceAlgoGUI.isCancelCustomConfirm())
				{			
					replaceAlgoGUI.setCancelCustomConfirm(false);
					accept = false;
					return;
				}
				if (replaceAlgoGUI.getErrorMessage() != null)
				{
					accept = false;
					UIUtils.showError(atdlGuiPanel.getDialogPosition(), atdlGuiPanel.getDialog(), replaceAlgoGUI.getErrorMessage(), "ERROR", JOptionPane.OK_OPTION);
					validationErrorFlag=true;
					return;
				}
				else
				{
					// The flag is tested inside the monitor, so a notification that arrived before
					// this point doesn't leave the thread waiting; after waking, the error message
					// is checked again.
					synchronized(replaceAlgoGUI.waitforReplace)
					{
						if(!replaceAlgoGUI.waitNotifyFlag)
						{
							replaceAlgoGUI.waitforReplace.wait();
						}				
					}
					if(replaceAlgoGUI.getErrorMessage() != null)
					{
						accept = false;
						UIUtils.showError(atdlGuiPanel.getDialogPosition(), atdlGuiPanel.getDialog(), replaceAlgoGUI.getErrorMessage(), "ERROR", JOptionPane.OK_OPTION);
						validationErrorFlag=true;
						return;
					}
				}
			}
			catch (Exception e)
			{
				accept = false;
				Log.error(CLASS_NAME, "processReplace", "Exception occured while replacing the order after confirming the settings", e);				
				UIUtils.showError(atdlGuiPanel.getDialogPosition(), atdlGuiPanel.getDialog(), e.getMessage(), "ERROR", JOptionPane.OK_OPTION);
				validationErrorFlag=true;
				return;
			}
			accept = true;
		}		
		else
		{
			try
			{
				replaceAlgo(replaceAlgoGUI);
				if(replaceAlgoGUI.isCancelCustomConfirm())
				{
					replaceAlgoGUI.setCancelCustomConfirm(false);
					accept = false;
					return;
				}
				if (replaceAlgoGUI.getErrorMessage() != null)
				{
					accept = false;
					UIUtils.showError(atdlGuiPanel.getDialogPosition(), atdlGuiPanel.getDialog(), replaceAlgoGUI.getErrorMessage(), "ERROR", JOptionPane.OK_OPTION);
					validationErrorFlag=true;
					return;
				}
				else
				{
					synchronized(replaceAlgoGUI.waitforReplace)
					{
						if(!replaceAlgoGUI.waitNotifyFlag)
						{
							replaceAlgoGUI.waitforReplace.wait();
						}						
					}
					if(replaceAlgoGUI.getErrorMessage() != null)
					{
						accept = false;
						UIUtils.showError(atdlGuiPanel.getDialogPosition(), atdlGuiPanel.getDialog(), replaceAlgoGUI.getErrorMessage(), "ERROR", JOptionPane.OK_OPTION);
						validationErrorFlag=true;
						return;
					}
				}
			}
			catch (Exception e)
			{
				accept = false;
				Log.error(CLASS_NAME, "processReplace", "Exception occured while replacing the order", e);
				UIUtils.showError(atdlGuiPanel.getDialogPosition(), atdlGuiPanel.getDialog(), e.getMessage(), "ERROR", JOptionPane.OK_OPTION);
				validationErrorFlag=true;
				return;
			}
			accept = true;
		}
		// Reached only on success, since every failure path returns earlier; createReplaceDialog
		// disposes the dialog after the loop.
		sendButton.removeActionListener(this);
		cancelButton.removeActionListener(this);
		sendButton.removeKeyListener(this);
	}

	/**
	 * Takes the wave's open orders and drops those pending acknowledgement, cancel or replace; a
	 * symbol appears once for each ticket that passes.
	 */
	private List<String> getAllReplaceableSymbolNames()
	{
		List<String> symbols = new ArrayList<>();
		List tickets = wave.getOpenOrders();
		for (int i = 0; i < tickets.size(); i++)
		{
			Ticket ticket = (Ticket) tickets.get(i);
			if (ticket.isPendingAck() || ticket.isCancelRequested() || ticket.isReplaceRequested())
			{
				continue;
			}
			symbols.add(ticket.getSymbol());
		}

		return symbols;
	}
}

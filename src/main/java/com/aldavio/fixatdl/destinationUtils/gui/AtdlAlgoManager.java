/*
 * Opens FIXatdl dialogs for new waves, replaces and pairs orders as a singleton. Each entry point
 * builds a GUIContext and asks getAtdlGuiPanelInstance for a cached AtdlGuiPanel keyed by the
 * algorithm XML file name. That method attaches the context to the panel and shows or hides its
 * basic parameter panel. Control then passes to the panel's controller or to a ReplaceTicket,
 * ReplaceWave or ReplaceWaveDetail dialog. A replace on a pairs-algo ticket can go instead to a
 * configured IPairsReplaceHandle, which runs on its own thread.
 */
package com.aldavio.fixatdl.destinationUtils.gui;

import com.indigo.base.Ticket;
import com.indigo.base.Wave;
import com.indigo.base.WaveSymbolStatus;
import com.indigo.neuron.client.AbstractAlgorithm;
import com.indigo.utils.Log;
import com.aldavio.cache.core.CacheObjectInstantiationException;
import com.aldavio.cache.core.CacheableInstanceManager;
import com.aldavio.fixatdl.cache.FixAtdlGuiPanelInstanceManager;
import com.aldavio.fixatdl.config.FixAtdlConfig;
import com.aldavio.fixatdl.config.FixAtdlConfigManager;
import com.aldavio.fixatdl.config.FixAtdlSettingsConfigManager;
import com.aldavio.fixatdl.createWaveDialog.data.IPairsReplaceHandle;
import com.aldavio.fixatdl.createWaveDialog.data.PairsContext;
import com.aldavio.fixatdl.destinationUtils.utils.OrderUtil;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.ui.BasicParameterPanel;
import com.aldavio.fixatdl.ui.FIXatdlController;
import com.aldavio.fixatdl.ui.GUIContext;
import com.aldavio.fixatdl.utils.LogUtil;
import com.aldavio.fixatdl.utils.AldavioATDLUtils;
import com.aldavio.fixatdl.utils.UIUtils;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

public class AtdlAlgoManager {

	private static final AtdlAlgoManager INSTANCE = new AtdlAlgoManager();

    /** Name of this class */
    public final String CLASS_NAME = AtdlAlgoManager.class.getName();
	/**
	 * Used only to build the timestamp suffix of pairs-handle thread names in startPairsHandle.
	 */
	private static Format formatter = new SimpleDateFormat("yyyyMMdd_hhmmss_SSS");

	private AtdlAlgoManager() {}

    /**
     * Accessor for singleton instance of this class.
     *
     * @return the lone instance of this class
     */
    public static AtdlAlgoManager getInstance() {
        return INSTANCE;
    }
    
	/**
	 * A null panel means the cache lookup failed, and the error has already been shown and logged,
	 * so the method returns without a dialog.
	 */
	public void launch(String xmlFileName, AbstractAlgorithm algorithm) throws Exception {
		
		// Get the waves from the algo
        List waves = algorithm.getWaves();

		// check multiple symbols based on symbol and side
		boolean isMultipleBasedOnSymbolAndSide = AldavioATDLUtils.checkForMultipleSymbolsBasedOnSymbolAndSide(waves);

		// The first flag is true when the waves hold more than one status symbol in total, as
		// counted by checkForMultipleSymbols.
		GUIContext context = new GUIContext(checkForMultipleSymbols(waves), false, true, false, isMultipleBasedOnSymbolAndSide);
		AtdlGuiPanel atdlGuiPanel = getAtdlGuiPanelInstance(xmlFileName, context);
		if(atdlGuiPanel != null) {
			FIXatdlController controller = atdlGuiPanel.getController();
			controller.showDialog(waves, algorithm, atdlGuiPanel);
		}
	}	
	
	/**
	 * Picks the dialog from the runtime type of the first selected object and casts the whole list
	 * to that type. The selection must be non-empty, because get(0) throws on an empty list.
	 */
	public void showReplaceGui(AbstractAlgorithm algorithm) throws Exception {
		
        GUIContext context = new GUIContext(false, false, true, false);
        
        // Get the selected objects from the algo
        List menuObjects = algorithm.getMenuAlgorithmObjects();
		if (menuObjects.get(0) instanceof Ticket) {
			
			List tickets = (List)menuObjects;
			Ticket ticket = (Ticket)tickets.get(0);
			// The early return happens only when a handle instantiates; if getPairsReplaceHandle
			// returns null, the pairs ticket falls through to the ordinary replace-ticket dialog.
			if (OrderUtil.isPairsAlgo(ticket)) {
				
				IPairsReplaceHandle pairsReplaceHandle = getPairsReplaceHandle();
				if (pairsReplaceHandle != null) {
					startPairsHandle(pairsReplaceHandle, ticket);
					return;
				}
			}
			
			String xmlFileName = OrderUtil.getXmlFileName((Ticket)tickets.get(0));
			// A non-null result from getWOXmlFile takes precedence over the ticket's own XML file
			// name, and it also decides the broker shown in the title.
			String WO_xmlFileName = AldavioATDLUtils.getWOXmlFile((Ticket)tickets.get(0)); 
			if (WO_xmlFileName != null)
				xmlFileName = WO_xmlFileName;
			
			String dialogTitle = getBrokerFromConfig(xmlFileName) + " Replace Ticket";
	        AtdlGuiPanel atdlGuiPanel = getAtdlGuiPanelInstance(xmlFileName, context);
			
	        new ReplaceTicket(algorithm, tickets, dialogTitle, atdlGuiPanel);
	
		} else if (menuObjects.get(0) instanceof Wave) {
			
			List waves = (List)menuObjects;
			String xmlFileName = OrderUtil.getXmlFileName((Wave)waves.get(0));
			// The first ticket of the first wave is used for the getWOXmlFile lookup, so that wave
			// must hold at least one ticket.
			Ticket ticket = (Ticket)((Wave)waves.get(0)).getTickets().get(0);
			String WO_xmlFileName = AldavioATDLUtils.getWOXmlFile(ticket); 
			if (WO_xmlFileName != null)
				xmlFileName = WO_xmlFileName;
			
			String dialogTitle = getBrokerFromConfig(xmlFileName) + " Replace Wave";
	        AtdlGuiPanel atdlGuiPanel = getAtdlGuiPanelInstance(xmlFileName, context);
	        new ReplaceWave(algorithm, waves, dialogTitle, atdlGuiPanel);
			
		} else if (menuObjects.get(0) instanceof WaveSymbolStatus) {
			
			List waveSymbols = (List)menuObjects;
			String xmlFileName = OrderUtil.getXmlFileName(((WaveSymbolStatus)waveSymbols.get(0)).getWave());
			Ticket ticket = (Ticket)((WaveSymbolStatus)waveSymbols.get(0)).getWave().getTickets().get(0);
			String WO_xmlFileName = AldavioATDLUtils.getWOXmlFile(ticket); 
			if (WO_xmlFileName != null)
				xmlFileName = WO_xmlFileName;
			
	        AtdlGuiPanel atdlGuiPanel = getAtdlGuiPanelInstance(xmlFileName, context);
	        
			String dialogTitle = getBrokerFromConfig(xmlFileName) + " Replace Wave Detail";
			new ReplaceWaveDetail(algorithm, waveSymbols, dialogTitle, atdlGuiPanel);
		}
	}
	
	/**
	 * Sorts the selected ticket and its other leg into buy and sell by the selected ticket's side.
	 * The replace then runs on a new thread so the caller returns at once. Thread names look like
	 * the handle's simple class name, an underscore, then the time formatted by the shared
	 * formatter.
	 */
	private void startPairsHandle(final IPairsReplaceHandle pairsReplaceHandle, Ticket ticket) {
		
		Ticket otherLegTicket = AldavioATDLUtils.getPairOtherLegTicket(ticket);
		
		Ticket buyTicket = null;
		Ticket sellTicket = null;
		if (ticket.isBuyOrder()) {
			buyTicket = ticket; 
			sellTicket = otherLegTicket;
		} else {
			buyTicket = otherLegTicket;
			sellTicket = ticket;
		}
		final PairsContext context = new PairsContext(ticket, buyTicket, sellTicket);
		
		Thread thread = new Thread(new Runnable() {
		    public void run() {
		    	pairsReplaceHandle.processReplace(context);
		    }
		}, pairsReplaceHandle.getClass().getSimpleName() + "_" + formatter.format(new Date()));
		// Priority 5 equals Thread.NORM_PRIORITY.
		thread.setPriority(5);
		LogUtil.logInfo("About to start pairs handle - ThreadName : " + thread.getName());
		thread.start();
	}
	
	/**
	 * Reads the handle class name from the settings and creates it through its public no-arg
	 * constructor. An empty setting returns null. Any reflection or cast failure is logged and
	 * also returns null.
	 */
	private IPairsReplaceHandle getPairsReplaceHandle() {
		
		String handleClass = FixAtdlSettingsConfigManager.getInstance().getPairsReplaceHandleClass();
		if (StringUtils.isNotEmpty(handleClass)) {
			try {
				LogUtil.logInfo("PairsReplaceHandle found = " + handleClass);
				return (IPairsReplaceHandle) Class.forName(handleClass).newInstance();
			} catch (Exception e) {
				LogUtil.logErr("Unbale to instantiate pairsHandleClass = " + handleClass, e);
				return null;
			}
		}
		
		return null;
	}
	
	public void showPairsGui(AbstractAlgorithm algorithm, String xmlFileName) throws Exception {
		
		// Get the selected objects from the algo
		ArrayList menuObjects = algorithm.getMenuAlgorithmObjects();
        // Unlike launch, the flags here are fixed and do not depend on the selection.
        GUIContext context = new GUIContext(false, false, true, false, true);
        AtdlGuiPanel atdlGuiPanel = getAtdlGuiPanelInstance(xmlFileName, context);
        if (atdlGuiPanel == null) {
            return;
        }
        FIXatdlController controller = atdlGuiPanel.getController();
        controller.showPairsDialog(menuObjects, algorithm, atdlGuiPanel);
	}
	
	/**
	 * Returns null after showing the error to the user and logging it, so every caller must check
	 * for null. For an instantiation failure, the message comes from the cause rather than from
	 * the wrapper exception.
	 */
	private AtdlGuiPanel getAtdlGuiPanelInstance(String xmlFileName, GUIContext context) throws Exception {

		AtdlGuiPanel atdlGuiPanel = null;

        // the atdlGuiPanel and the controller are added to a cache.
        try {
        	CacheableInstanceManager<AtdlGuiPanel> fixAtdlGuiPanelInstanceManager = FixAtdlGuiPanelInstanceManager.getInstance();
        	atdlGuiPanel = (AtdlGuiPanel) fixAtdlGuiPanelInstanceManager
        			.getAvailableInstance(new Object[] { xmlFileName });
        	
        } catch (CacheObjectInstantiationException e) {
        	
        	UIUtils.showError(e.getCause ().getMessage());  
        	Log.error(CLASS_NAME,"getAtdlGuiPanelInstance", "CacheObjectInstantiationException " + e.getCause ().getMessage()); 
        	
            return null;
        } catch (Exception e) {
        	
           	UIUtils.showError(e.getMessage());
        	Log.error(CLASS_NAME, "getAtdlGuiPanelInstance", "Exception", e);
        	
        	return null;
        }

        // If the creation of the gui panel was successful populate the context
        if (atdlGuiPanel != null) {
            // The context is set on each call, so a panel taken from the cache carries the flags
            // of the current request.
            atdlGuiPanel.setContext(context);

            // Hide the basic parameters panel if we shouldn't see it
            BasicParameterPanel basicParameterPanel = atdlGuiPanel.getBasicParameterPanel();
            if (basicParameterPanel != null) {
             atdlGuiPanel.getBasicParameterPanel().setVisible(context.isIncludeBasicParametersPanel());
            }
        }
        
        return atdlGuiPanel;
    }
	
    /**
     * Adds up status symbols across all waves. For example, two waves with one symbol each give 2,
     * which returns true. One wave with one symbol, or an empty list, returns false.
     */
    private boolean checkForMultipleSymbols(List<Wave> waves) {

		int symbolCount = 0;
		for (Wave wave : waves) {
			Vector symbols = wave.getStatusSymbols();
			symbolCount = symbolCount + symbols.size();
		}
		
		if (symbolCount > 1)
			return true;
		return false;
	}
    
	/**
	 * The broker ID becomes the prefix of each replace dialog title, such as the broker ID
	 * followed by " Replace Wave".
	 */
	private String getBrokerFromConfig(String xmlFileName) {
		
    	FixAtdlConfig config = FixAtdlConfigManager.getInstance().getConfigForBrokerXML(xmlFileName);
    	return config.getBrokerID();
   	}
}

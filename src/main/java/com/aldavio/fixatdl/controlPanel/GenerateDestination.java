/*
 * Runs the destination-algorithm generation flow for the DESTINATION_ALGO type. init builds a
 * BrokerNodeManager and a ManageBrokerNodePanel that is given this object, and marks the instance
 * ready only if every step succeeds. process then schedules a modal dialog around that panel, and
 * actionPerformed reacts to the panel's OK button. It checks the selection, runs validation and
 * calls generateDestinationAlgo, which writes and loads the chosen files and shows a summary. A
 * debugLog buffer, created anew on each OK click, is shared by both methods, and its final text
 * goes to every registered DebugListener.
 */
package com.aldavio.fixatdl.controlPanel;

import com.indigo.utils.Log;
import com.aldavio.fixatdl.controlPanel.beans.DestinationAlgoBean;
import com.aldavio.fixatdl.controlPanel.beans.Type;
import com.aldavio.fixatdl.controlPanel.ui.ManageBrokerNodePanel;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * Class which handles Generate Destination algo
 * 
 */
@SuppressWarnings("unused")
public class GenerateDestination implements ActionListener {

	// for debug log
	private ArrayList<DebugListener> debugLogListeners = new ArrayList<DebugListener>();

	/**
	 * Listeners are kept in registration order, and registering the same listener twice makes it
	 * receive each log twice.
	 */
	public void registerDebugListener(DebugListener debugListener) {
		debugLogListeners.add(debugListener);
	}

	/**
	 * Delivers the text synchronously, on the calling thread, to each listener in registration
	 * order.
	 */
	public void sendDebugLog(String debugLog) {
		for (DebugListener debugListener : debugLogListeners) {
			debugListener.receiveDebugLog(debugLog);
		}
	}

	private static final String CLASS_NAME = GenerateDestination.class.getName();
	private static final String ERROR = "<error> : ";
	private static final String INFO = "<info> : ";
	/**
	 * Created in init. It supplies the panel's rows through algoBeans and remembers the output
	 * directory between runs.
	 */
	BrokerNodeManager atdlManager;
	/**
	 * Set only after all of init's steps finish without an exception. process does nothing while
	 * this is false.
	 */
	private boolean initialized = false;
	private JDialog dialog;
	private ManageBrokerNodePanel algoPanel;
	private Frame parentFrame;
	/**
	 * Replaced with an empty buffer at the start of each actionPerformed call, so a summary only
	 * shows entries from the current run.
	 */
	private StringBuilder debugLog;
	/**
	 * When true, the summary popup also carries the full debug log after the result lists.
	 */
	private boolean showDebugLogInSummary;


	public boolean isShowDebugLogInSummary() {
		return showDebugLogInSummary;
	}

	public void setShowDebugLogInSummary(boolean showDebugLogInSummary) {
		this.showDebugLogInSummary = showDebugLogInSummary;
	}

	public Frame getParentFrame() {
		return parentFrame;
	}
	
	public GenerateDestination() {/*default constructor*/}
	
	public void setParentFrame(Frame parentFrame) {
		this.parentFrame = parentFrame;
	}

	/**
	 * Handles Algorithm Tool initializion
	 */
	public void init() {
		Log.notice(CLASS_NAME, "init", "init has started");
		try {
			// Any exception here or in the panel setup below returns before initialized is set, so
			// a later process call logs and shows no dialog.
			atdlManager = new BrokerNodeManager(com.aldavio.fixatdl.controlPanel.beans.Type.DESTINATION_ALGO);
			algoPanel = new ManageBrokerNodePanel(this);
			algoPanel.setType(com.aldavio.fixatdl.controlPanel.beans.Type.DESTINATION_ALGO);
			algoPanel.setData(atdlManager.algoBeans);
			algoPanel.setDirectorySelected(atdlManager.getDirectorySelected());
			algoPanel.setOkButtonTooltip("Genrate Destination Algo for selected broker");
		} catch (Exception e) {
			Log.error(CLASS_NAME, "init", e);
			return;
		}
		initialized = true;
		Log.notice(CLASS_NAME, "init", "init has ended gracefully");
	}

	/**
	 * Handles Generate Destination Algo option
	 * 
	 * @throws Exception
	 */
	public void process() throws Exception {
		Log.notice(CLASS_NAME, "process", "processAlgorithm has started");
		if (!initialized) {
			Log.notice(CLASS_NAME, "process", "initialization has failed : returning from process algorithm");
			return;
		}

		// The dialog is built on the event dispatch thread. process returns at once, so its end
		// log is written before the dialog appears.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				showDialog();
			}
		});
		Log.notice(CLASS_NAME, "process", "processAlgorithm has ended gracefuly");
	}

	/**
	 * Displays Generate Destination Algo dialog
	 */
	private void showDialog() {
		Log.notice(CLASS_NAME, "showDialog", "showDialog has started");
		// The dialog is modal, so setVisible below blocks until it closes, and the end log is
		// written only after that.
		this.dialog = new JDialog(parentFrame, true);
		this.dialog.setTitle("Generate Destination Algorithm");
		this.dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		this.dialog.setContentPane(algoPanel);
		this.dialog.pack();
		// This runs after pack, so the fixed 300x290 size replaces the packed size.
		this.dialog.setSize(new Dimension(300, 290));
		this.dialog.setResizable(false);
		this.dialog.setLocationRelativeTo(parentFrame);
		algoPanel.setParentComponent(this.dialog);
		this.dialog.setVisible(true);
		Log.notice(CLASS_NAME, "showDialog", "showDialog has ended");
	}

	/**
	 * Method handles the final action which performed by Ok button
	 * 
	 * @param e
	 *            ActionEvent
	 */
	public void actionPerformed(ActionEvent e) {

		debugLog = new StringBuilder();
		Log.notice(CLASS_NAME, "Ok - actionPerformed",
				"ATDL_Logging : Algorithm(s) generation has started");

		// Events from any other source are ignored, although debugLog has already been reset.
		if (e.getSource() == algoPanel.okButton) {
			// Disabled while the run is in progress so repeated clicks cannot start a second run.
			// Both exit paths below enable it again.
			this.algoPanel.okButton.setEnabled(false);
			List<DestinationAlgoBean> selectedAlgos = this.algoPanel
					.getSelectedRows();
			String message;
			
			if (selectedAlgos.size() == 0) {
				algoPanel
						.showMessagePopup(
								"Validation",
								"You must select at least one Broker to Generate Destination Algo.",
								JOptionPane.ERROR_MESSAGE,
								8, 50);

				Log.error(CLASS_NAME, "Ok - actionPerformed","ATDL_Logging : No algo is selected - method is returning");
				algoPanel.okButton.setEnabled(true);
				return;
			}
			
			// A non-null message is only shown as a warning here. Generation still goes ahead with
			// the same selection.
			message = atdlManager.validateXMLs(selectedAlgos);
			
			if (message != null) {
				algoPanel.showMessagePopup("Validation", message, JOptionPane.WARNING_MESSAGE, 10, 100);
				Log.error(CLASS_NAME, "Ok - actionPerformed", "Validation " + message);
			}
			// On false, the manager takes the directory currently held by the panel. On true,
			// generateDestinationAlgo has already set it from the first written file's folder.
			if (!generateDestinationAlgo(selectedAlgos)) {
				atdlManager.setDirectorySelected(this.algoPanel.getDirectorySelected());
			}
			
			Log.notice(CLASS_NAME, "Ok - actionPerformed","ATDL_Logging : Algorithm(s) generation is complete");
			algoPanel.okButton.setEnabled(true);
			algoPanel.exit();
		}
	}
	
	

	/**
	 * Writes the selected algorithms to files, loads them and shows a summary
	 * 
	 * @return false if no files were selected, true otherwise
	 */
	@SuppressWarnings("deprecation")
	public boolean generateDestinationAlgo(List<DestinationAlgoBean> selectedAlgos) {
		Log.notice(CLASS_NAME, "generateDestinationAlgo", "generateDestinationAlgo has started");

		// A null result ends the run with false before anything is written or loaded.
		List<File> destinationAlgoFileNames = algoPanel.selectFiles(selectedAlgos);
		if (destinationAlgoFileNames == null) {
			Log.notice(CLASS_NAME, "generateDestinationAlgo", "generateDestinationAlgo has ended: return value = false");
			return false;
		}

		// The parent folder of the first file becomes the remembered directory. An empty list
		// leaves it unchanged.
		if (destinationAlgoFileNames.size() > 0)
			atdlManager.setDirectorySelected(destinationAlgoFileNames.get(0).getParent());

		List<File> destinationAlgosgenerated = atdlManager.writeToFile(destinationAlgoFileNames, com.aldavio.fixatdl.controlPanel.beans.Type.DESTINATION_ALGO);
		// Each generated file maps to the Throwable raised while loading it, or to null when it
		// loaded.
		HashMap<File, Throwable> loadStatus = atdlManager.loadAlgorithms(destinationAlgosgenerated);
		StringBuilder successfulExecutions = new StringBuilder();
		StringBuilder failedExecutions = new StringBuilder();
		// HashMap iteration order is unspecified, so the numbering i follows map order and not the
		// order of the selection.
		Iterator it = loadStatus.entrySet().iterator();
		String message;
		int i = 1;
		while (it.hasNext()) {
			Map.Entry pair = (Map.Entry)it.next();
			String algoName = ((File) pair.getKey()).getName();
			// For example, if a.xml loads and b.xml fails and the map yields them in that order,
			// the debug log gains "<info> : 1. a.xml: Toplevel algo - Load successful" and then
			// "<error> : 2. b.xml: Load Failure" followed by b's stack trace.
			message = i + ". " + algoName + ": Toplevel algo - Load successful";
			if(pair.getValue() != null){
				message = i + ". " + algoName + ": Load Failure - Check below trace. \n" + ExceptionUtils.getStackTrace((Throwable) pair.getValue());
				failedExecutions.append("\t" + algoName + "\n");
				debugLog.append("\n<error> : " + message);
			} else {
				successfulExecutions.append("\t" + algoName + "\n");
				debugLog.append("\n<info> : " + message);
			}			
			i++;
		}

		// With no generated files there is no popup and no listener call, yet the method still
		// returns true.
		if (CollectionUtils.isNotEmpty(destinationAlgosgenerated)) {
			message = "";
			if(successfulExecutions.toString().trim().length() != 0) {
				message = "Destination Algorithms:\n" + successfulExecutions 
						  +"\ngenerated to path: \n\t" + atdlManager.getDirectorySelected() + " are Compiled and Loaded successfully.\n\n";
			}
					
			if(failedExecutions.toString().trim().length() != 0) {
				message += "Below algorithms are failed during load:\n" + failedExecutions + "\nPlease check the error log for failures";
			}
			Log.notice(CLASS_NAME, "generateDestinationAlgo", "Summary report: " + message);
			
			// This is appended after the summary has been logged, so Log never receives the debug
			// text.
			if (this.isShowDebugLogInSummary())
				message += "\n\nDebug Log:\n" + debugLog;

			// send the debug log to the registered listeners
			this.sendDebugLog(debugLog.toString());
			algoPanel.showMessagePopup("Summary", message,
					JOptionPane.INFORMATION_MESSAGE, 10, 100);
		}
		Log.notice(CLASS_NAME, "generateDestinationAlgo","generateDestinationAlgo has ended: return value = true");
		return true;
	}

}

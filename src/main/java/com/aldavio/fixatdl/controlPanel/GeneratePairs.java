/*
 * Runs the pair-algorithm generation flow, with the same structure as the destination flow but for
 * the PAIR_ALGO type. init prepares a BrokerNodeManager and a ManageBrokerNodePanel. process
 * schedules a modal dialog, and actionPerformed handles the panel's OK button before
 * generatePairAlgo writes the files, loads them and shows a summary. Here any validation message
 * stops the run. A successful run closes the panel without re-enabling the button, and every early
 * return re-enables it. The debugLog buffer is also exposed through a getter and a setter.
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
 * Class which handles Generate Pair Trade algo
 */
public class GeneratePairs implements ActionListener {

	private static final String ERROR = "<error> : ";
	private static final String INFO = "<info> : ";
	private static final String CLASS_NAME = GeneratePairs.class.getName();
	BrokerNodeManager atdlClient;
	private boolean initialized = false;
	private JDialog dialog;
	private ManageBrokerNodePanel algoPanel;
	private Frame parentFrame;
	/**
	 * A new buffer is created on each actionPerformed call, replacing any buffer passed to
	 * setDebugLog. generatePairAlgo appends to whichever buffer is current.
	 */
	private StringBuilder debugLog;
	private boolean showDebugLogInSummary;

	/**
	 * To get and set the debugLog in summary
	 * 
	 */

	public boolean isShowDebugLogInSummary() {
		// When true, generatePairAlgo appends the whole debug log to the summary popup.
		return showDebugLogInSummary;
	}

	public void setShowDebugLogInSummary(boolean showDebugLogInSummary) {
		this.showDebugLogInSummary = showDebugLogInSummary;
	}

	public StringBuilder getDebugLog() {
		return debugLog;
	}

	/**
	 * The buffer is stored as given, without copying, and the next OK click replaces it.
	 */
	public void setDebugLog(StringBuilder debugLog) {
		this.debugLog = debugLog;
	}

	public GeneratePairs() {
	}

	/**
	 * for debug log
	 */

	private ArrayList<DebugListener> debugLogListeners = new ArrayList<DebugListener>();

	/**
	 * Listeners are kept in registration order, and a listener added twice is notified twice.
	 */
	public void registerDebugListener(DebugListener debugListener) {
		debugLogListeners.add(debugListener);
	}

	/**
	 * Calls each listener synchronously, in registration order, on the caller's thread.
	 */
	public void sendDebugLog(String debugLog) {
		for (DebugListener debugListener : debugLogListeners) {
			debugListener.receiveDebugLog(debugLog);
		}
	}

	public Frame getParentFrame() {
		return parentFrame;
	}

	public void setParentFrame(Frame parentFrame) {
		this.parentFrame = parentFrame;
	}

	/**
	 * Handles Algorithm Tool initializion
	 */
	public void init() {
		Log.notice(CLASS_NAME, "init", "init has started");
		try {
			// If this or any panel step throws, initialized stays false, and process later returns
			// without showing a dialog.
			atdlClient = new BrokerNodeManager(
					com.aldavio.fixatdl.controlPanel.beans.Type.PAIR_ALGO);
			algoPanel = new ManageBrokerNodePanel(this);
			algoPanel
					.setType(com.aldavio.fixatdl.controlPanel.beans.Type.PAIR_ALGO);
			algoPanel.setData(atdlClient.algoBeans);
			// Seeds the panel with the directory the manager currently remembers.
			algoPanel.setDirectorySelected(atdlClient.getDirectorySelected());
			algoPanel.setOkButtonTooltip("Genrate Pairs Algo for selected broker");
		} catch (Exception e) {
			Log.error(CLASS_NAME, "init", e);
			return;
		}
		initialized = true;
		Log.notice(CLASS_NAME, "init", "init has ended gracefully");
	}

	/**
	 * Handles Generate Pair Algo
	 * 
	 * @throws Exception
	 */
	public void process() throws Exception {
		Log.notice(CLASS_NAME, "process", "processAlgorithm has started");
		if (!initialized) {
			Log.notice(CLASS_NAME, "process",
					"initialization has failed : returning from process algorithm");
			return;
		}

		// The dialog is built on the event dispatch thread, so process returns and logs its end
		// before the dialog is shown.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				showDialog();
			}
		});

		Log.notice(CLASS_NAME, "process",
				"processAlgorithm has ended gracefully");
	}

	/**
	 * Displays Generate Pairs Algo Dialog
	 */
	private void showDialog() {
		Log.notice(CLASS_NAME, "showDialog", "showDialog has started");
		// The dialog is modal, so setVisible below blocks until it closes.
		this.dialog = new JDialog(parentFrame, true);
		this.dialog.setTitle("Generate Pair Algorithm");
		this.dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		this.dialog.setContentPane(algoPanel);
		this.dialog.pack();
		// Set after pack, so the dialog is always 300x290 whatever its content prefers.
		this.dialog.setSize(new Dimension(300, 290));
		this.dialog.setResizable(false);
		this.dialog.setLocationRelativeTo(parentFrame);
		algoPanel.setParentComponent(this.dialog);
		this.dialog.setVisible(true);
		Log.notice(CLASS_NAME, "showDialog",
				"showDialog has ended gracefully");

	}

	/**
	 * Method handles the final action which performed by Ok button
	 * 
	 * @param e
	 *            ActionEvent
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// This reset happens before the source check, so events from other sources still clear the
		// buffer.
		debugLog = new StringBuilder();

		Log.notice(CLASS_NAME, "Ok - actionPerformed",
				"ATDL_Logging : Algorithm(s) generation has started");

		if (e.getSource() == algoPanel.okButton) {
			// Disabled for the duration of the run. Each early return below re-enables it, while
			// the success path closes the panel instead.
			this.algoPanel.okButton.setEnabled(false);
			List<DestinationAlgoBean> selectedAlgos = this.algoPanel
					.getSelectedRows();
			String message;

			if (selectedAlgos.size() == 0) {
				algoPanel
						.showMessagePopup(
								"Validation",
								"You must select at least one Broker to Generate Pair Algo.",
								JOptionPane.ERROR_MESSAGE,
								8, 50);

				Log.error(CLASS_NAME, "Ok - actionPerformed",
						"ATDL_Logging : No algo is selected - method is returning");
				algoPanel.okButton.setEnabled(true);
				return;
			}

			// Unlike in the destination flow, any non-null validation message aborts the run here,
			// before files are chosen.
			message = atdlClient.validateXMLs(selectedAlgos);
			if (message != null) {

				algoPanel.showMessagePopup("Validation", message,
						JOptionPane.INFORMATION_MESSAGE,
						8, 50);

				Log.error(CLASS_NAME, "Ok - actionPerformed", "Validation "
						+ message);

				this.algoPanel.okButton.setEnabled(true);
				return;
			}
			// A false result leaves the panel open with the button enabled, so the user can try
			// again.
			if (!generatePairAlgo(selectedAlgos)) {
				this.algoPanel.okButton.setEnabled(true);
				return;
			}

			// This overwrites the folder that generatePairAlgo took from the first written file
			// with the panel's current directory.
			atdlClient.setDirectorySelected(this.algoPanel
					.getDirectorySelected());
			Log.notice(CLASS_NAME, "handleOkAction",
					"Algorithm(s) generation is complete");

			algoPanel.exit();
			Log.notice(CLASS_NAME, "Ok - actionPerformed",
					"ATDL_Logging : Algorithm(s) generation has ended gracefully");
		}
	}

	/**
	 * Writes the selected algorithms to files, loads them and shows a summary
	 * 
	 * @return false if no files were selected, true otherwise
	 */
	@SuppressWarnings("deprecation")

	public boolean generatePairAlgo(List<DestinationAlgoBean> selectedAlgos) {

		Log.notice(CLASS_NAME, "generatePairAlgo", "generatePairAlgo has started");

		// A null result ends the run with false before any file is written or loaded.
		List<File> algoFileNames = this.algoPanel.selectFiles(selectedAlgos);
		if (algoFileNames == null) {
			Log.notice(CLASS_NAME, "generatePairAlgo","generatePairAlgo has ended: return value = false");
			return false;
		}

		// The parent folder of the first file is remembered. An empty list leaves the previous
		// directory in place.
		if (algoFileNames.size() > 0)
			atdlClient.setDirectorySelected(algoFileNames.get(0).getParent());

		List<File> algosgenerated = atdlClient.writeToFile(algoFileNames,com.aldavio.fixatdl.controlPanel.beans.Type.PAIR_ALGO);
		// Each written file maps to the Throwable from its load, or to null when it loaded.
		HashMap<File, Throwable> loadStatus = atdlClient.loadAlgorithms(algosgenerated);
		StringBuilder successfulExecutions = new StringBuilder();
		StringBuilder failedExecutions = new StringBuilder();
		// HashMap iteration order is unspecified, so the numbers given to entries need not match
		// the order of the selection.
		Iterator it = loadStatus.entrySet().iterator();
		String message;
		int i = 1;
		while (it.hasNext()) {
			Map.Entry pair = (Map.Entry) it.next();
			String algoName = ((File) pair.getKey()).getName();
			// For example, with x.xml loaded and y.xml failing in that map order, the debug log
			// gets "1. x.xml: Menu-Driven algo - Load successful" and then a "2. y.xml: Load
			// Failure" entry carrying y's stack trace.
			message = i + ". " + algoName + ": Menu-Driven algo - Load successful";
			if (pair.getValue() != null) {
				message = i + ". " + algoName
						+ ": Load Failure - Check below trace. \n"
						+ ExceptionUtils.getStackTrace((Throwable) pair.getValue());
				failedExecutions.append("\t" + algoName + "\n");
				debugLog.append("\n<error> : " + message);
			} else {
				successfulExecutions.append("\t" + algoName + "\n");
				debugLog.append("\n<info> : " + message);
			}
			i++;
		}

		// With nothing written, no summary or listener call happens, yet the method still returns
		// true.
		if (CollectionUtils.isNotEmpty(algosgenerated)) {
			message = "";
			// The trimmed buffer is non-empty once at least one file name has been appended,
			// because every entry is a tab, the name and a newline.
			if (successfulExecutions.toString().trim().length() != 0) {
				message = "Menu-Driven Algorithms:\n"
						+ successfulExecutions + "\ngenerated to path: \n\t"
						+ atdlClient.getDirectorySelected()
						+ " are Compiled and Loaded successfully.\n\n";
			}

			if (failedExecutions.toString().trim().length() != 0) {
				message += "Below algorithms are failed during load:\n"
						+ failedExecutions ;
			}
			// This is added before the summary is logged, so here Log also receives the debug text
			// when the flag is set.
			if (this.isShowDebugLogInSummary())
				message += "\n\nDebug Log:\n" + debugLog;

			// send the debug log to the registered listeners
			this.sendDebugLog(debugLog.toString());
			Log.notice(CLASS_NAME, "generatePairAlgo","Summary report: " + message);
			algoPanel.showMessagePopup("Summary", message,
					JOptionPane.INFORMATION_MESSAGE, 10, 100);
		}

		Log.notice(CLASS_NAME, "generatePairAlgo",
				"generatePairAlgo has ended: return value = true");

		return true;
	}

}

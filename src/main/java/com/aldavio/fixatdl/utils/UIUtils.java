/*
 * Static Swing and file helpers for the order-entry screens: message, error, help, version and
 * confirm dialogs; loading key-to-text maps from files or property streams; counting decimal
 * places; deciding whether a changed configuration needs a reload; and wrapping a panel in a
 * scroll pane. Most dialog methods that are called off the event dispatch thread schedule the same
 * call on it with invokeLater and return at once, so they never block the caller. On the dispatch
 * thread the modal dialog blocks until dismissed. The only shared state is the color table, filled
 * once in the static initializer and handed out as a read-only view.
 */
package com.aldavio.fixatdl.utils;

import com.indigo.main.AlgorithmManager;
import com.indigo.neuron.gui.multimonitor.MultiMonitorOptionPane;
import com.indigo.neuron.gui.multimonitor.MultiMonitorUtilities;
import com.indigo.utils.Log;
import com.indigo.utils.gui.LayoutUtilities;
import com.aldavio.fixatdl.beans.StrategyBean;
import com.aldavio.fixatdl.config.FixAtdlConfig;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Class that contains UI related utility methods.
 */
public class UIUtils {

    /**
     * Used as the class name only by the log calls in getJScrollPane; the other methods pass
     * UIUtils.class.getName() themselves.
     */
    private static final String CLASS_NAME = UIUtils.class.getName();

    /**
     * <code>Map</code> of colors.
     */
    private static Map<String, Color> colorMap = new HashMap<String, Color>();

    static {
        // Populate color map.
        colorMap.put("black", Color.black);
        // Keys are all lowercase and HashMap lookups are case-sensitive, so a caller must
        // lowercase a name such as "Red" before looking it up.
        colorMap.put("blue", Color.blue);
        colorMap.put("cyan", Color.cyan);
        colorMap.put("darkgray", Color.darkGray);
        colorMap.put("gray", Color.gray);
        colorMap.put("green", Color.green);
        colorMap.put("lightgray", Color.lightGray);
        colorMap.put("magenta", Color.magenta);
        colorMap.put("orange", Color.orange);
        colorMap.put("pink", Color.pink);
        colorMap.put("red", Color.red);
        colorMap.put("white", Color.white);
        colorMap.put("yellow", Color.yellow);
    }
    /**
     * The unmodifiable view wraps colorMap rather than copying it, so it shows every entry put by
     * the static block above, which runs first because it comes earlier in the source.
     */
    private static final Map<String, Color> UNMODIFIABLE_COLOR_MAP = Collections.unmodifiableMap(colorMap);

    /**
     * Creates and shows a modal message dialog with the <code>message</code>.
     *
     * @param message The message to be displayed.
     */

    public static void showMessage(Object message) {
        // Uses the application main frame as owner, the title "MESSAGE" and the information icon.
        showMessage(AlgorithmManager.getMainFrame(), message, "MESSAGE", JOptionPane.INFORMATION_MESSAGE);
    }

    public static void showMessage(final Component owner, final Object message, final String title, final int messageType) {
        // Off the dispatch thread the identical call is queued and this invocation returns before
        // any dialog appears; the queued call then passes this check and reaches
        // showMessageDialog.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    showMessage(owner, message, title, messageType);
                }
            });
            return;
        }
        JOptionPane.showMessageDialog(owner, message, title, messageType);
    }

    /**
     * Goes through displayMessage, which can place the dialog at a point and turns long multi-line
     * text into a scrolling list.
     */
    public static void showMessage(Point coordinates, Component owner, String message, String title, int messageType) {

        displayMessage(coordinates, owner, message, title, messageType);
    }

    public static void showStrategyDescription(Object message) {
        showStrategyDescription(AlgorithmManager.getMainFrame(), message);
    }

    /**
     * Same thread hand-off as showMessage; only the fixed title "DESCRIPTION" differs.
     */
    public static void showStrategyDescription(final Component parentComponent, final Object message) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    showStrategyDescription(parentComponent, message);
                }
            });
            return;
        }
        JOptionPane.showMessageDialog(parentComponent, message, "DESCRIPTION", JOptionPane.INFORMATION_MESSAGE);
    }

    public static void showHelpText(Object message) {
        showHelpText(AlgorithmManager.getMainFrame(), message);
    }

    /**
     * Same hand-off pattern, titled "HELP TEXT".
     */
    public static void showHelpText(final Component parentComponent, final Object message) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    showHelpText(parentComponent, message);
                }
            });
            return;
        }
        JOptionPane.showMessageDialog(parentComponent, message, "HELP TEXT", JOptionPane.INFORMATION_MESSAGE);
    }

    public static void showVersionText(Object message) {
        showVersionText(AlgorithmManager.getMainFrame(), message);
    }

    /**
     * Same hand-off pattern, titled "Version".
     */
    public static void showVersionText(final Component parentComponent, final Object message) {

        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    showVersionText(parentComponent, message);
                }
            });
            return;
        }
        JOptionPane.showMessageDialog(parentComponent, message, "Version", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Same title and icon as showMessage(Object), but with a caller-chosen parent instead of the
     * main frame.
     */
    public static void showNotificationDialog(final Component parentComponent, final Object message)   {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    showNotificationDialog(parentComponent, message);
                }
            });
            return;
        }
        JOptionPane.showMessageDialog(parentComponent, message, "MESSAGE", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Unlike the show methods this has no thread hand-off; it blocks the calling thread and
     * returns JOptionPane.YES_OPTION, NO_OPTION or CLOSED_OPTION.
     */
    public static int showConfirmDialog(Component parentComponent, Object message, String title) {
        return JOptionPane.showConfirmDialog(parentComponent, message, title, JOptionPane.YES_NO_OPTION);
    }
    
    /**
     * The pane and dialog are built by hand so the dialog can be positioned before it is shown; a
     * null point takes the one-argument centerComponent overload.
     */
    public static int showConfirmDialog(Point coordinates, Component parentComponent, Object message, String title) {
        final JOptionPane optionPane = new JOptionPane(message, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
        final JDialog dialog = optionPane.createDialog(parentComponent, title);
        
        if (coordinates == null) {
            MultiMonitorUtilities.centerComponent(dialog);
        } else {
            MultiMonitorUtilities.centerComponent(dialog, coordinates);
        }
        
        // The dialog from createDialog is modal, so setVisible returns only after the user answers
        // or closes it, and dispose then releases its window resources.
        dialog.setVisible(true);
        dialog.dispose();
        
        // A button press leaves an Integer option here; closing the window leaves a non-Integer
        // value, which is mapped to -1, the same number as JOptionPane.CLOSED_OPTION.
        Object selectedValue = optionPane.getValue();
        
        if((selectedValue != null) && (selectedValue instanceof Integer))
            return (Integer)selectedValue;
        else
            return -1; // DialogClosed
    }

    /**
     * Creates and shows a modal error dialog with the <code>message</code>.
     *
     * @param message The message to be displayed.
     */
    public static void showError(Object message) {
        showError(AlgorithmManager.getMainFrame(), message);
    }

    /**
     * Shown with the warning icon under the title "ERROR", after the usual dispatch-thread
     * hand-off.
     */
    public static void showError(final Component parentComponent, final Object message) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    showError(parentComponent, message);
                }
            });
            return;
        }
        JOptionPane.showMessageDialog(parentComponent, message, "ERROR", JOptionPane.WARNING_MESSAGE);
    }
    

    /**
     * Follows the same path as the point-based showMessage; the caller's messageType alone decides
     * the icon.
     */
    public static void showError(Point coordinates, Component owner, String message, String title, int messageType) {

        displayMessage(coordinates, owner, message, title, messageType);
    }

    /**
     * Logs an error.
     *
     * @param className The name of the calling class.
     * @param methodName The name of the calling method.
     * @param ex The throwable that will be logged.
     */
    public static void logError(String className, String methodName, Throwable ex) {
        Log.error(className, methodName, ex);
    }

    /**
     * Logs a debug message.
     *
     * @param className The name of the calling class.
     * @param methodName The name of the calling method.
     * @param message The message that will be logged.
     */
    public static void logDebug(String className, String methodName, String message) {
        Log.debug(className, methodName, message);
    }

    /**
     * Writes the <code>message</code> to the trace log.
     *
     * @param message The <code>String</code> message to be written to the trace log.
     */
    public static void trace(String message) {
        // Trace text goes to LogUtil, not to the Log class the two methods above use.
        LogUtil.log(message);
    }

    public static JPanel createBrokerDetailsPanel(StrategyBean strategyBean) {
        JPanel panel = new JPanel();

        // The label only carries the broker details text, which is read straight back on the next
        // line and split.
        JLabel label = new JLabel(strategyBean.getBrokerDetails());

        String text = label.getText();
        // A limit of 0 drops trailing empty strings, so "Desk A\nDesk B\n" gives two labels, while
        // an empty string still gives one empty label.
        String[] tokens = text.split("\n", 0);

        for (int i = 0; i < tokens.length; i++) {
            JLabel tokenLabel = new JLabel(tokens[i]);
            tokenLabel.setForeground(Color.BLUE);
            panel.add(tokenLabel);
        }

        // One column with a row for each label, using the component count so the grid always
        // matches the number of lines.
        LayoutUtilities.makeCompactGrid(panel, panel.getComponentCount(), 1, 0, 0);

        return panel;
    }

    /**
     * Reads lines of the form key=value into a map that keeps file order; a repeated key keeps its
     * first position but takes the later value.
     */
    public static Map<String, String> readErrorMessageFile(String filename) throws Exception {
        Map<String, String> errorMessageMap = new LinkedHashMap<String, String>();
        BufferedReader reader = null;
        try {
            // FileReader decodes with the platform default character set.
            reader = new BufferedReader(new FileReader(filename));
            String line = "";
            while ((line = reader.readLine()) != null) {
                // The limit of 2 splits only at the first '=', so "E1=a=b" gives key "E1" and
                // value "a=b"; a line with no '=', including a blank line, has no second token and
                // makes the whole read fail through the catch below.
                String[] tokens = line.split("=", 2);
                errorMessageMap.put(tokens[0], tokens[1]);
            }
        } catch (Exception e) {
            logError(UIUtils.class.getName(), "readErrorMessageFile", e);
            // The cause is logged with its stack trace, then rethrown as a plain Exception whose
            // message holds only the cause's text.
            throw new Exception("Error in reading the error message file : " + e);

        } finally {

            // If the file could not be opened, reader is still null; the exception that close then
            // raises is caught and logged here, so the exception from the catch block is what
            // reaches the caller.
            try {
                reader.close();

            } catch (Exception e) {
                logError(UIUtils.class.getName(), "close reader", e);
            }

        }
        return errorMessageMap;
    }
    
    /**
     * Same loader as loadVersion; the two names differ only in what the caller expects the stream
     * to hold.
     */
    public static Map<String, String> loadErrorMessageProperties(InputStream in) throws IOException {
        Map<String, String> errorMessageMap = loadPropertiesFromFile(in);
        return errorMessageMap;
    }
    
    public static Map<String, String> loadVersion(InputStream in) throws IOException {
        Map<String, String> errorMessageMap = loadPropertiesFromFile(in);
        return errorMessageMap;
    }
    
    /**
     * Properties.load applies the standard properties syntax, meaning comment lines, '=' or ':'
     * separators and backslash escapes, and reads a byte stream as ISO-8859-1.
     */
    private static Map<String, String> loadPropertiesFromFile(InputStream in) throws IOException {
        Properties errorMessageMap = new Properties();
        Map<String, String> errorMessagePropertyMap = new HashMap<String, String>();
        BufferedInputStream bis = null;
        
        try {
            bis = new BufferedInputStream(in);
            errorMessageMap.load(bis);
        } finally {
            // Closing the buffered wrapper also closes the caller's stream, so the stream cannot
            // be reused after this call.
            if(bis != null)
                bis.close();
        }
         
        // Copied into a HashMap, so unlike readErrorMessageFile the result keeps no file order.
        Set<Map.Entry<Object,Object>> entries = errorMessageMap.entrySet();
        for(Map.Entry<Object,Object> entry : entries) {
            errorMessagePropertyMap.put(entry.getKey().toString(), entry.getValue().toString());
        }
        
        return errorMessagePropertyMap;
    }

    /*
     * Returns the given string with every occurrence of the given character removed.
     */
    public static String removeChar(String minQuantity, char a) {
        // Builds the result one kept character at a time, for example removeChar("1,000", ',')
        // gives "1000"; a null input throws at length().
        String s = "";

        for (int i = 0; i < minQuantity.length(); i++) {
            if (minQuantity.charAt(i) == a) {
                continue;
            } else {
                s += minQuantity.charAt(i);
            }
        }

        return s;
    }

    /**
     * UIUtils.getDecimalPlaces(1.22) --> 2 returns decimal places
     *
     * @param number
     * @return
     */
    public static int getDecimalPlaces(double number) {
        // Double.toString gives the shortest decimal text, so 1.22 becomes "1.22" with scale 2
        // rather than the long binary expansion of the double. After trailing zeros are stripped,
        // whole numbers would go negative, for example 1500.0 becomes 1.5E+3, so the scale is
        // floored at 0.
        BigDecimal bigDecimal = new BigDecimal(Double.toString(number));
        bigDecimal = bigDecimal.stripTrailingZeros();
        return Math.max(0, bigDecimal.scale());

    }

    /**
     * Parses the text directly, so no binary rounding is involved: "1.2300" strips to 1.23 with
     * scale 2, and "100" becomes 1E+2 with scale -2, floored to 0; text that is not a number
     * throws NumberFormatException.
     */
    public static int getDecimalPlaces(String number) {
        BigDecimal bigDecimal = new BigDecimal(number);
        bigDecimal = bigDecimal.stripTrailingZeros();
        return Math.max(0, bigDecimal.scale());

    }

    /**
     * Shared by the point-based showMessage and showError; it hands off to the dispatch thread
     * like the other dialog methods.
     */
    private static void displayMessage(final Point coordinates, final Component owner, final String message, final String title, final int messageType) {

        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    displayMessage(coordinates, owner, message, title, messageType);
                }
            });
            return;
        }

        // Null, empty or whitespace-only messages show nothing at all.
        if (StringUtils.isBlank(message)) {
            return;
        }

        //Split message into lines
        String[] info = message.split("\\n");
        // Messages of six lines or fewer are shown as the original string, so the list built next
        // is only displayed for longer messages.
        Object mainMsg = message;
        JList list = new JList(info);

        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        //set scrollable for limited size
        if (info.length > 6) {
            JScrollPane scrollpane = new JScrollPane(list);
            scrollpane.setPreferredSize(new Dimension(300, 100));
            mainMsg = new Object[]{scrollpane};
        }

        // Only an OK button, since the default option type is used; nothing is read back after the
        // dialog closes.
        final JOptionPane optionPane = new JOptionPane(mainMsg, messageType);

        final JDialog dialog = optionPane.createDialog(owner, title);

        if (coordinates == null) {
            MultiMonitorUtilities.centerComponent(dialog);
        } else {
            MultiMonitorUtilities.centerComponent(dialog, coordinates);
        }

        // Modal, so this blocks the dispatch thread's handler until dismissed, then dispose frees
        // the window.
        dialog.setVisible(true);
        dialog.dispose();
    }

    /**
     * Callers get the read-only view; any put or remove on it throws
     * UnsupportedOperationException.
     */
    public static Map<String, Color> getColorMap() {
        return UNMODIFIABLE_COLOR_MAP;
    }

    /**
     * Shows a message dialog over the main frame.
     *
     * @param msg
     */
    public static void showMessage(String msg) {
        // Overload resolution sends a String argument here rather than to showMessage(Object), so
        // showMessage("text") uses MultiMonitorOptionPane with no explicit title or owner choice.
        showMessage(AlgorithmManager.getMainFrame(), msg);
    }

    private static void showMessage(final Component parentComponent, final String msg) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    showMessage(parentComponent, msg);
                }
            });
            return;
        }

        MultiMonitorOptionPane.showMessageDialog(parentComponent, msg);
    }

    /**
     * Checks whether the algorithm has to be reloaded because its configuration changed.
     *
     * @param oldConfig
     * @param newConfig
     * @return
     */
    public static boolean isObjectToBeReloaded(FixAtdlConfig oldConfig, FixAtdlConfig newConfig) {
        // Returns true at the first differing setting; the order of checks does not change the
        // result. The Boolean getters are unboxed, so a null from either config throws
        // NullPointerException, while ObjectUtils.equals treats two nulls as equal. Settings not
        // compared here never trigger a reload.
        if (oldConfig.isActive().booleanValue() != newConfig.isActive().booleanValue()) {
            return true;
        }
        if (!ObjectUtils.equals(oldConfig.getDestination(), newConfig.getDestination())) {
            return true;
        }
        if (!ObjectUtils.equals(oldConfig.getEquitiesDestination(), newConfig.getEquitiesDestination())) {
            return true;
        }
        if (!ObjectUtils.equals(oldConfig.getFuturesDestination(), newConfig.getFuturesDestination())) {
            return true;
        }
        if (!ObjectUtils.equals(oldConfig.getCacheSize(), newConfig.getCacheSize())) {
            return true;
        }
        if (!ObjectUtils.equals(oldConfig.getDisableAssetType(), newConfig.getDisableAssetType())) {
            return true;
        }
        if (!ObjectUtils.equals(oldConfig.getDisableStrategies(), newConfig.getDisableStrategies())) {
            return true;
        }
        if (!ObjectUtils.equals(oldConfig.getEnableStrategies(), newConfig.getEnableStrategies())) {
            return true;
        }
        if (!ObjectUtils.equals(oldConfig.getImageBackgroundColor(), newConfig.getImageBackgroundColor())) {
            return true;
        }
        if (!ObjectUtils.equals(oldConfig.getImageLocation(), newConfig.getImageLocation())) {
            return true;
        }
        if (!ObjectUtils.equals(oldConfig.getRegionOrderSequence(), newConfig.getRegionOrderSequence())) {
            return true;
        }
        if (!ObjectUtils.equals(oldConfig.getRenameStrategies(), newConfig.getRenameStrategies())) {
            return true;
        }
        if (!ObjectUtils.equals(oldConfig.getStrategiesCustomSequence(), newConfig.getStrategiesCustomSequence())) {
            return true;
        }
        if (!ObjectUtils.equals(oldConfig.getStrategiesSeq(), newConfig.getStrategiesSeq())) {
            return true;
        }
        if (!ObjectUtils.equals(oldConfig.getUnSupportedRegion(), newConfig.getUnSupportedRegion())) {
            return true;
        }
        if (oldConfig.isGuiRefresh().booleanValue() != newConfig.isGuiRefresh().booleanValue()) {
            return true;
        }
        if (oldConfig.isShowConfirmSetting().booleanValue() != newConfig.isShowConfirmSetting().booleanValue()) {
            return true;
        }
        if (oldConfig.isEnterKeySendsOrder().booleanValue() != newConfig.isEnterKeySendsOrder().booleanValue()) {
            return true;
        }
        if (oldConfig.isUserPriceValidation().booleanValue() != newConfig.isUserPriceValidation().booleanValue()) {
            return true;
        }
        if (oldConfig.isValidateBSSPriceTypes().booleanValue() != newConfig.isValidateBSSPriceTypes().booleanValue()) {
            return true;
        }
        return false;
    }

    /**
     * This method is used for disposing the existing dialog
     *
     * @param guiDialog
     * @throws Exception
     */
    public static void disposeDialog(final JDialog guiDialog) throws Exception {
        // Off the dispatch thread, disposal is queued and the method returns at once, so the
        // dialog may still be open when the caller continues.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    try {
                        disposeDialog(guiDialog);
                    } catch (Exception e) {
                        // The queued Runnable cannot throw checked exceptions, so failures are
                        // shown and logged here; inside the anonymous class getClass() names the
                        // Runnable, not UIUtils.
                        showError(guiDialog, e.getMessage());
                        logError(getClass().getName(), "disposeDialog", e);
                    }
                }
            });
            return;
        }
        // A null dialog is accepted and ignored.
        if (guiDialog != null) {
            guiDialog.dispose();
        }
    }

    public static JScrollPane getJScrollPane(AtdlGuiPanel atdlGuiPanel) {
        final String METHOD_NAME = "getJScrollPane";
        JScrollPane jScrollPane = null;
        try {
            if (atdlGuiPanel != null) {
                int width, height;
                jScrollPane = new JScrollPane(atdlGuiPanel);
                // The pane's preferred size at this point covers only the panel and border, not
                // room for scrollbars.
                Dimension dimension = jScrollPane.getPreferredSize();

                /*
                 * Getting the height and width for the jScrollpane and junk values (double) are being discarded by type casting.
                 */
                width = (int) (dimension.getWidth() + jScrollPane.getVerticalScrollBar().getPreferredSize().getWidth());
                height = (int) (dimension.getHeight() + jScrollPane.getHorizontalScrollBar().getPreferredSize().getHeight());

                jScrollPane.setPreferredSize(new Dimension(width, height));
                jScrollPane.setBorder(null);
                return jScrollPane;
            } else {
                // A null panel is logged and the method returns null.
                Log.error(CLASS_NAME, METHOD_NAME, "AtdlGuiPanel is null");
            }

        } catch (Exception ex) {
            // On an exception after the pane was created, the partly configured pane is still
            // returned; before that, null is.
            Log.error(CLASS_NAME, METHOD_NAME, ex);
        }
        return jScrollPane;
    }
}

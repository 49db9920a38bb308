package host;

import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.configuration.ConfigPath;
import com.aldavio.configuration.IConfigManager;
import com.aldavio.fixatdl.controlPanel.AtdlPreviewUtil;
import com.aldavio.fixatdl.controlPanel.BrokerNodeManager;
import com.aldavio.fixatdl.controlPanel.beans.Type;
import com.aldavio.fixatdl.store.FixAtdlRepository;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Starts the plug-in once per test run as the example host does, on fresh settings and an empty
 * store, and drives Swing the way a person would: clicks, file choosers, message boxes.
 */
public final class TestHost {

    private static File root;

    private TestHost() {
    }

    public static synchronized File start() throws Exception {
        if (root == null) {
            root = Files.createTempDirectory("fixatdl-test").toFile();
            File settings = new File(root, "host.properties");
            try (FileWriter w = new FileWriter(settings)) {
                w.write("ROOT_DIR=" + root.getAbsolutePath().replace('\\', '/') + "\nUSER_ID=tester\nSUB_ID=desk1\nGROUP=desk\n"
                        + "DESTINATIONS=BRKA,BRKB,BRKX\nRESTRICTED_BROKERS=BRKX\nPREVIEW_ATDL_DESIGNER=TRUE\n");
            }
            System.setProperty("host.settings", settings.getAbsolutePath());
            ExampleHost.initializePlugin();
        }
        return root;
    }

    /** Stores a test resource as an uploaded ATDL XML under the given name, as the control panel's upload does. */
    public static void upload(String resource, String name) throws Exception {
        AtdlPreviewUtil.saveXMLFile(resource(resource, name));
        FixAtdlRepository.getInstance().refreshData(new String[] {name}, "UPLOAD");
    }

    /** Saves a global broker config tying the broker to an uploaded XML, with further values by key. */
    public static void configureBroker(String broker, String xml, Object... keyValues) {
        IConfigManager manager = ConfigManagerFactory.getInstance().getConfigManager();
        Config config = manager.createConfig("/BrokerAlgos/Config", broker);
        config.getChild("ATDL File Name").setValue(xml);
        config.getChild("Destination").setValue(broker);
        for (int i = 0; i < keyValues.length; i += 2) {
            config.getChild((String) keyValues[i]).setValue(keyValues[i + 1]);
        }
        List<String> errors = manager.saveConfig(config);
        if (!errors.isEmpty()) {
            throw new AssertionError(errors.toString());
        }
    }

    /** Writes the brokers' algorithms of the type in a fresh folder and loads them, as the generate dialog does. */
    public static void generate(Type type, String... brokers) throws Exception {
        File dir = Files.createTempDirectory(root.toPath(), "algorithms").toFile();
        List<File> files = new ArrayList<File>();
        for (String broker : brokers) {
            files.add(new File(dir, broker + ".java"));
        }
        BrokerNodeManager generator = new BrokerNodeManager(type);
        generator.loadAlgorithms(generator.writeToFile(files, type));
    }

    /** A copy of a test resource in a fresh folder, under the given name. */
    public static File resource(String resource, String name) throws Exception {
        File dir = Files.createTempDirectory(root.toPath(), "files").toFile();
        File file = new File(dir, name);
        Files.copy(TestHost.class.getResourceAsStream(resource), file.toPath());
        return file;
    }

    public static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Clicks later on the event thread, so a modal dialog it opens can be answered from here. */
    public static void click(AbstractButton button) {
        SwingUtilities.invokeLater(button::doClick);
    }

    public static void waitFor(String what, BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            final boolean[] ok = new boolean[1];
            onEdt(() -> ok[0] = condition.getAsBoolean());
            if (ok[0]) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    public static <T extends Component> List<T> findAll(Container root, Class<T> type, Predicate<T> test) {
        List<T> found = new ArrayList<T>();
        collect(root, type, test, found);
        return found;
    }

    private static <T extends Component> void collect(Component c, Class<T> type, Predicate<T> test, List<T> found) {
        if (type.isInstance(c) && test.test(type.cast(c))) {
            found.add(type.cast(c));
        }
        Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
                : c instanceof Container ? ((Container) c).getComponents() : new Component[0];
        for (Component child : children) {
            collect(child, type, test, found);
        }
    }

    public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
        List<T> found = findAll(root, type, test);
        if (found.isEmpty()) {
            throw new AssertionError("no " + type.getSimpleName() + " found");
        }
        return found.get(0);
    }

    /** A button or check box (not a menu item) with the given text. */
    public static AbstractButton button(Container root, String text) {
        return find(root, AbstractButton.class, b -> !(b instanceof JMenuItem) && text.equals(b.getText()));
    }

    public static JMenuItem menuItem(Container root, String text) {
        return find(root, JMenuItem.class, m -> text.equals(m.getText()));
    }

    /** The showing dialog that holds a component of the given type. */
    public static <T extends Component> T dialogWith(Class<T> type) throws Exception {
        final List<T> found = new ArrayList<T>();
        waitFor("a dialog with a " + type.getSimpleName(), () -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    found.addAll(findAll((JDialog) w, type, x -> true));
                }
            }
            return !found.isEmpty();
        });
        return found.get(0);
    }

    /** Waits for a message box, answers it with the given option and returns its text. */
    public static String answer(int option) throws Exception {
        JOptionPane pane = dialogWith(JOptionPane.class);
        final String[] text = new String[1];
        onEdt(() -> {
            text[0] = String.valueOf(pane.getMessage());
            pane.setValue(option);
        });
        return text[0];
    }

    /** The text of the next message box that is not an order dialog (those are option panes too), answered with OK. */
    public static String message() throws Exception {
        List<JOptionPane> found = new ArrayList<JOptionPane>();
        waitFor("a message", () -> {
            found.clear();
            for (Window w : Window.getWindows()) {
                if (w.isShowing()) {
                    found.addAll(findAll(w, JOptionPane.class, p -> findAll(p, AtdlGuiPanel.class, x -> true).isEmpty()));
                }
            }
            return !found.isEmpty();
        });
        JOptionPane pane = found.get(0);
        String[] text = new String[1];
        onEdt(() -> {
            text[0] = pane.getMessage() instanceof String ? (String) pane.getMessage() : find(pane, JTextArea.class, t -> true).getText();
            pane.setValue(JOptionPane.OK_OPTION);
        });
        return text[0].trim();
    }

    /** The showing order dialog (the dialog that holds an order panel). */
    public static JDialog orderDialog() throws Exception {
        return (JDialog) SwingUtilities.getWindowAncestor(dialogWith(AtdlGuiPanel.class));
    }

    /** Types a value into the text field of an order panel's parameter. */
    public static void setParameter(Container dialog, String parameter, String value) throws Exception {
        Container control = find(dialog, Container.class, p -> parameter.equals(p.getName()));
        JTextField field = control instanceof JTextField ? (JTextField) control : find(control, JTextField.class, f -> true);
        onEdt(() -> field.setText(value));
    }

    /** Switches the order dialogs between the compliance flow and the legacy flow (FIX ATDL settings). */
    public static void setComplianceFlow(boolean on) {
        IConfigManager manager = ConfigManagerFactory.getInstance().getConfigManager();
        if (on) {
            Config settings = manager.createConfig("/BrokerAlgos/FixAtdlSettings", null);
            settings.getChild("Enable FixAtdl Flow for Compliance Rules").setValue(true);
            manager.saveConfig(settings);
        } else {
            manager.deleteConfig(new ConfigPath("/BrokerAlgos/FixAtdlSettings", ""));
        }
    }

    /**
     * Starts an algorithm while holding its lock, and checks that the event thread stays free until
     * the algorithm's thread blocks on that lock: a dialog queued before the algorithm waits on
     * itself could fail and notify it first, and it would then wait for good.
     */
    public static void startHoldingItsLock(Object algorithm, Runnable start) throws Exception {
        synchronized (algorithm) {
            start.run();
            long end = System.currentTimeMillis() + 20000;
            while (!isBlockedOn(algorithm)) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for the algorithm's thread");
                }
                Thread.sleep(20);
            }
            CountDownLatch free = new CountDownLatch(1);
            SwingUtilities.invokeLater(free::countDown);
            if (!free.await(5, TimeUnit.SECONDS)) {
                throw new AssertionError("the dialog ran before the algorithm waited");
            }
        }
    }

    private static boolean isBlockedOn(Object lock) {
        for (ThreadInfo thread : ManagementFactory.getThreadMXBean().dumpAllThreads(true, false)) {
            if (thread.getLockInfo() != null && thread.getLockInfo().getIdentityHashCode() == System.identityHashCode(lock)) {
                return true;
            }
        }
        return false;
    }

    /** Waits for a file chooser and approves the given files. */
    public static void choose(File... files) throws Exception {
        JFileChooser chooser = dialogWith(JFileChooser.class);
        onEdt(() -> {
            if (chooser.isMultiSelectionEnabled()) {
                chooser.setSelectedFiles(files);
            } else {
                chooser.setSelectedFile(files[0]);
            }
            chooser.approveSelection();
        });
    }
}

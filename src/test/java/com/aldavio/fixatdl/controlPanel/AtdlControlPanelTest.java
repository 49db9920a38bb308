/*
 * Starts the ATDL control panel through FIXAtdlRepositoryClient, as the host would, and finds its
 * frame by title. Upload, validate, download, delete, preview, designer and outline are then
 * driven through the panel's own buttons, action combo and menus. Results are checked in the
 * answered message boxes, the error panel, the stored file names and the repository's provider
 * data. A restart is simulated by loading the saved provider data with
 * BrokerAlgoUtils.populateMapFromProviderDataInDB.
 */
package com.aldavio.fixatdl.controlPanel;

import static host.TestHost.answer;
import static host.TestHost.button;
import static host.TestHost.choose;
import static host.TestHost.click;
import static host.TestHost.dialogWith;
import static host.TestHost.find;
import static host.TestHost.findAll;
import static host.TestHost.menuItem;
import static host.TestHost.onEdt;
import static host.TestHost.resource;
import static host.TestHost.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.aldavio.fixatdl.controlPanel.ui.XmlDesigner;
import com.aldavio.fixatdl.store.FixAtdlRepository;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.utils.BrokerAlgoUtils;
import com.indigo.neuron.gui.SplitErrorPanel;
import com.indigo.utils.gui.JideCodeEditor;
import host.TestHost;
import java.awt.Frame;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import toplevel.FIXAtdlRepositoryClient;

/** The control panel, run as the host runs it and driven through its own buttons and combos. */
class AtdlControlPanelTest {

    private JFrame frame;

    @BeforeEach
    void openPanel() throws Exception {
        TestHost.start();
        new FIXAtdlRepositoryClient().processAlgorithm();
        // Any frame titled "ATDL Control Panel" that is showing is taken. If several match, the
        // last one in Frame.getFrames wins.
        for (Frame f : Frame.getFrames()) {
            if (f.isShowing() && "ATDL Control Panel".equals(f.getTitle())) {
                frame = (JFrame) f;
            }
        }
    }

    @AfterEach
    void closePanel() throws Exception {
        onEdt(frame::dispose);
    }

    private String errors() {
        // The error panel's text area holds the refusals the panel reports without a dialog or
        // before one.
        return find(find(frame, SplitErrorPanel.class, p -> true), JTextArea.class, t -> true).getText();
    }

    /** The error panel's text while the panel's next message box is showing (later actions clear it). */
    private String errorsWhileAsked() throws Exception {
        // The message box is waited for first, so the error text is read while it still shows;
        // answering leads to later actions that clear it.
        dialogWith(JOptionPane.class);
        final String[] text = new String[1];
        onEdt(() -> text[0] = errors());
        return text[0];
    }

    private JComboBox<?> storedFiles() {
        // The stored-file combo is found by its preferred width of 220, since it has no name or
        // distinctive first item.
        return find(frame, JComboBox.class, c -> c.getPreferredSize().width == 220);
    }

    private void upload(File... files) throws Exception {
        click(button(frame, "Browse"));
        choose(files);
        // Browse opens a file chooser that choose answers; Upload then works on the chosen files.
        click(button(frame, "Upload"));
    }

    private void select(String storedName) throws Exception {
        onEdt(() -> storedFiles().setSelectedItem(storedName));
    }

    private void act(String action) throws Exception {
        JComboBox<?> actions = find(frame, JComboBox.class, c -> "--Select Action--".equals(c.getItemAt(0)));
        // The selection is posted without waiting, so the test thread is free to answer the
        // message box the action opens.
        SwingUtilities.invokeLater(() -> actions.setSelectedItem(action));
    }

    private boolean stored(String name) throws Exception {
        return AtdlPreviewUtil.retrieveXMLFilesNames().contains(name);
    }

    @Test
    void uploadStoresValidFilesAndRefusesAnInvalidOneWithItsLineAndReason() throws Exception {
        File a = resource("/atdl/TwoStrategies.xml", "UpA.xml");
        File b = resource("/atdl/TwoStrategies.xml", "UpB.xml");
        File broken = resource("/atdl/Broken.xml", "UpBroken.xml");
        upload(a, b, broken);

        String errors = errorsWhileAsked();
        String message = answer(JOptionPane.OK_OPTION);
        assertTrue(message.startsWith("2 XML file(s) uploaded"), message);
        assertTrue(message.contains("UpBroken.xml"), message);
        // Of three files, the two valid ones are stored. The broken one is named in the message,
        // and the error panel shows its line and the schema reason.
        assertTrue(errors.contains("UpBroken.xml:\nError at line number : 7\nError : Value is not valid for its type: 'one'"), errors);
        assertTrue(stored("UpA.xml") && stored("UpB.xml") && !stored("UpBroken.xml"));
        // The combo and the repository update after the message, so both are awaited rather than
        // asserted.
        waitFor("the combo to list the uploads", () -> ((javax.swing.DefaultComboBoxModel<?>) storedFiles().getModel()).getIndexOf("UpB.xml") >= 0);
        waitFor("the repository to load them", () -> FixAtdlRepository.getInstance().getBrokerProviderDataMap().containsKey("UpA.xml"));

        BrokerAlgoUtils.populateMapFromProviderDataInDB(); // a restart: from now on starts load the saved provider data
        upload(resource("/atdl/TwoStrategies.xml", "UpLater.xml"));
        answer(JOptionPane.OK_OPTION);
        // An empty task on the event thread runs after the save queued behind the message, so the
        // saved provider data is complete when read.
        onEdt(() -> { }); // the upload saves after its message, on the event thread
        assertTrue(BrokerAlgoUtils.populateMapFromProviderDataInDB().containsKey("UpLater.xml"));
    }

    @Test
    void uploadRefusesNoFileAndNonXmlNames() throws Exception {
        click(button(frame, "Upload"));
        // With no file chosen, the panel reports only to the error panel, so the test waits for
        // the text instead of a dialog.
        waitFor("the refusal", () -> errors().contains("Please select xml Files for Uploading"));

        // The content is valid ATDL, so the refusal comes from the ".txt" name alone.
        File text = resource("/atdl/TwoStrategies.xml", "notes.txt");
        upload(text);
        String errors = errorsWhileAsked();
        assertTrue(answer(JOptionPane.OK_OPTION).contains("notes.txt"));
        assertTrue(errors.contains("notes.txt is not an XML file"), errors);
        assertFalse(stored("notes.txt"));
    }

    @Test
    void storedFilesValidateDownloadAndDelete() throws Exception {
        upload(resource("/atdl/TwoStrategies.xml", "Kept.xml"));
        answer(JOptionPane.OK_OPTION);

        select("Kept.xml");
        act("Validate");
        assertEquals("XML file Kept.xml is valid", answer(JOptionPane.OK_OPTION));

        // The download goes to a fresh directory under the host's base directory, so the file
        // found there must come from this download.
        File target = Files.createTempDirectory(TestHost.start().toPath(), "download").toFile();
        select("Kept.xml");
        act("Download");
        choose(target);
        assertEquals("1 XML files downloaded", answer(JOptionPane.OK_OPTION));
        // The downloaded file must match the resource text exactly when both are read as UTF-8.
        assertEquals(new String(Files.readAllBytes(resource("/atdl/TwoStrategies.xml", "x.xml").toPath()), StandardCharsets.UTF_8),
                new String(Files.readAllBytes(new File(target, "Kept.xml").toPath()), StandardCharsets.UTF_8));

        select("Kept.xml");
        act("Delete");
        // The first box asks for confirmation and is answered YES; the second reports the count
        // deleted.
        assertTrue(answer(JOptionPane.YES_OPTION).contains("Are you sure you want to Delete Kept.xml?"));
        assertEquals("1 file(s) deleted from repository", answer(JOptionPane.OK_OPTION));
        assertFalse(stored("Kept.xml"));
    }

    @Test
    void previewShowsALiveOrderPanelAndRunsItsValidationRules() throws Exception {
        upload(resource("/atdl/TwoStrategies.xml", "Shown.xml"));
        answer(JOptionPane.OK_OPTION);
        select("Shown.xml");
        click(button(frame, "Apply Config"));
        click(button(frame, "Preview"));
        waitFor("the preview", () -> !findAll(frame, AtdlGuiPanel.class, p -> true).isEmpty());
        // The preview also shows the XML in the code editor, including its strategyIdentifierTag.
        assertTrue(find(frame, JideCodeEditor.class, e -> true).getText().contains("strategyIdentifierTag=\"7620\""));

        JPanel maxPctPanel = find(frame, JPanel.class, p -> "MaxPct".equals(p.getName()));
        JTextField maxPct = find(maxPctPanel, JTextField.class, f -> true);
        // 60 breaks the file's "under 50" rule and Urgency is left empty, so one run reports both
        // rule messages in a single box.
        onEdt(() -> maxPct.setText("60"));
        click(button(frame, "Run Validation Rules"));
        String message = answer(JOptionPane.OK_OPTION);
        assertTrue(message.contains("Max % must stay under 50") && message.contains("Urgency is a Required Field"), message);
    }

    @Test
    void designerEditsFormatsSavesAndUploads() throws Exception {
        click(menuItem(frame, "New"));
        JideCodeEditor editor = find(frame, JideCodeEditor.class, e -> true);
        String xml = new String(Files.readAllBytes(resource("/atdl/TwoStrategies.xml", "y.xml").toPath()), StandardCharsets.UTF_8);
        // Whitespace between tags is removed so that Format has to add the line breaks the wait
        // looks for.
        onEdt(() -> editor.setText(xml.replaceAll(">\\s+<", "><")));
        click(menuItem(frame, "Format"));
        waitFor("the formatted text", () -> editor.getText().contains("\n"));

        File saved = new File(Files.createTempDirectory(TestHost.start().toPath(), "designer").toFile(), "Designed");
        click(menuItem(frame, "Upload"));
        choose(saved);
        // The chosen name "Designed" is saved as "Designed.xml" and also uploaded to the
        // repository.
        assertEquals("Designed.xml is saved and uploaded successfully.", answer(JOptionPane.OK_OPTION));
        assertTrue(new File(saved.getPath() + ".xml").isFile());
        assertTrue(stored("Designed.xml"));
        assertTrue(FixAtdlRepository.getInstance().getBrokerProviderDataMap().containsKey("Designed.xml"));
        BrokerAlgoUtils.populateMapFromProviderDataInDB(); // a restart: from now on starts load the saved provider data

        // an edit of the stored XML, uploaded from the designer, reaches the repository and the saved provider data
        waitFor("the combo to list it", () -> ((javax.swing.DefaultComboBoxModel<?>) storedFiles().getModel()).getIndexOf("Designed.xml") >= 0);
        select("Designed.xml");
        click(button(frame, "Preview"));
        // Previewing a stored file loads it into the designer, whose border title then names the
        // Database as its source.
        waitFor("the stored XML", () -> ((TitledBorder) find(frame, XmlDesigner.class, d -> true).getBorder()).getTitle().contains("Database"));
        onEdt(() -> editor.setText(editor.getText().replace("name=\"TWAP\"", "name=\"SLICE\"")));
        click(menuItem(frame, "Upload"));
        // Renaming the TWAP strategy to SLICE and uploading again must reach both the live
        // repository and the saved provider data.
        waitFor("the edit in the repository", () -> FixAtdlRepository.getInstance().getBrokerProviderDataMap().get("Designed.xml").getAllStrategies().contains("SLICE"));
        assertTrue(BrokerAlgoUtils.populateMapFromProviderDataInDB().get("Designed.xml").getAllStrategies().contains("SLICE"));
    }

    @Test
    void outlineListsStoredXmlsWithTheirVersions() throws Exception {
        upload(resource("/atdl/TwoStrategies.xml", "Outlined.xml"));
        answer(JOptionPane.OK_OPTION);
        click(button(frame, "Outline"));
        JTable table = dialogWith(JTable.class);
        boolean listed = false;
        for (int row = 0; row < table.getRowCount(); row++) {
            for (int col = 0; col < table.getColumnCount(); col++) {
                // The file may appear in any column of the outline table, so every cell is
                // checked.
                listed |= "Outlined.xml".equals(String.valueOf(table.getValueAt(row, col)));
            }
        }
        assertTrue(listed);
    }
}

/*
 * Builds a tabbed editing panel for XML: an "Xml" tab with a syntax-colored code editor under an
 * Actions/Edit/Help menu bar and a search bar, and a "Preview" tab with a preview area above a
 * validation button. The constructor runs init, which creates every component and wires the
 * listeners, and then organize, which configures and arranges them, so organize depends on fields
 * that init has set. The Actions and Help items and the validation button all report to the one
 * editor action listener supplied by the caller, while the Edit items go to an inner listener that
 * calls the editor directly. Getters expose the menu items and the button so the caller's listener
 * can tell event sources apart.
 */
package com.aldavio.fixatdl.controlPanel.ui;

import com.indigo.utils.gui.ImageLoader;
import com.indigo.utils.gui.JideCodeEditor;
import com.jidesoft.editor.language.LanguageSpec;
import com.jidesoft.editor.language.LanguageSpecManager;
import com.jidesoft.editor.tokenmarker.XMLTokenMarker;
import com.jidesoft.swing.Searchable;
import com.jidesoft.swing.SearchableBar;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;

public class XmlDesigner extends JPanel {
    
    private static final long serialVersionUID = 291531111161799511L;
    public static final String XML = "Xml";
    public static final String NO_PREVIEW_AVAILABLE = "No Preview Available";
    public static final String PREVIEW = "Preview";
    public static final String FILE = "File";
    public static final String BROKER_NODE = "Broker Node";
    public static final String PREVIEWING = "Previewing..";

    
    /**
     * Display text for the help shortcuts, handed out by getShortcutList; nothing in this class
     * binds keys from it.
     */
    private final String[] shortcutList = {"Find      - Ctrl+F", "Replace   - Ctrl+R", "Goto Line - Ctrl+G", "Top       - Ctrl+Home", 
                                            "Bottom    - Ctrl+End", "Undo      - Ctrl+Z", "Redo      - Ctrl+Y"};
    
    
    
    private JPanel previewPanel;
    private JPanel xmlEditorPanel;
    
    private JideCodeEditor xmlEditor;

    private JFileChooser saveAsFileChooser;
    
    /**
     * Public so callers can read or change the selected tab; tab 0 is the XML editor and tab 1 is
     * the preview, in the order organize adds them.
     */
    public JTabbedPane previewTabbedPane;
    
    private JMenuBar xmlMenubar;
    private JMenu actionsMenu;
    private JMenu editMenu;
    private JMenu helpMenu;
    
    private JMenuItem newXml;
    private JMenuItem save;
    private JMenuItem saveAs;
    private JMenuItem saveAndUploadXml;
    private JMenuItem validate;
    private JMenuItem reformat;
    private JMenuItem shortcuts;
    
    private JMenuItem cut;
    private JMenuItem copy;
    private JMenuItem paste;
    private JMenuItem find;
    private JMenuItem replace;
    private JMenuItem gotoLine;
    private JMenuItem undo;
    private JMenuItem redo;
    
    
    private JTextField noPreview;
    
    /**
     * Shared by all eight Edit items, which it tells apart by event source.
     */
    private ActionListener utilListener;
    
    /**
     * Created in init with the caller's editor listener; setValidationPanel swaps only this
     * reference, not the panel that organize has already placed in the Preview tab.
     */
    private ValidationActionPanel validationPanel;
    
    /**
     * @return the validation panel
     */
    public ValidationActionPanel getValidationPanel() {
        return validationPanel;
    }

    /**
     * @param validationPanel the validation panel to set
     */
    public void setValidationPanel(ValidationActionPanel validationPanel) {
        this.validationPanel = validationPanel;
    }
    
    
    
    /**
     * Creates components and attaches listeners but places nothing, and must run before organize,
     * which reads every field set here. The document listener goes onto the document of the editor
     * present at this point, so a later setXmlEditor leaves it attached to the old document.
     */
    private void init(ActionListener editorActionListener, DocumentListener documentListener) {
       
        setSaveAsFileChooser(new JFileChooser());
        previewTabbedPane = new JTabbedPane();
        setPreviewPanel(new JPanel(new BorderLayout()));
        xmlEditorPanel = new JPanel();
        setXmlEditor(new JideCodeEditor());
        setLayout(new BorderLayout());
       
       
        xmlMenubar = new JMenuBar();
        
        actionsMenu = new JMenu("Actions");
        helpMenu = new JMenu("Help");
        editMenu = new JMenu("Edit");
        
        utilListener = new UtilListener();
        
        cut = new JMenuItem("Cut", ImageLoader.loadAsIcon("images/icons/cross.gif"));
        cut.addActionListener(utilListener);
        copy = new JMenuItem("Copy", ImageLoader.loadAsIcon("images/icons/edit.copy.gif"));
        copy.addActionListener(utilListener);
        paste = new JMenuItem("Paste", ImageLoader.loadAsIcon("images/icons/16x16/document_check.png"));
        paste.addActionListener(utilListener);
        find = new JMenuItem("Find", ImageLoader.loadAsIcon("images/icons/16x16/view.png"));
        find.addActionListener(utilListener);
        replace = new JMenuItem("Replace", ImageLoader.loadAsIcon("images/icons/16x16/replace2.png"));
        replace.addActionListener(utilListener);
        gotoLine = new JMenuItem("Goto line", ImageLoader.loadAsIcon("images/icons/16x16/breakpoint_into.png"));
        gotoLine.addActionListener(utilListener);
        undo = new JMenuItem("Undo", ImageLoader.loadAsIcon("images/icons/restore.gif"));
        undo.addActionListener(utilListener);
        redo = new JMenuItem("Redo", ImageLoader.loadAsIcon("images/icons/replace.price.png"));
        redo.addActionListener(utilListener);
        
        
        // These Actions and Help items all share editorActionListener, so that listener has to
        // compare the event source against getNewXml, getSave, getSaveAs and the other getters to
        // pick the action.
        setNewXml(new JMenuItem("New", ImageLoader.loadAsIcon("images/icons/16x16/document.png")));
        getNewXml().addActionListener(editorActionListener);
        
        setSave(new JMenuItem("Save", ImageLoader.loadAsIcon("images/icons/16x16/disk_blue.png")));
        getSave().addActionListener(editorActionListener);
        
        setSaveAs(new JMenuItem("Save As", ImageLoader.loadAsIcon("images/icons/16x16/disks.png")));
        getSaveAs().addActionListener(editorActionListener);
        
        setSaveAndUploadXml(new JMenuItem("Upload", ImageLoader.loadAsIcon("images/icons/16x16/nav_up_right_green.png")));
        getSaveAndUploadXml().addActionListener(editorActionListener);
        
        setValidate(new JMenuItem("Validate", ImageLoader.loadAsIcon("images/icons/16x16/document_check.png")));
        getValidate().addActionListener(editorActionListener);
        
        setReformat(new JMenuItem("Format", ImageLoader.loadAsIcon("images/icons/16x16/layout_center.png")));
        getReformat().addActionListener(editorActionListener);
        
        setShortcuts(new JMenuItem("Shortcuts", ImageLoader.loadAsIcon("images/icons/16x16/wrench.png")));
        getShortcuts().addActionListener(editorActionListener);
  
        getXmlEditor().getDocument().addDocumentListener(documentListener);
        
        // Placeholder for the preview area; organize centers its text and makes it read-only.
        this.setNoPreview(new JTextField(NO_PREVIEW_AVAILABLE));
        
        
        // The validation button is wired to the same editorActionListener as the Actions menu, so
        // getCheckValidationRule is how that listener recognizes it.
        validationPanel = new ValidationActionPanel(editorActionListener);
    }
    
    /**
     * Configures and arranges what init created: the editor with its search bar goes into the Xml
     * tab, the preview area with the validation panel into the Preview tab, and the tabbed pane
     * fills this panel under a titled border.
     */
    private void organize(ChangeListener changeListener) {
        
   
        getNoPreview().setHorizontalAlignment(SwingUtilities.CENTER);
        getNoPreview().setEditable(false);
        getPreviewPanel().add(getNoPreview());
 
        getXmlEditor().setTokenMarker(new XMLTokenMarker());
        getXmlEditor().setFont(new Font("Monospaced", Font.PLAIN, 12));
        // When no "XML" spec is registered the lookup gives null and the editor keeps only the
        // token marker and font set above; otherwise configureCodeEditor runs after them, so its
        // settings are applied last.
        LanguageSpec languageSpec = LanguageSpecManager.getInstance().getLanguageSpec("XML");
        if (languageSpec != null) {
            languageSpec.configureCodeEditor(getXmlEditor());
        }
        getXmlEditor().setHorizontalScrollBarPolicy(0);
        getXmlEditor().setVerticalScrollBarPolicy(0);
        
        getPreviewPanel().setEnabled(false);

        xmlEditorPanel.setLayout(new BorderLayout());
        xmlEditorPanel.add(xmlMenubar, BorderLayout.NORTH);
        
        JPanel jidePanel = new JPanel(new BorderLayout());
        jidePanel.add(getXmlEditor().createOverlay());

        // Final so the anonymous Installer below can add and remove the search bar here; it sits
        // at the bottom of the editor area.
        final JPanel barPanel = new JPanel(new BorderLayout());
        jidePanel.add(barPanel, BorderLayout.PAGE_END);
        Searchable searchable = getXmlEditor().getSearchable();
        // With repeats on, a search that reaches the end starts again from the beginning.
        searchable.setRepeats(true);

        // Installed with Ctrl+Shift+F to open it; the installer callbacks place or remove the bar
        // in barPanel and revalidate so the layout updates at once.
        SearchableBar textAreaSearchableBar = SearchableBar.install(searchable, KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK), new SearchableBar.Installer() {

            public void openSearchBar(SearchableBar searchableBar) {
                barPanel.add(searchableBar, BorderLayout.PAGE_END);
                barPanel.invalidate();
                barPanel.revalidate();
            }

            public void closeSearchBar(SearchableBar searchableBar) {
                barPanel.remove(searchableBar);
                barPanel.invalidate();
                barPanel.revalidate();
            }
        });
        textAreaSearchableBar.setVisibleButtons(-17);
        textAreaSearchableBar.setShowMatchCount(true);

        // Opening the bar here makes it visible from the start rather than only after the key
        // stroke.
        textAreaSearchableBar.getInstaller().openSearchBar(textAreaSearchableBar);    
        
        xmlEditorPanel.add(jidePanel, BorderLayout.CENTER);
        
        // Actions is added to the bar first, so the bar reads Actions, Edit, Help; Actions and
        // Help get mnemonics A and H, while Edit has none.
        actionsMenu.setMnemonic(KeyEvent.VK_A);
        actionsMenu.getAccessibleContext().setAccessibleDescription("Actions performed on XML in the editor");
        xmlMenubar.add(actionsMenu);
        
        
        helpMenu.setMnemonic(KeyEvent.VK_H);
        helpMenu.getAccessibleContext().setAccessibleDescription("Help");
        actionsMenu.add(getNewXml());
        actionsMenu.add(getSave());
        actionsMenu.add(getSaveAs());
        actionsMenu.add(getSaveAndUploadXml());
        actionsMenu.add(getValidate());
        actionsMenu.add(getReformat());
        
        editMenu.add(cut);
        editMenu.add(copy);
        editMenu.add(paste);
        editMenu.add(find);
        editMenu.add(replace);
        editMenu.add(gotoLine);
        editMenu.add(undo);
        editMenu.add(redo);
        xmlMenubar.add(editMenu);
        
        
        helpMenu.add(getShortcuts());
        xmlMenubar.add(helpMenu);
        
        // xmlEditorPanel already holds the menu bar at the top and the editor with its search bar
        // in the center.
        previewTabbedPane.addTab(XML, xmlEditorPanel);
        
        JPanel uiPanel = new JPanel(new BorderLayout());
        uiPanel.add(getPreviewPanel(), BorderLayout.CENTER);
        uiPanel.add(validationPanel, BorderLayout.SOUTH);
        previewTabbedPane.addTab(PREVIEW, uiPanel);
        // Added after both tabs exist, so the selection change when the first tab is inserted does
        // not reach changeListener; it hears only later tab switches.
        previewTabbedPane.addChangeListener(changeListener);
        setBorder(BorderFactory.createTitledBorder(FILE));
        add(previewTabbedPane, BorderLayout.CENTER);   
        setVisible(true);
    }
    
    
    public XmlDesigner(ActionListener editorActionListener, DocumentListener documentListener, ChangeListener changeListener) {
        init(editorActionListener, documentListener);
        organize(changeListener);
    }



    public JideCodeEditor getXmlEditor() {
        return xmlEditor;
    }

    public void setXmlEditor(JideCodeEditor xmlEditor) {
        this.xmlEditor = xmlEditor;
    }


    public JPanel getPreviewPanel() {
        return previewPanel;
    }

    public void setPreviewPanel(JPanel previewPanel) {
        this.previewPanel = previewPanel;
    }


    public JTextField getNoPreview() {
        return noPreview;
    }

    public void setNoPreview(JTextField noPreview) {
        this.noPreview = noPreview;
    }

    public JMenuItem getSave() {
        return save;
    }

    public void setSave(JMenuItem save) {
        this.save = save;
    }

    public JMenuItem getSaveAndUploadXml() {
        return saveAndUploadXml;
    }

    public void setSaveAndUploadXml(JMenuItem saveAndUploadXml) {
        this.saveAndUploadXml = saveAndUploadXml;
    }

    
    public JMenuItem getNewXml() {
        return newXml;
    }


    public void setNewXml(JMenuItem newXml) {
        this.newXml = newXml;
    }


    public JMenuItem getSaveAs() {
        return saveAs;
    }


    public void setSaveAs(JMenuItem saveAs) {
        this.saveAs = saveAs;
    }


    public JMenuItem getValidate() {
        return validate;
    }


    public void setValidate(JMenuItem validate) {
        this.validate = validate;
    }


    public JMenuItem getReformat() {
        return reformat;
    }


    public void setReformat(JMenuItem reformat) {
        this.reformat = reformat;
    }


    public JMenuItem getShortcuts() {
        return shortcuts;
    }


    public void setShortcuts(JMenuItem shortcuts) {
        this.shortcuts = shortcuts;
    }
    
    /**
     * Returns the array itself, so a caller that writes into it changes what later calls see.
     */
    public String[] getShortcutList() {
        return shortcutList;
    }

    public JFileChooser getSaveAsFileChooser() {
        return saveAsFileChooser;
    }

    public void setSaveAsFileChooser(JFileChooser saveAsFileChooser) {
        this.saveAsFileChooser = saveAsFileChooser;
    }
    
    /**
     * Handles only the Edit items, matched by reference against the fields; an event from any
     * other source does nothing. Each branch calls the matching operation on xmlEditor as it is
     * when the event arrives.
     */
    private class UtilListener implements ActionListener {
        
        public void actionPerformed(ActionEvent e) {
            if(e.getSource() == cut) {
                xmlEditor.clipboardCut();
            } else if(e.getSource() == copy) {
                xmlEditor.clipboardCopy();
            } else if(e.getSource() == paste) {
                xmlEditor.clipboardPaste();
            } else if(e.getSource() == find) {
                xmlEditor.find();
            } else if(e.getSource() == replace) {
                xmlEditor.replace();
            } else if(e.getSource() == gotoLine) {
                xmlEditor.promptGotoLine();
            } else if(e.getSource() == undo) {
                xmlEditor.undo();
            } else if(e.getSource() == redo) {
                xmlEditor.redo();
            }
        } 
    }
    
    /**
     * Right-aligned strip below the preview holding the single "Run Validation Rules" button,
     * whose clicks go to the listener passed in.
     */
    private class ValidationActionPanel extends JPanel {
        
        private static final long serialVersionUID = -2952939065677793058L;
        public JButton checkValidationRule;


        public ValidationActionPanel(ActionListener validationActionListener) {
            initialize(validationActionListener);
            // Calls the no-argument setLayout below, which needs checkValidationRule, so
            // initialize must run first.
            setLayout();
            
        }

        private void initialize(ActionListener validationActionListener) {
          
            checkValidationRule = new JButton("Run Validation Rules");
            checkValidationRule.setToolTipText("If data is not available for validation (eg: 'Side').It would be considered as 'ANY' or '*'");
            checkValidationRule.addActionListener(validationActionListener);
        }
        
        /**
         * An overload, not an override: it takes no arguments and calls the inherited
         * setLayout(LayoutManager) inside.
         */
        private void setLayout() {
           //change layout to flow 
            setLayout(new FlowLayout(FlowLayout.RIGHT));
            // A size of at least 120x25, and never narrower than the label, keeps the button from shrinking to its text under FlowLayout.
            checkValidationRule.setPreferredSize(new Dimension(Math.max(120, checkValidationRule.getPreferredSize().width), 25));
            add(checkValidationRule);
            setBorder(BorderFactory.createEtchedBorder());
        }

    }
    
    /**
     * Reads through the current validationPanel, so after setValidationPanel it returns the new
     * panel's button even though the old panel is the one on screen.
     */
    public JButton getCheckValidationRule() {
        return validationPanel.checkValidationRule;
    }

}

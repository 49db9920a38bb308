/*
 * Builds and runs a Swing window for managing ATDL algorithm XML files kept in a repository. It
 * can upload local files, download, delete or validate stored ones, and run four admin tools. When
 * the PREVIEW_ATDL_DESIGNER property is TRUE it also shows an XML editor with a rendered preview.
 * initializeDataAndShowDialog loads the sorted list of stored names and then builds the frame on
 * the event thread. Button, combo and menu events are routed through the actionPerformed methods,
 * which queue the real work with invokeLater. The handlers share selectedUploadFiles, the file
 * combo selection, the lock flag, the accumulated validation text and the currentPreviewXml
 * fields, and after each repository action a store event is sent through the algorithm on a new
 * thread. The algorithm must be set before validation, store events or closing, since all of them
 * call it.
 */
package com.aldavio.fixatdl.controlPanel;

import com.indigo.neuron.client.AbstractAlgorithm;
import com.indigo.neuron.gui.SplitErrorPanel;
import com.indigo.sahara.communicator.ZConnection;
import com.indigo.utils.Base64;
import com.indigo.utils.Log;
import com.indigo.utils.gui.ImageLoader;
import com.indigo.utils.gui.JideCodeEditor;
import com.indigo.utils.properties.ConfigUtilFactory;
import com.indigo.utils.properties.PropertyFile;
import com.aldavio.fixatdl.beans.SnapGuiData;
import com.aldavio.fixatdl.controlPanel.ui.XmlDesigner;
import com.aldavio.fixatdl.controlPanel.ui.XmlOutlinePanel;
import com.aldavio.fixatdl.rule.ExpressionFactory;
import com.aldavio.fixatdl.store.FixAtdlRepository;
import com.aldavio.fixatdl.store.FixAtdlRepositoryUtil;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.utils.AtdlXMLStoreEvent;
import com.aldavio.fixatdl.utils.BrokerAlgoUtils;
import com.aldavio.fixatdl.utils.FileUnmarshaller;
import com.aldavio.library.util.SimpleExecutorServices;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Listens to its own top-row controls as an ActionListener and to its frame as a WindowListener,
 * so that closing the window also stops the algorithm.
 */
public class AtdlControlPanel implements ActionListener, WindowListener
{
   private static final String MANAGE_ALGO_XML = "Manage Algo Xml";
   /**
    * Algorithm this panel works for. validateXMLFile passes it to the unmarshaller,
    * fireAtdlXMLStoreEvent sends events through it, and stopAlgo calls its stop event. It stays
    * null until setAlgo is called.
    */
   private AbstractAlgorithm algo;
   /**
    * Read once when the class is initialised, from the connection singleton's user profile, so
    * that connection must already hold a profile by then. It is used only in log lines.
    */
   private static final String USER_ID = ZConnection.getInstance().getUserProfile().getUserId();
   private static final String TRUE = "TRUE";
   /**
    * Property key read by isPreviewDesigner. Only a value equal to TRUE, ignoring case, turns on
    * the designer, the preview bar and the editor listeners.
    */
   private static final String PREVIEW_ATDL_DESIGNER = "PREVIEW_ATDL_DESIGNER";
   
   /**
    * Action key for handleActions that enables or disables every control at once instead of one
    * labelled action.
    */
   private final String ALL = "ALL";
   private final String CLASS_NAME = AtdlControlPanel.class.getName();
   private static final String title = "ATDL Control Panel";
   private final String NEW_LINE = "\n";

   /**
    * The Download, Delete and Validate labels are also items 1, 2 and 3 of multiCombo.
    * handleActions finds them at those fixed positions when it swaps them with their progress
    * labels below.
    */
   private final String UPLOAD = "Upload";
   private final String DOWNLOAD = "Download";
   private final String DELETE = "Delete";
   private final String VALIDATE = "Validate";

   /**
    * Progress labels shown while an action runs. Each takes the place of its action's label at the
    * same combo index, or on the Upload button.
    */
   private final String UPLOADING = "Uploading..";
   private final String DOWNLOADING = "Downloading..";
   private final String DELETING = "Deleting..";
   private final String VALIDATING = "Validating..";
   
   private final String XML              = "Xml";
   /**
    * Source labels appear in the designer border and are stored in currentPreviewXmlSource. Save
    * and Upload checks this value with endsWith(SOURCE_DB) to decide whether to write straight
    * back to the repository.
    */
   private final String SOURCE_LOAD_FILE = "Source: Load File";
   private final String SOURCE_DB        = "Source: Database";
   /**
    * Prefixes passed to showError and placed in front of each message line in the error panel.
    */
   private final String ERROR            = "<error> : ";
   private final String INFO             = "<info> : ";
   private final String WARNING          = "<warning> : ";
   private final String SOURCE_NEW_XML   = "Source: New XML";
   /**
    * Name given to a new, unsaved document by perfromNew; the trailing asterisk is part of the
    * name.
    */
   private final String UNTITLED_XML     = "Untitled.xml*";
   
          /**
           * Name of the document now in the editor. It is used in validation messages, as the
           * repository key when database content is saved back, and as the preview name. These
           * fields are volatile because queued runnables write them.
           */
          private volatile String currentPreviewXmlName = "";
          /**
           * Local file behind the editor content. It is null for database or new documents, and
           * that null makes Save fall back to Save As.
           */
          private volatile File currentPreviewXmlFile;
          /**
           * Where the editor content came from: one of the SOURCE_ labels, or empty before
           * anything is loaded.
           */
          private volatile String currentPreviewXmlSource = "";
          
          /**
           * Set to true by every document change the editor listener receives. It is cleared after
           * a preview load, a successful save or a new document, and checked before unsaved text
           * would be replaced.
           */
          private boolean xmlModified;
          /**
           * Mirrors the Apply Config checkbox and is passed to AtdlPreviewUtil.getAtdlPanel on
           * every preview, so a change takes effect only on the next render.
           */
          private boolean applyConfig;

   private JButton uploadButton, browseButton;
   private JButton cancelButton;

   private JTextField fileTextField;
   private JFileChooser uploadFileChooser, downloadFileChooser;
   /**
    * multiCombo holds the action list, with index 0 as the placeholder that means no action.
    * xmlFileCombo holds the stored names, or the noFilesMsg placeholder when none exist.
    */
   private JComboBox multiCombo, xmlFileCombo;
   private JCheckBox selectAllCheckBox;

   private JFrame frame;

   /**
    * Directory picked in the download chooser. It is read later by validateDownloadFile and by the
    * queued download work for each target path.
    */
   private String downloadFilePath;
   /**
    * Raw list of stored names, replaced and sorted by getDataFromDatabase. It is stale until
    * refreshed, and duplicateExists and getXMLFileNames read it as it stands.
    */
   private List xmlFilesList;
   /**
    * Set while a download, delete, validate or database preview is in progress. The multiCombo
    * branches act only while it is false, so a second selection made meanwhile is ignored.
    */
   private boolean lock = false;
   /**
    * Placeholder item shown when the repository holds no names. Every selection check compares
    * against it so that it is never treated as a file name.
    */
   private String noFilesMsg = " No xml Files in Database";
   /**
    * Local files picked with Browse or produced by Save As. Picking a stored name, finishing an
    * upload batch or previewing from the database sets it back to null. When it is non-null it
    * takes precedence over the combo as the preview source.
    */
   private File[] selectedUploadFiles ;
   /**
    * Collects one entry per failed file from validateXMLFile. Each caller resets it to an empty
    * string before its run, so it reports only that run's failures.
    */
   private String validatErrorMsg = "";
   /**
    * Detail text supplied through the public setter and appended under each failed file's heading.
    * It is reset to an empty string at the start of every top-row action.
    */
   private String validationErrorMessage;
   /**
    * Incremented by validateAndUpload for each file actually saved, and reset at the start of each
    * upload batch for the summary message.
    */
   private int uploadCount;
   
   /**
    * Built around splitPane in createComponents. showError appends lines to it, and each action
    * handler clears it first.
    */
   private SplitErrorPanel errorPanel;
   private JSplitPane splitPane;
   private JPanel clientPanel;
   private AdminPanel adminPanel;
   private PreviewActionPanel previewActionPanel;
   private XmlDesigner xmlDesigner;
   private AtdlGuiPanel atdlGuiPanel;
   
   public boolean isXmlModified()
   {
      return xmlModified;
   }

   public void setXmlModified(boolean xmlModified)
   {
      this.xmlModified = xmlModified;
   }

   public AbstractAlgorithm getAlgo()
   {
      return algo;
   }

   public void setAlgo(AbstractAlgorithm algo)
   {
      this.algo = algo;
   }
  
   /**
    * Admin box with four buttons, each of which starts a tool or dialog after the current event
    * returns. It also receives debug text from the two generators and forwards it to the error
    * panel.
    */
   private class AdminPanel extends JPanel implements ActionListener, DebugListener
   {
      private static final long serialVersionUID = 352674693569689414L;
      private JButton clearCache, generateDestinationAlgo, generatePairsAlgo, outLine;
      private JPanel taskMenuPanel;

      public AdminPanel()
      {
         initialize();
         setLayout();
      }

      private void initialize()
      {
         taskMenuPanel = new JPanel();
         taskMenuPanel.setLayout(new GridBagLayout());
         
         clearCache = new JButton("Clear", ImageLoader.loadAsIcon("images/icons/appearance.gif") );
         clearCache.setToolTipText("Clear FixAtdl Algo Cache");
         clearCache.addActionListener(this);

         generateDestinationAlgo = new JButton("Destination", ImageLoader.loadAsIcon("images/icons/16x16/gear.png") );
         generateDestinationAlgo.setToolTipText("Generate Destination Algo");
         generateDestinationAlgo.addActionListener(this);

         generatePairsAlgo = new JButton("Pair", ImageLoader.loadAsIcon("images/icons/16x16/gears.png") );
         generatePairsAlgo.setToolTipText("Generate Pair Algo");
         generatePairsAlgo.addActionListener(this);

         outLine = new JButton("Outline", ImageLoader.loadAsIcon("images/icons/data.reports.customize.gif"));
         outLine.setToolTipText("Abstracts info from XMLs");
         outLine.addActionListener(this);
      }

      private void setLayout()
      {
         // Anchoring to the north with full vertical weight keeps the button grid at the top of
         // taskMenuPanel when the box is stretched.
         GridBagConstraints gbc = new GridBagConstraints();
         gbc.anchor = GridBagConstraints.NORTH;
         gbc.weighty = 1.0;
         gbc.insets = new Insets(6, 10, 10, 10);

         // A two-by-two grid with 10 pixel horizontal and 9 pixel vertical gaps, filled row by
         // row: Destination and Pair on top, Clear and Outline below.
         JPanel buttonPanel = new JPanel(new GridLayout(2, 2, 10, 9));
		 buttonPanel.add(generateDestinationAlgo);
		 buttonPanel.add(generatePairsAlgo);
		 buttonPanel.add(clearCache);
         buttonPanel.add(outLine);
         taskMenuPanel.add(buttonPanel, gbc);

         setLayout(new BorderLayout());
         add(taskMenuPanel, BorderLayout.CENTER);
         setBorder(BorderFactory.createTitledBorder("Admin"));
      }

      public void actionPerformed(ActionEvent e)
      {
         // Errors are cleared before each admin action so the panel shows only output from the
         // tool now running.
         errorPanel.clearErrors();
         Log.notice(CLASS_NAME, "AdminPanel : actionPerformed", "-- Action performed is invoked --");
         if (e.getSource() == clearCache) {
            
            Log.notice(CLASS_NAME, "AdminPanel : actionPerformed", "-- Action found as Clear Cache --");
            // Each tool is created, initialised and given the frame as parent inside a queued
            // runnable. An exception from process is logged and goes no further.
            SwingUtilities.invokeLater(new Runnable()
            {
               public void run()
               {
                  ClearAtdlCache clearATDLCache = new ClearAtdlCache();
                  clearATDLCache.init();
                  clearATDLCache.setParentFrame(frame);
                  try {
                     clearATDLCache.process();
                  }
                  catch (Exception e) {
                     Log.error(CLASS_NAME, "AdminPanel : actionPerformed : Clear Cache", e);
                  }
               }
            });
         }
         else if (e.getSource() == generateDestinationAlgo) {
            
            Log.notice(CLASS_NAME, "AdminPanel : actionPerformed", "-- Action found as Generate Destination Algo --");
            SwingUtilities.invokeLater(new Runnable()
            {
               public void run()
               {
                  GenerateDestination destAlgo = new GenerateDestination();
                  destAlgo.init();
                  destAlgo.setParentFrame(frame);
                  try {
                     // The panel is registered before process runs, so debug lines produced during
                     // generation reach receiveDebugLog and appear in the error panel.
                     destAlgo.registerDebugListener(AdminPanel.this);
                     destAlgo.process();
                  }
                  catch (Exception e) {
                     Log.error(CLASS_NAME, "AdminPanel : actionPerformed : Generate Destination Algo", e);
                  }
               }
            });
         }
         else if (e.getSource() == generatePairsAlgo) {
            
            Log.notice(CLASS_NAME, "AdminPanel : actionPerformed", "-- Action found as Generate Pairs Algo --");
            SwingUtilities.invokeLater(new Runnable()
            {
               public void run()
               {
                  GeneratePairs pairsAlgo = new GeneratePairs();
                  pairsAlgo.init();
                  pairsAlgo.setParentFrame(frame);
                  try {
                     pairsAlgo.registerDebugListener(AdminPanel.this);
                     pairsAlgo.process();
                  }
                  catch (Exception e) {
                     Log.error(CLASS_NAME, "AdminPanel : actionPerformed : Generate Pairs Algo", e);
                  }
               }
            });
         }
         else if (e.getSource() == outLine) {
            // The Outline button reads Loading and stays disabled while the dialog is built. It is
            // restored before setVisible because the modal dialog blocks until it is closed, and
            // it is also restored in the catch.
            outLine.setText("Loading..");
            outLine.setEnabled(false);
            Log.notice(CLASS_NAME, "AdminPanel : actionPerformed", "-- Action found as Outline --");
            SwingUtilities.invokeLater(new Runnable()
            {
               public void run()
               {
                  try {
                     XmlOutlinePanel outlinePanel = new XmlOutlinePanel();
                     // Modal dialog owned by the frame, so the main window is blocked while the
                     // outline is open.
                     JDialog dialog = new JDialog(frame, true);
                     dialog.setTitle("Xml Outline");
                     dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
                     dialog.setContentPane(outlinePanel);
                     dialog.pack();
                     // Setting the size after pack replaces the packed size with a fixed 300 by
                     // 290 that the user can still resize.
                     dialog.setSize(new Dimension(300, 290));
                     dialog.setResizable(true);
                     dialog.setLocationRelativeTo(frame);
                     outlinePanel.setParentComponent(dialog);
                     outLine.setText("Outline");
                     outLine.setEnabled(true);
                     dialog.setVisible(true);
                  }
                  catch (Exception e) {
                     outLine.setText("Outline");
                     outLine.setEnabled(true);
                     e.printStackTrace();
                  }
               }
            });
         }
      }
      
      /**
       * Passes an empty type, so debug text is shown without the error, info or warning prefix.
       */
      @Override
      public void receiveDebugLog(String debugLog)
      {
         showError(debugLog, "");
      }
   }
   
   /**
    * Bar under the controls with the Apply Config checkbox and the Preview button. It is built
    * only in designer mode.
    */
   private class PreviewActionPanel extends JPanel implements ActionListener
   {
      private static final long serialVersionUID = -2952939065677793058L;
      private static final String PREVIEW = "Preview";
      private JButton preview;
      private JCheckBox applyConfigCheckbox;

      public PreviewActionPanel()
      {
         initialize();
         setLayout();
      }
      
      private void initialize()
      {
         preview = new JButton(PREVIEW, ImageLoader.loadAsIcon("images/icons/preview.gif"));
         applyConfigCheckbox = new JCheckBox("Apply Config");
         applyConfigCheckbox.setToolTipText("Applies current user's config parameters from the Broker node defined for the Xml. \nCurrently broker node to xml is a one to one.");
         applyConfigCheckbox.setHorizontalTextPosition(SwingConstants.LEFT);
         applyConfigCheckbox.addActionListener(this);
         preview.addActionListener(this);
      }
         
      private void setLayout()
      {
         setLayout(new FlowLayout(FlowLayout.RIGHT));
         preview.setPreferredSize(new Dimension(100, 25));
         
         this.add(applyConfigCheckbox);
         add(preview);
         setBorder(BorderFactory.createEtchedBorder());
      }

      public void actionPerformed(ActionEvent e)
      {
         // The checkbox only copies its state into applyConfig and returns; nothing is rendered
         // again until the next preview.
         if(e.getSource() == applyConfigCheckbox){
            if(applyConfigCheckbox.isSelected())
               applyConfig = true;
            else
               applyConfig = false;

            return;
         }
         else if(e.getSource() == preview && checkWhetherSourceIsSelected()){
            if (isXmlModified()){
               if (showConfirmDialog(frame, "Unsaved content present in the editor.\nWould you like to continue?", "XML Modified") == JOptionPane.YES_OPTION){
                  previewXml();
                  setXmlModified(false);
               }
                  
            }else
               previewXml();
               
            return;
         }
      }
      
      /**
       * A non-null selectedUploadFiles decides the result alone: true when it holds files, false
       * when empty, without looking at the combo. Only when it is null does a real stored name,
       * not the placeholder, count as a source.
       */
      private boolean checkWhetherSourceIsSelected()
      {
         if(selectedUploadFiles != null){
            if(selectedUploadFiles.length > 0){
               return true;
            }
         }else if((xmlFileCombo.getSelectedIndex() > -1) && (xmlFileCombo.getSelectedItem() != null) && !xmlFileCombo.getSelectedItem().equals(noFilesMsg)){
            return true;
         }
         
         return false;
      }
      
      /**
       * A local preview needs both selected files and a non-empty text field. Otherwise a database
       * preview needs All XMLs unchecked and a real stored name selected. With All XMLs checked
       * and no local files, nothing happens.
       */
      public void previewXml()
      {
         if ((selectedUploadFiles != null) && (selectedUploadFiles.length > 0) && (!fileTextField.getText().isEmpty())) {
            previewFromFile();
         }
         else {
            if (!selectAllCheckBox.isSelected() && (xmlFileCombo.getSelectedItem() != null)) {
               if (xmlFileCombo.getSelectedIndex() != -1) {
                  if (xmlFileCombo.getSelectedItem().equals(noFilesMsg))
                     return;
                  previewFromDatabase();
               }
            }
         }
      }
   }

   /**
    * Clears errors and both validation texts on every event, then dispatches on the source. Long
    * work is queued with invokeLater, so this method returns before it runs. A failure in the
    * dispatch itself logs, resets the action combo and releases the lock.
    */
   public void actionPerformed(ActionEvent e)
   {
      errorPanel.clearErrors();
      validatErrorMsg = "";
      setValidationErrorMessage("");
      try {
         if (e.getSource() == selectAllCheckBox) {
         
            // With All XMLs checked, actions apply to every stored name, so the single-file combo
            // is disabled.
            xmlFileCombo.setEnabled(!selectAllCheckBox.isSelected());
         }
         else if (e.getSource() == browseButton) {
         
            uploadFileChooser.setDialogTitle( "Select XML file to Upload");
            // Several files may be chosen. Their names are joined with commas, so a.xml and b.xml
            // show as a.xml,b.xml. The stored-file selection is then cleared so the local files
            // become the active source.
            uploadFileChooser.setMultiSelectionEnabled(true);
            int result = uploadFileChooser.showOpenDialog(frame);
            if (result == JFileChooser.APPROVE_OPTION){

               selectedUploadFiles = uploadFileChooser.getSelectedFiles();
               String pathNames = "";
               for(File file : selectedUploadFiles){
                  if(pathNames.equals(""))
                     pathNames = file.getName();
                  else
                     pathNames = pathNames + ","+ file.getName() ;
               }
               
               fileTextField.setText(pathNames);
               xmlFileCombo.setSelectedIndex(-1);
            }
         }
         else if (e.getSource() == uploadButton) {
         
            // The Upload button reads Uploading.. and is disabled before the work is queued. Every
            // exit from the runnable enables it again.
            this.handleActions(UPLOAD, false);
            
            SwingUtilities.invokeLater(new Runnable()
            {
               public void run()
               {
                  try {
                     Log.notice(CLASS_NAME, "actionPerformed: upload","upload is being intiated by the user: "+USER_ID);
                     List<String> xmlFiles = new ArrayList<String>();
                     uploadCount = 0;
                     // With nothing selected, the batch ends at once with an error and the button
                     // restored.
                     if(selectedUploadFiles == null || selectedUploadFiles.length == 0){
                        showError("Please select xml Files for Uploading", ERROR);
                        handleActions(UPLOAD, true);
                        Log.notice(CLASS_NAME, "actionPerformed: upload","No file selected to upload. Method is returning");
                        return;
                     }
                     boolean uploadFailed = false;
                     String uploadErrorMessage = "";
                     int errorCount =0;
                     // Each file is validated and uploaded on its own. A false return or an
                     // exception marks only that file as failed and adds its name, and the loop
                     // goes on with the rest.
                     for(File selectedUploadFile : selectedUploadFiles){
                        try {
                           if(!validateAndUpload(selectedUploadFile)){
                              // errorCount advances only from the second failure on, so in a run
                              // of five failures the first line break comes after the fifth name,
                              // and after every fourth name from then on.
                              uploadFailed = true;
                              // failed names are listed with a line break after every fourth one
                              if(uploadErrorMessage.equals(""))
                                 uploadErrorMessage = selectedUploadFile.getName()+",";
                              else
                                 uploadErrorMessage = uploadErrorMessage +selectedUploadFile.getName()+" , "+((++errorCount %4==0)?"\n":"");
                           }else
                              xmlFiles.add(selectedUploadFile.getName());
                              
                        } catch (Exception eUpload)
                        {
                           Log.error(CLASS_NAME, "actionPerformed: upload","Upload failed: "+ eUpload.getMessage());
                           uploadFailed = true;
                           if(uploadErrorMessage.equals(""))
                              uploadErrorMessage = selectedUploadFile.getName()+",";
                           else
                              uploadErrorMessage = uploadErrorMessage +selectedUploadFile.getName()+" , "+((++errorCount %4==0)?"\n":"");
                        }
                     }
                     
                     // The selection is dropped after the batch, so another upload needs a new
                     // Browse.
                     selectedUploadFiles = null;
                     
                     Log.notice(CLASS_NAME, "actionPerformed: upload",uploadCount+" XML file(s) uploaded\n"+
                           (uploadFailed?"Following Files could not be uploaded:\n"+uploadErrorMessage:""));
                     showMessage(uploadCount+" XML file(s) uploaded\n"+
                                 (uploadFailed?"Following Files could not be uploaded:\n"+uploadErrorMessage:""));
                     // The name list and combo are reloaded before the button is enabled again, so
                     // files just stored can be chosen at once.
                     refreshData();
                     handleActions(UPLOAD, true);
                     // The store event, the repository refresh and the saved provider data cover only
                     // the files that were actually stored.
                     if(xmlFiles.size() > 0){
                        // The store event is sent on its own thread, so sendSharedObject does not
                        // hold the event thread. The provider-data refresh runs here on the
                        // current thread.
                        final String[] xmlFilesArray = xmlFiles.toArray(new String[0]);
                        new Thread(new Runnable()
                        {
                           public void run()
                           {
                              fireAtdlXMLStoreEvent(xmlFilesArray, "UPLOAD");
                           }
                        }).start();
                        FixAtdlRepositoryUtil.refreshAndSaveProviderData(xmlFilesArray);
                        xmlFiles.clear();
                     }
                  } catch (Exception uploadException)
                  {
                     // An exception outside the per-file loop, for example from refreshData, ends
                     // the batch with a logged stack trace, a generic error line and the button
                     // restored.
                     logError(CLASS_NAME , "upload",uploadException);
                     showError("Error in uploading ", ERROR);
                     handleActions(UPLOAD, true);
                  }
               }
            });
         }
         else if (e.getSource() == cancelButton) {
            // Cancel disposes the frame and stops the algorithm, which also leaves frame null.
            frame.dispose();
            frame = null;
            stopAlgo();
         }
         else if (e.getSource() == multiCombo) {
         
            // With All XMLs unchecked and either no action or no stored name selected, the whole
            // selection is reset and nothing runs.
            if ((!selectAllCheckBox.isSelected()) && ((multiCombo.getSelectedIndex() == -1) || (xmlFileCombo.getSelectedItem() == null)))
            {
               resetSelectXml();
               return;
            }
            // Work starts only when All XMLs is checked, or when a real action, not index 0, is
            // chosen together with a stored name.
            if ((selectAllCheckBox.isSelected()) || ((multiCombo.getSelectedIndex() != 0) && (xmlFileCombo.getSelectedItem() != null)))
            {
               if (xmlFileCombo.getSelectedItem() != null) {
                  // The placeholder entry is refused with an error, and the action combo returns
                  // to its placeholder.
                  if (xmlFileCombo.getSelectedItem().equals(noFilesMsg)) {
                     showError("There are no files in database", ERROR );
                     multiCombo.setSelectedIndex(0);
                     return;
                  }
               }
               // Download asks for a directory. The work is queued only if the dialog is approved.
               // In both cases the combo reset and lock release below run on this thread before
               // the queued work starts.
               if ((multiCombo.getSelectedItem().equals(DOWNLOAD)) && (!lock))
               {
                  Log.notice(CLASS_NAME, "actionPerformed: download","Dowload is being performed.");
                  lock = true;
                  downloadFileChooser.setDialogTitle( "Select Directory to download XML File");
                  if (downloadFileChooser.showSaveDialog(frame) == JFileChooser.APPROVE_OPTION)
                  {
                     downloadFilePath = downloadFileChooser.getSelectedFile().getAbsolutePath();
                     SwingUtilities.invokeLater(new Runnable()
                     {
                        public void run()
                        {
                           try {
                              handleActions(DOWNLOAD, false);
                              String[] xmlFiles;
                              // The targets are every cached stored name when All XMLs is checked,
                              // otherwise only the selected name.
                              if (selectAllCheckBox.isSelected()) {
                                 xmlFiles = getXMLFileNames();
                              }
                              else
                              {
                                 xmlFiles = new String[] { xmlFileCombo.getSelectedItem().toString() };
                              }
                              List<String> xmlFilenames = new ArrayList<String>();
                              int count = 0;
                              for (String xmlFileName : xmlFiles)
                              {
                                    // A name that validateDownloadFile rejects, such as a missing
                                    // directory or a declined overwrite, is skipped. It is not
                                    // counted and is not named in the store event.
                                    if (validateDownloadFile(xmlFileName)) {
                                    xmlFilenames.add(xmlFileName);
                                    // A String from the repository is Base64 text and is decoded
                                    // before writing; a byte array is written as is. The target is
                                    // the chosen directory plus the name, so /tmp and a.xml give
                                    // /tmp/a.xml.
                                    Object file = AtdlPreviewUtil.getXMLFileDetails(xmlFileName);
                                    if(file instanceof String)
                                       AtdlPreviewUtil.writeByteArrayToFile(Base64.decode((String)file), downloadFilePath + File.separator + xmlFileName);
                                    else if(file instanceof byte[])
                                          AtdlPreviewUtil.writeByteArrayToFile((byte[])file, downloadFilePath + File.separator + xmlFileName);
                                       
                                       count++;
                                       
                                    }
                                 }
                                 Log.notice(CLASS_NAME, "actionPerformed: download","Following files "+xmlFilenames+" are downloaed to path : "+downloadFilePath);
                                 // Three written files give the message 3 XML files downloaded;
                                 // zero gives No files were downloaded.
                                 showMessage((count != 0) ? count +" XML files downloaded": "No files were downloaded");
                                 handleActions(DOWNLOAD, true);
                                                                
                                 // Only names that passed the directory check go into the DOWNLOAD
                                 // event, which is sent on its own thread.
                                 if(xmlFilenames!=null && xmlFilenames.size()>0){
                                    final String[] xmlFileArray = xmlFilenames.toArray(new String[0]);
                                    new Thread(new Runnable()
                                    {
                                       public void run()
                                       {
                                          fireAtdlXMLStoreEvent(xmlFileArray, "DOWNLOAD");
                                       } 
                                    }).start();
                                    xmlFilenames.clear();
                                 }
                                 lock = false;
                              } catch (Exception downloadException)
                              {
                                 logError(CLASS_NAME, "processAlgorithm actionPerformed() download catch ", downloadException);
                                 logError(CLASS_NAME , "download", downloadException);
                                 showError("Error in downloading ", ERROR);
                                 handleActions(DOWNLOAD, true);
                                 lock = false;
                              }
                           }
                        });
                  }
                  // The combo returns to its placeholder and the lock is released here, right
                  // after queueing; the queued runnable releases the lock again when it finishes.
                  multiCombo.setSelectedIndex(0);
                  lock = false;
               }
               else if ((multiCombo.getSelectedItem().equals(DELETE)) && (!lock))
               {
                  Log.notice(CLASS_NAME, "actionPerformed: delete","Delete is being intiated.");
                  // Delete is queued at once. The confirmation inside it warns about profiles or
                  // shortcuts, worded for all files or for the one selected name.
                  lock = true;
                  SwingUtilities.invokeLater(new Runnable()
                  {
                     public void run()
                     {
                        try {
                           handleActions(DELETE, false);
                           String[] xmlFiles;
                           String dialogMessage;
                           if (selectAllCheckBox.isSelected())
                           {
                              xmlFiles = getXMLFileNames();
                              dialogMessage = "Profiles/shortcuts may exist for the selected Brokers. Please use the Upload option to override Broker XML files.\n\nAre you sure you want to Delete the selected Broker XML files?";
                           }
                           else
                           {
                              xmlFiles = new String[] { xmlFileCombo.getSelectedItem().toString() };
                              dialogMessage = "Profiles/shortcuts may exist for the selected Broker. Please use the Upload option to override " + xmlFileCombo.getSelectedItem().toString() + "\n\nAre you sure you want to Delete " +
                                              xmlFileCombo.getSelectedItem().toString() + "?";
                           }
                           // Only after Yes are the names deleted, each under two config types.
                           // The count in the message is the number of names requested. A DELETE
                           // event is sent, the repository is refreshed and the local list is
                           // reloaded. After No, only the action label is restored.
                           if (showConfirmDialog(frame, dialogMessage, "Confirm File Delete") == JOptionPane.YES_OPTION)
                           {
                              Log.notice(CLASS_NAME, "actionPerformed: delete","User confirmed to delete.");
                              for (String xmlFile : xmlFiles) {
                                 deleteXMLFile(xmlFile);
                              }
                              showMessage(xmlFiles.length + " file(s) deleted from repository");
                              Log.notice(CLASS_NAME, "actionPerformed: delete","Following files "+StringUtils.join(xmlFiles)+" are deleted ");
                              if(xmlFiles!=null && xmlFiles.length>0){
                                 final String[] xmlFileName = Arrays.copyOf(xmlFiles, xmlFiles.length);
                                 new Thread(new Runnable()
                                 {
                                    public void run()
                                    {
                                       fireAtdlXMLStoreEvent(xmlFileName, "DELETE");
                                    } 
                                 }).start();
                              }
                              // The repository refresh runs on the current thread after the event
                              // thread has been started, and before the local name list is
                              // reloaded.
                              FixAtdlRepository.getInstance().refreshData(xmlFiles, "DELETE");
                              refreshData();
                           }
                           handleActions(DELETE, true);
                           lock = false;
                        } catch (Exception deleteException)
                        {
                           logError(CLASS_NAME, "processAlgorithm actionPerformed() delete catch ", deleteException);
                           logError(CLASS_NAME , "delete", deleteException);
                           showError("Error occured  while deleting ", ERROR);
                           handleActions(DELETE, true);
                           lock = false;
                        }
                     }
                  });
               }
               else if ((multiCombo.getSelectedItem().equals(VALIDATE)) && (!lock))
               {
                  Log.notice(CLASS_NAME, "actionPerformed: validate","validate is being intiated.");
                  lock = true;
                  // Unlike download and delete, validate resets the combo to its placeholder
                  // before queueing its work.
                  multiCombo.setSelectedIndex(0);
                  SwingUtilities.invokeLater(new Runnable()
                     {
                        public void run()
                        {
                           try {
                              handleActions(VALIDATE, false);
                              String[] xmlFiles;
                              if (selectAllCheckBox.isSelected())
                              {
                                 xmlFiles = getXMLFileNames();
                              }
                              else
                              {
                                 xmlFiles = new String[] { xmlFileCombo.getSelectedItem().toString() };
                              }
                              boolean isValid = true;
                              // Reset here so the message lists only files that fail in this run.
                              validatErrorMsg = "";
                              // Each stored file is fetched and decoded the same way as for
                              // download. A failure sets isValid to false and adds an entry
                              // through validateXMLFile, and every file is still checked.
                              for (String xmlFile : xmlFiles) {
                                 Object file = AtdlPreviewUtil.getXMLFileDetails(xmlFile);
                                 if(file instanceof String){
                                    if(!validateXMLFile(xmlFile, Base64.decode((String)file)))
                                       isValid = false;
                                 }
                                 else if(file instanceof byte[]){
                                       if(!validateXMLFile(xmlFile, (byte[])file))
                                          isValid = false;
                                    }
                              }
                              if(! isValid){
                                 // The wording depends on the file count: one file gets File is
                                 // not valid with its entry, several get a list of every failure.
                                 // When all pass, one file is named, and several get a single line
                                 // saying all are valid.
                                 if(xmlFiles.length == 1)
                                    showMessage("File is not valid :"+validatErrorMsg);
                                 else
                                    showMessage("Following file(s) are invalid:\n"+validatErrorMsg);
                              }else{
                                 if(xmlFiles.length == 1)
                                    showMessage("XML file "+xmlFiles[0]+" is valid");
                                 else
                                    showMessage("All files in repository are Valid");
                              }
                              handleActions(VALIDATE, true);
                              // The VALIDATE event names every checked file, valid or not.
                              if(xmlFiles!=null && xmlFiles.length>0){
                                 final String[] xmlFileName = Arrays.copyOf(xmlFiles, xmlFiles.length);
                                 new Thread(new Runnable()
                                 {
                                    public void run()
                                    {
                                       fireAtdlXMLStoreEvent(xmlFileName, "VALIDATE");
                                    } 
                                 }).start();
                              }
                              lock = false;
                        } catch (Exception validateException)
                        {
                           logError(CLASS_NAME, "processAlgorithm actionPerformed() validate catch ", validateException);
                           logError(CLASS_NAME , "validate", validateException);
                           showError("Error occured  while validating ", ERROR);
                           handleActions(VALIDATE, true);
                           lock = false;
                        }
                     }
                      });
               }
            }
         }
         else if (e.getSource() == xmlFileCombo) {
            // Choosing a stored name clears the local selection and text field, so previewXml and
            // the source check use the combo.
            if ((xmlFileCombo.getSelectedIndex() != -1)){
            
               selectedUploadFiles = null;
               fileTextField.setText("");
            }
         }
         // Queued runnables run after this line, so messages they add stay visible; a branch that
         // returned early skips it.
         errorPanel.clearErrors();
      } catch (Exception e1)
      {
         logError(CLASS_NAME , "actionPerformed", e1);
         logError(CLASS_NAME, "processAlgorithm actionPerformed() catch ", e1);
         multiCombo.setSelectedIndex(0);
         lock = false;
      }
   }

   /**
    * Restores the panel after a failed local preview: no stored name selected, Preview enabled, a
    * plain File border and an empty preview.
    */
   private void setPreviewDefaults(){
      xmlFileCombo.setSelectedIndex(-1);
      handleActions("Preview", true);
      xmlDesigner.setBorder(BorderFactory.createTitledBorder("File"));
      resetPreview();
   }
   
   /**
    * Runs on the event thread through runInEDT. ALL toggles every control, but the file combo only
    * when All XMLs is unchecked. A named action swaps its own label; while disabled, the combo
    * action is replaced by its progress label at the same index and selected. ALL and Preview use
    * designer components, which exist only when isPreviewDesigner is true.
    */
   private void handleActions(final String selectedAction,final  boolean enabled)
   {
      SimpleExecutorServices.runInEDT(new Runnable()
      {
         public void run()
         {
            if(selectedAction.equalsIgnoreCase(ALL)){
               uploadButton.setEnabled(enabled);
               browseButton.setEnabled(enabled);
         
               multiCombo.setEnabled(enabled);
               xmlDesigner.previewTabbedPane.setEnabled(enabled);
               // With All XMLs checked the file combo must stay disabled, so enabling everything
               // leaves it alone.
               if(! selectAllCheckBox.isSelected())
                  xmlFileCombo.setEnabled(enabled);
               previewActionPanel.preview.setEnabled(enabled);
            }
            if(selectedAction.equalsIgnoreCase(UPLOAD)){
               
               if(enabled)uploadButton.setText(UPLOAD);
               else       uploadButton.setText(UPLOADING);
               
               uploadButton.setEnabled(enabled);
            }if(selectedAction.equalsIgnoreCase("Preview")){
               if(enabled)previewActionPanel.preview.setText("Preview");
               else       previewActionPanel.preview.setText("Previewing..");
               previewActionPanel.preview.setEnabled(enabled);
            }
            if(selectedAction.equalsIgnoreCase(DOWNLOAD)){
               // On enable, the placeholder is selected before the progress item is removed, so
               // the removal never drops the current selection.
               if(enabled){
                  multiCombo.setSelectedIndex(0);
                  multiCombo.removeItemAt(1);
                  multiCombo.insertItemAt(DOWNLOAD,1);
               }
               else{
                  multiCombo.removeItemAt(1);
                  multiCombo.insertItemAt(DOWNLOADING,1);
                  multiCombo.setSelectedIndex(1);
               }
               
               multiCombo.setEnabled(enabled);
            }
            if(selectedAction.equalsIgnoreCase(DELETE)){
               if(enabled){
                  multiCombo.setSelectedIndex(0);
                  multiCombo.removeItemAt(2);
                  multiCombo.insertItemAt(DELETE,2);
               }
               else{
                  multiCombo.removeItemAt(2);
                  multiCombo.insertItemAt(DELETING,2);
                  multiCombo.setSelectedIndex(2);
               }
               
               multiCombo.setEnabled(enabled);
            }
            if(selectedAction.equalsIgnoreCase(VALIDATE)){
               if(enabled){
                  multiCombo.setSelectedIndex(0);
                  multiCombo.removeItemAt(3);
                  multiCombo.insertItemAt(VALIDATE,3);
               }
               else{
                  multiCombo.removeItemAt(3);
                  multiCombo.insertItemAt(VALIDATING,3);
                  multiCombo.setSelectedIndex(3);
               }
               
               multiCombo.setEnabled(enabled);
            }
         }
      });
   }

   /**
    * Fails with an error when the chosen path is missing or is not a directory, so with All XMLs
    * every file reports the error. For an existing file, any answer except No (NO_OPTION, 1)
    * replaces it, including closing the dialog (-1).
    */
   private boolean validateDownloadFile(String xmlFileName)
   {
      int result;
      if ((!new File(downloadFilePath).exists()) || (!new File(downloadFilePath).isDirectory()))
      {
         showError("Save directory does not exists", ERROR);
         return false;
      }
      if (AtdlPreviewUtil.fileExistsInDir(xmlFileName, downloadFilePath))
      {
         result = showConfirmDialog(frame, xmlFileName + " already exists,Do you want to replace?", "Alert");

         return result != 1;
      }
      return true;
   }

   /**
    * Reloads the sorted names on the calling thread, then rebuilds the combo on the event thread.
    * An empty result shows the placeholder. Both combos end with no selection, and the text field
    * is emptied.
    */
   private void refreshData() throws Exception
   {
      getDataFromDatabase();
      final String[] xmlFiles = getXMLFileNames();
      SimpleExecutorServices.runInEDT(new Runnable()
      {
         public void run()
         {
            fileTextField.setText("");
            multiCombo.setSelectedIndex(-1);
            xmlFileCombo.removeAllItems();
            if (xmlFiles.length == 0) {
               xmlFileCombo.addItem(noFilesMsg);
            }
            else {
               for (int i = 0; i < xmlFiles.length; i++) {
                  xmlFileCombo.addItem(xmlFiles[i]);
               }
            }
            xmlFileCombo.setSelectedIndex(-1);
            frame.validate();
         }
      });
   }

   /**
    * The names are loaded before the frame is built because createComponents reads them.
    * invokeAndWait throws when called on the event thread, so this method must be called from
    * another thread. A failure while building prints, logs and stops the algorithm.
    */
   public void initializeDataAndShowDialog() throws Exception
   {
      logDebug(CLASS_NAME , "initializeDataAndShowDialog", "");
      getDataFromDatabase();
      SwingUtilities.invokeAndWait(new Runnable()
      {
         public void run()
         {
            try {
               showDialog();
            }
            catch (Exception e) {
               e.printStackTrace();
               stopAlgo();
               logError(CLASS_NAME, "initializeDataAndShowDialog" ,e);
            }
         }
      });
   }

   /**
    * The order of the action items sets the indices 1 to 3 that handleActions relies on.
    * xmlFilesList must already be loaded. The editor listener, designer and preview bar are
    * created only in designer mode.
    */
   private void createComponents()throws Exception{
      String[] comboList = {"--Select Action--", DOWNLOAD, DELETE, VALIDATE};
      multiCombo = new JComboBox(comboList);
      
      browseButton = new JButton("Browse", ImageLoader.loadAsIcon("images/icons/16x16/view.png"));

      String[] xmlFiles = getXMLFileNames();
      if (xmlFiles.length == 0) {
         xmlFileCombo = new JComboBox();
         xmlFileCombo.addItem(noFilesMsg);
      }
      else{
         xmlFileCombo = new JComboBox(xmlFiles);
      }

      uploadFileChooser = new JFileChooser();
      downloadFileChooser = new JFileChooser();
      // Selection mode 1 of JFileChooser is DIRECTORIES_ONLY, matching the directory check in
      // validateDownloadFile.
      downloadFileChooser.setFileSelectionMode(1);
      
      uploadButton = new JButton(UPLOAD, ImageLoader.loadAsIcon("images/icons/16x16/nav_up_right_green.png"));
      fileTextField = new JTextField();
      fileTextField.setColumns(27);

      selectAllCheckBox = new JCheckBox("All XMLs");
      cancelButton = new JButton("Cancel");

      selectAllCheckBox.setSelected(false);
      cancelButton.addActionListener(this);

      xmlFileCombo.setPreferredSize(new java.awt.Dimension(220, 23));
      // The renderer puts each name in a tooltip, which helps when the 220 pixel combo cuts long
      // names short.
      xmlFileCombo.setRenderer(comboRenderer);
      xmlFileCombo.setSelectedIndex(-1);
      multiCombo.addActionListener(this);
      xmlFileCombo.addActionListener(this);
      browseButton.addActionListener(this);
      multiCombo.addActionListener(this);
      uploadButton.addActionListener(this);

      // The vertical split pane becomes the frame content. Its top holds the controls, and
      // SplitErrorPanel uses it to show the error area.
      splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
      errorPanel = new SplitErrorPanel(splitPane);
      adminPanel = new AdminPanel();
      clientPanel = new JPanel(new BorderLayout());

      if(isPreviewDesigner()){
         editorActionListener = new EditorActionListener();
         xmlDesigner = new XmlDesigner(editorActionListener, editorActionListener, editorActionListener);
         previewActionPanel      = new PreviewActionPanel();
      }
   }


   /**
    * Lays out the Manage Algo Xml box with a load row and a select row, and places the Admin box
    * beside it. In designer mode the editor fills the center, the preview bar sits below the
    * controls, a new untitled document is started and the frame is 820 by 1000; otherwise it is
    * 820 by 150 and centered.
    */
   private void  showDialog()throws Exception
   {
      createComponents();
      
      
      JPanel mainPanel = new JPanel(new BorderLayout());
      JPanel topPanel = new JPanel(new BorderLayout());
      
      JPanel loadXmlPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      JPanel selectXmlPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      
      loadXmlPanel.add(new JLabel("Load XML File:  "));
      loadXmlPanel.add(fileTextField);
      loadXmlPanel.add(browseButton);
      loadXmlPanel.add(uploadButton);
   
      selectXmlPanel.add(new JLabel("Select XML File:"));
   
      selectXmlPanel.add(xmlFileCombo);
      selectXmlPanel.add(selectAllCheckBox);
      selectXmlPanel.add(multiCombo);
      
      JPanel container = new JPanel(new FlowLayout(FlowLayout.LEADING,5,1));
   
      JPanel uploadPanel = new JPanel(new BorderLayout());
      topPanel.add(loadXmlPanel, BorderLayout.NORTH);
      topPanel.add(selectXmlPanel, BorderLayout.SOUTH);
   
      uploadPanel.add(topPanel,BorderLayout.NORTH);
      uploadPanel.setBorder(BorderFactory.createTitledBorder(MANAGE_ALGO_XML));

      container.add(uploadPanel);
   
      JPanel AdminPanelContainer = new JPanel(new BorderLayout());
      AdminPanelContainer.add(adminPanel, BorderLayout.NORTH);
      container.add(AdminPanelContainer);
      mainPanel.add(container, BorderLayout.NORTH);
   
      frame = new JFrame();
      frame.setLayout(new GridBagLayout());
      frame.setTitle(title);
      frame.setIconImage(ImageLoader.loadAsImage("images/icons/16x16/pw_eye_blue-on-clear.png"));
   
      clientPanel.add(mainPanel, BorderLayout.NORTH);
   
      splitPane.setName("ErrorSplitPane");
      splitPane.setContinuousLayout(true);
      splitPane.setTopComponent(clientPanel);

      // The All XMLs listener is added here, after the components exist, rather than in
      // createComponents.
      selectAllCheckBox.addActionListener(this);
      
      if(isPreviewDesigner()){
         clientPanel.add(xmlDesigner, BorderLayout.CENTER);
         mainPanel.add(previewActionPanel,BorderLayout.SOUTH);
         previewActionPanel.setVisible(true);
         // Starts the editor with an untitled new document, so the current-document fields have
         // values before any edit.
         editorActionListener.perfromNew();
         frame.setPreferredSize( new java.awt.Dimension(820, 1000));
      }
      
      frame.setContentPane(splitPane);
      frame.setResizable(true);
      frame.addWindowListener(this);
      if(! isPreviewDesigner()){
         frame.setLocationRelativeTo(null);
         frame.setPreferredSize( new java.awt.Dimension(820, 150));
      }
      frame.pack();
      frame.setVisible(true);
      
   }

   /**
    * Called for each tab change in the designer. It renders only when the content is modified and
    * tab index 1 is selected, so unedited content keeps its current preview. The modified flag is
    * left set, so each return to that tab renders again until the text is saved or reloaded.
    */
   private void previewFromEditor(ChangeEvent e)
   {
      Log.notice(CLASS_NAME, "previewFromEditor", "previewFromEditor is initiated.");
      final JTabbedPane sourceTabbedPane = (JTabbedPane)e.getSource();
      SwingUtilities.invokeLater(new Runnable()
      {
         public void run()
         {
            if(isXmlModified() && sourceTabbedPane.getSelectedIndex()==1){
               handleActions(ALL,false);
               try {
                  String xmlData = xmlDesigner.getXmlEditor().getText();
                  // An empty editor clears the preview and restores the controls without
                  // validating.
                  if(xmlData.isEmpty()){
                     Log.notice(CLASS_NAME, "previewFromEditor", "XML data is empty. Method is returning.");
                     resetPreview();
                     handleActions(ALL, true);                           
                     return;
                  }
                  validatErrorMsg = "";
                  // getBytes uses the platform default charset, and the same bytes are validated
                  // and rendered under the current document name and the applyConfig setting.
                  if (validateXMLFile(currentPreviewXmlName, xmlData.getBytes())){
                     xmlDesigner.getPreviewPanel().removeAll();
                     atdlGuiPanel = AtdlPreviewUtil.getAtdlPanel(xmlData.getBytes(), currentPreviewXmlName,applyConfig);
                     xmlDesigner.getPreviewPanel().add(atdlGuiPanel);
                     xmlDesigner.getPreviewPanel().repaint();
                     xmlDesigner.getPreviewPanel().validate();
                     handleActions(ALL, true);
                     errorPanel.clearErrors();
                     Log.notice(CLASS_NAME, "previewFromEditor",currentPreviewXmlName+ " is previed successfully.");
                  }else{
                     // Invalid content shows the collected validation text and replaces the
                     // preview with the designer's no-preview component.
                     showError(currentPreviewXmlName +"is not a valid XML "+ validatErrorMsg, ERROR);
                     xmlDesigner.getPreviewPanel().removeAll();
                     xmlDesigner.getPreviewPanel().add(xmlDesigner.getNoPreview(),BorderLayout.CENTER);
                     xmlDesigner.getPreviewPanel().validate();
                     xmlDesigner.getPreviewPanel().repaint();
                     handleActions(ALL, true);
                     return;
                  }
               } catch (Exception previewException)
               {     
                  logError(CLASS_NAME, "previewFromEditor", previewException);
                  showError("Error occured  while previewing ", ERROR);
                  resetPreview();
               }
            }
         }
      });
   }

   /**
    * Disables Preview and takes the lock before queueing. The stored value is cast to String and
    * Base64-decoded. If validation fails, the error is shown and the editor and preview stay
    * unchanged.
    */
   public void previewFromDatabase()
   {
      Log.notice(CLASS_NAME, "previewFromDatabase", "previewFromDatabase is initiated.");
      handleActions("Preview", false);
      lock = true;
      SwingUtilities.invokeLater(new Runnable()
      {
         public void run()
         {
            try {
               handleActions("Preview", false);
               String selectedFile = xmlFileCombo.getSelectedItem().toString();
               Log.notice(CLASS_NAME, "previewFromDatabase", selectedFile + "is being previewed");
               String xmlData = (String)AtdlPreviewUtil.getXMLFileDetails(selectedFile);
               validatErrorMsg = "";
               if (!validateXMLFile(selectedFile,Base64.decode(xmlData))){
                  showError(selectedFile + "is not a valid XML " + validatErrorMsg, ERROR);
                  Log.notice(CLASS_NAME, "previewFromDatabase",selectedFile+ "is not a valid XML " + validatErrorMsg, ERROR);
                  handleActions("Preview", true);
                  lock = false;
                  return;
               }
               // Loading from the database discards any local selection so that later previews use
               // the combo.
               fileTextField.setText("");
               selectedUploadFiles = null;
               
               xmlDesigner.getPreviewPanel().removeAll();
               xmlDesigner.getXmlEditor().setText("");
               atdlGuiPanel = AtdlPreviewUtil.getAtdlPanel(Base64.decode(xmlData), selectedFile,applyConfig);
               xmlDesigner.getPreviewPanel().add(atdlGuiPanel);
                  
               // The editor gets the decoded bytes as UTF-8 text, and the border names the file,
               // the source and the broker node title.
               xmlDesigner.getXmlEditor().setText(new String(Base64.decode(xmlData),"UTF-8"));
               xmlDesigner.setBorder(BorderFactory.createTitledBorder("File: "+selectedFile+" | "+SOURCE_DB+" | "+"Broker Node"+": "+AtdlPreviewUtil.getBrokerNodeTitle(selectedFile)));
               xmlDesigner.repaint();
               multiCombo.setSelectedIndex(0);
               
               // The document now points to the repository with no local file, so Save is disabled
               // and Save and Upload writes back under this name.
               currentPreviewXmlName = selectedFile;
               currentPreviewXmlSource = SOURCE_DB;
               currentPreviewXmlFile = null;
               
               xmlDesigner.getSave().setEnabled(false);
               xmlDesigner.getSaveAndUploadXml().setEnabled(true);
               
               Log.notice(CLASS_NAME, "previewFromDatabase", selectedFile+" is previewed successfully.");
               // Cleared after the editor text is loaded, so loaded content counts as unmodified.
               setXmlModified(false);
               handleActions("Preview", true);
               lock = false;
            } catch (Exception previewException)
            {
               logError(CLASS_NAME, "preview", previewException);
               showError("Error occured  while prevewing ",ERROR);
               handleActions("Preview", true);
               lock = false;
            }
            handleActions("Preview", true);
         }
      });
   }

   /**
    * Previews only the first selected file. Validation reads the file as Base64 and decodes it.
    * Any failure, including a read exception, shows an error and restores the preview defaults.
    */
   public void previewFromFile() {
      Log.notice(CLASS_NAME, "previewFromFile", "previewFromFile is initiated.");
      handleActions("Preview", false);
      SwingUtilities.invokeLater(new Runnable()
      {
         public void run()
         {
            try {
               File selectedPreviewFile = null;
               if(selectedUploadFiles == null || selectedUploadFiles.length == 0){
                  showError("Please select xml Files for Previewing", ERROR);
                  Log.error(CLASS_NAME, "previewFromFile","Please select xml Files for Previewing");
                  setPreviewDefaults();
                  return;
               }
               Log.notice(CLASS_NAME, "previewFromFile","Previewing : "+selectedPreviewFile);
               selectedPreviewFile = selectedUploadFiles[0];

               try{  if(!validateXMLFile(selectedPreviewFile.getName(), Base64.decode(AtdlPreviewUtil.readFileAsBase64(selectedPreviewFile)))){
                        resetPreview();
                        showError("File is not valid and cannot be previewed:" + validatErrorMsg, ERROR);
                        Log.error(CLASS_NAME, "previewFromFile","File is not valid and cannot be previewed:" + validatErrorMsg);
                        setPreviewDefaults();
                        return;
                     }
               }catch (Exception eUpload){
                  showError("File is not valid and cannot be previewed:"+eUpload, ERROR);
                  Log.error(CLASS_NAME, "previewFromFile","File is not valid and cannot be previewed:" + eUpload.getMessage());
                  setPreviewDefaults();
                  return;
               }

               xmlDesigner.getPreviewPanel().removeAll();
               xmlDesigner.getXmlEditor().setText("");
                  
               // The panel is built straight from the file, then the editor is filled with the
               // file's raw text, read with the platform default charset.
               atdlGuiPanel = AtdlPreviewUtil.getAtdlPanel(selectedPreviewFile,applyConfig);
               atdlGuiPanel.validate();
               atdlGuiPanel.repaint();
               xmlDesigner.getPreviewPanel().add(atdlGuiPanel);
               // The stored-file selection is cleared so the local file stays the active source.
               xmlFileCombo.setSelectedIndex(-1);
               xmlDesigner.getPreviewPanel().repaint();
                  
               String brokerAlgoXml;
               // The stream is closed by try-with-resources even if reading fails.
               try (FileInputStream  inputStream       = new FileInputStream(selectedPreviewFile)) {
                              brokerAlgoXml = IOUtils.toString(inputStream);
               }
              
               xmlDesigner.getXmlEditor().setText(brokerAlgoXml);
               xmlDesigner.setBorder(BorderFactory.createTitledBorder("File: "+selectedPreviewFile.getName()+" | "+SOURCE_LOAD_FILE));
        
               currentPreviewXmlName = selectedPreviewFile.getName();
               currentPreviewXmlSource = SOURCE_LOAD_FILE;
               // Stored as an absolute file so Save writes back to the same place; both Save and
               // Save and Upload become available.
               currentPreviewXmlFile = selectedPreviewFile.getAbsoluteFile();
                  
               xmlDesigner.getSave().setEnabled(true);
               xmlDesigner.getSaveAndUploadXml().setEnabled(true);
                  
               setXmlModified(false);
               Log.error(CLASS_NAME, "previewFromFile",selectedPreviewFile +"is previewed.");
                  
            } catch (Exception previewException)
            {
               logError(CLASS_NAME, "preview", previewException);
               showError("Error in previewing ", ERROR);
            }
            handleActions("Preview", true);
         }
      });
   }

   /**
    * Requires algo to be set. frame is nulled after the stop event.
    */
   private void stopAlgo(){
      algo.onStopEvent();
      frame = null;
   }

   public void windowActivated(WindowEvent e)
   {
   }

   public void windowClosed(WindowEvent e)
   {
   }

   /**
    * Closing the window disposes the frame before the algorithm is stopped.
    */
   public void windowClosing(WindowEvent e)
   {
      frame.dispose();
      stopAlgo();
   }

   public void windowDeactivated(WindowEvent e)
   {
   }

   public void windowDeiconified(WindowEvent e)
   {
   }

   public void windowIconified(WindowEvent e)
   {
   }

   public void windowOpened(WindowEvent e)
   {
   }

   /**
    * Checks run in this order: the file exists, its name passes isFileXML, its content validates,
    * then it is checked for a duplicate. A duplicate is replaced only after Yes. The result is
    * true only when the file is saved, and each save adds one to uploadCount. Failures are shown
    * in the panel and logged.
    */
   private boolean validateAndUpload(File selectedUploadFile) throws Exception
   {
      
      validatErrorMsg = "";
      if(!selectedUploadFile.exists()){
         showError(selectedUploadFile.getAbsolutePath()+" does not Exists.Please select again", ERROR);
         Log.error(CLASS_NAME, "validateAndUpload", selectedUploadFile.getAbsolutePath()+ " does not Exists.Please select again");
         return false;
      }else if (!AtdlPreviewUtil.isFileXML(selectedUploadFile.getName())){
         showError(selectedUploadFile.getName()+" is not an XML file.Please select XML file", ERROR);
         Log.error(CLASS_NAME, "validateAndUpload", selectedUploadFile.getName()+" is not an XML file.Please select XML file");
         return false;
      }else if(validateXMLFile(selectedUploadFile.getName(),Base64.decode(AtdlPreviewUtil.readFileAsBase64(selectedUploadFile)))){
         // The duplicate check uses the cached name list, so a file uploaded earlier in the same
         // batch counts only after refreshData.
         if (duplicateExists(selectedUploadFile.getName())) {
            Log.error(CLASS_NAME, "validateAndUpload", "Duplicate file exits. Confirming with user whether to overied or not");
            int result = showConfirmDialog(frame, selectedUploadFile.getName() + " already exists,Do you want to replace?", "Alert");
            if (result == JOptionPane.YES_OPTION) {
               Log.error(CLASS_NAME, "validateAndUpload", "User confirmed to override");
               AtdlPreviewUtil.saveXMLFile(selectedUploadFile);
               uploadCount++;
               return true;
            } 
            return false;
         } 
         AtdlPreviewUtil.saveXMLFile(selectedUploadFile);
         uploadCount++;
         return true;
      }else{
         showError("File is not valid and cannot be uploaded:" + validatErrorMsg, ERROR);
         Log.error(CLASS_NAME, "validateAndUpload", "File is not valid and cannot be uploaded:" + validatErrorMsg);
         return false;
      }
   }

   /**
    * Both repository settings are read once when the class is initialised and used as the owner
    * and type for deletes.
    */
   private static final String CONFIG_USERID = FixAtdlRepository.getRepositoryConfigUserId();
   private static final String CONFIG_TYPE = FixAtdlRepository.getRepositoryConfigType();
   private static final String FIXATDL_CONFIG_TYPE = "FIXATDL";
   
   /**
    * Removes the name under the repository config type and under the FIXATDL type, both for the
    * same config user id.
    */
   private void deleteXMLFile(String xmlFileName) throws Exception{
      Log.notice(CLASS_NAME, "deleteXMLFile", xmlFileName+" is being deleted from database.");
      ConfigUtilFactory.getDefaultInstance().deleteObject(CONFIG_USERID, CONFIG_TYPE, xmlFileName);
      ConfigUtilFactory.getDefaultInstance().deleteObject(CONFIG_USERID, FIXATDL_CONFIG_TYPE, xmlFileName);
      Log.notice(CLASS_NAME, "deleteXMLFile", xmlFileName+" deleted successfully.");
   }

   /**
    * Any exception from the unmarshaller means invalid. Each failure adds a heading and detail to
    * validatErrorMsg, and entries after the first are separated by a newline. Two failures, a.xml
    * and b.xml, give a.xml's heading and detail, a newline, then b.xml's heading and detail.
    */
   private boolean validateXMLFile(String xmlFileName, byte[] filedata){
      Log.notice(CLASS_NAME, "validateXMLFile", "Validate is initiated.");
      try {
         FileUnmarshaller.validateXMLFile(algo, xmlFileName, filedata);
         Log.notice(CLASS_NAME, "validateXMLFile", xmlFileName+ " is a valid XML");
         return true;
      } catch (Exception e) {
         // With no detail set, an entry is only the two-asterisk heading with the file name.
         if(validatErrorMsg.equals("")){
            validatErrorMsg = "** "+xmlFileName+":\n"+getValidationErrorMessage();
         }
         else{
            validatErrorMsg = validatErrorMsg + "\n" + "** "+xmlFileName+":\n"+getValidationErrorMessage();
         }
         Log.error(CLASS_NAME, "validateXMLFile", "Exception occurred while validating the XML "+ xmlFileName , e);
         return false;
      }
   }
   
   /**
    * Exact, case-sensitive comparison against the cached list, so A.xml does not match a stored
    * a.xml even though the list is sorted ignoring case.
    */
   private boolean duplicateExists(String fileName) throws Exception
   {
      String[] xmlFileNames = getXMLFileNames();
      for (int i = 0; i < xmlFileNames.length; i++){
         if (xmlFileNames[i].equals(fileName))
            return true;
      }
      return false;
   }

   /**
    * Replaces the cached list and sorts it in place ignoring case, so b.xml and A.xml become
    * A.xml, b.xml.
    */
   private void getDataFromDatabase() throws Exception
   {
      xmlFilesList = AtdlPreviewUtil.retrieveXMLFilesNames();
      Collections.sort(xmlFilesList, String.CASE_INSENSITIVE_ORDER);
   }

   /**
    * Returns an array copy in sorted order, so callers can iterate it while the list is replaced.
    */
   private String[] getXMLFileNames() throws Exception
   {
      String temp[] = new String[xmlFilesList.size()];
      return (String[])xmlFilesList.toArray(temp);
   }

   /**
    * Modal information dialog over the frame that blocks until dismissed; the text is also logged.
    */
   private void showMessage(Object message)
   {
      Log.notice(CLASS_NAME, "showMessage", message.toString());
      JOptionPane.showMessageDialog(frame, message, "MESSAGE", JOptionPane.INFORMATION_MESSAGE);
   }

   /**
    * Each message starts on a new line after its prefix, so ERROR and x add a new line reading
    * <error> : x.
    */
   private void showError(Object message, String type)
   {
      errorPanel.addMessage(NEW_LINE + type  + message.toString());
      Log.notice(CLASS_NAME, "showError", message.toString());
   }

   /**
    * Yes/No dialog. It returns JOptionPane.YES_OPTION (0), NO_OPTION (1) or CLOSED_OPTION (-1)
    * when the dialog is closed.
    */
   private int showConfirmDialog(Component parentComponent, Object message, String title)
   {
      Log.notice(CLASS_NAME, "showConfirmDialog", message.toString());
      return JOptionPane.showConfirmDialog(parentComponent, message, title, JOptionPane.YES_NO_OPTION);
   }
   
   private void logError(String className, String methodName, Throwable ex){
      Log.error(className, methodName, ex);
   }
   
   private void logDebug(String className, String methodName, String message){
      Log.debug(className, methodName, message);
   }

   private String getValidationErrorMessage()
   {
      return this.validationErrorMessage;
   }

   public void setValidationErrorMessage(String validationErrorMessage)
   {
      this.validationErrorMessage = validationErrorMessage;
   }

   /**
    * The action is uppercased before the event is built. Any Throwable is caught and logged, so
    * the background thread that calls this ends without propagating an error.
    */
   private void fireAtdlXMLStoreEvent(String[] filenamesArr, String action) {
      try {
         AtdlXMLStoreEvent evt = new AtdlXMLStoreEvent(filenamesArr, action.toUpperCase());
         algo.sendSharedObject(evt);
         logDebug(getClass().getSimpleName(), "fireAtdlXMLStoreEvent", "Command = " + evt.getActionDoneOnFiles() + "...File Names = " + Arrays.toString(evt.getFilenamesArr()) + ". Sent shared object...");
      } catch (Throwable e) {
         logError(getClass().getSimpleName(), "fireAtdlXMLStoreEvent", e);
      }
   }
   
        /**
         * Replaces the rendered panel with the no-preview component and empties the editor.
         */
        private void resetPreview(){
           xmlDesigner.getPreviewPanel().removeAll();
           xmlDesigner.getPreviewPanel().add(xmlDesigner.getNoPreview(),BorderLayout.CENTER);
           xmlDesigner.getXmlEditor().setText("");
           xmlDesigner.validate();
           xmlDesigner.repaint();
        }
        
        /**
         * Clears the stored-name choice, unchecks All XMLs and returns the action combo to its
         * placeholder.
         */
        private void resetSelectXml(){
           xmlFileCombo.setSelectedIndex(-1);
           selectAllCheckBox.setSelected(false);
           multiCombo.setSelectedIndex(0);
        }

              /**
               * Drops the local file selection and its text.
               */
              private void resetLoadXml(){
                 selectedUploadFiles = null;
                 fileTextField.setText("");
              }
        /**
         * Reads the property on every call; showDialog and createComponents each call it and must
         * get the same answer. For example, true gives true, yes gives false, and a missing
         * property gives false.
         */
        private boolean isPreviewDesigner()
        {
           String previewAtdlDesigner = PropertyFile.getInstance().getProperty(PREVIEW_ATDL_DESIGNER);
           if(previewAtdlDesigner != null){
              if(previewAtdlDesigner.equalsIgnoreCase(TRUE)){
                 Log.notice(CLASS_NAME, "isPreviewDesigner", "PREVIEW_ATDL_DESIGNERis set to TRUE");
                 return true;
              }else{
                 Log.notice(CLASS_NAME, "isPreviewDesigner", "PREVIEW_ATDL_DESIGNERis set to " +previewAtdlDesigner);
                 return false;
              }
           }else{
              Log.notice(CLASS_NAME, "isPreviewDesigner", "PREVIEW_ATDL_DESIGNERis not set assuming the default as FALSE");
              return false;
           }
        }

   /**
    * Available only in designer mode, since xmlDesigner is created only then.
    */
   public JideCodeEditor getXmlEditor()
   {
      return xmlDesigner.getXmlEditor();
   }          
   
   /**
    * Handles the designer's menu and button actions, marks the document modified on every text
    * change and triggers a preview on tab changes. It is passed to XmlDesigner three times, once
    * for each listener role.
    */
   private class EditorActionListener implements ActionListener, DocumentListener, ChangeListener
   {
      @Override
      public void actionPerformed(ActionEvent e)
      {
         errorPanel.clearErrors();
         if(e.getSource() == xmlDesigner.getNewXml()){
            
            Log.notice(CLASS_NAME, "EditorActionListener - actionPerformed", "New XML is requested");
            // A new document replaces unsaved text only after the user confirms.
            if (isXmlModified())
            {
               Log.notice(CLASS_NAME, "EditorActionListener - actionPerformed", "current xml in the editor is found to be unsaved");
               if (showConfirmDialog(frame, "Unsaved content present in the editor.\nWould you like to continue?", "XML Modified") == JOptionPane.YES_OPTION)
               {
                  Log.notice(CLASS_NAME, "EditorActionListener - actionPerformed", "User confirmed to ignore the changes");
                  perfromNew();
                  Log.notice(CLASS_NAME, "EditorActionListener - actionPerformed", "New XML is rendered");
               }else{
                  Log.notice(CLASS_NAME, "EditorActionListener - actionPerformed", "User denied to proceed, returing from the method");
                  return;
               }
            }else{
               Log.notice(CLASS_NAME, "EditorActionListener - actionPerformed", "New XML is rendered");
               perfromNew();
            }
            
         }else if(e.getSource() == getSave()){
            
            // Save writes to the current local file, or asks for one through Save As.
            Log.notice(CLASS_NAME, "EditorActionListener - actionPerformed", "Save is requested");
            performSave();
         }else if(e.getSource() == xmlDesigner.getSaveAs()){
            
            Log.notice(CLASS_NAME, "EditorActionListener - actionPerformed", "Save As is requested");
            performSaveAs();
         }else if(e.getSource() == getUpload()){
            Log.notice(CLASS_NAME, "EditorActionListener - actionPerformed", "upload is being intiated by the user: "+USER_ID+" for XML : "+currentPreviewXmlName);
            SwingUtilities.invokeLater(new Runnable()
            {
               public void run()
               {
                  // Everything is disabled while saving and uploading; the outer finally enables
                  // it again on every path, including the early return for database content.
                  handleActions(ALL, false);
                  boolean saveSuccessful = true;
                  try {
                   try {
                     Log.notice(CLASS_NAME, "EditorActionListener - actionPerformed", "Checking whether current file is null?");
                     // Content previewed from the database is validated and written straight back
                     // to the repository under its current name, then reloaded and its provider
                     // data saved, as after any upload. No local file is involved, and
                     // the save-and-upload steps below are skipped. Nothing is stored when
                     // validation fails.
                     if(currentPreviewXmlSource.endsWith(SOURCE_DB)){
                        String xmlData = getXmlEditor().getText();
                        if (validateXMLFile(currentPreviewXmlName, xmlData.getBytes())){
                           
                           AtdlPreviewUtil.saveXMLData(xmlData , currentPreviewXmlName);
                           FixAtdlRepositoryUtil.refreshAndSaveProviderData(new String[]{currentPreviewXmlName});
                           setXmlModified(false);
                        }
                        return;
                     }
                     // With a local file, success is read from the modified flag, which
                     // performSave clears only after a successful write. Without one, the result
                     // of performSaveAs decides.
                     if (currentPreviewXmlFile != null){
                        Log.notice(CLASS_NAME, "EditorActionListener - actionPerformed", "Current file is found to be not null. Performing 'Save'. File: "+currentPreviewXmlFile.getAbsolutePath());
                        performSave();
                        saveSuccessful = !isXmlModified();
                     }else{
                        Log.notice(CLASS_NAME, "EditorActionListener - actionPerformed", "Current file is found to be not null. Performing 'Save As'.");
                        saveSuccessful = performSaveAs();
                     }
                     if (saveSuccessful)
                     {
                        Log.notice(CLASS_NAME, "EditorActionListener - actionPerformed", "XML is saved to file : "+currentPreviewXmlFile.getAbsolutePath());
                        String uploadErrorMessage = "";
                        int errorCount =0;
                        Log.notice(CLASS_NAME, "EditorActionListener - actionPerformed", "Performing validation followed by upload.");
                        // Uses the same checks as the Upload button, including the duplicate
                        // prompt. On success the provider data is refreshed, a dialog confirms,
                        // the stored list is reloaded and the saved file becomes the local
                        // selection.
                        if(validateAndUpload(currentPreviewXmlFile)  ){
                           FixAtdlRepositoryUtil.refreshAndSaveProviderData(new String[]{currentPreviewXmlFile.getName()});
                           javax.swing.JOptionPane.showMessageDialog(frame, currentPreviewXmlName+" is saved and uploaded successfully.", "Save and Upload", JOptionPane.INFORMATION_MESSAGE);  
                           Log.notice(CLASS_NAME, "EditorActionListener - actionPerformed", currentPreviewXmlName+" is saved and uploaded successfully.");
                           resetSelectXml();
                           getSave().setEnabled(true);
                           getUpload().setEnabled(true);
                           refreshData();
                           setXmlModified(false);
                           selectedUploadFiles = new File[]{currentPreviewXmlFile};
                           fileTextField.setText(currentPreviewXmlFile.getName());
                        }else{
                           // With a single file, the error text is the file name followed by a
                           // comma.
                           if(uploadErrorMessage.equals(""))
                              uploadErrorMessage = currentPreviewXmlFile.getName()+",";
                           else
                              uploadErrorMessage = uploadErrorMessage +currentPreviewXmlFile.getName()+" , "+((++errorCount %4==0)?"\n":"");
                           
                           showError("<error> : File has been saved but upload has failed with error : "+uploadErrorMessage, ERROR);
                           Log.notice(CLASS_NAME, "EditorActionListener - actionPerformed", "Validation failed : "+uploadErrorMessage+" returning from the method.");
                           
                        }
                        
                     }
                     
                   } catch (Exception saveException){
                     // A failure while saving or uploading is logged and shown as a saving error.
                     logError(CLASS_NAME, "save", saveException);
                     showError("Error in saving ", ERROR);
                   }
                  }
                  catch (Exception unknownValidationException){
                     logError(CLASS_NAME, "validate in editor", unknownValidationException);
                     showError("Error occured  while validating "+currentPreviewXmlName, ERROR);
                     resetPreview();
                  }finally{
                     handleActions(ALL, true);
                  }
               }
            });
         }else if(e.getSource() == getValidate()){
            
            // Validation reports its own errors. An empty editor counts as valid, so the valid
            // dialog also appears for empty text.
            Log.notice(CLASS_NAME, "EditorActionListener - actionPerformed", "Validate is requested");
            SwingUtilities.invokeLater(new Runnable()
               {
                  public void run()
                  {
                     if (valdiateXmlContectInEditor()){
                           javax.swing.JOptionPane.showMessageDialog(frame, currentPreviewXmlName+" is valid.", "Validation", JOptionPane.INFORMATION_MESSAGE);  
                           Log.notice(CLASS_NAME, "EditorActionListener - actionPerformed",currentPreviewXmlName+"is valid");
                           errorPanel.clearErrors();
                     }
                  }
               });
            }else if(e.getSource() == getFormat()){
            
               // Replaces the editor text with AtdlPreviewUtil.format's output with all controls
               // disabled; empty text is left alone.
               Log.notice(CLASS_NAME, "EditorActionListener - actionPerformed - format", "Format is requested");
            
               SwingUtilities.invokeLater(new Runnable()
               {
                  public void run()
                  {
                     handleActions(ALL, false);
                     try  {
                        if( !StringUtils.isEmpty(getXmlEditor().getText())){
                           getXmlEditor().setText(AtdlPreviewUtil.format(getXmlEditor().getText()));
                           Log.notice(CLASS_NAME, "EditorActionListener - actionPerformed - format", "Format is performed");
                        }
                     } catch (Exception e)  {
                        logError(CLASS_NAME, "reformat in editor", e);
                        showError("<error> : Error occured  while re-formatting "+currentPreviewXmlName, ERROR);
                     }finally{
                        handleActions(ALL, true);
                     }
                  }
               });
               
               
            }
            else if(e.getSource() == getShortcuts()){
               
               // Each shortcut entry must contain a dash: the part before it is the key and the
               // part after is the action, so Ctrl+S-Save gives key Ctrl+S and action Save. Keys
               // fill the center list and actions the east list.
               Log.notice(CLASS_NAME, "EditorActionListener - actionPerformed - shortcuts", "Show shortcuts is requested");
               
               ArrayList<String> action = new ArrayList<String>();
               ArrayList<String> key    = new ArrayList<String>();
                  
               for(String shortcut : xmlDesigner.getShortcutList()){
                  String[] sc = shortcut.split( "-");
                  action.add(sc[1]);
                  key.add(sc[0]);
               }
               
               
               JList actionList = new JList<String>(action.toArray(new String[0]));
               JList keyList    = new JList<String>(key.toArray(new String[0]));
               
               JPanel panel = new JPanel(new BorderLayout());
               panel.add(actionList, BorderLayout.EAST);
               panel.add(keyList, BorderLayout.CENTER);
               
               JOptionPane.showMessageDialog(frame, panel, "Shortcuts", JOptionPane.INFORMATION_MESSAGE);
               Log.notice(CLASS_NAME, "EditorActionListener - actionPerformed - shortcuts", "shortcuts are displayed");
            }
            else if(e.getSource() == getCheckValidationRule()){
               
               // Runs only with a rendered panel, a document name and editor text that validates
               // and is not empty; the separate empty check is needed because empty text passes
               // validation. The three rule steps add to one set, so repeated messages appear
               // once, each on its own line.
               Log.notice(CLASS_NAME, "actionPerfomed: Run Validation Rules", "Run Validation Rules is initiated.");
               if(atdlGuiPanel != null && !StringUtils.isEmpty(currentPreviewXmlName) && valdiateXmlContectInEditor() && !StringUtils.isEmpty(getXmlEditor().getText())){
                  Set<String> errorList = new HashSet<String>();
                  // The rules are checked against the state of the rendered panel, not against the
                  // editor text.
                  ExpressionFactory.executeStrategyValidationRules(atdlGuiPanel, new HashMap(), errorList);
                  BrokerAlgoUtils.validateUnsupportedOrderType(atdlGuiPanel, new HashMap<>(), errorList);
                  atdlGuiPanel.generateFixTag(new SnapGuiData(), errorList, atdlGuiPanel.getSelectedCardPanel());
                  if(errorList.size() > 0){
                     String errorMessage = "";
                     for(String error : errorList){
                        errorMessage = errorMessage + error+"\n";
                     }
                     javax.swing.JOptionPane.showMessageDialog(frame, errorMessage, "Validation Rules Result", JOptionPane.ERROR_MESSAGE);
                     Log.notice(CLASS_NAME, "actionPerfomed: Run Validation Rules", "Validation issues: "+errorMessage);
                  }
                  else{
                     javax.swing.JOptionPane.showMessageDialog(frame, "No validation issues identified\nOrder might get submitted successfully", "Validation Rules Result", JOptionPane.INFORMATION_MESSAGE);
                     Log.notice(CLASS_NAME, "actionPerfomed: Run Validation Rules", "No issues intendified in validation.");
                  }
               }
            }
         }
      
         public JButton getCheckValidationRule(){
            return xmlDesigner.getCheckValidationRule();
         }
         
         public JMenuItem getValidate(){
            return xmlDesigner.getValidate(); 
         }
         
              public JMenuItem getFormat(){
                 return xmlDesigner.getReformat();
              }
              
              public JMenuItem getShortcuts(){
                 return xmlDesigner.getShortcuts();
              }
         
              /**
               * Clears the preview, both selections and the local file, then names the document
               * Untitled.xml* with the New XML source and marks it unmodified.
               */
              public void perfromNew(){
                 resetPreview();
                 resetSelectXml();
                 resetLoadXml();
                 
                 currentPreviewXmlFile = null;
                 currentPreviewXmlName = UNTITLED_XML;
                 currentPreviewXmlSource = SOURCE_NEW_XML;
                 xmlDesigner.setBorder(BorderFactory.createTitledBorder("File: "+currentPreviewXmlName+" | "+currentPreviewXmlSource));
                 
                 setXmlModified(false);
              }
         
              /**
               * Writes the editor text to the current file with the platform default charset and
               * clears the modified flag only after the write succeeds; errors are shown and the
               * flag stays set. With no file it falls back to Save As.
               */
              public void performSave(){
                 if (currentPreviewXmlFile != null){
                    Log.notice(CLASS_NAME, "EditorActionListener - actionPerformed - performSave", "current xml in preview is found to be not null. File: "+currentPreviewXmlFile.getAbsoluteFile());
                    try{
                       String content = getXmlEditor().getText();
                       FileUtils.writeStringToFile(currentPreviewXmlFile, content);
                       Log.notice(CLASS_NAME, "EditorActionListener - actionPerformed - performSave", "Content saved to File:"+currentPreviewXmlFile.getAbsoluteFile());
                       setXmlModified(false);
                       Log.notice(CLASS_NAME, "EditorActionListener - actionPerformed - performSave", "XML modified flag is reset to false");
                    }catch (Exception saveException){
                       logError(CLASS_NAME, "save", saveException);
                       showError("Error in saving ", ERROR);
                    }
                 }else{
                    Log.notice(CLASS_NAME, "EditorActionListener - actionPerformed - performSave", "current xml in preview is found to be null... performing 'Save As'.");
                    performSaveAs();
                 }
              }
              
              /**
               * For database content the chooser is prefilled with the name minus its extension.
               * .xml is always appended to the chosen name, so algo becomes algo.xml. The result
               * is true once the dialog is approved and false when it is cancelled.
               */
              public boolean performSaveAs(){
                 
                 Log.notice(CLASS_NAME, "EditorActionListener - actionPerformed - performSaveAs", "Asking user to select a directory for saving the file");
                 getSaveAsFileChooser().setDialogTitle( "Select Directory to save XML File");
                 if(currentPreviewXmlSource.equals(SOURCE_DB)){
                    getSaveAsFileChooser().setSelectedFile(new File(FilenameUtils.removeExtension(currentPreviewXmlName )));
                 }
                 if (getSaveAsFileChooser().showSaveDialog(frame) == JFileChooser.APPROVE_OPTION){
                    File file = new File(getSaveAsFileChooser().getSelectedFile()+".xml");
                    Log.notice(CLASS_NAME, "EditorActionListener - actionPerformed", "User selected file: "+ file.getAbsolutePath());
                    
                    try{
                       String content = getXmlEditor().getText();
                       FileUtils.writeStringToFile(file, content);
                       Log.notice(CLASS_NAME, "EditorActionListener - actionPerformed - performSaveAs", "Content is save to the file: "+file.getAbsolutePath());
                       // After the write, the document becomes a local file: its source, local
                       // selection, text field and border are updated, and Save and Save and
                       // Upload are enabled.
                       currentPreviewXmlFile = file.getAbsoluteFile();
                       currentPreviewXmlName = file.getName();
                       currentPreviewXmlSource = SOURCE_LOAD_FILE;
                       selectedUploadFiles = new File[]{file};
                       fileTextField.setText(file.getName());
                       xmlDesigner.setBorder(BorderFactory.createTitledBorder("File: "+currentPreviewXmlName+" | "+currentPreviewXmlSource));
                       resetSelectXml();
                       getSave().setEnabled(true);
                       getUpload().setEnabled(true);
                       Log.notice(CLASS_NAME, "EditorActionListener - actionPerformed - performSaveAs", "XML modified flag is reset to false.");
                       setXmlModified(false);
                    }  catch (Exception saveAsException)   {
                       logError(CLASS_NAME, "saveAs", saveAsException);
                       showError("Error in saving ", ERROR);
                       return true;
                    }
                    finally
                    {
                       // The prefilled name is cleared so the next Save As starts without one.
                       getSaveAsFileChooser().setSelectedFile(null);
                    }
                    return true;
                 } else
                    return false;
              }
              
              public JMenuItem getSave(){
                 return xmlDesigner.getSave();
              }
              
              public JMenuItem getUpload(){
                 return xmlDesigner.getSaveAndUploadXml();
              }
              
              public JFileChooser getSaveAsFileChooser(){
                 return xmlDesigner.getSaveAsFileChooser();
              }
              
              /**
               * Any insert, remove or attribute change marks the document as modified.
               */
              @Override
              public void insertUpdate(DocumentEvent e) {
                 setXmlModified(true);
              }
              
              @Override
              public void removeUpdate(DocumentEvent e) {
                 setXmlModified(true);
              }
              
              @Override
              public void changedUpdate(DocumentEvent e) {
                 setXmlModified(true);
              }
              
              /**
               * Tab switches in the designer route to previewFromEditor, which renders again only
               * for modified content on tab index 1.
               */
              @Override
              public void stateChanged(ChangeEvent e) {
                 previewFromEditor(e);
              }
            }
         
                 /**
                  * Created in createComponents only in designer mode; it is null otherwise.
                  */
                 private EditorActionListener editorActionListener;
   
                 /**
                  * Validates the editor text under the current document name with all controls
                  * disabled. Empty text counts as valid. Invalid text shows the collected errors
                  * and returns false. An exception clears the preview and also returns false.
                  */
                 private boolean  valdiateXmlContectInEditor(){
                 handleActions(ALL,false);
                 try {
                    String xmlData = getXmlEditor().getText();
                    if(xmlData.isEmpty()){
                       handleActions(ALL, true);                           
                       return true;
                    }
                    validatErrorMsg = "";
                    if (validateXMLFile(currentPreviewXmlName, xmlData.getBytes())){
                       handleActions(ALL, true);
                       return true;
                    }else{
                       showError(currentPreviewXmlName +"is not a valid XML "+ validatErrorMsg, ERROR);
                       Log.notice(CLASS_NAME, "EditorActionListener - actionPerformed",currentPreviewXmlName +"is not a valid XML "+ validatErrorMsg);
                       handleActions(ALL, true);
                       return false;
                    }
                 } catch (Exception unknownValidationException)
                 {
                    logError(CLASS_NAME, "validate in editor", unknownValidationException);
                    showError("Error occured  while validating "+currentPreviewXmlName, ERROR);
                    resetPreview();
                    handleActions(ALL, true);
                 }
                 return false;
              }
   
                 /**
                  * Gives each String entry its full text as a tooltip; other values clear the
                  * tooltip.
                  */
                 DefaultListCellRenderer comboRenderer = new DefaultListCellRenderer()
         {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index,
                    boolean isSelected, boolean cellHasFocus)
            {
               if (value instanceof String)
               {
                  setToolTipText((String) value);
               } else
               {
                  setToolTipText(null);
               }
               return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            }
      };
      
}

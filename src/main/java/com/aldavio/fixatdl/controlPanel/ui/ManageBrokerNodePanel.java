/*
 * Builds a panel that lists broker and XML-file beans with a check box on each row, lets the user
 * tick rows with the All and None buttons or by clicking, and passes the OK click to the listener
 * given to the constructor. The list is shown as two JTables over one shared model: a narrow
 * check-box table sits in the scroll pane's row header, a label table fills the main view, and
 * both share one row selection model. Callers fill rows with setData and read ticked rows with
 * getSelectedRows. selectFiles needs setType first, and exit needs setParentComponent first, since
 * both dereference those fields.
 */
package com.aldavio.fixatdl.controlPanel.ui;

import com.indigo.utils.Log;
import com.indigo.utils.gui.ButtonUtil;
import com.indigo.utils.gui.ImageLoader;
import com.indigo.utils.gui.LayoutUtilities;
import com.aldavio.fixatdl.controlPanel.beans.DestinationAlgoBean;
import com.aldavio.fixatdl.controlPanel.beans.Type;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.apache.commons.collections.CollectionUtils;

/**
 * 
 * Generic panel for selecting the nodes of XML Broker files to create the algorithms.
 * 
 *
 */
public class ManageBrokerNodePanel extends JPanel {
	private static final long serialVersionUID = -1360397070902416476L;
	/**
	 * Used as the source name in log calls.
	 */
	private static final String CLASS_NAME = ManageBrokerNodePanel.class.getName();

	/** All button */
	public JButton allButton;
	
	/** None button */
	public JButton noneButton;
	
	/** Ok button */
	public JButton okButton;
	
	/** Exit button */
	public JButton exitButton;
	
	/**
	 * Check-box-only table that is shown in the row header viewport.
	 */
	private JTable headerColumn;
	
	/**
	 * Label-only table shown in the scroll pane's main view.
	 */
	private JTable mainTable;
	
	private JViewport viewport;
	
	/**
	 * Single model behind both tables, so a tick in one is seen by the other.
	 */
	private DestinationAlgoTableModel dataModel;
		
	/**
	 * Etched panel that fills the upper-left corner above the check-box column.
	 */
	private JPanel corner;
		
	private Component parentComponent;
	
	private ActionListener listener;
	
	/**
	 * Start directory for the next chooser; it stays null until a directory is first approved,
	 * which opens the chooser at its default location.
	 */
	private String directorySelected;
	
	private String okButtonTooltip="";
	
	private Type type;
		
	public Type getType() {
		return type;
	}
	public void setType(Type type) {
		this.type = type;
	}
	
	public String getOkButtonTooltip() {
		return okButtonTooltip;
	}
	
	public void setOkButtonTooltip(String okButtonTooltip) {
		this.okButtonTooltip = okButtonTooltip;
		// The button already exists after construction, so the live tooltip is updated as well as
		// the field.
		okButton.setToolTipText(okButtonTooltip);
	}
	
	/**
	 * @return the directorySelectd
	 */
	public String getDirectorySelected() {
		return directorySelected;
	}

	/**
	 * @param directorySelectd the directorySelectd to set
	 */
	public void setDirectorySelected(String directorySelectd) {
		this.directorySelected = directorySelectd;
	}
	
	/**
	 * @return the parentComponent
	 */
	public Component getParentComponent() {
		return parentComponent;
	}
	
	/**
	 * @param parentComponent the parentComponent to set
	 */
	public void setParentComponent(Component parentComponent) {
		this.parentComponent = parentComponent;
	}

	/**
	 * The listener is stored before createComponents because that method attaches it to the OK
	 * button, and layoutComponents places components that createComponents has built.
	 */
	public ManageBrokerNodePanel( ActionListener listener) throws Exception{
		this.listener = listener;
		createComponents();
        layoutComponents();
	}
	
	/**
	 * Sets the list of broker id and xml files.
	 * @param beans
	 */
	public void setData(List<DestinationAlgoBean> beans) {
       // Safe to call from any thread; the model re-posts the update to the event thread.
       dataModel.setData(beans);
    }
	
	public List<DestinationAlgoBean> getSelectedRows() {
        // Returns a new list, empty rather than null before setData, in the model's sorted order.
        return dataModel.getSelectedRows();
    }
	
	/**
	 * Creates the components
	 */
	private void createComponents() {
		corner = new JPanel();
		corner.setBorder(BorderFactory.createEtchedBorder());
		
		allButton = createButton("All","Select All","all.gif");
		allButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event)
            {
                dataModel.selectAll();
            }
        });

		noneButton = createButton("None","Clear All", "none.gif");
		noneButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event)
            {
                dataModel.selectNone();
            }
        });

		okButton = ButtonUtil.createConfirmButton();
		// The tooltip is first set here in the constructor. Later setOkButtonTooltip calls update
		// the button as well.
		okButton.setToolTipText(okButtonTooltip);
		// The panel does not handle OK itself; all confirmation work is done by this listener.
		okButton.addActionListener(listener);
		
		exitButton = createButton("Exit", "Close Dialog", "16x16/exit.png");
		exitButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				exit();
			}
        });
		
		createDataTables();
	}
	
	/**
	 * Asks for a target directory and returns the algorithm files to write there.
	 * @param selectedRows the selected broker rows
	 * @return the files to write, or null if no directory was chosen
	 */
	public List<File> selectFiles(List<DestinationAlgoBean> selectedRows) {
        // Each bean maps to <brokerId>.java in the chosen directory and is split into files that
        // already exist and files that do not.
        int userSelection;
        //Set initial directory to last selected directory. 
        JFileChooser fileChooser = new JFileChooser(getDirectorySelected());
        List<File> nonExistingAlgoNames = new ArrayList<File>();
        List<File> existingAlgoNames = new ArrayList<File>();        
        fileChooser.setDialogTitle("Select a directory to save "+getTypeName()+" Algorithm(s)");
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        userSelection = fileChooser.showSaveDialog(parentComponent);
        if (userSelection == JFileChooser.APPROVE_OPTION){
            // Remembered as soon as a directory is approved, even if the user then declines to
            // replace files.
            setDirectorySelected(fileChooser.getSelectedFile().toString());
            for (DestinationAlgoBean destinationAlgoBean : selectedRows) {
                // Broker id B1 with directory /out gives /out/B1.java; the bean's XML file name
                // plays no part.
                String destiantionAlgoName = destinationAlgoBean.getBrokerId() + ".java";
                File desinationAlgoFileName = new File(getDirectorySelected() + File.separator + destiantionAlgoName);
                if (desinationAlgoFileName.exists())
                    existingAlgoNames.add(desinationAlgoFileName);
                else
                    nonExistingAlgoNames.add(desinationAlgoFileName);
            }
            if (CollectionUtils.isNotEmpty(existingAlgoNames)) {
                String message = "The file(s)\n" + existngFileNames(existingAlgoNames)
                        + "\nalready exists. Do you want to replace the existing file(s)?";
                JTextArea textArea = new JTextArea(8, 50);
                textArea.setText(message);
                textArea.setEditable(false);
                JScrollPane scrollPane = new JScrollPane(textArea);
                // The message sits in a scrolled text area so a long list of names stays inside
                // the dialog.
                userSelection =
                        JOptionPane.showConfirmDialog(getParentComponent(), scrollPane, "Replace?", JOptionPane.YES_NO_OPTION,
                                JOptionPane.PLAIN_MESSAGE);
                if (userSelection == JOptionPane.YES_OPTION) {
                    // Existing files are appended after the new ones, so the returned list holds
                    // new files first.
                    nonExistingAlgoNames.addAll(existingAlgoNames);
                    return nonExistingAlgoNames;
                }
                // No or closing the dialog returns only the new files, which is an empty list, not
                // null, when every file already existed.
                return nonExistingAlgoNames;
            } else {
                return nonExistingAlgoNames;
            }
        } else if (userSelection == JFileChooser.CANCEL_OPTION) {
            return null;
        } else if (userSelection == JFileChooser.ERROR_OPTION) {
            Log.error(CLASS_NAME, "selectFile", "Error occurred while selecting directory");
            return null;
        }
        // Any other chooser return value also yields null.
        return null;
	}
	
	/**
     * Returns the type name as String.
     * @return
     */
    private String getTypeName() {
        // A null type throws NullPointerException here; MANAGE_CACHE falls through to null.
        if(type.equals(Type.DESTINATION_ALGO))
            return "Destination";
        else if (type.equals(Type.PAIR_ALGO))
            return "Menu-Driven";
        return null;
    }
    
    private String existngFileNames(List<File> existingdestinationAlgoFileNames){
        String existingdestinationAlgoNames = "";
        for (File destinationAlgoFileName : existingdestinationAlgoFileNames) {
            existingdestinationAlgoNames += destinationAlgoFileName.getName()+"\n";
        }
        // Drops the trailing newline, so files a.java and b.java give "a.java\nb.java". An empty
        // list would make substring throw, which is why the caller checks isNotEmpty first.
        return existingdestinationAlgoNames.substring(0, existingdestinationAlgoNames.length()-1);
    }
	
	private JButton createButton(String text, String toolTip, String icon) {
		JButton button = new JButton(text);
		button.setToolTipText(toolTip);
		// Icon names are relative to images/icons/.
		button.setIcon(ImageLoader.loadAsIcon("images/icons/" + icon));
		button.setFocusPainted(false);
		return button;
	}
	
	private void layoutComponents() {
		
	     setLayout(new BorderLayout(2,2));
	     setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
	      
	     JPanel centerPanel = new JPanel(new BorderLayout(2,2));
	     LayoutUtilities.addTitledBorder(centerPanel,"Select Broker to generate Algorithm:");
	     JScrollPane pane = new JScrollPane(mainTable);
	     // Putting the check-box table in the row header keeps it in place while the labels scroll
	     // horizontally.
	     pane.setRowHeader(viewport);
	     pane.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, corner);
	      
	     centerPanel.add(pane, BorderLayout.CENTER);
	     add(centerPanel, BorderLayout.CENTER);	
	     JPanel buttons = new JPanel(new BorderLayout(2,2));
	     // Gives all four buttons one common width before they are split between two holders.
	     LayoutUtilities.normalizeWidths(new JComponent[]{allButton, noneButton, okButton, exitButton}); 
	     // Selection buttons go to the left and OK and Exit to the right.
	     buttons.add(createButtonsHolder(allButton,noneButton,FlowLayout.LEFT), BorderLayout.WEST); 
	     buttons.add(createButtonsHolder(okButton,exitButton,FlowLayout.RIGHT), BorderLayout.EAST); 
	     add(buttons, BorderLayout.SOUTH);
	}	
	
    private JPanel createButtonsHolder(JButton button1, JButton button2, int alignment) {
        JPanel content = new JPanel(new FlowLayout(alignment, 2,2)); 
        content.add(button1);
        content.add(button2);
        return content;
    }
	
	  private void createDataTables() {
		    // Drops the first column offered, which is the check-box column, and gives every later
		    // column RowRenderer and a 200px minimum width. The first flag depends on columns
		    // being added in model order exactly once, as createTable does.
		    TableColumnModel mainColumnModel = new DefaultTableColumnModel() {
				private static final long serialVersionUID = 7776874940400677913L;
				
				boolean first = true;
		        public void addColumn(TableColumn tc) {
		          if(first) {
		            first = false;
		            return;
		          }
		          tc.setCellRenderer(new RowRenderer());
		          tc.setMinWidth(200);
		          super.addColumn(tc);
		        }
		      };
		      
		      // Keeps only the first column offered, fixing it at 22px with the check-box renderer
		      // and editor, and silently ignores every later column.
		      TableColumnModel headerModel = new DefaultTableColumnModel() {
				private static final long serialVersionUID = 8391009388465710985L;
				
				boolean first = true;
		        public void addColumn(TableColumn tc) {
		          if(first) {
		            tc.setCellRenderer(new SelectRowRenderer());
		            tc.setCellEditor(new SelectRowEditor());
		            int width = 22;
		            tc.setMinWidth(width);
		            tc.setMaxWidth(width);
		            super.addColumn(tc);
		            first = false;
		          }
		        }
		      };
		      
		      dataModel = new DestinationAlgoTableModel();
		      
		      mainTable = createTable(mainColumnModel);
		      mainTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		      headerColumn = createTable(headerModel);
		      headerColumn.setCellSelectionEnabled(false);
		      headerColumn.setColumnSelectionAllowed(false);
	          // Sharing one selection model keeps the highlighted row in step across the two
	          // tables.
	          mainTable.setSelectionModel(headerColumn.getSelectionModel());
	          	          
	          viewport =new JViewport();
	          viewport.setView(headerColumn);
	          viewport.setPreferredSize(headerColumn.getMaximumSize());
	  	}
	  
	  /**
	   * Creates the JTable.
	   */
	  private JTable createTable(TableColumnModel columnModel) {
	    JTable table = new JTable(dataModel,columnModel);
	    table.getTableHeader().setResizingAllowed(false);
	    table.getTableHeader().setReorderingAllowed(false);
	    table.setShowGrid(true);
	    table.setDoubleBuffered(true);
	    table.setColumnSelectionAllowed(false);
	    // Row height matches the 22px check-box column width.
	    table.setRowHeight(22);
	    table.setGridColor(Color.GRAY);
	    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	    
	    // Because a column model is passed in, JTable does not build columns on its own, so this
	    // call adds one column per model column through the filtering addColumn overrides; later
	    // fireTableDataChanged calls do not rebuild them.
	    table.createDefaultColumnsFromModel();
	    
	    return table;
	  }

	  /**
       * Exits from Manage Broker Nodes Panel.
       */
      public void exit(){
          // Throws NullPointerException if no parent was set; a JDialog parent is also disposed,
          // while any other parent is only hidden.
          parentComponent.setVisible(false);
          if(parentComponent instanceof JDialog){
              ((JDialog) parentComponent).dispose();
          }
      }
      
      /**
       * rows and columns size the text area; longer messages scroll inside it.
       */
      public void showMessagePopup(String title,String message,int messageType,int rows,int columns){
          JTextArea textArea = new JTextArea(rows,columns);
          textArea.setText(message);
          textArea.setEditable(false);
          JScrollPane scrollPane = new JScrollPane(textArea);
          JOptionPane.showMessageDialog(parentComponent,scrollPane ,title,messageType );
      }

	  // Selected column cells are booleans and hence rendered as a JCheckbox
	  private abstract class CheckBoxRenderer extends JCheckBox
	      implements TableCellRenderer {

		private static final long serialVersionUID = -5271085886892509001L;
		
		/**
		 * Read from UIManager once per renderer instance.
		 */
		public final Color TABLE_HEADER_BKGD =
	        UIManager.getColor("JPanel.background");

	    public final Border THIN_BORDER =
	        UIManager.getBorder("TableHeader.cellBorder");

	    public static final int DEFAULT_ALIGNMENT = SwingConstants.CENTER;

	    private JLabel NO_EDIT_LABEL;

	    protected Object value;
	    protected int row;
	    protected int column;
	    protected TableModel tableModel;

	    protected CheckBoxRenderer() {
	      this(DEFAULT_ALIGNMENT);
	    }
	    
	    protected CheckBoxRenderer(int alignment) {
	      setHorizontalAlignment(alignment);
	      setOpaque(true);
	      setBorderPainted(false);

	      // Returned in place of the check box for cells the model reports as not editable.
	      NO_EDIT_LABEL = new JLabel(" ");
	      NO_EDIT_LABEL.setBackground(TABLE_HEADER_BKGD);
	      NO_EDIT_LABEL.setBorder(THIN_BORDER);
	    }

	    /**
	     * Stores row, column and model so the subclass's isRowSelected can look up the bean for
	     * this cell.
	     */
	    public Component getTableCellRendererComponent(
	        JTable table,
	        Object value, boolean isSelected,
	        boolean hasFocus, int row, int column) {
	      this.value = value;
	      this.row = row;
	      this.column = column;
	      this.tableModel = table.getModel();
	      // setColors on the next line replaces this background with the table's normal or
	      // selection colour.
	      setBackground(TABLE_HEADER_BKGD);
	      setColors(table, isSelected);

	      if(table.getModel().isCellEditable(row, column)) {
	        // The tick comes from the bean through the subclass, not from the value argument.
	        setSelected(isRowSelected());
	        return this;
	      }
	      return NO_EDIT_LABEL;
	    }
	    protected void setColors(JTable table, boolean isSelected) {
	      if (isSelected) {
	        setForeground(table.getSelectionForeground());
	        setBackground(table.getSelectionBackground());
	      } else {
	        setForeground(table.getForeground());
	        setBackground(table.getBackground());
	      }
	      
	    }
	    protected abstract boolean isRowSelected();
	  }

	  // Non-selection column cells are rendered as normal Table cells
	  private class RowRenderer extends DefaultTableCellRenderer {
		
		private static final long serialVersionUID = -4023104883485504634L;
		
		private final Border NO_FOCUS_BORDER =
	        BorderFactory.createEmptyBorder(1,2,1,1);

	    public Component getTableCellRendererComponent(
	        JTable table,
	        Object value, boolean isSelected,
	        boolean hasFocus, int row, int column) {
	      // String.valueOf renders a null cell as the text null.
	      String valStr = String.valueOf(value);
	      	      
	      int alignment = JLabel.LEFT;
	      
	      Color foreground = isSelected ? table.getSelectionForeground() : table.getForeground();
	      Font font = table.getFont();
	      
	      setBorder(NO_FOCUS_BORDER);
	      setHorizontalAlignment(alignment);
	      super.setForeground(foreground);
	      super.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
	      super.setFont(font);
	      
	      setText(valStr);
	      return this;
	    }
	  }

	  private abstract class CheckBoxEditor extends DefaultCellEditor {
		
		private static final long serialVersionUID = 8379027426769564395L;
		
		public static final int DEFAULT_ALIGNMENT = SwingConstants.CENTER;

	    protected JCheckBox editor;
	    protected boolean isPushed = false;

	    protected int row;
	    

	    protected TableModel tableModel;

	    protected CheckBoxEditor() {
	      this(DEFAULT_ALIGNMENT);
	    }
	    
	    protected CheckBoxEditor(int alignment) {
	      super(new JCheckBox());
	      editor = (JCheckBox)getComponent();
	      editor.setHorizontalAlignment(alignment);
	      editor.setOpaque(true);

	      // A single-click release writes the box state straight to the bean and ends editing;
	      // JTable then calls setValueAt with getCellEditorValue, which reads back that same bean.
	      editor.addMouseListener(new MouseAdapter() {
	          public void mouseReleased(MouseEvent event) {
	            if (event.getClickCount() == 1) {
	              setSelected(editor.isSelected());
	              stopCellEditing();
	            }
	          }
	        });

	    }

	    public Component getTableCellEditorComponent(JTable table,
	                                                 Object value,
	                                                 boolean isSelected,
	                                                 int row, int column) {
	      this.row = row;
	      tableModel = table.getModel();
	      // The box starts from the bean's state, not from the value argument.
	      editor.setSelected(isSelected());
	      return editor;
	    }

	    public Object getCellEditorValue() {
	      // Reports the bean's current flag, so the value given to setValueAt matches what the
	      // mouse listener wrote.
	      return new Boolean(isSelected());
	    }
	    protected abstract boolean isSelected();

	    protected abstract void setSelected(boolean state);

	  }

	  // The selected column cells at the far left of the table
	  private class SelectRowRenderer extends CheckBoxRenderer {
		
		private static final long serialVersionUID = 5584107506370194634L;
		
		protected boolean isRowSelected() {
	      // The cast holds because both tables in this panel are built on
	      // DestinationAlgoTableModel; this.row is the row of the last render call.
	      DestinationAlgoTableModel model = (DestinationAlgoTableModel)tableModel;
	      DestinationAlgoBean row = model.getBeanAtRow(this.row);
	      return row.isSelected();
	    }
	  }

	  private class SelectRowEditor extends CheckBoxEditor {
		
		private static final long serialVersionUID = 7513693916601941157L;

		protected boolean isSelected() {
	      DestinationAlgoTableModel model = (DestinationAlgoTableModel)tableModel;
	      // this.row is set by getTableCellEditorComponent, which JTable calls before any mouse
	      // release on the editor.
	      DestinationAlgoBean row = model.getBeanAtRow(this.row);
	      return row.isSelected();
	    }

	    protected void setSelected(boolean state) {
	    	DestinationAlgoTableModel model = (DestinationAlgoTableModel)tableModel;
	    	DestinationAlgoBean row = model.getBeanAtRow(this.row);
	    	row.setSelected(state);
	    }
	  }

	  private class DestinationAlgoTableModel extends AbstractTableModel {

		  private static final long serialVersionUID = -6079362068972788075L;
		  
		  //Titles to be shown in the header of JTable 
		  private final String[] columns = new String[]{" "," BrokerID - XML File name (number of Instances)"};
		  
		  /**
		   * Stays null until setData runs; every reader checks for that.
		   */
		  private List<DestinationAlgoBean> dataList; //the rows shown in the table
		  
		  /**
		   * Sets the data to the table
		   * @param beans : the selected broker id and xml files 
		   */
		  public void setData(final List<DestinationAlgoBean> beans) {
			  
			  //if we are not on the GUI thread, then re-invoke this method on the GUI thread (it will execute at an unknown time in the future)
		      if(!EventQueue.isDispatchThread()) {
		        // Off the event thread the call is re-posted and returns at once, so the rows
		        // appear only after the event queue runs it.
		        EventQueue.invokeLater(new Runnable() {
			          public void run() {
			            setData(beans);
			          }
		        	});
		        
		        return;
		      }
		      
		      // Sorts the caller's own list in place by XML file name ignoring case, then keeps
		      // that same list rather than a copy.
		      Collections.sort(beans);
		      this.dataList = beans; //our actual data
		      // Both tables repaint, since they share this model.
		      fireTableDataChanged();
		  }
		  
		  /**
		   * Selects the check boxes of all the table rows.
		   */
		  public void selectAll() {
			  selectImpl(true);
		  }
		  
		  /**
		   * Clears the check box selections of the table rows.
		   */
		  public void selectNone() {
			  selectImpl(false);
		  }
		  
		  /**
		   * Set the selected check boxes.
		   * @param selected (true / false)
		   */
		  private void selectImpl(final boolean selected) {
			  if(!EventQueue.isDispatchThread()) {
					EventQueue.invokeLater(new Runnable() {
							public void run() {
								selectImpl(selected);
							}
				});
			      
			      return;
			  }
			  if(dataList == null) {
				  return;
			  }
		      for(DestinationAlgoBean bean : dataList) {
		    	  bean.setSelected(selected);
		      }
		      
		      // Repaints every row so the check boxes show the new flags.
		      fireTableDataChanged();
		  }
		  
		  public List<DestinationAlgoBean> getSelectedRows() {
		      List<DestinationAlgoBean> selectedRows = new ArrayList<DestinationAlgoBean>();
		      if(dataList != null) {
		        for(DestinationAlgoBean bean : dataList) {
		          if(bean.isSelected()) {
		            selectedRows.add(bean);
		          }
		        }
		      }
		      return selectedRows;
		  }
		    

		  public int getColumnCount()
		  {
	          return columns.length;
		  }

		  public int getRowCount()
		  {
			  // A table with no data shows zero rows instead of failing.
			  return ((dataList == null) ? 0 : dataList.size());
		  }

		  public Object getValueAt(int rowIndex, int columnIndex)
		  {
			  DestinationAlgoBean bean = getBeanAtRow(rowIndex);
			  if(bean!=null){
				  switch(columnIndex) {
				  	// Column 0 feeds the check box; column 1 is the bean label, for example "B1 -
				  	// a.xml (2 instances)".
				  	case 0 : return bean.isSelected();
				  	case 1 : return bean.toString();
				  }
			  }
		      return null;
		  }
		  
		  public boolean isCellEditable(int rowIndex, int columnIndex){
			  // Only the check-box column is editable, and CheckBoxRenderer uses this answer to
			  // choose between the check box and the blank label.
			  return (columnIndex == 0);
		  }

		  public void setValueAt(Object value, int rowIndex, int columnIndex)
		  {
			  if (columnIndex == 0) {//selection column
				  	DestinationAlgoBean bean = getBeanAtRow(rowIndex);
				  	if(bean!=null){
				  		// The editor always supplies a Boolean here; any other type would throw
				  		// ClassCastException.
				  		bean.setSelected(((Boolean)value).booleanValue());
				  	}
			  }
		  }
		  
		  public String getColumnName(int column) {
	          return columns[column];
		  }
		  
		  public Class<?> getColumnClass(int columnIndex) {
			  // Reporting Boolean for column 0 matches the Boolean values getValueAt returns
			  // there.
			  return (columnIndex == 0) ? Boolean.class : String.class;
		  }
		  
		  public DestinationAlgoBean getBeanAtRow(int rowIndex) {
		    if (this.dataList == null) {
		      return null;
		    }
		    // Out-of-range rows return null instead of throwing, which getValueAt and setValueAt
		    // check for.
		    return (rowIndex < 0 || dataList.size() <= rowIndex) ? null : dataList.get(rowIndex);
		  }
	  }
}

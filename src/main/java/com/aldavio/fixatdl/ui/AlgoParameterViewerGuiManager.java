/*
 * Builds and shows a Swing window that lists the parameters of an outbound order ticket as an
 * expandable tree table, with a basic view and an advanced view. createParametersViewerTable first
 * reads the ticket's latest tags and fills three nested maps of TicketParameterBean entries
 * through ParametersDetailsGenerator. It then turns those maps into AlgoParameterDetails tree
 * rows, once for each view, and builds the window. Both view models are kept in fields, and the
 * radio buttons call back into actionPerformed, which puts the quick filter field and a newly
 * wrapped sortable model onto the same TreeTable. The instance also listens to index changes of
 * the sortable model and reports filter row counts in the label under the table.
 */
package com.aldavio.fixatdl.ui;

import com.indigo.base.Ticket;
import com.indigo.main.AlgorithmManager;
import com.indigo.neuron.gui.multimonitor.MultiMonitorUtilities;
import com.indigo.utils.Fields;
import com.indigo.utils.Log;
import com.indigo.utils.gui.ImageLoader;
import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.FilterableTreeTableModel;
import com.jidesoft.grid.IndexChangeEvent;
import com.jidesoft.grid.IndexChangeListener;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.SortableTreeTableModel;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialEtchedBorder;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;
import com.aldavio.fixatdl.beans.TicketParameterBean;
import com.aldavio.fixatdl.config.FixAtdlSettingsConfigManager;
import com.aldavio.fixatdl.destinationUtils.utils.OrderUtil;
import com.aldavio.fixatdl.ui.utils.ParametersDetailsGenerator;
import com.aldavio.fixatdl.utils.AldavioATDLUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

import org.apache.commons.lang.StringUtils;

/**
 * The class acts as the listener for its own radio buttons and for the sortable model's index
 * changes, so one instance backs one window, and its fields hold that window's models and view
 * state between callbacks.
 */
public class AlgoParameterViewerGuiManager implements ActionListener, IndexChangeListener
{
    /**
     * These texts are both the radio button labels and the commands compared in actionPerformed,
     * because a JRadioButton's action command defaults to its text.
     */
    private String BASIC_VIEW = "Basic View";
    private String ADVANCED_VIEW = "Advanced View";

    private AutoFilterTableHeader autoFilterableTableHeader;

    private StyledLabel filterTimesLabel;

    private String CLASS_NAME = "AlgoParameterViewerGuiManager";
    private String selectedAlgo;

    /**
     * Maps a group title to its parameters by key. Only the "Main Parameters" entry is put, and
     * the map is not recreated, so a second call replaces that entry.
     */
    private Map<String, Map<String, TicketParameterBean>> mainParametersMap = new LinkedHashMap<String, Map<String, TicketParameterBean>>();
    /**
     * Each value is either a TicketParameterBean leaf or a further map, hence Object. The tree
     * walk tells the two apart with instanceof, and both maps are recreated on every
     * generateParametersMap call.
     */
    private Map<String, Object> basicParametersMapEnhanced = new LinkedHashMap<String, Object>();
    private Map<String, Object> strategyParametersMapEnhanced = new LinkedHashMap<String, Object>();

    private String algoParameterViewerTitle;

    private QuickTableFilterField filterField;
    private JFrame frameWithTable;
    private JPanel panel;
    private JPanel tablePanel;
    private JPanel infoPanel;
    private JPanel quickSearchPanel;

    /**
     * Names the view currently shown. It starts on the basic view to match the radio button that
     * is selected first.
     */
    private String previousClick = BASIC_VIEW;

    private TreeTable treeTable;

    private SortableTreeTableModel<?> sortableTreeTableModel;

    /**
     * Used as the only top-level key of strategyParametersMapEnhanced, so it becomes that group's
     * node title.
     */
    String strategy;

    /**
     * Both view models are built once per window, so switching views reuses their rows instead of
     * walking the maps again.
     */
    ParameterDetailsTreeTableModel tableModelBasicView;
    ParameterDetailsTreeTableModel tableModelAdvancedView;

    /**
     * The maps must be filled before the table is built, because the table code reads only the
     * fields that generateParametersMap sets.
     */
    public void createParametersViewerTable(Ticket outboundTicket) throws Exception
    {

        generateParametersMap(outboundTicket);
        createAlgoParameterViewerTableDynamic();
    }

    private void generateParametersMap(Ticket outboundTicket) throws Exception
    {
        Map<String, String> ticketParamsMap = null;
        
        try
        {
            // A failure is passed to showErrorMsg and rethrown, so no maps or window are built for
            // this ticket.
            ticketParamsMap = OrderUtil.getLatestTagsMap(outboundTicket);
        }
        catch (Exception e1)
        {
            showErrorMsg(e1.getMessage() + ": LatestTagsMap could not be fetched on this outbound ticket");
            throw e1;
        }

        // Keys are tag numbers held as strings. The value under -201 becomes the strategy, and the
        // value under -203 becomes the algo name shown in the table border.
        strategy = ticketParamsMap.get("-201");
        selectedAlgo = ticketParamsMap.get("-203");

        boolean showBrokerReplaceGUIForOrderSentFromWO = FixAtdlSettingsConfigManager.getInstance().isShowBrokerReplaceGUIForOrderSentFromWO();
        // Orders sent from a WO xml file take the strategy from tag -358 unless the broker replace GUI is enabled
        if (AldavioATDLUtils.getWOXmlFile(outboundTicket) != null && showBrokerReplaceGUIForOrderSentFromWO == false)
            strategy = ticketParamsMap.get("-358");

        algoParameterViewerTitle = generateTitle(outboundTicket);

        ParametersDetailsGenerator paramsDetailsMapProviderObj = new ParametersDetailsGenerator();

        try
        {
            // This call must run first, because the getters below return the maps it builds.
            paramsDetailsMapProviderObj.createParamtersMaps(outboundTicket, ticketParamsMap);
            
            mainParametersMap.put("Main Parameters", paramsDetailsMapProviderObj.getStrategyRegionAssetBrokerMap());
            
            basicParametersMapEnhanced = new LinkedHashMap<String, Object>();
            if (!paramsDetailsMapProviderObj.getBasicMapEnhanced().isEmpty())
            {
                // Skipped when the generator found no basic parameters, so in that case no basic
                // group appears in either view.
                basicParametersMapEnhanced.put("Basic Paramters", paramsDetailsMapProviderObj.getBasicMapEnhanced());
            }

            strategyParametersMapEnhanced = new LinkedHashMap<String, Object>();
            // The strategy name is the group title, so both views show a node named after the
            // strategy holding its parameters.
            strategyParametersMapEnhanced.put(strategy, paramsDetailsMapProviderObj.getStrategyMapEnhanced());
        }
        catch (Exception e)
        {
            Log.error(this.CLASS_NAME, "generateParametersMap()", "Sorry the parameters maps could not be created" + e.getMessage(), e);
            throw e;
        }
        // Reached only when map building succeeded, because the catch rethrows before this line.
        paramsDetailsMapProviderObj.cleanUp();
    }

    private void showErrorMsg(String string)
    {
    }

    /**
     * Example: ticket 42 with side "1", quantity 100 and symbol ABC gives "42 : Buy 100 ABC @ "
     * followed by the name that getOrderTypeName finds. An unknown side or type code is printed as
     * null.
     */
    private String generateTitle(Ticket outboundTicket)
    {
        String title = outboundTicket.getID() + " : " + getSideName(outboundTicket.getSide()) + " " + outboundTicket.getOrderQuantity()
                + " " + outboundTicket.getSymbol() + " @ " + getOrderTypeName(outboundTicket.getOrdType());
        return title;
    }

    /**
     * Builds rows for both views, then the window: heading, view radio buttons, quick search, tree
     * table and filter info label. The table model chain is the filter field's display model,
     * wrapped in a FilterableTreeTableModel, wrapped in a StripeSortableTreeTableModel.
     * actionPerformed rebuilds the same chain on a view switch, so the two places must stay in
     * step.
     */
    private void createAlgoParameterViewerTableDynamic()
    {
        List<AlgoParameterDetails> listBasicView = createParameterDetailsList(BASIC_VIEW);
        List<AlgoParameterDetails> listAdvancedView = createParameterDetailsList(ADVANCED_VIEW);

        if (listBasicView == null || listAdvancedView == null)
            AlgorithmManager.displayPopUp("Error occurred while creating Algo Parameter Viewer","ERROR", JOptionPane.ERROR_MESSAGE);

        tableModelBasicView = new ParameterDetailsTreeTableModel(listBasicView);
        tableModelAdvancedView = new ParameterDetailsTreeTableModel(listAdvancedView);

        frameWithTable = new JFrame("Algo Parameter Viewer");
        frameWithTable.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frameWithTable.setIconImage(ImageLoader.loadAsImage("images/icons/16x16/pw_eye_blue-on-clear.png"));
        // Head panel with the title, the view selection buttons and the quick search field
        JPanel headPanel = new JPanel(new BorderLayout(2, 2));
        JLabel algoParameterViewerHeading = new JLabel(algoParameterViewerTitle);
        algoParameterViewerHeading.setOpaque(true);

        Border grayBorder = BorderFactory.createEtchedBorder();
        Border margin = new EmptyBorder(5, 5, 5, 5);
        algoParameterViewerHeading.setBackground(Color.lightGray);
        algoParameterViewerHeading.setBorder(new CompoundBorder(grayBorder, margin));
        algoParameterViewerHeading.setFont(new Font("Arial", Font.BOLD, 14));

        JPanel viewPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        viewPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "View"));

        JRadioButton basicViewRadioButton = new JRadioButton(BASIC_VIEW);
        JRadioButton advancedViewRadioButton = new JRadioButton(ADVANCED_VIEW);

        ButtonGroup viewGroup = new ButtonGroup();
        viewGroup.add(basicViewRadioButton);
        viewGroup.add(advancedViewRadioButton);
        basicViewRadioButton.setSelected(true);

        viewPanel.add(basicViewRadioButton);
        viewPanel.add(advancedViewRadioButton);

        basicViewRadioButton.addActionListener(this);
        advancedViewRadioButton.addActionListener(this);

        quickSearchPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        
        // Table and filter creation
        filterField = new QuickTableFilterField(tableModelBasicView);
        filterField.setObjectConverterManagerEnabled(true);
        quickSearchPanel.add(filterField);
        quickSearchPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Search"));

        JPanel viewAndSearchPanel = new JPanel(new GridLayout(1, 2));
        // GridLayout ignores the BorderLayout constraints and fills its cells in the order
        // components are added, so the view buttons sit left and the search field right.
        viewAndSearchPanel.add(viewPanel, BorderLayout.EAST);
        viewAndSearchPanel.add(quickSearchPanel, BorderLayout.WEST);

        headPanel.add(algoParameterViewerHeading, BorderLayout.NORTH);
        headPanel.add(viewAndSearchPanel, BorderLayout.SOUTH);
        headPanel.setBorder(new EmptyBorder(2, 2, 2, 2));

        // Creates actual table
        tablePanel = new JPanel(new BorderLayout(2, 2));
        tablePanel.setBorder(BorderFactory.createCompoundBorder(new JideTitledBorder(new EmptyBorder(0, 0, 0, 0), "Parameter Details : "
                + selectedAlgo, 4, 1), BorderFactory.createEmptyBorder(0, 0, 0, 0)));

        sortableTreeTableModel = new StripeSortableTreeTableModel(new FilterableTreeTableModel(filterField.getDisplayTableModel()));
        sortableTreeTableModel.setDefaultSortableOption(2);
        sortableTreeTableModel.setSortableOption(0, 1);
        // Registering this instance is what lets filter changes update filterTimesLabel through
        // indexChanged.
        sortableTreeTableModel.addIndexChangeListener(this);

        treeTable = new TreeTable(sortableTreeTableModel);
        autoFilterableTableHeader = new AutoFilterTableHeader(treeTable);
        autoFilterableTableHeader.setAutoFilterEnabled(true);
        autoFilterableTableHeader.setUseNativeHeaderRenderer(true);
        treeTable.setTableHeader(autoFilterableTableHeader);
        treeTable.setRowResizable(true);
        treeTable.setVariousRowHeights(true);
        treeTable.setShowTreeLines(false);
        // Expands every group node, so all parameter rows are visible without clicking.
        treeTable.expandAll();
        treeTable.setPreferredScrollableViewportSize(new Dimension(700, 400));
        TableColumn column = treeTable.getColumnModel().getColumn(0);
        column.setPreferredWidth(200);
        treeTable.getTableHeader().setReorderingAllowed(false);

        // Hide the third and fourth columns in the basic view
        treeTable.removeColumn(treeTable.getColumnModel().getColumn(2));
        // After the first removal, the old fourth column shifts to index 2, so removing index 2
        // twice leaves only the first two columns.
        treeTable.removeColumn(treeTable.getColumnModel().getColumn(2));

        filterField.setTable(treeTable);

        JScrollPane scrollPane = new JScrollPane(treeTable);
        tablePanel.add(scrollPane);

        infoPanel = new JPanel(new BorderLayout(3, 3));
        // Overwritten by indexChanged when filtering changes, and reset to this text on each view
        // switch.
        filterTimesLabel = new StyledLabel("Not filtered yet.");
        infoPanel.add(filterTimesLabel);
        infoPanel.setBorder(BorderFactory
                .createCompoundBorder(new JideTitledBorder(new PartialEtchedBorder(1, 1), "",
                        4, 1), BorderFactory.createEmptyBorder(0, 0, 0, 0)));

        panel = new JPanel(new BorderLayout(3, 3));
        panel.add(headPanel, BorderLayout.NORTH);
        panel.add(tablePanel, BorderLayout.CENTER);
        panel.add(infoPanel, BorderLayout.SOUTH);

        frameWithTable.add(panel);
        frameWithTable.setSize(900, 500);
        MultiMonitorUtilities.centerComponent(frameWithTable);
        frameWithTable.setVisible(true);
        
    }

    /**
     * Combines the three maps into one list of root rows in a fixed order: main, then basic, then
     * strategy. Each map gets its own empty rows list and a fresh parent node, so the first group
     * of each map becomes a root row.
     */
    private List<AlgoParameterDetails> createParameterDetailsList(String view)
    {
        List<AlgoParameterDetails> mainParamtersRows = new ArrayList<AlgoParameterDetails>();
        List<AlgoParameterDetails> basicParametersRowsNew = new ArrayList<AlgoParameterDetails>();
        List<AlgoParameterDetails> strategyParametersRowsNew = new ArrayList<AlgoParameterDetails>();

        List<AlgoParameterDetails> allRows = new ArrayList<AlgoParameterDetails>();
        
        mainParamtersRows = iterateOverTheStrategyParamsCreateList(mainParametersMap, view, new AlgoParameterDetails(), mainParamtersRows);
        basicParametersRowsNew = iterateOverTheStrategyParamsCreateList(basicParametersMapEnhanced, view, new AlgoParameterDetails(), basicParametersRowsNew);
        strategyParametersRowsNew = iterateOverTheStrategyParamsCreateList(strategyParametersMapEnhanced, view, new AlgoParameterDetails(), strategyParametersRowsNew);
        
        if(mainParamtersRows!=null) allRows.addAll(mainParamtersRows);
        if(basicParametersRowsNew!=null) allRows.addAll(basicParametersRowsNew);
        if(strategyParametersRowsNew!=null) allRows.addAll(strategyParametersRowsNew);
        
        return allRows;
    }
    
    /**
     * Recursive walk over a nested map. Bean values become leaf rows under
     * parameterDetailsCompleteNew, and map values become group rows that the walk then descends
     * into. The rows list passed in is filled and returned, so callers receive the same list
     * instance.
     */
    private List<AlgoParameterDetails> iterateOverTheStrategyParamsCreateList(Object strategyParametersMapTemp, String view, AlgoParameterDetails parameterDetailsCompleteNew, List<AlgoParameterDetails> rows)
    {
        Map<String, Object> strategyParametersMap = (Map<String, Object>) strategyParametersMapTemp;
        
        AlgoParameterDetails parameterDetails;

        AlgoParameterDetails parameterDetailsComplete = new AlgoParameterDetails();

        Set<String> keySet = strategyParametersMap.keySet();
        
        Iterator<String> keySetIterator = keySet.iterator();
        
        while (keySetIterator.hasNext())
        {
            String titleKey = (String) keySetIterator.next();
            Object object = strategyParametersMap.get(titleKey);
            if (object instanceof TicketParameterBean)
            {

                TicketParameterBean parameterBean = (TicketParameterBean) object;
                // A parameter without a uiRep is shown by its name, as the validators label it.
                String parameterUIRep = StringUtils.isNotBlank(parameterBean.getParameterT().getUiRep())
                        ? parameterBean.getParameterT().getUiRep() : parameterBean.getParameterT().getName();
                String parameterValue = parameterBean.getParameterValue();
                String parameterTag = parameterBean.getParameterFixTag();
                String wireValue = parameterBean.getParameterWireValue(); 
                
                // The basic view drops parameters whose value is blank. The advanced view keeps
                // every parameter and adds its FIX tag and wire value as two more columns.
                if (view.equals(BASIC_VIEW) && StringUtils.isNotBlank(parameterValue))
                {
                    AlgoParameterDetails parameterDetailsTemp = new AlgoParameterDetails(parameterUIRep, parameterValue);
                    parameterDetailsCompleteNew.addChild(parameterDetailsTemp);
                    parameterDetailsComplete = parameterDetailsTemp;
                }
                else if (view.equals(ADVANCED_VIEW))
                {
                    AlgoParameterDetails parameterDetailsTemp = new AlgoParameterDetails(parameterUIRep, parameterValue, parameterTag, wireValue);
                    parameterDetailsCompleteNew.addChild(parameterDetailsTemp);
                    parameterDetailsComplete = parameterDetailsTemp;
                }
            }
            else
            {
                // Group rows carry only their title, with empty strings in the value columns for
                // the chosen view.
                if (view.equals(BASIC_VIEW))
                    parameterDetails = new AlgoParameterDetails(titleKey, "");
                else
                    parameterDetails = new AlgoParameterDetails(titleKey, "", "", "");
                
                // Only the first group met by a walk becomes a root row. Later groups, including
                // nested ones, hang under the node passed in as parent.
                if (rows.isEmpty())
                {
                    rows.add(parameterDetails);
                    parameterDetailsComplete = parameterDetails;

                }
                else
                {
                    parameterDetailsCompleteNew.addChild(parameterDetails);
                    parameterDetailsComplete = parameterDetails;
                }
                // Recurses with the new group node as parent and the same rows list. Example:
                // {"Main Parameters": {a: bean}} yields one root row "Main Parameters" whose child
                // is the bean's uiRep or name with its value.
                iterateOverTheStrategyParamsCreateList((Map<String, Object>) strategyParametersMap.get(titleKey), view, parameterDetailsComplete, rows);
            }
        }
        return rows;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Clicking the already selected view changes nothing
        if (e.getActionCommand().equals(previousClick))
            return;

        // The old filter counts no longer describe the model being swapped in.
        StyledLabelBuilder.setStyledText(filterTimesLabel, "Not filtered yet.");
        // Detaching from the outgoing model stops its events from writing to the label after it is
        // replaced.
        sortableTreeTableModel.removeIndexChangeListener(this);
        sortableTreeTableModel = null;

        // After the early return, the second condition always holds, so the branch is chosen by
        // the command alone.
        if (e.getActionCommand().equals(BASIC_VIEW) && !previousClick.equals(BASIC_VIEW))
        {
            filterField.setTableModel(tableModelBasicView);
            sortableTreeTableModel = new StripeSortableTreeTableModel(new FilterableTreeTableModel(filterField.getDisplayTableModel()));
            sortableTreeTableModel.setDefaultSortableOption(2);
            sortableTreeTableModel.setSortableOption(0, 1);
            sortableTreeTableModel.addIndexChangeListener(this);
            // setModel rebuilds the column model from the new model, as JTable does by default, so
            // the two extra columns must be removed again each time the basic view returns.
            treeTable.setModel(sortableTreeTableModel);
            
            // Hide the third and fourth columns in the basic view
            treeTable.removeColumn(treeTable.getColumnModel().getColumn(2));
            treeTable.removeColumn(treeTable.getColumnModel().getColumn(2));
            
            // The header and the filter field are bound to the table again after setModel, so that
            // they act on the new model chain.
            autoFilterableTableHeader.setTable(treeTable);
            treeTable.setTableHeader(autoFilterableTableHeader);
            treeTable.expandAll();
            filterField.setTable(treeTable);
            treeTable.repaint();
            autoFilterableTableHeader.repaint();
            filterField.repaint();
            previousClick = BASIC_VIEW;
        }
        else if (e.getActionCommand().equals(ADVANCED_VIEW) && !previousClick.equals(ADVANCED_VIEW))
        {
            filterField.setTableModel(tableModelAdvancedView);
            sortableTreeTableModel = new StripeSortableTreeTableModel(new FilterableTreeTableModel(filterField.getDisplayTableModel()));
            sortableTreeTableModel.setDefaultSortableOption(2);
            sortableTreeTableModel.setSortableOption(0, 1);
            sortableTreeTableModel.addIndexChangeListener(this);
            // No columns are removed here, so the advanced view shows all four columns that
            // setModel recreates.
            treeTable.setModel(sortableTreeTableModel);
            autoFilterableTableHeader.setTable(treeTable);
            treeTable.setTableHeader(autoFilterableTableHeader);
            treeTable.expandAll();
            filterField.setTable(treeTable);
            treeTable.repaint();
            autoFilterableTableHeader.repaint();
            filterField.repaint();
            previousClick = ADVANCED_VIEW;
        }
        else
        {
            // Reached only when the command matches neither view name.
            Log.error(this.CLASS_NAME, "actionPerformed()", "Something went wrong during swapping of views");
        }
    }

    /**
     * Handles only events of type 1 whose source is a FilterableTableModel, and only after the
     * label exists. Example: 20 rows before filtering and 5 after produce "applied on 20 rows. 5
     * rows are left.", with both numbers shown in blue through the {text:f:blue} styled label
     * markup.
     */
    public void indexChanged(IndexChangeEvent event)
    {
        if (event.getSource() instanceof FilterableTableModel && event.getType() == 1 && filterTimesLabel != null)
        {
            FilterableTableModel model = (FilterableTableModel) event.getSource();
            if (model.isFiltersApplied() && model.hasFilter())
            {
                StyledLabelBuilder.setStyledText(filterTimesLabel, "Filters ares applied on {"
                        + model.getActualModel().getRowCount() + ":f:blue} rows. {" + model.getRowCount() + ":f:blue} rows are left.");
            }
            else
            {
                StyledLabelBuilder.setStyledText(filterTimesLabel, "Filters in this level are cleared. {" + model.getRowCount()
                        + ":f:blue} rows are shown up from the parameter details table.");
            }
        }
    }

    /**
     * Codes "1" to "6" map to names. Any other code returns null, which generateTitle prints as
     * "null".
     */
    private String getSideName(String sideNumber)
    {
        if (sideNumber.equals("1"))
            return "Buy";
        else if (sideNumber.equals("2"))
            return "Sell";
        else if (sideNumber.equals("3"))
            return "Buy Minus";
        else if (sideNumber.equals("4"))
            return "Sell Plus";
        else if (sideNumber.equals("5"))
            return "Sell Short";
        else if (sideNumber.equals("6"))
            return "SS E";
        return null;
    }

    /**
     * Scans Fields.ORDTYPE in order, comparing each row's first entry. The first match returns
     * that row's second entry, and no match returns null.
     */
    private String getOrderTypeName(String ordTypeChar)
    {
        for (String orderTypesTemp[] : Fields.ORDTYPE)
        {
            String orderTypeCharTemp = orderTypesTemp[0];
            if (ordTypeChar.equals(orderTypeCharTemp))
            {
                return orderTypesTemp[1];
            }
        }
        return null;
    }

}

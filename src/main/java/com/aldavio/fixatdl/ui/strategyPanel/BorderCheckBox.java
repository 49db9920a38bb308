package com.aldavio.fixatdl.ui.strategyPanel;

import com.indigo.ui.border.ComponentTitledBorder;
import com.indigo.utils.Log;
import com.aldavio.fixatdl.destinationUtils.components.PricePanel;
import com.aldavio.fixatdl.aldavioSchema.StrategyPanel;
import com.aldavio.fixatdl.ui.ATDLPanel;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.ui.AtomicPanel;
import com.aldavio.fixatdl.ui.FIXatdlController;
import com.aldavio.fixatdl.ui.FixAtdlGUIFactory;
import com.aldavio.fixatdl.utils.AttributeUtils;
import com.aldavio.fixatdl.utils.UIUtils;
import com.aldavio.orderentry.data.OrderDataTag;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 
 * This class creates the title checkbox in the border of a
 * strategy panel component and enables or disables the panel's
 * components when the border checkbox or collapsible window 
 * checkbox is selected or deselected.  
 */

public class BorderCheckBox implements ActionListener, ChangeListener
{
    /**
     * Both checkboxes are created in getPanelCheckBox, called from createComponentBorder. That
     * method must run before actionPerformed, stateChanged, disable or enable touch them.
     */
    private JCheckBox borderCheckBox;
    private JCheckBox borderDummyCheckBox;
    private JPanel panel;
    private StrategyPanel strategyPanel;
    private AtdlGuiPanel atdlGuiPanel;
    private FIXatdlController controller;

    /**
     *  Constructs a BorderCheckBox object.
     */
    public BorderCheckBox(JPanel panel, StrategyPanel strategyPanel, AtdlGuiPanel atdlGuiPanel)
    {
        this.panel = panel;
        this.strategyPanel = strategyPanel;
        this.atdlGuiPanel = atdlGuiPanel;
        controller = atdlGuiPanel.getController();
    }

    /**
     * Create the border for panel component.
     * @return Border, the border of the strategy panel component.
     */
    public Border createComponentBorder(boolean isBasicParameterPanel)
    {
        // Collapsible panels get an empty border title. CollapsiblePanel passes the strategy title
        // to its ActionPanel instead.
        String title = (strategyPanel.getTitle() != null) ? ("     " + strategyPanel.getTitle()) : "";
        if (strategyPanel.isCollapsible()) {
            title = "";
        }

        Border border;
        // getPanelCheckBox creates borderCheckBox here, so this must come before
        // setStrategyPanelCheckBoxMap, which stores it.
        border = new CompoundBorder(new ComponentTitledBorder(getPanelCheckBox(strategyPanel), panel, BorderFactory
                .createTitledBorder(BorderFactory.createEtchedBorder(), title)), new EmptyBorder(0, 0, 0, 0));
        try
        {
            // The card panel name is set before setStrategyPanelCheckBoxMap, because both maps are
            // keyed by that name.
            if (isBasicParameterPanel == true) {            
                panel.setName("BasicParameterPanel");
                atdlGuiPanel.setCardPanelName(panel.getName());
                //Save the BasicParameterPanel CheckBox
                atdlGuiPanel.saveBPChkBox(this);
            }
            setStrategyPanelCheckBoxMap();
        }
        catch (Exception e)
        {
            // A failure while registering is only logged, and the border is still returned.
            UIUtils.logError(this.getClass().getName(), "createComponentBorder", e);
        }
        return border;
    }       
    
    /**
     * Action Listener on the title checkboxes. The border checkbox and the dummy checkbox
     * selection/deselection events are handled by this listener.
     */
    public void actionPerformed(ActionEvent ae)
    {
        // The source is expected to be either borderCheckBox or the dummy checkbox. Any other
        // source is still cast to JCheckBox.
        Object source = ae.getSource();
        if (borderCheckBox == source)
        {
            boolean selected = ((JCheckBox)source).isSelected();
            borderDummyCheckBox.setSelected(selected); //Keeps the borderDummyCheckBox on/off based on the borderCheckBox selection.
            handleBorderCheckBoxSelection(selected);            
        }
        else
        {
            // This is the dummy checkbox path. handleBorderCheckBoxSelection copies the selection
            // onto borderCheckBox.
            boolean selected = ((JCheckBox)source).isSelected();
            handleBorderCheckBoxSelection(selected);
        }
    }

    /**
     * ChangeListener on the collapsible window checkboxes. The selection/deselection
     * events are handled by this listener.
     */
    public void stateChanged(ChangeEvent ce)
    {
        Object source = ce.getSource();
        // The source must be a JCheckBox, otherwise the cast throws.
        boolean selected = ((JCheckBox)source).isSelected();
        handleBorderCheckBoxSelection(selected);
    }
    
    /**
     * Registers the border checkbox and the panel of this strategy panel in the
     * maps of the current card panel. The maps are keyed by strategyPanel, with the
     * JCheckBox and the JPanel as values.
     * @throws Exception The exception is thrown if any error is faced while
     * acquiring the strategy and panel maps.  
     */
    private void setStrategyPanelCheckBoxMap() throws Exception
    {
        // Fresh maps are used only when the card panel has no entry yet. Otherwise the existing
        // inner maps are updated in place, and a StrategyPanel already present has its checkbox
        // and panel replaced. Both outer maps are expected to hold the same card panel names, or
        // panelMap is null.
        Map<StrategyPanel, JCheckBox> checkBoxMap = new HashMap<StrategyPanel, JCheckBox>();
        Map<StrategyPanel, JPanel> panelMap = new HashMap<StrategyPanel, JPanel>();
        if (atdlGuiPanel.getCheckBoxPanelMap().containsKey(atdlGuiPanel.getCardPanelName())) {
            checkBoxMap = atdlGuiPanel.getCheckBoxPanelMap().get(atdlGuiPanel.getCardPanelName());
            panelMap = atdlGuiPanel.getStrategyPanelMap().get(atdlGuiPanel.getCardPanelName());
        }        
        checkBoxMap.put(strategyPanel, borderCheckBox);
        panelMap.put(strategyPanel, panel);
        // The inner maps are stored back under the card panel name and the outer maps are set
        // again. This gives the same result whether the maps were new or reused.
        Map<String, Map<StrategyPanel, JCheckBox>> checkBoxStrategyMap = atdlGuiPanel.getCheckBoxPanelMap();
        checkBoxStrategyMap.put(atdlGuiPanel.getCardPanelName(), checkBoxMap);
        atdlGuiPanel.setCheckBoxPanelMap(checkBoxStrategyMap);
        Map<String, Map<StrategyPanel, JPanel>> panelStrategyMap = atdlGuiPanel.getStrategyPanelMap();
        panelStrategyMap.put(atdlGuiPanel.getCardPanelName(), panelMap);
        atdlGuiPanel.setStrategyPanelMap(panelStrategyMap);        
    }

    /**
     * Returns a CheckBox for the input strategyPanel and creates an invisible
     * DummyCheckBox alongside it.
     * @param strategyPanel The border checkbox will be created and returned for this given
     * strategy.
     * @return JCheckBox
     */
    private JCheckBox getPanelCheckBox(StrategyPanel strategyPanel)
    {
        // Each call replaces both checkboxes, and the fields always point at the latest pair.
        borderCheckBox = new JCheckBox();
        borderCheckBox.setName("borderCheckBox" + strategyPanel);
        borderCheckBox.addActionListener(this);

        borderDummyCheckBox = new JCheckBox();
        borderDummyCheckBox.setName("borderDummyCheckBox" + strategyPanel);
        // The dummy is hidden and is not added to any container here. It only matters through its
        // action events and the mirroring in actionPerformed.
        borderDummyCheckBox.setVisible(false);
        borderDummyCheckBox.addActionListener(this);

        // setSelected fires no ActionEvent, so the initial state does not run
        // handleBorderCheckBoxSelection or its validation.
        borderCheckBox.setSelected(strategyPanel.isBorderCheckBoxSelected());
        return borderCheckBox;
    }


    /**
     * If the borderCheckBox is selected/deselected, the handling of its panel's
     * components is done from this method. For both mutable and non mutable parameters, the
     * parameter components availability based on the context is also handled from this
     * method.
     * @param selected A boolean value which tells whether selected or not.
     * If true, the components are enabled. If false, the components are disabled.     
     */
    private void handleBorderCheckBoxSelection(boolean selected)
    {        
        // This keeps the visible checkbox in step when the call comes from the dummy or a
        // collapsible checkbox.
        borderCheckBox.setSelected(selected);
        // Everything is enabled or disabled first. The mutability checks below then adjust
        // individual parameters.
        setJPanelComponentsEnabled(panel, selected);
        try
        {
            if (atdlGuiPanel.getContext().isReplace() == true) {
                int tag = atdlGuiPanel.getStrategyBean().getStrategyIdentifierTag();               
                ATDLPanel atdlPanel = FixAtdlGUIFactory.getAtdlPanel(atdlGuiPanel.getSelectedCardPanel());
                String selectedStrategyWireValue = atdlPanel.getStrategy().getWireValue();
                if (controller.getOrderReplaceDataSource() != null && controller.getOutBoundTicket() != null) {
                    // Mutable-on-replace rules apply only when the selected strategy's wire value
                    // equals the value the outbound ticket holds in the strategy identifier tag.
                    // Non-mutable checks apply in either case.
                    if (controller.getOrderReplaceDataSource().getData(controller.getOutBoundTicket(), tag).equals(selectedStrategyWireValue)) {                        
                        AttributeUtils.checkMutableOnCxlRpl(panel, atdlGuiPanel); 
                    }   
                    AttributeUtils.checkNonMutableValuesOnRpl(panel, atdlGuiPanel);
                }                                               
            }
            // This runs for new orders and replaces alike, with the replace flag passed along.
            AttributeUtils.checkMutableOnNewOrder(panel, atdlGuiPanel.getContext().isReplace());
            PricePanel pricePanel = atdlGuiPanel.getPricePanel();
            if (pricePanel != null && panel.getName() != null) {
                if (panel.getName().equals("BasicParameterPanel")) {
                    //Check to enable or Disable Price Components
                    if (selected == true) {
                        atdlGuiPanel.setBasicParameterPanelState(true);
                        // The price type is re-evaluated only on enabling. Disabling only records
                        // the panel state.
                        pricePanel.handlePriceTypeChangeOnBorderCB();
                    }
                    else {
                        atdlGuiPanel.setBasicParameterPanelState(false);
                    }                   
                }    
            }                
            // Validation runs whenever the panel is selected, and for BasicParameterPanel on
            // deselection too.
            if ((selected == true) || ((panel.getName() != null) && (panel.getName().equals("BasicParameterPanel")))) {
                // Init-value state rules are switched off while the component state is validated,
                // then switched back on.
                atdlGuiPanel.setInitValueStateRule(false);
                 if (controller.getCurrentOrderMapList() != null) {
                     atdlGuiPanel.validateComponentState(null, controller.getCurrentOrderMapList());
                 }
                 else {
                     atdlGuiPanel.validateComponentState(null); 
                 }
                atdlGuiPanel.setInitValueStateRule(true);                
            }                             
        }
        catch (Exception e)
        {
            UIUtils.logError(this.getClass().getName(), "handleBorderCheckBoxSelection", e);
        }
    }
    
    /**
     * This method enables or disables the parameter and strategy fields
     * which are present under the panels.
     * @param panel panel whose sub components need to enabled/disabled.
     * @param enabled The boolean value which tells enables or disables the parameter 
     * based on the selection of the check box .
     * If enabled true, parameters and fields of the strategies are enabled. 
     */
    private void setJPanelComponentsEnabled(JPanel panel, boolean enabled)
    {
        // AtomicPanel is tested first and is not descended into. Other JPanels are walked
        // recursively, and every other component takes the flag directly.
        Component[] cmps = panel.getComponents();
        for (int i = 0; i < cmps.length; i++) {
            if (cmps[i] instanceof AtomicPanel) {
                AtomicPanel atomicPanel = (AtomicPanel)cmps[i];
                // isMultiple drives the order quantity handling, while
                // isMultipleBasedOnSymbolAndSide drives the disableOnMultiple and disableOnSingle
                // flags.
                boolean isMultiple = atdlGuiPanel.getContext().isMultiple();
                //this is used to check disableOnMultiple or disableOnSingle
                boolean isMultipleBasedOnSymbolAndSide = atdlGuiPanel.getContext().isMultipleBasedOnSymbolAndSide();
                //Parameters flagged disableOnMultiple/disableOnSingle stay disabled
                if ((isMultipleBasedOnSymbolAndSide && atomicPanel.getIFixatdl()
                     .getSpb().getParameterT().isDisableOnMultiple()) ||                                  
                    (!isMultipleBasedOnSymbolAndSide && atomicPanel.getIFixatdl()
                     .getSpb().getParameterT().isDisableOnSingle())) {                
                    // A flagged parameter stays disabled even when enabled is true.
                    atomicPanel.setComponentsEnabled(false);    
                }
                else {
                    atomicPanel.setComponentsEnabled(enabled);
                }                
                //For multiple orders the order quantity is filled in and kept read-only
                if (atomicPanel.getIFixatdl().getSpb().getParameterT().getFixTag() != null) {
                    int tag = atomicPanel.getIFixatdl().getSpb().getParameterT().getFixTag().intValue();
                    // For order quantity, enabling with multiple orders writes the total and locks
                    // the field. For example, a total of 1500.0 becomes "1500.0". A single order
                    // follows the enabled flag, and disabling always locks the field.
                    if (tag == OrderDataTag.ORDER_QTY.intValue()) {                          
                        if (enabled) {
                            if (isMultiple) {
                                try {
                                    atomicPanel.getIFixatdl().setFixValue(Double.toString(atdlGuiPanel.getOrderQtyForMultipleSymbols()));
                                }
                                catch (Exception e) {
                                    // A failed write is only logged. The field is locked
                                    // regardless.
                                    Log.error(this.getClass().getName(), "setJPanelComponentsEnabled", 
                                        "Error while setting value for parameter "+ atomicPanel.getIFixatdl().getSpb().getParameterT().getName());
                                }
                                atomicPanel.getIFixatdl().enableComponentState(false);
                            }
                            else {
                                atomicPanel.getIFixatdl().enableComponentState(enabled);
                            }
                        }
                        else {
                            atomicPanel.getIFixatdl().enableComponentState(false);
                        }                                                  
                    }
                }
            }
            else if (!(cmps[i] instanceof JPanel)) {
                cmps[i].setEnabled(enabled);
            }
            else {
                setJPanelComponentsEnabled((JPanel)cmps[i], enabled);
            }
        }
    }

    /**
     * This method disables the border checkbox and the components of its panel.
     */
    public void disable()
    {
        // The checkbox selection is left unchanged, and handleBorderCheckBoxSelection is bypassed,
        // so no mutability checks or validation run.
        borderCheckBox.setEnabled(false);
        setJPanelComponentsEnabled(panel, false);
    }

    /**
     * This method enables the border checkbox and the components of its panel.
     */
    
    public void enable()
    {
        // Components are enabled whatever the checkbox selection is, although disableOnMultiple
        // and disableOnSingle parameters still stay off.
        borderCheckBox.setEnabled(true);
        setJPanelComponentsEnabled(panel, true);
    }           
}

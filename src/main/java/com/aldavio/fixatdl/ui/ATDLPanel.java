package com.aldavio.fixatdl.ui;

import com.indigo.utils.Log;
import com.indigo.utils.gui.LayoutUtilities;
import com.aldavio.fixatdl.aldavioSchema.ParameterT;
import com.aldavio.fixatdl.aldavioSchema.StrategyLayout;
import com.aldavio.fixatdl.aldavioSchema.StrategyPanel;
import com.aldavio.fixatdl.aldavioSchema.StrategyT;
import com.aldavio.fixatdl.ui.strategyPanel.PanelAttributes;
import com.aldavio.fixatdl.ui.widget.SPB_HiddenField;
import com.aldavio.fixatdl.utils.StratParamBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Builds the Swing form for one strategy: layout panels first, then const parameters as hidden
 * fields, stacked in one column. All building happens once, in the constructor.
 */
public class ATDLPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    private StrategyT strategy; // Content for Strategy
    private int strategyIdentifier; // Identifier of this strategy panel.
    private List<AtomicPanel> atomicPanelList;
    private List<JPanel> strategyPanelList;

    private Map<String, AtomicPanel> controlTypeMap; // ControlType plus Label, map. Content for Strategy.

    private AtdlGuiPanel atdlGuiPanel; // passed on to the created panels and widgets

    public ATDLPanel(StrategyT strategy, int strategyIdentifier, AtdlGuiPanel atdlGuiPanel) {
        this.strategy = strategy;
        this.strategyIdentifier = strategyIdentifier;
        this.atdlGuiPanel = atdlGuiPanel;

        setName("ATDLPANEL");

        atomicPanelList = new ArrayList<AtomicPanel>(); // Content for Strategy.
        strategyPanelList = new ArrayList<JPanel>();
        controlTypeMap = new HashMap<String, AtomicPanel>(); // Content for Strategy.

        // init reads the three collections created above, so they must exist before this call.
        init();
    }

    /**
     * Create a complete strategy GUI
     */
    private void init() {
        // Split the parameters into const and non-const ones.
        Map<String, ParameterT> parameterMap = new HashMap<String, ParameterT>();
        Map<String, ParameterT> constParameterMap = new HashMap<String, ParameterT>();
        // Keyed by parameter name, so a repeated name keeps only its last definition.
        for (ParameterT parameterT : strategy.getParameter()) {
            if (parameterT.isConst())
                constParameterMap.put(parameterT.getName(), parameterT);
            else
                parameterMap.put(parameterT.getName(), parameterT);
        }

        StrategyLayout strategyLayout = strategy.getStrategyLayout();
        if (strategyLayout != null) {
            for (StrategyPanel strategyPanel : strategyLayout.getStrategyPanel()) {
                // Only non-const parameters are offered to the layout panels; const ones appear
                // solely as hidden fields below.
                UIFactory.createStrategyPanel(strategyPanelList, null, atomicPanelList, strategy, strategyPanel, parameterMap, controlTypeMap, atdlGuiPanel);
            }
            for (JPanel panel : strategyPanelList)
                add(panel);
            // Do the const params last, as hidden fields at the end of the GUI.
            for (Map.Entry<String, ParameterT> mapEntry : constParameterMap.entrySet()) {
                // Iteration follows HashMap order, so hidden fields do not follow declaration
                // order. These panels are not recorded in atomicPanelList.
                AtomicPanel atomicPanel = new AtomicPanel(new SPB_HiddenField(new StratParamBean(strategy, mapEntry.getValue()), atdlGuiPanel), atdlGuiPanel);
                add(atomicPanel);
            }
        } else {
            // in the case where we have no layout. The parameters we find, must be parameters that appear in no panel
            // so they need to be added as the panels yet in one JPanel no titled borders and default orientation
            Log.info(this.getClass().getName(), "", "No StrategyLayout specified.");

            JPanel panel = new JPanel();
            // Without a layout no const split applies: every parameter, const or not, gets a panel
            // and is recorded in atomicPanelList.
            for (ParameterT parameterT : strategy.getParameter()) {
                AtomicPanel atomicPanel = UIFactory.createAtomicPanelWithNoControlType(new StratParamBean(strategy, parameterT), atdlGuiPanel);
                panel.add(atomicPanel);
                atomicPanelList.add(atomicPanel);
            }
            // A strategy with no parameters gets no border, but its empty panel is still added.
            if (strategy.getParameter().size() > 0) {
                Border titleBorder = new TitledBorder(null, "", TitledBorder.LEFT, TitledBorder.TOP);
                Border emptyBorder = new EmptyBorder(5, 5, 5, 5);
                panel.setBorder(new CompoundBorder(titleBorder, emptyBorder));
            }
            add(PanelAttributes.setDefaultPanelOrientation(panel, panel.getComponentCount()));
        }
        // Must follow every add, since the row count is taken from the current component count.
        LayoutUtilities.makeCompactGrid(this, getComponentCount(), 1, 5, 5, 5, 5); // rows, cols, initialX, initialY, pad X, pad Y

    }

    /**
     * @return the strategy
     */
    public StrategyT getStrategy() {
        return strategy;
    }

    /**
     * @return the identifier
     */
    public int getStrategyIdentifier() {
        return strategyIdentifier;
    }

    /**
     * Set the strategy for this panel.
     * 
     * @param strategyT
     *            the strategy we're currently using.
     */
    public void setStrategy(StrategyT strategyT) {
        // Does not rebuild the form; the widgets stay built from the constructor's strategy.
        strategy = strategyT;
    }

    /**
     * @return the atomicPanelList this object knows about.
     */
    public List<AtomicPanel> getAtomicPanelList() {
        // Returns the live list, so changes made by callers affect this panel.
        return atomicPanelList;
    }

    /**
     * @return the controlTypeMap this object knows about.
     */
    public Map<String, AtomicPanel> getControlTypeMap() {
        return controlTypeMap;
    }

    /**
     * Set the controlTypeMap this object knows about.
     * 
     * @param controlTypeMap
     *            controlTypeMap for the strategy representation.
     */
    public void setControlTypeMap(Map<String, AtomicPanel> controlTypeMap) {
        // Does not rebuild the panels that init created with the earlier map.
        this.controlTypeMap = controlTypeMap;
    }

}

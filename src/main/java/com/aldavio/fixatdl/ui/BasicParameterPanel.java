package com.aldavio.fixatdl.ui;

import com.indigo.utils.Log;
import com.indigo.utils.gui.LayoutUtilities;
import com.aldavio.fixatdl.aldavioSchema.BasicParameterT;
import com.aldavio.fixatdl.aldavioSchema.BorderT;
import com.aldavio.fixatdl.aldavioSchema.ParameterT;
import com.aldavio.fixatdl.aldavioSchema.StrategyLayout;
import com.aldavio.fixatdl.aldavioSchema.StrategyPanel;
import com.aldavio.fixatdl.aldavioSchema.StrategyT;
import com.aldavio.fixatdl.ui.strategyPanel.PanelAttributes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

/**
 * Builds the basic parameter section from the strategy bean and registers itself with the owning
 * panel.
 */
public class BasicParameterPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    public BasicParameterPanel(AtdlGuiPanel atdlGuiPanel) throws Exception {
        createBPP(atdlGuiPanel);
    }

    private void createBPP(AtdlGuiPanel atdlGuiPanel) throws Exception {
        Map<String, ParameterT> basicParameterMap = new HashMap<String, ParameterT>();

        // Traverse over the containerPanel of basic parameters
        BasicParameterT basicParameter = atdlGuiPanel.getStrategyBean().getBasicParameter();

        /*
         * Copy all the parameters into a map, the key is the name, which is the
         * parameterT reference
         */
        for (ParameterT parameterT : basicParameter.getParameter()) {
            // Keyed by parameter name; with duplicate names, the last parameter wins.
            basicParameterMap.put(parameterT.getName(), parameterT);
        }

        StrategyLayout strategyLayout = basicParameter.getStrategyLayout();

        /*
         * This list will be a list of all of the atomic components
         */

        List<AtomicPanel> atomicPanelList = new ArrayList<AtomicPanel>();

        /*
         * This list will be a list of all of the regions within the gui which
         * will contain header panels which are sized and toggleable
         */

        List<JPanel> strategyPanelList = new ArrayList<JPanel>();
        /**
         * create a map of all atomic panels that are present in this
         * panel, if we need to find any atomic panel we should use this map
         */
        Map<String, AtomicPanel> controlTypeMap = new HashMap<String, AtomicPanel>();

        // The strategy combo is expected to be an AlgoSelector; any other type fails the cast.
        AlgoSelector algoSelector = (AlgoSelector) atdlGuiPanel.getRegionStrategyPanel().getStrategyCombo();
        StrategyT strategyT = algoSelector.getStrategy();

        if (strategyLayout != null) {
            for (StrategyPanel strategyPanel : strategyLayout.getStrategyPanel()) {
                /*
                 * passing a null slicePanel for the basic parameter panel
                 */
                UIFactory.createStrategyPanel(strategyPanelList, null, atomicPanelList, strategyT, strategyPanel,
                        basicParameterMap, controlTypeMap,atdlGuiPanel);
            }

            /*
             * set the owner's atomic panel list
             */
            atdlGuiPanel.setAtomicPanelList(atomicPanelList);
            // The first StrategyPanel's attributes drive sizing, title and border for every built
            // panel, so a layout needs at least one panel.
            StrategyPanel strategyPanel = (StrategyPanel) strategyLayout.getStrategyPanel().get(0);
            for (JPanel panel : strategyPanelList) {
                PanelAttributes.setStrategyPanelSize(strategyPanel, this);

                // Only attempt to set default values (Basic Parameters title and
                // line border) if not already valued
                if (strategyPanel.getTitle() == null)
                    strategyPanel.setTitle("Basic Parameters");
                // A NONE border is treated like a missing one and replaced with a line border.
                if (strategyPanel.getBorder() == null || strategyPanel.getBorder().equals(BorderT.NONE))
                    strategyPanel.setBorder(BorderT.LINE);

                // This panel's border is reset on every pass with the same inputs, so the last
                // pass decides.
                setBorder(PanelAttributes.setPanelBorder(strategyPanel, this, atdlGuiPanel, true));
          
                add(PanelAttributes.setCollapsiblePanel(strategyPanel, panel, atdlGuiPanel));
            }

        } else {
            Log.info(this.getClass().getName(), "createBasicParameterPanel", "No StrategyLayout specified.");
        }

        // Stacks all children in one column with 5 pixel insets and gaps. This also runs with zero
        // children when no layout exists.
        LayoutUtilities.makeCompactGrid(this, this.getComponentCount(), 1, 5, 5, 5, 5);

        // Registered only after construction, so the owner sees a fully built panel.
        atdlGuiPanel.setBasicParameterPanel(this);

    }

}

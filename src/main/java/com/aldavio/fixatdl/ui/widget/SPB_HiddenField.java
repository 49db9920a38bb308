/*
 * Holds a strategy parameter that has no visible control, placed in the panel as a named empty
 * component. The component's name joins the selected region, the selected tab title, the strategy
 * name and the parameter name. getFixValue asks the GUI panel for a data-source value for this
 * field and trims it to the parameter's maximum length; if there is none, it falls back to the
 * StringT init value. setFixValue only stores the value for display.
 */
package com.aldavio.fixatdl.ui.widget;

import com.indigo.utils.gui.LayoutUtilities;
import com.aldavio.fixatdl.components.RegionStrategyPanel;
import com.aldavio.fixatdl.aldavioSchema.StringT;
import com.aldavio.fixatdl.rule.ValidationException;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.utils.IFIXatdl;
import com.aldavio.fixatdl.utils.StratParamBean;
import com.aldavio.fixatdl.utils.UIUtils;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

public class SPB_HiddenField extends JPanel implements IFIXatdl {

    private static final long serialVersionUID = 1L;
    
    private StratParamBean spb;

    private String initValue; // initValue or the value set by the user.
   
    /**
     * Placeholder added at the panel's north side; its name is the only state the constructor sets
     * on it.
     */
    private Component comp = LayoutUtilities.createNullComponent();
    
    private AtdlGuiPanel fixAtdlGui;

    public SPB_HiddenField(StratParamBean spb, AtdlGuiPanel fixAtdlGui) {       
        super(new BorderLayout());
        this.spb = spb;
        this.fixAtdlGui=fixAtdlGui;
		try {
		    // Example: region "EMEA", tab "Equity", strategy "VWAP" and parameter "Start" give the
		    // name "EMEAEquityVWAPStart". A missing region combo or tabbed pane leaves its part
		    // empty.
		    RegionStrategyPanel regionStrategyPanel=fixAtdlGui.getRegionStrategyPanel();
			String region="";
			String assetType="";
			if(regionStrategyPanel.getRegionCombo()!=null)
				region=(String)regionStrategyPanel.getRegionCombo().getSelectedValue(); 
			if(regionStrategyPanel.getTabbedPane()!=null)
				assetType=regionStrategyPanel.getTabbedPane().getTitleAt(regionStrategyPanel.getTabbedPane().getSelectedIndex());
			comp.setName(region+assetType+spb.getStrategy().getName()+spb.getParameterT().getName()); 
        } catch (Exception e) {
        	UIUtils.logError(this.getClass().getName(), "AtomicPanel constructor", e);
		}
        add(comp, BorderLayout.NORTH);
    }

    /**
     * @param spb
     *            the spb to set
     */
    public void setSpb(StratParamBean spb) {

        this.spb = spb;
    }

    /**
     * @return the spb
     */
    @Override
    public StratParamBean getSpb() {

        return spb;
    }

    @Override
    public void setFixValue(String value) throws Exception {

        // Stored only for getComponentDisplayedValue; getFixValue never reads it.
        initValue=value;
    }


    @Override
    public String getFixValue() throws ValidationException {

        // Only StringT parameters produce a value; every other type sends an empty string.
        if (spb.getParameterT() instanceof StringT) {
            StringT stringT = (StringT) this.spb.getParameterT();
            String initValueFromDataSource = null;
            try {
                initValueFromDataSource = this.fixAtdlGui.getDataSourceColumn(this);

                if (initValueFromDataSource != null) {

                    // A positive maxLength cuts the data-source value: with maxLength 5, "ABCDEFG"
                    // is sent as "ABCDE".
                    if (stringT.getMaxLength() != null && stringT.getMaxLength().intValue() > 0
                            && initValueFromDataSource.length() > stringT.getMaxLength().intValue()) {

                        initValueFromDataSource = initValueFromDataSource.substring(0, stringT.getMaxLength().intValue());
                    }
                    return initValueFromDataSource;
                }
            } catch (Exception e) {
                // A failed lookup is logged at debug level, and the StringT init value is used
                // instead.
                UIUtils.logDebug(this.getClass().getName(), "getFixValue()", e.getMessage());
            }
            if (stringT.getInitValue() != null) {
                return stringT.getInitValue();
            }
        }
        return "";
    }

    @Override
    public boolean isComponentChanged() {

        return false;
    }
   
    @Override
    public void enableComponentState(boolean enable) {

        this.setEnabled(enable);
    }
    
    // ////////////////////////////////////////////////////////////////////////////////
    // ///// The following methods should be implemented in all of the SPB widgets//////
    // ///// so that the values in the GUI can be maintained or changed with ambiguous////
    // ///// code/////////////////////////////////////////////////////////////////
    // ////////////////////////////////////////////////////////////////////////////////
    @Override
    public String getComponentValue() throws ValidationException {

        return null;
    }

    @Override
    public void setComponentValue(String value) {

    }

    @Override
    public boolean isDisabledOnReplace() {

        return false;
    }

    @Override
    public void setDefaultValue() {

    }

    /**
     * @return the Hidden Field Value as its not allowed to edit.
     */
    @Override
    public String getComponentDisplayedValue() {

        // Null until setFixValue has been called.
        return initValue;
    }
}

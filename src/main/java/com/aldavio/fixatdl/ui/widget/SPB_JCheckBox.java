/*
 * Binds a JCheckBox to a BooleanT strategy parameter and maps its checked state to and from the
 * parameter's true and false wire values, using "Y" as the true value when none is set. The
 * constructor applies the parameter's init value and records the resulting state for
 * setDefaultValue. Each click goes straight to AldavioATDLUtils.actionPerformed to run the panel's
 * rules. getFixValue builds the outgoing value only when the replace-and-mutable check passes, and
 * getComponentDisplayedValue repeats the same mapping without that check.
 */
package com.aldavio.fixatdl.ui.widget;

import com.aldavio.fixatdl.aldavioSchema.BooleanT;
import com.aldavio.fixatdl.rule.ValidationException;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.utils.IFIXatdl;
import com.aldavio.fixatdl.utils.AldavioATDLUtils;
import com.aldavio.fixatdl.utils.StratParamBean;
import com.aldavio.fixatdl.validation.ParameterValidator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

public class SPB_JCheckBox extends JCheckBox implements IFIXatdl, ActionListener {

    private static final long serialVersionUID = 1L;

    private StratParamBean spb;

    private boolean isChanged = false;

    private boolean initValue; // initValue or the value set by the user.
    
    private AtdlGuiPanel atdlGuiPanel;

    public SPB_JCheckBox(StratParamBean spb, AtdlGuiPanel atdlGuiPanel) {

        super();

        this.spb = spb;
        
        this.atdlGuiPanel = atdlGuiPanel;
        
        // Adding the listener before setSelected has no effect on initialisation, because
        // setSelected does not fire action events.
        this.addActionListener(this);

        if (spb.getParameterT().getTooltip() != null) {
            this.setToolTipText(spb.getParameterT().getTooltip());
        }

        if (spb.getParameterT() instanceof BooleanT) {

            BooleanT b = (BooleanT) spb.getParameterT();

            if (b.isInitValue() != null) {

                this.setSelected(b.isInitValue().booleanValue());
            }
        }

        // Captured after the init value is applied, so setDefaultValue restores that state.
        this.initValue = this.isSelected();
    }

    /**
     * @return the spb
     */
    @Override
    public StratParamBean getSpb() {

        return spb;
    }

    /**
     * @param spb
     *            the spb to set
     */
    public void setSpb(StratParamBean spb) {

        this.spb = spb;
    }

    @Override
    public String getFixValue() throws ValidationException {

        String sendValue = "";

        // A parameter that is not a BooleanT, or a failed replace-and-mutable check, sends an
        // empty string.
        if (AldavioATDLUtils.isReplaceAndmutableOnCxlRpl(this.spb, atdlGuiPanel, this.isEnabled())
                    && (spb.getParameterT() instanceof BooleanT)) {

            BooleanT b = (BooleanT) spb.getParameterT();
            String falseWireValue = b.getFalseWireValue();
            if (this.isSelected()) {

                if (b.getTrueWireValue() != null) {

                    sendValue = b.getTrueWireValue();
                }
                else {

                    sendValue = "Y";
                }
            }
            else {
                // A false wire value of "{NULL}" means an unchecked box sends nothing, so on a
                // required parameter the validator is asked to reject it.
                if (spb.getParameterT().getUse().value().equalsIgnoreCase("required")
                        && falseWireValue != null && falseWireValue.equals("{NULL}")) {
                    ParameterValidator.validateRequiredField(this.spb);
                }
                // An unchecked box sends the false wire value, or an empty string when that value
                // is null or "{NULL}"; e.g. a false wire value of "N" sends "N".
                if (falseWireValue != null && !falseWireValue.equals("{NULL}")) {
                    sendValue = b.getFalseWireValue();
                }
            }
        }
        return sendValue;
    }

    @Override
    public void setFixValue(String value) throws Exception {

        BooleanT b = null;
        if (spb.getParameterT() instanceof BooleanT) {
            b = ((BooleanT) spb.getParameterT());
        }

        // An empty value unchecks the box, "Y" or the true wire value checks it, and the false
        // wire value unchecks it; any other value leaves the state unchanged.
        if ("".equals(value)) {

            this.setSelected(false);
        }
        else if ("Y".equals(value)
                || (b != null && b.getTrueWireValue() != null && b.getTrueWireValue().equals(value))) {

            this.setSelected(true);
        }
        else if (b != null && b.getFalseWireValue() != null && b.getFalseWireValue().equals(value)) {

            this.setSelected(false);
        }
    }

    @Override
    public void enableComponentState(boolean enable) {

        this.setEnabled(enable);
    }
    
    @Override
    public boolean isComponentChanged() {

        return this.isChanged;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        AldavioATDLUtils.actionPerformed(atdlGuiPanel, spb);
    }

    // ////////////////////////////////////////////////////////////////////////////////
    // ///// The following methods should be implemented in all of the SPB widgets//////
    // ///// so that the values in the GUI can be maintained or changed with ambiguous////
    // ///// code/////////////////////////////////////////////////////////////////
    // ////////////////////////////////////////////////////////////////////////////////

    @Override
    public String getComponentValue() throws ValidationException {
        try {
            // The returned text starts with a space before "selected" or "not selected".
            return this.isSelected() ? " selected" : " not selected";
        }
        catch (NullPointerException npe) {
            return null;
        }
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
    	this.setSelected(this.initValue);
    }

    /**
     * @return the enabled
     */
    public boolean getEnabled() {

        return false;
    }

    @Override
    public String getComponentDisplayedValue() {
        // Same mapping as getFixValue, but without the replace check or the required validation,
        // so it shows what the box would send.
        String sendValue = "";

        if (spb.getParameterT() instanceof BooleanT) {

            BooleanT b = (BooleanT) spb.getParameterT();

            String falseWireValue = b.getFalseWireValue();

            if (this.isSelected()) {

                if (b.getTrueWireValue() != null) {

                    sendValue = b.getTrueWireValue();
                }
                else {

                    sendValue = "Y";
                }
            }
            else {

                if (falseWireValue != null && !falseWireValue.equals("{NULL}")) {

                    sendValue = b.getFalseWireValue();
                }
            }
        }

        return sendValue;
    }

}

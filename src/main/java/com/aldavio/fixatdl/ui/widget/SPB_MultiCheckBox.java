/*
 * Shows a parameter's enum pairs as a two-column grid of check boxes and converts between the
 * ticked boxes and a space-separated list of wire values. createCheckBoxList fills checkBoxList in
 * enum-pair order, and the methods pair box i with getEnumPair().get(i), so the two lists must
 * stay aligned. getFixValue and getComponentDisplayedValue join the ticked wire values; when the
 * joined list matches a state rule's edit value, they return that rule's fix value instead.
 * setFixValue does the reverse before ticking boxes. Unless multiple selection is allowed, a click
 * clears the other boxes, and every click notifies the panel through
 * AldavioATDLUtils.actionPerformed.
 */
package com.aldavio.fixatdl.ui.widget;

import com.indigo.utils.gui.LayoutUtilities;
import com.aldavio.fixatdl.aldavioSchema.CharT;
import com.aldavio.fixatdl.aldavioSchema.EnumPairT;
import com.aldavio.fixatdl.aldavioSchema.IntT;
import com.aldavio.fixatdl.aldavioSchema.MultipleCharValueT;
import com.aldavio.fixatdl.aldavioSchema.MultipleStringValueT;
import com.aldavio.fixatdl.aldavioSchema.StateRule;
import com.aldavio.fixatdl.aldavioSchema.StringT;
import com.aldavio.fixatdl.rule.ValidationException;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.utils.IFIXatdl;
import com.aldavio.fixatdl.utils.AldavioATDLUtils;
import com.aldavio.fixatdl.utils.StratParamBean;
import com.aldavio.fixatdl.utils.UIUtils;
import com.aldavio.fixatdl.validation.ParameterValidator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SPB_MultiCheckBox extends JPanel implements IFIXatdl, ActionListener {
    private static final long serialVersionUID = 1L;
    private StratParamBean spb;
    /**
     * Index i holds the box for enum pair i; getFixValue, setFixValue, setDefaultValue and
     * getComponentDisplayedValue rely on that order.
     */
    private List<JCheckBox> checkBoxList = new ArrayList<JCheckBox>();
    private boolean isChanged = false;
    /**
     * Raw init value of the parameter: the space-separated list for the multiple-value types,
     * otherwise a single wire value.
     */
    private String initValue = "";//store check box list init value string
    /**
     * When false, actionPerformed makes the boxes behave like radio buttons.
     */
    private boolean isAllowMultipleSelection;
    private AtdlGuiPanel atdlGuiPanel;

    public SPB_MultiCheckBox(StratParamBean spb, AtdlGuiPanel atdlGuiPanel, boolean isAllowMultipleSelection) {
        super(new BorderLayout());
        this.isAllowMultipleSelection = isAllowMultipleSelection;
        this.spb = spb;
        this.atdlGuiPanel = atdlGuiPanel;
        try {
            // A failure while building the boxes is logged rather than thrown, so construction
            // still completes.
            createCheckBoxList();
        }
        catch (Exception e) {
            UIUtils.logError("SPB_MultiCheckBox", "SPB_MultiCheckBox", e);
        }
    }

    /* (non-Javadoc)
     * @see com.aldavio.fixatdl.utils.IFIXatdl#getSpb()
     */
    @Override
    public StratParamBean getSpb() {
        return spb;
    }

    public void setSpb(StratParamBean spb) {
        this.spb = spb;
    }

    /* (non-Javadoc)
     * @see com.aldavio.fixatdl.utils.IFIXatdl#getFixValue()
     */
    @Override
    public String getFixValue() throws ValidationException {
        StringBuffer value = new StringBuffer();
        boolean checkBoxEnabled = false;
        boolean isMutableOnCxlRpl = spb.getParameterT().isMutableOnCxlRpl();

        String previousValue = AldavioATDLUtils.getPreviousValueFromReplaceDataOrOrderMap(atdlGuiPanel, spb);

        // The first box stands for the enabled state of the whole group; with no boxes, the group
        // counts as disabled.
        if (checkBoxList.size() > 0)
            checkBoxEnabled = checkBoxList.get(0).isEnabled();

        boolean isReplace = atdlGuiPanel.getContext().isReplace();

        // collect the selected wire values when enabled, or on a replace whose value cannot change
        if (checkBoxEnabled
                || (isReplace && (!isMutableOnCxlRpl && !"".equals(previousValue)))
                || (isReplace && spb.getParameterT().getNonMutableValuesOnRpl() != null)) {

            // Wire values are joined with single spaces in enum-pair order, not in click order.
            // With pairs "1", "2" and "3" and the last two ticked, the value is "2 3".
            for (int i = 0; i < checkBoxList.size(); i++) {
                JCheckBox jcb = checkBoxList.get(i);
                if (jcb.isSelected()) {
                    if ("".equals(value.toString())) {
                        value.append(spb.getParameterT().getEnumPair().get(i).getWireValue());
                    }
                    else {
                        value.append(" ");
                        value.append(spb.getParameterT().getEnumPair().get(i).getWireValue());
                    }
                }
            }
        }

        // A state rule whose edit value equals the joined list replaces it with the rule's fix
        // value. This lookup runs only while the boxes are enabled, and a match returns before the
        // required check.
        if (checkBoxEnabled && getSpb().getParameterT().getStateRule() != null) {
            for (StateRule stateRule : getSpb().getParameterT().getStateRule()) {
                if ((stateRule.getFixValue() != null && stateRule.getEdit() != null)
                        && (stateRule.getEdit().getValue() != null)
                        && stateRule.getEdit().getValue().trim().equals(value.toString())) {
                    return stateRule.getFixValue();
                }
            }
        }

        //an empty value on a required parameter fails the required field validation
        if ("".equals(value.toString()) && spb.getParameterT().getUse().value().equalsIgnoreCase("required")) {
            ParameterValidator.validateRequiredField(spb);
        }

        return value.toString();
    }

    /* (non-Javadoc)
     * @see com.aldavio.fixatdl.utils.IFIXatdl#setFixValue(java.lang.String)
     */
    @Override
    public void setFixValue(String value) throws Exception {
        //  get value from state rule as the first priority
        if (getSpb().getParameterT().getStateRule() != null) {
            // This inverts the mapping in getFixValue: a value equal to a rule's fix value is
            // turned back into that rule's edit value, which is the space-separated wire list.
            for (StateRule stateRule : getSpb().getParameterT().getStateRule()) {
                if ((stateRule.getFixValue() != null && stateRule.getEdit() != null)
                        && (stateRule.getEdit().getValue() != null)
                        && stateRule.getFixValue().trim().equals(value)) {

                    value = stateRule.getEdit().getValue();
                    break;
                }
            }
        }
        // Boxes whose wire value is missing are cleared, so the call replaces the whole selection.
        // setSelected fires no ActionEvent, so the single-selection rule in actionPerformed is not
        // applied here and several boxes can end up ticked.
        List<String> values = Arrays.asList(value.split(" "));
        for (int i = 0; i < checkBoxList.size(); i++) {

            String wireValue = spb.getParameterT().getEnumPair().get(i).getWireValue();
            JCheckBox jcb = checkBoxList.get(i);
            jcb.setSelected(values.contains(wireValue));
        }
    }

    /* (non-Javadoc)
     * @see com.aldavio.fixatdl.utils.IFIXatdl#enableComponentState(boolean)
     */
    @Override
    public void enableComponentState(boolean enable) {
        for (JCheckBox checkBox : checkBoxList) {
            checkBox.setEnabled(enable);
        }
    }

    /* (non-Javadoc)
     * @see com.aldavio.fixatdl.utils.IFIXatdl#isComponentChanged()
     */
    @Override
    public boolean isComponentChanged() {
        return isChanged;
    }

    /**
     * Allow only one JCheckBox to be selected at a time, unless isAllowMultipleSelection==true
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            // Swing toggles the clicked box before this runs, so clicking the ticked box in
            // single-selection mode leaves no box ticked.
            if (!isAllowMultipleSelection && e.getSource() instanceof JCheckBox) {
                for (JCheckBox jcb : checkBoxList) {
                    if (jcb != e.getSource()) {
                        jcb.setSelected(false);
                    }
                }
            }
            // The panel is notified after the other boxes are cleared, so it sees the final
            // selection.
            AldavioATDLUtils.actionPerformed(atdlGuiPanel, spb);
        }
        catch (Exception e1) {
            UIUtils.logError(getClass().getName(), "actionPerformed", e1);
        }
    }

    /**
     * @see com.aldavio.fixatdl.utils.IFIXatdl#isDisabledOnReplace()
     */
    @Override
    public boolean isDisabledOnReplace() {
        return false;
    }

    /**
     * Builds one box per enum pair, named as the parameter name plus the pair's uiRep. Boxes that
     * match the init value are ticked, and all boxes are laid out in two columns.
     */
    private void createCheckBoxList() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        List<EnumPairT> enumPairList = spb.getParameterT().getEnumPair();
        if (enumPairList != null && enumPairList.size() > 0) {
            // Stays null for single-value types, which tick only the box whose wire value equals
            // initValue exactly. The multiple-value types split their init value on spaces and
            // tick each box whose wire value is listed.
            List<String> initValueList = null;

            if (spb.getParameterT() instanceof CharT) {
                String initVal = ((CharT) spb.getParameterT()).getInitValue();
                if (initVal != null)
                    initValue = initVal;
            }
            else if (spb.getParameterT() instanceof StringT) {
                String initVal = ((StringT) spb.getParameterT()).getInitValue();
                if (initVal != null)
                    initValue = initVal;
            }
            else if (spb.getParameterT() instanceof IntT) {
                Integer initVal = ((IntT) spb.getParameterT()).getInitValue();
                // An integer init value is compared as its decimal string, so 5 matches the wire
                // value "5".
                if (initVal != null)
                    initValue = Integer.toString(initVal);
            }
            else if (spb.getParameterT() instanceof MultipleCharValueT) {
                MultipleCharValueT multipleCharValueT = (MultipleCharValueT) getSpb().getParameterT();
                if (multipleCharValueT.getInitValue() != null && !"".equals(multipleCharValueT.getInitValue())) {
                    initValueList = Arrays.asList(multipleCharValueT.getInitValue().split(" "));
                    initValue = multipleCharValueT.getInitValue();
                }
            }
            else if (spb.getParameterT() instanceof MultipleStringValueT) {
                MultipleStringValueT multipleStringValueT = (MultipleStringValueT) getSpb().getParameterT();
                if (multipleStringValueT.getInitValue() != null && !"".equals(multipleStringValueT.getInitValue())) {
                    initValueList = Arrays.asList(multipleStringValueT.getInitValue().split(" "));
                    initValue = multipleStringValueT.getInitValue();
                }
            }

            for (EnumPairT enumPair : enumPairList) {
                JCheckBox jcb = new JCheckBox(enumPair.getUiRep());
                jcb.setName(spb.getParameterT().getName() + enumPair.getUiRep());
                jcb.addActionListener(this);
                if (spb.getParameterT().getTooltip() != null) {
                    jcb.setToolTipText(spb.getParameterT().getTooltip());
                }
                panel.add(jcb);
                checkBoxList.add(jcb);
                if (initValueList != null) {
                    jcb.setSelected(initValueList.contains(enumPair.getWireValue()));
                }
                else {
                    if (initValue != null && initValue.equals(enumPair.getWireValue())) {
                        jcb.setSelected(true);
                    }
                }
            }
            int componentCount = enumPairList.size();
            // remainder is the row count for two columns, that is n / 2 rounded up: 5 pairs give 3
            // rows, 4 pairs give 2.
            int remainder = componentCount % 2 == 0 ? componentCount / 2 : (componentCount / 2) + 1;

            //to set extra blank label to adjust layout
            if (componentCount % 2 != 0) {
                // An odd count gets one blank label; 5 pairs end with 6 components in the panel.
                panel.add(new JLabel(""));
            }
            // Up to two boxes fit in one row; a single box also gets the blank label, which gives
            // one row of two components.
            int rows = componentCount > 2 ? remainder : 1;
            LayoutUtilities.makeCompactGrid(panel, rows, 2, 0, 0, 5, 5);
        }
        // Placed in NORTH so the grid keeps its preferred height instead of stretching; with no
        // enum pairs the panel is empty.
        add(panel, BorderLayout.NORTH);
    }

    /* (non-Javadoc)
     * @see com.aldavio.fixatdl.utils.IFIXatdl#getComponentValue()
     */
    @Override
    public String getComponentValue() throws ValidationException {
        // Lists every box by its display text with its state, for example " Buy :selected, Sell
        // :not selected,", with a leading space before each entry and a trailing comma.
        String selectedList = "";
        for (int i = 0; i < checkBoxList.size(); i++) {
            JCheckBox jcb = checkBoxList.get(i);
            selectedList +=
                " " + jcb.getText() + (jcb.isSelected() ? " :selected," : " :not selected,");
        }
        return selectedList;
    }

    /* (non-Javadoc)
     * @see com.aldavio.fixatdl.utils.IFIXatdl#setComponentValue(java.lang.String)
     */
    @Override
    public void setComponentValue(String value) {
        //to do nothing
    }

    /* (non-Javadoc)
     * @see com.aldavio.fixatdl.utils.IFIXatdl#setDefaultValue()
     */
    @Override
    public void setDefaultValue() {
        // Applies the same split-and-contains rule as setFixValue to the initValue captured in
        // createCheckBoxList, but without any state-rule mapping.
        List<String> values = Arrays.asList(initValue.split(" "));
        for (int i = 0; i < checkBoxList.size(); i++) {
            String wireValue = spb.getParameterT().getEnumPair().get(i).getWireValue();
            JCheckBox jcb = checkBoxList.get(i);
            jcb.setSelected(values.contains(wireValue));
        }
    }

    /**
     * Always returns false, whatever the boxes' own enabled states are.
     */
    public boolean getEnabled() {
        return false;
    }

    /* (non-Javadoc)
     * @see com.aldavio.fixatdl.utils.IFIXatdl#getComponentDisplayedValue()
     */
    @Override
    public String getComponentDisplayedValue() {

        StringBuffer value = new StringBuffer();
        boolean checkBoxEnabled = false;

        // Unlike getFixValue, the group counts as enabled here if any box is enabled.
        for (JCheckBox checkBox : checkBoxList) {
            if (checkBox.isEnabled())
                checkBoxEnabled = checkBox.isEnabled();
        }
        // Gives the same joined list and state-rule substitution as getFixValue, but without the
        // replace cases or the required check; a disabled group yields an empty string.
        if (checkBoxEnabled) {
            for (int i = 0; i < checkBoxList.size(); i++) {
                JCheckBox jcb = checkBoxList.get(i);
                if (jcb.isSelected()) {
                    if ("".equals(value.toString())) {
                        value.append(spb.getParameterT().getEnumPair().get(i).getWireValue());
                    }
                    else {
                        value.append(" ");
                        value.append(spb.getParameterT().getEnumPair().get(i).getWireValue());
                    }
                }
            }
            if (checkBoxEnabled && getSpb().getParameterT().getStateRule() != null) {
                for (StateRule stateRule : getSpb().getParameterT().getStateRule()) {
                    if ((stateRule.getFixValue() != null && stateRule.getEdit() != null)
                            && (stateRule.getEdit().getValue() != null)
                            && stateRule.getEdit().getValue().trim().equals(value.toString())) {
                        return stateRule.getFixValue();
                    }
                }
            }
        }
        return value.toString();
    }

    @Override
    public boolean requestFocusInWindow() {
        // Focus goes to the first box; with no boxes, the method returns true without requesting
        // focus.
        if (checkBoxList.size() > 0)
            return checkBoxList.get(0).requestFocusInWindow();
        return true;
    }
}

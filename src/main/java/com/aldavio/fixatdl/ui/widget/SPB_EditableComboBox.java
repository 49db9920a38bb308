/*
 * Wraps an editable FieldsComboBox around one strategy parameter whose enum pairs supply the
 * choices, so the user can pick a listed entry or type free text. The constructor fills lookup
 * maps from the enum pairs, applies the parameter's init value, records the starting value and
 * only then registers itself as action listener. getFixValue turns the current choice or typed
 * text into the outgoing value, and setFixValue loads a value from an existing order.
 * actionPerformed checks non-replaceable transitions on replace, then hands control to
 * AldavioATDLUtils.actionPerformed to run the panel's rules.
 */
package com.aldavio.fixatdl.ui.widget;

import com.indigo.utils.gui.FieldsComboBox;
import com.aldavio.fixatdl.aldavioSchema.CharT;
import com.aldavio.fixatdl.aldavioSchema.EnumPairT;
import com.aldavio.fixatdl.aldavioSchema.IntT;
import com.aldavio.fixatdl.aldavioSchema.StringT;
import com.aldavio.fixatdl.rule.ValidationException;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.utils.IFIXatdl;
import com.aldavio.fixatdl.utils.AldavioATDLUtils;
import com.aldavio.fixatdl.utils.StratParamBean;
import com.aldavio.fixatdl.utils.UIUtils;
import com.aldavio.fixatdl.validation.ParameterValidator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class SPB_EditableComboBox extends FieldsComboBox implements IFIXatdl, ActionListener {

    private static final long serialVersionUID = 1L;

    private StratParamBean spb;

    private boolean isChanged = false;

    private String initValue; // initValue or the value set by the user.

    private boolean validateComponents = true;

    private String fixValue; // the value on replace
    
    /**
     * Maps a wire value to its non-replaceable values string, filled only for enum pairs that
     * define one; an empty map turns off the replace check in actionPerformed.
     */
    private Map<String, String> nonReplaceableValuesMap = new HashMap<String, String>();
    
    /**
     * Maps the wire value of every enum pair to its UI text; actionPerformed uses it to find the
     * display text of the value loaded by setFixValue.
     */
    private HashMap<String,String> comboBoxDataMap = new HashMap<String,String>();
    
    private AtdlGuiPanel atdlGuiPanel;

    public SPB_EditableComboBox(StratParamBean spb, AtdlGuiPanel atdlGuiPanel) {

        super(AldavioATDLUtils.buildFCBData(spb, atdlGuiPanel));
        this.setEditable(true);
        this.spb = spb;
        this.atdlGuiPanel = atdlGuiPanel;
		
		List<EnumPairT> eplist = spb.getParameterT().getEnumPair();
		for (EnumPairT ep : eplist) {
		    if(ep.getNonReplaceableValues()!=null){
		        nonReplaceableValuesMap.put(ep.getWireValue(), ep.getNonReplaceableValues());
		    }
		    comboBoxDataMap.put(ep.getWireValue(), ep.getUiRep());
		}		

        if (spb.getParameterT().getTooltip() != null) {
            this.setToolTipText(spb.getParameterT().getTooltip());
        }
        // Only CharT, StringT and IntT parameters have their init value applied here; other
        // parameter types keep the base class's starting selection.
        if (spb.getParameterT() instanceof CharT) {

            String initVal = ((CharT) spb.getParameterT()).getInitValue();

            if (initVal != null) {

                this.setSelectedValue(initVal);
            }
        }

        else if (spb.getParameterT() instanceof StringT) {

            String initVal = ((StringT) spb.getParameterT()).getInitValue();

            if (initVal != null) {

                this.setSelectedValue(initVal);
            }
        }
        else if (spb.getParameterT() instanceof IntT) {

            Integer intInitVal = ((IntT) spb.getParameterT()).getInitValue();
            String initVal = intInitVal != null ? intInitVal.toString() : null;

            if (initVal != null) {

                this.setSelectedValue(initVal);
            }
        }

        // The editor text is matched against the UI texts. If it matches a listed entry, the
        // selected value is stored; otherwise the typed text itself becomes initValue, which
        // getFixValue later compares for suppressDefault.
        if (isItemPresent((String) this.getEditor().getItem(),false)) {
            this.initValue = getSelectedValue();

        }
        else {
            this.initValue = (String) this.getEditor().getItem();
        }

        // Registered last, so applying the init value above does not run actionPerformed.
        this.addActionListener(this);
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
    public String getFixValue() throws ValidationException {

        if (AldavioATDLUtils.isReplaceAndmutableOnCxlRpl(this.spb, atdlGuiPanel, this.isEnabled())) {

            // With suppressDefault, an unchanged selection sends an empty string.
            if (spb.getParameterT().isSuppressDefault() && this.getSelectedValue().equals(this.initValue)) {

                return "";
            }
            String returnValue="";
            // Text matching a listed UI entry sends the selected value; any other text is sent as
            // typed, e.g. a typed 250 that no enum pair shows is returned as "250".
            if(isItemPresent((String) this.getEditor().getItem(),false)){
                returnValue=getSelectedValue();
            }
            else{
                returnValue=(String)this.getEditor().getItem();
            }
            // An empty value on a required parameter is handed to
            // ParameterValidator.validateRequiredField so it can be rejected before anything is
            // returned.
            if("".equals(returnValue) && spb.getParameterT().getUse().value().equalsIgnoreCase("required")) {
                ParameterValidator.validateRequiredField(this.spb);
            }
            return returnValue;
        }

        return "";
    }

    @Override
    public void setFixValue(String value) throws Exception {
        // Keeps the order's value so actionPerformed can compare later choices with it and revert
        // to it.
        this.fixValue = value;
        // The argument true matches against wire values. A value no enum pair lists, such as free
        // text from an existing order, is inserted as the first item and selected so it still
        // shows.
        if (isItemPresent(value,true)) {
           setSelectedValue(value);
        }
        else {
            insertItemAt(value, 0);
            setSelectedItem(value);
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
    
    public HashMap<String, String> getComboboxDataMap() {

        return this.comboBoxDataMap;
    }

    /**
     * Triggers rules when control fields change.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        
        // setValidateComponents(false) skips the checks and rules for exactly one action event;
        // both branches set the flag back to true.
        if (validateComponents) {
            String value = this.getSelectedValue();
	        if (atdlGuiPanel.getContext().isReplace()) {
	            // The check runs only when some enum pair has non-replaceable values and
	            // setFixValue has loaded a non-blank value.
	            if (nonReplaceableValuesMap.size() > 0 && StringUtils.isNotBlank(fixValue)) {
		            String selectedItem= (String)this.getSelectedItem();
					String previousComboValue = (String) comboBoxDataMap.get(fixValue);
					try {
						ParameterValidator.validateNonReplaceableValues(nonReplaceableValuesMap, value, selectedItem, fixValue, previousComboValue);
					} catch (Exception e1) {
						UIUtils.showError(atdlGuiPanel.getDialog(), e1.getMessage());
    	                this.setSelectedValue(fixValue);
					}
	            }
	        }
	        // Rules run after the check, so after a failed check they see the reverted value.
	        AldavioATDLUtils.actionPerformed(atdlGuiPanel, spb);
            validateComponents = true;
        }
		else {
			validateComponents = true;
		}	    
    }
    
    /**
     * Rebuilds the wire-to-UI map from the enum pairs on each call. selectedValue true tests the
     * wire values (keys); false tests the UI texts (values).
     */
    private boolean isItemPresent(String selectedItem, boolean selectedValue) {
    	List<EnumPairT> eplist = spb.getParameterT().getEnumPair();
        HashMap<String, String> valueMap=new HashMap<String, String>(); 
        for (EnumPairT ep : eplist) {
        	valueMap.put(ep.getWireValue(), ep.getUiRep());       
        }
        if(selectedValue){
        	return valueMap.containsKey(selectedItem);
        } else {
        	return valueMap.containsValue(selectedItem);
        }
	}
    	
    	
    // //////////////////////////////////////////////////////////////////////////////////
    // ///// The following methods should be implemented in all of the SPB widgets//////
    // ///// so that the values in the GUI can be maintained or changed with ambiguous////
    // ///// code/////////////////////////////////////////////////////////////////
    // //////////////////////////////////////////////////////////////////////////////////
    @Override
    public String getComponentValue() throws ValidationException {
        try {
            // Returns the selected item's text; with no selection the NullPointerException is
            // caught and null is returned.
            return this.getSelectedItem().toString();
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
    	 // Copies the restored selection into the editor so typed text is replaced. Clearing
    	 // fixValue turns off the replace check until setFixValue runs again.
    	 this.setSelectedValue(this.initValue);
         this.getEditor().setItem(getSelectedItem());
         this.fixValue = null;
    }

    /**
     * @return the enabled
     */
    public boolean getEnabled() {

        return false;
    }

    /**
     * @return the validateComponents
     */
    public boolean isValidateComponents() {

        return validateComponents;
    }

    /**
     * @param validateComponents
     *            the validateComponents to set
     */
    public void setValidateComponents(boolean validateComponents) {

        this.validateComponents = validateComponents;
    }

    @Override
    public String getComponentDisplayedValue() {

        return this.getSelectedValue();
    }

}

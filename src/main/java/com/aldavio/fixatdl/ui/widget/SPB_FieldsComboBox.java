/*
 * Binds a FieldsComboBox to one strategy parameter whose enum pairs list the choices, and
 * translates between the combo's entries and wire values. The constructor builds lookup maps from
 * the enum pairs, applies and remembers the init value, then adds focus and action listeners. On
 * replace, setFixValue loads an existing order's value and may disable the box for values listed
 * as non-mutable. actionPerformed then checks changes against the non-replaceable or
 * unsupported-on-replace rules. On failure it reverts to the loaded value and refreshes the price
 * panel, and in every case it runs the panel's rules through AldavioATDLUtils.actionPerformed.
 */
package com.aldavio.fixatdl.ui.widget;

import com.indigo.utils.Log;
import com.indigo.utils.gui.FieldsComboBox;
import com.aldavio.fixatdl.destinationUtils.components.PricePanel;
import com.aldavio.fixatdl.aldavioSchema.CharT;
import com.aldavio.fixatdl.aldavioSchema.EnumPairT;
import com.aldavio.fixatdl.aldavioSchema.IntT;
import com.aldavio.fixatdl.aldavioSchema.StringT;
import com.aldavio.fixatdl.rule.ValidationException;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.ui.GUIContext;
import com.aldavio.fixatdl.utils.IFIXatdl;
import com.aldavio.fixatdl.utils.AldavioATDLUtils;
import com.aldavio.fixatdl.utils.StratParamBean;
import com.aldavio.fixatdl.utils.UIUtils;
import com.aldavio.fixatdl.validation.ParameterValidator;
import com.aldavio.orderentry.data.OrderDataTag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;

import org.apache.commons.lang.StringUtils;

public class SPB_FieldsComboBox extends FieldsComboBox implements IFIXatdl, ActionListener {
    private static final long serialVersionUID = 1L;

    private StratParamBean spb;

    private boolean isChanged = false;

    private String initValue; // initValue or the value set by the user.
    
    private boolean validateComponents = true;
    
    /**
     * Keyed by UI text with the wire value as the value, which is the reverse of the editable
     * combo box's map; setFixValue and actionPerformed look values up through it.
     */
    private HashMap<String,String> comboboxDataMap = new HashMap<String,String>();
    
    /**
     * Filled only for enum pairs with non-replaceable values; when it is empty, the replace-time
     * checks use nonMutableValuesOnRpl and unSupportedOnRpl instead.
     */
    private Map<String, String> nonReplaceableValuesMap=new HashMap<String, String>();
    private String fixValue; // the value on replace

    private AtdlGuiPanel atdlGuiPanel;

    public SPB_FieldsComboBox(StratParamBean spb, AtdlGuiPanel atdlGuiPanel) {
        super(AldavioATDLUtils.buildFCBData(spb, atdlGuiPanel));

		List<EnumPairT> eplist = spb.getParameterT().getEnumPair();
		for (EnumPairT ep : eplist) {
            if(ep.getNonReplaceableValues()!=null){
                nonReplaceableValuesMap.put(ep.getWireValue(), ep.getNonReplaceableValues());
            }
			getComboboxDataMap().put(ep.getUiRep(), ep.getWireValue());
		}		
        if (spb.getParameterT().getTooltip() != null) {
            this.setToolTipText(spb.getParameterT().getTooltip());
        }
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

            Integer initVal = ((IntT) spb.getParameterT()).getInitValue();
            
            if (initVal != null) {

                this.setSelectedValue(Integer.toString(initVal));
            }
        }
        
        // Read after the init value is applied, so setDefaultValue and the suppress-default check
        // in getFixValue both use that starting selection.
        this.initValue = getSelectedValue();
        
        this.spb = spb;

        this.atdlGuiPanel = atdlGuiPanel;

        this.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {

                revalidate();
            }

            @Override
            public void focusLost(FocusEvent e) {}
        });
        // The action listener is added last, so applying the init value above does not trigger
        // actionPerformed.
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

        if (AldavioATDLUtils.isReplaceAndmutableOnCxlRpl(this.spb, this.atdlGuiPanel, this.isEnabled())) {
            
            // With suppressDefault, an unchanged selection sends an empty string.
            if (spb.getParameterT().isSuppressDefault() && this.getSelectedValue().equals(this.initValue)) {
                
                return "";
            }
            // An empty selection on a required parameter goes to
            // ParameterValidator.validateRequiredField so it can be rejected before the value is
            // returned.
            if ("".equals(this.getSelectedValue()) && spb.getParameterT().getUse().value().equalsIgnoreCase("required")) {
                ParameterValidator.validateRequiredField(this.spb);
            }
            return this.getSelectedValue();
        }

        return "";
    }

    @Override
    public void setFixValue(String value) throws Exception {
        fixValue = value;
        GUIContext context=this.atdlGuiPanel.getContext();
        
        // Non-mutable values apply only on replace and only when no enum pair defines
        // non-replaceable values; those pairs are checked in actionPerformed instead.
        if (context.isReplace() && nonReplaceableValuesMap.size() == 0 && this.getSpb().getParameterT().getNonMutableValuesOnRpl() != null
                && !"".equals(this.getSpb().getParameterT().getNonMutableValuesOnRpl())) {
            String nonMutableValue = this.getSpb().getParameterT().getNonMutableValuesOnRpl();
            String[] nonMutableValueArray;
            // The comma list is split and each entry is trimmed before comparison. For "1, 2" and
            // value "2", the entry " 2" trims to "2", matches, and the box is disabled.
            if (nonMutableValue.contains(",")) {
                nonMutableValueArray = nonMutableValue.split(",", 0);
            } else {
                nonMutableValueArray = new String[1];
                nonMutableValueArray[0] = nonMutableValue;
            }
            boolean enableComponent = true;
            for (int i = 0; i < nonMutableValueArray.length; i++) {
                if (nonMutableValueArray[i].trim().equals(value)) {
                    enableComponent = false;
                }
            }
            // Only an enabled box has its state changed, so a box already disabled is never
            // re-enabled here.
            if (this.isEnabled()) {
                this.enableComponentState(enableComponent);
            }
        }
        this.setSelectedValue(value);
        boolean containsEmpty = false;
        int index = 0;
        // Finds the first item whose UI text maps to a blank or missing wire value. When the
        // loaded value is blank, that item is selected, so an empty order value shows the empty
        // choice.
        for (int i = 0; i < this.getItemCount(); i++) {
            String s = (String) this.getComboboxDataMap().get(this.getItemAt(i));
            if (StringUtils.isBlank(s)) {
                containsEmpty = true;
                index = i;
                break;
            }
        }
        if (containsEmpty && "".equals(value.trim())) {
            this.setSelectedIndex(index);
        }
    }
    

    /**
     * Each map entry becomes a two-element row of key and value passed to setData, in the map's
     * iteration order. comboboxDataMap is not updated here.
     */
    public void setElementValues(Map<String, String> values) {
        List<String[]> alist = new ArrayList<String[]>();

        for (Map.Entry<String, String> mapEntry : values.entrySet()) {
            String[] innerArray = { mapEntry.getKey(), (String) mapEntry.getValue() };

            alist.add(innerArray);
        }

        this.setData((String[][]) alist.toArray(new String[alist.size()][]));
    }

    @Override
    public void enableComponentState(boolean enable) {

        this.setEnabled(enable);
    }

    @Override
    public boolean isComponentChanged() {

        return this.isChanged;
    }
    
    /**
     * Triggers rules when control fields change.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        
        // A false validateComponents suppresses the checks and rules for one event only; both
        // branches set it back to true.
        if (this.validateComponents) {
            String value = this.getSelectedValue();
	        if (atdlGuiPanel.getContext().isReplace()) {
	            JDialog dialog=this.atdlGuiPanel.getDialog();
	            if (nonReplaceableValuesMap.size() > 0 && StringUtils.isNotBlank(fixValue)) {
					String previousComboValue="";
		            String selectedItem= (String)this.getSelectedItem();
		        
		            // Looks up the UI text of the loaded wire value, which the validator receives
		            // as the previous combo value; it stays empty if no entry matches.
		            for (Map.Entry<String, String> mapEntry : this.comboboxDataMap.entrySet()) {
		            	if(fixValue.equals(mapEntry.getValue())){
		            		previousComboValue=mapEntry.getKey();
		            		break;
		            	}
		            }
					try {
						ParameterValidator.validateNonReplaceableValues(nonReplaceableValuesMap, value, selectedItem, fixValue, previousComboValue);
					} catch (Exception e1) {
						UIUtils.showError(dialog, e1.getMessage());
						this.setSelectedValue(fixValue);
						enableDisablePricePanel();
					}
	            }
	            else if (this.getSpb().getParameterT().getUnSupportedOnRpl() != null){
	            	try {
						ParameterValidator.validateUnSupportedOnRplValues(this.spb,this.isEnabled(),value, ((String)this.getSelectedItem()));
					} catch (Exception e1) {
						Log.error(this.getClass().getName(), "actionPerformed", e1);
						UIUtils.showError(dialog, e1.getMessage());
						this.setSelectedValue(fixValue);
						enableDisablePricePanel();
					}
	            	
	            }
	        }
	        // Rules run after any revert, so they see the restored value.
	        AldavioATDLUtils.actionPerformed(atdlGuiPanel, spb);
            this.validateComponents = true;
        }
		else {
		    this.validateComponents = true;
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
            // A null selection makes toString throw; the exception is caught and null is returned.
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
        // Clearing fixValue turns off the non-replaceable check until setFixValue loads a value
        // again.
        this.setSelectedValue(this.initValue);
        this.fixValue = null;
    }

    /**
     * @return the enabled
     */
    public boolean getEnabled() {

        return this.isEnabled();
    }

    /**
     * @return the validateComponents
     */
    public boolean isValidateComponents() {

        return this.validateComponents;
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

    /**
     * @return the comboboxDataMap
     */
    public HashMap<String, String> getComboboxDataMap() {

        return comboboxDataMap;
    }

    /**
     * @param comboboxDataMap the comboboxDataMap to set
     */
    public void setComboboxDataMap(HashMap<String, String> comboboxDataMap) {

        this.comboboxDataMap = comboboxDataMap;
    }
    
    /**
     * Acts only when this parameter's FIX tag is the order-type tag. It tells the price panel the
     * order type changed and, if the controller has an outbound ticket, reconfigures the panel
     * from it. A failure there is logged rather than rethrown.
     */
    private void enableDisablePricePanel() {
        if (this.spb.getParameterT().getFixTag() != null
                && this.spb.getParameterT().getFixTag().intValue() == OrderDataTag.ORDER_TYPE.intValue()) {
            PricePanel pricePanel = this.atdlGuiPanel.getPricePanel();

            if (pricePanel != null) {
                pricePanel.handleOrdTypeChange();
                if (this.atdlGuiPanel.getController().getOutBoundTicket() != null) {
                    try {
                        pricePanel.configurePricePanelGUI(this.atdlGuiPanel.getController().getOutBoundTicket());
                    } catch (Exception e2) {
                        Log.error(UIUtils.class.getName(), "enableDisablePricePanel", e2.getMessage());
                    }
                }

            }
        }
    }
}

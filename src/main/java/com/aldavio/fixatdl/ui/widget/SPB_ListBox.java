/*
 * Shows a parameter's enum pairs as list items and converts between the selected UI texts and
 * space-separated FIX wire values. The constructor fills listDataMap through setListData and
 * selects the initial value by parameter type. It registers the selection listener last, so those
 * initial selections never reach valueChanged. getFixValue maps the selection to wire keys, and
 * setFixValue maps wire keys back to a selection; both apply the parameter's state rules.
 * valueChanged checks non-replaceable values during a replace, using the fixValue remembered by
 * setFixValue, then calls AldavioATDLUtils.actionPerformed.
 */
package com.aldavio.fixatdl.ui.widget;

import com.indigo.utils.Log;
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

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.lang.StringUtils;

/**
 * Swing widget to implement the ATDL Listbox
 * 
 */
public class SPB_ListBox extends JList implements IFIXatdl, ListSelectionListener {

	private static final long serialVersionUID = 1L;
	private StratParamBean spb; //StratParamBean associated with this
													//control
	private boolean isChanged = false;
	private JScrollPane listScroller;
	/**
	 * Wire value to UI text. It is a LinkedHashMap, so getFixValue emits wire keys in enum-pair
	 * order; it is built by setListData and must exist before any lookup.
	 */
	private Map<String, String> listDataMap;
	/**
	 * Wire value of the initial selection, or "" if the parameter has none; setDefaultValue feeds
	 * it back through setFixValue.
	 */
	private String initValue = ""; //initial value of list
	private boolean isMultipleSelectionMode=false;	
	/**
	 * Last value passed to setFixValue, before any state-rule translation; valueChanged only
	 * checks replace rules while it is non-blank.
	 */
	private String fixValue; //FIX value of the selected list item
	/**
	 * Filled only for enum pairs that declare non-replaceable values, keyed by wire value.
	 */
	private Map<String, String> nonReplaceableValuesMap = new HashMap<String,String>(); //Used to validate non Replaceable Parameters, maps listitems to its non replaceable values

	private AtdlGuiPanel atdlGuiPanel;
	
	/**
	 * Constructor
	 * 
	 * @param spb
	 */
	public SPB_ListBox(StratParamBean spb, AtdlGuiPanel atdlGuiPanel, boolean isMultipleSelectionMode) {
		this.spb = spb;
		this.atdlGuiPanel = atdlGuiPanel;
		this.isMultipleSelectionMode = isMultipleSelectionMode ;
		setSelectionMode( isMultipleSelectionMode?ListSelectionModel.MULTIPLE_INTERVAL_SELECTION :ListSelectionModel.SINGLE_SELECTION);
		setLayoutOrientation(JList.VERTICAL);
		setVisibleRowCount(2);
		listScroller = new JScrollPane(this);
		listScroller.setName("listScroller"+spb.getStrategy().getName()+spb.getParameterT().getName());
		listScroller.setPreferredSize(new Dimension(50, 20));
		// setListData builds listDataMap as a side effect and returns the UI texts, so it has to
		// run before the init-value lookups below.
		setListData(setListData(spb));
		// action to take if tooltip
		if (spb.getParameterT().getTooltip() != null)
			setToolTipText(spb.getParameterT().getTooltip());


		// set the initial value if there is one
		if (spb.getParameterT() instanceof CharT) {
			CharT ptt = (CharT) spb.getParameterT();
			String initVal = ptt.getInitValue();
			if (initVal != null) {
				// If initVal is not a wire key, the lookup yields null and JList clears the
				// selection instead of selecting anything.
				setSelectedValue(listDataMap.get(initVal), true);
				initValue = initVal;
			}

		} else if (spb.getParameterT() instanceof StringT) {
			StringT ptt = (StringT) spb.getParameterT();
			String initVal = ptt.getInitValue();
			if (initVal != null) {
				setSelectedValue(listDataMap.get(initVal), true);
				initValue = initVal;
			}
			
		} else if (spb.getParameterT() instanceof IntT) {
			IntT ptt = (IntT) spb.getParameterT();
			Integer initVal = ptt.getInitValue();
			if (initVal != null) {
				// The int is turned into text so it can match a wire key, e.g. 5 becomes "5".
				setSelectedValue(listDataMap.get(Integer.toString(initVal)), true);
				initValue = Integer.toString(initVal);
			}

		} else if (spb.getParameterT() instanceof MultipleCharValueT) {
			MultipleCharValueT ptt = (MultipleCharValueT) spb.getParameterT();
			if (ptt.getInitValue() != null && !"".equals(ptt.getInitValue())) {
				try{
					// Multi-value init strings go through setFixValue, which splits them on
					// spaces, e.g. "A C" selects the items for A and C.
					setFixValue(ptt.getInitValue());
				}catch(Exception e){
					Log.error(this.getClass().getName(), "SPB_ListBox", "Error while setting multiple char value for parameter "+ this.getSpb().getParameterT().getName(), e );
				}
				initValue = ptt.getInitValue();
			}
		} else if(spb.getParameterT() instanceof MultipleStringValueT){
			MultipleStringValueT ptt = (MultipleStringValueT) spb.getParameterT();
			if (ptt.getInitValue() != null && !"".equals(ptt.getInitValue())) {
				try{
					setFixValue(ptt.getInitValue());
				}catch(Exception e){
					Log.error(this.getClass().getName(), "SPB_ListBox", "Error while setting multiple string value for parameter "+ this.getSpb().getParameterT().getName(), e );
				}
				initValue = ptt.getInitValue();
			}
		}
		
		// Added after the initial selection so construction does not trigger actionPerformed.
		addListSelectionListener(this);
	}
	

	public void setSpb(StratParamBean spb) {
		this.spb = spb;
	}


	@Override
	public StratParamBean getSpb() {
		return this.spb;
	}


	@Override
	public String getFixValue() throws ValidationException {
		String returnValue = "" ;
		// When this check fails, returnValue stays "" and only the state-rule and required checks
		// below apply.
		if( AldavioATDLUtils.isReplaceAndmutableOnCxlRpl(spb, atdlGuiPanel, this.isEnabled()) ){
			Object[] selectedValues = this.getSelectedValues() ;
			List<String> selectedValueList = new ArrayList<String>();
			
			for(Object selectedValue: selectedValues){
				selectedValueList.add( (String) selectedValue );
			}
			
			//if the initial value is selected and suppressDefault is on, return empty
			if(spb.getParameterT().isSuppressDefault() && selectedValueList.size() == 1 && selectedValueList.contains(listDataMap.get(initValue)) )
				return "";
			
			// Iterates the map, not the selection, so the order follows the enum pairs: with
			// 1=Buy, 2=Sell, 3=Short, selecting Short then Buy gives "1 3".
			for (Map.Entry<String,String> mapEntry : listDataMap.entrySet() ) {
				if( selectedValueList.contains( mapEntry.getValue() ) ){
					if ("".equals(returnValue)){
						returnValue = mapEntry.getKey() ;
					} else {
						returnValue += " " + mapEntry.getKey() ;
					}
				}
			}
		}
		
		
		// The first state rule whose edit value equals the whole built string replaces it with the
		// rule's fix value; when one matches, the required-field check is skipped.
		if( this.isEnabled() && this.getSpb().getParameterT().getStateRule() != null ){
			for(StateRule stateRule : this.getSpb().getParameterT().getStateRule() ){
				if(stateRule.getFixValue() != null && stateRule.getEdit() != null && stateRule.getEdit().getValue() != null && stateRule.getEdit().getValue().trim().equals(returnValue) )
					return stateRule.getFixValue();
			}
		}
		
		if ("".equals(returnValue) && spb.getParameterT().getUse().value().equalsIgnoreCase("required")){
			ParameterValidator.validateRequiredField(spb);
		}
		return returnValue;
	}


	@Override
	public void setFixValue(String value) throws Exception {
		this.fixValue = value;
		// Reverse of the lookup in getFixValue: a rule whose fix value equals the input swaps in
		// its edit value before the split.
		if( this.getSpb().getParameterT().getStateRule() != null ){
			search:
			for(StateRule stateRule : this.getSpb().getParameterT().getStateRule() ){
				if(stateRule.getFixValue() != null && stateRule.getEdit() != null && stateRule.getEdit().getValue() != null && stateRule.getFixValue().trim().equals(value) ){
					value = stateRule.getEdit().getValue();
					break search;
				}
			}
		}
		if(value != null){
			// Tokens that are not wire keys are skipped; if none match, an empty index array
			// clears the selection.
			String[] fixvalArray = value.split(" ");
			List<String> values =  Arrays.asList(fixvalArray);
			List<Integer> selectedIndices = new ArrayList<Integer>();
			
			for(String val : values){
				if(listDataMap.containsKey(val)){
					String selectedValue = listDataMap.get(val);
					// setSelectedValue replaces the selection, so getSelectedIndex returns this
					// item's index. After construction, each of these intermediate changes also
					// reaches valueChanged.
					this.setSelectedValue(selectedValue, true);
					selectedIndices.add( this.getSelectedIndex()); 
				}
			}
			setSelectedIndices(toIntArray(selectedIndices));
		}
	}
	
	/**
	 * Unboxes the collected indices for setSelectedIndices.
	 */
	int[] toIntArray(List<Integer> list){
	  	int[] ret = new int[list.size()];
	  	int i = 0;
		for( Integer e : list ){
		  	ret[i++] = e.intValue();
		}
	  	return ret;
	   }

	@Override
	public void enableComponentState(boolean enable) {
		setEnabled(enable);
	}


	@Override
	public boolean isComponentChanged() {
		return isChanged;
	}


	/**
	 * Item change listener for ListBox.
	 */
	@Override
	public void valueChanged(ListSelectionEvent ev) {
		
		// Replace checks run only for a single selection, when non-replaceable rules exist and a
		// previous fixValue is known.
		if(atdlGuiPanel.getContext().isReplace() && getSelectedValues().length == 1 && nonReplaceableValuesMap.size() > 0 && StringUtils.isNotBlank(fixValue)){//During Replace
			String previousListValue = listDataMap.get(fixValue);
			String selectedItem =  ((String) this.getSelectedValue()); //UI Represenation of the value
			String selectedValue = ""; //FIX Wire Value
			
			// Reverse lookup from the selected UI text to its wire key; the first matching entry
			// wins.
			for( Map.Entry<String, String> mapEntry : listDataMap.entrySet()){
				if(this.getSelectedValue().equals(mapEntry.getValue())){
					selectedValue = mapEntry.getKey();
					break;
				}
			}
			try{
				// If validation throws, the message is shown and the previously set value is
				// reselected, which again notifies this listener.
				ParameterValidator.validateNonReplaceableValues(nonReplaceableValuesMap,selectedValue, selectedItem, fixValue, previousListValue);
			}catch(Exception e){
				UIUtils.showError(this.atdlGuiPanel.getDialog(), e.getMessage());
				this.setSelectedValue(listDataMap.get(fixValue), true);
			} 
		}	
		// Runs on every selection change, including after a rejected replace.
		AldavioATDLUtils.actionPerformed( atdlGuiPanel, spb);
	}


	/**
	 * Fills the wire value to UI representation map from the enum pairs.
	 * 
	 * @param spb
	 * @return the UI representations of the list items
	 */
	private String[] setListData(StratParamBean spb) {
		ArrayList<String> arrayList = new ArrayList<String>();
		listDataMap = new LinkedHashMap<String, String>();
		List<EnumPairT> eplist = spb.getParameterT().getEnumPair();
		for (EnumPairT ep : eplist) {
			if(ep.getNonReplaceableValues() != null)
				nonReplaceableValuesMap.put(ep.getWireValue(), ep.getNonReplaceableValues());
			listDataMap.put(ep.getWireValue(), ep.getUiRep());
			arrayList.add(ep.getUiRep());
		}
		return (String[]) (String[]) arrayList.toArray(new String[arrayList.size()]);
	}


	@Override
	public String getComponentValue() throws ValidationException {
		
		String returnVal = "";
		Object selectedValues[] = this.getSelectedValues();
		for (Object selectedValue : selectedValues) {
			// Each value is prepended, so the order is reversed and a trailing comma remains:
			// selecting Buy then Sell gives "Sell,Buy,".
			returnVal = selectedValue.toString() + "," + returnVal ;
		}
		return returnVal;
	}


	@Override
	public void setComponentValue(String value) {
		//nothing to do
	}


	@Override
	public boolean isDisabledOnReplace() {
		return false;
	}


	@Override
	public void setDefaultValue() {
		try {
			setFixValue(initValue);
		} catch (Exception e) {
			Log.error(this.getClass().getName(), "setDefaultValue", "Error while setting default value for parameter "+ this.getSpb().getParameterT().getName(), e );
		}
		fixValue = null ; // reset Fix Value as the setting the value to init value in previous step will change value as init as selected, 
							//but in reality we selected something else which was set previously.
	}


	public boolean getEnabled() {
		return false;
	}


	@Override
	public String getComponentDisplayedValue() {
		// Returns the wire key, not the UI text, of the single selected item; it is "" when
		// disabled or when nothing is selected.
		String returnValue = "";
		if (this.isEnabled()) {
			String selected = (String) this.getSelectedValue();
			for( Map.Entry<String, String> mapEntry : this.listDataMap.entrySet()){
				if(mapEntry.getValue().equals(selected)){
					returnValue = mapEntry.getKey();
				}
			}
		}
		return returnValue;
	}


}

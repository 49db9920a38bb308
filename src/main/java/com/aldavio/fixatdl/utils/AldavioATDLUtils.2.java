package com.aldavio.fixatdl.utils;

import com.indigo.base.BasketSymbolStatus;
import com.indigo.message.OrderMessage;
import com.indigo.neuron.gui.components.NumberField;
import com.indigo.utils.Log;
import com.indigo.utils.gui.dialog.DialogConfig;
import com.indigo.utils.gui.dialog.DialogConfigManager;
import com.indigo.utils.gui.dialog.DialogState;
import com.indigo.utils.gui.dialog.DialogStateListener;
import com.aldavio.fixatdl.cache.FixAtdlGuiPanelInstanceManager;
import com.aldavio.fixatdl.components.RegionStrategyPanel;
import com.aldavio.fixatdl.config.FixAtdlSettingsConfigManager;
import com.aldavio.fixatdl.createWaveDialog.data.StrategyPanelNode;
import com.aldavio.fixatdl.createWaveDialog.utils.ProfileUtils;
import com.aldavio.fixatdl.aldavioSchema.EnumPairT;
import com.aldavio.fixatdl.aldavioSchema.ParameterT;
import com.aldavio.fixatdl.aldavioSchema.PercentageT;
import com.aldavio.fixatdl.aldavioSchema.StateRule;
import com.aldavio.fixatdl.aldavioSchema.StrategyPanel;
import com.aldavio.fixatdl.aldavioSchema.StrategyT;
import com.aldavio.fixatdl.rule.ValidationException;
import com.aldavio.fixatdl.ui.ATDLPanel;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.ui.FIXatdlController;
import com.aldavio.fixatdl.ui.widget.SPB_ReferencePrice;
import java.awt.Component;
import java.awt.Container;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.text.NumberFormatter;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Class to perform all the necessary calculations from Value on GUI and
 * assigning to the Fix tag in the resultant FIX representation.
 */

public class AldavioATDLUtils {

	/**
	 * Class name passed as the source tag in every log entry written by this class.
	 */
	private static final String CLASS_NAME = AldavioATDLUtils.class.getName();

	/**
	 * Utility method to loop over components of the specified panel and it's
	 * nested children and collect enable state of each component.
	 * 
	 * @param panel
	 *            , JPanel whose components to be checked
	 * @param enabledComponentList
	 *            , list containing enable state of each component
	 */
	private static void setJPanelComponentsEnabled(JPanel panel,
			List<Boolean> enabledComponentList) {
		// Depth-first walk: nested JPanels are descended into and not recorded, so the list gets
		// one entry per non-panel component, in child order. An empty panel adds nothing.
		for (Component c : panel.getComponents()) {
			if (!(c instanceof JPanel)) {
				enabledComponentList.add(new Boolean(c.isEnabled()));
			} else {
				AldavioATDLUtils.setJPanelComponentsEnabled((JPanel) c,
						enabledComponentList);
			}
		}
	}

	/**
	 * Restore check box state for the selected strategy. Set the selected
	 * strategy by getting information from argument atdlGuiPanel and
	 * enable/disable component in the strategy panels.
	 * @param atdlGuiPanel
	 */
	public static void restoreBorderCheckBoxState(final AtdlGuiPanel atdlGuiPanel)
    {
        Map<String, Map<StrategyPanel, JCheckBox>> borderMap = atdlGuiPanel.getCheckBoxPanelMap();
        // Nothing is changed unless the current strategy has an entry in the check-box map.
        if (borderMap.size() > 0 && borderMap.containsKey(atdlGuiPanel.getCurrentStrategy()))
        {
            Map<StrategyPanel, JCheckBox> checkBoxMap = atdlGuiPanel.getCheckBoxPanelMap().get(atdlGuiPanel.getCurrentStrategy());

            Map<StrategyPanel, JPanel> strategyPanelMap = atdlGuiPanel.getStrategyPanelMap().get(atdlGuiPanel.getCurrentStrategy());
            for (Map.Entry<StrategyPanel, JCheckBox> mapEntry : checkBoxMap.entrySet())
            {
                // Check boxes whose StrategyPanel has no JPanel for the current strategy are
                // skipped.
                if (strategyPanelMap.containsKey(mapEntry.getKey()))
                {
                    JPanel jPanel = strategyPanelMap.get(mapEntry.getKey());

                    List<Boolean> panelComponentsEnabled = new ArrayList<Boolean>();
                    for (int i = 0; i < jPanel.getComponents().length; i++)
                    {
                        Component component = jPanel.getComponent(i);
                        enableAtomicPanel(component, panelComponentsEnabled);

                    }

                    // The box is selected when at least one collected state is TRUE. An empty list
                    // gives false, so a panel with no collected states ends unselected and false
                    // is passed on for it.
                    boolean isEnabled = panelComponentsEnabled.contains(Boolean.TRUE);

                    mapEntry.getValue().setSelected(isEnabled);
                    setJPanelComponentsEnabled(jPanel, isEnabled, atdlGuiPanel);
                }
            }
        }
    }

	/**
	 * Update/Load strategyCombobox 
	 *
	 */
    public static void updateStrategyCombo(final AtdlGuiPanel atdlGuiPanel, final RegionStrategyPanel regionStrategyPanel, final List<StrategyT> strategyList, final StrategyT profileStrategy) throws Exception
    {
    	OrderMessage previousOrder = atdlGuiPanel.getController().getPreviousOrder();
        List<String[]> strategyArrayList = new ArrayList<String[]>();
        Map<String, StrategyT> currentStrategyMap = new HashMap<String, StrategyT>();
        for (StrategyT strategy : strategyList)
        {
            // A strategy is listed when its algo type is null, 1 or 2, or 3 outside a
            // multiple-order context. Any other type is left out of the combo.
            if (strategy.getAlgoType() == null || (strategy.getAlgoType() != null && strategy.getAlgoType().intValue() == 2 ) 
            		|| strategy.getAlgoType().intValue() == 1
            		|| (atdlGuiPanel.getContext().isReplace() && strategy.getAlgoType().intValue() == 1 && strategy.getListIDTag() != null && previousOrder != null && !previousOrder.getUserDefinedField(strategy.getListIDTag().intValue()).equals(""))
                    || (strategy.getAlgoType().intValue() == 3 && !atdlGuiPanel.getContext().isMultiple()))
            {
                currentStrategyMap.put(strategy.getName(), strategy);
                // Each row is {name, display text}. The display text falls back to the name when
                // UiRep is null.
                strategyArrayList.add(new String[] { strategy.getName(), strategy.getUiRep() != null ? strategy.getUiRep() : strategy.getName() });
            }

        }
    	regionStrategyPanel.getStrategyCombo().setData(strategyArrayList.<String[]> toArray(new String[strategyArrayList.size()][]));
    }
    
    /**
     * The shorter overloads pass false for overrideProfileData and initDataSets.
     */
    public static void populateFieldsFromMap(final Container root, final Map<String, String> valuesMap, final Map<String, String> normalizationToOverWriteValuesMap)
    {
        populateFieldsFromMap(root, valuesMap, normalizationToOverWriteValuesMap, false);
    }

    public static void populateFieldsFromMap(final Container root, final Map<String, String> valuesMap, final Map<String, String> normalizationToOverWriteValuesMap,
            boolean overrideProfileData)
    {
        populateFieldsFromMap(root, valuesMap, normalizationToOverWriteValuesMap, overrideProfileData, false);

    }

    //Populate parameter values from order's data
    public static void populateFieldsFromMap(final Container root, final Map<String, String> valuesMap, final Map<String, String> normalizationToOverWriteValuesMap,
            boolean overrideProfileData, boolean initDataSets)
    {
        // An IFIXatdl component is populated and its children are not visited. Any other container
        // is searched recursively.
        if (root instanceof IFIXatdl)
        {
            IFIXatdl componentToPopulate = (IFIXatdl) root;

            ParameterT param = componentToPopulate.getSpb().getParameterT();
            // Parameters without a fix tag keep their current value.
            if (param.getFixTag() != null)
            {
                try
                {
                	//Business logic: For any setting profile data, profile data is used by default. However if normalized value is available for particular tag then it is used to override the profile
                    int intTagValue = param.getFixTag().intValue();
                    String tagValue = null;
                    boolean usingNormalizedValue = false;
                    // Normalized values are looked up only when the parameter ignores the profile
                    // or the global setting prefers normalization. Otherwise only valuesMap is
                    // used.
                    if(param.isIgnoreProfile())
                    {
                    	if(MapUtils.isNotEmpty(normalizationToOverWriteValuesMap) && normalizationToOverWriteValuesMap.containsKey(Integer.toString(intTagValue)))
                    	{
                    		tagValue = normalizationToOverWriteValuesMap.get(Integer.toString(intTagValue));
                    		usingNormalizedValue = true;
                    	}
                    }
                    else if(FixAtdlSettingsConfigManager.getInstance().isGivePreferenceToNormalizationOverProfileData())
                    {
                     	if(MapUtils.isNotEmpty(normalizationToOverWriteValuesMap) && normalizationToOverWriteValuesMap.containsKey(Integer.toString(intTagValue)))
                    	{
                    		tagValue = normalizationToOverWriteValuesMap.get(Integer.toString(intTagValue));
                    		usingNormalizedValue = true;
                    	}
                    }
                    
                    // An absent or empty normalized value falls back to valuesMap and counts as
                    // not normalized. setFixValue then applies it only when overrideProfileData is
                    // set or the parameter ignores the profile.
                    if(StringUtils.isEmpty(tagValue))
                    {
                    	tagValue = valuesMap.get(Integer.toString(intTagValue));
                    	usingNormalizedValue = false;
                    }
                    else
                    {
                        LogUtil.log("Normalized value = " + tagValue + ", will be overriding any profile data set on Tag = " + intTagValue + ". IgnoreProfile = " + param.isIgnoreProfile());
                    }
                    // Blank values and "NaN" in any case are skipped, leaving the component's
                    // current value.
                    if (StringUtils.isNotBlank(tagValue) && !tagValue.equalsIgnoreCase("NaN"))
                    {
                        // Only the exact strings "-1" and "-1.0" are held back. For example
                        // "-1.00" would still be applied.
                        if ((intTagValue == 110 
                        		|| intTagValue == 111 
                        		|| intTagValue == 202 
                        		|| intTagValue == 210))
                        {
                            //For these tags a value of -1 is left unset
                            if (!tagValue.equals("-1") && !tagValue.equals("-1.0"))
                            {
                                setFixValue(overrideProfileData, componentToPopulate, tagValue, usingNormalizedValue);
                            }
                        }
                        else
                        {
                        	setFixValue(overrideProfileData, componentToPopulate, tagValue, usingNormalizedValue);
                        }
                    }
                    
                    // The init value is applied after the fix tag value, so when both are set, the
                    // init value wins. This whole step is skipped when initDataSets is true.
                    if (!initDataSets && param.getInitValueTag() != null)
                    {
                    	//Get InitValue from normalization if it is available
                        intTagValue = param.getInitValueTag().intValue();
                        String initTagValue = null;
                        usingNormalizedValue = false;
                        
                        // This lookup happens for any non-empty normalization map, whatever the
                        // ignoreProfile flag or the preference setting. The flag set here is reset
                        // below when the lookup comes back empty.
                        if(MapUtils.isNotEmpty(normalizationToOverWriteValuesMap))
                    	{
                    		initTagValue = normalizationToOverWriteValuesMap.get(Integer.toString(intTagValue));
                    		usingNormalizedValue = true;
                    	}
                        
                        if(StringUtils.isEmpty(initTagValue))
                        {
                        	initTagValue = valuesMap.get(Integer.toString(intTagValue));
                        	usingNormalizedValue = false;
                        }
                        
                        // Only empty is filtered here. Whitespace-only values and "NaN" reach
                        // setFixValue.
                        if (StringUtils.isNotEmpty(initTagValue))
                        {
                            if ((intTagValue == 110 
                            		|| intTagValue == 111
                            		|| intTagValue == 202
                            		|| intTagValue == 210))
                            {
                                //For these tags a value of -1 is left unset
                                if (!initTagValue.equals("-1") && !initTagValue.equals("-1.0"))
                                {
                                	setFixValue(overrideProfileData, componentToPopulate, initTagValue, usingNormalizedValue);
                                }
                            }
                            else
                            {
                            	setFixValue(overrideProfileData, componentToPopulate, initTagValue, usingNormalizedValue);
                            }
                        }
                    }

                }
                catch (Exception e)
                {
                    Log.error(CLASS_NAME, "populateFieldsFromMap", "Error while setting value for " + param.getName(), e);
                    //will continue trying to set values for other params
                }
            }
        }
        else
        {
            // A container with no children ends the recursion. Children that are not Containers
            // are not visited.
            if (root.getComponents().length > 0)
            {
                for (Component nestedComponent : root.getComponents())
                {
                    if (nestedComponent instanceof Container)
                    {
                        populateFieldsFromMap((Container) nestedComponent, valuesMap, normalizationToOverWriteValuesMap, overrideProfileData, initDataSets);
                    }
                }
            }
        }
    }

    /**
     * The value is written only when override is requested, the parameter ignores the profile, or
     * the value came from normalization. Otherwise the value already loaded from the profile
     * stays.
     */
    private static void setFixValue(boolean overrideProfileData, IFIXatdl componentToPopulate, String tagValue, boolean usingNormalizedValue) throws Exception
	{
    	//Business logic: For any setting profile data, profile data is used by default. However if normalized value is available for particular tag then it is used to override the profile
    	if(overrideProfileData || componentToPopulate.getSpb().getParameterT().isIgnoreProfile() || usingNormalizedValue)
    	{
    		componentToPopulate.setFixValue(tagValue);
    	}
	}

	/**
     * This method generates valid tags dynamically mapping them to their respective values. This method is invoked recursively so that all
     * components (passed as parameter) can be accessed to get their Tag/Value pair.
     * 
     * Map passed as parameter should be initialized before method is called.
     * 
     * @param order
     * @param buy
     * @param sell
     * @param buySSBS
     * @param sellSSBS
     * @param component
     * @param setAllTagsforBuysell Boolean indicator whether to set all tags value in buy and sell MapBean
     * @throws Exception
     */
    @Deprecated
    public static void generateFixTag(Map<String, String> order, Map<String, String> buy, Map<String, String> sell, BasketSymbolStatus buySSBS, BasketSymbolStatus sellSSBS,
            Container component, boolean setAllTagsforBuysell) throws Exception
    {

        // The strategy identifier tag maps to the strategy wire value in the order map, and also
        // in buy and sell when setAllTagsforBuysell is true.
        if (component instanceof ATDLPanel)
        {
            ATDLPanel panel = ((ATDLPanel) component);
            StrategyT strategy = panel.getStrategy();
            String strategyIdentifier = Integer.toString(panel.getStrategyIdentifier());
            String strategyWireValue = strategy.getWireValue();
           
            order.put(strategyIdentifier, strategyWireValue);
            if(setAllTagsforBuysell)
            {
                buy.put(strategyIdentifier, strategyWireValue);
                sell.put(strategyIdentifier, strategyWireValue);
            }
        }
        
        // An IFIXatdl component is read and its children are not visited.
        if (component instanceof IFIXatdl)
        {
            IFIXatdl componentToPopulate = (IFIXatdl) component;

            if (componentToPopulate.getSpb().getParameterT().getFixTag() != null)
            {
                // Type 1 writes to buy only and type 2 to sell only. Any other non-null type
                // writes nothing. Side values are stored even when blank, and SPB_ReferencePrice
                // values are taken from that side's BasketSymbolStatus.
                if (componentToPopulate.getSpb().getParameterT().getParameterType() != null)
                {
                    int intParameterType = componentToPopulate.getSpb().getParameterT().getParameterType();
                    if (intParameterType == 1)
                        if (componentToPopulate instanceof SPB_ReferencePrice)
                            buy.put(componentToPopulate.getSpb().getParameterT().getFixTag().toString(), ((SPB_ReferencePrice) componentToPopulate).getFixValue(buySSBS).trim());
                        else
                            buy.put(componentToPopulate.getSpb().getParameterT().getFixTag().toString(), componentToPopulate.getFixValue().trim());
                    else if (intParameterType == 2)
                        if (componentToPopulate.getSpb().getParameterT().getFixTag().signum() == -1)
                        {
                            // A negative tag is stored under its absolute value; a tag of -20 goes
                            // under key "20".
                            if (componentToPopulate instanceof SPB_ReferencePrice)
                                sell.put(componentToPopulate.getSpb().getParameterT().getFixTag().negate().toString(), ((SPB_ReferencePrice) componentToPopulate).getFixValue(sellSSBS)
                                        .trim());
                            else
                                sell.put(componentToPopulate.getSpb().getParameterT().getFixTag().negate().toString(), componentToPopulate.getFixValue().trim());
                        }
                        else if (componentToPopulate instanceof SPB_ReferencePrice)
                            sell.put(componentToPopulate.getSpb().getParameterT().getFixTag().toString(), ((SPB_ReferencePrice) componentToPopulate).getFixValue(sellSSBS).trim());

                        else
                            sell.put(componentToPopulate.getSpb().getParameterT().getFixTag().toString(), componentToPopulate.getFixValue().trim());
                }
                else if (StringUtils.isNotBlank(componentToPopulate.getFixValue()))
                {
                    // With no parameter type, the value goes to the order map, and to buy and sell
                    // when the flag is set, but only when it is not blank.
                    String key = componentToPopulate.getSpb().getParameterT().getFixTag().toString();
                    String value = componentToPopulate.getFixValue().trim();
                    order.put(key, value);
                    if(setAllTagsforBuysell)
                    {
                        buy.put(key, value);
                        sell.put(key, value);
                    }
                }
            }
        }
        else
        {
            if (component.getComponents().length > 0)
            {
                for (Component nestedComponent : component.getComponents())
                {
                    if (nestedComponent instanceof Container)
                    {
                        generateFixTag(order, buy, sell, buySSBS, sellSSBS, (Container) nestedComponent, setAllTagsforBuysell);
                    }
                }
            }
        }
    }
    
    /**
     *  New  Atomic Objects Signature for getValueFromReplaceDataOrOrderMap
     * @param atdlGuiPanel1
     * @param param
     * @param orderMap
     * @return value from Replace Data if transaction type is Replace , blank otherwise
     * @throws Exception
     */
    public static String getValueFromReplaceDataOrOrderMap(AtdlGuiPanel atdlGuiPanel1, ParameterT param,Map<String, String> orderMap)throws Exception {
    	// The result stays "" unless in a replace context, with a fix tag and a replace data
    	// source. Pairs strategies take the previous value by parameter; the others take it by
    	// outbound ticket and tag.
    	String selectedStringValue = "";
        FIXatdlController fac = atdlGuiPanel1.getController();
        
        if (atdlGuiPanel1.getContext().isReplace() && param.getFixTag() != null)
    	{
    		int tag = param.getFixTag().intValue(); 
    		if (fac.getOrderReplaceDataSource() != null)
            {
    			if (atdlGuiPanel1.isPairsStrategy()) {
    				selectedStringValue =fac.getPreviousValueForPairs(param);
    			} else {
    				 selectedStringValue = fac.getOrderReplaceDataSource().getData( fac.getOutBoundTicket(),tag);
    			}
            }
    	}
        return selectedStringValue;   		
    }
    /**
     * Any exception is logged and "" is returned. valuesMap is the first current order map, or
     * null when there are none.
     */
    public static String getPreviousValueFromReplaceDataOrOrderMap(AtdlGuiPanel atdlGuiPanel, StratParamBean spb){
        String selectedValue="";
    	
        try {
            FIXatdlController fac = atdlGuiPanel.getController();   
            
            Map<String, String> valuesMap = null;
            List<Map<String, String>> orderList = fac.getCurrentOrderMapList();
            if (orderList != null && orderList.size() > 0)
            {
                valuesMap = orderList.get(0);
            }
            selectedValue = getValueFromReplaceDataOrOrderMap(atdlGuiPanel,spb.getParameterT(),valuesMap);
        } catch (Exception e1) {
            UIUtils.logError(CLASS_NAME, "getValueFromReplaceDataOrOrderMap()", e1);
        } 
        return selectedValue;
    }    
    /**
     * Returns true if the component is enabled, or if in Replace context the parameter is not
     * mutable on CxlRpl and has a previous value, or has non-mutable values on replace.
     */
    
    public static boolean isReplaceAndmutableOnCxlRpl(StratParamBean spb, AtdlGuiPanel atdlGuiPanel, boolean enableStatus){
    	// Holds the MutableOnCxlRpl flag of the parameter.
    	boolean isEnableComponent = spb.getParameterT().isMutableOnCxlRpl();
    	
        String selectedValue="";
    	FIXatdlController fac = atdlGuiPanel.getController();
    	
        try {        	           
            Map<String, String> valuesMap = null;
            List<Map<String, String>> orderList = fac.getCurrentOrderMapList();
            if (orderList != null && orderList.size() > 0)
            {
                valuesMap = orderList.get(0);
            }
            selectedValue = getValueFromReplaceDataOrOrderMap(atdlGuiPanel,spb.getParameterT(),valuesMap); 	
            
        } catch (Exception e1) {
            UIUtils.logError(CLASS_NAME, "getFixValue()", e1);
        }
        boolean isReplace=atdlGuiPanel.getContext().isReplace();
    	 // When the previous-value lookup fails, selectedValue stays "", so the middle condition
    	 // is false.
    	 if ((enableStatus || (isReplace && !isEnableComponent && !"".equals(selectedValue)))
                 || (isReplace && spb.getParameterT().getNonMutableValuesOnRpl() != null))
        {
        	 return true;
         }
    	 
    	 return false;
	
    }
    
    /**
     * New Atomic method for BuildFCBData
     * @param spb, StratParamBean object
     * @param atdlGuiPanel, Panel object
     * @return
     */
    
    public static String[][] buildFCBData(final StratParamBean spb,final AtdlGuiPanel atdlGuiPanel)
    {
        String[][] tempArray;
        ArrayList<String[]> alist = new ArrayList<String[]>();

        List<EnumPairT> eplist = spb.getParameterT().getEnumPair();
        Map<String, ArrayList<String>> tempMap = atdlGuiPanel.getLinkedComponentsMap();
        //prepare FCB, Build FCB Data
        for (EnumPairT ep : eplist)
            {
                // Rows are {wire value, UiRep} in enum pair order.
                String[] innerArray = { ep.getWireValue(), ep.getUiRep() };
                alist.add(innerArray);

                if ((ep.getStateRule() != null) && (ep.getStateRule().size() > 0))
                {
                    List<StateRule> enumStateRuleList = ep.getStateRule();
                	for(StateRule enumStateRule : enumStateRuleList)
                	{
                    // This builds a reverse index: field edited by a state rule, mapped to the
                    // names of parameters whose enum pairs edit it. Each parameter name appears
                    // once per field.
                    String parameterName = enumStateRule.getEdit().getField();

                    //logic for linked component EditParameter
                    tempMap = atdlGuiPanel.getLinkedComponentsMap();
                    if (!tempMap.containsKey(parameterName))
                    {
                        ArrayList<String> tempList = new ArrayList<String>();
                        tempList.add(spb.getParameterT().getName());
                        tempMap.put(parameterName, tempList);
                    }
                    else
                    {
                        ArrayList<String> tempList = tempMap.get(parameterName);
                        if(!tempList.contains(spb.getParameterT().getName()))
                        {
                        	tempList.add(spb.getParameterT().getName());
                        	tempMap.put(parameterName, tempList);
                        }
                    }
                 }
                }
            }
            // The panel's own map is updated in place and then set back on the panel.
            atdlGuiPanel.setLinkedComponentsMap(tempMap);
        
        tempArray = alist.<String[]> toArray(new String[alist.size()][]);
        return tempArray;
    }
    
    /**
     * New Atomic method for ActionPerformed
     * @param atdlGuiPanel, Panel object
     * @param spb, StratParamBean object
     */    
    public static void actionPerformed(AtdlGuiPanel atdlGuiPanel,StratParamBean spb){
    	try {
            List<Map<String,String>> valuesMapList = atdlGuiPanel.getController().getCurrentOrderMapList();
            // Validation uses the current order maps when there are any. Errors are only logged,
            // never passed to the caller.
            if (valuesMapList != null)
            {
                atdlGuiPanel.validateComponentState(spb.getParameterT(), valuesMapList);
            }
            else
            {
                atdlGuiPanel.validateComponentState(spb.getParameterT());
            }
        }
        catch (ValidationException ve)
        {

            Log.error(CLASS_NAME, "actionPerformed", ve.getMessage());
        
        }
        catch (Exception e1)
        {
            Log.error(CLASS_NAME, "actionPerformed", e1.getMessage());

        }
    }
    
    /**
     * Method for checking the component to be enabled
     */
    public static boolean isEnableComponent(StratParamBean spb, String selectedStringValue){
    	String nonMutableValuesOnRpl=spb.getParameterT().getNonMutableValuesOnRpl();
    	String[] elements;
        // The list is comma separated and entries are trimmed before an exact match. For example,
        // "1, 2" with selected value "2" gives false. With no match, the result is true.
        if (nonMutableValuesOnRpl.contains(","))
        {
            elements = nonMutableValuesOnRpl.split(",", 0);
        }
        else
        {
            elements = new String[1];
            elements[0] = nonMutableValuesOnRpl;
        }

        boolean isEnableComponent = true;
    	for (int i = 0; i < elements.length; i++)
        {
            if (elements[i].trim().equals(selectedStringValue))
            {
                isEnableComponent = false;
            }
        }
    	return isEnableComponent;
    }
    
    /**
     * method for getting unsupported value array
     */
    public static String[] getunSupportedOnRplValueArray(StratParamBean spb, boolean isEnableComponent){
        String unSupportedOnRplValue = spb.getParameterT().getUnSupportedOnRpl();
        String[] elements = null;
        // Returns null when the component is not enabled or the value is "". Entries are not
        // trimmed here, so "A, B" gives "A" and " B".
        if (isEnableComponent && !"".equals(unSupportedOnRplValue))
        {
            if (unSupportedOnRplValue.contains(","))
            {
                elements = unSupportedOnRplValue.split(",", 0);
            }
            else
            {
                elements = new String[1];
                elements[0] = unSupportedOnRplValue;
            }
        }
        return elements;
    }
    
    /**
     * Method to return the Percentage value as a String with Precision
     */
    public static String getPercentageValue(final StratParamBean spb, String defaultValue){
    	  // The parameter must be a PercentageT, otherwise the cast throws.
    	  PercentageT percentage_t = (PercentageT) spb.getParameterT();
          boolean mixByHundred = percentage_t.isMultiplyBy100();
          // With multiplyBy100 set, the value is returned unchanged.
          if(mixByHundred)
          {
              return defaultValue;
          }
          else
          {
              // Precision defaults to 4 decimal places when none is given.
              int precision = 4;
              if(percentage_t.getPrecision() != null)
              {
                  precision = percentage_t.getPrecision().intValue();
              }
              // Zero returns "0" early and never goes through stripTrailingZeros. A non-numeric
              // value throws NumberFormatException here.
              if( new BigDecimal(defaultValue).compareTo(BigDecimal.ZERO) == 0)
              {
                  return "0";
              }
              
              // Divides by 100, rounds half-up and drops trailing zeros. For example "12.5"
              // becomes 0.1250 at scale 4 and then "0.125".
              return  new BigDecimal(defaultValue).divide(new BigDecimal(100)).setScale(precision, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();            
          }
        }
    
    /**
     * Method to create lastPriceField Object 
     */
    public static NumberField createDoubleField(double minValue, double maxValue, int precision){
    	// The format uses the default locale, with no grouping and exactly `precision` fraction
    	// digits. With precision 2, 1234.5 shows as "1234.50".
    	NumberFormat df = NumberFormat.getNumberInstance();
    	df.setGroupingUsed(false);
        df.setMinimumFractionDigits(precision);
        df.setMaximumFractionDigits(precision);
        
        NumberFormatter numberFormatter = new NumberFormatter(df);
    	numberFormatter.setValueClass(Double.class);
    	// The formatter rejects values outside [minValue, maxValue].
    	numberFormatter.setMinimum(new Double(minValue));
    	numberFormatter.setMaximum(new Double(maxValue));
    	NumberField lastPriceField= new NumberField(numberFormatter); 	
    	return lastPriceField;
    }
    
    /**Function to get Strategy Panel node for given fixatdl file, stateType and inetname
     * 
     * @param fixatdlFileName
     * @param stateType
     * @param inetName
     * @return
     * @throws Exception
     */
    public static StrategyPanelNode getStrategyPanelNode(String fixatdlFileName, String stateType, String inetName, String userId) throws Exception 
    {
    	StrategyPanelNode loadedStrategyPanelNode = null;
        // The panel is borrowed from a pool keyed by file name. Once acquired, it is released on
        // every path: in the catch on failure or in the final finally otherwise. Returns null when
        // no instance is available.
        AtdlGuiPanel   atdlGuiPanel = (AtdlGuiPanel)FixAtdlGuiPanelInstanceManager.getInstance().getAvailableInstance(new Object[]{fixatdlFileName});
        if(atdlGuiPanel != null)
        {
        	Set dspComponents = new HashSet();
        	BrokerAlgoProfileUtils.getComponentsForDSP(atdlGuiPanel, dspComponents);
	
        	try
        	{
				DialogConfig config = DialogConfigManager.getInstance().getConfig(stateType, inetName);
				// With no config, state restore is skipped but the node is still built.
				if (config != null)
				{
					if (DialogState.setComponentStates(atdlGuiPanel, dspComponents, null, config))
					{
						// The repeat calls run only when the first call returns true.
						DialogState.setComponentStates(atdlGuiPanel, dspComponents, null, config);
						DialogState.setComponentStates(atdlGuiPanel, dspComponents, null, config);
					}
				}
			}
			catch (Exception t)
			{
				Log.error(UIUtils.class.getName(), "loadFromDatabase", t);
				FixAtdlGuiPanelInstanceManager.getInstance().releaseInstance(atdlGuiPanel);
				return loadedStrategyPanelNode;
			}
			finally
			{
				// Listeners are told the state was restored even when the restore threw, and
				// before the panel is released.
				if (atdlGuiPanel instanceof DialogStateListener)
					((DialogStateListener) atdlGuiPanel).dialogStateRestored();
			}

			try 
			{
				//restore check box state after loading strategy panel
				AldavioATDLUtils.restoreBorderCheckBoxState(atdlGuiPanel);
	
				// Check-box state is restored before ignoreProfile and the region/asset/strategy
				// step, and the node is read last, after all of them.
				AldavioATDLUtils.ignoreProfile(atdlGuiPanel.getSelectedCardPanel());
	
				ProfileUtils.setRegionAssetStrategy(atdlGuiPanel);
				
				loadedStrategyPanelNode = ProfileUtils.getStrategyPanelNode(atdlGuiPanel);
			} 
			catch (Exception e) 
			{
				// Rethrown to the caller; the panel is still released in the finally below.
				throw e;
			}
			finally
			{
				 FixAtdlGuiPanelInstanceManager.getInstance().releaseInstance(atdlGuiPanel);
			}
        }
        else
        {
        	Log.error(UIUtils.class.getName(), "getStrategyPanelNode", "Unable to create atdlGuiPanel for " + fixatdlFileName + ", StateType: " + stateType + " , StateName:" + inetName);
        	return loadedStrategyPanelNode;
        }

        return loadedStrategyPanelNode;
    }
}

package com.aldavio.fixatdl.rule;

import com.indigo.utils.Log;
import com.aldavio.fixatdl.beans.StrategyBean;
import com.aldavio.fixatdl.aldavioSchema.BasicParameterT;
import com.aldavio.fixatdl.aldavioSchema.Edit;
import com.aldavio.fixatdl.aldavioSchema.EnumPairT;
import com.aldavio.fixatdl.aldavioSchema.LocalMktTimeT;
import com.aldavio.fixatdl.aldavioSchema.LogicOperatorT;
import com.aldavio.fixatdl.aldavioSchema.OperatorT;
import com.aldavio.fixatdl.aldavioSchema.ParameterT;
import com.aldavio.fixatdl.aldavioSchema.StateRule;
import com.aldavio.fixatdl.aldavioSchema.StrategyEdit;
import com.aldavio.fixatdl.aldavioSchema.StrategyT;
import com.aldavio.fixatdl.aldavioSchema.UTCDateT;
import com.aldavio.fixatdl.aldavioSchema.UTCTimeOnlyT;
import com.aldavio.fixatdl.aldavioSchema.UTCTimeStampT;
import com.aldavio.fixatdl.ui.ATDLPanel;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.ui.AtomicPanel;
import com.aldavio.fixatdl.ui.FIXatdlController;
import com.aldavio.fixatdl.ui.FixAtdlGUIFactory;
import com.aldavio.fixatdl.ui.IFIXATDLComponentStore;
import com.aldavio.fixatdl.utils.DataSourceFactory;
import com.aldavio.fixatdl.utils.DateUtils;
import com.aldavio.fixatdl.utils.IDataSource;
import com.aldavio.fixatdl.utils.IFIXatdl;
import com.aldavio.fixatdl.utils.AldavioATDLUtils;
import com.aldavio.fixatdl.utils.UIUtils;
import com.aldavio.orderentry.data.OrderDataTag;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JSpinner;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Helper class for factory construction of Expressions
 * 
 */
public class ExpressionFactory
{
    /**
     * All members are static, so no instance is created.
     */
    private ExpressionFactory()
    {
    }

    private static List<ValidationRule> buildStrategyValidationRules( AtdlGuiPanel atdlGuiPanel, Map<String, String> orderMap ) throws ValidationException
    {
        List<ValidationRule> validationRuleList = new ArrayList<ValidationRule>();
        IFIXATDLComponentStore store = atdlGuiPanel.getIFIXATDLComponentStore();
        // Basic parameter rules are added before strategy rules. In the throwing variant, a
        // failing basic parameter rule is therefore reported first.
        if( atdlGuiPanel.getStrategyBean().getBasicParameter() != null )
        {
            if( atdlGuiPanel.getContext().isIncludeBasicParametersPanel() && !atdlGuiPanel.getContext().isDisableBasicParametersPanel() )
            {
                // Panel values are copied into orderMap only while the basic parameter panel is
                // enabled. Otherwise the map is used as given.
                if( atdlGuiPanel.getBasicParameterPanel() != null && atdlGuiPanel.isBasicParameterPanelEnabled() )
                    enrichOrderInfoMapWithBasicParams( atdlGuiPanel.getBasicParameterPanel(), orderMap, atdlGuiPanel );
            }
            validationRuleList.addAll( createBasicParamValidationRules( orderMap, atdlGuiPanel, store ) );
        }
        JPanel panelCenter = atdlGuiPanel.getSelectedCardPanel();
        ATDLPanel atdlPanel = FixAtdlGUIFactory.getAtdlPanel( panelCenter );
        // With no ATDL panel on the selected card, only the basic parameter rules are returned.
        if( atdlPanel != null )
        {
            StrategyT selectedStrategy = atdlPanel.getStrategy();
            List<StrategyEdit> strategyEditList = selectedStrategy.getStrategyEdit();
            Collection<ValidationRule> strategyValidationRules = createValidationRules( strategyEditList, orderMap, atdlGuiPanel, store );
            validationRuleList.addAll( strategyValidationRules );
        }

        return validationRuleList;
    }

    private static void enrichOrderInfoMapWithBasicParams( boolean isReplace, AtdlGuiPanel atdlGuiPanel, Map<String, String> orderMap, FIXatdlController controller )
    {
        try
        {
            // Runs only when basic parameters exist and their panel is included, not disabled and
            // present. A new order also needs the wave dialog values to be populated. An enabled
            // panel is read directly. A disabled panel is filled from the outbound ticket on
            // replace, or from the parent algorithm options on a new order.
            if( atdlGuiPanel.getStrategyBean().getBasicParameter() != null && ( atdlGuiPanel.getContext().isIncludeBasicParametersPanel()
                    && !atdlGuiPanel.getContext().isDisableBasicParametersPanel() ) && ( atdlGuiPanel.getBasicParameterPanel() != null )
                    && ( isReplace || ( !isReplace && controller.isWaveDialogValuesPopulated() ) ) )
            {
                if( atdlGuiPanel.isBasicParameterPanelEnabled() )
                    enrichOrderInfoMapWithBasicParams( atdlGuiPanel.getBasicParameterPanel(), orderMap, atdlGuiPanel );
                else
                {
                    if( orderMap == null )
                    {
                        orderMap = new HashMap<String, String>();
                    }
                    if( isReplace )
                    {
                        if( controller.getOutBoundTicket() != null )
                        {
                            IDataSource dataSource = null;
                            if( controller.getOrderReplaceDataSource() != null )
                            {
                                dataSource = controller.getOrderReplaceDataSource();
                            }
                            else
                            {
                                // A fresh replace data source is created only when the controller
                                // holds none.
                                dataSource = DataSourceFactory.createOrderReplaceDataSource();
                            }
                            AldavioATDLUtils.populateMapFromTicket( orderMap, atdlGuiPanel.getBasicParameterPanel(), dataSource, controller.getOutBoundTicket() );
                        }
                    }
                    else
                    {
                        if( controller.getParentAlgo() != null )
                        {
                            controller.populateMapFromAlgorithmOptions( controller.getParentAlgo().getAlgorithmOptions(), orderMap, atdlGuiPanel.getBasicParameterPanel(), false, atdlGuiPanel.getContext().isMultiple() );
                        }
                    }
                }
            }
        }
        catch( Exception e )
        {
            Log.error( CLASS_NAME, "enrichOrderInfoMapWithBasicParams", "Exception occurred while enriching the order info map with Basic Parameters ", e );
        }
    }

    /**
     * This method returns the appropriate state rule to be used in production rules
     * 
     * @param isReplace
     * @param parameterT
     * @param atomicPanel
     * @param selectedParameter
     * @param isMultipleBasedOnSymbolAndSide
     * @return
     */
    private static List<StateRule> getStateRules( boolean isReplace, ParameterT parameterT, AtomicPanel atomicPanel, ParameterT selectedParameter, boolean isMultipleBasedOnSymbolAndSide )
    {
        List<StateRule> stateRuleList = null;
        // get the non mutable state rule on the basis of context - new order, replace order and mutliple order
        if( !isReplace || ( isReplace && !( ( IFIXatdl ) atomicPanel.getComponent() ).isDisabledOnReplace() ) )
        {
            boolean containsInitValue = false;
            if( parameterT.getStateRule() != null && parameterT.getStateRule().size() > 0 )
            {
                for( StateRule rule : parameterT.getStateRule() )
                {
                    if( rule.getInitValue() != null )
                    {
                        containsInitValue = true;
                    }
                }
            }

            // The rules are used unless a selected parameter is given, this parameter has a rule
            // with an init value, and this parameter is the selected one. Even when used, they are
            // dropped if the parameter is disabled for the current single or multiple mode.
            if( ( selectedParameter == null || !containsInitValue ) || ( containsInitValue && !parameterT.equals( selectedParameter ) ) )
            {
                stateRuleList = parameterT.getStateRule();
                if( ( isMultipleBasedOnSymbolAndSide && parameterT.isDisableOnMultiple() ) || ( !isMultipleBasedOnSymbolAndSide && parameterT.isDisableOnSingle() ) )
                {
                    stateRuleList = null;
                }
            }
        }
        return stateRuleList;
    }

    /**
     * Builds the flow (state) rules of the selected strategy and of the basic parameter panel.
     * 
     * @param atdlGuiPanel
     * @param selectedParameter
     * @param orderMap
     * @return
     */
    private static List<ProductionRule> buildFlowStateRules( AtdlGuiPanel atdlGuiPanel, ParameterT selectedParameter, Map<String, String> orderMap ) throws ValidationException
    {
        JPanel panelCenter = atdlGuiPanel.getSelectedCardPanel();
        ATDLPanel atdlPanel = FixAtdlGUIFactory.getAtdlPanel( panelCenter );
        IFIXATDLComponentStore store = atdlGuiPanel.getIFIXATDLComponentStore();
        FIXatdlController controller = atdlGuiPanel.getController();
        boolean isReplace = atdlGuiPanel.getContext().isReplace();
        // The basic parameter values must be in orderMap before any rule is built. Field
        // definitions and constant expressions below are resolved from that map.
        enrichOrderInfoMapWithBasicParams( isReplace, atdlGuiPanel, orderMap, controller );
        List<ProductionRule> productionRuleList = new ArrayList<ProductionRule>();
        if( atdlPanel != null )
        {
            StrategyT selectedStrategy = atdlPanel.getStrategy();
            // Maintained the set of combo box atomic panels which has linkedComponents list
            // so that we can run rules and make the corresponding components visible accordingly, after the loop.
            List<AtomicPanel> baseComboboxList = new ArrayList<AtomicPanel>();
            Map<String, AtomicPanel> comboBoxHavingEnumpairStateRule = new HashMap<String, AtomicPanel>();
            List<AtomicPanel> atomicPanelList = getAllAtomicPanels( atdlPanel, atdlGuiPanel );
            // Starts as the selected component's FIX value. For a type 3 parameter, a value in
            // orderMap under its tag replaces it inside the loop.
            String selectedParameterValue = "";
            String secondary_selectedParameterName = "";
            Map<String, IFIXatdl> nameToComponent = atdlGuiPanel.getIFIXATDLComponentStore().getNameToComponentMap();
            // This code is used to display enmpair corresponding to the dependent combo boxes when basic
            // Parameter panel is disabled when not the first strategy tab is selected.
            if( ( selectedParameter != null ) && ( nameToComponent != null ) )
            {
                IFIXatdl fixatdlComponent = nameToComponent.get( selectedParameter.getName() );
                if( fixatdlComponent != null )
                {
                    selectedParameterValue = fixatdlComponent.getFixValue();
                }
            }
            // The first pass builds plain state rules and records the linked base combo boxes and
            // the combo boxes whose enum pairs carry state rules. The enum pair rules need both
            // collections complete, so they are built only after this loop.
            for( AtomicPanel atomicPanel : atomicPanelList )
            {
                ParameterT parameterT = ( ( IFIXatdl ) atomicPanel.getComponent() ).getSpb().getParameterT();

                // check if the current parameter is an instance of UTCTimeOnly, UTCTimeStamp or LocalMktTime panel.
                if( parameterT instanceof UTCTimeOnlyT || parameterT instanceof UTCTimeStampT || parameterT instanceof LocalMktTimeT )
                {
                    checkAndSetCurrentTime( atomicPanel, selectedParameter );
                }

                List<StateRule> stateRuleList = getStateRules( isReplace, parameterT, atomicPanel, selectedParameter, atdlGuiPanel.getContext().isMultipleBasedOnSymbolAndSide() );
                // get the last user selected value for run time fix tag during replace order
                if( selectedParameter != null )
                {
                    // For a type 3 parameter, the edit field may name the FIX tag rather than the
                    // UI name. Both forms are kept for the matching below.
                    if( selectedParameter.getParameterType() != null && ( 3 == selectedParameter.getParameterType().intValue() ) )
                    {
                        String tag = selectedParameter.getFixTag().intValue() + "";
                        String fixField = DataSourceFactory.getFixTagName( selectedParameter.getFixTag().intValue() );
                        secondary_selectedParameterName = fixField;
                        if( orderMap != null && orderMap.containsKey( tag ) )
                        {
                            selectedParameterValue = orderMap.get( tag );
                        }
                    }
                }

                // Maintained the set of combo box atomic panels which has linkedComponents list
                // so that we can run rules and make the corresponding components visible accordingly, after the loop.
                if( ( atdlGuiPanel.getLinkedComponentsMap() != null ) )
                {
                    if( atdlGuiPanel.getLinkedComponentsMap().containsKey( parameterT.getName() ) )
                    {
                        baseComboboxList.add( atomicPanel );
                    }
                }

                // the combo box having the enum pair rule
                updateComboBoxHavingEnumpairStateRule( parameterT, atomicPanel, comboBoxHavingEnumpairStateRule );

                if( CollectionUtils.isNotEmpty( stateRuleList ) )
                {
                    for( StateRule stateRule : stateRuleList )
                    {
                        Edit edit = stateRule.getEdit();
                        if( edit != null )
                        {
                            // The condition covers cases like it overwrites same fix field with different values.
                            boolean isEditFieldValuePair = isEditFieldValuePair( edit.getEdit(), selectedParameter, selectedParameterValue, secondary_selectedParameterName );
                            validateAndAddFlowRule( selectedParameter, stateRule, edit, selectedStrategy, atdlGuiPanel, atdlPanel, store, parameterT, atomicPanel, orderMap, productionRuleList, selectedParameterValue,
                                                    secondary_selectedParameterName, isEditFieldValuePair );
                        }
                    }
                }
            }
            // The following piece of code will execute the rules as per the combo box selected and make the
            // corresponding components visible.
            try
            {
                if( CollectionUtils.isNotEmpty( baseComboboxList ) )
                {
                    Map<String, ArrayList<String>> relatedComboBoxMap = atdlGuiPanel.getLinkedComponentsMap();
                    for( AtomicPanel baseComboboxAtomicPanel : baseComboboxList )
                    {
                        String selectedValue = "";
                        ParameterT selectedParam = ( ( IFIXatdl ) baseComboboxAtomicPanel.getComponent() ).getSpb().getParameterT();
                        // The base combo box's own value is used unless it is a type 3 parameter
                        // and the basic parameter panel is not both included and enabled.
                        if( ( selectedParam.getParameterType() == null || 3 != selectedParam.getParameterType().intValue() ) || ( atdlGuiPanel.getContext().isIncludeBasicParametersPanel() && !atdlGuiPanel.getContext().isDisableBasicParametersPanel() ) )
                        {
                            selectedValue = ( ( IFIXatdl ) baseComboboxAtomicPanel.getComponent() ).getFixValue();
                        }

                        // If no value was read, a type 3 parameter falls back to the order map
                        // entry for its tag, in decimal string form.
                        if( "".equalsIgnoreCase( selectedValue ) && selectedParam != null && selectedParam.getParameterType() != null && ( 3 == selectedParam.getParameterType().intValue() ) )
                        {
                            String tag = selectedParam.getFixTag().intValue() + "";
                            String fixField = DataSourceFactory.getFixTagName( selectedParam.getFixTag().intValue() );
                            secondary_selectedParameterName = fixField;
                            if( orderMap != null && orderMap.containsKey( tag ) )
                            {
                                selectedValue = orderMap.get( tag );
                            }
                        }
                        // to make visible and invisible component as per the selected value
                        // 1. getting the components to be checked for visibility
                        ArrayList<String> relatedComponentsList = relatedComboBoxMap.get( selectedParam.getName() );
                        // 2. check for the components for enum pairs value and present on the strategies tab
                        if( relatedComponentsList != null )
                        {
                            for( String comboName : relatedComponentsList )
                            {
                                if( comboBoxHavingEnumpairStateRule.containsKey( comboName ) )
                                {
                                    AtomicPanel relatedComboboxAtomicPanel = comboBoxHavingEnumpairStateRule.get( comboName );
                                    ParameterT parameterT = ( ( IFIXatdl ) relatedComboboxAtomicPanel.getComponent() ).getSpb().getParameterT();
                                    if( parameterT.getEnumPair() != null )
                                    {
                                        handleEnumPairStratRule( parameterT, selectedParam, selectedValue, secondary_selectedParameterName, atdlGuiPanel, orderMap, isReplace, store, relatedComboboxAtomicPanel,
                                                                 selectedStrategy, productionRuleList );
                                    }
                                }
                            }
                        }
                    }
                }
            }
            catch( Exception e )
            {
                UIUtils.logError( CLASS_NAME, "buildFlowExpressionList :Enum Pair flow Rule", e );
            }
        }
        return productionRuleList;
    }

    private static void handleEnumPairStratRule( ParameterT parameterT, ParameterT selectedParam, String selectedValue, String secondary_selectedParameterName, AtdlGuiPanel atdlGuiPanel, Map<String, String> orderMap,
                                                 boolean isReplace, IFIXATDLComponentStore store, AtomicPanel relatedComboboxAtomicPanel, StrategyT selectedStrategy, List<ProductionRule> productionRuleList )
                                                                                                                                                                                                             throws Exception
    {
        for( EnumPairT enumPair : parameterT.getEnumPair() )
        {
            if( enumPair != null && enumPair.getStateRule() != null && enumPair.getStateRule().size() > 0 )
            {
                List<StateRule> enumStateRuleList = enumPair.getStateRule();
                for( StateRule enumStateRule : enumStateRuleList )
                {
                    Edit edit = enumStateRule.getEdit();
                    if( edit != null && selectedParam != null )
                    {
                        if( edit.getField() != null )
                        {
                            // An enum pair rule is added only when its edit names the selected
                            // parameter, matched exactly by UI name or case-insensitively by FIX
                            // tag name. Its value must also equal the selected value exactly.
                            if( ( selectedParam.getName().equals( edit.getField() ) || ( edit.getField().equalsIgnoreCase( secondary_selectedParameterName ) ) ) )
                            {
                                if( edit.getValue() != null && edit.getValue().equals( selectedValue ) )
                                {
                                    StrategyBean strategyBean = atdlGuiPanel.getStrategyBean();
                                    String previousValue = AldavioATDLUtils.getValueFromReplaceDataOrOrderMap( atdlGuiPanel, parameterT, orderMap );
                                    if( isParameterModifable( isReplace, parameterT, orderMap, strategyBean.getStrategyIdentifierTag(), selectedStrategy.getWireValue(), previousValue ) )
                                    {
                                        BooleanExpression booleanExpression = createBooleanExpression( edit, orderMap, atdlGuiPanel, store );
                                        ProductionRule productionRule = createFlowRule( relatedComboboxAtomicPanel, enumStateRule, enumPair, booleanExpression );
                                        productionRuleList.add( productionRule );
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * This method will return trus, if the parameter is avilable in the edit.
     * Secondary_selectedParameterName is the name of the field which specifies the wire tag name instead of UI name
     * 
     * @param edits
     * @param selectedParameter
     * @return
     */
    private static boolean isEditFieldValuePair( List<Edit> edits, ParameterT selectedParameter, String selectedParameterValue, String secondary_selectedParameterName )
    {
        boolean isValuePairField = false;
        if( edits != null )
        {
            // Only the direct child edits are checked, not deeper levels. One matching field and
            // value pair is enough to return true.
            for( Edit editListElement : edits )
            {
                String field = editListElement.getField();
                String value = editListElement.getValue();
                if( field != null && value != null && selectedParameter != null )
                {
                    if( ( field.equals( selectedParameter.getName() ) ) || ( field.equalsIgnoreCase( secondary_selectedParameterName ) ) )
                    {
                        if( value.equals( selectedParameterValue ) )
                        {
                            isValuePairField = true;
                        }
                    }
                }
            }
        }
        return isValuePairField;
    }

    /**
     * This method will check if the combo box at position atomicPanel having parameter as parameterT is having enumpair with state rule on it
     * If thats the case it will add the atomicPanel and its corresponding name in comboBoxHavingEnumpairStateRule
     * 
     * @param parameterT
     * @param atomicPanel
     * @param comboBoxHavingEnumpairStateRule
     */
    private static void updateComboBoxHavingEnumpairStateRule( ParameterT parameterT, AtomicPanel atomicPanel, Map<String, AtomicPanel> comboBoxHavingEnumpairStateRule )
    {
        if( parameterT.getEnumPair() != null )
        {
            for( EnumPairT enumPair : parameterT.getEnumPair() )
            {
                // Keyed by parameter name. If another panel has the same name, its panel replaces
                // the earlier entry.
                if( enumPair != null && enumPair.getStateRule() != null && enumPair.getStateRule().size() > 0 )
                    comboBoxHavingEnumpairStateRule.put( parameterT.getName(), atomicPanel );
            }
        }
    }

    /**
     * This method will return a list of all atomic panels present in the atdl panel and also the basic parameter panel
     * 
     * @param atdlPanel
     * @param atdlGuiPanel
     * @return
     */
    private static List<AtomicPanel> getAllAtomicPanels( ATDLPanel atdlPanel, AtdlGuiPanel atdlGuiPanel )
    {
        List<AtomicPanel> atomicPanelList = new ArrayList<AtomicPanel>();
        // Strategy panels come first, then the basic parameter panels. Rules are built, and later
        // run, in this order.
        atomicPanelList.addAll( atdlPanel.getAtomicPanelList() );
        if( ( atdlGuiPanel.getBasicParameterPanel() != null ) && ( atdlGuiPanel.getAtomicPanelList() != null && atdlGuiPanel.getAtomicPanelList().size() > 0 ) )
        {
            atomicPanelList.addAll( atdlGuiPanel.getAtomicPanelList() );
        }
        return atomicPanelList;
    }

    /**
     * If the tag's value is empty and basic parameter fix tags are present in the basicParametersPanel, it will preopulate the
     * values of the parameters present in the map info from the basicParametersPanel. This will happen when the basicParametersPanel is disabled
     * 
     * @param container the root container into which you are looking.
     * @param orderMap The map containing the order info.
     * @param atdlGuiPanel The atomic panel containing the atomic panels.
     */
    private static void enrichOrderInfoMapWithBasicParams( Container container, Map<String, String> orderMap, AtdlGuiPanel atdlGuiPanel )
    {
        // Components that implement IFIXatdl are read directly, and their children are not
        // searched. Every other container is walked recursively.
        if( orderMap == null )
        {
            orderMap = new HashMap<String, String>();
        }
        if( container instanceof IFIXatdl )
        {
            IFIXatdl ifixatdl = ( IFIXatdl ) container;
            if( ifixatdl.getSpb().getParameterT().getFixTag() != null )
            {
                int tag = ifixatdl.getSpb().getParameterT().getFixTag().intValue();
                // When a quantity for multiple symbols is set, the order quantity in the map is
                // left as it is and not taken from the panel.
                if( tag == OrderDataTag.ORDER_QTY.intValue() && atdlGuiPanel.getOrderQtyForMultipleSymbols() != 0 )
                {
                    return;
                }
                try
                {
                    String value = ifixatdl.getFixValue();
                    // Blank values are skipped, so an existing map entry is never overwritten with
                    // a blank.
                    if( StringUtils.isNotBlank( value ) )
                    {
                        orderMap.put( Integer.toString( tag ), value );
                    }
                }
                catch( ValidationException e )
                {
                    Log.error( CLASS_NAME, "enrichOrderInfoMapWithBasicParams", "Exception occurred while retrieving the value for tag " + tag, new Object[] { e.getMessage() } );
                }
            }
        }
        else if( container.getComponents().length > 0 )
        {
            Component[] componentArray = container.getComponents();
            for( Component innerComponent : componentArray )
            {
                if( innerComponent instanceof Container )
                    enrichOrderInfoMapWithBasicParams( ( Container ) innerComponent, orderMap, atdlGuiPanel );
            }
        }
    }

    /**
     * Set the current date to the UTC Date/Local MktTime/UTCTimeOnly Spinner
     * initValueMode =0 and there is no initValue, then set the current date initially followed by validation.
     * 
     * @param atomicPanel
     */
    private static void checkAndSetCurrentTime( AtomicPanel atomicPanel, ParameterT selectedParameter )
    {
        ParameterT parameterT = ( ( IFIXatdl ) atomicPanel.getComponent() ).getSpb().getParameterT();
        boolean containsEditField = false;

        if( parameterT.getStateRule() != null && parameterT.getStateRule().size() > 0 )
        {

            for( StateRule rule : parameterT.getStateRule() )
            {
                // Edits with neither field nor field2 are ignored. The current time is applied
                // only if some state rule's edit field names the selected parameter.
                if( !( rule.getEdit().getField() == null && rule.getEdit().getField2() == null ) )
                {
                    if( selectedParameter != null && selectedParameter.getName().equals( rule.getEdit().getField() ) )
                    {
                        containsEditField = true;
                    }
                }
            }
        }

        try
        {
            if( containsEditField )
            {
                if( parameterT instanceof UTCTimeStampT )
                {
                    UTCTimeStampT utcTimeStampT = (UTCTimeStampT)parameterT;
                    // The time is not set only when the init value mode is 0 and an init value is
                    // present.
                    if( (utcTimeStampT.getInitValueMode() != 0) || ((utcTimeStampT.getInitValueMode() == 0) && (utcTimeStampT.getInitValue() == null)) )
                    {
                        setCurrentTimeValue( atomicPanel );
                    }
                }
                else if( parameterT instanceof UTCTimeOnlyT )
                {
                    UTCTimeOnlyT utcTimeOnlyT = (UTCTimeOnlyT)parameterT;
                    if( (utcTimeOnlyT.getInitValueMode() != 0) || ((utcTimeOnlyT.getInitValueMode() == 0) && (utcTimeOnlyT.getInitValue() == null)) )
                    {
                        setCurrentTimeValue( atomicPanel );
                    }
                }
                else if( parameterT instanceof LocalMktTimeT )
                {
                    LocalMktTimeT localMktTimeT = (LocalMktTimeT)parameterT;
                    if( (localMktTimeT.getInitValueMode() != 0) || ((localMktTimeT.getInitValueMode() == 0) && (localMktTimeT.getInitValue() == null)) )
                    {
                        setCurrentTimeValue( atomicPanel );
                    }
                }
                else if( parameterT instanceof UTCDateT )
                {
                    UTCDateT utcCDateT = (UTCDateT)parameterT;
                    if( (utcCDateT.getInitValueMode() != 0) || ((utcCDateT.getInitValueMode() == 0) && (utcCDateT.getInitValue() == null)) )
                    {
                        setCurrentTimeValue( atomicPanel );
                    }
                }
            }
        }
        catch( Exception e )
        {
            UIUtils.logError( CLASS_NAME, "checkAndSetCurrentTime", e );
        }
    }

    /**
     * Set the current time to the JSpinner.
     * 
     * @param atomicPanel
     * @throws Exception
     */
    private static void setCurrentTimeValue( AtomicPanel atomicPanel ) throws Exception
    {
        Component component = atomicPanel.getComponent();
        if( component instanceof JSpinner )
        {
            JSpinner jspinner = ( JSpinner ) component;
            String format = ( ( JSpinner.DateEditor ) jspinner.getEditor() ).getFormat().toPattern();
            Date currentTime = DateUtils.createDate( ( ( IFIXatdl ) atomicPanel.getComponent() ).getSpb(), format );
            // Without seconds in the editor pattern, the seconds are zeroed so the comparison
            // below works at minute precision, the same as the spinner shows.
            if( !format.contains( "ss" ) )
            {
                currentTime.setSeconds( 0 );
            }
            // Adds one minute to the spinner's value and moves the spinner only if it is still
            // earlier than the created date. For example, a spinner at 10:00 with a created date
            // of 10:02 gives 10:01, which is earlier, so the spinner becomes 10:02. A spinner at
            // 10:01 gives 10:02, which is not earlier, so it is kept.
            Date selectedTime = DateUtils.setDateDetails( ( Date ) jspinner.getValue(), ( ( IFIXatdl ) atomicPanel.getComponent() ).getSpb(), format );
            selectedTime.setMinutes( selectedTime.getMinutes() + 1 );
            if( selectedTime.before( currentTime ) )
            {
                jspinner.setValue( currentTime );
            }
        }
    }

    /**
     * Tests whether the edit object is valid and if it is not, throws a ValidationException
     * 
     * @param edit
     * @throws ValidationException
     */
    private static void validate( Edit edit ) throws ValidationException
    {
        // XSD Validation Rule check for Edit object as per schema
        if( edit.getLogicOperator() != null && edit.getOperator() != null )
        {
            throw new ValidationException( "Edit cannot have both operator " + edit.getOperator() + " and logicoperator " + edit.getLogicOperator() );
        }
        String editVal = edit.getValue();
        String field2 = edit.getField2();
        if( editVal != null && field2 != null )
        {
            throw new ValidationException( "Edit cannot have value " + editVal + " and field2 " + field2 );
        }
    }

    /**
     * Factory method for constructing BooleanExpressions
     * 
     * @param edit
     * @param orderMap
     * @param atdlGuiPanel
     * @return
     * @throws ValidationException
     */
    private static BooleanExpression createBooleanExpression( Edit edit, Map<String, String> orderMap, AtdlGuiPanel atdlGuiPanel, IFIXATDLComponentStore store ) throws ValidationException
    {
        BooleanExpression boolExpr = null;

        // make sure the edit is valid!
        validate( edit );

        // 1.) if we're at a leaf node (an Edit with an Operator), do this:
        if( edit.getOperator() != null && edit.getEdit().size() == 0 )
        {
            boolExpr = createBooleanExpressionFromChildEdit( edit, orderMap, atdlGuiPanel, store );
            return boolExpr;
        }
        // 2.) if we're at an internal node (an Edit with a LogicOperator), do this:
        else if( edit.getLogicOperator() != null && edit.getEdit().size() > 0 )
        {
            boolExpr = createBooleanExpressionFromParentEdit( edit, orderMap, atdlGuiPanel, store );
        }
        if( boolExpr == null )
        {
            throw new ValidationException( "Boolean expression turned out to be null for Edit element " + edit );
        }
        return boolExpr;
    }

    /**
     * Factory method for constructing leaf nodes of boolean expressions
     * 
     * @param edit
     * @param orderMap
     * @param atdlGuiPanel
     * @param store
     * @return
     * @throws ValidationException
     */
    private static BooleanExpression createBooleanExpressionFromChildEdit( Edit edit, Map<String, String> orderMap, AtdlGuiPanel atdlGuiPanel, IFIXATDLComponentStore store ) throws ValidationException
    {
        ValueExpression valExpr = makeValueExpression( edit, orderMap, atdlGuiPanel, store );
        OperatorT op = edit.getOperator();
        // EX and NX need no right-hand value. For these operators makeValueExpression normally
        // returns null, because an Edit with neither value nor field2 has a blank field name.
        if( op != OperatorT.EX && op != OperatorT.NX && valExpr == null )
        {
            // value expression can be null only if we have an Exists or NotExists operator
            Log.debug( CLASS_NAME, "createBooleanExpressionFromChildEdit", "encountered situation where operator != EX and != NX and couldn't make a value expression for " + edit );
            return null;
        }
        else
        {
            String field = edit.getField();
            // The tag passed here comes back unchanged unless getFieldDefinition matches a basic
            // parameter whose tag is in the order map.
            int fixtag = -298;
            FIXFieldDefinition fieldDef = getFieldDefinition( orderMap, field, atdlGuiPanel, field, fixtag );
            field = fieldDef.getName();
            fixtag = fieldDef.getTag();
            // The left operand always needs a component or an order map value. A field that
            // resolves to neither throws a ValidationException, even for EX and NX.
            ValueExpression vExpr = makeVariableExpressionPW( field, fixtag, orderMap, atdlGuiPanel, store );
            BooleanExpression boolExpr = null;
            if( op == OperatorT.EX )
            {
                boolExpr = new ExistsOperator( vExpr );
            }
            else if( op == OperatorT.NX )
            {
                boolExpr = new NotOperator( new ExistsOperator( vExpr ) );
            }
            else if( op == OperatorT.EQ )
            {
                boolExpr = new EqualOperator( vExpr, valExpr );
            }
            else if( op == OperatorT.GE )
            {
                boolExpr = new GreaterThanEqualOperator( vExpr, valExpr );
            }
            else if( op == OperatorT.GT )
            {
                boolExpr = new GreaterThanOperator( vExpr, valExpr );
            }
            else if( op == OperatorT.LE )
            {
                boolExpr = new LessThanEqualOperator( vExpr, valExpr );
            }
            else if( op == OperatorT.LT )
            {
                boolExpr = new LessThanOperator( vExpr, valExpr );
            }
            else if( op == OperatorT.NE )
            {
                // NE is built as NOT(EQ), so it is true exactly when EQ is false.
                boolExpr = new NotOperator( new EqualOperator( vExpr, valExpr ) );
            }
            // An operator not handled above leaves this null.
            return boolExpr;
        }
    }

    /**
     * Factory method for constructing internal nodes of boolean expressions
     * 
     * @param edit
     * @param orderMap
     * @param atdlGuiPanel
     * @param store
     * @return
     * @throws ValidationException
     */
    private static BooleanExpression createBooleanExpressionFromParentEdit( Edit edit, Map<String, String> orderMap, AtdlGuiPanel atdlGuiPanel, IFIXATDLComponentStore store ) throws ValidationException
    {
        LogicOperatorT logicOperator = edit.getLogicOperator();
        BooleanExpression boolExpr = null;
        List<Edit> editList = edit.getEdit();
        // NOT uses only the first child edit, and any further children are ignored.
        if( LogicOperatorT.NOT == logicOperator )
        {
            boolExpr = new NotOperator( createBooleanExpression( ( Edit ) edit.getEdit().get( 0 ), orderMap, atdlGuiPanel, store ) );
        }
        else if( LogicOperatorT.AND == logicOperator )
        {
            // handle this case by overriding BooleanOperator with an implementation containing a list of Boolean
            boolExpr = new AndListOperator();
            // Each child is built in turn. A child that fails to build throws out of the whole
            // tree, so no partial AND/OR/XOR is returned.
            for( Edit innerEdit : editList )
            {
                ( ( BooleanListOperator ) boolExpr ).boolList.add( createBooleanExpression( innerEdit, orderMap, atdlGuiPanel, store ) );
            }
        }
        else if( LogicOperatorT.OR == logicOperator )
        {
            // handle this case by overriding BooleanOperator with an implementation containing a list of Boolean
            boolExpr = new OrListOperator();
            for( Edit innerEdit : editList )
            {
                ( ( BooleanListOperator ) boolExpr ).boolList.add( createBooleanExpression( innerEdit, orderMap, atdlGuiPanel, store ) );
            }
        }
        else if( LogicOperatorT.XOR == logicOperator )
        {
            // handle this case by overriding BooleanOperator with an implementation containing a list of Boolean
            boolExpr = new XorListOperator();
            for( Edit innerEdit : editList )
            {
                ( ( BooleanListOperator ) boolExpr ).boolList.add( createBooleanExpression( innerEdit, orderMap, atdlGuiPanel, store ) );
            }
        }
        else
        {
            // found no matching conditions??
            Log.warning( CLASS_NAME, "createBooleanExpressionFromParentEdit", "Unsupported LogicOperator found " + logicOperator );
        }
        return boolExpr;
    }

    /**
     * Helper method for creating ValueExpression objects given an Edit
     * 
     * @param edit
     * @param orderMap
     * @param atdlGuiPanel
     * @param store
     * @return
     * @throws ValidationException
     */
    private static ValueExpression makeValueExpression( Edit edit, Map<String, String> orderMap, AtdlGuiPanel atdlGuiPanel, IFIXATDLComponentStore store ) throws ValidationException
    {
        // A literal value takes precedence. field2 is consulted only when no value is given.
        String editVal = edit.getValue();
        if( editVal != null )
        {
            return new ConstantExpression( editVal );
        }
        else
        {
            int fixtag = -298;
            String field = edit.getField2();
            FIXFieldDefinition fieldDef = getFieldDefinition( orderMap, field, atdlGuiPanel, field, fixtag );
            field = fieldDef.getName();
            fixtag = fieldDef.getTag();

            // Returns null when neither a value nor a field2 is given. The caller accepts that
            // only for EX and NX.
            if( StringUtils.isNotBlank( field ) )
            {
                return makeVariableExpressionPW( field, fixtag, orderMap, atdlGuiPanel, store );
            }
        }

        return null;
    }

    /**
     * This method returns the IFIXatdl component either from the Field Name (HashMap) or from the Field Tag (HashMap)
     * 
     * @param store
     * @param parameterField
     * @param tag
     * @return
     */
    private static IFIXatdl getComponent( IFIXATDLComponentStore store, String parameterField, int tag )
    {
        // The name lookup wins. The tag map is only a fallback when no component is registered
        // under the field name.
        IFIXatdl component = store.getNameToComponentMap().get( parameterField );
        if( component == null )
            component = store.getTagToComponentMap().get( tag );
        return component;
    }

    /**
     * Helper method for creating VariableExpression objects given an Edit.
     * 
     * @param parameterField
     * @param tag
     * @param orderMap
     * @param atdlGuiPanel
     * @return
     * @throws ValidationException
     */
    private static ValueExpression makeVariableExpressionPW( String parameterField, int tag, Map<String, String> orderMap, AtdlGuiPanel atdlGuiPanel, IFIXATDLComponentStore store )
                                                                                                                                                                                         throws ValidationException
    {
        ValueExpression expression = null;
        List<IFIXatdl> ifixatdlList = new ArrayList<IFIXatdl>();
        IFIXatdl component = getComponent( store, parameterField, tag );
        if( component != null )
            ifixatdlList.add( component );
        // For stop price in a multiple-order context, the component is never used. The lookup
        // falls through to the order map value below.
        if( ( tag == OrderDataTag.STOP_PRICE.intValue() ) && atdlGuiPanel.getContext().isMultiple() )
        {
            ifixatdlList.remove( component );
        }

        if( ifixatdlList.size() > 0 )
        {
            IFIXatdl ifixatdl = ifixatdlList.get( 0 );
            // if the component is in the Map, but the value has been defined from a replace order, then return the value (constant expression)
            // if the component is in the Map and no value has been defined from replace order, populate the component from FixFieldDAO (variable expression)
            if( ifixatdl != null )
            {
                ParameterT parameter = ifixatdl.getSpb().getParameterT();
                Integer parameterType = parameter.getParameterType();
                // If the replace order has a mapping for RunTimeFixTag and if the RunTimeFixTag is not on the outer most panel of atomic panel
                // then, it needs to be considered as a variable expression or else, it would be a constant expression
                if( ( parameterType != null && parameterType.intValue() == 3 ) && atdlGuiPanel.getBasicParameterPanel() != null && !atdlGuiPanel.isBasicParameterPanelEnabled() )
                {
                    if( parameter.getFixTag() != null )
                    {
                        if( orderMap != null && orderMap.containsKey( parameter.getFixTag().toString() ) )
                        {
                            expression = new ConstantExpression( orderMap.get( parameter.getFixTag().toString() ) );
                        }
                        else
                        {
                            expression = new VariableExpressionPW( ifixatdl );
                        }
                    }
                }
                else
                // parameters with wire value and parameters at the top level
                {
                    expression = new VariableExpressionPW( ifixatdl );
                }
            }

        }
        else
        {
            // The field has no component in the store, so the value can only come from the order
            // map, and it becomes a constant.
            String valueFromMap = AldavioATDLUtils.getTagValue( orderMap, parameterField );
            if( valueFromMap != null )
            {
                expression = new ConstantExpression( valueFromMap );
            }
        }

        // expression can be null if parameterField is blank and tag is set to -298
        // That means that we have an Edit element with an Edit Operator like "NX" or "EX"
        if( expression == null )
        {
            throw new ValidationException( "Could not find fixatdl field " + parameterField );
        }

        return expression;
    }

    /**
     * Helper method for creating things; does lookup by name within a ParameterT.
     * 
     * @param orderMap
     * @param parameterName
     * @param atdlGuiPanel
     * @param fieldName
     * @param fieldTag
     * @return
     */
    private static FIXFieldDefinition getFieldDefinition( Map<String, String> orderMap, String parameterName, AtdlGuiPanel atdlGuiPanel, String fieldName, int fieldTag )
    {
        // Returns the FIX tag name and tag of the basic parameter with this name, but only when
        // its tag already has a value in the order map. If the tag name is blank, the given field
        // name is kept. In every other case the given name and tag come back unchanged, so the
        // result is never null.
        BasicParameterT basicParameter = atdlGuiPanel.getStrategyBean().getBasicParameter();
        if( basicParameter != null && parameterName != null && orderMap != null )
        {
            List<ParameterT> parameterList = basicParameter.getParameter();
            for( ParameterT parameterT : parameterList )
            {
                if( parameterName.equals( parameterT.getName() ) )
                {
                    if( parameterT.getFixTag() != null )
                    {
                        int tag = parameterT.getFixTag().intValue();
                        if( orderMap.containsKey( Integer.toString( tag ) ) )
                        {
                            String name = DataSourceFactory.getFixTagName( tag );
                            if( StringUtils.isBlank( name ) )
                            {
                                name = fieldName;
                            }
                            return new FIXFieldDefinition( name, tag );
                        }
                    }
                }
            }
        }
        return new FIXFieldDefinition( fieldName, fieldTag );
    }

    /**
     * Creates a list of ValidationRules for validating the strategyEditList.
     * 
     * @param strategyEditList
     * @param orderMap
     * @param atdlGuiPanel
     * @return
     * @throws ValidationException
     */
    private static Collection<ValidationRule> createValidationRules( List<StrategyEdit> strategyEditList, Map<String, String> orderMap, AtdlGuiPanel atdlGuiPanel, IFIXATDLComponentStore store )
                                                                                                                                                                                               throws ValidationException
    {
        Collection<ValidationRule> validationRules = new ArrayList<ValidationRule>();
        if( CollectionUtils.isNotEmpty( strategyEditList ) )
        {
            for( StrategyEdit strategyEdit : strategyEditList )
            {
                // One validation rule per StrategyEdit. An edit that cannot be built throws and
                // stops the whole list.
                BooleanExpression booleanExpression = createBooleanExpression( strategyEdit.getEdit(), orderMap, atdlGuiPanel, store );
                ValidationRule validationRule = new ValidationRule( strategyEdit, booleanExpression );
                validationRules.add( validationRule );
            }
        }
        return validationRules;
    }

    /*
     * Helper method to create basicParam validation rules
     */
    private static Collection<ValidationRule> createBasicParamValidationRules( Map<String, String> orderMap, AtdlGuiPanel atdlGuiPanel, IFIXATDLComponentStore store ) throws ValidationException
    {
        BasicParameterT basicParameter = atdlGuiPanel.getStrategyBean().getBasicParameter();
        if( basicParameter != null )
        {
            List<StrategyEdit> strategyEditList = basicParameter.getStrategyEdit();
            return createValidationRules( strategyEditList, orderMap, atdlGuiPanel, store );
        }
        // Without basic parameters there are no rules, so an empty list is returned.
        return Collections.emptyList();
    }

    /**
     * This method checks if the rule needs to be created for the stateRule and the entire stateRule.
     * 
     * @param selectedParameter
     * @param stateRule
     * @param edit
     * @return
     */
    private static boolean shouldAddRule( ParameterT selectedParameter, StateRule stateRule, Edit edit, String selectedParameterValue, String secondary_selectedParameterName, boolean isEditFieldValuePair )
    {
        // The checks run in order. With no selected parameter, or a rule with no init value, the
        // rule is always added. A logic-operator edit is added only when one of its children
        // matches the selected field and value. A leaf edit is added when its field names the
        // selected parameter.
        if( selectedParameter == null )
            return true;
        else if( stateRule.getInitValue() == null )
            return true;
        else if( edit.getLogicOperator() != null && edit.getEdit() != null && isEditFieldValuePair )
        {
            return true;
        }
        else if( edit.getField() != null )
        {
            if( ( edit.getField().equals( selectedParameter.getName() ) ) || ( edit.getField().equalsIgnoreCase( secondary_selectedParameterName ) ) )
            {
                return true;
            }
        }
        return false;
    }

    /**
     * This method checks if the stateRule can be added to the output list of valid stateRule, if true, it adds the stateRule
     * 
     * @param selectedParameter
     * @param stateRule
     * @param edit
     * @param selectedStrategy
     * @param atdlGuiPanel
     * @param atdlPanel
     * @param store
     * @param parameterT
     * @param atomicPanel
     * @param orderMap
     * @param productionRuleList
     * @throws ValidationException
     */
    private static void validateAndAddFlowRule( ParameterT selectedParameter, StateRule stateRule, Edit edit, StrategyT selectedStrategy, AtdlGuiPanel atdlGuiPanel, ATDLPanel atdlPanel,
                                                IFIXATDLComponentStore store, ParameterT parameterT, AtomicPanel atomicPanel, Map<String, String> orderMap, List<ProductionRule> productionRuleList,
                                                String selectedParameterValue, String secondary_selectedParameterName, boolean isEditFieldValuePair ) throws ValidationException
    {
        // Exceptions from building a single rule are logged and only that rule is skipped. The
        // other state rules are still processed.
        if( shouldAddRule( selectedParameter, stateRule, edit, selectedParameterValue, secondary_selectedParameterName, isEditFieldValuePair ) )
        {
            try
            {
                // do not populate flowStateRuleList if the rule is not modifiable
                StrategyBean strategyBean = atdlGuiPanel.getStrategyBean();
                String previousValue = AldavioATDLUtils.getValueFromReplaceDataOrOrderMap( atdlGuiPanel, parameterT, orderMap );
                if( isParameterModifable( atdlGuiPanel.getContext().isReplace(), parameterT, orderMap, strategyBean.getStrategyIdentifierTag(), selectedStrategy.getWireValue(), previousValue ) )
                {
                    /*
                     * check whether the condition satisfies the condition for entire stateRule, if yes add the state rule to the list.
                     * for example : this checks if the selectedStrategy is True as well, otherwise it will fail
                     */
                    BooleanExpression booleanExpression = createBooleanExpression( edit, orderMap, atdlGuiPanel, store );
                    ProductionRule productionRule = createFlowRule( atomicPanel, stateRule, null, booleanExpression );
                    productionRuleList.add( productionRule );
                }
            }
            catch( Exception e )
            {
                Log.error( CLASS_NAME, "validateAndAddFlowRule", "Exception occurred while validating and adding a flow rule", e );
            }
        }
    }

    /**
     * The method creates a Production Rule, this derives the UpdateIFIXatdlViewState and UpdateIFIXatdlViewStateOpposite actions.
     * 
     * @param atomicPanel
     * @param stateRule
     * @param booleanExpression
     * @return
     */
    private static ProductionRule createFlowRule( AtomicPanel atomicPanel, StateRule stateRule, EnumPairT enumPair, BooleanExpression booleanExpression )
    {
        // Each flow rule carries both outcomes. The view state is applied when the expression
        // holds, and the opposite state when it does not.
        Action succeedAction = new UpdateIFIXatdlViewState( atomicPanel, stateRule, enumPair );
        Action failAction = new UpdateIFIXatdlViewStateOpposite( atomicPanel, stateRule, enumPair );
        ProductionRule productionRule = new ProductionRule( booleanExpression, succeedAction, failAction );

        return productionRule;
    }

    /**
     * This method checks for the 'mutableOnNewOrder' property on the parameterT. This determines if a parameter is modifiable on new order.
     * 
     * @param isReplace - indicates if replace order relay is clicked
     * @param parameterT - parameter on the basis of which the decision is made
     * @param orderMap - map containing values for fixtags
     * @param strategyIdentifierTag - fixTag for strategy identifier field
     * @param strategyWireValue - entire wire value of the strategy as per the xml
     * @param previousValue - previous value of the parameter retrieved from order Relay Data source
     * @return
     */
    private static boolean isParameterModifable( boolean isReplace, ParameterT parameterT, Map<String, String> orderMap, int strategyIdentifierTag, String strategyWireValue, String previousValue )
    {
        // On a replace, these checks run in order and the first match wins. A null orderMap, or a
        // strategy wire value that differs from the one under the strategy identifier tag
        // (including a missing tag), makes the parameter modifiable. So does mutableOnCxlRpl when
        // there is no non-mutable list, or a previous value outside that list. Otherwise it is not
        // modifiable. On a new order only mutableOnNewOrder decides.
        if( isReplace )
        {
            if( orderMap == null )
            {
                return true;
            }
            // if the strategy differs from the one in the order map
            else if( !strategyWireValue.equals( orderMap.get( Integer.toString( strategyIdentifierTag ) ) ) )
            {
                return true;
            }
            // if both "mutableOnCxlRpl" and "nonMutableValuesOnRpl" is not specified, then flowStateRuleList is populated
            if( parameterT.isMutableOnCxlRpl() && parameterT.getNonMutableValuesOnRpl() == null )
            {
                return true;
            }
            // if the selected value is different from non mutable values, let the flowStateRuleList be populated
            if( parameterT.getNonMutableValuesOnRpl() != null )
            {
                if( !isSelectedValueEqualsNonMutableValuesOnReplace( parameterT, previousValue ) )
                {
                    return true;
                }
            }
            return false;
        }
        return parameterT.isMutableOnNewOrder();
    }

    /**
     * Reads nonMutableValuesOnRpl as a comma-separated list. Entries are trimmed and then compared
     * case-sensitively with the whole value. For example "1, 5" against "5" gives true, and
     * against "05" gives false. A null value always gives false, so a replace with no previous
     * value counts as modifiable.
     */
    private static boolean isSelectedValueEqualsNonMutableValuesOnReplace( ParameterT parameterT, String selectedValue )
    {
        if( parameterT.getNonMutableValuesOnRpl() != null )
        {
            String nonMutableValue = parameterT.getNonMutableValuesOnRpl();
            String[] nonMutableValueArray;
            if( selectedValue != null )
            {
                if( nonMutableValue.contains( "," ) )
                {
                    nonMutableValueArray = nonMutableValue.split( ",", 0 );
                }
                else
                {
                    nonMutableValueArray = new String[] { nonMutableValue };
                }
                for( int i = 0; i < nonMutableValueArray.length; i++ )
                {
                    if( nonMutableValueArray[ i ].trim().equals( selectedValue ) )
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Handy class for containing the FIX field name and Tag number
     * 
     */
    private static class FIXFieldDefinition
    {

        /**
         * Holds a resolved field name and FIX tag. Neither is changed after construction.
         */
        private String name;
        private int tag;

        public FIXFieldDefinition( String name, int tag )
        {
            this.name = name;
            this.tag = tag;
        }

        public String getName()
        {
            return name;
        }

        public int getTag()
        {
            return tag;
        }
    }

    private static void evaluateFlowStateRules( List<ProductionRule> productionRuleList ) throws ValidationException
    {
        for( ProductionRule prodRule : productionRuleList )
        {
            prodRule.run();
        }
    }

    private static void evaluateStrategyValidationRules( List<ValidationRule> expressionRuleList ) throws ValidationException
    {
        // Stops at the first failing rule. Its error message becomes the exception message, so
        // later rules are not evaluated.
        for( ValidationRule vr : expressionRuleList )
        {
            BooleanExpression booleanExpression = vr.getBooleanExpression();
            if( booleanExpression == null )
            {
                throw new ValidationException( "Null BooleanExpression encountered for " + vr.getErrorMessage() );
            }
            else if( !booleanExpression.eval() )
            {
                throw new ValidationException( vr.getErrorMessage() );
            }
            // else the expression evaluated to true and we have no error message, so do nothing.
        }
    }

    /**
     * Validates the strategy combo and runs all the validation rules upon atdlGuiPanel as well as
     * the basicParameters panel.
     * 
     * @param atdlGuiPanel
     * @param orderMap
     * @throws ValidationException
     */
    public static void executeStrategyValidationRules( AtdlGuiPanel atdlGuiPanel, Map<String, String> orderMap ) throws ValidationException
    {
        AldavioATDLUtils.validateStrategyCombo( atdlGuiPanel );
        List<ValidationRule> validationRuleList = buildStrategyValidationRules( atdlGuiPanel, orderMap );
        evaluateStrategyValidationRules( validationRuleList );
    }

    /**
     * Validates the strategy combo and runs all the validation rules upon atdlGuiPanel as well as
     * the basicParameters panel, collecting the error messages in errorList.
     * 
     * @param atdlGuiPanel
     * @param currentOrderMap
     * @param errorList
     */
    public static void executeStrategyValidationRules( AtdlGuiPanel atdlGuiPanel, Map<String, String> currentOrderMap, Collection<String> errorList )
    {
        try
        {
            AldavioATDLUtils.validateStrategyCombo( atdlGuiPanel );
        }
        catch( ValidationException e1 )
        {
            errorList.add( e1.getMessage() );
        }
        List<ValidationRule> validationRuleList = Collections.emptyList();
        try
        {
            validationRuleList = buildStrategyValidationRules( atdlGuiPanel, currentOrderMap );
        }
        catch( ValidationException e )
        {
            Log.error( CLASS_NAME, "validateRule", "Exception occurred while building validation rules", e );
            errorList.add( e.getMessage() );
        }
        for( ValidationRule vr : validationRuleList )
        {
            BooleanExpression booleanExpression = vr.getBooleanExpression();
            if( booleanExpression == null )
            {
                errorList.add( "Null BooleanExpression encountered for " + vr.getErrorMessage() );
            }
            else
            {
                try
                {
                    if( booleanExpression != null && !booleanExpression.eval() )
                    {
                        // Rules that share an error message add it only once.
                        if( !errorList.contains( vr.getErrorMessage() ) )
                        {
                            errorList.add( vr.getErrorMessage() );
                            Log.error( CLASS_NAME, "validateRule", vr.getErrorMessage() );
                        }
                    }
                }
                catch( ValidationException e )
                {
                    Log.error( CLASS_NAME, "validateRule", "Exception occurred while validating rule corresponding to error message " + vr.getErrorMessage(), e );
                    errorList.add( e.getMessage() );
                }
            }
        }

    }

    private static void validate( AtdlGuiPanel atdlGUIPanel, ParameterT parameter, Map<String, String> orderMap ) throws ValidationException
    {
        // Rules run in list order, and each applies either its success or its opposite action. The
        // border check box state is updated afterwards, and a failure there is only logged.
        List<ProductionRule> productionRuleList = buildFlowStateRules( atdlGUIPanel, parameter, orderMap );
        if( CollectionUtils.isNotEmpty( productionRuleList ) )
        {
            evaluateFlowStateRules( productionRuleList );
        }
        try
        {
            AldavioATDLUtils.setBorderCheckBoxStateRule( atdlGUIPanel );
        }
        catch( Exception e )
        {
            Log.error( CLASS_NAME, "Error in running rules for setting border check box state : ", e );
        }
    }

    /**
     * Executes flow expressions for the specified ParameterT. If the ParameterT does not contain any flow
     * rules, then no further action is taken.
     * 
     * @param atdlGUIPanel
     * @param parameter
     * @throws ValidationException
     */
    public static void executeFlowStateRules( AtdlGuiPanel atdlGUIPanel, ParameterT parameter ) throws ValidationException
    {
        // An empty order map is passed, so values come only from the UI components and whatever the
        // basic parameter enrichment adds.
        validate( atdlGUIPanel, parameter, new HashMap<String, String>() );
    }

    /**
     * To validate the flow rules (expressions).
     * 
     * @param atdlGUIPanel
     * @param parameter
     * @param orderMapList
     * @throws ValidationException
     */
    public static void executeFlowStateRules( AtdlGuiPanel atdlGUIPanel, ParameterT parameter, List<Map<String, String>> orderMapList ) throws ValidationException
    {
        // Only the first order map is used. A null or empty list runs nothing.
        if( CollectionUtils.isNotEmpty( orderMapList ) )
        {
            validate( atdlGUIPanel, parameter, orderMapList.get( 0 ) );
        }
    }

    /**
     * Used only inside methods, so its place after them has no effect on initialisation.
     */
    private static final String CLASS_NAME = ExpressionFactory.class.getName();
}

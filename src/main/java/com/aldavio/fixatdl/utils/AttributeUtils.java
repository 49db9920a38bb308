/*
 * Static helpers walk a Swing component tree recursively and act on the parameter widgets inside
 * it. They collect persisted values into a map, enable or disable widgets from each parameter's
 * mutability and replace attributes, and reset values to defaults. Each walker stops descending at
 * its matching node (an ATDLPanel, an IFIXatdl widget, or an AtomicPanel or ActionPanel) and
 * otherwise recurses into child Containers. Enabled state carries over between calls, so call
 * order matters: checkNonMutableValuesOnRpl acts only on widgets still enabled, which is why
 * setParameterStateBasedOnAttributesInReplace runs it after the cancel/replace checks.
 */
package com.aldavio.fixatdl.utils;

import com.indigo.utils.Log;
import com.indigo.utils.StringUtils;
import com.aldavio.fixatdl.aldavioSchema.EnumPairT;
import com.aldavio.fixatdl.aldavioSchema.StrategyPanel;
import com.aldavio.fixatdl.rule.ValidationException;
import com.aldavio.fixatdl.ui.ATDLPanel;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.ui.AtomicPanel;
import com.aldavio.fixatdl.ui.FIXatdlController;
import com.aldavio.fixatdl.ui.strategyPanel.ActionPanel;

import java.awt.Component;
import java.awt.Container;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

public class AttributeUtils {

    /**
     * Class name passed as the tag for the error and debug log messages below.
     */
    private static final String CLASS_NAME = AttributeUtils.class.getName();

	/**
	 * Fills dataMap with a tag-number string mapped to the FIX value for each parameter that has a
	 * FIX tag, is marked persistValue and sits in an enabled atomic panel. For example, tag 7001
	 * with value 100 gives the entry "7001" -> "100". On an ATDLPanel it reads the atomic panel
	 * list and does not descend further.
	 */
	public static void populatePersistValues(Container container, Map<String, String> dataMap) {
		if (container instanceof ATDLPanel) {
			List<AtomicPanel> atomicPanelList = ((ATDLPanel) container).getAtomicPanelList();

			for (int i = 0; i < atomicPanelList.size(); i++) {
			    IFIXatdl ifixatdl = atomicPanelList.get(i).getIFixatdl();
			    
				if (ifixatdl.getSpb().getParameterT().getFixTag() != null) {
				    int tag = ifixatdl.getSpb().getParameterT().getFixTag().intValue();
					if (ifixatdl.getSpb().getParameterT().isPersistValue()) {
						try {
							// Disabled panels are left out, so their values are not persisted.
							if (atomicPanelList.get(i).getComponentsEnabled()) {
							  dataMap.put(Integer.toString(tag), ifixatdl.getFixValue());
							}
						} catch (ValidationException e) {
                            Log.error(CLASS_NAME, "populatePersistValues", e.getMessage());
						}
					}
				}
			}
		} else if (container.getComponents().length > 0) {
			Component[] componentArray = container.getComponents();

			for (Component innerComponent : componentArray) {
				if (innerComponent instanceof Container) {
					populatePersistValues((Container) innerComponent, dataMap);
				}
			}
		}
	}

    /**
     * Disables each parameter widget that is not mutable on cancel/replace. If the parameter names
     * a time-parameter tag in DisableOnRplIfTimeExpired, its enabled state is then set to the
     * opposite of that time parameter's isDisabledOnReplace. This can re-enable a widget that was
     * just disabled.
     */
    public static void checkMutableOnCxlRpl(Container container, AtdlGuiPanel atdlGuiPanel) throws Exception {
        if (container instanceof IFIXatdl) {
            IFIXatdl ifixatdl = (IFIXatdl) container;
            if (!ifixatdl.getSpb().getParameterT().isMutableOnCxlRpl()) {
                ifixatdl.enableComponentState(false);
            }
            if (ifixatdl.getSpb().getParameterT().getDisableOnRplIfTimeExpired() != null) {
                int enableTimeParameterTag = ifixatdl.getSpb().getParameterT().getDisableOnRplIfTimeExpired().intValue();
                // The current strategy's parameter map is read raw and looked up with the boxed
                // int tag, so only Integer keys can match.
                if (atdlGuiPanel.getStrategyParametersMap().containsKey(atdlGuiPanel.getCurrentStrategy())) {
                    Map parameterMap = (Map) atdlGuiPanel.getStrategyParametersMap().get(
                            atdlGuiPanel.getCurrentStrategy());
                    if (parameterMap.containsKey(enableTimeParameterTag)) {
                        IFIXatdl timeParameter = (IFIXatdl) parameterMap.get(enableTimeParameterTag);
                        ifixatdl.enableComponentState(!timeParameter.isDisabledOnReplace());
                    }
                }

            }
        } else if (container.getComponents().length > 0) {
            Component[] componentArray = container.getComponents();

            for (Component innerComponent : componentArray) {
                if (innerComponent instanceof Container) {
                    checkMutableOnCxlRpl((Container) innerComponent, atdlGuiPanel);
                }
            }
        }
    }

    /**
     * A widget that is not mutable on new order ends disabled for a new order and enabled for a
     * replace; other widgets are left as they are.
     */
    public static void checkMutableOnNewOrder(Container container, boolean isReplace) throws Exception {
        if (container instanceof IFIXatdl) {            
            IFIXatdl ifixatdl = (IFIXatdl) container;
            if (!ifixatdl.getSpb().getParameterT().isMutableOnNewOrder()) {
                ifixatdl.enableComponentState(isReplace);
            }
        } else if (container.getComponents().length > 0) {
            Component[] componentArray = container.getComponents();

            for (Component innerComponent : componentArray) {
                if (innerComponent instanceof Container) {
                    checkMutableOnNewOrder((Container) innerComponent, isReplace);
                }
            }
        }
    }

    /**
     * For a replace, disables an enabled widget when the value being replaced equals one of the
     * parameter's comma-separated non-mutable values. It needs a FIX tag and a non-empty value
     * from the replace data or order map.
     */
    public static void checkNonMutableValuesOnRpl(Container container, AtdlGuiPanel atdlGuiPanel) throws Exception {
        if (container instanceof IFIXatdl) {
            IFIXatdl ifixatdl = (IFIXatdl) container;
            // A parameter with any enum pair carrying its own non-replaceable values is skipped
            // here entirely.
            boolean containsEnumPairNonReplaceableValue = false;
            
            if (ifixatdl.getSpb().getParameterT().getEnumPair().size() > 0) {
                List<EnumPairT> eplist = ifixatdl.getSpb().getParameterT().getEnumPair();
                for (EnumPairT ep : eplist) {
                    if (ep.getNonReplaceableValues() != null) {
                        containsEnumPairNonReplaceableValue = true;
                        break;
                    }
                }
            }
            
            if (!containsEnumPairNonReplaceableValue) {
                if (ifixatdl.getSpb().getParameterT().getNonMutableValuesOnRpl() != null) {
                    String nonMutableValue = ifixatdl.getSpb().getParameterT().getNonMutableValuesOnRpl();
                    int tag = 0;
                    if (ifixatdl.getSpb().getParameterT().getFixTag() != null) {
                        tag = ifixatdl.getSpb().getParameterT().getFixTag().intValue();
                        String value = "";
                        Map<String, String> orderMap = null;
           
                        // Only the first order in the controller's current list supplies the order
                        // map; with no orders, null is passed on.
                        FIXatdlController controller = atdlGuiPanel.getController();
                        if (controller.getCurrentOrderMapList() != null
                            && controller.getCurrentOrderMapList().size() > 0) {
                            orderMap = (Map<String, String>) (controller.getCurrentOrderMapList().get(0));
                        }
                        value = AldavioATDLUtils.getValueFromReplaceDataOrOrderMap(atdlGuiPanel,
                            ifixatdl.getSpb().getParameterT(), orderMap);
                        // An empty value or NaN leaves the widget untouched.
                        if (!StringUtils.isNullOrEmpty(value) && (!"NaN".equalsIgnoreCase(value))) {            
                            String nonMutableValueArray[] = null;
                            // Entries are trimmed before comparing but the value is not, and the
                            // match is exact. For example, "1, 2" with value "2" splits to "1" and
                            // " 2"; the second trims to a match, so the widget is disabled. With
                            // value "3" it stays enabled.
                            if (nonMutableValue.contains(",")) {
                                nonMutableValueArray = nonMutableValue.split(",", 0);
                            } else {
                                nonMutableValueArray = new String[] {nonMutableValue};
                            }
                            boolean enableComponent = true;
    
                            for (int i = 0; i < nonMutableValueArray.length; i++) {
                                if (nonMutableValueArray[i].trim().equals(value)) {
                                    enableComponent = false;
                                }
                            }
                            Component comp = (Component) ifixatdl;
                            // Only a widget that is still enabled is touched, so this never
                            // re-enables one disabled by earlier checks.
                            if (comp.isEnabled()) {
                                ifixatdl.enableComponentState(enableComponent);
                            }
                        }
                    }
                }
            }
        } else if (container.getComponents().length > 0) {
            Component[] componentArray = container.getComponents();

            for (Component innerComponent : componentArray) {
                if (innerComponent instanceof Container) {
                    checkNonMutableValuesOnRpl((Container) innerComponent, atdlGuiPanel);
                }
            }
        }
    }
    
    /**
     * Resets each parameter on an ATDLPanel to its default. On a replace, a parameter with
     * non-mutable replace values keeps its current value while its widget is disabled; every other
     * parameter is reset.
     */
    public static void refreshParameterValues(Container container, boolean isReplace) throws Exception {
        if (container instanceof ATDLPanel) {
            List<AtomicPanel> atomicPanelList = ((ATDLPanel) container).getAtomicPanelList();
            for (int i = 0; i < atomicPanelList.size(); i++) {
                IFIXatdl ifixatdl = atomicPanelList.get(i).getIFixatdl();
                if (isReplace) {
                    if (ifixatdl.getSpb().getParameterT().getNonMutableValuesOnRpl() == null
                        || (ifixatdl.getSpb().getParameterT().getNonMutableValuesOnRpl() != null && ((Component) ifixatdl)
                            .isEnabled())) {
                        ifixatdl.setDefaultValue();
                    }
                } else {
                    ifixatdl.setDefaultValue();
                }
            }
        } else if (container.getComponents().length > 0) {
            Component[] componentArray = container.getComponents();

            for (Component innerComponent : componentArray) {
                if (innerComponent instanceof Container) {
                    refreshParameterValues((Container) innerComponent, isReplace);
                }
            }
        }
    }    
    
    /**
     * Applies the same reset rule as refreshParameterValues to a flat list of atomic panels; a
     * null list does nothing.
     */
    public static void refreshBasicParameterValues(List<AtomicPanel> atomicPanelList, boolean isReplace) throws Exception {
        if (atomicPanelList != null) {
            for (AtomicPanel atomicPanel : atomicPanelList) {
                IFIXatdl ifixatdl = atomicPanel.getIFixatdl();
                if (isReplace) {
                    if (ifixatdl.getSpb().getParameterT().getNonMutableValuesOnRpl() == null
                        || (ifixatdl.getSpb().getParameterT().getNonMutableValuesOnRpl() != null && ((Component) ifixatdl)
                            .isEnabled())) {
                        ifixatdl.setDefaultValue();
                    }
                } else {
                    ifixatdl.setDefaultValue();
                }
            }
        }
    }
    
    /**
     * First sets each widget's enabled state from disableOnMultiple or disableOnSingle, depending
     * on whether the context is a multiple order. For ignoreProfile parameters it then writes the
     * value in order, each later source winning: the default, the parameter's own tag from the
     * order map, the initValueTag from the order map, then the data source column.
     */
    public static void ignoreProfileAndSetComponentState(Container container, Map<String, String> currentOrderMap, AtdlGuiPanel atdlGuiPanel)
            throws Exception {
        if (container instanceof IFIXatdl) {
            IFIXatdl ifixatdl = (IFIXatdl) container;
            boolean isMultipleBasedOnSymbolAndSide = atdlGuiPanel.getContext().isMultipleBasedOnSymbolAndSide();
            
            // && binds tighter than ||, so this reads as (multiple and disableOnMultiple) or
            // (single and disableOnSingle).
            if (isMultipleBasedOnSymbolAndSide && ifixatdl.getSpb().getParameterT().isDisableOnMultiple()
                    || (!isMultipleBasedOnSymbolAndSide && ifixatdl.getSpb().getParameterT().isDisableOnSingle())) {
                ifixatdl.enableComponentState(false);
            } else {                
                ifixatdl.enableComponentState(true);
            }
            if (ifixatdl.getSpb().getParameterT().isIgnoreProfile()) {
                ifixatdl.setDefaultValue();
                int tag = 0;
                if (ifixatdl.getSpb().getParameterT().getFixTag() != null) {

                    if (currentOrderMap != null) {
                        tag = ifixatdl.getSpb().getParameterT().getFixTag().intValue();
                        String value = AldavioATDLUtils.getTagValue(currentOrderMap, tag);
                        // for these tags a value of -1 is not copied into the parameter
                        if (tag == 110 || tag == 111 || tag == 202 || tag == 210) {
                            if (!value.equals("-1") && !value.equals("-1.0")) {
                                ifixatdl.setFixValue(value);
                            }
                        } else if (currentOrderMap.containsKey(String.valueOf(tag))) {
                              // Reached only when the order map holds this tag, so a missing tag
                              // keeps the default value.
                              ifixatdl.setFixValue(value); 
                        }
                        
                        // An init value tag with a non-empty value overrides the value just
                        // copied, with the same -1 rule for the four listed tags.
                        if (ifixatdl.getSpb().getParameterT().getInitValueTag() != null) {
                            tag = ifixatdl.getSpb().getParameterT().getInitValueTag().intValue();
                            String initValue = AldavioATDLUtils.getTagValue(currentOrderMap, tag);
                            if (initValue != null && !"".equals(initValue)) {
                                if (tag == 110 || tag == 111 || tag == 202 || tag == 210) {
                                    if (!initValue.equals("-1") && !initValue.equals("-1.0")) {
                                        ifixatdl.setFixValue(initValue);
                                    }
                                } else {
                                    ifixatdl.setFixValue(initValue);
                                }
                            }

                        }
                    }
                    // Runs even without an order map. A non-null data source column value
                    // overrides everything set above, and any failure is only logged at debug
                    // level.
                    try {
                        String data = atdlGuiPanel.getDataSourceColumn(ifixatdl);
                        if (data != null) {
                            ifixatdl.setFixValue(data);
                        }
                    } catch (Exception e) {
                        UIUtils.logDebug(CLASS_NAME, "populateFieldsFromWaveDialog()", e.getMessage());
                    }
                }
            }
        } else if (container.getComponents().length > 0) {
            Component[] componentArray = container.getComponents();

            for (Component innerComponent : componentArray) {
                if (innerComponent instanceof Container) {
                    ignoreProfileAndSetComponentState((Container) innerComponent, currentOrderMap, atdlGuiPanel);
                }
            }
        }
    }
    
    /**
     * Reverses state left over from a previous order. For a new order, parameters locked by
     * replace rules are enabled, then those not mutable on new order are disabled. For a replace,
     * those not mutable on new order are enabled. The multiple/single check below always runs
     * last. It can disable any atomic panel, but it does not re-enable one locked for a new order.
     */
    public static void resetComponentState(Container container, boolean isReplace, boolean isMultipleBasedOnSymbolAndSide)
            throws Exception {
        if (container instanceof AtomicPanel) {
            AtomicPanel atomicPanel = ((AtomicPanel) container);
            IFIXatdl ifixatdl = atomicPanel.getIFixatdl();
            // The three enabling checks come before the isMutableOnNewOrder check so that its
            // disable wins. For example, on a new order a parameter mutable neither on
            // cancel/replace nor on new order ends disabled.
            if (!isReplace) {
                if (!ifixatdl.getSpb().getParameterT().isMutableOnCxlRpl()) {
                    atomicPanel.setComponentsEnabled(true);
                }
                if (ifixatdl.getSpb().getParameterT().getNonMutableValuesOnRpl() != null) {
                    atomicPanel.setComponentsEnabled(true);
                }
                if (ifixatdl.getSpb().getParameterT().getDisableOnRplIfTimeExpired() != null) {
                    atomicPanel.setComponentsEnabled(true);
                }
                if (!ifixatdl.getSpb().getParameterT().isMutableOnNewOrder()) {
                    atomicPanel.setComponentsEnabled(false);
                }
            } else if (!ifixatdl.getSpb().getParameterT().isMutableOnNewOrder()) {
                atomicPanel.setComponentsEnabled(true);
            }
            if ((isMultipleBasedOnSymbolAndSide && ifixatdl.getSpb().getParameterT().isDisableOnMultiple())
                    || (!isMultipleBasedOnSymbolAndSide && ifixatdl.getSpb().getParameterT().isDisableOnSingle())) {
                atomicPanel.setComponentsEnabled(false);
            } else if (isReplace || ifixatdl.getSpb().getParameterT().isMutableOnNewOrder()) {
                atomicPanel.setComponentsEnabled(true);
            }
        } else if (container instanceof ActionPanel) {
           // Sets the action panel's selected state from whether its strategy panel is collapsed,
           // then has its collapsible panel show or hide panels to match.
           ActionPanel actionPanel = ((ActionPanel) container);
           StrategyPanel strategyPanel = actionPanel.getStrategyPanel();
           actionPanel.setSelected(strategyPanel.isCollapsed());
           actionPanel.getCollapsiblePanel().showHidePanels(strategyPanel);
        } else if (container != null && container.getComponents().length > 0) {
            Component[] componentArray = container.getComponents();
            for (Component innerComponent : componentArray) {
                if (innerComponent instanceof Container) {
                    resetComponentState((Container) innerComponent, isReplace, isMultipleBasedOnSymbolAndSide);
                }
            }
        }
    }
    
    /**
     * Runs the cancel/replace check on the selected card panel and, if one exists, on the basic
     * parameter panel. It then runs the non-mutable-values check on the selected card panel only.
     * That last check must come after the others because it skips disabled widgets.
     */
    public static void setParameterStateBasedOnAttributesInReplace(AtdlGuiPanel atdlGuiPanel) throws Exception {
        AttributeUtils.checkMutableOnCxlRpl(atdlGuiPanel.getSelectedCardPanel(), atdlGuiPanel);
        JPanel panel = atdlGuiPanel.getBasicParameterPanel();
        if (panel != null) {
            AttributeUtils.checkMutableOnCxlRpl(panel, atdlGuiPanel);
        }
        AttributeUtils.checkNonMutableValuesOnRpl(atdlGuiPanel.getSelectedCardPanel(), atdlGuiPanel);
    }

}

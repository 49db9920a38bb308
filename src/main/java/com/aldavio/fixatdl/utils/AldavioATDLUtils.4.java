package com.aldavio.fixatdl.utils;
import com.indigo.base.BasketSymbolStatus;
import com.indigo.utils.Log;
import com.indigo.utils.gui.FieldsComboBox;
import com.aldavio.fixatdl.beans.StrategyBean;
import com.aldavio.fixatdl.components.RegionStrategyPanel;
import com.aldavio.fixatdl.config.FixAtdlConfigDescriptor;
import com.aldavio.fixatdl.config.FixAtdlSettingsConfigManager;
import com.aldavio.fixatdl.aldavioSchema.StrategyPanel;
import com.aldavio.fixatdl.aldavioSchema.StrategyT;
import com.aldavio.fixatdl.ui.ATDLPanel;
import com.aldavio.fixatdl.ui.AlgoSelector;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.ui.AtomicPanel;
import com.aldavio.orderentry.data.OrderDataTag;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Static helpers that restore broker, region, asset type, strategy and parameter values into an
 * AtdlGuiPanel from tag-keyed or component-name-keyed maps. Most calls touch Swing components, so
 * they belong on the event dispatch thread; only setPairsData re-posts itself there.
 */
public class AldavioATDLUtils {
    private static final String CLASS_NAME = AldavioATDLUtils.class.getName();

    /** Checking the basic parameter panel check box/ selected check box for the current strategy. */
    public static void setStrategyPanelCheckBox(Map<String, String> dataMap, boolean isFixTagMap, AtdlGuiPanel atdlGuiPanel, boolean isTagIncludedInName) throws Exception {
        // The current strategy's panel is handled before "BasicParameterPanel", and both run when
        // both keys exist. An empty map does nothing.
        Map<String, Map<StrategyPanel, JCheckBox>> map = atdlGuiPanel.getCheckBoxPanelMap();
        if (map.size() > 0) {
            if (map.containsKey(atdlGuiPanel.getCurrentStrategy())) {
                setBorderCheckBoxFromMap(dataMap, isFixTagMap, atdlGuiPanel, atdlGuiPanel.getCurrentStrategy(), isTagIncludedInName);
            }
            if (map.containsKey("BasicParameterPanel")) {
                setBorderCheckBoxFromMap(dataMap, isFixTagMap, atdlGuiPanel, "BasicParameterPanel", isTagIncludedInName);
            }
        }
    }

    /**
     * Keeps only the first entry of a comma-separated side list, e.g. "1,2" becomes "1". A value
     * with no comma is put back unchanged, and a missing key leaves the map untouched.
     */
    public static void checkAndSetSide(Map<String, String> dataMap) throws Exception {
        String sideValue = dataMap.get(Integer.toString(OrderDataTag.SIDE.intValue()));
        if (sideValue == null) {
            return;
        }
        String[] sides = sideValue.split(",");
        dataMap.put(OrderDataTag.SIDE + "", sides[0]);
    }

    /**
     * Same rule for order type: "2,1" becomes "2". An empty string stays empty because split
     * returns one empty element.
     */
    public static void checkAndSetOrderType(Map<String, String> dataMap) throws Exception {
        String orderTypeValue = dataMap.get(OrderDataTag.ORDER_TYPE + "");
        if (orderTypeValue == null) {
            return;
        }
        String[] orderTypes = orderTypeValue.split(",");
        dataMap.put(OrderDataTag.ORDER_TYPE + "", orderTypes[0]);
    }

    public static void populateRegionAssetStrategyFromFixTag(Map<String, String> fixTagValueMap, AtdlGuiPanel atdlGuiPanel) throws Exception {
        populateRegionAssetStrategyFromFixTag(fixTagValueMap, atdlGuiPanel, false);
    }

    public static void populateRegionAssetStrategyFromFixTag(Map<String, String> fixTagValueMap, AtdlGuiPanel atdlGuiPanel, boolean isNormalizationFlow) throws Exception {
        populateRegionAssetStrategyFromFixTag(fixTagValueMap, atdlGuiPanel, isNormalizationFlow, null);
    }

    /**
     * Strategy comes from the bean's strategy identifier tag when present, otherwise from -201. A
     * non-blank -358 can then replace it, but only when -351 and -353 are both present. On replace
     * this happens unless the broker replace GUI setting is on; otherwise only when -360 parses as
     * true.
     */
    public static void populateRegionAssetStrategyFromFixTag(Map<String, String> fixTagValueMap, AtdlGuiPanel atdlGuiPanel, boolean isNormalizationFlow, List<String> errorList) throws Exception {
        String region = fixTagValueMap.get("-202");
        String assetType = fixTagValueMap.get("-204");
        String strategy = null;
        int strategyTag = atdlGuiPanel.getStrategyBean().getStrategyIdentifierTag();
        if (fixTagValueMap.containsKey(String.valueOf(strategyTag))) {
            strategy = fixTagValueMap.get(String.valueOf(strategyTag));
        } else {
            strategy = fixTagValueMap.get("-201");
        }
        LogUtil.logDebug("Start of populating region: " + region + ", AssetType: " + assetType + ", Strategy: " + strategy + " for " + atdlGuiPanel.getCurrentXmlFileName());
        if (atdlGuiPanel.getContext().isReplace()) {
            if (fixTagValueMap.containsKey(Integer.toString(-351)) && fixTagValueMap.containsKey(Integer.toString(-353)) && !FixAtdlSettingsConfigManager.getInstance().isShowBrokerReplaceGUIForOrderSentFromWO()) {
                String WO_strategy = fixTagValueMap.get("-358");
                if (StringUtils.isNotBlank(WO_strategy)) {
                    strategy = WO_strategy;
                }
            }
        } else {
            String translateBrokerTags = fixTagValueMap.get("-360");
            boolean translateBrokerTagsBoolean = false;
            if (translateBrokerTags != null) {
                // Boolean.parseBoolean ignores case and gives false for anything but "true", so
                // "yes" or "1" leave the override off.
                translateBrokerTagsBoolean = Boolean.parseBoolean(translateBrokerTags.toString());
            }
            if (translateBrokerTagsBoolean && fixTagValueMap.containsKey(Integer.toString(-351)) && fixTagValueMap.containsKey(Integer.toString(-353))) {
                String WO_strategy = fixTagValueMap.get("-358");
                if (StringUtils.isNotBlank(WO_strategy)) {
                    strategy = WO_strategy;
                }
            }
        }
        String broker = fixTagValueMap.get("-205");
        setRegionAssetStrategy(region, assetType, strategy, broker, atdlGuiPanel, isNormalizationFlow, errorList);
        LogUtil.logDebug("End of populating region: " + region + ", AssetType: " + assetType + ", Strategy: " + strategy + " for " + atdlGuiPanel.getCurrentXmlFileName());
    }

    /**
     * Reads untagged keys such as "Region"; the three-argument form reads "Region#-202"-style keys
     * when isTagIncludedInName is true.
     */
    @Deprecated
    public static void populateRegionAssetStrategyFromComponentName(Map<String, String> componentNameValueMap, AtdlGuiPanel atdlGuiPanel) throws Exception {
        populateRegionAssetStrategyFromComponentName(componentNameValueMap, atdlGuiPanel, false);
    }

    /**
     * Region, asset type and broker fall back to the first combo entry or first tab when absent;
     * strategy has no fallback. getTitleAt(0) throws on a pane with no tabs. After applying, only
     * region and strategy are checked, and all mismatches are thrown together as one Exception.
     */
    public static void populateRegionAssetStrategyFromComponentName(Map<String, String> componentNameValueMap, AtdlGuiPanel atdlGuiPanel, boolean isTagIncludedInName) throws Exception {
        RegionStrategyPanel regionStrategyPanel = atdlGuiPanel.getRegionStrategyPanel();
        FieldsComboBox regionCombo = regionStrategyPanel.getRegionCombo();
        JTabbedPane brokerTabbedPane = regionStrategyPanel.getBrokerTabbedPane();
        JTabbedPane assetTypeTabbedPane = regionStrategyPanel.getTabbedPane();
        String region = null;
        if (isTagIncludedInName) {
            region = componentNameValueMap.get("Region#-202");
        } else {
            region = componentNameValueMap.get("Region");
        }
        if (regionCombo != null && region == null) {
            // Selecting index 0 changes the combo before setRegionAssetStrategy runs, so the
            // default stays visible even if later steps fail.
            regionCombo.setSelectedIndex(0);
            region = regionCombo.getSelectedValue();
        }
        String assetType = null;
        if (isTagIncludedInName) {
            assetType = componentNameValueMap.get("AssetType#-204");
        } else {
            assetType = componentNameValueMap.get("AssetType");
        }
        if (assetTypeTabbedPane != null && assetType == null) {
            assetType = assetTypeTabbedPane.getTitleAt(0);
        }
        String strategy = null;
        if (isTagIncludedInName) {
            strategy = componentNameValueMap.get("Strategy#-201");
        } else {
            strategy = componentNameValueMap.get("Strategy");
        }
        String broker = null;
        if (isTagIncludedInName) {
            broker = componentNameValueMap.get("Broker#-205");
        } else {
            broker = componentNameValueMap.get("Broker");
        }
        if (brokerTabbedPane != null && broker == null) {
            broker = brokerTabbedPane.getTitleAt(0);
        }
        setRegionAssetStrategy(region, assetType, strategy, broker, atdlGuiPanel);
        StringBuffer sb = new StringBuffer();
        if (regionCombo != null && !regionCombo.getSelectedValue().equals(region)) {
            sb.append("Unable to restore Region " + region).append("\n");
        }
        AlgoSelector algoSelector = (AlgoSelector) regionStrategyPanel.getStrategyCombo();
        String strategyWireValue = algoSelector.getStrategy().getWireValue();
        // equals against a null strategy is false, so an absent Strategy entry is reported as not
        // restored.
        if (!strategyWireValue.equals(strategy)) {
            sb.append("Unable to restore Strategy ");
        }
        if (sb.length() > 0) {
            throw new Exception(sb.toString());
        }
    }

    public static void setRegionAssetStrategy(String region, String assetType, String strategy, String broker, AtdlGuiPanel atdlGuiPanel) throws Exception {
        setRegionAssetStrategy(region, assetType, strategy, broker, atdlGuiPanel, false, null);
    }

    /**
     * Branches are tried in a fixed order: broker tabs win whenever a broker is given, then region
     * with asset type, then region alone, then asset type alone, and finally the bean's flat
     * strategy list. On replace every non-matching tab is disabled and the region combo is locked,
     * so the restored selection cannot be left. errorList may be null, in which case mismatches
     * are not reported.
     */
    public static void setRegionAssetStrategy(String region, String assetType, String strategy, String broker, AtdlGuiPanel atdlGuiPanel, boolean isNormalizationFlow, List<String> errorList) throws Exception {
        String panelName = "";
        RegionStrategyPanel regionStrategyPanel = atdlGuiPanel.getRegionStrategyPanel();
        List<StrategyT> strategyList = null;
        boolean isReplace = atdlGuiPanel.getContext().isReplace();
        StrategyBean strategyBean = atdlGuiPanel.getStrategyBean();
        if ((regionStrategyPanel.getBrokerTabbedPane() != null) && (broker != null)) {
            int tabCount = regionStrategyPanel.getBrokerTabbedPane().getTabCount();
            boolean brokerMatched = false;
            for (int i = 0; i < tabCount; i++) {
                if (broker.equals(regionStrategyPanel.getBrokerTabbedPane().getTitleAt(i))) {
                    regionStrategyPanel.getBrokerTabbedPane().setSelectedIndex(i);
                    if (isReplace) {
                        regionStrategyPanel.getBrokerTabbedPane().setEnabledAt(i, true);
                    }
                    brokerMatched = true;
                } else if (isReplace) {
                    regionStrategyPanel.getBrokerTabbedPane().setEnabledAt(i, false);
                }
            }
            if ((errorList != null) && (!brokerMatched)) {
                errorList.add("Unable to set Broker " + broker);
            }
            Map<String, List<StrategyT>> map = strategyBean.getBrokerStrategyMap();
            strategyList = map.get(broker);
            panelName = broker;
        } else if ((regionStrategyPanel.getRegionCombo() != null) && (regionStrategyPanel.getTabbedPane() != null) && (region != null) && (assetType != null)) {
            regionStrategyPanel.getRegionCombo().setSelectedValue(region);
            if (isReplace) {
                regionStrategyPanel.getRegionCombo().setEnabled(false);
            }
            int tabCount = regionStrategyPanel.getTabbedPane().getTabCount();
            boolean assetMatched = false;
            for (int i = 0; i < tabCount; i++) {
                if (assetType.equals(regionStrategyPanel.getTabbedPane().getTitleAt(i))) {
                    assetMatched = true;
                    regionStrategyPanel.getTabbedPane().setSelectedIndex(i);
                    if (isReplace) {
                        regionStrategyPanel.getTabbedPane().setEnabledAt(i, true);
                    }
                } else if (isReplace) {
                    regionStrategyPanel.getTabbedPane().setEnabledAt(i, false);
                }
            }
            if (errorList != null) {
                // Reading the combo back detects a region that setSelectedValue could not find.
                if (!region.equals(regionStrategyPanel.getRegionCombo().getSelectedValue())) {
                    errorList.add("Unable to set Region " + region);
                }
                if (!assetMatched) {
                    errorList.add("Unable to set AssetType " + assetType);
                }
            }
            // Region and asset type are joined with no separator, e.g. "A" and "B" give the key
            // and panel name "AB". The same string indexes both the outer and the inner map.
            Map<String, List<StrategyT>> map = (Map) strategyBean.getRegionAssetStrategyMap().get(region + assetType);
            strategyList = map.get(region + assetType);
            panelName = region + assetType;
        } else if ((regionStrategyPanel.getRegionCombo() != null) && (regionStrategyPanel.getTabbedPane() == null) && (region != null)) {
            regionStrategyPanel.getRegionCombo().setSelectedValue(region);
            if ((errorList != null) && (!region.equals(regionStrategyPanel.getRegionCombo().getSelectedValue()))) {
                errorList.add("Unable to set Region " + region);
            }
            if (isReplace) {
                regionStrategyPanel.getRegionCombo().setEnabled(false);
            }
            strategyList = (List) strategyBean.getRegionStrategyMap().get(region);
            panelName = region;
        } else if ((regionStrategyPanel.getRegionCombo() == null) && (regionStrategyPanel.getTabbedPane() != null) && (assetType != null)) {
            int tabCount = regionStrategyPanel.getTabbedPane().getTabCount();
            boolean assetMatched = false;
            for (int i = 0; i < tabCount; i++) {
                if (assetType.equals(regionStrategyPanel.getTabbedPane().getTitleAt(i))) {
                    assetMatched = true;
                    regionStrategyPanel.getTabbedPane().setSelectedIndex(i);
                    if (isReplace) {
                        regionStrategyPanel.getTabbedPane().setEnabledAt(i, true);
                    }
                } else if (isReplace) {
                    regionStrategyPanel.getTabbedPane().setEnabledAt(i, false);
                }
            }
            if ((errorList != null) && (!assetMatched)) {
                errorList.add("Unable to set AssetType " + assetType);
            }
            strategyList = (List) strategyBean.getAssetStrategyMap().get(assetType);
            panelName = assetType;
        } else {
            strategyList = strategyBean.getStrategyList();
        }
        String selectedStrategy = null;
        StrategyT selectedStrategyT = null;
        if (strategyList != null) {
            for (StrategyT strategyT : strategyList) {
                // The first strategy whose wire value or name equals strategy wins. A null
                // strategy matches nothing and ends in the "Unable to set Strategy" entry.
                if ((strategyT.getWireValue().equals(strategy)) || (strategyT.getName().equals(strategy))) {
                    selectedStrategy = strategyT.getName();
                    selectedStrategyT = strategyT;
                    break;
                }
            }
        }
        if (selectedStrategy != null) {
            if ((isReplace) || (BrokerAlgoUtils.isUsingCachedProfileData())) {
                // Runs before setSelectedValue so the selection is made against the refreshed
                // combo.
                updateStrategyCombo(atdlGuiPanel, regionStrategyPanel, strategyList, selectedStrategyT);
            }
            if (!isNormalizationFlow) {
                // The current strategy key is panelName plus strategy name, e.g. "AB" and "S" give
                // "ABS". setStrategyPanelCheckBox looks up this same key. The normalization flow
                // leaves the current strategy unchanged.
                atdlGuiPanel.setCurrentStrategy(panelName + selectedStrategy);
            }
            regionStrategyPanel.getStrategyCombo().setSelectedValue(selectedStrategy);
            if ((isReplace) && (!strategyBean.getChangeStrategyOnCxlRpl())) {
                regionStrategyPanel.getStrategyCombo().setEnabled(false);
            }
            if (!BrokerAlgoUtils.isUsingCachedProfileData()) {
                // Card names are the strategy name followed by the XML file name. With cached
                // profile data no card is shown and no dialog is repainted.
                atdlGuiPanel.getCard().show(atdlGuiPanel.getCardPanel(), selectedStrategy + atdlGuiPanel.getCurrentXmlFileName());
                JDialog dialog = (JDialog) SwingUtilities.getAncestorOfClass(JDialog.class, atdlGuiPanel.getPanelCenter());
                if (dialog != null) {
                    dialog.repaint();
                }
            }
            if (atdlGuiPanel.getBrokerStrategyComponent() == null)
                atdlGuiPanel.setBasicParameterOrderTypes(selectedStrategyT, strategyBean);
        } else if (errorList != null) {
            errorList.add("Unable to set Strategy " + strategy);
        }
    }

    /**
     * Sorts by display name (uiRep, else name) and rewrites strategyList in place, returning the
     * same instance. Strategies that share a display name collapse to one: the later object takes
     * the earlier slot. A null sequence type, an empty list, SAME_AS_IN_XML, and CUSTOM without a
     * sequence all return the list unchanged, duplicates included.
     */
    public static List<StrategyT> orderStrategiesList(List<StrategyT> strategyList, List<String> customSequence, FixAtdlConfigDescriptor.StrategiesSequenceType sequenceType) {
        if (CollectionUtils.isNotEmpty(strategyList) && sequenceType != null) {
            Map<String, StrategyT> nameToStrategyMap = new LinkedHashMap<>();
            for (StrategyT strategyT : strategyList) {
                String uiRepName = strategyT.getUiRep() != null ? strategyT.getUiRep() : strategyT.getName();
                nameToStrategyMap.put(uiRepName, strategyT);
            }
            List<String> keys = new ArrayList<>(nameToStrategyMap.keySet());
            switch (sequenceType) {
                case ASCENDING:
                    Collections.sort(keys, new DataDisplayComparators.NaturalOrderAscending());
                    break;
                case DESCENDING:
                    Collections.sort(keys, new DataDisplayComparators.NaturalOrderDescending());
                    break;
                case CUSTOM:
                    if (CollectionUtils.isNotEmpty(customSequence)) {
                        Collections.sort(keys, new DataDisplayComparators.CustomItemsAtTheTop(customSequence));
                        break;
                    }
                    // Reached only when customSequence is empty; otherwise the break above skips
                    // it.
                    return strategyList;
                case SAME_AS_IN_XML:
                    return strategyList;
            }
            Map<String, StrategyT> sortedMap = new LinkedHashMap<>();
            for (String key : keys) {
                sortedMap.put(key, nameToStrategyMap.get(key));
            }
            // clear and addAll require a modifiable list.
            strategyList.clear();
            strategyList.addAll(sortedMap.values());
        }
        return strategyList;
    }

    /** Set the pairs data into the corresponding GUI components.
       *
       * @param container The panel container of the corresponding components.
       * @param pairsBuyMap The map that stores the default values for the buy leg.
       * The key is in the format of String, which is the tag value.
       * @param pairsSellMap The map that stores the default values for the sell leg.
       * The key is in the format of String, which is the tag value.
       * @param atdlGuiPanel The AtdlGuiPanel object where the GUI components are
       * residing. */
    public static void setPairsData(Container container, Map<String, String> pairsBuyMap, Map<String, String> pairsSellMap, AtdlGuiPanel atdlGuiPanel) {
        setPairsData(container, pairsBuyMap, pairsSellMap, atdlGuiPanel, null);
    }

    public static void setPairsData(Container container, Map<String, String> pairsBuyMap, Map<String, String> pairsSellMap, AtdlGuiPanel atdlGuiPanel, List<String> errors) {
        setPairsData(container, pairsBuyMap, pairsSellMap, atdlGuiPanel, errors, false);
    }

    /**
     * Off the event dispatch thread this re-posts itself and returns at once. The errors list is
     * therefore filled after the caller returns, and exceptions in the deferred run are only
     * logged. Containers are walked recursively until an ATDLPanel is reached; that panel's own
     * children are not descended.
     */
    public static void setPairsData(final Container container, final Map<String, String> pairsBuyMap, final Map<String, String> pairsSellMap, final AtdlGuiPanel atdlGuiPanel, final List<String> errors, final boolean isUpdate) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    try {
                        AldavioATDLUtils.setPairsData(container, pairsBuyMap, pairsSellMap, atdlGuiPanel, errors, isUpdate);
                    } catch (Exception e) {
                        LogUtil.logErr("Exceptions occured in setting pairs data. " + e);
                    }
                }
            });
            return;
        }
        if ((container instanceof ATDLPanel)) {
            List<AtomicPanel> atomicPanelList = ((ATDLPanel) container).getAtomicPanelList();
            for (int i = 0; i < atomicPanelList.size(); i++) {
                AtomicPanel atomicPanel = atomicPanelList.get(i);
                IFIXatdl ifixatdl = atomicPanel.getIFixatdl();
                if (ifixatdl.getSpb().getParameterT().getFixTag() != null) {
                    try {
                        int tag = ifixatdl.getSpb().getParameterT().getFixTag().intValue();
                        boolean isReplace = atdlGuiPanel.getContext().isReplace();
                        if (ifixatdl.getSpb().getParameterT().getParameterType() != null) {
                            int parameterType = ifixatdl.getSpb().getParameterT().getParameterType();
                            // Parameter type 1 reads the buy map and 2 the sell map; any other
                            // type sets nothing.
                            if (parameterType == 1) {
                                // Order matters: map value first, then init value tag, then data
                                // source. Each later step overwrites the earlier one when it
                                // yields a value.
                                setFixValueFromMap(tag, pairsBuyMap, ifixatdl, isReplace, isUpdate);
                                setValueFromInitValueTag(ifixatdl, pairsBuyMap);
                                if (atdlGuiPanel.getPairsBuyBSS() != null) {
                                    setValueFromInitValueSource(ifixatdl, atdlGuiPanel.getPairsBuyBSS());
                                }
                            } else if (parameterType == 2) {
                                // Sell-leg tags may be stored negative, and the map key uses the
                                // absolute value, e.g. -44 looks up "44".
                                if (Integer.signum(tag) == -1) {
                                    tag = -tag;
                                }
                                setFixValueFromMap(tag, pairsSellMap, ifixatdl, isReplace, isUpdate);
                                setValueFromInitValueTag(ifixatdl, pairsSellMap);
                                if (atdlGuiPanel.getPairsSellBSS() != null) {
                                    setValueFromInitValueSource(ifixatdl, atdlGuiPanel.getPairsSellBSS());
                                }
                            }
                        } else {
                            // With no parameter type, getReplacePairLeg() == 2 selects the sell
                            // map and any other value the buy map.
                            Map<String, String> lookupMap = pairsBuyMap;
                            if (atdlGuiPanel.getStrategyBean().getReplacePairLeg() == 2) {
                                lookupMap = pairsSellMap;
                            }
                            String value = lookupMap.get(Integer.toString(tag));
                            if (StringUtils.isNotBlank(value)) {
                                ifixatdl.setFixValue(value);
                            } else if ((!isUpdate) && (isReplace)) {
                                ifixatdl.setFixValue("");
                            }
                            setValueFromInitValueTag(ifixatdl, lookupMap);
                        }
                    } catch (Exception e) {
                        String parameterName = ifixatdl.getSpb().getParameterT().getUiRep();
                        if (StringUtils.isEmpty(parameterName)) {
                            parameterName = ifixatdl.getSpb().getParameterT().getName();
                        }
                        Log.error(CLASS_NAME, "setPairsData", "Error while setting value for parameter " + parameterName, new Object[]{e.getMessage()});
                        if (errors != null) {
                            // The header is added only when errors is empty, so a list that
                            // already holds entries gets no header.
                            if (errors.isEmpty()) {
                                errors.add("Error while setting value for parameter(s)\n");
                            }
                            errors.add("Parameter : " + parameterName + " ; Exception : " + e.getMessage());
                        }
                    }
                }
            }
        } else if (container.getComponents().length > 0) {
            Component[] componentArray = container.getComponents();
            for (Component innerComponent : componentArray) {
                if ((innerComponent instanceof Container)) {
                    setPairsData((Container) innerComponent, pairsBuyMap, pairsSellMap, atdlGuiPanel, errors, isUpdate);
                }
            }
        }
    }

    /**
     * Only "bss" and "smf" sources with a column name are read, and a null result leaves the
     * current value.
     */
    private static void setValueFromInitValueSource(IFIXatdl ifixatdl, BasketSymbolStatus bss) throws Exception {
        String initValueSource = ifixatdl.getSpb().getParameterT().getInitValueSource();
        if ((initValueSource != null) && ((initValueSource.equals("bss")) || (initValueSource.equals("smf")))) {
            String dataSourceColumnName = ifixatdl.getSpb().getParameterT().getDataSourceColumnName();
            if (dataSourceColumnName != null) {
                AbstractDefaultSourceFactory initValueDataSource = (AbstractDefaultSourceFactory) DataSourceFactory.createDataSource(initValueSource);
                String initValueFromDataSource = initValueDataSource.getData(bss, dataSourceColumnName, ifixatdl);
                if (initValueFromDataSource != null) {
                    ifixatdl.setFixValue(initValueFromDataSource);
                }
            }
        }
    }

    private static void setValueFromInitValueTag(IFIXatdl ifixatdl, Map<String, String> map) throws Exception {
        if (ifixatdl.getSpb().getParameterT().getInitValueTag() != null) {
            int initTag = ifixatdl.getSpb().getParameterT().getInitValueTag().intValue();
            if (map.containsKey(Integer.toString(initTag))) {
                String initValue = map.get(Integer.toString(initTag));
                if ((initValue == null) || ("".equals(initValue))) {
                    return;
                }
                // For these tags a value of -1 means unset and is not applied
                if ((initTag == 110) || (initTag == 111) || (initTag == 202) || (initTag == 210)) {
                    // Only the exact strings "-1" and "-1.0" are skipped; "-1.00" or " -1" would
                    // be applied.
                    if ((!initValue.equals("-1")) && (!initValue.equals("-1.0"))) {
                        ifixatdl.setFixValue(initValue);
                    }
                } else {
                    ifixatdl.setFixValue(initValue);
                }
            }
        }
    }
}

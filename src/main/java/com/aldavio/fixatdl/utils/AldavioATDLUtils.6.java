package com.aldavio.fixatdl.utils;

import com.indigo.base.BSSKey;
import com.indigo.base.BasketSymbolStatus;
import com.indigo.utils.Log;
import com.aldavio.fixatdl.beans.ProviderData;
import com.aldavio.fixatdl.beans.SecurityDetails;
import com.aldavio.fixatdl.beans.StrategyBean;
import com.aldavio.fixatdl.config.FixAtdlConfig;
import com.aldavio.fixatdl.config.FixAtdlConfigManager;
import com.aldavio.fixatdl.createWaveDialog.data.ParameterDetails;
import com.aldavio.fixatdl.createWaveDialog.data.StrategyPanelNode;
import com.aldavio.fixatdl.aldavioSchema.AssetTypeT;
import com.aldavio.fixatdl.aldavioSchema.BrokerT;
import com.aldavio.fixatdl.aldavioSchema.ParameterT;
import com.aldavio.fixatdl.aldavioSchema.RegionT;
import com.aldavio.fixatdl.aldavioSchema.StrategyT;
import com.aldavio.fixatdl.rule.ValidationException;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.ui.FIXatdlController;
import com.aldavio.fixatdl.ui.IFIXATDLComponentStore;
import com.aldavio.fixatdl.ui.event.AtdlParameterEvent;
import com.aldavio.fixatdl.ui.event.AtdlParameterEventManager;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.commons.lang.StringUtils;

public class AldavioATDLUtils
{

    private static final String CLASS_NAME = AldavioATDLUtils.class.getName();

    /**
     * Select destination according to the asset type and the region that is selected
     * @param assetDestination
     * @param destination
     * @param selectedRegionIndex
     * @param errorMessage
     * @return String destination
     */
    private static String getRegionAssetDestination(String assetDestination, String destination, int selectedRegionIndex, String errorMessage)
        throws Exception
    {
        if (assetDestination != null && !"".equals(
            assetDestination))
        {
            if (assetDestination.contains(","))
            {
                // Picks one entry of a comma-separated list by region position, so "A, B" with
                // index 1 gives "B". An index past the last entry throws
                // ArrayIndexOutOfBoundsException, not the given error message.
                return assetDestination.split(",", 0)[selectedRegionIndex].trim();
            }
            // A value without a comma is returned as is, untrimmed, whatever the region index.
            return assetDestination;
        }
        else if (destination != null && !"".equals(
            destination))
        {
            String returnDestination = destination;
            if (destination.contains(","))
            {
                returnDestination = destination.split(",", 0)[selectedRegionIndex].trim();
            }
            return returnDestination;
        }
        // Reached only when both the asset-specific and the general destination are null or empty.
        throw new Exception(
            errorMessage);
    }

    /**
     * Checks that the config for this provider's broker XML has enough destinations for how the
     * provider is split up. The checks go brokers first, then regions, then asset types, then a
     * plain destination. Only the first shape present is checked. Any failure throws with a
     * message for the user.
     */
    public static void validateDestinationFromProviderData(ProviderData providerData)
        throws Exception
    {
        Log.info(CLASS_NAME, "validateDestinationFromProviderData", "XmlFile " + providerData.getProviderName());
        FixAtdlConfig config = FixAtdlConfigManager.getInstance().getConfigForBrokerXML(providerData.getProviderName());
        if (config != null) {
            String equityDestination = config.getEquitiesDestination();
            String futuresDesination = config.getFuturesDestination();
            String destination = config.getDestination();
            List<String> brokerList = providerData.getBrokerList();
            if (brokerList != null && !brokerList.isEmpty()) {
                if (StringUtils.isNotBlank(destination)) {
                    String[] destinationArray;
                    if (destination.contains(",")) {
                        // With limit 0, trailing empty entries are dropped, so "X,Y," counts as 2.
                        // The check below needs one entry per broker, e.g. "X,Y,Z" for 3 brokers.
                        destinationArray = destination.split(",", 0);
                    } else {
                        destinationArray = new String[]{destination};
                    }

                    if (destinationArray.length != brokerList.size()) {
                        throw new Exception("Please set the destination for all the brokers in the config.");
                    }

                } else {
                    throw new Exception("Please enter the destination in the config.");
                }
            } else if (providerData.getRegionDetailsMap() != null) {
                // Regions count as multi-asset as soon as any region has a non-empty asset list.
                boolean multiAsset = false;
                if (providerData.getRegionAssetMap() != null) {
                    for (Map.Entry<String, List<String>> mapEntry : providerData.getRegionAssetMap().entrySet()) {
                        if (!mapEntry.getValue().isEmpty()) {
                            multiAsset = true;
                            break;
                        }
                    }
                }
                if (multiAsset) {
                    boolean selectedAsset = false;
                    Set<String> assetTabTitleSet = new HashSet<String>();
                    Map<String, List<String>> assetRegionMap = providerData.getAssetRegionMap();
                    Log.info(CLASS_NAME, "validateDestinationFromProviderData",
                             "AssetRegionMap " + providerData.getAssetRegionMap());
                    assetTabTitleSet.addAll(assetRegionMap.keySet());
                    if (assetTabTitleSet.contains("Equities")) {
                        selectedAsset = true;
                        if (StringUtils.isNotBlank(equityDestination)) {
                            validateAssetTypeDestination(equityDestination, assetRegionMap, "Equities",
                                                         "Invalid number of destinations are set for equity asset type.");
                        } else {
                            // Without an equity-specific destination, the general one is checked
                            // against the total region count, not the regions of this asset type.
                            validateRegionDestination(getRegionList(providerData).size(), destination);
                        }
                    }
                    if (assetTabTitleSet.contains("Futures")) {
                        selectedAsset = true;
                        if (StringUtils.isNotBlank(futuresDesination)) {
                            validateAssetTypeDestination(futuresDesination, assetRegionMap, "Futures",
                                                         "Invalid number of destinations are set for futures asset type.");
                        } else {
                            validateRegionDestination(getRegionList(providerData).size(), destination);
                        }
                    }
                    // Options never has its own destination setting and always uses the general
                    // one, which must then be set.
                    if (assetTabTitleSet.contains("Options")) {
                        selectedAsset = true;
                        if (StringUtils.isNotBlank(destination)) {
                            validateAssetTypeDestination(destination, assetRegionMap, "Options",
                                                         "Invalid number of destinations are set in the config.");

                        } else {
                            throw new Exception("Please set the destination in the config.");

                        }
                    }
                    // None of the three known asset titles is present, so the general destination
                    // is checked against all regions.
                    if (!selectedAsset) {
                        validateRegionDestination(getRegionList(providerData).size(), destination);
                    }
                } else {
                    validateRegionDestination(getRegionList(providerData).size(), destination);

                }

            } else if (providerData.getAssetTypeDetailsMap() != null) {
                List<String> assetTabTitleList = new ArrayList<String>();
                // Asset types whose id is in the disabled list are left out, so they need no
                // destination.
                List<String> disableAssetTypeList = getDisableList(providerData.getDisableAssetType());
                for (Map.Entry<String, String> mapEntry : providerData.getAssetTypeDetailsMap().entrySet()) {
                    if (!disableAssetTypeList.contains(mapEntry.getKey())) {
                        assetTabTitleList.add(mapEntry.getValue());
                    }
                }
                if (assetTabTitleList.contains("Equities")) {
                    if (StringUtils.isBlank(equityDestination) && StringUtils.isBlank(destination)) {
                        throw new Exception("Please set the destination for equity asset type.");
                    }
                }
                if (assetTabTitleList.contains("Futures")) {
                    if (StringUtils.isBlank(futuresDesination) && StringUtils.isBlank(destination)) {
                        throw new Exception("Please set the destination for futures asset type.");
                    }
                }
                // The general destination is required here even when each listed asset type has
                // its own.
                if (StringUtils.isBlank(destination)) {
                    throw new Exception("Please set the destination in the config.");
                }
            } else {
                if (StringUtils.isBlank(destination)) {
                    throw new Exception("Please set the destination in the config.");
                }
            }
        } else {
            throw new Exception("Please add configuration for " + providerData.getProviderName());
        }
    }

    /**
     * Same checks as validateDestinationFromProviderData, driven by the strategy bean's broker,
     * region and asset-type lists.
     */
    public static void validateDestinationFromStrategyBean(StrategyBean strategyBean)
        throws Exception
    {
        FixAtdlConfig config = FixAtdlConfigManager.getInstance().getConfigForBrokerXML(strategyBean.getXmlFileName());

        if (config != null)
        {
            String equityDestination = config.getEquitiesDestination();
            String futuresDesination = config.getFuturesDestination();
            String destination = config.getDestination();
            List<BrokerT> brokerList = strategyBean.getBrokerList();
            // Only null is tested here, so an empty broker list still takes this branch and needs
            // a destination count of zero.
            if (brokerList != null)
            {

                if (StringUtils.isNotBlank(
                destination))
                {
                    String[] destinationArray;
                    if (destination.contains(","))
                    {
                        destinationArray = destination.split(",", 0);
                    }
                    else
                    {
                        destinationArray = new String[]{destination};
                    }

                    if (destinationArray.length != brokerList.size())
                    {
                        throw new Exception(
                            "Please set the destination for all the brokers in the config.");
                    }

                }
                else
                {
                    throw new Exception(
                        "Please enter the destination in the config.");
                }
            }
            else if (strategyBean.getRegionList() != null)
            {
                boolean multiAsset = false;
                for (RegionT region : strategyBean.getRegionList())
                {
                    if (!region.getAssetType().isEmpty())
                    {
                        multiAsset = true;
                        break;
                    }
                }
                if (multiAsset)
                {
                    boolean selectedAsset = false;
                    Set<String> assetTabTitleSet = new HashSet<String>();
                    // Only active asset and region pairs are counted here, unlike the provider
                    // check, which uses the full map.
                    Map<String, List<String>> assetRegionMap =
                        strategyBean.getActiveAssetRegionMap();
                    assetTabTitleSet.addAll(
                        assetRegionMap.keySet());
                    if (assetTabTitleSet.contains(
                        "Equities"))
                    {
                        selectedAsset = true;
                        if (StringUtils.isNotBlank(
                            equityDestination))
                        {
                            validateAssetTypeDestination(
                            equityDestination, assetRegionMap, "Equities",
                            "Invalid number of destinations are set for equity asset type.");
                        }
                        else
                        {
                            // The fallback counts only the regions listed for this asset type. The
                            // key is known to be present from the check above.
                            validateRegionDestination(assetRegionMap.get(
                                "Equities").size(), destination);
                        }
                    }
                    if (assetTabTitleSet.contains(
                        "Futures"))
                    {
                        selectedAsset = true;
                        if (StringUtils.isNotBlank(
                            futuresDesination))
                        {
                            validateAssetTypeDestination(
                            futuresDesination, assetRegionMap, "Futures",
                            "Invalid number of destinations are set for futures asset type.");
                        }
                        else
                        {
                            validateRegionDestination(assetRegionMap.get(
                                "Futures").size(), destination);
                        }
                    }
                    if (assetTabTitleSet.contains(
                        "Options"))
                    {
                        selectedAsset = true;
                        if (StringUtils.isNotBlank(
                            destination))
                        {
                            validateAssetTypeDestination(
                            destination, assetRegionMap, "Options",
                            "Invalid number of destinations are set in the config.");

                        }
                        else
                        {
                            throw new Exception(
                                "Please set the destination in the config.");

                        }
                    }
                    // None of Equities, Futures or Options is active, so the general destination
                    // is checked against every region.
                    if (!selectedAsset) {
                        validateRegionDestination(getRegionList(strategyBean).size(), destination);
                    }
                }
                else
                {
                    validateRegionDestination(getRegionList(strategyBean).size(),
                                              destination);

                }
            }
            else if (strategyBean.getAssetTypeList() != null)
            {
                List<String> assetTabTitleList = new ArrayList<String>();
                List<String> disableAssetTypeList = getDisableList(strategyBean.getDisableAssetType());
                if (strategyBean != null)
                {
                    for (AssetTypeT assetTypeT : strategyBean.getAssetTypeList())
                    {
                        if (!disableAssetTypeList.contains(
                            assetTypeT.getId()))
                        {
                            assetTabTitleList.add(
                                assetTypeT.getName());
                        }
                    }
                }
                if (assetTabTitleList.contains(
                    "Equities"))
                {
                    if (StringUtils.isBlank(
                        equityDestination) && StringUtils.isBlank(destination))
                    {
                        throw new Exception(
                            "Please set the destination for equity asset type.");
                    }
                }
                if (assetTabTitleList.contains(
                    "Futures"))
                {
                    if (StringUtils.isBlank(
                        futuresDesination) && StringUtils.isBlank(destination))
                    {
                        throw new Exception(
                            "Please set the destination for futures asset type.");
                    }
                }
                if (StringUtils.isBlank(
                    destination))
                {
                    throw new Exception(
                        "Please set the destination in the config.");
                }
            }
            else
            {
                if (StringUtils.isBlank(
                    destination))
                {
                    throw new Exception(
                        "Please set the destination in the config.");
                }
            }
        }
        else
        {
            throw new Exception(
                "Please add configuration for " + strategyBean.getXmlFileName());
        }
    }

    /**
     * Throws errorMessage when a comma-separated destination has a different number of entries
     * than the regions listed for assetType.
     */
    private static void validateAssetTypeDestination(String assetTypeDestination,
                                              Map<String, List<String>> assetRegionMap, String assetType,
                                              String errorMessage)
        throws Exception
    {
        String[] destinationArray;
        if (assetTypeDestination.contains(","))
        {
            destinationArray = assetTypeDestination.split(",", 0);
        }
        else
        {
            destinationArray = new String[]{assetTypeDestination};
        }
        // The count is compared only for a comma-separated value. A single destination is accepted
        // for any number of regions, and an asset type missing from the map is never checked.
        if (assetTypeDestination.contains(",") && assetRegionMap.containsKey(assetType))
        {
            Log.info(CLASS_NAME,
                     "validateAssetTypeDestination",
                     "Size " + assetRegionMap.get(
                assetType));
            if (destinationArray.length != assetRegionMap.get(
                assetType).size())
            {
                throw new Exception(
                    errorMessage);
            }
        }
    }

    /**
     * Throws when the destination is blank, or when a comma-separated destination does not have
     * one entry per region.
     */
    private static void validateRegionDestination(int regionListCount,
                                           String destination)
        throws Exception
    {
        String[] destinationArray;
        if (StringUtils.isNotBlank(
        destination))
        {
            if (destination.contains(","))
            {
                // split with limit 0 drops trailing empty entries, so "X,Y," counts as 2
                // destinations, not 3.
                destinationArray = destination.split(",", 0);
            }
            else
            {
                destinationArray = new String[]{destination};
            }
            Log.info(CLASS_NAME,
                     "validateRegionDestination",
                     "Destination Array " + destinationArray.length + " Region " + regionListCount);
            // A single destination with no comma passes for any region count, so it serves every
            // region. A list must match the count exactly. For example, "X,Y" against 3 regions
            // throws.
            if (destination.contains(",") && destinationArray.length != regionListCount)
            {
                throw new Exception(
                    "Invalid number of destinations are set for region.");
            }
        }
        else
        {
            throw new Exception(
                "Please set the destination in config.");
        }
    }

    public static void getStrategyParameterTagList(Container container,
                                                   List<Integer> strategyTags)
        throws Exception
    {
        getStrategyParameterTagList(container, strategyTags, false);
    }

    /**
     * Collects the FIX tags of non-constant parameter components found anywhere under the
     * container into strategyTags. Duplicates are kept. Only tags from 1 to 500 are taken.
     */
    public static void getStrategyParameterTagList(Container container,
                                                   List<Integer> strategyTags, boolean isReplace)
        throws Exception
    {
        // A parameter component is not searched further, even though it is a Container itself.
        if (container instanceof IFIXatdl) // if node is container type parameter
        {
            IFIXatdl ifixatdl = (IFIXatdl) container;
            if (ifixatdl.getSpb().getParameterT().getFixTag() != null &&
                !ifixatdl.getSpb().getParameterT().isConst())
            {
                int tag = ifixatdl.getSpb().getParameterT().getFixTag().intValue();
                if (tag > 0 && tag <= 500)
                {
                    // On a replace, only parameters that currently hold a non-blank value are
                    // listed.
                    if (isReplace)
                    {
                        String value = ifixatdl.getFixValue().trim();
                        if (StringUtils.isNotBlank(value))
                        {
                            strategyTags.add(tag);
                        }
                    }
                    else
                    {
                        strategyTags.add(tag);
                    }
                }
            }
        }
        else if (container.getComponents().length > 0) // Recursive call for nested parameter
        {
            Component[] componentArray = container.getComponents();
            for (Component innerComponent : componentArray)
            {
                if (innerComponent instanceof Container)
                {
                    getStrategyParameterTagList((Container) innerComponent,
                                                strategyTags, isReplace);
                }
            }
        }
    }

    /**
     * @see {@link AldavioATDLUtils#setParameterValueFromProfile(StrategyPanelNode strategyPanelNode, AtdlGuiPanel atdlGuiPanel, boolean fixTagsIncluded)}
     * @param strategyPanelNode
     * @param atdlGuiPanel
     * @throws Exception
     */
    @Deprecated
    public static void setParameterValueFromProfile(StrategyPanelNode strategyPanelNode, AtdlGuiPanel atdlGuiPanel)
        throws Exception
    {
        setParameterValueFromProfile(strategyPanelNode, atdlGuiPanel, false);
    }

    public static void setParameterValueFromProfile(StrategyPanelNode strategyPanelNode, AtdlGuiPanel atdlGuiPanel, boolean fixTagsIncluded)
        throws Exception
    {
        Map<String, String> keyValueMap = new HashMap<String, String>();

        if (strategyPanelNode != null)
        {
            populateParameterKeyValue(strategyPanelNode, keyValueMap, fixTagsIncluded);
        }
        // Region, asset and strategy values are added to the same map after the node's parameters,
        // so a shared key ends up with the value written last.
        populateRegionAssetStrategyFromComponentName(keyValueMap, atdlGuiPanel, fixTagsIncluded);
        setParameterValueFromProfile(atdlGuiPanel, keyValueMap, fixTagsIncluded);
    }

    /**
     * All fields are filled with the init-value state rule switched off. Validation then runs
     * once, and the rule is switched back on. Field errors are collected and thrown together only
     * after that, as one newline-separated message.
     */
    private static void setParameterValueFromProfile(AtdlGuiPanel atdlGuiPanel, Map<String, String> parameterNameValueMap, boolean isTagIncludedInName)
        throws Exception, ValidationException
    {
        List<String> errorList = new ArrayList<String>();
        atdlGuiPanel.setInitValueStateRule(false);
        setStrategyFieldsData(atdlGuiPanel.getSelectedCardPanel(), errorList, parameterNameValueMap, false, false, atdlGuiPanel, isTagIncludedInName);
        // Check boxes are set after the field values and use the same name-to-value map.
        setStrategyPanelCheckBox(parameterNameValueMap, false, atdlGuiPanel, isTagIncludedInName);
        FIXatdlController controller = atdlGuiPanel.getController();
        // When orders are present, the component state is validated against them.
        if (controller.getCurrentOrderMapList() != null)
        {
            atdlGuiPanel.validateComponentState(null, controller.getCurrentOrderMapList());
        }
        else
        {
            atdlGuiPanel.validateComponentState(null);
        }
        atdlGuiPanel.setInitValueStateRule(true);
        if (errorList.size() > 0)
        {
            StringBuilder sb = new StringBuilder();
            for (String error : errorList)
            {
                sb.append(error).append("\n");
            }
            throw new Exception(sb.toString());
        }
    }

    /**
     * @see {@link AldavioATDLUtils#populateParameterKeyValue(StrategyPanelNode strategyPanelNode, Map<String, String> keyValueMap, boolean isTagIncludedInName)}
     * @param strategyPanelNode
     * @param parameterNameValueMap
     * @throws Exception
     */
    public static void populateParameterName(StrategyPanelNode strategyPanelNode, Map<String, String> parameterNameValueMap)
        throws Exception
    {
        populateParameterKeyValue(strategyPanelNode, parameterNameValueMap, false);
    }

    /**
     * Copies parameter name/value pairs from the node and all its descendants into keyValueMap.
     * When isTagIncludedInName is set, the top node keeps only names containing "#".
     */
    public static void populateParameterKeyValue(StrategyPanelNode strategyPanelNode, Map<String, String> keyValueMap, boolean isTagIncludedInName)
        throws Exception
    {
        if (strategyPanelNode.getParameterDetailsList() != null)
        {
            List<ParameterDetails> parameterDetailsList = strategyPanelNode.getParameterDetailsList();
            for (ParameterDetails parameterDetails : parameterDetailsList)
            {
                if (isTagIncludedInName)
                {
                    if (parameterDetails.getParameterName().contains("#"))
                    {
                        keyValueMap.put(parameterDetails.getParameterName(), parameterDetails.getParameterValue());
                    }
                }
                else
                {
                    keyValueMap.put(parameterDetails.getParameterName(), parameterDetails.getParameterValue());
                }
            }
        }
        if (strategyPanelNode.getNodes() != null && strategyPanelNode.getNodes().size() > 0)
        {
            for (StrategyPanelNode childNode : strategyPanelNode.getNodes())
            {
                // Child nodes go through populateParameterName, which always passes false, so
                // every parameter below the top node is added unfiltered. A later duplicate name
                // overwrites an earlier value.
                populateParameterName(childNode, keyValueMap);
            }
        }
    }

    /**
     * Returns the number after the last "#", e.g. "Qty#6201" gives 6201. "Qty#" and "Qty#abc" give
     * null. A name with no "#" is parsed whole, so "123" gives 123.
     */
    private static Integer extractTag(String parameterName)
    {
        Integer tagNumber = null;
        int lastIndex = parameterName.lastIndexOf("#");
        String tag = parameterName.substring(lastIndex + 1);
        if (StringUtils.isNotEmpty(tag))
        {
            try
            {
                tagNumber = Integer.parseInt(tag);
            }
            catch (NumberFormatException e)
            {
                Log.debug(CLASS_NAME, "setupStrategyPanelNode", "NumberFormatException in parsing tag of Node= " + parameterName + " tag= " + tagNumber);
                tagNumber = null;
            }
        }
        return tagNumber;
    }

    /**
     * Builds a strategy under a new name and wire value, with the rest taken from the template.
     * The name is also used as the UI label. The parameter and edit lists are new, but they hold
     * the template's own objects, not copies of them.
     */
    public static StrategyT copyStrategyT(final StrategyT strategyTTemplate, final String newStrategyName, final String newStrategyWireValue)
    {
        final StrategyT newStrategyT = new StrategyT();

        newStrategyT.setName(newStrategyName);
        newStrategyT.setUiRep(newStrategyName);
        newStrategyT.setWireValue(newStrategyWireValue);
        
        //copy ParameterT Object list
        newStrategyT.getParameter().addAll(strategyTTemplate.getParameter());
        newStrategyT.setStrategyLayout(strategyTTemplate.getStrategyLayout());
        newStrategyT.getStrategyEdit().addAll(strategyTTemplate.getStrategyEdit());
        newStrategyT.setAlgoType(strategyTTemplate.getAlgoType());
        newStrategyT.setDescription(strategyTTemplate.getDescription());
        newStrategyT.setFixMsgType(strategyTTemplate.getFixMsgType());
        newStrategyT.setImageLocation(strategyTTemplate.getImageLocation());
        newStrategyT.setLinkIDTag(strategyTTemplate.getLinkIDTag());
        newStrategyT.setListIDTag(strategyTTemplate.getListIDTag());
        newStrategyT.setListSeqNoTag(strategyTTemplate.getListSeqNoTag());
        newStrategyT.setNonReplaceableStrategies(strategyTTemplate.getNonReplaceableStrategies());
        newStrategyT.setSendLinkIDTag(strategyTTemplate.isSendLinkIDTag());
        newStrategyT.setSentOrderLink(strategyTTemplate.getSentOrderLink());
        newStrategyT.setSupportsReplace(strategyTTemplate.isSupportsReplace());
        newStrategyT.setTolNoOrdersTag(strategyTTemplate.getTolNoOrdersTag());
        newStrategyT.setTotalLegs(strategyTTemplate.getTotalLegs());
        newStrategyT.setTotalOrders(strategyTTemplate.getTotalOrders());
        newStrategyT.setUnSupportedOrderTypes(strategyTTemplate.getUnSupportedOrderTypes());
        return newStrategyT;
    }

    /**
     * Generate ATDL Parameter Event
     * @param xmlFileName
     * @param parameterName
     * @param oldValue
     * @param newValue
     * @param payLoad
     * @param bssCollection
     * @param runRandomization
     * @throws Exception
     */
    public static void generateAtdlParameterEvent(final String xmlFileName, final String parameterName, final String oldValue, final String newValue, final Object payLoad, final Set<BasketSymbolStatus> bssCollection, final boolean runRandomization) throws Exception
    {
        // No event is raised unless the file has a config and that config lists this parameter
        // name. Otherwise the call does nothing.
        if (xmlFileName != null)
        {
            FixAtdlConfig atdlConfig = FixAtdlConfigManager.getInstance().getConfigForBrokerXML(xmlFileName);
            if (atdlConfig != null)
            {
                List<String> parameterList = atdlConfig.getAtdlParametersGeneratingEvent();
                if (parameterList != null && parameterList.contains(parameterName))
                {
                    // Event is created with an empty parameter id; the parameter name comes from the config
                    AtdlParameterEvent atdlParameterEvent = new AtdlParameterEvent(parameterName, "", oldValue, newValue, payLoad, "FIXATDL_PARAMETER", bssCollection, runRandomization);
                    AtdlParameterEventManager.getInstance().getAtdlParameterEventHandler().notifyEvent("ATDL.PARAMETER", atdlParameterEvent);
                }
            }
        }
    }

    /**
     * Indexes every parameter component under the panel by name and by FIX tag, walking nested
     * containers. When two components share a name or tag, the one met later wins. Parameters
     * without a FIX tag appear only in the name map.
     */
    public static IFIXATDLComponentStore getIFIXATDLComponentStore(final Container panel)
    {
        Map<String, IFIXatdl> nameMap = new HashMap<String, IFIXatdl>();
        Map<Integer, IFIXatdl> tagMap = new HashMap<Integer, IFIXatdl>();
        IFIXATDLComponentStore store = null;
        if (panel != null)
        {
            Component[] componentArray = panel.getComponents();
            if (componentArray != null)
            {
                for (Component innerComponent : componentArray)
                {
                    // Components inside a parameter component are not searched.
                    if (innerComponent instanceof IFIXatdl) // if node is container type parameter
                    {
                        IFIXatdl ifixatdl = (IFIXatdl) innerComponent;
                        ParameterT param = ifixatdl.getSpb().getParameterT();
                        if (param != null)
                        {
                            String paramName = param.getName();
                            nameMap.put(paramName, ifixatdl);
                            if (param.getFixTag() != null)
                            {
                                Integer paramFixTag = param.getFixTag().intValue();
                                tagMap.put(paramFixTag, ifixatdl);
                            }
                        }
                    }
                    else if (innerComponent instanceof Container) // Recursive call for nested parameter
                    {
                        // Each nested result is merged in at once, so the order of the components
                        // decides which entry wins on a clash.
                        store = getIFIXATDLComponentStore((Container) innerComponent);
                        nameMap.putAll(store.getNameToComponentMap());
                        tagMap.putAll(store.getTagToComponentMap());
                    }
                }
            }
        }
        return new IFIXATDLComponentStore(nameMap, tagMap);
    }

    /**
     * Builds one map from every basket symbol status, keyed by BSSKey. A null collection gives an
     * empty map.
     */
    public static Map<BSSKey, SecurityDetails> getInformationFromSMF(Set<BasketSymbolStatus> bssCollection)
    {
        Map<BSSKey, SecurityDetails> securityDetailsMap = new HashMap<BSSKey, SecurityDetails>();
        if (bssCollection != null)
        {
            for (BasketSymbolStatus bss : bssCollection)
            {
                String symbol = bss.getSymbol();
                getValueFromWOConfigManager(securityDetailsMap, symbol, bss.getBasketID());
            }
        }
        return securityDetailsMap;
    }

    /**
     * populate data from SMF
     * @param symbolCollection
     * @return
     */
    public static Map<BSSKey, SecurityDetails> populateDataFromSMF(Set<String> symbolCollection)
    {
        Map<BSSKey, SecurityDetails> securityDetailsMap = new HashMap<BSSKey, SecurityDetails>();
        if (symbolCollection != null)
        {
            for (String symbol : symbolCollection)
            {
                // No basket id is passed for a plain symbol lookup.
                getValueFromWOConfigManager(securityDetailsMap, symbol, null);
            }
        }
        return securityDetailsMap;
    }

}

package com.aldavio.fixatdl.utils;

import com.indigo.utils.Log;
import com.aldavio.fixatdl.beans.ProviderData;
import com.aldavio.fixatdl.beans.StrategyBean;
import com.aldavio.fixatdl.config.FixAtdlConfig;
import com.aldavio.fixatdl.config.FixAtdlConfigManager;
import com.aldavio.fixatdl.aldavioSchema.AssetTypeT;
import com.aldavio.fixatdl.aldavioSchema.BrokerT;
import com.aldavio.fixatdl.aldavioSchema.ParameterT;
import com.aldavio.fixatdl.aldavioSchema.RegionT;
import com.aldavio.fixatdl.aldavioSchema.Strategies;
import com.aldavio.fixatdl.ui.ATDLPanel;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.ui.AtomicPanel;
import com.aldavio.fixatdl.ui.BasicParameterPanel;
import com.aldavio.library.util.SimpleExecutorServices;
import com.aldavio.orderentry.data.OrderDataTag;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang.StringUtils;

/**
 * Helpers that fill FIX ATDL strategy fields from a data map, order regions for display, and pick
 * a destination from the config for the chosen broker, region or asset type.
 */
public class AldavioATDLUtils
{
    /**
     * Class name used for logging.
     */
    private static final String CLASS_NAME = AldavioATDLUtils.class.getName();


    /**
     * Sets the value stored under the given FIX tag, or clears the field on a replace that is not an update.
     * 
     * @param fixTag
     * @param dataMap
     * @param ifixatdl
     * @param isReplace
     * @param isUpdate
     * @throws Exception
     */
    private static void setFixValueFromMap(int fixTag, Map<String, String> dataMap, IFIXatdl ifixatdl,
            boolean isReplace, boolean isUpdate) throws Exception
    {
        // Keys are FIX tags written as decimal strings, for example "44". A missing key clears the
        // field only on a replace that is not an update; otherwise the field is left untouched.
        if (dataMap.containsKey(Integer.toString(fixTag)))
        {
            ifixatdl.setFixValue(dataMap.get(Integer.toString(fixTag)));
        }
        else if (!isUpdate && isReplace)
        {
            ifixatdl.setFixValue("");
        }
    }


    /**
     * Same as the seven argument overload with isTagIncludedInName set to false.
     * 
     * @param container
     * @param errorList
     * @param dataMap
     * @param isFixTagMap
     * @param isUpdate
     * @param atdlGuiPanel
     */
    public static void setStrategyFieldsData(Container container, List<String> errorList,
            Map<String, String> dataMap, boolean isFixTagMap, boolean isUpdate, AtdlGuiPanel atdlGuiPanel)
    {
        setStrategyFieldsData(container, errorList, dataMap, isFixTagMap, isUpdate, atdlGuiPanel, false);

    }


    /**
     * @param errorList
     * @param dataMap Field Tag and its value
     * @param isFixTagMap true if dataMap is for fix tags, false if its for user defined plugin parameter name
     * @param isUpdate
     * @param atdlGuiPanel
     * @param isTagIncludedInName
     */
    public static void setStrategyFieldsData(final Container container, final List<String> errorList,
            final Map<String, String> dataMap, final boolean isFixTagMap, final boolean isUpdate,
            final AtdlGuiPanel atdlGuiPanel, final boolean isTagIncludedInName)
    {
        if (container instanceof ATDLPanel || container instanceof BasicParameterPanel)
        {

            // Every field read and write below happens inside the runnable passed to runInEDT, so
            // the Swing components are touched through that call. errorList is filled from inside
            // the same runnable.
            SimpleExecutorServices.runInEDT(new Runnable()
            {
                public void run()
                {
                    // This is read once for the loop; the init value step below asks the context
                    // again.
                    boolean isReplace = atdlGuiPanel.getContext().isReplace();

                    List<AtomicPanel> atomicPanelList = null;
                    // For a BasicParameterPanel the atomic panels come from atdlGuiPanel, not from
                    // the container itself.
                    if (container instanceof BasicParameterPanel)
                    {
                        atomicPanelList = atdlGuiPanel.getAtomicPanelList();
                    }
                    else
                    {
                        ATDLPanel atdlPanel = (ATDLPanel) container;
                        atomicPanelList = atdlPanel.getAtomicPanelList();
                    }

                    for (AtomicPanel atomicPanel : atomicPanelList)
                    {
                        IFIXatdl ifixatdl = atomicPanel.getIFixatdl();
                        StratParamBean spbBean = ifixatdl.getSpb();
                        ParameterT parameter = spbBean.getParameterT();
                        // Only parameters with a FIX tag are handled
                        if (parameter.getFixTag() != null)
                        {

                            // scenario to set tag and value [fields having fixtag]
                            if (isFixTagMap) 
                            {
                                int fixTag = parameter.getFixTag().intValue();
                                try
                                {
                                    if (dataMap.containsKey(Integer.toString(fixTag)))
                                    {
                                        String value = dataMap.get(Integer.toString(fixTag));
                                        // Blank values and "NaN" in any case are skipped, which
                                        // leaves the field as it was rather than clearing it.
                                        if (StringUtils.isNotBlank(value) && !value.equalsIgnoreCase("NaN"))
                                        {
                                            // For these four tags only the exact strings "-1" and
                                            // "-1.0" mean no value and leave the field unchanged.
                                            // Other negatives, such as "-2", are still set.
                                            if (fixTag == 110 || fixTag == 111 || fixTag == 202 || fixTag == 210)
                                            {
                                                // Values of -1 for these tags are not set
                                                if (!value.equals("-1") && !value.equals("-1.0"))
                                                {
                                                    ifixatdl.setFixValue(value);
                                                }
                                            }
                                            else if (fixTag == OrderDataTag.PEG_OFFSET_VALUE.intValue())
                                            {
                                                // Only the exact string "-1000.0" is treated as no
                                                // peg offset; "-1000" would still be set.
                                                if (!value.equals("-1000.0"))
                                                {
                                                    ifixatdl.setFixValue(value);
                                                }
                                            }
                                            else
                                            {
                                                ifixatdl.setFixValue(value);
                                            }
                                        }
    
                                        // This runs whenever the tag key is present, even when the
                                        // value itself was skipped above. Order type is enabled or
                                        // disabled only when the parent algo class lives in a
                                        // package named "destination", ignoring case.
                                        if (fixTag == OrderDataTag.ORDER_TYPE.intValue()
                                                && atdlGuiPanel.getController().getParentAlgo() != null
                                                && atdlGuiPanel.getController().getParentAlgo().getClass().getPackage()
                                                        .getName().equalsIgnoreCase("destination"))
                                        {
                                            // Order type is disabled for multiple orders with opposite sides
                                            if (atdlGuiPanel.getController().isMultipleAndOppSides())
                                            {
                                                ifixatdl.enableComponentState(false);
                                            }
                                            else
                                            {
                                                ifixatdl.enableComponentState(true);
                                            }
                                        }
    
                                        boolean isMultiple = atdlGuiPanel.getContext().isMultiple();
                                        if (!atdlGuiPanel.isPairsStrategy())
                                        {
                                            // In multiple mode the quantity from
                                            // getOrderQtyForMultipleSymbols overrides whatever
                                            // dataMap gave, and the field is locked. For a single
                                            // order it is unlocked only when
                                            // getBasicParameterPanelState is true. None of these
                                            // rules apply to pairs strategies.
                                            if (fixTag == OrderDataTag.ORDER_QTY.intValue() && isMultiple)
                                            {
                                                // working qty is not changeable for multiple order
                                                ifixatdl.setFixValue(Double.toString(atdlGuiPanel.getOrderQtyForMultipleSymbols()));
                                                ifixatdl.enableComponentState(false);
                                            }
                                            else if (fixTag == OrderDataTag.ORDER_QTY.intValue() && !isMultiple
                                                    && atdlGuiPanel.getBasicParameterPanelState())
                                            {
                                                ifixatdl.enableComponentState(true);
                                            }
    
                                            // In multiple mode Stop Price must be disabled
                                            if (fixTag == OrderDataTag.STOP_PRICE.intValue() && isMultiple)
                                            {
                                                ifixatdl.enableComponentState(false);
                                            }

                                            // Tag -44 is disabled for multiple orders
                                            if (fixTag == -44 && isMultiple)
                                            {
                                                ifixatdl.enableComponentState(false);
                                            }
                                        }
                                    }

                                    else if (!isUpdate && isReplace)
                                    {
                                        ifixatdl.setFixValue("");
                                    }

                                    // Initial values are applied only outside a replace, and after
                                    // the main tag value, so a present init value replaces it.
                                    // This runs even when the parameter's own tag was absent from
                                    // dataMap.
                                    if (!atdlGuiPanel.getContext().isReplace())
                                    {
                                        if (parameter.getInitValueTag() != null)
                                        {
                                            int initTag = parameter.getInitValueTag().intValue();
                                            String initValue = dataMap.get(Integer.toString(initTag));
                                            if (!StringUtils.isBlank(initValue)
                                                    && !initValue.equalsIgnoreCase("NaN"))
                                            {
                                                if (initTag == 110 || initTag == 111 || initTag == 202 || initTag == 210)

                                                {
                                                    // For these four tags any value starting with "-" is
                                                    // skipped, which is wider than the main path. For
                                                    // example, "-0.5" is set from the parameter's own
                                                    // tag but ignored as an init value.
                                                    if (!initValue.trim().startsWith("-"))
                                                    {
                                                        ifixatdl.setFixValue(initValue);
                                                    }
                                                }
                                                else
                                                {
                                                    ifixatdl.setFixValue(initValue);
                                                }

                                            }
                                        }
                                    }
                                }
                                catch (Exception e)
                                {
                                    // A failure on one parameter is logged and recorded, and the
                                    // loop goes on with the next one. The label is the uiRep, or
                                    // the name when uiRep is blank.
                                    String parameterName = ifixatdl.getSpb().getParameterT().getUiRep();
                                    if (StringUtils.isBlank(parameterName))
                                    {
                                        parameterName = ifixatdl.getSpb().getParameterT().getName();
                                    }
    
                                    Log.error(CLASS_NAME, "setStrategyFieldsData",
                                            "Error while setting value for parameter " + parameterName, e.getMessage());
    
                                    if (errorList != null)
                                    {
                                        // The header line is added only while the list is empty,
                                        // so it appears once. It does not appear at all if the
                                        // caller passed a list that already holds entries.
                                        if (errorList.isEmpty())
                                        {
                                            errorList.add("Error while setting value for parameter(s)\n");
                                        }
                                        errorList.add("Parameter : " + parameterName + " ; Exception : "
                                                + e.getMessage());
    
                                    }
                                }
    
                                // For basket symbols, take the value from the data source column
                                if (!isReplace && atdlGuiPanel.getController().getBasketSymbolStatus() != null && !isUpdate)
                                {
                                    try
                                    {
                                        String data = atdlGuiPanel.getDataSourceColumn(ifixatdl);
    
                                        if (data != null)
                                        {
                                            ifixatdl.setFixValue(data);
                                        }
                                    }
                                    catch (Exception e)
                                    {
                                        UIUtils.logDebug(CLASS_NAME, "setStrategyFieldsData", e.getMessage());
                                    }
                                }
                            }
                            
                            
                            // The name-keyed lookup runs whatever isFixTagMap is, and after every
                            // FIX tag step, so a value found here replaces whatever those steps
                            // set. It is still reached only for parameters that have a FIX tag.
                            // With isTagIncludedInName, a parameter named "Px" with tag 44 is
                            // looked up as "Px#44".
                            String parameterKey = null;
                            // key is the parameter name, optionally followed by '#' and the FIX tag
                            if (isTagIncludedInName)
                            {
                                parameterKey = parameter.getName() + "#" + parameter.getFixTag();
                            }
                            else
                            {
                                parameterKey = parameter.getName();
                            }
                            
                            if (parameterKey != null && dataMap.containsKey(parameterKey))
                            {
                                try
                                {
                                    ifixatdl.setFixValue(dataMap.get(parameterKey));
                                    
                                }
                                catch (Exception ex)
                                {
                                    Log.error("", " Field " + parameter.getName() + " Value "
                                            + dataMap.get(parameterKey), ex.getMessage());
    
                                    // Errors from the name-keyed lookup are added without the
                                    // header line used for FIX tag errors, and they use the
                                    // exception's toString.
                                    if (errorList != null)
                                    {
                                        errorList.add(parameter.getName() + " (" + dataMap.get(parameterKey)
                                                + "): " + ex.toString());
    
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }

        else if (container != null && container.getComponents().length > 0)
        {

            Component[] componentArray = container.getComponents();

            for (Component innerComponent : componentArray)
            {

                if (innerComponent instanceof Container)
                    setStrategyFieldsData((Container) innerComponent, errorList, dataMap, isFixTagMap, isUpdate, atdlGuiPanel, isTagIncludedInName);

            }
        }
    }


    /**
     * Method to get the list of regions in specific layout from ProviderData
     * 
     * @param providerData
     * @return List of regions in specific layout
     */
    public static List<String[]> getRegionList(ProviderData providerData)
    {
        // Disabled region ids are dropped first. The rest keep the iteration order of
        // getRegionDetailsMap unless the broker config gives a region order sequence.
        List<String[]> regionArrayList = new LinkedList<String[]>();
        List<String> disableRegionList = AldavioATDLUtils.getDisableList(((ProviderData) providerData)
                .getDisableRegion());
        Map<String, String> regionInXml = new LinkedHashMap<String, String>();
        for (Map.Entry<String, String> mapEntry : providerData.getRegionDetailsMap().entrySet())
        {
            if (!disableRegionList.contains(mapEntry.getKey()))
            {
                regionArrayList.add(new String[]
                                                { mapEntry.getKey(), (String) mapEntry.getValue() });
                regionInXml.put(mapEntry.getKey(), mapEntry.getValue());
            }
        }
        // The config is looked up by provider name. A null config or a null sequence leaves the
        // list in map order.
        FixAtdlConfig config = FixAtdlConfigManager.getInstance().getConfigForBrokerXML(
                providerData.getProviderName());
        if (config != null && config.getRegionOrderSequence() != null)
        {
            regionArrayList = getRegionList(regionInXml, config.getRegionOrderSequence());
        }
        return regionArrayList;
    }


    /**
     * This method returns the region list in the order given by the region order sequence.
     * 
     * @param regionInXml
     * @param regionOrderSequence
     * @return List of region id/name pairs
     */
    private static List<String[]> getRegionList(Map<String, String> regionInXml, String regionOrderSequence)
    {
        // Sequence entries are trimmed only when the sequence contains a comma; a single entry is
        // used as given. A null or empty sequence keeps the input order.
        List<String> regionOrderSequenceList = new ArrayList<String>();
        if (regionOrderSequence != null && (!"".equals(regionOrderSequence)))
        {
            if (regionOrderSequence.contains(","))
            {
                String[] array = regionOrderSequence.split(",", 0);
                for (int i = 0; i < array.length; i++)
                {
                    regionOrderSequenceList.add(array[i].trim());
                }
            }
            else
            {
                regionOrderSequenceList.add(regionOrderSequence);
            }
        }

        List<String[]> regionOrderArrayList = new ArrayList<String[]>();
        // Regions named in the sequence come first, in sequence order, and the rest follow in
        // their original order. Ids absent from regionInXml are ignored. A repeated id is used
        // once, because it is removed after its first match. Example: regions NA, EU, AP with
        // sequence "AP, NA" give AP, NA, EU.
        for (String region : regionOrderSequenceList)
        {
            if (regionInXml.containsKey(region))
            {
                regionOrderArrayList.add(new String[]
                                                    { region, (String) regionInXml.get(region) });
                // This removes entries from regionInXml as it goes, so the map passed in is
                // changed.
                regionInXml.remove(region);
            }
        }
        if (!regionInXml.isEmpty())
        {
            for (Map.Entry<String, String> mapEntry : regionInXml.entrySet())
            {
                regionOrderArrayList.add(new String[]
                                                    { mapEntry.getKey(), (String) mapEntry.getValue() });
            }
        }
        return regionOrderArrayList;
    }


    /**
     * Method to get the list of regions in specific layout from Strategies
     * 
     * @param strategies
     * @return List of regions in specific layout
     */
    public static List<String[]> getRegionList(Strategies strategies)
    {
        List<String[]> regionArrayList = new ArrayList<String[]>();
        List<String> disableRegionList = AldavioATDLUtils.getDisableList(((Strategies) strategies)
                .getDisableRegion());
        Map<String, String> regionInXml = new LinkedHashMap<String, String>();
        for (RegionT region : strategies.getRegion())
        {
            if (!disableRegionList.contains(region.getId()))
            {
                regionArrayList.add(new String[]
                                                { region.getId(), region.getName() });
                regionInXml.put(region.getId(), region.getName());
            }
        }
        // Any non-null sequence is applied; an empty one leaves the order unchanged.
        if (strategies.getRegionOrderSequence() != null)
        {
            regionArrayList = getRegionList(regionInXml, strategies.getRegionOrderSequence());
        }
        return regionArrayList;
    }


    /**
     * Method to get the list of regions in specific layout from StrategyBean
     * 
     * @param strategyBean
     * @return List of regions in specific layout
     */
    public static List<String[]> getRegionList(StrategyBean strategyBean)
    {
        List<String[]> regionArrayList = new ArrayList<String[]>();
        List<String> disableRegionList = AldavioATDLUtils.getDisableList(strategyBean.getDisableRegion());
        Map<String, String> regionInXml = new LinkedHashMap<String, String>();
        for (RegionT region : strategyBean.getRegionList())
        {
            if (!disableRegionList.contains(region.getId()))
            {
                regionArrayList.add(new String[]
                                                { region.getId(), region.getName() });
                regionInXml.put(region.getId(), region.getName());
            }
        }
        if (strategyBean.getRegionOrderSequence() != null)
        {
            regionArrayList = getRegionList(regionInXml, strategyBean.getRegionOrderSequence());
        }
        return regionArrayList;
    }


    /**
     * Splits a comma separated list of disabled ids.
     * 
     * @param disableRegionAsset
     * @return list of disabled ids
     */
    public static List<String> getDisableList(String disableRegionAsset)
    {
        // With commas, the pieces are trimmed; a single value is kept as given. split with limit 0
        // drops trailing empty pieces, so "EU,AP," gives EU and AP. Null or empty input gives an
        // empty list.
        List<String> disableList = new ArrayList<String>();
        if (disableRegionAsset != null && (!"".equals(disableRegionAsset)))
        {
            if (disableRegionAsset.contains(","))
            {
                String[] array = disableRegionAsset.split(",", 0);
                for (int i = 0; i < array.length; i++)
                {
                    disableList.add(array[i].trim());
                }
            }
            else
            {
                disableList.add(disableRegionAsset);
            }
        }
        return disableList;
    }


    /**
     * @param brokerIndex
     * @param region
     * @param assetTypeIndex
     * @param providerData
     * @param xmlFileName
     * @return destination for the selected broker, region or asset type
     * @throws Exception
     */
    public static String getDestinationFromBrokerRegionAsset(Integer brokerIndex, String region,
            Integer assetTypeIndex, ProviderData providerData, String xmlFileName) throws Exception
    {
        // Precedence runs as follows: a broker index wins, then a region name, then an asset type
        // index, and finally the plain destination.
        FixAtdlConfig config = FixAtdlConfigManager.getInstance().getConfigForBrokerXML(xmlFileName);

        String equitiesDestination = config.getEquitiesDestination();
        String futuresDestination = config.getFuturesDestination();

        String destination = config.getDestination();
        // The destination setting is a comma-separated list read by position, and the broker index
        // picks the entry. For example, "D1, D2" with broker index 1 gives "D2". Fewer entries
        // than the index needs, or an empty entry, throws.
        if (brokerIndex != null && providerData.getBrokerList() != null && !providerData.getBrokerList().isEmpty())
        {
            int selectedBrokerIndex = brokerIndex;
            List<String> brokerList = providerData.getBrokerList();

            /** Get the current selected broker name **/
            String broker = brokerList.get(selectedBrokerIndex);

            String[] destinationArray;

            if (destination.contains(","))
            {
                destinationArray = destination.split(",", 0);
            }
            else
            {
                destinationArray = new String[]
                                                { destination };
            }

            if (destinationArray.length >= selectedBrokerIndex + 1 && destinationArray[selectedBrokerIndex] != null
                    && !"".equals(destinationArray[selectedBrokerIndex]))
            {
                return destinationArray[selectedBrokerIndex].trim();
            }
            else
            {
                throw new Exception("Please set destination for all brokers in config.");
            }
        }
        else if (region != null && providerData.getRegionDetailsMap() != null)
        {
            // regionIndex is the position of the region in the filtered, ordered list from
            // getRegionList, so destination entries must follow that same order. A region name
            // that matches nothing leaves index 0 and an empty id.
            int regionIndex = 0;
            List<String[]> regionIdNameList = AldavioATDLUtils.getRegionList(providerData);
            if (regionIdNameList.isEmpty())
            {
                throw new Exception("There are no regions to show.");
            }
            String regionID = "";
            for (String[] regionArray : regionIdNameList)
            {
                if (regionArray[1].equals(region))
                {
                    regionIndex = regionIdNameList.indexOf(regionArray);
                    regionID = regionArray[0];
                    break;
                }
            }
            if (assetTypeIndex != null && providerData.getRegionAssetMap() != null)
            {
                if (providerData.getRegionAssetMap().containsKey(regionID))
                {
                    /** Get all the assets under the region as an ArrayList variable **/
                    List<String> assetTypeList = providerData.getRegionAssetMap().get(regionID);
                    // Unlike the StrategyBean overload, asset types under a region are not
                    // filtered by the disabled asset type list here.
                    List<String> assetTabList = new ArrayList<String>();
                    for (String assetTypeName : assetTypeList)
                    {
                        assetTabList.add(assetTypeName);
                    }
                    if (assetTabList.isEmpty())
                    {
                        throw new Exception("There are no region/asset to show");
                    }

                    /** Get the current selected asset name **/
                    String selectedAssetType = assetTabList.get(assetTypeIndex);

                    Log.info(CLASS_NAME, "", "Selected Asset : " + selectedAssetType + "RegionIndex : " + regionIndex);

                    // Asset types are matched by case-insensitive substring, tested in the order
                    // "equ", "fut", "opt". For example, "Equities" selects the equities
                    // destination.
                    if (selectedAssetType.toLowerCase().contains("equ"))
                    {
                        return AldavioATDLUtils.getRegionAssetDestination(equitiesDestination, destination,
                                regionIndex, "Please set the equity destination in config.");
                    }
                    else if (selectedAssetType.toLowerCase().contains("fut"))
                    {
                        return AldavioATDLUtils.getRegionAssetDestination(futuresDestination, destination,
                                regionIndex, "Please set the futures destination in config.");
                    }
                    else if (selectedAssetType.toLowerCase().contains("opt"))
                    {
                        return AldavioATDLUtils.getRegionAssetDestination(destination, destination, regionIndex,
                                "Please set the destination in config.");
                    }
                    else
                    {
                        // Other asset types take the region's entry from the plain destination
                        // list, or the whole value when it has no comma.
                        if (destination != null && (!"".equals(destination)))
                        {
                            String returnDestination = destination;
                            if (destination.contains(","))
                            {
                                String[] array = destination.split(",", 0);
                                returnDestination = array[regionIndex].trim();
                            }
                            return returnDestination;
                        }
                        else
                        {
                            throw new Exception("Please set the destination in config.");
                        }
                    }
                }
                else
                {
                    // When the region id has no entry in the region asset map, the region's entry
                    // from the plain destination list is used instead.
                    if (StringUtils.isNotBlank(destination))
                    {
                        if (destination.contains(","))
                        {
                            String[] array = destination.split(",", 0);
                            return array[regionIndex].trim();
                        }
                        return destination;
                    }
                    
                    throw new Exception("Please set the destination in config.");
                }
            }
            else
            {
                if (StringUtils.isNotBlank(destination))
                {
                    if (destination.contains(","))
                    {
                        String[] array = destination.split(",", 0);
                        return array[regionIndex].trim();
                    }
                    return destination;
                }
                
                throw new Exception("Please set the destination in config.");
            }
        }
        else
        {
            if (providerData.getAssetTypeDetailsMap() != null && assetTypeIndex != null)
            {
                /** Get all the assets as an ArrayList variable **/
                Map<String, String> assetTypeMap = providerData.getAssetTypeDetailsMap();
                List<String> disableAssetTypeList = AldavioATDLUtils.getDisableList(providerData
                        .getDisableAssetType());
                List<String> assetTabList = new ArrayList<String>();
                for (Map.Entry<String, String> mapEntry : assetTypeMap.entrySet())
                {
                    // Disabled asset type ids are left out, so assetTypeIndex counts only enabled
                    // entries, in map order.
                    if (!disableAssetTypeList.contains(mapEntry.getKey()))
                        assetTabList.add(mapEntry.getValue());
                }
                if (assetTabList.isEmpty())
                {
                    throw new Exception("There are no assetType to show.");
                }

                /** Get the current selected asset name **/
                String selectedAssetType = assetTabList.get(assetTypeIndex);
                if (selectedAssetType.toLowerCase().contains("equ"))
                {
                    return DestinationUtils.getAssetDestination(equitiesDestination, destination);
                }

                else if (selectedAssetType.toLowerCase().contains("fut"))
                {
                    return DestinationUtils.getAssetDestination(futuresDestination, destination);
                }
                else
                {
                    return DestinationUtils.getAssetDestination("", destination);
                }
            }
            else
            {
                // With no broker, region or asset type, the first entry of a comma list is used:
                // "D1, D2" gives "D1".
                if (destination != null && (!"".equals(destination)))
                {
                    String returnDestination = destination;
                    if (destination.contains(","))
                    {
                        String[] array = destination.split(",", 0);
                        returnDestination = array[0].trim();
                    }
                    return returnDestination;
                }
                else
                {
                    throw new Exception("Please set the destination in config.");
                }
            }
        }
    }


    /**
     * @param brokerIndex
     * @param region
     * @param assetTypeIndex
     * @param strategyBean
     * @param xmlFileName
     * @return destination for the selected broker, region or asset type
     * @throws Exception
     */
    public static String getDestinationFromBrokerRegionAsset(Integer brokerIndex, String region,
            Integer assetTypeIndex, StrategyBean strategyBean, String xmlFileName) throws Exception
    {
        // The same precedence and positional rules apply as in the ProviderData overload. Here
        // broker, region and asset type lists come from the StrategyBean.
        FixAtdlConfig config = FixAtdlConfigManager.getInstance().getConfigForBrokerXML(xmlFileName);

        String equitiesDestination = config.getEquitiesDestination();
        String futuresDestination = config.getFuturesDestination();

        String destination = config.getDestination();
        if (brokerIndex != null && strategyBean.getBrokerList() != null)
        {
            int selectedBrokerIndex = brokerIndex;
            List<BrokerT> brokerList = strategyBean.getBrokerList();

            /** Get the current selected broker name **/
            String broker = brokerList.get(selectedBrokerIndex).getName();

            String[] destinationArray;

            if (destination.contains(","))
            {
                destinationArray = destination.split(",", 0);
            }
            else
            {
                destinationArray = new String[]
                                                { destination };
            }

            if (destinationArray.length >= selectedBrokerIndex + 1 && destinationArray[selectedBrokerIndex] != null
                    && !"".equals(destinationArray[selectedBrokerIndex]))
            {
                return destinationArray[selectedBrokerIndex].trim();
            }
            else
            {
                throw new Exception("Please set destination for all brokers in config.");
            }
        }
        else if (region != null && strategyBean.getRegionList() != null)
        {
            int regionIndex = 0;
            // regionIndex is the position in the filtered, ordered list from
            // getRegionList(StrategyBean), so destination entries must follow that order.
            List<String[]> regionIdNameList = AldavioATDLUtils.getRegionList(strategyBean);
            if (regionIdNameList.isEmpty())
            {
                throw new Exception("There are no regions to show.");
            }
            String regionID = "";
            for (String[] regionArray : regionIdNameList)
            {
                if (regionArray[1].equals(region))
                {
                    regionIndex = regionIdNameList.indexOf(regionArray);
                    regionID = regionArray[0];
                    break;
                }
            }
            if (assetTypeIndex != null && strategyBean.getRegionAssetMap() != null)
            {
                if (strategyBean.getRegionAssetMap().containsKey(regionID))
                {
                    /** Get all the assets under the region as an ArrayList variable **/
                    List<AssetTypeT> assetTypeList = strategyBean.getRegionAssetMap().get(regionID);
                    // Asset types under the region are filtered by the disabled asset type ids, so
                    // assetTypeIndex counts only enabled entries.
                    List<String> disableAssetTypeList = AldavioATDLUtils.getDisableList(strategyBean
                            .getDisableAssetType());
                    List<String> assetTabList = new ArrayList<String>();
                    for (AssetTypeT assetTypeT : assetTypeList)
                    {
                        if (!disableAssetTypeList.contains(assetTypeT.getId()))
                            assetTabList.add(assetTypeT.getName());
                    }
                    if (assetTabList.isEmpty())
                    {
                        throw new Exception("There are no region/asset to show");
                    }

                    /** Get the current selected asset name **/
                    String selectedAssetType = assetTabList.get(assetTypeIndex);

                    Log.info(CLASS_NAME, "", "Selected Asset : " + selectedAssetType + "RegionIndex : " + regionIndex);

                    if (selectedAssetType.toLowerCase().contains("equ"))
                    {
                        return AldavioATDLUtils.getRegionAssetDestination(equitiesDestination, destination,
                                regionIndex, "Please set the equity destination in config.");
                    }
                    else if (selectedAssetType.toLowerCase().contains("fut"))
                    {
                        return AldavioATDLUtils.getRegionAssetDestination(futuresDestination, destination,
                                regionIndex, "Please set the futures destination in config.");
                    }
                    else if (selectedAssetType.toLowerCase().contains("opt"))
                    {
                        return AldavioATDLUtils.getRegionAssetDestination(destination, destination, regionIndex,
                                "Please set the destination in config.");
                    }
                    else
                    {
                        if (destination != null && (!"".equals(destination)))
                        {
                            String returnDestination = destination;
                            if (destination.contains(","))
                            {
                                String[] array = destination.split(",", 0);
                                returnDestination = array[regionIndex].trim();
                            }
                            return returnDestination;
                        }
                        else
                        {
                            throw new Exception("Please set the destination in config.");
                        }
                    }
                }
                else
                {
                    if (StringUtils.isNotBlank(destination))
                    {
                        if (destination.contains(","))
                        {
                            String[] array = destination.split(",", 0);
                            return array[regionIndex].trim();
                        }
                        return destination;
                    }

                    throw new Exception("Please set the destination in config.");
                }
            }
            else
            {
                if (StringUtils.isNotBlank(destination))
                {
                    if (destination.contains(","))
                    {
                        String[] array = destination.split(",", 0);
                        return array[regionIndex].trim();
                    }
                    return destination;
                }

                throw new Exception("Please set the destination in config.");
            }
        }
        else
        {
            if (strategyBean.getAssetTypeList() != null && assetTypeIndex != null)
            {
                /** Get all the assets as an ArrayList variable **/
                List<AssetTypeT> assetTypeList = strategyBean.getAssetTypeList();
                List<String> disableAssetTypeList = AldavioATDLUtils.getDisableList(strategyBean.getDisableAssetType());
                List<String> assetTabList = new ArrayList<String>();
                for (AssetTypeT assetTypeT : assetTypeList)
                {
                    // Disabled asset type ids are skipped, so assetTypeIndex refers to the
                    // position among the remaining names.
                    if (!disableAssetTypeList.contains(assetTypeT.getId()))
                        assetTabList.add(assetTypeT.getName());
                }
                if (assetTabList.isEmpty())
                {
                    throw new Exception("There are no assetType to show.");
                }

                /** Get the current selected asset name **/
                String selectedAssetType = assetTabList.get(assetTypeIndex);
                if (selectedAssetType.toLowerCase().contains("equ"))
                {
                    return DestinationUtils.getAssetDestination(equitiesDestination, destination);
                }

                else if (selectedAssetType.toLowerCase().contains("fut"))
                {
                    return DestinationUtils.getAssetDestination(futuresDestination, destination);
                }
                else
                {
                    return DestinationUtils.getAssetDestination("", destination);
                }
            }
            else
            {
                // The fallback uses the first entry of a comma list, or the whole value when there
                // is no comma.
                if (destination != null && (!"".equals(destination)))
                {
                    String returnDestination = destination;
                    if (destination.contains(","))
                    {
                        String[] array = destination.split(",", 0);
                        returnDestination = array[0].trim();
                    }
                    return returnDestination;
                }
                else
                {
                    throw new Exception("Please set the destination in config.");
                }
            }
        }
    }
}

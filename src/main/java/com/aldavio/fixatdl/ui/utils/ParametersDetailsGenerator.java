/*
 * Builds the preview data for an order from its outbound ticket: the ticket's tag-value map is
 * matched against the strategy definitions in the ticket's ATDL XML file. The result is three
 * ordered maps of TicketParameterBean: a flat map for region, asset type, strategy and broker, and
 * two nested maps for basic and strategy parameters keyed by panel title. createParamtersMaps is
 * the entry point and sets the per-ticket fields (algo, region, asset type, broker, strategy name)
 * that every later helper reads, so it must run before the getters. Panels are walked recursively
 * by findParameterInStrategyPanel, which resolves each control to its ParameterT, and createBean
 * then reads the tag's value, blanks do-not-send defaults, maps wire values to enum labels and
 * converts UTC times. Wave optimizer orders use a second XML file and broker tag remapping, and
 * pairs orders read buy and sell values from this ticket and its linked ticket.
 */
package com.aldavio.fixatdl.ui.utils;

import com.indigo.base.Ticket;
import com.indigo.main.AlgorithmManager;
import com.indigo.sahara.communicator.ZConnection;
import com.indigo.utils.Base64;
import com.indigo.utils.Log;
import com.indigo.utils.StringUtils;
import com.aldavio.fixatdl.beans.StrategyBean;
import com.aldavio.fixatdl.beans.TicketParameterBean;
import com.aldavio.fixatdl.config.BrokerParametersManager;
import com.aldavio.fixatdl.config.FixAtdlSettingsConfigManager;
import com.aldavio.fixatdl.controlPanel.AtdlPreviewUtil;
import com.aldavio.fixatdl.destinationUtils.utils.OrderUtil;
import com.aldavio.fixatdl.aldavioSchema.BasicParameterT;
import com.aldavio.fixatdl.aldavioSchema.BrokerT;
import com.aldavio.fixatdl.aldavioSchema.CheckBoxT;
import com.aldavio.fixatdl.aldavioSchema.ClockT;
import com.aldavio.fixatdl.aldavioSchema.ControlT;
import com.aldavio.fixatdl.aldavioSchema.DoubleSpinnerT;
import com.aldavio.fixatdl.aldavioSchema.DropDownListT;
import com.aldavio.fixatdl.aldavioSchema.EditableDropDownListT;
import com.aldavio.fixatdl.aldavioSchema.EnumPairT;
import com.aldavio.fixatdl.aldavioSchema.LabelT;
import com.aldavio.fixatdl.aldavioSchema.ListBoxT;
import com.aldavio.fixatdl.aldavioSchema.MultiSelectListBoxT;
import com.aldavio.fixatdl.aldavioSchema.MultiSelectListT;
import com.aldavio.fixatdl.aldavioSchema.ParameterT;
import com.aldavio.fixatdl.aldavioSchema.QuantityFieldT;
import com.aldavio.fixatdl.aldavioSchema.RadioButtonListT;
import com.aldavio.fixatdl.aldavioSchema.ReferencePriceListT;
import com.aldavio.fixatdl.aldavioSchema.SingleSelectListT;
import com.aldavio.fixatdl.aldavioSchema.SingleSpinnerT;
import com.aldavio.fixatdl.aldavioSchema.SliderT;
import com.aldavio.fixatdl.aldavioSchema.Strategies;
import com.aldavio.fixatdl.aldavioSchema.StrategyLayout;
import com.aldavio.fixatdl.aldavioSchema.StrategyPanel;
import com.aldavio.fixatdl.aldavioSchema.StrategyT;
import com.aldavio.fixatdl.aldavioSchema.TextFieldT;
import com.aldavio.fixatdl.aldavioSchema.UTCTimeStampT;
import com.aldavio.fixatdl.aldavioSchema.VerticalRadioButtonListT;
import com.aldavio.fixatdl.store.FixAtdlRepository;
import com.aldavio.fixatdl.utils.FileUnmarshaller;
import com.aldavio.fixatdl.utils.AldavioATDLUtils;
import com.aldavio.fixatdl.utils.StrategyPanelIterator;
import com.aldavio.utils.translators.AldavioFIXFields;
import com.aldavio.utils.validators.ValidatorUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.swing.JOptionPane;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.time.DateFormatUtils;

public class ParametersDetailsGenerator {


    /**
     * Instance field used only as the logging source name in every Log call of this class.
     */
    public final String CLASS_NAME = ParametersDetailsGenerator.class.getName();

    //Map <"mapTitle", bean> - First Layer - Strategy/Region/AssetType etc
    private Map<String, TicketParameterBean> strategyRegionAssetBrokerMap = new LinkedHashMap<String, TicketParameterBean>();

    /**
     * Algo name from tag -203; used only as part of the key for the broker tag mapper lookup on
     * wave optimizer orders.
     */
    String selectedAlgoVal;

    /**
     * Resolved strategy name; it is the filter that decides which StrategyT entries produce
     * panels, and for wave optimizer orders without the replace GUI permission it comes from tag
     * -358 instead.
     */
    String strategyVal;
    String regionVal;
    String assetTypeVal;
    String brokerVal;
    String xmlFileName;
    /**
     * Ticket tags keyed by the tag number as a decimal string, e.g. "-202" or "44"; it is also the
     * buy-side map for non-pairs orders.
     */
    Map<String, String> ticketParamsMap;


    /***
     * Below are the maps which are used in Order Replace module for preview
     ***/
    //This map will contain the Strategy parameters added into the ticket, grouped by their Panel Title
    //The key is the panel title or the parameter name, the value is either a nested map or the parameter bean
    Map<String, Object> strategyParametersMapPerfect = new LinkedHashMap<String, Object>();
    //This map will contain the Basic parameters added into the ticket, grouped by their Panel Title
    //The key is the panel title or the parameter name, the value is either a nested map or the parameter bean
    Map<String, Object> basicParametersMapPerfect = new LinkedHashMap<String, Object>();

    /**
     * Below is the method called to create parameter maps from outbound Ticket
     *
     * @throws Exception
     */
    public void createParamtersMaps(Ticket outboundTicket, Map ticketParamsMapTemp) throws Exception {

        // Stored on the instance before anything else because the section builders read the field
        // rather than the parameter; the raw Map is assigned without a type check.
        this.ticketParamsMap = ticketParamsMapTemp;

        try {
            // Keys are negative tag numbers written as strings, matching how the ticket map is
            // keyed.
            this.selectedAlgoVal = ticketParamsMap.get("-203");//ALGO

            this.xmlFileName = ticketParamsMap.get("-265");//ATDL_XML_FILENAME

            // Timing only feeds the debug log line below.
            long startTime = System.currentTimeMillis();
            //get the strategy bean based on xml file
            StrategyBean strategyBean = getStrategyBean(xmlFileName);
            Log.debug(CLASS_NAME, "createParamtersMaps", "ATDL_Logging : Total time taken to create Strategy Bean for XML : " + xmlFileName + " is :" + (System.currentTimeMillis() - startTime) + " ms");

            // The XML decides which tag carries the strategy id, so the tag number comes from the
            // bean and is turned into a string key by concatenation with "".
            String strategy = ticketParamsMap.get(strategyBean.getStrategyIdentifierTag() + ""); //STRATEGY_VALUE

            this.regionVal = ticketParamsMap.get("-202");//REGION
            this.assetTypeVal = ticketParamsMap.get("-204");//ASSET_TYPE
            this.brokerVal = ticketParamsMap.get("-205");          //BROKER

            //Get the strategyT corresponding to above parameter objects
            StrategyT strategyT = FixAtdlRepository.getInstance().getStrategyT(strategyBean, this.regionVal, this.assetTypeVal, strategy, this.brokerVal);
            // The display name comes from the repository's StrategyT, not the raw ticket value;
            // the raw value is kept separately as the wire value of the Strategy row.
            strategyVal = strategyT.getName();


            //-- If user does not have the permission(ShowBrokerReplaceGUIForOrderSentFromWO=false),to treat wave optimizer as raw broker
            //	 strategy value will be overriden by the tag -358(ATDL_Strategy) else the same value(ATDL_Strategy) will be ignored

            boolean isWaveOptimizer = false;
            // Read once per call; only consulted when a wave optimizer XML file is found on the
            // ticket.
            boolean showBrokerReplaceGUIForOrderSentFromWO = FixAtdlSettingsConfigManager.getInstance().isShowBrokerReplaceGUIForOrderSentFromWO();
            // An order counts as wave optimizer whenever a WO XML file can be obtained from the
            // ticket, regardless of the setting above.
            if (AldavioATDLUtils.getWOXmlFile(outboundTicket) != null) {
                isWaveOptimizer = true;
                if (!showBrokerReplaceGUIForOrderSentFromWO) {
                    //then pick strategy name from ATDL_Strategy(Tag -358)
                    //because this can be different from selected algo name.
                    strategyVal = ticketParamsMap.get("-358"); //ATDL_STRATEGY
                }
            }

            // Pairs orders skip the basic section entirely and build strategy parameters from two
            // ticket maps.
            boolean isPairs = OrderUtil.isPairsAlgo(outboundTicket);

            /**
             * Region:      REGION
             * AssetType:   ASSET_TYPE
             * Strategy:    STRATEGY_VALUE
             * Broker:      BROKER
             */
            //Now iterating the First Layer of outbound ticket
            //Populating the maps strategyRegionAssetBrokerMap
            /***
             *  Creating Map for Strategy/Region/AssetType section
             ***/
            createStrategyRegionAssetBrokerParametersSection(strategyBean, isWaveOptimizer, ticketParamsMap);

            //Now iterating second layer of the outbound ticket,this is used for the basic parameters section
            //This is used in the Order Replace
            //Populating the map basicParametersMapPerfect
            if (!isPairs) {
                /***
                 *  Creating Map for Basic Parameters section
                 ***/
                createBasicParametersSection(strategyBean, isWaveOptimizer);

                //Now iterating the third layer of outbound ticket
                //Populating the map strategyParametersMapPerfect
                if (isWaveOptimizer) {

                    // The WO XML is loaded as its own bean, and strategyVal (possibly the -358
                    // value) selects the strategy inside it.
                    String WO_xmlFileName = AldavioATDLUtils.getWOXmlFile(outboundTicket);
                    //Create a new Strategy Bean for xml file, for the overriding strategy value
                    StrategyBean woStrategyBean = getStrategyBean(WO_xmlFileName);
                    //iterate just the strategy associated with this strategy bean and create panel in the replace order dialog
                    createStrategyParamtersSectionWaveOptimizer(woStrategyBean, woStrategyBean.getStrategyT(WO_xmlFileName, strategyVal), WO_xmlFileName, isWaveOptimizer);
                } else {

                    /***
                     *  Creating Map for Strategy Parameters section
                     ***/
                    createStrategyParametersSection(strategyBean, isWaveOptimizer);
                }

            } else if (isPairs) {

                //First retrive the buy ticket and sell ticket
                Map<String, String> buyMap = new HashMap<String, String>();

                // Both initial empty maps are replaced in either branch below.
                Map<String, String> sellMap = new HashMap<String, String>();

                // Tag -271 on the wave holds the id of the other leg, which is then fetched from
                // the connection's ticket store.
                String pairsLinkedTicketID = OrderUtil.getTagValue(outboundTicket.getWave(), -271);
                Ticket linkedPairTicket = ZConnection.getTicketStore().get(pairsLinkedTicketID);

                // The linked ticket's latest tags go to its own side and this ticket's map to the
                // other side, so buyMap always holds the buy leg's tags.
                if (linkedPairTicket.isBuyOrder()) {
                    buyMap = OrderUtil.getLatestTagsMap(linkedPairTicket);
                    sellMap = ticketParamsMap;
                } else {
                    buyMap = ticketParamsMap;
                    sellMap = OrderUtil.getLatestTagsMap(linkedPairTicket);
                }

                //Now iterating the third layer of outbound ticket
                //Populating the map strategyParametersMapPerfect
                createStrategyParametersSectionPairs(strategyBean, buyMap, sellMap);
            }
        } catch (Exception e) {

            // Some exceptions carry no message (a NullPointerException, for example), so toString
            // is shown instead to give at least the exception class.
            if (!StringUtils.isNullOrEmpty(e.getMessage())) {
                showErrorMsg(e.getMessage());
            } else
                showErrorMsg(e.toString());

            // Rethrown after the popup so the caller still sees the failure; maps filled before
            // the error keep their entries.
            throw e;
        }

    }

    /**
     * The XML content arrives as Base64 text, is decoded to bytes, unmarshalled into Strategies
     * and wrapped with its file name; called once per file, twice for wave optimizer orders.
     */
    private StrategyBean getStrategyBean(String xmlFileName) throws Exception {

        String xmlData = (String) AtdlPreviewUtil.getXMLFileDetails(xmlFileName);
        // Base64 Decoded String
        byte[] data = Base64.decode(xmlData);
        Strategies strategies = FileUnmarshaller.createStrategiesInstance(data);
        StrategyBean strategyBean = new StrategyBean(xmlFileName, strategies);

        //get the strategy bean based on xml file
        return strategyBean;
    }

    /***
     *  Start Creating Map for Strategy/Region/AssetType section
     ***/

    private void createStrategyRegionAssetBrokerParametersSection(StrategyBean strategyBean, boolean isWaveOptimizer, Map<String, String> ticketParams) {
        //Map Title,Parameter name and parameter value needed to be updated into a bean and put to map
        TicketParameterBean beanTemp;
        String mainTitle;
        String tag;
        String parameterRef;
        String uiRep;

        // Region
        if (!StringUtils.isNullOrEmpty(regionVal)) {
            // Each of the four rows is added only when its value is non-empty, and the title
            // doubles as map key, so the LinkedHashMap keeps the order Region, AssetType,
            // Strategy, Broker.
            mainTitle = "Region";
            tag = Integer.toString(-202);
            parameterRef = mainTitle;
            uiRep = mainTitle;
            // Region has no enum mapping here, so display value and wire value are the same
            // string.
            beanTemp = createBeanForNonParameterTTags(mainTitle, tag, regionVal, regionVal);
            appendToStrategyRegionAssetBrokerParameters(mainTitle, parameterRef, beanTemp);
        }

        //AssetType
        if (!StringUtils.isNullOrEmpty(assetTypeVal)) {
            mainTitle = "AssetType";
            tag = Integer.toString(-204);
            parameterRef = mainTitle;
            uiRep = mainTitle;
            beanTemp = createBeanForNonParameterTTags(mainTitle, tag, assetTypeVal, assetTypeVal);
            appendToStrategyRegionAssetBrokerParameters(mainTitle, parameterRef, beanTemp);
        }

        // Strategy
        if (!StringUtils.isNullOrEmpty(strategyVal)) {
            mainTitle = "Strategy";
            // Uses the bean's strategy identifier tag, the same tag read in createParamtersMaps.
            tag = strategyBean.getStrategyIdentifierTag() + "";
            parameterRef = mainTitle;
            uiRep = mainTitle;
            String strategy = ticketParamsMap.get(strategyBean.getStrategyIdentifierTag() + ""); //STRATEGY_VALUE

            // Display value is the resolved name while the wire value is the raw value under the
            // strategy tag; if the tag holds a short code and the XML names the strategy
            // differently, the row shows the name and keeps the code.
            beanTemp = createBeanForNonParameterTTags(mainTitle, tag, strategyVal, strategy);
            appendToStrategyRegionAssetBrokerParameters(mainTitle, parameterRef, beanTemp);
        }

        // Broker
        if (!StringUtils.isNullOrEmpty(brokerVal)) {
            mainTitle = "Broker";
            tag = Integer.toString(-205);
            parameterRef = mainTitle;
            uiRep = mainTitle;
            beanTemp = createBeanForNonParameterTTags(mainTitle, tag, brokerVal, brokerVal);
            appendToStrategyRegionAssetBrokerParameters(mainTitle, parameterRef, beanTemp);
        }
    }

    /***
     *  End Creating Map for Strategy/Region/AssetType section
     ***/


    /***
     *  Start Creating Map for Basic Parameters section
     ***/
    private void createBasicParametersSection(StrategyBean strategyBean, boolean isWaveOptimizer) throws Exception {
        //iterating the second layer of outbound ticket
        BasicParameterT basicParameter = strategyBean.getBasicParameter();
        // An xml without basic parameters has no basic section.
        if (basicParameter == null) {
            // Leaves basicParametersMapPerfect empty.
            return;
        }
        // Keyed by parameter name so each control's parameterRef can find its definition; a
        // duplicated name keeps the last definition.
        Map<String, ParameterT> basicParameterMap = new HashMap<String, ParameterT>();
        //Iterate basic Parameters and build the parameters map
        for (ParameterT parameterT : basicParameter.getParameter()) {
            basicParameterMap.put(parameterT.getName(), parameterT);
        }


        //iterate basic strategy Panels
        StrategyLayout strategyLayout = basicParameter.getStrategyLayout();
        // A basic section without a layout adds nothing, even when parameters exist.
        if (strategyLayout != null) {
            for (StrategyPanel strategyPanel : strategyLayout.getStrategyPanel()) {
                // An empty title means the top-level panel's own controls land directly in the
                // result and only its titled sub-panels appear as nested maps.
                Map<String, Object> seehereMap =
                        findParameterInStrategyPanel("", ticketParamsMap, null, strategyPanel, basicParameterMap, null, false);
                // putAll replaces any earlier top-level entry with the same key, unlike the merge
                // done for nested panels.
                basicParametersMapPerfect.putAll(seehereMap);
            }
        }
    }
    /***
     *  End Creating Map for Basic Parameters section
     ***/


    /***
     *  Start Creating Map for Strategy Parameters section
     ***/

    private void createStrategyParametersSection(StrategyBean strategyBean, boolean isWaveOptimizer) throws Exception {
        // Strategies are chosen from the broker list first, then from the region lists, then from
        // the asset type's list, and otherwise from the file's own strategy list. Only entries
        // whose name equals strategyVal produce panels.
        if (strategyBean.getBrokerList() != null) {
            // Every broker's strategies are offered; strategyPanelIterator drops those whose name
            // differs from strategyVal, so several matching entries would each add their panels.
            for (BrokerT brokerT : strategyBean.getBrokerList()) {
                for (StrategyT strategyT : brokerT.getStrategy()) {
                    strategyPanelIterator(strategyT, isWaveOptimizer);
                }
            }
        } else if (strategyBean.getRegionList() != null) {
            // Chooses the region-and-asset lookup first and falls back to the region-only lookup
            // when that map is empty.
            List<StrategyT> strategyTList = null;
            if (strategyBean.getRegionAssetStrategyMap().size() != 0) {
                // Both the outer and the inner map are keyed by region and asset type
                // concatenated, e.g. "EU" and "EQ" give "EUEQ".
                strategyTList = (List) ((Map) strategyBean.getRegionAssetStrategyMap().get(regionVal + assetTypeVal)).get(regionVal + assetTypeVal);
            } else if (strategyBean.getRegionStrategyMap().size() != 0) {
                strategyTList = (List) strategyBean.getRegionStrategyMap().get(regionVal);
            }
            for (StrategyT strategyT : strategyTList) {
                strategyPanelIterator(strategyT, isWaveOptimizer);
            }
        } else if (strategyBean.getAssetTypeList() != null) {
            // Asset-only files look strategies up by the asset type value alone.
            for (StrategyT strategyT : strategyBean.getAssetStrategyMap().get(assetTypeVal)) {
                strategyPanelIterator(strategyT, isWaveOptimizer);
            }
        } else {
            List<StrategyT> strategyTList = null;
            // With no broker, region or asset list, the file's whole strategy list is scanned.
            strategyTList = strategyBean.getStrategyList(strategyBean.getXmlFileName());
            for (StrategyT strategyT : strategyTList) {
                strategyPanelIterator(strategyT, isWaveOptimizer);
            }
        }
    }

    /**
     * The StrategyT is already chosen by the caller; the loop only confirms strategyVal is among
     * the file's strategy names, then walks the panels once and stops at the first match.
     */
    private void createStrategyParamtersSectionWaveOptimizer(StrategyBean strategyBean, StrategyT strategyT, String xmlFileName, boolean isWaveOptimizer) throws Exception {
        for (String strategyName : strategyBean.getStrategyArray(xmlFileName)) {
            if (strategyName.equals(strategyVal)) {
                strategyPanelIterator(strategyT, isWaveOptimizer);
                break;
            }
        }
    }

    /**
     * Pairs strategies get both ticket maps and the StrategyT so picker parameters can take values
     * from the buy or sell leg; wave optimizer handling is always off here.
     */
    private void createStrategyParametersSectionPairs(StrategyBean strategyBean, Map<String, String> buyMap, Map<String, String> sellMap) throws Exception {
        for (StrategyT strategyT : strategyBean.getStrategyList()) {

            Map<String, ParameterT> parameterMap = new HashMap<String, ParameterT>();
            Map<String, ParameterT> constParameterMap = new HashMap<String, ParameterT>();

            // Only the strategy named strategyVal contributes panels.
            if (!strategyT.getName().equals(strategyVal)) {
                continue;
            }

            // Only non-const parameters go into the lookup map that controls are resolved against.
            for (ParameterT parameterT : strategyT.getParameter()) {
                if (parameterT.isConst()) {
                    constParameterMap.put(parameterT.getName(), parameterT);
                } else {
                    parameterMap.put(parameterT.getName(), parameterT);
                }
            }


            //iterate strategy Panels
            StrategyLayout strategyLayout = strategyT.getStrategyLayout();
            if (strategyLayout != null) {
                for (StrategyPanel strategyPanel : strategyLayout.getStrategyPanel()) {
                    Map<String, Object> seehereMap =
                            findParameterInStrategyPanel("", buyMap, sellMap, strategyPanel, parameterMap, strategyT, false);
                    strategyParametersMapPerfect.putAll(seehereMap);
                }
            }

        }
    }

    /**
     * Returns at once for any strategy other than strategyVal, so callers can pass every candidate
     * strategy.
     */
    private void strategyPanelIterator(StrategyT strategyT, boolean isWaveOptimizer) throws Exception {
        if (!strategyT.getName().equals(strategyVal)) {
            return;
        }
        Map<String, ParameterT> parameterMap = new HashMap<String, ParameterT>();
        Map<String, ParameterT> constParameterMap = new HashMap<String, ParameterT>();
        //iterating const parameters; constant parameters are put in another map
        for (ParameterT parameterT : strategyT.getParameter()) {
            if (parameterT.isConst()) {
                constParameterMap.put(parameterT.getName(), parameterT);
            } else {
                parameterMap.put(parameterT.getName(), parameterT);
            }
        }

        //iterate strategy Panels
        StrategyLayout strategyLayout = strategyT.getStrategyLayout();
        if (strategyLayout != null) {
            for (StrategyPanel strategyPanel : strategyLayout.getStrategyPanel()) {
                // The ticket map serves as the buy map and no sell map is given, so picker
                // parameters of type 2 are not expected on this path.
                Map<String, Object> seehereMap = findParameterInStrategyPanel("", ticketParamsMap, null, strategyPanel, parameterMap, strategyT, isWaveOptimizer);

                strategyParametersMapPerfect.putAll(seehereMap);
            }
        }

    }


    /***
     *  Finds the parameters of the panel's controls in the ticket maps and creates a bean for each,
     *  grouped by panel title
     *
     * @return the parameter beans of the panel, or null for a wave optimizer common parameter without a tag mapping
     * @throws Exception
     */
    private Map<String, Object> findParameterInStrategyPanel(String mainTitle, Map<String, String> buyMap, Map<String, String> sellMap, StrategyPanel strategyPanel,
                                                             Map<String, ParameterT> parameterTMap, StrategyT strategyT, boolean isWaveOptimizer) throws Exception {
        // Only the StrategyPanel and ControlT objects the iterator yields are handled; any other
        // object is passed over.
        Iterator<Object> iterator = new StrategyPanelIterator(strategyPanel);
        Map<String, Object> newMapHasToBeAdded = new LinkedHashMap<String, Object>();
        String tempTitle;
        // headTitle keeps the title this call was given, because mainTitle is overwritten by child
        // panels and is used for the wrapping at the end.
        String headTitle = mainTitle;
        Object object = null;
        while (iterator.hasNext()) {
            object = (Object) iterator.next();

            if (object instanceof StrategyPanel) {

                // Child panels with no controls or sub-panels are skipped, so they never produce
                // an empty titled entry.
                if (!CollectionUtils.isEmpty(((StrategyPanel) object).getStrategyPanelOrControl())) {
                    // getTitle yields "" for collapsible or untitled panels, so their controls are
                    // merged flat into this level instead of under a title.
                    tempTitle = getTitle(((StrategyPanel) object));
                    // mainTitle stays changed for later siblings, so a control after a child panel
                    // titled "Common Parameters" is checked against that title in the wave
                    // optimizer branch.
                    if (!tempTitle.equals(mainTitle)) {
                        mainTitle = getTitle(((StrategyPanel) object));
                    }
                    // The recursive result is already wrapped under the child's title when it has
                    // one, which is what checkIfAlreadyExistsAndPutInTheMap expects.
                    Map<String, Object> tempMapNew = findParameterInStrategyPanel(mainTitle, buyMap, sellMap, (StrategyPanel) object, parameterTMap, strategyT, isWaveOptimizer);
                    // A null result means a wave optimizer "Common Parameters" panel hit an
                    // unmapped tag; that child panel is dropped.
                    if (tempMapNew != null) {
                        newMapHasToBeAdded = checkIfAlreadyExistsAndPutInTheMap(mainTitle, newMapHasToBeAdded, tempMapNew);
                    }
                }


            } else if (object instanceof ControlT) {
                // Controls are linked to parameters only through their parameterRef; the control
                // type itself plays no further part.
                String parameterRef = getParamRefOfControlTSubType(object);
                TicketParameterBean beanTemp;
                // A control without a parameter reference is logged and skipped, and the rest of
                // the panel is still processed.
                if (StringUtils.isNullOrEmpty(parameterRef)) {
                    Log.error(CLASS_NAME, "findParameterInStrategyPanel", "Parameter not defined for control " + ((ControlT) object).getLabel() + " in xml file ");
                    continue;
                }

                //this stores all the parameters from xml.
                //then corresponding tags are fetched from the ticket maps


                ParameterT leafParameter = parameterTMap.get(parameterRef);

                // A parameter without fixTag keeps tag 0, so the ticket lookup uses the key "0".
                int tag = 0;
                if (leafParameter.getFixTag() != null) {
                    tag = leafParameter.getFixTag().intValue();
                }

                // Parameters named "dummy_parameter" and the marker tags -888 and -999 never
                // produce a row.
                if (leafParameter.getName().toString().equals("dummy_parameter") || tag == -888 || tag == -999)
                    continue;


                //if the layout is of a waveoptimizer
                if (isWaveOptimizer) {

                    // The mapper is looked up by algo, region, asset type, strategy and the XML
                    // tag, giving the tag the broker actually uses.
                    BrokerParametersManager.TagMapper tagMapper = BrokerParametersManager.getInstance().getTagMapper(selectedAlgoVal, regionVal, assetTypeVal, strategyVal, tag);

                    int brokerTag = 0;
                    // With no mapping inside a "Common Parameters" panel the whole panel returns
                    // null, discarding controls already collected in it.
                    if (tagMapper == null)
                        if (mainTitle.equals("Common Parameters"))
                            return null;


                    // A mapped broker tag of 0 means no override, and the XML tag is kept.
                    if (tagMapper != null) {
                        brokerTag = tagMapper.getBrokerTag();
                        if (brokerTag != 0)
                            tag = brokerTag;
                    }
                }


                // The buy-map bean is always built first; for non-pairs orders the buy map is the
                // ticket's own map.
                beanTemp = createBean(tag, buyMap, leafParameter);


                //picker
                if (strategyT != null && strategyT.getAlgoType() != null && strategyT.getAlgoType().intValue() == 2) {
                    if (leafParameter.getParameterType() != null) {
                        int parameterType = leafParameter.getParameterType().intValue();
                        if (parameterType == 1) {
                            newMapHasToBeAdded.put(parameterRef, beanTemp);
                        } else if (parameterType == 2) {

                            // Sell-side parameters may be defined with a negative tag; e.g. fixTag
                            // -6000 is looked up as "6000" in the sell map.
                            if (leafParameter.getFixTag() != null && leafParameter.getFixTag().signum() == -1) {
                                tag = Math.abs(tag);
                            }

                            TicketParameterBean beanTempSell = createBean(tag, sellMap, leafParameter);
                            newMapHasToBeAdded.put(parameterRef, beanTempSell);
                        }
                    } else {
                        newMapHasToBeAdded.put(parameterRef, beanTemp);
                    }

                } else {

                    // Outside the picker every resolved control gets a row; parameter type 3 on
                    // tag 40 may also add a Price row.
                    if (leafParameter.getParameterType() != null) {
                        int parameterType = leafParameter.getParameterType().intValue();
                        if (parameterType == 3) {
                            newMapHasToBeAdded.put(parameterRef, beanTemp);
                            if (leafParameter.getFixTag() != null && leafParameter.getFixTag().intValue() == 40) {
                                // The check runs on the display value after enum mapping, so
                                // "Limit" and "Stop Limit" both match case-insensitively, and an
                                // absent tag ("") never matches.
                                if (verifyOrderTypeIfLimit(beanTemp.getParameterValue(), "limit")) {
                                    TicketParameterBean beanTempForPrice = createBeanForNonParameterTTags("Price", "44", buyMap.get("44"), buyMap.get("44"));
                                    // Price always comes from tag 44 of the buy map under the
                                    // fixed key "Price", so a second limit-type control overwrites
                                    // the first Price row.
                                    newMapHasToBeAdded.put("Price", beanTempForPrice);
                                }

                            }
                        } else {
                            newMapHasToBeAdded.put(parameterRef, beanTemp);
                        }
                    } else {
                        newMapHasToBeAdded.put(parameterRef, beanTemp);
                    }
                }
            }


        }
        // A titled call wraps its rows under the title, e.g. a "Timing" panel with a StartTime
        // control returns {"Timing": {"StartTime": bean}}; an untitled call returns its rows flat.
        Map<String, Object> returnMap = new LinkedHashMap<String, Object>();
        if (!StringUtils.isNullOrEmpty(headTitle)) {
            returnMap.put(headTitle, newMapHasToBeAdded);
        } else {
            returnMap.putAll(newMapHasToBeAdded);
        }

        return returnMap;
    }

    /**
     * Sibling panels with the same title are merged into one nested map, with later rows
     * overwriting earlier rows of the same parameterRef; a new title is simply added.
     */
    private Map<String, Object> checkIfAlreadyExistsAndPutInTheMap(String mainTitle, Map<String, Object> existingMap,
                                                                   Map<String, Object> tempMapNew) {
        // When the key exists, tempMapNew is expected to hold the same title as its key, since
        // titled recursive calls wrap their rows under that title.
        if (existingMap.containsKey(mainTitle)) {
            Map<String, Object> tempMap1ExistingMap = (Map<String, Object>) existingMap.get(mainTitle);
            Map<String, Object> tempMap2TempMapNew = (Map<String, Object>) tempMapNew.get(mainTitle);
            tempMap1ExistingMap.putAll(tempMap2TempMapNew);

            existingMap.put(mainTitle, tempMap1ExistingMap);
        } else {
            existingMap.putAll(tempMapNew);
        }

        return existingMap;
    }

    private void appendToStrategyRegionAssetBrokerParameters(String mainTitle, String parameterRef, TicketParameterBean ticketParametersBean) {
        // A later call with the same title replaces the earlier row.
        strategyRegionAssetBrokerMap.put(mainTitle, ticketParametersBean);
    }

    /***************************************
     *  End Creating Map for Strategy Parameters section
     ***********************************/
    private boolean verifyOrderTypeIfLimit(String parameterValue, String ordType) {
        // Case-insensitive substring test, so any order type label containing the word qualifies.
        if (parameterValue.toLowerCase().contains(ordType.toLowerCase())) {
            return true;
        }
        return false;
    }

    private String getTitle(StrategyPanel strategyPanel) {
        String strategyTitle = "";
        // Collapsible panels are treated as untitled even when a title is set, so their controls
        // merge into the parent level.
        if (strategyPanel.getTitle() != null && !strategyPanel.isCollapsible()) {
            strategyTitle = strategyPanel.getTitle();
        }
        return strategyTitle;
    }

    /**
     * Checks each known control type in turn and returns its parameterRef; any other type gives
     * null, which the caller logs and skips.
     */
    private String getParamRefOfControlTSubType(Object controlTypeObject) {
        //case by case basis using instance of
        //ClockT
        if (controlTypeObject instanceof ClockT) {
            ClockT clockT = (ClockT) controlTypeObject;
            return clockT.getParameterRef();
        }
        //TextFieldT
        if (controlTypeObject instanceof TextFieldT) {
            TextFieldT textFieldT = (TextFieldT) controlTypeObject;
            return textFieldT.getParameterRef();
        }
        //QuantityFieldT
        if (controlTypeObject instanceof QuantityFieldT) {
            QuantityFieldT quantityFieldT = (QuantityFieldT) controlTypeObject;
            return quantityFieldT.getParameterRef();
        }
        //CheckBoxT
        if (controlTypeObject instanceof CheckBoxT) {
            CheckBoxT checkBoxT = (CheckBoxT) controlTypeObject;
            return checkBoxT.getParameterRef();
        }
        //MultiSelectListBox
        if (controlTypeObject instanceof MultiSelectListBoxT) {
            MultiSelectListBoxT multiSelectListBoxT = (MultiSelectListBoxT) controlTypeObject;
            return multiSelectListBoxT.getParameterRef();
        }
        //MultiSelectListT
        if (controlTypeObject instanceof MultiSelectListT) {
            MultiSelectListT multiSelectListT = (MultiSelectListT) controlTypeObject;
            return multiSelectListT.getParameterRef();
        }
        //SliderT
        if (controlTypeObject instanceof SliderT) {
            SliderT sliderT = (SliderT) controlTypeObject;
            return sliderT.getParameterRef();
        }
        //RadioButtonListT
        if (controlTypeObject instanceof RadioButtonListT) {
            RadioButtonListT radioButtonListT = (RadioButtonListT) controlTypeObject;
            return radioButtonListT.getParameterRef();
        }
        //VerticalRadioButtonListT
        if (controlTypeObject instanceof VerticalRadioButtonListT) {
            VerticalRadioButtonListT verticalRadioButtonListT = (VerticalRadioButtonListT) controlTypeObject;
            return verticalRadioButtonListT.getParameterRef();
        }
        //SingleSpinnerT
        if (controlTypeObject instanceof SingleSpinnerT) {
            SingleSpinnerT singleSpinnerT = (SingleSpinnerT) controlTypeObject;
            return singleSpinnerT.getParameterRef();
        }
        //DoubleSpinnerT
        if (controlTypeObject instanceof DoubleSpinnerT) {
            DoubleSpinnerT doubleSpinnerT = (DoubleSpinnerT) controlTypeObject;
            return doubleSpinnerT.getParameterRef();
        }
        //EditableDropDownListT
        if (controlTypeObject instanceof EditableDropDownListT) {
            EditableDropDownListT editableDropDownListT = (EditableDropDownListT) controlTypeObject;
            return editableDropDownListT.getParameterRef();
        }
        //DropDownListT
        if (controlTypeObject instanceof DropDownListT) {
            DropDownListT dropDownListT = (DropDownListT) controlTypeObject;
            return dropDownListT.getParameterRef();
        }
        //ReferencePriceListT
        if (controlTypeObject instanceof ReferencePriceListT) {
            ReferencePriceListT referencePriceListT = (ReferencePriceListT) controlTypeObject;
            return referencePriceListT.getParameterRef();
        }
        //SingleSelectListT
        if (controlTypeObject instanceof SingleSelectListT) {
            SingleSelectListT singleSelectListT = (SingleSelectListT) controlTypeObject;
            return singleSelectListT.getParameterRef();
        }
        //ListBoxT
        if(controlTypeObject instanceof ListBoxT){
            ListBoxT listBoxT = (ListBoxT)controlTypeObject;
            return listBoxT.getParameterRef();
        }

        //LabelT
        if (controlTypeObject instanceof LabelT) {
            LabelT labelT = (LabelT) controlTypeObject;
            return labelT.getParameterRef();
        }

        // Reached for control types not listed above.
        return null;
    }

    /**
     * The synthetic ParameterT carries only the title as uiRep, giving the fixed rows (Region,
     * Price and so on) a label without an XML definition.
     */
    private TicketParameterBean createBeanForNonParameterTTags(String title, String tag,
                                                               String ticketValue, String wireValue) {
        TicketParameterBean ticketParamBean = new TicketParameterBean();
        ParameterT parameterTTemp = new ParameterT();
        parameterTTemp.setUiRep(title);
        ticketParamBean.setParameterT(parameterTTemp);

        ticketParamBean.setParameterFixTag(tag);
        ticketParamBean.setParameterValue(ticketValue);
        ticketParamBean.setParameterWireValue(wireValue);

        return ticketParamBean;
    }

    /**
     * The lookup key is the tag as a decimal string; when the ticket lacks it, both values stay ""
     * but a bean is still returned so the row is shown empty.
     */
    private TicketParameterBean createBean(int tag, Map<String, String> ticketParams, ParameterT parameterTTemp) throws Exception {

        String pTagOrbTag = tag + "";
        String ticketValue = "";
        String wireValue = "";
        if (ticketParams.containsKey(pTagOrbTag)) {

            ticketValue = ticketParams.get(pTagOrbTag);

            // For UTC timestamps the wire value keeps the raw ticket text and the display value is
            // reformatted for the UI.
            if (parameterTTemp instanceof UTCTimeStampT) {
                wireValue = ticketValue;
                ticketValue = parseTimeAccToFormat(parameterTTemp, ticketValue);
            } else {
                // Values equal to the tag's do-not-send default become "", and that blank is both
                // displayed and kept as the wire value.
                ticketValue = handleDefaultValueSentInTicket(tag, ticketValue);
                wireValue = ticketValue;
            }

            // Each enum pair whose wire value equals the current value replaces it with its UI
            // label; the loop does not stop at a match, so with duplicate wire values the last
            // pair wins.
            if (!parameterTTemp.getEnumPair().isEmpty()) {
                List<EnumPairT> enumPair = parameterTTemp.getEnumPair();
                for (EnumPairT enumPairTemp : enumPair) {
                    if (org.apache.commons.lang.StringUtils.equals(enumPairTemp.getWireValue(), ticketValue)) {
                        ticketValue = enumPairTemp.getUiRep();
                    }
                }
            }

            //convert the GMT time to local time
            if (parameterTTemp instanceof UTCTimeStampT) {
                // This parses with the parameter's FIX format; when the value no longer matches
                // that format the parse fails and the value passes through unchanged.
                ticketValue = formatGMTToLocalTime(ticketValue, ((UTCTimeStampT) parameterTTemp).getFormat());
            }

        }

        TicketParameterBean ticketParamBean = new TicketParameterBean();
        ticketParamBean.setParameterFixTag(pTagOrbTag);
        ticketParamBean.setParameterValue(ticketValue);
        ticketParamBean.setParameterWireValue(wireValue);
        ticketParamBean.setParameterT(parameterTTemp);

        return ticketParamBean;
    }

    /**
     * Parses the text as GMT and prints it in the JVM's default zone with the same pattern,
     * defaulting to HH:mm:ss; e.g. "14:30:00" becomes "15:30:00" in a zone one hour ahead of GMT,
     * and time-only patterns parse to 1 January 1970, so that date's offset applies.
     */
    private String formatGMTToLocalTime(String dateNTimeInString, String format) {
        if (StringUtils.isNullOrEmpty(format))
            format = "HH:mm:ss";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

            DateFormat fixFormatter = new SimpleDateFormat(format);
            fixFormatter.setTimeZone(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
            return fixFormatter.format(sdf.parse(dateNTimeInString));
        } catch (Exception e) {
            // Any parse failure is logged at notice level and the input is returned as it was.
            Log.notice(CLASS_NAME, "formatGMTToLocalTime", "Exception :" + e.getMessage(), e);
        }
        return dateNTimeInString;
    }


    /**
     * The formatter and the parse come from AldavioATDLUtils using the FIX format; the result is
     * printed in the UI format, or HH:mm:ss when none is set, and an empty string means the value
     * could not be interpreted.
     */
    private String parseTimeAccToFormat(ParameterT parameterT, String timeValue) throws Exception {
        UTCTimeStampT utcTimeStampT = (UTCTimeStampT) parameterT;

        /////////// parsing value according to its FormatT ///////////////
        String uiTimeFormat = utcTimeStampT.getUiTimeFormat();
        String fixValueFormat = utcTimeStampT.getFormat();

        SimpleDateFormat formatter = AldavioATDLUtils.getFormatter(timeValue, fixValueFormat, parameterT);
        if (formatter != null) {
            Date fixValueDate = AldavioATDLUtils.getDateAfterParse(timeValue, formatter, parameterT, uiTimeFormat);
            // A failed parse shows as an empty value rather than the raw text.
            if (fixValueDate == null) {
                return "";
            }
            if (StringUtils.isNullOrEmpty(uiTimeFormat)) {
                return DateFormatUtils.format(fixValueDate, "HH:mm:ss");
            }
            return DateFormatUtils.format(fixValueDate, uiTimeFormat);
        }

        return "";
    }

    /**
     * Blanks values that equal the tag's do-not-send default so they show as empty; tag 99 with
     * exactly "0.0" is always blanked.
     */
    private String handleDefaultValueSentInTicket(int tag, String ticketValueTemp) {
        String ticketValue = ticketValueTemp;

        final String dataType = AldavioFIXFields.getAldavioFixFieldDataType(tag);
        String defaultValSentInTag = ValidatorUtil.getDoNotSendValue(tag);

        if (tag == 99 && ticketValue.equals("0.0") ) {
            return "";
        }

        // Numeric tags compare as doubles, so a default "100" matches a ticket value "100.0"; a
        // non-numeric value throws NumberFormatException, which reaches the catch in
        // createParamtersMaps.
        if (("long".equals(dataType)) || "double".equals(dataType)) {
            if (!StringUtils.isNullOrEmpty(defaultValSentInTag) && Double.parseDouble(defaultValSentInTag) == Double.parseDouble(ticketValueTemp)) {
                return "";
            }
        } else if (!StringUtils.isNullOrEmpty(defaultValSentInTag) && defaultValSentInTag.equals(ticketValueTemp)) {
            return "";
        }
        return ticketValue;
    }

    /**
     * Returns the live map, not a copy, so changes by the caller affect this instance.
     */
    public Map<String, TicketParameterBean> getStrategyRegionAssetBrokerMap() {
        return strategyRegionAssetBrokerMap;
    }


    //below getters are from the enhanced maps
    public Map<String, Object> getStrategyMapEnhanced() {
        // Nested map of panel title or parameterRef to either a nested map or a
        // TicketParameterBean.
        return this.strategyParametersMapPerfect;
    }

    public Map<String, Object> getBasicMapEnhanced() {
        return this.basicParametersMapPerfect;
    }

    /**
     * After this the getters return null; no method in this class recreates the maps.
     */
    public void cleanUp() {
        this.strategyRegionAssetBrokerMap = null;
        this.strategyParametersMapPerfect = null;
        this.basicParametersMapPerfect = null;
    }


    /**
     * Logs the message and then shows it in an error popup through AlgorithmManager.
     */
    private void showErrorMsg(String errorMsg) {
        Log.error(CLASS_NAME, "showErrorMsg()", errorMsg);
        AlgorithmManager.displayPopUp(errorMsg, "ERROR", JOptionPane.ERROR_MESSAGE);
    }

}

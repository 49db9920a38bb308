package com.aldavio.fixatdl.utils;
import com.indigo.base.Ticket;
import com.indigo.message.ZOrder;
import com.indigo.utils.Log;
import com.indigo.utils.gui.FieldsComboBox;
import com.aldavio.fixatdl.beans.GlobalProfileDetails;
import com.aldavio.fixatdl.beans.StrategyBean;
import com.aldavio.fixatdl.config.BrokerParametersManager;
import com.aldavio.fixatdl.config.FixAtdlConfigManager;
import com.aldavio.fixatdl.config.WaveOptimizerConfigManager;
import com.aldavio.fixatdl.createWaveDialog.utils.LookupUtil;
import com.aldavio.fixatdl.aldavioSchema.AssetTypeT;
import com.aldavio.fixatdl.aldavioSchema.BrokerT;
import com.aldavio.fixatdl.aldavioSchema.LocalMktTimeT;
import com.aldavio.fixatdl.aldavioSchema.ParameterT;
import com.aldavio.fixatdl.aldavioSchema.RegionT;
import com.aldavio.fixatdl.aldavioSchema.Strategies;
import com.aldavio.fixatdl.aldavioSchema.StrategyT;
import com.aldavio.fixatdl.aldavioSchema.UTCTimeOnlyT;
import com.aldavio.fixatdl.aldavioSchema.UTCTimeStampT;
import com.aldavio.fixatdl.aldavioSchema.UseT;
import com.aldavio.fixatdl.rule.ValidationException;
import com.aldavio.fixatdl.store.FixAtdlRepository;
import com.aldavio.fixatdl.ui.ATDLPanel;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.ui.AtomicPanel;
import com.aldavio.fixatdl.ui.widget.SPB_FieldsComboBox;
import com.aldavio.fixatdl.wo.core.BrokerSelectionManager;
import com.aldavio.library.brokerrestrictions.generic.beans.BrokerAvailabilityDetail;
import com.aldavio.library.brokerrestrictions.generic.mediator.DestinationComboRenderer;
import com.aldavio.library.brokerrestrictions.generic.util.BrokerAvailabilityUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.JLabel;
import org.apache.commons.lang.StringUtils;

/**
 * <p>
 * Utilities used by the aldavio-specific ATDL GUI code
 * <p>
 *
 */
public class AldavioATDLUtils
{
   private static final String CLASS_NAME = AldavioATDLUtils.class.getName();

   /**
    * process common parameters for Strategy show/hide
    * @throws Exception
    */
   private static void processCommonParameters(Container container, String broker, String optimizedBroker, List<GlobalProfileDetails> globalProfileDetailsCollection, String brokerAlgo, AtdlGuiPanel atdlGuiPanel) throws Exception
   {
      // Only ATDLPanel instances are processed; other containers are searched at any depth for
      // them.
      if (container instanceof ATDLPanel) {
         ATDLPanel atdlPanel = (ATDLPanel) container;
         // The loop runs over a copy of the panel list, so changes to the panel's own list during
         // the loop do not affect it.
         List<AtomicPanel> atomicPanelList = new ArrayList<AtomicPanel> (atdlPanel.getAtomicPanelList());
         boolean isReplace = atdlGuiPanel.getContext().isReplace();
         boolean translateBrokerTags = atdlGuiPanel.isTranslateBrokerTags();
         for (AtomicPanel atomicPanel : atomicPanelList) {
            // Every atomic panel is expected to carry a FIX tag, since intValue is called without
            // a null check.
            int tag = atomicPanel.getIFixatdl().getSpb().getParameterT().getFixTag().intValue();
            if (isReplace || translateBrokerTags) {
               List<Map<String, String>> currentOrderMapList = atdlGuiPanel.getController().getCurrentOrderMapList();
               if (currentOrderMapList != null && currentOrderMapList.size() > 0) {
                  // Only the first current order map is read.
                  Map<String,String> currentOrderMap= currentOrderMapList.get(0);
                  String strategy = currentOrderMap.get(Integer.toString(-358));
                  String selectedStrategy = (String) atdlGuiPanel.getRegionStrategyPanel().getStrategyCombo().getSelectedItem();

                  IFIXatdl ifixatdl = atomicPanel.getIFixatdl();
                  if (tag == -353) {
                     if (ifixatdl instanceof SPB_FieldsComboBox) {
                        SPB_FieldsComboBox brokerAlgoComboBox = (SPB_FieldsComboBox) ifixatdl;
                        if (broker != null) {
                           Map<String, String> values = new HashMap<String, String>();
                           values.put(broker, broker);
                           if (brokerAlgoComboBox != null) {
                              // The combo's own listener is detached while its values and
                              // selection are reset, so these programmatic changes do not fire it.
                              // It is reattached below, and the two steps must stay paired.
                              brokerAlgoComboBox.removeActionListener(brokerAlgoComboBox);
                              if (isReplace) {
                                 brokerAlgoComboBox.setElementValues(values);
                              }
                              else if (translateBrokerTags){
                                 Collection<String> brokers = null; 
                                 // fetch broker based on the strategy from the current action/ticket
                                 Map<String,BrokerAvailabilityDetail> brokerAvailabilityDetails = null;
                                 // When the user has picked a different strategy from the one on
                                 // the order, brokers are evaluated for the picked one.
                                 if(! strategy.equals(selectedStrategy)){
                                    strategy = selectedStrategy;
                                 }
                                 BrokerSelectionManager.BrokerSelectionResult brokerSelectionResult = BrokerAlgoUtils.evaluateBrokerSelection(strategy,
                                       atdlGuiPanel.getBssCollection(),
                                       atdlGuiPanel.getSymbolCollection(),
                                       atdlGuiPanel,
                                       brokers);
                                 if(brokerSelectionResult != null){
                                    brokerAvailabilityDetails = brokerSelectionResult.getBrokerAvailabilityMap();
                                    brokers = brokerAvailabilityDetails.keySet();
                                 }
                                 // With no selection result, the combo keeps the values it already
                                 // had.
                                 if (brokers != null) {
                                    Map<String, String> brokerMap = new HashMap<String, String>();
                                    for (String brokerValue: brokers) {
                                       brokerMap.put(brokerValue, brokerValue);
                                    }
                                    brokerAlgoComboBox.setElementValues(brokerMap);
                                    
                                    // The availability renderer is installed only when colors are
                                    // enabled for the Wave Optimizer plugin.
                                    if(brokerAvailabilityDetails != null && BrokerAvailabilityUtil.getPluginsElligibleForColors().contains("Wave Optimizer")) {
                                       DestinationComboRenderer renderer = new DestinationComboRenderer(brokerAvailabilityDetails);  
                                       brokerAlgoComboBox.setRenderer(renderer);
                                    }
                                 }
                              }
                              if (StringUtils.isNotBlank(broker)){ 
                                 brokerAlgoComboBox.setSelectedItem(broker);
                              }
                              else{
                                 // Reapplies the current selection to the new values while the
                                 // listener is still detached.
                                 brokerAlgoComboBox.setSelectedItem(brokerAlgoComboBox.getSelectedItem());
                              }
                              brokerAlgoComboBox.addActionListener(brokerAlgoComboBox);

                           }
                        }
                     }
                  }else if (tag == -354) { 
                     //get the Reason Code Value for this Broker Override 
                     String value = currentOrderMap.get(Integer.toString(-354));
                     // The saved reason code is restored only while the order's strategy is still
                     // the selected one.
                     if (strategy.equals(selectedStrategy) && value != null) {
                        ifixatdl.setFixValue(value);
                     }
                     JLabel label = atomicPanel.getLabel();
                     label.setFont(new Font("Tahoma", Font.PLAIN, 11));
                     label.setForeground(Color.BLACK);
                     // In replace or translate mode the override reason is never required.
                     ifixatdl.getSpb().getParameterT().setUse(UseT.OPTIONAL);
                  }else if (tag == -352){
                     String value = currentOrderMap.get(Integer.toString(tag));
                     if (value != null) {
                        ifixatdl.setFixValue(value);
                     }
                  }//End of else if(tag == -352)
               }//End of if (currentOrderMapList != null && currentOrderMapList.size() > 0 )
            }else{   
               if (atomicPanel.getIFixatdl().getSpb().getParameterT().getFixTag().intValue() == -354) {

                  // The reason becomes required only when the feature is on, an optimized broker
                  // exists and the chosen broker differs from it.
                  boolean isOverrideMandatory = WaveOptimizerConfigManager.getInstance().isOverrideReasonEnabled() && optimizedBroker!= null && !broker.equals(optimizedBroker);
                  if (isOverrideMandatory) {
                     JLabel label = atomicPanel.getLabel();
                     label.setFont(new Font("Tahoma", Font.BOLD, 11));
                     label.setForeground(Color.RED);
                     atomicPanel.getIFixatdl().getSpb().getParameterT().setUse(UseT.REQUIRED);
                  }
                  else {
                     JLabel label = atomicPanel.getLabel();
                     label.setFont(new Font("Tahoma", Font.PLAIN, 11));
                     label.setForeground(Color.BLACK);
                     atomicPanel.getIFixatdl().getSpb().getParameterT().setUse(UseT.OPTIONAL);
                  }                  
                  // Outside replace and translate mode, the reason code field is always enabled.
                  atomicPanel.setComponentsEnabled(true);
               }
            }
            int aldavioTag = atomicPanel.getIFixatdl().getSpb().getParameterT().getFixTag().intValue();
            // The three override tags are handled above; every other parameter depends on a broker
            // being chosen.
            if (aldavioTag != -354 && aldavioTag != -353 && aldavioTag != -352){
               // With no broker, all other parameters are hidden and disabled, and no values are
               // restored to them.
               if (StringUtils.isBlank(broker)) {
                  atomicPanel.setComponentsVisible(false);
                  atomicPanel.setComponentsEnabled(false);     
                  continue;
               }
               boolean visible = true;
               String value = null;
               boolean setParameterValueInReplace = false;
               // A parameter stays visible only if every global profile lists its broker or
               // aldavio tag and none is a specific destination type; with no profiles it stays
               // visible. In replace or translate mode the value is overwritten on each pass, so
               // the last profile decides it, while the strategy-match flag stays set once any
               // pass sets it.
               for (GlobalProfileDetails globalProfileDetails : globalProfileDetailsCollection) {
                  if (globalProfileDetails.isSpecificDestinationType()) {
                     visible = false;
                     continue;
                  }
                  Set<Integer> brokerTagsCollection = getBrokerParametersTag(globalProfileDetails.getParameters());

                  BrokerParametersManager.TagMapper tagMapper = BrokerParametersManager.getInstance().getTagMapper(brokerAlgo,
                        globalProfileDetails.getRegion(), globalProfileDetails.getAssetType(),
                        globalProfileDetails.getStrategy(), aldavioTag);
                  // Zero means there is no broker mapping, and the order map is then read by the
                  // aldavio tag.
                  int brokerTag = 0;
                  if (tagMapper != null) {
                     brokerTag = tagMapper.getBrokerTag();
                  }
                  boolean showParameter = (brokerTagsCollection.contains(brokerTag) || brokerTagsCollection.contains(aldavioTag)); // Check if the Global parameters contain the broker or aldavio tag

                  if (!showParameter) { // Any parameters included in any other global section should not be visible in this section
                     visible = false;
                  }
                  List<Map<String, String>> currentOrderMapList = atdlGuiPanel.getController().getCurrentOrderMapList();
                  if ((isReplace || translateBrokerTags) && currentOrderMapList != null && currentOrderMapList.size() > 0) {
                     Map<String,String> currentOrderMap = currentOrderMapList.get(0);
                     if (brokerTag != 0) {
                        value = currentOrderMap.get(Integer.toString(brokerTag)); // Get the value from the tag in currentOrderMap by using broker tag
                     }
                     else {
                        value = currentOrderMap.get(Integer.toString(aldavioTag)); // Get the value from the tag in currentOrderMap by using aldavio Tag
                     }
                     // Broker wire values are translated back to aldavio values only when the
                     // mapper knows them; otherwise the raw value is kept.
                     if (value != null && tagMapper != null && tagMapper.getAldavioWireValue(value) != null) {
                        value = tagMapper.getAldavioWireValue(value); // This aldavio value could be null
                        Log.info(CLASS_NAME, "processCommonParameters", "Aldavio wire value " + value);
                     }
                     String strategy = currentOrderMap.get(Integer.toString(-358));
                     String selectedStrategy = (String) atdlGuiPanel.getRegionStrategyPanel().getStrategyCombo().getSelectedItem();
                     if (strategy.equals(selectedStrategy)) {
                        setParameterValueInReplace = true;
                     }
                     Log.info(CLASS_NAME, "processCommonParameters", "Replace Value for Tag " + (brokerTag != 0? brokerTag: aldavioTag) + " is " + value);
                  }
               }
               if (visible) {
                  atomicPanel.setComponentsVisible(true);
                  atomicPanel.setComponentsEnabled(true);
               }
               else {
                  atomicPanel.setComponentsVisible(false);
                  atomicPanel.setComponentsEnabled(false);
               }
               // A value is restored only in replace or translate mode, only while the order's
               // strategy is still selected, and only when a value was found.
               if (!isReplace && !translateBrokerTags) continue;
               if (!setParameterValueInReplace) continue;
               if (value == null) continue;
               atomicPanel.getIFixatdl().setFixValue(value);
            }
         }
      }
      else if (container.getComponents().length>0){
         Component[] componentArray = container.getComponents();
         for(Component innerComponent : componentArray){
            if (innerComponent instanceof Container){
               processCommonParameters((Container) innerComponent, broker, optimizedBroker, globalProfileDetailsCollection, brokerAlgo, atdlGuiPanel);
            }
         }
      }
   }

   private static Set<Integer> getBrokerParametersTag(List<ParameterT> parameters) {
      Set<Integer> brokerParameterTags = new HashSet<Integer>();
      // Parameters without a FIX tag are skipped.
      for (ParameterT parameter : parameters) {
         if (parameter.getFixTag() != null) {
            brokerParameterTags.add(parameter.getFixTag().intValue());            
         }
      }
      return brokerParameterTags;
   }
   
   /**
    * Precedence is broker, then region, then asset type, then top level, and only the first entry
    * of a level is read. The returned list is the one the schema object holds, not a copy made
    * here.
    */
   public static List<StrategyT> getStrategyListFromStrategies(Strategies strategies) {

      List<StrategyT> strategyList = new ArrayList<StrategyT>();

      // search for any broker restricted strategies. The first object within the SPB will be a broker object
      if (strategies.getBroker().size() > 0) {
         return strategies.getBroker().get(0).getStrategy();
      }
      else if (strategies.getRegion().size() > 0) { // search for any region restricted strategies. The first object within the SPB will be region
         // The loop returns on the first region, so later regions are never read. A region with
         // asset types yields its first asset type's strategies.
         for (RegionT regionT : strategies.getRegion()) {
            if (regionT.getAssetType().size() > 0) {
               return regionT.getAssetType().get(0).getStrategy();
            }
            else {
               return regionT.getStrategy();
            }
         }
         return strategyList;
      }
      else if (strategies.getAssetType().size() > 0) {
         return strategies.getAssetType().get(0).getStrategy();
      }
      return strategies.getStrategy();
   }

   /**
    * Uses the same precedence as the reader, but writes the list into every broker, region or
    * asset type at that level, not just the first.
    */
   public static void setStrategyListInStrategies(Strategies strategies, List<StrategyT> strategyList) {

      // search for any broker restricted strategies. The first object within the SPB will be a broker object
      if (strategies.getBroker().size() > 0) {
         for (BrokerT brokerT : strategies.getBroker()) {
            // If strategyList is this same list object, clear empties it first and addAll then
            // adds nothing.
            brokerT.getStrategy().clear();
            brokerT.getStrategy().addAll(strategyList);
         }
      }
      else if (strategies.getRegion().size() > 0) { // search for any region restricted strategies. The first object within the SPB will be region
         for (RegionT regionT : strategies.getRegion()) {
            if (regionT.getAssetType().size() > 0) {
               for (AssetTypeT assetType : regionT.getAssetType()) {
                  assetType.getStrategy().clear();
                  assetType.getStrategy().addAll(strategyList);
               }
            }
            else {
               regionT.getStrategy().clear();
               regionT.getStrategy().addAll(strategyList);
            }
         }
      }
      else if (strategies.getAssetType().size() > 0) {
         for (AssetTypeT assetType : strategies.getAssetType()) {
            assetType.getStrategy().clear();
            assetType.getStrategy().addAll(strategyList);
         }
      }
      else {
         strategies.getStrategy().clear();
         strategies.getStrategy().addAll(strategyList);
      }
   }

   public static void validateStrategyCombo(AtdlGuiPanel atdlGuiPanel) throws ValidationException {
      FieldsComboBox strategyCombo = atdlGuiPanel.getRegionStrategyPanel().getStrategyCombo();
      // A missing combo passes; only an existing but empty one fails.
      if (strategyCombo != null && strategyCombo.getItemCount() == 0) {
         throw new ValidationException("There are no strategies present.");
      }

   }
   
   public static String getBrokerIDFromMultiInstanceKey(String multiInstanceBrokerString) {   	
  	if(StringUtils.isBlank(multiInstanceBrokerString)){
  		return "";
  	}
  	
   // The greedy pattern matches up to the last "!" after "/Users/", so both "/Users/u!BRK" and
   // "/Users/u!a!BRK" give "BRK". User keys are tried before group keys.
   String brokerToUserPatternStr = "/Users/.*!";    
   Pattern userPattern = Pattern.compile(brokerToUserPatternStr);
   Matcher matcher = userPattern.matcher(multiInstanceBrokerString);
   if(matcher.find()){      	
         return multiInstanceBrokerString.substring(matcher.end(),multiInstanceBrokerString.length());    
     }   


     String brokerToGroupPatternStr = "/Groups/.*!";    
     Pattern groupPattern = Pattern.compile(brokerToGroupPatternStr);
     Matcher groupMatcher = groupPattern.matcher(multiInstanceBrokerString);
     if(groupMatcher.find()){      	
           return multiInstanceBrokerString.substring(groupMatcher.end(),multiInstanceBrokerString.length());    
       }    
     
     // A key matching neither pattern is returned unchanged.
     return multiInstanceBrokerString;
   }
   
   /**
    * Returns only the time parameters whose ticket value is already past, keyed by FIX tag, each
    * with the value to use instead. An empty XML path tag gives an empty map.
    */
   public static Map<Integer, String> checkIfTimeComponentHasExpired(Map<Integer, String> orderMapFromTicket, Ticket ticket) throws Exception  {
      Map<Integer, String> timeTagValueMap = new HashMap<Integer, String>();
      ZOrder zorder = ticket.getOrder();
      String xmlFileName = zorder.getUserDefinedField(-265); // XML file path tag
      //Check if the XML file path tag contains a non empty String
      if (! ("").equals(xmlFileName)) {         
         String brokerID = FixAtdlConfigManager.getInstance().getConfigForBrokerXML(xmlFileName).getBrokerID();    
         Map<String, StrategyBean> brokerStrategyBeanMap = BrokerAlgoProfileUtils.getBrokerStrategyBeanMap();
         StrategyBean strategyBean = null;
         // A cached strategy bean for the broker is preferred; otherwise the bean is loaded from
         // the XML file.
         if(brokerStrategyBeanMap.containsKey(brokerID)) {
            strategyBean = brokerStrategyBeanMap.get(brokerID);
         }
         else {
            strategyBean = LookupUtil.loadStrategyBean(xmlFileName, true);
         }
         String region = zorder.getUserDefinedField(-202);  //Get Region from ZOrder
         String assetType = zorder.getUserDefinedField(-204); //Get Asset Type from ZOrder
         int strategyTag = strategyBean.getStrategyIdentifierTag();
         String strategy = zorder.getUserDefinedField(strategyTag); // Get Strategy from ZOrder
         String broker = zorder.getUserDefinedField(-205); // Get broker from ZOrder
         StrategyT strategyT = FixAtdlRepository.getInstance().getStrategyT(strategyBean, region, assetType, strategy, broker); // Get strategyT from the repository for the given region,assetType,strategy,broker
         List<ParameterT> parameterList = strategyT.getParameter();   // Get parameter list from Strategy T

         for (ParameterT  parameterT: parameterList ) {
            // A parameter with no value in the ticket map gets null here, which getFormatter turns
            // into no change.
            String fixValue = orderMapFromTicket.get(parameterT.getFixTag().intValue());
            String uiTimeFormat = "";
            String fixValueFormat = "";
            if (parameterT instanceof UTCTimeStampT) {
               UTCTimeStampT utcTimeStampT = (UTCTimeStampT) parameterT; 
               uiTimeFormat = utcTimeStampT.getUiTimeFormat();
               fixValueFormat = utcTimeStampT.getFormat();
               Date initialTime = null;
               if (utcTimeStampT.getInitValue() != null) {
                  Calendar initial =  utcTimeStampT.getInitValue().toGregorianCalendar();     
                  initialTime = initial.getTime();
               }
               setTimeComponentValueToDefault(fixValue,fixValueFormat,uiTimeFormat,initialTime, parameterT, timeTagValueMap);
            }
            else if (parameterT instanceof UTCTimeOnlyT) {
               UTCTimeOnlyT utcTimeOnlyT = (UTCTimeOnlyT) parameterT;
               uiTimeFormat = utcTimeOnlyT.getUiTimeFormat();
               fixValueFormat = utcTimeOnlyT.getFormat();
               Date initialTime = null;
               if (utcTimeOnlyT.getInitValue() != null) {
                  Calendar initial = utcTimeOnlyT.getInitValue().toGregorianCalendar();
                  initialTime = initial.getTime();
               }
               setTimeComponentValueToDefault(fixValue, fixValueFormat, uiTimeFormat, initialTime, parameterT, timeTagValueMap);
            }
            else if (parameterT instanceof LocalMktTimeT) {
               LocalMktTimeT localMktTimeT = (LocalMktTimeT) parameterT;
               uiTimeFormat = localMktTimeT.getUiTimeFormat();
               fixValueFormat = localMktTimeT.getFormat();
               Date initialTime = null;
               if (localMktTimeT.getInitValue() != null) {
                  Calendar initial = localMktTimeT.getInitValue().toGregorianCalendar();
                  initialTime = initial.getTime();
               }
               setTimeComponentValueToDefault(fixValue, fixValueFormat, uiTimeFormat, initialTime, parameterT, timeTagValueMap);
            }  
         }
      }
      return timeTagValueMap;
   }
   
   public static SimpleDateFormat getFormatter(String value, String fixValueFormat, ParameterT  parameterT) throws Exception{
      SimpleDateFormat formatter = null;
      try {
         if (value != null && !("").equals(value)) {
            // A value that parses as a full date and time keeps this pattern. Anything else falls
            // back to the parameter's own format, or to HH:mm:ss when it has none. parse reads
            // only from the start, so trailing text after a matching prefix still selects this
            // pattern.
            formatter = new SimpleDateFormat("yyyyMMdd-HH:mm:ss");
            formatter.parse(value);
         }  
         else {
            //If the value is null or empty just return null
            return null;
         }
      }
      catch (Exception e) {
         // The fallback formatter is returned without being tried on the value. A mismatch shows
         // up later as null from getDateAfterParse.
         if(StringUtils.isNotBlank(fixValueFormat))
            formatter = new SimpleDateFormat(fixValueFormat);
         else 
            formatter = new SimpleDateFormat("HH:mm:ss");
      }
      return formatter;
   }
   
   public static Date getDateAfterParse(String value, SimpleDateFormat formatter, ParameterT  parameterT, String uiTimeFormat) throws Exception{
      if (formatter != null && value != null && !("").equals(value))  { 
         try {
            Date date = formatter.parse(value);
            // A time-only parse lands on the epoch day, so its hours and minutes are moved onto
            // today's date in the default zone. Seconds are kept only if the UI format shows them.
            if (formatter.toPattern().equals("HH:mm:ss")) {
               Date today = new Date();
               today.setHours(date.getHours());
               today.setMinutes(date.getMinutes());
               if (uiTimeFormat.contains("ss")) {
                  today.setSeconds(date.getSeconds());
               }
               else {
                  today.setSeconds(0);
               }
               return today;
            }
            else {
               return date;
            }
         }
         catch (Exception e) {
            // Parse failures are logged and returned as null rather than thrown.
            Log.error(CLASS_NAME, "getDateAfterParse", e);
            return null;
         }
      }
      else {
         return null;
      }
   }

   /**
    * Replacement strings are written into the last map argument, which the caller passes as its
    * result map, not the ticket map. A null or empty time value gives no formatter, so nothing is
    * written.
    */
   private static void setTimeComponentValueToDefault(String timeValue, String fixValueFormat, String uiTimeFormat, Date initialTime, ParameterT  parameterT, Map<Integer, String> orderMapFromTicket ) throws Exception{
      SimpleDateFormat formatter = getFormatter(timeValue, fixValueFormat, parameterT);
      if (formatter != null) {
         SimpleDateFormat gmtformatter = new SimpleDateFormat(formatter.toPattern());
         if (! (parameterT instanceof LocalMktTimeT)) {
            gmtformatter.setTimeZone(TimeZone.getTimeZone("GMT")); //For time component other than LocalMktTime we need to use GMT time to display  
         }
         Date fixValueDate = getDateAfterParse(timeValue, formatter, parameterT, uiTimeFormat);
         // The current time is formatted in GMT, except for LocalMktTime, and then parsed back in
         // the default zone, so both sides of the comparison are GMT wall-clock values read as
         // local time. At GMT+2, 12:00 local formats as 10:00 and is parsed as 10:00 local, so a
         // stored 09:00 counts as past.
         String currentGMT = gmtformatter.format(new Date());
         Date currentGMTDate = formatter.parse(currentGMT);
         // When the UI shows no seconds, the seconds of now are dropped so a value within the
         // current minute is not counted as past.
         if (StringUtils.isNotBlank(uiTimeFormat) && ! uiTimeFormat.contains("ss")) { // Chk if seconds do not exist set it to zero
            currentGMTDate.setSeconds(0);
         }
         // Only a value strictly earlier than now is replaced. The replacement is now in the
         // formatter's pattern, or the initial time of day if that is still later than now.
         if (fixValueDate.before(currentGMTDate)) { //if the value is earlier than the current time, replace it
            if (initialTime != null) {
               // Builds today's date at the parameter's initial hours, minutes and seconds. It
               // then goes through the same GMT round trip as the current time so the two can be
               // compared.
               String initTimeValue = formatter.format(new Date());
               Date initTime = formatter.parse(initTimeValue);
               initTime.setHours(initialTime.getHours());
               initTime.setMinutes(initialTime.getMinutes());
               initTime.setSeconds(initialTime.getSeconds());
               String initValueGmt = gmtformatter.format(initTime);
               Date initValueGmtDate = formatter.parse(initValueGmt);
               if (initValueGmtDate.after(currentGMTDate)) {
                  currentGMT = initValueGmt;
               }
            }
            orderMapFromTicket.put(parameterT.getFixTag().intValue(), currentGMT);
         }
      }
   }

}

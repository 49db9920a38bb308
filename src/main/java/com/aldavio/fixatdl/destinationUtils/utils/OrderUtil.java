/*
 * Static helpers that read order state from tickets and waves and build the tag maps used by
 * FIXatdl order entry, plus validation and portfolio-linking steps over those maps. The central
 * path is getLatestUDFMap. It walks a ticket's child messages from last to first and layers UDFs
 * from matching executions over the order or replace message they follow, optionally filtered
 * through the resolved StrategyT. getTag and getLatestTagsMap build on it. Every Wave overload
 * delegates to the wave's first ticket. getStrategyBean writes into the shared per-broker map from
 * BrokerAlgoProfileUtils, and merge changes the UserDefinedFields objects passed to it.
 */
package com.aldavio.fixatdl.destinationUtils.utils;

import com.indigo.base.BSSKey;
import com.indigo.base.Ticket;
import com.indigo.base.Wave;
import com.indigo.base.WaveSymbolStatus;
import com.indigo.message.Execution;
import com.indigo.message.Message;
import com.indigo.message.OrderMessage;
import com.indigo.message.OrderReplace;
import com.indigo.message.UserDefinedFields;
import com.indigo.message.ZOrder;
import com.indigo.neuron.client.AbstractAlgorithm;
import com.indigo.utils.Log;
import com.aldavio.fixatdl.beans.StrategyBean;
import com.aldavio.fixatdl.components.RegionStrategyPanel;
import com.aldavio.fixatdl.config.FixAtdlConfig;
import com.aldavio.fixatdl.config.FixAtdlConfigManager;
import com.aldavio.fixatdl.config.FixAtdlSettingsConfigManager;
import com.aldavio.fixatdl.destinationUtils.components.PricePanel;
import com.aldavio.fixatdl.normalization.AtdlNormalizationUtil;
import com.aldavio.fixatdl.aldavioSchema.StrategyT;
import com.aldavio.fixatdl.store.FixAtdlRepository;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.ui.FIXatdlController;
import com.aldavio.fixatdl.utils.BrokerAlgoProfileUtils;
import com.aldavio.fixatdl.utils.BrokerAlgoUtils;
import com.aldavio.fixatdl.utils.DataSourceFactory;
import com.aldavio.fixatdl.utils.IDataSource;
import com.aldavio.fixatdl.utils.AldavioATDLUtils;
import com.aldavio.fixatdl.validation.OrderValidator;
import com.aldavio.fixatdl.validation.ParameterValidator;
import com.aldavio.message.IFixMessage;
import com.aldavio.orderentry.data.OrderDataInfo;
import com.aldavio.orderentry.data.OrderDataTag;
import com.aldavio.utils.order.OrderState;
import com.aldavio.utils.order.OrderUtils;
import com.aldavio.utils.translators.GetMessageField;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

public class OrderUtil {

    /**
     * Passed as the source argument to every Log.error call in this class.
     */
    public static final String CLASS_NAME = OrderUtil.class.getName();

    /**
     * This is needed in order to get the latest UDF values for a destination
     * create a merged map of all UDFs present in the ticket children
     * the latest values supersede the original values.
     * @param ticket ticket 
     * @return udfs 
     */
    public static Map getLatestUDFMap(Ticket ticket) {
    	
        // Children are read by index from the last to the first, so later messages are met before
        // the order or replace they follow. The walk ends at the first ZOrder, or at an
        // OrderReplace once execution UDFs have been gathered.
        Vector children = ticket.getChildren();
        // Assigned only just before a return, so the method returns null when the walk reaches
        // neither a ZOrder nor a qualifying OrderReplace.
        Map map = null;
        String exec_ClOrdID = null;
        UserDefinedFields latestUDF = null;
        // Overwritten by each matching execution, so when the walk ends it reflects the matching
        // execution processed last, which is the earliest in list order.
        boolean isUnsolicitedReplace = false;
        // The strategy and bean are looked up lazily and reused once strategyT is non-null; while
        // it stays null, every branch that needs it repeats the lookup.
        StrategyT strategyT = null;
        StrategyBean strategyBean = null;
        
        for(int i = children.size()-1; i >= 0; i--){

            Message msg = (Message) children.get(i);
            if (msg instanceof Execution) {
                Execution execution = (Execution) msg;
                String execType = execution.getExecType();
                String ordStatus = execution.getOrdStatus();
                // Only executions whose ExecType or OrdStatus equals "5" contribute; all other
                // executions are skipped.
                if (execType.equals("5") || ordStatus.equals("5")) {
                    exec_ClOrdID = execution.getClOrdID();
                    // UDF -901 equal to "Y" sets the flag; any other value, or an execution
                    // without UDFs, clears it.
                    if (execution.getUserDefinedFields() != null && "Y".equals(execution.getUserDefinedFields().getField(-901))){
                        isUnsolicitedReplace = true;
                    } else {
                        isUnsolicitedReplace = false;
                    }
                	// The first matching execution met (the newest) seeds latestUDF. Later
                	// setFromMap calls write into this same object, so that execution's own
                	// UserDefinedFields instance accumulates the merged result.
                	if (latestUDF == null) {
                        latestUDF = execution.getUserDefinedFields();
                        if (isUnsolicitedReplace) {
                            UserDefinedFields previousUDF = execution.getUserDefinedFields();
                            if (strategyT == null) {
                            	strategyBean = getStrategyBean(ticket);
                                strategyT = getStrategyT(strategyBean, latestUDF, previousUDF, ticket);
                            }
    
                            if (strategyT != null && strategyBean != null) {
                                // For a flagged execution, only the fields that getReplacableUDFs
                                // accepts for the strategy's parameters are kept. When no strategy
                                // resolves, the full UDF set stays.
                                UserDefinedFields modifiedLatestUDF = ParameterValidator.getReplacableUDFs(previousUDF, strategyT.getParameter());
                                latestUDF = modifiedLatestUDF;
                            }
                        }
                    } else { 
                        
                        // merge lays its second argument down first and puts the first on top, so
                        // values already gathered from newer executions win. For example, latest
                        // {9001=B} with current {9001=A, 9002=X} gives {9001=B, 9002=X}.
                        UserDefinedFields currentUDF = execution.getUserDefinedFields();
                        UserDefinedFields previousUDF = latestUDF;
                        if (isUnsolicitedReplace) {
                            if (strategyT == null) {
                            	strategyBean = getStrategyBean(ticket);
                                strategyT = getStrategyT(strategyBean, currentUDF, previousUDF, ticket);
                            }

                            if (strategyT != null && strategyBean != null) {
                                // For a flagged execution, only the replaceable subset of the
                                // older execution's UDFs goes under the newer values.
                                UserDefinedFields modifiedLatestUDF = ParameterValidator.getReplacableUDFs(currentUDF, strategyT.getParameter());
                                latestUDF.setFromMap(merge(previousUDF, modifiedLatestUDF));
                            }
                        } else {
                            
                            latestUDF.setFromMap(merge(previousUDF, currentUDF));
                        }
                    }
                }
            } else if(msg instanceof ZOrder){
                // A ZOrder always ends the walk, and its UDFs form the base of the result.
                UserDefinedFields orgUDF = msg.getUserDefinedFields();
                // Execution values are layered over the original only when the last processed
                // matching execution was flagged and validateStrategy accepts the original's
                // strategy wire value. Otherwise the original UDFs are returned as they are.
                if (latestUDF != null && isUnsolicitedReplace) {
                    if (strategyT == null) {
                        strategyBean = getStrategyBean(ticket);
                        strategyT = getStrategyT(strategyBean, latestUDF, orgUDF, ticket);
                    }
                    if (strategyT != null && strategyBean != null && validateStrategy(orgUDF.getField(strategyBean.getStrategyIdentifierTag()), strategyT, strategyBean.getChangeStrategyOnCxlRpl())) {
                        map = merge(latestUDF, orgUDF);
                    } else {
                        map = orgUDF.toMap();
                    }
                } else {
                    map = orgUDF.toMap();
                }
                return map;
            } else if (msg instanceof OrderReplace) {
                String ordReplace_ClOrdID = msg.getClOrdID();
                UserDefinedFields orgUDF = msg.getUserDefinedFields();
                // Once execution UDFs exist, an OrderReplace ends the walk like a ZOrder, with the
                // same strategy check but without requiring the flag.
                if (latestUDF != null) {
                    if (strategyT == null) {
                        strategyBean = getStrategyBean(ticket);
                        strategyT = getStrategyT(strategyBean, latestUDF, orgUDF, ticket);
                    }
                    if (strategyT != null && strategyBean != null && validateStrategy(orgUDF.getField(strategyBean.getStrategyIdentifierTag()), strategyT, strategyBean.getChangeStrategyOnCxlRpl())) {
                        map = merge(latestUDF, orgUDF);
                    } else {
                        map = orgUDF.toMap();
                    }
                    return map;
                } else {
                    // Here latestUDF is still null, so exec_ClOrdID is set only if matching
                    // executions were seen without usable UDFs. On a ClOrdID match, merge returns
                    // just the replace's own fields; with no match, the walk continues to older
                    // children.
                    if (ordReplace_ClOrdID.equals(exec_ClOrdID)) {
                        map = merge(latestUDF, orgUDF);
                        return map;
                    }
                }
            }
        }
        return map;
    }
    
    /*
     * The more recent executions have priority over the original udf values i.e. 
     * execUDF values override the orgUDF values.
     */
    private static Map merge(UserDefinedFields latestUDF, UserDefinedFields orgUDF)
    {
        // Builds a new map from orgUDF, then lets latestUDF entries overwrite it. Both inputs get
        // tag 10 set to "" before conversion, which changes the caller's objects. Either argument
        // may be null, and with both null the result is an empty map.
        Map map = new HashMap();
        if (orgUDF != null) {
        	orgUDF.setField(10, "");   
        	map = orgUDF.toMap();
        }
        if (latestUDF != null) {
        	latestUDF.setField(10, "");   
        	Map execMap = latestUDF.toMap();
        	map.putAll(execMap);
        }
        return map;
    }
    
    private static StrategyBean getStrategyBean(Ticket ticket) {
    	if (ticket != null) {    		    		
	    	// Tag -265 is the value getXmlFileName returns. A blank value yields no bean.
	    	String xmlFile = ticket.getOrder().getUserDefinedField(-265);
	    	if (StringUtils.isNotBlank(xmlFile)) {
		        try {
		        	// The broker ID from the XML's config is the cache key. Any exception in
		        	// lookup or creation is logged and the method returns null.
		        	String broker = FixAtdlConfigManager.getInstance().getConfigForBrokerXML(xmlFile).getBrokerID();
	        		// The shared map is filled on a miss, so every later call for the same broker
	        		// reuses the first bean created.
	        		Map<String, StrategyBean> brokerStrategyBeanMap = BrokerAlgoProfileUtils.getBrokerStrategyBeanMap();
		    		if (brokerStrategyBeanMap.containsKey(broker)) {
		    			return brokerStrategyBeanMap.get(broker);
		    		} else {    			
		    			StrategyBean strategyBean = FixAtdlRepository.getInstance().createStrategyBean(xmlFile, true);
		    			brokerStrategyBeanMap.put(broker, strategyBean);
		    			return strategyBean;
		    		}
		        } catch (Exception e) {
		            Log.error(CLASS_NAME, "getStrategyBean", "unable to get StrategyBean from Ticket xml:" + xmlFile);
		        }    		
	    	}
    	}
        return null;
    }
    
    private static StrategyT getStrategyT(StrategyBean strategyBean, UserDefinedFields latestUdf, UserDefinedFields previousUdf, Ticket ticket) {
    	// Reads region (-202), asset type (-204) and broker (-205) from the original order. These
    	// are the same tags setNegativeUserDefinedFields fills from the GUI. Returns null without
    	// order UDFs or a bean.
    	UserDefinedFields orderUDFs = ticket.getOrder().getUserDefinedFields();
        if (orderUDFs != null) {
            String region = orderUDFs.getField(-202);
            String assetType = orderUDFs.getField(-204);
            String broker = orderUDFs.getField(-205);
            if (strategyBean != null) {
                // The strategy identifier comes from the newer UDFs and falls back to the older
                // ones when blank.
                String strategy = latestUdf.getField(strategyBean.getStrategyIdentifierTag());
                if (StringUtils.isBlank(strategy)) {
                    strategy = previousUdf.getField(strategyBean.getStrategyIdentifierTag());
                }
                return FixAtdlRepository.getInstance().getStrategyT(strategyBean, region, assetType, strategy, broker);
            }
        }
        return null;
    }
    
    /**
     * When the broker allows a strategy change on cancel/replace, the result is always true.
     * Otherwise both the wire values must match and the strategy must support replace. For
     * example, "X" against "X" with replace support gives true, while "X" against "Y" gives false.
     */
    private static boolean validateStrategy(String strategyWireValue, StrategyT strategyT, boolean brokerSupportsStrategyChangeOnCxlRepl){
        boolean isValid = true;
        if (!brokerSupportsStrategyChangeOnCxlRepl) {
            if (!strategyT.getWireValue().equals(strategyWireValue)) {
                isValid = false;
            } else if (!strategyT.isSupportsReplace()) {
                isValid = false;
            } 
        } 
        return isValid;
        
    }

    /**
     * Returns the tag value from the latest order message, falling back to the latest UDFs.
     * @param ticket ticket to check
     * @param tag tag to look up
     * @return the tag value
     */
    public static String getTagValue(Ticket ticket, int tag) {
        
        // Uses the ticket's current OrderState: its latest order message is checked first, then
        // its latest UDF map.
        OrderState orderState = OrderUtils.getOrderState(ticket);
        OrderMessage orderMessage = orderState.getLatestOrderMessage();
        Map<Integer, String> udfMap = orderState.getLatestUDFsMap();
        
        return getTagValue(orderMessage, udfMap, tag);
    }
    
    
    private static String getTagValue(OrderMessage orderMessage, Map<Integer, String> udfMap, int tag) {
        
        String value = GetMessageField.get(orderMessage, tag);
        // Blank covers null, "" and whitespace. The UDF lookup may itself return null.
        if (StringUtils.isBlank(value)) {
            value = udfMap.get(tag);
        }
        return value;
    }
    
    
    private static Map<Integer, String> getTagValuesMap(Ticket ticket, int[] tags) {
        
        OrderState orderState = OrderUtils.getOrderState(ticket);
        OrderMessage orderMessage = orderState.getLatestOrderMessage();
        Map<Integer, String> udfMap = orderState.getLatestUDFsMap();
        
        // Converts only the requested tags of the latest order message into an IFixMessage.
        IFixMessage fixMessage = OrderUtils.toIFIXMessage(orderMessage, tags, true);
        Map<Integer, String> orderMap = new HashMap<Integer, String>();
        
        List<Integer> nonListTags = fixMessage.getNonlistTags();
        // Every non-list tag present in the converted message is copied first, including any not
        // asked for.
        for(Integer integer : nonListTags){
            orderMap.put(integer, fixMessage.getString(integer));
        }
        
        for(int tag : tags) {
            Integer tagInteger = tag;
            
            String value = null;
            
            // List-type tags are never read from the message, so they always fall back to the UDF
            // map.
            if(nonListTags.contains(tagInteger)){
                value = fixMessage.getString(tag);
            }
            
            if (StringUtils.isBlank(value)) {
                value = udfMap.get(tagInteger);
            }
            
            // Every requested tag gets an entry, even when both sources give null, replacing the
            // copy made above.
            orderMap.put(tagInteger, value);
        }
        
        return orderMap;
    }



	/**
     * Get the filename associated with this ticket.
     * 
     * @param ticket <code>com.indigo.base.Ticket</code> to check.
     * @return  The filename associated with the ticket, null if none exists.
     */
    public static String getXmlFileName(Ticket ticket) {
        // Reads the original order's UDFs only, so later replaces do not change the result.
        return getTagValueFromOrder(ticket, -265);
    }
    
    
    /**
     * Get the value of a particular UDF tag in <code>com.indigo.message.Order</code> associated with this ticket.
     * 
     * @oaram ticket <code>com.indigo.base.Ticket</code> to check against.
     * @oaram tag  tag of the UDF.
     * @return  The value of the tag.
     */
    public static String getTagValueFromOrder(Ticket ticket, int tag) {
        // A null ticket gives null instead of failing.
        return ((ticket != null) ? ticket.getOrder().getUserDefinedField(tag) : null);
    }
    
    
    /**
     * Get the filename associated with the wave of this ticket.
     * 
     * @param wave <code>com.indigo.base.Wave</code> to check.
     * @return  The filename associated with the ticket.
     */
    public static String getXmlFileName(Wave wave) {
        // The wave must hold at least one ticket; only the first is consulted.
        Ticket outBoundTicket = (Ticket) wave.getTickets().get(0);
        return getXmlFileName(outBoundTicket);
    }
    
    /**
     * Get the FIXatdl negative tags (broker, destinations, strategy title) associated with this ticket.
     *
     * @param ticket <code>com.indigo.base.Ticket</code> to check.
     * @return  The negative tag values associated with the ticket.
     */    
    public static Map<Integer, String> getFIXATDLNegativeTagsMap (Ticket ticket) {
    	// These are the tags populateNegativeTagMap writes: broker ID (-203), destination (-280),
    	// equities destination (-281), futures destination (-282) and title (-283). Each value
    	// comes from the latest message and falls back to the latest UDFs.
    	return getTagValuesMap(ticket, new int[] {-203, -280, -281, -282, -283}); 
    }
    
    /**
     * Get the FIXatdl negative tags associated with the first ticket of the wave.
     * 
     * @param wave <code>com.indigo.base.Wave</code> to check.
     * @return  The negative tag values associated with the Wave.
     */
    public static Map<Integer, String> getFIXATDLNegativeTagsMap(Wave wave) {
        Ticket outBoundTicket = (Ticket) wave.getTickets().get(0);
        return getFIXATDLNegativeTagsMap(outBoundTicket);
    }

    /**
     * Return true if the user defined field UDF_PAIRS_BEAN is set to 'true', else false
     * 
     * @param ticket <code>com.indigo.base.Ticket</code> to check.
     * @return  boolean representing the isPairsAlgo value stored in the ticket.
     */
    public static boolean isPairsAlgo(Ticket ticket) {
        if (ticket != null) {
            String value = ticket.getOrder().getUserDefinedField(-266);
            // Boolean.parseBoolean gives true only for "true" in any letter case, so a missing or
            // other value gives false.
            return Boolean.parseBoolean(value);
        }
        return false;
    }

    /**
     * Return true if the user defined field UDF_PAIRS_BEAN is set to 'true', else false for the first ticket in the list
     * 
     * @param tickets List of <code>com.indigo.base.Ticket</code> tickets to check.
     * @return  boolean representing the isPairsAlgo value stored in the first ticket.
     */
    public static boolean isPairsAlgo(List<Ticket> tickets) {
    	boolean result = false;
 	   // A null or empty list gives false, and only the first ticket is examined.
 	   if (!CollectionUtils.isEmpty(tickets)) {
 		   Ticket ticket = tickets.get(0);
 		   result = isPairsAlgo(ticket);
 	   }
        return result;
    }
    
    
    /**
     * Return true if the user defined field UDF_PAIRS_BEAN is set to 'true', else false for the first ticket in the wave
     * 
     * @param wave <code>com.indigo.base.Wave</code> to check.
     * @return  boolean representing the isPairsAlgo value stored in the wave.
     */
    public static boolean isPairsAlgo(Wave wave) {
        // Uses the first ticket only, so the wave must not be empty.
        Ticket ticket = (Ticket) wave.getTickets().get(0);
        return isPairsAlgo(ticket);
    }
    
    /**
     * Get the value of a particular tag associated with the first ticket of this wave.
     * 
     * @oaram wave <code>com.indigo.base.Wave</code> to check against.
     * @oaram tag  tag of the UDF.
     * @return  The value of the tag.
     */
    public static String getTagValue(Wave wave, int tag) {
        // Delegates with the wave's first ticket, which goes through that ticket's latest message
        // and then its latest UDFs.
        Ticket ticket = (Ticket) wave.getTickets().get(0);
        return getTagValue(ticket, tag);
    }

    /**
     * Add the UDFS that are stored in the ZOrder of the Ticket (e.g. original order) to a map.
     * 
     * @oaram ticket  The ticket associated with this ZOrder.
     * @return Map of UDFs.
     */
	public static Map<String, String> getNegativeTagsFromZOrder(Ticket ticket) {
		// Copies six tags from the original order, keyed by their decimal string such as "-202";
		// values may be null. getLatestTagsMap applies this map last.
		Map<String, String> map = new HashMap<String, String>();
		map.put(Integer.toString(-202), ticket.getOrder().getUserDefinedField(-202));
		map.put(Integer.toString(-204), ticket.getOrder().getUserDefinedField(-204));
		map.put(Integer.toString(-205), ticket.getOrder().getUserDefinedField(-205));
		map.put(Integer.toString(-263), ticket.getOrder().getUserDefinedField(-263));
		map.put(Integer.toString(-266), ticket.getOrder().getUserDefinedField(-266));
		map.put(Integer.toString(-265), ticket.getOrder().getUserDefinedField(-265));
		return map;
	}

	public static void setNegativeUserDefinedFields(AtdlGuiPanel atdlGuiPanel, Map<String, String> map) throws Exception {	
		// Without a region/strategy panel, the map is left untouched.
		RegionStrategyPanel regionStrategyPanel = atdlGuiPanel.getRegionStrategyPanel();
		if (regionStrategyPanel != null) {
			if(regionStrategyPanel.getRegionCombo() != null) {
				// Each GUI selection is stored under the tag that the ticket-side methods later
				// read back: region -202, strategy -201, asset-type tab -204 and broker tab -205.
				map.put(Integer.toString(-202), regionStrategyPanel.getRegionCombo().getSelectedValue());
			}
			
			if(regionStrategyPanel.getStrategyCombo() != null) {
				map.put(Integer.toString(-201), regionStrategyPanel.getStrategyCombo().getSelectedValue());
			}
			
			if(regionStrategyPanel.getTabbedPane() != null) {
				map.put(Integer.toString(-204), regionStrategyPanel.getTabbedPane().getTitleAt(regionStrategyPanel.getTabbedPane().getSelectedIndex()));
			}
			
			if(regionStrategyPanel.getBrokerTabbedPane() != null) {
				map.put(Integer.toString(-205), regionStrategyPanel.getBrokerTabbedPane().getTitleAt(regionStrategyPanel.getBrokerTabbedPane().getSelectedIndex()));
			}
			
			// Tags -263 and -265 both receive the current XML file name.
			map.put(Integer.toString(-263), atdlGuiPanel.getCurrentXmlFileName());
			//saving the PairsBean value in the udfs of the ticket
			if (atdlGuiPanel.isPairsStrategy()) {
				map.put(Integer.toString(-266), Boolean.toString(true));
			}
			map.put(Integer.toString(-265), atdlGuiPanel.getCurrentXmlFileName());

			// The config-derived destination, title and broker tags are added last and override
			// entries with the same keys.
			Map<String, String> negativeTagMap = populateNegativeTagMap(atdlGuiPanel.getCurrentXmlFileName());
			if (negativeTagMap != null) {
				map.putAll(negativeTagMap);
			}
		}
		
	}

	public static String getTag(Ticket ticket, int attributeId) {
		//logic is as follows => first try to get value from OrderMessage
		//It OrderMessage doesnt have it ? Second then get it from udf of OrderMessage
		String data = "";
		
        OrderState orderState = OrderUtils.getOrderState(ticket);
        OrderMessage orderMessage = orderState.getLatestOrderMessage();
        // The latest order message is tried first. Reflection and UDFs are used only when it gives
        // a blank value.
        data = GetMessageField.get(orderMessage, attributeId);
        if (StringUtils.isBlank(data)) {
		    Object target = null; 
		    Map<String, Field> fieldDefMap = null;
		    Map<String, Method> methodDefMap = null;

		    //second get it from udf of OrderMessage
			Map udfMap = getLatestUDFMap(ticket);
			
			// Reflective lookup is done only for ZOrder and OrderReplace. For any other message
			// type, data keeps whatever GetMessageField returned.
			if (orderMessage instanceof ZOrder) {
		        target = (ZOrder) orderMessage;
		        fieldDefMap = DataSourceFactory.getFieldCollection(ZOrder.class);
		        methodDefMap = DataSourceFactory.getMethodCollection(ZOrder.class);
			} else if (orderMessage instanceof OrderReplace) {
		        target = (OrderReplace) orderMessage;
		        fieldDefMap = DataSourceFactory.getFieldCollection(OrderReplace.class);
		        methodDefMap = DataSourceFactory.getMethodCollection(OrderReplace.class);
			}
			
	        if (fieldDefMap != null && methodDefMap != null) {
	            String fieldName = DataSourceFactory.getFixTagName(attributeId);
	            if (StringUtils.isNotBlank(fieldName)) {
	                // Lookup keys are lower case. For example, if getFixTagName returns "Price",
	                // the field key "price" is tried, then the method key "getprice", then the UDF
	                // map.
	                fieldName = fieldName.toLowerCase();
	                try {
	                    if (fieldDefMap.containsKey(fieldName)) {
	                        
	                        Field field = fieldDefMap.get(fieldName);
	                        Object fieldValue = field.get(target);
	                        if (fieldValue != null) {
	                            data = fieldValue.toString();
	                        }
	                        
	                    } else if (methodDefMap.containsKey("get" + fieldName)) {
	
	                        Method getMethod = methodDefMap.get("get" + fieldName);
	                        // Invokes the getter with no arguments; a null result leaves data
	                        // unchanged.
	                        Object fieldValue = getMethod.invoke(target, (Object[])null);
	                        if (fieldValue != null) {
	                            data = fieldValue.toString();
	                        }
	                    } else if (udfMap.containsKey(attributeId)){
	                    	data = (String)udfMap.get(attributeId);
	                    }
	                } catch (Exception e) {
	                    // Reflection failures are logged, and data keeps its earlier value.
	                    Log.error(CLASS_NAME, "getData() Int attribute", "Caused by " + e);
	                }
	            } else if (udfMap.containsKey(attributeId)){
	            	data = (String)udfMap.get(attributeId);
	            }
	        }			
        }
 
        
		return data;
	}


    /**
     * A fixed set of 37 tags always requested from an order message, after any replace tags from
     * settings.
     */
    private static final int[] TAGS = {11, 21, 40, 54, 55, 60, 38, 110, 111, 113, 168, 126, 63, 1, 100, 18, 47, 59, 99,
                                    58, 56, 57, 49, 50, 44, 211, 15, 202, 200, 205, 201, 77, 204, 203, 210, 65, 389};    
    
    public static Map<String, String> getFIXATDLOrderTags(OrderMessage orderMessage) {

    	FixAtdlSettingsConfigManager atdlSettingsConfigManager = FixAtdlSettingsConfigManager.getInstance();

    	int[] allTags = null;
    	//adding the preplaceTag list to the TAGS array and calling the toIFixMessage method to return a map of all the values of TAGS + preplaceTags	
    	int index = 0;
    	// Tags from settings are strings parsed with Integer.valueOf, so a non-numeric entry
    	// throws NumberFormatException out of the method.
    	List<String> listOfTagsForReplace = atdlSettingsConfigManager.getListOfTagsForReplace();

    	if (CollectionUtils.isNotEmpty(listOfTagsForReplace)) {
    		// Settings tags come first, then TAGS, and duplicates are kept. For example, settings
    		// ["9001","9002"] give a 39-element array [9001, 9002, 11, 21, ...].
    		allTags = new int[TAGS.length + listOfTagsForReplace.size()];
    		for (String tag : listOfTagsForReplace) {
    			allTags[index++] = Integer.valueOf(tag);
    		}
    		for (int tag : TAGS) {
    			allTags[index++] = tag;
    		}
    	} else {
    		allTags = TAGS;
    	}
        IFixMessage fixMessage = OrderUtils.toIFIXMessage(orderMessage, allTags, true); 
        
        
        Map<String, String> orderMap = new HashMap<String, String>();
        
        // Only non-list tags reach the result, keyed by their decimal string.
        List<Integer> nonListTags = fixMessage.getNonlistTags();
        for(Integer integer : nonListTags){
            orderMap.put(integer.toString(), fixMessage.getString(integer));
        }
        
        return orderMap;
    }

	public static Map<String, String> getLatestTagsMap(Ticket ticket) throws Exception {

		// Layers three sources in order: order message tags, then latest UDFs, then the original
		// order's six tags. Each later layer overrides the earlier ones.
		OrderState oState = OrderUtils.getOrderState(ticket);
		Map udfMap = getLatestUDFMap(ticket);

		OrderMessage orderMessage = oState.getLatestOrderMessage();		
		Map<String, String> orderMap = getFIXATDLOrderTags(orderMessage);

		// getLatestUDFMap may return null, in which case the UDF layer is skipped.
		if(udfMap!=null){
			Iterator it = udfMap.entrySet().iterator();	            
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();	                
				try {
					// Keys and values are stored as their toString forms. An entry that fails to
					// copy is logged, and copying goes on.
					orderMap.put(entry.getKey().toString(), entry.getValue().toString());
				} catch (Exception ex) {
					Log.error(CLASS_NAME, "getLatestTagsMap", "Exception occurred while copying "+entry.getKey().toString()+" value "+entry.getValue().toString(), new Object[]{ex.getMessage()});
				}
			}
		}	  

		// Applied last, so the original order's values for these six tags win over both the
		// message and the latest UDFs.
		orderMap.putAll(getNegativeTagsFromZOrder(ticket));
		return orderMap;
	}
    
    private static Map<String, String> populateNegativeTagMap(String xmlFileName) {
    	
    	Map<String, String> negativeTagMap = new HashMap<String, String>();
        FixAtdlConfig config = FixAtdlConfigManager.getInstance().getConfigForBrokerXML(xmlFileName);
    	// Destination, title and broker ID are always written, even if null. The equities and
    	// futures destinations are written only when non-blank, so a caller merging this map keeps
    	// its earlier values for those.
    	negativeTagMap.put(Integer.toString(-280), config.getDestination());
    	if (StringUtils.isNotBlank(config.getEquitiesDestination())) {
    		negativeTagMap.put(Integer.toString(-281), config.getEquitiesDestination());
    	}
    	if (StringUtils.isNotBlank(config.getFuturesDestination())) {
    		negativeTagMap.put(Integer.toString(-282), config.getFuturesDestination());
    	}
    	negativeTagMap.put(Integer.toString(-283), AldavioATDLUtils.getTitle(xmlFileName));
    	negativeTagMap.put(Integer.toString(-203), config.getBrokerID());

    	return negativeTagMap;
    }
    
    
    public static OrderDataInfo getOrderDataInfoFromOriginalOrderMapList(FIXatdlController controller, boolean includeProfileData) {
    	
        Map<BSSKey, Map<Integer, Object>> symbolSpecificInfoMap = new HashMap<BSSKey, Map<Integer, Object>>();
        Map<Integer, Object> commonMap;


        // Returns null when the controller has no original order maps.
        if (controller.getOriginalOrderMapList() != null && controller.getOriginalOrderMapList().size() > 0) {
        	boolean sameSymbolAndStopPrice = false;
        	// Symbol and stop-price agreement is checked only for more than one order; a single
        	// order keeps the stop price from its own map.
        	if (controller.getOriginalOrderMapList().size()>1) {
        		sameSymbolAndStopPrice = isSameSymbolAcrossOrders(controller.getOriginalOrderMapList());
        	}

            commonMap = new HashMap<Integer, Object>();
        	
	        for (Map<String, String> orderMap : controller.getOriginalOrderMapList()) {
	        	
	    		// Each order is keyed by tag -269 and its symbol. A later order with the same key
	    		// replaces the earlier entry.
	    		BSSKey key = BSSKey.create(orderMap.get(String.valueOf(-269)), orderMap.get(String.valueOf(OrderDataTag.SYMBOL)));
	    		Map<Integer, Object> value = new HashMap<Integer, Object>();
	            value.put(OrderDataTag.SIDE, orderMap.get(String.valueOf(OrderDataTag.SIDE)));
	
	            // With profile data, each order's full map goes into its own per-key entry, and
	            // commonMap stays empty.
	            if (includeProfileData) {
		    		for (Map.Entry<String, String> mapEntry : orderMap.entrySet()) {
		    	    	// Map keys must be numeric strings, because Integer.valueOf throws on
		    	    	// anything else.
		    	    	value.put(Integer.valueOf(mapEntry.getKey()) , mapEntry.getValue());
		    		}
	
		            if (controller.getOriginalOrderMapList().size()>1) {
	            		// The stop price is kept only when all orders agree on symbol and stop
	            		// price; otherwise it is set to an empty string.
	            		if (sameSymbolAndStopPrice) {
	            			String stopPrice = orderMap.get(Integer.toString(OrderDataTag.STOP_PRICE.intValue()));
	            			value.put(OrderDataTag.STOP_PRICE, stopPrice );
	            		}
	            		else {
	            			value.put(OrderDataTag.STOP_PRICE, "");
	            		}
			        }
			        symbolSpecificInfoMap.put(key, value);
	            } else {
		    		// Without profile data, every processed order's entries merge into the one
		    		// commonMap, with later orders overwriting earlier ones. The per-key entry
		    		// then holds only the side.
		    		for (Map.Entry<String, String> mapEntry : orderMap.entrySet()) {
		    	    	commonMap.put(Integer.valueOf(mapEntry.getKey()) , mapEntry.getValue());
		    		}
	
	            	if (controller.getOriginalOrderMapList().size()>1) {
	            		if (sameSymbolAndStopPrice) {
	            			String stopPrice = orderMap.get(Integer.toString(OrderDataTag.STOP_PRICE.intValue()));
	            			commonMap.put(OrderDataTag.STOP_PRICE, stopPrice );
	            		}
	            		else {
	            			commonMap.put(OrderDataTag.STOP_PRICE, "");
	            		}
	            	}
	
			        symbolSpecificInfoMap.put(key, value);
			        // Without normalization, only the first order is processed.
			        if (!AtdlNormalizationUtil.isNormalizationEnabled()){
			        	break;
			        }
	            }
	        }
	        OrderDataInfo orderDataInfo = new OrderDataInfo(symbolSpecificInfoMap, commonMap);
	        return orderDataInfo;
        }
        return null;
    	
    }

    
    /**
     * Checks if the symbol and stopPrice is same across an Orders
     */
    public static boolean isSameSymbolAcrossOrders(List<Map<String, String>> currentOrderMapList) {

    	String symbol = null;
    	String stopPrice = null;
    	
        for (Map<String, String> orderMap : currentOrderMapList) {
            
        	// Walks the maps in order, comparing each non-blank symbol and stop price with the
        	// first non-blank one seen.
        	String currentSymbol = orderMap.get(Integer.toString(OrderDataTag.SYMBOL.intValue()));
        	// Maps with a blank symbol are skipped entirely, including their stop price.
        	if (StringUtils.isNotBlank(currentSymbol)) {
            	if (symbol == null) {
            		symbol = currentSymbol;
            	}
            	if (!symbol.equals(currentSymbol)) {
            		return false;
            	}

            	String currentStopPrice = orderMap.get(Integer.toString(OrderDataTag.STOP_PRICE.intValue()));
            	// Blank stop prices are ignored. For example, stops 10, blank and 10 for one
            	// symbol give true, while 10 and 11 give false.
            	if (StringUtils.isNotBlank(currentStopPrice)) {
            		if (stopPrice == null) {
            			stopPrice = currentStopPrice;
            		}
                	if (!stopPrice.equals(currentStopPrice)) {
                		return false;
                	}
            	}
        	}
        }
        // Also true for an empty list or when every symbol is blank.
        return true;
    }

    public static void checkUnsupportedMultiOrderType(List<Map<String, String>> currentOrderMapList, List<String> errorList, AtdlGuiPanel atdlGuiPanel) throws Exception {
        // Validation is skipped when the basic parameter panel is enabled and that panel is either
        // absent or enabled itself.
        if (atdlGuiPanel.isBasicParameterPanelEnabled() && (atdlGuiPanel.getBasicParameterPanel() == null || atdlGuiPanel.getBasicParameterPanel().isEnabled())) {
            return;
        }
        for (Map<String, String> dataMap : currentOrderMapList) {
        	// Each order map is validated, and errors are appended to the shared list.
        	BrokerAlgoUtils.validateUnsupportedOrderType(atdlGuiPanel, dataMap, errorList);
        }
        // Errors already in the list before the call also cause the throw, and all of them are
        // joined with newlines into one message.
        if (errorList.size() > 0) {
            StringBuffer sb  = new StringBuffer();
            for (String error : errorList) {
                sb.append(error).append("\n");
            }
            throw new Exception(sb.toString());
        }
    }

    public static void validateAtdlAlgoGui(FIXatdlController controller, AbstractAlgorithm algo, AtdlGuiPanel atdlGuiPanel, List<String> errorList, List<Map<String, String>> currentOrderMapList) throws Exception {
        Map<String, String> validateOrderMap = new HashMap<String, String>();
        if (CollectionUtils.isNotEmpty(currentOrderMapList)) {
            // The validation map is seeded from the first current order only.
            validateOrderMap.putAll(currentOrderMapList.get(0));
        }
        Map algorithmOptionsMap = algo.getAlgorithmOptions();
        StrategyBean strategyBean = atdlGuiPanel.getStrategyBean();
        // Basic parameters are used when the strategy defines them and the panel state is on.
        // Otherwise the map is filled from the algorithm options.
        if (strategyBean.getBasicParameter() != null && atdlGuiPanel.getBasicParameterPanelState()) {
            AldavioATDLUtils.addBasicParameterToOrderMap(validateOrderMap, atdlGuiPanel.getBasicParameterPanel());
        } else {
            controller.populateMapFromAlgorithmOptions(algorithmOptionsMap, validateOrderMap, atdlGuiPanel.getBasicParameterPanel(), true, atdlGuiPanel.getContext().isMultiple());
        }
        
    	boolean isMultipleAndOppSides = controller.isMultipleAndOppSides();
    	List<Wave> waves = controller.getWaves();
        // One map is reused for every symbol of every wave, so a value written for one symbol
        // stays for the next unless overwritten. For example, the stop price is written only for
        // stop orders in a multiple context.
        for(Wave wave : waves){
        	
        	Vector symbols = wave.getStatusSymbols();
        	for (int i = 0; i < symbols.size(); i++) {        	 
	        	WaveSymbolStatus wss = (WaveSymbolStatus) symbols.get(i);
	            if (atdlGuiPanel.getPricePanel() != null) {
		           	PricePanel pricePanel = atdlGuiPanel.getPricePanel();
		        	// The multi-side price check runs only for multiple orders with opposite
		        	// sides.
		        	if (isMultipleAndOppSides && algo != null) {
		        		OrderValidator.validateOrderPriceForMultiSide(pricePanel, controller.isMultiOrderType(), wss, algo, errorList);
		        	}
		            if (strategyBean.getBasicParameter() != null && atdlGuiPanel.getBasicParameterPanel() != null) {  
		                if (ZOrder.isStop(wss.getOrderType()) && atdlGuiPanel.getContext().isMultiple()) {
		                	validateOrderMap.put(Integer.toString(OrderDataTag.STOP_PRICE.intValue()), Double.toString(wss.getStopPrice()));
		                }
		            } 
		        	if (atdlGuiPanel.getBasicParameterPanelState() ) {
		        		try {
		        			// A failing price calculation is recorded once per distinct message,
		        			// and the loop goes on.
		        			double price = pricePanel.getBasicParametersOrderPrice(wss);
		        			validateOrderMap.put(Integer.toString(OrderDataTag.PRICE.intValue()), Double.toString(price));
		        		}
		        		catch (Exception e) {
		        			if (!errorList.contains(e.getMessage())) {
		        				errorList.add( e.getMessage());
		        			}
		        		}
		        	} else {
						validateOrderMap.put(Integer.toString(OrderDataTag.ORDER_TYPE.intValue()), wss.getOrderType());
						validateOrderMap.put(Integer.toString(OrderDataTag.PRICE.intValue()), Double.toString(wss.getLimitPrice()));
		            }
		        }
		        else {
		            int priceType = 0;
		            // Without a price panel, the price type comes from the algorithm's buy or sell
		            // setting, chosen by the wave's side.
		            if (wss.isBuyWave()) {
		                priceType = algo.getBuyOrderPriceType();
		            }
		            else {
		                priceType = algo.getSellOrderPriceType();
		            }
		            try{                
		                OrderValidator.calculatePriceFromPriceTypeAndValidate(wss.getBasket().getSymbol(wss.getSymbol()), priceType, strategyBean.getValidateBSSPriceTypes());
		            }catch (Exception e){
		            	if (!errorList.contains(e.getMessage())) {
		            		errorList.add(e.getMessage());
		            	}
		            }   
		        }
		        
		        //qty
		        if (waves.size() > 1 || symbols.size() > 1) {
		        	validateOrderMap.put(Integer.toString(OrderDataTag.ORDER_QTY.intValue()), Double.toString(wss.getTotalQuantity()));
		        }
		        
		        validateOrderMap.put(Integer.toString(OrderDataTag.SIDE.intValue()), wss.getSide());
		
		        // Each symbol is validated against the map as it stands after the updates above.
		        OrderValidator.validateComponentValue(atdlGuiPanel, validateOrderMap);
        	}
        }
        
        // All errors gathered across every wave and symbol are thrown together as one
        // newline-joined message.
        if (errorList.size() > 0) {
            StringBuffer sb  = new StringBuffer();
            for (String error : errorList) {
                sb.append(error).append("\n");
            }
            throw new Exception(sb.toString());
        }
    }


	
    public static void setPortfolioTags(OrderDataInfo orderDataInfo,  Ticket buyTicket, Ticket sellTicket, AtdlGuiPanel atdlGuiPanel) {
    	if (orderDataInfo != null) {
    		// Only tickets whose basket ID and symbol key is present in the symbol-specific map
    		// are updated.
    		Map<BSSKey, Map<Integer, Object>> bssMap = orderDataInfo.getSymbolSpecificDataBSSKeyToTagValueMap();
    		if (MapUtils.isNotEmpty(bssMap)) {
    			if (buyTicket != null) {
			    	//set buy tag
			    	BSSKey buyKey = BSSKey.create(buyTicket.getBasketID(), buyTicket.getSymbol());
			    	Map<Integer, Object> buyMap = bssMap.get(buyKey);
			    	if (buyMap != null) {
				    	setPortfolioTags(buyMap, buyTicket, atdlGuiPanel);
			    		// Each side's map links to the other side's ticket ID under -271, and -267
			    		// is copied from the controller's previous order.
			    		buyMap.put(-271, sellTicket.getID());
			    		buyMap.put(-267, atdlGuiPanel.getController().getPreviousOrder().getUserDefinedField(-267));
			    	}
    			}
    			
    			if (sellTicket != null) {
		        	//set sell tag
			    	BSSKey sellKey = BSSKey.create(sellTicket.getBasketID(), sellTicket.getSymbol());
			    	// The sell side gets the same treatment as the buy side, with the buy ticket's
			    	// ID under -271.
			    	Map<Integer, Object> sellMap = bssMap.get(sellKey);
			    	if (sellMap != null) {
				    	setPortfolioTags(bssMap.get(sellKey), sellTicket, atdlGuiPanel);
			    		sellMap.put(-271, buyTicket.getID());
			    		sellMap.put(-267, atdlGuiPanel.getController().getPreviousOrder().getUserDefinedField(-267));
			    	}
    			}
    		}
    	}
    	
    }

    public static void setPortfolioTags(Map<Integer, Object> symbolSpecificMap, Ticket ticket, AtdlGuiPanel atdlGuiPanel) {
    	// A null or empty map is left untouched.
    	if (MapUtils.isNotEmpty(symbolSpecificMap)) {
	    	//set portfolio tag for current ticket
	        IDataSource dataSource = DataSourceFactory.createOrderReplaceDataSource();
	        if (dataSource != null) {
	    		// A non-zero link ID tag takes precedence. The list ID, list sequence and
	    		// order-count tags are filled only when no link tag is set and the list ID tag is
	    		// non-zero.
	    		if ( atdlGuiPanel.getLinkIDTag() != 0){
	    			symbolSpecificMap.put(atdlGuiPanel.getLinkIDTag(), dataSource.getData(ticket, atdlGuiPanel.getLinkIDTag()));
	    		}
	    		else if (atdlGuiPanel.getListIDTag() != 0) {
	    			symbolSpecificMap.put(atdlGuiPanel.getListIDTag(), dataSource.getData(ticket, atdlGuiPanel.getListIDTag()));
	    			symbolSpecificMap.put(atdlGuiPanel.getListSeqNoTag(), dataSource.getData(ticket, atdlGuiPanel.getListSeqNoTag()));
	    			symbolSpecificMap.put(atdlGuiPanel.getTolNoOrdersTag(), dataSource.getData(ticket, atdlGuiPanel.getTolNoOrdersTag()));
	    		}
	    	}
    	}
    }
}

package com.aldavio.fixatdl.utils;

import com.indigo.base.BSSKey;
import com.indigo.base.BasketSymbolStatus;
import com.indigo.base.Security;
import com.indigo.sahara.communicator.ZConnection;
import com.indigo.utils.Log;
import com.indigo.utils.SecurityMaster;
import com.aldavio.fixatdl.beans.GlobalProfileDetails;
import com.aldavio.fixatdl.beans.SecurityDetails;
import com.aldavio.fixatdl.beans.StrategyBean;
import com.aldavio.fixatdl.config.BrokerParametersManager;
import com.aldavio.fixatdl.config.FixAtdlConfig;
import com.aldavio.fixatdl.config.FixAtdlConfigManager;
import com.aldavio.fixatdl.config.WaveOptimizerConfigManager;
import com.aldavio.fixatdl.aldavioSchema.ParameterT;
import com.aldavio.fixatdl.store.FixAtdlRepository;
import com.aldavio.fixatdl.ui.ATDLPanel;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.ui.AtomicPanel;
import com.aldavio.fixatdl.ui.IFIXATDLComponentStore;
import com.aldavio.fixatdl.ui.widget.SPB_FieldsComboBox;
import com.aldavio.fixatdl.wo.core.BrokerSelectionManager;
import com.aldavio.library.brokerrestrictions.generic.beans.BrokerAvailabilityDetail;
import com.aldavio.library.brokerrestrictions.generic.mediator.DestinationComboRenderer;
import com.aldavio.library.brokerrestrictions.generic.util.BrokerAvailabilityUtil;
import com.aldavio.orderentry.data.OrderDataInfo;
import com.aldavio.orderentry.data.OrderDataTag;
import com.aldavio.utils.bss.BSSKeyUtils;

import configdescriptor.WaveOptimizerConfigDescriptor;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.swing.JPanel;
import org.apache.commons.lang.StringUtils;

public class AldavioATDLUtils {
	private static final String CLASS_NAME = AldavioATDLUtils.class.getName();
	
	private static Map<Integer, String> securityTypeToValueMap_unmodifiable;


    private static Map<String, String> sideToValueMap_unmodifiable;

    /**
     * This API reads asset type, Region and Country of a symbol (using the column names from the Wave Optimizer Configuration Manager) and puts them into the 'securityDetailsMap' object for the symbol/basketID pair.
     */
    private static void getValueFromWOConfigManager(Map<BSSKey, SecurityDetails> securityDetailsMap, String symbol, String basketID) {
		// A null symbol adds nothing to the map.
		if (symbol != null) {
			Security security = SecurityMaster.getInstance().getSecurity(symbol);
			int assetType = security.getSecurityType();
			
			WaveOptimizerConfigManager waveOptimizerConfigManager = WaveOptimizerConfigManager.getInstance();
			String region = security.getValue(waveOptimizerConfigManager.getSmfRegionColumnName());
			String country = security.getValue(waveOptimizerConfigManager.getSmfCountryCoulumnName());
			// A null or empty region or country is stored as "ALL".
			if (region == null || "".equals(region)) {
				region = "ALL";
			}
			if (country == null || "".equals(country)) {
				country = "ALL";
			}
			if (basketID == null) {
				// A missing basket id is made per symbol and per millisecond, so two calls for the
				// same symbol in the same millisecond share a key and the later entry replaces the
				// earlier.
				basketID = "DUMMYATDLBASKET" + symbol + System.currentTimeMillis();
			}
			securityDetailsMap.put(BSSKey.create(basketID, symbol), new SecurityDetails(symbol, assetType, region, country));
		}
	}

	/**
	 * Returns the BSSCollection for the given orderMap
	 */
	public static Set<BasketSymbolStatus> getBssCollection(List<Map<String, String>> orderMap) {
		Set<BasketSymbolStatus> bssCollection = new HashSet<>();
		// Orders lacking a symbol or a basket id (-269) are skipped; the set keeps one entry for
		// repeated basket/symbol pairs.
		if(orderMap != null && orderMap.size() > 0) {
			for(Map<String, String> currentOrderMap : orderMap){
				String symbol = currentOrderMap.get(Integer.toString(OrderDataTag.SYMBOL.intValue()));
				String basketID = currentOrderMap.get(Integer.toString(-269));

				if (symbol != null && basketID != null) {
					BasketSymbolStatus bss = ZConnection.getBasketStore()
							.get(basketID).getSymbol(symbol);
					bssCollection.add(bss);
				}
			}
		}
		
		return bssCollection;
	}
	
	public static Set<BasketSymbolStatus> getBssCollection(OrderDataInfo orderDataInfo) {
		Set<BasketSymbolStatus> bssCollection = new HashSet<>();
		Map<BSSKey, Map<Integer, Object>> bssKeyValue = orderDataInfo.getSymbolSpecificDataBSSKeyToTagValueMap();
		if(bssKeyValue != null){
			bssCollection.addAll(BSSKeyUtils.getBSSCollection(bssKeyValue.keySet()));
		}
		return bssCollection;
	}
	
	/**
	 * This API returns the map of Security Types to their values.
	 */
	public static Map<Integer, String> loadSecurityTypesToValues() {
		return securityTypeToValueMap_unmodifiable;
	}

	

    /**
     * @return the sideToValueMap_unmodifiable
     */
    public static Map<String, String> getSideToValues() {
        return sideToValueMap_unmodifiable;
    }
    /**
     * This API returns ATDL file name(xml file) from configuration for given broker name.
     * @param brokerName : broker name
     * @return - ATDL file name(xml name) associated with given broker.
     * @throws Exception - If broker configuration is not defined.
     */
	public static String getBrokerXmlFileName(String brokerName) throws Exception{
		FixAtdlConfig fixAtdlConfig = FixAtdlConfigManager.getInstance().getConfigForBrokerID(brokerName);
		if (fixAtdlConfig != null) {
			String xmlFileName = fixAtdlConfig.getXmlFileName();
			return xmlFileName;
		}
		// Configuration is not defined
		throw new Exception("Configuration Not Defined for Broker " + brokerName + " . Unable to find xml file name");
	}
	
	/**
	 * This API returns the first ATDLPanel object among the direct children of the container passed as parameter.
	 * @param container : container from which the ATDLPanel object needs to be extracted.
	 * @return - ATDLPanel Object which exists in container, or null if there is none.
	 */
	public static ATDLPanel getAtdlPanel(Container container) {

		for (int i = 0; i < container.getComponentCount(); i++) {
			Component component = container.getComponent(i);

			if (container.getComponent(i) instanceof ATDLPanel) {
				return (ATDLPanel) component;
			}
		}

		return null;
	}
	
	public static void updateFixMessageWithAtdlGuiPanelData(AtdlGuiPanel atdlGuiPanel, Map<Integer, String> tagValueMap, 
	        GlobalProfileDetails globalProfileDetails, IFIXATDLComponentStore fixatdlComponentStore) throws Exception{
	    
	    // Passing null lists skips collecting the broker strategy parameter tags.
	    AldavioATDLUtils.updateFixMessageWithAtdlGuiPanelData(atdlGuiPanel, tagValueMap, globalProfileDetails, fixatdlComponentStore, null, null);
	}
			
	public static void updateFixMessageWithAtdlGuiPanelData(AtdlGuiPanel atdlGuiPanel, Map<Integer, String> tagValueMap, 
	        GlobalProfileDetails globalProfileDetails, IFIXATDLComponentStore fixatdlComponentStore, List<Integer> woAtdlGuiPanelDerivedStrategyParameterTags, List<Integer> brokerStrategyParametersFromMapping) throws Exception{
	    
	    ATDLPanel atdlPanel = getAtdlPanel(atdlGuiPanel.getSelectedCardPanel());
		// Without an ATDL panel on the selected card the map is left untouched, including the -355
		// and -351 tags.
		if(atdlPanel == null) return;
		
		if(globalProfileDetails.getAlgo() != null)
		    tagValueMap.put(-355, globalProfileDetails.getAlgo());
		
		tagValueMap.put(-351, ZConnection.getInstance().getUserProfile().getUserId());
		
		for (AtomicPanel atomicPanel : atdlPanel.getAtomicPanelList()) {
		    int aldavioTag = atomicPanel.getIFixatdl().getSpb().getParameterT().getFixTag().intValue();
		    // Specific destinations send panel values under the panel's own tags and skip empty
		    // values; other destinations go through the broker tag mapping.
		    if(globalProfileDetails.isSpecificDestinationType()){
		        String wireValue = atomicPanel.getIFixatdl().getFixValue();
		        if(StringUtils.isNotEmpty(wireValue)){
                    tagValueMap.put(aldavioTag, wireValue);
                }
		    }else{
		        BrokerParametersManager.TagMapper tagMapper = BrokerParametersManager.getInstance().getTagMapper(globalProfileDetails.getAlgo(),
		                globalProfileDetails.getRegion(), globalProfileDetails.getAssetType(), globalProfileDetails.getStrategy(), aldavioTag);
                int brokerTag = 0;
                
                String wireValue = atomicPanel.getIFixatdl().getFixValue();
                
                // Collect the broker tags mapped from the panel parameters, and those that carry a value
                if (woAtdlGuiPanelDerivedStrategyParameterTags != null && brokerStrategyParametersFromMapping != null) {
                    if(tagMapper != null) {
                        brokerStrategyParametersFromMapping.add(tagMapper.getBrokerTag());
                        // Every mapped broker tag goes into the mapping list, but only tags in
                        // 1..500 that carry a non-blank value count as panel-derived parameters.
                        if (StringUtils.isNotBlank(wireValue) && (tagMapper.getBrokerTag() > 0 && tagMapper.getBrokerTag() <= 500)) {
                            woAtdlGuiPanelDerivedStrategyParameterTags.add(tagMapper.getBrokerTag());
                        }
                    }
                }
                
                // A null value writes nothing, but an empty string is still sent here, unlike the
                // specific-destination branch above, which skips empty values.
                if(wireValue != null){
                    if(tagMapper != null){
                        brokerTag = tagMapper.getBrokerTag();
                        // The broker's translated value is used only when the mapper has one;
                        // otherwise the panel value passes through unchanged.
                        if(tagMapper.getBrokerWireValue(wireValue) != null){
                            wireValue = tagMapper.getBrokerWireValue(wireValue);
                        }
                    }
                    // A broker tag of 0 means no mapping applies, so the value stays under the
                    // panel's own tag; the same tag is used for the write-back below.
                    if(brokerTag != 0)
                        tagValueMap.put(brokerTag, wireValue);
                    else
                        tagValueMap.put(aldavioTag, wireValue);
                    
                    setParameterFixValue(globalProfileDetails.getParameters(), brokerTag != 0 ? brokerTag : aldavioTag, wireValue, fixatdlComponentStore);
                }
		    }
		}
		
        
	}
	
	/**
	 * This API sets the Fix value of the parameters whose fix tag equals brokerTag to wireValue.
	 * @param parameterList - parameters list for given broker
	 * @param brokerTag - tag
	 * @param wireValue - value needs to set for given broker tag.
	 * @param fixatdlComponentStore - IFixAtdlComponentStore
	 */
    public static void setParameterFixValue(List<ParameterT> parameterList, int brokerTag, String wireValue, IFIXATDLComponentStore fixatdlComponentStore) {
    
        IFIXatdl ifixatdl;
        for (ParameterT parameterT : parameterList) {
            // Parameters without a fix tag are skipped; every parameter sharing the tag is
            // updated, and a failure on one is logged without stopping the rest.
            if (parameterT.getFixTag() != null && parameterT.getFixTag().intValue() == brokerTag) {
                ifixatdl = (IFIXatdl) fixatdlComponentStore.getNameToComponentMap().get(parameterT.getName());
                if (ifixatdl != null) {
                    try {
                        ifixatdl.setFixValue(wireValue);
                    } catch (Exception e) {
                        Log.error(CLASS_NAME, "setParameterFixValue", "Error while setting value for " + parameterT.getName(), e);
                    }
                }
            }
        }

    }
    
	
	public static StrategyBean getStrategyBean(String brokerAlgoName, String xmlFileName){
	    
	    StrategyBean strategyBean = null;
	    
        Map<String, StrategyBean> brokerStrategyBeanMap = BrokerAlgoProfileUtils.getBrokerStrategyBeanMap(); 
        // A failed creation still stores null under this name, so later calls return null from the
        // cache and never retry the XML.
        if(brokerStrategyBeanMap.containsKey(brokerAlgoName))
            strategyBean = brokerStrategyBeanMap.get(brokerAlgoName);
        else{
            Log.debug(CLASS_NAME, "getProfileDestination", "About to create StrategyBean for Broker " + brokerAlgoName + ", XML-" + xmlFileName);        
            try {
                strategyBean = FixAtdlRepository.getInstance().createStrategyBean(xmlFileName, true);
            } catch (Exception e) {
                Log.error(CLASS_NAME, "getStragegyBean", "Exception occurred while creating StragegyBean for Broker " + brokerAlgoName + ", XML-" + xmlFileName, e);
            }
            Log.debug(CLASS_NAME, "getProfileDestination", "Created StrategyBean for Broker " + brokerAlgoName + ", XML-" + xmlFileName);
            brokerStrategyBeanMap.put(brokerAlgoName, strategyBean);
        }
	    
        return strategyBean;
	}
	
    public static void runRandomization(Container container, String newStrategyValue, Set<BasketSymbolStatus> bssCollection, Set<String> symbolCollection, 
	        boolean runRandomization, AtdlGuiPanel atdlGuiPanel) {
 
		// Recursion stops at the first ATDLPanel on each branch and never looks inside an
		// ATDLPanel for nested ones.
		if(container instanceof ATDLPanel ){
            ATDLPanel atdlPanel = (ATDLPanel) container;
            List<AtomicPanel> atomicPanelList = atdlPanel.getAtomicPanelList();
            Collection<String> brokers = null;
            Map<String, BrokerAvailabilityDetail> brokerAvailabilityDetails = null;
            String optimizedBroker = null;
            String defaultBroker = null;
            if(runRandomization)
            {
                BrokerSelectionManager.BrokerSelectionResult brokerSelectionResult = BrokerAlgoUtils.evaluateBrokerSelection(newStrategyValue, bssCollection, symbolCollection,
                        atdlGuiPanel,brokers);
                // If selection returns nothing, brokers stays null, the combo is left as it was
                // and tag -352 is cleared below.
                if(brokerSelectionResult != null){
                    
                    brokerAvailabilityDetails = brokerSelectionResult.getBrokerAvailabilityMap();
                    brokers = brokerAvailabilityDetails.keySet();
                    optimizedBroker = brokerSelectionResult.getOptimalBroker();
                    defaultBroker = brokerSelectionResult.getDefaultBroker();
                }
            } else
	            brokers = WaveOptimizerConfigManager.getInstance().getBrokersInStrategyGroup(newStrategyValue);
            
            for (AtomicPanel atomicPanel : atomicPanelList) {
			    IFIXatdl ifixatdl = atomicPanel.getIFixatdl();
		        StratParamBean spbBean = ifixatdl.getSpb();
			    ParameterT parameter = spbBean.getParameterT();
			    
			    // Parameters without a fix tag play no part in broker selection.
			    if(parameter.getFixTag() == null)
			        continue;
			    
				if (parameter.getFixTag().intValue() == -353){
					if(ifixatdl instanceof SPB_FieldsComboBox){
						SPB_FieldsComboBox brokerAlgoComboBox = (SPB_FieldsComboBox) ifixatdl;
						if(brokers != null) {
						    // Each broker is its own key and display value, and duplicates
						    // collapse into one entry.
						    Map<String, String> values = new HashMap<String, String>();
						    for (String broker : brokers) {
                                values.put(broker, broker);
                            }
						    if(brokerAlgoComboBox != null){
						        // The combo listens to itself; detach it while its values are replaced
						        brokerAlgoComboBox.removeActionListener(brokerAlgoComboBox);
						        
						        if(runRandomization){
	                                if(optimizedBroker != null){
	                                    // The optimized broker keeps its key but its display text
	                                    // gains the suffix; its availability detail is copied
	                                    // under that display text so the renderer finds it.
	                                    values.put(optimizedBroker, optimizedBroker + " (Optimized)");
	                                    if(brokerAvailabilityDetails != null)
	                                        brokerAvailabilityDetails.put(optimizedBroker + " (Optimized)", brokerAvailabilityDetails.get(optimizedBroker));
	                                    brokerAlgoComboBox.setElementValues(values);
	                                    brokerAlgoComboBox.setSelectedItem(optimizedBroker + " (Optimized)");
	                                }
	                                else{
	                                    brokerAlgoComboBox.setElementValues(values);
	                                    if(StringUtils.isNotBlank(defaultBroker))
	                                        brokerAlgoComboBox.setSelectedItem(defaultBroker);
	                                    else
	                                        brokerAlgoComboBox.setSelectedItem(brokerAlgoComboBox.getSelectedItem());
	                                }    
	                            }
	                            else{
	                                brokerAlgoComboBox.setElementValues(values);
	                                if(StringUtils.isNotBlank(defaultBroker))
	                                    brokerAlgoComboBox.setSelectedItem(defaultBroker);
	                                else
	                                    brokerAlgoComboBox.setSelectedItem(brokerAlgoComboBox.getSelectedItem());
	                            }
						    
						        if(atdlGuiPanel != null){
						            atdlGuiPanel.setOptimizedBroker(optimizedBroker);
						            processParameters(atdlGuiPanel, brokerAlgoComboBox.getSelectedValue(), optimizedBroker);
						        }
						        
						        brokerAlgoComboBox.addActionListener(brokerAlgoComboBox);
						        
						        if(brokerAvailabilityDetails != null){
						            // The colour renderer is set only when the availability plugin
						            // list includes the Wave Optimizer.
						            if(BrokerAvailabilityUtil.getPluginsElligibleForColors().contains("Wave Optimizer")){
    									DestinationComboRenderer renderer =new DestinationComboRenderer(brokerAvailabilityDetails);
    									brokerAlgoComboBox.setRenderer(renderer);
						            }
								}
						    }
						}
					}
			    }
			    else if (parameter.getFixTag().intValue() == -352){
					try {
						// Tag -352 carries the optimized broker only when randomization produced
						// one; otherwise it is reset to an empty string.
						if(runRandomization && optimizedBroker != null)
							atomicPanel.getIFixatdl().setFixValue(optimizedBroker );
						else
							atomicPanel.getIFixatdl().setFixValue(""); 
					} catch (Exception e1) {
						Log.error(CLASS_NAME, "runRandomization", "Error while setting value for " + atomicPanel.getIFixatdl().getSpb().getParameterT().getName(), e1);
					}
				}
			}
		}
		else if(container != null) {
			if(container.getComponents().length > 0) {
				Component[] componentArray = container.getComponents();
				for(Component innerComponent : componentArray) {
					if(innerComponent instanceof Container)
                        runRandomization((Container) innerComponent, newStrategyValue, bssCollection, symbolCollection, runRandomization, atdlGuiPanel);
				}
			}
		}

	}
	
    public static void processParameters(AtdlGuiPanel atdlGuiPanel, String selectedBrokerValue, String optimizedBroker) {
    
        try {
            String strategyGroup = atdlGuiPanel.getRegionStrategyPanel().getStrategyCombo().getSelectedValue();
            
            Map<BSSKey, SecurityDetails> securityDetails = atdlGuiPanel.getSecurityDetails();
            String globalProfileName = null;
            String brokerAlgo = null;
            
            List<GlobalProfileDetails> globalProfileDetailsCollection = new ArrayList<GlobalProfileDetails>();
                
            if(securityDetails != null){
                for (Map.Entry<BSSKey, SecurityDetails> mapEntry : securityDetails.entrySet()) {
                    WaveOptimizerConfigManager.BrokerSelectionConfig brokerSelectionConfig = WaveOptimizerConfigManager.getInstance().getBrokerSelectionConfig(strategyGroup, selectedBrokerValue,
                            mapEntry.getValue().getAssetType(), mapEntry.getValue().getRegion(), mapEntry.getValue().getCountry());
                    GlobalProfileDetails globalProfileDetails = null;
                    // Securities with no broker-selection config, or a BROKER_ALGO config without
                    // a profile name, add no profile details.
                    if (brokerSelectionConfig != null) {
                        if (brokerSelectionConfig.getType() == WaveOptimizerConfigDescriptor.ROUTING_TYPE.BROKER_ALGO) {
                            // These two carry over from the last BROKER_ALGO entry seen, so
                            // processCommonParameters gets the algo of that last security only.
                            globalProfileName = brokerSelectionConfig.getProfileName();
                            brokerAlgo = brokerSelectionConfig.getSelection();
                            
                            if(globalProfileName != null) {
                                globalProfileDetails = BrokerAlgoProfileUtils.getProfileDetails(brokerAlgo, globalProfileName, mapEntry.getKey());
                                Log.info(CLASS_NAME, "processParameters", "Global Profile : " + globalProfileName + " Broker : " + selectedBrokerValue);
                            }
                        }
                        else if(brokerSelectionConfig.getType() == WaveOptimizerConfigDescriptor.ROUTING_TYPE.SPECIFIC) {
                            globalProfileDetails = new GlobalProfileDetails(brokerSelectionConfig.getSelection(), mapEntry.getKey());
                        }
                        
                        if(globalProfileDetails != null)
                            globalProfileDetailsCollection.add(globalProfileDetails);
                    }
                }
                // The profile list is replaced only when security details exist; otherwise the
                // panel keeps its previous list and an empty list is passed on.
                atdlGuiPanel.setGlobalProfileDetails(globalProfileDetailsCollection);
            }
        
            JPanel selectedCardPanel = atdlGuiPanel.getSelectedCardPanel();
            // Separate try blocks let the flow-state rules still run when the common-parameter
            // step fails.
            try {
                AldavioATDLUtils.processCommonParameters(selectedCardPanel, selectedBrokerValue, optimizedBroker, globalProfileDetailsCollection, brokerAlgo, atdlGuiPanel);
            } catch (Exception e) {
                Log.error(CLASS_NAME, "processParameters", "Error while enabling/disabling common parameters for broker " + selectedBrokerValue + e);
            }
    
            try {
                // The current order map list is passed when there is one, so the rules see the
                // orders.
                if(atdlGuiPanel.getController().getCurrentOrderMapList() != null)
                    atdlGuiPanel.validateComponentState(null, atdlGuiPanel.getController().getCurrentOrderMapList());
                else
                    atdlGuiPanel.validateComponentState(null);
            } catch (Exception e) {
                Log.error(CLASS_NAME, "processParameters", "Error while running flow state rules for broker " + selectedBrokerValue + e);
            }
        } catch (Exception e2) {
            Log.error(CLASS_NAME, "processParameters", "Error while enabling/disabling common parameters for broker " + selectedBrokerValue + e2);
        }
    }
}

package com.aldavio.fixatdl.createWaveDialog.utils;

import com.indigo.utils.Log;
import com.aldavio.fixatdl.components.RegionStrategyPanel;
import com.aldavio.fixatdl.createWaveDialog.data.ParameterDetails;
import com.aldavio.fixatdl.createWaveDialog.data.StrategyPanelNode;
import com.aldavio.fixatdl.aldavioSchema.BorderT;
import com.aldavio.fixatdl.aldavioSchema.CheckBoxT;
import com.aldavio.fixatdl.aldavioSchema.ClockT;
import com.aldavio.fixatdl.aldavioSchema.ControlT;
import com.aldavio.fixatdl.aldavioSchema.DoubleSpinnerT;
import com.aldavio.fixatdl.aldavioSchema.DropDownListT;
import com.aldavio.fixatdl.aldavioSchema.EditableDropDownListT;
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
import com.aldavio.fixatdl.aldavioSchema.StrategyLayout;
import com.aldavio.fixatdl.aldavioSchema.StrategyPanel;
import com.aldavio.fixatdl.aldavioSchema.StrategyT;
import com.aldavio.fixatdl.aldavioSchema.TextFieldT;
import com.aldavio.fixatdl.aldavioSchema.VerticalRadioButtonListT;
import com.aldavio.fixatdl.ui.ATDLPanel;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.ui.AtomicPanel;
import com.aldavio.fixatdl.utils.StrategyPanelIterator;
import com.aldavio.fixatdl.utils.UIUtils;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The Class ProfileUtils.
 */
public class ProfileUtils {
	
	/**
	 *	This will take in the AtdlGuiPanel instance and build the StrategyPanelNode tree structure and return root node of this tree
	 * @param atdlGuiPanel -- the <code>AtdlGuiPanel</code> instance
	 * @return root node
	 * @throws Exception 
	 */
	public static StrategyPanelNode getStrategyPanelNode(final AtdlGuiPanel atdlGuiPanel)throws Exception{
		final JPanel panelCenter = atdlGuiPanel.getSelectedCardPanel();
		ATDLPanel atdlPanel = null;
		// If the selected card holds more than one ATDLPanel, the last one found is used.
		for (int i = 0; i < panelCenter.getComponentCount(); i++) {
			final  Component component = panelCenter.getComponent(i);
			if(panelCenter.getComponent(i) instanceof ATDLPanel){
				atdlPanel = (ATDLPanel)component;
			}
		}
		
		//all parameters from the parsedATDL file
		final StrategyT strategyT = atdlPanel.getStrategy();
		//all checkbox panel map for the current actual stratgey name like JISL_Agg,Tsunami_3_Levels etc.,
		final Map<String ,Map<StrategyPanel,JCheckBox>> panelMap = atdlGuiPanel.getCheckBoxPanelMap();
		// Stays null when no checkbox map is registered under the current strategy key, which
		// setRegionAssetStrategy builds.
		Map<StrategyPanel, JCheckBox> checkBoxMap = null;
		//get the particular checkbox panel map corresponds to the  current actual stratgey name like JISL_Agg,Tsunami_3_Levels etc.,
		//else checkbox panel map will be null
		if(panelMap.containsKey(atdlGuiPanel.getCurrentStrategy())){
			checkBoxMap = atdlGuiPanel.getCheckBoxPanelMap().get(atdlGuiPanel.getCurrentStrategy());
		}
		//read all parameters and add all non-const parameters to the map, indexed by name
		final Map<String, ParameterT> parameterMap = new HashMap<String, ParameterT>();
		// Const parameters are left out, so controls bound to them resolve to null in
		// getParameterT and add no entry.
		for ( final ParameterT parameterT : strategyT.getParameter() ) {
			//get all non-const parameters
			if ( ! parameterT.isConst() ) 
				parameterMap.put( parameterT.getName(), parameterT );
		}
		
		final StrategyLayout strategyLayout = strategyT.getStrategyLayout();
		
		//first build Region strategy asset model tree structure and with these nodes, child nodes will be added
		//these will depend on the regionstrategy nodes.
		final StrategyPanelNode rootNode = createRegionAssetStrategyNode(null,strategyT,atdlGuiPanel);
		if (strategyLayout != null) {
			//main parent
			if (strategyLayout.getStrategyPanel().size() == 1) {
				final StrategyPanelNode nd = createStrategyPanelNode(rootNode,null,
						strategyLayout.getStrategyPanel().get(0), strategyT, parameterMap, checkBoxMap,atdlGuiPanel );
				return nd;
			} else {
				// With several top-level panels, each panel's nodes are collected under its own
				// holder, and all holders sit under one node appended to the root.
				final StrategyPanelNode returnNode = new StrategyPanelNode();
				//iterate the main parents
				StrategyPanelNode mainNode = new StrategyPanelNode();
				StrategyPanelNode subNode = null;
				for (final StrategyPanel strategyPanel : strategyLayout.getStrategyPanel()) {
					final StrategyPanelNode strategyPanelNode = createStrategyPanelNode(mainNode,subNode,
							strategyPanel, strategyT, parameterMap, checkBoxMap,atdlGuiPanel );
					// A fresh holder per panel keeps the next panel's nodes out of the previous
					// panel's holder.
					mainNode = new StrategyPanelNode();
					returnNode.addStrategyPanelNode(strategyPanelNode);
				}
				rootNode.addStrategyPanelNode(returnNode);
                
                return rootNode;
			}
		}
		// Without a layout only the header nodes are returned.
		return rootNode;
		
	}
	
	/**
	 * Sets the region asset strategy.
	 *
	 * @param atdlGuiPanel the atdl gui panel
	 * @throws Exception the exception
	 */
	public static void setRegionAssetStrategy(final AtdlGuiPanel atdlGuiPanel)throws Exception{
	    // The key is the broker title when a broker tab pane exists, otherwise region plus asset
	    // type, then the strategy name. Region "EU", asset type "Equity" and strategy "VWAP" give
	    // "EUEquityVWAP".
	    String panelName = "";
	    String region ="";
	    String broker  = "";
	    String assetType = "";
	    
	    final RegionStrategyPanel regionStrategyPanel = atdlGuiPanel.getRegionStrategyPanel();
	    if(regionStrategyPanel.getRegionCombo()!= null){
	        region = regionStrategyPanel.getRegionCombo().getSelectedValue();
	    }
	    if(regionStrategyPanel.getTabbedPane() != null){
	        int selectedIndex = regionStrategyPanel.getTabbedPane().getSelectedIndex();
	        assetType = regionStrategyPanel.getTabbedPane().getTitleAt(selectedIndex);
	        
	    }
	    
	    if(regionStrategyPanel.getBrokerTabbedPane()!= null){
	        int selectedIndex = regionStrategyPanel.getBrokerTabbedPane().getSelectedIndex();
	        broker = regionStrategyPanel.getBrokerTabbedPane().getTitleAt(selectedIndex);
	        panelName = broker;
	    }else 
	        panelName = region+assetType;
	    
	    String selectedStrategy = null;
	    if(regionStrategyPanel.getStrategyCombo() != null)
	        selectedStrategy = regionStrategyPanel.getStrategyCombo().getSelectedValue();
	   // With no strategy combo or no selection, the current strategy is left unchanged.
	   if(selectedStrategy != null)
	       atdlGuiPanel.setCurrentStrategy(panelName+selectedStrategy);
	    
	    
	}
	

	/**
	 * Removes the null node.
	 *
	 * @param mainNode the main node
	 * @param subNode the sub node
	 * @param childNode the child node
	 * @throws Exception the exception
	 */
	private static void removeNullNode(final StrategyPanelNode mainNode,final StrategyPanelNode subNode,final StrategyPanelNode childNode)throws Exception{
		// A node is pruned only when its child list is non-null and empty and it has no parameter
		// entries. A node whose child list is null is kept.
		if((childNode.getNodes() != null && childNode.getNodes().size() == 0) 
				&&  (childNode.getParameterDetailsList() == null || (childNode.getParameterDetailsList() != null && childNode.getParameterDetailsList().size() == 0))){
			// Removes from the same parent that createStrategyPanelNode attached the child to:
			// subNode when present, otherwise mainNode.
			if(subNode != null){
				subNode.removeStrategyPanelNode(childNode);
			}
			else {
				mainNode.removeStrategyPanelNode(childNode);
			}
		}
		
	}

	/**
	 * Gets the parameter t.
	 *
	 * @param controlTypeObject the control type object
	 * @param parameterMap the parameter map
	 * @return the parameter t
	 */
	private static ParameterT getParameterT(final Object controlTypeObject,final Map<String, ParameterT> parameterMap) {
		// Returns null for control types not listed here and for references missing from the map,
		// such as const parameters.
		ParameterT parameterT = null;
		if(controlTypeObject instanceof ClockT){
			final ClockT clockT = (ClockT)controlTypeObject;
			parameterT = parameterMap.get(clockT.getParameterRef());
		} 	
		else if(controlTypeObject  instanceof TextFieldT){
			final TextFieldT textFieldT = (TextFieldT)controlTypeObject;
			parameterT = parameterMap.get(textFieldT.getParameterRef());
		} else if(controlTypeObject  instanceof CheckBoxT){
			final CheckBoxT checkBoxT = (CheckBoxT)controlTypeObject;
			parameterT = parameterMap.get(checkBoxT.getParameterRef());
		} else if(controlTypeObject  instanceof MultiSelectListBoxT){
			final MultiSelectListBoxT multiSelectListBoxT = (MultiSelectListBoxT)controlTypeObject;
			parameterT = parameterMap.get(multiSelectListBoxT.getParameterRef());
		} else if(controlTypeObject  instanceof MultiSelectListT){
			final MultiSelectListT multiSelectListT = (MultiSelectListT)controlTypeObject;
			parameterT = parameterMap.get(multiSelectListT.getParameterRef());
		}else if(controlTypeObject  instanceof SliderT){
			final SliderT sliderT = (SliderT)controlTypeObject;
			parameterT = parameterMap.get(sliderT.getParameterRef());
		} else if(controlTypeObject  instanceof RadioButtonListT){
			final RadioButtonListT radioButtonListT = (RadioButtonListT)controlTypeObject;
			parameterT = parameterMap.get(radioButtonListT.getParameterRef());
		} else if(controlTypeObject  instanceof VerticalRadioButtonListT){
			final VerticalRadioButtonListT verticalRadioButtonListT = (VerticalRadioButtonListT)controlTypeObject;
			parameterT = parameterMap.get(verticalRadioButtonListT.getParameterRef());
		} else if(controlTypeObject  instanceof SingleSpinnerT){
			final SingleSpinnerT singleSpinnerT = (SingleSpinnerT)controlTypeObject;
			parameterT = parameterMap.get(singleSpinnerT.getParameterRef());
		} else if(controlTypeObject  instanceof DoubleSpinnerT){
			final DoubleSpinnerT doubleSpinnerT = (DoubleSpinnerT)controlTypeObject;
			parameterT = parameterMap.get(doubleSpinnerT.getParameterRef());
		} else if(controlTypeObject  instanceof EditableDropDownListT){
			final EditableDropDownListT editableDropDownListT = (EditableDropDownListT)controlTypeObject;
			parameterT = parameterMap.get(editableDropDownListT.getParameterRef());
		} else if(controlTypeObject  instanceof DropDownListT){
			final DropDownListT dropDownListT = (DropDownListT)controlTypeObject;
			parameterT = parameterMap.get(dropDownListT.getParameterRef());
		}else if(controlTypeObject  instanceof SingleSelectListT){
			final SingleSelectListT singleSelectListT = (SingleSelectListT)controlTypeObject;
			parameterT = parameterMap.get(singleSelectListT.getParameterRef());
		} else if(controlTypeObject  instanceof ListBoxT){
			final ListBoxT listBoxT = (ListBoxT)controlTypeObject;
			parameterT = parameterMap.get(listBoxT.getParameterRef());
		} else if(controlTypeObject  instanceof ReferencePriceListT){
			final ReferencePriceListT referencePriceListT = (ReferencePriceListT)controlTypeObject;
			parameterT = parameterMap.get(referencePriceListT.getParameterRef());
		} else if(controlTypeObject  instanceof QuantityFieldT){
			final QuantityFieldT quantityFieldT = (QuantityFieldT)controlTypeObject;
			parameterT = parameterMap.get(quantityFieldT.getParameterRef());
		}
		
		return parameterT;
	}
	
	/**
	 * Creates the region asset strategy node.
	 *
	 * @param mainNode the main node
	 * @param strategyT the strategy t
	 * @param atdlGuiPanel the atdl gui panel
	 * @return the strategy panel node
	 * @throws Exception the exception
	 */
	private static StrategyPanelNode createRegionAssetStrategyNode(final StrategyPanelNode mainNode,final StrategyT strategyT,final AtdlGuiPanel atdlGuiPanel) throws Exception{
	    // A non-null mainNode is returned unchanged. Only a null one gets the header nodes built.
	    StrategyPanelNode node = mainNode;
	    if(mainNode == null){
	          node = new StrategyPanelNode();
	         StrategyPanelNode regionNode = null;
	         StrategyPanelNode assetTypeNode = null;
	         StrategyPanelNode brokerNode = null;
	         StrategyPanelNode strategyNode = null;
	         
	         RegionStrategyPanel regionStrategyPanel = null;
	        try{
	            regionStrategyPanel = atdlGuiPanel.getRegionStrategyPanel();
	        }catch(Exception e){
	            UIUtils.logError(ProfileUtils.class.getName(), "createStrategyPanelNode", e);
	        }
	        if(regionStrategyPanel.getRegionCombo() != null){
	            regionNode = new StrategyPanelNode();
	            regionNode.setTitle("Region");
	            List<ParameterDetails> parameterDetailsList = new ArrayList<ParameterDetails>();
	           
	            // Header keys use the same "name#tag" form as parameter keys, with a fixed
	            // negative tag instead of a parameter's FIX tag.
	            parameterDetailsList.add(new ParameterDetails("Region#-202", "Region", regionStrategyPanel.getRegionCombo().getSelectedValue()));
	            regionNode.setParameterDetailsList(parameterDetailsList);
	            
	        }
	        if(regionStrategyPanel.getTabbedPane() != null){
	            assetTypeNode = new StrategyPanelNode();
	            assetTypeNode.setTitle("AssetType");
	               
	            List<ParameterDetails> parameterDetailsList = new ArrayList<ParameterDetails>();
	                  
	            parameterDetailsList.add(new ParameterDetails("AssetType#-204", "AssetType", regionStrategyPanel.getTabbedPane().getTitleAt(regionStrategyPanel.getTabbedPane().getSelectedIndex())));
	            assetTypeNode.setParameterDetailsList(parameterDetailsList);
	        }
	        if(regionStrategyPanel.getBrokerTabbedPane()!= null){
	            brokerNode = new StrategyPanelNode();
	            brokerNode.setTitle("Broker");
	                
	            List<ParameterDetails> parameterDetailsList = new ArrayList<ParameterDetails>();
	                   
	            parameterDetailsList.add(new ParameterDetails("Broker#-205", "Broker", regionStrategyPanel.getBrokerTabbedPane().getTitleAt(regionStrategyPanel.getBrokerTabbedPane().getSelectedIndex())));
	            brokerNode.setParameterDetailsList(parameterDetailsList);
	        }
	       
	       // Region, AssetType and Broker are added only when their components exist. Strategy is
	       // always added, and always last.
	       strategyNode = new StrategyPanelNode();
	       strategyNode.setTitle("Strategy");
	      
	       List<ParameterDetails> parameterDetailsList = new ArrayList<ParameterDetails>();
	          
	       // The strategy value is the wire value from the parsed strategy, not the name selected
	       // in the combo.
	       parameterDetailsList.add(new ParameterDetails("Strategy#-201", "Strategy", strategyT.getWireValue()));
	       strategyNode.setParameterDetailsList(parameterDetailsList);
	       
	        
	        if(regionNode != null)
	            node.addStrategyPanelNode(regionNode);
	        if(assetTypeNode != null)
	            node.addStrategyPanelNode(assetTypeNode);
	        
	        if(brokerNode != null)
	            node.addStrategyPanelNode(brokerNode);
	        
	        node.addStrategyPanelNode(strategyNode);
	    }
        
        return node;
	}

	/**
	 * Creates the strategy panel node.
	 *
	 * @param mainNode the main node
	 * @param subNode the sub node
	 * @param strategyPanel the strategy panel
	 * @param strategyT the strategy t
	 * @param parameterMap the parameter map
	 * @param checkBoxMap the check box map
	 * @param atdlGuiPanel the atdl gui panel
	 * @return the strategy panel node
	 * @throws Exception the exception
	 */
	private static StrategyPanelNode createStrategyPanelNode(final StrategyPanelNode mainNode,final StrategyPanelNode subNode,final StrategyPanel strategyPanel,final StrategyT strategyT,final Map<String, ParameterT> parameterMap
			,final Map<StrategyPanel,JCheckBox> checkBoxMap,final AtdlGuiPanel atdlGuiPanel) throws Exception {
		StrategyPanelNode childNode ;
		
		// Only StrategyPanel and ControlT items are handled; anything else is ignored, and nothing
		// is added when mainNode is null.
		final Iterator<Object> iterator = new StrategyPanelIterator(strategyPanel);
		
		//build the strategy panel node based on the strategy panel from parsed atdl
		while(iterator.hasNext()){
			final Object object = iterator.next();
			
			//if the object is an instance of StrategPanel create the node and add it to its main node
			if ( object instanceof StrategyPanel && mainNode != null) {
				 
				final StrategyPanel strategyPanelObject = (StrategyPanel) object;
				
				if(strategyPanelObject != null && strategyPanelObject.getTitle()!= null && !("".equals(strategyPanelObject.getTitle()))){
					 // A titled panel gets its own node, attached under the enclosing subNode when
					 // there is one, otherwise under mainNode.
					 childNode = new StrategyPanelNode();
					 // Only a panel that holds controls directly starts its list with the border
					 // checkbox entry. A panel of panels gets it after recursion.
					 if(!(strategyPanelObject.getStrategyPanelOrControl().get(0) instanceof StrategyPanel))
						childNode.setParameterDetailsList(addBorderCheckBoxToParameterList(strategyPanelObject, checkBoxMap));
					 if(subNode != null){
						 subNode.addStrategyPanelNode(childNode);
					 }else{	
						 mainNode.addStrategyPanelNode(childNode);
					 }
					if(strategyPanelObject.getStrategyPanelOrControl().get(0) instanceof StrategyPanel){
						// The recursion passes childNode as subNode, so nested titled panels
						// attach under it.
						createStrategyPanelNode(mainNode,childNode,strategyPanelObject, strategyT, parameterMap, checkBoxMap,atdlGuiPanel);
						// Set after recursion, so this node's own entries are just the border
						// checkbox one.
						childNode.setParameterDetailsList(addBorderCheckBoxToParameterList(strategyPanelObject, checkBoxMap));
						if(strategyPanelObject.getTitle()!= null && !("".equals(strategyPanelObject.getTitle())))
							childNode.setTitle(strategyPanelObject.getTitle());
						//remove the child node from the main node if it does not contain all null parameter nodes
						removeNullNode(mainNode, subNode, childNode);
						childNode = null;
						
					} else {
						// Controls found in the recursion are appended to childNode's list,
						// because childNode is passed as subNode.
						createStrategyPanelNode(mainNode,childNode,strategyPanelObject, strategyT, parameterMap, checkBoxMap,atdlGuiPanel);
							if(strategyPanelObject != null && strategyPanelObject.getTitle()!= null && !("".equals(strategyPanelObject.getTitle()))){
								// The title is set only when at least one control or a checked
								// border checkbox contributed an entry.
								if(childNode.getParameterDetailsList() != null && childNode.getParameterDetailsList().size() >0)
									childNode.setTitle(strategyPanelObject.getTitle());
							}
                        //remove the child node from the main node if it does not contain all null parameter nodes
						removeNullNode(mainNode, subNode, childNode);
						childNode = null;
					}
				}else{
					
					 childNode = new StrategyPanelNode();
					// An untitled panel of panels adds no level: nested panels attach to the same
					// enclosing node.
					if(strategyPanelObject.getStrategyPanelOrControl().get(0) instanceof StrategyPanel){
						//getting the first child of the strategy panel to verify if it is a strategy panel, 
						//then reach the appropriate level before getting the controls recursively
						createStrategyPanelNode(mainNode,subNode,strategyPanelObject, strategyT, parameterMap, checkBoxMap,atdlGuiPanel);
                      //remove the child node from the main node if it does not contain all null parameter nodes
						removeNullNode(mainNode, subNode, childNode);
						
					} else {
						 // An untitled panel of controls gets an empty list to collect values, and
						 // is attached only when there is an enclosing subNode.
						 final List<ParameterDetails> parameterDetailsList = new ArrayList<ParameterDetails>();
							 childNode.setParameterDetailsList(parameterDetailsList);
							 if(subNode != null){
								 subNode.addStrategyPanelNode(childNode);
							 }
						createStrategyPanelNode(mainNode,childNode,strategyPanelObject, strategyT, parameterMap, checkBoxMap,atdlGuiPanel);
						//remove the child node from the main node if it does not contain all null parameter nodes
						removeNullNode(mainNode, subNode, childNode);
					}
					
				}
				  
				
				
			//when controls are encountered, look for the control type in the parameter map and create the parameterdetials object and add it to the start
			//strategy panel instance	
			}
			//if the object is an instance of Control create the ParameterDetails node and add it to its main node
			else if (object instanceof ControlT && mainNode != null) {
				
				// Null for const or unbound controls, which are then skipped.
				ParameterT parameterT = getParameterT(object, parameterMap);
				
					final JPanel panelCenter = atdlGuiPanel.getSelectedCardPanel();
					
					ATDLPanel atdlPanel = null;
					for (int i = 0; i < panelCenter.getComponentCount(); i++) {
						final  Component component = panelCenter.getComponent(i);
						if(panelCenter.getComponent(i) instanceof ATDLPanel){
							atdlPanel = (ATDLPanel)component;
						}
					}
					
				if(parameterT != null && atdlPanel != null){
					
					final AtomicPanel atomicPanel = atdlPanel.getControlTypeMap().get(parameterT.getName());
					String parameterUiRepName = parameterT.getUiRep();
					 // The label falls back to the parameter name when the UI representation is
					 // null or empty.
					 parameterUiRepName = parameterUiRepName != null && !"".equals(parameterUiRepName) ?  parameterUiRepName: parameterT.getName();
					//only transform those parameters that are enabled and visible
					if(atomicPanel.getComponentsVisible() && atomicPanel.getComponentsEnabled() && subNode != null && subNode.getParameterDetailsList() != null){
						
						
						// If reading the displayed value throws, the error is logged and the
						// parameter is still recorded with "".
						String fixatdlValue = "";
						try {
							fixatdlValue = atomicPanel.getIFixatdl().getComponentDisplayedValue().trim();
						} catch (Exception ex) {
							Log.error(ProfileUtils.class.getName(),"createStrategyPanelNode", ex.toString());
						}
						
						//Using - # - as separator between the parameter name and its fix tag
						
						Integer fixTag = null;
						// A missing FIX tag gives a key ending in "#null". Parameter "StartTime"
						// with tag 9001 gives "StartTime#9001".
						if(parameterT.getFixTag() != null)
						  fixTag = parameterT.getFixTag().intValue();
						
	                    //parameterUiRepName is the ui representated name and parametername.trim() is the actual parameter name 
	                        subNode.getParameterDetailsList().add(new ParameterDetails(parameterT.getName().trim()+"#"+fixTag, parameterUiRepName.trim(), fixatdlValue));
					    
			         }
				 
				}
			
			}
			
		}
		// Returns the mainNode passed in, not a new node; results are added to the nodes passed
		// in.
		return mainNode;
	}
	
	/**
	 * Adds the border check box to parameter list.
	 *
	 * @param strategyPanelObject the strategy panel object
	 * @param checkBoxMap the check box map
	 * @return the list
	 * @throws Exception the exception
	 */
	private static List<ParameterDetails> addBorderCheckBoxToParameterList(final StrategyPanel strategyPanelObject,final Map<StrategyPanel,JCheckBox> checkBoxMap)throws Exception{
		// Always returns a list, empty unless a checked border checkbox applies.
		final List<ParameterDetails> parameterDetailsList = new ArrayList<ParameterDetails>();
		if(strategyPanelObject.getBorder() != null){
			final BorderT borderT = strategyPanelObject.getBorder();
			// Only panels with a component border that have a registered checkbox contribute an
			// entry.
			if(borderT.equals(BorderT.COMPONENT_BORDER) && checkBoxMap != null && checkBoxMap.containsKey(strategyPanelObject) ){
				
				final JCheckBox checkBox = checkBoxMap.get(strategyPanelObject);
				final String value = checkBox.isSelected()? "1" : "2"; 
				final String checkBoxNameLabel = strategyPanelObject.getTitle();
				// Title "Limits" with fix tag 9002 gives key "borderCheckBoxLimits#9002". A
				// missing tag gives "#null".
				final String borderCheckBoxName = "borderCheckBox"+checkBoxNameLabel;
				Integer borderCheckBoxFixTag = null;
				if(strategyPanelObject.getBorderCheckBoxFixTag() != null)
					borderCheckBoxFixTag = strategyPanelObject.getBorderCheckBoxFixTag().intValue();
				
				final String keyLabelWithFieldName = checkBoxNameLabel;
				// Only a checked box adds an entry, so the recorded value is "1".
				if(checkBox.isSelected())
				   parameterDetailsList.add(new ParameterDetails(borderCheckBoxName+"#"+borderCheckBoxFixTag, keyLabelWithFieldName , value));
			}
			
		}
		return parameterDetailsList;
		
	}
	

}

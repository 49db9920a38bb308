/*
 * Builds the selection area above a strategy form and keeps its strategy combo in step with user
 * choices. The static factory picks the layout from what the StrategyBean provides: broker tabs
 * plus a strategy combo, or a region combo and/or asset-type tabs plus a strategy combo. The same
 * instance is registered on the AtdlGuiPanel and listens to the region combo and tab panes. Each
 * change rebuilds the strategy list from the bean's maps, which are keyed by region id, region id
 * joined with an asset tab title, asset title or broker title. It then refills the strategy combo,
 * pushes attributes and order types back to the AtdlGuiPanel and refreshes the combo renderer.
 */
package com.aldavio.fixatdl.components;

import com.indigo.utils.Log;
import com.indigo.utils.gui.FieldsComboBox;
import com.indigo.utils.gui.LayoutUtilities;
import com.aldavio.fixatdl.beans.StrategyBean;
import com.aldavio.fixatdl.config.FixAtdlConfigManager;
import com.aldavio.fixatdl.createWaveDialog.data.InterComponentSharedData;
import com.aldavio.fixatdl.createWaveDialog.gui.StrategyComboBoxRenderer;
import com.aldavio.fixatdl.aldavioSchema.AssetTypeT;
import com.aldavio.fixatdl.aldavioSchema.BrokerT;
import com.aldavio.fixatdl.aldavioSchema.RegionT;
import com.aldavio.fixatdl.aldavioSchema.StrategyT;
import com.aldavio.fixatdl.ui.AlgoSelector;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.ui.FIXatdlController;
import com.aldavio.fixatdl.ui.FixAtdlGUIFactory;
import com.aldavio.fixatdl.ui.GUIContext;
import com.aldavio.fixatdl.utils.AldavioATDLUtils;
import com.aldavio.fixatdl.utils.UIUtils;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.commons.lang.StringUtils;

public class RegionStrategyPanel implements ActionListener, ChangeListener {

	/**
	 * Built only when the bean has regions and no brokers; its selected value is used as the
	 * region id key into the bean's region maps.
	 */
	private FieldsComboBox regionCombo;

	/**
	 * Produced by FixAtdlGUIFactory.createAlgoSelector and later cast to AlgoSelector in
	 * setStrategyComboData, so it must be both types.
	 */
	private FieldsComboBox strategyCombo;

	/**
	 * Asset type tabs whose titles are the keys; each tab holds only a null component, because
	 * only the title is read.
	 */
	private JTabbedPane tabbedPane;

	/**
	 * One tab per broker, titled with the broker name that keys the bean's broker strategy map.
	 */
	private JTabbedPane brokerTabbedPane;

	private JPanel strategyPanel;

	private JPanel regionPanel;

	private StrategyBean strategyBean;

	private FIXatdlController controller;

	private String xmlFilename;

	private AtdlGuiPanel atdlGuiPanel;

	private static final String CLASSNAME = RegionStrategyPanel.class.getName();

	/**
	 * Instances are made only through createRegionStrategyPanel, which fills every field before
	 * the panel is shown.
	 */
	private RegionStrategyPanel() {
	}
	
	/**
	 * region combo selection is changed
	 */
	public void actionPerformed(ActionEvent ae) {

		Object source = ae.getSource();
		try {
			// A null selection is ignored, so the combo can be emptied without rebuilding the
			// strategies.
			if (regionCombo == source && regionCombo.getSelectedItem() != null) {
				Log.debug(CLASSNAME, "actionPerformed", "Region changed to "
						+ regionCombo.getSelectedItem().toString());
				setStrategyData();
			}
		} catch (Exception e) {
			UIUtils.logError(this.getClass().getName(), "actionPerformed", e);
		}
	}	

	/**
	 * asset type tab is clicked or broker is changed
	 */
	public void stateChanged(ChangeEvent ce) {
		Object source = ce.getSource();
		if (tabbedPane == source) {
			try {
				// The brace-less if guards only the debug log; setStrategyData still runs when no
				// tab is selected.
				if(tabbedPane.getSelectedIndex()!=-1)
				Log.debug(CLASSNAME, "stateChanged", "Asset type tab changed to "
						+ tabbedPane.getTitleAt(tabbedPane.getSelectedIndex()));

				setStrategyData();

			} catch (Exception e) {
				UIUtils.logError(this.getClass().getName(), "Asset Type Tab stateChanged", e);
			}
		} else if (brokerTabbedPane == source) {
			try {

				Log.debug(CLASSNAME, "stateChanged", "Asset type tab changed to "
						+ brokerTabbedPane.getTitleAt(brokerTabbedPane.getSelectedIndex()));

				// Broker changes take a shorter path that reads only the broker map.
				setBrokerStrategyData();

			} catch (Exception e) {
				UIUtils.logError(this.getClass().getName(), "Broker Tab stateChanged", e);
			}
		}
	}

	/**
	 * The build order matters: the region combo must exist before the asset tabs, and both before
	 * the strategy panel, because each later step reads the selection made by the earlier one.
	 * Failures such as "no regions" propagate to the caller as exceptions.
	 */
	public static JPanel createRegionStrategyPanel(AtdlGuiPanel atdlGuiPanel, StrategyBean strategyBean, String xmlFilename) throws Exception {
		RegionStrategyPanel rsPanel = new RegionStrategyPanel();
		atdlGuiPanel.setRegionStrategyPanel(rsPanel);
		rsPanel.controller = atdlGuiPanel.getController();
		rsPanel.strategyBean = strategyBean;
		rsPanel.xmlFilename = xmlFilename;
		rsPanel.atdlGuiPanel = atdlGuiPanel;
		
		JPanel regionStrategyPanel = null;
		JPanel tabbedPanel = new JPanel(new BorderLayout());

		// A broker list takes precedence; in that case no region combo or asset tabs are created,
		// and events come only from brokerTabbedPane.
		if (strategyBean.getBrokerList() != null) {
			regionStrategyPanel = new JPanel(new BorderLayout());
			regionStrategyPanel.add(rsPanel.createBrokerTabbedPanel(), BorderLayout.NORTH);
			regionStrategyPanel.add(rsPanel.createBrokerStrategyPanel(), BorderLayout.CENTER);
		} else {
			// Region panel and strategy panel sit side by side in one row of two cells. GridLayout
			// ignores the NORTH constraint used below.
			regionStrategyPanel = new JPanel(new GridLayout(1, 2));
			if (strategyBean.getRegionList() != null) {
				regionStrategyPanel.add(rsPanel.createRegionPanel());
				// Asset tabs are built only when the initially selected region has an asset type
				// list; otherwise that region's strategies come straight from the region strategy
				// map.
				if (strategyBean.getRegionAssetMap().containsKey(rsPanel.regionCombo.getSelectedValue())) {
					tabbedPanel.add(rsPanel.createTabbedPanel(), BorderLayout.NORTH);
				}
			} else if (strategyBean.getAssetTypeList() != null) {
				// With asset types but no regions, the tab strip fills the centre of tabbedPanel.
				tabbedPanel.add(rsPanel.createTabbedPanel());
			}
			regionStrategyPanel.add(rsPanel.createStrategyPanel(), BorderLayout.NORTH);
		}
		JPanel retPanel = new JPanel(new BorderLayout());
		retPanel.add(regionStrategyPanel, BorderLayout.NORTH);
		retPanel.add(tabbedPanel, BorderLayout.CENTER);
		
		return retPanel;
	}

	public void addListeners() {
		if (this.getRegionCombo() != null)
			this.getRegionCombo().addActionListener(this);
		if (this.getTabbedPane() != null)
			this.getTabbedPane().addChangeListener(this);
		if (this.getBrokerTabbedPane() != null)
			this.getBrokerTabbedPane().addChangeListener(this);
	}

	public void removeListeners() {
		if (this.getRegionCombo() != null)
			this.getRegionCombo().removeActionListener(this);
		if (this.getTabbedPane() != null)
			this.getTabbedPane().removeChangeListener(this);
		if (this.getBrokerTabbedPane() != null)
			this.getBrokerTabbedPane().removeChangeListener(this);

	}

	/**
	 * Throws when the bean yields no regions, which aborts the whole panel creation.
	 */
	private JPanel createRegionPanel() throws Exception {
		// Populating Region
		List<String[]> regionArrayList = AldavioATDLUtils.getRegionList(strategyBean);
		if (regionArrayList.isEmpty()) {
			throw new Exception("There are no regions to show.");
		}
		regionCombo = new FieldsComboBox(
				(String[][]) (String[][]) regionArrayList.toArray(new String[regionArrayList.size()][]));
		regionCombo.setName("regionCombo");

		// Revalidates the combo on focus, so a list shortened by createTabbedPanel lays out again.
		regionCombo.addFocusListener(new FocusListener() {

			public void focusGained(FocusEvent e) {
				regionCombo.revalidate();
			}

			public void focusLost(FocusEvent e) {
			}
		});

		regionCombo.addActionListener(this);

		JPanel panel = new JPanel(new BorderLayout());
		regionPanel = new JPanel();
		regionPanel.add(new JLabel("Region : "));
		regionPanel.add(regionCombo);
		LayoutUtilities.makeCompactGrid(regionPanel, 1, 2, 5, 5, 5, 5);
		regionPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Region"));
		panel.add(regionPanel, BorderLayout.NORTH);

		return regionPanel;
	}

	/**
	 * With regions, each region's asset types are filtered against the disabled list. For example,
	 * region assets A and B with B disabled leave one tab title, A, while a region whose assets
	 * are all disabled is removed from the region combo by name. Regions with no asset entry are
	 * skipped and stay in the combo. Only the selected region's titles become tabs. The method
	 * throws when no region, or without regions no asset type, survives.
	 */
	private JPanel createTabbedPanel() throws Exception {
		JPanel panel = new JPanel(new BorderLayout());
		tabbedPane = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
		tabbedPane.setName("tabbedPane");
		List<String> disableAssetTypeList = AldavioATDLUtils
				.getDisableList(strategyBean.getDisableAssetType());

		if (strategyBean.getRegionList() != null) {

			Map<String, List<String>> regionAssetListMap = new HashMap<String, List<String>>();
			for (RegionT regionT : strategyBean.getRegionList()) {
				int tabCount = 0;
				List<String> assetTabList = new ArrayList<String>();
				List<AssetTypeT> regionAssetTypeList = strategyBean.getRegionAssetMap().get(regionT.getId());
				if (regionAssetTypeList == null) {
					continue;
				}
				for (AssetTypeT assetTypeT : regionAssetTypeList) {
					if (!disableAssetTypeList.contains(assetTypeT.getId())) {
						tabCount++;
						assetTabList.add(assetTypeT.getName());
					}
				}
				if (tabCount == 0) {
					this.getRegionCombo().removeItem(regionT.getName());
				} else {
					regionAssetListMap.put(regionT.getId(), assetTabList);
				}
			}
			if (regionAssetListMap.isEmpty()) {
				throw new Exception("There are no region/assetType to show");
			}
			if (regionAssetListMap.containsKey(regionCombo.getSelectedValue())) {
				List<String> assetTabList = regionAssetListMap.get(regionCombo.getSelectedValue());
				for (String tabName : assetTabList) {
					tabbedPane.addTab(tabName, LayoutUtilities.createNullComponent());
				}
			}
		} else {
			for (AssetTypeT assetTypeT : strategyBean.getAssetTypeList()) {
				if (!disableAssetTypeList.contains(assetTypeT.getId())) {
					tabbedPane.addTab(assetTypeT.getName(), LayoutUtilities.createNullComponent());
				}
			}
			if (tabbedPane.getTabCount() == 0) {
				throw new Exception("There are no assetType to show");
			}
		}
		panel.add(tabbedPane, BorderLayout.NORTH);
		// Attached after the tabs are added, so selecting the first tab during construction does
		// not trigger setStrategyData before the strategy combo exists.
		tabbedPane.addChangeListener(this);
		return panel;
	}

	private JPanel createBrokerTabbedPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		brokerTabbedPane = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
		brokerTabbedPane.setName("brokerTabbedPane");
		for (BrokerT brokerT : strategyBean.getBrokerList()) {
			brokerTabbedPane.addTab(brokerT.getName(), LayoutUtilities.createNullComponent());
		}
		panel.add(brokerTabbedPane, BorderLayout.NORTH);
		// Added after the tabs for the same reason: the first tab's selection must not fire before
		// the strategy panel is built.
		brokerTabbedPane.addChangeListener(this);
		return panel;
	}

	/**
	 * Picks the initial list with the same keys as getStrategyList. For example, region id "EU"
	 * and tab "Equity" give the key "EUEquity", used on the outer map and again on the inner map.
	 */
	private JPanel createStrategyPanel() throws Exception {
		List<StrategyT> strategyList = null;
		if (strategyBean.getRegionList() != null) {
			String selectedRegion = regionCombo.getSelectedValue();
			if (strategyBean.getRegionAssetMap().containsKey(selectedRegion)) {
				String selectedTabTitle = tabbedPane.getTitleAt(tabbedPane.getSelectedIndex());
				Map<String, List<StrategyT>> map = strategyBean.getRegionAssetStrategyMap().get(
						selectedRegion + selectedTabTitle);
				strategyList = map.get(selectedRegion + selectedTabTitle);
			} else {
				strategyList = strategyBean.getRegionStrategyMap().get(selectedRegion);
			}
		} else if (strategyBean.getAssetTypeList() != null) {
			strategyList = strategyBean.getAssetStrategyMap().get(
					tabbedPane.getTitleAt(tabbedPane.getSelectedIndex()));
		} else {
			strategyList = strategyBean.getStrategyList(xmlFilename);			
		}
		
		// The factory builds the combo with a leading null option, which is removed below.
		strategyCombo = (FieldsComboBox) FixAtdlGUIFactory.createAlgoSelector(strategyList, atdlGuiPanel);
		
		strategyCombo.setName("strategyCombo");
		
		setStgyComboRenderer(strategyList, strategyCombo);

		strategyPanel = new JPanel();
		JPanel panel = new JPanel(new BorderLayout());
		strategyPanel.add(new JLabel(strategyBean.getStrategyLabel() + " : "));
		strategyPanel.add(strategyCombo);
		// remove null option from combo
		strategyCombo.removeItemAt(0);
		LayoutUtilities.makeCompactGrid(strategyPanel, 1, 2, 5, 5, 5, 5);
		strategyPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
				strategyBean.getStrategyLabel()));
		strategyPanel.add(panel, BorderLayout.NORTH);
		return strategyPanel;
	}

	/**
	 * Requires createBrokerTabbedPanel to run first; the first broker tab's title keys the broker
	 * strategy map.
	 */
	public JPanel createBrokerStrategyPanel() throws Exception {
			List<StrategyT> strategyList = null;
			String selectedBroker = brokerTabbedPane.getTitleAt(brokerTabbedPane.getSelectedIndex());
			Map<String, List<StrategyT>> brokerStrategyMap = strategyBean.getBrokerStrategyMap();
			if (brokerStrategyMap.containsKey(selectedBroker)) {
				strategyList = brokerStrategyMap.get(selectedBroker);
				strategyCombo = (FieldsComboBox) FixAtdlGUIFactory.createAlgoSelector(strategyList, atdlGuiPanel);
		}
		strategyCombo.setName("strategyCombo");
		strategyPanel = new JPanel();
		JPanel panel = new JPanel(new BorderLayout());
		strategyPanel.add(new JLabel(strategyBean.getStrategyLabel() + " : "));
		strategyPanel.add(strategyCombo);
		// Drops the leading null option here as well.
		strategyCombo.removeItemAt(0);
		LayoutUtilities.makeCompactGrid(strategyPanel, 1, 2, 5, 5, 5, 5);
		strategyPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
				strategyBean.getStrategyLabel()));
		strategyPanel.add(panel, BorderLayout.NORTH);
		return strategyPanel;
	}

	/**
	 * @return Returns the strategy Combo.
	 */
	public FieldsComboBox getStrategyCombo() {
		return this.strategyCombo;
	}

	/**
	 * @param combo
	 *            Set strategy Combo.
	 */
	public void setStrategyCombo(FieldsComboBox combo) {
		this.strategyCombo = combo;
	}

	/**
	 * @return Returns the region Combo.
	 */
	public FieldsComboBox getRegionCombo() {
		return this.regionCombo;
	}

	/**
	 * @return Returns the asset tab panel.
	 */
	public JTabbedPane getTabbedPane() {
		return this.tabbedPane;
	}

	/**
	 * @return Returns the broker tab panel.
	 */
	public JTabbedPane getBrokerTabbedPane() {
		return this.brokerTabbedPane;
	}

	/**
	 * When no list is found, the combo keeps its current entries.
	 */
	public void setStrategyData() throws Exception {
		List<StrategyT> strategyList = null;
		strategyList = getStrategyList(strategyList);
		if (strategyList != null) {
			setStrategyComboData(strategyList);
		    setStgyComboRenderer(strategyList, strategyCombo);
		}

	}

	/**
	 * Branches run in this order: region with tabs, region only, tabs only, broker tabs, then
	 * every strategy in the bean. The argument is returned unchanged when a branch finds nothing,
	 * for example a blank region.
	 */
	public List<StrategyT> getStrategyList(List<StrategyT> strategyList) {
		if (regionCombo != null && tabbedPane != null) {
			String selectedRegion = regionCombo.getSelectedValue();
			if (StringUtils.isNotBlank(selectedRegion)) {
				List<AssetTypeT> assetTypeList = strategyBean.getRegionAssetMap().get(selectedRegion);
				if (assetTypeList == null) {
					// A region without asset types uses the region-level map directly.
					return strategyBean.getRegionStrategyMap().get(selectedRegion);
				}
				List<String> assetTypeNameList = new ArrayList<String>();
				for (AssetTypeT assetTypeT : assetTypeList) {
					assetTypeNameList.add(assetTypeT.getName());
				}
				String selectedTabTitle = "";
				// The selected tab counts only when the region has more than one asset type;
				// otherwise the title stays "" and falls back to the first tab below.
				if (tabbedPane.getTabCount() > 0 && assetTypeList.size() > 1 && tabbedPane.getSelectedIndex() != -1) {
					selectedTabTitle = tabbedPane.getTitleAt(tabbedPane.getSelectedIndex());
				}			
				if (!assetTypeNameList.contains(selectedTabTitle)) {
					if (strategyCombo != null) {
						strategyCombo.setSelectedIndex(strategyCombo.getSelectedIndex());			
					}
					if (tabbedPane.getTabCount() > 0) {
						// For example, region "US" with only "Equity" falls back to tab 0. If that
						// tab is titled "Equity", the key becomes "USEquity".
						selectedTabTitle = tabbedPane.getTitleAt(0);
					}
				}
				Map<String, List<StrategyT>> map = strategyBean.getRegionAssetStrategyMap().get(
						selectedRegion + selectedTabTitle);
				if (map != null) {
					strategyList = map.get(selectedRegion + selectedTabTitle);
				}
			}
		} else if (regionCombo != null && tabbedPane == null) {
			String selectedRegion = regionCombo.getSelectedValue();
			strategyList = strategyBean.getRegionStrategyMap().get(selectedRegion);

		} else if (regionCombo == null && tabbedPane != null) {
			String selectedTabTitle = tabbedPane.getTitleAt(tabbedPane.getSelectedIndex());
			strategyList = strategyBean.getAssetStrategyMap().get(selectedTabTitle);
		} else if (brokerTabbedPane != null) {
			String selectedBrokerTitle = brokerTabbedPane.getTitleAt(brokerTabbedPane.getSelectedIndex());
			strategyList = strategyBean.getBrokerStrategyMap().get(selectedBrokerTitle);
		} else {
			strategyList = strategyBean.getStrategyList();
		}
		return strategyList;
	}

	/**
	 * Unlike setStrategyData, this path does not rebuild the combo renderer.
	 */
	private void setBrokerStrategyData() throws Exception {

		String selectedBrokerTitle = brokerTabbedPane.getTitleAt(brokerTabbedPane.getSelectedIndex());
		List<StrategyT> strategyList = strategyBean.getBrokerStrategyMap().get(selectedBrokerTitle);
		setStrategyComboData(strategyList);
	}

	/**
	 * Filters strategies by algo type against the GUI context. Null or 2 is always kept; 1
	 * (portfolio) is kept for multiple or replace orders; 3 is kept only when not multiple. For
	 * example, a new single order offering only type-1 strategies keeps none, and the method
	 * throws the portfolio message.
	 */
	private void setStrategyComboData(List<StrategyT> strategyList) throws Exception {
		List<String[]> strategyArrayList = new ArrayList<String[]>();
		Map<String, StrategyT> nameStrategyMap = new HashMap<String, StrategyT>();
		GUIContext context = this.atdlGuiPanel.getContext();

		boolean isPortfolio = false;
		boolean isSingleStrategy = false;
		
		// The configured sequence for this bean's XML file is applied before the loop, so entries
		// are added in that order.
		AldavioATDLUtils.orderStrategiesList(strategyList, FixAtdlConfigManager.getInstance().getStrategiesCustomSequence(strategyBean.getXmlFileName()), FixAtdlConfigManager.getInstance().getStrategiesSequenceType(strategyBean.getXmlFileName()));
		
		for (StrategyT strategyT : strategyList) {
			
			if(strategyT.getAlgoType() != null && 1 == strategyT.getAlgoType()){
				isPortfolio = true;
			}
			if(strategyT.getAlgoType() != null && 3 == strategyT.getAlgoType()){
				isSingleStrategy = true;
			}
			
			if (strategyT.getAlgoType() == null || 2 == strategyT.getAlgoType() ||
			    (1 == strategyT.getAlgoType() && context.isMultiple()) ||
				  (context.isReplace() && 1 == strategyT.getAlgoType() && strategyT.getListIDTag() != null && this.controller.getPreviousOrder() != null && !this.controller.getPreviousOrder().getUserDefinedField(strategyT.getListIDTag()).equals("")) ||
				  (context.isReplace() && 1 == strategyT.getAlgoType()) ||
				  (3 == strategyT.getAlgoType() && !context.isMultiple())) {
					nameStrategyMap.put(strategyT.getName(), strategyT);
					// Each row holds the strategy name and its display text, the UI representation
					// when present, otherwise the name.
					strategyArrayList.add(new String[]{
					        strategyT.getName(),
						    (strategyT.getUiRep() != null) ?
						    strategyT.getUiRep() :
						    strategyT.getName()});
			}
		}

		// The name-to-strategy map lets the selector resolve the chosen entry back to its
		// StrategyT.
		AlgoSelector fcb = (AlgoSelector) strategyCombo;
		fcb.setNameStrategyMap(nameStrategyMap);

		// If we have at least one order selected, but no strategies (no
		// "blank" entry)possible to choose from,
		// throw up the no strategies to match msg
		if (!context.isReplace()) {
			if (isPortfolio && nameStrategyMap.size() == 0) {
				throw new Exception("Single stock order cannot be routed to Portfolio strategy.");
			}
			if (isSingleStrategy && nameStrategyMap.size() == 0) {
				throw new Exception("The strategy is applicable only for Single stock order.");
			}
		}
		// The combo's entries are replaced only after the checks pass, so a thrown exception
		// leaves the old entries in place.
		strategyCombo.setData((String[][]) (String[][]) strategyArrayList.toArray(new String[strategyArrayList
				.size()][]));
		// Reselecting the current index lets the selection handling run against the new entries
		// before attributes are pushed to the GUI panel.
		strategyCombo.setSelectedIndex(strategyCombo.getSelectedIndex());
		atdlGuiPanel.setStrategyAttributesValues();
		
		// Reset the basic parameter order types for the newly selected strategy
		atdlGuiPanel.setBasicParameterOrderTypes(nameStrategyMap.get(strategyCombo.getSelectedValue()), this.strategyBean);

	}

	/**
	 * Does nothing without a controller, shared data or list. The renderer receives the
	 * unsupported order types computed for these strategies and the currently selected order type.
	 */
	public void setStgyComboRenderer(List<StrategyT> strategyList, FieldsComboBox combo) {

		if (this.controller != null) {

			InterComponentSharedData sharedData = this.controller.getSharedData();
			
			if(sharedData != null && strategyList != null){
		        StrategyComboBoxRenderer renderer = new StrategyComboBoxRenderer(combo, sharedData.fetchStrgyToUnsprtOrdTypesMap(strategyList), sharedData.getCurOrdTypeSelected());
		            combo.setRenderer(renderer);			
			}
		}
	}
	
	/**
	 * Uses the unsupported-order-type map already held by the shared data rather than computing it
	 * from a list, and always targets the strategyCombo field.
	 */
	public void setStgyComboRenderer() {

		if (this.controller != null) {

			InterComponentSharedData sharedData = this.controller.getSharedData();

			if(sharedData != null){
		        StrategyComboBoxRenderer renderer = new StrategyComboBoxRenderer(this.strategyCombo, sharedData.getStrgyToUnsprtOTsMap(), sharedData.getCurOrdTypeSelected());
	            this.strategyCombo.setRenderer(renderer);					
			}
		}
	}

}

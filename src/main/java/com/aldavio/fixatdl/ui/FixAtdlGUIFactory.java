package com.aldavio.fixatdl.ui;

import com.indigo.main.AlgorithmManager;
import com.indigo.neuron.gui.ImagePanel;
import com.indigo.neuron.gui.multimonitor.MultiMonitorUtilities;
import com.indigo.utils.Log;
import com.indigo.utils.gui.ImageLoader;
import com.indigo.utils.gui.LayoutUtilities;
import com.indigo.utils.gui.dialog.DialogStatePanel;
import com.aldavio.fixatdl.beans.StrategyBean;
import com.aldavio.fixatdl.components.LogoPanel;
import com.aldavio.fixatdl.components.RegionStrategyPanel;
import com.aldavio.fixatdl.config.FixAtdlConfig;
import com.aldavio.fixatdl.config.FixAtdlConfigManager;
import com.aldavio.fixatdl.destinationUtils.gui.DSPPanel;
import com.aldavio.fixatdl.aldavioSchema.StrategyPanel;
import com.aldavio.fixatdl.aldavioSchema.StrategyT;
import com.aldavio.fixatdl.store.FixAtdlRepository;
import com.aldavio.fixatdl.utils.BrokerAlgoProfileUtils;
import com.aldavio.fixatdl.utils.AldavioATDLUtils;
import com.aldavio.fixatdl.utils.UIUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/*
 * The class is used to create Fix Atdl Gui
 */

public class FixAtdlGUIFactory {

	/** Class name for log messages. */
	private static final String CLASS_NAME = FixAtdlGUIFactory.class.getName();

	/**
	 * creates Version Icon Panel
	 * @param strategyBean
	 * @param dialog
	 * @return JPAnel
	 * @throws Exception
	 */
	public static JPanel createVersionIconPanel(StrategyBean strategyBean, JDialog dialog) throws Exception {
		
		// A missing tag becomes an empty line, so the version text always has three lines.
		String versionIdentifier = strategyBean.getVersionIdentifierTag() != null ?
				"Xml File Version : "+strategyBean.getVersionIdentifierTag():"";
		String brokerAlgoSpecVersion = strategyBean.getBrokerAlgoSpecVersion()!=null ?
				"Broker Spec Version : "+strategyBean.getBrokerAlgoSpecVersion():""; 
				
		final String versionText = "ATDL Version : " + AldavioATDLUtils.JAR_VERSION + "\n"
                + versionIdentifier + "\n" + brokerAlgoSpecVersion;
		
		Image image = ImageLoader.loadAsImage("images/icons/incontexthelp.gif");
		ImagePanel panel = new ImagePanel(image);
		panel.setCursor(new Cursor(Cursor.HAND_CURSOR));
		
		// The click shows the text built when the panel was created. Later bean changes are not
		// reflected.
		panel.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				UIUtils.showVersionText(dialog, versionText);
			}
        });
		
		JPanel iconPanel = new JPanel(new BorderLayout());
		iconPanel.add(panel, BorderLayout.EAST);
		
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.add(iconPanel, BorderLayout.NORTH);
		return mainPanel;
		
	}

	/**
	 * create Basic Parameter Panel
	 * @param atdlGuiPanel
	 * @return
	 * @throws Exception
	 */
	public static BasicParameterPanel createBasicParameterPanel(AtdlGuiPanel atdlGuiPanel) throws Exception {
		BasicParameterPanel basicParameterPanel = new BasicParameterPanel(atdlGuiPanel);
		return basicParameterPanel;
	}

	/**
	 * create Broker Details panels
	 * @param brokerDetails
	 * @return JPanel
	 */
	
	public static JPanel createBrokerDetailsPanel(String brokerDetails) {
		JPanel panel = new JPanel();
		
		JLabel brokerDetailslabel=new JLabel(brokerDetails);
		String text = brokerDetailslabel.getText(); 
		// A limit of 0 drops trailing empty strings, so "A\nB\n" gives two labels. An empty string
		// still gives one empty label.
		String[] tokens = text.split("\n",0); //Do the split
		for (int i=0;i<tokens.length;i++)
		{
			JLabel detailLabel = new JLabel(tokens[i]);
			detailLabel.setForeground(Color.BLUE);
			panel.add(detailLabel);
		}
		// This lays out one column with one row per label.
		LayoutUtilities.makeCompactGrid(panel,panel.getComponentCount(), 1, 0, 0);
		return panel;
	}

	/**
	 * create Top panel consisting of version icon, logo, basicparameters, algo strategy selector + strategy panel
	 * @param atdlGuiPanel
	 * @param strategyBean
	 * @return JPanel
	 * @throws Exception
	 */
	public static JPanel createTopPanel(AtdlGuiPanel atdlGuiPanel, StrategyBean strategyBean) throws Exception {
		
		JPanel topPanel=new JPanel(new BorderLayout());
		JPanel imagePanel = new JPanel(new BorderLayout());
		JPanel iconPanel = createVersionIconPanel(strategyBean, atdlGuiPanel.getDialog());
		imagePanel.add(iconPanel, BorderLayout.NORTH);

		String imageLocation = null;
		String xmlFilename = strategyBean.getXmlFileName();
		// The logo is added only when the bean has an image location.
		if(strategyBean.getImageLocation()!=null)
		{
			imageLocation = strategyBean.getImageLocation();
		}
		if(strategyBean.getImageLocation()!=null)
		{
			imagePanel.add(LogoPanel.getImagePanel(imageLocation, strategyBean), BorderLayout.SOUTH);
		}
		topPanel.add(imagePanel, BorderLayout.NORTH);
		topPanel.add(RegionStrategyPanel.createRegionStrategyPanel(atdlGuiPanel,strategyBean, xmlFilename), BorderLayout.CENTER);

		// The basic parameter panel is added only when the bean defines basic parameters.
		if(strategyBean.getBasicParameter()!=null)
		{
			BasicParameterPanel basicParameterPanel = createBasicParameterPanel(atdlGuiPanel);
			topPanel.add(basicParameterPanel,BorderLayout.SOUTH);
		}

		return topPanel;
	}
	
	/**
	 * create Dialog for ATDL panel
	 * @param sendButton
	 * @param cancelButton
	 * @param mainPanel
	 * @param panelTitle
	 * @return JDialog
	 */
	public static JDialog createDialog(JButton sendButton,
			JButton cancelButton, Object mainPanel, String panelTitle) {
		
		// Passing the buttons as options makes the option pane show them in place of its default
		// Yes and No buttons.
		Object options[] = new Object[] { sendButton, cancelButton };

		JOptionPane optionPane = new JOptionPane();
		optionPane.setMessageType(JOptionPane.PLAIN_MESSAGE);
		optionPane.setOptionType(JOptionPane.YES_NO_OPTION);
		optionPane.setOptions(options);
		optionPane.setMessage(mainPanel);

		JDialog guiDialog = optionPane.createDialog(AlgorithmManager
				.getMainFrame(), panelTitle);
		// The dialog is owned by the main frame and centered before it is returned.
		MultiMonitorUtilities.centerComponent(guiDialog);
		return guiDialog;
	}
	
	/**
	 * Creates the dialog state panel for the panel's components and restores the defaults.
	 * @param atdlGuiPanel
	 * @param dspComponents
	 * @param mainPanel
	 * @param panelTitle
	 * @param size number of times the defaults are restored
	 * @param isPairs
	 * @throws Exception
	 */
	public static void createDialogStatePanel(AtdlGuiPanel atdlGuiPanel,
			Set<Object> dspComponents, DSPPanel mainPanel, String panelTitle, int size, boolean isPairs) throws Exception {
		
		// Collects the center panel's components, then the region combo, tabbed pane and strategy
		// combo when present.
		List<Component> componentList = new ArrayList<Component>();
		BrokerAlgoProfileUtils.getDialogStatePanelComponents(
				atdlGuiPanel.getPanelCenter(), componentList);

		RegionStrategyPanel regionStrategyPanel = atdlGuiPanel
				.getRegionStrategyPanel();
		if (regionStrategyPanel.getRegionCombo() != null)
			componentList.add(regionStrategyPanel.getRegionCombo());

		if (regionStrategyPanel.getTabbedPane() != null)
			componentList.add(regionStrategyPanel.getTabbedPane());
		
		if (regionStrategyPanel.getStrategyCombo()!=null)
			componentList.add(regionStrategyPanel.getStrategyCombo());
		
		for (Component component : componentList) {
			if (!dspComponents.contains(component))
				dspComponents.add(component);
		}
		

		Map<String, Map<StrategyPanel, JCheckBox>> map = atdlGuiPanel
				.getCheckBoxPanelMap();
		// Only the check boxes of the current strategy are included. The guard avoids a null
		// checkBoxMap when the strategy has no entry.
		if (map != null && map.size() > 0
				&& map.containsKey(atdlGuiPanel.getCurrentStrategy())) {
			Map<StrategyPanel, JCheckBox> checkBoxMap = atdlGuiPanel
					.getCheckBoxPanelMap().get(atdlGuiPanel.getCurrentStrategy());
			for (Map.Entry<StrategyPanel, JCheckBox> mapEntry : checkBoxMap
					.entrySet()) {
				dspComponents.add(mapEntry.getValue());
			}
		}
		
		// The component list is copied into an array here. Components added to dspComponents after
		// this point are not passed to the DialogStatePanel.
		Component[] comps = (dspComponents.toArray(
				new Component[dspComponents.size()]));
		DialogStatePanel dialogStatePanel = new DialogStatePanel(mainPanel,
				panelTitle, 0, comps);
		dialogStatePanel.setBorder(BorderFactory.createEtchedBorder());
		// The state panel is attached to mainPanel before mainPanel is placed in the new panel
		// master, which replaces any earlier master.
		mainPanel.add(dialogStatePanel, BorderLayout.SOUTH);

		atdlGuiPanel.setPanelMaster(new JPanel(new BorderLayout()));
		atdlGuiPanel.getPanelMaster().add(mainPanel, BorderLayout.NORTH);

		
		mainPanel.setDSPParams(null, dspComponents, panelTitle,
				dialogStatePanel, isPairs);

		// Defaults are restored exactly size times. A size of zero or less restores nothing.
		for (int count = 0; count < size; count++) {
			dialogStatePanel.restoreDefault();
		}
	}
	
	/**
	 * create ATDL Panel consisting of strategies + its components (tabs/displays/parameters)
	 * @param strategy
	 * @param titleAlgo
	 * @return
	 */
	public static JPanel createPanelAlgo(StrategyT strategy, int titleAlgo,AtdlGuiPanel atdlGuiPanels) {
		return new ATDLPanel(strategy, titleAlgo,atdlGuiPanels);
	}

	/**
	 * Create Algo selectors based on strategy list
	 * @param strategyList
	 * @return
	 */
	public static Component createAlgoSelector(List<StrategyT> strategyList,AtdlGuiPanel fixAtdlGui) throws Exception {

		String unselectedStrategy =	"Select a Strategy";

		// Keys are strategy names, so a later strategy with the same name replaces an earlier one
		// in the map while both stay in the list.
		Map<String, StrategyT> nameStrategyMap = new HashMap<String, StrategyT>();
		nameStrategyMap.put(unselectedStrategy, null);

		List<String[]> nameList = new ArrayList<String[]>();
		// The placeholder is always the first entry. Each entry is {key, display text}.
		nameList.add(new String[] { "",unselectedStrategy });

		for (Iterator<StrategyT> iterator = strategyList.iterator(); iterator.hasNext();) {
			StrategyT strategyT = iterator.next();
			nameStrategyMap.put(strategyT.getName(), strategyT);
			// The display text is the UI representation when set, otherwise the name.
			nameList.add(new String[] { strategyT.getName() ,strategyT.getUiRep()!=null?strategyT.getUiRep():strategyT.getName()});
		}

		return new AlgoSelector(
				nameList.toArray(new String[nameList.size()][]),
				nameStrategyMap, fixAtdlGui);
	}
	
	/**
	 * get strategy bean from repository
	 * @param broker
	 * @param xmlFileName
	 * @return
	 * @throws Exception
	 */
	private static StrategyBean getOrCreateStrategyBean(String broker, String xmlFileName) throws Exception {
		Map<String, StrategyBean> brokerStrategyBeanMap =	BrokerAlgoProfileUtils.getBrokerStrategyBeanMap();
		StrategyBean strategyBean = null;
		// A bean already cached for the broker is reused. Otherwise a new one is built from the
		// XML file.
		if(brokerStrategyBeanMap.containsKey(broker)){
			strategyBean = brokerStrategyBeanMap.get(broker);
		} else {
			strategyBean = FixAtdlRepository.getInstance().createStrategyBean(xmlFileName, true);
		}
		return strategyBean;
	}
	
	/**
	 * get strategy bean from repository for specific user
	 * @param broker
	 * @param xmlFileName
	 * @param impersonatedUserId
	 * @return
	 * @throws Exception
	 */
	private static StrategyBean getOrCreateStrategyBean(String broker, String xmlFileName, String impersonatedUserId) throws Exception {
		// Beans are looked up per impersonated user. If that user has no map yet, an empty one is
		// passed on to bean creation.
		Map<String, StrategyBean> brokerStrategyBeanMap = BrokerAlgoProfileUtils.getImpersonatedUserBrokerStrategyBeanMap().
				get(impersonatedUserId);
		StrategyBean strategyBean = null;
		if(brokerStrategyBeanMap!=null && brokerStrategyBeanMap.containsKey(broker)){
			strategyBean = brokerStrategyBeanMap.get(broker);
		} else {
			if(brokerStrategyBeanMap==null) {
				brokerStrategyBeanMap = new HashMap<String, StrategyBean>();
			}
			FixAtdlConfigManager impersonatedUserConfigManager = FixAtdlConfigManager.getInstance(impersonatedUserId);
			FixAtdlConfig config =
					impersonatedUserConfigManager.getConfigForBrokerXML(xmlFileName);
			strategyBean = FixAtdlRepository.getInstance().createStrategyBean(xmlFileName, true, config, brokerStrategyBeanMap);
		}
		return strategyBean;
	}
	
	/**
	 * API to create ATDL GUI panel for impersonated users.
	 * @param broker
	 * @param impersonatedUserId
	 * @return
	 * @throws Exception
	 */
	public static IFixAtdlGui createAtdlGui(String broker, String impersonatedUserId) throws Exception  {
		// The XML file comes from the impersonated user's configuration for this broker, not the
		// default one.
		String xmlFileName = FixAtdlConfigManager.getInstance(impersonatedUserId).getConfigForBrokerID(broker).getXmlFileName();
		return createAtdlGuiPanel(broker, xmlFileName, impersonatedUserId);
	}
	
	/**
	 * This method is used to create GUI for impersonated users. If this method is not called from EDT, we will put 
	 * this operation in EDT for further processing.
	 * @param broker
	 * @param xmlFileName
	 * @param impersonatedUserId
	 * @return
	 * @throws Exception
	 * @throws InterruptedException
	 * @throws InvocationTargetException
	 */
	private static IFixAtdlGui createAtdlGuiPanel(String broker, String xmlFileName, String impersonatedUserId)
			throws Exception, InterruptedException, InvocationTargetException {
		
		// The Runnable cannot return a value or throw a checked exception, so the built GUI and
		// any failure come back through this map under the keys "fixatdlgui" and "exception".
		final HashMap<String, Object> fixAtdlGuiMap = new HashMap<String, Object>();
		final StrategyBean strategyBean = getOrCreateStrategyBean(broker, xmlFileName, impersonatedUserId);
		
		// Swing components must be built on the event dispatch thread. invokeAndWait blocks this
		// thread until the build finishes, so the map is fully filled before it is read below.
		if(!javax.swing.SwingUtilities.isEventDispatchThread())
		{
			SwingUtilities.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					createAtdlGui(strategyBean, fixAtdlGuiMap);
				}
			});
		}
		else
		{
			createAtdlGui(strategyBean, fixAtdlGuiMap);
		}
		
		// A failure on the event dispatch thread is rethrown here on the calling thread. In that
		// case "fixatdlgui" was never set.
		if(fixAtdlGuiMap.get("exception")!=null){
			throw (Exception)fixAtdlGuiMap.get("exception");
		}
		
		return (IFixAtdlGui)fixAtdlGuiMap.get("fixatdlgui");
	}

	/**
	 * API to create ATDL GUI panel for single user.
	 * @param broker
	 * @return
	 * @throws Exception
	 */
	public static IFixAtdlGui createAtdlGui(String broker) throws Exception {
		// The XML file comes from the default configuration for this broker.
		String xmlFileName = FixAtdlConfigManager.getInstance().getConfigForBrokerID(broker).getXmlFileName();
		return createAtdlGuiPanel(broker, xmlFileName);
	}

	/**
	 * This method is used to create GUI for single user. If this method is not called from EDT, we will put this
	 * operation in EDT for further processing.
	 * @param broker
	 * @param xmlFileName
	 * @return
	 * @throws Exception
	 * @throws InterruptedException
	 * @throws InvocationTargetException
	 */
	private static IFixAtdlGui createAtdlGuiPanel(String broker, String xmlFileName)
		throws Exception, InterruptedException, InvocationTargetException {
		
		// The Runnable cannot return a value or throw a checked exception, so the built GUI and
		// any failure come back through this map under the keys "fixatdlgui" and "exception".
		final HashMap<String, Object> fixAtdlGuiMap = new HashMap<String, Object>();
		final StrategyBean strategyBean = getOrCreateStrategyBean(broker, xmlFileName);
		
		// Swing components must be built on the event dispatch thread. invokeAndWait blocks this
		// thread until the build finishes, so the map is fully filled before it is read below.
		if(!javax.swing.SwingUtilities.isEventDispatchThread())
		{
			SwingUtilities.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					createAtdlGui(strategyBean, fixAtdlGuiMap);					
				}
			});
		}
		else
		{
			createAtdlGui(strategyBean, fixAtdlGuiMap);
		}
		
		// A failure on the event dispatch thread is rethrown here on the calling thread. In that
		// case "fixatdlgui" was never set.
		if(fixAtdlGuiMap.get("exception")!=null){
			throw (Exception)fixAtdlGuiMap.get("exception");
		}
		
		return (IFixAtdlGui)fixAtdlGuiMap.get("fixatdlgui");
		
	}
	
	/**
	 * Method used to create ATDL GUI.
	 * @param strategyBean
	 * @param fixAtdlGuiMap
	 */
	private static void createAtdlGui(StrategyBean strategyBean, HashMap<String, Object> fixAtdlGuiMap) {
		long startTime = System.currentTimeMillis();
		try {			
			FIXatdlController controller = new FIXatdlController();
			GUIContext context = new GUIContext(false, false, true, false, false);
			
			AtdlGuiPanel atdlGuiPanel = new AtdlGuiPanel(strategyBean, controller);			
			fixAtdlGuiMap.put("fixatdlgui", atdlGuiPanel.createGUI(context));
			
		} catch (Exception e) {
			fixAtdlGuiMap.put("exception", e);
		}
		// The build time is logged whether the build succeeded or failed.
		long timeDiff = System.currentTimeMillis() - startTime;
		Log.debug(CLASS_NAME, "createAtdlGui", "ATDL_Logging : Time taken to create "	+ strategyBean.getXmlFileName() + " ATDL GUI is :" + timeDiff + " ms");
		
	}
	
	/**
	 * method used to get ATDL GUI to preview rule evaluation behavior
	 * @param strategyBean
	 * @return
	 */
	public static IFixAtdlGui createAtdlGuiForPreview(StrategyBean strategyBean) {

		try {
			FIXatdlController controller = new FIXatdlController();
			GUIContext context = new GUIContext(false, false, true, false);
			
			AtdlGuiPanel atdlGuiPanel = new AtdlGuiPanel(strategyBean, controller);
			return atdlGuiPanel.createGUI(context);
		} catch (Exception e) {
			Log.error(CLASS_NAME, "createAtdlGuiForPreview", e);
		}
		return null;
	}

	/**
	 * get ATDL panel from center panel
	 * @param centerPanel
	 * @return
	 */
	public static ATDLPanel getAtdlPanel(Container centerPanel) {

		// Only direct children are searched. The first ATDLPanel found is returned, or null if
		// there is none.
		for (int count = 0; count < centerPanel.getComponentCount(); count++) {
			Component component = centerPanel.getComponent(count);
			if (centerPanel.getComponent(count) instanceof ATDLPanel)
				return (ATDLPanel) component;

		}
		return null;
	}

}

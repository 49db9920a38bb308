/*
 * Presents a parameter's enumerated values as radio buttons and turns the selection into the
 * parameter's FIX wire value. The constructor builds one button per enum pair plus a dummy button.
 * The dummy is last in radioButtonList and in the same ButtonGroup but is never added to the
 * visible panel. Selecting it is how the group shows nothing selected, which is why most loops
 * stop at size() - 1 and why list index i lines up with enum pair i. Button actions run replace
 * checks and then setFlowRule, and mouse handlers let optional parameters be unselected. The
 * fixValue field keeps the value last given to setFixValue, so replace checks can compare against
 * it and roll back to it.
 */
package com.aldavio.fixatdl.ui.widget;

import com.indigo.utils.Log;
import com.indigo.utils.gui.LayoutUtilities;
import com.aldavio.fixatdl.components.RegionStrategyPanel;
import com.aldavio.fixatdl.aldavioSchema.CharT;
import com.aldavio.fixatdl.aldavioSchema.EnumPairT;
import com.aldavio.fixatdl.aldavioSchema.IntT;
import com.aldavio.fixatdl.aldavioSchema.StringT;
import com.aldavio.fixatdl.rule.ValidationException;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.utils.AttributeUtils;
import com.aldavio.fixatdl.utils.IFIXatdl;
import com.aldavio.fixatdl.utils.AldavioATDLUtils;
import com.aldavio.fixatdl.utils.StratParamBean;
import com.aldavio.fixatdl.utils.UIUtils;
import com.aldavio.fixatdl.validation.ParameterValidator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.apache.commons.lang.StringUtils;

public class SPB_JRadioButton extends JPanel implements IFIXatdl, ActionListener, MouseListener
{
    private static final long serialVersionUID = 1L;
    private StratParamBean spb;
    private boolean isChanged = false;
	private List<JRadioButton> radioButtonList = new ArrayList<JRadioButton>();
	private JRadioButton dummyRadioButton;
	/**
	 * Index of the dummy button, equal to the number of enum pairs; loops bounded by it visit only
	 * real buttons.
	 */
	private int RB_MAX;
	/**
	 * Index of the button the mouse handler last treated as selected, or RB_MAX for none.
	 * mouseClicked compares against it to decide whether a click clears the selection.
	 */
	private int rbSelected; 
	private ButtonGroup bg;
	/**
	 * Wire value of the button preselected from the parameter's init value at construction, or ""
	 * when none matched.
	 */
	private String initValue = "";
	private boolean isVertical=false;
    private String fixValue;
    /**
     * Maps wire value to the non-replaceable-values entry of each enum pair that defines one.
     * Being non-empty switches which replace check runs and disables the enablement check in
     * setFixValue.
     */
    private Map<String, String> nonReplaceableValuesMap = new HashMap<String, String>();
    /**
     * Maps wire value to UI label for every enum pair; used to find the previous value's label
     * during replace validation.
     */
    private Map<String,String> radioButtonMap = new HashMap<String,String>();

	private AtdlGuiPanel atdlGuiPanel;

    public SPB_JRadioButton(StratParamBean spb, AtdlGuiPanel atdlGuiPanel, boolean isVertical)
    {
        super(new BorderLayout());
        this.spb = spb;
        this.atdlGuiPanel = atdlGuiPanel;
        this.isVertical = isVertical;
        try
        {
            createRadioButtonList();
        }
        catch (Exception e)
        {
            UIUtils.logError("SPB_JRadioButton", "SPB_JRadioButton", e);
        }
    }

    public StratParamBean getSpb()
    {
        return spb;
    }

    public void setSpb(StratParamBean spb)
    {
        this.spb = spb;
    }

    public String getFixValue() throws ValidationException
    {
    	boolean radioButtonEnabled = false;
		// Only the first button's enabled state feeds the AldavioATDLUtils check. If that check
		// fails, the method returns "" without validating.
		radioButtonEnabled = radioButtonList.get(0).isEnabled();
    	if(AldavioATDLUtils.isReplaceAndmutableOnCxlRpl(spb, atdlGuiPanel, radioButtonEnabled))
    	{
	        for (int i = 0; i < radioButtonList.size() - 1;i++ )
	        {
	            JRadioButton jrb = (JRadioButton) radioButtonList.get(i);
	            if (jrb.isSelected())
	            {
	            	// With suppressDefault, the init value is sent as empty. For wire values "1"
	            	// and "2" with init value "1", selecting the first button yields "" and the
	            	// second yields "2".
	            	if(spb.getParameterT().isSuppressDefault() && (((EnumPairT)spb.getParameterT().getEnumPair().get(i)).getWireValue()).equals(initValue))
	            	{
	            		return "";
	            	}
	            	else
	            	{
	            		return ((EnumPairT)spb.getParameterT().getEnumPair().get(i)).getWireValue();
	            	}
	            }
	        }
       
	    	//check whether it is a required field only if none of the radio buttons are selected.
	        if(spb.getParameterT().getUse().value().equalsIgnoreCase("required"))
	        {
	            // If the validator returns normally, the method still returns "".
	            ParameterValidator.validateRequiredField(spb);          
	        }
    	}
    	return "";
    }

    public void setFixValue(String value) throws Exception
    {
        // Stored first so validateReplaceableValues and showError can compare against and restore
        // this value. setDefaultValue clears it afterwards.
        this.fixValue=value;
        
        // On a replace where no enum pair carries non-replaceable values but the parameter lists
        // non-mutable values on replace, the group is enabled or disabled per
        // AldavioATDLUtils.isEnableComponent for this value. This only happens while the panel
        // itself is enabled.
        if(atdlGuiPanel.getContext().isReplace() && nonReplaceableValuesMap.size() == 0 && getSpb().getParameterT().getNonMutableValuesOnRpl() != null && !"".equals(getSpb().getParameterT().getNonMutableValuesOnRpl()))
        {
        	if(isEnabled())
        	{
        		boolean enableComponent = AldavioATDLUtils.isEnableComponent(spb, value);
        		enableComponentState(enableComponent);
        	}
        }
        
        // value must be non-null. A matching wire value selects its button, which the ButtonGroup
        // makes the only selection. "" selects the dummy to clear all, and any other value leaves
        // the selection unchanged.
        for (int i = 0; i < radioButtonList.size() - 1;i++ )
        {
            if(value.equals(((EnumPairT)spb.getParameterT().getEnumPair().get(i)).getWireValue()))
            {
                JRadioButton jrb = (JRadioButton) radioButtonList.get(i);
                jrb.setSelected(true);
            }
            else if("".equals(value))
            {
            	dummyRadioButton.setSelected(true);
            }
        }
    }
    
    public void enableComponentState(boolean enable)
    {
    	// Includes the dummy, so getComponentDisplayedValue's enabled check follows this state.
    	for (JRadioButton radioButton : radioButtonList)
        {
			radioButton.setEnabled(enable);
        }
    }

    public boolean isComponentChanged()
    {
        return this.isChanged;
    }

    public void actionPerformed(ActionEvent e)
    {
    	// Replace validation runs first, so a rejected choice is already rolled back by showError
    	// before setFlowRule passes the state on.
    	validateReplaceableValues();
   	    setFlowRule();
    }
    
    /**
     * Builds the buttons and the group once. With no enum pairs, only an empty panel is added, and
     * bg, the dummy and RB_MAX keep their defaults.
     */
    private void createRadioButtonList(){
    	
    	JPanel panel = new JPanel();
    	// Region and asset type only feed the dummy button's name. If reading them fails, the
    	// error is logged and both stay empty.
    	String region = "";
    	String assetType = ""; 
    	try
        {
            RegionStrategyPanel regionStrategyPanel = atdlGuiPanel.getRegionStrategyPanel();
            if(regionStrategyPanel.getRegionCombo()!=null)
            {
                region = regionStrategyPanel.getRegionCombo().getSelectedValue();
            }
            if(regionStrategyPanel.getTabbedPane() != null )
            {
                assetType = regionStrategyPanel.getTabbedPane().getTitleAt(regionStrategyPanel.getTabbedPane().getSelectedIndex());
            }
        }
        catch(Exception e)
        {
            UIUtils.logError(this.getClass().getName(), "AtomicPanel constructor", e);
        }
        List<EnumPairT> enumPairList = spb.getParameterT().getEnumPair();
        if (enumPairList != null && enumPairList.size() > 0)
        {
        	bg = new ButtonGroup();
        	
        	for (Iterator<EnumPairT> j = enumPairList.iterator(); j.hasNext();)
            {
                EnumPairT enumPair = j.next();
                this.radioButtonMap.put(enumPair.getWireValue(),enumPair.getUiRep());
                if(enumPair.getNonReplaceableValues() != null)
                {
                	this.nonReplaceableValuesMap.put(enumPair.getWireValue(), enumPair.getNonReplaceableValues());
                }
                JRadioButton jrb = new JRadioButton(enumPair.getUiRep());
                // The button name is the parameter name followed by the pair's UI label.
                jrb.setName(spb.getParameterT().getName() + enumPair.getUiRep());
                jrb.addActionListener(this);
                jrb.addMouseListener(this);
                if(this.spb.getParameterT().getTooltip() != null)
                {
                    jrb.setToolTipText(this.spb.getParameterT().getTooltip());
                }
                bg.add(jrb);
                radioButtonList.add(jrb);
                panel.add(jrb);
                
                // Only StringT, CharT and IntT init values preselect a button. IntT compares its
                // number as text, so an init value of 2 matches wire value "2".
                if(spb.getParameterT() instanceof StringT)
                {
                	StringT stringT = (StringT)spb.getParameterT();
                    if(stringT.getInitValue() != null)
                    {
                        jrb.setSelected(stringT.getInitValue().equals(enumPair.getWireValue()));
                    }
                }
                else if(spb.getParameterT() instanceof CharT)
                {
                    CharT charT = (CharT)spb.getParameterT();
                    if(charT.getInitValue() != null)
                    {
                        jrb.setSelected(charT.getInitValue().equals(enumPair.getWireValue()));
                    }
                }
                else if(spb.getParameterT() instanceof IntT)
                {
                    IntT intT = (IntT)spb.getParameterT();
                    if(intT.getInitValue() != null)
                    {
                    	jrb.setSelected((String.valueOf(intT.getInitValue())).equals(enumPair.getWireValue()));
                    }
                }
                // The last button selected in this loop sets initValue; with no match it stays "".
                if(jrb.isSelected())
                {
                    this.initValue = enumPair.getWireValue();
                }
            }
        	
            // The dummy has no text and is not added to panel, so it is never shown. Adding it
            // last to both the list and the group lets selecting it clear the visible buttons.
            dummyRadioButton = new JRadioButton("");
            dummyRadioButton.setName(region+assetType+spb.getStrategy().getName()+spb.getParameterT().getName()+"dummy");
            bg.add(dummyRadioButton);
            radioButtonList.add(dummyRadioButton);
            dummyRadioButton.addActionListener(this);
            dummyRadioButton.addMouseListener(this);
            // With three enum pairs the list holds four buttons, so RB_MAX and the starting
            // rbSelected are both 3, the dummy's index.
            RB_MAX = radioButtonList.size() -1;
            rbSelected = RB_MAX;
            
		    if(isVertical)
		    {
		        // Vertical layout is a grid with one row per enum pair in a single column and
		        // 5-pixel gaps. Otherwise buttons flow left with a 5-pixel horizontal gap.
		        LayoutUtilities.makeCompactGrid(panel, enumPairList.size(), 1, 0, 0, 5, 5);
		    }
		    else
		    {
		    	panel.setLayout(new FlowLayout(FlowLayout.LEFT,5,0));
		    }
        }
        this.add(panel, BorderLayout.NORTH);
    }
    
    public String getComponentValue() throws ValidationException
    {
    	// For a selected button labelled Buy the result is " Buy :selected,"; it is "" when no
    	// real button is selected.
    	String selectedList  = "";
    	for (int i = 0; i < radioButtonList.size() - 1;i++ )
        {
	    	JRadioButton jrb = (JRadioButton)radioButtonList.get(i);
	    	if (jrb.isSelected())
	    	{
	    		selectedList =selectedList + " "+jrb.getText()+(jrb.isSelected()?" :selected,":" :not selected,") ;
	    	}
        }
    	return selectedList;
    }
    
    public void setComponentValue(String fixValue)
    {
    }
    
    public boolean isDisabledOnReplace()
	{
		return false;
	}
	
	public void setDefaultValue()
    {
		try
        {
		    // Reapplies the init value, which selects the dummy when it is "". Clearing fixValue
		    // afterwards means replace checks see no previous value and showError falls back to
		    // initValue.
		    this.setFixValue(initValue);
        }
        catch (Exception e)
        {
            Log.error(this.getClass().getName(), "setDefaultValue", "Error while setting default value for parameter " +this.getSpb().getParameterT().getName(), e);
        }

		fixValue = null;
	}
	
	public void mouseClicked(MouseEvent me)
    {
		// AWT delivers mouseReleased before mouseClicked, so setFlowRule has already run with the
		// button selected. For optional parameters, a second click on the same button selects the
		// dummy and reruns setFlowRule with nothing selected. With three pairs, clicking button 1
		// moves rbSelected from 3 to 1, and clicking it again selects the dummy and resets
		// rbSelected to 3. Required parameters can't be cleared this way.
		if(spb.getParameterT().getUse().value().equalsIgnoreCase("optional"))
    	 { 
			
	    	 for(int x=0;x<RB_MAX;x++)
	         {           
	             if (me.getSource() == radioButtonList.get(x))
	             {
	                 if (x!=rbSelected)
	                 {
	                     rbSelected = x;
	                     return;
	                 }
	                 else
	                 {
	                     dummyRadioButton.setSelected(true);
	                     rbSelected = RB_MAX;
	                     setFlowRule();
	                     return;
	                 }
	             }
	         }
    	 }
	}

	public void mousePressed(MouseEvent me)
	{
		
	}
	
	public void mouseReleased(MouseEvent me)
	{
		// Reapplies the flow rules after each mouse release over a button.
		setFlowRule();
	}
	
	public void mouseEntered(MouseEvent me)
	{
		
	}
	
	public void mouseExited(MouseEvent me)
	{
		
	}
	
	private void validateReplaceableValues()
	{
	       //collect the selected wire and display values
        String wireValue = "";
        String displayValue = "";
        // When nothing real is selected, wireValue and displayValue stay "" and are validated as
        // such.
        for (int i = 0; i < radioButtonList.size() - 1;i++ )
        {
            JRadioButton jrb = (JRadioButton) radioButtonList.get(i);
            if (jrb.isSelected())
            {
                wireValue = ((EnumPairT)spb.getParameterT().getEnumPair().get(i)).getWireValue();
                displayValue = ((EnumPairT)spb.getParameterT().getEnumPair().get(i)).getUiRep();
            }
        }
        // validate replaceable values
        if(atdlGuiPanel.getContext().isReplace()){
            JDialog dialog = atdlGuiPanel.getDialog();
            if(nonReplaceableValuesMap.size() >  0 && StringUtils.isNotBlank(fixValue))
            {
            	String previousRadioValue = (String)this.radioButtonMap.get(fixValue);
                try
                {
                    ParameterValidator.validateNonReplaceableValues(nonReplaceableValuesMap,wireValue,displayValue,fixValue,previousRadioValue);
                }
                catch(Exception e1)
                {
                    showError(dialog, e1.getMessage());
                }
            }
            else if(getSpb().getParameterT().getUnSupportedOnRpl() != null)
            {
                try
                {
                    ParameterValidator.validateUnSupportedOnRplValues(spb,isEnabled(),wireValue,displayValue);
                }
                catch(Exception e)
                {
                    showError(dialog, e.getMessage());
                }
            }
        }
	}
	
    /**
     * Reselects the button whose wire value equals fixValue (initValue when fixValue is null), or
     * the dummy when that value is "".
     */
    private void showError(JDialog dialog, String errorMessage)
    {
        UIUtils.showError(dialog, errorMessage);
        // restore the previous value
        String previousValue = fixValue != null ? fixValue : initValue;
        for (int j = 0; j < radioButtonList.size() - 1;j++ )
        {
            if(previousValue.equals(((EnumPairT)spb.getParameterT().getEnumPair().get(j)).getWireValue()))
            {
                JRadioButton jrb = (JRadioButton) radioButtonList.get(j);
                jrb.setSelected(true);
            }
            else if("".equals(previousValue))
            {
                dummyRadioButton.setSelected(true);
            }
        }
    }
    
    private void setFlowRule()
    {
    	// Persisted values are copied into the selected card panel only when both the panel and
    	// the map exist, and always before AldavioATDLUtils.actionPerformed runs.
    	JPanel selectedCardPanel = atdlGuiPanel.getSelectedCardPanel();
    	Map<String, String> persistValueMap = atdlGuiPanel.getPersistValueMap();
       	if(selectedCardPanel != null && persistValueMap != null)
    	{
       		AttributeUtils.populatePersistValues(selectedCardPanel, persistValueMap);
    	}
       
    	AldavioATDLUtils.actionPerformed(atdlGuiPanel, spb);
    }

	public boolean getEnabled()
	{
		return false;
	}
    
	public String getComponentDisplayedValue()
	{
		// Returns the selected wire value, not its UI label, and only while some button in the
		// list, the dummy included, is enabled. Otherwise, or with no real button selected, it
		// returns "".
		boolean radioButtonEnabled = false;
		for(JRadioButton radioButton : radioButtonList)
		{
			if(radioButton.isEnabled())
			{
				radioButtonEnabled = radioButton.isEnabled();
			}
		}
		
		if(radioButtonEnabled)
		{
			for (int i = 0; i < radioButtonList.size() - 1;i++ )
	        {
	            JRadioButton jrb = (JRadioButton) radioButtonList.get(i);
	            if (jrb.isSelected())
	            {
	            	return ((EnumPairT)spb.getParameterT().getEnumPair().get(i)).getWireValue();
	            }
	        }
		}
		return "";
	}

	public boolean requestFocusInWindow()
	{
		// Focus goes to the first real button that is both enabled and visible. With none, no
		// focus is requested and false is returned.
		int radio = 0;
		boolean radioEnabled = false;
		for(int i = 0; i < radioButtonList.size() - 1;i++ )
        {
            JRadioButton jrb = (JRadioButton) radioButtonList.get(i);
            if(jrb.isEnabled() && jrb.isVisible())
            {
            	radio = i;
            	radioEnabled = true;
            	break;
            }
        }
		if(radioEnabled)
		{
            return radioButtonList.get(radio).requestFocusInWindow();
		}
		else
		{
			return false;
		}
	}


}

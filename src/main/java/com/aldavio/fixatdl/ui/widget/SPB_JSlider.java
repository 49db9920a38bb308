/*
 * Shows an integer parameter as a snapping JSlider whose labelled stops come from the parameter's
 * enum pairs, and reports the slider position as the FIX value. createSlider sets range, labels
 * and starting position at construction and records that position as initValue. setDefaultValue
 * restores initValue, and suppressDefault compares against it. Each change of position hands the
 * panel and bean to AldavioATDLUtils.actionPerformed through stateChanged.
 */
package com.aldavio.fixatdl.ui.widget;

import com.indigo.utils.Log;
import com.aldavio.fixatdl.aldavioSchema.EnumPairT;
import com.aldavio.fixatdl.aldavioSchema.IntT;
import com.aldavio.fixatdl.rule.ValidationException;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.utils.IFIXatdl;
import com.aldavio.fixatdl.utils.AldavioATDLUtils;
import com.aldavio.fixatdl.utils.StratParamBean;
import com.aldavio.fixatdl.utils.UIUtils;

import java.awt.BorderLayout;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SPB_JSlider extends JPanel implements IFIXatdl, ChangeListener
{
	private static final long serialVersionUID = 1L;
	private StratParamBean spb;
    private JSlider slider;
    private boolean isChanged = false;
    private String initValue;
    private AtdlGuiPanel atdlGuiPanel;

    public SPB_JSlider(StratParamBean spb, AtdlGuiPanel atdlGuiPanel)
    {
        super(new BorderLayout());
        this.spb = spb;
        this.atdlGuiPanel = atdlGuiPanel;
	    try
        {
	    	createSlider();
        }
	    catch (Exception e)
        {
	    	UIUtils.logError("SPB_JSlider", "SPB_JSlider", e);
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

    public String getFixValue()
    {
    	// A value is sent only if the AldavioATDLUtils replace check passes for the slider's
    	// enabled state. With suppressDefault an unchanged position is sent as "": with initValue
    	// "3", position 3 yields "" and position 4 yields "4".
    	if(AldavioATDLUtils.isReplaceAndmutableOnCxlRpl(spb, atdlGuiPanel, slider.isEnabled()))
    	{	
	    	if(spb.getParameterT().isSuppressDefault() && Integer.toString(slider.getValue()).equals(initValue))
	    	{
	    		return "";
	    	}
	        return Integer.toString(slider.getValue());
    	}
    	return "";
    }

    public void setFixValue(String value) throws Exception
    {
        // "" leaves the slider where it is; other text must parse as an int or
        // NumberFormatException propagates. The slider model clamps out-of-range values, and a
        // changed position fires stateChanged.
        if (!"".equals(value))
        {
            slider.setValue(Integer.parseInt(value));
        }
    }
    
    public void enableComponentState(boolean enable)
    {
    	slider.setEnabled(enable);
    }
    
    public boolean isComponentChanged()
    {
        return this.isChanged;
    }

    public void stateChanged(ChangeEvent e)
    {
    	AldavioATDLUtils.actionPerformed(atdlGuiPanel, spb);
    }
    
    private void createSlider()
    { 
        slider = new JSlider();
        slider.setName(spb.getStrategy().getName()+spb.getParameterT().getName());
        if(this.spb.getParameterT().getTooltip()!= null)
        {
            slider.setToolTipText(this.spb.getParameterT().getTooltip());
        }
        // Only IntT parameters with at least one enum pair get labels, bounds and an init value;
        // anything else keeps JSlider's defaults.
        if(spb.getParameterT() instanceof IntT)
        {
            List<EnumPairT> enumPairList = spb.getParameterT().getEnumPair();
            Hashtable<Object, Object> table = new Hashtable<Object, Object>();
            if (enumPairList != null && enumPairList.size() > 0)
            {
            	for (Iterator<EnumPairT> j = enumPairList.iterator(); j.hasNext();)
                {
                    EnumPairT enumPair = j.next();
                    // Wire values must be integers. One that isn't throws NumberFormatException,
                    // which the constructor logs, and the slider is then never added to the panel.
                    table.put(new Integer(enumPair.getWireValue()), (new JLabel(enumPair.getUiRep())));
                }

            	slider.setLabelTable(table);
            	// Explicit IntT bounds win. Otherwise the first and last enum pairs' wire values
            	// give the range, so wire values "1", "3", "5" with no bounds yield 1 to 5.
            	if(((IntT) spb.getParameterT()).getMinValue() != null)
            	{
            		slider.setMinimum(((IntT) spb.getParameterT()).getMinValue());
            	}
            	else
            	{
            		slider.setMinimum(Integer.parseInt(enumPairList.get(0).getWireValue()));
            	}
            	
            	if(((IntT) spb.getParameterT()).getMaxValue() != null)
            	{
            		slider.setMaximum(((IntT) spb.getParameterT()).getMaxValue());
            	}
            	else
            	{
            		slider.setMaximum(Integer.parseInt(enumPairList.get(enumPairList.size()-1).getWireValue()));
            	}
            	
            	if(((IntT)spb.getParameterT()).getInitValue() != null)
            	{
                    slider.setValue(((IntT)spb.getParameterT()).getInitValue());
            	}
            }
        }
        // Captured after any init value is applied, so it holds the actual starting position even
        // when no init value is set.
        initValue = Integer.toString(slider.getValue());
        // Major ticks every 1 with snapToTicks make every integer in range a stop, not only the
        // labelled ones.
        slider.setMajorTickSpacing(1);
        slider.setPaintLabels(true);
        slider.setPaintTicks(true);
        slider.setSnapToTicks(true);
        // The listener is added after the initial setValue, so construction fires no stateChanged.
        slider.addChangeListener(this);
        this.add(slider, BorderLayout.CENTER);
    }
    
    public String getComponentValue() throws ValidationException
    {
    	// A labelled stop gives its label. Values between labelled stops have none and give the
    	// number itself, as getComponentDisplayedValue does.
    	JLabel label = (JLabel)slider.getLabelTable().get(slider.getValue());
    	String selectedList  = label != null ? label.getText() : Integer.toString(slider.getValue());
    	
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
		    // A failure here is only logged, leaving the slider where it was.
		    this.setFixValue(initValue);
        }
        catch (Exception e)
        {
        	Log.error(this.getClass().getName(), "setDefaultValue", "Error while setting default value for parameter " +this.getSpb().getParameterT().getName(), e);
        }
	}

	public boolean getEnabled()
	{
		return false;
	}

	public String getComponentDisplayedValue()
	{
		// Unlike getComponentValue, always the number, never a label.
		return Integer.toString(slider.getValue());
	}

	public boolean requestFocusInWindow()
	{
		return this.slider.requestFocusInWindow();
	}
    
}

/*
 * Shows a strategy parameter's name as a label, with the tooltip when one is set, and treats the
 * label text as the widget's FIX value. setFixValue and getFixValue write and read the text, and
 * setDefaultValue puts back the text captured at construction. The label listens to its own
 * property changes. After construction, every bound property change hands the panel and parameter
 * bean to AldavioATDLUtils.actionPerformed.
 */
package com.aldavio.fixatdl.ui.widget;

import com.aldavio.fixatdl.rule.ValidationException;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.utils.IFIXatdl;
import com.aldavio.fixatdl.utils.AldavioATDLUtils;
import com.aldavio.fixatdl.utils.StratParamBean;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;

public class SPB_JLabel extends JLabel  implements IFIXatdl, PropertyChangeListener
{
    private static final long serialVersionUID = 1L;
    private StratParamBean spb;
    private boolean isChanged = false;
    private String initValue;

    private AtdlGuiPanel atdlGuiPanel;

    public SPB_JLabel(StratParamBean spb, AtdlGuiPanel atdlGuiPanel)
    {
        // A null parameter name becomes an empty label, so initValue is never null.
        super(spb.getParameterT().getName() == null ? "" : spb.getParameterT().getName());
        if(spb.getParameterT().getTooltip() != null)
        {
            this.setToolTipText(spb.getParameterT().getTooltip());
        }
        this.spb = spb;
        this.atdlGuiPanel = atdlGuiPanel;
        initValue = this.getText();
        // The listener is registered last, so setting the text and tooltip above fires no
        // callback. Later, any bound property change reaches propertyChange, not only a text
        // change.
        this.addPropertyChangeListener(this);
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
        return this.getText();
    }

    public void setFixValue(String value) throws Exception
    {
        this.setText(value);
    }

    public void enableComponentState(boolean enable)
    {
        this.setEnabled(enable);
    }

    public boolean isComponentChanged()
    {
        return this.isChanged;
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        AldavioATDLUtils.actionPerformed(atdlGuiPanel, spb);
    }

    public String getComponentValue() throws ValidationException
    {
        return null;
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
		this.setText(initValue);
	}

	public String getComponentDisplayedValue()
    {
		return this.getText();
	}
}

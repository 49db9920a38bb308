/*
 * A Swing spinner edits a UTC date-only parameter, shown as "MM/dd/yyyy" and stepped by day.
 * setFixValue parses a FIX string with the parameter's format or "yyyyMMdd". On a replace with
 * disableOnReplaceAfterNow, it locks the spinner when the loaded day is before today and keeps the
 * raw string in dateSent. getFixValue then echoes dateSent; otherwise it validates an editable
 * value and formats the selected day in the FIX format. Day comparisons go through setDate, which
 * truncates to midnight so only calendar days count. Value changes are forwarded to
 * AldavioATDLUtils.actionPerformed.
 */
package com.aldavio.fixatdl.ui.widget;

import com.aldavio.fixatdl.aldavioSchema.UTCDateT;
import com.aldavio.fixatdl.rule.ValidationException;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.utils.DateUtils;
import com.aldavio.fixatdl.utils.IFIXatdl;
import com.aldavio.fixatdl.utils.AldavioATDLUtils;
import com.aldavio.fixatdl.utils.StratParamBean;
import com.aldavio.fixatdl.utils.UIUtils;
import com.aldavio.fixatdl.validation.ParameterValidator;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.commons.lang.StringUtils;

public class SPB_Clock_DateOnly extends JSpinner
	implements IFIXatdl, ChangeListener
{
	/**
	 * <p>Added to satisfy the Java compiler; not intended for use.</p>
	 */
	private static final long serialVersionUID = 1L;

	private SpinnerDateModel model = null;
	private StratParamBean spb;
	private boolean isChanged = false;

    /**
     * Default FIX pattern for parsing and formatting when the parameter has no format; it uses the
     * default time zone, not GMT.
     */
    private DateFormat FIX_DATEONLY_FORMAT = new SimpleDateFormat("yyyyMMdd");

	/**
	 * Set by setFixValue on a replace; together with a non-empty dateSent it makes getFixValue
	 * return the loaded string.
	 */
	private boolean disableOnReplace = false;
	private String dateSent;
    private AtdlGuiPanel atdlGuiPanel;

    public SPB_Clock_DateOnly(Date dt, StratParamBean spb, AtdlGuiPanel atdlGuiPanel)
    {
    	this.spb = spb;
        this.atdlGuiPanel = atdlGuiPanel;
    	   // Steps by DAY_OF_MONTH with no bounds, starting at the supplied date.
    	   model = new SpinnerDateModel(getDate(dt),null, null, Calendar.DAY_OF_MONTH);
        // The DateEditor constructor needs the SpinnerDateModel in place first.
        setModel(model);
        // The on-screen pattern differs from the FIX pattern; getComponentValue reads this pattern
        // back from the editor.
        JSpinner.DateEditor editor = new JSpinner.DateEditor(this,
                "MM/dd/yyyy");
        editor.getTextField().setHorizontalAlignment(SwingConstants.RIGHT);
        setEditor(editor);
        // Added after setup, so building the spinner does not notify the panel.
        addChangeListener(this);
        setToolTipText(DateUtils.getTimeToolTip("MM/dd/yyyy", spb.getParameterT().getTooltip()));
    }

   public SPB_Clock_DateOnly(StratParamBean spb, AtdlGuiPanel atdlGuiPanel)
   {
       this.spb = spb;
       this.atdlGuiPanel = atdlGuiPanel;
       // Spinner initializes to the current date
             model = new SpinnerDateModel();
       // A no-argument SpinnerDateModel starts at the current date and time, unbounded.
       setModel(model);
       JSpinner.DateEditor editor = new JSpinner.DateEditor(this,
               "MM/dd/yyyy");
       editor.getTextField().setHorizontalAlignment(SwingConstants.RIGHT);
       setEditor(editor);
       addChangeListener(this);
       setToolTipText(DateUtils.getTimeToolTip("MM/dd/yyyy", spb.getParameterT().getTooltip()));
   }

    /**
     * @param spb the spb to set
     */
    public void setSpb(StratParamBean spb)
    {
        this.spb = spb;
    }

    /**
     * @return the spb
     */
    @Override
    public StratParamBean getSpb()
    {
        return spb;
    }

    @Override
    public String getFixValue() throws ValidationException
    {
       // A field locked on replace returns the loaded string verbatim, with no validation or
       // reformatting.
       if(atdlGuiPanel.getContext().isReplace() && isDisabledOnReplace() &&  dateSent!=null && !"".equals(dateSent))
	   {
		   return dateSent;
	   }

		String previousValue = AldavioATDLUtils.getPreviousValueFromReplaceDataOrOrderMap(atdlGuiPanel,spb);
		boolean isMutableOnCxlRpl = spb.getParameterT().isMutableOnCxlRpl();

		// A date is sent if editable, or on a replace where the previous value must be carried
		// (non-mutable with a previous value, or a non-mutable values list).
		if( isEnabled() || (atdlGuiPanel.getContext().isReplace() && !isMutableOnCxlRpl && !"".equals(previousValue) )
			|| (atdlGuiPanel.getContext().isReplace() && spb.getParameterT().getNonMutableValuesOnRpl()!=null) )
		{
            if (spb.getParameterT() instanceof UTCDateT)
            {
                UTCDateT utcDateT = (UTCDateT)spb.getParameterT();

                // Only an editable value is validated, with both sides truncated to midnight so
                // the check is by whole days.
                if(isEnabled())
                {
                    Date currentTime = setDate(Calendar.getInstance().getTime());
                    Date selectedTime = setDate(model.getDate());

                    ParameterValidator.performTimeValidation( spb.getParameterT(), atdlGuiPanel.isPerformTimeValidation(), selectedTime, currentTime );
                }

                if (utcDateT.getFormat() != null && !"".equals(utcDateT.getFormat()))
                {
                    DateFormat dateFormat = new SimpleDateFormat(utcDateT.getFormat());
                    // Formatted in the default time zone; no GMT conversion is applied to
                    // date-only values.
                    return dateFormat.format(getDate(model.getDate()));
                }
                else
                {
                    return FIX_DATEONLY_FORMAT.format(getDate(model.getDate()));
                }
            }
            else
            {
                return "";
            }
		}
		else
		{
			return "";
		}
    }

    @Override
	public void setFixValue( String value ) throws Exception
    {
        try
        {
            // Any parse or lock failure in this block is caught and logged, so an unparsable
            // string leaves the spinner and the lock state as they were.
            if (value != null && !"".equals(value))
            {
                if (spb.getParameterT() instanceof UTCDateT)
                {
                    UTCDateT utcDateT = (UTCDateT) spb.getParameterT();
                    if (utcDateT.getFormat() != null && !"".equals(utcDateT.getFormat()))
                    {
                        DateFormat dateFormat = new SimpleDateFormat(utcDateT.getFormat());
                        setValue(dateFormat.parse(value));
                    }
                    else
                    {
                        setValue(FIX_DATEONLY_FORMAT.parse(value));
                    }
                }

                if (atdlGuiPanel.getContext().isReplace() && spb.getParameterT() instanceof UTCDateT)
                {
                    UTCDateT utcDateT = (UTCDateT) spb.getParameterT();

                    if (utcDateT.isDisableOnReplaceAfterNow())
                    {
                        // Both sides are truncated to midnight: a loaded date equal to today is
                        // not before today and stays editable, while yesterday's is locked.
                        Date currentTime = setDate(Calendar.getInstance().getTime());
                        Date selectedTime = setDate(model.getDate());

                        // Init value modes 0 and 2 never lock; dateSent is recorded in every
                        // branch.
                        if (utcDateT.getInitValueMode() != 0 && utcDateT.getInitValueMode() != 2)
                        {
                            if (selectedTime.before(currentTime))
                            {
                                setEnabled(false);
                                disableOnReplace = true;
                                dateSent = value;
                            }
                            else
                            {
                                setEnabled(true);
                                disableOnReplace = false;
                                dateSent = value;
                            }
                        }
                        else
                        {
                            setEnabled(true);
                            disableOnReplace = false;
                            dateSent = value;
                        }
                    }
                }
            }
        }catch ( Exception e )
        {
        	 UIUtils.logError(this.getClass().getName(), "setFixValue", e);
        }
    }

    @Override
	public void enableComponentState(boolean enable)
    {
    	this.setEnabled(enable);
    }

    @Override
	public boolean isComponentChanged()
    {
        return isChanged;
    }


   public Date getDate(Date date)
    {
        Calendar ret = Calendar.getInstance();
        ret.setTime(date);
        ret.set(Calendar.MONTH, ret.get(Calendar.MONTH));
        ret.set(Calendar.DAY_OF_MONTH, ret.get(Calendar.DAY_OF_MONTH));
        ret.set(Calendar.YEAR, ret.get(Calendar.YEAR));
        return ret.getTime();
    }

    /**
     * Returns a new Date for the same day at 00:00:00.000 in the default time zone, leaving the
     * argument untouched.
     */
    public Date setDate(Date date)
    {
        Calendar ret = Calendar.getInstance();
        ret.setTime(date);
        ret.set(Calendar.HOUR_OF_DAY, 0);
        ret.set(Calendar.MINUTE, 0);
        ret.set(Calendar.SECOND, 0);
        ret.set(Calendar.MILLISECOND, 0);
        return ret.getTime();
    }

    @Override
    public void stateChanged(ChangeEvent evt)
    {
        AldavioATDLUtils.actionPerformed(atdlGuiPanel, spb);
    }

    @Override
	public String getComponentValue() throws ValidationException
    {
        DateFormat dateFormat = null;

        JSpinner.DateEditor editor = (JSpinner.DateEditor) this.getEditor();
        // The pattern comes from the editor set in the constructors, so the value reads as shown
        // on screen.
        String pattern = editor.getFormat().toPattern();

        if (spb.getParameterT() instanceof UTCDateT)
        {
            if (StringUtils.isNotBlank(pattern) )
            {
                dateFormat = new SimpleDateFormat( pattern);
            }
            else
            {
                // Reached only if the editor's pattern is blank.
                dateFormat = FIX_DATEONLY_FORMAT;

            }
        }

        Date date = (Date)getValue();

        if ( date == null )
            return "";

        return dateFormat.format( date );
    }

    @Override
	public void setComponentValue( String value )
    {
      // Intentionally does nothing
    }

    @Override
	public boolean isDisabledOnReplace()
    {
        return this.disableOnReplace;
    }


    /************************************************************************/
    /*           Initialize DATE to DefaultValue                            */
    /************************************************************************/
    @Override
	public void setDefaultValue()
    {
        if ( spb.getParameterT() instanceof UTCDateT
        	 && ((UTCDateT) spb.getParameterT()).getInitValue() != null)
        {
            UTCDateT utcDateT = (UTCDateT)spb.getParameterT();

            // The parameter's init value, when present, becomes the default; otherwise the current
            // date is used.
            setValue( getDate(utcDateT.getInitValue().toGregorianCalendar().getTime()) );
        }
        else
        {
            setValue( getDate(Calendar.getInstance().getTime()) );
        }
    }

	public boolean getEnabled() {
		return false;
	}


   /**
    * Returns the value as set by the user, formatted with the parameter's FIX format.
    *
    * @return value to display in the spreadsheet
    */
    @Override
	public String getComponentDisplayedValue()
    {
        String date = "";

        // A disabled spinner displays as empty; an enabled one uses the same format as
        // getFixValue, without dateSent or validation.
        if (isEnabled())
        {
            if (spb.getParameterT() instanceof UTCDateT)
            {
                UTCDateT utcDateT = (UTCDateT) spb.getParameterT();

                if (utcDateT.getFormat() != null && !"".equals(utcDateT.getFormat()))
                {
                    DateFormat dateFormat = new SimpleDateFormat(utcDateT.getFormat());
                    return dateFormat.format(getDate(model.getDate()));
                }
                else
                {
                    return FIX_DATEONLY_FORMAT.format(getDate(model.getDate()));
                }
            }
        }
        return date;
    }
}

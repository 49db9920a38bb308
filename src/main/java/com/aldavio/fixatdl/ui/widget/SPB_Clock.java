/*
 * A Swing spinner edits a UTC timestamp parameter as a time of day, shown in the parameter's UI
 * time format or "HH:mm". setFixValue loads a FIX string into the spinner and records it as
 * originalValue. On a replace, it may lock the field and keep the raw string in dateSent.
 * getFixValue returns dateSent while the field is locked; otherwise it formats getComponentDate's
 * result in the FIX format in GMT. getComponentDate decides from enabled state, replace context,
 * mutability and send-default flags whether a time is sent, and runs time validation.
 */
package com.aldavio.fixatdl.ui.widget;

import com.aldavio.fixatdl.aldavioSchema.UTCTimeStampT;
import com.aldavio.fixatdl.rule.ValidationException;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.utils.DateUtils;
import com.aldavio.fixatdl.utils.IFIXatdl;
import com.aldavio.fixatdl.utils.AldavioATDLUtils;
import com.aldavio.fixatdl.utils.StratParamBean;
import com.aldavio.fixatdl.utils.UIUtils;
import com.aldavio.fixatdl.validation.ParameterValidator;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SPB_Clock extends JSpinner
	implements IFIXatdl, ChangeListener, FocusListener
{
	/**
	 * <p>Added to satisfy the Java compiler; not intended for use.</p>
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Holds the spinner's Date; created without bounds in each constructor and installed before
	 * the editor.
	 */
	private SpinnerDateModel model = null;
	private StratParamBean spb;
	private boolean isChanged = false;
	/**
	 * Set only by setFixValue on a replace; when true and dateSent is non-empty, getFixValue
	 * returns dateSent verbatim.
	 */
	private boolean disableOnReplace = false;
	/**
	 * The raw FIX string given to setFixValue when the lock decision was made.
	 */
	private String dateSent;
	/**
	 * Spinner value right after construction or setDefaultValue; getComponentDate compares against
	 * it to tell whether a disabled field was changed, and focusLost passes it on.
	 */
	private Date initValue;
    /**
     * Spinner value right after setFixValue, whether or not parsing succeeded; on a replace it can
     * be sent instead of the current value.
     */
    private Date originalValue;
    /**
     * Assigned in the constructors only when the parameter is a UTCTimeStampT, and shared by
     * display, parsing and the seconds rules.
     */
    private String uiTimeFormat;
    private AtdlGuiPanel atdlGuiPanel;
    private JSpinner.DateEditor editor;

    /**
     * Starts the spinner at a value derived from dt; otherwise set up the same way as the other
     * constructor.
     */
    public SPB_Clock(Date dt, StratParamBean spb, AtdlGuiPanel atdlGuiPanel)
    {
    	this.spb = spb;
    	this.atdlGuiPanel = atdlGuiPanel;
        if ( this.spb.getParameterT() instanceof UTCTimeStampT)
        {
            UTCTimeStampT utcTimeStampT = (UTCTimeStampT)this.spb.getParameterT();

            // Read-out timestamp UI-Format
            if ( utcTimeStampT.getUiTimeFormat() != null && !"".equals( utcTimeStampT.getUiTimeFormat()) )
            {
                // A non-empty UI format from the parameter wins; an empty or missing one falls
                // back to minutes-only "HH:mm".
                uiTimeFormat = utcTimeStampT.getUiTimeFormat();
            }
            else
            {
                uiTimeFormat = "HH:mm";
            }
        }

        // Supplied time format
        model = new SpinnerDateModel( DateUtils.getSetDate( dt, spb, uiTimeFormat ), null, null, Calendar.MINUTE );

        // JSpinner.DateEditor requires the spinner to already hold a SpinnerDateModel, so the
        // model is set before the editor is built.
        setModel( model );

        // Display-time set using (identical) format string
        editor = null;
        editor = new JSpinner.DateEditor( this, uiTimeFormat );

        editor.getTextField().setHorizontalAlignment( SwingConstants.RIGHT );
        setEditor( editor );

        // Captured before the change listener is added, so this setup never reaches
        // AldavioATDLUtils.actionPerformed.
        initValue = (Date)getValue();
        addChangeListener(this);

        // Listens on the editor's text field rather than the spinner, because typed text lives
        // there; focusLost acts on it.
        editor.getTextField().addFocusListener(this);
        setToolTipText(DateUtils.getTimeToolTip(uiTimeFormat, spb.getParameterT().getTooltip()));
    }

   /**
    * Starts the spinner at DateUtils.createDate for this parameter instead of a supplied date.
    */
   public SPB_Clock(StratParamBean spb, AtdlGuiPanel atdlGuiPanel)
   {
       this.spb = spb;
       this.atdlGuiPanel = atdlGuiPanel;

       if (this.spb.getParameterT() instanceof UTCTimeStampT)
       {
           UTCTimeStampT utcTimeStampT = (UTCTimeStampT)this.spb.getParameterT();

           // Read-out timestamp UI-Format
           if (utcTimeStampT.getUiTimeFormat() != null && !"".equals(utcTimeStampT.getUiTimeFormat()))
           {
               uiTimeFormat = utcTimeStampT.getUiTimeFormat();
           }
           else
           {
               uiTimeFormat = "HH:mm";
           }
       }

       // Supplied time format
       model = new SpinnerDateModel(DateUtils.createDate( spb, uiTimeFormat), null, null, Calendar.MINUTE);

       // Model before editor, for the same DateEditor requirement as in the other constructor.
       setModel(model);

       // Display-time set using (identical) format string
       editor = null;
       editor = new JSpinner.DateEditor( this, uiTimeFormat );

       editor.getTextField().setHorizontalAlignment(SwingConstants.RIGHT);
       setEditor(editor);

       initValue = (Date) getValue();

       // Added last so that only later value changes, including setValue calls from setFixValue
       // and setDefaultValue, notify the panel.
       addChangeListener(this);

       editor.getTextField().addFocusListener(this);
       setToolTipText(DateUtils.getTimeToolTip(uiTimeFormat, spb.getParameterT().getTooltip()));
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
    public void stateChanged(ChangeEvent evt)
    {
    	// Every change of the spinner value is forwarded to AldavioATDLUtils.actionPerformed with
    	// the panel and this bean.
    	AldavioATDLUtils.actionPerformed(atdlGuiPanel, spb);
    }

    @Override
    public String getFixValue() throws ValidationException
    {
        DateFormat dateFormat = null;

        // A field locked on replace echoes the loaded string unchanged, skipping reformatting,
        // time-zone conversion and validation.
        if(atdlGuiPanel.getContext().isReplace() && isDisabledOnReplace() &&  dateSent!=null && !"".equals(dateSent))
        {
        	return dateSent;
        }

        if (spb.getParameterT() instanceof UTCTimeStampT)
        {
            UTCTimeStampT utcTimeStampT = (UTCTimeStampT)spb.getParameterT();

            if ( utcTimeStampT.getFormat() != null && !"".equals( utcTimeStampT.getFormat() ))
            {
                dateFormat = new SimpleDateFormat( utcTimeStampT.getFormat() );
            }
            else
            {
                // With no parameter format the full FIX timestamp pattern is used.
                dateFormat = new SimpleDateFormat( "yyyyMMdd-HH:mm:ss" );
            }

            // Formatting in GMT makes the output a UTC timestamp rather than local wall time.
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        }

        Date date = getComponentDate();

        // Null means getComponentDate decided the parameter is not sent, so an empty string is
        // returned.
        if ( date == null )
            return "";

        return dateFormat.format( DateUtils.convertToLocalMktTz( date, spb, uiTimeFormat ) );

    }

    @Override
	public void setFixValue( String value ) throws Exception
    {
        SimpleDateFormat formatter = null;

        // set up default parser
        try
        {
            if ( value != null && !"".equals( value ) )
            {
                // A first parse with the full timestamp pattern only tests the shape; on success
                // this formatter parses again below.
                formatter = new SimpleDateFormat( "yyyyMMdd-HH:mm:ss" );

                formatter.parse( value );
            }
        }
        catch ( Exception e )
        {
        	if (spb.getParameterT() instanceof UTCTimeStampT)
	        {
	            UTCTimeStampT utcTimeStampT = (UTCTimeStampT)spb.getParameterT();

	            // override the formatter with user supplied parser
	            if ( utcTimeStampT.getFormat() != null && !"".equals( utcTimeStampT.getFormat() ))
	            {
	                formatter = new SimpleDateFormat( utcTimeStampT.getFormat() );
	            }
	            else
	            {
	                // A value such as "14:30:00" fails the full pattern and, with no parameter
	                // format, is read as time of day only.
	                formatter = new SimpleDateFormat( "HH:mm:ss" );
	            }
	        }
        }

        if ( formatter != null && value != null && !"".equals( value ) )
        {
	        try
	        {
	            Date date = formatter.parse( value );

	            // A time-only parse lands on the epoch day, so its hours and minutes are moved
	            // onto today; for example "14:30:45" under "HH:mm" becomes today 14:30:00.
	            if ((formatter.toPattern()).equals("HH:mm:ss"))
	            {
	                Date today = new Date();
	                today.setHours(date.getHours());
	                today.setMinutes(date.getMinutes());
                    if (uiTimeFormat.contains("ss"))
                    {
                        today.setSeconds(date.getSeconds());
                    }
                    else
                    {
                        today.setSeconds(0);
                    }
	                // Either way the parsed time goes through DateUtils.convertFromGMT before it
	                // reaches the spinner.
	                setValue(DateUtils.convertFromGMT(today, spb, uiTimeFormat));
	            }
	            else
	            {
	                setValue( DateUtils.convertFromGMT( date, spb, uiTimeFormat ) );
	            }
	        }
	        catch (Exception ex)
	        {
	            // A parse failure is only logged; the spinner keeps its previous value, which
	            // originalValue then records.
	            UIUtils.logError(this.getClass().getName(), "setFixValue", ex);
	        }
        }
        originalValue = (Date)getValue();  // store original value before it gets mutated

        // The lock decision is made only when a non-empty value is loaded during a replace.
        if(value!=null && !"".equals(value) && atdlGuiPanel.getContext().isReplace() && this.spb.getParameterT() instanceof UTCTimeStampT)
        {
            UTCTimeStampT utcTimeStampT = (UTCTimeStampT)this.spb.getParameterT();

            if(utcTimeStampT.isDisableOnReplaceAfterNow())
            {
                Date selectedTime = DateUtils.setDateDetails((Date)getValue(), spb, uiTimeFormat);
                Date currentTime =  DateUtils.createDate(spb, uiTimeFormat);

	            // Without seconds in the UI, now is truncated to the minute, so a loaded time in
	            // the current minute is not counted as before now.
	            if (!uiTimeFormat.contains("ss"))
	            {
	                currentTime.setSeconds(0);
	            }
                // Init value modes 0 and 2 never lock; other modes lock when the loaded time is
                // already past. dateSent is recorded in every branch.
                if(utcTimeStampT.getInitValueMode() != 0 && utcTimeStampT.getInitValueMode() != 2)
                {
                    if (selectedTime.before(currentTime))
                    {
                        setEnabled(false);
                        disableOnReplace = true;
                        dateSent=value;
                    }
                    else
                    {
                        setEnabled(true);
                        disableOnReplace = false;
                        dateSent=value;
                    }
                }
	            else
	            {
	                setEnabled(true);
	                disableOnReplace = false;
	                dateSent=value;
                }
            }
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

    @Override
	public boolean  isDisabledOnReplace()
    {
        return this.disableOnReplace;
    }

    @Override
	public String getComponentValue() throws ValidationException
    {
        DateFormat dateFormat = null;

        // Uses the UI time format without a GMT zone, so the result matches the text the user sees
        // in the editor.
        if (spb.getParameterT() instanceof UTCTimeStampT)
        {
            UTCTimeStampT utcTimeStampT = (UTCTimeStampT)spb.getParameterT();

            if ( utcTimeStampT.getUiTimeFormat() != null && !"".equals( utcTimeStampT.getUiTimeFormat() ) )
            {
                dateFormat = new SimpleDateFormat( utcTimeStampT.getUiTimeFormat() );
            }
            else
            {
                dateFormat = new SimpleDateFormat( "HH:mm" );
            }
        }

        // Goes through getComponentDate, so validation may throw here and an unsent parameter
        // yields "".
        Date date = getComponentDate();

        if ( date == null )
            return "";

        return dateFormat.format( date );
    }

    @Override
	public void setComponentValue( String value )
    {
        // Parsing and setting are delegated to the shared helper with this spinner's UI time
        // format.
        AldavioATDLUtils.setComponentValue(this, spb, uiTimeFormat, value);
    }

    /************************************************************************/
    /*           Initialize to the default value                            */
    /************************************************************************/
    @Override
	public void setDefaultValue()
    {
        if ( spb.getParameterT() instanceof UTCTimeStampT
        	 && ((UTCTimeStampT) spb.getParameterT()).getInitValue() != null)
        {
            UTCTimeStampT utcTimeStampT = (UTCTimeStampT)spb.getParameterT();

            // The parameter's init value, when present, is adjusted by DateUtils.getSetDate;
            // otherwise DateUtils.createDate supplies the default.
            setValue( DateUtils.getSetDate(utcTimeStampT.getInitValue().toGregorianCalendar().getTime(), spb, uiTimeFormat) );
        }
        else
        {
            setValue( DateUtils.createDate( spb, uiTimeFormat ) );
        }

        // Resets the baseline, so a value unchanged from this default counts as untouched in
        // getComponentDate.
        initValue = (Date) getValue();
    }

    /**
     * <p>Retrieve the date value of the spinner model to create a single date
     * object by combining the date and time values contained in the model.</p>
     */

	private Date getComponentDate() throws ValidationException
	{
		// Returns the time to send, or null for "do not send". The replace context, mutability
		// flag and previous order value choose the branch below.
		boolean isMutableOnCxlRpl = spb.getParameterT().isMutableOnCxlRpl();
		String previousValue = AldavioATDLUtils.getPreviousValueFromReplaceDataOrOrderMap(atdlGuiPanel,spb);

		if (spb.getParameterT() instanceof UTCTimeStampT)
		{
			UTCTimeStampT utcTimeStampT = (UTCTimeStampT)spb.getParameterT();
			Date currentTime =  DateUtils.createDate(spb, uiTimeFormat);

            if (!uiTimeFormat.contains("ss"))
            {
                currentTime.setSeconds(0);
            }

			Date selectedTime = DateUtils.setDateDetails((Date) getValue(), spb, uiTimeFormat);
			boolean isReplace = atdlGuiPanel.getContext().isReplace();

			// Entered when the user can edit, or on a replace where the previous value must be
			// carried: non-mutable with a previous value, or with a non-mutable values list.
			if (isEnabled() || (isReplace && !isMutableOnCxlRpl && !"".equals(previousValue)) || (isReplace && spb.getParameterT().getNonMutableValuesOnRpl()!=null) )
			{
                // A disabled, non-mutable field still at initValue and not marked SendDefault is
                // left out of the message.
                if ( !isEnabled()
                     && !isMutableOnCxlRpl
                     && ((Date) getValue()).equals( initValue ) // not configured as mutable-on-cxl-rpl and unchanged by user
                     && ! utcTimeStampT.isSendDefault() ) // not SendDefault=Y
                    return null;

                // exclude pre-populated Send-(Default)=Y from validation
                if (isEnabled() || (utcTimeStampT.isSendDefault() && (!isReplace)))
                ParameterValidator.performTimeValidation( spb.getParameterT(), atdlGuiPanel.isPerformTimeValidation(), selectedTime, currentTime );

				return DateUtils.setDateDetails((Date) getValue(), spb, uiTimeFormat);
			}
			else if (utcTimeStampT.isSendDefault())
			{
                // Disabled SendDefault fields are still checked against the current time before
                // being sent.
                ParameterValidator.validateAgainstCurrentTime( isReplace, atdlGuiPanel.isPerformTimeValidation(), selectedTime, currentTime, spb.getParameterT() );

                // Replace with original value if validation successful
                if (isReplace && utcTimeStampT.isSendDefaultOnReplace() )
                {
                    Date originalTime = DateUtils.setDateDetails(originalValue, spb, uiTimeFormat);

                    if (originalTime.after( currentTime) )
                        return originalTime;
                }

				return DateUtils.setDateDetails((Date) getValue(), spb, uiTimeFormat);
			}

	        else if (isReplace && utcTimeStampT.isSendDefaultOnReplace() && ( originalValue != null ) )
			{
				Date originalTime = DateUtils.setDateDetails(originalValue, spb, uiTimeFormat);

				if (originalTime.after( currentTime) )
					return originalTime;

				return DateUtils.setDateDetails((Date)getValue(), spb, uiTimeFormat);
			}

		}
		// A disabled field matching none of the send rules, or a non-timestamp parameter, sends
		// nothing.
		return null;
	}

	public boolean getEnabled()
	{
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
    	DateFormat dateFormat = null;

        // Same FIX pattern and GMT zone as getFixValue, but dateSent, validation and the send
        // rules are skipped.
        if (spb.getParameterT() instanceof UTCTimeStampT)
        {
            UTCTimeStampT utcTimeStampT = (UTCTimeStampT)spb.getParameterT();

            if ( utcTimeStampT.getFormat() != null && !"".equals( utcTimeStampT.getFormat() ))
            {
                dateFormat = new SimpleDateFormat( utcTimeStampT.getFormat() );
            }
            else
            {
                dateFormat = new SimpleDateFormat( "yyyyMMdd-HH:mm:ss" );
            }

            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        }

		Date date = null;

        if (spb.getParameterT() instanceof UTCTimeStampT)
        {
			Date currentTime =  DateUtils.createDate(spb, uiTimeFormat);
            currentTime.setSeconds(0);
			DateUtils.setDateDetails((Date) getValue(), spb, uiTimeFormat);

			// Only an enabled spinner shows a value; a disabled one displays as empty.
			if (isEnabled())
        	{
				date = DateUtils.setDateDetails((Date) getValue(), spb, uiTimeFormat);
        	}
        }

        if ( date == null )
            return "";

        return dateFormat.format( DateUtils.convertToLocalMktTz( date, spb, uiTimeFormat ) );
    }

    @Override
    public void focusGained(FocusEvent e)
    {
    }

    @Override
    public void focusLost(FocusEvent focusEvent)
    {
        // On leaving the text field, the editor, spinner, baseline and controller are passed to
        // DateUtils.setTimeValueBasedOnFormat.
        DateUtils.setTimeValueBasedOnFormat(uiTimeFormat, editor, this, spb, initValue, atdlGuiPanel.getController() );
    }
}

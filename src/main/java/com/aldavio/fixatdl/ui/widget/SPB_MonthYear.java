/*
 * Shows a parameter as a month/year spinner and turns the chosen month into a FIX wire value.
 * Either constructor builds a SpinnerDateModel, bounds it from the MonthYearT minimum and maximum,
 * installs an MM/yyyy editor and records initValue before it starts listening, so later changes
 * reach AldavioATDLUtils.actionPerformed. getFixValue can first reject months before the current
 * one. It then calls checkDay, which derives a Friday-based date in the chosen month and formats
 * it in GMT into monthYearValue; getComponentDisplayedValue later reads that field. setFixValue
 * and setDefaultValue move the spinner, and through the listener they also notify the panel.
 */
package com.aldavio.fixatdl.ui.widget;

import com.aldavio.fixatdl.aldavioSchema.MonthYearT;
import com.aldavio.fixatdl.rule.ValidationException;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.utils.DateUtils;
import com.aldavio.fixatdl.utils.IFIXatdl;
import com.aldavio.fixatdl.utils.AldavioATDLUtils;
import com.aldavio.fixatdl.utils.StratParamBean;
import com.aldavio.fixatdl.utils.UIUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.commons.lang.StringUtils;

/*
 * Supports Month/Year only input in MonthYearT type fields.
 */
public class SPB_MonthYear extends JSpinner implements IFIXatdl, ChangeListener {

    private static final long serialVersionUID = 1L;
    /**
     * Assigned in each constructor; getFixValue reads the date straight from the model rather than
     * through getValue.
     */
    private SpinnerDateModel model = null;
    private StratParamBean spb;
    private boolean isChanged = false;
    /**
     * Stays null until getFixValue has run; getComponentDisplayedValue returns whatever value was
     * stored last.
     */
    private String monthYearValue; //used to store fixValue of MonthYear here
    /**
     * Set on each getFixValue call, from the parameter's uiRep or else its name, before validation
     * runs; it is the subject of every ValidationException message.
     */
    private String label;
    private boolean isDisabledOnReplace = false;
    /**
     * Snapshot of the spinner value, taken at construction and again in setDefaultValue. On a
     * replace, getFixValue returns an empty string for a disabled, non-mutable parameter while the
     * value still equals this snapshot.
     */
    private Date initValue;
    private AtdlGuiPanel atdlGuiPanel;

    /**
     * Starts the spinner at the month given as yyyyMM and steps it one month at a time. Day and
     * time are copied from now through getDate, so "202403" read on the 15th gives 15 Mar 2024 at
     * the current time.
     */
    public SPB_MonthYear(String strDate, StratParamBean spb, AtdlGuiPanel atdlGuiPanel) {
        this.spb = spb;
        this.atdlGuiPanel = atdlGuiPanel;
        DateFormat format = new SimpleDateFormat("yyyyMM");
        try {
            Date date = format.parse(strDate);
            model = new SpinnerDateModel(getDate(date), null, null, Calendar.MONTH);
        }
        catch (ParseException e) {
            UIUtils.logError(getClass().getName(), "MonthYear parse error", e);
        }
        setModel(model);
        if (spb.getParameterT() instanceof com.aldavio.fixatdl.aldavioSchema.MonthYearT) {
            MonthYearT monthYearT = (MonthYearT) spb.getParameterT();
            try {
                // The minimum parses as the 1st of the month at 00:00 and the maximum extends to the
                // last moment of its month, so a minimum of "202403" admits any March 2024 date.
                // If the minimum fails to parse, the maximum is not applied either.
                if (monthYearT.getMinValue() != null)
                    model.setStart(format.parse(monthYearT.getMinValue()));
                if (monthYearT.getMaxValue() != null)
                    model.setEnd(getMonthEnd(format.parse(monthYearT.getMaxValue())));
            }
            catch (ParseException e) {
                UIUtils.logError(getClass().getName(), "SPB_MonthYear Constructor", e);
            }
        }
        JSpinner.DateEditor editor = new JSpinner.DateEditor(this, "MM/yyyy");
        editor.getTextField().setHorizontalAlignment(SwingConstants.RIGHT);
        setEditor(editor);
        initValue = (Date) getValue();

        // Registered after the initial value and editor are in place, so construction does not
        // trigger AldavioATDLUtils.actionPerformed.
        addChangeListener(this);
        setToolTipText(DateUtils.getTimeToolTip("MM/yyyy", spb.getParameterT().getTooltip()));
    }

    /**
     * Starts at the current date. The no-argument SpinnerDateModel steps by Calendar.DAY_OF_MONTH
     * and has no bounds until the MonthYearT limits below are applied, so unlike the other
     * constructor its arrows move a day at a time.
     */
    public SPB_MonthYear(StratParamBean spb, AtdlGuiPanel atdlGuiPanel) {
        this.spb = spb;
        this.atdlGuiPanel = atdlGuiPanel;
        model = new SpinnerDateModel();
        setModel(model);

        DateFormat format = new SimpleDateFormat("yyyyMM");
        if (spb.getParameterT() instanceof com.aldavio.fixatdl.aldavioSchema.MonthYearT) {
            MonthYearT monthYearT = (MonthYearT) spb.getParameterT();
            try {
                if (monthYearT.getMinValue() != null)
                    model.setStart(format.parse(monthYearT.getMinValue()));
                if (monthYearT.getMaxValue() != null)
                    model.setEnd(getMonthEnd(format.parse(monthYearT.getMaxValue())));
            }
            catch (ParseException e) {
                UIUtils.logError(getClass().getName(), "SPB_MonthYear Constructor", e);
            }
        }

        JSpinner.DateEditor editor = new JSpinner.DateEditor(this, "MM/yyyy");
        editor.getTextField().setHorizontalAlignment(SwingConstants.RIGHT);
        setEditor(editor);
        initValue = (Date) getValue();
        addChangeListener(this);
        setToolTipText(DateUtils.getTimeToolTip("MM/yyyy", spb.getParameterT().getTooltip()));
    }

    public void setSpb(StratParamBean spb) {
        this.spb = spb;
    }

    /* (non-Javadoc)
     * @see com.aldavio.fixatdl.utils.IFIXatdl#getSpb()
     */
    @Override
    public StratParamBean getSpb() {
        return spb;
    }

    /* (non-Javadoc)
     * @see com.aldavio.fixatdl.utils.IFIXatdl#getFixValue()
     */
    @Override
    public String getFixValue() throws ValidationException {
        boolean isMutableOnCxlRpl = spb.getParameterT().isMutableOnCxlRpl();

        // A value is produced only when AldavioATDLUtils.isReplaceAndmutableOnCxlRpl returns true
        // for this parameter, panel and enabled state; otherwise the result is an empty string.
        if (AldavioATDLUtils.isReplaceAndmutableOnCxlRpl(spb, atdlGuiPanel, isEnabled())) {
            // A disabled, non-mutable parameter whose value still equals initValue yields an empty
            // string. Once the value differs, control falls through and the value is sent.
            if (!isEnabled() && !isMutableOnCxlRpl) {

                if (((Date) getValue()).equals(initValue))
                    return "";
            }

            // label must be set here because validateMonthYearDate builds its error messages from
            // it.
            label = spb.getParameterT().getUiRep() != null ? spb.getParameterT().getUiRep() : spb.getParameterT()
                    .getName();

            // monthYearValue is only recomputed here, through validateMonthYearDate and checkDay;
            // when validation is skipped checkDay alone recomputes it.
            if (isEnabled() && atdlGuiPanel.isPerformTimeValidation())
                validateMonthYearDate(model.getDate().toString());
            else
                checkDay(model.getDate());

            // The result is the wire value derived by checkDay, not the spinner's own day. With no
            // MonthYearT format, any day picked in March 2024 yields "202403".
            return monthYearValue;
        }
        return "";
    }

    /* (non-Javadoc)
     * @see com.aldavio.fixatdl.utils.IFIXatdl#setFixValue(java.lang.String)
     */
    @Override
    public void setFixValue(String value) throws Exception {
        try {

            // Null or empty input leaves the spinner unchanged. Otherwise the value is parsed with
            // the MonthYearT format, or with yyyyMM when none is set.
            if (value != null && !"".equals(value) && spb.getParameterT() instanceof MonthYearT) {
                MonthYearT monthYearT = (MonthYearT) spb.getParameterT();
                DateFormat dateFormat = null;
                if (monthYearT.getFormat() != null && !"".equals(monthYearT.getFormat()))
                    dateFormat = new SimpleDateFormat(monthYearT.getFormat());
                else
                    dateFormat = new SimpleDateFormat("yyyyMM");

                // The parsed date is the 1st of the month at 00:00 and does not pass through
                // getDate. setValue fires stateChanged, so the panel is notified. Parse failures
                // are logged and swallowed, and the previous value stays.
                this.setValue(dateFormat.parse(value));
            }
        }
        catch (Exception e) {
            UIUtils.logError(getClass().getName(), "setFixValue", e);
        }
    }

    /* (non-Javadoc)
     * @see com.aldavio.fixatdl.utils.IFIXatdl#enableComponentState(boolean)
     */
    @Override
    public void enableComponentState(boolean enable) {
        setEnabled(enable);
    }

    /* (non-Javadoc)
     * @see com.aldavio.fixatdl.utils.IFIXatdl#isComponentChanged()
     */
    @Override
    public boolean isComponentChanged() {
        return isChanged;
    }

    /* (non-Javadoc)
    * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
    */
    public void stateChanged(ChangeEvent evt) {
        // Runs on every model change, including the setValue calls in setFixValue and
        // setDefaultValue, not only on user edits.
        AldavioATDLUtils.actionPerformed(atdlGuiPanel, spb);
    }

    /* (non-Javadoc)
     * @see com.aldavio.fixatdl.utils.IFIXatdl#getComponentValue()
     */
    @Override
    public String getComponentValue() throws ValidationException {
        DateFormat dateFormat = null;
        JSpinner.DateEditor editor = (JSpinner.DateEditor) getEditor();
        // The pattern is the editor's MM/yyyy display pattern, so a MonthYearT value comes back
        // as, for example, "03/2024" rather than in wire form.
        String pattern = editor.getFormat().toPattern();

        if (spb.getParameterT() instanceof MonthYearT) {
            if (StringUtils.isNotBlank(pattern))
                dateFormat = new SimpleDateFormat(pattern);
            else
                dateFormat = new SimpleDateFormat("yyyyMM");
        }

        Date date = (Date) getValue();
        if (date == null)
            return "";
        return dateFormat.format(date);
    }

    /* (non-Javadoc)
     * @see com.aldavio.fixatdl.utils.IFIXatdl#setComponentValue(java.lang.String)
     */
    @Override
    public void setComponentValue(String value) {
        //NOT IMPLEMENTED HERE
    }

    /* (non-Javadoc)
     * @see com.aldavio.fixatdl.utils.IFIXatdl#isDisabledOnReplace()
     */
    @Override
    public boolean isDisabledOnReplace() {
        return isDisabledOnReplace;
    }

    /* (non-Javadoc)
     * @see com.aldavio.fixatdl.utils.IFIXatdl#setDefaultValue()
     */
    @Override
    public void setDefaultValue() {
        try {
            DateFormat format = new SimpleDateFormat("yyyyMM");
            // A configured initValue is read as yyyyMM. It is passed through getDate just like the
            // current-date fallback, so the day and time come from now.
            if (spb.getParameterT() instanceof MonthYearT && ((MonthYearT) spb.getParameterT()).getInitValue() != null)
                setValue(getDate(format.parse(((MonthYearT) spb.getParameterT()).getInitValue())));
            else
                setValue(getDate(Calendar.getInstance().getTime()));

            // Taking a new snapshot here makes getFixValue treat the new default as the unchanged
            // value on a replace.
            initValue = (Date) getValue();
        }
        catch (Exception e) {
            UIUtils.logError(getClass().getName(), "setDefaultValue", e);
        }
    }

    /**
     * Keeps the year and month of date and copies day-of-month and time from now: "202403" on the
     * 15th at 10:30:05 gives 15 Mar 2024 10:30:05. A day past the month's end is clamped to its
     * last day, so the 31st applied to April gives 30 April.
     */
    private Date getDate(Date date) {
        Calendar ret = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        ret.setTime(date);
        // Clamping keeps the lenient Calendar from rolling into the next month; without it,
        // setting day 31 on an April calendar would give 1 May.
        ret.set(Calendar.DAY_OF_MONTH, Math.min(today.get(Calendar.DAY_OF_MONTH), ret.getActualMaximum(Calendar.DAY_OF_MONTH)));
        ret.set(Calendar.HOUR_OF_DAY, today.get(Calendar.HOUR_OF_DAY));
        ret.set(Calendar.MINUTE, today.get(Calendar.MINUTE));
        ret.set(Calendar.SECOND, today.get(Calendar.SECOND));
        return ret.getTime();
    }

    /**
     * Returns the last millisecond of the month, assuming date is the 1st at 00:00 as parsed from
     * yyyyMM. For example, "202402" gives 29 Feb 2024 23:59:59.999.
     */
    private Date getMonthEnd(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.MONTH, 1);
        cal.add(Calendar.MILLISECOND, -1);
        return cal.getTime();
    }

    private void validateMonthYearDate(String value) throws ValidationException {
        // value comes from Date.toString, whose pattern this mirrors in Locale.US. The round trip
        // keeps the fields compared below but drops milliseconds.
        SimpleDateFormat simpleformat = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.US);
        Calendar cal = Calendar.getInstance();
        Date date = null;
        try {
            date = simpleformat.parse(value);
        }
        catch (ParseException e) {
            UIUtils.logError(getClass().getName(), "validateMonthYearDate", e);
        }

        Calendar selectedCal = Calendar.getInstance();
        selectedCal.setTime(date);

        // Only year and month are compared with now, so any day in the current month passes. In
        // March 2024, a selection of February 2024 is rejected and March 2024 is accepted.
        if (cal.get(Calendar.YEAR) > selectedCal.get(Calendar.YEAR))
            throw new ValidationException(label + " cannot be in the past");
        else if (cal.get(Calendar.YEAR) == selectedCal.get(Calendar.YEAR)
                && cal.get(Calendar.MONTH) > selectedCal.get(Calendar.MONTH))
            throw new ValidationException(label + " cannot be in the past");
        else if (!checkDay(date))
            throw new ValidationException(label + " cannot be in the past");

    }

    /**
     * Moves the 1st of the date's month to a Friday, adds 14 days, sets the time to 23:59:59.000
     * and stores that moment, formatted in GMT, in monthYearValue. For March 2024, whose 1st is a
     * Friday, the result is 15 March 2024 23:59:59. The method returns true on every path.
     */
    private boolean checkDay(Date date) throws ValidationException {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        //@TODO: validate the selected day

        //setting the date to 1st
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date);
        calendar1.set(Calendar.DAY_OF_MONTH, 1);

        //Determining what day the 1st is. Friday is what we need
        int day = calendar1.get(Calendar.DAY_OF_WEEK);

        int daysToFriday = 14;
        // Each branch lifts the weekday number of the 1st to Calendar.FRIDAY (6). SATURDAY (7)
        // becomes 13, one week beyond, so the set below lands on the Friday after that Saturday. A
        // Friday 1st matches no branch and keeps 6.
        if (day == Calendar.SUNDAY) {
            day += 5;
        }
        else if (day == Calendar.MONDAY) {
            day += 4;
        }
        else if (day == Calendar.TUESDAY) {
            day += 3;
        }
        else if (day == Calendar.WEDNESDAY) {
            day += 2;
        }
        else if (day == Calendar.THURSDAY) {
            day += 1;
        }
        else if (day == Calendar.SATURDAY) {
            day += 6;
        }

        calendar1.set(Calendar.DAY_OF_WEEK, day);

        int dateValue = calendar1.get(Calendar.DAY_OF_MONTH);
        // Calendar is lenient here, so a day of month past the month's end rolls forward into the
        // next month instead of failing.
        dateValue = dateValue + daysToFriday;
        calendar1.set(Calendar.DAY_OF_MONTH, dateValue);
        calendar1.set(Calendar.HOUR_OF_DAY, 23);
        calendar1.set(Calendar.MINUTE, 59);
        calendar1.set(Calendar.SECOND, 59);
        calendar1.set(Calendar.MILLISECOND, 0);

        if (spb.getParameterT() instanceof MonthYearT) {
            MonthYearT monthYearT = (MonthYearT) getSpb().getParameterT();

            if (monthYearT.getFormat() != null && !"".equals(monthYearT.getFormat())) {

                DateFormat dateFormat = new SimpleDateFormat(monthYearT.getFormat());
                // Formatting in GMT can shift the moment to a neighbouring day relative to local
                // time; with the default yyyyMM, only month and year appear.
                monthYearValue = formatMonthYear(dateFormat, calendar1.getTime(), TimeZone.getTimeZone("GMT"));
            }
            else {
                DateFormat format = new SimpleDateFormat("yyyyMM");
                monthYearValue = formatMonthYear(format, calendar1.getTime(), TimeZone.getTimeZone("GMT"));
            }
        }
        return true;
    }

    private String formatMonthYear(DateFormat dateFormat, Date date, TimeZone timeZone) {

        if (date == null) {
            return "";
        }
        // The time zone is set on the caller's DateFormat instance itself, not on a copy.
        dateFormat.setTimeZone(timeZone);
        return dateFormat.format(date);
    }

    /**
     * Always returns false; the spinner's real enabled state is reported by isEnabled, which the
     * other methods use.
     */
    public boolean getEnabled() {
        return false;
    }

    @Override
    public String getComponentDisplayedValue() {
        // Shows monthYearValue only while enabled, and only what the last getFixValue computed; it
        // is null if getFixValue has not yet run.
        if (isEnabled())
            return monthYearValue;
        else
            return "";
    }
}

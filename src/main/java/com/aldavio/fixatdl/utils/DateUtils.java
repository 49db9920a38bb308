/*
 * Static helpers for the time values of strategy parameters. They move wall-clock times between
 * the JVM default zone, GMT and the local market zone named on UTCTimeOnlyT, UTCTimeStampT or
 * LocalMktTimeT parameters, and they put parsed times onto today's date. getSetDate decides, using
 * setDateDetails and createDate, whether a chosen time or the current time is used.
 * setTimeValueBasedOnFormat checks what was typed into a JSpinner time editor through
 * getDateValueFromUiTimeFormat, validateTimeValue and checkRange, and falls back to getSetDate on
 * failure. The deprecated Date getters and setters read and write fields in the JVM default zone,
 * and substring checks on the format ("ss", "HH", "yy") decide which fields are kept.
 */
package com.aldavio.fixatdl.utils;

import com.indigo.utils.Log;
import com.aldavio.fixatdl.config.FixAtdlSettingsConfigManager;
import com.aldavio.fixatdl.aldavioSchema.LocalMktTimeT;
import com.aldavio.fixatdl.aldavioSchema.UTCTimeOnlyT;
import com.aldavio.fixatdl.aldavioSchema.UTCTimeStampT;
import com.aldavio.fixatdl.ui.FIXatdlController;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.text.MaskFormatter;

import org.apache.commons.lang.StringUtils;

public class DateUtils {
	
	/**
	 * Source name passed to Log in getOperatorDateTime.
	 */
	private final static String CLASS_NAME = DateUtils.class.getName();

    /**
     * Converts a date in GMT timezone to the original timezone
     */
    public static Date convertFromGMT(Date date, StratParamBean spb, String format ){
    	 
    	 // The hour, minute and date fields of the date (read in the JVM default zone) are treated
    	 // as a GMT wall-clock time.
    	 Calendar gmt = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
    	 gmt.set(Calendar.HOUR_OF_DAY, date.getHours());
    	 gmt.set(Calendar.MINUTE, date.getMinutes());
    	 // Seconds are kept only when the format shows them, otherwise they are zeroed so hh:mm
    	 // values compare cleanly.
    	 if (format.contains("ss")){
    		 gmt.set(Calendar.SECOND, date.getSeconds());
    	 } else {
    		 gmt.set(Calendar.SECOND, 0);
    	 }
    	 gmt.set(Calendar.MILLISECOND, 0);
    	 gmt.set(Calendar.MONTH, date.getMonth());
    	 gmt.set(Calendar.DATE, date.getDate());
    	 gmt.set(Calendar.YEAR, date.getYear() + 1900);
    	 
    	 // Stays in the default zone unless the parameter is a UTCTimeOnlyT or UTCTimeStampT with
    	 // a market zone; LocalMktTimeT gets no zone here.
    	 Calendar ret = Calendar.getInstance();
    	 
    	 if (spb.getParameterT() instanceof UTCTimeOnlyT){
    		 UTCTimeOnlyT utcTimeOnlyT = (UTCTimeOnlyT) spb.getParameterT();
    		 if (utcTimeOnlyT.getLocalMktTz() != null){
			 	 TimeZone tz = TimeZone.getTimeZone(utcTimeOnlyT.getLocalMktTz());  
			 	 ret.setTimeZone(tz);
    		 }
    	 } else if (spb.getParameterT() instanceof UTCTimeStampT){
    		 UTCTimeStampT utcTimeStampT = (UTCTimeStampT) spb.getParameterT();
    		 if (utcTimeStampT.getLocalMktTz() != null){
			 	 TimeZone tz = TimeZone.getTimeZone(utcTimeStampT.getLocalMktTz());  
			 	 ret.setTimeZone(tz);
    		 }
			 if (utcTimeStampT.getUiTimeFormat() != null && !"".equals(utcTimeStampT.getUiTimeFormat())) {
	    		 gmt.set(Calendar.MONTH, date.getMonth());
		    	 gmt.set(Calendar.DATE, date.getDate());
		    	 gmt.set(Calendar.YEAR, date.getYear() + 1900);
			 }
    	 }
    	 
	 	 // The GMT instant is read back as market-zone fields, e.g. 14:30 treated as GMT with a
	 	 // market zone five hours behind GMT gives hrs 9 and mins 30.
	 	 ret.setTimeInMillis(gmt.getTimeInMillis()); 
	 	 int hrs = ret.get(Calendar.HOUR_OF_DAY);
	 	 int mins = ret.get(Calendar.MINUTE);
    	 Date dt = new Date();
    	 dt.setHours(hrs);
    	 dt.setMinutes(mins);
    	 if (format.contains("ss")){
    		 dt.setSeconds(ret.get(Calendar.SECOND));
    	 } else {
    		 dt.setSeconds(0);
    	 }
    	 // Setting the day to 1 before year and month stops rollover, e.g. if today is the 31st,
    	 // setting February would otherwise land in March before setDate fixes the day.
    	 dt.setDate(1);
    	 dt.setYear(ret.get(Calendar.YEAR) - 1900);
    	 dt.setMonth(ret.get(Calendar.MONTH));
    	 dt.setDate(ret.get(Calendar.DATE));
    	return dt; 
     }
     
    /**
     * Retrieves a new calendar for the local market time zone.
     */
    private static Calendar getCalendar(Date date, StratParamBean spb){
   	 
        // Starts at the current instant, shown in the market zone when one is set on a
        // UTCTimeOnlyT, UTCTimeStampT or LocalMktTimeT parameter.
        Calendar ret = Calendar.getInstance();
        if (spb.getParameterT() instanceof UTCTimeOnlyT){
            UTCTimeOnlyT utcTimeOnlyT = (UTCTimeOnlyT) spb.getParameterT();
            if (utcTimeOnlyT.getLocalMktTz() != null){
                 TimeZone tz = TimeZone.getTimeZone(utcTimeOnlyT.getLocalMktTz());  
                 ret.setTimeZone(tz);
            }
        } else if (spb.getParameterT() instanceof UTCTimeStampT){
            UTCTimeStampT utcTimeStampT = (UTCTimeStampT) spb.getParameterT();
            if (utcTimeStampT.getLocalMktTz() != null){
                 TimeZone tz = TimeZone.getTimeZone(utcTimeStampT.getLocalMktTz());  
                 ret.setTimeZone(tz);
            }
            // Only a UTCTimeStampT with a non-empty UI time format takes its calendar date from
            // the passed date; otherwise the market zone's today is kept.
            if (utcTimeStampT.getUiTimeFormat() != null && !"".equals(utcTimeStampT.getUiTimeFormat())) {
                 ret.set(Calendar.MONTH, date.getMonth());
                 ret.set(Calendar.DATE, date.getDate());
                 ret.set(Calendar.YEAR, date.getYear() + 1900);
            }
        } else if (spb.getParameterT() instanceof LocalMktTimeT) {
            LocalMktTimeT localMktTimeT = (LocalMktTimeT) spb.getParameterT();
            if (localMktTimeT.getLocalMktTz() != null) {
                TimeZone tz = TimeZone.getTimeZone(localMktTimeT.getLocalMktTz());
                ret.setTimeZone(tz);
            }
        }
        return ret;

    }

    /**
     * Converts a date from the current timezone to the local market time zone, keeping the selected hour and minute.
     */
    public static Date convertToLocalMktTz(Date date, StratParamBean spb, String format ){ 

        // The date's wall-clock hour and minute are re-read as market-zone time, so the instant
        // shifts, e.g. 10:00 in a zone one hour ahead of GMT is 09:00 GMT.
        Calendar ret = getCalendar(date, spb);
        ret.set(Calendar.HOUR_OF_DAY, date.getHours());
        ret.set(Calendar.MINUTE, date.getMinutes());
        if (format.contains("ss")){
                ret.set(Calendar.SECOND, date.getSeconds());
        } else {
                ret.set(Calendar.SECOND, 0);
        }       
        ret.set(Calendar.MILLISECOND, 0);

        return ret.getTime();
    }

    /**
     * Determines if the time to be set should be the entered time on the current date or rather the current time
     * when the entered time has already passed
     */
    public static Date getSetDate(Date date, StratParamBean spb, String format) {

        Date returnDate = null;

        Calendar cal = Calendar.getInstance();

        Calendar ret = Calendar.getInstance();
        ret.setTime(date);
        ret.set(Calendar.MONTH, cal.get(Calendar.MONTH));
        ret.set(Calendar.DATE, cal.get(Calendar.DATE));
        ret.set(Calendar.YEAR, cal.get(Calendar.YEAR));
        ret.set(Calendar.MILLISECOND, 0);

        // The entered time, moved onto today unless the format carries a date.
        Date selectedTime = setDateDetails(date, spb, format);
        Date currentTime = createDate(spb, format);
        // Zeroing seconds keeps a choice in the current minute from counting as passed, e.g.
        // selected 10:15 with "HH:mm" and now 10:15:40 gives currentTime 10:15:00, which is not
        // after it.
        currentTime.setSeconds(0);

        if (spb.getParameterT() instanceof UTCTimeStampT) {

            UTCTimeStampT utcTimeStampT = (UTCTimeStampT)spb.getParameterT();

            returnDate = selectedTime;

            // A passed selection is replaced by now unless the mode is 0 and an init value exists;
            // in that case the selection is kept even when it lies in the past.
            if ((utcTimeStampT.getInitValueMode() != 0) || (utcTimeStampT.getInitValueMode() == 0 && utcTimeStampT.getInitValue() == null)) {
                if (currentTime.after(selectedTime)) {
                    returnDate = createDate(spb, format);
                } 
            }
        } else if (spb.getParameterT() instanceof LocalMktTimeT) {
            LocalMktTimeT localMktTimeT = (LocalMktTimeT)spb.getParameterT();
            returnDate = selectedTime;

            if ((localMktTimeT.getInitValueMode() != 0) || (localMktTimeT.getInitValueMode() == 0 && localMktTimeT.getInitValue() == null)) {
                if (currentTime.after(selectedTime)) {
                    returnDate = createDate(spb, format);
                }
            }
        } else if (spb.getParameterT() instanceof UTCTimeOnlyT){
            UTCTimeOnlyT utcTimeOnlyT = (UTCTimeOnlyT) spb.getParameterT();
            returnDate = selectedTime;

            if ((utcTimeOnlyT.getInitValueMode() != 0) || (utcTimeOnlyT.getInitValueMode() == 0 && utcTimeOnlyT.getInitValue() == null)) {
                if (currentTime.after(selectedTime)) {
                    returnDate = createDate(spb, format);
                }
            }
        } else { 
            if (currentTime.after(selectedTime)) {
                returnDate = createDate(spb, format);
            } else {
                returnDate = selectedTime;
            }
        } 

        return returnDate;
    }
     
    
    /**
     * Builds a date on the current day with the hour and minute of the passed in date, unless the format
     * carries its own date fields.
     */
    public static Date setDateDetails(Date date, StratParamBean spb, String format) {
    	 
        Calendar ret = Calendar.getInstance(); 
        Calendar today = Calendar.getInstance();
        
        //if the format has no hour field then the current time is used instead
        if (spb.getParameterT() instanceof UTCTimeStampT){
             UTCTimeStampT utcTimeStampT = (UTCTimeStampT) spb.getParameterT();
             
             if (!format.contains("HH")){
                 date.setHours(today.get(Calendar.HOUR_OF_DAY));
                 date.setMinutes(today.get(Calendar.MINUTE));
                 date.setSeconds(today.get(Calendar.SECOND));
             }
 
        }
        
         // With a year field the date is kept whole, e.g. 2 Mar 09:30 stays 2 Mar 09:30.
         if (format.contains("yy")){
               
	        	ret.set(Calendar.HOUR_OF_DAY, date.getHours());
	            ret.set(Calendar.MINUTE, date.getMinutes());
	            ret.set(Calendar.MONTH, date.getMonth());
	            ret.set(Calendar.DATE, date.getDate());
	            ret.set(Calendar.YEAR, date.getYear() + 1900);
	            if (format.contains("ss")){
	               ret.set(Calendar.SECOND, date.getSeconds());
	            } else {
	               ret.set(Calendar.SECOND, 0);
	            }
	            ret.set(Calendar.MILLISECOND, 0); 
	            //Now, does this date have accurate date info? Sometimes as in the case of the day rule 
	            //init value comes out at a date in 1970
	            //if this is the case then we need to set the incoming date to the date fields of the current date
	            if (ret.get(Calendar.YEAR) == 1970){
	            	
	                // Time-only values parsed on their own land on 1 Jan 1970, so only their time
	                // is kept and today's date is used; seconds are kept only if the format has
	                // "ss".
	                ret.setTime(date);
	                ret.set(Calendar.MONTH, today.get(Calendar.MONTH));
	                ret.set(Calendar.DATE, today.get(Calendar.DATE));
	                ret.set(Calendar.YEAR, today.get(Calendar.YEAR));
	                if (!format.contains("ss")){
	                	ret.set(Calendar.SECOND, 0);
	                }
	                ret.set(Calendar.MILLISECOND, 0);
	            } 
         } else {
        	 
        	 // Formats without a year always move the time onto today, e.g. "09:30" parsed as 1
        	 // Jan 1970 09:30 becomes today 09:30:00.000.
        	 ret.setTime(date);
        	 ret.set(Calendar.MONTH, today.get(Calendar.MONTH));
        	 ret.set(Calendar.DATE, today.get(Calendar.DATE));
        	 ret.set(Calendar.YEAR, today.get(Calendar.YEAR));
        	 if (!format.contains("ss")){
        		 ret.set(Calendar.SECOND, 0);
        	 }
        	 ret.set(Calendar.MILLISECOND, 0);
         }
         
         return ret.getTime();     	
     }
    
    /**
     * Retrieves the current date and time adjusted to the local market time zone
     */
     public static Date createDate(StratParamBean spb, String format){
 		               
        // Both calendars hold about the same instant; c gives the time fields and today gives the
        // date fields, both in the market zone when one is set.
        Calendar c = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

	    if (spb.getParameterT() instanceof UTCTimeStampT){
	        UTCTimeStampT utcTimeStampT = (UTCTimeStampT) spb.getParameterT();
		    if (utcTimeStampT.getLocalMktTz() != null){
		         c.setTimeZone(TimeZone.getTimeZone(utcTimeStampT.getLocalMktTz()));
		         today.setTimeZone(TimeZone.getTimeZone(utcTimeStampT.getLocalMktTz()));
		    }
	    } else if (spb.getParameterT() instanceof UTCTimeOnlyT) {
	        UTCTimeOnlyT utcTimeOnlyT = (UTCTimeOnlyT) spb.getParameterT();
	        if (utcTimeOnlyT.getLocalMktTz() != null){
	             c.setTimeZone(TimeZone.getTimeZone(utcTimeOnlyT.getLocalMktTz()));
	             today.setTimeZone(TimeZone.getTimeZone(utcTimeOnlyT.getLocalMktTz()));
	        }
	    } else if(spb.getParameterT() instanceof LocalMktTimeT) {
	        LocalMktTimeT localMktTimeT = (LocalMktTimeT) spb.getParameterT();
	    	if (localMktTimeT.getLocalMktTz() != null){
				 c.setTimeZone(TimeZone.getTimeZone(localMktTimeT.getLocalMktTz()));
				 today.setTimeZone(TimeZone.getTimeZone(localMktTimeT.getLocalMktTz()));
	    	}
	    }
	    
	 	 // The market wall-clock time is written into a default-zone Date, e.g. with the JVM on
	 	 // GMT at 20:00 and a zone nine hours ahead, the result shows 05:00 on the next day.
	 	 int hrs = c.get(Calendar.HOUR_OF_DAY);
	 	 int mins = c.get(Calendar.MINUTE);
	     Date dt = new Date();
	     dt.setHours(hrs);
	     dt.setMinutes(mins);
		 if (format.contains("ss")){
			 dt.setSeconds(c.get(Calendar.SECOND));
		 } else {
			 dt.setSeconds(0);
		 }
		 // Day 1 first avoids month rollover while year and month are changed, as in
		 // convertFromGMT.
		 dt.setDate(1);
		 dt.setYear(today.get(Calendar.YEAR) - 1900);  
		 dt.setMonth(today.get(Calendar.MONTH));
		 dt.setDate(today.get(Calendar.DATE));
		       
	    return dt;
        
     }

    /**
     * Sets the incoming date to today's date and sets the seconds and milliseconds to zero. Preserves hour and 
     * minutes fields
     * @param date
     * @return
     */
     @Deprecated
     public static Date setOperatorDateDetails(Date date){
	         // Today's date with the date's hour and minute, seconds and milliseconds always
	         // zeroed.
	         Calendar today = Calendar.getInstance();
	         Calendar ret = Calendar.getInstance();
	         
	         ret.setTime(date);
	         ret.set(Calendar.MONTH, today.get(Calendar.MONTH));
	         ret.set(Calendar.DATE, today.get(Calendar.DATE));
	         ret.set(Calendar.YEAR, today.get(Calendar.YEAR));
	         ret.set(Calendar.SECOND, 0);
	         ret.set(Calendar.MILLISECOND, 0);
	         return ret.getTime();
     }

    /**
     * Sets the incoming date to today's date and sets the milliseconds to zero, and the seconds too when the
     * format has no seconds field. Preserves hour and minutes fields
     * @param date
     * @param dateFormat
     * @return
     */
     private static Date setOperatorDateDetails(Date date, String dateFormat){
	         Calendar today = Calendar.getInstance();
	         Calendar ret = Calendar.getInstance();
	         
	         ret.setTime(date);
	         ret.set(Calendar.MONTH, today.get(Calendar.MONTH));
	         ret.set(Calendar.DATE, today.get(Calendar.DATE));
	         ret.set(Calendar.YEAR, today.get(Calendar.YEAR));
	         // The check ignores case, so "SS" in the pattern also keeps the seconds.
	         if(!StringUtils.containsIgnoreCase(dateFormat, "ss")){
	        	 ret.set(Calendar.SECOND, 0);
	         }
	         ret.set(Calendar.MILLISECOND, 0);
	         return ret.getTime();
     }

    /**
     * Method to parse the FIX string date time into a JAVA date .
     * @param stringDate String value for the time that needs to be parsed.
     * @param timeFormat String value for the format in which the date needs to be parsed.
     * @return parsed date, or null if it could not be parsed.
     */
    public static Date getOperatorDateTime(String stringDate, String timeFormat) {
        final String METHOD_NAME = "getOperatorDateTime";
        SimpleDateFormat formatter = null;
        Date date = null;
        String s = null;
        try {
             // A blank stringDate skips both branches and yields null; a failed parse with a given
             // format is logged and also yields null.
             if (StringUtils.isNotBlank(stringDate) && StringUtils.isNotBlank(timeFormat) ) {
                 formatter = new SimpleDateFormat(timeFormat);
                 date = (Date) formatter.parse(stringDate);
                 // Only the two time-only formats (after trimming) are moved onto today, since
                 // their parse gives 1 Jan 1970.
                 if (timeFormat.trim().equals("HH:mm:ss") || timeFormat.trim().equals("HH:mm")) {
                     date = setOperatorDateDetails(date, formatter.toPattern());
                 }
             } else if (StringUtils.isNotBlank(stringDate) && StringUtils.isBlank(timeFormat)) {
                 try {
                     // Without a format the patterns are tried in order: time with month/day/year,
                     // then time only (moved to today), then year-month-day dash time.
                     formatter = new SimpleDateFormat("HH:mm:ss MM/dd/yyyy");
                     date = (Date)formatter.parse(stringDate);
                 } catch (Exception e) {
                     formatter = new SimpleDateFormat("HH:mm:ss");
                     try {
                         date = (Date) formatter.parse(stringDate);
                         date = setOperatorDateDetails(date, formatter.toPattern());
                     } catch (ParseException e1) {
                         formatter = new SimpleDateFormat("yyyyMMdd-HH:mm:ss");
                         try {
                             date = (Date) formatter.parse(stringDate);
                         } catch (ParseException e2) {
                             // When all three patterns fail the result stays null.
                             Log.error(CLASS_NAME, "getOperatorDateTime",
                                       "Not able to parse the date " + stringDate +
                                       " in " + formatter.toPattern() +
                                       " format.\n" + e2.getMessage());
                         }
                     }
                 }
             }
         } catch (ParseException parseExcep) {
             Log.error(CLASS_NAME, "getOperatorDateTime",
                       parseExcep);
         }
         return date;
     }

    
    
    public static void setTimeValueBasedOnFormat(String uiTimeFormat,
                                                 JSpinner.DateEditor editor,
                                                 JSpinner spinner,
                                                 StratParamBean spb,
                                                 Date initValue,
                                                 FIXatdlController controller) {
        // Nothing is checked unless the complete-time-value setting is on and the format is
        // exactly "HH:mm:ss" or "HH:mm".
        if (FixAtdlSettingsConfigManager.getInstance().isCompleteTimeValue()) {
            if ("HH:mm:ss".equals(uiTimeFormat) ||
                "HH:mm".equals(uiTimeFormat)) {
                String value = editor.getTextField().getText();
                String dateValue = null;
                SimpleDateFormat sdf =
                    new SimpleDateFormat(uiTimeFormat);
                try {
                    // Raw text is padded and given colons by the mask, then range-checked; any
                    // failure lands in the catch below.
                    dateValue = getDateValueFromUiTimeFormat(value, uiTimeFormat, editor);
                    // Lenient parsing accepts the normalized text that the mask produced.
                    sdf.setLenient(true);
                    Date date = sdf.parse(dateValue);
                    spinner.setValue(date);
                } catch (Exception e) {
                    Log.error(DateUtils.class.getName(), "setTimeValueBasedOnFormat", "Error while setting date " + value,
                             new Object[] {e.getMessage()});
                    // The error names the parameter by its UI label, or by its name when the label
                    // is blank.
                    String uiRep = spb.getParameterT().getUiRep();
                    String parameterLabel =
                        StringUtils.isNotBlank(uiRep) ? uiRep :
                        spb.getParameterT().getName();
                    // The replacement is what getSetDate gives for the init value, either that
                    // value or now if it has passed.
                    Date currentDate = createDate(spb, uiTimeFormat);
                    Date date =
                            getSetDate(initValue, spb, uiTimeFormat);
                    String dateInString = sdf.format(date);
                    String errorLabel =
                        "Invalid value of parameter " + parameterLabel +
                        " \nResetting value to ";
                    // The message says "Current time" when now is past initValue and getSetDate
                    // reset the value to now.
                    if (currentDate.after(initValue) && !currentDate.after(date)) {
                        errorLabel =
                                errorLabel + " Current time " + dateInString;
                    } else {
                        errorLabel = errorLabel + " init value " + dateInString;
                    }
                    // The controller flag is raised only while the error dialog is shown and
                    // lowered before the spinner gets the replacement.
                    controller.setErrorsPendingActionInWidgets(true);
                    UIUtils.showError(errorLabel);
                    controller.setErrorsPendingActionInWidgets(false);
                    spinner.setValue(date);
                }
            }
        }
    }
    
    private static String getDateValueFromUiTimeFormat(String value, String uiTimeFormat, JSpinner.DateEditor editor) throws Exception {
        String returnValue = null;
        MaskFormatter timestampFormatter = null;
        try {
            if (StringUtils.isNotBlank(uiTimeFormat)) {
                if ("HH:mm:ss".equals(uiTimeFormat)) {
                    timestampFormatter = new MaskFormatter("##:##:##");
                } else if ("HH:mm".equals(uiTimeFormat)) {
                    timestampFormatter = new MaskFormatter("##:##");
                }
                // Text is kept on focus loss while it is being checked; on failure the field goes
                // back to commit-or-revert.
                editor.getTextField().setFocusLostBehavior(JFormattedTextField.PERSIST);
                timestampFormatter.setPlaceholderCharacter('0');
                // Input typed without colons has them inserted by the mask, e.g. "0930" with
                // "##:##" gives "09:30"; input with colons is taken as already holding them.
                timestampFormatter.setValueContainsLiteralCharacters(value.contains(":"));
                returnValue = (String)timestampFormatter.valueToString(value);
                if (!validateTimeValue(returnValue)) {
                     throw new Exception("Invalid time");   
                }
            }
        } catch (Exception e) {
            // Any mask, validation or parse error is rethrown as one generic "Invalid time"
            // exception.
            editor.getTextField().setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
            throw new Exception("Invalid time");
        }
        return returnValue;
    }
    
    private static boolean validateTimeValue(String timeValue) {
        // Text without a colon is invalid; a non-numeric token makes parseInt throw, which the
        // caller turns into "Invalid time".
        if (timeValue.contains(":")) {
            String[] tokens = timeValue.split(":", 0);
            int hour = Integer.parseInt(tokens[0]);
            int min = Integer.parseInt(tokens[1]);
            int sec = 0;
            if (tokens.length == 3) {
                sec = Integer.parseInt(tokens[2]);
            }
            Log.info(DateUtils.class.getName(), "validateTimeValue", "Time is : Hour " + hour + " Min " + min + " Sec " 
                     + sec);
            // Seconds count as 0 when absent; e.g. "23:59" passes and "24:00" fails.
            if (checkRange(hour, 0, 23) && checkRange(min, 0, 59) && checkRange(sec, 0, 59)) {
                return true;
            } 
        }
        return false;
        
    }
    
    private static boolean checkRange(int value, int min, int max) {
        if (value >= min && value <= max) {
            return true;
        }
        return false;
    }
    
    public static String getTimeToolTip(String uiTimeFormat, String tooltip) {
        String timeFormatToolTip = "Time Format is " + uiTimeFormat;
        String tooltipLabel = timeFormatToolTip;
        // The tooltip is joined to the format text with no separator, e.g. "Start" and "HH:mm"
        // give "StartTime Format is HH:mm".
        if (tooltip != null) {
            tooltipLabel =  tooltip + timeFormatToolTip;
        } 
        return tooltipLabel;
    }
}

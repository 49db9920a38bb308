/* Stand-in for the host platform's Dates (com.indigo.utils.format): display dates and times, and
   FIX UTC timestamps. */
package com.indigo.utils.format;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Dates {

    public static String getDisplayLocalDate() {
        return new SimpleDateFormat("MM/dd/yyyy").format(new Date());
    }

    public static String getDisplayLocalTime() {
        return new SimpleDateFormat("HH:mm:ss").format(new Date());
    }

    /* Parses yyyyMMdd-HH:mm:ss with optional .SSS; null when the text is not such a timestamp. */
    public static Date parseFixUtcTimestamp(String timestamp) {
        if (timestamp == null) {
            return null;
        }
        String pattern = timestamp.indexOf('.') >= 0 ? "yyyyMMdd-HH:mm:ss.SSS" : "yyyyMMdd-HH:mm:ss";
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        format.setLenient(false);
        try {
            return format.parse(timestamp.trim());
        } catch (ParseException e) {
            return null;
        }
    }
}

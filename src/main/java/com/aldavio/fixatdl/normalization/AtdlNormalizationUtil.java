package com.aldavio.fixatdl.normalization;

import com.indigo.base.BSSKey;
import com.indigo.base.BasketSymbolStatus;
import com.indigo.base.Ticket;
import com.indigo.message.OrderMessage;
import com.indigo.utils.gui.FieldsComboBox;
import com.aldavio.fixatdl.components.RegionStrategyPanel;
import com.aldavio.fixatdl.config.FixAtdlConfig;
import com.aldavio.fixatdl.config.FixAtdlConfigManager;
import com.aldavio.fixatdl.config.FixAtdlSettingsConfigManager;
import com.aldavio.fixatdl.config.NormalizationConfigManager;
import com.aldavio.fixatdl.aldavioSchema.LocalMktTimeT;
import com.aldavio.fixatdl.aldavioSchema.MonthYearT;
import com.aldavio.fixatdl.aldavioSchema.ParameterT;
import com.aldavio.fixatdl.aldavioSchema.UTCDateT;
import com.aldavio.fixatdl.aldavioSchema.UTCTimeOnlyT;
import com.aldavio.fixatdl.rule.ValidationException;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.ui.IFIXATDLComponentStore;
import com.aldavio.fixatdl.ui.widget.SPB_Clock;
import com.aldavio.fixatdl.ui.widget.SPB_Clock_DateOnly;
import com.aldavio.fixatdl.ui.widget.SPB_Clock_TimeOnly;
import com.aldavio.fixatdl.ui.widget.SPB_LocalMktTime;
import com.aldavio.fixatdl.ui.widget.SPB_MonthYear;
import com.aldavio.fixatdl.utils.BrokerFixMessageData;
import com.aldavio.fixatdl.utils.BrokerTagValueData;
import com.aldavio.fixatdl.utils.DateUtils;
import com.aldavio.fixatdl.utils.IFIXatdl;
import com.aldavio.fixatdl.utils.LogUtil;
import com.aldavio.fixatdl.utils.AldavioATDLUtils;
import com.aldavio.fixatdl.validation.ParameterValidator;
import com.aldavio.library.orderrouting.symbol.SymbolSelectionData;
import com.aldavio.library.util.SimpleExecutorServices;
import com.aldavio.message.FixMessage;
import com.aldavio.message.IFixMessage;
import com.aldavio.orderentry.data.OrderDataInfo;
import com.aldavio.utils.bss.BSSKeyUtils;
import com.aldavio.utils.translators.GetMessageField;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.swing.JSpinner;
import javax.swing.JTabbedPane;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Utilities For Normalization.
 */
public class AtdlNormalizationUtil {
    /**
     * Get timezone list
     * 
     * @return timezone list
     */
    public static List<String> getTimezones() {
        // One display string per available ID, in the order getAvailableIDs returns them. IDs
        // sharing an offset each get their own entry.
        List<String> ids = Arrays.asList(TimeZone.getAvailableIDs());
        List<String> displayList = new ArrayList<String>();
        for (String id : ids) {
            displayList.add(getTimeZoneDisplayString(TimeZone.getTimeZone(id)));
        }
        return displayList;
    }

    /**
     * Get display string of GMT time zone
     * 
     * @return display string of GMT
     */
    public static String getGMTTimeZoneDisplayString() {
        // Example result: "( GMT 0:00 ) <display name> - GMT", because zero hours get no sign.
        return getTimeZoneDisplayString(TimeZone.getTimeZone("GMT"));
    }

    /**
     * Get display string for the timezone represented by timeZoneId
     * 
     * @param timeZoneId
     *            timezone id
     * @return display string for the timezone represented by timeZoneId
     */
    public static String getTimeZoneDisplayString(String timeZoneId) {
        return getTimeZoneDisplayString(TimeZone.getTimeZone(timeZoneId));
    }

    /**
     * Parses concatenated string and returns TimeZone object
     * @param concatenatedString
     *            format as : "( GMT +05:30 ) {@link TimeZone#getDisplayName()}/IST - Asia/Kolkata "
     * @return the timezone object (or) null if some input is invalid
     */
    public static TimeZone getTimeZone(String concatenatedString) {
        if (StringUtils.isBlank(concatenatedString)) {
            return null;
        }

        // A string without " - " is taken as a plain ID. TimeZone.getTimeZone falls back to GMT
        // for IDs it does not know, so past the blank check the result is never null.
        if (!concatenatedString.contains(" - ")) {
            return TimeZone.getTimeZone(concatenatedString);
        }

        // The ID is the part after the first " - ", as written by getTimeZoneDisplayString. A
        // string ending in " - " splits into one part, because split drops trailing empty strings.
        String[] components = concatenatedString.split(" - ");
        if (components.length < 2) {
            return TimeZone.getTimeZone(concatenatedString);
        }

        String id = components[1];
        return TimeZone.getTimeZone(id.trim());

    }

    /**
     * Get display string for timezone.
     * 
     * @param tz
     *            timezone
     * @return display string
     */
    public static String getTimeZoneDisplayString(TimeZone tz) {
        // Uses the raw offset, so daylight saving is not reflected. Example: Asia/Kolkata has
        // 19800000 ms, which gives hours 5 and minutes 330 - 300 = 30, shown as "( GMT +5:30 )
        // <display name> - Asia/Kolkata".
        long hours = TimeUnit.MILLISECONDS.toHours(tz.getRawOffset());
        // For a negative offset such as -12600000 ms, the minutes come out as -210 - (-180) = -30.
        // The sign belongs on the hours only.
        long minutes = TimeUnit.MILLISECONDS.toMinutes(tz.getRawOffset()) - TimeUnit.HOURS.toMinutes(hours);

        // avoid -4:-30 issue
        minutes = Math.abs(minutes);

        // Hours get "+" only when positive and are not zero padded, so GMT shows as "0:00" and
        // negative zones carry their own "-". getTimeZone(String) relies on the " - " before the
        // ID to parse this string back.
        String hoursString = (hours > 0) ? "+" + hours : hours + "";
        String timeZoneString = String.format("( GMT %s:%02d ) %s%s%s", hoursString, minutes, tz.getDisplayName(), " - ",
                tz.getID());

        return timeZoneString;
    }

    /**
     * Checks whether all the {@link BasketSymbolStatus} instances in the collection passed has same udf value. we cant say much if there are different values.
     * 
     * @param bsses
     *            list of bss
     * @param udfName The UDF value associated with the BasketSymbolStatus we are checking for.
     * @return True if they all have same value, false otherwise
     */
    public static boolean isHavingSameUDFValue(List<BasketSymbolStatus> bsses, String udfName) {
        // Null values before the first non-null one are ignored, while a null after it counts as a
        // difference. An empty list gives true.
        String value = null;
        for (BasketSymbolStatus bss : bsses) {
            if (value == null) {
                value = bss.getUDF(udfName);
            } else {
                if (!value.equals(bss.getUDF(udfName))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Updates FixMessage from every BasketSymbolStatus in bss collection if it contains the tag specified using updateFixMessageFromBss. also, it creates the
     * FixMessage per BasketSymbolStatus in mapOfBSSKeyIFixMessage.
     * 
     * @param mapOfBSSKeyIFixMessage
     *            map of BSSKey to IFixmessage where IFixessage will be updated values.
     * @param bsses
     *            list of BasketSymbolStatus from which the values has to be mapped to FixMessage
     * @param tagMapper
     *            the normalizedtagmapper is required to find the tag we are mapping with
     * @param componentStore holds the ATDL GUI components
     */
    public static void updateBssMessageFromBss(Map<BSSKey, IFixMessage> mapOfBSSKeyIFixMessage,
            List<BasketSymbolStatus> bsses, NormalizedTagMapper tagMapper, IFIXATDLComponentStore componentStore) {
        // Entries with the same basket and symbol share one message, so a later entry overwrites
        // tags set by an earlier one. Messages already in the map are updated in place.
        for (BasketSymbolStatus bss : bsses) {
            BSSKey bssKey = BSSKey.create(bss.getBasketID(), bss.getSymbol());
            IFixMessage fixMessage = mapOfBSSKeyIFixMessage.get(bssKey);
            if (fixMessage == null) {
                fixMessage = new FixMessage();
                mapOfBSSKeyIFixMessage.put(bssKey, fixMessage);
            }
            updateFixMessageFromBss(fixMessage, bss, tagMapper, componentStore);
        }

    }
    /**
     * Update the fixmessage using the values of UDF passed. Note: it takes the given tagmapper's portwaretag and brokermessage to do it.
     * 
     * @param fixMessage
     *            the object to write updated values on
     * @param bss
     *            bss to read from
     * @param tagMapper
     *            tagmapper instance to identify the tag to be written
     * @param componentStore holds the ATDL GUI components
     */
    public static void updateFixMessageFromBss(IFixMessage fixMessage, BasketSymbolStatus bss,
            NormalizedTagMapper tagMapper, IFIXATDLComponentStore componentStore) {
        String udfName = tagMapper.getAldavioTag();
        String udfValue = bss.getUDF(udfName);
        updateFixMessage(tagMapper, componentStore, fixMessage, udfName, udfValue, "BSS UDF");

    }

    /**
     * Updates fix message from broker message wrapper.
     * 
     * @param normalizedData
     *            the fix message object per bss - holder for all normalized data - specific to API processing
     * @param apiData
     *            the object which holds all message components. - data holder for Broker message components.
     * @param tagMapper
     *            normalized tag mapping instance. Identifies the tags we have to use on either side.
     * @param componentStore holds the widgets corresponding to ATDL components.
     */
    public static void updateFixMessageFromApiData(Map<BSSKey, IFixMessage> normalizedData, BrokerMessageWrapper apiData,
            NormalizedTagMapper tagMapper, IFIXATDLComponentStore componentStore) {
        // The aldavio tag must be numeric; otherwise a NumberFormatException escapes from here.
        int aldavioTag = Integer.parseInt(tagMapper.getAldavioTag());

        Set<BSSKey> bssKeySet = apiData.getBSSKeys();
        if (bssKeySet != null) {
            for (BSSKey bssKey : bssKeySet) {
                IFixMessage fixMessage = normalizedData.get(bssKey);
                // A message is created for every key even when the tag turns out to be missing, so
                // every key in the wrapper ends up in the map.
                if (fixMessage == null) {
                    fixMessage = new FixMessage();
                    normalizedData.put(bssKey, fixMessage);
                }

                String udfValue = apiData.getBSSKeyValue(bssKey, aldavioTag);
                if (udfValue != null) {
                    updateFixMessage(tagMapper, componentStore, fixMessage, tagMapper.getAldavioTag(), udfValue,
                            "API to Atdl - BssSpecific");
                } else {
                    LogUtil.logWarning("Tag = " + aldavioTag + " is not present in ApiData = " + apiData
                            + " for BSSKey = " + bssKey);
                }
            }
        }

    }

    /**
     * Maps the given UDF value to its broker value and writes it on the fix message at the broker tag.
     */
    public static void updateFixMessage(NormalizedTagMapper tagMapper, IFIXATDLComponentStore componentStore,
            IFixMessage fixMessage, String udfName, String udfValue, String updateType) {
        int brokerTag = tagMapper.getBrokerTag();
        String brokerValue = tagMapper.getBrokerWireValue(udfValue);

        // Look for the FixAtdl component in the AtdlGuiPanel identified by the tag
        // If it is of Date type/class format the date value given to the format as expected.
        if (componentStore != null) {
                // Date widgets need the value reformatted from the configured normalization format
                // to the widget's own format. This step can turn the value into null.
                brokerValue = formatToAtdlDate(componentStore, brokerTag, brokerValue);
        }

        LogUtil.logInfo(updateType + " = " + udfName + " UDF value = " + udfValue + " Normalized broker tag = "
                + tagMapper.getBrokerTag() + " brokerValue = " + brokerValue);
        // A null mapped value leaves any value already held at the broker tag untouched.
        if (brokerValue != null) {
            fixMessage.setString(brokerTag, brokerValue);
        }

        updateDerivedTags(udfName, brokerValue, fixMessage);
    }

    /**
     * Sets the start/end time type tags when a start or end time value is present.
     * 
     * @param aldavioUdf
     *            normalization tag to be checked for a start/end time
     * @param brokerValue
     *            the value
     * @param fixMessage
     *            fix message to updating tag values on if needed
     */
    private static void updateDerivedTags(String aldavioUdf, String brokerValue, IFixMessage fixMessage) {
        // Flags are set only for a non-empty value. Each named UDF and its numeric tag set the
        // same flag: BROKER_START_TIME and -30000 set -300, and BROKER_END_TIME and -30001 set
        // -301. The named checks come first because those names do not parse as numbers.
        if (StringUtils.isNotEmpty(brokerValue)) {
            if ("BROKER_START_TIME".equals(aldavioUdf)) {
                fixMessage.setInt(-300, 1);
                return;
            }

            if ("BROKER_END_TIME".equals(aldavioUdf)) {
                fixMessage.setInt(-301, 1);
                return;
            }

            Integer aldavioTag = null;
            // Any other non-numeric UDF name ends here without setting a flag.
            try {
                aldavioTag = Integer.parseInt(aldavioUdf);
            } catch (NumberFormatException e) {
                
                // no point going forward
                return;
            }

            if (aldavioTag != null) {
                switch (aldavioTag) {
                    case -30001:
                        fixMessage.setInt(-301, 1);
                        break;
                    case -30000:
                        fixMessage.setInt(-300, 1);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Looks for the FixAtdl component in the AtdlGuiPanel identified by the tag If it is of Date type/class format the date value given to the format as
     * expected.
     * 
     * @param componentStore handle to access the widgets corresponding to ATDL components.
     * @param brokerTag
     *            the tag to be checked for the component
     * @param brokerValue
     *            the value to be formatted
     * @return the modified value if any
     */
    private static String formatToAtdlDate(IFIXATDLComponentStore componentStore, int brokerTag, String brokerValue) {
        // making sure presence of tag in the store
        if (componentStore != null && MapUtils.isNotEmpty(componentStore.getTagToComponentMap())) {
            // Only date and time widgets are reformatted. Any other tag, or a tag with no widget,
            // returns the value unchanged.
            IFIXatdl ifixAtdl = componentStore.getTagToComponentMap().get(brokerTag);

            // making sure the value should be parsed to Date value if ui component type is of date.
            if (ifixAtdl != null
                    && (ifixAtdl instanceof SPB_Clock || ifixAtdl instanceof SPB_Clock_DateOnly
                            || ifixAtdl instanceof SPB_Clock_TimeOnly || ifixAtdl instanceof SPB_LocalMktTime || ifixAtdl instanceof SPB_MonthYear)) {
                LogUtil.logDebug("BrokerTag is observed to be associated with a Date field  tag = " + brokerTag);
                // parse the date as expected
                String expectedDateFormat = NormalizationConfigManager.getInstance().getExpectedDateFormat();
                DateFormat dateFormat = null;
                if (StringUtils.isNotEmpty(expectedDateFormat)) {
                    dateFormat = new SimpleDateFormat(expectedDateFormat);
                }
                TimeZone timeZone = NormalizationConfigManager.getInstance().getExpectedTimeZone();

                // This default pattern has no "S", so with it the milliseconds of the result come
                // from the current time.
                if (dateFormat == null) {
                    LogUtil.logWarning("Normalization date format is not mentioned in Config. Defaulting the format to : yyyyMMdd-HH:mm:ss");
                    expectedDateFormat = "yyyyMMdd-HH:mm:ss";
                    dateFormat = new SimpleDateFormat(expectedDateFormat);
                }

                if (timeZone == null) {
                    LogUtil.logWarning("Normalization date timeZone is not mentioned in Config. Defaulting the timeZone to : GMT");
                    timeZone = TimeZone.getTimeZone("GMT");
                }
                
                dateFormat.setTimeZone(timeZone);

                Date temp = null;
                try {
                    // A value that does not match the format makes the whole method return null.
                    // updateFixMessage then leaves the broker tag unset and sets no derived flag.
                    temp = dateFormat.parse(brokerValue);
                } catch (ParseException e) {
                    LogUtil.logErr("Data received is a date field =" + brokerValue + " and is found not in the format " + expectedDateFormat);
                    return null;
                }
                Calendar tempCal = Calendar.getInstance();
                tempCal.setTime(temp);

                int year = tempCal.get(Calendar.YEAR);
                int month = tempCal.get(Calendar.MONTH);
                int day = tempCal.get(Calendar.DAY_OF_MONTH);
                int hour = tempCal.get(Calendar.HOUR_OF_DAY);
                int min = tempCal.get(Calendar.MINUTE);
                int sec = tempCal.get(Calendar.SECOND);
                int ms = tempCal.get(Calendar.MILLISECOND);

                // Parsing uses the configured zone, but the fields are then read back in the JVM
                // default zone. Only the fields whose pattern letter appears in the format are
                // copied onto the current time, and the rest keep today's values. Example: format
                // "HH:mm", value "14:30", zone GMT and a JVM running at GMT give today at 14:30,
                // with the current seconds and milliseconds kept. The checks are case sensitive,
                // so "M" (month) is told apart from "m" (minute), and "s" from "S".
                Calendar cal = Calendar.getInstance();
                if (expectedDateFormat.contains("y")) {
                    cal.set(Calendar.YEAR, year);
                }
                if (expectedDateFormat.contains("M")) {
                    cal.set(Calendar.MONTH, month);
                }
                if (expectedDateFormat.contains("d")) {
                    cal.set(Calendar.DAY_OF_MONTH, day);
                }
                if (expectedDateFormat.contains("H")) {
                    cal.set(Calendar.HOUR_OF_DAY, hour);
                }
                if (expectedDateFormat.contains("m")) {
                    cal.set(Calendar.MINUTE, min);
                }
                if (expectedDateFormat.contains("s")) {
                    cal.set(Calendar.SECOND, sec);
                }
                if (expectedDateFormat.contains("S")) {
                    cal.set(Calendar.MILLISECOND, ms);
                }

                // format it to the display expected format as requested by the order ticket in jvm default timezone
                brokerValue = formatToIFixAtdlDate(cal.getTime(), ifixAtdl);

            }
        }

        return brokerValue;

    }

    /**
     * Formats date to the ATDL compliant format.
     * 
     * @param date
     *            date to be formatted
     * @param ifixAtdl
     *            component for which the formatting is done.
     * @return converted value (or) null if couldn't convert.
     */
    public static String formatToIFixAtdlDate(Date date, IFIXatdl ifixAtdl) {
        // Returns null when either argument is null or no formatter fits the component.
        if (ifixAtdl != null && date != null) {
            SimpleDateFormat formatter = getTimeFixFormatter(ifixAtdl);

            if (formatter != null) {
                LogUtil.logInfo("Date formatted to pattern = " + formatter.toPattern());
                return formatter.format(date);
            }
        }

        return null;
    }

    /**
     * returns timefixformatter.
     * 
     * @param ifixAtdl
     *            input component to be significant for formatting.
     * @return time fix formatter. (null if not possible)
     */
    public static SimpleDateFormat getTimeFixFormatter(IFIXatdl ifixAtdl) {
        // These are independent ifs, not else-ifs. Each one needs the matching ParameterT subtype,
        // so a component whose parameter is another type gets no formatter and null is returned.
        // Only the SPB_Clock and SPB_Clock_TimeOnly formatters use GMT; the other formatters use
        // the JVM default zone.
        SimpleDateFormat formatter = null;

        // ifixAtdl must not be null, because getSpb() is called before any type check.
        ParameterT parameterT = ifixAtdl.getSpb().getParameterT();
        if (ifixAtdl instanceof SPB_Clock) {
            formatter = new SimpleDateFormat("yyyyMMdd-HH:mm:ss");
            formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        }

        if (ifixAtdl instanceof SPB_Clock_DateOnly && parameterT instanceof UTCDateT) {
            UTCDateT utcDateT = (UTCDateT) parameterT;
            if (utcDateT.getFormat() == null || "".equals(utcDateT.getFormat())) {
                // FixAtdl:
                // If no Format is supplied, default date shall be formatted EXACTLY as follows:
                // YYYYMMDD
                // displayed in the form of YYYY = the 4 digit year, MM = the 2 digit month
                // of the year and DD = the 2 digit day of the month
                formatter = new SimpleDateFormat("yyyyMMdd");
            } else {
                formatter = new SimpleDateFormat(utcDateT.getFormat());
            }
        }

        if (ifixAtdl instanceof SPB_Clock_TimeOnly && parameterT instanceof UTCTimeOnlyT) {
            UTCTimeOnlyT utcTimeOnlyT = (UTCTimeOnlyT) parameterT;
            if (utcTimeOnlyT.getFormat() == null || "".equals(utcTimeOnlyT.getFormat())) {
                // If no Format is supplied, default UTCTime shall be formatted as HH:MM:SS
                // and correspond to the UTC time and displayed in the form of HH = 2 digit hour of day, MM =
                // 2 digit minute of day, and SS = 2 digit second of minute.
                formatter = new SimpleDateFormat("HH:mm:ss");
            } else {
                formatter = new SimpleDateFormat(utcTimeOnlyT.getFormat());
            }

            formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        }

        if (ifixAtdl instanceof SPB_LocalMktTime && parameterT instanceof LocalMktTimeT) {
            LocalMktTimeT localMktTimeT = (LocalMktTimeT) parameterT;
            if (localMktTimeT.getFormat() == null || "".equals(localMktTimeT.getFormat())) {
                // If no Format is supplied, default LocalMktTime shall be formatted EXACTLY as follows:

                // mkttime = 2digit hour of day (00-23) ":" 2digit minute of hour ":" 2digit second of minute
                // and correspond to the local market time for the market associated with the order entry
                // session and displayed in the form of HH = 2 digit hour of day, MM = 2 digit minute of day,
                // and SS = 2 digit second of minute.
                formatter = new SimpleDateFormat("HH:mm:ss");
            } else {
                formatter = new SimpleDateFormat(localMktTimeT.getFormat());

            }
        }

        if (ifixAtdl instanceof SPB_MonthYear && parameterT instanceof MonthYearT) {
            MonthYearT monthYearT = (MonthYearT) parameterT;
            if (monthYearT.getFormat() == null || "".equals(monthYearT.getFormat())) {
                // FixAtdl:
                // If no Format is supplied, default MonthYear shall be formatted EXACTLY as follows:
                // yyyymm
                formatter = new SimpleDateFormat("yyyyMM");
            } else {
                formatter = new SimpleDateFormat(monthYearT.getFormat());
            }
        }

        return formatter;
    }

    /**
     * checks whether the input tickets set has a single value for UDF < aldavioTag >. Used for reading from inbound tickets all of which should have same
     * value.
     * 
     * @param tickets
     *            set of tickets
     * @param aldavioTag
     *            aldavio tag
     * @return true if same value for all (or) false otherwise
     */
    public static boolean isHavingSameTicketUDFValue(List<Ticket> tickets, String aldavioTag) {
        String value = null;
        Integer tag = null;
        // A non-numeric tag gives false; otherwise the comparison follows the same null rule as
        // the BSS version.
        try {
            tag = Integer.valueOf(aldavioTag);
        } catch (NumberFormatException e) {
            LogUtil.logErr("AldavioTag passed is not a number. aldavioTag = " + aldavioTag, e);
            return false;
        }

        for (Ticket ticket : tickets) {
            if (value == null) {
                value = GetMessageField.get(ticket.getOrder(), tag);
            } else {
                if (!value.equals(GetMessageField.get(ticket.getOrder(), tag))) {
                    return false;
                }
            }
        }

        return true;
    }
    /**
     * Check whether all the messages in the apiData
     *  have the same value for the given tag or not.
     * @param apiData <code>BrokerMessageWrapper</code>
     * @param tag tag for which we need to check the broker messag wrapper
     * @return true if the values are the same, false otherwise
     */
    public static boolean isHavingSameUDFValue(BrokerMessageWrapper apiData, Integer tag) {

        // BSS values must agree among themselves, and with the common value when both exist. A
        // missing common value, or no BSS values at all, counts as agreement.
        String commonValue = apiData.getCommonDataValue(tag);
        String bssValue = null;

        Set<BSSKey> bssKeySet = apiData.getBSSKeys();

        if (bssKeySet != null) {
            for (BSSKey bssKey : bssKeySet) {
                if (bssValue == null) {
                    bssValue = apiData.getBSSKeyValue(bssKey, tag);
                } else {
                    if (!bssValue.equals(apiData.getBSSKeyValue(bssKey, tag))) {
                        return false;
                    }
                }
            }
        }
        if (bssValue != null && commonValue != null) {
            return StringUtils.equals(commonValue, bssValue);
        }
        return true;

    }
    /**
     * All the tickets if they have baskets UDF then we take those
     * into fix message. else we create no-basket for the others.
     * 
     *  @param mapOfBSSKeyIFixMessage <code>Map</code> of BSSKey to FixMessage
     *  @param inboundTickets list of tickets
     *  @param tagMapper normalization mapper <code>NormalizedTagMapper</code> 
     *  @param componentStore hold the ATDL GUI components
     *   
     */
    public static void updateBssMessageFromTickets(Map<BSSKey, IFixMessage> mapOfBSSKeyIFixMessage, List<Ticket> inboundTickets,
            NormalizedTagMapper tagMapper, IFIXATDLComponentStore componentStore) {
        for (Ticket ticket : inboundTickets) {
            String basketId = ticket.getBasketID();
            // Tickets without a basket are keyed under "NO_BASKET". Such tickets with the same
            // symbol therefore share one message, and the last one processed wins for each tag.
            if (StringUtils.isEmpty(basketId)) {
                basketId = "NO_BASKET";
            }
            BSSKey bssKey = BSSKey.create(basketId, ticket.getSymbol());
            IFixMessage fixMessage = mapOfBSSKeyIFixMessage.get(bssKey);
            if (fixMessage == null) {
                fixMessage = new FixMessage();
                mapOfBSSKeyIFixMessage.put(bssKey, fixMessage);
            }
            updateFixMessageFromTicket(fixMessage, ticket, tagMapper, componentStore);
        }
    }

    /**
     * update FixMessage from single ticket.
     * @param fixMessage fix message to be updated 
     * @param inboundTicket ticket from which the update wise be used.
     * @param tagMapper tag mapper instance <code>NormalizedTagMapper</code>
     * @param componentStore holds the ATDL GUI components
     */
    public static void updateFixMessageFromTicket(IFixMessage fixMessage, Ticket inboundTicket, NormalizedTagMapper tagMapper, IFIXATDLComponentStore componentStore) {
        Integer aldavioTag = null;
        try {
            // A non-numeric aldavio tag is logged and the message is left as it is.
            aldavioTag = Integer.parseInt(tagMapper.getAldavioTag());
        } catch (NumberFormatException e) {
            LogUtil.logErr("Invalid aldavioTag = " + tagMapper.getAldavioTag(), e);
            return;
        }

        // prefer the latest replace, falling back to the original order
        Object latestOrderReplace = inboundTicket.getLatestOrderReplace();
        if (latestOrderReplace == null) {
            latestOrderReplace = inboundTicket.getOrder();
        }

        // Whichever object is used must be an OrderMessage, or the cast throws.
        String udfValue = GetMessageField.get((OrderMessage) latestOrderReplace, aldavioTag);

        // The UDF name passed on is the numeric tag as a string. This is what lets
        // updateDerivedTags match -30000 and -30001.
        updateFixMessage(tagMapper, componentStore, fixMessage, aldavioTag.toString(), udfValue, "Inbound tag");
    }

    /**
     * Prepare and return an instance of the NormalizationContext for the given parameters.
     * 
     * @param broker broker where context to be used for.
     * @param atdlGuiPanel gui panel from which the other context parameters could be retrieved.
     * @param symbols list of symbols to consider for getting normalized data
     * @param inboundTickets list of inbound tickets to consider for getting normalized data
     * @param apiData Interface assets for the data to be used for normalization
     * @return the normalization context object
     */
    public static NormalizationContext prepareContext(String broker, AtdlGuiPanel atdlGuiPanel,
            List<BasketSymbolStatus> symbols, List<Ticket> inboundTickets, BrokerMessageWrapper apiData) {
        // Index 0 is region, 1 is asset and 2 is strategy; any of them may be null.
        String[] selectedRegionAssetStrategy = getRegionAssetStrategy(atdlGuiPanel);

        NormalizationContext context = new NormalizationContext();
        if (symbols != null) {
            context.setSymbols(symbols);
        }
        // An empty ticket list is left unset rather than stored.
        if (CollectionUtils.isNotEmpty(inboundTickets)) {
            context.setInboundTickets(inboundTickets);
        }
        context.setBroker(broker);
        context.setRegion(selectedRegionAssetStrategy[0]);
        context.setAsset(selectedRegionAssetStrategy[1]);
        context.setStrategy(selectedRegionAssetStrategy[2]);
        context.setAtdlGuiPanel(atdlGuiPanel);
        context.setApiData(apiData);

        return context;
    }
    /**
     * Prepares Normalized Context data from the panel and the broker tag value data.
     *  
     * @param atdlGuiPanel  the component from which the details are collected
     * @param brokerTagValueData the data holder for all Broker information.
     * @return context containing normalized data.
     */
    public static NormalizationContext prepareContext(AtdlGuiPanel atdlGuiPanel, BrokerTagValueData brokerTagValueData) {
        // Without a config for the current broker XML no context is built, and inbound
        // normalization is skipped.
        FixAtdlConfig config = FixAtdlConfigManager.getInstance().getConfigForBrokerXML(atdlGuiPanel.getCurrentXmlFileName());
        if (config == null) {
            LogUtil.logErr("Unable to find config node for BrokerXml = " + atdlGuiPanel.getCurrentXmlFileName());
            return null;
        }
        
        List<BasketSymbolStatus> symbols = null;
        List<Ticket> inboundTickets = null;
        SymbolSelectionData symbolSelectionData = brokerTagValueData.getSymbolSelectionData();

        // Symbol sources are tried in this order: SymbolSelectionData, then the buy/sell BSS-key
        // map (both its keys and values), then the BSS-key tag-value map. Explicit inbound tickets
        // win over taking the first ticket of each symbol.
        if (symbolSelectionData != null) {
            symbols = symbolSelectionData.getListOfBSS();

            if (CollectionUtils.isNotEmpty(symbolSelectionData.getListOfInboundTickets())) {
                inboundTickets = symbolSelectionData.getListOfInboundTickets();
            } else {
                inboundTickets = getFirstInboundTicketList(symbols);
            }
        } else if (MapUtils.isNotEmpty(brokerTagValueData.getMapOfBuyAndSellBSSKey())) {
            symbols = new ArrayList<BasketSymbolStatus>(BSSKeyUtils.getBSSCollection(brokerTagValueData.getMapOfBuyAndSellBSSKey().keySet()));
            symbols.addAll(BSSKeyUtils.getBSSCollection(brokerTagValueData.getMapOfBuyAndSellBSSKey().values()));

            inboundTickets = getFirstInboundTicketList(symbols);
        } else if (MapUtils.isNotEmpty(brokerTagValueData.getMapOfBSSKeyTagValue())) {
            symbols = new ArrayList<BasketSymbolStatus>(BSSKeyUtils.getBSSCollection(brokerTagValueData.getMapOfBSSKeyTagValue().keySet()));
            inboundTickets = getFirstInboundTicketList(symbols);
        } else {
            // A context is still returned in this case, with no symbols and no tickets.
            LogUtil.logWarning("SymbolSelectionData is null in BrokerTagValueData = " + brokerTagValueData
                    + ". Either BSS (or) Inbound ticket information is required for applying Inbound Normalization.");
        }

        return prepareContext(config.getBrokerID(), atdlGuiPanel, symbols, inboundTickets, new BrokerMessageWrapper(brokerTagValueData));
    }


    /**
     * Collects the first inbound ticket of every symbol that has any.
     */
    public static List<Ticket> getFirstInboundTicketList(List<BasketSymbolStatus> symbols) {
        // Takes one ticket per symbol, whichever the ticket collection's iterator yields first.
        // Never returns null.
        List<Ticket> inboundTickets = new ArrayList<Ticket>();
        if (symbols != null) {
            for (BasketSymbolStatus bss : symbols) {
                if (CollectionUtils.isNotEmpty(bss.getInboundTickets())) {
                    inboundTickets.add(bss.getInboundTickets().iterator().next());
                }
            }
        }
        return inboundTickets;
    }

    /**
     * whether normalization is necessary.
     * @return true if normalization is allowed in the settings
     */
    public static boolean isNormalizationEnabled() {
        return FixAtdlSettingsConfigManager.getInstance().isAllowNormalization();
    }

    /**
     * Apply inbound normalization - copies the inbound normalized data into the broker message wrapper.
     * @param brokerMessageWrapper
     *            the object to hold broker message components.
     * @param normalizedData
     *            the fix message object per bss - holder for all normalized data - specific to API processing
     */
    public static void applyInboundNormalization(BrokerMessageWrapper brokerMessageWrapper, BrokerFixMessageData normalizedData) {
        // Only non-list tags are copied, so repeating groups in the normalized messages are not
        // carried over. BSS-specific values are written before the common ones.
        if (normalizedData != null) {
            if (normalizedData.getMapOfBSSKeyIFixMessage() != null) {
                Map<BSSKey, IFixMessage> inBssMessage = normalizedData.getMapOfBSSKeyIFixMessage();
                for (Map.Entry<BSSKey, IFixMessage> entry : inBssMessage.entrySet()) {
                    BSSKey bssKey = entry.getKey();
                    IFixMessage iFixMessage = entry.getValue();
                    List<Integer> tagList = iFixMessage.getNonlistTags();
                    for (Integer tag : tagList) {
                        brokerMessageWrapper.putBssSpecificData(bssKey, tag, iFixMessage.getString(tag));
                    }
                }
            }
            if (normalizedData.getFixMessage() != null) {
                IFixMessage iFixMessage = normalizedData.getFixMessage();
                List<Integer> tagList = iFixMessage.getNonlistTags();
                for (Integer tag : tagList) {
                    brokerMessageWrapper.putCommonData(tag, iFixMessage.getString(tag));
                }
            }
        }
    }

    /**
     * Update ATDL data with the outbound normalization.
     *  
     * @param aldavioFixMessageData the object to read normalized data from
     * @param brokerMessageWrapper   the object to hold application  message components.
     */
    public static void applyOutboundNormalization(BrokerFixMessageData aldavioFixMessageData,
            BrokerMessageWrapper brokerMessageWrapper) {
        // copy the common normalized values into the wrapper

        if (aldavioFixMessageData != null && brokerMessageWrapper != null) {
            // Common values are written before the BSS-specific ones, and again only non-list tags
            // are copied.
            IFixMessage aldavioFixMessage = aldavioFixMessageData.getFixMessage();
            if (aldavioFixMessage != null) {
                List<Integer> tags = aldavioFixMessage.getNonlistTags();
                for (Integer tag : tags) {
                    brokerMessageWrapper.putCommonData(tag, aldavioFixMessage.getString(tag));
                }
            }

            // matches bss wise data - replaces the values. - simple
            Map<BSSKey, IFixMessage> aldavioBssMessageMap = aldavioFixMessageData.getMapOfBSSKeyIFixMessage();
            if (aldavioBssMessageMap != null) {
                for (Map.Entry<BSSKey, IFixMessage> entry : aldavioBssMessageMap.entrySet()) {
                    BSSKey bssKey = entry.getKey();
                    IFixMessage aldavioBssMessage = entry.getValue();
                    List<Integer> tags = aldavioBssMessage.getNonlistTags();
                    for (Integer tag : tags) {
                        brokerMessageWrapper.putBssSpecificData(bssKey, tag, aldavioBssMessage.getString(tag));
                    }
                }

            }
        }

    }

    /**
     * retrieve inbound normalized data for the given normalization context
     * @param context context object which holds required data to identify the normalized data
     * @return object which holds updated(normalized) values.
     */
    public static BrokerFixMessageData getInboundNormalizedData(NormalizationContext context) {
        // Null comes back when normalization is off, the context is null, or no resolver is
        // configured. The resolver itself may also return null.
        boolean allowNormalization = FixAtdlSettingsConfigManager.getInstance().isAllowNormalization();

        if (allowNormalization && context != null) {
            INormalizationResolver resolver = NormalizationConfigManager.getInstance().getNormalizationResolver();
            if (resolver != null) {
                BrokerFixMessageData inMessage = resolver.getBrokerTagValues(context);
                return inMessage;

            } else {
                LogUtil.logErr("Couldn't find normalization resolver. returning null.");
            }
        }

        LogUtil.logInfo("Normalization not enabled (or) context is null. returning null. AllowNormalization = " + allowNormalization
                + " NormalizationContext = " + context);

        return null;
    }

    /**
     * Get normalized values for the given broker message wrapper.
     * 
     * @param context
     *            context as required by the normalization config logic.
     * @param brokerMessageWrapper
     *            the input object which needs to undergo normalization.
     * @return normalized values object ( or) null if normalization is false
     * @throws ValidationException Exception if validations are not successful
     */
    public static BrokerFixMessageData getOutboundNormalizedValues(NormalizationContext context,
            BrokerMessageWrapper brokerMessageWrapper) throws ValidationException {
        boolean allowNormalization = FixAtdlSettingsConfigManager.getInstance().isAllowNormalization();
        if (allowNormalization && context != null) {
            INormalizationResolver resolver = NormalizationConfigManager.getInstance().getNormalizationResolver();
            if (resolver != null) {
                // A ValidationException from the resolver is not caught here.
                BrokerFixMessageData aldavioMessage = resolver.getAldavioTagValues(context, brokerMessageWrapper);
                return aldavioMessage;
            }
        }

        LogUtil.logInfo("AllowNormalization = " + allowNormalization + " Normalization Context = " + context
                + " . Returning null.");
        return null;

    }

    /**
     * Get region, asset strategy selected values. A value in the array will be null if it is not selected/populated.
     * 
     * @param atdlGuiPanel
     *            {@link AtdlGuiPanel} based on which the selected values to be identified.
     * @return selected values as an array in the sequence : region, asset, strategy. Default values are null.
     */
    public static String[] getRegionAssetStrategy(AtdlGuiPanel atdlGuiPanel) {
        // Always three entries, in the order region, asset, strategy, so callers can index without
        // a length check.
        String[] names = new String[3];

        if (atdlGuiPanel != null) {
            RegionStrategyPanel regionStrategyPanel = atdlGuiPanel.getRegionStrategyPanel();
            if (regionStrategyPanel != null) {

                FieldsComboBox regionCombo = regionStrategyPanel.getRegionCombo();
                if (regionCombo != null) {
                    names[0] = (String) regionCombo.getSelectedItem();
                }

                JTabbedPane assetTab = regionStrategyPanel.getTabbedPane();
                if (assetTab != null) {
                    int selectedIndex = assetTab.getSelectedIndex();
                    names[1] = assetTab.getTitleAt(selectedIndex);
                }

                FieldsComboBox strategyCombo = regionStrategyPanel.getStrategyCombo();
                if (strategyCombo != null) {
                    names[2] = (String) strategyCombo.getSelectedItem();
                }
            }
        }

        return names;
    }

    /**
     * get the key value pair of tag and values accumulated from {@link BrokerFixMessageData BrokerFixMessageData}.
     * 
     * @param brokerFixMessageData
     *            the object which needs to be handled for the mapping out.
     * @param bssKey
     *            the bss key for which the tag-value values should be retrieved. null value means the first bss entry.
     * @return map of string string
     */
    public static Map<String, String> getNormalizedMap(BrokerFixMessageData brokerFixMessageData, BSSKey bssKey) {
        // BSS-specific values are put after the common ones, so they win for a tag present in
        // both. Example: common 100=A and BSS 100=B give 100=B.
        if (brokerFixMessageData != null) {
            Map<String, String> normalizedMap = new HashMap<String, String>();
            IFixMessage fixMessage = brokerFixMessageData.getFixMessage();

            if (fixMessage != null) {
                for (Integer tag : fixMessage.getNonlistTags()) {
                    if (fixMessage.containsTag(tag)) {
                        normalizedMap.put(tag.toString(), fixMessage.getString(tag));
                    }
                }
            }

            Map<BSSKey, IFixMessage> bssFixMessageMap = brokerFixMessageData.getMapOfBSSKeyIFixMessage();
            if (MapUtils.isNotEmpty(bssFixMessageMap)) {
                IFixMessage bssMessage = null;
                // A null key takes whichever entry the map iterates first.
                if (bssKey == null) {
                    bssMessage = bssFixMessageMap.entrySet().iterator().next().getValue();
                } else {
                    bssMessage = bssFixMessageMap.get(bssKey);
                }
                if (bssMessage != null) {
                    for (Integer tag : bssMessage.getNonlistTags()) {
                        if (bssMessage.containsTag(tag)) {
                            normalizedMap.put(tag.toString(), bssMessage.getString(tag));
                        }
                    }
                }
            }

            return normalizedMap;
        }

        // Null only for null input; otherwise a map is returned, possibly empty.
        return null;
    }

    /**
     * get the key value pair of tag and values accumulated from {@link BrokerFixMessageData BrokerFixMessageData}.
     * @param brokerFixMessageData  the object which needs to be handled for the mapping out.
     * @return map containing values
     */
    public static Map<String, String> getNormalizedMap(BrokerFixMessageData brokerFixMessageData) {
        return getNormalizedMap(brokerFixMessageData, null);
    }

    /**
     * Inbound normalization data retriever method.
     * 
     * @param brokerTagValueData
     *            the object of data holder for Broker information
     * @param atdlGuiPanel
     *            the widget {@link AtdlGuiPanel} whose aspects will have to be used to identify the broker related configuration
     * @return inbound normalization data or null if the normalization is false or unable to find configuration.
     */
    public static BrokerFixMessageData getInboundNormalizationData(BrokerTagValueData brokerTagValueData,
            AtdlGuiPanel atdlGuiPanel) {
        if (isNormalizationEnabled()) {
            // Any exception is logged and turned into a null result, so callers see a failure the
            // same way as having nothing to apply.
            try {
                NormalizationContext normalizationContext = prepareContext(atdlGuiPanel, brokerTagValueData);
                if (normalizationContext == null) {
                    return null;
                }
                
                BrokerFixMessageData inboundNormalizedData = getInboundNormalizedData(normalizationContext);
                return inboundNormalizedData;
            } catch (Exception e) {
                LogUtil.logErr("Error in getting normalization data ", e);
            }
        }

        return null;
    }

    /**
     * Retrieves inbound normalization data based on orderDataInfo (typically available from BO Orders view)
     * @param orderDataInfo  the component from which the details are collected
     * @param atdlGuiPanel  the component from which the details are collected
     * @return the inbound normalized data (or) null if some params are missing
     */
    public static BrokerFixMessageData getInboundNormalizationData(OrderDataInfo orderDataInfo, AtdlGuiPanel atdlGuiPanel) {
        if (isNormalizationEnabled()) {
            try {
                NormalizationContext normalizationContext = prepareContext(orderDataInfo, atdlGuiPanel);
                if (normalizationContext != null) {
                    BrokerFixMessageData inboundNormalizedData = getInboundNormalizedData(normalizationContext);
                    return inboundNormalizedData;
                } else {
                    LogUtil.logInfo("normalizationContext  is found to be null. Returning null.");
                }
            } catch (Exception e) {
                LogUtil.logErr("Error in getting normalization data ", e);
            }
        }
        LogUtil.logDebug("AtdlNormalizationUtil.isNormalizationEnabled() = " + isNormalizationEnabled() + " returning null.");
        return null;
    }

    /**
     * Applies inbound normalization value from orderDataInfo on to AtdlGUI.
     * 
     * @param orderDataInfo
     *            the object which represents the order
     * @param atdlGuiPanel
     *            the ui on which the normalized data should be updated
     * @return true if applied the normalization, false otherwise
     */
    public static boolean applyInboundNormalization(OrderDataInfo orderDataInfo, final AtdlGuiPanel atdlGuiPanel) {
        if (isNormalizationEnabled()) {
            // Errors are logged and reported as false, so the caller proceeds without
            // normalization.
            try {
                BrokerFixMessageData inboundNormalizedData = AtdlNormalizationUtil.getInboundNormalizationData(orderDataInfo, atdlGuiPanel);
                return applyInboundNormalization(new BrokerMessageWrapper(orderDataInfo), atdlGuiPanel, inboundNormalizedData);
            } catch (Exception e) {
                LogUtil.logErr("Error in setting normalization data on GUI. Proceeding without normalization.", e);
            }
        }
        return false;
    }

    /**
     * Apply the normalization data to the ui.
     * @param atdlData the {@link BrokerMessageWrapper} data object
     * @param atdlGuiPanel the component to apply the values
     * @param inboundNormalizedData the object to read values from
     * @return true if applied (or) false otherwise.
     */
    public static boolean applyInboundNormalization(BrokerMessageWrapper atdlData, final AtdlGuiPanel atdlGuiPanel, BrokerFixMessageData inboundNormalizedData) throws InterruptedException, InvocationTargetException {
        // Region, asset and strategy are handled first because that step removes their tags from
        // the common message. The remaining tags are then copied into atdlData without them.
        if (inboundNormalizedData != null) {
            normalizeRegionAssetStrategy(atdlGuiPanel, inboundNormalizedData);
            applyInboundNormalization(atdlData, inboundNormalizedData);
            LogUtil.logInfo(atdlData.getType() + " after applying inbound normalization = " + atdlData);
            return true;
        }

        return false;
    }
    /**
     * Retrieve the RegionStrategy Panel tags as BrokerMessageWrapper.
     * update BrokerFixMessageData Object with Normalized Data.
     * Set it Back to the GUI
     * @param atdlGuiPanel panel which holds all GUI components.
     * @param inboundNormalizedData
     * @throws InterruptedException
     * @throws InvocationTargetException
     */
    public static void normalizeRegionAssetStrategy(AtdlGuiPanel atdlGuiPanel,
            BrokerFixMessageData inboundNormalizedData) throws InterruptedException, InvocationTargetException {
        // inboundNormalizedData.getFixMessage() must be non-null, because it is used both for the
        // check and for the tag removal below.
        final boolean normalizeRegionStrategyPanel = (atdlGuiPanel.isNormalizeRegionStrategyPanel());
        LogUtil.logDebug("normalizeRegionStrategyPanel = " + normalizeRegionStrategyPanel
                + " inboundNormalizedData for RegionStratPanel = " + inboundNormalizedData.getFixMessage());
        if (normalizeRegionStrategyPanel && AldavioATDLUtils.isContainingRegionAssetStrategyTags(inboundNormalizedData.getFixMessage())) {
            // No need of normalizing the RegionStrategyPanel if the data from back-end doesn't contain region, asset or strategy.
            final Map<String, String> regionStratPanelTags = AldavioATDLUtils.geTagsFromRegionStrategyPanel(atdlGuiPanel, new BrokerMessageWrapper(
                    inboundNormalizedData));
            // The panel update runs on the Swing event thread because it changes Swing components.
            // Exceptions raised inside it are only logged.
            SimpleExecutorServices.runSyncInEDT(new Runnable() {

                @Override
                public void run() {
                    try {
                        LogUtil.logDebug("Start of applying inbound normalization on RegionStrategyPanel. new values = " + regionStratPanelTags);
                        // populated with setFromFix = true
                        AldavioATDLUtils.populateRegionAssetStrategyFromFixTag(regionStratPanelTags,atdlGuiPanel,true);

                        LogUtil.logDebug("End of applying inbound normalization RegionStrategyPanel");

                    } catch (Exception e) {
                        LogUtil.logErr("Exception in setting region strategy panel tags from Normalization", e);
                    }
                }
            });
        }

        // The tags are removed even when the panel was not updated, so they never reach the ATDL
        // data as ordinary tags.
        removeRegionAssetStrategyTags(inboundNormalizedData, atdlGuiPanel);
    }

    /**
     * After the RegionStrategy are set in the front end,remove them.
     * @param inboundNormalizedData
     * @param atdlGuiPanel
     */
    private static void removeRegionAssetStrategyTags(BrokerFixMessageData inboundNormalizedData, AtdlGuiPanel atdlGuiPanel) {
        // remove regionAssetStrategy from FixMessage
        inboundNormalizedData.getFixMessage().removeTag(atdlGuiPanel.getStrategyBean().getStrategyIdentifierTag());
        inboundNormalizedData.getFixMessage().removeTag(-201);
        inboundNormalizedData.getFixMessage().removeTag(-202);
        inboundNormalizedData.getFixMessage().removeTag(-204);
        inboundNormalizedData.getFixMessage().removeTag(-205);
    }

    /**
     * prepare context using OrderDataInfo and AtdlGuiPanel.
     *  @param orderDataInfo OrderDataInfo object
     * @param atdlGuiPanel which will have context data.
     * @return normalization context.
     */
    public static NormalizationContext prepareContext(OrderDataInfo orderDataInfo, AtdlGuiPanel atdlGuiPanel) {
        FixAtdlConfig config = FixAtdlConfigManager.getInstance().getConfigForBrokerXML(atdlGuiPanel.getCurrentXmlFileName());
        if (config != null) {
            List<BasketSymbolStatus> bssList = null;
            // The BSS collection is copied into a new list. A null collection gives null symbols
            // and an empty ticket list.
            if(atdlGuiPanel.getBssCollection() != null) {
                bssList = new ArrayList<BasketSymbolStatus>(atdlGuiPanel.getBssCollection());
            }
            return prepareContext(config.getBrokerID(), atdlGuiPanel, bssList, getFirstInboundTicketList(bssList),
                    new BrokerMessageWrapper(orderDataInfo));
        } else {
            LogUtil.logErr("Couldn't find config object for xml = " + atdlGuiPanel.getCurrentXmlFileName()
                    + ". Unable to prepare normalization context.");
        }
    
        return null;
    }

    /**
     * Applies outbound normalization on the order data.
     * @param orderDataInfo the object holding order information
     * @param atdlGuiPanel the component to read values from.
     * @throws Exception <code>Exception</code>
     */
    public static void applyOutboundNormalization(OrderDataInfo orderDataInfo, final AtdlGuiPanel atdlGuiPanel) throws Exception {
        if (isNormalizationEnabled()) {
            // Only ValidationException is passed on; any other failure is logged and the method
            // returns normally.
            try {
                LogUtil.logInfo("Start of applying outbound normalization");
                NormalizationContext normalizationContext = prepareContext(orderDataInfo, atdlGuiPanel);
                BrokerFixMessageData aldavioFixMessageData = getOutboundNormalizedValues(normalizationContext, new BrokerMessageWrapper(orderDataInfo));
                if (aldavioFixMessageData != null) {
                    applyOutboundNormalization(aldavioFixMessageData, new BrokerMessageWrapper(orderDataInfo));
                }
                LogUtil.logInfo("End of applying outbound normalization");
            } catch (ValidationException ve) {
                LogUtil.logErr("Validation Error while applying Outbound normalization", ve);
                throw ve;
            } catch (Exception e) {
                LogUtil.logErr("Error in applying Outbound normalization", e);
            }
        }
    }

    /**
     * Sets actual start/end time value and duration value at respective fix tags on tag-value information calculated
     * 
     * @param aldavioTimeTag aldavio time tag
     * @param brokerTag broker tag
     * @param normalizedData 
     * @param brokerMessage actual broker message
     * @param aldavioMessage tag-value message calculated 
     * @param bssKey bss key
     * @param context normalization context
     * @throws ValidationException Exception if validations are not done
     */
    public static void setTimeFieldsOnFixMessageBasedOnDuration(Integer aldavioTimeTag, int brokerTag,
            NormalizedParametersData normalizedData, BrokerMessageWrapper brokerMessage, IFixMessage aldavioMessage,
            BSSKey bssKey, NormalizationContext context) throws ValidationException {
        // Only the two time tags -30000 and -30001 are handled; any other tag leaves the message
        // unchanged.
        if (aldavioTimeTag.equals(-30000) || aldavioTimeTag.equals(-30001)) {
            
            // The duration is read from tag -30002 unless a duration mapper supplies the broker
            // tag, and only the first mapper in the collection is used.
            int durationBrokerTag = -30002;
         // If Duration mapper available, get the broker Tag from it
            if(CollectionUtils.isNotEmpty(normalizedData.getDurationTagMapper()))
            {
               durationBrokerTag =  normalizedData.getDurationTagMapper().iterator().next().getBrokerTag();
            }
            
            // A mapper giving broker tag 0 switches the duration handling off.
            if (durationBrokerTag != 0) {
                String durationValue = getValueFromBrokerMessage(brokerMessage, bssKey, durationBrokerTag);
                if (StringUtils.isNotEmpty(durationValue)) {
                    // Looks for the FixAtdl component in the AtdlGuiPanel identified by the tag If it is of Date type/class format the date value given to force
                    // the format
                    IFIXATDLComponentStore componentStore = null;
                    AtdlGuiPanel atdlGuiPanel = context.getAtdlGuiPanel();
                    if (atdlGuiPanel != null) {
                        componentStore = atdlGuiPanel.getIFIXATDLComponentStore();
                    } else {
                        LogUtil.logWarning("AtdlGuiPanel passed in the context is empty. Some of the normalizations may not be applied properly(related to date/time).");
                    }
                    if (componentStore != null && MapUtils.isNotEmpty(componentStore.getTagToComponentMap())) {
                        IFIXatdl ifixAtdl = componentStore.getTagToComponentMap().get(brokerTag);
    
                        // making sure the value should be parsed to Date value if ui component type is of date.
                        if (ifixAtdl != null
                                && (ifixAtdl instanceof SPB_Clock || ifixAtdl instanceof SPB_Clock_DateOnly
                                        || ifixAtdl instanceof SPB_Clock_TimeOnly || ifixAtdl instanceof SPB_LocalMktTime || ifixAtdl instanceof SPB_MonthYear)) {
    
                            // Only JSpinner components are handled, and their editor must be a
                            // JSpinner.DateEditor or the cast throws. Other date components are
                            // skipped without a log entry.
                            Component component = (Component) ifixAtdl;
                            if (component instanceof JSpinner) {
                                JSpinner jspinner = (JSpinner) component;
                                String uiTimeFormat = ((JSpinner.DateEditor) jspinner.getEditor()).getFormat().toPattern();
                                Date currentTime = DateUtils.createDate(ifixAtdl.getSpb(), uiTimeFormat);
                               
                                String timeValue = "";
                                // The duration must be a whole number of minutes; any other value
                                // throws NumberFormatException out of this method.
                                int duration = Integer.parseInt(durationValue);
                               if(aldavioTimeTag.equals(-30000))
                                {
                                    // If tag is -30000 => startTime , other time is -30001 = endtime
                                   timeValue = getStartOrEndTimeValue(context, brokerMessage, bssKey, ifixAtdl, aldavioTimeTag,
                                            -30001, -duration, currentTime, uiTimeFormat);
                                }
                               else if(aldavioTimeTag.equals(-30001))
                               {
                                   timeValue = getStartOrEndTimeValue(context, brokerMessage, bssKey, ifixAtdl, aldavioTimeTag,
                                            -30000,  duration, currentTime, uiTimeFormat);
                               }
                                // Both the aldavio tag and the broker tag get the derived time.
                                // The start or end flag is then set just as for a value mapped
                                // directly.
                                if (StringUtils.isNotBlank(timeValue)) {
                                    aldavioMessage.setString(aldavioTimeTag, timeValue);
                                    aldavioMessage.setString(brokerTag, timeValue);
                                    updateDerivedTags(String.valueOf(aldavioTimeTag), timeValue, aldavioMessage);
                                } else {
                                    LogUtil.logDebug("Value is empty, so not setting start/end time for tag " + brokerTag);
                                }
                            }
                        }
                    } else {
                        LogUtil.logWarning("FixAtdlComponentStore is null or it does not contain value for fixatdl for tag " + brokerTag);
                    }
                } else {
                    LogUtil.logWarning("Duration value is null/empty");
                }
            }
        }

    }

    /**
     * Derives one of the two times from the other time and a duration in minutes. For -30000 the
     * caller passes -duration, so the result is the other time minus the duration. For -30001 it
     * is the other time plus the duration. Example: other time 15:00 and duration 30 give 14:30
     * for -30000. The result is checked against the current time and formatted with the
     * component's formatter.
     */
    private static String getStartOrEndTimeValue(NormalizationContext context, BrokerMessageWrapper brokerMessage, BSSKey bssKey,
            IFIXatdl ifixAtdl, int timeAldavioTag, int otherTimeAldavioTag, int duration, Date currentTime, String uiTimeFormat) throws ValidationException {

        // If tag is -30000 => startTime , other time is -30001 = endtime
               int timeBrokerTag = getTimeBrokerTagFromConfig(context, otherTimeAldavioTag);
               String timeValue = getValueFromBrokerMessage(brokerMessage, bssKey, timeBrokerTag);
               // Convert the String date to the date object 
               Date startOrEndTime = null;
               // A parse failure is only logged and leaves startOrEndTime null, so an unparsable
               // value is handled exactly like a missing one.
               if (StringUtils.isNotBlank(timeValue)) {
                   SimpleDateFormat formatter = getTimeFixFormatter(ifixAtdl);
                   if (formatter != null) {
                       LogUtil.logInfo("Date formatted to pattern = " + formatter.toPattern());
                       try {
                           startOrEndTime = formatter.parse(timeValue);
                       } catch (ParseException e) {
                           LogUtil.logErr("Error while parsing date", e);
                       }
                   }
               }
               // When the other time is missing or cannot be parsed, the current time stands in
               // for it. For -30000 the result is then the current time itself, with no duration
               // applied. For -30001 it is the current time plus the duration. Example: now 10:00
               // with duration 30 gives 10:00 for -30000 and 10:30 for -30001.
               boolean addingDurationForStartTime = true;
               Date time = null;
               if(startOrEndTime == null)
               {
                   LogUtil.logDebug("Start/End time is coming as null so calulating it based on current time and duration");
                   // If start/end time is blank, then considering it as current time
                   startOrEndTime = currentTime;
                   addingDurationForStartTime = false;
                   if(-30000 == timeAldavioTag)
                   {
                       time = currentTime;
                   }
               }
            // Calculate start/end time value by adding duration
               String startOrEndTimeValue = "";
               if(startOrEndTime != null && (-30001 == timeAldavioTag || addingDurationForStartTime))
               {
                   Calendar c = Calendar.getInstance();
                    c.setTime(startOrEndTime);
                    c.add(Calendar.MINUTE, duration);
                    
                    // This time is assigned as local time
                    time = c.getTime();
               }
               else
               {
                   LogUtil.logWarning("Start/End time cannot be calculated based on start/end/current time and duration");
               }

               
                Calendar now = Calendar.getInstance();
                
                Date currentTimeNow = now.getTime();

                Calendar selected = Calendar.getInstance();
                selected.setTime(time);
                
                Date selectedTime = selected.getTime();
                
                // A failing time check is logged and rethrown, so the ValidationException leaves
                // this method and setTimeFieldsOnFixMessageBasedOnDuration.
                try {
                    ParameterValidator.performTimeValidation(ifixAtdl.getSpb().getParameterT(), context.getAtdlGuiPanel().isPerformTimeValidation(), selectedTime, currentTimeNow);
                } catch (ValidationException ve) {
                    LogUtil.logErr(ve);
                    throw ve;
                }
                
                
                startOrEndTimeValue = AtdlNormalizationUtil.formatToIFixAtdlDate(time, ifixAtdl);
               LogUtil.logDebug("Start/End Time value for tag "+ timeBrokerTag +" is "+ startOrEndTimeValue);
       return startOrEndTimeValue;
    }

    @SuppressWarnings("boxing")
    private static int getTimeBrokerTagFromConfig(NormalizationContext context, int aldavioTag) {
        // Only ATDL_TO_OUTBOUND mappers are searched, and the first match wins; 0 means none was
        // found. Every aldavio tag visited before the match must be numeric, or
        // NumberFormatException escapes.
        NormalizedParametersData normalizedData = NormalizationConfigManager.getInstance().getNormalizedParameterData(context.getBroker(),
                context.getRegion(), context.getAsset(), context.getStrategy());
        int brokerTag = 0;
        if (normalizedData != null) {
            Set<NormalizedTagMapper> tagMapperSet = normalizedData.getTagMapperSet();
            if (CollectionUtils.isNotEmpty(tagMapperSet)) {
                for (NormalizedTagMapper tagMapper : tagMapperSet) {
                    if (tagMapper.getDirection() == NormalizationConstants.DIRECTION.ATDL_TO_OUTBOUND) {
                        int aldavioTagTemp = Integer.parseInt(tagMapper.getAldavioTag());
                        // Getting the broker tag for other Aldavio tag
                        if (aldavioTag == aldavioTagTemp) {
                            brokerTag = tagMapper.getBrokerTag();
                            break;
                        }
                    }
                }
            }
        }
        return brokerTag;
    }

    private static String getValueFromBrokerMessage(BrokerMessageWrapper brokerMessage, BSSKey bssKey, int tag) {
        String value = "";
        // Common data takes precedence. The BSS-specific value is read only when the common one is
        // blank and a key is given.
        value = brokerMessage.getCommonDataValue(tag);
        if (StringUtils.isBlank(value) && bssKey != null) {
            value = brokerMessage.getBSSKeyValue(bssKey, tag);
        }

        return value;
    }

}

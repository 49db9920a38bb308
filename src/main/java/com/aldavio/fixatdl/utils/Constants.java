package com.aldavio.fixatdl.utils;

import com.indigo.utils.properties.PropertyFile;
import com.aldavio.fixatdl.createWaveDialog.utils.LookupUtil;

import java.awt.Dimension;

import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Shared constants for the FIXatdl code. The String and int literals here are compile-time
 * constants that javac copies into the classes using them, so changing a value means recompiling
 * those classes. XML_FILE_DOWNLOAD_PATH and CONFIG_USER_ID are the exceptions, since they are
 * computed at run time.
 */
public class Constants
{
    /**
     * Compared against XML use-attribute text, so spelling and case must match exactly.
     */
    public static final String XML_USEATTRIBUTE_REQUIRED = "required";
    public static final String XML_USEATTRIBUTE_OPTIONAL = "optional";
    public final static char DELIMITER = ';';

    //////////////////////////////////////////////////////////////////////////////////////////
    //
    //  SECTION: Public Properties
    //
    //////////////////////////////////////////////////////////////////////////////////////////
    public static final String SCHEMA_PATH = "com.aldavio.fixatdl.aldavioSchema";

    /**
     * Read from the property file once, during class initialization, with the extension directory
     * passed as the default value. Later changes to the property do not reach this field.
     */
    public static final String XML_FILE_DOWNLOAD_PATH = PropertyFile.getInstance().getProperty("XML_FILE_DOWNLOAD_PATH", PropertyFile.getInstance().getExtDir());

    /*Dimension constant for the tool bar action panel*/
    public static final Dimension ACTION_PANEL_SIZE = new Dimension(50, 20);

    /**
     * The FIX tag name to use for "Order Quantity"
     */
    public static final String ORDER_QTY = "OrderQuantity";
    /**
     * The FIX tag name to use for "Order Type"
     */
    public static final String ORD_TYPE = "OrdType";

    /**
     * Checkbox states are stored as text, "1" when selected and "2" when not, so an unchecked box
     * is "2" rather than "0" or empty.
     */
    public static final String CHECKBOX_SELECTED = "1";


    public static final String CHECKBOX_UNSELECTED = "2";

    public static final String PORTFOLIO_TAGS = "PORTFOLIO_TAGS";


    public static final String DEFAULT = "DEFAULT";

    public static final String REGION = "Region";
    public static final String REGION_ID ="Region_ID";
    public static final String ASSET_TYPE = "AssetType";
    public static final String STRATEGY = "Strategy";
    public static final String SELECTED_STRATEGY = "SelectedStrategy";

    public static final String BROKER = "Broker";
    public static final String REGION_PROFILE_NAME ="regionCombo";
    public static final String ASSET_TYPE_PROFILE_NAME ="tabbedPane";
    public static final String BROKER_PROFILE_NAME ="brokerTabbedPane";
    public static final String STRATEGY_PROFILE_NAME ="strategyCombo";
    
    public static final String BASIC_PARAMETER_PANEL = "BasicParameterPanel";
    public static final String BASIC_PARAMETER_TITLE ="Basic Parameters";

    public static final String SECONDS = "ss";

    public static final String YEAR = "yy";

    public static final String FIXATDL_CONFIG_TYPE = "FIXATDL";

    public static final String FIXATDL_STATUS = "FIXATDLSTATUS";

    public static final String PROVIDER_DATA_STATUS = "PROVIDER_DATA";

    public static final String BROKER_META_NAME_TAG_DELIMITER = "#";

    /**
     * Computed through LookupUtil when Constants is first initialized, not at compile time. An
     * exception thrown there makes initialization of the whole Constants class fail.
     */
    public static final String CONFIG_USER_ID = LookupUtil.getRepositoryConfigUserId();

    /**
     * use to put the data about the meta attribute
     */
    public static final String ATDL_PROFILE_DATA = "ATDL_PROFILE_DATA";

    public static final String DEFAULT_EXECUTOR_TYPE_NAME = "Default";

    /**
     * It is a key name used to put current strategy type to strategy level meta data map
     */
    public static final String CUSTOM_EXECUTOR_TYPE_KEY = "Type";

    /**
     * A single shared style instance. SHORT_PREFIX_STYLE prints the simple class name rather than
     * the fully qualified one.
     */
    public static final ToStringStyle ATDL_TO_STR_STYLE = ToStringStyle.SHORT_PREFIX_STYLE;

    public static final String OVERWRITE_DESTINATION = "OVERWRITE_DESTINATION";

    public static final String GLOBAL_PROFILE_NAME_MAPPING = "Global Profile Name Mapping";

    /*private key enum for send algo udf*/
    public static final int SEND_ALGO_UDF = -295;

    public static final int TAKE_PRICE_FROM_WSS = -396;

    public static final int ATDL_NORMALIZATION_DURATION = -30002;


    public static final String PAIR_TICKET_INFO = "PAIR_TICKET_INFO";

    /**
     * The prefix to use when the application is logging information associated to displaying and performing a FIXatdl strategy.
     */
    public static final String FIXATDL_LOGGING = "ATDL_Logging : ";

    /**
     * These interfaces only hold values, and every field declared in them is implicitly public
     * static final.
     */
    public interface SEND_BALANCE_ERROR_MESSAGES{
          public static final String INCORRECT_NUMBER_OF_TICKET_SELECTED = "Send balance may only be performed on a single ticket.";
          public static final String INCORRECT_TICKET_STATUS = "This ticket is not eligible for the Send Balance action.";
          public static final String NO_OPEN_BSS_QUANTITY = "No open quantity remains for routing.";
    }

    public interface ATDL_BROKER_PRIORITY_EVENT_ATTRIBUTES
    {
        public static final String ATDL_BROKER_PRIORITY_EVENT_MANAGER = "BROKER_PRIORITY_EVENT_MANAGER";
        public static final String ATDL_BROKER_PRIORITY_EVENTS_TOPIC_NAME = "BROKER_PRIORITY";
        public static final String ATDL_BROKER_PRIORITY_LISTENER = "ATDL_BROKER_PRIORITY_LISTENER";
        public static final String NUMBER_OF_SHORTCUTS = "Number of shortcuts";
        public static final String PROFILES = "Profiles";
    }

    public interface ASSET_TYPE_NAMES{

        public static final String EQUITIES="Equities";
        public static final String FUTURES="Futures";
        public static final String OPTIONS="Options";

    }
    
    /**
     * Only 0 and 1 are defined, so any other integer matches neither constant.
     */
    public interface USER_PRICE_VALIDATION
	{
		public static final int NO_VALIDATION = 0;
		public static final int VALIDATION = 1;
	}

    public interface PORTFOLIO_STRATEGY_TAGS
    {
       /**
        * FIX tag numbers: 66, 67 and 68 are ListID, ListSeqNo and TotNoOrders in the FIX standard.
        */
       public static final int LIST_ID = 66;

       public static final int LIST_SEQ_NO = 67;

       public static final int TOL_NO_ORDERS = 68;
    }

    public interface ATDL_PARAMETER_EVENT_ATTRIBUTES
    {
        /**
         * the topic on which events dealing with considering overriden parameters for price check manager purpose will be published.
         */
        public static final String TOPIC = "ATDL.PARAMETER";
        /**
         * the sender or source of events dealing with considering overriden parameters of a FIXatdl strategy for price check manager purpose
         */
        public static final String SENDER = "FIXATDL_PARAMETER";

    }

    public interface ATDL_EVENT_ATTRIBUTES
    {
        /**
         * the topic on which FIXatdl strategy-change events will be published.
         */
        public static final String STRATEGY_CHANGE = "ATDL.StrategyChange";
        /**
         * the sender or source of a FIXatdl strategy-change events
         */
        public static final String SENDER = "FIXATDL";

    }

    
    public interface ERROR_MESSAGES
    {
        public static final String INVALID_STRATEGY_PARAMETERS = "Invalid values found on Strategy parameters.";
    }

    public interface INIT_VALUE_MODE
    {
        public static final int INIT_VALUE_ZERO = 0;
        public static final int INIT_VALUE_ONE = 1;
        public static final int INIT_VALUE_TWO = 2;
    }

    public interface INIT_VALUE_SOURCE
    {
        /**
         * Also used as a DataSourceFactory lookup key. It must stay lower case because
         * createDataSource lowercases the requested source before the lookup.
         */
        public static final String SMF = "smf";
        /**
         * Must stay equal to the literal "bss" key that DataSourceFactory registers for
         * BSSDataSource.
         */
        public static final String BSS = "bss";
    }
    
    public interface CONFIG_SOURCE
    {
        public static final String FILE = "FILE";
    }

    /**
     * It contains static string representation of algo class related attributes.
     */
    public interface STRATEGY_ATTRIBUTES
    {
        /**
         * Algo type attribute name
         */
        public static final String ALGO_TYPE = "ALGO_TYPE";

        /**
         * List id attribute name
         */
        public static final String LIST_ID_TAG = "LIST_ID_TAG";

        /**
         * List sequence no attribute name
         */
        public static final String LIST_SEQ_NO_TAG = "LIST_SEQ_NO_TAG";

        /**
         * Total no. of orders tag attribute name
         */
        public static final String TOL_NO_ORDERS_TAG = "TOL_NO_ORDERS_TAG";

        /**
         * Link id tag attribute name
         */
        public static final String LINK_ID_TAG = "LINK_ID_TAG";
        /**
         * Send link id tag attribute name
         */
        public static final String SEND_LINK_ID_TAG = "SEND_LINK_ID_TAG";
    }

    /**
     * It contains static values of algo type attribute.
     */
    public interface ALGO_TYPE_VALUES
    {
        /**
         * For portfolio strategy algo type value.
         */
        public int PORTFOLIO_STRATEGY = 1;
        /**
         * For pairs strategy algo type value.
         */
        public int PAIRS_STRATEGY = 2;
        /**
         * For single strategy algo type value.
         */
        public int SINGLE_STRATEGY = 3;
    }

    /**
     * It contains static values of parameter type attribute.
     */
    public interface PARAMETER_TYPE_VALUES
    {
        /**
         * For buy side parameter type value.
         */
        public int BUY_SIDE = 1;
        /**
         * For sell side parameter type value.
         */
        public int SELL_SIDE = 2;
        /**
         * For basic parameter type value.
         */
        public int BASIC_PARAMETER = 3;
        /**
         * For both buy and sell side parameter type value.
         */
        public int BOTH_BUY_SELL_SIDE = 4;
    }

    /**
     * To make sure the ticket meta data when updating doesn't trigger the to be sent event.
     */
    public static final String ATDL_PROFILE_DATA_SAVED = "ATDL_PROFILE_DATA_SAVED";
}

/*
 * Builds the configuration description for FIXATDL broker settings stored under PATH.
 * getConfigDescription creates one multi-instance ConfigDescription and passes it to six helpers,
 * which attach one child description per setting through the addChildCD overloads. Each child
 * carries a key, type, category, default value, variable name and help text. Defaults come from a
 * newly constructed FixAtdlConfig. Three static validators are attached to chosen children:
 * positive integers, ATDL file name ownership and uniqueness, and a check shared by Disable and
 * Enable Strategies whose result depends on the order in which those two are validated.
 */
package com.aldavio.fixatdl.config;

import com.indigo.utils.Log;
import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigDescription;
import com.aldavio.configuration.ConfigDescriptionFactory;
import com.aldavio.configuration.ConfigObjectManager;
import com.aldavio.configuration.IPropertyValidator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * Holds only static members and is used through the static getConfigDescription. Each validator
 * below is a single static instance shared by every child and every config instance it is attached
 * to.
 */
public class FixAtdlConfigDescriptor
{
   /** The path to where configs are stored. */
   public static final String PATH = "/BrokerAlgos/Config";

   /** Validates that the value must be greater than 0. */
   private static IPropertyValidator INTEGER_VALIDATOR = new IPropertyValidator()
   {
      private static final long serialVersionUID = 1L;

      @SuppressWarnings("boxing")
      public String validate(final Config config)
      {
         Integer val = null;
         // The cast to Integer matches the Integer-typed descriptions this validator is attached
         // to (Cache Size and Pool Preparation Priority). A null value is not checked and passes.
         if((val = (Integer)config.getValue()) != null)
         {
            // Auto-unboxing comparison. For example, a Cache Size of 0 fails with "Cache Size must
            // be greater than 0", while 1 passes and returns null.
            if(val <= 0)
            {
               return config.getKey() + " must be greater than 0";
            }
         }

         // Returning null means the value is accepted.
         return null;
      }
   };

   /**
    * Validates that the ATDL file name is only set on a global config and is not already used by another config
    * instance.
    */
   private static IPropertyValidator XML_FILENAME_VALIDATOR = new IPropertyValidator()
   {
      private static final long serialVersionUID = 1L;

      public String validate(final Config config)
      {
         String val = null;
         // Starts as empty rather than null so that the equalsIgnoreCase call in the loop below
         // has a non-null receiver.
         String configBrokerID = StringUtils.EMPTY;
         if((val = (String)config.getValue()) != null)
         {
            try
            {
               // The parent's id is the instance key of the config being edited. It is compared
               // below against the map keys of all stored instances.
               configBrokerID = config.getParent().getId();
               if(null == configBrokerID)
               {
                  configBrokerID = StringUtils.EMPTY;
               }
               // The global check runs only for a non-blank id. A blank id skips it and goes
               // straight to the uniqueness scan, so an instance with a user or group scope in its
               // id is rejected here.
               if(StringUtils.isNotBlank(configBrokerID) && !FixAtdlConfigDescriptor.isGlobalConfig(configBrokerID))
               {
                  return "ATDL File Name property can not be overriden";
               }

               // Loads every stored FixAtdlConfig instance under PATH, keyed by instance id, so
               // the new file name can be compared with each one.
               final Map<String, FixAtdlConfig> configMap =
                  ConfigObjectManager.getInstance().getAllConfigObjects(PATH, FixAtdlConfig.class);
               for(final Map.Entry<String, FixAtdlConfig> entry: configMap.entrySet())
               {
                  // Both comparisons ignore case. An instance with the same file name is a
                  // conflict only if it is a different instance. For example, editing instance
                  // "BrokerA" with file "algo.xml" fails if "BrokerB" already uses "ALGO.XML", but
                  // it passes when the only match is "BrokerA" itself.
                  if(val.equalsIgnoreCase(entry.getValue().getXmlFileName())
                     && !configBrokerID.equalsIgnoreCase(entry.getKey()))
                  {
                     // The message names the existing instance, the broker ID.
                     return "Only one config instance is allowed for a given " + config.getKey() + " and " + val
                        + " is already configured for " + entry.getKey();
                  }
               }
            }
            catch(final Exception e)
            {
               // Any exception thrown while reading the parent or the config map is logged, and
               // control falls through to return null, so the value is accepted.
               Log.error(FixAtdlConfigDescriptor.class.getSimpleName(), "validate",
                  "Error while retrieving the config map for the path: " + PATH, e);
            }
         }

         return null;
      }
   };

   /**
    * Rejects a value for Enable Strategies when Disable Strategies was set just before it, so that both are not
    * configured together.
    */
   private static IPropertyValidator STRATEGIES_ENABLE_OR_DISABLE_VALIDATOR = new IPropertyValidator()
   {
      private static final long serialVersionUID = 1L;
      // This flag lives in the single shared validator instance and carries state from one
      // validate call to the next. It links the Disable Strategies check to the Enable Strategies
      // check that follows it.
      private boolean setDisableStrategies = false;

      public String validate(Config config)
      {
         String val = (String)config.getValue();
         // A non-null Disable Strategies value arms the flag and is itself accepted.
         if(config.getKey().equals(FixAtdlConfigDescriptor.KEYS.DISABLE_STRATEGIES_CONFIG_KEY) && val != null)
         {
            setDisableStrategies = true;
         }
         else
         {
            // Any other call, meaning Enable Strategies or a null Disable value, fails only when
            // the flag is armed and the value is non-null. For example, Disable "US:EQU:VWAP"
            // followed by Enable "ASIA:FUT:TWAP" fails. Enable first and then Disable raises no
            // error, because the flag is set only after the Enable call has already passed.
            if(setDisableStrategies && val != null)
            {
               // Disarms the flag before returning the error so that the next validation starts
               // from a clean state.
               setDisableStrategies = false;
               return "Disable strategies and Enable Strategies cannot be configured together";
            }
            else
            {
               // Every call that does not arm the flag clears it. A stale flag therefore affects
               // only the call that comes immediately after a Disable value.
               setDisableStrategies = false;
            }
         }

         return null;
      }
   };

   /**
    * This method checks if config is global by checking the user and group in given broker key
    * 
    * @param multiInstanceBrokerString The multi instance broker key.
    * @return true if the key names neither a user nor a group, false otherwise or when blank.
    */
   private static boolean isGlobalConfig(String multiInstanceBrokerString)
   {
      if(StringUtils.isBlank(multiInstanceBrokerString))
         return false;

      // Uses find, so the pattern may match anywhere in the key, and ".*" spans everything between
      // "/Users/" and the last "!". For example, "/Users/u1!BrokerA" matches and is not global.
      // "/Users/u1" has no "!", so it does not match here.
      String brokerToUserPatternStr = "/Users/.*!";
      Pattern userPattern = Pattern.compile(brokerToUserPatternStr);
      Matcher matcher = userPattern.matcher(multiInstanceBrokerString);
      if(matcher.find())
         return false;

      // Applies the same test for group scope. Only a non-blank key containing neither "/Users/…!"
      // nor "/Groups/…!" reaches the true return, for example "BrokerA".
      String brokerToGroupPatternStr = "/Groups/.*!";
      Pattern groupPattern = Pattern.compile(brokerToGroupPatternStr);
      Matcher groupMatcher = groupPattern.matcher(multiInstanceBrokerString);
      if(groupMatcher.find())
         return false;

      return true;
   }

   /**
    * Returns the description of this config.
    * 
    * @return The description of this configuration.
    */
   public static ConfigDescription getConfigDescription()
   {
      // A default-constructed config supplies the default value of every child, so the defaults
      // follow the FixAtdlConfig field initialisers.
      final FixAtdlConfig def = new FixAtdlConfig();

      // A new description tree is built on every call. Nothing is cached between calls.
      final ConfigDescription atdlCD = new ConfigDescription();
      atdlCD.setKey(PATH);
      // Allows several instances of this config under PATH, which the file name validator then
      // keeps to one instance per ATDL file.
      atdlCD.setMultipleInstances(true);
      atdlCD.setMultiInstanceGlobal(true);
      atdlCD.setType(FixAtdlConfig.class);

      // Children are attached in this call order, grouped by category: General, Display,
      // Destination, Cache, Order Routing and Custom.
      addGeneralConfig(atdlCD, def);
      addDisplayConfig(atdlCD, def);
      addDestinationConfig(atdlCD, def);
      addCacheConfig(atdlCD, def);
      addRoutingConfig(atdlCD, def);
      addCustomConfig(atdlCD, def);

      return atdlCD;
   }

   /**
    * Adds general configuration to the parent config description: {@link FixAtdlConfig#getXmlFileName()},
    * {@link FixAtdlConfig#isActive()} and {@link FixAtdlConfig#getBrokerCode()}.
    * 
    * @param atdlCD The config description to which to add the child config description to.
    * @param def The default ATDL config values.
    */
   private static void addGeneralConfig(final ConfigDescription atdlCD, final FixAtdlConfig def)
   {
      // The ATDL file name is required and is the only General setting with a validator.
      addChildCD(atdlCD, KEYS.ATDL_FILENAME_CONFIG_KEY, String.class, CATEGORY.GENERAL, true, def.getXmlFileName(),
         VARS.XML_FILENAME, "FIXATDL xml file name", XML_FILENAME_VALIDATOR, null);
      addChildCD(
         atdlCD,
         KEYS.ACTIVE_CONFIG_KEY,
         Boolean.class,
         CATEGORY.GENERAL,
         false,
         def.isActive(),
         VARS.ACTIVE,
         "Unselect this if you want to make this FIXATDL Broker inactive (i.e. It will not appear in the Broker Algorithms List)");

      addChildCD(
         atdlCD,
         KEYS.BROKER_CODE_CONFIG_KEY,
         String.class,
         CATEGORY.GENERAL,
         false,
         def.getBrokerCode(),
         VARS.BROKER_CODE,
         "Broker Code used by the client for various purposes e.g Code in Broker Constraints file");
   }

   /**
    * Adds display related configuration such as order of the regions, renaming strategies, enabling/disabling asset
    * types, strategies and regions, GUI refresh, logo and title.
    * 
    * @param atdlCD The config description to which to add the child config description to.
    * @param def The default ATDL config values.
    */
   private static void addDisplayConfig(final ConfigDescription atdlCD, final FixAtdlConfig def)
   {
      // Most display settings are free-text, comma-separated lists whose ids must match the ATDL
      // xml, as the help texts state. Nothing here parses them.
      addChildCD(
         atdlCD,
         KEYS.DISABLE_REGIONS_CONFIG_KEY,
         String.class,
         CATEGORY.DISPLAY,
         false,
         def.getUnSupportedRegion(),
         VARS.UNSPRT_REGIONS,
         "Enter region id separated by commas. The region id should be same as present in xml file. RegionID1,RegionID2 e.g US,EUROPE");

      addChildCD(
         atdlCD,
         KEYS.DISABLE_ASSETTYPE_CONFIG_KEY,
         String.class,
         CATEGORY.DISPLAY,
         false,
         def.getDisableAssetType(),
         VARS.DISABLE_ASSETTYPE,
         "Enter asset type id separated by commas. The asset type id should be same as present in xml file.AssetType1,AssetType2. e.g FUT,OPT");

      // The same validator instance is attached to both Disable and Enable Strategies. Its shared
      // flag detects the pair only when Disable is validated before Enable.
      addChildCD(
         atdlCD,
         KEYS.DISABLE_STRATEGIES_CONFIG_KEY,
         String.class,
         CATEGORY.DISPLAY,
         false,
         def.getDisableStrategies(),
         VARS.DISABLE_STRATEGIES,
         "Enter Strategy id separated by commas. Also strategies specific to a region or asset type can be mentioned. The strategy, region, asset id's should be sameas present in xml file. Region:AssetType:StrategyName. e.g US:EQU:VWAP,ASIA:FUT:TWAP",
         STRATEGIES_ENABLE_OR_DISABLE_VALIDATOR, null);

      addChildCD(
         atdlCD,
         KEYS.ENABLE_STRATEGIES_CONFIG_KEY,
         String.class,
         CATEGORY.DISPLAY,
         false,
         def.getEnableStrategies(),
         VARS.ENABLE_STRATEGIES,
         "Enter Strategy id separated by commas. Also strategies specific to a region or asset type can be mentioned. The strategy, region, asset id's should be sameas present in xml file. Region:AssetType:StrategyName. e.g US:EQU:VWAP,ASIA:FUT:TWAP",
         STRATEGIES_ENABLE_OR_DISABLE_VALIDATOR, null);

      addChildCD(
         atdlCD,
         KEYS.RENAME_STRATEGIES_CONFIG_KEY,
         String.class,
         CATEGORY.DISPLAY,
         false,
         def.getRenameStrategies(),
         VARS.RENAME_STRATEGIES,
         "Enter Strategy id separated by commas. Also strategies specific to a region or asset type can be mentioned. The strategy, region, asset id's should be same as present in xml file. Region:AssetType:OldStrategyName-NewStrategyName. e.g US:EQU:CUSTOM1-VALUE");

      addChildCD(
         atdlCD,
         KEYS.REGION_ORDER_SEQ_CONFIG_KEY,
         String.class,
         CATEGORY.DISPLAY,
         false,
         def.getRegionOrderSequence(),
         VARS.REGION_ORDER_SEQUENCE,
         "Enter the region id separated by commas. e.g US,EUROPE,ASIA. The region id should be same as present in xml file.");

      addChildCD(
         atdlCD,
         KEYS.GUI_REFRESH_CONFIG_KEY,
         Boolean.class,
         CATEGORY.DISPLAY,
         false,
         def.isGuiRefresh(),
         VARS.GUI_REFRESH,
         "Resets parameters to default values when changing either region/asset type/strategy.");

      // The background color is plain text with no validator or list of possible values.
      addChildCD(atdlCD, KEYS.IMG_BG_COLOR_CONFIG_KEY, String.class, CATEGORY.DISPLAY, false, def
         .getImageBackgroundColor(), VARS.IMG_BG_COLOR, "Background color for the logo file. White by default.");
      addChildCD(atdlCD, KEYS.IMG_LOCATION_CONFIG_KEY, String.class, CATEGORY.DISPLAY, false, def.getImageLocation(),
         VARS.IMG_LOCATION, "Location of the logo file.");

      addChildCD(
         atdlCD,
         KEYS.TITLE_CONFIG_KEY,
         String.class,
         CATEGORY.DISPLAY,
         false,
         def.getTitle(),
         VARS.TITLE,
         "Title to be shown on the non-integrated ATDL GUI. (This is kept for backward compatibility, this attribute should not be used.)");

   }

   /**
    * Adds the default, equity and futures destinations to the config description.
    * 
    * @param atdlCD The config description to which to add the child config description to.
    * @param def The default ATDL config values.
    */
   private static void addDestinationConfig(final ConfigDescription atdlCD, final FixAtdlConfig def)
   {
      final String category = CATEGORY.DESTINATION;
      // Destination is required, and it is the only required child in this category. The equities
      // and futures destinations are optional.
      addChildCD(
         atdlCD,
         KEYS.DEST_CONFIG_KEY,
         String.class,
         category,
         true,
         def.getDestination(),
         VARS.DESTINATION,
         "Destination to be used if any of equities or futures destination is not available. For multi broker xml destination should be given as a comma separated value for all brokers e.g. AES,UBS,BARX. The number of destination given in comma separated value should match the number of brokers.");
      addChildCD(
         atdlCD,
         KEYS.EQ_DEST_CONFIG_KEY,
         String.class,
         category,
         false,
         def.getEquitiesDestination(),
         VARS.EQ_DEST,
         "Destination to be used for Equities. For multi region multi asset xml, equity destination can be given as a comma separated value for multiple region. If there are 3 regions in ATDL GUI then you can give either one value(e.g regionDest) then order will be sent to same regionDest for all regions or you can give comma separated value for 3 regions(e.g region1EqtDest,region2EqtDest,region3EqtDest). If given as comma separated value then it should match the regions present in ATDL GUI.");
      addChildCD(
         atdlCD,
         KEYS.FUTURES_DEST_CONFIG_KEY,
         String.class,
         category,
         false,
         def.getFuturesDestination(),
         VARS.FUTURES_DEST,
         "Destination to be used for Futures. For multi region multi asset xml, futures destination can be given as a comma separated value for multiple region. If there are 3 regions in ATDL GUI then you can give either one value(e.g regionDest) then order will be sent to same regionDest for all regions or you can give comma separated value for 3 regions(e.g region1FutDest,region2FutDest,region3FutDest). If given as comma separated value then it should match the regions present in ATDL GUI");
   }

   /**
    * Adds a table child with two combo-box columns, executor type and implementation class. Each
    * column takes its choices from a value provider in FixAtdlConfigUtil.
    */
   private static void addExecutorConfig(final ConfigDescription parentCD, final String category)
   {
      final ConfigDescription executorType =
         ConfigDescriptionFactory.createComboBoxConfigDescription(KEYS.CUSTOM_EXECUTOR_TYPE_KEY, String.class,
            FixAtdlConfigUtil.getExecutorTypeValueProvider(), category, "Type of the executor.", true, true);
      final ConfigDescription executorClassName =
         ConfigDescriptionFactory.createComboBoxConfigDescription(KEYS.CUSTOM_EXECUTOR_CLASS_NAME, String.class,
            FixAtdlConfigUtil.getExecutorClassesValueProvider(), category, "Implementation class.", true, true);
      final List<ConfigDescription> tableDesc = new ArrayList<ConfigDescription>();
      tableDesc.add(executorType);
      tableDesc.add(executorClassName);
      // The Type key is passed in the String array argument alongside the two column descriptions.
      final ConfigDescription typeExecutorClassTable =
         ConfigDescriptionFactory.createTableConfigDescription(KEYS.CUSTOM_EXECUTOR_SETTINGS_KEY, tableDesc,
            new String[] {KEYS.CUSTOM_EXECUTOR_TYPE_KEY});
      // Category, help text and variable name are set directly here because this table is created
      // by the table factory rather than through addChildCD.
      typeExecutorClassTable.setCategory(category);
      typeExecutorClassTable
         .setDescription("Control can be given to the executor after the data is captured from ATDL GUI and before just making call to Core for routing. Any custom execution logic can be used here. Should be an Implementation of com.aldavio.fixatdl.executor.ICustomOrderExecutor.");
      typeExecutorClassTable.setVariableName(VARS.CUSTOM_EXECUTOR_CONFIG);
      parentCD.addChild(typeExecutorClassTable);
   }

   private static void addCacheConfig(final ConfigDescription atdlCD, final FixAtdlConfig def)
   {
      final String category = CATEGORY.CACHE;
      // Both cache settings use INTEGER_VALIDATOR, so a non-null value must be 1 or more.
      addChildCD(atdlCD, KEYS.CACHE_SIZE_CONFIG_KEY, Integer.class, category, false, def.getCacheSize(),
         VARS.CACHE_SIZE,
         "Number of instances of this FIXATDL Broker Algo GUI to be maintained in the Cache to improve the resposiveness on Order Execution dialogs",
         INTEGER_VALIDATOR, null);
      addChildCD(
         atdlCD,
         KEYS.POOL_PREPARATION_PRIORITY_CONFIG_KEY,
         Integer.class,
         category,
         false,
         def.getPoolPreparationPriority(),
         VARS.POOL_PREPARATION_PRIORITY,
         "Enter Positive integer; The one with higher number will be loaded first compared to the one with the lower number when the Cache is being prepared",
         INTEGER_VALIDATOR, null);

   }

   private static void addRoutingConfig(final ConfigDescription atdlCD, final FixAtdlConfig def)
   {
      final String category = CATEGORY.ORDER_ROUTING;
      // The executor table is added before the boolean routing flags, so it is the first Order
      // Routing child.
      addExecutorConfig(atdlCD, category);
      addChildCD(
         atdlCD,
         KEYS.VALIDATE_BSS_PRICE_TYPES_CONFIG_KEY,
         Boolean.class,
         category,
         false,
         def.isValidateBSSPriceTypes(),
         VARS.VALIDATE_BSS_PRICE_TYPES,
         "Enables or disables validation on BSS price types. True by default.");
      addChildCD(atdlCD, KEYS.USER_PRICE_VALIDATION_CONFIG_KEY, Boolean.class, category, false, def
         .isUserPriceValidation(), VARS.USER_PRICE_VALIDATION, "Enables or disables user price validation. "
         + "Validation is done by default.");
      addChildCD(atdlCD, KEYS.SHOW_CONFIRMATION_SETTING_CONFIG_KEY, Boolean.class, category, false, def
         .isShowConfirmSetting(), VARS.SHOW_CONFIRMATION_SETTING,
         "Show Confirmation setting before the order goes out. False by default.");
      addChildCD(atdlCD, KEYS.ENTER_SEND_ORDERS_CONFIG_KEY, Boolean.class, category, false, def.isEnterKeySendsOrder(),
         VARS.ENTER_SEND_ORDERS, "If set to true strategy orders can be sent by pressing Enter Key.");
   }

   private static void addCustomConfig(final ConfigDescription atdlCD, final FixAtdlConfig def)
   {
      final String category = CATEGORY.CUSTOM;
      // The allowed values are the enum constant names. No validator is attached, so the
      // restriction comes only from the possible values.
      addChildCD(atdlCD, KEYS.STRATEGIES_SEQUENCE_TYPE_CONFIG_KEY, String.class, category, false, def
         .getStrategiesSeq(), VARS.STRATEGIES_SEQUENCE_TYPE,
         "Sequence of Strategies to be appeared in the Strategies Dropdown in Order Entry Panel", null,
         StrategiesSequenceType.getValuesArray());
      // These three List-typed children take their defaults directly from the getters of the
      // default config.
      addChildCD(atdlCD, KEYS.STRATEGIES_CUSTOM_SEQUENCE_CONFIG_KEY, List.class, category, false, def
         .getStrategiesCustomSequence(), VARS.STRATEGIES_CUSTOM_SEQUENCE,
         "Custom Sequence of Strategies to be appeared in the Strategies Dropdown in Order Entry Panel");
      addChildCD(atdlCD, KEYS.STRATEGIES_PROVIDER_KEY, String.class, category, false, def.getStrategiesProvider(),
         VARS.STRATEGIES_PROVIDER, "Name of class that will provide values for strategy drop down.");
      addChildCD(atdlCD, KEYS.PARAMETER_EVENTS_KEY, List.class, category, false, def
         .getAtdlParametersGeneratingEvent(), VARS.PARAMETER_EVENTS,
         "Name of ATDL parameters which will generate events");
      addChildCD(atdlCD, KEYS.ATDL_PARAMETER_EVENT_LISTENERS_KEY, List.class, category, false, def
         .getAtdlParameterEventListeners(), VARS.ATDL_PARAMETER_EVENT_LISTENERS,
         "Name of listener classes listening to Atdl Parameter Events");
      addChildCD(atdlCD, KEYS.INCLUDE_PROFILE_DATA_KEY, Boolean.class, category, false, def.isIncludeProfileData(),
         VARS.INCLUDE_PROFILE_DATA,
         "If set to true then the shortcuts created for this broker will contain data from another profile also.");
   }

   /**
    * This overload is for children with no validator and no possible values. It passes null as the
    * validator to the factory.
    */
   private static ConfigDescription addChildCD(final ConfigDescription parent, final String key, final Class<?> type,
      final String category, final boolean required, final Object defVal, final String varName, final String desc)
   {
      final ConfigDescription cd =
         ConfigDescriptionFactory.createConfigDescription(key, type, category, defVal, desc, required, null);
      cd.setVariableName(varName);
      parent.addChild(cd);

      return cd;
   }

   /**
    * This overload is used where a validator or a fixed value list is needed. Either argument may
    * be null.
    */
   private static ConfigDescription addChildCD(final ConfigDescription parent, final String key, final Class<?> type,
      final String category, final boolean required, final Object defVal, final String varName, final String desc,
      final IPropertyValidator validator, final String possibleValues[])
   {
      final ConfigDescription cd =
         ConfigDescriptionFactory.createConfigDescription(key, type, category, defVal, desc, required, validator);
      cd.setVariableName(varName);
      // Possible values are set only when a list is given. Only Strategies Sequence passes one.
      if(possibleValues != null)
      {
         cd.setPossibleValues(possibleValues);
      }
      // The description is attached to the parent before it is returned, so callers may ignore the
      // return value, as every caller here does.
      parent.addChild(cd);

      return cd;
   }

   /**
    * The ordering choices for the Strategies Sequence setting. The constant names are the stored
    * and displayed values.
    */
   public static enum StrategiesSequenceType
   {
      ASCENDING, DESCENDING, SAME_AS_IN_XML, CUSTOM;

      public static String[] getValuesArray()
      {
         // Copies the names in declaration order: {"ASCENDING", "DESCENDING", "SAME_AS_IN_XML",
         // "CUSTOM"}.
         int i = 0;
         String[] items = new String[values().length];
         for(StrategiesSequenceType element: values())
            items[i++] = element.name();

         return items;
      }

      public static StrategiesSequenceType getType(String sequenceType)
      {
         for(StrategiesSequenceType element: values())
         {
            // The match ignores case, so "custom" gives CUSTOM. An unknown string or null matches
            // no constant and yields null, which callers must handle.
            if(element.name().equalsIgnoreCase(sequenceType))
               return element;
         }
         return null;
      }

   }

   /**
    * Category labels that group the children. Every child added in this class uses one of these
    * six values.
    */
   private static interface CATEGORY
   {
      public static final String GENERAL = "General";

      public static final String DISPLAY = "Display";

      public static final String CACHE = "Cache";

      public static final String DESTINATION = "Destination";

      public static final String CUSTOM = "Custom";

      public static final String ORDER_ROUTING = "Order Routing";
   }

   /**
    * Display keys for the children. The validators build their messages from these keys through
    * config.getKey(), and the strategies validator compares against DISABLE_STRATEGIES_CONFIG_KEY
    * directly.
    */
   private static interface KEYS
   {
      /**
       * This key appears in the file name validator's uniqueness message, for example "Only one
       * config instance is allowed for a given ATDL File Name and …".
       */
      public static final String ATDL_FILENAME_CONFIG_KEY = "ATDL File Name";

      public static final String DISABLE_REGIONS_CONFIG_KEY = "Disable Regions";

      public static final String REGION_ORDER_SEQ_CONFIG_KEY = "Region Order Sequence";

      public static final String DISABLE_ASSETTYPE_CONFIG_KEY = "Disable Asset Type";

      public static final String DISABLE_STRATEGIES_CONFIG_KEY = "Disable Strategies";

      public static final String ENABLE_STRATEGIES_CONFIG_KEY = "Enable Strategies";

      public static final String RENAME_STRATEGIES_CONFIG_KEY = "Rename Strategies";

      public static final String IMG_BG_COLOR_CONFIG_KEY = "Image Background Color";

      public static final String IMG_LOCATION_CONFIG_KEY = "Image Location";

      public static final String GUI_REFRESH_CONFIG_KEY = "GUI Refresh";

      public static final String ENTER_SEND_ORDERS_CONFIG_KEY = "Send Orders on Enter Key Press";

      public static final String SHOW_CONFIRMATION_SETTING_CONFIG_KEY = "Show Confirmation Setting";

      public static final String VALIDATE_BSS_PRICE_TYPES_CONFIG_KEY = "Validate BSS Price Types";

      public static final String USER_PRICE_VALIDATION_CONFIG_KEY = "User Price Validation";

      public static final String DEST_CONFIG_KEY = "Destination";

      public static final String EQ_DEST_CONFIG_KEY = "Equities Destination";

      public static final String FUTURES_DEST_CONFIG_KEY = "Futures Destination";

      public static final String CUSTOM_EXECUTOR_SETTINGS_KEY = "Custom Executor Settings";

      /**
       * The Type key is also the value in the String array passed to the executor table factory.
       */
      public static final String CUSTOM_EXECUTOR_TYPE_KEY = "Type";

      public static final String CUSTOM_EXECUTOR_CLASS_NAME = "Executor Class";

      public static final String ACTIVE_CONFIG_KEY = "Active";

      public static final String CACHE_SIZE_CONFIG_KEY = "Cache Size";

      public static final String POOL_PREPARATION_PRIORITY_CONFIG_KEY = "Pool Preparation Priority";

      public static final String BROKER_CODE_CONFIG_KEY = "Broker Code";

      public static final String STRATEGIES_SEQUENCE_TYPE_CONFIG_KEY = "Strategies Sequence";

      public static final String STRATEGIES_CUSTOM_SEQUENCE_CONFIG_KEY = "Strategies Custom Sequence";

      public static final String TITLE_CONFIG_KEY = "Title";

      public static final String STRATEGIES_PROVIDER_KEY = "Strategies Provider";

      public static final String PARAMETER_EVENTS_KEY = "Parameters generating events";

      public static final String ATDL_PARAMETER_EVENT_LISTENERS_KEY = "Atdl Parameter Event Listener Classes";

      public static final String INCLUDE_PROFILE_DATA_KEY = "Include Profile Data";

   }

   /**
    * Variable names set on each child. Every one except CUSTOM_EXECUTOR_CONFIG matches the name of
    * the FixAtdlConfig getter that supplies that child's default, for example xmlFileName and
    * getXmlFileName.
    */
   private static interface VARS
   {
      public static final String XML_FILENAME = "xmlFileName";

      public static final String UNSPRT_REGIONS = "unSupportedRegion";

      public static final String REGION_ORDER_SEQUENCE = "regionOrderSequence";

      public static final String DISABLE_ASSETTYPE = "disableAssetType";

      public static final String DISABLE_STRATEGIES = "disableStrategies";

      public static final String ENABLE_STRATEGIES = "enableStrategies";

      public static final String RENAME_STRATEGIES = "renameStrategies";

      public static final String IMG_BG_COLOR = "imageBackgroundColor";

      public static final String IMG_LOCATION = "imageLocation";

      public static final String GUI_REFRESH = "guiRefresh";

      public static final String ENTER_SEND_ORDERS = "enterKeySendsOrder";

      public static final String SHOW_CONFIRMATION_SETTING = "showConfirmSetting";

      public static final String VALIDATE_BSS_PRICE_TYPES = "validateBSSPriceTypes";

      public static final String USER_PRICE_VALIDATION = "userPriceValidation";

      public static final String EQ_DEST = "equitiesDestination";

      public static final String FUTURES_DEST = "futuresDestination";

      /**
       * The variable name of the custom executor table, set on the table description rather than
       * through addChildCD.
       */
      public static final String CUSTOM_EXECUTOR_CONFIG = "typeToCustomExecutorConfig";

      public static final String ACTIVE = "active";

      public static final String CACHE_SIZE = "cacheSize";

      public static final String POOL_PREPARATION_PRIORITY = "poolPreparationPriority";

      public static final String BROKER_CODE = "brokerCode";

      public static final String STRATEGIES_SEQUENCE_TYPE = "strategiesSeq";

      public static final String STRATEGIES_CUSTOM_SEQUENCE = "strategiesCustomSequence";

      public static final String DESTINATION = "destination";

      public static final String TITLE = "title";

      public static final String STRATEGIES_PROVIDER = "strategiesProvider";

      public static final String PARAMETER_EVENTS = "atdlParametersGeneratingEvent";

      public static final String ATDL_PARAMETER_EVENT_LISTENERS = "atdlParameterEventListeners";

      public static final String INCLUDE_PROFILE_DATA = "includeProfileData";

   }

}

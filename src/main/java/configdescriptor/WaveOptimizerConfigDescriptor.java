/*
 * Builds two configuration description trees for broker routing and supplies the combo-box editor
 * that fills the dependent cells of the nested routing table while it is edited.
 * getConfigDescriptions returns a general section of three fields and a multi-instance
 * strategy-grouping section, in which a broker table nests a six-column routing-configuration
 * table. Broker, asset and routing-type choices come from ValueProvider objects that are queried
 * on demand. The Algo and Profile lists are rebuilt in ComboBoxEditor.onConfigChange as sibling
 * cells change. All editors share the last routing type seen through one static field, so the Algo
 * and Profile lists follow whichever Routing Type cell was set or changed most recently.
 */
package configdescriptor;

import com.indigo.utils.Log;
import com.indigo.utils.gui.dialog.DialogConfigManager;
import com.indigo.utils.gui.profile.ProfileManager;
import com.aldavio.base.AldavioProcess;
import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigDescription;
import com.aldavio.configuration.ConfigDescriptionFactory;
import com.aldavio.configuration.ConfigDescriptor;
import com.aldavio.configuration.EditorProperty;
import com.aldavio.configuration.IPropertyValidator;
import com.aldavio.configuration.ValueProvider;
import com.aldavio.configuration.ui.editor.IConfigEditor;
import com.aldavio.fixatdl.config.FixAtdlConfig;
import com.aldavio.fixatdl.config.FixAtdlConfigManager;
import com.aldavio.fixatdl.config.WORoutingConfigTablePanel;
import com.aldavio.fixatdl.utils.BrokerAlgoUtils;
import com.aldavio.fixatdl.utils.AldavioATDLUtils;
import com.aldavio.library.ui.editor.AbstractPropertyEditor;
import com.aldavio.utils.role.IAccessControlPlugin;
import com.aldavio.utils.role.PluginAccessManager;
import com.aldavio.utils.role.PluginAccessTemplateUtil;
import com.aldavio.utils.role.Role;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Serves both as the source of this plugin's configuration descriptions and as an access-control
 * plugin whose default permissions come from a template.
 */
public class WaveOptimizerConfigDescriptor implements ConfigDescriptor, IAccessControlPlugin
{
    private static final long serialVersionUID = 1L;

    private static final String CLASS_NAME = WaveOptimizerConfigDescriptor.class.getName();
    /**
     * Keys of the two top-level descriptions that getConfigDescriptions returns.
     */
    public final static String GENERAL_CONFIG_KEY = "/Wave Optimizer/General Configurations";
    public final static String STRATEGY_GROUPINGS_KEY = "/Wave Optimizer/Strategy Groupings";
    /**
     * Key of the broker table inside each strategy grouping; the randomization validator also uses
     * it to find that table on the parent config.
     */
    public final static String ROUTING_CONFIGURATIONS_KEY = "Broker Routing Configurations";
    /**
     * Key of the randomization flag; the validator reads the flag back from the parent config by
     * this same key, so the two uses must stay equal.
     */
    public final static String RANDOMIZATION_ENABLE_KEY = "Enable Randomization";
    /**
     * Returned by the randomization validator when the Manual % column adds up to something other
     * than 0 or 100.
     */
    private final static String MANUAL_PERCENT_VALIDATION_TXT = "Sum of all the Brokers Manual Percent Routing should be 100";
    /**
     * Static, so every ComboBoxEditor in the process shares one value. set and onConfigChange
     * write it for the Routing Type column, and the Algo and Profile branches of onConfigChange
     * read it. A blank value (the initial state) is handled the same as Broker Algo.
     */
    private static volatile String routingTypeSelected = "";
    /**
     * Zero-based position of Routing Type among the routing-configuration columns: Asset Type 0,
     * Region 1, Country 2, Routing Type 3.
     */
    private static int ROUTING_TYPE_COLUMN_INDEX = 3;

    /**
     * Writes hold the class lock, and reads in onConfigChange take no lock; the volatile field
     * makes the latest write visible to those reads.
     */
    public static void setRoutingTypeSelected(final String value)
    {
        synchronized (WaveOptimizerConfigDescriptor.class)
        {
            WaveOptimizerConfigDescriptor.routingTypeSelected = value;
        }
    }

    /**
     * General configurations come first and strategy groupings second; the list is rebuilt on each
     * call, so each caller gets fresh description objects.
     */
    public List<ConfigDescription> getConfigDescriptions()
    {
        final List<ConfigDescription> cds = new ArrayList<ConfigDescription>();
        cds.add(this.getGeneralConfigurationsCD());
        cds.add(this.getStrategyGroupingsCD());

        return cds;
    }

    private ConfigDescription getGeneralConfigurationsCD()
    {
        // Category label shared by the three general fields.
        final String GENERAL_CATEGORY = "General";
        //Top Level ConfigDescription
        final ConfigDescription generalconfigDescription = new ConfigDescription();
        // The general section is a flat tree of three children: a boolean for whether an override
        // reason is mandatory, plus two free-text fields for the region and country column names.
        generalconfigDescription.setKey(GENERAL_CONFIG_KEY);
        //Speciy if Override Reason is Mandatory (Boolean Config Description)
        final ConfigDescription disableOverrideCD =
                                ConfigDescriptionFactory.createBooleanConfigDescription(
                                                                GENERAL_CONFIG_FIELD_NAMES.OVERRIDE_REASON.getName(),
                                                                GENERAL_CATEGORY,
                                                                false,
                                                                "Specify if Override Reason is Mandatory",
                                                                false);
        //Config Description for Region Column Name
        final ConfigDescription regionColumnNameCD = new ConfigDescription();
        // Region and country are plain String fields with no value provider or validator, so any
        // text is accepted.
        regionColumnNameCD.setKey(GENERAL_CONFIG_FIELD_NAMES.REGION_NAME.getName());
        regionColumnNameCD.setType(String.class);
        regionColumnNameCD.setDescription("SMF Region Name");
        regionColumnNameCD.setCategory(GENERAL_CATEGORY);
        //Config Description for Country Column Name
        final ConfigDescription countryColumNameCD = new ConfigDescription();
        countryColumNameCD.setKey(GENERAL_CONFIG_FIELD_NAMES.COUNTRY_NAME.getName());
        countryColumNameCD.setType(String.class);
        countryColumNameCD.setDescription("SMF Country Name");
        countryColumNameCD.setCategory(GENERAL_CATEGORY);
        //Configuration Description Tree Structure
        generalconfigDescription.addChild(disableOverrideCD);
        generalconfigDescription.addChild(regionColumnNameCD);
        generalconfigDescription.addChild(countryColumNameCD);

        return generalconfigDescription;
    }

    /**
     * Builds a table description for a nested table. Columns whose key is named in primaryKey are
     * flagged as key columns, and the table is shown in a dialog pop-up through
     * WORoutingConfigTablePanel. The strategy grouping passes Asset Type, Region and Country as
     * the keys, so together those three identify a routing row.
     */
    private ConfigDescription createRoutingConfigTableConfigDescription(final String key,
                                                             final List<ConfigDescription> tableColumns,
                                                             final String... primaryKey)
    {
        final ConfigDescription tableConfigDesc = new ConfigDescription();
        tableConfigDesc.setKey(key);

        List<String> primaryKeyList = new ArrayList<String>();
        // A caller can pass an explicit null array for the varargs; in that case the list stays
        // empty and no column is marked as a key.
        if (primaryKey != null)
        {
            primaryKeyList = Arrays.asList(primaryKey);
        }

        for (final ConfigDescription column : tableColumns)
        {
            if (primaryKeyList.contains(column.getKey()))
            {
                // Each key column gets its own map holding isKeyColumn = true.
                final Map<String, Object> customPropertyMap = new HashMap<String, Object>();
                customPropertyMap.put("isKeyColumn", true);
                column.setCustomPropertyMap(customPropertyMap);
            }
            tableConfigDesc.addChild(column);
        }

        // The cell value of this column is itself a Config whose children are the table's rows.
        tableConfigDesc.setType(com.aldavio.configuration.Config.class);

        tableConfigDesc.addCustomProperty(ConfigDescription.CUSTOM_PROPERTY.DISPLAY_CUSTOM_EDITOR_AS_POP_UP.getKey(), true);
        tableConfigDesc.addCustomProperty(ConfigDescription.CUSTOM_PROPERTY.DISPLAY_CUSTOM_EDITOR_POP_UP_AS_DIALOG.getKey(), true);

        // Use a custom property editor
        final String editorClassName = WORoutingConfigTablePanel.class.getName();
        // The panel is named by its class name and receives this table description under
        // "configDescriptor", which gives it the column definitions it edits.
        final Map<String, Object> map = new HashMap<String, Object>();
        map.put("configDescriptor", tableConfigDesc);
        final EditorProperty prop = new EditorProperty(editorClassName, map);
        tableConfigDesc.setEditorProperty(prop);

        tableConfigDesc.addCustomProperty(ConfigDescription.CUSTOM_PROPERTY.IS_TABLE_CONFIG_DESCRIPTION.getKey(), true);

        return tableConfigDesc;
    }

    /**
     * ConfigDescription : Strategy Groupings
     *
     */
    private ConfigDescription getStrategyGroupingsCD()
    {
        //Top Level ConfigDescription
        final ConfigDescription strategyGroupCD = new ConfigDescription();
        // Multiple instances allow several strategy groupings, each with its own broker table and
        // randomization flag.
        strategyGroupCD.setKey(STRATEGY_GROUPINGS_KEY);
        strategyGroupCD.setType(com.aldavio.configuration.Config.class);
        strategyGroupCD.setMultipleInstances(true);

        final List<ConfigDescription> tableColumns = new ArrayList<ConfigDescription>();

        //Broker Column Definition
        final ValueProvider brokerListValueProvider = new ValueProvider()
        {
            private static final long serialVersionUID = 1L;
            @Override
            public List<?> getValue()
            {
                // getBrokerAlgos returns a sorted list that already starts with a blank entry. The
                // blank is removed (first occurrence only) so it is not sorted in with the
                // destinations, and it is then put back at the front. Example: algos ["", "A",
                // "C"] plus destinations ["B"] gives ["A", "C", "B"], then ["A", "B", "C"], then
                // ["", "A", "B", "C"].
                final List<String> brokerIDs = getBrokerAlgos();
                brokerIDs.addAll(BrokerAlgoUtils.getDestinations());
                brokerIDs.remove("");
                Collections.sort(brokerIDs);
                brokerIDs.add(0, "");
                return brokerIDs;
            }

            // Only the broker list reports itself as sortable; the asset, region/country and
            // routing-type providers below return false.
            public boolean isSortable()
            {
                return true;
            }
        };

        // Broker is the primary key of the broker table (see the createTableConfigDescription call
        // below), so each broker can appear in only one row per grouping.
        final ConfigDescription brokerCD =
                                ConfigDescriptionFactory.createComboBoxConfigDescription(
                                                                STRATEGY_GROPING_COLUMN_NAMES.BROKER.getName(),
                                                                String.class,
                                                                brokerListValueProvider,
                                                                null,
                                                                null,
                                                                true,
                                                                true);
        tableColumns.add(brokerCD);

        // Each broker row carries its own nested routing table, keyed by Asset Type, Region and
        // Country.
        final ConfigDescription routingConfigurationsCD =
                                                createRoutingConfigTableConfigDescription(STRATEGY_GROPING_COLUMN_NAMES.ROUTING_CONFIGURATION.getName(),
                                                                                          this.getRoutingConfigurationTableColumns(),
                                                                                          ROUTING_CONFIGURATION_COLUMN_NAMES.ASSETTYPE.getName(),
                                                                                          ROUTING_CONFIGURATION_COLUMN_NAMES.REGION.getName(),
                                                                                          ROUTING_CONFIGURATION_COLUMN_NAMES.COUNTRY.getName());
        tableColumns.add(routingConfigurationsCD);

        final ConfigDescription enableCD =
                                        ConfigDescriptionFactory.createBooleanConfigDescription(
                                                                        STRATEGY_GROPING_COLUMN_NAMES.ENABLED.getName(),
                                                                        "",
                                                                        true,
                                                                        "Enable/Disable",
                                                                        false);
        tableColumns.add(enableCD);

        // Manual % is stored as text and is parsed only by the randomization validator; blank or
        // non-numeric entries count as 0 there.
        final ConfigDescription manualPercentCD = new ConfigDescription();
        manualPercentCD.setKey(STRATEGY_GROPING_COLUMN_NAMES.MANUAL_PERCENT.getName());
        manualPercentCD.setType(String.class);
        tableColumns.add(manualPercentCD);

        // Unlike the nested routing table, this table comes from the shared factory and is marked
        // inline, so it is shown directly in the grouping rather than as a pop-up.
        final ConfigDescription strategyGroupingsCD =
                                            ConfigDescriptionFactory.createTableConfigDescription(ROUTING_CONFIGURATIONS_KEY,
                                                                                                  tableColumns,
                                                                                                  new String[]{STRATEGY_GROPING_COLUMN_NAMES.BROKER.getName()});
        strategyGroupingsCD.setDescription("Broker to Routing Configurations");
        strategyGroupingsCD.setIsInlineComponent(true);

        strategyGroupCD.addChild(strategyGroupingsCD);
        //Enable/Disable Randomization
        final ConfigDescription enableRandomizationCD =
                ConfigDescriptionFactory.createBooleanConfigDescription(
                        RANDOMIZATION_ENABLE_KEY,
                        "",
                        false,
                        "Enable/Disable",
                        false);

        // The validator is attached to the flag, but it checks the whole grouping. A null return
        // means no error, and a string return is the message shown to the user.
        enableRandomizationCD.setPropertyValidator(new IPropertyValidator()
        {
            private static final long serialVersionUID = 1L;

            public String validate(final Config config)
            {
                // The config passed in is the flag's own entry, so the grouping is reached through
                // its parent, and the flag and table are read as siblings.
                final Config parentConfig = config.getParent();
                final Config randomizationEnableKey = parentConfig.getChild(RANDOMIZATION_ENABLE_KEY);
                if ((Boolean) randomizationEnableKey.getValue())
                {
                    try
                    {
                        int totalManualPercent = 0;
                        // The table entry's value is a Config whose children are the broker rows,
                        // each holding a Manual % child.
                        final Config strategyConfig = (Config) parentConfig.getChild(ROUTING_CONFIGURATIONS_KEY).getValue();
                        for (final Config tableRow : strategyConfig.getChildren())
                        {
                            final Config manualPercentConfig = tableRow.getChild(STRATEGY_GROPING_COLUMN_NAMES.MANUAL_PERCENT.getName());
                            final String manualPercentStr = (String) manualPercentConfig.getValue();

                            int manaualPercentage = 0;

                            // Blank cells add nothing. A parse failure is logged, and that row
                            // still adds 0 rather than failing the validation.
                            if (StringUtils.isNotBlank(manualPercentStr))
                            {
                                try
                                {
                                    manaualPercentage = Integer.parseInt(manualPercentStr);
                                }
                                catch (final NumberFormatException e)
                                {
                                    Log.error(CLASS_NAME, "validate", "Exception while parsing the Manual Percent: " + manualPercentStr + " Exception: " + e.getMessage());
                                }
                            }
                            totalManualPercent += manaualPercentage;
                        }

                        // Example: rows 40 and 60 give 100 and pass; rows 40 and 50 give 90 and
                        // return the message; all blank gives 0 and passes, which lets
                        // randomization run without any manual split.
                        if (totalManualPercent == 100 || totalManualPercent == 0)
                        {
                            return null;
                        }

                        return MANUAL_PERCENT_VALIDATION_TXT;
                    }
                    catch (final Exception e)
                    {
                        // Any other failure while reading the table is logged, and control falls
                        // through to return null, so the value is accepted.
                        Log.error(CLASS_NAME, "getStrategyGroupingsCD", "Exception while loading Config Descriptior: " + STRATEGY_GROUPINGS_KEY, e);
                    }
                }

                return null;
            }
        });
        strategyGroupCD.addChild(enableRandomizationCD);

        return strategyGroupCD;
    }

    /**
     * Default permissions per role come straight from
     * PluginAccessTemplateUtil.getAdimPluginTemplate.
     */
    public Map<Role, PluginAccessManager.Permission> getDefaultAccessLevels()
    {
        return PluginAccessTemplateUtil.getAdimPluginTemplate();
    }

    /**
     * The display names double as the column keys of the broker table; the validator and the table
     * builder look rows up by these strings, so changing one changes the key everywhere.
     */
    public enum STRATEGY_GROPING_COLUMN_NAMES
    {
        BROKER ("Broker"),
        ROUTING_CONFIGURATION("Routing Configuration"),
        ENABLED ("Enabled"),
        MANUAL_PERCENT ("Manual %");

        private String name;

        STRATEGY_GROPING_COLUMN_NAMES(final String name)
        {
            this.name = name;
        }

        public String getName()
        {
            return this.name;
        }
    }

    /**
     * These names are the column keys of the nested routing table. ComboBoxEditor compares them
     * with its columnName and with configPath to decide how to react to changes.
     */
    public enum ROUTING_CONFIGURATION_COLUMN_NAMES
    {
        ASSETTYPE ("Asset Type"),
        REGION("Region"),
        COUNTRY("Country"),
        ROUTING_TYPE("Routing Type"),
        ALGO("Algo"),
        PROFILE ("Profile");

        private String name;

        ROUTING_CONFIGURATION_COLUMN_NAMES(final String name)
        {
            this.name = name;
        }

        public String getName()
        {
            return this.name;
        }
    }

    /**
     * Builds the six routing columns in display order: Asset Type, Region, Country, Routing Type,
     * Algo, Profile. Only the first four get their lists from value providers; Algo and Profile
     * start empty and are filled by ComboBoxEditor as the routing type and algo change.
     */
    private List<ConfigDescription> getRoutingConfigurationTableColumns()
    {
        final List<ConfigDescription> subTableColumns = new ArrayList<ConfigDescription>();

        final ValueProvider assetlistValueProvider = new ValueProvider()
        {
            private static final long serialVersionUID = 1L;
            @Override
            public List<?> getValue()
            {
                final List<String> assetType = new ArrayList<String>();
                // Only the map's values are used. The list is sorted after "ALL" is added, so
                // "ALL" lands in sort order rather than first; for example, ["Future", "Equity"]
                // becomes ["ALL", "Equity", "Future"].
                for (final String asset : AldavioATDLUtils.loadSecurityTypesToValues().values())
                {
                    assetType.add(asset);
                }
                assetType.add("ALL");
                Collections.sort(assetType);

                return assetType;
            }

            public boolean isSortable()
            {
                return false;
            }
        };

        final ConfigDescription assettTypeCD =
                                ConfigDescriptionFactory.createComboBoxConfigDescription(
                                                                ROUTING_CONFIGURATION_COLUMN_NAMES.ASSETTYPE.getName(),
                                                                String.class,
                                                                assetlistValueProvider,
                                                                null,
                                                                null,
                                                                true,
                                                                true);
        subTableColumns.add(assettTypeCD);

        // Region and Country share this provider, which offers only "ALL"; the combo descriptions
        // are marked editable, so other values must be typed in.
        final ValueProvider regionCountryValueProvider = new ValueProvider()
        {
            private static final long serialVersionUID = 1L;
            @Override
            public List<?> getValue()
            {
                final List<String> regionCountryList = new ArrayList<String>();
                regionCountryList.add("ALL");

                return regionCountryList;
            }

            public boolean isSortable()
            {
                return false;
            }
        };

        final ConfigDescription regionCD =
                                ConfigDescriptionFactory.createComboBoxConfigDescription(ROUTING_CONFIGURATION_COLUMN_NAMES.REGION.getName(),
                                                                                         String.class,
                                                                                         regionCountryValueProvider,
                                                                                         null,
                                                                                         null,
                                                                                         true,
                                                                                         true);
        subTableColumns.add(regionCD);

        final ConfigDescription countryCD =
                                ConfigDescriptionFactory.createComboBoxConfigDescription(ROUTING_CONFIGURATION_COLUMN_NAMES.COUNTRY.getName(),
                                                                                         String.class,
                                                                                         regionCountryValueProvider,
                                                                                         null,
                                                                                         null,
                                                                                         true,
                                                                                         true);
        subTableColumns.add(countryCD);

        // Routing types are listed in enum declaration order: Broker Algo, then Specific.
        final ValueProvider routinglistValueProvider = new ValueProvider()
        {
            private static final long serialVersionUID = 1L;

            @Override
            public List<?> getValue()
            {
                final List<String> routingTypeList = new ArrayList<String>();

                for (final ROUTING_TYPE routingType : ROUTING_TYPE.values())
                {
                    routingTypeList.add(routingType.getName());
                }

                return routingTypeList;
            }

            public boolean isSortable()
            {
                return false;
            }
        };

        // The "columnname" entry is what ComboBoxEditor later compares against the
        // ROUTING_CONFIGURATION_COLUMN_NAMES names to choose its behaviour.
        final Map<String,Object> routingTypeEditorProperties = new HashMap<String, Object>();
        routingTypeEditorProperties.put("columnname", ROUTING_CONFIGURATION_COLUMN_NAMES.ROUTING_TYPE.getName());
        routingTypeEditorProperties.put("valueprovider", routinglistValueProvider);

        // The string is the binary name of the nested ComboBoxEditor class, with "$" before the
        // nested name. Renaming the package, the outer class or the editor breaks all three editor
        // references in this method.
        final EditorProperty routingTypeComboBoxEditorProperty = new EditorProperty("configdescriptor.WaveOptimizerConfigDescriptor$ComboBoxEditor",
                                                                                    routingTypeEditorProperties,
                                                                                    null);

        final ConfigDescription routingTypeCD =
                ConfigDescriptionFactory.createCustomEditorConfigDescription(
                        ROUTING_CONFIGURATION_COLUMN_NAMES.ROUTING_TYPE.getName(),
                                                        routingTypeComboBoxEditorProperty,
                                                        String.class,
                                                        null,
                                                        null,
                                                        null,
                                                        false);
        // Set just before Routing Type is appended as the fourth column, which makes its index 3.
        ROUTING_TYPE_COLUMN_INDEX = 3;
        subTableColumns.add(routingTypeCD);

        // Algo has no value provider. Its list starts empty and is loaded in onConfigChange from
        // broker algos or destinations, depending on the routing type.
        final Map<String, Object> algoEditorProperties = new HashMap<String, Object>();
        algoEditorProperties.put("columnname", ROUTING_CONFIGURATION_COLUMN_NAMES.ALGO.getName());

        final EditorProperty algoComboBoxEditorProperty = new EditorProperty("configdescriptor.WaveOptimizerConfigDescriptor$ComboBoxEditor",
                                                                                    algoEditorProperties,
                                                                                    null);

        final ConfigDescription algoCD =
                ConfigDescriptionFactory.createCustomEditorConfigDescription(
                        ROUTING_CONFIGURATION_COLUMN_NAMES.ALGO.getName(),
                                                        algoComboBoxEditorProperty,
                                                        String.class,
                                                        null,
                                                        null,
                                                        null,
                                                        false);

        subTableColumns.add(algoCD);

        final Map<String,Object> profileEditorProperties = new HashMap<String, Object>();
        profileEditorProperties.put("columnname", ROUTING_CONFIGURATION_COLUMN_NAMES.PROFILE.getName());
        // Profile is editable so users can type names that are not offered; set then adds such a
        // name to the model so it stays selectable.
        profileEditorProperties.put("editable", true);

        final EditorProperty profileComboBoxEditorProperty = new EditorProperty("configdescriptor.WaveOptimizerConfigDescriptor$ComboBoxEditor",
                                                                                profileEditorProperties,
                                                                                null);

        final ConfigDescription profileCD =
                ConfigDescriptionFactory.createCustomEditorConfigDescription(
                        ROUTING_CONFIGURATION_COLUMN_NAMES.PROFILE.getName(),
                                                    profileComboBoxEditorProperty,
                                                    String.class,
                                                    null,
                                                    null,
                                                    null,
                                                    false);
        profileCD.setEditableValues(true);

        // Profile is registered as dependent on Routing Type for the values Broker Algo and blank
        // only; Specific has no entry. This matches onConfigChange, which empties Profile when
        // Specific is chosen.
        final Map<String, List<ConfigDescription>> comboDepMap = new HashMap<String, List<ConfigDescription>>();
        final List<ConfigDescription> comboValueDependentCds = new ArrayList<ConfigDescription>();
        comboValueDependentCds.add(profileCD);
        comboDepMap.put(ROUTING_TYPE.BROKER_ALGO.getName(), comboValueDependentCds);
        comboDepMap.put("", comboValueDependentCds);
        routingTypeCD.setDependencies(comboDepMap);

        subTableColumns.add(profileCD);

        return subTableColumns;
    }

    public enum GENERAL_CONFIG_FIELD_NAMES
    {
        OVERRIDE_REASON ("Is Override Reason Mandatory"),
        REGION_NAME ("SMF Region Column Name"),
        COUNTRY_NAME ("SMF Country Column Name");

        private String name;

        GENERAL_CONFIG_FIELD_NAMES(final String name)
        {
            this.name = name;
        }

        public String getName()
        {
            return this.name;
        }
    };

    /**
     * onConfigChange compares these names exactly with newValue, but uses a case-insensitive check
     * when it reads the shared routingTypeSelected field.
     */
    public enum ROUTING_TYPE
    {
        BROKER_ALGO ("Broker Algo"),
        SPECIFIC ("Specific");

        private String name;

        ROUTING_TYPE(final String name)
        {
            this.name = name;
        }

        public String getName()
        {
            return this.name;
        }
    }

    //----------------------------------------------------------------------------------------------------------------------
    //Combo box Code
    //-----------------------------------------------------------------------------------------------------------------------
    public static class ComboBoxEditor
                   extends AbstractPropertyEditor
                   implements IConfigEditor
    {
        /**
         * Model behind the combo box. initComponents replaces it, together with the JComboBox, so
         * callers should fetch both through the getters rather than keep references.
         */
        private DefaultComboBoxModel editorModel;

        private JComboBox editor;

        private ValueProvider valueProvider;

        /**
         * Snapshot of the provider's values taken on the last getValueProviderValues call.
         */
        private Object[] valueProviderValues;

        /**
         * Decides which branches of set and onConfigChange apply: Routing Type, Algo and Profile
         * each react differently, and other names only display values.
         */
        private String columnName;

        /**
         * Last routing type (for the Algo column) or algo (for the Profile column) that was acted
         * on, so a repeated notification with the same value does not rebuild the list. The reset
         * sets it to "", so the next non-blank value always rebuilds.
         */
        private String oldTriggerdValue;

        /**
         * Last non-blank profile passed to set; it is re-added when the profile list is rebuilt,
         * so a typed or saved profile stays selectable after the algo changes.
         */
        private String previousSelection;

        public ComboBoxEditor()
        {
            // Starts with an empty model; the lists are filled later through setValueProvider or
            // onConfigChange.
            this(new Object[]{});
        }

        public ComboBoxEditor(final Object[] values)
        {
            initComponents(values);
        }

        private void initComponents(final Object[] values)
        {
            editorModel = new DefaultComboBoxModel();
            editor = createComboBox(editorModel);
            // Every action event on the box disables it and then enables it again straight away.
            editor.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(final ActionEvent e)
                {
                    if (e.getSource() instanceof JComboBox)
                    {
                        final JComboBox comboBox = (JComboBox) e.getSource();
                        comboBox.setEnabled(false);
                        comboBox.setEnabled(true);
                    }
                }
            });
            // Loads the initial values and selects the first one through set, so the
            // column-specific side effects of set also run here.
            initialize(values);
        }

        /**
         * Sets the currently selected object. For the profile column a non-blank value that is not yet in the
         * model is appended to it; for the routing type column the value is stored as the selected routing type.
         *
         * @see javax.swing.JComboBox#setSelectedItem
         */
        public void set(final Object value)
        {
            // For the Profile and Routing Type columns, the value must be a String or null,
            // because it is cast before being used.
            final Object item = getViewObject(value);

            if (ROUTING_CONFIGURATION_COLUMN_NAMES.PROFILE.getName().equals(columnName) &&
                            StringUtils.isNotBlank((String)value))
            {
                this.previousSelection = (String) value;
                // getIndexOf matches by equals, so a profile already present is not added twice.
                if (getEditorModel().getIndexOf(value) == -1)
                {
                    getEditorModel().addElement(value);
                }
            }

            if (ROUTING_CONFIGURATION_COLUMN_NAMES.ROUTING_TYPE.getName().equals(columnName))
            {
                // Updates the value shared by all editors, so the Algo and Profile editors created
                // afterwards read this routing type.
                setRoutingTypeSelected((String)value);
            }

            editor.setSelectedItem(item);
        }

        /**
         * Gets the currently selected object
         *
         * @see javax.swing.JComboBox#getSelectedItem
         */
        public Object get()
                        throws Exception
        {
            return editor.getSelectedItem();
        }

        public String getColumnName()
        {
            return this.columnName;
        }

        public void setColumnName(final String columnName)
        {
            this.columnName = columnName;
        }

        public void setEditable(final boolean editable)
        {
            editor.setEditable(editable);
        }

        public void setEnabled(final boolean enable)
        {
            editor.setEnabled(enable);
        }

        /**
         * Selecting the first item leaves the model's contents in place; clearData is what empties
         * it.
         */
        public void clear()
        {
            selectFirstItem();
        }

        public JComponent getEditorComponent()
        {
            return editor;
        }

        public void selectFirstItem()
        {
            // An empty model is left as it is, because setSelectedIndex(0) would be out of range.
            if (editorModel.getSize() > 0)
            {
                editor.setSelectedIndex(0);
            }
        }

        /**
         * Use this to customize the configuration of the editor
         */
        public JComboBox getEditor()
        {
            return editor;
        }

        /**
         * Override this to create your own comboBox type.
         */
        protected JComboBox createComboBox(final ComboBoxModel model)
        {
            return new JComboBox(model);
        }

        /**
         * You can override this method to provide some processing on the object before it is displayed in the combo box.
         */
        protected Object getViewObject(final Object obj)
        {
            return obj;
        }

        /**
         * Overload this method to customize the actual display string of the object
         */
        protected String getDisplayString(final Object obj)
        {
            return obj != null ? obj.toString() : null;
        }

        public DefaultComboBoxModel getEditorModel()
        {
            return this.editorModel;
        }

        public void clearData()
        {
            getEditorModel().removeAllElements();
        }

        public void initialize(final Object item)
        {
            initialize(new Object[]{item});
        }

        public void initialize(final Object[] items)
        {
            // Clears first so the model holds exactly the given items. Example: ["", "A"] fills
            // the model with both and then calls set(""), which selects the blank entry.
            clearData();

            for (int i = 0; i < items.length; i++)
            {
                Object item = items[i];
                item = getViewObject(item);
                getEditorModel().addElement(item);
            }

            // set the first item in the array as the default
            if (items.length > 0)
            {
                set(items[0]);
            }
        }

        /**
         * Unlike the array version, set is called even for an empty collection. In that case
         * set(null) clears the selection, and for the Routing Type column it stores null in the
         * shared routing type. The item selected is the first non-null one after getViewObject.
         */
        public void initialize(final Collection collection)
        {
            clearData();

            Iterator itr = null;

            itr = collection.iterator();

            Object firstItem = null;

            while (itr.hasNext())
            {
                Object item = itr.next();
                item = getViewObject(item);
                if (firstItem == null)
                {
                    firstItem = item;
                }
                getEditorModel().addElement(item);
            }

            set(firstItem);
        }

        public ValueProvider getValueProvider()
        {
            return this.valueProvider;
        }

        /**
         * Rebuilds the model and the combo box from the provider's values, replacing the ones
         * created by the constructor, including the action listener.
         */
        public void setValueProvider(final ValueProvider valueProvider)
        {
            this.valueProvider = valueProvider;
            initComponents(getValueProviderValues());
        }

        public Object[] getValueProviderValues()
        {
            if (this.valueProvider != null)
            {
                // The provider is asked twice, once for the list and once for its size; toArray
                // still copes if the two sizes differ.
                this.valueProviderValues =
                        this.valueProvider.getValue().toArray(new Object[this.valueProvider.getValue().size()]);

                return this.valueProviderValues;
            }

            // With no provider, an empty array is returned and the cached snapshot is left
            // unchanged.
            return ArrayUtils.EMPTY_OBJECT_ARRAY;
        }

        private void resetOldTriggeredValue()
        {
            this.oldTriggerdValue = "";
        }

        /**
         * Reacts when a sibling cell in the same row changes; configPath is the changed column's
         * name. A Routing Type change always updates the shared routing type first, then the Algo
         * or Profile editor rebuilds its list according to its own column.
         */
        public void onConfigChange(final String configPath, final Object newValue)
        {
            if (ROUTING_CONFIGURATION_COLUMN_NAMES.ROUTING_TYPE.getName().equals(configPath))
            {
                setRoutingTypeSelected((String)newValue);
            }

            if (ROUTING_CONFIGURATION_COLUMN_NAMES.ALGO.getName().equals(this.columnName))
            {
                if (configPath.equals(ROUTING_CONFIGURATION_COLUMN_NAMES.ROUTING_TYPE.getName()))
                {
                    // A blank routing type empties the Algo list and clears the remembered value,
                    // so choosing the same type again later reloads it.
                    if (StringUtils.isBlank((String)newValue))
                    {
                        this.resetOldTriggeredValue();
                        this.initialize(Collections.emptyList());
                        return;
                    }
                    if (newValue.equals(this.oldTriggerdValue))
                    {
                        return;
                    }
                    this.oldTriggerdValue = (String) newValue;
                    // Broker Algo loads the filtered broker IDs, and Specific loads all
                    // destinations sorted with a leading blank. Any other value is remembered but
                    // leaves the list as it was.
                    if (newValue.equals(ROUTING_TYPE.BROKER_ALGO.getName()))
                    {
                        this.initialize(getBrokerAlgos());
                    }
                    if (newValue.equals(ROUTING_TYPE.SPECIFIC.getName()))
                    {
                        final List<String> destinations = new ArrayList<String>(BrokerAlgoUtils.getDestinations());
                        Collections.sort(destinations);
                        destinations.add(0, "");
                        this.initialize(destinations);
                    }
                }
                // When Profile changes while Algo has no entries and the shared routing type is
                // blank or Broker Algo, the broker algo list is loaded. This covers a row whose
                // routing type never triggered a load.
                if (configPath.equals(ROUTING_CONFIGURATION_COLUMN_NAMES.PROFILE.getName()) &&
                                (editorModel.getSize() == 0) && (StringUtils.isBlank(routingTypeSelected) ||
                                                                ROUTING_TYPE.BROKER_ALGO.getName().
                                                                         equalsIgnoreCase(routingTypeSelected)))
                {
                    this.initialize(getBrokerAlgos());
                }
            }

            if (ROUTING_CONFIGURATION_COLUMN_NAMES.PROFILE.getName().equals(this.columnName))
            {
                // Specific routing has no profiles, so the Profile list is emptied and the
                // remembered algo is cleared, so the next algo change reloads it.
                if (configPath.equals(ROUTING_CONFIGURATION_COLUMN_NAMES.ROUTING_TYPE.getName()) &&
                        ROUTING_TYPE.SPECIFIC.getName().equals(newValue))
                {
                    this.resetOldTriggeredValue();
                    this.initialize(Collections.emptyList());
                }
                if (configPath.equals(ROUTING_CONFIGURATION_COLUMN_NAMES.ALGO.getName()))
                {
                    // A blank algo empties the list and is remembered as the last value, so
                    // repeated blank notifications do not reach the loading code below.
                    if (StringUtils.isBlank((String)newValue))
                    {
                        this.oldTriggerdValue = (String) newValue;
                        this.initialize(Collections.emptyList());
                        return;
                    }
                    if (newValue.equals(this.oldTriggerdValue))
                    {
                        return;
                    }
                    this.oldTriggerdValue = (String) newValue;
                    // Profiles are loaded only when the shared routing type is blank or Broker
                    // Algo; for Specific, the list is left unchanged here.
                    if (StringUtils.isBlank(routingTypeSelected) || ROUTING_TYPE.BROKER_ALGO.getName().equalsIgnoreCase(routingTypeSelected))
                    {

                        final Set<String> globalProfiles = getGlobalProfiles((String) newValue);
                        List<String> profilesList = null;
                        // getGlobalProfiles returns null on the application server, which gives an
                        // empty list instead of a failure.
                        if (globalProfiles != null)
                        {
                            profilesList = new ArrayList<String>(globalProfiles);
                        }
                        else
                        {
                            profilesList = new ArrayList<String>();
                        }
                        // Example: global profiles {"P2", "P1"} and previous selection "Mine" give
                        // ["Mine", "P1", "P2"] after sorting, then ["", "Mine", "P1", "P2"].
                        // initialize then selects the blank entry.
                        if (StringUtils.isNotBlank(this.previousSelection) && profilesList != null && !profilesList.contains(this.previousSelection))
                        {
                            profilesList.add(this.previousSelection);
                        }
                        Collections.sort(profilesList);
                        profilesList.add(0, "");
                        this.initialize(profilesList);
                    }
                }
            }
        }
    }

    /**
     * Looks up the profile names available for a broker, but only when the process is not the
     * application server; there it returns null. Brokers that BrokerAlgoUtils reports as pairs are
     * looked up by broker ID in ProfileManager. All others are looked up by the broker's title in
     * DialogConfigManager.
     */
    private static Set<String> getGlobalProfiles(final String broker)
    {
        if (!AldavioProcess.getInstance().isAppServer())
        {
            final String title = AldavioATDLUtils.getTitleFromBroker(broker);
            if (BrokerAlgoUtils.isPairs(broker))
            {
                return ProfileManager.getInstance().getGlobalAvailableNameSet(broker);
            }
            return DialogConfigManager.getInstance().getGlobalAvailableConfigs(title);
        }

        return null;
    }

    /**
     * Returns the configured broker IDs, leaving out those whose FixAtdlConfig includes profile
     * data, sorted and with a blank first entry. Callers rely on that leading blank: the broker
     * provider removes it and re-adds it, and the Algo column shows it as the empty choice.
     */
    private static List<String> getBrokerAlgos()
    {
        final List<String> brokerAlgos = BrokerAlgoUtils.getBrokerIDsFromConfig();
        for (final Iterator<String> brokerAlgoIteraor = brokerAlgos.iterator(); brokerAlgoIteraor.hasNext();)
        {
            final String broker = brokerAlgoIteraor.next();
            final FixAtdlConfig config = FixAtdlConfigManager.getInstance().getConfigForBrokerID(broker);
            if (config.isIncludeProfileData())
            {
                // Removal goes through the iterator, so the list can be edited while it is being
                // traversed.
                brokerAlgoIteraor.remove();
            }
        }
        Collections.sort(brokerAlgos);
        brokerAlgos.add(0, "");

        return brokerAlgos;
    }
}

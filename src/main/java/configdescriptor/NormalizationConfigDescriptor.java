/*
 * Builds the configuration schema for algo tag normalization: one root description keyed by
 * NORMALIZATION_PATH, holding an inline mapping table and two default settings for inbound date
 * format and time zone. getConfigDescriptions creates the root and passes it to two helpers, each
 * of which attaches children to it. The mapping table nests a tag-to-wire-value table, which nests
 * a wire-value table, giving three levels of tables. Every column and setting key is a display
 * label from the nested enum, so changing a label changes the key the configuration is stored
 * under.
 */
package configdescriptor;

import com.aldavio.configuration.ConfigDescription;
import com.aldavio.configuration.ConfigDescriptionFactory;
import com.aldavio.configuration.ConfigDescriptor;
import com.aldavio.configuration.ValueProvider;
import com.aldavio.fixatdl.config.BrokerConfigCacheUtil;
import com.aldavio.fixatdl.normalization.AtdlNormalizationUtil;
import com.aldavio.fixatdl.normalization.NormalizationConstants;
import com.aldavio.utils.role.IAccessControlPlugin;
import com.aldavio.utils.role.PluginAccessManager;
import com.aldavio.utils.role.PluginAccessTemplateUtil;
import com.aldavio.utils.role.Role;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Serves both as the schema source through ConfigDescriptor and as an access-control plugin
 * through IAccessControlPlugin.
 */
public class NormalizationConfigDescriptor implements ConfigDescriptor, IAccessControlPlugin {

	/**
	 * Category for the single-valued inbound format settings, while the mapping table goes under
	 * NORMALIZATION_SETTINGS_CATEGORY.
	 */
	private static final String DEFAULT_SETTINGS_CATEGORY = "Default Settings";
	private static final String NORMALIZATION_SETTINGS_CATEGORY = "Normalization Settings";

	private static final long serialVersionUID = 1L;
	/**
	 * Key of the root description; every other description built here hangs beneath it.
	 */
	public static final String NORMALIZATION_PATH = "/BrokerAlgos/Algo Tag Normalization";

	/**
	 * Key of the outer mapping table, which is a child of the root.
	 */
	public static final String NORMALIZATION_MAPPING = "Algo Tag Normalization";

	/**
	 * Description of the date format expected on the normalized inbound tags / BSS udfs.
	 */
	public static final String EXPECTED_INBOUND_DATE_FORMAT_DESC = "The Date format expected on the normalized inbound tags/BSS udfs. It assumed to be same across brokers and orders."
																 + " Example format : 'yyyyMMdd-HH:mm:ss', 'HH:mm:ss'";

	/**
	 * Description of the time zone expected on the normalized inbound tags / BSS udfs.
	 */
	public static final String EXPECTED_INBOUND_TIMEZONE_DESC = "The Timezone expected on the normalized inbound tags/BSS udfs. It assumed to be same across brokers and orders.";

	@Override
	public List<ConfigDescription> getConfigDescriptions() {
		// The returned list always holds exactly one root description.
		List<ConfigDescription> cds = new ArrayList<ConfigDescription>();
		ConfigDescription mappingsCD = new ConfigDescription();
		mappingsCD.setKey(NORMALIZATION_PATH);

		// Children are attached in this order: the mapping table first, then the date format, then
		// the time zone.
		addNormalizationMappingCD(mappingsCD);
		addExpectedSettingCD(mappingsCD);
		
		cds.add(mappingsCD);
		return cds;
	}

	private void addNormalizationMappingCD(ConfigDescription configDesc) {

		List<ConfigDescription> tableColumns = new ArrayList<ConfigDescription>();
		// Reads the broker node names from the cache on every getValue call, so brokers added
		// later appear without rebuilding the schema.
		ValueProvider brokerListValueProvider = new ValueProvider() {
			private static final long serialVersionUID = 1L;

			public List<?> getValue() {
				// Copying into a new ArrayList keeps callers from holding or changing the cache's
				// own collection.
				List<String> brokerIDs = new ArrayList<String>(BrokerConfigCacheUtil.getInstance().getBrokerNodeNames());
				return brokerIDs;
			}

			public boolean isSortable() {
				return true;
			}
		};

		// prepare Broker combo
		ConfigDescription brokerCD = ConfigDescriptionFactory.createComboBoxConfigDescription(NORMALIZATION_MAPPINGS_COULMN_NAMES.BROKER.getName(), String.class,
					brokerListValueProvider, null, null, true, false);

		// Broker is the only locator column whose choices come from live data, and it passes
		// different boolean flags from the other three combos.
		tableColumns.add(brokerCD);

		// prepare Region/Country combo
		ValueProvider regionCountryValueProvider = new ValueProvider() {
			private static final long serialVersionUID = 1L;

			@Override
			public List<?> getValue() {
				List<String> regionCountryList = new ArrayList<String>();
				// "ALL" is the only value offered, so each of these three columns can only hold
				// "ALL".
				regionCountryList.add("ALL");
				return regionCountryList;
			}

			@Override
			public boolean isSortable() {
				return false;
			}
		};

		// Region combo
		ConfigDescription regionCD = ConfigDescriptionFactory.createComboBoxConfigDescription(NORMALIZATION_MAPPINGS_COULMN_NAMES.REGION.getName(), String.class,
					regionCountryValueProvider, null, null, false, true);
		tableColumns.add(regionCD);

		// Asset Class combo
		ConfigDescription assettTypeCD = ConfigDescriptionFactory.createComboBoxConfigDescription(NORMALIZATION_MAPPINGS_COULMN_NAMES.ASSET.getName(), String.class,
					regionCountryValueProvider, null, null, false, true);
		tableColumns.add(assettTypeCD);

		// Strategy combo
		ConfigDescription strategyCD = ConfigDescriptionFactory.createComboBoxConfigDescription(NORMALIZATION_MAPPINGS_COULMN_NAMES.STRATEGY.getName(), String.class,
					regionCountryValueProvider, null, null, false, true);
		// Strategy is added after Asset, so the column order differs from the key order used for
		// the outer table below.
		tableColumns.add(strategyCD);

		// inner table of tag and wire value mappings
		ConfigDescription parametersMappingInnerCD = ConfigDescriptionFactory.createTableConfigDescription(NORMALIZATION_MAPPINGS_COULMN_NAMES.TAG_TO_WIRE_VALUE_MAPPINGS.getName(),
																									getParameterConfigurationTableColumns(),
																									new String[] {});

		// the mappings (sub table for PW tags) are not mandatory
		parametersMappingInnerCD.setRequired(false);
		// This nested table has an empty key array, so no columns identify its rows.
		tableColumns.add(parametersMappingInnerCD);

		// Rows are identified by Broker, Region, Strategy and Asset together; with the last three
		// fixed to "ALL", the broker alone in practice tells rows apart.
		ConfigDescription parametersMappingCD = ConfigDescriptionFactory.createTableConfigDescription(NORMALIZATION_MAPPING,
																			 tableColumns,
																			 new String[] { NORMALIZATION_MAPPINGS_COULMN_NAMES.BROKER.getName(),
																							NORMALIZATION_MAPPINGS_COULMN_NAMES.REGION.getName(),
																							NORMALIZATION_MAPPINGS_COULMN_NAMES.STRATEGY.getName(),
																							NORMALIZATION_MAPPINGS_COULMN_NAMES.ASSET.getName()});
		parametersMappingCD.setDescription("'Inbound/BSS Udf to Borker Tag' (or) 'Broker Tag to Outbound tag' and Wire value mappings.");
		// the mappings are not mandatory.
		parametersMappingCD.setRequired(false);
		// Shown inline rather than as a separate component.
		parametersMappingCD.setIsInlineComponent(true);
		parametersMappingCD.setCategory(NORMALIZATION_SETTINGS_CATEGORY);
		configDesc.addChild(parametersMappingCD);
	}
	
	/**
	 * Adds two required, single-valued settings directly to the root under
	 * DEFAULT_SETTINGS_CATEGORY.
	 */
	private void addExpectedSettingCD(ConfigDescription configDesc) {
		
		// Expected date format for inbound normalized tags (BSS Udfs + Broker tags)
		ConfigDescription expectedDateFormat = new ConfigDescription();
		expectedDateFormat.setKey(NORMALIZATION_MAPPINGS_COULMN_NAMES.EXPECTED_DATE_FORMAT.getName());
		expectedDateFormat.setType(String.class);
		expectedDateFormat.setCategory(DEFAULT_SETTINGS_CATEGORY);
		// The default matches the first example format named in EXPECTED_INBOUND_DATE_FORMAT_DESC.
		expectedDateFormat.setDefaultValue("yyyyMMdd-HH:mm:ss");
		expectedDateFormat.setRequired(true);
		expectedDateFormat.setDescription(EXPECTED_INBOUND_DATE_FORMAT_DESC);
		configDesc.addChild(expectedDateFormat);
		
		// Time zones available for selection
		List<String> timeZones = AtdlNormalizationUtil.getTimezones();
		ValueProvider timeZoneListValueProvider = new ValueProvider() {
			private static final long serialVersionUID = 1L;

			@Override
			public List<?> getValue() {
				// timeZones is captured by the anonymous class, which Java allows only because the
				// local is never reassigned.
				return timeZones;
			}

			@Override
			public boolean isSortable() {
				return true;
			}
		};
		// Time Zone for inbound normalized tags
		ConfigDescription expectedTimeZone = ConfigDescriptionFactory.createComboBoxConfigDescription(NORMALIZATION_MAPPINGS_COULMN_NAMES.EXPECTED_TIME_ZONE.getName(), String.class,
																			 timeZoneListValueProvider, DEFAULT_SETTINGS_CATEGORY, null, 
																			 true, false);
		// Defaults to GMT
		expectedTimeZone.setDefaultValue(AtdlNormalizationUtil.getGMTTimeZoneDisplayString());
		// The default is set before the description, and the result is then attached as the root's
		// last child.
		expectedTimeZone.setDescription(EXPECTED_INBOUND_TIMEZONE_DESC);
		configDesc.addChild(expectedTimeZone);
	}
	
	/**
	 * Builds the columns of the middle table in order: Direction, the tag or UDF name, Broker Tag,
	 * then a nested wire-value table.
	 */
	private List<ConfigDescription> getParameterConfigurationTableColumns() {
		List<ConfigDescription> parameterToWireMappingColumns = new ArrayList<ConfigDescription>();

		// Direction
		addDirectionCD(parameterToWireMappingColumns);

		// PW Tag Key (or) BSS udf name
		ConfigDescription aldavioTagCD = new ConfigDescription();
		// Free-text column, because no value provider or combo is set for it.
		aldavioTagCD.setKey(NORMALIZATION_MAPPINGS_COULMN_NAMES.ALDAVIO_TAG.getName());
		aldavioTagCD.setType(String.class);
		parameterToWireMappingColumns.add(aldavioTagCD);
		
		// Broker Tag
		ConfigDescription brokerTagCD = new ConfigDescription();
		brokerTagCD.setKey(NORMALIZATION_MAPPINGS_COULMN_NAMES.BROKER_TAG.getName());
		brokerTagCD.setType(String.class);
		parameterToWireMappingColumns.add(brokerTagCD);

		// The columns of the innermost table, which pairs a From Value with a To Value.
		List<ConfigDescription> wireTableColumns = new ArrayList<ConfigDescription>();
		
		// Value as sent by PW
		ConfigDescription aldavioWireValueCD = new ConfigDescription();
		aldavioWireValueCD.setKey(NORMALIZATION_MAPPINGS_COULMN_NAMES.ALDAVIO_WIRE_VALUE.getName());
		aldavioWireValueCD.setType(String.class);
		wireTableColumns.add(aldavioWireValueCD);
		
		// Broker value
		ConfigDescription brokerWireValueCD = new ConfigDescription();
		brokerWireValueCD.setKey(NORMALIZATION_MAPPINGS_COULMN_NAMES.BROKER_WIRE_VALUE.getName());
		brokerWireValueCD.setType(String.class);
		wireTableColumns.add(brokerWireValueCD);

		// No key columns are given, so the From Value cannot serve as a row identifier.
		ConfigDescription wireMappingInnerCD = ConfigDescriptionFactory.createTableConfigDescription(NORMALIZATION_MAPPINGS_COULMN_NAMES.WIRE_VALUE_MAPPINGS.getName(),
																			wireTableColumns,
																			new String[] {});
		// the mappings (sub table for PW tags) are not mandatory
		wireMappingInnerCD.setRequired(false);
		parameterToWireMappingColumns.add(wireMappingInnerCD);
		
		// The caller passes this list as the column set of the Tag-to-Wire Value Mappings table.
		return parameterToWireMappingColumns;
	}

	/**
	 * Appends the Direction combo to the given list and also returns it; the list is changed in
	 * place, so it must be called first to make Direction the first column.
	 */
	private ConfigDescription addDirectionCD(List<ConfigDescription> parameterToWireMappingColumns) {
		// Direction column
		List<String> directionList = Arrays.asList(NormalizationConstants.DIRECTION.INBOUND_TO_ATDL.getName(),
												   NormalizationConstants.DIRECTION.BSS_TO_ATDL.getName(),
												   NormalizationConstants.DIRECTION.API_TO_ATDL.getName(),
												   NormalizationConstants.DIRECTION.ATDL_TO_OUTBOUND.getName());
		
		// Direction List Value Provider
		ValueProvider directionValueProvider = new ValueProvider() {
			private static final long serialVersionUID = 1L;

			// Returns the fixed four-entry list in declaration order, and isSortable returning
			// false keeps that order.
			public List<?> getValue() {
				return directionList;
			}

			public boolean isSortable() {
				return false;
			}
		};
		
		// prepare Direction combo
		ConfigDescription directionCD = ConfigDescriptionFactory.createComboBoxConfigDescription(NORMALIZATION_MAPPINGS_COULMN_NAMES.DIRECTION.getName(), String.class,
																		directionValueProvider, null, null, true, false);
		// New rows start with BSS_TO_ATDL selected, the second of the four directions.
		directionCD.setDefaultSelect(new String[] {NormalizationConstants.DIRECTION.BSS_TO_ATDL.getName()});
		
		parameterToWireMappingColumns.add(directionCD);
		return directionCD;
	}
	
	@Override
	public Map<Role, PluginAccessManager.Permission> getDefaultAccessLevels() {
		// Default role permissions come from the template that PluginAccessTemplateUtil supplies
		// instead of being set here.
		return PluginAccessTemplateUtil.getAdimPluginTemplate();
	}

	/**
	 * Column and setting names used in the normalization configuration.
	 */
	public static enum NORMALIZATION_MAPPINGS_COULMN_NAMES {
		
		// Locator Props
		BROKER("Broker Algo"),
		REGION("Region"),
		ASSET("Asset"),
		STRATEGY("Strategy"),
		
		// Value mapping
		TAG_TO_WIRE_VALUE_MAPPINGS("Aldavio <-> Broker Value Mappings"),
		DIRECTION("Direction & Source"),
		ALDAVIO_TAG("Aldavio Tag (or) BSS UDF"),
		BROKER_TAG("Broker Tag"),
		WIRE_VALUE_MAPPINGS("Wire Value Mappings"),
		ALDAVIO_WIRE_VALUE("From Value"),
		BROKER_WIRE_VALUE("To Value"),
		
		// Inbound Normalization Formatting Settings
		EXPECTED_DATE_FORMAT("Expected Inbound Date Format"), 
		EXPECTED_TIME_ZONE("Expected Inbound Timezone");
		
		/**
		 * Holds the display label, which differs from the constant's own name: BROKER.getName()
		 * gives "Broker Algo" while BROKER.name() gives "BROKER".
		 */
		private String name;

		NORMALIZATION_MAPPINGS_COULMN_NAMES(String name) {
			this.name = name;
		}

		/**
		 * Every key set in this class comes from this label, so renaming a constant is harmless
		 * but editing a label moves the stored key.
		 */
		public String getName() {
			return name;
		}
	}


}

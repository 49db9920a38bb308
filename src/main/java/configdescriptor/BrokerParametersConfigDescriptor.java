/*
 * Describes the configuration screen for mapping Aldavio parameters to broker parameters. There is
 * one node at a fixed path. It holds an inline table keyed by broker, region, strategy and asset.
 * Each row of that table has a nested table of tag pairs, and each tag pair has a further nested
 * table of wire value pairs. Column labels come from the enum's display strings. Broker choices
 * come from the broker config cache, and the region, asset and strategy columns offer only "ALL".
 * Default access follows the admin plugin template.
 */
package configdescriptor;

import com.aldavio.configuration.ConfigDescription;
import com.aldavio.configuration.ConfigDescriptionFactory;
import com.aldavio.configuration.ConfigDescriptor;
import com.aldavio.configuration.ValueProvider;
import com.aldavio.fixatdl.config.BrokerConfigCacheUtil;
import com.aldavio.utils.role.IAccessControlPlugin;
import com.aldavio.utils.role.PluginAccessManager;
import com.aldavio.utils.role.PluginAccessTemplateUtil;
import com.aldavio.utils.role.Role;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BrokerParametersConfigDescriptor implements ConfigDescriptor, IAccessControlPlugin {
	private static final long serialVersionUID = 1L;
	/**
	 * Key of the single top-level node built by getConfigDescriptions.
	 */
	public static final String BROKER_PARAMETERS_PATH = "/BrokerAlgos/ParametersMapping";
	// keys for properties
	public static final String BROKER_PARAMETERS_MAPPING = "Parameters Mapping";

	/**
	 * Each constant's display string, not its Java name, is used as the column key and label, so
	 * renaming a string changes the stored configuration key.
	 */
	public enum PARMETERS_MAPPINGS_COULMN_NAMES {
		BROKER("Broker Algo"), REGION("Region"), ASSET("Asset"), STRATEGY("Strategy"), TAG_TO_WIRE_VALUE_MAPPINGS("Aldavio To Broker Value Mappings"), ALDAVIO_TAG("Aldavio Tag"), BROKER_TAG(
		        "Broker Tag"), WIRE_VALUE_MAPPINGS("Wire Value Mappings"), ALDAVIO_WIRE_VALUE("Aldavio Wire Value"), BROKER_WIRE_VALUE("Broker Wire Value");

		private String name;

		PARMETERS_MAPPINGS_COULMN_NAMES(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	/**
	 * Builds a new list on every call, holding only the node at BROKER_PARAMETERS_PATH with the
	 * mapping table attached.
	 */
	public List<ConfigDescription> getConfigDescriptions() {
		List<ConfigDescription> cds = new ArrayList<ConfigDescription>();
		ConfigDescription mappingsCD = new ConfigDescription();
		mappingsCD.setKey(BROKER_PARAMETERS_PATH);
		addBrokerParametersMappingCD(mappingsCD);
		cds.add(mappingsCD);
		return cds;
	}

	private void addBrokerParametersMappingCD(ConfigDescription configDesc) {
		List<ConfigDescription> tableColumns = new ArrayList<ConfigDescription>();
		// The broker list is read from the cache each time getValue is called and copied into a
		// new list, so it follows cache changes and edits to it do not reach the cache.
		ValueProvider brokerListValueProvider = new ValueProvider() {
			private static final long serialVersionUID = 1L;

			public List<?> getValue() {
				List<String> brokerIDs = new ArrayList<String>(BrokerConfigCacheUtil.getInstance().getBrokerNodeNames());
				return brokerIDs;
			}

			public boolean isSortable() {
				return true;
			}
		};
		ConfigDescription brokerCD = ConfigDescriptionFactory.createComboBoxConfigDescription(PARMETERS_MAPPINGS_COULMN_NAMES.BROKER.getName(), String.class,
		        brokerListValueProvider, null, null, true, false);
		tableColumns.add(brokerCD);

		// One provider serves the region, asset and strategy columns; it builds a fresh unsorted
		// list holding only "ALL".
		ValueProvider regionCountryValueProvider = new ValueProvider() {
			private static final long serialVersionUID = 1L;

			public List<?> getValue() {
				List<String> regionCountryList = new ArrayList<String>();
				regionCountryList.add("ALL");
				return regionCountryList;
			}

			public boolean isSortable() {
				return false;
			}
		};
		ConfigDescription regionCD = ConfigDescriptionFactory.createComboBoxConfigDescription(PARMETERS_MAPPINGS_COULMN_NAMES.REGION.getName(), String.class,
		        regionCountryValueProvider, null, null, false, true);
		tableColumns.add(regionCD);
		ConfigDescription assettTypeCD = ConfigDescriptionFactory.createComboBoxConfigDescription(PARMETERS_MAPPINGS_COULMN_NAMES.ASSET.getName(), String.class,
		        regionCountryValueProvider, null, null, false, true);
		tableColumns.add(assettTypeCD);

		ConfigDescription strategyCD = ConfigDescriptionFactory.createComboBoxConfigDescription(PARMETERS_MAPPINGS_COULMN_NAMES.STRATEGY.getName(), String.class,
		        regionCountryValueProvider, null, null, false, true);
		tableColumns.add(strategyCD);

		// The tag-mapping table has no key columns and is optional, so a row may leave it empty.
		ConfigDescription parametersMappingInnerCD = ConfigDescriptionFactory.createTableConfigDescription(
		        PARMETERS_MAPPINGS_COULMN_NAMES.TAG_TO_WIRE_VALUE_MAPPINGS.getName(), getParameterConfigurationTableColumns(), new String[] {});
		parametersMappingInnerCD.setRequired(false);
		tableColumns.add(parametersMappingInnerCD);
		// Rows are keyed by broker, region, strategy and asset, listed in that order even though
		// the asset column comes before strategy.
		ConfigDescription parametersMappingCD = ConfigDescriptionFactory.createTableConfigDescription(BROKER_PARAMETERS_MAPPING, tableColumns, new String[] {
		        PARMETERS_MAPPINGS_COULMN_NAMES.BROKER.getName(),  PARMETERS_MAPPINGS_COULMN_NAMES.REGION.getName(), PARMETERS_MAPPINGS_COULMN_NAMES.STRATEGY.getName(), PARMETERS_MAPPINGS_COULMN_NAMES.ASSET.getName() });
		parametersMappingCD.setDescription("Aldavio to Borker Tag and Wire value Mappings");
		parametersMappingCD.setRequired(false);
		parametersMappingCD.setIsInlineComponent(true);

		// Attaches the table under the node passed in, which getConfigDescriptions has keyed to
		// BROKER_PARAMETERS_PATH.
		configDesc.addChild(parametersMappingCD);
	}

	/**
	 * Columns of the tag-mapping table: Aldavio tag, broker tag, and a further nested wire-value
	 * table.
	 */
	private List<ConfigDescription> getParameterConfigurationTableColumns() {
		List<ConfigDescription> parameterToWireMappingColumns = new ArrayList<ConfigDescription>();

		// Plain string columns are built directly with only a key and a type, with no value
		// provider, unlike the combo-box columns above.
		ConfigDescription aldavioTagCD = new ConfigDescription();
		aldavioTagCD.setKey(PARMETERS_MAPPINGS_COULMN_NAMES.ALDAVIO_TAG.getName());
		aldavioTagCD.setType(String.class);
		parameterToWireMappingColumns.add(aldavioTagCD);

		ConfigDescription brokerTagCD = new ConfigDescription();
		brokerTagCD.setKey(PARMETERS_MAPPINGS_COULMN_NAMES.BROKER_TAG.getName());
		brokerTagCD.setType(String.class);
		parameterToWireMappingColumns.add(brokerTagCD);

		List<ConfigDescription> wireTableColumns = new ArrayList<ConfigDescription>();
		ConfigDescription aldavioWireValueCD = new ConfigDescription();
		aldavioWireValueCD.setKey(PARMETERS_MAPPINGS_COULMN_NAMES.ALDAVIO_WIRE_VALUE.getName());
		aldavioWireValueCD.setType(String.class);
		wireTableColumns.add(aldavioWireValueCD);

		ConfigDescription brokerWireValueCD = new ConfigDescription();
		brokerWireValueCD.setKey(PARMETERS_MAPPINGS_COULMN_NAMES.BROKER_WIRE_VALUE.getName());
		brokerWireValueCD.setType(String.class);
		wireTableColumns.add(brokerWireValueCD);

		// Third level of nesting: Aldavio and broker wire value pairs. It has no key columns and
		// is optional.
		ConfigDescription wireMappingInnerCD = ConfigDescriptionFactory.createTableConfigDescription(PARMETERS_MAPPINGS_COULMN_NAMES.WIRE_VALUE_MAPPINGS.getName(),
		        wireTableColumns, new String[] {});
		wireMappingInnerCD.setRequired(false);
		parameterToWireMappingColumns.add(wireMappingInnerCD);
		return parameterToWireMappingColumns;
	}

	/**
	 * Default role permissions come from the shared admin plugin template rather than being set
	 * here.
	 */
	public Map<Role, PluginAccessManager.Permission> getDefaultAccessLevels() {
		return PluginAccessTemplateUtil.getAdimPluginTemplate();
	}
}

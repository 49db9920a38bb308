/*
 * Declares the settings tree for the FIX ATDL module as configuration metadata; it reads or stores
 * no values itself. getConfigDescriptions returns a one-element list holding a global root node
 * keyed by FIXATDL_SETTINGS_KEY. addFixAtdlSettingsCD builds that root by calling sixteen private
 * builders. Each builder returns a fresh leaf carrying a key, a value type, a category, usually a
 * default, a description and a required flag. Two leaves also carry validators, and the
 * quantity-source leaf is made through ConfigDescriptionFactory as a combo box that draws its
 * choices from a ValueProvider.
 */
package configdescriptor;

import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigDescription;
import com.aldavio.configuration.ConfigDescriptionFactory;
import com.aldavio.configuration.ConfigDescriptor;
import com.aldavio.configuration.IPropertyValidator;
import com.aldavio.configuration.ValueProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Config description for fixatdl.
 */
public class FixAtdlSettingsConfigDescriptor implements ConfigDescriptor {

	/**
	 * Fixed serialization version for this descriptor; the anonymous validators and value provider
	 * declare their own.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Key of the global root node that every leaf below is attached to; it is public so other code
	 * can find this subtree by the same string.
	 */
	public static final String FIXATDL_SETTINGS_KEY = "/BrokerAlgos/FixAtdlSettings";
	/**
	 * These readable labels are passed to setKey, so each one is also the lookup key of its leaf;
	 * the cache-size validator finds its node through getChild with one of them, so renaming a
	 * constant changes the key being looked up.
	 */
	public static final String ENABLE_SHORTCUTS = "Enable shortcut after xml is loaded";
	public static final String CACHE_OBJECT_MAX_SIZE = "Maximum cache object size";
	public static final String SHOW_BROKER_REPLACE_GUI_FOR_ORDER_SENT_FROM_WO = "Show Broker Replace GUI for orders sent from Wave Optimizer";
	public static final String STRATEGY_AMEND_CONFIRMATION = "Strategy Amend Confirmation";
	public static final String BROKER_SEPARATOR = "Separator for Broker and Global Profile Name";
	/**
	 * Default stored by addBrokerSeparatorCD: a single pipe character placed between broker and
	 * global profile name.
	 */
	public static final String BROKER_SEPARATOR_DEFAULT_VALUE = "|";
	public static final String COMPLETE_TIME_VALUE = "Complete time when partial value is entered";
	public static final String AUTO_POPULATE_QUANTITY_IN_PAIRS = "Auto Populate Quantity in Menu Driven ATDL Pairs GUI";
	public static final String AUTO_POPULATE_QUANTITY_SOURCE_IN_PAIRS = "Source of Auto Populate Quantity in Menu Driven ATDL Pairs GUI";
	public static final String PAIRS_REPLACE_HANDLE_CLASS = "Pairs Replace Handle Class";
	/**
	 * Serves both as the only choice the combo-box provider offers and as that leaf's default
	 * value.
	 */
	public static final String AUTO_POPULATE_QUANTITY_SOURCE_IN_PAIRS_DEFAULT = "Open Quantity";
	public static final String ENABLE_COMPLIANCE_RULES_FLOW = "Enable FixAtdl Flow for Compliance Rules";
	public static final String ALLOW_NORMALIZATION = "Allow Normalization";
	/**
	 * Category labels group the leaves into four sections; these three are per-instance constants,
	 * while the generic-replace label is static.
	 */
	private final String FIXATDL_SETTINGS_CATEGORY = "FixAtdl Settings";
	private final String BROKER_EXECUTOR_CATEGORY = "Broker Executor";
	private final String FIXATDL_MENU_DRIVEN_PAIRS = "FixAtdl Menu Driven Pairs Settings";
	private static final String GENERIC_TICKET_REPLACE_SETTINGS = "Generic Ticket Replace";
	public static final String ALLOW_CHANGES_FOR_RESTORING_PROFILE = "Allow changes for restoration of the profile";
	public static final String ENABLE_FRACTIONAL_PRICE_BASE_FORMAT = "Enable Fractional Pricing";
	public static final String USE_CACHED_DATA_TO_RESTORE_PROFILE = "Enable Caching of broker profile data";
	public static final String EXECUTOR_TYPE_NAME = "Executor Type";
	public static final String LIST_OF_TAGS_FOR_REPLACE = "List of tags to fetch the value from ZOrder for replace";

	/**
	 * A new list and a new tree are built on every call, so callers never share node instances
	 * between calls.
	 */
	public List<ConfigDescription> getConfigDescriptions() {
		List<ConfigDescription> cds = new ArrayList<ConfigDescription>();

		cds.add(addFixAtdlSettingsCD());
		return cds;
	}

	/**
	 * Adds the entire module's config description.
	 * 
	 * @return the ConfigDescription
	 */
	private ConfigDescription addFixAtdlSettingsCD() {
		// Only the root is marked global; the leaves set no global flag of their own.
		ConfigDescription configDescription = new ConfigDescription();
		configDescription.setGlobal(true);
		configDescription.setKey(FIXATDL_SETTINGS_KEY);
		// Children are attached in this fixed sequence of sixteen calls, one per private builder
		// below.
		configDescription.addChild(addEnableShortcutsCD());
		configDescription.addChild(addCacheObjectMaxSizeCD());
		configDescription.addChild(showBrokerReplaceGUICD());
		configDescription.addChild(addStrategyAmendConfirmationCD());
		configDescription.addChild(addBrokerSeparatorCD());
		configDescription.addChild(addCompleteTimeValueCD());
		configDescription.addChild(addEnableComplianceRulesFlowCD());
		configDescription.addChild(addEnableFractionalPricingCD());
		configDescription.addChild(addAutoPopulatePairsQuantityCD());
		configDescription.addChild(addAutoPopulatePairsQuantitySourceCD());
		configDescription.addChild(addPairsReplaceHandleCD());
		configDescription.addChild(addAllowNormalizationCD());
		configDescription.addChild(addOverrideCodeToPerformFastCD());
		configDescription.addChild(addUseCachedDataToResotreProfileCD());
		configDescription.addChild(addListOfATDLTags());
		configDescription.addChild(addExecutorCD());

		return configDescription;
	}

	/**
	 * ConfigDescription to enable shortcuts.
	 * 
	 * @return ConfigDescription
	 */
	private ConfigDescription addEnableShortcutsCD() {
		ConfigDescription enableShortcutCD = new ConfigDescription();
		enableShortcutCD.setKey(ENABLE_SHORTCUTS);
		enableShortcutCD.setType(Boolean.class);
		enableShortcutCD.setCategory(FIXATDL_SETTINGS_CATEGORY);
		// Defaults to true, which per its description defers shortcuts until the xml has been
		// loaded.
		enableShortcutCD.setDefaultValue(Boolean.TRUE);
		enableShortcutCD
				.setDescription("When checked then shortcut will be enabled only when xml is loaded for "
						+ "that, if unchecked then shortcuts will be enabled immediately when client comes up.");
		// This is one of only two leaves marked required; the other is the cache-size leaf.
		enableShortcutCD.setRequired(true);
		return enableShortcutCD;
	}

	/**
	 * ConfigDescription for max cache object size.
	 * 
	 * @return ConfigDescription
	 */
	private ConfigDescription addCacheObjectMaxSizeCD() {
		ConfigDescription cacheObjectSizeCD = new ConfigDescription();
		cacheObjectSizeCD.setKey(CACHE_OBJECT_MAX_SIZE);
		cacheObjectSizeCD.setType(Integer.class);
		cacheObjectSizeCD.setCategory(FIXATDL_SETTINGS_CATEGORY);
		// Default of 100 entries, which is positive and so passes the validator below.
		cacheObjectSizeCD.setDefaultValue(100);
		// The validator does not read config's own value; it climbs to the parent and fetches the
		// child keyed CACHE_OBJECT_MAX_SIZE, so it checks the cache-size sibling by key. If there
		// is no parent or no such child, it returns null, which reports no error.
		cacheObjectSizeCD.setPropertyValidator(new IPropertyValidator() {
			private static final long serialVersionUID = 1L;

			public String validate(Config config) {
				Config parentConfig = config.getParent();
				Config cacheSizeConfig = null;
				if (parentConfig != null && (cacheSizeConfig = parentConfig.getChild(CACHE_OBJECT_MAX_SIZE)) != null) {
					// The cast relies on the Integer type set for this leaf; for example, 0 or -5
					// yields the error text, while 1 or 100 falls through to null.
					int cacheSize = (Integer) cacheSizeConfig.getValue();
					if (cacheSize <= 0) {
						return "Cache size cannot be 0 or less than 0.";
					}
				}
				return null;
			}
		});
		cacheObjectSizeCD.setDescription("This specifies the maximum number of AtdlGuiPanel that can be present in cache.");
		cacheObjectSizeCD.setRequired(true);
		return cacheObjectSizeCD;
	}

	/**
	 * ConfigDescription for showing Broker Replace GUI.
	 * 
	 * @return ConfigDescription
	 */
	private ConfigDescription showBrokerReplaceGUICD() {
		// Builds the replace-GUI leaf as a Boolean defaulting to true, in the same category as the
		// shortcut leaf.
		ConfigDescription enableShortcutCD = new ConfigDescription();
		enableShortcutCD.setKey(SHOW_BROKER_REPLACE_GUI_FOR_ORDER_SENT_FROM_WO);
		enableShortcutCD.setType(Boolean.class);
		enableShortcutCD.setCategory(FIXATDL_SETTINGS_CATEGORY);
		enableShortcutCD.setDefaultValue(Boolean.TRUE);
		enableShortcutCD
				.setDescription("When checked then Broker Replace GUI will be shown when order is sent through "
						+ "Wave Optimizer.if unchecked then Wave Optimizer Replace GUI will show up.");
		enableShortcutCD.setRequired(true);
		return enableShortcutCD;
	}

	/**
	 * ConfigDescription for Strategy Amend Confirmation.
	 * 
	 * @return ConfigDescription
	 */
	private ConfigDescription addStrategyAmendConfirmationCD() {
		ConfigDescription strategyAmendConfirmationCD = new ConfigDescription();
		strategyAmendConfirmationCD.setKey(STRATEGY_AMEND_CONFIRMATION);
		strategyAmendConfirmationCD.setType(Boolean.class);
		strategyAmendConfirmationCD.setCategory(FIXATDL_SETTINGS_CATEGORY);
		// Defaults to false and is optional, so no amend confirmation appears unless it is
		// enabled.
		strategyAmendConfirmationCD.setDefaultValue(Boolean.FALSE);
		strategyAmendConfirmationCD
				.setDescription("The purpose of this property is to notify users that the information they've initially added "
						+ " into the parameters within the GUI may/may not be persisted when toggling through the various strategies.");
		strategyAmendConfirmationCD.setRequired(false);
		return strategyAmendConfirmationCD;
	}

	/**
	 * ConfigDescription for Broker Separator.
	 * 
	 * @return ConfigDescription
	 */
	private ConfigDescription addBrokerSeparatorCD() {
		ConfigDescription brokerSeparatorCD = new ConfigDescription();
		brokerSeparatorCD.setKey(BROKER_SEPARATOR);
		brokerSeparatorCD.setType(String.class);
		brokerSeparatorCD.setCategory(FIXATDL_SETTINGS_CATEGORY);
		// Uses the shared public constant as default so that code reading the separator can fall
		// back to the same value.
		brokerSeparatorCD.setDefaultValue(BROKER_SEPARATOR_DEFAULT_VALUE);
		brokerSeparatorCD
				.setDescription("The separator mentioned in this property will be used when broker is prefixed with global profile name.");
		brokerSeparatorCD.setRequired(false);
		return brokerSeparatorCD;
	}

	/**
	 * ConfigDescription for Complete Time Value.
	 * 
	 * @return ConfigDescription
	 */
	private ConfigDescription addCompleteTimeValueCD() {
		ConfigDescription addCompleteTimeValueCD = new ConfigDescription();
		addCompleteTimeValueCD.setKey(COMPLETE_TIME_VALUE);
		addCompleteTimeValueCD.setType(Boolean.class);
		addCompleteTimeValueCD.setCategory(FIXATDL_SETTINGS_CATEGORY);
		addCompleteTimeValueCD.setDefaultValue(Boolean.FALSE);
		// The description's own example: with format HH:mm:ss, typing 16 becomes 16:00:00 when
		// focus is lost.
		addCompleteTimeValueCD.setDescription("When checked then Time Components will be set even when partial value is entered."
				+ " e.g if Time Format is HH:mm:ss and user "
				+ " entered 16 and on focus lost it will set it to 16:00:00."
				+ " If invalid value is entered then error will be shown and time component will default to current/initValue time.");
		addCompleteTimeValueCD.setRequired(false);
		return addCompleteTimeValueCD;
	}

	/**
	 * ConfigDescription for adding fixatdl flow for compliance rules.
	 * 
	 * @return ConfigDescription
	 */
	private ConfigDescription addEnableComplianceRulesFlowCD() {
		ConfigDescription enableComplianceRuleFlowCD = new ConfigDescription();
		enableComplianceRuleFlowCD.setKey(ENABLE_COMPLIANCE_RULES_FLOW);
		enableComplianceRuleFlowCD.setType(Boolean.class);
		enableComplianceRuleFlowCD.setCategory(FIXATDL_SETTINGS_CATEGORY);
		enableComplianceRuleFlowCD.setDefaultValue(Boolean.FALSE);
		enableComplianceRuleFlowCD
				.setDescription("When disabled then fixadl will work as it is working currently, when enabled the it will "
						+ " work with modified changes for solving the issue with sending ATDL orders when Compliance Rules are present.");
		enableComplianceRuleFlowCD.setRequired(false);
		return enableComplianceRuleFlowCD;
	}

	/**
	 * ConfigDescription for custom pairs replace handle class.
	 * 
	 * @return ConfigDescription
	 */
	private ConfigDescription addPairsReplaceHandleCD() {
		// Unlike most leaves, this one sets no default value; it is an optional String in the
		// generic ticket replace section.
		ConfigDescription pairsReplaceHandleCD = new ConfigDescription();
		pairsReplaceHandleCD.setKey(PAIRS_REPLACE_HANDLE_CLASS);
		pairsReplaceHandleCD.setType(String.class);
		pairsReplaceHandleCD.setCategory(GENERIC_TICKET_REPLACE_SETTINGS);
		pairsReplaceHandleCD.setDescription("Full Class path of custom pair replace handle."
				+ " Should be implementing IPairsReplaceHandle Interface.");
		pairsReplaceHandleCD.setRequired(false);
		return pairsReplaceHandleCD;
	}

	/**
	 * ConfigDescription for auto populate pairs quantity.
	 * 
	 * @return ConfigDescription
	 */
	private ConfigDescription addAutoPopulatePairsQuantityCD() {
		ConfigDescription autoPopulatePairsQuantityCD = new ConfigDescription();
		autoPopulatePairsQuantityCD.setKey(AUTO_POPULATE_QUANTITY_IN_PAIRS);
		autoPopulatePairsQuantityCD.setType(Boolean.class);
		// This leaf and the quantity-source leaf make up the menu-driven pairs category.
		autoPopulatePairsQuantityCD.setCategory(FIXATDL_MENU_DRIVEN_PAIRS);
		autoPopulatePairsQuantityCD.setDefaultValue(Boolean.FALSE);
		// The Boolean only switches auto-population on or off; which quantity is used comes from
		// the companion source leaf built by addAutoPopulatePairsQuantitySourceCD.
		autoPopulatePairsQuantityCD
				.setDescription("Default value is false. When checked then quantity fields in ATDL menu driven algos will be populated with values."
						+ " By default it will show "
						+ " open quantity but user can enter any other quantity strategy created.");
		autoPopulatePairsQuantityCD.setRequired(false);
		return autoPopulatePairsQuantityCD;
	}
	
	/**
	 * Config Description for Normalization of ATDL tags.
	 * 
	 * @return ConfigDescription
	 */
	private ConfigDescription addAllowNormalizationCD() {
		// Optional Boolean switch that defaults to false, filed under the general FixAtdl settings
		// category.
		ConfigDescription allowNormalizationCD = new ConfigDescription();
		allowNormalizationCD.setKey(ALLOW_NORMALIZATION);
		allowNormalizationCD.setType(Boolean.class);
		allowNormalizationCD.setDefaultValue(Boolean.FALSE);
		allowNormalizationCD.setCategory(FIXATDL_SETTINGS_CATEGORY);
		allowNormalizationCD.setDescription("Allows Normalization of ATDL tags. Check 'Normalization' section for more details.");
		allowNormalizationCD.setRequired(false);
		return allowNormalizationCD;
	}


	/**
	 * Config Description for source of pairs quantity.
	 * 
	 * @return ConfigDescription
	 */
	private ConfigDescription addAutoPopulatePairsQuantitySourceCD() {
		// The provider builds a new one-element list on each getValue call, so the combo offers
		// exactly the open-quantity choice and callers may modify the returned list freely.
		ValueProvider autoPopulateQuantitySourceProvider = new ValueProvider() {
			private static final long serialVersionUID = 1L;

			@Override
			public List<?> getValue() {
				List<String> values = new ArrayList<String>();
				values.add(AUTO_POPULATE_QUANTITY_SOURCE_IN_PAIRS_DEFAULT);
				return values;
			}

			// Reports the choice list as sortable; with a single entry, sorting leaves it as is.
			public boolean isSortable() {
				return true;
			}
		};
		// The factory sets key, type, provider, category and description in one call; the two
		// trailing booleans are passed through to it unchanged.
		ConfigDescription autoPopulatePairsQuantitySourceCD = ConfigDescriptionFactory.createComboBoxConfigDescription(
				AUTO_POPULATE_QUANTITY_SOURCE_IN_PAIRS, String.class, autoPopulateQuantitySourceProvider, FIXATDL_MENU_DRIVEN_PAIRS,
				"This will show what will be shown in pairs quantity. By default it will be "
						+ " open quantity. But user can enter any quantity strategy created.", false, true);
		// The default is applied after creation, and its value matches the provider's only entry.
		autoPopulatePairsQuantitySourceCD.setDefaultValue(AUTO_POPULATE_QUANTITY_SOURCE_IN_PAIRS_DEFAULT);
		return autoPopulatePairsQuantitySourceCD;

	}

	/**
	 * ConfigDescription for allowing changes that speed up restoring broker profiles.
	 * 
	 * @return ConfigDescription
	 */
	private ConfigDescription addOverrideCodeToPerformFastCD() {
		ConfigDescription overrideCodeToPerformFast = new ConfigDescription();
		overrideCodeToPerformFast.setKey(ALLOW_CHANGES_FOR_RESTORING_PROFILE);
		overrideCodeToPerformFast.setType(Boolean.class);
		overrideCodeToPerformFast.setCategory(FIXATDL_SETTINGS_CATEGORY);
		// Defaults to true, so this performance-related restore behavior stays on unless it is
		// unchecked.
		overrideCodeToPerformFast.setDefaultValue(Boolean.TRUE);
		overrideCodeToPerformFast.setDescription("When enabled it solves perfomance issue while restoring broker profiles.");
		overrideCodeToPerformFast.setRequired(false);
		return overrideCodeToPerformFast;
	}

	/**
	 * ConfigDescription for Enable Fractional Pricing.
	 * 
	 * @return ConfigDescription
	 */
	private ConfigDescription addEnableFractionalPricingCD() {
		ConfigDescription enableFractionalPricingCD = new ConfigDescription();
		enableFractionalPricingCD.setKey(ENABLE_FRACTIONAL_PRICE_BASE_FORMAT);
		enableFractionalPricingCD.setType(Boolean.class);
		enableFractionalPricingCD.setCategory(FIXATDL_SETTINGS_CATEGORY);
		enableFractionalPricingCD.setDefaultValue(Boolean.FALSE);
		enableFractionalPricingCD
				.setDescription("When enabled then price field in Basic parameter panel and any other price parameters will  be shown in fractional format.");
		enableFractionalPricingCD.setRequired(false);
		return enableFractionalPricingCD;
	}

	/**
	 * ConfigDescription for caching broker profile fix message and strategy keys,
	 * which are then used in the STA workflow.
	 * 
	 * @return ConfigDescription
	 */
	private ConfigDescription addUseCachedDataToResotreProfileCD() {
		ConfigDescription useCachedDataToRestoreProfile = new ConfigDescription();
		useCachedDataToRestoreProfile.setKey(USE_CACHED_DATA_TO_RESTORE_PROFILE);
		useCachedDataToRestoreProfile.setType(Boolean.class);
		useCachedDataToRestoreProfile.setCategory(FIXATDL_SETTINGS_CATEGORY);
		// Also defaults to true; it controls whether broker profile fix messages and strategy keys
		// are cached for reuse.
		useCachedDataToRestoreProfile.setDefaultValue(Boolean.TRUE);
		useCachedDataToRestoreProfile.setDescription("When enabled it caches broker profile fix message and strategy keys and uses this data in STA workflow");
		useCachedDataToRestoreProfile.setRequired(false);
		return useCachedDataToRestoreProfile;
	}

	/**
	 * This property is added to list of tags to get the value from ZOrder for replace
	 * 
	 * @return ConfigDescription
	 */
	private ConfigDescription addListOfATDLTags() {
		ConfigDescription listOfTagsForReplace = new ConfigDescription();
		listOfTagsForReplace.setKey(LIST_OF_TAGS_FOR_REPLACE);
		// Declared as List, so the stored value is a collection, and the validator below checks
		// its string form.
		listOfTagsForReplace.setType(List.class);
		listOfTagsForReplace.setCategory(GENERIC_TICKET_REPLACE_SETTINGS);
		listOfTagsForReplace.setDescription("List of tags to get the value from ZOrder for replace.");
		listOfTagsForReplace.setRequired(false);
		// NUMBER_VALIDATOR is a static field declared further down, but static initialization
		// finishes when the class is loaded, before any instance can run this method, so the
		// reference is not null here.
		listOfTagsForReplace.setPropertyValidator(NUMBER_VALIDATOR);
		return listOfTagsForReplace;
	}

	/** Allows only numbers, signs, commas, brackets and whitespace */
	private static IPropertyValidator NUMBER_VALIDATOR = new IPropertyValidator() {
		private static final long serialVersionUID = 1L;

		public String validate(Config config) {
			// A null value skips the check and is accepted, because this leaf is optional.
			if (config.getValue() != null) {
				// The star quantifier also accepts an empty string. Only the characters are
				// checked, not their arrangement: "[35, 44]" passes, while "[35, abc]" fails and
				// returns the error text.
				String regex = "^[\\d\\+\\-\\,\\[\\]\\s]*$";
				if (!config.getValue().toString().matches(regex)) {
					return "Please enter number.";
				}
			}
			return null;
		}
	};

	/**
	 * This property is added to provide input for executor.
	 * 
	 * @return ConfigDescription
	 */
	private ConfigDescription addExecutorCD() {
		ConfigDescription executorCD = new ConfigDescription();
		executorCD.setKey(EXECUTOR_TYPE_NAME);
		executorCD.setType(String.class);
		executorCD.setCategory(BROKER_EXECUTOR_CATEGORY);
		// Defaults to the literal "Default". It is the only leaf in the Broker Executor category,
		// and its description points to where executor values are configured.
		executorCD.setDefaultValue("Default");
		executorCD
				.setDescription("Indicates the type of executor to be assumed for ATDL destination algorithm. "
						+ "The executor value can be configured at BrokerAlgo\\Config\\ExecutorSettings");
		executorCD.setRequired(false);
		return executorCD;
	}

}

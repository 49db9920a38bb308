/*
 * Resolves, validates and applies order destinations for a broker's ATDL configuration. For each
 * broker XML file name, FixAtdlConfigManager supplies three destination strings (equities, futures
 * and general), and each holds one value or a comma-separated list. getStrategyDestination and
 * getAssetDestination pick the first entry. validateDestination matches list lengths against the
 * broker tabs, region combo or active asset regions of a RegionStrategyPanel through two private
 * checkers, and checkForMultipleDestinations decides whether a single destination applies. At send
 * time the selected destination is resolved from the panel, checked for a live connection and
 * written onto the ZOrder, while isRestrictedDestination asks the broker-availability library
 * about hard restrictions for a basket.
 */
package com.aldavio.fixatdl.utils;

import com.indigo.base.BasketSymbolStatus;
import com.indigo.message.ZOrder;
import com.indigo.sahara.communicator.ZConnection;
import com.indigo.utils.Fields;
import com.indigo.utils.Log;
import com.aldavio.fixatdl.beans.ProviderData;
import com.aldavio.fixatdl.beans.StrategyBean;
import com.aldavio.fixatdl.components.RegionStrategyPanel;
import com.aldavio.fixatdl.config.FixAtdlConfig;
import com.aldavio.fixatdl.config.FixAtdlConfigManager;
import com.aldavio.fixatdl.aldavioSchema.AssetTypeT;
import com.aldavio.fixatdl.store.FixAtdlRepository;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.library.brokerrestrictions.generic.BrokerAvailabiltyManagerFactoryLoader;
import com.aldavio.library.brokerrestrictions.generic.IBrokerAvailabilityManager;
import com.aldavio.library.brokerrestrictions.generic.IBrokerAvailabilityManagerFactory;
import com.aldavio.library.brokerrestrictions.generic.ISelectionContext;
import com.aldavio.library.brokerrestrictions.generic.beans.BrokerAvailabilityDetail;
import com.aldavio.library.brokerrestrictions.generic.beans.DestinationType;
import com.aldavio.library.brokerrestrictions.generic.beans.SelectionContext;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * Utility methods for resolving and validating the configured destinations.
 */
public class DestinationUtils {

	/**
	 * Sentinel returned by checkForMultipleDestinations when more than one destination can apply
	 * or when no config exists for the file.
	 */
	public static final String MULTI_DESTINATION = "MULTI";
	public static final String CLASS_NAME = DestinationUtils.class.getName();

	/**
	 * This method returns the first destination from equities or futures
	 * destination tag else the destination tag. If all these tags are empty
	 * then exception is raised.
	 * 
	 * @param xmlFileName
	 * @return
	 * @throws Exception
	 */
	public static String getStrategyDestination(final String xmlFileName) throws Exception {

		final FixAtdlConfig config = FixAtdlConfigManager.getInstance().getConfigForBrokerXML(xmlFileName);
		if (config != null) {
			final String equityDestination = config.getEquitiesDestination();
			final String futuresDesination = config.getFuturesDestination();
			final String destination = config.getDestination();

			// ORDER Equity ->Futures. Choose the first non-blank destination of
			// these three.
			if (StringUtils.isNotBlank(equityDestination)) {
				// A list yields its first entry trimmed, so " E1 ,E2" gives "E1"; a value without
				// a comma is returned as stored.
				if (equityDestination.contains(",")) {
					return equityDestination.split(",", 0)[0].trim();
				} else {
					return equityDestination;
				}
			} else if (StringUtils.isNotBlank(futuresDesination)) {
				if (futuresDesination.contains(",")) {
					return futuresDesination.split(",", 0)[0].trim();
				} else {
					return futuresDesination;
				}
			} else if (StringUtils.isNotBlank(destination)) {
				if (destination.contains(",")) {
					final String destArr[] = destination.split(",", 0);
					return destArr[0].trim();
				} else {
					return destination;
				}
			} else {
				// Reached only when all three values are null, empty or whitespace.
				throw new Exception("Please set the destination in the config for " + xmlFileName);
			}
		} else {
			throw new Exception("Please add configuration for " + xmlFileName);
		}
	}

	/**
	 * This method checks that destinations are configured for all the orders
	 * after splitting per assets and region
	 * 
	 * @param regionStrategyPanel
	 * @param strategyBean
	 * @throws Exception
	 */
	public static void validateDestination(final RegionStrategyPanel regionStrategyPanel,
			final StrategyBean strategyBean) throws Exception {

		final FixAtdlConfig config = FixAtdlConfigManager.getInstance()
				.getConfigForBrokerXML(strategyBean.getXmlFileName());
		if (config != null) {
			final String equityDestination = config.getEquitiesDestination();
			final String futuresDesination = config.getFuturesDestination();
			final String destination = config.getDestination();

			// A null panel passes as soon as the config exists. Otherwise the first present
			// control picks the rule: broker tabs, then region combo, then asset tabs, and with
			// none of them only a non-blank general destination is required.
			if (regionStrategyPanel != null) {
				if (regionStrategyPanel.getBrokerTabbedPane() != null) {
					if (StringUtils.isNotBlank(destination)) {
						String[] destinationArray;
						if (destination.contains(",")) {
							// split with limit 0 drops trailing empty entries, so "D1,D2," counts
							// as two destinations.
							destinationArray = destination.split(",", 0);
						} else {
							destinationArray = new String[] { destination };
						}
						// One general destination per broker tab: "D1,D2" with three tabs throws,
						// and a single value passes only with exactly one tab.
						if (destinationArray.length != regionStrategyPanel.getBrokerTabbedPane().getTabCount()) {
							throw new Exception("Please set the destination for all the brokers in config.");
						}
					} else {
						throw new Exception("Please enter the destination in config.");
					}
				} else if (regionStrategyPanel.getRegionCombo() != null) {
					// Each asset present in the strategy's active asset-region map is checked.
					// Equities and futures use their own list when set; otherwise the general
					// destination is checked against the region combo. Options always use the
					// general destination.
					if (regionStrategyPanel.getTabbedPane() != null) {
						final Set<String> assetTabTitleSet = new HashSet<String>();
						// Keys are asset tab titles, and the size of each value list is the
						// expected destination count for that asset.
						final Map<String, List<String>> assetRegionMap = strategyBean.getActiveAssetRegionMap();
						assetTabTitleSet.addAll(assetRegionMap.keySet());

						boolean selectedAsset = false;

						if (assetTabTitleSet.contains("Equities")) {
							selectedAsset = true;
							// Check the destination for equity asset type.
							if (StringUtils.isNotBlank(equityDestination)) {
								validateAssetTypeDestination(equityDestination, assetRegionMap, "Equities",
										"Invalid number of destinations are set for equity asset type.");
							} else {
								validateRegionDestination(regionStrategyPanel, destination);
							}
						}

						if (assetTabTitleSet.contains("Futures")) {
							selectedAsset = true;
							// Check the destination for futures asset type.
							if (StringUtils.isNotBlank(futuresDesination)) {
								validateAssetTypeDestination(futuresDesination, assetRegionMap, "Futures",
										"Invalid number of destinations are set for futures asset type.");
							} else {
								validateRegionDestination(regionStrategyPanel, destination);
							}
						}

						if (assetTabTitleSet.contains("Options")) {
							selectedAsset = true;
							if (StringUtils.isNotBlank(destination)) {
								validateAssetTypeDestination(destination, assetRegionMap, "Options",
										"Invalid number of destinations are set in config.");
							} else {
								// Raise Exception if destination is not set in
								// broker config
								throw new Exception("Please set the destination in config.");
							}
						}

						// No equities, futures or options entry was active, so the general
						// destination is checked against the region combo alone.
						if (!selectedAsset) {
							// Validate current destination
							validateRegionDestination(regionStrategyPanel, destination);
						}

					} else {
						validateRegionDestination(regionStrategyPanel, destination);
					}
				} else if (regionStrategyPanel.getTabbedPane() != null) {
					// Asset names here come from the strategy's asset type list rather than the
					// active asset-region map; a null bean leaves the list empty, so only the
					// general check applies.
					final List<String> assetTabTitleList = new ArrayList<String>();
					if (strategyBean != null) {
						for (final AssetTypeT assetTypeT : strategyBean.getAssetTypeList()) {
							assetTabTitleList.add(assetTypeT.getName());
						}
					}
					// Check for equities asset type.
					if (assetTabTitleList.contains("Equities")) {
						// When the general destination is blank, these asset checks decide which
						// message is raised: a missing own destination for equities or futures is
						// reported before the generic one.
						if (StringUtils.isNotBlank(equityDestination)) {
							// do nothing.
						} else if (StringUtils.isNotBlank(destination)) {
							// do nothing.
						} else {
							// Raise exception
							throw new Exception("Please set the destination for equity asset type.");
						}
					}

					// Check for futures asset type.
					if (assetTabTitleList.contains("Futures")) {
						if (StringUtils.isNotBlank(futuresDesination)) {
							// do nothing.
						} else if (StringUtils.isNotBlank(destination)) {
							// do nothing.
						} else {
							// Raise exception
							throw new Exception("Please set the destination for futures asset type.");
						}
					}

					// The general destination must be set in any case.
					if (StringUtils.isNotBlank(destination)) {
						// do nothing.
					} else {
						throw new Exception("Please set the destination in config.");
					}
				} else {
					if (StringUtils.isNotBlank(destination)) {
						// do nothing.
					} else {
						throw new Exception("Please set the destination in config.");
					}
				}
			}
		} else {
			throw new Exception("Please add configuration for " + strategyBean.getXmlFileName());
		}
	}

	/**
	 * This method validates the number of destinations configured in the xml
	 * file.
	 * 
	 * @param assetTypeDestination
	 * @param assetRegionMap
	 * @param assetType
	 * @param errorMessage
	 * @throws Exception
	 */
	private static void validateAssetTypeDestination(final String assetTypeDestination,
			final Map<String, List<String>> assetRegionMap, final String assetType, final String errorMessage)
			throws Exception {
		String[] destinationArray;
		if (assetTypeDestination.contains(",")) {
			destinationArray = assetTypeDestination.split(",", 0);
		} else {
			destinationArray = new String[] { assetTypeDestination };
		}
		// The count is compared only for a comma list whose asset is in the map, so a single value
		// passes for any number of regions. Example: "E1,E2" with regions APAC, EMEA and US gives
		// 2 against 3 and throws.
		if (assetTypeDestination.contains(",") && assetRegionMap.containsKey(assetType)
				&& destinationArray.length != assetRegionMap.get(assetType).size()) {
			throw new Exception(errorMessage);
		}
	}

	/**
	 * This method validates the destination configurations set for the current
	 * xml file.
	 * 
	 * @param regionStrategyPanel
	 * @param destination
	 * @throws Exception
	 */
	private static void validateRegionDestination(final RegionStrategyPanel regionStrategyPanel,
			final String destination) throws Exception {
		// A comma list needs a non-null region combo on the panel, which holds for every call from
		// validateDestination because all of them sit in its region-combo branch.
		if (StringUtils.isNotBlank(destination)) {
			String[] destinationArray;
			if (destination.contains(",")) {
				destinationArray = destination.split(",", 0);
			} else {
				destinationArray = new String[] { destination };
			}
			// One destination per region entry: "D1,D2,D3" with three regions passes, while a
			// single value passes whatever the region count.
			if (destination.contains(",") && destinationArray.length != regionStrategyPanel.getRegionCombo()
					.getItemCount()) {
				throw new Exception("Invalid number of destinations are set for region.");
			}
		} else {
			// A blank general destination always fails here, whichever asset led to the call.
			throw new Exception("Please set the destination in config.");
		}
	}

	/**
	 * This method returns the selected destination from the guiPanel
	 * 
	 * @param atdlGuiPanel
	 * @return
	 * @throws Exception
	 */
	public static String getSelectedRegionAssetDestination(final AtdlGuiPanel atdlGuiPanel) throws Exception {
		final RegionStrategyPanel regionStrategyPanel = atdlGuiPanel.getRegionStrategyPanel();
		final String xmlFileName = atdlGuiPanel.getCurrentXmlFileName();
		// Broker index, region and asset index each stay null when their control is absent, and
		// all three are passed as they are to AldavioATDLUtils.getDestinationFromBrokerRegionAsset
		// together with the file's provider data.
		Integer brokerIndex = null;
		if (regionStrategyPanel.getBrokerTabbedPane() != null) {
			brokerIndex = regionStrategyPanel.getBrokerTabbedPane().getSelectedIndex();
		}
		String region = null;
		if (regionStrategyPanel.getRegionCombo() != null) {
			// String.valueOf turns a null selection into the text "null" rather than a null
			// region.
			region = String.valueOf(regionStrategyPanel.getRegionCombo().getSelectedItem());
		}
		Integer assetTypeIndex = null;
		if (regionStrategyPanel.getTabbedPane() != null) {
			assetTypeIndex = regionStrategyPanel.getTabbedPane().getSelectedIndex();
		}

		final Map<String, ProviderData> brokerProviderMap = FixAtdlRepository.getInstance().getBrokerProviderDataMap();
		// Null when the repository holds no provider data for the current file.
		final ProviderData providerData = brokerProviderMap.get(xmlFileName);
		final String destination = AldavioATDLUtils.getDestinationFromBrokerRegionAsset(brokerIndex, region,
				assetTypeIndex, providerData, xmlFileName);
		return destination;
	}

	/**
	 * This method selects the first destination if any configured from the
	 * fixatdl config.
	 * 
	 * @param assetDestination
	 * @param destination
	 * @return
	 * @throws Exception
	 */
	static String getAssetDestination(final String assetDestination, final String destination) throws Exception {
		// The asset-specific value wins when non-blank, else the general one, and in both cases a
		// list yields its first entry trimmed. destination must be non-null when assetDestination
		// is blank, since contains is called on it.
		if (StringUtils.isNotBlank(assetDestination)) {
			if (assetDestination.contains(",")) {
				return assetDestination.split(",", 0)[0].trim();
			} else {
				return assetDestination;
			}
		} else {
			if (destination.contains(",")) {
				return destination.split(",", 0)[0].trim();
			} else {
				return destination;
			}
		}
	}

	/**
	 * This method validates the destination, if destination is null or not in
	 * connected state, throws exception.
	 * 
	 * @param profileName
	 * @param destination
	 * @param order
	 * @throws Exception
	 */
	public static void validateDestinationAndSetOrderDestinationName(final String profileName,
			final String destination, final ZOrder order) throws Exception {
		// The null check runs before the connection check, so isDestinationConnected never
		// receives null; the order is left untouched if either check throws.
		if (destination == null) {
			throw new Exception("Destination " + destination + " is not valid for profile " + profileName);
		}
		if (!AldavioATDLUtils.isDestinationConnected(destination)) {
			throw new Exception("Destination " + destination + " is unavailable for profile " + profileName);
		}
		Log.info(DestinationUtils.class.getName(), "validateDestinationAndSetOrderDestinationName",
				"Setting destination for profile " + profileName + " Destination " + destination);
		// The destination name must be set before setCompIDs, which reads it back from the order.
		order.setDestinationName(destination);

		// set destination in zOrder direct field.
		ZConnection.getInstance().getRemoteTable().setCompIDs(order, 2,
				order.getDestinationName());
	}

	public static String checkForMultipleDestinations(final String xmlFileName) {
		final FixAtdlConfig config = FixAtdlConfigManager.getInstance().getConfigForBrokerXML(xmlFileName);
		if (config != null) {
			final String equityDestination = config.getEquitiesDestination();
			final String futuresDesination = config.getFuturesDestination();
			final String destination = config.getDestination();

			// Counts the non-blank values among the three, and any single comma list returns MULTI
			// at once. Example: equities "E1" and destination "D1" give a count of two and return
			// MULTI, while destination "D1" alone returns "D1".
			int nonEmptyCount = 0;
			// ORDER Equity ->Futures. If any one is empty - send with normal
			// send order method.
			if (StringUtils.isNotBlank(equityDestination)) {
				nonEmptyCount++;
				if (equityDestination.contains(",")) {
					return MULTI_DESTINATION;
				}
			}

			if (StringUtils.isNotBlank(futuresDesination)) {
				nonEmptyCount++;
				if (futuresDesination.contains(",")) {
					return MULTI_DESTINATION;
				}
			}

			if (StringUtils.isNotBlank(destination)) {
				nonEmptyCount++;
				if (destination.contains(",")) {
					return MULTI_DESTINATION;
				}
			}

			if (nonEmptyCount > 1) {
				return MULTI_DESTINATION;
			}

			// else return
			return destination;

		}
		// A missing config for the file also yields MULTI.
		return MULTI_DESTINATION;
	}

	/**
	 * Find if the list of Basket Symbol Status contain any restricted
	 * Destinations.
	 * 
	 * @param destination
	 * @param listOfBSS
	 */
	public static boolean isRestrictedDestination(final String destination, final List<BasketSymbolStatus> listOfBSS) {
		Log.debug(CLASS_NAME, "isRestrictedDestination",
				"Destination = " + destination + "listOfBSS = " + StringUtils.join(listOfBSS, ","));
		// An empty or null destination counts as restricted, while a missing factory, manager or
		// availability detail counts as unrestricted; only a hard restriction returns true.
		if (StringUtils.isEmpty(destination)) {
			Log.info(CLASS_NAME, "isRestrictedDestination", "Destination found to be empty. returning true.");
			return true;
		}
		// The context carries both the basket symbols and one order built per symbol, and the same
		// context is given to the factory and to the manager.
		final ISelectionContext context = new SelectionContext();
		context.setSymbols(listOfBSS);
		context.setOrders(getOrdersFromBSS(listOfBSS));
		final IBrokerAvailabilityManagerFactory factory = BrokerAvailabiltyManagerFactoryLoader.getInstance()
				.getBrokerAvailabilityManagerFactory();
		if (factory == null) {
			Log.error(CLASS_NAME, "isRestrictedDestination",
					"IBrokerAvailabilityManagerFactory from BrokerAvailabiltyManagerFactoryLoader is found to be null."
							+ " Retruning false.");
			return false;
		}
		final IBrokerAvailabilityManager manager = factory.getBrokerAvailabilityManager(context);
		if (manager == null) {
			Log.error(CLASS_NAME, "isRestrictedDestination",
					"IBrokerAvailabilityManager from IBrokerAvailabilityManagerFactory is found to be null. "
							+ "Retruning false.");
			return false;
		}
		final BrokerAvailabilityDetail availabilityDetail = manager.getBrokerAvailabilityDetail(context, destination,
				DestinationType.SPECIFIC);
		if (availabilityDetail != null) {
			Log.debug(CLASS_NAME, "isRestrictedDestination", availabilityDetail.toString());
			return availabilityDetail.isHardRestriction();
		}
		return false;
	}

	/**
	 * Builds one order per basket symbol status for the selection context.
	 * 
	 * @param listOfBSS
	 */
	private static List<ZOrder> getOrdersFromBSS(final List<BasketSymbolStatus> listOfBSS) {
		final List<ZOrder> orderSet = new ArrayList<>();
		for (final BasketSymbolStatus bss : listOfBSS) {
			// Each order copies the formatted ticker, account, side and basket id of its status,
			// in list order; an empty list yields an empty list.
			final ZOrder zorder = new ZOrder();
			zorder.setSymbolWithSuffix(Fields.formatTicker(bss.getSymbol()));
			zorder.Account = bss.getAccount();
			zorder.Side = bss.getSide();
			zorder.setBasketID(bss.getBasketID());
			orderSet.add(zorder);
		}
		return orderSet;
	}
}

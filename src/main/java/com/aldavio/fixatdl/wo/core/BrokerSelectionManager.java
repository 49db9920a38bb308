/*
 * Chooses which brokers of a configured strategy group may be offered for a set of symbols, and
 * proposes one: either a weighted random pick or the broker the current user last used for those
 * symbols. A singleton caches, per user and symbol, the broker taken from tickets the current user
 * routed. The constructor fills that cache from today's tickets in the ticket store, and a daily
 * task empties it at 23:55. evaluateBrokerSelection narrows the group's brokers using config,
 * destination checks and the broker restrictions framework, then consults the cache. processTicket
 * keeps the cache current, and stop detaches the ticket listener and ends the daily task.
 */
package com.aldavio.fixatdl.wo.core;

import com.indigo.base.BasketSymbolStatus;
import com.indigo.base.Security;
import com.indigo.base.Ticket;
import com.indigo.message.ZOrder;
import com.indigo.neuron.dest.DestinationUtil;
import com.indigo.sahara.communicator.ZConnection;
import com.indigo.server.Destination;
import com.indigo.utils.Log;
import com.indigo.utils.SecurityMaster;
import com.indigo.utils.TicketCollection;
import com.indigo.utils.TicketCollectionListener;
import com.indigo.utils.format.Dates;
import com.aldavio.fixatdl.config.WaveOptimizerConfigManager;
import com.aldavio.fixatdl.config.WaveOptimizerConfigManager.BrokerSelectionConfig;
import com.aldavio.fixatdl.config.WaveOptimizerConfigManager.StrategyGroupData;
import com.aldavio.fixatdl.config.WaveOptimizerConfigManager.WeightageInfo;
import com.aldavio.fixatdl.utils.AtdlBrokerRestrictionUtil;
import com.aldavio.fixatdl.utils.BrokerAlgoProfileUtils;
import com.aldavio.fixatdl.utils.AldavioATDLUtils;
import com.aldavio.library.brokerrestrictions.generic.BrokerAvailabiltyManagerFactoryLoader;
import com.aldavio.library.brokerrestrictions.generic.IBrokerAvailabilityManager;
import com.aldavio.library.brokerrestrictions.generic.IBrokerAvailabilityManagerFactory;
import com.aldavio.library.brokerrestrictions.generic.ISelectionContext;
import com.aldavio.library.brokerrestrictions.generic.beans.BrokerAvailabilityDetail;
import com.aldavio.library.brokerrestrictions.generic.beans.BrokerAvailabilityInfo;
import com.aldavio.library.brokerrestrictions.generic.beans.BrokerKey;
import com.aldavio.library.brokerrestrictions.generic.beans.DestinationType;
import com.aldavio.library.brokerrestrictions.generic.beans.Severity;
import com.aldavio.library.brokerrestrictions.generic.util.BrokerAvailabilityUtil;
import com.aldavio.library.orderrouting.symbol.SymbolSelectionData;
import com.aldavio.utils.ticket.TicketComparators;

import configdescriptor.WaveOptimizerConfigDescriptor.ROUTING_TYPE;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Singleton built during class initialization, so the first use of the class reads the ticket
 * store, registers a listener and starts a scheduler thread.
 */
public class BrokerSelectionManager
{

    /**
     * Daily clear time of 23:55, taken in the default time zone that Calendar.getInstance uses.
     */
    private static final int RESET_CACHE_TIME_HOUR = 23;
    private static final int RESET_CACHE_TIME_MINUTE = 55;

    /**
     * Single thread whose only task is the daily cache clear; stop shuts it down and nothing here
     * starts it again.
     */
    private ScheduledExecutorService scheduledService = Executors.newSingleThreadScheduledExecutor();


    /**
     * Cache of the last used broker per user and symbol. It is wrapped as a synchronized map
     * because the daily clear runs on the scheduler thread while lookups and updates happen on the
     * callers' threads; each single call is synchronized, but a sequence of calls is not.
     */
    private final Map<Key, Value> keyToValueMap = Collections.synchronizedMap(new HashMap<Key, Value>());;
    /**
     * Read once at class load, so the connection's user profile must already be available when
     * this class is first used. A later change of user is not picked up. It is the user id, which
     * is what the routed-by tag -351 carries.
     */
    public static final String CURRENT_USER = ZConnection.getInstance().getUserProfile().getUserId();

    protected static final String CLASS_NAME = BrokerSelectionManager.class.getName();

    /**
     * Translates a security's numeric type into the value passed as the security-type argument of
     * the broker selection config lookup; a type with no entry passes null.
     */
    private Map<Integer, String> securityTypesToValuesMap = AldavioATDLUtils.loadSecurityTypesToValues();


    /**
     * Registered with the ticket store in the constructor and removed in stop.
     */
    private TicketCollectionListener ticketListener = new RandomizerTicketCollectionListener();

    /**
     * Declared after CURRENT_USER and CLASS_NAME. Static fields initialize in textual order, so
     * the constructor, which logs with CLASS_NAME and compares tickets against CURRENT_USER, sees
     * both already set. Moving this line above them would leave them null during construction.
     */
    private static BrokerSelectionManager INSTANCE = new BrokerSelectionManager();

    private BrokerSelectionManager()
    {
        // The listener is registered before the existing tickets are loaded, and the clear timer
        // is started last, after the cache has been filled once.
        ZConnection.getTicketStore().addListener(ticketListener);
        loadCache();
        startTimerForClearingCache();
    }

    /**
     * Returns the milliseconds from now until 23:55:00.000 of the current day. For example, at
     * 20:00:00 it returns 3 h 55 min, which is 14,100,000 ms.
     */
    private long getTimeDiffInMills()
    {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, RESET_CACHE_TIME_HOUR);
        c.set(Calendar.MINUTE, RESET_CACHE_TIME_MINUTE);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);


        long timeDiff = c.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();

        return timeDiff;
    }

    /**
     * ScheduledExecutorService.shutdown stops further runs of the periodic clear; with default
     * executor settings, periodic tasks do not continue after shutdown.
     */
    private void stopTimerForClearingCache()
    {
        scheduledService.shutdown();
    }

    private void startTimerForClearingCache()
    {

        long initialDelay = getTimeDiffInMills();


        // 86,400,000 still fits in an int, so the int multiplication does not overflow before it
        // is widened to long.
        long period = 1000 * 60 * 60 * 24;   // 24 hours in milliseconds

        Log.notice(CLASS_NAME, "startTimerForClearingCache",
                "Starting timer for clearing cache in another " + initialDelay
                        + " milliseconds and every 24 hours after that. ClearCache Timing "
                        + RESET_CACHE_TIME_HOUR + ":" + RESET_CACHE_TIME_MINUTE);

        // Fixed-rate scheduling fires the first clear after initialDelay, then every 86,400,000 ms
        // counted from that first start; the wall clock is not read again.
        scheduledService.scheduleAtFixedRate(new Runnable()
        {
            @Override
            public void run()
            {
                Log.notice(CLASS_NAME, "startTimerForClearingCache",
                        "Start of clearing Broker Selection cache " + keyToValueMap);
                // After this call getBroker finds nothing for any symbol until new tickets are
                // processed. evaluateBrokerSelection then falls back to a random pick, or leaves
                // no default broker.
                keyToValueMap.clear();     //removing all entries from the cache
                Log.notice(CLASS_NAME, "startTimerForClearingCache.run",
                        "End of clearing Broker Selection cache ");
            }
        }, initialDelay, period,
                TimeUnit.MILLISECONDS);
    }

    /**
     * Rebuilds the cache from tickets already in the store, using only those sent from today 00:01
     * onward, with auditing off.
     */
    private void loadCache()
    {
        Log.notice(CLASS_NAME, "loadCache", "Optimizer Broker selction cache load - Start");
        TicketCollection tickets = ZConnection.getTicketStore();

        List<Ticket> ticketCollection = new ArrayList<Ticket>();
        // Copies the values while holding the store's monitor, so the filtering and sorting below
        // work on a private list that later store changes cannot alter.
        synchronized (tickets)
        {
            ticketCollection.addAll(tickets.values());
        }

        // Cutoff is today at 00:01:00.000 (see getCurrentDateAtMidnight), not 00:00.
        Date currentDate = getCurrentDateAtMidnight();


        List<Ticket> invalidTickets = new ArrayList<Ticket>();
        for (Ticket ticket : ticketCollection)
        {
            Date date = Dates.parseFixUtcTimestamp(ticket.getSendingTime());

            // A sending time that parses to no date is dropped in the same way as one before the
            // cutoff.
            if (date == null || date.before(currentDate))
            {
                invalidTickets.add(ticket);
                Log.debug(CLASS_NAME, "loadCache",
                        "Excluding ticket " + ticket.getID() + " from randomization cache as sending date is before current date.");
            }
            else
            {
                Log.debug(CLASS_NAME, "loadCache",
                        "Including ticket " + ticket.getID() + " for randomization cache.");
            }
        }

        ticketCollection.removeAll(invalidTickets);
        // The order matters because processTicket overwrites the entry for the same user and
        // symbol, so the ticket processed last for a pair decides the cached broker.
        Collections.sort(ticketCollection, TicketComparators.createOrderMessageSendingTimeComparator(TicketComparators.ComparisonCritera.ORIGINAL_ORDER));

        for (Ticket ticket : ticketCollection)
        {
            // false suppresses auditing, so reloading past tickets does not write them to the
            // audit a second time.
            processTicket(ticket, false);
        }


        Log.notice(CLASS_NAME, "loadCache", "Optimizer Broker selction cache load - End");
    }

    public static BrokerSelectionManager getInstance()
    {
        return INSTANCE;
    }

    /**
     * Despite the name, returns today at 00:01:00.000 in the default time zone.
     */
    private Date getCurrentDateAtMidnight()
    {

        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 1);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        Date currentDate = calendar.getTime();
        return currentDate;
    }


    /**
     * Cache key. It is compared by value, with both fields allowed to be null, so two keys built
     * separately from the same user and symbol find the same entry.
     */
    static class Key
    {
        private String user;
        private String symbol;

        private Key(String user, String symbol)
        {
            this.user = user;
            this.symbol = symbol;
        }

        public static Key create(String user, String symbol)
        {
            return new Key(user, symbol);
        }

        public String getUser()
        {
            return user;
        }

        public String getSymbol()
        {
            return symbol;
        }

        /**
         * Combines the symbol and user hashes with the usual factor of 31, counting null as 0,
         * which keeps it consistent with equals.
         */
        @Override
        public int hashCode()
        {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((symbol == null) ? 0 : symbol.hashCode());
            result = prime * result + ((user == null) ? 0 : user.hashCode());
            return result;
        }

        /**
         * Requires the exact same class, then compares symbol and user, treating two nulls as
         * equal.
         */
        @Override
        public boolean equals(Object obj)
        {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            Key other = (Key) obj;
            if (symbol == null)
            {
                if (other.symbol != null)
                    return false;
            }
            else if (!symbol.equals(other.symbol))
                return false;
            if (user == null)
            {
                if (other.user != null)
                    return false;
            }
            else if (!user.equals(other.user))
                return false;
            return true;
        }

        @Override
        public String toString()
        {
            return "Key [user=" + user + ", symbol=" + symbol + "]";
        }
    }

    /**
     * Cached result of one routed ticket: the broker actually used, the override reason, and the
     * ticket order's sending time. Only latestBroker is read by the selection logic here.
     */
    static class Value
    {
        private String latestBroker;
        private String latestOverrideReason;
        private String sendingTime;

        private Value(String latestBroker, String latestOverrideReason, String sendingTime)
        {
            this.latestBroker = latestBroker;
            this.latestOverrideReason = latestOverrideReason;
            this.sendingTime = sendingTime;
        }

        public static Value create(String latestBroker, String latestOverrideReason, String sendingTime)
        {
            return new Value(latestBroker, latestOverrideReason, sendingTime);
        }


        public String getLatestBroker()
        {
            return latestBroker;
        }

        public String getLatestOverrideReason()
        {
            return latestOverrideReason;
        }


        public String getSendingTime()
        {
            return sendingTime;
        }

        @Override
        public String toString()
        {
            return "Value [latestBroker=" + latestBroker + ", latestOverrideReason=" + latestOverrideReason
                    + ", sendingTime=" + sendingTime + "]";
        }
    }

    /**
     * Replaces any earlier entry for the key; callers that load in time order rely on this
     * overwrite to keep the latest broker.
     */
    void updateCache(Key key, Value value)
    {

        keyToValueMap.put(key, value);
    }


    /**
     * Outcome of one evaluation. optimalBroker is filled only when the strategy group has
     * randomization enabled and defaultBroker only when it does not, so at most one of them is
     * non-null; both are null when the group is not configured.
     */
    public static class BrokerSelectionResult
    {

        private Map<String, BrokerAvailabilityDetail> brokerAvailabilityMap;
        private String optimalBroker;
        private String defaultBroker;

        public BrokerSelectionResult(Map<String, BrokerAvailabilityDetail> brokerAvailabilityMap, String optimalBroker, String defaultBroker)
        {
            this.brokerAvailabilityMap = brokerAvailabilityMap;
            this.optimalBroker = optimalBroker;
            this.defaultBroker = defaultBroker;
        }

        public Map<String, BrokerAvailabilityDetail> getBrokerAvailabilityMap()
        {
            return brokerAvailabilityMap;
        }

        public String getOptimalBroker()
        {
            return optimalBroker;
        }

        public String getDefaultBroker()
        {
            return defaultBroker;
        }

    }

    /**
     * It evaluates the strategy group for the given BSS collection within the allowed brokers.
     * It also figures out the optimal broker to be used for the given BSS collection.
     *
     * @param strategyGroup       the Strategy Group
     * @param symbolSelectionData the {@link SymbolSelectionData}
     * @return the evaluation result consisting of allowed brokers and optimal broker
     */
    public BrokerSelectionResult evaluateBrokerSelection(String strategyGroup,
                                                         SymbolSelectionData symbolSelectionData)
    {
        // Passes the SymbolSelectionData along as well as its BSS list, because the broker
        // restrictions context is built from both.
        return evaluateBrokerSelection(strategyGroup, symbolSelectionData.getListOfBSS(), null, symbolSelectionData);
    }

    /**
     * It evaluates the strategy group for the given BSS collection within the allowed brokers.
     * It also figures out the optimal broker to be used for the given BSS collection.
     *
     * @param strategyGroup the Strategy Group
     * @param bssCollection the BSSCollection
     * @return the evaluation result consisting of allowed brokers and optimal broker
     */
    public BrokerSelectionResult evaluateBrokerSelection(final String strategyGroup,
                                                         Collection<BasketSymbolStatus> bssCollection)
    {
        // Without a symbol set or SymbolSelectionData, the symbols come only from the BSS entries.
        return evaluateBrokerSelection(strategyGroup, bssCollection, null, null);
    }

    /**
     * It evaluates the strategy group for the given symbol set within the allowed brokers.
     * It also figures out the optimal broker to be used for the given BSS collection.
     *
     * @param strategyGroup   the Strategy Group
     * @param symbolCollection the Symbol Collection
     * @return the evaluation result consisting of allowed brokers and optimal broker
     */
    public BrokerSelectionResult evaluateBrokerSelection(String strategyGroup,
                                                         Set<String> symbolCollection)
    {
        // An empty BSS set yields no symbols from getSymbols, so the given symbol set is used
        // instead; the restrictions context is built from the empty set.
        return evaluateBrokerSelection(strategyGroup, new HashSet<BasketSymbolStatus>(), symbolCollection, null);
    }


    private BrokerSelectionResult evaluateBrokerSelection(String strategyGroup,
                                                          final Collection<BasketSymbolStatus> bssCollection,
                                                          final Set<String> symbolCollection,
                                                          final SymbolSelectionData symbolSelectionData)
    {
        Log.debug(CLASS_NAME, "evaluateBrokerSelection", "Given strategyGroup:" + strategyGroup, ", BSS collection " + bssCollection);
        // Asks the restrictions framework once for this selection. The answer is reused for every
        // symbol and broker check below and for the details in the result, and it is fetched even
        // if the group later proves unknown.
        final BrokerAvailabilityInfo availabilityInfo = getRestrictedBrokersFromBrokerRestrictions(bssCollection, symbolSelectionData);

        //allowed broker, list of its configured Broker Algos / destinations
        Map<String, List<String>> allowedToConfiguredBrokerMap = new HashMap<String, List<String>>();

        Log.debug(CLASS_NAME, "evaluateBrokerSelection", "Actual Restricted brokers after applying Broker Restrictions: " + availabilityInfo);

        Collection<String> restrictedBrokers = new HashSet<String>();

        StrategyGroupData sData = WaveOptimizerConfigManager.getInstance().getStrategyGroupData(strategyGroup);

        if (sData == null)
        {
            //lets have notification when strategy group is not present in config
            Log.warning(CLASS_NAME, "evaluateBrokerSelection",
                    "Unable to find the details in WaveOptimizer config for StrategyGroup: " + strategyGroup);
            // Unknown group: no allowed brokers and no proposed broker.
            return new BrokerSelectionResult(Collections.<String, BrokerAvailabilityDetail>emptyMap(), null, null);
        }

        // Copied so that removing restricted brokers below does not change the map held by the
        // config.
        Map<String, WeightageInfo> allowedBrokerToWeightageInfoMap = new HashMap<String, WeightageInfo>(sData.getBrokersMap());

        Map<String, WeightageInfo> restrictedBrokerToWeightageInfoMap = new HashMap<String, WeightageInfo>();

        // BSS symbols take priority; the explicit symbol set is used only when the BSS entries
        // give none. getSymbols returns a new mutable set, so addAll here is allowed.
        Collection<String> symbols = getSymbols(bssCollection);
        if (symbols.isEmpty() && symbolCollection != null)
        {
            symbols.addAll(symbolCollection);
        }


        // A broker restricted for any one symbol is removed for the whole selection. For example,
        // if broker X has a config for symbol S1 but none for S2, X is not offered for S1 and S2
        // together.
        for (String symbol : symbols)
        {
            // A symbol with no security master entry is only logged and adds no restriction. If
            // every symbol is like that, or there are no symbols, all brokers of the group stay
            // allowed.
            Security security = SecurityMaster.getInstance().getSecurity(symbol);
            if (security != null)
            {
                String region = security.getValue(WaveOptimizerConfigManager.getInstance().getSmfRegionColumnName());
                String country = security.getValue(WaveOptimizerConfigManager.getInstance().getSmfCountryCoulumnName());
                //narrowing the broker set based on strategy group and broker algo preference
                for (String allowedBroker : allowedBrokerToWeightageInfoMap.keySet())
                {
                    if (sData.isBrokerEnabled(allowedBroker))
                    {
                        // The config row is chosen by group, broker, the translated security type,
                        // and the security's region and country columns.
                        BrokerSelectionConfig data =
                                WaveOptimizerConfigManager.getInstance().getBrokerSelectionConfig(strategyGroup,
                                        allowedBroker, securityTypesToValuesMap.get(security.getSecurityType()), region, country);


                        if (data != null)
                        {
                            // For broker algos, the selection is the algo name and must come with
                            // a profile that BrokerAlgoProfileUtils accepts. The checks run in
                            // order, and the first failure removes the broker and skips the rest.
                            if (data.getType() == ROUTING_TYPE.BROKER_ALGO)
                            {
                                String profileName = data.getProfileName();
                                String configuredBroker = data.getSelection();
                                // Recorded before the checks, so the configured algo is known even
                                // for brokers removed later; only entries of brokers still allowed
                                // are used in the result.
                                setAllowedToConfiguredBrokerMap(allowedToConfiguredBrokerMap, allowedBroker, configuredBroker);

                                if (StringUtils.isBlank(profileName))
                                {
                                    Log.debug(CLASS_NAME, "evaluateBrokerSelection",
                                            "removing the broker " + allowedBroker
                                                    + " as there is no profile defined for the symbol:" + symbol + " corresponding to strategyGroup:"
                                                    + strategyGroup + ", region:" + region + ", country:" + country + ", configuredBroker:" + configuredBroker);

                                    restrictedBrokers.add(allowedBroker);
                                    continue;
                                }
                                if (!BrokerAlgoProfileUtils.isValidBrokerProfile(configuredBroker, profileName))
                                {
                                    Log.debug(CLASS_NAME, "evaluateBrokerSelection",
                                            "removing the broker " + allowedBroker + " as the profile: " + profileName
                                                    + " doesn't exists for the symbol:" + symbol + " corresponding to strategyGroup:"
                                                    + strategyGroup + ", region:" + region + ", country:" + country + ", configuredBroker:" + configuredBroker);

                                    restrictedBrokers.add(allowedBroker);
                                    continue;
                                }
                                // Uses the restrictions answer, where restricted means a detail
                                // exists for the name and is marked not visible.
                                if (isRestricted(availabilityInfo, configuredBroker))
                                {
                                    Log.debug(CLASS_NAME, "evaluateBrokerSelection",
                                            "removing the broker " + allowedBroker + " as the Broker Algo: " + configuredBroker
                                                    + " is restricted");
                                    restrictedBrokers.add(allowedBroker);
                                }

                            }
                            else if (data.getType() == ROUTING_TYPE.SPECIFIC)
                            {
                                String configuredSpecificDest = data.getSelection();
                                //validate that destination exists in config file and then check if it is allowed to show
                                setAllowedToConfiguredBrokerMap(allowedToConfiguredBrokerMap, allowedBroker, configuredSpecificDest);
                                // Validates the specific destination; see setRestrictedBrokers for
                                // the order of its checks.
                                setRestrictedBrokers(availabilityInfo, restrictedBrokers, allowedBroker, configuredSpecificDest);
                            }
                            else
                            {
                                // Only logged: a broker with an unsupported routing type is not
                                // added to restrictedBrokers and stays allowed.
                                Log.warning(CLASS_NAME, "evaluateBrokerSelection",
                                        "removing the broker " + allowedBroker + ""
                                                + allowedBroker + " as the " + data.getType()
                                                + " is not a supported Routing Type  :" + symbol + " corresponding to strategyGroup:"
                                                + strategyGroup + ", region:" + region + ", country:" + country);

                            }
                        }
                        else
                        {
                            //If no profile found in optimizer configuration for this symbol and broker than remove this broker.
                            Log.debug(CLASS_NAME, "evaluateBrokerSelection",
                                    "removing the broker " + allowedBroker
                                            + " as there is no profile/destination defined for the symbol:" + symbol + " corresponding to strategyGroup:"
                                            + strategyGroup + ", region:" + region + ", country:" + country);

                            // No config row for this symbol and broker, so the broker is removed.
                            restrictedBrokers.add(allowedBroker);
                        }
                    }
                    else
                    {
                        //simply remove the broker
                        Log.debug(CLASS_NAME, "evaluateBrokerSelection",
                                "removing the broker " + allowedBroker
                                        + " as the broker in not enabled in config corresponding to strategyGroup:"
                                        + strategyGroup);
                        // Brokers disabled for the group are removed no matter which symbol is
                        // being checked.
                        restrictedBrokers.add(allowedBroker);
                    }

                }
            }
            else
            {
                //security information could not be retrieved
                Log.error(CLASS_NAME, "evaluateBrokerSelection", "unable to retrieve Security information for symbol " + symbol);
            }
        }

        //At this point ,We have to remove all the restricted brokers from the allowed brokers
        if (CollectionUtils.isNotEmpty(restrictedBrokers))
        {
            // Moves each restricted broker, with its weight, from the allowed map to the
            // restricted map; getRandomBroker later hands the restricted weights to the remaining
            // brokers.
            for (String restrictedBroker : restrictedBrokers)
            {
                if (allowedBrokerToWeightageInfoMap.containsKey(restrictedBroker))
                {
                    //remove from allowed brokers
                    restrictedBrokerToWeightageInfoMap.put(restrictedBroker, allowedBrokerToWeightageInfoMap.get(restrictedBroker));
                    allowedBrokerToWeightageInfoMap.remove(restrictedBroker);
                }
            }
        }
        //compute the optimal broker
        Collection<String> allowedBrokers = allowedBrokerToWeightageInfoMap.keySet();

        Log.debug(CLASS_NAME, "evaluateBrokerSelection",
                "Restricted brokers : " + restrictedBrokers + ", AllowedBrokers: " + allowedBrokers);

        String optimalBroker = null;
        String lastBroker = null;
        String defaultBroker = null;


        // Common broker the current user last used for every cached symbol, or null if there is
        // none or the cached brokers differ.
        lastBroker = getBroker(symbols);

        Log.debug(CLASS_NAME, "evaluateBrokerSelection",
                "Randomization " + (sData.isRandomizationEnabled() ? "" : " NOT ") + " enabled; LastBroker from cache for symbols: " + symbols + " is: " + lastBroker);

        // With randomization enabled, the cached common broker is proposed as optimal as long as
        // it is still allowed; otherwise a weighted random pick is made among the allowed brokers.
        if (sData.isRandomizationEnabled())
        {
            optimalBroker = lastBroker;
            if (StringUtils.isBlank(optimalBroker))
            {
                Log.debug(CLASS_NAME, "evaluateBrokerSelection",
                        "Applying Randomization as we can't find a common broker for symbols " + symbols);

                optimalBroker = getRandomBroker(allowedBrokerToWeightageInfoMap, restrictedBrokerToWeightageInfoMap);
            }
            else if (!allowedBrokers.contains(optimalBroker))
            {
                //common broker is not in the allowedBrokers - so if common broker is coming bad situation as the user not see the broker for at least one symbol.
                Log.debug(CLASS_NAME, "evaluateBrokerSelection",
                        "Applying Randomization as common broker for symbols " + symbols + " is " + optimalBroker + " but is not present in the available brokers: " + allowedBrokers);
                optimalBroker = getRandomBroker(allowedBrokerToWeightageInfoMap, restrictedBrokerToWeightageInfoMap);
            }

        }
        else
        {
            // Without randomization, nothing is picked at random; the cached common broker is only
            // offered as a default, and only if it is still allowed.
            defaultBroker = lastBroker;
            if (StringUtils.isNotBlank(defaultBroker))
            {
                if (!allowedBrokers.contains(defaultBroker))    //when default broker is not in allowedBrokers then we should always show empty string
                {

                    Log.debug(CLASS_NAME, "evaluateBrokerSelection",
                            "Not defaulting the last routed broker - as common broker for symbols " + symbols + " is " + defaultBroker + " but is not present in the available brokers: " + allowedBrokers);
                    defaultBroker = null;
                }
            }
        }

        Log.debug(CLASS_NAME, "evaluateBrokerSelection",
                "Returning result for strategyGroup:" + strategyGroup + ", BSS collection "
                        + bssCollection + " --- Allowed Brokers: "
                        + allowedBrokers + ", optimalBroker:" + optimalBroker + ", defaultBroker:" + defaultBroker);

        // Each allowed broker is paired with the most severe availability detail of the algos or
        // destinations configured for it.
        return new BrokerSelectionResult(getAllowedBrokerDetailMap(allowedBrokers, availabilityInfo, allowedToConfiguredBrokerMap),
                optimalBroker, defaultBroker);
    }


    /**
     * Adds allowedBroker to restrictedBrokers if the specific destination is not an outbound
     * destination in the remote table, is inbound, is hidden, is not in DestinationUtil's standard
     * list, or is restricted. The checks run in that order and only the first match is logged.
     */
    private void setRestrictedBrokers(final BrokerAvailabilityInfo availabilityInfo, Collection<String> restrictedBrokers,
                                      final String allowedBroker, final String configuredSpecificDest)
    {
        Destination destination = ZConnection.getInstance().getRemoteTable().getOutboundDestination(configuredSpecificDest);

        final String errorTemplate = "removing the broker " + allowedBroker + " as the Specific destination: " + configuredSpecificDest;
        if (destination == null)
        {
            Log.debug(CLASS_NAME, "setRestrictedBrokers", errorTemplate + " is not configured as a destination in config's Destination node.");
            restrictedBrokers.add(allowedBroker);
        }
        else if (destination.isOrderDirectionInbound())
        {
            Log.debug(CLASS_NAME, "setRestrictedBrokers", errorTemplate + " is an Inbound destination.");
            restrictedBrokers.add(allowedBroker);
        }
        else if (destination.isHide())
        {
            Log.debug(CLASS_NAME, "setRestrictedBrokers", errorTemplate + " is Hidden.");
            restrictedBrokers.add(allowedBroker);
        }
        else if (!DestinationUtil.getStandardList().contains(configuredSpecificDest))
        {
            Log.debug(CLASS_NAME, "setRestrictedBrokers", errorTemplate + " is not assigned to current user.");
            restrictedBrokers.add(allowedBroker);
        }
        else if (isRestricted(availabilityInfo, configuredSpecificDest))
        {
            Log.debug(CLASS_NAME, "setRestrictedBrokers", errorTemplate + " is restricted.");
            restrictedBrokers.add(allowedBroker);
        }
    }

    /**
     * Appends one configured algo or destination per symbol checked, so the list can repeat a name
     * when several symbols share a config row.
     */
    private void setAllowedToConfiguredBrokerMap(final Map<String, List<String>> allowedToConfiguredBrokerMap,
                                                 final String allowedBroker, final String configuredBroker)
    {
        if (allowedToConfiguredBrokerMap.get(allowedBroker) == null)
        {

            allowedToConfiguredBrokerMap.put(allowedBroker, new ArrayList<String>());
        }
        allowedToConfiguredBrokerMap.get(allowedBroker).add(configuredBroker);
    }


    /**
     * Builds the result map keyed by allowed broker name, looking up each broker's configured
     * names recorded during evaluation.
     */
    private Map<String, BrokerAvailabilityDetail> getAllowedBrokerDetailMap(Collection<String> allowedBrokers,
                                                                            BrokerAvailabilityInfo availabilityInfo,
                                                                            Map<String, List<String>> allowedToConfiguredBrokerMap)
    {
        Map<String, BrokerAvailabilityDetail> detailMap = new HashMap<String, BrokerAvailabilityDetail>();

        for (String broker : allowedBrokers)
        {
            BrokerAvailabilityDetail detail = getBrokerAvailabilityDetail(allowedToConfiguredBrokerMap.get(broker), availabilityInfo);

            detailMap.put(broker, detail);
        }

        return detailMap;
    }

    /**
     * Applies Broker Restrictions on the broker Algo or specific destination provided.
     *
     * @return boolean true if the destination is restricted based on the Availability Info returned from Restrictions Framework
     */
    private boolean isRestricted(BrokerAvailabilityInfo availabilityInfo, String configuredBroker)
    {

        // A single name is wrapped as a list, so the same lookup serves both the per-broker result
        // and this yes/no check.
        BrokerAvailabilityDetail detail = getBrokerAvailabilityDetail(Arrays.asList(configuredBroker), availabilityInfo);


        if (detail != null)
        {
            return !detail.isBrokerVisible();
        }
        // A broker with no detail is treated as not restricted.
        return false;

    }

    /**
     * For each name, takes the restriction detail found first in this order: broker algo, popup
     * algo, specific destination. A name with no restriction detail gets a synthesized detail with
     * severity None, the framework's unrestricted color, SPECIFIC type and visible. The most
     * severe of the collected details is returned.
     */
    private BrokerAvailabilityDetail getBrokerAvailabilityDetail(List<String> brokerNames,
                                                                 BrokerAvailabilityInfo availabilityInfo)
    {
        List<BrokerAvailabilityDetail> availabilityDetails = new ArrayList<BrokerAvailabilityDetail>();

        for (String brokerName : brokerNames)
        {
            BrokerKey popupAlgo = new BrokerKey(brokerName, DestinationType.ATDL_POPUP_ALGO);
            BrokerKey brokerAlgo = new BrokerKey(brokerName, DestinationType.ATDL_BROKER_ALGO);
            BrokerKey specificDest = new BrokerKey(brokerName, DestinationType.SPECIFIC);

            BrokerAvailabilityDetail restrictedBrokerAlgoDetail =
                    availabilityInfo.getRestrictionDetails().get(brokerAlgo);
            if (restrictedBrokerAlgoDetail != null)
            {
                availabilityDetails.add(restrictedBrokerAlgoDetail);
                continue;
            }

            BrokerAvailabilityDetail restrictedPopupAlgoDetail =
                    availabilityInfo.getRestrictionDetails().get(popupAlgo);
            if (restrictedPopupAlgoDetail != null)
            {
                availabilityDetails.add(restrictedPopupAlgoDetail);
                continue;
            }

            BrokerAvailabilityDetail specificDestDetail =
                    availabilityInfo.getRestrictionDetails().get(specificDest);
            if (specificDestDetail != null)
            {
                availabilityDetails.add(specificDestDetail);
                continue;

            }

            // Synthesized so that unrestricted names still take part in the severity comparison
            // and appear as visible in the result.
            BrokerAvailabilityDetail unrestrictedDetail = new BrokerAvailabilityDetail();
            unrestrictedDetail.setName(brokerName);
            unrestrictedDetail.setDestinationType(DestinationType.SPECIFIC);
            Severity severity = new Severity("None", "");
            severity.setDispayColor(availabilityInfo.getUnRestrictedBrokerColor());
            unrestrictedDetail.setSeverity(severity);
            unrestrictedDetail.setBrokerVisible(true);
            availabilityDetails.add(unrestrictedDetail);

        }
        return BrokerAvailabilityUtil.getMaxSevereDetail(availabilityDetails);
    }

    private String getRandomBroker(final Map<String, WeightageInfo> allowedBrokerToWeightageInfoMap,
                                   final Map<String, WeightageInfo> restrictedBrokerToWeightageInfoMap)
    {
        // Makes a weighted random pick among the allowed brokers, after handing the summed weight
        // of the restricted brokers to the allowed brokers in proportion to their own weights.
        String optimalBroker = null;
        /**
         * Lets try to see which are the count of restricted brokers and then try to distribute those broker's weightages
         * to allowed brokers
         */

        //1. get sum of all the weightages of restricted brokers
        int totalFromRestrictedBrokers = getSum(restrictedBrokerToWeightageInfoMap.values());

        //2. get new weightage data
        WeightDistributionInfo weightsInfo = getNewWeightagesInfo(allowedBrokerToWeightageInfoMap,
                totalFromRestrictedBrokers);


        // The pick uses the parallel arrays, in which index i of brokers goes with index i of
        // weightages.
        optimalBroker = getRandomSelection(weightsInfo.brokers, weightsInfo.weightages);

        Log.debug(CLASS_NAME, "getRandomBroker",
                " allowedBrokerToWeightageInfoMap " + allowedBrokerToWeightageInfoMap
                        + ", restrictedBrokerToWeightageInfoMap:" + restrictedBrokerToWeightageInfoMap
                        + "Brokers: " + Arrays.toString(weightsInfo.brokers)
                        + ", Weights: " + Arrays.toString(weightsInfo.weightages) + " optimalBroker:" + optimalBroker);
        return optimalBroker;
    }

    /**
     * get new weightage data
     *
     * @param allowedBrokerToWeightageInfoMap
     * @param totalToDistribute
     * @return
     */
    private WeightDistributionInfo getNewWeightagesInfo(final Map<String, WeightageInfo> allowedBrokerToWeightageInfoMap, int totalToDistribute)
    {
        // Builds parallel broker and weight arrays. If all allowed weights are zero, 100 is split
        // evenly and the restricted total is not used. Otherwise the restricted total is shared in
        // proportion to the allowed weights, with integer division, and any remainder is added to
        // one broker.
        int noOfBrokers = allowedBrokerToWeightageInfoMap.size();
        //3. get sum of all the weightages of allowed brokers
        int totalFromAvailableBrokers = getSum(allowedBrokerToWeightageInfoMap.values());

        String[] brokers = new String[noOfBrokers];
        int[] weightages = new int[noOfBrokers];
        Map<String, Integer> brokerToWeightMap = new HashMap<String, Integer>();
        // With no allowed brokers, both arrays come back empty.
        if (noOfBrokers > 0)
        {
            for (Entry<String, WeightageInfo> entry : allowedBrokerToWeightageInfoMap.entrySet())
            {
                brokerToWeightMap.put(entry.getKey(), new Integer(entry.getValue().getWeightage()));
            }

            //if no weight is given to any of the brokers then lets distribute it equally

            if (totalFromAvailableBrokers == 0)
            {
                //lets distribute it equally
                int equalPortion = 100 / noOfBrokers;
                // Example: 3 brokers give 100 / 3 = 33 each, remaining = 1, so the first key gets
                // 34 and the weights are 34, 33, 33.
                int remaining = 100 - (equalPortion * noOfBrokers);
                for (Entry<String, Integer> entry : brokerToWeightMap.entrySet())
                {
                    entry.setValue(new Integer(equalPortion));
                }
                if (remaining > 0)
                {
                    // "First" is whichever key the HashMap iterates first, not any configured
                    // order.
                    String firstBroker = brokerToWeightMap.keySet().iterator().next();
                    brokerToWeightMap.put(firstBroker, new Integer(brokerToWeightMap.get(firstBroker).intValue() + remaining));
                }

            }
            // Skipped when the allowed weights sum to zero, so in the even-split case the weights
            // stay at a total of 100. When nothing was restricted, the configured weights are used
            // unchanged.
            if (totalToDistribute > 0 && totalFromAvailableBrokers > 0)
            {
                int totalDistributedSoFar = 0;
                //4. get co-efficient for these weightages
                for (Entry<String, WeightageInfo> entry : allowedBrokerToWeightageInfoMap.entrySet())
                {
                    // Example: allowed A=30 and B=20, restricted total 50. A gets 30*50/50 = 30,
                    // becoming 60, and B gets 20*50/50 = 20, becoming 40.
                    int calculated = (entry.getValue().getWeightage() * totalToDistribute) / totalFromAvailableBrokers;
                    int currentBrokerWeight = brokerToWeightMap.get(entry.getKey()).intValue();
                    brokerToWeightMap.put(entry.getKey(), new Integer(currentBrokerWeight + calculated));
                    totalDistributedSoFar += calculated;
                }
                //give the left behinds to first broker
                if (totalDistributedSoFar < totalToDistribute)
                {
                    // Integer division can leave part of the total undistributed. Example: allowed
                    // A=1, B=1, C=1 with a restricted total of 2: each share is 1*2/3 = 0, so the
                    // whole 2 goes to the first key, giving weights 3, 1, 1.
                    String firstBroker = brokerToWeightMap.keySet().iterator().next();

                    brokerToWeightMap.put(firstBroker,
                            new Integer(brokerToWeightMap.get(firstBroker).intValue() + totalToDistribute - totalDistributedSoFar));
                }
            }
        }
        int i = 0;
        // Both arrays are filled from the same iteration, which keeps each broker at the same
        // index as its weight.
        for (Entry<String, Integer> entry : brokerToWeightMap.entrySet())
        {
            brokers[i] = entry.getKey();
            weightages[i] = entry.getValue().intValue();
            i++;
        }
        return new WeightDistributionInfo(brokers, weightages);
    }

    /**
     * Holder for the two parallel arrays returned by getNewWeightagesInfo.
     */
    private static class WeightDistributionInfo
    {
        private String[] brokers;
        private int[] weightages;

        public WeightDistributionInfo(String[] brokers,
                                      int[] weightages)
        {
            this.brokers = brokers;
            this.weightages = weightages;
        }

    }

    /**
     * Plain sum of the configured weights; an empty collection gives 0.
     */
    private int getSum(Collection<WeightageInfo> values)
    {
        int total = 0;
        for (WeightageInfo weightageInfo : values)
        {

            total += weightageInfo.getWeightage();
        }
        return total;
    }

    /**
     * Builds a selection context from the BSS entries and the symbol selection data, gets a
     * manager for that context from the loaded factory, and returns its availability answer.
     */
    private BrokerAvailabilityInfo getRestrictedBrokersFromBrokerRestrictions(Collection<BasketSymbolStatus> bssCollection,
                                                                              SymbolSelectionData symbolSelectionData)
    {
        ISelectionContext context = AtdlBrokerRestrictionUtil.createSelectionContext(bssCollection, symbolSelectionData);

        IBrokerAvailabilityManagerFactory factory = BrokerAvailabiltyManagerFactoryLoader.getInstance().getBrokerAvailabilityManagerFactory();
        IBrokerAvailabilityManager manager = factory.getBrokerAvailabilityManager(context);

        return manager.getBrokerAvailabilityInfo(context);
    }


    /**
     * Returns a new mutable set of the BSS symbols. Duplicates collapse into one entry, and a null
     * or empty collection gives an empty set that the caller may still add to.
     */
    private Collection<String> getSymbols(Collection<BasketSymbolStatus> bssCollection)
    {
        Set<String> symbols = new HashSet<String>();

        if (CollectionUtils.isNotEmpty(bssCollection))
        {
            for (BasketSymbolStatus basketSymbolStatus : bssCollection)
            {
                symbols.add(basketSymbolStatus.getSymbol());
            }
        }

        return symbols;
    }


    /**
     * Returns the one broker shared by every symbol that has a cache entry for the current user.
     * Symbols with no entry, or with a blank broker, are ignored. Example: S1 to X, S2 uncached,
     * S3 to X gives X; S1 to X and S2 to Y gives null. An empty or null collection gives null.
     */
    private String getBroker(Collection<String> symbols)
    {
        String broker = null;
        if (CollectionUtils.isNotEmpty(symbols))
        {
            boolean allSymbolsRoutedToSameBroker = true;
            Set<String> resultBrokers = new HashSet<String>();
            for (String symbol : symbols)
            {
                String brokerForCurrentSymbol = getBroker(Key.create(CURRENT_USER, symbol));
                if (StringUtils.isNotBlank(brokerForCurrentSymbol))
                {
                    resultBrokers.add(brokerForCurrentSymbol);
                }

                // Stops at the second distinct broker, since no common broker can exist after
                // that.
                if (resultBrokers.size() > 1)
                {
                    allSymbolsRoutedToSameBroker = false;
                    break;
                }
            }


            if (allSymbolsRoutedToSameBroker && resultBrokers.size() > 0)
            {
                broker = resultBrokers.iterator().next();
            }

            return broker;
        }

        return broker;
    }

    /**
     * Gets the broker for the given Key.
     *
     * @param key key into keyToValueMap
     * @return broker value
     */
    private String getBroker(Key key)
    {
        String broker = null;
        if (key != null)
        {
            // Reads only the latestBroker field of the cached value; a null key or missing entry
            // gives null.
            Value value = keyToValueMap.get(key);
            if (value != null)
            {
                broker = value.latestBroker;
            }
        }
        return broker;
    }


    /**
     * randomly selects one element from array items based on weightages defined in weightages array
     *
     * @param selectionItems
     * @param weightages
     * @return random selection
     */
    private String getRandomSelection(String[] selectionItems, int[] weightages)
    {
        // Delegates to Randomizer.getSelection with the parallel broker and weight arrays.
        return Randomizer.getSelection(selectionItems, weightages);

    }

    /**
     * Variant that also writes the audit record; the startup load calls the two-argument form with
     * auditing off.
     */
    void processTicket(Ticket currentTicket)
    {
        processTicket(currentTicket, true);
    }

    /**
     * Updates the cache from one ticket. Only tickets whose routed-by user equals CURRENT_USER and
     * that carry both the optimized broker and the used broker are taken. The key is the routed-by
     * user and the ticket symbol, and the value stores the used broker, not the optimized one.
     */
    private void processTicket(Ticket currentTicket, boolean audit)
    {
        ZOrder order = currentTicket.getOrder();


        // user defined fields: -351 routed by, -352 optimized broker, -353 used broker, -354 override reason
        String orderRoutedBy = currentTicket.getOrder().getUserDefinedField(-351);
        // Calling equals on the constant is what lets a ticket with no routed-by value simply fail
        // the test.
        if (CURRENT_USER.equals(orderRoutedBy))
        {

            String symbol = currentTicket.getSymbol();

            String optimizedBroker = order.getUserDefinedField(-352);
            String usedBroker = order.getUserDefinedField(-353);

            // A ticket lacking either broker field leaves the cache unchanged and is not audited.
            if (StringUtils.isNotBlank(optimizedBroker) && StringUtils.isNotBlank(usedBroker))
            {
                String overrideReason = order.getUserDefinedField(-354);

                updateCache(Key.create(orderRoutedBy, symbol), Value.create(usedBroker, overrideReason, order.getSendingTime()));
                if (audit)
                {
                    // Records the used broker against the optimized one, together with the
                    // override reason.
                    WaveOptimizerAuditUtils.audit(currentTicket, usedBroker, optimizedBroker, overrideReason);
                }
            }

        }
    }

    /**
     * Detaches the ticket listener so new tickets stop reaching it, and ends the daily clear. The
     * cached entries remain in the map.
     */
    public void stop()
    {
        if (ticketListener != null)
        {
            ZConnection.getTicketStore().removeListener(ticketListener);
        }
        stopTimerForClearingCache();
    }
}

/*
 * Comparators that sort broker names by per-broker data held in maps passed to their constructors.
 * BrokerPoolPreparationPriority ranks brokers by the pool preparation priority in their
 * FixAtdlConfig, and NumberOfShortcuts by a "Number of shortcuts" value. A broker missing from
 * either map counts as 0.
 */
package com.aldavio.fixatdl.utils;

import com.aldavio.fixatdl.config.FixAtdlConfig;

import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

/**
 * The class that defines different comparators for ordering brokers.
 */
public class FixAtdlComparator {

    /**
     * Orders brokers by descending pool preparation priority, then by
     * descending name.
     */
    public static class BrokerPoolPreparationPriority implements Comparator<String> {

        private Map<String, FixAtdlConfig> brokerDetails;

        public BrokerPoolPreparationPriority(final Map<String, FixAtdlConfig> brokerDetails) {
            this.brokerDetails = brokerDetails;
        }

        private Integer getPoolPreparationPriority(final String broker) {
            FixAtdlConfig fixAtdlConfig = this.brokerDetails.get(broker);
            if (fixAtdlConfig != null) {
                return fixAtdlConfig.getPoolPreparationPriority();
            }
            return 0;
        }

        /**
         * The same reference gives 0. For a non-null o1, higher priority sorts first, ties compare
         * names in reverse, and a lower priority leaves 1. Example: A at 5 and B at 2 give
         * compare(A, B) = -1 and compare(B, A) = 1.
         */
        @Override
        public int compare(final String o1, final String o2) {
            int result = 1;
            int poolPriority1 = getPoolPreparationPriority(o1);
            int poolPriority2 = getPoolPreparationPriority(o2);


            if (o1 == o2) {
                result = 0;
            }

            else {
                if (o2 == null)
                    result = -1;

                if (o1 == null)
                    result = 1;

                else {

                    if (Integer.valueOf(poolPriority1) > Integer.valueOf(poolPriority2))
                        result = -1;

                    else if (poolPriority1 == poolPriority2)
                        result = o1.compareTo(o2) * -1;
                }

            }
            return result;
        }

    }

    public static class NumberOfShortcuts implements Comparator<String> {
        private Map<String, Map<String, Object>> brokerPriorityCriteria = Collections.emptyMap();

        /**
         * An empty argument keeps the immutable empty map, so every lookup misses.
         */
        public NumberOfShortcuts(final Map<String, Map<String, Object>> brokerPriorityCriteria) {
            if (!brokerPriorityCriteria.isEmpty()) {
                this.brokerPriorityCriteria = brokerPriorityCriteria;
            }
        }

        /**
         * The stored value is cast to Integer; brokers without an entry count as 0.
         */
        private Integer getNumberOfProfiles(final String broker) {
            if (brokerPriorityCriteria.containsKey(broker))
                return (Integer) brokerPriorityCriteria.get(broker).get("Number of shortcuts");
            else
                return 0;
        }

        /**
         * Orders by ascending shortcut count, so brokers with fewer shortcuts sort first; equal
         * counts give 0.
         */
        @Override
        public int compare(final String o1, final String o2) {
            int result = 1;
            if (o1 == o2) {
                result = 0;
            }

            else {
                result = getNumberOfProfiles(o1).compareTo(getNumberOfProfiles(o2));
            }

            return result;
        }

    }

}

package com.aldavio.fixatdl.utils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * Comparators for ordering strategy display names. Unlisted names are compared case-insensitively,
 * so names that differ only in case compare equal. A TreeSet or TreeMap built on these would keep
 * only one of them.
 */
public class DataDisplayComparators
{

    /**
     * Simple naive Comparator for sorting data items... it sorts the data items as-is, in ascending order (with "null" items being compared to an item as less-than).
     *
     */
    public static class NaturalOrderAscending implements Comparator<String>
    {

        /**
         * Simple constructor
         * <p/>
         */
        public NaturalOrderAscending()
        {
            super();
        }

        /**
         * Compares one Stategy entry against another Strategy entry.
         *
         * @param strategy1
         * @param strategy2
         * @return the value -1 if strategy1 is less than strategy2, the value 0 if strategy1 is equal to strategy2, and the value 1 if strategy1 is greater than strategy2.
         *
         */
        @Override
        public int compare(final String strategy1, final String strategy2)
        {
            // This reference check also returns 0 when both are null, so the checks below see at
            // most one null.
            if (strategy1 == strategy2)
            {
                return 0;
            }

            final boolean isStrategy1Null = (strategy1 == null);
            final boolean isStrategy2Null = (strategy2 == null);

            if (isStrategy1Null && !isStrategy2Null)
            {
                return -1;
            }

            if (!isStrategy1Null && isStrategy2Null)
            {
                return 1;
            }

            // Case-insensitive, so "abc" and "ABC" compare as 0. The result can be any negative or
            // positive int, not only -1 or 1.
            return strategy1.compareToIgnoreCase(strategy2);
        }
    }

    /**
     * Simple naive Comparator for sorting data items... it sorts the data items as-is, in descending order (with "null" items being compared to an item as less-than).
     *
     */
    public static class NaturalOrderDescending implements Comparator<String>
    {

        /**
         * Simple constructor
         * <p/>
         */
        public NaturalOrderDescending()
        {
            super();
        }

        /**
         * Compares one Strategy entry against another Strategy entry.
         *
         * @param strategy1
         * @param strategy2
         * @return the value -1 if strategy1 is less than strategy2, the value 0 if strategy1 is equal to strategy2, and the value 1 if strategy1 is greater than strategy2.
         *
         */
        @Override
        public int compare(final String strategy1, final String strategy2)
        {
            if (strategy1 == strategy2)
            {
                return 0;
            }

            final boolean isStrategy1Null = (strategy1 == null);
            final boolean isStrategy2Null = (strategy2 == null);

            // Nulls still sort first here. Only the non-null comparison below is reversed.
            if (isStrategy1Null && !isStrategy2Null)
            {
                return -1;
            }

            if (!isStrategy1Null && isStrategy2Null)
            {
                return 1;
            }

            // Negation cannot overflow, because compareToIgnoreCase returns a char or length
            // difference and never Integer.MIN_VALUE.
            return strategy1.compareToIgnoreCase(strategy2) * -1;
        }
    }

    /**
     * This class exists to sort a data structure such as a JList or array with some entries at the top of the ranking and sorted naturally and some entries
     * at the bottom of the ranking and sorted naturally.
     * <p/>
     * This class is used to sort the Strategy dropdowns to place non-standard strategies at the top of the list.
     *
     */
    public static class CustomItemsAtTheTop implements Comparator<String>
    {

        /**
         * The list of items to be sorted. These will be presented at the top of the sorted list in the order they appear.
         */
        private List<String> customSequence = Collections.emptyList();

        /**
         * Constructor
         * <p/>
         *
         * @param customSequence
         */
        public CustomItemsAtTheTop(final List<String> customSequence)
        {
            // A null or empty list keeps the empty default, which leaves plain case-insensitive
            // order. A non-empty list is kept by reference, so later changes to it change the
            // ordering.
            if (CollectionUtils.isNotEmpty(customSequence))
            {
                this.customSequence = customSequence;
            }
        }

        private List<String> getCustomSequence()
        {
            return customSequence;
        }

        /**
         * Compares one Stategy UI display-name entry against another Strategy UI display-name entry.
         *
         * @param strategy1
         * @param strategy2
         * @return the value -1 if strategy1 is less than strategy2, the value 0 if strategy1 is equal to strategy2, and the value 1 if strategy1 is greater than strategy2.
         *
         */
        @Override
        public int compare(final String strategy1, final String strategy2)
        {
            if (strategy1 == strategy2)
            {
                return 0;
            }

            final boolean isStrategy1Null = (strategy1 == null);
            final boolean isStrategy2Null = (strategy2 == null);

            if (isStrategy1Null && !isStrategy2Null)
            {
                return -1;
            }

            if (!isStrategy1Null && isStrategy2Null)
            {
                return 1;
            }

            // indexOf uses equals, so matching against the custom list is case-sensitive, while
            // unlisted names fall back to case-insensitive order. Each lookup scans the list.
            final int strategy1Index = getCustomSequence().indexOf(strategy1);
            final int strategy2Index = getCustomSequence().indexOf(strategy2);

            final int result;

            if ((strategy1Index == -1) && (strategy2Index == -1))
            {
                result = strategy1.compareToIgnoreCase(strategy2);
            }
            else if (strategy1Index == strategy2Index)
            {
                result = 0;
            }
            else if ((strategy1Index == -1) && (strategy2Index != -1))
            {
                // An unlisted name goes after any listed one.
                result = 1;
            }
            else if ((strategy1Index != -1) && (strategy2Index == -1))
            {
                result = -1;
            }
            else if ((strategy1Index != -1) && (strategy2Index != -1))
            {
                // Listed names keep the list's order. With ["B", "A"], comparing "A" to "B" gives
                // indexes 1 and 0, so "B" sorts first.
                result = (strategy1Index < strategy2Index) ? -1 : 1;
            }
            else
            {
                result = 0;
            }

            return result;
        }

    }


    /**
     * This class exists to sort a data structure such as a JList or array with the entries of the custom sequence ranked above all other entries.
     * Entries of equal rank are compared as equal.
     * <p/>
     * This class is used to sort the Strategy dropdowns to place non-standard strategies at the top of the list.
     *
     */
    public static class CustomItemsAtTheTop2 implements Comparator<String>
    {

        /**
         * The list of items to be ranked at the top of the sorted list.
         */
        private List<String> customSequence = Collections.emptyList();

        /**
         * Listed names get rank 10 and all others rank 5. A higher rank sorts earlier.
         */
        private static final int DEFAULT_RANK = 5;
        private static final int STANDARD_STRATEGY_RANK = 10;

        /**
         * Constructor
         * <p/>
         *
         * @param customSequence
         */
        public CustomItemsAtTheTop2(final List<String> customSequence)
        {
            if (CollectionUtils.isNotEmpty(customSequence))
            {
                this.customSequence = customSequence;
            }
        }

        private List<String> getCustomSequence()
        {
            return customSequence;
        }


        /**
         * Compares one Stategy UI display-name entry against another Strategy UI display-name entry.
         *
         * @param strategy1
         * @param strategy2
         * @return the value -1 if strategy1 ranks higher than strategy2, the value 0 if both have the same rank, and the value 1 if strategy1 ranks lower than strategy2.
         *
         */
        @Override
        public int compare(final String strategy1, final String strategy2)
        {
            int result;

            final int strategy1Rank = rank(strategy1);
            final int strategy2Rank = rank(strategy2);

            // The lower rank returns 1 and sorts after, so compare(listed, unlisted) is 10 against
            // 5 and gives -1.
            if (strategy1Rank < strategy2Rank)
            {
                result = 1;
            }
            else if (strategy1Rank > strategy2Rank)
            {
                result = -1;
            }
            else
            {
                // This point is reached only when the ranks are equal, so the result is always 0.
                // Names within a group are never ordered by text, and a stable sort keeps their
                // input order.
                if ((strategy1 == strategy2) || (strategy1Rank == strategy2Rank))
                {
                    // if rankings are equal, don't drop to the next level of fine-grained sorting
                    result = 0;
                }
                else
                {
                    // we will return a differently-ranked item to be higher in the sort

                    // special case null values
                    final boolean isStrategy1Null = (strategy1 == null);
                    final boolean isStrategy2Null = (strategy2 == null);

                    if (isStrategy1Null && !isStrategy2Null)
                    {
                        result = -1;
                    }
                    else if (!isStrategy1Null && isStrategy2Null)
                    {
                        result = 1;
                    }
                    else if ((strategy1 != null) && (strategy2 != null))
                    {
                        result = strategy1.compareToIgnoreCase(strategy2);
                    }
                    else
                    {
                        result = 0;
                    }
                }
            }

            return result;
        }

        private int rank(final String strategy)
        {
            int rank = DEFAULT_RANK;

            // contains uses equals, so matching is case-sensitive. A null name ranks 5 unless the
            // list itself contains null.
            if (getCustomSequence().contains(strategy))
            {
                rank = STANDARD_STRATEGY_RANK;
            }

            return rank;
        }
    }

}

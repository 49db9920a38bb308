/* Stand-in for the host platform's BrokerAvailabilityUtil
   (com.aldavio.library.brokerrestrictions.generic.util): helpers on availability details. */
package com.aldavio.library.brokerrestrictions.generic.util;

import com.aldavio.library.brokerrestrictions.generic.beans.BrokerAvailabilityDetail;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrokerAvailabilityUtil {

    /* The user-defined fields an order carries its broker's restriction in. */
    private static final int RESTRICTION_SEVERITY_TAG = -7101;
    private static final int HARD_RESTRICTION_TAG = -7102;

    /* The plug-ins whose broker lists show availability in colour; the stand-in hosts one. */
    public static List<String> getPluginsElligibleForColors() {
        return Collections.singletonList("Wave Optimizer");
    }

    /* The tags to stamp on an order for the detail's restriction; none when it is not restricted. */
    public static Map<Integer, String> getBrokerAvailabiltyTagValues(BrokerAvailabilityDetail detail) {
        Map<Integer, String> tags = new HashMap<Integer, String>();
        if (rank(detail) > 0) {
            tags.put(RESTRICTION_SEVERITY_TAG, detail.getSeverity() == null ? "" : detail.getSeverity().getName());
            tags.put(HARD_RESTRICTION_TAG, detail.isHardRestriction() ? "Y" : "N");
        }
        return tags;
    }

    /* The most severe detail: hard restrictions, then hidden brokers, then any other severity than
       "None"; the first of equals. */
    public static BrokerAvailabilityDetail getMaxSevereDetail(List<BrokerAvailabilityDetail> details) {
        BrokerAvailabilityDetail max = null;
        for (BrokerAvailabilityDetail detail : details) {
            if (max == null || rank(detail) > rank(max)) {
                max = detail;
            }
        }
        return max;
    }

    private static int rank(BrokerAvailabilityDetail detail) {
        if (detail.isHardRestriction()) {
            return 3;
        }
        if (!detail.isBrokerVisible()) {
            return 2;
        }
        return detail.getSeverity() != null && !"None".equals(detail.getSeverity().getName()) ? 1 : 0;
    }
}

/* Stand-in for the host platform's BrokerAvailabilityInfo
   (com.aldavio.library.brokerrestrictions.generic.beans): the restricted brokers of a selection and
   the colour unrestricted brokers are shown in. */
package com.aldavio.library.brokerrestrictions.generic.beans;

import java.awt.Color;
import java.util.Map;

public class BrokerAvailabilityInfo {

    private final Map<BrokerKey, BrokerAvailabilityDetail> restrictionDetails;
    private final Color unRestrictedBrokerColor;

    public BrokerAvailabilityInfo(Map<BrokerKey, BrokerAvailabilityDetail> restrictionDetails, Color unRestrictedBrokerColor) {
        this.restrictionDetails = restrictionDetails;
        this.unRestrictedBrokerColor = unRestrictedBrokerColor;
    }

    public Map<BrokerKey, BrokerAvailabilityDetail> getRestrictionDetails() {
        return restrictionDetails;
    }

    public Color getUnRestrictedBrokerColor() {
        return unRestrictedBrokerColor;
    }
}

/* Stand-in for the host platform's BrokerAvailabiltyManagerFactoryLoader
   (com.aldavio.library.brokerrestrictions.generic): loads the broker availability manager. The
   stand-in's manager restricts nothing but the brokers named in the setting RESTRICTED_BROKERS
   (comma separated), which it restricts hard, for every destination type. */
package com.aldavio.library.brokerrestrictions.generic;

import com.aldavio.library.brokerrestrictions.generic.beans.BrokerAvailabilityDetail;
import com.aldavio.library.brokerrestrictions.generic.beans.BrokerAvailabilityInfo;
import com.aldavio.library.brokerrestrictions.generic.beans.BrokerKey;
import com.aldavio.library.brokerrestrictions.generic.beans.DestinationType;
import com.aldavio.library.brokerrestrictions.generic.beans.Severity;
import com.indigo.utils.properties.PropertyFile;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrokerAvailabiltyManagerFactoryLoader {

    private static final BrokerAvailabiltyManagerFactoryLoader INSTANCE = new BrokerAvailabiltyManagerFactoryLoader();

    private final IBrokerAvailabilityManager manager = new IBrokerAvailabilityManager() {
        public BrokerAvailabilityInfo getBrokerAvailabilityInfo(ISelectionContext context) {
            Map<BrokerKey, BrokerAvailabilityDetail> details = new HashMap<BrokerKey, BrokerAvailabilityDetail>();
            for (String broker : getRestrictedBrokers()) {
                for (DestinationType type : DestinationType.values()) {
                    details.put(new BrokerKey(broker, type), getBrokerAvailabilityDetail(context, broker, type));
                }
            }
            return new BrokerAvailabilityInfo(details, Color.BLACK);
        }

        public BrokerAvailabilityDetail getBrokerAvailabilityDetail(ISelectionContext context, String broker, DestinationType type) {
            boolean restricted = getRestrictedBrokers().contains(broker);
            BrokerAvailabilityDetail detail = new BrokerAvailabilityDetail();
            detail.setName(broker);
            detail.setDestinationType(type);
            Severity severity = restricted ? new Severity("Hard", "Restricted by setting RESTRICTED_BROKERS") : new Severity("None", "");
            severity.setDispayColor(restricted ? Color.RED : Color.BLACK);
            detail.setSeverity(severity);
            detail.setBrokerVisible(!restricted);
            detail.setHardRestriction(restricted);
            return detail;
        }
    };

    private final IBrokerAvailabilityManagerFactory factory = new IBrokerAvailabilityManagerFactory() {
        public IBrokerAvailabilityManager getBrokerAvailabilityManager(ISelectionContext context) {
            return manager;
        }
    };

    public static BrokerAvailabiltyManagerFactoryLoader getInstance() {
        return INSTANCE;
    }

    public IBrokerAvailabilityManagerFactory getBrokerAvailabilityManagerFactory() {
        return factory;
    }

    private static List<String> getRestrictedBrokers() {
        List<String> brokers = new ArrayList<String>();
        for (String broker : PropertyFile.getInstance().getProperty("RESTRICTED_BROKERS", "").split(",")) {
            if (!broker.trim().isEmpty()) {
                brokers.add(broker.trim());
            }
        }
        return brokers;
    }
}

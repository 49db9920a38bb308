/* Stand-in for the host platform's InboundRoutingRestrictedListManager (com.aldavio.library.rules):
   the destinations inbound routing may not use, the brokers of the setting RESTRICTED_BROKERS. The
   list returned is a new, modifiable one. */
package com.aldavio.library.rules;

import com.aldavio.rules.RestrictedListCriteria;
import com.indigo.utils.properties.PropertyFile;

import java.util.ArrayList;
import java.util.Collection;

public class InboundRoutingRestrictedListManager {

    public Collection<String> getRestrictedDestinations(RestrictedListCriteria criteria) {
        Collection<String> destinations = new ArrayList<String>();
        for (String broker : PropertyFile.getInstance().getProperty("RESTRICTED_BROKERS", "").split(",")) {
            if (!broker.trim().isEmpty()) {
                destinations.add(broker.trim());
            }
        }
        return destinations;
    }
}

/* Stand-in for the host platform's IBrokerAvailabilityManager
   (com.aldavio.library.brokerrestrictions.generic): which brokers a selection may go to. */
package com.aldavio.library.brokerrestrictions.generic;

import com.aldavio.library.brokerrestrictions.generic.beans.BrokerAvailabilityDetail;
import com.aldavio.library.brokerrestrictions.generic.beans.BrokerAvailabilityInfo;
import com.aldavio.library.brokerrestrictions.generic.beans.DestinationType;

public interface IBrokerAvailabilityManager {

    BrokerAvailabilityInfo getBrokerAvailabilityInfo(ISelectionContext context);

    BrokerAvailabilityDetail getBrokerAvailabilityDetail(ISelectionContext context, String broker, DestinationType destinationType);
}

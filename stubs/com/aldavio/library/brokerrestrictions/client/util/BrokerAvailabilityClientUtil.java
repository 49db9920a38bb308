/* Stand-in for the host platform's BrokerAvailabilityClientUtil
   (com.aldavio.library.brokerrestrictions.client.util): asks the availability manager about one
   destination for some basket symbols. */
package com.aldavio.library.brokerrestrictions.client.util;

import com.aldavio.library.brokerrestrictions.generic.BrokerAvailabiltyManagerFactoryLoader;
import com.aldavio.library.brokerrestrictions.generic.ISelectionContext;
import com.aldavio.library.brokerrestrictions.generic.beans.BrokerAvailabilityDetail;
import com.aldavio.library.brokerrestrictions.generic.beans.DestinationType;
import com.aldavio.library.brokerrestrictions.generic.beans.SelectionContext;
import com.indigo.base.BasketSymbolStatus;

import java.util.List;

public class BrokerAvailabilityClientUtil {

    public static BrokerAvailabilityDetail getBrokerAvailabilityDetail(String destination, DestinationType type, List<BasketSymbolStatus> symbols) {
        ISelectionContext context = new SelectionContext();
        context.setSymbols(symbols);
        return BrokerAvailabiltyManagerFactoryLoader.getInstance().getBrokerAvailabilityManagerFactory()
                .getBrokerAvailabilityManager(context).getBrokerAvailabilityDetail(context, destination, type);
    }
}

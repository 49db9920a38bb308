/* Stand-in for the host platform's IBrokerAvailabilityManagerFactory
   (com.aldavio.library.brokerrestrictions.generic): the availability manager for a selection. */
package com.aldavio.library.brokerrestrictions.generic;

public interface IBrokerAvailabilityManagerFactory {

    IBrokerAvailabilityManager getBrokerAvailabilityManager(ISelectionContext context);
}

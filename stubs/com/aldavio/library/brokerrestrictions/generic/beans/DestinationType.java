/* Stand-in for the host platform's DestinationType (com.aldavio.library.brokerrestrictions.generic.beans):
   how a broker is reached. */
package com.aldavio.library.brokerrestrictions.generic.beans;

public enum DestinationType {
    SPECIFIC,
    ATDL_BROKER_ALGO,
    ATDL_POPUP_ALGO
}

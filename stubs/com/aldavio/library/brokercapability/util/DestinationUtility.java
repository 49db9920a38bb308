/* Stand-in for the host platform's DestinationUtility (com.aldavio.library.brokercapability.util): the
   destinations the user may route to. */
package com.aldavio.library.brokercapability.util;

import com.indigo.neuron.dest.DestinationUtil;

import java.util.List;

public class DestinationUtility {

    private static final DestinationUtility INSTANCE = new DestinationUtility();

    public static DestinationUtility getInstance() {
        return INSTANCE;
    }

    public List<String> getStandardDestinations() {
        return DestinationUtil.getStandardList();
    }
}

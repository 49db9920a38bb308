/* Stand-in for the host platform's DestinationUtil (com.indigo.neuron.dest): the destinations the user
   may route to and how algorithm destinations are shown. */
package com.indigo.neuron.dest;

import com.indigo.sahara.communicator.ZConnection;

import java.util.List;

public class DestinationUtil {

    /* The destinations assigned to the user: those configured (setting DESTINATIONS). */
    public static List<String> getStandardList() {
        return ZConnection.getConfiguredDestinations();
    }

    /* The stand-in's remote table keeps no display names, so an algorithm shows under its id. */
    public static String getAlgorithmDisplay(String algorithmID) {
        return algorithmID;
    }
}

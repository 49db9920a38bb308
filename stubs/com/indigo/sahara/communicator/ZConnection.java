/* Stand-in for the host platform's ZConnection (com.indigo.sahara.communicator), the client's link to
   the order server: the user profile (settings USER_ID, SUB_ID), the live ticket and basket stores
   the order stand-ins fill, the destinations configured and connected (setting DESTINATIONS) and
   their remote table. */
package com.indigo.sahara.communicator;

import com.indigo.base.Basket;
import com.indigo.main.AlgorithmManager;
import com.indigo.message.ZOrder;
import com.indigo.server.Destination;
import com.indigo.utils.TicketCollection;
import com.indigo.utils.properties.PropertyFile;

import java.awt.Component;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JOptionPane;

public class ZConnection {

    private static final Map<String, Basket> BASKET_STORE = new ConcurrentHashMap<String, Basket>();
    private static final TicketCollection TICKET_STORE = new TicketCollection();
    private static final ZConnection INSTANCE = new ZConnection();

    private final UserProfile userProfile;
    private final RemoteTable remoteTable = new RemoteTable();

    private ZConnection() {
        PropertyFile settings = PropertyFile.getInstance();
        String userId = settings.getProperty("USER_ID", System.getProperty("user.name"));
        userProfile = new UserProfile(userId, settings.getProperty("SUB_ID", userId));
    }

    public static ZConnection getInstance() {
        return INSTANCE;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public static Map<String, Basket> getBasketStore() {
        return BASKET_STORE;
    }

    public static TicketCollection getTicketStore() {
        return TICKET_STORE;
    }

    public RemoteTable getRemoteTable() {
        return remoteTable;
    }

    /* True for a configured destination; the stand-in has every configured destination connected. Of
       any other, the host tells the user that it is not connected (the plug-in passes false as the flag). */
    public boolean checkDestinationConnected(String destination, boolean flag, Component parent) {
        boolean connected = remoteTable.getOutboundDestination(destination) != null;
        if (!connected) {
            AlgorithmManager.displayPopUp("Destination " + destination + " is not connected", "Destination", JOptionPane.WARNING_MESSAGE);
        }
        return connected;
    }

    /* The names in the setting DESTINATIONS (comma separated). */
    public static List<String> getConfiguredDestinations() {
        List<String> names = new ArrayList<String>();
        for (String name : PropertyFile.getInstance().getProperty("DESTINATIONS", "").split(",")) {
            if (!name.trim().isEmpty()) {
                names.add(name.trim());
            }
        }
        return names;
    }

    public static class UserProfile {
        private final String userId;
        private final String subId;

        public UserProfile(String userId, String subId) {
            this.userId = userId;
            this.subId = subId;
        }

        public String getUserId() {
            return userId;
        }

        public String getSubId() {
            return subId;
        }
    }

    /* The destinations by name, one outbound, visible destination for each configured name. */
    public static class RemoteTable {
        private final Map<String, Destination> destinations = new LinkedHashMap<String, Destination>();

        RemoteTable() {
            for (String name : getConfiguredDestinations()) {
                destinations.put(name, new Destination(name, null, false, false));
            }
        }

        public Destination getOutboundDestination(String name) {
            return name == null ? null : destinations.get(name);
        }

        /* Addresses the order: for an outbound order (direction 2) from the user to the
           destination, with the destination's sub id when it has one. */
        public void setCompIDs(ZOrder order, int direction, String destination) {
            String user = getInstance().getUserProfile().getUserId();
            order.SenderCompID = direction == 2 ? user : destination;
            order.TargetCompID = direction == 2 ? destination : user;
            Destination target = getOutboundDestination(destination);
            if (target != null && target.getSubId() != null) {
                order.TargetSubID = target.getSubId();
            }
        }
    }
}

/* Stand-in for the host platform's inbound routing Constants (com.aldavio.library.inboundrouting.util):
   the user-defined fields inbound routing reserves on outbound orders. */
package com.aldavio.library.inboundrouting.util;

public class Constants {

    public static class Outbound {

        public enum Reserved_UDF {
            /* Which inbound tickets an outbound order is made of, and how much of each. */
            INBOUND_COMPOSITION(-7000),
            /* The inbound tickets an outbound order routes for, for broker restrictions. */
            PARTICIPATING_INBOUND_TICKETS(-7001);

            private final int tag;

            Reserved_UDF(int tag) {
                this.tag = tag;
            }

            public int getTag() {
                return tag;
            }
        }
    }
}

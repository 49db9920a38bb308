/* Stand-in for the host platform's CompositionData (com.aldavio.library.inboundrouting.data): the
   inbound tickets an outbound order is made of and the quantity each one gives, written as
   "ticketId:quantity,ticketId:quantity". */
package com.aldavio.library.inboundrouting.data;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

public class CompositionData {

    private final Map<String, Double> inboundTicketContributionMap;

    public CompositionData(Map<String, Double> inboundTicketContributionMap) {
        this.inboundTicketContributionMap = inboundTicketContributionMap;
    }

    public static CompositionData constructCompositionData(String text) {
        Map<String, Double> contributions = new LinkedHashMap<String, Double>();
        for (String part : text.split(",")) {
            int colon = part.lastIndexOf(':');
            if (colon > 0) {
                contributions.put(part.substring(0, colon).trim(), Double.valueOf(part.substring(colon + 1).trim()));
            }
        }
        return new CompositionData(contributions);
    }

    public Map<String, Double> getInboundTicketContributionMap() {
        return inboundTicketContributionMap;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Double> e : inboundTicketContributionMap.entrySet()) {
            text.append(text.length() == 0 ? "" : ",").append(e.getKey()).append(':')
                    .append(BigDecimal.valueOf(e.getValue()).stripTrailingZeros().toPlainString());
        }
        return text.toString();
    }
}

/* Stand-in for the host platform's BrokerAvailabilityDetail
   (com.aldavio.library.brokerrestrictions.generic.beans): whether a broker may be used, and how
   severely it is restricted. */
package com.aldavio.library.brokerrestrictions.generic.beans;

public class BrokerAvailabilityDetail {

    private String name;
    private DestinationType destinationType;
    private Severity severity;
    private boolean brokerVisible = true;
    private boolean hardRestriction;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DestinationType getDestinationType() {
        return destinationType;
    }

    public void setDestinationType(DestinationType destinationType) {
        this.destinationType = destinationType;
    }

    public Severity getSeverity() {
        return severity;
    }

    public void setSeverity(Severity severity) {
        this.severity = severity;
    }

    public boolean isBrokerVisible() {
        return brokerVisible;
    }

    public void setBrokerVisible(boolean brokerVisible) {
        this.brokerVisible = brokerVisible;
    }

    public boolean isHardRestriction() {
        return hardRestriction;
    }

    public void setHardRestriction(boolean hardRestriction) {
        this.hardRestriction = hardRestriction;
    }

    @Override
    public String toString() {
        return "BrokerAvailabilityDetail[" + name + ", " + destinationType + ", severity=" + severity + ", visible="
                + brokerVisible + ", hard=" + hardRestriction + "]";
    }
}

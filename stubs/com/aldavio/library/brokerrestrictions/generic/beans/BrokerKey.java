/* Stand-in for the host platform's BrokerKey (com.aldavio.library.brokerrestrictions.generic.beans): a
   broker name and how it is reached. */
package com.aldavio.library.brokerrestrictions.generic.beans;

import java.util.Objects;

public class BrokerKey {

    private final String name;
    private final DestinationType destinationType;

    public BrokerKey(String name, DestinationType destinationType) {
        this.name = name;
        this.destinationType = destinationType;
    }

    public String getName() {
        return name;
    }

    public DestinationType getDestinationType() {
        return destinationType;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BrokerKey && Objects.equals(name, ((BrokerKey) o).name) && destinationType == ((BrokerKey) o).destinationType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, destinationType);
    }

    @Override
    public String toString() {
        return name + "/" + destinationType;
    }
}

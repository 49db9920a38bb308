/* Stand-in for the host platform's Event (com.aldavio.eventmanager.core): a plain holder of who sent
   a change, to whom, the old and new values and a payload. */
package com.aldavio.eventmanager.core;

import java.io.Serializable;

public class Event implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String sender;
    private final String receiver;
    private final Object oldValue;
    private final Object newValue;
    private final Object payLoad;
    private final String rootOriginator;

    public Event(String sender, String receiver, Object oldValue, Object newValue, Object payLoad, String rootOriginator) {
        this.sender = sender;
        this.receiver = receiver;
        this.oldValue = oldValue;
        this.newValue = newValue;
        this.payLoad = payLoad;
        this.rootOriginator = rootOriginator;
    }

    public String getSender() {
        return sender;
    }

    public Object getNewValue() {
        return newValue;
    }

    public Object getPayLoad() {
        return payLoad;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[sender=" + sender + ", receiver=" + receiver + ", oldValue=" + oldValue
                + ", newValue=" + newValue + ", payLoad=" + payLoad + ", rootOriginator=" + rootOriginator + "]";
    }
}

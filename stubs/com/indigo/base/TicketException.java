/* Stand-in for the host platform's TicketException (com.indigo.base): the order server refused a request. */
package com.indigo.base;

public class TicketException extends Exception {

    public TicketException(String message) {
        super(message);
    }
}

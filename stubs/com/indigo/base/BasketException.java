/* Stand-in for the host platform's BasketException (com.indigo.base): the order server refused a request. */
package com.indigo.base;

public class BasketException extends Exception {

    public BasketException(String message) {
        super(message);
    }
}

/* Stand-in for the host platform's WaveException (com.indigo.base): the order server refused a wave
   request. Unchecked: OrderRoutingUtils catches it around code that declares nothing. */
package com.indigo.base;

public class WaveException extends RuntimeException {

    public WaveException(String message, Throwable cause) {
        super(message, cause);
    }
}

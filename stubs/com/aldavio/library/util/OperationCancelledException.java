/* Stand-in for the host platform's OperationCancelledException (com.aldavio.library.util): the user
   cancelled an operation. */
package com.aldavio.library.util;

public class OperationCancelledException extends Exception {

    private static final long serialVersionUID = 1L;

    public OperationCancelledException(String message) {
        super(message);
    }
}

/*
 * Checked exception for ATDL XML validation failures, created empty or wrapping a cause.
 */
package com.aldavio.fixatdl.utils;

public class FixAtdlXMLValidationException extends Exception {

	private static final long serialVersionUID = 8287805983489954068L;

	public FixAtdlXMLValidationException() {
	}

	public FixAtdlXMLValidationException(Throwable e) {
		super(e);
	}
}

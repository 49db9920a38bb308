package com.aldavio.fixatdl.createWaveDialog.utils;

/* Signals error in FIXatdl generation */
public class UnsupportedFieldValueException extends Exception
{
	/** Serialization identifier. */
	static private final long serialVersionUID = 1;
	/** Create new exception with message */
	public UnsupportedFieldValueException(final String message)
	{
		// The message is passed unchanged to Exception, and no cause is attached.
		super(message);
	}
}

/*
 * Writes messages to the Log facade at debug, info, warning or error level, naming the calling
 * class and method as read from the current thread's stack trace. Every method reads the same
 * fixed frame, so each must be called directly from the code being logged; going through another
 * helper would attribute the entry to that helper instead.
 */
package com.aldavio.fixatdl.utils;

import com.indigo.utils.Log;

import java.text.MessageFormat;

public class LogUtil
{
	// Stack index 2 is the method that called into LogUtil (0 = getStackTrace, 1 = the LogUtil method).
	public static void log(String message)
	{
		StackTraceElement[] ste = Thread.currentThread().getStackTrace();
		Log.debug(ste[2].getClassName(),ste[2].getMethodName(), message);
	}
	
	// The given class and method names are not used; the caller is taken from the stack.
	public static void log(String className, String methodName, String message)
	{
		StackTraceElement[] ste = Thread.currentThread().getStackTrace();
		Log.debug(ste[2].getClassName(),ste[2].getMethodName(), message);
	}
	
	public static void logInfo(String message)
	{
		StackTraceElement[] ste = Thread.currentThread().getStackTrace();
		Log.info(ste[2].getClassName(),ste[2].getMethodName(), message);
	}

	public static void logDebug(String message)
	{
		StackTraceElement[] ste = Thread.currentThread().getStackTrace();
		Log.debug(ste[2].getClassName(),ste[2].getMethodName(), message);
	}

    public static void logErr(Throwable e)
    {
        StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        // Only the throwable is passed here, with no line-number prefix.
        Log.error(ste[2].getClassName(), ste[2].getMethodName(), e);
    }

    private static String getLineNumber(StackTraceElement ste)
    {
    	return MessageFormat.format("Line Number : {0}.", ste.getLineNumber());
    }

    public static void logErr(String message)
    {
        StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        Log.error(ste[2].getClassName(), ste[2].getMethodName(), getLineNumber(ste[2]) + message);
    }

    public static void logErr(String message, Throwable e)
    {
        StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        Log.error(ste[2].getClassName(), ste[2].getMethodName(), getLineNumber(ste[2]) + message, e);
    }
    
    public static void logWarning(String message) 
    {
        StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        // Warnings get the same line-number prefix as the string error overloads; debug and info
        // messages never do.
        Log.warning(ste[2].getClassName(), ste[2].getMethodName(), getLineNumber(ste[2]) + message);
    }
    
   

}

/*
 * Callbacks reporting that an order execution completed, failed with an exception, or was
 * cancelled.
 */
package com.aldavio.fixatdl.utils;

public interface AtdlOrderExecutorListener {
	public void orderExecutionCompleted();
	public void orderExecutionFailed(Exception e);
	public void orderExecutionCancelled();
}

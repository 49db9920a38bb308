/*
 * Three constants, in ordinal order SAVED, DELETED, RENAMED.
 */
package com.aldavio.fixatdl.createWaveDialog.event;

public enum  EventType
{
	SAVED,
	DELETED, 
	RENAMED;
}

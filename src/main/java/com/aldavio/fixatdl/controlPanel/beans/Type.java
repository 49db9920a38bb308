/*
 * Enumerates the three modes the broker node panel can be set to.
 */
package com.aldavio.fixatdl.controlPanel.beans;

public enum Type {
	DESTINATION_ALGO,
	PAIR_ALGO,
	MANAGE_CACHE
}

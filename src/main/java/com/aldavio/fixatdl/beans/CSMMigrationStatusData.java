/*
 * Serializable result of a CSM migration run: lists of what migrated, what did not and the error
 * strings, plus a date-time string. All of these are held by reference and can be replaced through
 * setters.
 */
package com.aldavio.fixatdl.beans;

import java.io.Serializable;
import java.util.List;

public class CSMMigrationStatusData implements Serializable{


	private static final long serialVersionUID = 1L;
	
	private List<String> successfulMigration;
	private List<String> unsuccessfulMigration;
	private List<String> errors;
	private String currentDateTime;
	
	/**
	 * Leaves every field null until the setters are called, so getters may return null.
	 */
	public CSMMigrationStatusData(){
		
	}

	/**
	 * Stores the given lists by reference without copying, so this object and the caller share
	 * them.
	 */
	public CSMMigrationStatusData(String currentDateTime, List<String> successfulMigration,
			List<String> unsuccessfulMigration, List<String> errors) {
		this.currentDateTime = currentDateTime;
		this.successfulMigration = successfulMigration;
		this.unsuccessfulMigration = unsuccessfulMigration;
		this.errors = errors;
	}


	public List<String> getSuccessfulMigration() {
		return successfulMigration;
	}


	public List<String> getUnsuccessfulMigration() {
		return unsuccessfulMigration;
	}


	public List<String> getErrors() {
		return errors;
	}


	public String getCurrentDateTime() {
		return currentDateTime;
	}


	public void setCurrentDateTime(String currentDateTime) {
		this.currentDateTime = currentDateTime;
	}
	
	public void setSuccessfulMigration(List<String> successfulMigration) {
		this.successfulMigration = successfulMigration;
	}

	public void setUnsuccessfulMigration(List<String> unsuccessfulMigration) {
		this.unsuccessfulMigration = unsuccessfulMigration;
	}

	public void setErrors(List<String> errors) {
		this.errors = errors;
	}
	
	
	
}

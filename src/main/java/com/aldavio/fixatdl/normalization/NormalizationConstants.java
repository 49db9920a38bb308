/*
 * Holds the shared constants for ATDL normalization: special tag numbers, BSS UDF names, a date
 * pattern, a default time zone, and the DIRECTION enum that says which way a tag mapper copies
 * values.
 */
package com.aldavio.fixatdl.normalization;

/**
 * Class which defines all the Constants required for the ATDL Normalization
 */
public class NormalizationConstants {
	
	public static final String TIMEZONE_DELIMITER = " - ";
	public static final String NO_BASKET= "NO_BASKET";
	
	public static final int START_TIME_TAG = -30000;
	public static final int END_TIME_TAG = -30001;
	
	public static final String BROKER_START_TIME_BSS_UDF = "BROKER_START_TIME";
	public static final String BROKER_END_TIME_BSS_UDF= "BROKER_END_TIME";
	public static final String BROKER_DURATION_BSS_UDF = "BROKER_DURATION";
	
	public static final int ENABLE_START_TAG = -300;
	public static final int ENABLE_START_TAG_SET = 1;
	public static final int ENABLE_START_TAG_DISABLED = 0;

	public static final int ENABLE_END_TAG = -301;
	public static final int ENABLE_END_TAG_SET = 1;
	public static final int ENABLE_END_TAG_DISABLED = 0;

	
	public static final String DEFAULT_DATE_FORMAT = "yyyyMMdd-HH:mm:ss";
	public static final String DEFAULT_TIME_ZONE = "GMT";
	  
	/**
	 * The three directions ending in TO_ATDL fill broker messages, while ATDL_TO_OUTBOUND maps
	 * values back.
	 */
	public enum DIRECTION {
		INBOUND_TO_ATDL("Inbound to Atdl"),
		BSS_TO_ATDL("BSS to Atdl"),
		API_TO_ATDL("Reserved Parameter to Atdl"),
		ATDL_TO_OUTBOUND("Atdl to Outbound");
		
		private String name;
		
		DIRECTION(String name) {
			this.name = name;
		}
		
		public String getName() {
			return name;
		}

		/**
		 * Matches the display name rather than the constant name, ignoring case. Example: "bss to
		 * atdl" gives BSS_TO_ATDL, while "BSS_TO_ATDL" or null gives null.
		 */
		public static DIRECTION fromString(String text) {
		    for (DIRECTION d : DIRECTION.values()) {
		      if (d.name.equalsIgnoreCase(text)) {
		        return d;
		      }
		    }
		    return null;
		  }
		
	}
}

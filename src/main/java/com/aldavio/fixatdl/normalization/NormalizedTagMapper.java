/*
 * Translates one parameter's wire values between the aldavio side and the broker side, using a map
 * from aldavio values to broker values, and carries the tag pair and direction that the mapping
 * applies to. getBrokerWireValue looks values up forward, with one fallback: a single-entry map
 * whose key starts with "${" and whose value ends with "/100.0F" divides the input by 100.
 * getAldavioWireValue searches the map in reverse by value. When nothing matches, both lookups
 * return the input unchanged.
 */
package com.aldavio.fixatdl.normalization;

import com.aldavio.fixatdl.utils.LogUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 
 * This class is designed to hold Mapping between Tag and Values for single
 * parameter.
 * 
 */
public class NormalizedTagMapper {

	// This is required for coping with code for EL expression evaluation.
	private static String EXPRESSION_START_TOKEN = "${";
	private static String EXPRESSION_END_TOKEN = "}";
	private static String DIVISION_BY_100 = "/100.0F";

	private NormalizationConstants.DIRECTION direction;
	private String aldavioTag;
	private int brokerTag;
	/**
	 * The constructor overwrites this default with the map it is given, which may be null; every
	 * lookup checks for null first.
	 */
	private Map<String, String> aldavioToBrokerWireValuesMap = Collections
			.synchronizedMap(new HashMap<String, String>());

	public NormalizedTagMapper(NormalizationConstants.DIRECTION direction, String aldavioTag,
			int brokerTag,
			Map<String, String> aldavioToBrokerWireValuesMap) {
		this.direction = direction;
		this.aldavioTag = aldavioTag;
		this.brokerTag = brokerTag;
		this.aldavioToBrokerWireValuesMap = aldavioToBrokerWireValuesMap;
	}

	public String getBrokerWireValue(String aldavioWireValue) {
		String brokerWireValue = aldavioWireValue; // fallback value.
		if (aldavioToBrokerWireValuesMap != null) {
			if (aldavioToBrokerWireValuesMap.containsKey(aldavioWireValue)) {
				brokerWireValue = aldavioToBrokerWireValuesMap
						.get(aldavioWireValue);
			} else if (aldavioToBrokerWireValuesMap.size() == 1) {
				// Expression fallback, used only when the input is not a key and the map has
				// exactly one entry. For example, with {"${x}" -> "${x}/100.0F"}, input "250"
				// becomes "2.5". A non-numeric input makes parseDouble throw, and the catch below
				// returns the input.
				try {
					Map.Entry<String, String> entrySet = aldavioToBrokerWireValuesMap
							.entrySet().iterator().next();
					String elParameter = entrySet.getKey();
					String elExpressionString = entrySet.getValue();

					if (!StringUtils.startsWith(elParameter,
							EXPRESSION_START_TOKEN)) {
						// A single key without "${" is an ordinary value mapping that just did not
						// match.
						return brokerWireValue; // fallback value.
					}
					// This returns null when no "}" follows "${", and the isNotEmpty check below
					// then rejects it.
					String variableName = StringUtils.substringBetween(
							elParameter, EXPRESSION_START_TOKEN,
							EXPRESSION_END_TOKEN);

					if (StringUtils.isNotEmpty(variableName)
							&& StringUtils.isNotEmpty(elExpressionString)
							&& StringUtils
									.endsWithIgnoreCase(elExpressionString,
											DIVISION_BY_100)) {
						double fromIntValue = Double
								.parseDouble(aldavioWireValue);
						double toDoubleValue = fromIntValue / 100;
						// Concatenation uses Double's string form, so "100" yields "1.0" rather
						// than "1".
						brokerWireValue = (toDoubleValue + "");
					}
				} catch (Exception e) {
					// brokerWireValue still equals the original input here, so the log shows that
					// input.
					LogUtil.logErr("Evaluation of expression = "
							+ brokerWireValue + " failed at tagMapping = "
							+ this, e);
					// fallback to provided wire value
				}
			}
		}
		return brokerWireValue;
	}

	public String getAldavioWireValue(String brokerWireValue) {
		String aldavioWireValue = brokerWireValue; // fallback value.
		if (aldavioToBrokerWireValuesMap != null) {
			// The first entry whose value matches wins. When several keys share one broker value,
			// the map's iteration order decides which key comes back.
			for (Map.Entry<String, String> mapEntry : aldavioToBrokerWireValuesMap
					.entrySet()) {
				if (mapEntry.getValue().equals(brokerWireValue)) {
					aldavioWireValue = mapEntry.getKey();
					break;
				}
			}
		}
		return aldavioWireValue;
	}

	public String getAldavioTag() {
		return aldavioTag;
	}

	public int getBrokerTag() {
		return brokerTag;
	}

	public NormalizationConstants.DIRECTION getDirection() {
		return direction;
	}

	/**
	 * This is false for both a null map and an empty one.
	 */
	public boolean isWireValueMappingExists() {
		return MapUtils.isNotEmpty(aldavioToBrokerWireValuesMap);
	}

	@Override
	public String toString() {
		return "NormalizedTagMapper [direction=" + direction + ", aldavioTag="
				+ aldavioTag + ", brokerTag=" + brokerTag
				+ ", aldavioToBrokerWireValuesMap="
				+ aldavioToBrokerWireValuesMap + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + brokerTag;
		result = prime * result + ((direction == null) ? 0 : direction.hashCode());
		result = prime * result + ((aldavioTag == null) ? 0 : aldavioTag.hashCode());
		result = prime * result
				+ ((aldavioToBrokerWireValuesMap == null) ? 0 : aldavioToBrokerWireValuesMap.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		NormalizedTagMapper other = (NormalizedTagMapper) obj;
		if (brokerTag != other.brokerTag)
			return false;
		if (direction != other.direction)
			return false;
		if (aldavioTag == null) {
			if (other.aldavioTag != null)
				return false;
		} else if (!aldavioTag.equals(other.aldavioTag))
			return false;
		if (aldavioToBrokerWireValuesMap == null) {
			if (other.aldavioToBrokerWireValuesMap != null)
				return false;
		} else if (!aldavioToBrokerWireValuesMap
				.equals(other.aldavioToBrokerWireValuesMap))
			return false;
		return true;
	}

}

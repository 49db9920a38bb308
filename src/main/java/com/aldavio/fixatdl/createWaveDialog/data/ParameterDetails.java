package com.aldavio.fixatdl.createWaveDialog.data;

/**
 * One parameter of a strategy panel node: its key ("name#tag"), its UI label and its value.
 */
public class ParameterDetails {
	private String parameterName;
	private String parameterUiRep;
	private String parameterValue;

	public ParameterDetails(String parameterName, String parameterUiRep, String parameterValue) {
		this.parameterName = parameterName;
		this.parameterUiRep = parameterUiRep;
		this.parameterValue = parameterValue;
	}

	public String getParameterName() {
		return parameterName;
	}

	public String getParameterUiRep() {
		return parameterUiRep;
	}

	public String getParameterValue() {
		return parameterValue;
	}

	@Override
	public String toString() {
		return "ParameterDetails [parameterName=" + parameterName + ", parameterUiRep=" + parameterUiRep
				+ ", parameterValue=" + parameterValue + "]";
	}
}

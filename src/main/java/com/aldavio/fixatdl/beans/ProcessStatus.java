package com.aldavio.fixatdl.beans;

import java.io.Serializable;
import java.util.Map;

/**
 * Status marker saved in the config store, e.g. PROVIDER_DATA -> TRUE once the provider data of
 * the repository has been saved.
 */
public class ProcessStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	private Map<String, Object> statusMap;

	public void setStatusMap(Map<String, Object> statusMap) {
		this.statusMap = statusMap;
	}
}

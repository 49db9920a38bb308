/*
 * Holds a StrategyT and a ParameterT together so they can be passed around as one value; both
 * fields are package-visible.
 */
package com.aldavio.fixatdl.utils;

import com.aldavio.fixatdl.aldavioSchema.ParameterT;
import com.aldavio.fixatdl.aldavioSchema.StrategyT;

public class StratParamBean {

	StrategyT strategy;
	ParameterT parameterT;
	public StratParamBean(StrategyT strategy, ParameterT parameterT) {
		super();
		this.strategy = strategy;
		this.parameterT = parameterT;
	}
	
	public StrategyT getStrategy() {
		return strategy;
	}
	public ParameterT getParameterT() {
		return parameterT;
	}
	
	
}

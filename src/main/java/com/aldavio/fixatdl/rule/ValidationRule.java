/*
 * Pairs a StrategyEdit with its boolean expression, and the error message comes from the
 * StrategyEdit or is null when none was given.
 */
package com.aldavio.fixatdl.rule;

import com.aldavio.fixatdl.aldavioSchema.StrategyEdit;

/**
 * Wraps a <code>StrategyEdit</code> together with its boolean expression.
 * 
 */
public class ValidationRule
{
	private StrategyEdit strategyEdit				= null;
	private BooleanExpression booleanExpression	= null;

	public String getErrorMessage()
	{
		return (strategyEdit != null ? strategyEdit.getErrorMessage() : null);
	}

	public ValidationRule(StrategyEdit strategyEdit, BooleanExpression booleanExpression)
	{
		this.strategyEdit = strategyEdit;
		this.booleanExpression = booleanExpression;
	}

	public BooleanExpression getBooleanExpression()
	{
		return booleanExpression;
	}
}

package com.aldavio.fixatdl.rule;

/**
 * A boolean expression is the lowest level expression that can appear within a complex expression. All leaf level nodes in a complex
 * expression are <i>boolean expressions</i>.
 */
abstract class BooleanExpression
{

	/**
	 * Evaluates this expression.
	 * 
	 * @return <i>True</i> or <i>False</i> if the Boolean Expression evaluates to either Boolean <i>True</i> or Boolean <i>False</i>
	 * @throws ValidationException
	 */
	public abstract boolean eval() throws ValidationException;
}

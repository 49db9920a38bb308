package com.aldavio.fixatdl.rule;

/**
 * Applies to expressions with a left hand (&lt;operand 1&gt;) and a right hand (&lt;operand 2&gt;) boolean operand,
 * for example the AND boolean operator (e.g., a AND b).
 */
abstract class BinaryOperator extends BooleanExpression
{

	protected BooleanExpression operand1, operand2;
}

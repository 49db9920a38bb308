package com.aldavio.fixatdl.rule;

/**
 * Applies to expressions which take only one operand, the left hand (&lt;operand 1&gt;), such as the Boolean NOT.
 */
abstract class UnaryOperator extends BooleanExpression
{
	protected BooleanExpression operand1;
}

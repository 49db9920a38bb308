package com.aldavio.fixatdl.rule;

import java.util.ArrayList;
import java.util.List;

/**
 * Used by boolean operators that have an arbitrary list of operands.
 */
abstract class BooleanListOperator extends BooleanExpression
{
	/**
	 * An operator has no constructor arguments, so its operands are added to this list after
	 * construction.
	 */
	protected List<BooleanExpression> boolList = new ArrayList<BooleanExpression>();

	/**
	 * Returns the list itself, so anything the caller adds becomes an operand of this operator.
	 */
	public List<BooleanExpression> getBoolList() {		
		return this.boolList;
	}
}

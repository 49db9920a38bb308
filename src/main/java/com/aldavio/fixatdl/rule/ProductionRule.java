package com.aldavio.fixatdl.rule;

import java.util.ArrayList;

/**
 * A production rule that performs actions depending on the result of a boolean expression.
 * <p>
 * The condition is evaluated and, depending on the result, the appropriate
 * Action -- in this case, a GUI/UI change -- is made.
 */
class ProductionRule
{

	private BooleanExpression condition;
	private ArrayList<Action> actions;
	private ArrayList<Action> otherwise;

	/**
	 * Default constructor.
	 *
	 * @param be Boolean Expression used as the condition for the this rule
	 * @param a	Action of when the rule is applied (when the condition evaluates to true)
	 * @param b Action otherwise, that is when the rule is not applied (when the condition evaluates to false)
	 */
	ProductionRule( BooleanExpression be, Action a, Action b )
	{
		condition = be;
		actions = new ArrayList<Action>();
		actions.add( a );
		otherwise = new ArrayList<Action>();
		otherwise.add( b );
	}

	/**
	 * Evaluate this Production Rule and return the boolean result.
	 *
	 * @return Boolean result of the evaluation of the production rule
	 * @throws ValidationException
	 */
	private boolean evaluate() throws ValidationException
	{
		return condition.eval();
	}

	/**
	 * Entry point for the Production Rule.
	 *
	 * @throws ValidationException
	 */
	void run() throws ValidationException
	{
		// The condition is evaluated once per run. A ValidationException is thrown before any
		// action is performed.
		if( evaluate() )
		{
			for( Action action : actions )
			{
				action.perform();
			}
		}
		else
		{
			for( Action action : otherwise )
			{
				action.perform();
			}
		}
	}
}

package com.aldavio.fixatdl.rule;

/**
 * An action performed as the result of evaluating a production rule.
 */
abstract class Action
{
   public abstract void perform();
}

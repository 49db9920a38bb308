/*
 * Base for operands that supply their current value as a String.
 */
package com.aldavio.fixatdl.rule;

abstract class ValueExpression
{
    public abstract String getValue() throws ValidationException;
}

package com.aldavio.fixatdl.rule;

/**
 * Thrown when a parameter value or a validation rule fails; the message is the text shown to the
 * user.
 */
public class ValidationException extends Exception
{
   private static final long serialVersionUID = 1L;

   public ValidationException(String message)
   {
      super(message);
   }
}

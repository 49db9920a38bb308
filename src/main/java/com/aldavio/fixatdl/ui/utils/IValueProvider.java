package com.aldavio.fixatdl.ui.utils;

/**
 * Interface for getting value from some source.
 *
 */
public interface IValueProvider
{
  /**
   * The type of the returned object depends on the implementation.
   */
  public Object getValue();
}

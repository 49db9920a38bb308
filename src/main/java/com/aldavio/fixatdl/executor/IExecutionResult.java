/*
 * Result of an execution, exposing either one wave or a collection of waves.
 */
package com.aldavio.fixatdl.executor;

import com.indigo.base.Wave;

import java.util.Collection;

public abstract interface IExecutionResult
{
  public abstract Wave getWave();
  
  public abstract Collection<Wave> getWaves();
}

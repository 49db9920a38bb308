/*
 * Result holder filled by one of two constructors, either a single wave or a collection of waves;
 * the getter for the other form returns null.
 */
package com.aldavio.fixatdl.executor;

import com.indigo.base.Wave;

import java.util.Collection;

public class DefaultExecutionResult
  implements IExecutionResult
{
  public Wave wave;
  public Collection<Wave> waves;
  
  public DefaultExecutionResult(Wave wave)
  {
    this.wave = wave;
  }
  
  public DefaultExecutionResult(Collection<Wave> waves)
  {
    this.waves = waves;
  }
  
  public Wave getWave()
  {
    return this.wave;
  }
  
  public Collection<Wave> getWaves()
  {
    return this.waves;
  }
}

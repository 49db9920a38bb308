/* Stand-in for the host platform's IWaveListener (com.indigo.base): what the host hands in to follow
   the sending of a wave. */
package com.indigo.base;

public interface IWaveListener {
}

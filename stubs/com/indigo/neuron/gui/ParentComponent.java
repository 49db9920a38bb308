/* Stand-in for the host platform's ParentComponent (com.indigo.neuron.gui): the host window an
   order execution reports to; handed on by the order executors, no members are used. */
package com.indigo.neuron.gui;

public interface ParentComponent {
}

/* Stand-in for the host platform's UnassignConfigEvent (com.aldavio.configuration.event): a config
   assignment removed. The in-memory stand-in has no assignments, so it never sends one. */
package com.aldavio.configuration.event;

public class UnassignConfigEvent {
}

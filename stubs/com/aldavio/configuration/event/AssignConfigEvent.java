/* Stand-in for the host platform's AssignConfigEvent (com.aldavio.configuration.event): a config assigned
   to a user or group. The in-memory stand-in has no assignments, so it never sends one. */
package com.aldavio.configuration.event;

public class AssignConfigEvent {
}

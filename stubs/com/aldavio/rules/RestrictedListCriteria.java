/* Stand-in for the host platform's RestrictedListCriteria (com.aldavio.rules): what a restricted list
   is asked for; the stand-in's lists depend on nothing in it. */
package com.aldavio.rules;

public class RestrictedListCriteria {
}

/* Stand-in for the host platform's Role (com.aldavio.utils.role): the kinds of host user. */
package com.aldavio.utils.role;

public enum Role {
    ADMIN,
    USER
}

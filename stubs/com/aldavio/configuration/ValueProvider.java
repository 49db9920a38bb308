/* Stand-in for the host platform's ValueProvider (com.aldavio.configuration): the choices of a combo box
   description. */
package com.aldavio.configuration;

import java.io.Serializable;
import java.util.List;

public interface ValueProvider extends Serializable {
    List<?> getValue();

    boolean isSortable();
}

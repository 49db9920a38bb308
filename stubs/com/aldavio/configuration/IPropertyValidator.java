/* Stand-in for the host platform's IPropertyValidator (com.aldavio.configuration): checks a config value
   on save; null means valid, otherwise the error text. */
package com.aldavio.configuration;

import java.io.Serializable;

public interface IPropertyValidator extends Serializable {
    String validate(Config config);
}

/* Stand-in for the host platform's Attribute annotation (com.indigo.neuron.client): the version an
   algorithm class carries, e.g. @Attribute(version = "1.0") on the generated algorithms. */
package com.indigo.neuron.client;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Attribute {
    String version();
}

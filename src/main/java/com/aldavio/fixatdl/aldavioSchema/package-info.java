/**
 * Gives every element in this package's JAXB mapping the core namespace, qualified, unless its own
 * annotation names another, as StrategyT's layout, validation and flow elements do.
 */
@XmlSchema(namespace = "AldavioATDL-core-v2.5.0.xsd", elementFormDefault = XmlNsForm.QUALIFIED)
package com.aldavio.fixatdl.aldavioSchema;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;

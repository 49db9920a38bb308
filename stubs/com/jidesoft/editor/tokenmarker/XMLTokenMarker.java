/* Stand-in for jide's XMLTokenMarker (com.jidesoft.editor.tokenmarker): names the language whose
   tokens an editor marks; the plain-text editor stand-in only keeps it. */
package com.jidesoft.editor.tokenmarker;

public class XMLTokenMarker {
    public String getLanguage() {
        return "XML";
    }
}

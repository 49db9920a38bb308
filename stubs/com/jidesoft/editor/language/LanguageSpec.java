/* Stand-in for jide's LanguageSpec (com.jidesoft.editor.language): a language's name and token
   marker, set on a code editor. */
package com.jidesoft.editor.language;

import com.indigo.utils.gui.JideCodeEditor;
import com.jidesoft.editor.tokenmarker.XMLTokenMarker;

public class LanguageSpec {
    private final String name;
    private final XMLTokenMarker tokenMarker;

    public LanguageSpec(String name, XMLTokenMarker tokenMarker) {
        this.name = name;
        this.tokenMarker = tokenMarker;
    }

    public String getName() {
        return name;
    }

    public void configureCodeEditor(JideCodeEditor editor) {
        editor.setTokenMarker(tokenMarker);
    }
}

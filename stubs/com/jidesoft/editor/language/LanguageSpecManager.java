/* Stand-in for jide's LanguageSpecManager (com.jidesoft.editor.language): the language specs by
   name; XML is registered. */
package com.jidesoft.editor.language;

import java.util.HashMap;
import java.util.Map;

import com.jidesoft.editor.tokenmarker.XMLTokenMarker;

public class LanguageSpecManager {
    private static final LanguageSpecManager INSTANCE = new LanguageSpecManager();

    private final Map<String, LanguageSpec> specs = new HashMap<String, LanguageSpec>();

    private LanguageSpecManager() {
        register(new LanguageSpec("XML", new XMLTokenMarker()));
    }

    public static LanguageSpecManager getInstance() {
        return INSTANCE;
    }

    public void register(LanguageSpec spec) {
        specs.put(spec.getName(), spec);
    }

    public LanguageSpec getLanguageSpec(String name) {
        return specs.get(name);
    }
}

/* Stand-in for the host platform's Severity (com.aldavio.library.brokerrestrictions.generic.beans):
   how severe a broker restriction is ("None" for none) and the colour a broker list shows it in. */
package com.aldavio.library.brokerrestrictions.generic.beans;

import java.awt.Color;

public class Severity {

    private final String name;
    private final String description;
    private Color displayColor;

    public Severity(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Color getDisplayColor() {
        return displayColor;
    }

    public void setDispayColor(Color displayColor) {
        this.displayColor = displayColor;
    }

    @Override
    public String toString() {
        return name;
    }
}

/* Stand-in for the host platform's MultiMonitorUtilities (com.indigo.neuron.gui.multimonitor):
   centres windows on a monitor. */
package com.indigo.neuron.gui.multimonitor;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

public class MultiMonitorUtilities {
    /** Centres the window on its owner, or on the screen when it has none. */
    public static void centerComponent(Window window) {
        window.setLocationRelativeTo(window.getOwner());
    }

    /** Centres the window on the monitor that shows the given point. */
    public static void centerComponent(Window window, Point onScreen) {
        Rectangle bounds = window.getGraphicsConfiguration().getBounds();
        for (GraphicsDevice device : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
            Rectangle deviceBounds = device.getDefaultConfiguration().getBounds();
            if (deviceBounds.contains(onScreen)) {
                bounds = deviceBounds;
            }
        }
        window.setLocation(bounds.x + (bounds.width - window.getWidth()) / 2, bounds.y + (bounds.height - window.getHeight()) / 2);
    }
}

/* Stand-in for the host platform's ImageLoader (com.indigo.utils.gui): loads images from the class
   path; a missing image gives a blank 16x16 placeholder. */
package com.indigo.utils.gui;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;

public class ImageLoader {
    public static ImageIcon loadAsIcon(String path) {
        URL url = path == null ? null : ImageLoader.class.getClassLoader().getResource(path.startsWith("/") ? path.substring(1) : path);
        return url != null ? new ImageIcon(url) : new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
    }

    public static Image loadAsImage(String path) {
        return loadAsIcon(path).getImage();
    }
}

/* Stand-in for the host platform's ImagePanel (com.indigo.neuron.gui): a panel that paints an
   image at its top left and is as large as the image. */
package com.indigo.neuron.gui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class ImagePanel extends JPanel {
    private final Image image;

    public ImagePanel(Image image) {
        // ImageIcon waits until the image is loaded, so its size is known.
        this.image = new ImageIcon(image).getImage();
        Dimension size = new Dimension(Math.max(this.image.getWidth(null), 0), Math.max(this.image.getHeight(null), 0));
        setPreferredSize(size);
        setMinimumSize(size);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.drawImage(image, 0, 0, this);
    }
}

/*
 * Builds a black-bordered banner panel that shows an image, loaded from the file system when the
 * path exists there and otherwise from the classpath, with a message placeholder when loading
 * fails.
 */
package com.aldavio.fixatdl.components;

import com.indigo.neuron.gui.ImagePanel;
import com.aldavio.fixatdl.beans.StrategyBean;
import com.aldavio.fixatdl.utils.UIUtils;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Image;
import java.io.File;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LogoPanel {
	
	/**
	 * Background used when the strategy bean names no color.
	 */
	private static Color DEFAULT_LOGO_BACKGROUND_COLOR = Color.white;
	
	/**
	 * Always returns a panel: any exception in the try block, including one from a null
	 * strategyBean, yields the placeholder instead.
	 */
	public static JPanel getImagePanel(String imageLocation, StrategyBean strategyBean) {
		JPanel bannerPanel = null;
	    try {
	        Image image = new ImageIcon(imageLocation).getImage();
			Color bgColor = DEFAULT_LOGO_BACKGROUND_COLOR;
			// The name is lowercased before lookup, so "White" and "white" match the same key; a
			// name missing from the map gives a null background.
			if (strategyBean.getImageBackgroundColor()!=null) {
				bgColor = (Color)UIUtils.getColorMap().get(strategyBean.getImageBackgroundColor().toLowerCase());
			}
	        // A file on disk takes priority over a classpath resource with the same path.
	        if (new File(imageLocation).exists()) {
	        	bannerPanel = new ImagePanel(image);
	        	bannerPanel.setOpaque(true);
	        	bannerPanel.setBackground(bgColor);
	        	bannerPanel.setBorder(BorderFactory.createLineBorder(Color.black, 1));
	        }
	        else {
	        	// A resource that cannot be found fails here, which sends control to the
	        	// placeholder branch.
	        	URL url = LogoPanel.class.getClassLoader().getResource(imageLocation);
	        	Image imageicon = new ImageIcon(url).getImage();
	        	bannerPanel = new ImagePanel(imageicon);
	        	bannerPanel.setOpaque(true);
	        	bannerPanel.setBackground(bgColor);
	        	bannerPanel.setBorder(BorderFactory.createLineBorder(Color.black,1));
	        }
	    } catch (Exception e) {
	        // If unable to get the graphic, show a placeholder panel with a message instead.
	    	bannerPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
	    	bannerPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLoweredBevelBorder(),
	    	        BorderFactory.createEmptyBorder(2, 2, 2, 2)));
	    	bannerPanel.add(new JLabel("No graphic found to display."));
	    }
	    return bannerPanel;
	}

}

package com.aldavio.fixatdl.ui.strategyPanel;

import com.aldavio.fixatdl.aldavioSchema.StrategyPanel;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.utils.UIUtils;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Mouse listener that creates an ActionPanel 
 * to expand and collapse the strategy panel.
 * 
 */

public class CollapsiblePanel extends MouseAdapter
{
    /**
     * The constructor fills actionPanel and panels, which getComponents and the toggle methods
     * rely on.
     */
    private ActionPanel actionPanel;
    private JPanel panels;
    private JPanel panelComponents;  
    private AtdlGuiPanel atdlGuiPanel;

    public CollapsiblePanel(StrategyPanel strategyPanel, JPanel panelComponents, AtdlGuiPanel atdlGuiPanel)
            throws Exception
    {          
        this.panelComponents = panelComponents;
        this.atdlGuiPanel = atdlGuiPanel;      
        assembleActionPanel(strategyPanel);
        assemblePanels();       
    }            
    
    /**
     * This method sets the action panel to collapsed or expanded
     * state based on its state.
     */
    @Override
    public void mousePressed(MouseEvent e)
    {
        // The source must be an ActionPanel, and only presses inside its target area toggle
        // anything.
        ActionPanel ap = (ActionPanel)e.getSource();
        if (ap.target.contains(e.getPoint())) {            
            try
            {
                // The action panel's selection is flipped together with content visibility, so the
                // two stay in step.
                ap.toggleSelection();
                togglePanelVisibility();
            }
            catch (Exception ex)
            {
                UIUtils.logError(this.getClass().getName(), 
                    "mousePressed", ex);
            }            
        }
    }

    /**
     * This method creates the panel holding the action panel and the content
     * panel and returns it.
     * 
     * @throws Exception if the panel cannot be built.
     */
    public JPanel getComponents(StrategyPanel strategyPanel) throws Exception
    {
        JPanel resizablePanel = new JPanel(new BorderLayout());
        resizablePanel.add(actionPanel, BorderLayout.NORTH);
        resizablePanel.add(panels, BorderLayout.CENTER);   
        // A panel that starts collapsed pins the card panel to getCardPanelSize and packs the
        // dialog before hiding its content. An expanded panel clears the pin.
        if (strategyPanel.isCollapsed()) {
            atdlGuiPanel.getCardPanel().setPreferredSize(atdlGuiPanel.getCardPanelSize());         
            // This is null when the panel master is not inside a JDialog, and packing is then
            // skipped.
            JDialog dialog = (JDialog)SwingUtilities.getAncestorOfClass(JDialog.class,
                    atdlGuiPanel.getPanelMaster());
            if (dialog != null) {
                dialog.validate();
                dialog.pack();
            }
            panels.setVisible(false);            
        }
        else {
            atdlGuiPanel.getCardPanel().setPreferredSize(null);
            panels.setVisible(true);
        }
        return resizablePanel;
    }
    
    /**
     * This method is called when the corresponding collapsible
     * check box is selected in collapsible strategy panel.     
     * @throws Exception if the dialog cannot be redrawn.
     */
    public void showHidePanels(StrategyPanel strategyPanel) throws Exception
    {
        // This follows the strategy panel's collapsed flag. It leaves the action panel and the
        // card panel size untouched.
        if (strategyPanel.isCollapsed()) {            
            panels.setVisible(false);    
        }
        else {
            panels.setVisible(true);     
        }      
        validateDialog();   
    }

    /**
     * Toggles the visibility of the content panes this implementation is simple
     * and accomplishes it by simply making the panel invisible.
     * 
     * @throws Exception if the dialog cannot be redrawn.
     */
    private void togglePanelVisibility() throws Exception
    {
        // isShowing is also false when an ancestor is hidden or not displayed, and that case
        // expands the content.
        if (panels.isShowing()) {
            // Both branches clear the preferred size pinned in getComponents.
            atdlGuiPanel.getCardPanel().setPreferredSize(null);
            panels.setVisible(false);            
        }
        else {
            atdlGuiPanel.getCardPanel().setPreferredSize(null);   
            panels.setVisible(true);
        }        
        validateDialog();
    }

    /** Creates the action panel to be displayed on the top of the collapsible strategy panel.
     * 
     * @param strategyPanel StrategyPanel for which the actionPanel is to be created.     
     * @throws Exception if the action panel cannot be created.
     */
    private void assembleActionPanel(StrategyPanel strategyPanel) throws Exception
    {       
        String title = (strategyPanel.getTitle() != null) ? strategyPanel.getTitle()
                                                               : "";        
        actionPanel = new ActionPanel(title, this, strategyPanel);
    }

    /**
     * Uses the given component panel as the content panel.
     */
    private void assemblePanels() throws Exception
    {              
        // The content panel is the caller's panel itself, so visibility changes act on it
        // directly.
        panels = panelComponents;
    }   
        
    /**
     * Redraw the panel or relevant dialog to show/hide the collapsible strategies.
     * @param dialog  dialog to be redrawn.
     */
    private void redraw(JDialog dialog)
    {
        if (atdlGuiPanel.getBrokerStrategyComponent() != null) {
            if (dialog != null) {
                dialog.validate();    
            }
            else{
                atdlGuiPanel.validate();
            }
            atdlGuiPanel.redraw();
        }
        else {
            //Repack the dialog so that it shrinks when the content is hidden.
            if (dialog != null) {
                dialog.validate();
                dialog.pack();
            }
        }
        
    }
    
    /**
     * This method calls redraw to redraw the panel
     * @throws Exception if the dialog cannot be redrawn.
     */
    private void validateDialog() throws Exception
    {
        // The dialog is null when panels is not inside a JDialog, and redraw handles that case.
        // redraw runs both before and after panels.revalidate().
        JDialog dialog = (JDialog)SwingUtilities.getAncestorOfClass(JDialog.class,
                panels);
        redraw(dialog);
        panels.revalidate();
        redraw(dialog);
    }  
  
}

/*
 * Shows one strategy parameter as a single grid row: a label (or a blank placeholder) in the first
 * cell, and the parameter's input component in the second, with a clickable help icon when the
 * parameter has help text. The constructor builds that row from the parameter definition and the
 * owning AtdlGuiPanel's context. Other methods enable, hide or set the value of the component and
 * its label together. setEnumElementVisible adds or removes combo box entries and then restores
 * the selection through setLinkedComboBoxValue, which in replace mode looks up the current order's
 * value for the parameter's FIX tag. Before a selection change, byPassActionListener calls
 * setValidateComponents(false) on the SPB combo types.
 */
package com.aldavio.fixatdl.ui;

import com.indigo.neuron.gui.ImagePanel;
import com.indigo.neuron.gui.PWDefaultComboBoxModel;
import com.indigo.utils.Log;
import com.indigo.utils.gui.FieldsComboBox;
import com.indigo.utils.gui.ImageLoader;
import com.indigo.utils.gui.LayoutUtilities;
import com.aldavio.fixatdl.aldavioSchema.LocalMktTimeT;
import com.aldavio.fixatdl.aldavioSchema.UTCTimeOnlyT;
import com.aldavio.fixatdl.aldavioSchema.UTCTimeStampT;
import com.aldavio.fixatdl.ui.widget.CustomSpinner;
import com.aldavio.fixatdl.ui.widget.SPB_EditableComboBox;
import com.aldavio.fixatdl.ui.widget.SPB_FieldsComboBox;
import com.aldavio.fixatdl.ui.widget.SPB_Label;
import com.aldavio.fixatdl.utils.IFIXatdl;
import com.aldavio.fixatdl.utils.UIUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.lang.StringUtils;

public class AtomicPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    /**
     * Used as the source name in every Log and UIUtils.logError call of this class.
     */
    private final String className = this.getClass().getName();
    private IFIXatdl         iFixatdl;
    private JLabel           label;
    private boolean          isRequired;
    private String           helpText;
    private AtdlGuiPanel     atdlGuiPanel;

    /**
     * The Constructor
     * 
     * @param fixatdl
     *            All the fields in atdl gui (text field, num spinner, etc are
     *            instances of the interface IFIXatdl)
     * @param atdlGui
     *            The owner atdlGui panel on which these components will be
     *            placed
     */
    @SuppressWarnings("rawtypes")
    public AtomicPanel(IFIXatdl fixatdl, AtdlGuiPanel atdlGui) {
        // One row, two equal-width columns with a 5 pixel horizontal gap; the constructor fills
        // the first cell with the label panel or placeholder and the second with the component.
        super(new GridLayout(1, 2, 5, 0));
        this.atdlGuiPanel = atdlGui;
        this.iFixatdl = fixatdl;
        // add the label for the component
        String labelValue = fixatdl.getSpb().getParameterT().getUiRep();
        // A null uiRep falls back to the parameter name, but an empty uiRep stays empty, and the
        // layout step below then adds no label cell.
        if (labelValue == null) {
            labelValue = fixatdl.getSpb().getParameterT().getName();
        }
        label = new JLabel(labelValue);
        // make the label bold and give the text a red color if it is required
        String useAttribute = fixatdl.getSpb().getParameterT().getUse().value();
        // Only a use value of "required", in any letter case, marks the parameter as required;
        // every other value leaves it optional.
        isRequired = useAttribute.equalsIgnoreCase("required") ? true : false;

        Component comp = (Component) this.iFixatdl;

        GUIContext context = atdlGuiPanel.getContext();
        boolean isMultipleBasedOnSymbolAndSide = context.isMultipleBasedOnSymbolAndSide();
        // The label must already exist here, because setComponentsEnabled also disables it. With a
        // multiple symbol/side context the disableOnMultiple flag applies, otherwise
        // disableOnSingle.
        if ((isMultipleBasedOnSymbolAndSide && fixatdl.getSpb().getParameterT().isDisableOnMultiple())
                || (!isMultipleBasedOnSymbolAndSide && fixatdl.getSpb().getParameterT().isDisableOnSingle())) {
            setComponentsEnabled(false);
        }

        // Names containing "dummy_parameter" get a prefix, so "dummy_parameter1" becomes
        // "__DO_NOT_RESTOREdummy_parameter1"; all other components take the plain parameter name.
        if (fixatdl.getSpb().getParameterT().getName().contains("dummy_parameter"))
            comp.setName("__DO_NOT_RESTORE" + fixatdl.getSpb().getParameterT().getName());
        else
            comp.setName(fixatdl.getSpb().getParameterT().getName());

        // Required parameters get a bold 11pt red label, the only styling that differs by use.
        if (isRequired) {
            label.setFont(new Font("Tahoma", Font.BOLD, 11));
            label.setForeground(Color.RED);
        }

        // add the components in the panel
        if (fixatdl.getSpb().getParameterT().isConst()) {
            // Constant parameters show no label; the empty placeholder fills the first cell so the
            // component still lands in the second column.
            add(LayoutUtilities.createNullComponent());
        }

        else if (!labelValue.equals("")) {

            JPanel labelPanel = new JPanel(new BorderLayout());
            // For SPB_Label the text label is added only when there is no init value. It goes to
            // the top when a label component exists and to the bottom otherwise. The label panel
            // is added even when it stays empty.
            if (fixatdl instanceof SPB_Label) {
                SPB_Label labelComp = (SPB_Label) fixatdl;
                if (!(labelComp.containsInitValue())) {
                    if (labelComp.getLabelComp() != null)
                        labelPanel.add(label, BorderLayout.NORTH);
                    else
                        labelPanel.add(label, BorderLayout.SOUTH);
                }

            } else {
                labelPanel.add(label, BorderLayout.NORTH);
            }

            add(labelPanel);
        }

        // With help text, the second cell becomes a sub-panel holding the component in the centre
        // and the help icon on the right. The exception is an SPB_Label without a label component,
        // which shows only the icon, on the left.
        if (iFixatdl.getSpb().getParameterT().getHelpText() != null) {
            helpText = iFixatdl.getSpb().getParameterT().getHelpText();
            Image image = ImageLoader.loadAsImage("images/icons/incontexthelp.gif");

            JPanel bannerPanel = new com.indigo.neuron.gui.ImagePanel(image);

            bannerPanel.setCursor(new Cursor(Cursor.HAND_CURSOR));
            bannerPanel.addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent me) {
                    // helpText is read from the field when the mouse is pressed, and the owning
                    // panel's dialog is passed to UIUtils.showHelpText.
                    UIUtils.showHelpText(atdlGuiPanel.getDialog(), helpText);
                }
            });

            JPanel panel = new JPanel(new BorderLayout());
            if (fixatdl instanceof SPB_Label) {
                SPB_Label labelComp = (SPB_Label) fixatdl;
                if (labelComp.getLabelComp() != null) {
                    panel.add(comp, BorderLayout.CENTER);
                    panel.add(bannerPanel, BorderLayout.EAST);
                } else {
                    panel.add(bannerPanel, BorderLayout.WEST);
                }
            } else {
                panel.add(comp, BorderLayout.CENTER);
                panel.add(bannerPanel, BorderLayout.EAST);
            }

            add(panel);
        } else {
            // An SPB_Label whose label component is null adds nothing to the second cell.
            if (fixatdl instanceof SPB_Label) {
                SPB_Label labelComp = (SPB_Label) fixatdl;
                if (labelComp.getLabelComp() != null)
                    add(comp);
            } else {
                add(comp);
            }

        }
        // The panel gets the unprefixed parameter name even when the component name was prefixed;
        // toString returns this name.
        this.setName(fixatdl.getSpb().getParameterT().getName());

    }

    /**
     * Enables or disables the component and its label
     * 
     * @param newValue
     *            Disable or Enable the component
     */
    public void setComponentsEnabled(boolean newValue) {
        // CustomSpinner is tested before JPanel so the spinner handles enabling through its own
        // setEnabled. Other panels are walked recursively, and any other component is toggled
        // directly.
        Component comp = (Component) this.iFixatdl;
        if (comp instanceof CustomSpinner) {
            CustomSpinner customSpinner = (CustomSpinner) comp;
            customSpinner.setEnabled(newValue);
        } else if (comp instanceof JPanel) {
            JPanel panel = (JPanel) comp;
            this.setJPanelComponentsEnabled(panel, newValue);
        } else {
            ((Component) this.iFixatdl).setEnabled(newValue);
        }
        this.label.setEnabled(newValue);
    }

    /**
     * Only non-panel leaves are toggled; nested JPanels themselves keep their state while their
     * children are changed, at any depth.
     */
    private void setJPanelComponentsEnabled(JPanel panel, boolean newValue) {
        Component[] cmps = panel.getComponents();
        for (int i = 0; i < cmps.length; i++) {
            if (!(cmps[i] instanceof JPanel)) {
                cmps[i].setEnabled(newValue);
            } else {
                setJPanelComponentsEnabled((JPanel) cmps[i], newValue);
            }
        }
    }

    /**
     * Adds or removes an element of the combo box
     * 
     * @param newValue
     *            Show or hide the element
     * @param element
     *            The element to show or hide
     */
    public void setEnumElementVisible(boolean newValue, String element) {
        // Acts only when the component is a FieldsComboBox; for any other component the method
        // does nothing. Exceptions are logged and not rethrown.
        Component component = (Component) this.iFixatdl;
        try {
            if (component instanceof FieldsComboBox) {
                FieldsComboBox fcb = (FieldsComboBox) component;
                String selectedValue = fcb.getSelectedValue();
                @SuppressWarnings("rawtypes")
                Object selecteditem = fcb.getSelectedItem();

                // check whether the element being passed is already present in
                // the
                // list
                Set<Object> fcbElements = new HashSet<Object>();
                // The set is used only for membership tests, so add and remove are each skipped
                // when the entry is already present or already absent. The check uses exact
                // equality.
                for (int i = 0; i < fcb.getItemCount(); i++) {
                    fcbElements.add(fcb.getItemAt(i));
                }
                if (newValue) {
                    if (!fcbElements.contains(element)) {
                        // addItem appends at the end. setLinkedComboBoxValue then restores the
                        // value that was selected before the add.
                        fcb.addItem(element);
                        Log.debug(this.className, "setEnumElementVisible", "Adding element as it is not present "
                                + element);
                        Log.debug(this.className, "setEnumElementVisible", "Time before action"
                                + System.currentTimeMillis());
                        setLinkedComboBoxValue(fcb, selectedValue);
                        Log.debug(this.className, "setEnumElementVisible", "Time after action"
                                + System.currentTimeMillis());
                    }

                } else {
                    if (fcbElements.contains(element)) {
                        Log.debug(this.className, "setEnumElementVisible", "Removing element as it is present " + element);
                        
                        // The model is rebuilt from the surviving entries, not edited in place.
                        // Each entry is cast to String, and every entry matching the element
                        // ignoring case is dropped; for example, removing "DAY" also drops "Day".
                        PWDefaultComboBoxModel model = (PWDefaultComboBoxModel) fcb.getModel();
                        List<Object> itemList = new ArrayList<Object>();
                        for (int i = 0; i < model.getSize(); i++) {
                            Object entry = model.getElementAt(i);
                            if (!((String)entry).equalsIgnoreCase(element)) {
                                itemList.add(entry);
                            }
                        }
                        model = new PWDefaultComboBoxModel(itemList.toArray(new Object[itemList.size()]));
                        fcb.setModel(model);

                        // Set the previously selected item back to the selected
                        // item if
                        // it exists in the new combo box
                        if (itemList.contains(selecteditem)) {
                            // The old selection is restored only if its item survived. Otherwise
                            // the new model's default selection stands.
                            setLinkedComboBoxValue(fcb, selectedValue);
                        }

                    }
                }
                // A row count equal to the item count lets the drop-down show every entry without
                // scrolling.
                fcb.setMaximumRowCount(fcb.getItemCount());
            }

        } catch (Exception e) {
            UIUtils.logError(this.className, "setEnumElementVisible", e);
        }

    }

    /**
     * Shows or hides the component and its label
     * 
     * @param newValue
     *            Show or hide the component
     */
    public void setComponentsVisible(boolean newValue) {
        ((Component) this.iFixatdl).setVisible(newValue);
        // Visibility applies to the component and the label together; the help icon and the panel
        // itself are not changed.
        this.label.setVisible(newValue);
    }

    public boolean getComponentsEnabled() {
        if (this.iFixatdl == null || this.label == null) {
            return false;
        } else {
            // Reports true only when both the component and its label are enabled, and false if
            // either is null.
            return ((Component) this.iFixatdl).isEnabled() && this.label.isEnabled();
        }
    }

    public boolean getComponentsVisible() {
        if (this.iFixatdl == null || this.label == null) {
            return false;
        } else {
            return ((Component) this.iFixatdl).isVisible() && this.label.isVisible();
        }
    }

    /**
     * Getter for the label
     * 
     * @return The label of this atomic panel
     */

    public JLabel getLabel() {
        return label;
    }

    /**
     * @return the isRequired
     */
    public boolean isRequired() {
        return this.isRequired;
    }

    /**
     * Getter for the component
     * 
     * @return the component of this atomic panel
     */
    public Component getComponent() {
        return (Component) iFixatdl;
    }

    /**
     * Getter for IFIXatdl
     * 
     * @return The IFIXatdl of this atomic panel
     */
    public IFIXatdl getIFixatdl() {
        return iFixatdl;
    }

    /**
     * Setter for IFIXatdl
     * 
     * @param fixatdl
     *            to be replaced for the current IFIXatdl
     */
    @SuppressWarnings("rawtypes")
    public void setIFixatdl(IFIXatdl fixatdl) {
        iFixatdl = fixatdl;
    }

    /**
     * Setter for label component
     * 
     * @param label
     *            to be replaced for the current label
     */
    public void setLabel(JLabel label) {
        this.label = label;
    }

    /**
     * Set's the value for this component
     * 
     * @param newValue
     *            to be set for this component
     */
    @SuppressWarnings("unchecked")
    public void setValue(String newValue) {
        // The three time parameter types take the string through setComponentValue. All other
        // types go through setFixValue, whose failures are logged rather than thrown.
        if (getIFixatdl().getSpb().getParameterT() instanceof UTCTimeOnlyT
                || getIFixatdl().getSpb().getParameterT() instanceof UTCTimeStampT
                || getIFixatdl().getSpb().getParameterT() instanceof LocalMktTimeT) {
            getIFixatdl().setComponentValue(newValue);
        } else {
            try {
                getIFixatdl().setFixValue(newValue);
            } catch (Exception e) {
                Log.error(this.className, "setValue",
                        "Error while setting value oa parameter "
                                + getIFixatdl().getSpb().getParameterT().getName(), e);
            }
        }
    }

    /**
     * getter for atdlGuiPanel
     * 
     * @return AtdlGuiPanel The owner atdlGui panel on which these components
     *         will be placed
     */
    public AtdlGuiPanel getAtdlGuiPanel() {
        return atdlGuiPanel;
    }

    @Override
    public String toString() {
        return getName();
    }

    /**
     * Returns the index of the first item whose mapped value equals the current order's value for
     * the FIX tag, or -1. For example, with tag 59, a first order map holding "59"→"1" and a data
     * map of "GTC"→"1" at item 2, it returns 2.
     */
    private int getComboBoxSelectedIndexInReplace(FieldsComboBox fcb) {
        Map<String, String> comboDataMap = null;
        if (iFixatdl instanceof SPB_FieldsComboBox) {
            SPB_FieldsComboBox spb_CB = (SPB_FieldsComboBox) iFixatdl;
            comboDataMap = spb_CB.getComboboxDataMap();
        } else if (iFixatdl instanceof SPB_EditableComboBox) {
            SPB_EditableComboBox spb_CB = (SPB_EditableComboBox) iFixatdl;
            comboDataMap = spb_CB.getComboboxDataMap();
        }

        if (iFixatdl.getSpb().getParameterT().getFixTag() != null) {
            int tag = iFixatdl.getSpb().getParameterT().getFixTag().intValue();
            List<Map<String, String>> currentOrderMapList = atdlGuiPanel.getController().getCurrentOrderMapList();
            // Only the first order map in the list is consulted; a null or empty list gives -1.
            if(currentOrderMapList != null && currentOrderMapList.size() > 0) {
                String value = currentOrderMapList.get(0).get(Integer.toString(tag));

                if (StringUtils.isNotBlank(value) && comboDataMap.containsValue(value)) {
                    for (int i = 0; i < fcb.getItemCount(); i++) {
                        String s = comboDataMap.get(fcb.getItemAt(i));
                        if (value.equals(s)) {
                            return i;
                        }
                    }
                }
            }
        }
        return -1;
    }

    private void setLinkedComboBoxValue(FieldsComboBox fcb, String initValue) {
        // In replace mode the selection comes from the existing order, and if no item matches, the
        // selection is left unchanged. Otherwise it comes from the value captured before the edit.
        if (atdlGuiPanel.getContext().isReplace()) {
            int index = getComboBoxSelectedIndexInReplace(fcb);
            if (index != -1) {
                if (index != fcb.getSelectedIndex()) {
                    // byPassActionListener is called only when the index will actually change, so
                    // an unchanged selection keeps validation as it was.
                    byPassActionListener();
                }
                fcb.setSelectedIndex(index);
            }

        } else {

            // initValue is the value that was selected before the edit. When it is null, the first
            // item is selected instead.
            if (initValue != null) {
                if (!fcb.getSelectedValue().equals(initValue))
                    byPassActionListener();
                ((FieldsComboBox) fcb).setSelectedValue(initValue);
            } else {
                if (fcb.getSelectedIndex() != 0)
                    byPassActionListener();
                fcb.setSelectedIndex(0);

            }
        }
    }

    /**
     * Only SPB_FieldsComboBox and SPB_EditableComboBox receive setValidateComponents(false); any
     * other component type is left as it is.
     */
    private void byPassActionListener() {
        if (iFixatdl instanceof SPB_FieldsComboBox) {
            SPB_FieldsComboBox spb_coombo = (SPB_FieldsComboBox) iFixatdl;
            spb_coombo.setValidateComponents(false);
        } else if (iFixatdl instanceof SPB_EditableComboBox) {
            SPB_EditableComboBox spb_CB = (SPB_EditableComboBox) iFixatdl;
            spb_CB.setValidateComponents(false);
        }
    }

}

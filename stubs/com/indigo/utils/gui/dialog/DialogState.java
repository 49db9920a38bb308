/* Stand-in for the host platform's DialogState (com.indigo.utils.gui.dialog): saves the states of a
   dialog's named components as a DialogConfig, and restores one onto the components of the same
   names. The components are the named ones inside the root container (the DialogStatePanel's own
   combo aside), the live ones, and those in the given sets whose names the root lacks. */
package com.indigo.utils.gui.dialog;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.text.JTextComponent;

public class DialogState {
    public static void save(Container root, Set<Object> components, String namespace, String name) {
        save(root, components, namespace, name, DialogConfigManager.currentUser());
    }

    public static void save(Container root, Set<Object> components, String namespace, String name, String userId) {
        List<ComponentState> states = new ArrayList<ComponentState>();
        for (Map.Entry<String, Component> entry : namedComponents(root, components, null).entrySet()) {
            Object state = stateOf(entry.getValue());
            if (state != null) {
                states.add(new ComponentState(entry.getKey(), state));
            }
        }
        DialogConfigManager.getInstance(userId).saveConfig(namespace, name, new DialogConfig(states));
    }

    public static boolean restore(Container root, Set components, Set moreComponents, String namespace, String name) {
        return restore(root, components, moreComponents, namespace, name, DialogConfigManager.currentUser());
    }

    /**
     * Restores a saved state: the root sees it first (IPreConfigureProfile) and is told afterwards
     * (DialogStateListener). False when there is no such state.
     */
    public static boolean restore(Container root, Set components, Set moreComponents, String namespace, String name, String userId) {
        DialogConfig config = DialogConfigManager.getInstance(userId).getConfig(namespace, name);
        if (config == null) {
            return false;
        }
        if (root instanceof IPreConfigureProfile) {
            ((IPreConfigureProfile) root).preConfigureProfileData(config);
        }
        setComponentStates(root, components, moreComponents, config);
        if (root instanceof DialogStateListener) {
            ((DialogStateListener) root).dialogStateRestored();
        }
        return true;
    }

    /**
     * Sets each saved state, in order, on the component of its name, looked up anew for each state
     * (a restored selection may rebuild the components after it); true when any component was found.
     */
    public static boolean setComponentStates(Container root, Set components, Set moreComponents, DialogConfig config) {
        boolean restored = false;
        for (ComponentState state : config.getComponentStates()) {
            Component component = namedComponents(root, components, moreComponents).get(state.getComponentName());
            if (component != null && state.getState() != null) {
                setState(component, state.getState());
                restored = true;
            }
        }
        return restored;
    }

    private static Map<String, Component> namedComponents(Container root, Collection<?> components, Collection<?> moreComponents) {
        Map<String, Component> named = new LinkedHashMap<String, Component>();
        if (root != null) {
            collect(root, named);
        }
        for (Collection<?> set : new Collection<?>[] { components, moreComponents }) {
            if (set != null) {
                for (Object o : set) {
                    if (o instanceof Component && ((Component) o).getName() != null) {
                        named.putIfAbsent(((Component) o).getName(), (Component) o);
                    }
                }
            }
        }
        return named;
    }

    private static void collect(Container container, Map<String, Component> named) {
        for (Component child : container.getComponents()) {
            if (child instanceof DialogStatePanel) {
                continue;
            }
            if (child.getName() != null && stateOf(child) != null && !named.containsKey(child.getName())) {
                named.put(child.getName(), child);
            }
            if (child instanceof Container) {
                collect((Container) child, named);
            }
        }
    }

    private static Object stateOf(Component component) {
        if (component instanceof JComboBox) {
            Object item = ((JComboBox<?>) component).getSelectedItem();
            return item == null ? null : item.toString();
        }
        if (component instanceof JTextComponent) {
            return ((JTextComponent) component).getText();
        }
        if (component instanceof JToggleButton) {
            return Boolean.valueOf(((JToggleButton) component).isSelected());
        }
        if (component instanceof JTabbedPane) {
            return Integer.valueOf(((JTabbedPane) component).getSelectedIndex());
        }
        if (component instanceof JSpinner) {
            return ((JSpinner) component).getValue();
        }
        if (component instanceof JSlider) {
            return Integer.valueOf(((JSlider) component).getValue());
        }
        if (component instanceof JList) {
            return ((JList<?>) component).getSelectedIndices();
        }
        return null;
    }

    private static void setState(Component component, Object state) {
        if (component instanceof JComboBox) {
            ((JComboBox<?>) component).setSelectedItem(state);
        }
        else if (component instanceof JTextComponent) {
            ((JTextComponent) component).setText(state.toString());
        }
        else if (component instanceof JToggleButton) {
            ((JToggleButton) component).setSelected(Boolean.parseBoolean(state.toString()));
        }
        else if (component instanceof JTabbedPane) {
            JTabbedPane tabbedPane = (JTabbedPane) component;
            int index = ((Number) state).intValue();
            if (index >= 0 && index < tabbedPane.getTabCount()) {
                tabbedPane.setSelectedIndex(index);
            }
        }
        else if (component instanceof JSpinner) {
            ((JSpinner) component).setValue(state);
        }
        else if (component instanceof JSlider) {
            ((JSlider) component).setValue(((Number) state).intValue());
        }
        else if (component instanceof JList) {
            ((JList<?>) component).setSelectedIndices((int[]) state);
        }
    }
}

/*
 * Connects the FIXatdl GUI panel to a profile save/restore framework. getFields turns the panel's
 * StrategyPanelNode tree into a MetaDataNode tree rooted at "BrokerAlgorithm". getState pairs each
 * selected field with its current value, looked up in a flat name-to-value map built from the
 * panel. restoreState and setState rebuild a StrategyPanelNode from a saved DataNode, push its
 * values onto the panel and record which FIX tags were restored. Any failures are then shown in a
 * non-modal warning dialog.
 */
package com.aldavio.fixatdl.ui;

import com.indigo.main.AlgorithmManager;
import com.indigo.neuron.gui.multimonitor.MultiMonitorOptionPane;
import com.indigo.utils.Log;
import com.indigo.utils.gui.profile.DataNode;
import com.indigo.utils.gui.profile.MetaDataNode;
import com.indigo.utils.gui.profile.SelectiveRestorable;
import com.aldavio.fixatdl.createWaveDialog.data.ParameterDetails;
import com.aldavio.fixatdl.createWaveDialog.data.StrategyPanelNode;
import com.aldavio.fixatdl.createWaveDialog.utils.ProfileUtils;
import com.aldavio.fixatdl.utils.BrokerAlgoProfileUtils;
import com.aldavio.fixatdl.utils.IFIXatdl;
import com.aldavio.fixatdl.utils.LogUtil;
import com.aldavio.fixatdl.utils.AldavioATDLUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.commons.collections.MapUtils;

public class FixAtdlProfile implements SelectiveRestorable
{
    private static final String CLASS_NAME = FixAtdlProfile.class.getName();
    /**
     * Recreated at the start of every setState; restore failures are appended here and read later
     * on the Swing event thread.
     */
    private StringBuilder unrestoredMsgBldr;
    private String stateType;
    private AtdlGuiPanel atdlGuiPanel;
    /**
     * Stays null until a restore gets past setParameterValueFromProfile; each such restore
     * replaces it with a new set.
     */
    private Set<Integer> tagsInCurrentRestoration;


    public FixAtdlProfile(AtdlGuiPanel atdlGuiPanel, String stateType)
    {
        this.atdlGuiPanel = atdlGuiPanel;
        this.stateType = stateType;
    }

    public Action[] getActions()
    {
      /* no actions provided */
      return null;
    }

    public Action getAction(String id)
    {
     /* no actions provided */
        return null;
    }

    public Object saveState()
    {
        return null;
    }

    /**
     * A non-DataNode state, including null, is logged and returns false. Otherwise setState runs
     * and true is returned even if some fields fail; those failures go to the warning dialog
     * instead.
     */
    public boolean restoreState(Object state)
    {
        boolean restored = false;
        if (state instanceof DataNode)
            restored = true;
        else
        {
            Log.error(CLASS_NAME, "restoreState", "Invalid state object: " + state);
            return restored;
        }

        /* restoring gui */
        setState((DataNode) state);

        return true;
    }

    public String getRestorableType()
    {
        return stateType;
    }

    public MetaDataNode getFields()
    {
        MetaDataNode metaDataNode = getMetaDataNode();
        return metaDataNode;
    }

    /**
     * Copies the selected root's field and display names. For each selected child, a name-to-value
     * map is rebuilt from the live panel and used to fill that child's subtree; fields with no
     * entry in the map get a null value.
     */
    public DataNode getState(MetaDataNode selectedFields)
    {
        DataNode dataNode = new DataNode(selectedFields.getFieldName(), selectedFields.getDisplayName());

        if (selectedFields.hasChildren())
        {
            DataNode brAlgoNode = null;
            List<DataNode> children = new ArrayList<DataNode>();
            List<MetaDataNode> mdnC = selectedFields.getChildren();
            for (MetaDataNode child : mdnC)
            {
                final DataNode childDataNode = new DataNode(child.getFieldName());
                children.add(childDataNode);
                brAlgoNode = childDataNode;

                Map<String, String> algoDetailsMap = new HashMap<String, String>();
                // If getStrategyPanelNode returned null, the map stays empty and every value in
                // this child's subtree is null.
                convertToDataNode(getStrategyPanelNode(), algoDetailsMap);

                setupSelectedDataNode(childDataNode, child, algoDetailsMap);
            }
            dataNode.setChildren(children);
        }
        return dataNode;
    }

    /**
     * Logs any exception from ProfileUtils and returns null; both converters treat a null node as
     * an empty tree.
     */
    private StrategyPanelNode getStrategyPanelNode()
    {
        try
        {
            return ProfileUtils.getStrategyPanelNode(atdlGuiPanel);
        } catch (Exception e)
        {
            Log.error(CLASS_NAME, "getStrategyPanelNode", e);
        }
        return null;
    }

    public void setState(DataNode dataNode)
    {
        // The restore runs synchronously before invokeLater, so the builder is already filled when
        // the deferred runnable reads it.
        unrestoredMsgBldr = new StringBuilder();
        restoreBrokerAlgoNode(dataNode);

        // The dialog is built on the event thread and shown only if at least one failure was
        // recorded.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                if (unrestoredMsgBldr.length() > 0)
                    showWarningDialog(unrestoredMsgBldr);
            }
        });
    }

    private void showWarningDialog(StringBuilder warningMsgBldr)
    {
        MultiMonitorOptionPane mmPane = new MultiMonitorOptionPane();
        mmPane.setMessageType(JOptionPane.WARNING_MESSAGE);
        mmPane.setMessage("Could not restore the following fields.\n\n" + warningMsgBldr);
        JDialog dialog = mmPane.createDialog(AlgorithmManager.getMainFrame(), "Profile Warning");
        // Non-modal, so the warning does not block the frame it is attached to.
        dialog.setModal(false);
        dialog.setVisible(true);
    }

    public MetaDataNode getAlwaysSelectedFields()
    {
        return null;
    }

    /**
     * If the panel lookup throws, only the message is logged and the root is returned with no
     * children.
     */
    private MetaDataNode getMetaDataNode()
    {
        MetaDataNode rootMetaDataNode = new MetaDataNode("BrokerAlgorithm");
        rootMetaDataNode.setParent(null);

        StrategyPanelNode strategyPanelNode = null;
        try
        {
            strategyPanelNode = ProfileUtils.getStrategyPanelNode(atdlGuiPanel);
        } catch (Exception e)
        {
            Log.error(CLASS_NAME, "getMetaDataNode", e.getMessage());
        }
        convertToMetaDataNode(rootMetaDataNode, strategyPanelNode);
        return rootMetaDataNode;
    }

    /**
     * A StrategyPanelNode with a title gets its own MetaDataNode under mDataNode, and its
     * parameters and sub-nodes hang from that node. A node without a title is flattened: its
     * parameters and sub-nodes attach straight to mDataNode. Each parameter's field name is its
     * parameter name, and its display name is its UI text with the suffix removed.
     */
    private void convertToMetaDataNode(MetaDataNode mDataNode, final StrategyPanelNode sNode)
    {
        MetaDataNode node = null;
        if (sNode == null) return;

        if (sNode.getTitle() != null)
        {
            node = new MetaDataNode(removeSuffix(sNode.getTitle()));
            if (mDataNode != null)
            {
                mDataNode.addChild(node);
                node.setParent(mDataNode);
            }
        }
        if (sNode.getParameterDetailsList() != null)
        {
            List<MetaDataNode> children = new ArrayList<MetaDataNode>();

            for (ParameterDetails pDetails : sNode.getParameterDetailsList())
            {
                MetaDataNode mNode = new MetaDataNode(pDetails.getParameterName(), removeSuffix(pDetails.getParameterUiRep()));
                mNode.setParent((node != null) ? node : mDataNode);
                children.add(mNode);
            }
            if (node != null)
                node.setChildren(children);
            else if (mDataNode != null)
                mDataNode.addChildren(children);
        }
        if (sNode.getNodes() != null)
        {
            for (StrategyPanelNode cNode : sNode.getNodes())
                convertToMetaDataNode(((node == null) ? mDataNode : node), cNode);
        }
    }

    /**
     * Keeps the text before the first colon and trims it. For example, "Start Time: 09:30" becomes
     * "Start Time" and "Urgency" stays "Urgency".
     */
    private String removeSuffix(String displayName)
    {
        int index = displayName.indexOf(':');
        if (index != -1)
            displayName = displayName.substring(0, index);

        return displayName.trim();
    }

    /**
     * Any exception is logged and its message appended to the warning builder. The tag set is
     * assigned only after setParameterValueFromProfile succeeds, so a failure there leaves the
     * previous set, or null, in place.
     */
    private void restoreBrokerAlgoNode(DataNode brokerAlgoDataNode)
    {
        if (brokerAlgoDataNode == null) return;
        try
        {
        /* Create Strategy panel node from state string */
            StrategyPanelNode sNode = new StrategyPanelNode();
            BrokerAlgoProfileUtils.setupStrategyPanelNode(sNode, brokerAlgoDataNode);

        /*set value On GUI*/
            boolean tagExists = AldavioATDLUtils.isTagExists(sNode);
            AldavioATDLUtils.setParameterValueFromProfile(sNode, atdlGuiPanel, tagExists);
            tagsInCurrentRestoration = new HashSet<Integer>();
            setTagsInCurrentRestoration(sNode, tagExists, atdlGuiPanel.getIFIXATDLComponentStore(), tagsInCurrentRestoration);
        } catch (Exception e)
        {
            Log.warning(CLASS_NAME, "restoreBrokerAlgoNode", e.getMessage());
            unrestoredMsgBldr.append(e.getMessage());
        }
    }

    /**
     * Walks the tree recursively and collects tags only for parameters whose value is non-null.
     * With tagExists, a name such as "Urgency#7512" splits into two parts and yields 7512. Names
     * that do not split into exactly two parts are skipped, and a non-numeric part after '#' is
     * only logged. Without tagExists, the name is looked up in the name-to-component map and the
     * component's ParameterT FIX tag is used.
     */
    private void setTagsInCurrentRestoration(StrategyPanelNode sNode, boolean tagExists,
                                             final IFIXATDLComponentStore componentStore, Set<Integer> tags)
    {
        if (sNode != null)
        {
            for (ParameterDetails pd : sNode.getParameterDetailsList())
            {
                if (pd.getParameterValue() == null) continue;
                if (tagExists)
                {
                    String[] split = pd.getParameterName().split("#");
                    if (split != null && split.length == 2)
                    {
                        try
                        {
                            tags.add(Integer.parseInt(split[1]));
                        } catch (NumberFormatException e)
                        {
                            LogUtil.logDebug("Unable to parse tag from parameter detaul = " + pd);
                        }
                    }
                } else if (MapUtils.isNotEmpty(componentStore.getNameToComponentMap()))
                {
                    IFIXatdl ifixatdl = componentStore.getNameToComponentMap().get(pd.getParameterName());
                    if (ifixatdl != null)
                    {
                        tags.add(ifixatdl.getSpb().getParameterT().getFixTag().intValue());
                    }
                }
            }
            for (StrategyPanelNode child : sNode.getNodes())
            {
                setTagsInCurrentRestoration(child, tagExists, componentStore, tags);
            }
        }
    }

    /**
     * Fills the map depth-first with parameter name to value; if a name occurs twice, the
     * later-visited value wins.
     */
    private void convertToDataNode(final StrategyPanelNode strategyNode, Map<String, String> algoDetailsMap)
    {
        if (strategyNode == null) return;

        if (strategyNode.getParameterDetailsList() != null)
        {
            for (ParameterDetails details : strategyNode.getParameterDetailsList())
            {
                algoDetailsMap.put(details.getParameterName(), details.getParameterValue());
            }
        }
        if (strategyNode.getNodes() != null)
        {
            for (StrategyPanelNode node : strategyNode.getNodes())
                convertToDataNode(node, algoDetailsMap);
        }
    }

    /**
     * For a meta node with children, creates one DataNode per child carrying the mapped value,
     * recursing into children that have their own children. For a leaf meta node, appends a single
     * DataNode for that node itself to dataNode's children.
     */
    private void setupSelectedDataNode(DataNode dataNode, final MetaDataNode metaDataNode, Map<String, String> algoDetailsMap)
    {
        if (metaDataNode.hasChildren())
        {
            List<DataNode> dNodeList = new ArrayList<DataNode>();
            for (MetaDataNode mNode : metaDataNode.getChildren())
            {
                DataNode dNode = new DataNode(mNode.getFieldName(), algoDetailsMap.get(mNode.getFieldName()));
                dNodeList.add(dNode);
                if (mNode.hasChildren())
                    setupSelectedDataNode(dNode, mNode, algoDetailsMap);

                if (dataNode.getChildren() == null)
                    dataNode.setChildren(new ArrayList<DataNode>());

                // Runs on every pass with the same growing list, so after the loop dataNode's
                // children are exactly dNodeList.
                dataNode.setChildren(dNodeList);
            }
        }
        else
        {
            DataNode dNode = new DataNode(metaDataNode.getFieldName(), algoDetailsMap.get(metaDataNode.getFieldName()));
            if (dataNode.getChildren() == null)
                dataNode.setChildren(new ArrayList<DataNode>());
            dataNode.getChildren().add(dNode);
        }
    }


    /**
     * Returns the tags from the latest restore that reached tag collection; null before any such
     * restore.
     */
    public Set<Integer> getTagsInCurrentRestoration()
    {
        return tagsInCurrentRestoration;
    }
}

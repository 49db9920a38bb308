/*
 * Forms a tree in which each node has a title, a list of ParameterDetails and a list of child
 * nodes. Children are added and removed through the node. iterator and getNodes expose the live
 * child list, so changes made through them alter the tree itself. toString recurses through all
 * descendants by way of the list's string form.
 */
package com.aldavio.fixatdl.createWaveDialog.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StrategyPanelNode {	
	/**
	 * Starts as an empty ArrayList so adds work on a new node. setNodes swaps in the caller's
	 * list, which must then support add and remove.
	 */
	private List<StrategyPanelNode> childNodes = new ArrayList<StrategyPanelNode>();
	private List<ParameterDetails> parameterDetailsList;
	private String title;
	
	public boolean addStrategyPanelNode (StrategyPanelNode strategyPanelNode) {
		return this.childNodes.add(strategyPanelNode);
	}
	
	/**
	 * Removes the first child equal to the argument. With no equals override here, that means the
	 * same instance.
	 */
	public boolean removeStrategyPanelNode (StrategyPanelNode strategyPanelNode) {
		return this.childNodes.remove(strategyPanelNode);
	}
	
	public Iterator<StrategyPanelNode> iterator() {
		return childNodes.iterator();
	}
	
	public List<StrategyPanelNode> getNodes() {
		return childNodes;
	}
	
	public void setNodes(List<StrategyPanelNode> nodes) {
		this.childNodes = nodes;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<ParameterDetails> getParameterDetailsList() {
		return parameterDetailsList;
	}

	public void setParameterDetailsList(List<ParameterDetails> parameterDetailsList) {
		this.parameterDetailsList = parameterDetailsList;
	}

	@Override
	public String toString() {
		return "StrategyPanelNode [childNodes=" + childNodes
				+ ", parameterDetailsList=" + parameterDetailsList
				+ ", title=" + title + "]";
	}
	
}

/*
 * Holds one selectable row of a broker id and an XML file name, with an instance count and a
 * selected flag. Beans sort by XML file name alone, and toString builds the label shown for each
 * row in the selection table.
 */
package com.aldavio.fixatdl.controlPanel.beans;

public class DestinationAlgoBean implements Comparable<DestinationAlgoBean>{
	private String xmlFile;
	private boolean selected;
    private int numOfInstances;
    private String brokerId;
		
	public DestinationAlgoBean(String brokerId, String xmlFile) {
		this.brokerId = brokerId;
		this.xmlFile = xmlFile;
	}
	
	public String getBrokerId() {
		return brokerId;
	}

	public void setBrokerId(String brokerId) {
		this.brokerId = brokerId;
	}

	public int getNumOfInstances() {
		return numOfInstances;
	}

	public void setNumOfInstances(int numOfInstances) {
		this.numOfInstances = numOfInstances;
	}

	/**
	 * Leaves brokerId null and numOfInstances at zero; toString prints the null broker id as the
	 * text null.
	 */
	public DestinationAlgoBean(String xmlFile) {
        this.xmlFile = xmlFile;
    }
	
	/**
	 * @return the selected
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * @param selected the selected to set
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * @return the xmlFile
	 */
	public String getXmlFile() {
		return xmlFile;
	}
	
	@Override
    public int compareTo(DestinationAlgoBean o)
    {
        // Ignores case and broker id, so the same file under two brokers compares as equal; a null
        // xmlFile on this bean throws NullPointerException.
        return xmlFile.compareToIgnoreCase(o.getXmlFile());
    }

    @Override
    public String toString() {
    	// For brokerId B1, file a.xml and 1 instance this gives "B1 - a.xml (1 instance)"; 0 or 2
    	// instances give the plural "instances".
    	String s=" instances";
    	if(numOfInstances==1){s=" instance";}
    	return brokerId+" - "+xmlFile+" ("+numOfInstances+s+")";
    }
}

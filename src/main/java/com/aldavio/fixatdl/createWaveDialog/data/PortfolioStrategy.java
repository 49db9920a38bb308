/*
 * Holds three Integer tags, linkListIDTag, listSeqNoTag and tolNoOrdersTag. The constructor sets
 * all three together, and each setter changes one on its own. Because they are Integer rather than
 * int, any of them may be null, and no check in this class stops that.
 */
package com.aldavio.fixatdl.createWaveDialog.data;

public class PortfolioStrategy {
	private Integer linkListIDTag;
	private Integer listSeqNoTag;
	private Integer tolNoOrdersTag;

	public PortfolioStrategy(final Integer linkListIDTag, final  Integer listSeqNoTag, final Integer tolNoOrdersTag) {
		this.linkListIDTag = linkListIDTag;
		this.listSeqNoTag = listSeqNoTag;
		this.tolNoOrdersTag = tolNoOrdersTag;
	}

	public Integer getLinkListIDTag() {
		return linkListIDTag;
	}

	public void setLinkListIDTag(final Integer linkListIDTag) {
		this.linkListIDTag = linkListIDTag;
	}

	public Integer getListSeqNoTag() {
		return listSeqNoTag;
	}

	public void setListSeqNoTag(final Integer listSeqNoTag) {
		this.listSeqNoTag = listSeqNoTag;
	}

	public Integer getTolNoOrdersTag() {
		return tolNoOrdersTag;
	}

	public void setTolNoOrdersTag(final Integer tolNoOrdersTag) {
		this.tolNoOrdersTag = tolNoOrdersTag;
	}

}

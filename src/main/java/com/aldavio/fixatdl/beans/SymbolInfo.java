/*
 * Holds a symbol and a side as a value key; equals and hashCode both use the two fields, and two
 * null fields count as equal.
 */
package com.aldavio.fixatdl.beans;

/**
 * A symbol and side pair; two pairs are equal when both symbol and side are.
 */
public class SymbolInfo {
	private String symbol;
	private String side;

	public SymbolInfo(String symbol, String side) {
		this.symbol = symbol;
		this.side = side;
	}

	/**
	 * Mixes side, then symbol, with the usual 31 multiplier; a null field adds 0, which keeps the
	 * hash consistent with equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((side == null) ? 0 : side.hashCode());
		result = prime * result + ((symbol == null) ? 0 : symbol.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		SymbolInfo other = (SymbolInfo) obj;
		if (side == null ? other.side != null : !side.equals(other.side))
			return false;
		if (symbol == null ? other.symbol != null : !symbol.equals(other.symbol))
			return false;
		return true;
	}
}

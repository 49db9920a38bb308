/*
 * Builds HTML strings of font-colored text and bordered tables, such as those a Swing text pane
 * shows with content type text/html, as main demonstrates. generateTableCode writes optional
 * pre-text, a header row, one row for each data array whose length matches the header, and
 * optional post-text. DisplayFormat supplies colors, border size, an optional layout and width,
 * and per-column row spans. Row-span progress lives in the format's indicator array and advances
 * as addRow runs, so the same format carries span state from row to row and from call to call
 * until setRowSpanSize is called again.
 */
package com.aldavio.fixatdl.utils;

import com.indigo.neuron.gui.MainPTSFrame;
import com.indigo.neuron.gui.multimonitor.MultiMonitorOptionPane;
import com.indigo.utils.Log;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

public class HTMLUtil {
	
	private static final String DEFAULT_COLOR = "black";
	
	/**
	 * Pair with generateHTMLFooter, which closes the body and html tags opened here.
	 */
	public static String generateHTMLHeader(String title){
		return ("<html><head><title>"+title+"</title></head><body>");
	}
	
	public static String generateHTMLFooter(){
		return ("</body></html>");
	}
	
	/**
	 * Uses a fresh DisplayFormat: black text everywhere, border 1, no row spans and no layout
	 * style.
	 */
	public static String generateTableCode(String preText, String[] header, List<Object[]> tableData, String postText){
        return generateTableCode(preText, header, tableData, postText, new DisplayFormat());
    }
	
	/**
	 * Generates Table in HTML format with table header, data and pre and post text if any
	 * @param preText some text that should be displayed before the table
	 * @param header header of the table
	 * @param tableData data for the table
	 * @param postText some text that should be displayed after the table
	 * @param format display format
	 * @return The entire HTML generated text with table and pre abnd post text
	 */
	public static String generateTableCode(String preText, String[] header, List<Object[]> tableData, String postText, DisplayFormat format){
		StringBuilder sb = new StringBuilder();
		if (preText != null) {
			sb.append(colorTag(format.getPreTextColor()) + preText + colorCloseTag());
		}
		// The style attribute is written only when both layout and width are set; either one alone
		// is ignored.
		if (format.getTableLayout() != null && format.getTableWidth() != null) {
			sb.append("<table border=\"" + format.getTableBorderSize() + "\" style=\"table-layout:" + format.getTableLayout() + ";width:" + format.getTableWidth() + "\">");
		} else {
			sb.append("<table border=\"" + format.getTableBorderSize() + "\">");
		}
		// Holds the header length, i.e. the column count; rows of any other length are logged and
		// skipped.
		int numRows = header.length;
		addHeader(sb, header, format.getHeaderColor());
		for(Object[] data : tableData){
			if(data.length != numRows) {
				Log.warning(HTMLUtil.class.getName(), "generateTableCode", "Data size is not equal to hearder size so ignoring the entry no. " + tableData.indexOf(data));
				continue;
			}
			int[] rowSpanData = format.getRowSpanArr();
			if(rowSpanData != null &&  rowSpanData.length != data.length){
				Log.warning(HTMLUtil.class.getName(), "generateTableCode", "Row Spna size is not equal to header size so ignoring the row span data. " + rowSpanData);
				// Clearing the spans here affects this row, every later row and later uses of the
				// same format.
				format.setRowSpanSize(null);
			}
			addRow(sb, data, format);
		}
		sb.append("</table>");
		if (postText != null) {
			sb.append(colorTag(format.getPostTextColor()) + postText + colorCloseTag());
		}
		return sb.toString();
	}
	
	private static void addHeader(StringBuilder sb,Object[] dataRow, String color){
		sb.append("<tr>");
		if (dataRow != null) {
			for(Object data : dataRow){
				sb.append("<th>" + colorTag(color) + data + "</th>");
			}
		}
		sb.append("</tr>");
	}
	
	/**
	 * With spans set, a column whose span is above 1 writes one rowspan cell and then omits that
	 * column for the covered rows; e.g. span 2 gives rows 1 and 3 a rowspan=2 cell and leaves out
	 * rows 2 and 4.
	 */
	private static void addRow(StringBuilder sb,Object[] dataRow, DisplayFormat format){
		sb.append("<tr>");
		if (dataRow != null) {
			for(int i=0; i<dataRow.length; i++){
				if (format.getRowSpanArr() != null) {
					int rowSpan = format.getRowSpanArr()[i];
					// Indicator 0 marks the first row of a span: it becomes 1 and the merged cell
					// is written.
					if(rowSpan>1 && format.getRowSpanIndicator()[i] == 0){
						int[] spanArr = format.getRowSpanIndicator();
						spanArr[i]++;
						format.setRowSpanIndicator(spanArr);
						sb.append("<td rowspan="+rowSpan+">" + colorTag(format.getDataColor()) + dataRow[i] + "</td>");
					} else if(rowSpan>1 && format.getRowSpanIndicator()[i] < rowSpan){
						int[] spanArr = format.getRowSpanIndicator();
						spanArr[i]++;
						if(spanArr[i]==rowSpan)
							spanArr[i] = 0;
						format.setRowSpanIndicator(spanArr);
					} else{
						sb.append("<td>" + colorTag(format.getDataColor()) + dataRow[i] + "</td>");
					}
				} else {
					sb.append("<td>" + colorTag(format.getDataColor()) + dataRow[i] + "</td>");
				}
			}
		}
		sb.append("</tr>");
	}
	
	/**
	 * Wraps the text in a font tag; a null color is written as given, with no default.
	 */
	public static String setFontColor(String text, String color){
		return colorTag(color) + text + colorCloseTag();
	}
	
	private static String colorTag(String color){
		return ("<font color=\"" + color + "\">");
	}
	
	private static String colorCloseTag(){
		return "</font>";
	}
	
	/**
	 * Null colors fall back to black through the getters, and the border defaults to 1.
	 */
	public static class DisplayFormat{
		String preTextColor; 
		String headerColor; 
		String dataColor;
		String postTextColor;
		int tableBorderSize = 1;
		int[] rowSpanArr;
		int[] rowSpanIndicator;
		int[] tdWidthArr;
		String tableLayout;
		String tableWidth;
		
		public DisplayFormat(){
		}
		
		/**
		 * Package-private, so code outside this package sets colors through the setters instead.
		 */
		DisplayFormat(String preText, String hdr, String data, String post, int tSize){
			preTextColor = preText;
			headerColor = hdr;
			dataColor = data;
			postTextColor = post;
			tableBorderSize = tSize;
		}


		/**
		 * @return the preTextColor
		 */
		public final String getPreTextColor() {
			return preTextColor==null?DEFAULT_COLOR:preTextColor;
		}


		/**
		 * @param preTextColor the preTextColor to set
		 */
		public final void setPreTextColor(String preTextColor) {
			this.preTextColor = preTextColor;
		}


		/**
		 * @return the headerColor
		 */
		public final String getHeaderColor() {
			return headerColor==null?DEFAULT_COLOR:headerColor;
		}


		/**
		 * @param headerColor the headerColor to set
		 */
		public final void setHeaderColor(String headerColor) {
			this.headerColor = headerColor;
		}


		/**
		 * @return the dataColor
		 */
		public final String getDataColor() {
			return dataColor==null?DEFAULT_COLOR:dataColor;
		}


		/**
		 * @param dataColor the dataColor to set
		 */
		public final void setDataColor(String dataColor) {
			this.dataColor = dataColor;
		}


		/**
		 * @return the postTextColor
		 */
		public final String getPostTextColor() {
			return postTextColor==null?DEFAULT_COLOR:postTextColor;
		}


		/**
		 * @param postTextColor the postTextColor to set
		 */
		public final void setPostTextColor(String postTextColor) {
			this.postTextColor = postTextColor;
		}


		/**
		 * @return the tableBorderSize
		 */
		public final int getTableBorderSize() {
			return tableBorderSize;
		}


		/**
		 * @param tableBorderSize the tableBorderSize to set
		 */
		public final void setTableBorderSize(int tableBorderSize) {
			this.tableBorderSize = tableBorderSize;
		}


		/**
		 * @return the rowSpanArr
		 */
		public final int[] getRowSpanArr() {
			return rowSpanArr;
		}


		/**
		 * @param rowSpanArr the rowSpanArr to set
		 */
		public final void setRowSpanSize(int[] rowSpanArr) {
			// Also allocates a zeroed indicator of the same length, so every span starts at its
			// first row; null clears both arrays.
			this.rowSpanArr = rowSpanArr;
			this.rowSpanIndicator = rowSpanArr != null ? new int[rowSpanArr.length] : null;
		}


		/**
		 * @return the rowSpanIndicator
		 */
		private final int[] getRowSpanIndicator() {
			return rowSpanIndicator;
		}


		/**
		 * @param rowSpanIndicatorArr the rowSpanIndicator to set
		 */
		private final void setRowSpanIndicator(int[] rowSpanIndicatorArr) {
			this.rowSpanIndicator = rowSpanIndicatorArr;
		}
		
		public String getTableLayout() {
			return tableLayout;
		}
		public void setTableLayout(String tableLayout) {
			this.tableLayout = tableLayout;
		}
		public String getTableWidth() {
			return tableWidth;
		}
		public void setTableWidth(String tableWidth) {
			this.tableWidth = tableWidth;
		}
		public int[] getTdWidthArr() {
			return tdWidthArr;
		}
		public void setTdWidthArr(int[] tdWidth) {
			tdWidthArr = tdWidth;
		}
		
		
	}
	
	/**
	 * Demo: with spans {1, 2}, the Default Value column shows 0 in a rowspan=2 cell covering the
	 * long row, and jordan in a cell covering the casey row, all in red.
	 */
	public static void main(String[] args) {
		String preText = "Before the table";
		String postText = "After the table";
		String[] header = new String[2];
		header[0] = "DataType";
		header[1] = "Default Value";
		List<Object[]> tableData = new ArrayList<Object[]>(){
            private static final long serialVersionUID = 1L;
            {
                add(new Object[]{"int", 0});
                add(new Object[]{"long", 0l});
                add(new Object[]{"String", "jordan"});
                add(new Object[]{"String", "casey"});
            }
        };
		Log.debug("HTMLUtil", "main", generateTableCode(preText, header, tableData, postText));
		
		DisplayFormat df = new DisplayFormat();
		df.setRowSpanSize(new int[]{1, 2});
		// Already zeroed by setRowSpanSize above; private members of the nested class are
		// reachable here from the enclosing class.
		df.setRowSpanIndicator(new int[]{0,0});
		df.setDataColor("red");
		JTextPane textPane = new JTextPane();
		textPane.setContentType("text/html");
		textPane.setText(generateTableCode(preText, header, tableData, postText, df).toString());
		final JComponent displayPane;
		// Only tables of more than eight rows get a scroll pane; these four rows use the text pane
		// directly.
		if(tableData.size()>8){
			displayPane = new JScrollPane(textPane);
			displayPane.setPreferredSize(new Dimension(600,300));
			displayPane.setBorder(BorderFactory.createEtchedBorder());
		}else{
			displayPane = textPane;
		}
		final Object displayObject = displayPane;
		// The dialog is shown later on the Swing event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				MultiMonitorOptionPane.showMessageDialog(MainPTSFrame.getInstance(), displayObject,
						"CCW ATDL Config Merge Result", JOptionPane.INFORMATION_MESSAGE);
			}
		});
	}
}

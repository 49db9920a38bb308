package com.aldavio.fixatdl.controlPanel;

import com.indigo.utils.Log;
import com.aldavio.fixatdl.beans.StrategyBean;
import com.aldavio.fixatdl.controlPanel.beans.XmlOutline;
import com.aldavio.fixatdl.createWaveDialog.utils.LookupUtil;
import com.aldavio.fixatdl.utils.BrokerAlgoProfileUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

/**
 * Model class to get the Outline data for the ATDL tables
 */
public class XmlOutlineController {

	private static String CLASS_NAME = XmlOutlineController.class.getName();
	private List<String> xmlFilesList;

	/**
	 * Method returns the ATDL tables data
	 * @return List<XmlOutline> Outline of xml files
	 * @throws Exception
	 */
	public List<XmlOutline> getData() throws Exception{
		ArrayList<XmlOutline> xmlOutlineData = new ArrayList<XmlOutline>();
		// File names are reloaded and re-sorted on every call, so rows come out in
		// case-insensitive name order.
		this.populateXmlFilesList();

		if (xmlFilesList != null) {
			for (Object xml : xmlFilesList) {
				String xmlFile = (String) xml;
				String version = "Config not found";
				// Beans are looked up by file name without its extension, e.g. "Algo.xml" gives
				// "Algo".
				StrategyBean strategyBean = (StrategyBean) BrokerAlgoProfileUtils.getBrokerStrategyBeanMap().get(FilenameUtils.removeExtension(xmlFile));
				
				// Only names missing from the map are parsed from file. A parse failure gives
				// "Error in parsing Xml.", while a null result with no exception keeps "Config not
				// found".
				if(strategyBean == null){
					try {
						//Method to create strategy bean for that xml file
						strategyBean = LookupUtil.loadStrategyBean(xmlFile, false);
					} catch (Exception e) {
						Log.error(CLASS_NAME, "Creation of strategy bean has failed", e);
						version = "Error in parsing Xml.";
					}
				}
				if (strategyBean != null) {	
					version = strategyBean.getVersionIdentifierTag();					
				}
				
				XmlOutline xmlOutline = new XmlOutline();
				xmlOutline.setXmlName((String) xml);
				xmlOutline.setVersion(version);
				xmlOutlineData.add(xmlOutline);
			}
		}
		return xmlOutlineData;
	}

	/**
	 * Method returns the ATDL tables data with 2d array format
	 * @return Array of strings
	 * @throws Exception
	 */
	public String[][] getDataIn2dArray() throws Exception{

		// The cast holds because getData always builds an ArrayList.
		ArrayList<XmlOutline> xmlOutlineData = (ArrayList<XmlOutline>) getData();

		int x = xmlOutlineData.size();
		// There is one column per header, and cells whose attribute is null stay null.
		int y = this.getColumnHeaders().size();
		String [][] dataArray = new String[x][y];

		for (int i = 0; i < x; i++) {
			for (int j = 0; j < y; j++) {
				if (xmlOutlineData.get(i) != null && xmlOutlineData.get(i).getAttribute(j) != null)
					dataArray[i][j] = xmlOutlineData.get(i).getAttribute(j).toString();
			}
		}

		return dataArray;
	}

	/**
	 * Method returns the ATDL tables headers
	 * @return List<String> : The headers of ATDL Tables
	 */
	public List<String> getColumnHeaders() {
		return XmlOutline.getAttributeHeaders();
	}

	private void populateXmlFilesList() throws Exception {
		xmlFilesList = AtdlPreviewUtil.retrieveXMLFilesNames();
		// Sorts the returned list in place.
		Collections.sort(xmlFilesList, String.CASE_INSENSITIVE_ORDER);
	}
}

package com.aldavio.fixatdl.store;

import com.indigo.main.AlgorithmManager;
import com.indigo.utils.Base64;
import com.indigo.utils.properties.ConfigUtilFactory;
import com.aldavio.fixatdl.beans.ProviderData;
import com.aldavio.fixatdl.createWaveDialog.utils.LookupUtil;
import com.aldavio.fixatdl.utils.AtdlXMLStoreEvent;
import com.aldavio.fixatdl.utils.FileUnmarshaller;
import com.aldavio.fixatdl.utils.LogUtil;
import com.aldavio.fixatdl.utils.UIUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * This class is used to save the xml files from the computer local machine into DB. 
 *
 */
public class FixAtdlRepositoryUtil {
	
	/**
	 * Resolved once when this class loads, via LookupUtil, and shared by every save and lookup
	 * here.
	 */
	private static final String CONFIG_USERID = FixAtdlRepository.getRepositoryConfigUserId();
	private static final String CONFIG_TYPE = FixAtdlRepository.getRepositoryConfigType();
	
	/**
	 * This enum is used to describe what should be done if duplicate XML is found.
	 *
	 */
	public enum ACTION_ON_DUPLICATE {
		Override, Skip, TakeUserAction;
	}
	
	/**
	 * Validates the selected XML file and adds the file and its content in fileNameAndDataMap.
	 * Returns true only if an already existing file was accepted for overriding, false otherwise.
	 * 
	 * @param selectedUploadFile
	 * @param actionOnDuplicate
	 * @param fileNameAndDataMap
	 * @param xmlFileNamesFromDB
	 * @return
	 * @throws Exception
	 */
	public static boolean validateXML(File selectedUploadFile, ACTION_ON_DUPLICATE actionOnDuplicate,
			Map<String, Object> fileNameAndDataMap, List<?> xmlFileNamesFromDB) throws Exception {

		String xmlFileName = selectedUploadFile.getName();
		LogUtil.logDebug("Starting the process of validating xml file." + xmlFileName);

		if (!selectedUploadFile.exists()) {
			throw new Exception(xmlFileName + " file does not Exists in "
					+ selectedUploadFile.getAbsolutePath().replace(xmlFileName, ""));
		}
		if (!isFileXML(xmlFileName)) {
			throw new Exception(xmlFileName + " file is not an XML file.");
		}
		String xmlFile = readFileAsBase64(selectedUploadFile);
		if (xmlFile == null) {
			throw new Exception(xmlFileName + " file could not be read. See the log for the read error.");
		}

		try {
			FileUnmarshaller.validateXMLFile(null, selectedUploadFile.getName(), Base64.decode(xmlFile));
		} catch (Exception e) {
			throw new Exception(xmlFileName + " validation error.\n" + e.getMessage());
		}

		boolean isValidated = false;
		// contains is an exact, case-sensitive match. The case-insensitive sort of the DB list
		// does not affect it, so "A.xml" and "a.xml" count as different files.
		if (CollectionUtils.isNotEmpty(xmlFileNamesFromDB) && xmlFileNamesFromDB.contains(xmlFileName)) {
			LogUtil.logInfo("Duplicate " + xmlFileName + " file has been found.");
			if (ACTION_ON_DUPLICATE.TakeUserAction.equals(actionOnDuplicate)) {
				// Only YES puts the file in the map; any other answer skips it, just like the Skip
				// action.
				JDialog dialog = new JDialog(AlgorithmManager.getMainFrame(), false);
				int result = UIUtils.showConfirmDialog(dialog, xmlFileName + " already exists,Do you want to replace?","Alert");
				if (result == JOptionPane.YES_OPTION) {
					fileNameAndDataMap.put(xmlFileName, xmlFile);
					isValidated = true;
				}
			} else if (ACTION_ON_DUPLICATE.Override.equals(actionOnDuplicate)) {
				fileNameAndDataMap.put(xmlFileName, xmlFile);
				isValidated = true;
			}
			LogUtil.logInfo(xmlFileName + (isValidated ? " has been added in map and will override in DB."
					: " has skiped and will not override in the DB."));
		} else {
			fileNameAndDataMap.put(xmlFileName, xmlFile);
			LogUtil.logInfo(xmlFileName + " has been added in the map to save in the DB.");
		}
		LogUtil.logDebug("Ending the process of validating xml file." + xmlFileName);
		// Returns true only for an accepted override. A new file is added to the map but still
		// returns false.
		return isValidated;
	}
	
	/**
	 * It will upload files into DB and save their provider data, without refreshing the cache.
	 * 
	 * @param filesToUpload
	 * @param actionOnDuplicate
	 * @throws Exception
	 */
	public static void uploadATDLXMLFiles(Set<File> filesToUpload, ACTION_ON_DUPLICATE actionOnDuplicate)
			throws Exception {
		uploadATDLXMLFiles(filesToUpload, actionOnDuplicate, false);
	}
	
	/**
	 * It will upload files into DB; if refreshCache is set, it also updates the repository in memory
	 * and fires an event to notify other screens about the uploaded xml.
	 * 
	 * @param filesToUpload
	 * @param actionOnDuplicate
	 * @param refreshCache
	 * @throws Exception
	 */
	public static void uploadATDLXMLFiles(Set<File> filesToUpload, ACTION_ON_DUPLICATE actionOnDuplicate,
			boolean refreshCache) throws Exception {
		LogUtil.logInfo("Starting the process of uploading " + filesToUpload + "On duplicate, XML will "
				+ actionOnDuplicate + " refreshCache = " + refreshCache);
		if (CollectionUtils.isEmpty(filesToUpload)) {
			throw new Exception("Could not find any file to upload.");
		}

		Map<String, Object> fileNameAndDataMap = new HashMap<String, Object>();
		boolean uploadFailed = false;
		String uploadErrorMessage = "Error while uploading:";
		List<?> xmlFileNamesFromDB = getXMLFileNamesFromDataBase();

		for (File selectedUploadFile : filesToUpload) {
			try {
				// One invalid file does not stop the rest; each failure message is appended and
				// reported in the summary.
				validateXML(selectedUploadFile, actionOnDuplicate, fileNameAndDataMap, xmlFileNamesFromDB);
			} catch (Exception eUpload) {
				uploadFailed = true;
				uploadErrorMessage += "\n**********\n" + eUpload.getMessage();
			}
		}
		// The count is files actually placed in the map, so skipped duplicates count as not
		// uploaded; for example, 3 selected with 1 skipped gives "2 out of 3".
		uploadErrorMessage += "\nSummary: " + fileNameAndDataMap.size() + " out of " + filesToUpload.size()
				+ " XML file(s) uploaded successfully.";
		// Throws only when no file was accepted. With partial success, the failures are only
		// logged and the accepted files are still saved.
		if (fileNameAndDataMap.size() > 0) {
			saveXMLFiles(fileNameAndDataMap);
			if (uploadFailed) {
				LogUtil.logErr(uploadErrorMessage);
			} else {
				LogUtil.logInfo("All the XML files have uploaded successfully.");
			}
			if (!CollectionUtils.isEmpty(fileNameAndDataMap.keySet())) {
				String[] xmlFilesArray = fileNameAndDataMap.keySet().toArray(new String[0]);
				// With refreshCache, the shared event goes out before the local repository
				// refresh. Without it, provider data is parsed straight from the uploaded files
				// and the cache is left alone.
				if (refreshCache) {
					fireAtdlXMLStoreEvent(xmlFilesArray, "UPLOAD");
					refreshAndSaveProviderData(xmlFilesArray);
				} else {
					saveProviderDataMap(xmlFilesArray, false);
				}
			}
		} else {
			throw new Exception(uploadErrorMessage);
		}
		LogUtil.logInfo("Ending the process of uploading.");
	}

	/**
	 * Returns the content of file as Base64.
	 * 
	 * @param file
	 * @return
	 */
	private static String readFileAsBase64(File file) {
		BufferedInputStream in = null;
		ByteArrayOutputStream fos = null;
		try {
			in = new BufferedInputStream(new FileInputStream(file));
			fos = new ByteArrayOutputStream();
			int bytes;
			// Reads one byte at a time; the buffered stream keeps this from issuing a system call
			// per byte.
			while ((bytes = in.read()) != -1) {
				fos.write(bytes);
			}
			in.close();
			fos.close();
			return Base64.encode(fos.toByteArray());
		} catch (FileNotFoundException e) {
			LogUtil.logErr("Error occurred at the time of reading the file as base 64.: " + e);
		} catch (IOException e) {
			LogUtil.logErr("Error occurred at the time of reading the file as base 64.: " + e);
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (Exception e) {
				LogUtil.logErr("Error occurred at the time of reading the file as base 64.: " + e);
			}
		}
		// Reached only after a read error, so callers get null instead of an exception.
		return null;
	}

	/**
	 * This method used to save the xmlfiles into db.
	 * 
	 * @param fileNameAndDataMap
	 * @throws Exception
	 */
	public static void saveXMLFiles(Map<String, Object> fileNameAndDataMap) throws Exception {
		LogUtil.logDebug("Starting the process of saving xml files " + fileNameAndDataMap.keySet() + " into DB");
		try {
			if (MapUtils.isNotEmpty(fileNameAndDataMap)) {
				// An empty map saves nothing and does not throw.
				ConfigUtilFactory.getDefaultInstance().saveObjects(CONFIG_USERID, CONFIG_TYPE, fileNameAndDataMap);
			}
		} catch (Exception e) {
			LogUtil.logErr("Exception occurred while saving xml files." + e);
			throw new Exception("Exception occurred while saving xml files.", e);
		}
		LogUtil.logDebug("Ending the process of saving xml files " + fileNameAndDataMap.keySet() + " into DB");
	}

	/**
	 * This method is used to save ProviderData into DB.
	 * 
	 * @param xmlFilesArray
	 * @param useCache
	 * @throws Exception
	 */
	public static void saveProviderDataMap(String[] xmlFilesArray, boolean useCache) throws Exception {
		LogUtil.logDebug("Starting the process of saving ProviderData for" + xmlFilesArray + " into DB");
		try {
			Map<String, ProviderData> brokerProviderDataMap = null;
			if (useCache) {
				// to get ProviderData of the uploaded XML files from cached map
				brokerProviderDataMap = FixAtdlRepository.getInstance().getBrokerProviderDataMap();
			} else {
				// to parse the uploaded XML files and fetch ProviderData object
				brokerProviderDataMap = LookupUtil.getProviderDataMap(xmlFilesArray);
			}

			Map<String, Object> providerDataMap = new HashMap<String, Object>();
			for (String xmlFileName : xmlFilesArray) {
				// A file with no parsed provider data is still saved, with a null value.
				ProviderData providerData = brokerProviderDataMap.get(xmlFileName);
				providerDataMap.put(xmlFileName, providerData);
			}
			// save ProviderData
			ConfigUtilFactory.getDefaultInstance().saveObjects(CONFIG_USERID, "FIXATDL", providerDataMap);
		} catch (Exception e) {
			LogUtil.logErr("Exception occurred while saving ProviderData into DB." + e);
			throw new Exception("Exception occurred while saving ProviderData into DB.", e);
		}
		LogUtil.logDebug("Ending the process of saving ProviderData for" + xmlFilesArray + " into DB");
	}

	/**
	 * This method is used to update repository in the memory and ProviderData into DB after successfully upload.
	 * 
	 * @param xmlFilesArray
	 * @throws Exception
	 */
	public static void refreshAndSaveProviderData(String[] xmlFilesArray) throws Exception {
		if (!ArrayUtils.isEmpty(xmlFilesArray)) {
			// The repository must be refreshed first: saveProviderDataMap with useCache reads
			// ProviderData from the in-memory map, and a name missing there would be saved with a
			// null value.
			FixAtdlRepository.getInstance().refreshData(xmlFilesArray, "UPLOAD");
			
			// save provider data map after the repository is updated
			saveProviderDataMap(xmlFilesArray, true);
		}
	}
	
	/**
	 * This method is used to fire Atdl Xml Store Event.
	 * 
	 * @param filenamesArr
	 * @param action
	 */
	private static void fireAtdlXMLStoreEvent(String[] filenamesArr, String action) {
		try {
			AtdlXMLStoreEvent evt = new AtdlXMLStoreEvent(filenamesArr, action.toUpperCase());
			AlgorithmManager.sendSharedObject(evt);
			LogUtil.logDebug("Command = " + evt.getActionDoneOnFiles() + "...File Names = "
					+ Arrays.toString(evt.getFilenamesArr()) + ". Sent shared object...");
		} catch (Throwable e) {
			LogUtil.logErr("Error occurred at the time of firing ATDL xml store event.", e);
		}
	}
	
	/**
	 * This method used to get all the XML file names from the db. 
	 * 
	 * @return
	 * @throws Exception 
	 */
	private static List<?> getXMLFileNamesFromDataBase() throws Exception {
		List xmlNamesByType = ConfigUtilFactory.getDefaultInstance().getNamesByType(CONFIG_USERID, CONFIG_TYPE);
		// Sorts the returned list in place, case-insensitively.
		Collections.sort(xmlNamesByType, String.CASE_INSENSITIVE_ORDER);
		return xmlNamesByType;
	}
	
	/**
	 * Returns true if the file is XML false otherwise.
	 * 
	 * @param name
	 * @return
	 */
	private static boolean isFileXML(String name) {
		// Accepts names ending in "xml" or "XML" with no dot required, so "a.Xml" is rejected
		// while "dataxml" is accepted.
		return name.endsWith("xml") || name.endsWith("XML");
	}
}

/*
 * Turns JAXB schema-validation errors into readable messages and halts unmarshalling on them. The
 * constructor loads a map from validation keys to friendly text. It reads the external
 * errorMessage.txt in the extension directory if that file exists, and otherwise the bundled
 * classpath copy. handleEvent ignores warnings and logs each error to the algorithm. It then sends
 * a message rewritten by getErrorMessage either by reflection into the repository client or to
 * LogUtil.
 */
package com.aldavio.fixatdl.rule;

import com.indigo.neuron.client.AbstractAlgorithm;
import com.indigo.utils.properties.PropertyFile;
import com.aldavio.fixatdl.utils.LogUtil;
import com.aldavio.fixatdl.utils.UIUtils;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import javax.xml.bind.ValidationEvent;
import javax.xml.bind.ValidationEventHandler;
import javax.xml.bind.ValidationEventLocator;

/**
 * An implementation of <code>javax.xml.bind.ValidationEventHandler</code> <br>
 * This class is implemented to provide user friendly error messages for schema validation errors.
 * 
 * @see <code>javax.xml.bind.ValidationEventHandler</code>
 */
public class AldavioATDLValidationEventHandler implements ValidationEventHandler
{
	/**
	 * When this file exists it replaces the bundled messages entirely rather than being merged
	 * with them.
	 */
	private final String					errorMessageFileName				= PropertyFile.getInstance().getExtDir() + "/errorMessage.txt";
	private final String					defaultErrorMessageFileName	= "com/aldavio/fixatdl/utils/errorMessage.txt";

	private AbstractAlgorithm				algo;

	private Map<String, String>			errorMessageMap;
	private boolean							isCreateWaveIntegration;
	
	/**
	 * Field initializers have already set both file names when populateErrorMessageMap runs here,
	 * and a load failure propagates out of the constructor.
	 */
	public AldavioATDLValidationEventHandler(AbstractAlgorithm algo, boolean isCreateWaveIntegration) throws Exception
	{
		super();
		this.algo = algo;
		this.errorMessageMap = populateErrorMessageMap();
		this.isCreateWaveIntegration = isCreateWaveIntegration;
	}

	/**
	 * Method to handle the Validation Event <br>
	 * Method takes only event with <code>Severity</code> as error or fatal error
	 * 
	 */
	@Override
	public boolean handleEvent(ValidationEvent ve)
	{
		boolean retValue = true;
		// Warnings return true so unmarshalling continues, and only ERROR and FATAL_ERROR events
		// go on to be reported.
		if (ve.getSeverity() != ValidationEvent.FATAL_ERROR && ve.getSeverity() != ValidationEvent.ERROR)
			return true;

		ValidationEventLocator locator = ve.getLocator();

		if (algo != null)
		{
			algo.log(7, "\nInvalid xml file: " + locator.getURL() + "\nError at line " + locator.getLineNumber() + "\nError : "
					+ ve.getMessage() + "\n");
		}

		// Only a class with this exact name, ignoring case, gets the message through its
		// setValidationErrorMessage(String), found by reflection. A reflection failure is logged,
		// not rethrown.
		if (algo != null && algo.getClass().getName().equalsIgnoreCase("toplevel.FIXAtdlRepositoryClient"))
		{
			try
			{
				Method method = algo.getClass().getMethod("setValidationErrorMessage", new Class[]
				{ Class.forName("java.lang.String") });
				method.invoke(algo, "Error at line number : " + locator.getLineNumber() + "\nError : " + getErrorMessage(ve.getMessage()));
			}
			catch (NoSuchMethodException e)
			{
				algo.log(5, "Error while invoking 'setValidationErrorMessage' method", e);
			}
			catch (Exception e)
			{
				algo.log(5, "Error while invoking 'setValidationErrorMessage' method", e);
			}
		}
		else
		{
			// Other callers get the message in the error log, except with wave integration, where
			// it is not logged.
			if (isCreateWaveIntegration == false)
				LogUtil.logErr("Invalid xml file: " + locator.getURL() + "\nError at line number : " + locator.getLineNumber() + "\nError : " + getErrorMessage(ve.getMessage()));
		}

		// Returning false tells JAXB to stop the current unmarshal for every error-level event.
		retValue = false;
		return retValue;
	}

	/**
	 * Example: "cvc-x: Value 'abc' is invalid" splits at the first colon into the key "cvc-x" and
	 * the rest. If the map has that key, the result is its text followed by 'abc', the first
	 * quoted part. Otherwise the text after the colon is returned, and a message without "cvc"
	 * comes back unchanged.
	 */
	private String getErrorMessage(String validationEventMessage)
	{
		if (validationEventMessage.contains("cvc"))
		{
			String messages[] = validationEventMessage.split(":", 2);
			Iterator<Entry<String, String>> errorMessageItr = errorMessageMap.entrySet().iterator();
			Entry<String, String> errorMessage = null;
			while (errorMessageItr.hasNext())
			{
				errorMessage = errorMessageItr.next();
				if (errorMessage.getKey().equals(messages[0].trim()))
				{
					String[] quotedParts = messages[1].split("'", 0);
					if (quotedParts.length > 1)
					{
						String returnString = quotedParts[1];
						return errorMessage.getValue() + "'" + returnString + "'";
					}
				}
			}
			if (messages[1] != null && !"".equals(messages[1]))
			{
				return messages[1];
			}
		}
		return validationEventMessage;
	}
	
	private Map<String, String> populateErrorMessageMap() throws Exception 
	{
		Map<String, String> map = new HashMap<String, String>();
		
		if (new File(errorMessageFileName).exists())
			map = UIUtils.readErrorMessageFile(errorMessageFileName);
		else
		{
			InputStream inputStream = null;
			try {
				inputStream = AldavioATDLValidationEventHandler.class.getClassLoader().getResourceAsStream(defaultErrorMessageFileName);
				map = UIUtils.loadErrorMessageProperties(inputStream);
				
			} finally {
				if (inputStream != null)
					inputStream.close();
			}
		}
		
		return map;
	}

}

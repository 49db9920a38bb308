package com.aldavio.fixatdl.utils;

/***
 * Factory to get the correct Adaptor.
 *
 */
public class ProfileRestorationAdaptorFactory {
	
	/**
	 * Adaptor
	 */
	private static IProfileRestorationAdaptor adaptor = null;

	/**
	 * Returns the adaptor
	 * @return the adaptor
	 */
	public static IProfileRestorationAdaptor getProfileRestorationAdaptor() {
		// Creates one ProfileRestorationAdaptor64 on first use; every caller then gets that same
		// instance.
		if (adaptor == null) {
			synchronized (ProfileRestorationAdaptorFactory.class) {
				if (adaptor == null) {
					adaptor = new ProfileRestorationAdaptor64();
				}
			}
		}
		
		return adaptor;
	}

}

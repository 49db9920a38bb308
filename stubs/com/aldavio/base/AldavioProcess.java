/* Stand-in for the host platform's AldavioProcess (com.aldavio.base): what kind of host process this
   is; an app server only when the setting APP_SERVER is true. */
package com.aldavio.base;

import com.indigo.utils.properties.PropertyFile;

public class AldavioProcess {

    private static final AldavioProcess INSTANCE = new AldavioProcess();

    public static AldavioProcess getInstance() {
        return INSTANCE;
    }

    public boolean isAppServer() {
        return PropertyFile.getInstance().getBoolean("APP_SERVER", false);
    }
}

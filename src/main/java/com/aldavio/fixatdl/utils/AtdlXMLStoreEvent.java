/*
 * Describes an action performed on a set of XML file names, or wraps only a source object. The
 * is...Event checks compare the stored action text, ignoring case, against the four action
 * constants.
 */
package com.aldavio.fixatdl.utils;

import java.io.Serializable;

public class AtdlXMLStoreEvent implements Serializable {

    private static final long serialVersionUID = 1L;

    protected Object source;

    protected String[] filenames;

    protected String actionDoneOnFiles;

    public final static String UPLOAD = "UPLOAD";
    public final static String DOWNLOAD = "DOWNLOAD";
    public final static String DELETE = "DELETE";
    public final static String VALIDATE = "VALIDATE";

    public AtdlXMLStoreEvent(Object source) {
        this.source = source;
    }

    /**
     * Leaves source null, while the one-argument constructor leaves the file names and action
     * null.
     */
    public AtdlXMLStoreEvent(String[] filenames, String action) {
        this.filenames = filenames;
        this.actionDoneOnFiles = action;
    }

    public Object getSource() {
        return source;
    }

    public void setSource(Object source) {
        this.source = source;
    }

    /**
     * Returns a shallow copy, so callers can't swap entries of the stored array; it needs file
     * names to have been set first.
     */
    public String[] getFilenamesArr() {
        return (String[]) filenames.clone();
    }

    public void setFilenamesArray(String[] filenames) {
        this.filenames = filenames;
    }

    public String getActionDoneOnFiles() {
        return actionDoneOnFiles;
    }

    public void setActionDoneOnFiles(String actionDoneOnFiles) {
        this.actionDoneOnFiles = actionDoneOnFiles;
    }

    /**
     * Needs an action to be set, so it throws a NullPointerException on an event built from a
     * source alone; "upload" also matches.
     */
    public boolean isUploadEvent() {
        return actionDoneOnFiles.equalsIgnoreCase(UPLOAD);
    }

    public boolean isDownloadEvent() {
        return actionDoneOnFiles.equalsIgnoreCase(DOWNLOAD);
    }

    public boolean isValidateEvent() {
        return actionDoneOnFiles.equalsIgnoreCase(VALIDATE);
    }

    public boolean isDeleteEvent() {
        return actionDoneOnFiles.equalsIgnoreCase(DELETE);
    }
}

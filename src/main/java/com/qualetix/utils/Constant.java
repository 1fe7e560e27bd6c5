/*
 * Shared strings: the preferences file name, the app name, a notification key, and the crash
 * report title and recipient.
 */
package com.qualetix.utils;

public interface Constant {

    public String PREF_FILE = "New_App_Pref";

    public String APP_NAME = "Super App";

    public String RECEIVE_Notification = "RECEIVE_Notification";

    public final String ERROR_REPORT_TITLE = "Crash Report Super App (Report to Developer)";
    public final String ERROR_REPORT_EMAIL = "crash-reports@developer.example";


}

package com.qualetix.beans.newbeans;

/**
 * An appointment whose reminders are set or cancelled. date is in epoch seconds; id is a String
 * because the alarm carries it as the "aptId" string extra.
 */
public class NewAppointmentReminderBean {

    private String id;
    private long date;
    private String subject;
    private String location;

    public String getId() {
        return id;
    }

    public long getDate() {
        return date;
    }

    public String getSubject() {
        return subject;
    }

    public String getLocation() {
        return location;
    }
}

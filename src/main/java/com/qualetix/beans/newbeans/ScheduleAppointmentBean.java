package com.qualetix.beans.newbeans;

/**
 * A saved appointment, as scheduleAppointment answers it: appointmentDate is in epoch seconds.
 */
public class ScheduleAppointmentBean {

    private String appointmentId;
    private String appointmentDate;
    private String location;

    public String getAppointmentId() {
        return appointmentId;
    }

    public String getAppointmentDate() {
        return appointmentDate;
    }

    public String getLocation() {
        return location;
    }
}

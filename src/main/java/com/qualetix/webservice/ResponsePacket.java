package com.qualetix.webservice;

import com.qualetix.beans.newbeans.GetAppointmentBean;
import com.qualetix.beans.newbeans.NewAddClientBean;
import com.qualetix.beans.newbeans.NewAppointmentReminderBean;
import com.qualetix.beans.newbeans.NewGetAllCoWorkerBean;
import com.qualetix.beans.newbeans.NewGetAllProjectBean;
import com.qualetix.beans.newbeans.NewUserDetailBean;
import com.qualetix.beans.newbeans.ScheduleAppointmentBean;

import java.util.ArrayList;

/**
 * One server reply. Gson fills the fields by their JSON keys; a key the reply leaves out stays
 * null (or 0).
 */
public class ResponsePacket {

    private int errorCode;
    private String message;
    private String login;
    private long userId;
    private int OTP;
    private NewUserDetailBean userDetail;
    private ArrayList<NewGetAllProjectBean> projectList;
    private ArrayList<NewAppointmentReminderBean> appointmentReminder;
    private String reminderStatus;
    private ArrayList<GetAppointmentBean.AppointmentList> appointmentList;
    private ArrayList<ScheduleAppointmentBean> appointmentDetails;
    private ArrayList<NewGetAllCoWorkerBean> coWorkerList;
    private NewAddClientBean clientDetail;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public String getLogin() {
        return login;
    }

    public long getUserId() {
        return userId;
    }

    public int getOTP() {
        return OTP;
    }

    public NewUserDetailBean getUserDetail() {
        return userDetail;
    }

    public ArrayList<NewGetAllProjectBean> getProjectList() {
        return projectList;
    }

    public ArrayList<NewAppointmentReminderBean> getAppointmentReminder() {
        return appointmentReminder;
    }

    public String getReminderStatus() {
        return reminderStatus;
    }

    public ArrayList<GetAppointmentBean.AppointmentList> getAppointmentList() {
        return appointmentList;
    }

    public ArrayList<ScheduleAppointmentBean> getAppointmentDetails() {
        return appointmentDetails;
    }

    public ArrayList<NewGetAllCoWorkerBean> getCoWorkerList() {
        return coWorkerList;
    }

    public NewAddClientBean getClientDetail() {
        return clientDetail;
    }
}

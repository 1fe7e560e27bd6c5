package com.qualetix.webservice;

import com.qualetix.beans.newbeans.NewAppointmentReminderBean;
import com.qualetix.beans.newbeans.NewCategoryBean;
import com.qualetix.beans.newbeans.NewCommunicationListsBean;
import com.qualetix.beans.newbeans.NewGetAllProjectBean;
import com.qualetix.beans.newbeans.NewUserDetailBean;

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
    private ArrayList<NewCommunicationListsBean> communicationList;
    private ArrayList<NewCategoryBean> category;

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

    public ArrayList<NewCommunicationListsBean> getCommunicationList() {
        return communicationList;
    }

    public ArrayList<NewCategoryBean> getCategory() {
        return category;
    }
}

/*
 * Holds one decoded server reply as a flat set of optional fields that together cover every kind
 * of answer the app reads, from login and OTP values to project, appointment, team and location
 * lists. Each screen reads only the getters for the keys its own request returns. The class has no
 * setters and no constructor, so values arrive only through deserialization. Each getter hands
 * back the stored reference, so a caller that edits a returned list edits the packet's own list.
 */
package com.qualetix.webservice;

import com.qualetix.beans.NotificationBean;
import com.qualetix.beans.newbeans.GetAppointmentBean;
import com.qualetix.beans.newbeans.NewAddClientBean;
import com.qualetix.beans.newbeans.NewAppointmentReminderBean;
import com.qualetix.beans.newbeans.NewCategoryBean;
import com.qualetix.beans.newbeans.NewCommunicationListsBean;
import com.qualetix.beans.newbeans.NewCountryBean;
import com.qualetix.beans.newbeans.NewDesignerDetailsBean;
import com.qualetix.beans.newbeans.NewDesignerList;
import com.qualetix.beans.newbeans.NewGetAllClientBean;
import com.qualetix.beans.newbeans.NewGetAllCoWorkerBean;
import com.qualetix.beans.newbeans.NewGetAllProjectBean;
import com.qualetix.beans.newbeans.NewGetAllSupervisor;
import com.qualetix.beans.newbeans.NewImageTaskListBean;
import com.qualetix.beans.newbeans.NewMilestoneListsBean;
import com.qualetix.beans.newbeans.NewNotepadBean;
import com.qualetix.beans.newbeans.NewOccupationBean;
import com.qualetix.beans.newbeans.NewProfessionListBean;
import com.qualetix.beans.newbeans.NewProjectDetailBean;
import com.qualetix.beans.newbeans.NewTaskListBean;
import com.qualetix.beans.newbeans.NewTransactionBean;
import com.qualetix.beans.newbeans.NewUserDetailBean;
import com.qualetix.beans.newbeans.ScheduleAppointmentBean;

import java.util.ArrayList;

/**
 * One server reply. Gson fills the fields by their JSON keys; a key the reply leaves out stays
 * null (or 0).
 */
public class ResponsePacket {

    /**
     * A primitive cannot hold null, so a reply without this key reads as 0, and a caller cannot
     * tell that apart from an explicit 0.
     */
    private int errorCode;
    private String message;
    private String login;
    private long userId;
    /**
     * The upper-case name matters because Gson matches a key to the field name when no naming
     * policy or annotation is set, so renaming this field to otp would leave it at 0 for a reply
     * whose key is OTP.
     */
    private int OTP;
    private NewUserDetailBean userDetail;
    private ArrayList<NewGetAllProjectBean> projectList;
    private ArrayList<NewAppointmentReminderBean> appointmentReminder;
    private String reminderStatus;
    private String status;
    private ArrayList<NewProfessionListBean> professionList;
    private ArrayList<NewGetAllClientBean> clientList;
    private ArrayList<NewGetAllCoWorkerBean> coWorkerList;
    /**
     * countryArray, stateList, cityList and localityList all share this element type, so one bean
     * parses each of the four lists and only the key decides which list is filled.
     */
    private ArrayList<NewCountryBean> countryArray;
    /**
     * Differs from taskLists below by one letter, but that key holds a single object of another
     * type, not a list.
     */
    private ArrayList<NewTaskListBean> taskList;
    private NewAddClientBean clientDetail;
    private NewGetAllCoWorkerBean coworkerDetail;
    private ArrayList<NewDesignerList> designerList;
    private ArrayList<NewGetAllSupervisor> supervisorList;
    private ArrayList<NewNotepadBean> noteList;
    private ArrayList<NewTransactionBean> transactionList;
    private ArrayList<NewCommunicationListsBean> communicationList;
    /**
     * Despite the singular name, this key carries a list.
     */
    private ArrayList<NewCategoryBean> category;
    private NewProjectDetailBean projectDetail;
    private NewDesignerDetailsBean designerDetail;
    /**
     * A single object, unlike taskList above; the two keys are not interchangeable.
     */
    private NewImageTaskListBean taskLists;
    private ArrayList<NewMilestoneListsBean> milestonesList;
    private ArrayList<NotificationBean> notificationList;
    /**
     * The elements use the nested AppointmentList type, while appointmentDetails below uses
     * ScheduleAppointmentBean, so the two appointment keys parse to different shapes.
     */
    private ArrayList<GetAppointmentBean.AppointmentList> appointmentList;
    private ArrayList<ScheduleAppointmentBean> appointmentDetails;
    private ArrayList<NewOccupationBean> occupationArray;
    private ArrayList<NewCountryBean> stateList;
    private ArrayList<NewCountryBean> cityList;
    private ArrayList<NewCountryBean> localityList;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public String getLogin() {
        return login;
    }

    /**
     * As with errorCode, an absent userId reads as 0.
     */
    public long getUserId() {
        return userId;
    }

    public int getOTP() {
        return OTP;
    }

    public NewUserDetailBean getUserDetail() {
        return userDetail;
    }

    /**
     * Returns the packet's own list rather than a copy, so sorting or filtering it in place
     * changes what later readers of this packet see.
     */
    public ArrayList<NewGetAllProjectBean> getProjectList() {
        return projectList;
    }

    public ArrayList<NewAppointmentReminderBean> getAppointmentReminder() {
        return appointmentReminder;
    }

    public String getReminderStatus() {
        return reminderStatus;
    }

    public String getStatus() {
        return status;
    }

    public ArrayList<NewProfessionListBean> getProfessionList() {
        return professionList;
    }

    public ArrayList<NewGetAllClientBean> getClientList() {
        return clientList;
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

    public ArrayList<NewCountryBean> getCountryArray() {
        return countryArray;
    }

    public ArrayList<NewTaskListBean> getTaskList() {
        return taskList;
    }

    public NewAddClientBean getClientDetail() {
        return clientDetail;
    }

    public NewGetAllCoWorkerBean getCoworkerDetail() {
        return coworkerDetail;
    }

    public ArrayList<NewDesignerList> getDesignerList() {
        return designerList;
    }

    public ArrayList<NewGetAllSupervisor> getSupervisorList() {
        return supervisorList;
    }

    public ArrayList<NewNotepadBean> getNoteList() {
        return noteList;
    }

    public ArrayList<NewTransactionBean> getTransactionList() {
        return transactionList;
    }

    public ArrayList<NewCommunicationListsBean> getCommunicationList() {
        return communicationList;
    }

    public ArrayList<NewCategoryBean> getCategory() {
        return category;
    }

    public NewProjectDetailBean getProjectDetail() {
        return projectDetail;
    }

    public NewDesignerDetailsBean getDesignerDetail() {
        return designerDetail;
    }

    public NewImageTaskListBean getTaskLists() {
        return taskLists;
    }

    public ArrayList<NewMilestoneListsBean> getMilestonesList() {
        return milestonesList;
    }

    public ArrayList<NotificationBean> getNotificationList() {
        return notificationList;
    }

    public ArrayList<NewOccupationBean> getOccupationArray() {
        return occupationArray;
    }

    public ArrayList<NewCountryBean> getStateList() {
        return stateList;
    }

    public ArrayList<NewCountryBean> getCityList() {
        return cityList;
    }

    public ArrayList<NewCountryBean> getLocalityList() {
        return localityList;
    }
}

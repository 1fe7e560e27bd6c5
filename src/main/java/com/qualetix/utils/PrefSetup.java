/*
 * Keeps the signed-in user's profile, the push token, a few flags and cached lists in one private
 * shared-preferences file, reached through a single lazily created instance. Each getter reads its
 * key with a fixed default. Each setter writes through apply, which updates the in-memory values
 * at once and saves to disk in the background. Lists go through putList and getList, which turn
 * them into JSON with Gson and back, so a stored list reads back correctly only with a type that
 * matches what was written. setUserDetail fills the profile in one edit, and clearPrefSetup
 * empties everything except the push token and the help flag.
 */
package com.qualetix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualetix.ApplicationContext;
import com.qualetix.beans.newbeans.GetAppointmentBean;
import com.qualetix.beans.newbeans.NewCommunicationListsBean;
import com.qualetix.beans.newbeans.NewCountryBean;
import com.qualetix.beans.newbeans.NewGetAllProjectBean;
import com.qualetix.beans.newbeans.NewTaskListBean;
import com.qualetix.beans.newbeans.NewTransactionBean;
import com.qualetix.beans.newbeans.NewUserDetailBean;

import java.util.ArrayList;

/**
 * The app's stored values, in the shared preferences file Constant.PREF_FILE. Lists are kept as
 * JSON.
 */
public class PrefSetup {

    /**
     * These strings are the names under which values sit in the file. Renaming one makes any value
     * already saved under the old name unreachable.
     */
    private static final String USER_ID = "userId";
    private static final String LOGIN_TYPE = "loginType";
    private static final String FCM_ID = "fcmId";
    private static final String MEMBERSHIP_ID = "membershipId";
    private static final String SUBSCRIPTION_EXP_DATE = "memberSubscriptionExpDate";
    private static final String PROJECTS = "projects";
    private static final String HELP_SKIPPED = "helpSkipped";
    private static final String MILESTONES = "milestones";
    private static final String TASKS = "tasks";
    private static final String COUNTRIES = "countries";
    private static final String TRANSACTIONS = "transactions";
    private static final String COMMUNICATION_APPROVAL = "communicationApproval";
    private static final String COMMUNICATION_CLARIFICATION = "communicationClarification";
    private static final String COMMUNICATION_RECOMMENDATION = "communicationRecommendation";
    private static final String CAMERA_URI = "cameraUri";
    private static final String TEMP_IMG_TASK = "tempImgTask";
    private static final String APPOINTMENTS = "appointments";
    private static final String USER_NAME = "userName";
    private static final String COMPANY_NAME = "companyName";
    private static final String CONTACT_NO = "contactNo";
    private static final String EMAIL = "email";
    private static final String CATEGORY_ID = "categoryId";
    private static final String CATEGORY_NAME = "categoryName";
    private static final String COUNTRY_ID = "countryId";
    private static final String COUNTRY_NAME = "countryName";
    private static final String UPLOAD_PHOTO = "uploadPhoto";
    private static final String PHOTO_ID = "photoId";
    private static final String PORTFOLIO = "portfolio";
    private static final String TEMP_IMG = "tempImg";

    private static PrefSetup instance;

    /**
     * The instance has no fields of its own and every call goes to the file, so this instance and
     * any other PrefSetup see the same values.
     */
    public static PrefSetup getInstance() {
        if (instance == null) {
            instance = new PrefSetup();
        }
        return instance;
    }

    /**
     * The file is looked up through the application context on each call, so a PrefSetup works
     * whichever screen calls it. Android returns the same preferences object for the same name
     * within a process.
     */
    private SharedPreferences prefs() {
        return ApplicationContext.getInstance().getSharedPreferences(Constant.PREF_FILE, Context.MODE_PRIVATE);
    }

    public long getUserId() {
        // 0 means no user is stored, either before login or after clearPrefSetup.
        return prefs().getLong(USER_ID, 0);
    }

    public String getUserLoginType() {
        // null until setUserDetail or setUserLoginType has run.
        return prefs().getString(LOGIN_TYPE, null);
    }

    /**
     * The role of a user who has signed up and not yet confirmed it.
     */
    public void setUserLoginType(String loginType) {
        prefs().edit().putString(LOGIN_TYPE, loginType).apply();
    }

    public String getUSER_MEMBERSHIPID() {
        // null until setUserDetail stores a membership id.
        return prefs().getString(MEMBERSHIP_ID, null);
    }

    public long getUSER_MEMBER_SUBSCRIPTION_EXP_DATE() {
        // 0 when nothing is stored. The unit is whatever the user detail carried.
        return prefs().getLong(SUBSCRIPTION_EXP_DATE, 0);
    }

    public void setUserDetail(NewUserDetailBean userDetail) {
        // All profile values go into one editor and one apply, so readers see the whole new
        // profile at once. A null string value removes its key, so that getter then returns its
        // default.
        prefs().edit()
                .putLong(USER_ID, userDetail.getUserId())
                .putString(LOGIN_TYPE, userDetail.getLoginType())
                .putString(MEMBERSHIP_ID, userDetail.getMembershipId())
                .putLong(SUBSCRIPTION_EXP_DATE, userDetail.getMemberSubscriptionExpDate())
                .putString(USER_NAME, userDetail.getName())
                .putString(COMPANY_NAME, userDetail.getCompanyName())
                .putString(CONTACT_NO, userDetail.getContactNo())
                .putString(EMAIL, userDetail.getEmail())
                .putString(CATEGORY_ID, userDetail.getCategoryId())
                .putString(CATEGORY_NAME, userDetail.getCategoryName())
                .putInt(COUNTRY_ID, userDetail.getCountryId())
                .putString(COUNTRY_NAME, userDetail.getCountryName())
                .putString(UPLOAD_PHOTO, userDetail.getUploadPhoto())
                .putString(PHOTO_ID, userDetail.getPhotoId())
                .putString(PORTFOLIO, userDetail.getPortfolio())
                .apply();
    }

    /**
     * The signed-in user's profile, as setUserDetail stored it; "" for a value not given.
     */
    public String getUserName() {
        return prefs().getString(USER_NAME, "");
    }

    public String getUserCompanyName() {
        return prefs().getString(COMPANY_NAME, "");
    }

    public String getUserContactNo() {
        return prefs().getString(CONTACT_NO, "");
    }

    /**
     * A mobile number confirmed by its code.
     */
    public void setUserContactNo(String contactNo) {
        prefs().edit().putString(CONTACT_NO, contactNo).apply();
    }

    public String getUserEmail() {
        return prefs().getString(EMAIL, "");
    }

    /**
     * An e-mail confirmed by its code.
     */
    public void setUserEmail(String email) {
        prefs().edit().putString(EMAIL, email).apply();
    }

    /**
     * The id of the user's occupation.
     */
    public String getOCCUPATION() {
        return prefs().getString(CATEGORY_ID, "");
    }

    /**
     * The title of the user's occupation.
     */
    public String getCategoryName() {
        return prefs().getString(CATEGORY_NAME, "");
    }

    public int getCOUNTRY_ID() {
        // 0 when no country is stored.
        return prefs().getInt(COUNTRY_ID, 0);
    }

    public String getCountryName() {
        return prefs().getString(COUNTRY_NAME, "");
    }

    /**
     * The URL of the profile photo.
     */
    public String getUserUploadPhoto() {
        return prefs().getString(UPLOAD_PHOTO, "");
    }

    /**
     * The URL of the photo ID.
     */
    public String getPHOTO_ID() {
        return prefs().getString(PHOTO_ID, "");
    }

    /**
     * The URL of the portfolio document.
     */
    public String getPortfolio() {
        return prefs().getString(PORTFOLIO, "");
    }

    /**
     * A new photo ID (Base64) on its way to the server.
     */
    public void setTempImg(String image) {
        prefs().edit().putString(TEMP_IMG, image).apply();
    }

    public String getFcmId() {
        // null until setFcmId has stored a token, as the token services do.
        return prefs().getString(FCM_ID, null);
    }

    public void setFcmId(String fcmId) {
        prefs().edit().putString(FCM_ID, fcmId).apply();
    }

    /**
     * Forgets the user and everything stored for them; the push token and the choice to skip help
     * belong to the device and stay.
     */
    public void clearPrefSetup() {
        // Both values are read before the edit because clear wipes the whole file.
        String fcmId = getFcmId();
        boolean helpSkipped = getHELP_SKIPPED();
        // Within one editor, clear runs before the puts whatever their written order, so the two
        // kept values survive. A null token is written as a removal, so getFcmId stays null.
        prefs().edit().clear().putString(FCM_ID, fcmId).putBoolean(HELP_SKIPPED, helpSkipped).apply();
    }

    public boolean getHELP_SKIPPED() {
        // false until help is skipped, and kept across clearPrefSetup.
        return prefs().getBoolean(HELP_SKIPPED, false);
    }

    public void setHELP_SKIPPED(boolean skipped) {
        prefs().edit().putBoolean(HELP_SKIPPED, skipped).apply();
    }

    public void setProjectBean(ArrayList<NewGetAllProjectBean> projects) {
        putList(PROJECTS, projects);
    }

    public ArrayList<NewGetAllProjectBean> getAllProjectBeans(Context context) {
        return getList(PROJECTS, new TypeToken<ArrayList<NewGetAllProjectBean>>() {});
    }

    public void setAllMILESTONE(ArrayList<NewTaskListBean> milestones) {
        putList(MILESTONES, milestones);
    }

    public ArrayList<NewTaskListBean> getAllMilestone(Context context) {
        return getList(MILESTONES, new TypeToken<ArrayList<NewTaskListBean>>() {});
    }

    public void setAllTask(ArrayList<NewTaskListBean> tasks) {
        // Milestones and tasks share a bean type but use separate keys, so saving one list never
        // replaces the other.
        putList(TASKS, tasks);
    }

    public ArrayList<NewTaskListBean> getAllTask(Context context) {
        return getList(TASKS, new TypeToken<ArrayList<NewTaskListBean>>() {});
    }

    public void setCountry(ArrayList<NewCountryBean> countries) {
        putList(COUNTRIES, countries);
    }

    private void putList(String key, ArrayList<?> list) {
        // A null list is saved as the JSON text "null", which getList reads back as an empty list.
        prefs().edit().putString(key, new Gson().toJson(list)).apply();
    }

    /**
     * The stored list; empty when none is stored.
     */
    private <T> ArrayList<T> getList(String key, TypeToken<ArrayList<T>> type) {
        // With nothing stored, the JSON text is null, Gson returns null, and the caller gets a new
        // empty list, never null. The TypeToken carries the element type past erasure, so items
        // come back as beans rather than maps.
        ArrayList<T> list = new Gson().fromJson(prefs().getString(key, null), type.getType());
        return list == null ? new ArrayList<T>() : list;
    }

    /**
     * The requested amounts last loaded, which the transaction filter narrows.
     */
    public void setTransactionList(ArrayList<NewTransactionBean> transactions) {
        putList(TRANSACTIONS, transactions);
    }

    public ArrayList<NewTransactionBean> getTransactionList(Context context) {
        return getList(TRANSACTIONS, new TypeToken<ArrayList<NewTransactionBean>>() {});
    }

    /**
     * The last approvals listed, which the status filter narrows down.
     */
    public void setCommunicationLists(ArrayList<NewCommunicationListsBean> list) {
        // Approvals, clarifications and recommendations use three keys, so each list is replaced
        // only by its own setter.
        putList(COMMUNICATION_APPROVAL, list);
    }

    public ArrayList<NewCommunicationListsBean> getCommunicationLists(Context context) {
        return getList(COMMUNICATION_APPROVAL, new TypeToken<ArrayList<NewCommunicationListsBean>>() {});
    }

    public void setCommunicationClarification(ArrayList<NewCommunicationListsBean> list) {
        putList(COMMUNICATION_CLARIFICATION, list);
    }

    public ArrayList<NewCommunicationListsBean> getCommunicationClarification(Context context) {
        return getList(COMMUNICATION_CLARIFICATION, new TypeToken<ArrayList<NewCommunicationListsBean>>() {});
    }

    public void setCOMMUNICATION_RECOMMENDATION(ArrayList<NewCommunicationListsBean> list) {
        putList(COMMUNICATION_RECOMMENDATION, list);
    }

    public ArrayList<NewCommunicationListsBean> getCommunicationRecommendation(Context context) {
        return getList(COMMUNICATION_RECOMMENDATION, new TypeToken<ArrayList<NewCommunicationListsBean>>() {});
    }

    /**
     * The file the camera writes its picture to, kept while the camera app is in front.
     */
    public String getUri() {
        // null when no camera picture is pending.
        return prefs().getString(CAMERA_URI, null);
    }

    public void setUri(String uri) {
        prefs().edit().putString(CAMERA_URI, uri).apply();
    }

    /**
     * Cleared with the other user values by clearPrefSetup.
     */
    public void setTempImgTask(String path) {
        prefs().edit().putString(TEMP_IMG_TASK, path).apply();
    }

    /**
     * The appointment list last shown, which the date filter filters.
     */
    public void setAppoinment(ArrayList<GetAppointmentBean.AppointmentList> appointments) {
        putList(APPOINTMENTS, appointments);
    }

    public ArrayList<GetAppointmentBean.AppointmentList> getAppointment(Context context) {
        return getList(APPOINTMENTS, new TypeToken<ArrayList<GetAppointmentBean.AppointmentList>>() {});
    }
}

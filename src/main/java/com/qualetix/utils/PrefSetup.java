package com.qualetix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualetix.ApplicationContext;
import com.qualetix.beans.newbeans.GetAppointmentBean;
import com.qualetix.beans.newbeans.NewGetAllProjectBean;
import com.qualetix.beans.newbeans.NewUserDetailBean;

import java.util.ArrayList;

/**
 * The app's stored values, in the shared preferences file Constant.PREF_FILE. Lists are kept as
 * JSON.
 */
public class PrefSetup {

    private static final String USER_ID = "userId";
    private static final String LOGIN_TYPE = "loginType";
    private static final String FCM_ID = "fcmId";
    private static final String MEMBERSHIP_ID = "membershipId";
    private static final String SUBSCRIPTION_EXP_DATE = "memberSubscriptionExpDate";
    private static final String PROJECTS = "projects";
    private static final String HELP_SKIPPED = "helpSkipped";
    private static final String APPOINTMENTS = "appointments";

    private static PrefSetup instance;

    public static PrefSetup getInstance() {
        if (instance == null) {
            instance = new PrefSetup();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return ApplicationContext.getInstance().getSharedPreferences(Constant.PREF_FILE, Context.MODE_PRIVATE);
    }

    public long getUserId() {
        return prefs().getLong(USER_ID, 0);
    }

    public String getUserLoginType() {
        return prefs().getString(LOGIN_TYPE, null);
    }

    /**
     * The role of a user who has signed up and not yet confirmed it.
     */
    public void setUserLoginType(String loginType) {
        prefs().edit().putString(LOGIN_TYPE, loginType).apply();
    }

    public String getUSER_MEMBERSHIPID() {
        return prefs().getString(MEMBERSHIP_ID, null);
    }

    public long getUSER_MEMBER_SUBSCRIPTION_EXP_DATE() {
        return prefs().getLong(SUBSCRIPTION_EXP_DATE, 0);
    }

    public void setUserDetail(NewUserDetailBean userDetail) {
        prefs().edit()
                .putLong(USER_ID, userDetail.getUserId())
                .putString(LOGIN_TYPE, userDetail.getLoginType())
                .putString(MEMBERSHIP_ID, userDetail.getMembershipId())
                .putLong(SUBSCRIPTION_EXP_DATE, userDetail.getMemberSubscriptionExpDate())
                .apply();
    }

    public String getFcmId() {
        return prefs().getString(FCM_ID, null);
    }

    public void setFcmId(String fcmId) {
        prefs().edit().putString(FCM_ID, fcmId).apply();
    }

    /**
     * Forgets the user and everything stored for them; the push token belongs to the device and
     * stays.
     */
    public void clearPrefSetup() {
        String fcmId = getFcmId();
        prefs().edit().clear().putString(FCM_ID, fcmId).apply();
    }

    public boolean getHELP_SKIPPED() {
        return prefs().getBoolean(HELP_SKIPPED, false);
    }

    public void setHELP_SKIPPED(boolean skipped) {
        prefs().edit().putBoolean(HELP_SKIPPED, skipped).apply();
    }

    public void setProjectBean(ArrayList<NewGetAllProjectBean> projects) {
        prefs().edit().putString(PROJECTS, new Gson().toJson(projects)).apply();
    }

    public ArrayList<NewGetAllProjectBean> getAllProjectBeans(Context context) {
        ArrayList<NewGetAllProjectBean> projects = new Gson().fromJson(prefs().getString(PROJECTS, null),
                new TypeToken<ArrayList<NewGetAllProjectBean>>() {}.getType());
        return projects == null ? new ArrayList<>() : projects;
    }

    /**
     * The appointment list last shown, which the date filter filters.
     */
    public void setAppoinment(ArrayList<GetAppointmentBean.AppointmentList> appointments) {
        prefs().edit().putString(APPOINTMENTS, new Gson().toJson(appointments)).apply();
    }

    public ArrayList<GetAppointmentBean.AppointmentList> getAppointment(Context context) {
        return new Gson().fromJson(prefs().getString(APPOINTMENTS, null),
                new TypeToken<ArrayList<GetAppointmentBean.AppointmentList>>() {}.getType());
    }
}

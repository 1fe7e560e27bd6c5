package com.qualetix;

import android.app.Application;

import com.qualetix.beans.newbeans.NewGetAllProjectBean;

import java.util.ArrayList;

/**
 * The application: reachable from code that has no Context, and holder of the app-wide state.
 */
public class ApplicationContext extends Application {

    /**
     * Unread push notifications.
     */
    public static int count;

    private static ApplicationContext instance;

    private ArrayList<NewGetAllProjectBean> projectList;

    public static ApplicationContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void setProjectList(ArrayList<NewGetAllProjectBean> projectList) {
        this.projectList = projectList;
    }
}

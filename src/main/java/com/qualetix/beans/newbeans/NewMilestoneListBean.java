/*
 * Holds one milestone's name, dates, status, id and task progress, and passes it between Android
 * components as a Parcelable. writeToParcel writes two strings, four ints and two more strings,
 * and the Parcel constructor reads them back in that same order, which differs from the
 * declaration order. The only constructor reads from a Parcel, so instances come from unparcelling
 * and can be changed afterwards through the setters.
 */
package com.qualetix.beans.newbeans;

import android.os.Parcel;
import android.os.Parcelable;

public class NewMilestoneListBean implements Parcelable {
    String milestoneName;
    String milestonEndDate;
    /**
     * Stored as given; nothing keeps it within 0 to 100 or ties it to totalTasks and
     * TasksCompleted.
     */
    int milestoneCompletePercent;
    int id;

    public String getMilestoneStatus() {
        return milestoneStatus;
    }

    public void setMilestoneStatus(String milestoneStatus) {
        this.milestoneStatus = milestoneStatus;
    }

    String milestoneStatus;
    int totalTasks;
    /**
     * Compared with totalTasks, this gives progress, such as 3 of 8 tasks done, but no ratio is
     * computed in this class.
     */
    int TasksCompleted;
    String milestonStartDate;


    /**
     * Parcel and Intent extras use this to rebuild milestones; newArray returns an array filled
     * with nulls.
     */
    public static final Creator<NewMilestoneListBean> CREATOR = new Creator<NewMilestoneListBean>() {
        @Override
        public NewMilestoneListBean createFromParcel(Parcel in) {
            return new NewMilestoneListBean(in);
        }

        @Override
        public NewMilestoneListBean[] newArray(int size) {
            return new NewMilestoneListBean[size];
        }
    };

    public String getMilestoneName() {
        return milestoneName;
    }

    public void setMilestoneName(String milestoneName) {
        this.milestoneName = milestoneName;
    }

    public String getMilestonEndDate() {
        return milestonEndDate;
    }

    public void setMilestonEndDate(String milestonEndDate) {
        this.milestonEndDate = milestonEndDate;
    }

    public int getMilestoneCompletePercent() {
        return milestoneCompletePercent;
    }

    public void setMilestoneCompletePercent(int milestoneCompletePercent) {
        this.milestoneCompletePercent = milestoneCompletePercent;
    }

    public String getMilestonStartDate() {
        return milestonStartDate;
    }

    public void setMilestonStartDate(String milestonStartDate) {
        this.milestonStartDate = milestonStartDate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTotalTasks() {
        return totalTasks;
    }

    public void setTotalTasks(int totalTasks) {
        this.totalTasks = totalTasks;
    }

    public int getTasksCompleted() {
        return TasksCompleted;
    }

    public void setTasksCompleted(int tasksCompleted) {
        TasksCompleted = tasksCompleted;
    }

    /**
     * Status and start date are read last, after the four ints, to match writeToParcel; reordering
     * either method shifts every later value.
     */
    protected NewMilestoneListBean(Parcel in) {
        milestoneName = in.readString();
        milestonEndDate = in.readString();
        milestoneCompletePercent = in.readInt();
        id = in.readInt();
        totalTasks = in.readInt();
        TasksCompleted = in.readInt();
        milestoneStatus = in.readString();
        milestonStartDate = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Ints are written in the order percent, id, total tasks, completed tasks, which the
     * constructor relies on.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(milestoneName);
        parcel.writeString(milestonEndDate);
        parcel.writeInt(milestoneCompletePercent);
        parcel.writeInt(id);
        parcel.writeInt(totalTasks);
        parcel.writeInt(TasksCompleted);
        parcel.writeString(milestoneStatus);
        parcel.writeString(milestonStartDate);
    }
}

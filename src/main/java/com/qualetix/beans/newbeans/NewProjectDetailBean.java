/*
 * Holds one project's details, such as ids, flags, names, dates, money amounts and a rating, and
 * lets Android pass it between components as a Parcel. Getters and setters read and write the
 * plain fields. writeToParcel flattens every field in a fixed order, and CREATOR rebuilds an
 * object through the protected constructor, which reads the same order back.
 */
package com.qualetix.beans.newbeans;

import android.os.Parcel;
import android.os.Parcelable;

public class NewProjectDetailBean implements Parcelable {

    /**
     * Fields have no access modifier, so code in the same package can read and write them directly
     * without the accessors.
     */
    int projectId;
    int userId;
    int clientId;
    int notificationCounter;
    boolean toggleNotification;
    boolean isComplete;
    boolean checkRating;
    /**
     * Dates, day counts, percentages and money amounts are kept as text and never parsed here, so
     * any formatting or numeric check belongs to the code that sets or shows them.
     */
    String projectType;
    String projectName;
    String location;
    String projectStartedDays;
    String workStartedDays;
    String handoverdate;
    String percentCompleted;
    String budget;
    /**
     * avgRating is the only float, and it sits between the budget and status strings in the parcel
     * layout.
     */
    float avgRating;
    String status;
    String totalSpendMoney;
    int ownerCountryId;
    String executionstartdate;
    String shareExpenditure;

    public String getTotalSpendMoney() {
        return totalSpendMoney;
    }

    public void setTotalSpendMoney(String totalSpendMoney) {
        this.totalSpendMoney = totalSpendMoney;
    }

    public int getOwnerCountryId() {
        return ownerCountryId;
    }

    public void setOwnerCountryId(int ownerCountryId) {
        this.ownerCountryId = ownerCountryId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getClientId() {
        return clientId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public int getNotificationCounter() {
        return notificationCounter;
    }

    public void setNotificationCounter(int notificationCounter) {
        this.notificationCounter = notificationCounter;
    }

    public boolean isToggleNotification() {
        return toggleNotification;
    }

    public void setToggleNotification(boolean toggleNotification) {
        this.toggleNotification = toggleNotification;
    }

    public boolean isComplete() {
        return isComplete;
    }

    /**
     * The setter is named setComplete but writes the isComplete field, which isComplete() reads
     * back.
     */
    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    public boolean isCheckRating() {
        return checkRating;
    }

    public void setCheckRating(boolean checkRating) {
        this.checkRating = checkRating;
    }

    public String getProjectType() {
        return projectType;
    }

    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getProjectStartedDays() {
        return projectStartedDays;
    }

    public void setProjectStartedDays(String projectStartedDays) {
        this.projectStartedDays = projectStartedDays;
    }

    public String getWorkStartedDays() {
        return workStartedDays;
    }

    public void setWorkStartedDays(String workStartedDays) {
        this.workStartedDays = workStartedDays;
    }

    public String getExecutionstartdate() {
        return executionstartdate;
    }

    public String getShareExpenditure() {
        return shareExpenditure;
    }

    public void setShareExpenditure(String shareExpenditure) {
        this.shareExpenditure = shareExpenditure;
    }

    public void setExecutionstartdate(String executionstartdate) {
        this.executionstartdate = executionstartdate;
    }

    public String getHandoverdate() {
        return handoverdate;
    }

    public void setHandoverdate(String handoverdate) {
        this.handoverdate = handoverdate;
    }

    public String getPercentCompleted() {
        return percentCompleted;
    }

    public void setPercentCompleted(String percentCompleted) {
        this.percentCompleted = percentCompleted;
    }

    public String getBudget() {
        return budget;
    }

    public void setBudget(String budget) {
        this.budget = budget;
    }

    public float getAvgRating() {
        return avgRating;
    }

    public void setAvgRating(float avgRating) {
        this.avgRating = avgRating;
    }

    /**
     * This is the only constructor, so outside this package and its subclasses an instance can
     * come only from CREATOR. It must read the exact sequence writeToParcel writes: four ints,
     * three flag bytes, eight strings, a float, two strings, an int, then two strings. Reordering,
     * adding or removing a field on one side only shifts every later read onto the wrong bytes.
     */
    protected NewProjectDetailBean(Parcel in) {
        projectId = in.readInt();
        userId = in.readInt();
        clientId = in.readInt();
        notificationCounter = in.readInt();
        // Each boolean travels as one byte; a true flag is written as 1 and read back as 1 != 0,
        // which gives true.
        toggleNotification = in.readByte() != 0;
        isComplete = in.readByte() != 0;
        checkRating = in.readByte() != 0;
        // Parcel strings may be null, and a null written by writeString comes back as null here.
        projectType = in.readString();
        projectName = in.readString();
        location = in.readString();
        projectStartedDays = in.readString();
        workStartedDays = in.readString();
        handoverdate = in.readString();
        percentCompleted = in.readString();
        budget = in.readString();
        avgRating = in.readFloat();
        status = in.readString();
        totalSpendMoney = in.readString();
        // ownerCountryId is read late, after the two money-related strings, because that is where
        // writeToParcel puts it rather than next to the other ints.
        ownerCountryId = in.readInt();
        executionstartdate = in.readString();
        shareExpenditure = in.readString();
    }
    /**
     * Returning 0 declares that the flattened form holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(projectId);
        parcel.writeInt(userId);
        parcel.writeInt(clientId);
        parcel.writeInt(notificationCounter);
        // Booleans are written as 1 or 0 to match the byte reads in the constructor.
        parcel.writeByte((byte) (toggleNotification ? 1 : 0));
        parcel.writeByte((byte) (isComplete ? 1 : 0));
        parcel.writeByte((byte) (checkRating ? 1 : 0));
        parcel.writeString(projectType);
        parcel.writeString(projectName);
        parcel.writeString(location);
        parcel.writeString(projectStartedDays);
        parcel.writeString(workStartedDays);
        parcel.writeString(handoverdate);
        parcel.writeString(percentCompleted);
        parcel.writeString(budget);
        parcel.writeFloat(avgRating);
        parcel.writeString(status);
        parcel.writeString(totalSpendMoney);
        parcel.writeInt(ownerCountryId);
        parcel.writeString(executionstartdate);
        parcel.writeString(shareExpenditure);
    }

    /**
     * Android's Parcelable mechanism looks up this public static field by name to rebuild
     * instances, so it must keep the name CREATOR.
     */
    public static final Creator<NewProjectDetailBean> CREATOR = new Creator<NewProjectDetailBean>() {
        @Override
        public NewProjectDetailBean createFromParcel(Parcel in) {
            return new NewProjectDetailBean(in);
        }

        @Override
        public NewProjectDetailBean[] newArray(int size) {
            return new NewProjectDetailBean[size];
        }
    };
}

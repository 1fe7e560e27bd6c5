/*
 * Holds one project record with its owner, client contact, country and spending details, and lets
 * it cross Android component boundaries as a Parcelable. writeToParcel writes 31 values and the
 * Parcel constructor reads them back in the same order: ownerCountryId as an int, then 19 strings,
 * then countryId as an int, then 10 more strings. The public no-arg constructor together with the
 * setters builds the record directly, with strings null and ints 0 until set. The fields are
 * package-private, so code in the same package can read or write them without the accessors.
 */
package com.qualetix.beans.newbeans;

import android.os.Parcel;
import android.os.Parcelable;

public class NewGetAllProjectBean implements Parcelable {


    /**
     * Parcel and Intent extras call createFromParcel to rebuild a record, and newArray for typed
     * arrays; the array it returns holds only nulls.
     */
    public static final Creator<NewGetAllProjectBean> CREATOR = new Creator<NewGetAllProjectBean>() {
        @Override
        public NewGetAllProjectBean createFromParcel(Parcel in) {
            return new NewGetAllProjectBean(in);
        }

        @Override
        public NewGetAllProjectBean[] newArray(int size) {
            return new NewGetAllProjectBean[size];
        }
    };

    /**
     * Reads must mirror writeToParcel exactly. Reading an int where a string was written, or
     * swapping two strings, misreads every value that follows, so any new field must be added at
     * the same position in both methods.
     */
    protected NewGetAllProjectBean(Parcel in) {
        // First value in the parcel, and one of only two ints; every other read is a string.
        ownerCountryId = in.readInt();
        projectId = in.readString();
        projectName = in.readString();
        location = in.readString();
        professionId = in.readString();
        projectStatus = in.readString();
        projectType = in.readString();
        budget = in.readString();
        handoverdate = in.readString();
        executionstartdate = in.readString();
        percentCompleted = in.readString();
        projectRole = in.readString();
        displayUserId = in.readString();
        clientStatus = in.readString();
        displayUserName = in.readString();
        displayUserPhone = in.readString();
        displayUserThumbnil = in.readString();
        displayUserAddress = in.readString();
        displayUserEmail = in.readString();
        clientAddressType = in.readString();
        // The 21st value, written between clientAddressType and gender; it is an int, unlike its
        // neighbours.
        countryId = in.readInt();
        gender = in.readString();
        alternetContact = in.readString();
        alternetName = in.readString();
        reminder = in.readString();
        totalSpendMoney = in.readString();
        shareExpenditure = in.readString();
        countryName = in.readString();
        categoryName = in.readString();
        companyName = in.readString();
        // Last value, matching the final writeString in writeToParcel.
        shareTransaction = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ownerCountryId);
        dest.writeString(projectId);
        dest.writeString(projectName);
        dest.writeString(location);
        dest.writeString(professionId);
        dest.writeString(projectStatus);
        dest.writeString(projectType);
        dest.writeString(budget);
        dest.writeString(handoverdate);
        dest.writeString(executionstartdate);
        dest.writeString(percentCompleted);
        dest.writeString(projectRole);
        dest.writeString(displayUserId);
        dest.writeString(clientStatus);
        dest.writeString(displayUserName);
        dest.writeString(displayUserPhone);
        dest.writeString(displayUserThumbnil);
        dest.writeString(displayUserAddress);
        dest.writeString(displayUserEmail);
        dest.writeString(clientAddressType);
        dest.writeInt(countryId);
        dest.writeString(gender);
        dest.writeString(alternetContact);
        dest.writeString(alternetName);
        dest.writeString(reminder);
        dest.writeString(totalSpendMoney);
        dest.writeString(shareExpenditure);
        dest.writeString(countryName);
        dest.writeString(categoryName);
        dest.writeString(companyName);
        dest.writeString(shareTransaction);
    }


    /**
     * 0 declares that no file descriptors are among the parcelled values.
     */
    public int describeContents() {
        return 0;
    }
    public String getShareExpenditure() {
        return shareExpenditure;
    }

    public void setShareExpenditure(String shareExpenditure) {
        this.shareExpenditure = shareExpenditure;
    }

    public String getShareTransaction() {
        return shareTransaction;
    }

    public void setShareTransaction(String shareTransaction) {
        this.shareTransaction = shareTransaction;
    }

    /**
     * Declared between the methods, but still part of the parcel, written after totalSpendMoney
     * and at the end.
     */
    String shareExpenditure, shareTransaction;

    public String getTotalSpendMoney() {
        return totalSpendMoney;
    }

    public void setTotalSpendMoney(String totalSpendMoney) {
        this.totalSpendMoney = totalSpendMoney;
    }

    /**
     * Money is kept as text, so totals are neither summed nor checked here.
     */
    String totalSpendMoney;
    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    String countryName;
    String categoryName;
    String companyName;
    /**
     * Separate from countryId: each is written as its own int, at the first and the 21st position.
     */
    int ownerCountryId;

    public int getOwnerCountryId() {
        return ownerCountryId;
    }

    public void setOwnerCountryId(int ownerCountryId) {
        this.ownerCountryId = ownerCountryId;
    }

    /**
     * Identifiers, budget and percentCompleted are strings, so a value such as "45" passes through
     * unchanged, and any comparison or arithmetic must parse it first.
     */
    String projectId;
    String projectName;
    String location;
    String professionId;
    String projectStatus;
    String projectType;
    String budget;
    String handoverdate;
    String executionstartdate;
    String percentCompleted;
    String projectRole;
    String displayUserId;
    String clientStatus;

    String displayUserName;
    String displayUserPhone;
    String displayUserThumbnil;
    String displayUserAddress;
    String displayUserEmail;
    String clientAddressType;
    /**
     * Stays 0 when the record is built with the no-arg constructor and setCountryId is never
     * called.
     */
    int countryId;
    String gender;
    String alternetContact;
    String alternetName;
    String reminder;

    public String getReminder() {
        return reminder;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public String getClientStatus() {
        return clientStatus;
    }

    public void setClientStatus(String clientStatus) {
        this.clientStatus = clientStatus;
    }

    public String getAlternetName() {
        return alternetName;
    }

    public void setAlternetName(String alternetName) {
        this.alternetName = alternetName;
    }

    /**
     * Leaves all strings null and both ints 0, for filling through the setters.
     */
    public NewGetAllProjectBean() {
    }

    /**
     * Static accessor for the same CREATOR instance.
     */
    public static Creator<NewGetAllProjectBean> getCREATOR() {
        return CREATOR;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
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

    public String getProfessionId() {
        return professionId;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public String getProjectStatus() {
        return projectStatus;
    }

    public void setProjectStatus(String projectStatus) {
        this.projectStatus = projectStatus;
    }

    public String getProjectType() {
        return projectType;
    }

    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }

    public String getBudget() {
        return budget;
    }

    public void setBudget(String budget) {
        this.budget = budget;
    }

    public String getHandoverdate() {
        return handoverdate;
    }

    public void setHandoverdate(String handoverdate) {
        this.handoverdate = handoverdate;
    }

    public String getExecutionstartdate() {
        return executionstartdate;
    }

    public void setExecutionstartdate(String executionstartdate) {
        this.executionstartdate = executionstartdate;
    }

    /**
     * Returns the raw string as stored; nothing here limits it to 0 to 100.
     */
    public String getPercentCompleted() {
        return percentCompleted;
    }

    public void setPercentCompleted(String percentCompleted) {
        this.percentCompleted = percentCompleted;
    }

    public String getProjectRole() {
        return projectRole;
    }

    public void setProjectRole(String projectRole) {
        this.projectRole = projectRole;
    }

    public String getDisplayUserId() {
        return displayUserId;
    }

    public void setDisplayUserId(String displayUserId) {
        this.displayUserId = displayUserId;
    }

    public String getDisplayUserName() {
        return displayUserName;
    }

    public void setDisplayUserName(String displayUserName) {
        this.displayUserName = displayUserName;
    }

    public String getDisplayUserPhone() {
        return displayUserPhone;
    }

    public void setDisplayUserPhone(String displayUserPhone) {
        this.displayUserPhone = displayUserPhone;
    }

    public String getDisplayUserThumbnil() {
        return displayUserThumbnil;
    }

    public void setDisplayUserThumbnil(String displayUserThumbnil) {
        this.displayUserThumbnil = displayUserThumbnil;
    }

    public String getDisplayUserAddress() {
        return displayUserAddress;
    }

    public void setDisplayUserAddress(String displayUserAddress) {
        this.displayUserAddress = displayUserAddress;
    }

    public String getDisplayUserEmail() {
        return displayUserEmail;
    }

    public void setDisplayUserEmail(String displayUserEmail) {
        this.displayUserEmail = displayUserEmail;
    }

    public String getClientAddressType() {
        return clientAddressType;
    }

    public void setClientAddressType(String clientAddressType) {
        this.clientAddressType = clientAddressType;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAlternetContact() {
        return alternetContact;
    }

    public void setAlternetContact(String alternetContact) {
        this.alternetContact = alternetContact;
    }
}

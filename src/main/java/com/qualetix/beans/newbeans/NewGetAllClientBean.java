/*
 * Holds one client of the designer and carries it between Android components as a Parcel. The copy
 * constructor gives an independent object whose id and name can be changed through the setters
 * without touching the source. Fifteen fields go through the parcel in one fixed order, fourteen
 * strings plus countryId as an int, and toString hands the name to list widgets that display
 * objects.
 */
package com.qualetix.beans.newbeans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A client of the designer.
 */
public class NewGetAllClientBean implements Parcelable {
    /**
     * Android looks this field up by name to rebuild instances from a parcel.
     */
    public static final Creator<NewGetAllClientBean> CREATOR = new Creator<NewGetAllClientBean>() {
        @Override
        public NewGetAllClientBean createFromParcel(Parcel in) {
            return new NewGetAllClientBean(in);
        }

        @Override
        public NewGetAllClientBean[] newArray(int size) {
            return new NewGetAllClientBean[size];
        }
    };
    private String id;
    private String name;
    private String displayProfileImage;
    private String displayUserThumbnil;
    private String phone;
    private String email;
    private String address;
    private String alternetName;
    private String alternetContact;
    private String gender;
    private String clientAddressType;
    private int countryId;
    private String companyName;
    private String categoryName;
    private String countryName;

    /**
     * Leaves every string null and countryId at 0.
     */
    public NewGetAllClientBean() {
    }

    /**
     * Copies each field by reference. Strings cannot change, so a later setId or setName on either
     * object never shows in the other. A null argument throws NullPointerException at the first
     * read.
     */
    public NewGetAllClientBean(NewGetAllClientBean other) {
        id = other.id;
        name = other.name;
        displayProfileImage = other.displayProfileImage;
        displayUserThumbnil = other.displayUserThumbnil;
        phone = other.phone;
        email = other.email;
        address = other.address;
        alternetName = other.alternetName;
        alternetContact = other.alternetContact;
        gender = other.gender;
        clientAddressType = other.clientAddressType;
        countryId = other.countryId;
        companyName = other.companyName;
        categoryName = other.categoryName;
        countryName = other.countryName;
    }

    /**
     * Must read in exactly the order writeToParcel writes. countryId is twelfth, between
     * clientAddressType and companyName, and reading it as a string would misalign the last three
     * fields.
     */
    protected NewGetAllClientBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        displayProfileImage = in.readString();
        displayUserThumbnil = in.readString();
        phone = in.readString();
        email = in.readString();
        address = in.readString();
        alternetName = in.readString();
        alternetContact = in.readString();
        gender = in.readString();
        clientAddressType = in.readString();
        countryId = in.readInt();
        companyName = in.readString();
        categoryName = in.readString();
        countryName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(displayProfileImage);
        dest.writeString(displayUserThumbnil);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeString(address);
        dest.writeString(alternetName);
        dest.writeString(alternetContact);
        dest.writeString(gender);
        dest.writeString(clientAddressType);
        // Written as an int, so the reader uses readInt at this same position.
        dest.writeInt(countryId);
        dest.writeString(companyName);
        dest.writeString(categoryName);
        dest.writeString(countryName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    /**
     * Changes only this object; an earlier copy or an already written parcel keeps the old id.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayProfileImage() {
        return displayProfileImage;
    }

    public String getDisplayUserThumbnil() {
        return displayUserThumbnil;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public String getAlternetName() {
        return alternetName;
    }

    public String getAlternetContact() {
        return alternetContact;
    }

    public String getGender() {
        return gender;
    }

    public String getClientAddressType() {
        return clientAddressType;
    }

    public int getCountryId() {
        return countryId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCountryName() {
        return countryName;
    }

    /**
     * The name, as the spinners show it.
     */
    @Override
    public String toString() {
        // Returns null when no name has been set.
        return name;
    }
}

/*
 * Holds one co-worker or supervisor and carries it between Android components as a Parcel. Sixteen
 * fields travel in one fixed order: fifteen strings, plus countryId as an int placed fifteenth,
 * between clientAddressType and coworkerResponse. Only id, name and displayProfileImage can change
 * after the object is built. toString supplies the name to list widgets that show objects.
 */
package com.qualetix.beans.newbeans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A co-worker or supervisor; coworkerResponse is their answer to an appointment.
 */
public class NewGetAllCoWorkerBean implements Parcelable {
    /**
     * Android looks this up by name when it reads an instance back from a parcel.
     */
    public static final Creator<NewGetAllCoWorkerBean> CREATOR = new Creator<NewGetAllCoWorkerBean>() {
        @Override
        public NewGetAllCoWorkerBean createFromParcel(Parcel in) {
            return new NewGetAllCoWorkerBean(in);
        }

        @Override
        public NewGetAllCoWorkerBean[] newArray(int size) {
            return new NewGetAllCoWorkerBean[size];
        }
    };
    private String id;
    private String name;
    private String displayProfileImage;
    private String phone;
    private String mobile;
    private String email;
    private String gender;
    private String alternateName;
    private String alternateContact;
    private String companyName;
    private String categoryName;
    private String countryName;
    private String address;
    private String clientAddressType;
    private int countryId;
    private String coworkerResponse;

    /**
     * Gives an object with all strings null and countryId at 0, to be filled through the three
     * setters.
     */
    public NewGetAllCoWorkerBean() {
    }

    /**
     * Reads in the same order writeToParcel writes. phone and mobile are separate strings, so
     * dropping one on either side shifts every later field.
     */
    protected NewGetAllCoWorkerBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        displayProfileImage = in.readString();
        phone = in.readString();
        mobile = in.readString();
        email = in.readString();
        gender = in.readString();
        alternateName = in.readString();
        alternateContact = in.readString();
        companyName = in.readString();
        categoryName = in.readString();
        countryName = in.readString();
        address = in.readString();
        clientAddressType = in.readString();
        // Read with readInt because writeToParcel writes it with writeInt at this slot.
        countryId = in.readInt();
        // This is the last field in the parcel; a new field must be added at the same position on
        // both sides.
        coworkerResponse = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(displayProfileImage);
        dest.writeString(phone);
        dest.writeString(mobile);
        dest.writeString(email);
        dest.writeString(gender);
        dest.writeString(alternateName);
        dest.writeString(alternateContact);
        dest.writeString(companyName);
        dest.writeString(categoryName);
        dest.writeString(countryName);
        dest.writeString(address);
        dest.writeString(clientAddressType);
        dest.writeInt(countryId);
        dest.writeString(coworkerResponse);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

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

    /**
     * Changes only this instance; any parcel already written keeps the old image URL.
     */
    public void setDisplayProfileImage(String displayProfileImage) {
        this.displayProfileImage = displayProfileImage;
    }

    public String getPhone() {
        return phone;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public String getAlternateName() {
        return alternateName;
    }

    public String getAlternateContact() {
        return alternateContact;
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

    public String getAddress() {
        return address;
    }

    public String getClientAddressType() {
        return clientAddressType;
    }

    public int getCountryId() {
        return countryId;
    }

    public String getCoworkerResponse() {
        return coworkerResponse;
    }

    /**
     * The name, as the spinners show it.
     */
    @Override
    public String toString() {
        // Yields null when no name has been set.
        return name;
    }
}

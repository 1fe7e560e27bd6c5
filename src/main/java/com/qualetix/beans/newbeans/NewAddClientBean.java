/*
 * Carries a project's client (numeric id, name, phone, e-mail and profile image URL) between
 * Android components by writing it into a Parcel and rebuilding it from one. Only getters are
 * exposed, so the values are fixed once built.
 */
package com.qualetix.beans.newbeans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The client of a project, as the project detail sends it.
 */
public class NewAddClientBean implements Parcelable {

    /**
     * Android looks this public static field up by name to rebuild instances from a parcel.
     */
    public static final Creator<NewAddClientBean> CREATOR = new Creator<NewAddClientBean>() {
        @Override
        public NewAddClientBean createFromParcel(Parcel in) {
            return new NewAddClientBean(in);
        }

        @Override
        public NewAddClientBean[] newArray(int size) {
            return new NewAddClientBean[size];
        }
    };

    private long id;
    private String name;
    private String phone;
    private String email;
    private String displayProfileImage;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Reordering either side shifts
     * every later value, so name would receive the phone, for example.
     */
    protected NewAddClientBean(Parcel in) {
        id = in.readLong();
        name = in.readString();
        phone = in.readString();
        email = in.readString();
        displayProfileImage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id goes as a long, so the reader must use readLong at this slot.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeString(displayProfileImage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayProfileImage() {
        return displayProfileImage;
    }
}

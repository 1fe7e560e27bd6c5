/*
 * Holds one notification and moves it between Android components as a Parcel, with read-only
 * getters and no setters. The parcel constructor and writeToParcel must use the same order and
 * types: seven strings, then entity_id as an int, subscriber_id as a long and designerId as a
 * string.
 */
package com.qualetix.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One notification. type names what it is about ("project" is an invitation to a project);
 * is_read is "read" once read; addeddate is in epoch seconds.
 */
public class NotificationBean implements Parcelable {

    /**
     * Android uses CREATOR to rebuild the bean, or an array of it, when unparcelling.
     */
    public static final Creator<NotificationBean> CREATOR = new Creator<NotificationBean>() {
        @Override
        public NotificationBean createFromParcel(Parcel in) {
            return new NotificationBean(in);
        }

        @Override
        public NotificationBean[] newArray(int size) {
            return new NotificationBean[size];
        }
    };

    private String id;
    private String type;
    private String message;
    private String is_read;
    private String addeddate;
    private String to_type;
    private String project_id;
    private int entity_id;
    private long subscriber_id;
    private String designerId;

    /**
     * Reads must follow writeToParcel exactly; swapping the int and the long, for example, would
     * shift every later value.
     */
    protected NotificationBean(Parcel in) {
        id = in.readString();
        type = in.readString();
        message = in.readString();
        is_read = in.readString();
        addeddate = in.readString();
        to_type = in.readString();
        project_id = in.readString();
        entity_id = in.readInt();
        subscriber_id = in.readLong();
        designerId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(message);
        dest.writeString(is_read);
        dest.writeString(addeddate);
        dest.writeString(to_type);
        dest.writeString(project_id);
        dest.writeInt(entity_id);
        dest.writeLong(subscriber_id);
        dest.writeString(designerId);
    }

    @Override
    public int describeContents() {
        // Zero, since the contents hold no file descriptors.
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public String getIs_read() {
        return is_read;
    }

    public String getAddeddate() {
        return addeddate;
    }

    public String getTo_type() {
        return to_type;
    }

    public String getProject_id() {
        return project_id;
    }

    public int getEntity_id() {
        return entity_id;
    }

    public long getSubscriber_id() {
        return subscriber_id;
    }

    public String getDesignerId() {
        return designerId;
    }
}

/*
 * Holds one project note and passes it between Android components as a Parcel. Its five strings
 * are written and read back in one fixed order, and there are no setters, so the note cannot
 * change once built.
 */
package com.qualetix.beans.newbeans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One note of a project. addeddate is in epoch seconds; sketch is the URL of the drawing, empty for
 * a text note.
 */
public class NewNotepadBean implements Parcelable {

    /**
     * Android finds this by name to rebuild notes from a parcel.
     */
    public static final Creator<NewNotepadBean> CREATOR = new Creator<NewNotepadBean>() {
        @Override
        public NewNotepadBean createFromParcel(Parcel in) {
            return new NewNotepadBean(in);
        }

        @Override
        public NewNotepadBean[] newArray(int size) {
            return new NewNotepadBean[size];
        }
    };

    private String id;
    private String title;
    private String description;
    private String addeddate;
    private String sketch;

    /**
     * Reads id, title, description, addeddate and sketch in the order writeToParcel writes them.
     * All five are strings, so swapping two would exchange their values without any error.
     */
    protected NewNotepadBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        description = in.readString();
        addeddate = in.readString();
        sketch = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(addeddate);
        dest.writeString(sketch);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAddeddate() {
        return addeddate;
    }

    public String getSketch() {
        return sketch;
    }
}

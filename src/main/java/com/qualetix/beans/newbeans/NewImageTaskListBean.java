/*
 * Wraps a list of task image records so the whole list can be passed between Android components as
 * one Parcelable. The outer writeToParcel hands the list to Parcel.writeTypedList, which calls
 * each TaskImageDetail's writeToParcel, and the Parcel constructor rebuilds it through
 * TaskImageDetail.CREATOR. Each record writes six strings and reads them back in the same order.
 * Neither class declares a constructor other than the one that reads from a Parcel, so instances
 * come from unparcelling, with the setters available afterwards.
 */
package com.qualetix.beans.newbeans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class NewImageTaskListBean implements Parcelable {
    protected NewImageTaskListBean(Parcel in) {
        // createTypedArrayList uses TaskImageDetail.CREATOR for each entry; a list written as null
        // comes back as null rather than empty.
        taskImageDetails = in.createTypedArrayList(TaskImageDetail.CREATOR);
    }

    public static final Creator<NewImageTaskListBean> CREATOR = new Creator<NewImageTaskListBean>() {
        @Override
        public NewImageTaskListBean createFromParcel(Parcel in) {
            return new NewImageTaskListBean(in);
        }

        @Override
        public NewImageTaskListBean[] newArray(int size) {
            return new NewImageTaskListBean[size];
        }
    };

    public ArrayList<TaskImageDetail> getTaskImageDetails() {
        return taskImageDetails;
    }

    public void setTaskImageDetails(ArrayList<TaskImageDetail> taskImageDetails) {
        this.taskImageDetails = taskImageDetails;
    }

    ArrayList<TaskImageDetail> taskImageDetails;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay paired with createTypedArrayList in the Parcel constructor; the list length is
        // written before the entries.
        dest.writeTypedList(taskImageDetails);
    }

    /**
     * One image entry: its name, task image, staff comment, added date, owner or worker flag and
     * path, all as strings.
     */
    public static class TaskImageDetail implements Parcelable {
        String imageName;
        String taskImage;
        String staffComment;
        String Addeddate;
        String isOwnerworker;
        String imagePath;

        /**
         * Reads the six strings in exactly the order writeToParcel writes them; a change in either
         * place must be matched in the other.
         */
        protected TaskImageDetail(Parcel in) {
            imageName = in.readString();
            taskImage = in.readString();
            staffComment = in.readString();
            Addeddate = in.readString();
            isOwnerworker = in.readString();
            imagePath = in.readString();
        }

        public static final Creator<TaskImageDetail> CREATOR = new Creator<TaskImageDetail>() {
            @Override
            public TaskImageDetail createFromParcel(Parcel in) {
                return new TaskImageDetail(in);
            }

            @Override
            public TaskImageDetail[] newArray(int size) {
                return new TaskImageDetail[size];
            }
        };

        public String getImageName() {
            return imageName;
        }

        public void setImageName(String imageName) {
            this.imageName = imageName;
        }

        public String getTaskImage() {
            return taskImage;
        }

        public void setTaskImage(String taskImage) {
            this.taskImage = taskImage;
        }

        public String getStaffComment() {
            return staffComment;
        }

        public void setStaffComment(String staffComment) {
            this.staffComment = staffComment;
        }

        public String getAddeddate() {
            return Addeddate;
        }

        /**
         * Field and parameter differ only in case, so no this qualifier is needed.
         */
        public void setAddeddate(String addeddate) {
            Addeddate = addeddate;
        }

        public String getIsOwnerworker() {
            return isOwnerworker;
        }

        public void setIsOwnerworker(String isOwnerworker) {
            this.isOwnerworker = isOwnerworker;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(imageName);
            dest.writeString(taskImage);
            dest.writeString(staffComment);
            dest.writeString(Addeddate);
            dest.writeString(isOwnerworker);
            dest.writeString(imagePath);
        }
    }
}

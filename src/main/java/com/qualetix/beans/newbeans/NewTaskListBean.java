/*
 * Holds one task together with its milestone figures and its lists of images and documents, and
 * lets Android pass the whole record between components as a Parcel. writeToParcel writes the
 * fields in a fixed order, and the CREATOR hands the Parcel to the protected constructor, which
 * reads them back in exactly that order. Each list is written through the element type's own
 * writeToParcel and rebuilt through that type's CREATOR, so every nested class keeps its own
 * matching write and read order. The materials list is the only list field left out of the parcel
 * layout.
 */
package com.qualetix.beans.newbeans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Fields are package-private and mutable, with no checks: any string or list may be null and ints
 * default to 0 until a setter or the Parcel constructor fills them.
 */
public class NewTaskListBean implements Parcelable{
    int taskId;
    String milestoneId;
    String coworkerId;
    String taskName;
    String taskDescription;
    String suitableDateTime;
    String startDateTime;
    String note;
    /**
     * The capital letter is kept by getCategory and setCategory; in the parcel this value sits
     * after milestoneStatus, not where it is declared.
     */
    String Category;
    String status;
    String staff_comment;
    String name;
    String mobile;
    String reminder;
    String coworkerProfile;
    String milestoneName;
    String milestonEndDate;
    String milestonStartDate;
    String milestoneStatus;
    /**
     * Kept apart from taskId; both travel as plain ints, so an unset value arrives as 0 on the
     * other side.
     */
    int id;
    int totalTasks;
    int TasksCompleted;
    int milestoneCompletePercent;
    /**
     * Not written by writeToParcel and not read by the Parcel constructor, so a bean rebuilt from
     * a parcel always has this list null, whatever the sender held.
     */
    ArrayList<Materials> materials;
    ArrayList<TaskImageDetails> taskImageDetails;
    ArrayList<NewOwnerImageDetails> ownerTaskImageDetails;
    ArrayList<TaskDocDetails> taskDocDetails;
    ArrayList<NewCoWorkerTaskImageDetails> coworkerTaskImageDetails;
    ArrayList<NewCoWorkerDocDetails> coworkerDocDetails;
    ArrayList<LatestTaskImageDetail> latestTaskImageDetails;

    /**
     * Leaves every reference null and every int 0; parcelling such a bean still works, since null
     * strings and null lists are legal Parcel values.
     */
    public NewTaskListBean() {


    }
    /**
     * Only milestoneName is set, so toString on this bean returns null because name stays unset.
     */
    public NewTaskListBean(String milestoneName) {
        this.milestoneName = milestoneName;
    }


    /**
     * Reads must mirror writeToParcel one for one in type and position; if a field is added,
     * removed or moved in only one of the two methods, every later read is shifted and fields get
     * wrong values, or a list length is taken from string data.
     */
    protected NewTaskListBean(Parcel in) {
        taskId = in.readInt();
        milestoneId = in.readString();
        coworkerId = in.readString();
        taskName = in.readString();
        taskDescription = in.readString();
        suitableDateTime = in.readString();
        startDateTime = in.readString();
        note = in.readString();
        status = in.readString();
        staff_comment = in.readString();
        name = in.readString();
        mobile = in.readString();
        reminder = in.readString();
        // createTypedArrayList first reads the count written by writeTypedList; a count of -1,
        // written for a null list, gives back null rather than an empty list.
        taskImageDetails = in.createTypedArrayList(TaskImageDetails.CREATOR);
        coworkerProfile = in.readString();
        milestoneName = in.readString();
        milestonEndDate = in.readString();
        id = in.readInt();
        totalTasks = in.readInt();
        TasksCompleted = in.readInt();
        milestoneCompletePercent = in.readInt();
        milestoneStatus = in.readString();
        // Category is read after milestoneStatus because writeToParcel puts it there; the field
        // order above does not set the parcel order.
        Category = in.readString();
        taskDocDetails = in.createTypedArrayList(TaskDocDetails.CREATOR);
        coworkerTaskImageDetails = in.createTypedArrayList(NewCoWorkerTaskImageDetails.CREATOR);
        coworkerDocDetails = in.createTypedArrayList(NewCoWorkerDocDetails.CREATOR);
        // The milestone start date comes this late in the stream, after the two coworker lists,
        // matching its place in writeToParcel.
        milestonStartDate = in.readString();
        ownerTaskImageDetails = in.createTypedArrayList(NewOwnerImageDetails.CREATOR);
        latestTaskImageDetails = in.createTypedArrayList(LatestTaskImageDetail.CREATOR);
    }

    /**
     * Android finds this through a public static field named CREATOR; without it, reading a
     * NewTaskListBean from a Parcel or Intent extra fails at runtime.
     */
    public static final Creator<NewTaskListBean> CREATOR = new Creator<NewTaskListBean>() {
        @Override
        public NewTaskListBean createFromParcel(Parcel in) {
            return new NewTaskListBean(in);
        }

        @Override
        public NewTaskListBean[] newArray(int size) {
            // The array holds only nulls; Parcel fills it when a whole array of beans is read.
            return new NewTaskListBean[size];
        }
    };

    @Override
    public String toString() {
        // Returns the name field only, so two different tasks with the same name print the same,
        // and an unnamed task prints null.
        return name;
    }

    @Override
    public int describeContents() {
        // Zero means the flattened data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is the contract with the Parcel constructor: ints, strings and typed lists
        // must be read back in this same sequence, for example taskId first and
        // latestTaskImageDetails last.
        dest.writeInt(taskId);
        dest.writeString(milestoneId);
        dest.writeString(coworkerId);
        dest.writeString(taskName);
        dest.writeString(taskDescription);
        dest.writeString(suitableDateTime);
        dest.writeString(startDateTime);
        dest.writeString(note);
        dest.writeString(status);
        dest.writeString(staff_comment);
        dest.writeString(name);
        dest.writeString(mobile);
        dest.writeString(reminder);
        // writeTypedList writes the list size and then each element through its own writeToParcel;
        // a null list is written as size -1.
        dest.writeTypedList(taskImageDetails);
        dest.writeString(coworkerProfile);
        dest.writeString(milestoneName);
        dest.writeString(milestonEndDate);
        dest.writeInt(id);
        dest.writeInt(totalTasks);
        dest.writeInt(TasksCompleted);
        dest.writeInt(milestoneCompletePercent);
        dest.writeString(milestoneStatus);
        dest.writeString(Category);
        dest.writeTypedList(taskDocDetails);
        dest.writeTypedList(coworkerTaskImageDetails);
        dest.writeTypedList(coworkerDocDetails);
        dest.writeString(milestonStartDate);
        dest.writeTypedList(ownerTaskImageDetails);
        dest.writeTypedList(latestTaskImageDetails);
    }

    public String getMilestonStartDate() {
        return milestonStartDate;
    }

    public void setMilestonStartDate(String milestonStartDate) {
        this.milestonStartDate = milestonStartDate;
    }

    public ArrayList<NewCoWorkerTaskImageDetails> getCoworkerTaskImageDetails() {
        return coworkerTaskImageDetails;
    }

    public String getReminder() {
        return reminder;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public ArrayList<LatestTaskImageDetail> getLatestTaskImageDetails() {
        return latestTaskImageDetails;
    }

    public void setLatestTaskImageDetails(ArrayList<LatestTaskImageDetail> latestTaskImageDetails) {
        this.latestTaskImageDetails = latestTaskImageDetails;
    }

    public void setCoworkerTaskImageDetails(ArrayList<NewCoWorkerTaskImageDetails> coworkerTaskImageDetails) {
        this.coworkerTaskImageDetails = coworkerTaskImageDetails;
    }

    public ArrayList<NewCoWorkerDocDetails> getCoworkerDocDetails() {
        return coworkerDocDetails;
    }

    public void setCoworkerDocDetails(ArrayList<NewCoWorkerDocDetails> coworkerDocDetails) {
        this.coworkerDocDetails = coworkerDocDetails;
    }

    public ArrayList<TaskDocDetails> getTaskDocDetails() {
        return taskDocDetails;
    }

    public void setTaskDocDetails(ArrayList<TaskDocDetails> taskDocDetails) {
        this.taskDocDetails = taskDocDetails;
    }

    public String getMilestoneId() {
        return milestoneId;
    }

    public void setMilestoneId(String milestoneId) {
        this.milestoneId = milestoneId;
    }

    public String getCoworkerId() {
        return coworkerId;
    }

    public void setCoworkerId(String coworkerId) {
        this.coworkerId = coworkerId;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskDescription() {
        return taskDescription;
    }

    public void setTaskDescription(String taskDescription) {
        this.taskDescription = taskDescription;
    }

    public String getSuitableDateTime() {
        return suitableDateTime;
    }

    public void setSuitableDateTime(String suitableDateTime) {
        this.suitableDateTime = suitableDateTime;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    public String getStaff_comment() {
        return staff_comment;
    }

    public void setStaff_comment(String staff_comment) {
        this.staff_comment = staff_comment;
    }

    public String getCoworkerProfile() {
        return coworkerProfile;
    }

    public void setCoworkerProfile(String coworkerProfile) {
        this.coworkerProfile = coworkerProfile;
    }

    public String getMilestoneStatus() {
        return milestoneStatus;
    }

    public void setMilestoneStatus(String milestoneStatus) {
        this.milestoneStatus = milestoneStatus;
    }

    public ArrayList<TaskImageDetails> getTaskImageDetails() {
        return taskImageDetails;
    }

    public ArrayList<NewOwnerImageDetails> getOwnerTaskImageDetails() {
        return ownerTaskImageDetails;
    }

    public void setOwnerTaskImageDetails(ArrayList<NewOwnerImageDetails> ownerTaskImageDetails) {
        this.ownerTaskImageDetails = ownerTaskImageDetails;
    }

    public void setTaskImageDetails(ArrayList<TaskImageDetails> taskImageDetails) {
        this.taskImageDetails = taskImageDetails;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public ArrayList<Materials> getMaterials() {
        return materials;
    }

    public void setMaterials(ArrayList<Materials> materials) {
        this.materials = materials;
    }

    /**
     * Returns the same shared CREATOR instance, not a new one.
     */
    public static Creator<NewTaskListBean> getCREATOR() {
        return CREATOR;
    }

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
        // Stored as given; nothing here recalculates milestoneCompletePercent, so setting 3
        // completed of 4 total leaves the percent at whatever value it already had, not 75.
        TasksCompleted = tasksCompleted;
    }

    public int getMilestoneCompletePercent() {
        return milestoneCompletePercent;
    }

    public void setMilestoneCompletePercent(int milestoneCompletePercent) {
        this.milestoneCompletePercent = milestoneCompletePercent;
    }

    /**
     * An inner class, not static, so each instance needs an enclosing NewTaskListBean to create
     * it; it does not implement Parcelable, which is why the materials list has no place in the
     * parcel.
     */
    public class Materials {
        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        String title;

        public String getMaterialImage() {
            return materialImage;
        }

        public void setMaterialImage(String materialImage) {
            this.materialImage = materialImage;
        }

        String materialImage;
    }


    /**
     * One task image entry; the parcel carries six strings, in the same order as
     * NewOwnerImageDetails, so both write the same layout.
     */
    public static class TaskImageDetails implements Parcelable {

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Write order imageName, taskImage, Addeddate, staffComment, isOwnerworker, imagePath must
         * match the Parcel constructor below.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(imageName);
            dest.writeString(taskImage);
            dest.writeString(Addeddate);
            dest.writeString(staffComment);
            dest.writeString(isOwnerworker);
            dest.writeString(imagePath);
        }

        private String imageName;

        public String getImageName() {
            return imageName;
        }

        public void setImageName(String imageName) {
            this.imageName = imageName;
        }

        private String taskImage;

        public String getTaskImage() {
            return taskImage;
        }

        public void setTaskImage(String taskImage) {
            this.taskImage = taskImage;
        }

        String Addeddate;
        String staffComment;
        String isOwnerworker;
        String imagePath;


        /**
         * The only constructor takes a Parcel; outside the package and subclasses, instances come
         * from CREATOR, normally when the outer bean's typed list is read.
         */
        protected TaskImageDetails(Parcel in) {
            imageName = in.readString();
            taskImage = in.readString();
            Addeddate = in.readString();
            staffComment = in.readString();
            isOwnerworker = in.readString();
            imagePath = in.readString();
        }

        public static final Creator<TaskImageDetails> CREATOR = new Creator<TaskImageDetails>() {
            @Override
            public TaskImageDetails createFromParcel(Parcel in) {
                return new TaskImageDetails(in);
            }

            @Override
            public TaskImageDetails[] newArray(int size) {
                return new TaskImageDetails[size];
            }
        };

        public String getAddeddate() {
            return Addeddate;
        }

        public void setAddeddate(String addeddate) {
            Addeddate = addeddate;
        }

        public String getStaffComment() {
            return staffComment;
        }

        public void setStaffComment(String staffComment) {
            this.staffComment = staffComment;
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
        public String toString() {
            // Prints only imageName and taskImage; the date, comment, owner flag and path are left
            // out.
            return "ClassPojo [imageName = " + imageName + ", taskImage = " + taskImage + "]";
        }
    }

    /**
     * One task document entry, carrying the document value and its extension as two strings
     * written and read in that order.
     */
    public static class TaskDocDetails implements Parcelable{

        String taskDoc;

        public String getTaskDocExt() {
            return taskDocExt;
        }

        public void setTaskDocExt(String taskDocExt) {
            this.taskDocExt = taskDocExt;
        }

        String taskDocExt;

        /**
         * Reads taskDoc before taskDocExt, the same order writeToParcel uses; swapping either side
         * would exchange the two values.
         */
        protected TaskDocDetails(Parcel in) {
            taskDoc = in.readString();
            taskDocExt = in.readString();
        }

        public static final Creator<TaskDocDetails> CREATOR = new Creator<TaskDocDetails>() {
            @Override
            public TaskDocDetails createFromParcel(Parcel in) {
                return new TaskDocDetails(in);
            }

            @Override
            public TaskDocDetails[] newArray(int size) {
                return new TaskDocDetails[size];
            }
        };

        public String getTaskDoc() {
            return taskDoc;
        }

        public void setTaskDoc(String taskDoc) {
            this.taskDoc = taskDoc;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(taskDoc);
            dest.writeString(taskDocExt);
        }
    }
    /**
     * One coworker image entry; its getters and setters use the names getImageName and
     * getTaskImage but read and write the coworker-prefixed fields.
     */
    public static class NewCoWorkerTaskImageDetails implements Parcelable {

        String coworkerImageName;

        String coworkerTaskImage;

        /**
         * Name first, then image, matching the two writes in writeToParcel.
         */
        protected NewCoWorkerTaskImageDetails(Parcel in) {
            coworkerImageName = in.readString();
            coworkerTaskImage = in.readString();
        }

        public static final Creator<NewCoWorkerTaskImageDetails> CREATOR = new Creator<NewCoWorkerTaskImageDetails>() {
            @Override
            public NewCoWorkerTaskImageDetails createFromParcel(Parcel in) {
                return new NewCoWorkerTaskImageDetails(in);
            }

            @Override
            public NewCoWorkerTaskImageDetails[] newArray(int size) {
                return new NewCoWorkerTaskImageDetails[size];
            }
        };

        public String getImageName() {
            return coworkerImageName;
        }

        public void setImageName(String imageName) {
            coworkerImageName = imageName;
        }

        public String getTaskImage() {
            return coworkerTaskImage;
        }

        public void setTaskImage(String taskImage) {
            coworkerTaskImage = taskImage;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(coworkerImageName);
            dest.writeString(coworkerTaskImage);
        }
    }
    /**
     * One coworker document entry; getTaskDoc and getTaskDocExt map onto coworkerDocName and
     * coworkerDocExt, giving it the same accessor names as TaskDocDetails.
     */
    public static class NewCoWorkerDocDetails implements Parcelable{

        String coworkerDocName;

        String coworkerDocExt;

        /**
         * Reads name then extension, the order writeToParcel writes them.
         */
        protected NewCoWorkerDocDetails(Parcel in) {
            coworkerDocName = in.readString();
            coworkerDocExt = in.readString();
        }

        public static final Creator<NewCoWorkerDocDetails> CREATOR = new Creator<NewCoWorkerDocDetails>() {
            @Override
            public NewCoWorkerDocDetails createFromParcel(Parcel in) {
                return new NewCoWorkerDocDetails(in);
            }

            @Override
            public NewCoWorkerDocDetails[] newArray(int size) {
                return new NewCoWorkerDocDetails[size];
            }
        };

        public String getTaskDoc() {
            return coworkerDocName;
        }

        public void setTaskDoc(String taskDoc) {
            this.coworkerDocName = taskDoc;
        }

        public String getTaskDocExt() {
            return coworkerDocExt;
        }

        public void setTaskDocExt(String taskDocExt) {
            this.coworkerDocExt = taskDocExt;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(coworkerDocName);
            dest.writeString(coworkerDocExt);
        }
    }

    /**
     * An owner image entry with the same six string fields as TaskImageDetails, written and read
     * in the same order, but with no toString of its own.
     */
    public static class NewOwnerImageDetails implements Parcelable {
        String imageName;
        String taskImage;
        String Addeddate;
        String staffComment;
        String isOwnerworker;
        String imagePath;

        /**
         * Must stay in step with writeToParcel below: imageName, taskImage, Addeddate,
         * staffComment, isOwnerworker, imagePath.
         */
        protected NewOwnerImageDetails(Parcel in) {
            imageName = in.readString();
            taskImage = in.readString();
            Addeddate = in.readString();
            staffComment = in.readString();
            isOwnerworker = in.readString();
            imagePath = in.readString();
        }

        public static final Creator<NewOwnerImageDetails> CREATOR = new Creator<NewOwnerImageDetails>() {
            @Override
            public NewOwnerImageDetails createFromParcel(Parcel in) {
                return new NewOwnerImageDetails(in);
            }

            @Override
            public NewOwnerImageDetails[] newArray(int size) {
                return new NewOwnerImageDetails[size];
            }
        };

        public String getAddeddate() {
            return Addeddate;
        }

        public void setAddeddate(String addeddate) {
            Addeddate = addeddate;
        }

        public String getStaffComment() {
            return staffComment;
        }

        public void setStaffComment(String staffComment) {
            this.staffComment = staffComment;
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(imageName);
            dest.writeString(taskImage);
            dest.writeString(Addeddate);
            dest.writeString(staffComment);
            dest.writeString(isOwnerworker);
            dest.writeString(imagePath);
        }
    }

    /**
     * The latest image entry for a task: four strings, with no date or path, and taskImage placed
     * before imageName in the parcel, unlike the other image types.
     */
    public static class LatestTaskImageDetail implements Parcelable{
        String taskImage;
        String imageName;
        String staffComment;
        String isOwnerworker;

        /**
         * taskImage is read first, then imageName, staffComment and isOwnerworker, matching
         * writeToParcel; this order differs from TaskImageDetails, so the two layouts are not
         * interchangeable.
         */
        protected LatestTaskImageDetail(Parcel in) {
            taskImage = in.readString();
            imageName = in.readString();
            staffComment = in.readString();
            isOwnerworker = in.readString();
        }

        public static final Creator<LatestTaskImageDetail> CREATOR = new Creator<LatestTaskImageDetail>() {
            @Override
            public LatestTaskImageDetail createFromParcel(Parcel in) {
                return new LatestTaskImageDetail(in);
            }

            @Override
            public LatestTaskImageDetail[] newArray(int size) {
                return new LatestTaskImageDetail[size];
            }
        };

        public String getStaffComment() {
            return staffComment;
        }

        public void setStaffComment(String staffComment) {
            this.staffComment = staffComment;
        }

        public String getIsOwnerworker() {
            return isOwnerworker;
        }

        public void setIsOwnerworker(String isOwnerworker) {
            this.isOwnerworker = isOwnerworker;
        }

        public String getTaskImage() {
            return taskImage;
        }

        public void setTaskImage(String taskImage) {
            this.taskImage = taskImage;
        }

        public String getImageName() {
            return imageName;
        }

        public void setImageName(String imageName) {
            this.imageName = imageName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Keep this sequence identical to the Parcel constructor above; the four values are plain
         * strings, so a mismatch does not fail, it just puts each value in the wrong field.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(taskImage);
            dest.writeString(imageName);
            dest.writeString(staffComment);
            dest.writeString(isOwnerworker);
        }
    }
}

/*
 * Holds one transaction record (ids, requested amount, description, date, status, title and owner
 * country) plus lists of attached images and documents, and flattens it into an Android Parcel so
 * it can be passed between components. The outer class and each of its two nested types read
 * fields in their Parcel constructor in exactly the order their writeToParcel writes them. The
 * outer class hands its two lists to the nested types' CREATOR objects, so a change to any field
 * order must be made on both sides of the pair it belongs to.
 */
package com.qualetix.beans.newbeans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class NewTransactionBean implements Parcelable {
    /**
     * All transaction values, including requestAmount and addedDate, are kept as strings exactly
     * as set; nothing here parses or validates them.
     */
    String id,projectId,designerId,clientId,requestAmount,description,addedDate,status ;
    /**
     * Either list may be null; writeTypedList and createTypedArrayList carry a null list through a
     * Parcel as null rather than as an empty list.
     */
    ArrayList<TransactionImageDetails> transactionImageDetails;
    ArrayList<TransactionDocDetails> transactionDocDetails;
    String title;
    int ownerCountryId;
    /**
     * Rebuilds an instance by reading eight strings, then the int, then title, then the two typed
     * lists. This sequence mirrors writeToParcel field for field, so moving ownerCountryId after
     * title on one side only would make every later read pick up the wrong value.
     */
    protected NewTransactionBean(Parcel in) {
        id = in.readString();
        projectId = in.readString();
        designerId = in.readString();
        clientId = in.readString();
        requestAmount = in.readString();
        description = in.readString();
        addedDate = in.readString();
        status = in.readString();
        ownerCountryId = in.readInt();
        title = in.readString();
        // Each element is rebuilt through the nested type's CREATOR, which must match the element
        // type that writeTypedList wrote.
        transactionImageDetails = in.createTypedArrayList(TransactionImageDetails.CREATOR);
        transactionDocDetails = in.createTypedArrayList(TransactionDocDetails.CREATOR);
    }

    public int getOwnerCountryId() {
        return ownerCountryId;
    }

    public void setOwnerCountryId(int ownerCountryId) {
        this.ownerCountryId = ownerCountryId;
    }

    public ArrayList<TransactionImageDetails> getTransactionImageDetails() {
        return transactionImageDetails;
    }

    public void setTransactionImageDetails(ArrayList<TransactionImageDetails> transactionImageDetails) {
        this.transactionImageDetails = transactionImageDetails;
    }

    public ArrayList<TransactionDocDetails> getTransactionDocDetails() {
        return transactionDocDetails;
    }

    public void setTransactionDocDetails(ArrayList<TransactionDocDetails> transactionDocDetails) {
        this.transactionDocDetails = transactionDocDetails;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getDesignerId() {
        return designerId;
    }

    public void setDesignerId(String designerId) {
        this.designerId = designerId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getRequestAmount() {
        return requestAmount;
    }

    public void setRequestAmount(String requestAmount) {
        this.requestAmount = requestAmount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAddedDate() {
        return addedDate;
    }

    public void setAddedDate(String addedDate) {
        this.addedDate = addedDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Android looks up this static field by name to unmarshal instances, for example when an
     * Intent extra or Bundle holding this bean is read back; createFromParcel just hands the
     * Parcel to the protected constructor.
     */
    public static final Creator<NewTransactionBean> CREATOR = new Creator<NewTransactionBean>() {
        @Override
        public NewTransactionBean createFromParcel(Parcel in) {
            return new NewTransactionBean(in);
        }

        @Override
        public NewTransactionBean[] newArray(int size) {
            return new NewTransactionBean[size];
        }
    };

    public static Creator<NewTransactionBean> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        // Zero declares that the flattened content holds no file descriptors.
        return 0;
    }

    /**
     * Writes fields in the same order the Parcel constructor reads them and ignores the flags
     * argument; each list is written through its elements' own writeToParcel, or as a null marker.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(projectId);
        parcel.writeString(designerId);
        parcel.writeString(clientId);
        parcel.writeString(requestAmount);
        parcel.writeString(description);
        parcel.writeString(addedDate);
        parcel.writeString(status);
        parcel.writeInt(ownerCountryId);
        parcel.writeString(title);
        parcel.writeTypedList(transactionImageDetails);
        parcel.writeTypedList(transactionDocDetails);
    }
    /**
     * Holds three image references as strings; its Parcel constructor reads imageName, taskImage
     * and transactionImage in the same order writeToParcel writes them.
     */
    public static class TransactionImageDetails implements Parcelable {
        String imageName, taskImage;

        public String getTransactionImage() {
            return transactionImage;
        }

        public void setTransactionImage(String transactionImage) {
            this.transactionImage = transactionImage;
        }

        /**
         * Declared below its accessors, but it is still the third value in the Parcel layout,
         * after imageName and taskImage.
         */
        String transactionImage;

        protected TransactionImageDetails(Parcel in) {
            imageName = in.readString();
            taskImage = in.readString();
            transactionImage = in.readString();
        }

        public static final Creator<TransactionImageDetails> CREATOR = new Creator<TransactionImageDetails>() {
            @Override
            public TransactionImageDetails createFromParcel(Parcel in) {
                return new TransactionImageDetails(in);
            }

            @Override
            public TransactionImageDetails[] newArray(int size) {
                return new TransactionImageDetails[size];
            }
        };

        /**
         * Unlike the other getCREATOR methods this one is an instance method, so calling it needs
         * an existing object.
         */
        public Creator<TransactionImageDetails> getCREATOR() {
            return CREATOR;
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
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(imageName);
            parcel.writeString(taskImage);
            parcel.writeString(transactionImage);
        }
    }

    /**
     * Wraps a single document reference string; its whole Parcel layout is that one string, so the
     * read in the constructor and the write in writeToParcel must stay one-to-one.
     */
    public static class TransactionDocDetails implements Parcelable {
        String transactionDoc;

        protected TransactionDocDetails(Parcel in) {
            transactionDoc = in.readString();
        }

        public static final Creator<TransactionDocDetails> CREATOR = new Creator<TransactionDocDetails>() {
            @Override
            public TransactionDocDetails createFromParcel(Parcel in) {
                return new TransactionDocDetails(in);
            }

            @Override
            public TransactionDocDetails[] newArray(int size) {
                return new TransactionDocDetails[size];
            }
        };

        public static Creator<TransactionDocDetails> getCREATOR() {
            return CREATOR;
        }

        public String getTransactionDoc() {
            return transactionDoc;
        }

        public void setTransactionDoc(String transactionDoc) {
            this.transactionDoc = transactionDoc;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(transactionDoc);
        }
    }
}

/*
 * Holds one communication item and moves it between Android components as a Parcel, with its
 * picture list, document list and two people nested in the same parcel. Eight strings go first,
 * then the two typed lists, then the client and the owner as self-describing parcelables, and the
 * constructor reads them back in that order. Images and Documents carry a mutable checked flag
 * that survives parcelling, while every other field is fixed once read. ClientDetail and
 * OwnerDetail share the abstract Person for name and picture, and each adds only its own CREATOR.
 */
package com.qualetix.beans.newbeans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One approval, clarification or recommendation. status is "New" until it is answered, then
 * "Accepted", "Rejected" or "Need to Discuss"; comments is the answer. clientDetails is the
 * designer's counterpart, ownerDetails the project owner.
 */
public class NewCommunicationListsBean implements Parcelable {

    /**
     * Android looks this up by name when it reads this object out of a parcel. Without it, the
     * parcel could not be turned back into this type.
     */
    public static final Creator<NewCommunicationListsBean> CREATOR = new Creator<NewCommunicationListsBean>() {
        @Override
        public NewCommunicationListsBean createFromParcel(Parcel in) {
            return new NewCommunicationListsBean(in);
        }

        @Override
        public NewCommunicationListsBean[] newArray(int size) {
            return new NewCommunicationListsBean[size];
        }
    };

    private String id;
    private String status;
    private String title;
    private String description;
    private String category;
    private String subCategory;
    private String addeddate;
    private String comments;
    private ArrayList<Images> images;
    private ArrayList<Documents> documents;
    private ClientDetail clientDetails;
    private OwnerDetail ownerDetails;

    /**
     * Reads in the same order as writeToParcel. The eight strings, the two lists and the two
     * people must stay aligned, or every later field picks up the wrong bytes.
     */
    protected NewCommunicationListsBean(Parcel in) {
        id = in.readString();
        status = in.readString();
        title = in.readString();
        description = in.readString();
        category = in.readString();
        subCategory = in.readString();
        addeddate = in.readString();
        comments = in.readString();
        // createTypedArrayList builds each entry through Images.CREATOR. A list written as null
        // comes back null, and an empty one comes back as an empty list.
        images = in.createTypedArrayList(Images.CREATOR);
        documents = in.createTypedArrayList(Documents.CREATOR);
        // readParcelable uses the class name that writeParcelable stored to find the right
        // CREATOR, so this class loader must see the nested classes. A person written as null
        // reads back as null.
        clientDetails = in.readParcelable(ClientDetail.class.getClassLoader());
        ownerDetails = in.readParcelable(OwnerDetail.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(status);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(category);
        dest.writeString(subCategory);
        dest.writeString(addeddate);
        dest.writeString(comments);
        // writeTypedList writes a count, then each element through its own writeToParcel, which is
        // why the reader passes the matching CREATOR.
        dest.writeTypedList(images);
        dest.writeTypedList(documents);
        // writeParcelable records the concrete class name before the fields, so ClientDetail and
        // OwnerDetail stay distinct even though both write the same two strings.
        dest.writeParcelable(clientDetails, flags);
        dest.writeParcelable(ownerDetails, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCategory() {
        return category;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public String getAddeddate() {
        return addeddate;
    }

    public String getComments() {
        return comments;
    }

    public ArrayList<Images> getImages() {
        return images;
    }

    public ArrayList<Documents> getDocuments() {
        return documents;
    }

    public ClientDetail getClientDetails() {
        return clientDetails;
    }

    public OwnerDetail getOwnerDetails() {
        return ownerDetails;
    }

    /**
     * A person named on an item: their name and picture.
     */
    public abstract static class Person implements Parcelable {

        /**
         * These two fields are read by the base constructor, so every subclass gets them by
         * calling super(in).
         */
        private String name;
        private String profileImage;

        protected Person(Parcel in) {
            name = in.readString();
            profileImage = in.readString();
        }

        /**
         * The subclasses add no fields, so this two-string layout is their whole parcel body.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(profileImage);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getName() {
            return name;
        }

        public String getProfileImage() {
            return profileImage;
        }
    }

    /**
     * The person the designer deals with on this item.
     */
    public static class ClientDetail extends Person {

        /**
         * Each concrete subclass needs its own CREATOR, and the type it returns decides whether
         * the person comes back as a ClientDetail or an OwnerDetail.
         */
        public static final Creator<ClientDetail> CREATOR = new Creator<ClientDetail>() {
            @Override
            public ClientDetail createFromParcel(Parcel in) {
                return new ClientDetail(in);
            }

            @Override
            public ClientDetail[] newArray(int size) {
                return new ClientDetail[size];
            }
        };

        /**
         * Hands all reading to Person, which reads name and then profileImage.
         */
        protected ClientDetail(Parcel in) {
            super(in);
        }
    }

    /**
     * The project owner.
     */
    public static class OwnerDetail extends Person {

        public static final Creator<OwnerDetail> CREATOR = new Creator<OwnerDetail>() {
            @Override
            public OwnerDetail createFromParcel(Parcel in) {
                return new OwnerDetail(in);
            }

            @Override
            public OwnerDetail[] newArray(int size) {
                return new OwnerDetail[size];
            }
        };

        /**
         * Same layout as ClientDetail; only the class name written alongside tells them apart.
         */
        protected OwnerDetail(Parcel in) {
            super(in);
        }
    }

    /**
     * An attached picture; checked marks it picked in the answer screen.
     */
    public static class Images implements Parcelable {

        public static final Creator<Images> CREATOR = new Creator<Images>() {
            @Override
            public Images createFromParcel(Parcel in) {
                return new Images(in);
            }

            @Override
            public Images[] newArray(int size) {
                return new Images[size];
            }
        };

        private String id;
        private String fileUrl;
        private String fileName;
        private boolean checked;

        protected Images(Parcel in) {
            id = in.readString();
            fileUrl = in.readString();
            fileName = in.readString();
            // A boolean travels as one byte, 1 for true and 0 for false, and any non-zero byte
            // reads as true.
            checked = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(fileUrl);
            dest.writeString(fileName);
            // Must stay the last write, to match the readByte that ends the constructor.
            dest.writeByte((byte) (checked ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getId() {
            return id;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public String getFileName() {
            return fileName;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    /**
     * An attached document; extension is e.g. "pdf", "docx" or "xls".
     */
    public static class Documents implements Parcelable {

        public static final Creator<Documents> CREATOR = new Creator<Documents>() {
            @Override
            public Documents createFromParcel(Parcel in) {
                return new Documents(in);
            }

            @Override
            public Documents[] newArray(int size) {
                return new Documents[size];
            }
        };

        private String id;
        private String fileUrl;
        private String fileName;
        private String extension;
        private boolean checked;

        /**
         * Same order as Images, with extension added before checked, so the two classes' parcel
         * layouts are not interchangeable.
         */
        protected Documents(Parcel in) {
            id = in.readString();
            fileUrl = in.readString();
            fileName = in.readString();
            extension = in.readString();
            checked = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(fileUrl);
            dest.writeString(fileName);
            dest.writeString(extension);
            dest.writeByte((byte) (checked ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getId() {
            return id;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public String getFileName() {
            return fileName;
        }

        public String getExtension() {
            return extension;
        }

        public boolean isChecked() {
            return checked;
        }

        /**
         * Changes only this instance; a parcel already written keeps the old value.
         */
        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}

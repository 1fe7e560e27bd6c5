/*
 * Groups three Parcelable types: the appointment, its clients, and the designer who set it. They
 * are nested in an outer class that has no fields of its own. Each type writes its fields in one
 * fixed order and reads them back in the same order. This lets AppointmentList carry its client
 * and co-worker lists and its designer through an Intent or Bundle. Every field is read-only once
 * built, exposed through getters only.
 */
package com.qualetix.beans.newbeans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The appointments of a project, as getScheduleAppointment and getUsersAppointment list them.
 */
public class GetAppointmentBean {

    /**
     * One appointment. time is "hh mm a" (e.g. "03 45 PM"); appointmentDate is the day with its
     * ordinal ("05th"), appointmentMonth "MMM" and appointmentYear "yyyy"; timestampDate is epoch
     * seconds. clientAppointmentResponse and coworker_status are the answers of the client and of
     * the co-worker who asks.
     */
    public static class AppointmentList implements Parcelable {
        /**
         * Android calls CREATOR to rebuild appointments, one or an array at a time, from a parcel.
         */
        public static final Creator<AppointmentList> CREATOR = new Creator<AppointmentList>() {
            @Override
            public AppointmentList createFromParcel(Parcel in) {
                return new AppointmentList(in);
            }

            @Override
            public AppointmentList[] newArray(int size) {
                return new AppointmentList[size];
            }
        };
        private String id;
        private String subject;
        private String location;
        private String description;
        private String time;
        private String appointmentDate;
        private String appointmentMonth;
        private String appointmentYear;
        /**
         * Kept as a string, so it must be parsed before any arithmetic.
         */
        private String timestampDate;
        private String clientAppointmentResponse;
        private String coworker_status;
        /**
         * Lists of clients and co-workers; either may be null, and the typed list calls carry that
         * through the parcel.
         */
        private ArrayList<ClientArray> clientarray;
        private ArrayList<NewGetAllCoWorkerBean> coworkerarray;
        private DesignerArray designerArray;

        /**
         * The eleven strings come first, then the two lists, then the designer, exactly as
         * writeToParcel writes them.
         */
        protected AppointmentList(Parcel in) {
            id = in.readString();
            subject = in.readString();
            location = in.readString();
            description = in.readString();
            time = in.readString();
            appointmentDate = in.readString();
            appointmentMonth = in.readString();
            appointmentYear = in.readString();
            timestampDate = in.readString();
            clientAppointmentResponse = in.readString();
            coworker_status = in.readString();
            // createTypedArrayList pairs with writeTypedList: a null list, written as -1, is read
            // back as null, and an empty one as an empty list.
            clientarray = in.createTypedArrayList(ClientArray.CREATOR);
            coworkerarray = in.createTypedArrayList(NewGetAllCoWorkerBean.CREATOR);
            // The class loader of DesignerArray lets readParcelable find the nested class by the
            // name writeParcelable stored; a null designer comes back null.
            designerArray = in.readParcelable(DesignerArray.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(subject);
            dest.writeString(location);
            dest.writeString(description);
            dest.writeString(time);
            dest.writeString(appointmentDate);
            dest.writeString(appointmentMonth);
            dest.writeString(appointmentYear);
            dest.writeString(timestampDate);
            dest.writeString(clientAppointmentResponse);
            dest.writeString(coworker_status);
            dest.writeTypedList(clientarray);
            dest.writeTypedList(coworkerarray);
            // Passes flags on, so the designer is written under the same rules as the appointment.
            dest.writeParcelable(designerArray, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getId() {
            return id;
        }

        public String getSubject() {
            return subject;
        }

        public String getLocation() {
            return location;
        }

        public String getDescription() {
            return description;
        }

        public String getTime() {
            return time;
        }

        public String getAppointmentDate() {
            return appointmentDate;
        }

        public String getAppointmentMonth() {
            return appointmentMonth;
        }

        public String getAppointmentYear() {
            return appointmentYear;
        }

        public String getTimestampDate() {
            return timestampDate;
        }

        public String getClientAppointmentResponse() {
            return clientAppointmentResponse;
        }

        public String getCoworker_status() {
            return coworker_status;
        }

        public ArrayList<ClientArray> getClientarray() {
            return clientarray;
        }

        public ArrayList<NewGetAllCoWorkerBean> getCoworkerarray() {
            return coworkerarray;
        }

        public DesignerArray getDesignerArray() {
            return designerArray;
        }
    }

    /**
     * The appointment's client; client_id "0" when it has none.
     */
    public static class ClientArray implements Parcelable {
        /**
         * createTypedArrayList uses this CREATOR to build each client of an appointment.
         */
        public static final Creator<ClientArray> CREATOR = new Creator<ClientArray>() {
            @Override
            public ClientArray createFromParcel(Parcel in) {
                return new ClientArray(in);
            }

            @Override
            public ClientArray[] newArray(int size) {
                return new ClientArray[size];
            }
        };
        private String client_id;
        private String name;
        private String profilePic;
        private String clientAppointmentResponse;
        private String phone;

        /**
         * Five strings in writeToParcel's order; changing one side alone mixes up the fields, so
         * that, for example, phone could be read as clientAppointmentResponse.
         */
        protected ClientArray(Parcel in) {
            client_id = in.readString();
            name = in.readString();
            profilePic = in.readString();
            clientAppointmentResponse = in.readString();
            phone = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(client_id);
            dest.writeString(name);
            dest.writeString(profilePic);
            dest.writeString(clientAppointmentResponse);
            dest.writeString(phone);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getClient_id() {
            return client_id;
        }

        public String getName() {
            return name;
        }

        public String getProfilePic() {
            return profilePic;
        }

        public String getClientAppointmentResponse() {
            return clientAppointmentResponse;
        }

        public String getPhone() {
            return phone;
        }
    }

    /**
     * The project owner who set the appointment.
     */
    public static class DesignerArray implements Parcelable {
        /**
         * readParcelable reaches this CREATOR through the class loader to rebuild the designer.
         */
        public static final Creator<DesignerArray> CREATOR = new Creator<DesignerArray>() {
            @Override
            public DesignerArray createFromParcel(Parcel in) {
                return new DesignerArray(in);
            }

            @Override
            public DesignerArray[] newArray(int size) {
                return new DesignerArray[size];
            }
        };
        private String id;
        private String name;
        private String profilePic;
        private String phone;

        /**
         * Four strings, read in writeToParcel's order.
         */
        protected DesignerArray(Parcel in) {
            id = in.readString();
            name = in.readString();
            profilePic = in.readString();
            phone = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(profilePic);
            dest.writeString(phone);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getProfilePic() {
            return profilePic;
        }

        public String getPhone() {
            return phone;
        }
    }
}

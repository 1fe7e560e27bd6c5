package com.qualetix.beans.newbeans;

/**
 * A designer found by their mobile number or e-mail, who can be made a supervisor.
 */
public class NewDesignerList {

    private String id;
    private String name;
    private String displayUserThumbnil;
    private String phone;
    private String email;
    private int countryId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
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

    public int getCountryId() {
        return countryId;
    }
}

/*
 * Holds a supervisor's id, name, thumbnail and phone as strings, exposed only through getters;
 * nothing in the class changes them.
 */
package com.qualetix.beans.newbeans;

/**
 * A supervisor of a project.
 */
public class NewGetAllSupervisor {

    private String id;
    private String name;
    private String displayUserThumbnil;
    private String phone;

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
}

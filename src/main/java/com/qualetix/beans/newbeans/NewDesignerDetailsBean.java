package com.qualetix.beans.newbeans;

/**
 * The designer of a project, as the project detail sends them.
 */
public class NewDesignerDetailsBean {

    private String name;
    private String uploadPhoto;
    private String contactNo;

    public String getName() {
        return name;
    }

    public String getUploadPhoto() {
        return uploadPhoto;
    }

    public String getContactNo() {
        return contactNo;
    }
}

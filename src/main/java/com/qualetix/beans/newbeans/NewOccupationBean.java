package com.qualetix.beans.newbeans;

/**
 * An occupation a user can give in their profile; its id goes to EditProfile as the category.
 */
public class NewOccupationBean {

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The title, as the occupation spinner shows it.
     */
    @Override
    public String toString() {
        return title;
    }
}

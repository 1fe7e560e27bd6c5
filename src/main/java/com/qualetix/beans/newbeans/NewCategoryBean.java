package com.qualetix.beans.newbeans;

/**
 * A parent category that a request is filed under. The spinner shows toString(), the title.
 */
public class NewCategoryBean {

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return title;
    }
}

package com.qualetix.beans.newbeans;

/**
 * A project's client, as GetProjectDetail answers it.
 */
public class NewAddClientBean {

    private long id;

    public long getId() {
        return id;
    }
}

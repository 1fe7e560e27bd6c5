package com.qualetix.beans.newbeans;

/**
 * A milestone of a project as the task form offers it; "Others" (id 0) stands for a new one.
 */
public class NewMilestoneListsBean {

    private int id;
    private String name;

    public NewMilestoneListsBean() {
    }

    public NewMilestoneListsBean(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    /**
     * The name, as the spinner shows it.
     */
    @Override
    public String toString() {
        return name;
    }
}

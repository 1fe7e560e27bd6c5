package com.qualetix.beans.newbeans;

/**
 * A profession a project is for.
 */
public class NewProfessionListBean {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The name, as the spinner shows it.
     */
    @Override
    public String toString() {
        return name;
    }
}

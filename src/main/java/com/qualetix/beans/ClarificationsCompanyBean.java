/*
 * Holds a single int named imageClarification; the no-arg constructor leaves it 0 until the setter
 * or the other constructor sets it.
 */
package com.qualetix.beans;

public class ClarificationsCompanyBean{

    int imageClarification;

    public int getImageClarification() {
        return imageClarification;
    }

    public void setImageClarification(int imageClarification) {
        this.imageClarification = imageClarification;
    }
    public ClarificationsCompanyBean() {
    }

    public ClarificationsCompanyBean(int imageClarification) {
        this.imageClarification = imageClarification;

    }
}

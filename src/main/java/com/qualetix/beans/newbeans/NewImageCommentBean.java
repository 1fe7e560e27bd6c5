/*
 * Pairs an image name with a task image string through plain getters and setters, both null until
 * set.
 */
package com.qualetix.beans.newbeans;

public class NewImageCommentBean {
    String imageName;

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getTaskImage() {
        return taskImage;
    }

    public void setTaskImage(String taskImage) {
        this.taskImage = taskImage;
    }

    String taskImage;
}

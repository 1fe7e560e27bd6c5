package com.qualetix.beans.newbeans;

import android.graphics.Bitmap;

/**
 * A picture or document picked for upload. itemType is the document's extension, empty for a
 * picture; a picture has its bitmap, a document its Base64 content. itemName is a picture's
 * caption; tempfilename is a picked document's name where the screen gives one.
 */
public class NewUploadIteamBean {

    private String itemName;
    private String itemType;
    private Bitmap image;
    private String base64String;
    private String tempfilename;

    public NewUploadIteamBean(String tempfilename, String itemName, String itemType, Bitmap image, String base64String) {
        this.tempfilename = tempfilename;
        this.itemName = itemName;
        this.itemType = itemType;
        this.image = image;
        this.base64String = base64String;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemType() {
        return itemType;
    }

    public Bitmap getImage() {
        return image;
    }

    public String getBase64String() {
        return base64String;
    }

    public String getTempfilename() {
        return tempfilename;
    }

    public void setTempfilename(String tempfilename) {
        this.tempfilename = tempfilename;
    }
}

/*
 * Holds the signed-in user's account, profile and membership data behind getters only, so nothing
 * here changes a value once it is filled. userId and memberSubscriptionExpDate are longs,
 * countryId is an int, and the rest are strings.
 */
package com.qualetix.beans.newbeans;

/**
 * The signed-in user, as the login and registration replies send it. loginType is "d" (designer),
 * "c" (client) or "w" (co-worker).
 */
public class NewUserDetailBean {

    private long userId;
    private String loginType;
    private String membershipId;
    private long memberSubscriptionExpDate;
    private String name;
    private String companyName;
    private String contactNo;
    private String email;
    private String categoryId;
    private String categoryName;
    /**
     * An int, so it is 0 when never filled, whereas the string fields stay null.
     */
    private int countryId;
    private String countryName;
    /** URLs of the profile photo, the photo ID and the portfolio document. */
    private String uploadPhoto;
    /**
     * Like uploadPhoto, this is a URL string held as given; no check is made here.
     */
    private String photoId;
    private String portfolio;

    public long getUserId() {
        return userId;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getMembershipId() {
        return membershipId;
    }

    public long getMemberSubscriptionExpDate() {
        return memberSubscriptionExpDate;
    }

    public String getName() {
        return name;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getContactNo() {
        return contactNo;
    }

    public String getEmail() {
        return email;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getCountryId() {
        return countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getUploadPhoto() {
        return uploadPhoto;
    }

    public String getPhotoId() {
        return photoId;
    }

    public String getPortfolio() {
        return portfolio;
    }
}

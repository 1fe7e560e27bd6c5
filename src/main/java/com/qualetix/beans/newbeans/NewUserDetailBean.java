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
}

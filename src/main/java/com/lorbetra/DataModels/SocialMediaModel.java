/*
 * Holder of six contact strings that Gson fills from matching JSON keys; a key the server omits
 * leaves its field null, so callers must check it before using a link or number.
 */
package com.lorbetra.DataModels;

/**
 * The centre's contact and social links from /Config.
 */
public class SocialMediaModel {
    private String facebook;
    private String twitter;
    private String instagram;
    private String phone;
    private String email;
    private String address;

    public String getFacebook() {
        return facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public String getInstagram() {
        return instagram;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }
}

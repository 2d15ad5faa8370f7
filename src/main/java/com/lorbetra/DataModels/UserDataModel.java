/*
 * The user record as Gson reads it, also nested in DoctorModel, ConversationModel and
 * HistoryItemModel.
 */
package com.lorbetra.DataModels;

/**
 * The logged-in user as the server returns it; stored as JSON by LoginSession.
 */
public class UserDataModel {
    private int id;
    private String name;
    private String img;
    private String number;
    private String email;
    /**
     * Age, like number, is text, so nothing numeric is checked on parsing.
     */
    private String age;
    private String sex;
    private String country;
    private String city;
    private String payment_id;
    /**
     * A nested country object with id, code and image, unlike the plain country string.
     */
    private CountryModel country_code;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getNumber() {
        return number;
    }

    public String getEmail() {
        return email;
    }

    public String getAge() {
        return age;
    }

    public String getSex() {
        return sex;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public String getPayment_id() {
        return payment_id;
    }

    public CountryModel getCountry_code() {
        return country_code;
    }
}

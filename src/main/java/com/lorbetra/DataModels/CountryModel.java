/*
 * A country entry with id, code and image string, read by Gson.
 */
package com.lorbetra.DataModels;

public class CountryModel {
    private int id;
    private String code;
    private String image;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getImage() {
        return image;
    }
}

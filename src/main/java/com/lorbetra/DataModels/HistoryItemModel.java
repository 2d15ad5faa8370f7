/*
 * One history entry as Gson reads it: ids, the doctor as a user object, offer fields,
 * specialities, the branch, a type and dates kept as strings.
 */
package com.lorbetra.DataModels;

import java.util.ArrayList;

/**
 * An appointment with a doctor (doctor_name set) or for an offer (offer_name and offer_image set).
 */
public class HistoryItemModel {
    private int id;
    private int user_id;
    private int doctor_id;
    /**
     * Holds a whole user object despite its name; null when the JSON has no doctor_name key.
     */
    private UserDataModel doctor_name;
    private String offer_name;
    private String offer_image;
    /**
     * Two lists for two possible JSON keys; each is filled only when its own key is present,
     * otherwise it stays null.
     */
    private ArrayList<SpecialityModel> speciality;
    private ArrayList<SpecialityModel> specialties;
    private BranchModel branch;
    private String type;
    /**
     * Dates stay strings; nothing is parsed or converted here.
     */
    private String date;
    private String created_at;

    public int getId() {
        return id;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getDoctor_id() {
        return doctor_id;
    }

    public UserDataModel getDoctor_name() {
        return doctor_name;
    }

    public String getOffer_name() {
        return offer_name;
    }

    public String getOffer_image() {
        return offer_image;
    }

    public ArrayList<SpecialityModel> getSpeciality() {
        return speciality;
    }

    public ArrayList<SpecialityModel> getSpecialties() {
        return specialties;
    }

    public BranchModel getBranch() {
        return branch;
    }

    public String getType() {
        return type;
    }

    public String getDate() {
        return date;
    }

    public String getCreated_at() {
        return created_at;
    }
}

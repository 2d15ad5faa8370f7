/*
 * A doctor's profile with user data, specialities, branch name, rating text, details, posts and
 * working days; as a JsonParcelable it passes between screens as its JSON.
 */
package com.lorbetra.DataModels;

import java.util.ArrayList;

/**
 * id is the doctor's id (reviews, posts); user_id is his own user id (chat, booking).
 */
public class DoctorModel extends JsonParcelable {
    public static final Creator<DoctorModel> CREATOR = creator(DoctorModel.class);

    private int id;
    private int user_id;
    private UserDataModel user;
    /**
     * Lists stay null, not empty, when the JSON lacks their key.
     */
    private ArrayList<SpecialityModel> speciality;
    private String branch;
    /**
     * The rating is kept as text exactly as received.
     */
    private String rate;
    private String details;
    private ArrayList<BlogModel> blog;
    private ArrayList<DayModel> days;

    public int getId() {
        return id;
    }

    public int getUser_id() {
        return user_id;
    }

    public UserDataModel getUser() {
        return user;
    }

    public ArrayList<SpecialityModel> getSpeciality() {
        return speciality;
    }

    public String getBranch() {
        return branch;
    }

    public String getRate() {
        return rate;
    }

    public String getDetails() {
        return details;
    }

    /**
     * The only setter, so details is the one field that can change after Gson has filled the
     * object.
     */
    public void setDetails(String details) {
        this.details = details;
    }

    public ArrayList<BlogModel> getBlog() {
        return blog;
    }

    public ArrayList<DayModel> getDays() {
        return days;
    }
}

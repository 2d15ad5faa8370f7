package com.lorbetra.DataModels;

/**
 * A chat room: the other user, his id (doctor_id) and the last message.
 */
public class ConversationModel {
    private int doctor_id;
    private String message;
    private UserDataModel user;

    public int getDoctor_id() {
        return doctor_id;
    }

    public String getMessage() {
        return message;
    }

    public UserDataModel getUser() {
        return user;
    }
}

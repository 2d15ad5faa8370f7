package com.lorbetra.DataModels;

/**
 * A chat message: text, or the URL of an image. from_you is seen from the asking user.
 */
public class MessageModel {
    public String message;
    private boolean from_you;

    public MessageModel(String message, boolean from_you) {
        this.message = message;
        this.from_you = from_you;
    }

    public String getMessage() {
        return message;
    }

    public boolean isFrom_you() {
        return from_you;
    }
}

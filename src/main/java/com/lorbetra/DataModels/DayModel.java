package com.lorbetra.DataModels;

/**
 * A weekday a doctor works, with its period: "am", "pm" or "both".
 */
public class DayModel {
    private String name;
    private String type;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}

/*
 * A branch with name, currency and map position; through JsonParcelable it passes between screens
 * as JSON.
 */
package com.lorbetra.DataModels;

public class BranchModel extends JsonParcelable {
    /**
     * Android looks up this field to rebuild the model from a parcel.
     */
    public static final Creator<BranchModel> CREATOR = creator(BranchModel.class);

    private int id;
    private String name;
    private String currency;
    private double lat;
    private double lng;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCurrency() {
        return currency;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}

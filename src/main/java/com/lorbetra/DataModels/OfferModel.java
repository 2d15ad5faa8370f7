/*
 * An offer with id, image, price, currency and description, parcelled as JSON between screens.
 */
package com.lorbetra.DataModels;

public class OfferModel extends JsonParcelable {
    public static final Creator<OfferModel> CREATOR = creator(OfferModel.class);

    private int id;
    private String img;
    /**
     * A whole number; a JSON price with a fraction fails to parse.
     */
    private int price;
    private String currency;
    private String description;

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public int getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDescription() {
        return description;
    }
}

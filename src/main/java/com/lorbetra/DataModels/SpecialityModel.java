/*
 * A speciality with its price and currency, both kept as strings exactly as received.
 */
package com.lorbetra.DataModels;

public class SpecialityModel {
    private String name;
    private String price;
    private String currency;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }
}

/*
 * One news item, holding only an image string read by Gson.
 */
package com.lorbetra.DataModels;

public class NewsModel {
    private String img;

    public String getImg() {
        return img;
    }
}

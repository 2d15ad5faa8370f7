/*
 * One review as Gson reads it: author name, image, text, date string and a star value.
 */
package com.lorbetra.DataModels;

public class ReviewModel {
    private String name_en;
    private String img;
    private String content;
    /**
     * A float, so half stars such as 3.5 keep their fraction.
     */
    private float stars;
    private String created_at;

    public String getName_en() {
        return name_en;
    }

    public String getImg() {
        return img;
    }

    public String getContent() {
        return content;
    }

    public float getStars() {
        return stars;
    }

    public String getCreated_at() {
        return created_at;
    }
}

/*
 * One post as Gson reads it: a title, its body text and an image string.
 */
package com.lorbetra.DataModels;

public class BlogModel {
    private String title;
    private String blog;
    private String img;

    public String getTitle() {
        return title;
    }

    public String getBlog() {
        return blog;
    }

    public String getImg() {
        return img;
    }
}

/*
 * A service with id, name, image and description; as a JsonParcelable it passes between screens as
 * its JSON text.
 */
package com.lorbetra.DataModels;

public class ServiceModel extends JsonParcelable {
    public static final Creator<ServiceModel> CREATOR = creator(ServiceModel.class);

    private int id;
    private String name;
    private String image;
    private String description;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }
}

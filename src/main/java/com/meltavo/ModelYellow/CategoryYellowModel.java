/*
 * A Gson-mapped category record holding a name, an image, a pot image and a file name, with plain
 * getters and setters. It is Serializable, so instances can be passed in serialized form.
 */
package com.meltavo.ModelYellow;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class CategoryYellowModel implements Serializable
{
    /**
     * Each field reads the JSON key given in its annotation, not the field name, and it stays null
     * when that key is absent.
     */
    @SerializedName("name")
    private String name;

    @SerializedName("image")
    private String image;

    @SerializedName("pot_image")
    private String pot_image;

    @SerializedName("file_name")
    private String file_name;


    public String getFile_name() {
        return file_name;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getPot_image() {
        return pot_image;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPot_image(String pot_image) {
        this.pot_image = pot_image;
    }
}

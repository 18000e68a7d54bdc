/*
 * A Gson-mapped episode group with a name, an image and a pot image. It also holds a list of
 * AllVideoYellowModel entries read from the JSON key "webseries".
 */
package com.meltavo.ModelYellow;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class EpisodeYellowModel implements Serializable
{

    @SerializedName("name")
    private String name;

    @SerializedName("image")
    private String image;

    @SerializedName("pot_image")
    private String pot_image;

    /**
     * The list stays null when the JSON has no webseries key, so callers must handle null as well
     * as an empty list. The getter returns this same list, so changes made through it affect the
     * model.
     */
    @SerializedName("webseries")
    private ArrayList<AllVideoYellowModel> webseriesArray = null;

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getPot_image() {
        return pot_image;
    }

    public ArrayList<AllVideoYellowModel> getWebseriesArray() {
        return webseriesArray;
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

    public void setWebseriesArray(ArrayList<AllVideoYellowModel> webseriesArray) {
        this.webseriesArray = webseriesArray;
    }
}

/*
 * A Gson-mapped movie group with an id, a name, an is_home flag and a list of AllVideoYellowModel
 * entries read from the key "movie", with only getters and setters.
 */
package com.meltavo.ModelYellow;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class MovieYellowModel implements Serializable
{
    /**
     * A fixed serialVersionUID keeps Java-serialized instances readable across builds as long as
     * the fields stay compatible; changing it makes older serialized data fail to load.
     */
    private static final long serialVersionUID = 6904269849823432023L;

    @SerializedName("id")
    private Integer id;

    @SerializedName("name")
    private String name;

    /**
     * This is a boxed Boolean, so a missing is_home key gives null, and unboxing getIsHome() in a
     * condition would then throw a NullPointerException.
     */
    @SerializedName("is_home")
    private Boolean isHome;

    @SerializedName("movie")
    private ArrayList<AllVideoYellowModel> movie = null;

    public Integer getId() {
        return id;
    }

    public Boolean getIsHome() {
        return isHome;
    }

    public ArrayList<AllVideoYellowModel> getMovie() {
        return movie;
    }

    public String getName() {
        return name;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsHome(Boolean isHome) {
        this.isHome = isHome;
    }

    public void setMovie(ArrayList<AllVideoYellowModel> movie) {
        this.movie = movie;
    }

    public void setName(String name) {
        this.name = name;
    }
}

/*
 * A Gson-mapped video entry whose SerializedName keys tie its fields to JSON keys; screens compare
 * entries by the video string and set watchList on matches. Being Serializable, an entry can be
 * put into an Intent as an extra.
 */
package com.meltavo.ModelYellow;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * One video item read from JSON. watchList is not read from the assets; screens set it for items
 * found in the saved watch list.
 */
public class AllVideoYellowModel implements Serializable
{
    @SerializedName("name")
    private String name;

    @SerializedName("image")
    private String image;

    @SerializedName("pot_image")
    private String pot_image;

    @SerializedName("video")
    private String video;

    /**
     * False by default; HomeLoadTask sets it when a saved watch-list entry has the same video
     * string, ignoring case.
     */
    private boolean watchList;

    public String getName() {
        return name;
    }

    public String getPot_image() {
        return pot_image;
    }

    public String getVideo() {
        return video;
    }

    public boolean isWatchList() {
        return watchList;
    }

    public void setPot_image(String pot_image) {
        this.pot_image = pot_image;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setWatchList(boolean watchList) {
        this.watchList = watchList;
    }
}

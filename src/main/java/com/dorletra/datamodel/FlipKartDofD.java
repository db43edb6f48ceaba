/*
 * Gson maps the "title" and "imageUrls" keys onto these fields through their annotations; the
 * class exposes only getters.
 */
package com.dorletra.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One "deal of the day" of FlipKartOffer's "dotdList": its title and its image URLs. The shopping
 * offer list shows the first image.
 */
public class FlipKartDofD {

    @SerializedName("title")
    @Expose
    private String title;

    /**
     * Stays null when the reply has no "imageUrls" key, so a caller that takes the first image
     * must check for null and for an empty list.
     */
    @SerializedName("imageUrls")
    @Expose
    private List<ImageUrl> imageUrls = null;

    public String getTitle() {
        return title;
    }

    public List<ImageUrl> getImageUrls() {
        return imageUrls;
    }

    /**
     * One entry of "imageUrls"; only its "url" is read.
     */
    public static class ImageUrl {

        @SerializedName("url")
        @Expose
        private String url;

        public String getUrl() {
            return url;
        }
    }
}

/*
 * Plain holder for an offer tile's title and image URL. Both fields are read-only through getters,
 * and nothing in the class sets them.
 */
package com.dorletra.appchallenge;

/**
 * One challenge offer tile: title and image URL.
 */
public class InstallOfferBean {

    private String title;
    private String image;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}

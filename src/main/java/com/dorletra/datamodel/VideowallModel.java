/*
 * Holds only the wall id, as text, set and read through its accessors.
 */
package com.dorletra.datamodel;

/**
 * One video wall entry; its id ("1" to "5") picks the wall.
 */
public class VideowallModel {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}

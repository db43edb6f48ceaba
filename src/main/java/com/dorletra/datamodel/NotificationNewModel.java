/*
 * Read-only holder: it has only getters, and nothing in the class assigns title, date or desc.
 */
package com.dorletra.datamodel;

/**
 * One notification row: title, date and text.
 */
public class NotificationNewModel {

    private String title;
    private String date;
    private String desc;

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getDesc() {
        return desc;
    }
}

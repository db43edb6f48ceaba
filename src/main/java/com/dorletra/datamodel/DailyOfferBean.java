/*
 * Both values are read-only here: the class has only getters, and nothing in it assigns id or
 * name.
 */
package com.dorletra.datamodel;

/**
 * One daily offer tile: the numeric id (as text) and its name.
 */
public class DailyOfferBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

/*
 * Plain holder of one upline row, filled by setters after the empty constructor.
 */
package com.dorletra.datamodel;

/**
 * One upline row: id, name, mobile number and rank. parent is "yes" for server rows; the screens set
 * "no" on the user's own row, which hides its arrow.
 */
public class ParentModel {

    private String id;
    private String name;
    private String number;
    /**
     * Defaults to "yes", so every row built with the empty constructor counts as a parent until
     * setParent changes it.
     */
    private String parent = "yes";
    private String rank;

    public ParentModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }
}

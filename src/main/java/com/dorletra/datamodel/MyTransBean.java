/*
 * Fields can be written directly or through the setters, which only assign.
 */
package com.dorletra.datamodel;

/**
 * One "mynetwork" transaction row (amount, id, date, type, description, desc). The transaction list
 * reads amount, date, type, desc and description directly, so those fields are public.
 */
public class MyTransBean {

    public String id;
    public String amount;
    public String date;
    public String type;
    /**
     * description and desc are separate fields: setDescription fills only description and setDesc
     * fills only desc, so a row may have either, both or neither.
     */
    public String description;
    public String desc;

    public MyTransBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}

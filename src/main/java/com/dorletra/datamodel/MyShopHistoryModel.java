/*
 * Plain holder filled through setters. Each value, amount included, is kept as the text it was
 * given, with no formatting.
 */
package com.dorletra.datamodel;

/**
 * One MyShop history row: name, description and amount.
 */
public class MyShopHistoryModel {

    private String name;
    private String desc;
    private String amount;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getAmount() {
        return amount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}

package com.dorletra.datamodel;

/**
 * One wallet or video history row (e.g. a "getvideos" record: dollar, dates, type, description,
 * verified_videos, id). Values stay as the server's text.
 */
public class CashWalletModel {

    private String id;
    private String name;
    private String amount;
    private String date;
    private String desc;
    private String type;

    public CashWalletModel() {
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

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

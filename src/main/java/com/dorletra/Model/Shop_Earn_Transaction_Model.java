/*
 * Text-only holder for one shop-and-earn transaction, filled by setters after the no-argument
 * constructor and read by the report through getters. Every field is a String, so amounts, points
 * and dates are never parsed here; any number handling is left to the code that reads them.
 */
package com.dorletra.Model;

/**
 * One "shopping" row of the shop-and-earn report (shoppingtrans). Values stay as the server's text.
 * offerName and approvedDate stay null when the row lacks them, which the report shows as "--";
 * amountApproved starts as "" so a row without it shows no status.
 */
public class Shop_Earn_Transaction_Model {

    private String id;
    private String name;
    /**
     * shopamount, shopdate and shopdesc have no default, so their getters return null for a row
     * that never set them.
     */
    private String shopamount;
    private String shopdate;
    private String shopdesc;
    private String offerName;
    private String points;
    /**
     * inr is kept as text like the other values, unlike the spin history model, which stores it as
     * a double.
     */
    private String inr;
    /**
     * The empty default holds only until setAmountApproved runs; passing null there replaces it
     * with null.
     */
    private String amountApproved = "";
    private String approvedDate;

    public Shop_Earn_Transaction_Model() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShopamount() {
        return shopamount;
    }

    public void setShopamount(String shopamount) {
        this.shopamount = shopamount;
    }

    public String getShopdate() {
        return shopdate;
    }

    public void setShopdate(String shopdate) {
        this.shopdate = shopdate;
    }

    public String getShopdesc() {
        return shopdesc;
    }

    public void setShopdesc(String shopdesc) {
        this.shopdesc = shopdesc;
    }

    public String getOfferName() {
        return offerName;
    }

    public void setOfferName(String offerName) {
        this.offerName = offerName;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getInr() {
        return inr;
    }

    public void setInr(String inr) {
        this.inr = inr;
    }

    public String getAmountApproved() {
        return amountApproved;
    }

    public void setAmountApproved(String amountApproved) {
        this.amountApproved = amountApproved;
    }

    public String getApprovedDate() {
        return approvedDate;
    }

    public void setApprovedDate(String approvedDate) {
        this.approvedDate = approvedDate;
    }
}

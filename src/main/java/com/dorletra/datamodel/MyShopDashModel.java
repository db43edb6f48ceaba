/*
 * Plain holder of one dashboard level, filled through setters.
 */
package com.dorletra.datamodel;

/**
 * One level row of the MyShop dashboard: level label, pending and approved earning.
 */
public class MyShopDashModel {

    private String level;
    /**
     * Both earnings are kept as text exactly as set, with no parsing or formatting, so any total
     * needs the values parsed first.
     */
    private String pendingEarning;
    private String approvedEarning;

    public String getLevel() {
        return level;
    }

    public String getPendingEarning() {
        return pendingEarning;
    }

    public String getApprovedEarning() {
        return approvedEarning;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setPendingEarning(String pendingEarning) {
        this.pendingEarning = pendingEarning;
    }

    public void setApprovedEarning(String approvedEarning) {
        this.approvedEarning = approvedEarning;
    }
}

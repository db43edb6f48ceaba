/*
 * Holder for one spin distribution history row, filled by setters after the no-argument
 * constructor and read through getters; referId and offerName can be set but have no getter.
 */
package com.dorletra.Model;

/**
 * One row of the spin distribution history (donor, referId, amount, _from, amountApproved, offerName,
 * inr, activationDate, actualLevel).
 */
public class Spin_Transaction_History_Model {

    private String donor;
    private String referId;
    /**
     * amount stays text, while amountApproved is numeric.
     */
    private String amount;
    private String _from;
    /**
     * A boxed Integer fed by an int setter, so getAmountApproved returns null until
     * setAmountApproved runs, and unboxing it earlier throws NullPointerException.
     */
    private Integer amountApproved;
    private String offerName;
    /**
     * A primitive double, so getInr returns 0.0 when the row never set it.
     */
    private double inr;
    private String activationDate;
    /**
     * Boxed like amountApproved, so it is null until setActualLevel runs.
     */
    private Integer actualLevel;

    public Spin_Transaction_History_Model() {
    }

    public String getDonor() {
        return donor;
    }

    public void setDonor(String donor) {
        this.donor = donor;
    }

    public void setReferId(String referId) {
        this.referId = referId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String get_from() {
        return _from;
    }

    public void set_from(String _from) {
        this._from = _from;
    }

    public Integer getAmountApproved() {
        return amountApproved;
    }

    public void setAmountApproved(int amountApproved) {
        this.amountApproved = amountApproved;
    }

    public void setOfferName(String offerName) {
        this.offerName = offerName;
    }

    public double getInr() {
        return inr;
    }

    public void setInr(double inr) {
        this.inr = inr;
    }

    public String getActivationDate() {
        return activationDate;
    }

    public void setActivationDate(String activationDate) {
        this.activationDate = activationDate;
    }

    public Integer getActualLevel() {
        return actualLevel;
    }

    public void setActualLevel(int actualLevel) {
        this.actualLevel = actualLevel;
    }
}

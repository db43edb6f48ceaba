/*
 * Holder for one recharge plan's price and description, filled by setters after the no-argument
 * constructor.
 */
package com.dorletra.Model;

/**
 * One recharge plan from the "plan" JSON array (planPrice, planDescription).
 */
public class Mobile_Plans_Model {

    private String planDescription;
    /**
     * Boxed, so getPlanPrice returns null until setPlanPrice has run, and unboxing it earlier
     * throws.
     */
    private Integer planPrice;

    public Mobile_Plans_Model() {
    }

    public String getPlanDescription() {
        return planDescription;
    }

    public void setPlanDescription(String planDescription) {
        this.planDescription = planDescription;
    }

    public Integer getPlanPrice() {
        return planPrice;
    }

    public void setPlanPrice(int planPrice) {
        this.planPrice = planPrice;
    }
}

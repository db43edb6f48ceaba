/*
 * Immutable pair of circle code and state name, both set once in the constructor and read through
 * the two getters, with no checks on either value.
 */
package com.dorletra.Model;

/**
 * Telecom circle for mobile recharge: the circle code ("1" to "41") and the state name shown in the
 * picker.
 */
public class Mobile_Circle_Model {

    private String strID;
    private String strStateName;

    public Mobile_Circle_Model(String strID, String strStateName) {
        this.strID = strID;
        this.strStateName = strStateName;
    }

    public String getStrID() {
        return strID;
    }

    public String getStrStateName() {
        return strStateName;
    }
}

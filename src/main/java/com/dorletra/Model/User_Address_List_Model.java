/*
 * Holds one address as eight text fields that can only be read, through getters. The class has no
 * setters and no constructor arguments, so nothing here assigns the fields; each getter returns
 * null unless the fields are filled by reflection.
 */
package com.dorletra.Model;

/**
 * One saved delivery address as the address list shows it.
 */
public class User_Address_List_Model {

    private String name;
    private String address;
    private String landmark;
    private String city;
    private String state;
    private String country;
    private String pincode;
    private String mobile;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getLandmark() {
        return landmark;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public String getPincode() {
        return pincode;
    }

    public String getMobile() {
        return mobile;
    }
}

/*
 * Values are fixed at construction and only read afterwards, so the three codes must be passed in
 * the constructor's order: proId, provider_id, provider_name.
 */
package com.dorletra.datamodel;

/**
 * Operator for mobile recharge from GetIndiaProvider: proId (the code sent with the order),
 * provider_id and provider_name.
 */
public class MobileOperatorModel {

    private String proId;
    private String provider_id;
    private String provider_name;

    public MobileOperatorModel(String proId, String provider_id, String provider_name) {
        this.proId = proId;
        this.provider_id = provider_id;
        this.provider_name = provider_name;
    }

    public String getProId() {
        return proId;
    }

    public String getProvider_id() {
        return provider_id;
    }

    public String getProvider_name() {
        return provider_name;
    }
}

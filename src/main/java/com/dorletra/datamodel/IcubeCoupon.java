/*
 * Gson target for one coupon object: each @SerializedName key, such as Coupon_ID or Tracking_URL,
 * is copied into the matching field, and keys missing from the JSON leave their field null.
 * @Expose matters only when the Gson instance is built to exclude fields without it; even then all
 * ten fields are kept both ways. The accessors add no checks, so values stay exactly as the JSON
 * text had them.
 */
package com.dorletra.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IcubeCoupon {

    @SerializedName("Coupon_ID")
    @Expose
    private String Coupon_ID;
    @SerializedName("Campaign_ID")
    @Expose
    private String Campaign_ID;
    @SerializedName("Campaign_Name")
    @Expose
    private String Campaign_Name;
    @SerializedName("Title")
    @Expose
    private String Title;
    @SerializedName("Description")
    @Expose
    private String Description;
    @SerializedName("Category")
    @Expose
    private String Category;
    @SerializedName("Type")
    @Expose
    private String Type;
    /**
     * Stored as text; its relation to Type is not interpreted here.
     */
    @SerializedName("Type_Value")
    @Expose
    private String Type_Value;
    /**
     * The tracking link is kept as given, without URL validation.
     */
    @SerializedName("Tracking_URL")
    @Expose
    private String Tracking_URL;
    /**
     * The expiry date stays an unparsed string, so any comparison with the current date needs
     * parsing by the caller.
     */
    @SerializedName("Expiry_Date")
    @Expose
    private String Expiry_Date;

    /**
     *
     * @return
     *     The coupon_ID
     */
    public String getCoupon_ID() {
        return Coupon_ID;
    }

    /**
     *
     * @param coupon_ID
     *     The Coupon_ID
     */
    public void setCoupon_ID(String coupon_ID) {
        this.Coupon_ID = coupon_ID;
    }

    /**
     *
     * @return
     *     The campaign_ID
     */
    public String getCampaign_ID() {
        return Campaign_ID;
    }

    /**
     *
     * @param campaign_ID
     *     The Campaign_ID
     */
    public void setCampaign_ID(String campaign_ID) {
        this.Campaign_ID = campaign_ID;
    }

    /**
     *
     * @return
     *     The campaign_Name
     */
    public String getCampaign_Name() {
        return Campaign_Name;
    }

    /**
     *
     * @param campaign_Name
     *     The Campaign_Name
     */
    public void setCampaign_Name(String campaign_Name) {
        this.Campaign_Name = campaign_Name;
    }

    /**
     *
     * @return
     *     The title
     */
    public String getTitle() {
        return Title;
    }

    /**
     *
     * @param title
     *     The Title
     */
    public void setTitle(String title) {
        this.Title = title;
    }

    /**
     *
     * @return
     *     The description
     */
    public String getDescription() {
        return Description;
    }

    /**
     *
     * @param description
     *     The Description
     */
    public void setDescription(String description) {
        this.Description = description;
    }

    /**
     *
     * @return
     *     The category
     */
    public String getCategory() {
        return Category;
    }

    /**
     *
     * @param category
     *     The Category
     */
    public void setCategory(String category) {
        this.Category = category;
    }

    /**
     *
     * @return
     *     The type
     */
    public String getType() {
        return Type;
    }

    /**
     *
     * @param type
     *     The Type
     */
    public void setType(String type) {
        this.Type = type;
    }

    /**
     *
     * @return
     *     The type_Value
     */
    public String getType_Value() {
        return Type_Value;
    }

    /**
     *
     * @param type_Value
     *     The Type_Value
     */
    public void setType_Value(String type_Value) {
        this.Type_Value = type_Value;
    }

    /**
     *
     * @return
     *     The tracking_URL
     */
    public String getTracking_URL() {
        return Tracking_URL;
    }

    /**
     *
     * @param tracking_URL
     *     The Tracking_URL
     */
    public void setTracking_URL(String tracking_URL) {
        this.Tracking_URL = tracking_URL;
    }

    /**
     *
     * @return
     *     The expiry_Date
     */
    public String getExpiry_Date() {
        return Expiry_Date;
    }

    /**
     *
     * @param expiry_Date
     *     The Expiry_Date
     */
    public void setExpiry_Date(String expiry_Date) {
        this.Expiry_Date = expiry_Date;
    }

}

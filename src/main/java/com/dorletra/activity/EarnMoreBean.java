/*
 * Carries one offer as twenty text fields from one screen to another. A loader fills it through
 * the setters, and the bean is passed on as a Parcelable. CREATOR rebuilds it on the other side
 * through the Parcel constructor. writeToParcel and that constructor must keep the same field
 * order, because a Parcel holds values by position, not by name. getAmountValue turns the stored
 * amount text into a number.
 */
package com.dorletra.activity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One offer of an OFFER list ("getoffers" record): NAME -> title, DESCS -> description, IMAGE, OFR_ID,
 * PKG_NAME, PRV_URL, OFR_URL, result, AMOUNT, STATUS, desc1..desc3, button, timer, offertypes ->
 * offerType, point, company_type, offer_type, IsOfferRegister. Every field starts as "". Screens hand it
 * to the detail screens as a Parcelable "data" extra.
 */
public class EarnMoreBean implements Parcelable {

    /**
     * Every field is text, even amounts and flags. Each starts as "", so an unset value reads as
     * empty rather than null. A setter given null still stores null, and that null survives
     * parceling.
     */
    String title = "";
    String description = "";
    String image = "";
    String ofr_id = "";
    String pkg_name = "";
    String prv_url = "";
    String ofr_url = "";
    String result = "";
    String amount = "";
    String status = "";
    String desc1 = "";
    String desc2 = "";
    String desc3 = "";
    String button = "";
    String timer = "";
    String offerType = "";
    String point = "";
    String company_type = "";
    String offer_type = "";
    String isOfferRegister = "";

    public EarnMoreBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding a field to one
     * method but not the other, or at a different position, shifts every later value into the
     * wrong field without any error.
     */
    protected EarnMoreBean(Parcel in) {
        title = in.readString();
        description = in.readString();
        image = in.readString();
        ofr_id = in.readString();
        pkg_name = in.readString();
        prv_url = in.readString();
        ofr_url = in.readString();
        result = in.readString();
        amount = in.readString();
        status = in.readString();
        desc1 = in.readString();
        desc2 = in.readString();
        desc3 = in.readString();
        button = in.readString();
        timer = in.readString();
        offerType = in.readString();
        point = in.readString();
        company_type = in.readString();
        offer_type = in.readString();
        isOfferRegister = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild beans from a Parcel, for example when an intent
     * extra is read; newArray only allocates an array of the given size.
     */
    public static final Parcelable.Creator<EarnMoreBean> CREATOR = new Parcelable.Creator<EarnMoreBean>() {
        @Override
        public EarnMoreBean createFromParcel(Parcel in) {
            return new EarnMoreBean(in);
        }

        @Override
        public EarnMoreBean[] newArray(int size) {
            return new EarnMoreBean[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Writes every field in declaration order; the Parcel constructor reads them back in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(image);
        dest.writeString(ofr_id);
        dest.writeString(pkg_name);
        dest.writeString(prv_url);
        dest.writeString(ofr_url);
        dest.writeString(result);
        dest.writeString(amount);
        dest.writeString(status);
        dest.writeString(desc1);
        dest.writeString(desc2);
        dest.writeString(desc3);
        dest.writeString(button);
        dest.writeString(timer);
        dest.writeString(offerType);
        dest.writeString(point);
        dest.writeString(company_type);
        dest.writeString(offer_type);
        dest.writeString(isOfferRegister);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getOfr_id() {
        return ofr_id;
    }

    public void setOfr_id(String ofr_id) {
        this.ofr_id = ofr_id;
    }

    public String getPkg_name() {
        return pkg_name;
    }

    public void setPkg_name(String pkg_name) {
        this.pkg_name = pkg_name;
    }

    public String getPrv_url() {
        return prv_url;
    }

    public void setPrv_url(String prv_url) {
        this.prv_url = prv_url;
    }

    public String getOfr_url() {
        return ofr_url;
    }

    public void setOfr_url(String ofr_url) {
        this.ofr_url = ofr_url;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /** The amount as a number for sorting offers; 0 when it is not one. */
    public double getAmountValue() {
        try {
            // For " 25 " the result is 25.0. An empty, non-numeric or null amount throws, and the
            // catch turns that into 0, so "", "abc" and null all count as 0.
            return Double.parseDouble(amount.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDesc1() {
        return desc1;
    }

    public void setDesc1(String desc1) {
        this.desc1 = desc1;
    }

    public String getDesc2() {
        return desc2;
    }

    public void setDesc2(String desc2) {
        this.desc2 = desc2;
    }

    public String getDesc3() {
        return desc3;
    }

    public void setDesc3(String desc3) {
        this.desc3 = desc3;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public String getTimer() {
        return timer;
    }

    public void setTimer(String timer) {
        this.timer = timer;
    }

    public String getOfferType() {
        return offerType;
    }

    public void setOfferType(String offerType) {
        this.offerType = offerType;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getCompany_type() {
        return company_type;
    }

    public void setCompany_type(String company_type) {
        this.company_type = company_type;
    }

    public String getOffer_type() {
        return offer_type;
    }

    public void setOffer_type(String offer_type) {
        this.offer_type = offer_type;
    }

    public String getIsOfferRegister() {
        return isOfferRegister;
    }

    public void setIsOfferRegister(String isOfferRegister) {
        this.isOfferRegister = isOfferRegister;
    }

    /**
     * The offer's description text (DESCS), the same value as getDescription().
     */
    public String getDesc() {
        return description;
    }
}

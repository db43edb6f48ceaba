/*
 * A Parcelable holder of seven coupon strings, passed between components through a Parcel. Its
 * only constructor reads a Parcel, and getters return the values unchanged. writeToParcel and that
 * constructor must handle the same fields in the same order.
 */
package com.lorrivio.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One coupon of the coupon wall. validFrom and expiryDate use the "/Date(<ms>+<offset>)/" form the
 * carousel parses.
 */
public class CouponFeeds implements Parcelable {

    private String title;
    private String description;
    private String validFrom;
    private String expiryDate;
    private String voucherCode;
    private String trackingUrl;
    private String merchantLogoUrl;

    /**
     * The fields are read in the order writeToParcel writes them. A new field must go at the same
     * position in both, or every later field shifts.
     */
    protected CouponFeeds(Parcel in) {
        title = in.readString();
        description = in.readString();
        validFrom = in.readString();
        expiryDate = in.readString();
        voucherCode = in.readString();
        trackingUrl = in.readString();
        merchantLogoUrl = in.readString();
    }

    /**
     * Android looks up this public static CREATOR to rebuild single instances and arrays when
     * unparcelling.
     */
    public static final Parcelable.Creator<CouponFeeds> CREATOR = new Parcelable.Creator<CouponFeeds>() {
        @Override
        public CouponFeeds createFromParcel(Parcel in) {
            return new CouponFeeds(in);
        }

        @Override
        public CouponFeeds[] newArray(int size) {
            return new CouponFeeds[size];
        }
    };

    @Override
    public int describeContents() {
        // 0, because no file descriptors are written.
        return 0;
    }

    /**
     * Writes every field in declaration order; the Parcel constructor reads them back in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString gives it back as null, so missing values survive
        // the round trip.
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(validFrom);
        dest.writeString(expiryDate);
        dest.writeString(voucherCode);
        dest.writeString(trackingUrl);
        dest.writeString(merchantLogoUrl);
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getValidFrom() {
        return validFrom;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public String getTrackingUrl() {
        return trackingUrl;
    }

    public String getMerchantLogoUrl() {
        return merchantLogoUrl;
    }
}

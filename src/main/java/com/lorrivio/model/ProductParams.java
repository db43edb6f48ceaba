/*
 * A Parcelable holder of the product wall settings: one title string, three ints and a boolean.
 * writeToParcel and the Parcel constructor handle them in one fixed order, and the getters return
 * them as stored.
 */
package com.lorrivio.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Product wall settings as ProductWallFragment reads them: bleed picks products (0) or coupons (1),
 * copies the layout, paperWeight the price style (how an old price shows), rush whether the search
 * bar shows, title the search filter.
 */
public class ProductParams implements Parcelable {

    private String title;
    private int bleed;
    private int copies;
    private int paperWeight;
    private boolean rush;

    protected ProductParams(Parcel in) {
        title = in.readString();
        bleed = in.readInt();
        copies = in.readInt();
        paperWeight = in.readInt();
        // The flag travels as one byte, and any non-zero byte reads as true.
        rush = in.readByte() != 0;
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<ProductParams> CREATOR = new Parcelable.Creator<ProductParams>() {
        @Override
        public ProductParams createFromParcel(Parcel in) {
            return new ProductParams(in);
        }

        @Override
        public ProductParams[] newArray(int size) {
            return new ProductParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in declaration order; the Parcel constructor reads them back in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(bleed);
        dest.writeInt(copies);
        dest.writeInt(paperWeight);
        // true is written as 1 and false as 0, matching the non-zero test on read.
        dest.writeByte((byte) (rush ? 1 : 0));
    }

    public String getTitle() {
        return title;
    }

    public int getBleed() {
        return bleed;
    }

    public int getCopies() {
        return copies;
    }

    public int getPaperWeight() {
        return paperWeight;
    }

    public boolean getRush() {
        return rush;
    }
}

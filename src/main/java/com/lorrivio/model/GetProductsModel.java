/*
 * A Parcelable holder of one product: nine strings, then price and discount as doubles. The Parcel
 * constructor reads exactly what writeToParcel writes, strings first and doubles last. Changing
 * the order on one side alone corrupts every later field. Getters return the values as stored.
 */
package com.lorrivio.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One product of the product wall. As the carousel reads it: title, description and productId are
 * image URLs, category is the tracking link, status is the currency code, currency the merchant name
 * and code the brand name.
 */
public class GetProductsModel implements Parcelable {

    private String productId;
    private String productName;
    private String title;
    private String description;
    private String thumbnailUrl;
    private String category;
    private String code;
    private String currency;
    private String status;
    private double price;
    private double discount;

    /**
     * The order mirrors writeToParcel; reading a double where a string was written would misalign
     * everything after it.
     */
    protected GetProductsModel(Parcel in) {
        productId = in.readString();
        productName = in.readString();
        title = in.readString();
        description = in.readString();
        thumbnailUrl = in.readString();
        category = in.readString();
        code = in.readString();
        currency = in.readString();
        status = in.readString();
        // The doubles are written and read as full 64-bit values, so price and discount come back
        // exactly.
        price = in.readDouble();
        discount = in.readDouble();
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<GetProductsModel> CREATOR = new Parcelable.Creator<GetProductsModel>() {
        @Override
        public GetProductsModel createFromParcel(Parcel in) {
            return new GetProductsModel(in);
        }

        @Override
        public GetProductsModel[] newArray(int size) {
            return new GetProductsModel[size];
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
        // Null strings round-trip as null; the two doubles cannot be null.
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(thumbnailUrl);
        dest.writeString(category);
        dest.writeString(code);
        dest.writeString(currency);
        dest.writeString(status);
        dest.writeDouble(price);
        dest.writeDouble(discount);
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getCategory() {
        return category;
    }

    public String getCode() {
        return code;
    }

    public String getCurrency() {
        return currency;
    }

    public String getStatus() {
        return status;
    }

    public double getPrice() {
        return price;
    }

    public double getDiscount() {
        return discount;
    }
}

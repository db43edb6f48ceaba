/*
 * Holds one product's texts, image sources, prices, size, link and running totals as strings, and
 * carries them between screens through a Parcel. The Parcel constructor and writeToParcel must
 * handle the fields in the same order, and CREATOR connects them when Android rebuilds an object.
 * Only the totals and the size can change after construction; every other field is read-only.
 */
package com.dorletra.myshop.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One MyShop product (and the cart built from it). Prices and quantities stay as text; the shop list
 * parses productPrice and productSaleAmount as numbers. Passed between the shop screens as a Parcelable.
 */
public class MyShopModel implements Parcelable {

    /**
     * Every field may be null; writeString and readString carry null through unchanged.
     */
    private String id;
    private String productTitle;
    private String productDescOne;
    private String productDescTwo;
    private String productDescThree;
    private String productImageOne;
    private String productImageTwo;
    private String productImageThree;
    private String productPrice;
    private String productSaleAmount;
    private String productSize;
    private String productUrl;
    private String totalPrice;
    private String totalQuantity;

    /**
     * Protected, so code outside this package builds instances through CREATOR. Reading out of
     * order would shift every later value into the wrong field, e.g. the price into the sale
     * amount.
     */
    protected MyShopModel(Parcel in) {
        id = in.readString();
        productTitle = in.readString();
        productDescOne = in.readString();
        productDescTwo = in.readString();
        productDescThree = in.readString();
        productImageOne = in.readString();
        productImageTwo = in.readString();
        productImageThree = in.readString();
        productPrice = in.readString();
        productSaleAmount = in.readString();
        productSize = in.readString();
        productUrl = in.readString();
        totalPrice = in.readString();
        totalQuantity = in.readString();
    }

    /**
     * Android looks this field up by the name CREATOR when unparceling, so it must stay public
     * static final.
     */
    public static final Parcelable.Creator<MyShopModel> CREATOR = new Parcelable.Creator<MyShopModel>() {
        @Override
        public MyShopModel createFromParcel(Parcel in) {
            return new MyShopModel(in);
        }

        @Override
        public MyShopModel[] newArray(int size) {
            // Used by Android when unparceling arrays of this type; the slots start null.
            return new MyShopModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written and no file descriptors are involved.
        return 0;
    }

    /**
     * Writes every field in declaration order; the Parcel constructor reads them back in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(productTitle);
        dest.writeString(productDescOne);
        dest.writeString(productDescTwo);
        dest.writeString(productDescThree);
        dest.writeString(productImageOne);
        dest.writeString(productImageTwo);
        dest.writeString(productImageThree);
        dest.writeString(productPrice);
        dest.writeString(productSaleAmount);
        dest.writeString(productSize);
        dest.writeString(productUrl);
        dest.writeString(totalPrice);
        dest.writeString(totalQuantity);
    }

    /**
     * Getters return the stored text without parsing, so a null field reaches the caller as null.
     */
    public String getId() {
        return id;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public String getProductDescOne() {
        return productDescOne;
    }

    public String getProductDescTwo() {
        return productDescTwo;
    }

    public String getProductDescThree() {
        return productDescThree;
    }

    public String getProductImageOne() {
        return productImageOne;
    }

    public String getProductImageTwo() {
        return productImageTwo;
    }

    public String getProductImageThree() {
        return productImageThree;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getProductSaleAmount() {
        return productSaleAmount;
    }

    public String getProductSize() {
        return productSize;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getTotalQuantity() {
        return totalQuantity;
    }

    /**
     * These three setters are the only way to change a built object. Nothing checks the text, so a
     * non-numeric total is stored as it is.
     */
    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setTotalQuantity(String totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public void setProductSize(String productSize) {
        this.productSize = productSize;
    }
}

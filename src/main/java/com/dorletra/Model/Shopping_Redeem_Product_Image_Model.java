/*
 * Single-field holder for one product image URL, set after the no-argument constructor.
 */
package com.dorletra.Model;

/**
 * One ProductImage entry of a product detail: the image URL in multiimage.
 */
public class Shopping_Redeem_Product_Image_Model {

    private String multiimage;

    public Shopping_Redeem_Product_Image_Model() {
    }

    public void setMultiimage(String multiimage) {
        this.multiimage = multiimage;
    }
}

/*
 * Holder for one colour and size option of a product, filled by setters; only the colour string
 * and its id can be read back.
 */
package com.dorletra.Model;

/**
 * One ProductColor entry of a product detail: size, size_name, color (a colour string such as
 * "#RRGGBB") and color_id.
 */
public class Shopping_Redeem_Product_Color_Model {

    /**
     * A primitive int, so it reads as 0 when setSize is never called, while the String fields stay
     * null.
     */
    private int size;
    private String size_name;
    private String color;
    private String color_id;

    public Shopping_Redeem_Product_Color_Model() {
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setSize_name(String size_name) {
        this.size_name = size_name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColor_id() {
        return color_id;
    }

    public void setColor_id(String color_id) {
        this.color_id = color_id;
    }
}

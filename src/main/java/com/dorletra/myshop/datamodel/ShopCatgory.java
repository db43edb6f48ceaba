/*
 * Plain holder for one shop category's id, title and image URL. All three default to empty
 * strings, so getters return empty rather than null until a setter stores null.
 */
package com.dorletra.myshop.datamodel;

public class ShopCatgory {
    String id="";
    String categoryTitle="";
    public String getId() {
        return id;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public String getCategoryImage() {
        return categoryImage;
    }
    String categoryImage="";

    public void setId(String id) {
        this.id = id;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }


}

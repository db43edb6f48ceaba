/*
 * Plain holder for one promotion entry's title, image and link text, filled by setters after the
 * no-argument constructor and read back by getters; unset fields stay null.
 */
package com.dorletra.promotion;

/**
 * One "promotion" row: name -> title, image -> img, url -> links.
 */
public class MyPromoBean {

    private String title;
    private String img;
    private String links;

    public MyPromoBean() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLinks() {
        return links;
    }

    public void setLinks(String links) {
        this.links = links;
    }
}

/*
 * Changes nothing in Redeem_Image except the path that imageUrl returns, here the earnings help
 * image.
 */
package com.dorletra.UrlImages;

/**
 * Help image on how much can be earned. Displays one fixed remote image, as Redeem_Image does.
 */
public class NewClass extends Redeem_Image {

    @Override
    protected String imageUrl() {
        return "assets/images/apk_images/ic_how_much_earn.png";
    }
}

/*
 * Overrides only imageUrl, so Redeem_Image shows the payouts help image path.
 */
package com.dorletra.UrlImages;

/**
 * Help image explaining the payouts per level. Displays one fixed remote image, as Redeem_Image does.
 */
public class Low_Payouts extends Redeem_Image {

    @Override
    protected String imageUrl() {
        return "assets/images/apk_images/ic_low_payouts.png";
    }
}

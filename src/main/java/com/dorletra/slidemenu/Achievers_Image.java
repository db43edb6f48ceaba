/*
 * Hands Redeem_Image a relative path for the achievers plan image; nothing else differs.
 */
package com.dorletra.slidemenu;

import com.dorletra.UrlImages.Redeem_Image;

/**
 * Achievers plan image opened from AchieversPlan. Displays one fixed remote image, as Redeem_Image does.
 */
public class Achievers_Image extends Redeem_Image {

    @Override
    protected String imageUrl() {
        return "img/appimages/img_achievers_plan.png";
    }
}

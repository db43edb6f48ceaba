/*
 * Redeem_Image with one override: imageUrl returns the path of the problem tips image.
 */
package com.dorletra.UrlImages;

/**
 * Help image with tips for common problems. Displays one fixed remote image, as Redeem_Image does.
 */
public class Problem_Image extends Redeem_Image {

    @Override
    protected String imageUrl() {
        return "assets/images/apk_images/ic_facing_problem.png";
    }
}

/*
 * Reuses Redeem_Image unchanged except for imageUrl, which here returns the path of the challenge
 * help image.
 */
package com.dorletra.UrlImages;

/**
 * Help image on problems while completing the install challenge. Displays one fixed remote image, as Redeem_Image does.
 */
public class Challenge_Image extends Redeem_Image {

    @Override
    protected String imageUrl() {
        return "assets/images/apk_images/ic_challenge_problem.png";
    }
}

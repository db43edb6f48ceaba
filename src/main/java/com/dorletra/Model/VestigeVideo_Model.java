/*
 * Immutable record of one help video: the constructor sets all four values at once, and the title
 * and link can be read back through getters.
 */
package com.dorletra.Model;

/**
 * One help video of the Vestige screen: a number, an image (may be ""), the title and the video link.
 */
public class VestigeVideo_Model {

    /**
     * The number is a primitive int and always has a value; the three text values are null if the
     * caller passes null.
     */
    private int intVideoId;
    private String strVideoImage;
    private String strVideoTitle;
    private String strVideoLink;

    public VestigeVideo_Model(int intVideoId, String strVideoImage, String strVideoTitle, String strVideoLink) {
        this.intVideoId = intVideoId;
        this.strVideoImage = strVideoImage;
        this.strVideoTitle = strVideoTitle;
        this.strVideoLink = strVideoLink;
    }

    public String getStrVideoTitle() {
        return strVideoTitle;
    }

    public String getStrVideoLink() {
        return strVideoLink;
    }
}

/*
 * Gson target for an offers response: the JSON arrays dotdList and allOffersList fill the two
 * lists, which stay null when a key is absent.
 */
package com.dorletra.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FlipKartOffer {

    @SerializedName("dotdList")
    @Expose
    private List<FlipKartDofD> dotdList = null;
    @SerializedName("allOffersList")
    @Expose
    private List<FlipKartAllOfferList> allOfferList = null;

    public List<FlipKartDofD> getDotdList() {
        return dotdList;
    }

    public void setDotdList(List<FlipKartDofD> dotdList) {
        this.dotdList = dotdList;
    }

    public List<FlipKartAllOfferList> getAllOfferList() {
        return allOfferList;
    }

    public void setAllOfferList(List<FlipKartAllOfferList> allOfferList) {
        this.allOfferList = allOfferList;
    }

}

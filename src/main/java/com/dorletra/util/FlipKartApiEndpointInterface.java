/*
 * Retrofit interface for two GET calls, resolved against the Retrofit base URL, that each send the
 * affiliate id and token as request headers and parse the body into a FlipKartOffer.
 */
package com.dorletra.util;

import com.dorletra.datamodel.FlipKartOffer;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface FlipKartApiEndpointInterface {
    @GET("all/json")
    Call<FlipKartOffer> flipKartAllOffer(@Header("Fk-Affiliate-Id") String affiliateID, @Header("Fk-Affiliate-Token") String affiliateToke);

    @GET("dotd/json")
    Call<FlipKartOffer> flipKartOffer(@Header("Fk-Affiliate-Id") String affiliateID, @Header("Fk-Affiliate-Token") String affiliateToke);
}

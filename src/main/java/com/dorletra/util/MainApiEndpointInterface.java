/*
 * Retrofit interface of four POST calls, each sending a caller-built string as the request body to
 * its own server page and returning a String.
 */
package com.dorletra.util;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MainApiEndpointInterface {

    @POST("champapi.aspx")
    Call<String> getOldUrlData(@Body String postParams);

    @POST("nchampapi.aspx")
    Call<String> getNewUrlData(@Body String postParams);

    @POST("myshop.aspx")
    Call<String> getMyshopUrlData(@Body String postParams);

    @POST("redeem.aspx")
    Call<String> getRedeemUrlData(@Body String postParams);
}

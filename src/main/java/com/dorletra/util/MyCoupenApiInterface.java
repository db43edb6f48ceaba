/*
 * Retrofit interface with one parameterless GET returning a list of IcubeCoupon.
 */
package com.dorletra.util;

import com.dorletra.datamodel.IcubeCoupon;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface MyCoupenApiInterface {
    @GET("getcoupon.php?API_KEY=YOUR_API_KEY")
    Call<List<IcubeCoupon>> getCoupon();
}

/*
 * Creates Retrofit service proxies bound to the fixed affiliate-offers base URL, with Gson parsing
 * responses.
 */
package com.dorletra.util;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FlipKartServiceGenerator {
    public static final String API_BASE_URL = "https://affiliate-api.flipkart.net/affiliate/offers/v1/";

    private static OkHttpClient.Builder httpClient
            = new OkHttpClient.Builder();

    private static Retrofit.Builder builder
            = new Retrofit.Builder()
            .baseUrl(API_BASE_URL)
            .addConverterFactory(GsonConverterFactory.create());
    public static <S> S createService(Class<S> serviceClass) {
        // Every call builds a fresh OkHttpClient and Retrofit from the shared static builders,
        // setting the client on the shared Retrofit builder each time.
        Retrofit retrofit = builder.client(httpClient.build()).build();
        return retrofit.create(serviceClass);
    }
}

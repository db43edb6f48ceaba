/*
 * Builds Retrofit services with Gson parsing and main-thread callbacks, on the base URL that
 * getBaseUrl derives from AppConstant.BASE_URL. Every service shares one static
 * OkHttpClient.Builder, from which each call builds a fresh client.
 */
package com.dorletra.util;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client for MyApiEndpointInterface. Its paths ("token", "api/support", "api/ticket", ...)
 * are relative to the host root, so the base is the server setting (AppConstant.BASE_URL, which
 * ends in "api/") with that last "api/" removed. Replies are parsed with Gson.
 */
public class ServiceGenerator {

    private static OkHttpClient.Builder httpClient
            = new OkHttpClient.Builder();

    private static String getBaseUrl() {
        String base = AppConstant.BASE_URL;
        // The slash is added first, so the "/api/" check also matches a setting without one:
        // "x/api" becomes "x/api/" and then "x/". Retrofit rejects a base URL that does not end in
        // "/".
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        if (base.endsWith("/api/")) {
            base = base.substring(0, base.length() - "api/".length());
        }
        return base;
    }

    /**
     * Builds a new Retrofit instance on every call, so a changed server setting applies to the
     * next service.
     */
    public static <S> S createService(Class<S> serviceClass) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                // Callbacks on the main thread, as Retrofit does by itself only when it detects
                // the Dalvik VM (not under Robolectric, where the screens update views from them).
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        return retrofit.create(serviceClass);
    }
}

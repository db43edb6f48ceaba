/*
 * Creates Retrofit services on AppConstant.BASE_URL, with PlainTextConverterFactory handling
 * String bodies and replies and callbacks posted to the main thread. Each call builds a new
 * Retrofit and a new client from one shared static OkHttpClient.Builder.
 */
package com.dorletra.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit client for MainApiEndpointInterface (champapi.aspx, nchampapi.aspx, myshop.aspx,
 * redeem.aspx), based on the server setting AppConstant.BASE_URL. Those endpoints take the
 * encrypted text as the raw body and answer with raw text, so String bodies are sent and read as
 * plain UTF-8 text, not as JSON.
 */
public class ServiceGeneratorMain {

    /**
     * Parsed once; its charset makes OkHttp encode the request text as UTF-8.
     */
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=UTF-8");

    private static OkHttpClient.Builder httpClient
            = new OkHttpClient.Builder();

    /**
     * The context is not kept; a new Retrofit instance is built on every call.
     */
    public static <S> S createService(Class<S> serviceClass, Context context) {
        // Unlike ServiceGenerator, the base keeps its "api/" ending. Retrofit throws if the
        // setting does not end in "/".
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConstant.BASE_URL)
                .addConverterFactory(new PlainTextConverterFactory())
                .client(httpClient.build())
                // Callbacks on the main thread, as ServiceGenerator's (the screens update views from them).
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        return retrofit.create(serviceClass);
    }

    /**
     * Converts String request bodies and String replies as plain text; other types are left to
     * Retrofit's own converters.
     */
    private static class PlainTextConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Returning null hands the type on to Retrofit's other converters, so this factory
            // never takes a non-String reply.
            if (type != String.class) {
                return null;
            }
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody value) throws IOException {
                    // string() reads the whole reply into memory, decoded with the reply's charset
                    // or UTF-8 by default. The finally closes the body even when reading fails.
                    try {
                        return value.string();
                    } finally {
                        value.close();
                    }
                }
            };
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            if (type != String.class) {
                return null;
            }
            return new Converter<String, RequestBody>() {
                @Override
                public RequestBody convert(String value) {
                    // The String goes out exactly as given, without the quotes a JSON converter
                    // would add.
                    return RequestBody.create(TEXT, value);
                }
            };
        }
    }
}

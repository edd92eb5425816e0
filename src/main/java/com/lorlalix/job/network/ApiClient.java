/*
 * Builds a new Retrofit instance on every call and reads the base URL property each time, so a
 * value set before the call takes effect, which is what the tests do with their mock server.
 */
package com.lorlalix.job.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit client for the backend. The base URL comes from the system property
 * "api.base.url". The scalars converter stands ahead of Gson so that a Call<String> gets the
 * plain body.
 */
public class ApiClient {
    /**
     * Fallback used only when the property is unset.
     */
    public static final String BASE_URL = "http://login.portal.example/";

    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url", BASE_URL))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}

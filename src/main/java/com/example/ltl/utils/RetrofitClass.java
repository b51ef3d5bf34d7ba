package com.example.ltl.utils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * This class represents a Retrofit class instance
 *
 */
public final class RetrofitClass {
    /**
     * Base URL to the API
     */
    private static final String BASE_URL = "https://consent-sandbox.example";
    /**
     * Retrofit instance of this class (Singleton pattern)
     */
    private static Retrofit retrofit;

    /**
     * Private Constructor - no instantiation possible
     */
    private RetrofitClass() {
    }

    /**
     * Returns a Retrofit instance
     *
     * @return - a Retrofit instance
     */
    public static Retrofit getRetrofitInstance() {
        // Not synchronized, so concurrent first calls may each build a Retrofit instance and the
        // last assignment wins.
        if (retrofit == null) {
            // All services built from this instance share the Gson converter and base URL.
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}

/*
 * Lazily builds one shared Retrofit instance on the first call to getClient, and returns that same
 * instance on every later call. The instance uses an OkHttp client with long timeouts and Gson
 * conversion.
 */
package com.syroria.transportbn.Classes;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public static final String BASE_URL = "https://cdn.contentful.com/spaces/YOUR_SPACE_ID/";
    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        if (retrofit==null) {
            OkHttpClient okClient = new OkHttpClient.Builder()
                    .readTimeout(120, TimeUnit.SECONDS)
                    .connectTimeout(120, TimeUnit.SECONDS)
                    .writeTimeout(2, TimeUnit.MINUTES)
                    .build();

            // Gson turns response bodies into the return types of the service interfaces, and
            // every relative endpoint path resolves against BASE_URL.
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okClient)
                    .build();
        }
        return retrofit;
    }
}

package org.sybero.hearmyvoice.api.civic;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.sybero.hearmyvoice.api.civic.response.VoterInfoResponse;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Static facade over the CivicApi Retrofit interface (Google Civic Information API). The call is
 * only enqueued; the result arrives through the supplied callback.
 */
public class CivicApiImpl {

    /**
     * Must end with "/", since "voterinfo" is resolved against it.
     */
    private static final String BASE_URL = "https://www.googleapis.com/civicinfo/v2/";
    private static final String API_KEY = "YOUR_GOOGLE_CIVIC_API_KEY";
    /**
     * Asks only for the polling locations part of the voter info.
     */
    private static final String FIELDS = "pollingLocations";

    public static void getNearbyPollingPlaces(String address, Callback<VoterInfoResponse> callback) {
        getCivicApiInstance()
                .getVoterInfo(address, FIELDS, API_KEY)
                .enqueue(callback);
    }

    private static CivicApi getCivicApiInstance() {
        Gson gson = new GsonBuilder().create();

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(logging);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("civic.api.url", BASE_URL))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient.build())
                .build();
        return retrofit.create(CivicApi.class);
    }
}

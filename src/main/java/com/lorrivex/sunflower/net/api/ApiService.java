/*
 * Builds Retrofit calls to the server, rebuilding the client whenever the stored server address
 * changes, and starts each call asynchronously. The donor list and payment calls go through
 * enqueue, which maps Retrofit's two outcomes onto ApiCallback's onSuccess or onError. The app
 * list call passes its Retrofit Callback through unchanged, so there an HTTP error status still
 * arrives in onResponse. Each method returns the started Call so the caller can keep or check it.
 */
package com.lorrivex.sunflower.net.api;

import android.content.Context;
import android.preference.PreferenceManager;

import com.ext.star.wars.AndroidApp;
import com.ext.star.wars.lite.R;
import com.lorrivex.sunflower.net.base.ApiCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The donation server's requests. Its address is the app setting KEY_SERVER_URL, by default
 * R.string.server_url on this machine. Callbacks run on the main thread.
 */
public class ApiService {
    /**
     * Preference key that getBaseUrl reads; the tests store a mock server's address under it.
     */
    public static final String KEY_SERVER_URL = "server_url";

    /**
     * The address that the cached api was built for; api() compares the current setting against
     * it.
     */
    private static String baseUrl;
    private static Api api;

    /**
     * The paths are relative, so they resolve against the base URL, which Retrofit requires to end
     * with a slash.
     */
    interface Api {
        @GET("donors")
        Call<ListResult> donors(@Query("type") String type);

        /**
         * Sent as a form body. For example, channel paypal and amount 12.5 give
         * channel=paypal&amount=12.5, and Retrofit leaves out any field whose value is null.
         */
        @FormUrlEncoded
        @POST("pay")
        Call<PayResult> pay(@Field("channel") String channel, @Field("amount") String amount,
                            @Field("userId") String userId, @Field("deviceId") String deviceId);

        @GET("apps")
        Call<AppInfoResult> apps(@Query("package") String packageName);
    }

    public static String getBaseUrl() {
        Context context = AndroidApp.getContext();
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(KEY_SERVER_URL, context.getString(R.string.server_url));
    }

    /**
     * Synchronized so that two threads cannot build the client and store api and baseUrl out of
     * step with each other.
     */
    private static synchronized Api api() {
        String url = getBaseUrl();
        // An equal address reuses the built client, while a new one takes effect on the very next
        // request without a restart.
        if (!url.equals(baseUrl)) {
            api = new Retrofit.Builder().baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create()).build().create(Api.class);
            baseUrl = url;
        }
        return api;
    }

    public static Call<ListResult> loadDonorList(String type, ApiCallback<ListResult> callback) {
        return enqueue(api().donors(type), callback);
    }

    public static Call<PayResult> createPayment(String channel, String amount, String userId,
                                                String deviceId, ApiCallback<PayResult> callback) {
        return enqueue(api().pay(channel, amount, userId, deviceId), callback);
    }

    public static Call<AppInfoResult> loadAppList(String packageName, Callback<AppInfoResult> callback) {
        Call<AppInfoResult> call = api().apps(packageName);
        call.enqueue(callback);
        return call;
    }

    // An HTTP error status reaches onError, as a failed connection does.
    private static <T> Call<T> enqueue(Call<T> call, final ApiCallback<T> callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                callback.onError(t);
            }
        });
        return call;
    }
}

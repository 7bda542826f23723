/*
 * Declares the app's HTTP calls as a Retrofit interface. Each method returns an unexecuted Call
 * that the caller must execute or enqueue, and each path resolves against the base URL of the
 * Retrofit instance that builds it. The POST methods send form-encoded fields and the GET methods
 * send query parameters.
 */
package com.syroria.transportbn.Interface;

import com.syroria.transportbn.Model.BusStops_info_model;
import com.syroria.transportbn.Model.Driver_info_model;
import com.syroria.transportbn.Model.Notifications_model;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface APIService {
    @POST("jdp_users.php")
    @FormUrlEncoded
    Call<Driver_info_model> sendfcm(@Field("device_token") String token);

    @POST("sendmail.php")
    @FormUrlEncoded
    Call<Driver_info_model> sendMail(@Field("sender") String from,
                                     @Field("receiver") String to,
                                     @Field("body") String body,
                                     @Field("subject") String subject);

    @GET("all_announcmnts.php")
    Call<Notifications_model> getNotifications();

    @GET("bus_stops.php")
    Call<List<BusStops_info_model>> bus_stops(@Query("route") String route);

    /**
     * Both values go in the query string, so the access token appears in the request URL.
     */
    @GET("entries")
    Call<Driver_info_model> driver_info(@Query("content_type") String contentType, @Query("access_token") String accesstoken);
}

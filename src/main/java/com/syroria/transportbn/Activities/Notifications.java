/*
 * Shows the notifications fetched from the backend in a RecyclerView. onCreate binds the back,
 * menu and home icons and then calls get_noti. get_noti shows a blocking wait dialog and enqueues
 * the request on a Retrofit client built by getClient. The callback always dismisses the dialog
 * first. On a parsed body it hands the body's data list to a new Notification_Adapter; on failure
 * it shows a toast that tells network errors apart from other errors. pDialog is shared by
 * get_noti, both callbacks and onDestroy, which dismisses it.
 */
package com.syroria.transportbn.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syroria.transportbn.Adapter.Notification_Adapter;
import com.syroria.transportbn.Interface.APIService;
import com.syroria.transportbn.Model.Notifications_model;
import com.syroria.transportbn.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Notifications extends AppCompatActivity {


    ProgressDialog pDialog;
    /**
     * Starts empty and is replaced, not filled, by the list from the response, so the adapter
     * works on the response's own list.
     */
    ArrayList<Notifications_model> arrayList = new ArrayList<>();
    private Notification_Adapter madapter;
    ImageView iv_menu;
    ImageView iv_back;
    ImageView iv_home;
    private RecyclerView recyclerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);

        iv_menu = findViewById(R.id.iv_menu);
        iv_back= findViewById(R.id.iv_back);
        iv_home = findViewById(R.id.iv_home);
        recyclerView = findViewById(R.id.recycler_view);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the same path as the system back key.
                onBackPressed();
            }
        });


        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(Notifications.this,Humberg_menu.class));

            }
        });

        iv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Notifications.this,MainActivity.class));
            }
        });

        get_noti();


    }

    @Override
    protected void onDestroy() {
        // The wait dialog goes with the screen, even while the request is still loading.
        pDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Builds a new OkHttpClient and Retrofit on each call, so nothing is shared between requests.
     * Connecting and reading may each take 120 seconds, and writing two minutes, before the call
     * ends in onFailure.
     */
    public static Retrofit getClient() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(120, TimeUnit.SECONDS)
                .connectTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(2, TimeUnit.MINUTES)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(" http://backend.example/transportbn/")
                .addConverterFactory(GsonConverterFactory.create()).client(okHttpClient)
                .build();
        return retrofit;
    }
    private void get_noti() {
        pDialog = new ProgressDialog(Notifications.this);
        pDialog.setIndeterminate(true);
        pDialog.setMessage("Please wait...");
        // Not cancelable, so back and touches outside cannot close it; only the callbacks or
        // onDestroy dismiss it.
        pDialog.setCancelable(false);
        pDialog.show();
        APIService apiService = getClient().create(APIService.class);
        Call<Notifications_model> call = apiService.getNotifications();
        // enqueue runs the request off the main thread. Retrofit on Android delivers both
        // callbacks on the main thread, so they may touch views.
        call.enqueue(new Callback<Notifications_model>() {
            @Override
            public void onResponse(Call<Notifications_model> call, Response<Notifications_model> response) {
                pDialog.dismiss();
                Notifications_model notifications_model = response.body();
                // Retrofit gives a null body for an error status. The list is then left as it was
                // and no message is shown.
                if (notifications_model != null) {
                    arrayList = notifications_model.getData();
                    madapter = new Notification_Adapter(arrayList, Notifications.this);
                    // The layout manager and adapter are set only here, so the RecyclerView has
                    // neither until the first response with a body.
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(Notifications.this);
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setAdapter(madapter);


                }
            }

            @Override
            public void onFailure(Call<Notifications_model> call, Throwable t) {
                pDialog.dismiss();
                // Network failures, including timeouts from getClient such as
                // SocketTimeoutException, are IOExceptions and get the connection message.
                // Anything else, such as a JSON parsing error, gets the second message.
                if (t instanceof IOException) {
                    Toast.makeText(Notifications.this, "Please connect with internet", Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(Notifications.this, "conversion issue! big problems :(", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
}

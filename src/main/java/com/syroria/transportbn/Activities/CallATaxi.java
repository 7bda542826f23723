/*
 * Shows the taxi drivers from the content service. onCreate wires the header icons and then calls
 * get_drivers. get_drivers shows a blocking progress dialog and sends driver_info through
 * ApiClient's Retrofit client, with a content type and an access token taken from string
 * resources. On reply it unwraps each item's Fields into the list given to CallTaxi_Adapter, and
 * both callbacks dismiss the dialog first.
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

import com.syroria.transportbn.Adapter.CallTaxi_Adapter;
import com.syroria.transportbn.Classes.ApiClient;
import com.syroria.transportbn.Interface.APIService;
import com.syroria.transportbn.Model.Driver_info_model;
import com.syroria.transportbn.R;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the taxi drivers that the content service holds, through CallTaxi_Adapter.
 */
public class CallATaxi extends AppCompatActivity {

    /**
     * A new dialog is made on each get_drivers call and kept in this field so the callbacks can
     * dismiss it.
     */
    ProgressDialog pDialog;
    ImageView iv_menu, iv_back, iv_home;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_a_taxi);
        iv_menu = findViewById(R.id.iv_menu);
        iv_back = findViewById(R.id.iv_back);
        iv_home = findViewById(R.id.iv_home);
        recyclerView = findViewById(R.id.recycler_view);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CallATaxi.this, Humberg_menu.class));
            }
        });
        iv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CallATaxi.this, MainActivity.class));
            }
        });

        get_drivers();
    }

    private void get_drivers() {
        pDialog = new ProgressDialog(CallATaxi.this);
        pDialog.setIndeterminate(true);
        pDialog.setMessage("Please wait...");
        // Not cancelable, so back presses and outside taps cannot close it; only the two callbacks
        // below do.
        pDialog.setCancelable(false);
        pDialog.show();
        Call<Driver_info_model> call = ApiClient.getClient().create(APIService.class)
                .driver_info(getString(R.string.taxi_content_type), getString(R.string.taxi_access_token));
        call.enqueue(new Callback<Driver_info_model>() {
            @Override
            public void onResponse(Call<Driver_info_model> call, Response<Driver_info_model> response) {
                pDialog.dismiss();
                Driver_info_model driver_info_model = response.body();
                // A null body, as for an error status, leaves the list empty with no message.
                if (driver_info_model != null) {
                    ArrayList<Driver_info_model.Fields> drivers = new ArrayList<>();
                    // Order is kept: a reply with three items gives three rows, first item first.
                    for (Driver_info_model.Items item : driver_info_model.getItems()) {
                        drivers.add(item.getFields());
                    }
                    // The layout manager is set only here, together with the adapter, so the list
                    // shows nothing until data arrives.
                    recyclerView.setLayoutManager(new LinearLayoutManager(CallATaxi.this));
                    recyclerView.setAdapter(new CallTaxi_Adapter(drivers, CallATaxi.this));
                }
            }

            @Override
            public void onFailure(Call<Driver_info_model> call, Throwable t) {
                pDialog.dismiss();
                // IOException marks a network failure; any other throwable, such as a reply that
                // does not fit Driver_info_model, gets the second message.
                if (t instanceof IOException) {
                    Toast.makeText(CallATaxi.this, "Please connect with internet", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(CallATaxi.this, "conversion issue! big problems :(", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}

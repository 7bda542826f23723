/*
 * Lets the user pick a bus route and lists that route's stops. Typing in auto_search offers
 * suggestions from SuggestionAdapter, and choosing one, or launching with SESSION_SUB_ID, calls
 * get_stops. get_stops asks the API through Retrofit and puts a new BusSearch_Adapter on the list
 * for each reply. The title comes from SESSION_ID, or from the bus_search_title string when that
 * extra is absent.
 */
package com.syroria.transportbn.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syroria.transportbn.Adapter.BusSearch_Adapter;
import com.syroria.transportbn.Adapter.SuggestionAdapter;
import com.syroria.transportbn.Interface.APIService;
import com.syroria.transportbn.Model.BusStops_info_model;
import com.syroria.transportbn.R;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Bus route search: the field offers the routes that match the typed text, and the picked route's
 * stops, line and times are listed. SESSION_ID, when given, is the title, and SESSION_SUB_ID a
 * route whose stops are listed at once.
 */
public class BusSearch extends AppCompatActivity {
    ImageView iv_menu, iv_back, iv_home;
    TextView tv_title;
    AutoCompleteTextView auto_search;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_search);
        iv_menu = findViewById(R.id.iv_menu);
        iv_back = findViewById(R.id.iv_back);
        iv_home = findViewById(R.id.iv_home);
        tv_title = findViewById(R.id.tv_title);
        auto_search = findViewById(R.id.auto_search);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        String title = getIntent().getStringExtra("SESSION_ID");
        tv_title.setText(title != null ? title : getString(R.string.bus_search_title));

        // With 1, a single typed character such as 7 already lists matching routes.
        auto_search.setThreshold(1);
        auto_search.setAdapter(new SuggestionAdapter(this, ""));
        auto_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast expects SuggestionAdapter's items to be Strings; the chosen string is
                // sent as the route.
                get_stops((String) parent.getItemAtPosition(position));
            }
        });

        String route = getIntent().getStringExtra("SESSION_SUB_ID");
        if (route != null) {
            // Passing false fills the field without filtering, so the suggestion dropdown does not
            // open over the stops being loaded.
            auto_search.setText(route, false);
            get_stops(route);
        }

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(BusSearch.this, Humberg_menu.class));
            }
        });
        iv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(BusSearch.this, MainActivity.class));
            }
        });
    }

    private void get_stops(String route) {
        // A new APIService is built from MainActivity's client on each call, and the route text
        // goes to bus_stops as given.
        Call<List<BusStops_info_model>> call = MainActivity.getClient().create(APIService.class).bus_stops(route);
        // enqueue returns at once; Retrofit runs these callbacks on the main thread, so they can
        // touch the views directly.
        call.enqueue(new Callback<List<BusStops_info_model>>() {
            @Override
            public void onResponse(Call<List<BusStops_info_model>> call, Response<List<BusStops_info_model>> response) {
                // A null body, which Retrofit gives for an error status, leaves the stops already
                // shown and raises no message.
                if (response.body() != null) {
                    // A fresh adapter per reply replaces the previous route's rows entirely.
                    recyclerView.setAdapter(new BusSearch_Adapter(BusSearch.this, response.body()));
                }
            }

            @Override
            public void onFailure(Call<List<BusStops_info_model>> call, Throwable t) {
                // Retrofit reports network trouble as IOException; anything else, such as a reply
                // that does not parse into the model list, gets the second message.
                if (t instanceof IOException) {
                    Toast.makeText(BusSearch.this, "Please connect with internet", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(BusSearch.this, "conversion issue! big problems :(", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}

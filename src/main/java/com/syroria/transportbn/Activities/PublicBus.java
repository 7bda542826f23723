/*
 * Acts as the public bus hub: three icons open the bus search, bus number and bus information
 * screens, next to the back, menu and home icons shared with other screens.
 */
package com.syroria.transportbn.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.syroria.transportbn.R;

public class PublicBus extends AppCompatActivity {

    /**
     * All six views are bound in onCreate before any listener is set, and each is used only
     * through its click listener.
     */
    ImageView iv_bus_number,iv_umap,iv_secadule,iv_menu,iv_back,iv_home;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_bus);

        iv_menu = findViewById(R.id.iv_menu);
        iv_back = findViewById(R.id.iv_back);
        iv_umap = findViewById(R.id.iv_umap);
        iv_bus_number = findViewById(R.id.iv_bus_number);
        iv_secadule = findViewById(R.id.iv_secadule);
        iv_home = findViewById(R.id.iv_home);


        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back icon behaves as the system back key.
                onBackPressed();
            }
        });


        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Menu and home use plain intents without extras or flags.
                startActivity(new Intent(PublicBus.this,Humberg_menu.class));

            }
        });

        iv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PublicBus.this,MainActivity.class));
            }
        });

        iv_umap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens BusSearch with no extras.
                startActivity(new Intent(PublicBus.this,BusSearch.class));
            }
        });

        iv_bus_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Of the three launches, only this one passes an extra: BusNumber receives the
                // label "BUS ROUTE CODE" under the key "SESSION_ID", so both sides must use the
                // same key.
                Intent intent = new Intent(PublicBus.this,  BusNumber.class);
                intent.putExtra("SESSION_ID", "BUS ROUTE CODE");
                startActivity(intent);
            }
        });

        iv_secadule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Bus_Information starts with no extras.
               Intent intent = new Intent(PublicBus.this, Bus_Information.class);
                startActivity(intent);
            }
        });




    }
}

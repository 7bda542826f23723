/*
 * Publications screen: a text link opens a web page outside the app through an ACTION_VIEW intent,
 * alongside the shared back, menu and home icons.
 */
package com.syroria.transportbn.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.syroria.transportbn.R;

public class Publication extends AppCompatActivity {

    TextView iv_savesmart,iv_land;
    ImageView iv_menu,iv_back,iv_home;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publication);

        iv_savesmart = findViewById(R.id.iv_savesmart);
        iv_menu = findViewById(R.id.iv_menu);
        iv_back = findViewById(R.id.iv_back);
        iv_home = findViewById(R.id.iv_home);


        // The link text is the only content view given a listener here.
        iv_savesmart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Spaces in the path are already written as %20, so Uri.parse yields a valid path
                // without further encoding.
                String url = "http://mtic.gov.bn/ltd/Site%20Pages/Land%20Transport%20Department/Adverts/Safe%20and%20Smart%20Driving%20In%20Brunei%20Darussalam.aspx";
                // An implicit intent: the system picks the app, usually a browser, that handles
                // the link, and this screen stays underneath.
                Intent myWebLink = new Intent(Intent.ACTION_VIEW);
                myWebLink.setData(Uri.parse(url));
                startActivity(myWebLink);
            }
        });


        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as the system back key.
                onBackPressed();
            }
        });


        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Menu and home open their screens with plain intents.
                startActivity(new Intent(Publication.this,Humberg_menu.class));

            }
        });

        iv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Publication.this,MainActivity.class));
            }
        });


    }
}

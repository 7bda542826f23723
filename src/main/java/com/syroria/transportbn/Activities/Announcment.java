/*
 * Fills the heading and description views straight from the launching intent, then starts Picasso
 * on the picture, so the text is on screen before the image arrives. The three header icons either
 * finish this screen or start the menu or home screen on top of it.
 */
package com.syroria.transportbn.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;
import com.syroria.transportbn.R;

/**
 * One announcement: the Title, Description and Image extras that Notification_Adapter passes; the
 * image path is relative to the same BaseUrl.
 */
public class Announcment extends AppCompatActivity {
    /**
     * Joined in front of the Image extra with no separator, so that extra must be a bare path such
     * as uploads/a.jpg, and this value supplies the only slash between them.
     */
    String BaseUrl = "http://server.example/transportbn/";
    ImageView iv_menu, iv_back, iv_home, iv_image;
    TextView tv_heading, tv_description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcment);
        iv_menu = findViewById(R.id.iv_menu);
        iv_back = findViewById(R.id.iv_back);
        iv_home = findViewById(R.id.iv_home);
        iv_image = findViewById(R.id.iv_image);
        tv_heading = findViewById(R.id.tv_heading);
        tv_description = findViewById(R.id.tv_description);

        tv_heading.setText(getIntent().getStringExtra("Title"));
        tv_description.setText(getIntent().getStringExtra("Description"));
        // Picasso downloads in the background and sets iv_image when the download finishes;
        // onCreate does not wait for it.
        Picasso.with(this).load(BaseUrl + getIntent().getStringExtra("Image")).into(iv_image);

        // Back finishes this screen, while the menu and home icons start new screens with plain
        // intents and no flags.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Announcment.this, Humberg_menu.class));
            }
        });
        iv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Announcment.this, MainActivity.class));
            }
        });
    }
}

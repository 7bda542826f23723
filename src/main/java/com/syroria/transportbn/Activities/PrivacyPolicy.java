/*
 * Shows one of three legal texts from a single layout, chosen by the "heading" extra, which also
 * becomes the title; the two other text views are hidden.
 */
package com.syroria.transportbn.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.syroria.transportbn.R;

public class PrivacyPolicy extends AppCompatActivity {

    TextView tv_privacy,tv_disc,tv_terms,tv_head;
    ImageView iv_menu,iv_back,iv_home;
    ImageView iv_img;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        iv_menu = findViewById(R.id.iv_menu);
        iv_back = findViewById(R.id.iv_back);
        iv_home = findViewById(R.id.iv_home);
        tv_privacy = findViewById(R.id.tv_privacy);
        tv_disc = findViewById(R.id.tv_disc);
        tv_terms = findViewById(R.id.tv_terms);
        tv_head = findViewById(R.id.tv_head);
        // Callers must pass "heading". Without it, heading is null and the comparison below throws.
        String heading = getIntent().getStringExtra("heading");
        // The extra is shown as given, so the title keeps the caller's casing even though the
        // checks below ignore case.
        tv_head.setText(heading);

        // Matching ignores case, so "terms of use" also shows only the terms text.
        if(heading.equalsIgnoreCase("Terms of Use")){
            tv_disc.setVisibility(View.GONE);
            tv_privacy.setVisibility(View.GONE);
        }
        else if(heading.equalsIgnoreCase("Disclaimer")){
            tv_privacy.setVisibility(View.GONE);
            tv_terms.setVisibility(View.GONE);
        }
        else {
            tv_terms.setVisibility(View.GONE);
            tv_disc.setVisibility(View.GONE);
        }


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

                // Menu and home open their screens with plain intents carrying no extras.
                startActivity(new Intent(PrivacyPolicy.this,Humberg_menu.class));

            }
        });

        iv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PrivacyPolicy.this,MainActivity.class));
            }
        });
    }
}

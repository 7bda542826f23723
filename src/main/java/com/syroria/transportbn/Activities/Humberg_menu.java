/*
 * Menu screen reached from the menu icons of the other screens. It has back and home icons but no
 * menu icon of its own, and three text entries that start the Notifications, Setting and PdfView
 * screens.
 */
package com.syroria.transportbn.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.syroria.transportbn.R;

/**
 * The menu every screen's menu icon opens: notifications, settings and the master plan.
 */
public class Humberg_menu extends AppCompatActivity {
    ImageView iv_back, iv_home;
    TextView tv_notifications, tv_setting, tv_master_plan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_humberg_menu);
        iv_back = findViewById(R.id.iv_back);
        iv_home = findViewById(R.id.iv_home);
        tv_notifications = findViewById(R.id.tv_notifications);
        tv_setting = findViewById(R.id.tv_setting);
        tv_master_plan = findViewById(R.id.tv_master_plan);

        // Back leaves the menu and returns to the screen whose icon opened it.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        iv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Humberg_menu.this, MainActivity.class));
            }
        });
        // Each entry starts its screen with a plain intent and no extras, and this menu stays
        // beneath it on the back stack.
        tv_notifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Humberg_menu.this, Notifications.class));
            }
        });
        tv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Humberg_menu.this, Setting.class));
            }
        });
        tv_master_plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is passed to PdfView, so PdfView has to find the document it shows by
                // itself.
                startActivity(new Intent(Humberg_menu.this, PdfView.class));
            }
        });
    }
}

/*
 * Settings screen whose close and back icons both return through onBackPressed. Three text rows
 * open PrivacyPolicy, each passing its own title in the "heading" extra, and a fourth row opens
 * the system notification settings for this app.
 */
package com.syroria.transportbn.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import com.syroria.transportbn.R;

public class Setting extends AppCompatActivity {
    ImageView iv_cross, iv_back;
    TextView tv_term, tv_Disclaimer, tv_Privacy, notifications;
    ToggleButton toggleButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        this.iv_cross = findViewById(R.id.iv_cross);
        this.iv_back = findViewById(R.id.iv_back);
        this.tv_Privacy = findViewById(R.id.tv_Privacy);
        this.tv_Disclaimer = findViewById(R.id.tv_Disclaimer);
        this.notifications = findViewById(R.id.notifications);
        this.tv_term = findViewById(R.id.tv_term);
        // The cross and back icons behave the same; both simply go back.
        this.iv_cross.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Setting.this.onBackPressed();
            }
        });
        this.iv_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Setting.this.onBackPressed();
            }
        });
        this.tv_term.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(Setting.this, PrivacyPolicy.class);
                // The three policy rows share one target activity and differ only in the heading
                // string they pass.
                intent.putExtra("heading", "TERMS OF USE");
                Setting.this.startActivity(intent);
            }
        });
        this.tv_Disclaimer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(Setting.this, PrivacyPolicy.class);
                intent.putExtra("heading", "DISCLAIMER");
                Setting.this.startActivity(intent);
            }
        });

        this.tv_Privacy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(Setting.this, PrivacyPolicy.class);
                intent.putExtra("heading", "PRIVACY POLICY");
                Setting.this.startActivity(intent);
            }
        });
        this.notifications.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent();
                // This action string is the platform's per-app notification settings screen.
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                // app_package and app_uid are the keys older system settings screens read, while
                // android.provider.extra.APP_PACKAGE is the key named by
                // Settings.EXTRA_APP_PACKAGE. Sending all of them lets one intent address this app
                // across releases.
                intent.putExtra("app_package", Setting.this.getPackageName());
                intent.putExtra("app_uid", Setting.this.getApplicationInfo().uid);
                intent.putExtra("android.provider.extra.APP_PACKAGE", Setting.this.getPackageName());
                Setting.this.startActivity(intent);
            }
        });
    }


}

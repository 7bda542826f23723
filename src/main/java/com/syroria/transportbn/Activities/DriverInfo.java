/*
 * Shows a taxi driver's vehicle number, model and type, each read as a string extra from the
 * launching intent. The header icons go back, open the menu screen or open the home screen.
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
 * A taxi driver's vehicle: the vehicleNo, vehicleModel and vehicleType extras of CallTaxi_Adapter.
 */
public class DriverInfo extends AppCompatActivity {
    ImageView iv_menu, iv_back, iv_home;
    TextView tv_vehicle_no, tv_vehicle_model, tv_vehicle_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_info);
        iv_menu = findViewById(R.id.iv_menu);
        iv_back = findViewById(R.id.iv_back);
        iv_home = findViewById(R.id.iv_home);
        tv_vehicle_no = findViewById(R.id.tv_vehicle_no);
        tv_vehicle_model = findViewById(R.id.tv_vehicle_model);
        tv_vehicle_type = findViewById(R.id.tv_vehicle_type);

        // An absent extra gives null, which TextView shows as empty text, so a missing value
        // leaves its field blank rather than failing.
        tv_vehicle_no.setText(getIntent().getStringExtra("vehicleNo"));
        tv_vehicle_model.setText(getIntent().getStringExtra("vehicleModel"));
        tv_vehicle_type.setText(getIntent().getStringExtra("vehicleType"));

        // Back finishes this screen and returns to the one that started it; menu and home open new
        // screens on top.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(DriverInfo.this, Humberg_menu.class));
            }
        });
        iv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(DriverInfo.this, MainActivity.class));
            }
        });
    }
}

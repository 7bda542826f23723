/*
 * Opens the vehicle-pass address from a string resource in the inherited web screen.
 */
package com.syroria.transportbn.Activities;

import android.net.Uri;
import android.os.Bundle;

import com.syroria.transportbn.R;

/**
 * Web screen for the vehicle-pass e-service.
 */
public class VehiclePass extends RVLWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so anything the inherited setup reads from the intent already
        // has the address.
        getIntent().setData(Uri.parse(getString(R.string.vehicle_pass_url)));
        super.onCreate(savedInstanceState);
    }
}

/*
 * Shows a fixed layout for a rejected driving licence renewal, with no behaviour beyond setting
 * the content view.
 */
package com.syroria.transportbn.Activities.DrivingLicenceActivity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.syroria.transportbn.R;

public class RenewDrivingLicenceRejectedActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renew_driving_licence_rejected);
    }
}

package com.syroria.transportbn.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.syroria.transportbn.R;

/**
 * Only inflates its layout. PODActivity passes the extras "bundled" and "offence", but they are
 * not read here.
 */
public class OffencesActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offences);

    }
}

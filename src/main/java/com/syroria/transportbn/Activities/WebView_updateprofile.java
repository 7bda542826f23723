package com.syroria.transportbn.Activities;

import android.os.Bundle;
import android.widget.TextView;

import com.syroria.transportbn.R;

/**
 * Web screen for the renewal's profile and application pages: loads the intent's address, titled
 * by SESSION_ID.
 */
public class WebView_updateprofile extends RDLWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("SESSION_ID"));
    }
}

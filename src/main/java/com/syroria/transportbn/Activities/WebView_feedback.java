package com.syroria.transportbn.Activities;

import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.syroria.transportbn.R;

/**
 * Web screen for the links of the licence and owner pages: loads the "url" extra under the
 * "heading" extra.
 */
public class WebView_feedback extends RDLWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().setData(Uri.parse(getIntent().getStringExtra("url")));
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("heading"));
    }
}

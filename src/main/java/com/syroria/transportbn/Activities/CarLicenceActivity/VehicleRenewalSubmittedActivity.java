/*
 * Shows the result of a submitted renewal and offers payment. onCreate parses the
 * "jsonArrayResults" extra for an application number, an expiry date and a Base64-encoded payment
 * URL, and shows the first two. It wires a pay button that opens the decoded URL in RVLWebActivity
 * and a done button that returns to MainActivity. Without any extras the activity finishes at
 * once.
 */
package com.syroria.transportbn.Activities.CarLicenceActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.syroria.transportbn.Activities.Humberg_menu;
import com.syroria.transportbn.Activities.MainActivity;
import com.syroria.transportbn.Activities.RVLWebActivity;
import com.syroria.transportbn.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class VehicleRenewalSubmittedActivity extends AppCompatActivity {
    ImageView iv_menu, iv_back, iv_home;
    private RadioGroup radioGroup, radioGroupChild;
    private RadioButton radioButton, radioButtonChild;
    private Button btn_pay, btn_done;
    /**
     * These start as empty strings, so the text views and the pay intent get "" rather than null
     * when the key is missing or parsing fails.
     */
    String mPaymentUrlStr = "", mExpiryDate = "", mApplicationNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_renewal_submitted);
        iv_menu = findViewById(R.id.iv_menu);
        iv_back = findViewById(R.id.iv_back);
        iv_home = findViewById(R.id.iv_home);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VehicleRenewalSubmittedActivity.this, Humberg_menu.class));
            }
        });
        iv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VehicleRenewalSubmittedActivity.this, MainActivity.class));
            }
        });
        if(getIntent().getExtras()!=null) {
            Bundle extras = getIntent().getExtras();
            if (extras.containsKey("jsonArrayResults")) {
                String data = extras.getString("jsonArrayResults");
                Log.d("jsonArray", data);
                JSONArray arr;
                try {
                    arr = new JSONArray(data);
                    // The last element's values win. An exception stops the loop and keeps
                    // whatever was assigned before it: for example, a missing "expiryDate" leaves
                    // a decoded URL but an empty expiry date and application number.
                    for(int i=0;i<arr.length();i++){
                        JSONObject json = arr.getJSONObject(i);
                        // The value is decoded with NO_WRAP and the bytes are read as UTF-8 to
                        // give the URL string.
                        mPaymentUrlStr = new String(Base64.decode(json.getString("paymentURL").getBytes(), Base64.NO_WRAP), "UTF-8");
                        mExpiryDate = json.getString("expiryDate");
                        mApplicationNo = json.getString("applicationNumber");
                        Log.d("paymenturl: ", mPaymentUrlStr);
                    }
                } catch (Exception e) {
                }
            }

            ((TextView)findViewById(R.id.tv_application_no)).setText(mApplicationNo);
            ((TextView)findViewById(R.id.tv_expirty_date)).setText(mExpiryDate);

            // This listener is registered even when the "jsonArrayResults" key is absent, in which
            // case the intent carries Uri.parse of an empty string.
            findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(VehicleRenewalSubmittedActivity.this, RVLWebActivity.class);
                    intent.setData(Uri.parse(mPaymentUrlStr));
                    startActivity(intent);
                }
            });

            findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(VehicleRenewalSubmittedActivity.this, MainActivity.class);
                    startActivity(intent);
                    // finish removes this screen so it is not left on the back stack beneath the
                    // new MainActivity.
                    finish();
                }
            });
        } else {
            finish();
        }
    }
}

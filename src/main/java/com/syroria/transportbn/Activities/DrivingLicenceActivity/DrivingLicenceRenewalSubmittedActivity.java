/*
 * Shows the outcome of a submitted renewal. It reads the application number and a Base64-encoded
 * payment URL from the JSON array extra, and the new expiry date from a separate extra, then
 * displays the number and the date. Pressing pay opens the decoded URL in RDLWebActivity. When the
 * intent has no extras at all, the activity finishes at once.
 */
package com.syroria.transportbn.Activities.DrivingLicenceActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.syroria.transportbn.Activities.Humberg_menu;
import com.syroria.transportbn.Activities.MainActivity;
import com.syroria.transportbn.Activities.RDLWebActivity;
import com.syroria.transportbn.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class DrivingLicenceRenewalSubmittedActivity extends AppCompatActivity {

    /**
     * Stays empty if the array is missing or parsing fails, in which case pay starts
     * RDLWebActivity with an empty URI.
     */
    String mPaymentUrlStr = "";
    String mExpiryDate = "";
    String mApplicationNo = "";
    String mExpiryDateNewtext = "";
    ImageView iv_menu,iv_back,iv_home;

    Button share;

    private Button btn_pay,btn_done,btn_print;
    View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_driving_licence_renewal_submitted);

        iv_menu = findViewById(R.id.iv_menu);
        iv_back = findViewById(R.id.iv_back);
        iv_home = findViewById(R.id.iv_home);


        // Header icons: back pops this screen, while menu and home start new activities on top of
        // it.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent menuIntent = new Intent(DrivingLicenceRenewalSubmittedActivity.this,Humberg_menu.class);
                startActivity(menuIntent);
            }
        });


        iv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent homeintent = new Intent(DrivingLicenceRenewalSubmittedActivity.this,MainActivity.class);
                startActivity(homeintent);
            }
        });

        if (getIntent().getExtras()!=null){
            Bundle extras = getIntent().getExtras();

            if(extras.containsKey("jsonArrayResults")) {
                String jsonString = extras.getString("jsonArrayResults");
                Log.d("jsonArray",jsonString);
                try {
                    JSONArray jsonArrayResults = new JSONArray(jsonString);

                    // Each element overwrites the stored values, so the last object wins; a
                    // missing key throws and ends the loop, keeping whatever was set before it.
                    for (int i = 0; i < jsonArrayResults.length(); i++) {

                        JSONObject jsonObject = jsonArrayResults.getJSONObject(i);
                        mApplicationNo = jsonObject.getString("applicationNumber");

                        // NO_WRAP decodes text without line breaks; the decoded bytes are then
                        // read as UTF-8 to form the URL string.
                        byte[] data = Base64.decode(jsonObject.getString("paymentURL").getBytes(),
                                Base64.NO_WRAP);


                        mPaymentUrlStr = new String(data, "UTF-8");
                        Log.d("Payment URL: ", mPaymentUrlStr);
                    }
                } catch(Exception e){

                }
            }
            // DriverLicenseFormActivity sends this from the newExpiryDate of its form data;
            // without it the expiry view stays empty.
            if(extras.containsKey("newexpiryDate")){
                String newExpDate = extras.getString("newexpiryDate");
                Log.i("neexpiryDate", newExpDate);
                mExpiryDateNewtext = newExpDate;
            }

            Log.d("newexpiryDate",mExpiryDateNewtext);
            ((TextView) findViewById(R.id.tv_application_no)).setText(mApplicationNo);
            ((TextView) findViewById(R.id.tv_expirty_date)).setText(mExpiryDateNewtext);


            findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DrivingLicenceRenewalSubmittedActivity.this, RDLWebActivity.class);
                    intent.setData(Uri.parse(mPaymentUrlStr));

                    startActivity(intent);

                }
            });
            // Done returns to MainActivity and finishes this screen so back does not come back to
            // it.
            findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DrivingLicenceRenewalSubmittedActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        } else {
            // Nothing to show without extras, so the screen closes before any buttons are wired.
            finish();
        }
    }


}

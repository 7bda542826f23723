/*
 * Shows a read-only driving licence renewal form filled from a JSON array passed in the launching
 * intent. It checks that the certification box is ticked and that all nine radio questions are
 * answered, then submits the request through SubmitDrivingLicenceRenewalRequestWebApiTask. The
 * activity is passed to the task as its response listener, so the task's result comes back through
 * onWebApiResponse. On success that method forwards the returned array and the stored new expiry
 * date to DrivingLicenceRenewalSubmittedActivity; for one rejection code it opens
 * RenewDrivingLicenceRejectedActivity. The renewal period and collection mode read from the intent
 * extras stay in fields until submission, and newexpiryDate is set while the form is filled so it
 * is ready when the response arrives.
 */
package com.syroria.transportbn.Activities.DrivingLicenceActivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.syroria.transportbn.Activities.Humberg_menu;
import com.syroria.transportbn.Activities.MainActivity;
import com.syroria.transportbn.Interface.OnWebApiResponseListener;
import com.syroria.transportbn.R;
import com.syroria.transportbn.state.eMOC;
import com.syroria.transportbn.webservice.SubmitDrivingLicenceRenewalRequestWebApiTask;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DriverLicenseFormActivity extends AppCompatActivity implements OnWebApiResponseListener {
    View mRootView;

    /**
     * Copied from the newExpiryDate of the last array element during the fill-in and passed on as
     * the newexpiryDate extra in onWebApiResponse; stays null if the array is absent or parsing
     * stops before that key.
     */
    String newexpiryDate;

    /**
     * Holds the parsed form data from the jsonArrayResults extra; the loop below reads every
     * element of it to fill the form.
     */
    JSONArray _resultsArray = null;

    ImageView iv_menu,iv_back,iv_home;
    /**
     * Substring searched for in the collection mode to decide whether the delivery charge is
     * shown; String.contains matches case-sensitively.
     */
    private String bypost = "by POST";
    /**
     * Kept after submission so that onWebApiResponse can read the task's invalid-response code
     * when the result array is null.
     */
    private SubmitDrivingLicenceRenewalRequestWebApiTask _webTask = null;

    private String mPeriod;
    private String mCollectionMode;
    private static final String ARG_PERIOD = "renewalPerid";
    private static final String ARG_COLLECTION_MODE = "collectionMode";

    EditText ApplyDate,NewExpDate,ExpDate,IssuedDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_driver_license_form);

        iv_menu = findViewById(R.id.iv_menu);
        iv_back = findViewById(R.id.iv_back);
        iv_home = findViewById(R.id.iv_home);

        // Header icons: back pops this screen, while menu and home start new activities on top of
        // it without finishing it.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent menuIntent = new Intent(DriverLicenseFormActivity.this,Humberg_menu.class);
                startActivity(menuIntent);
            }
        });


        iv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent homeintent = new Intent(DriverLicenseFormActivity.this,MainActivity.class);
                startActivity(homeintent);
            }
        });

        if (getIntent().getExtras()!=null){
            Bundle extras = getIntent().getExtras();

            // Period and collection mode are read here only when the results key exists; the
            // second extras block below reads them again, so those later values are the ones used
            // at submission.
            if(extras.containsKey("jsonArrayResults")) {
                String jsonString = extras.getString("jsonArrayResults");
                mPeriod  =  extras.getString("timePeriod");
                mCollectionMode = extras.getString("collectionMode");
                Log.d("jsonArray",jsonString);
                try {
                    JSONArray jsonArrayResults = new JSONArray(jsonString);
                } catch(Exception e){

                }
            }
        }

        // The four date fields are made read-only as soon as they are looked up, before any text
        // is put into them.
        ApplyDate = findViewById(R.id.application_date);
        disableEntry(ApplyDate);
        NewExpDate = findViewById(R.id.new_expiry_date);
        disableEntry(NewExpDate);
        ExpDate = findViewById(R.id.expiry_date);
        disableEntry(ExpDate);
        IssuedDate = findViewById(R.id.issued_date);
        disableEntry(IssuedDate);

      Button  btnSubmit = findViewById(R.id.rdl_btnSubmit);
        // Default submit action that opens the submitted screen with no extras; when the intent
        // carries extras, the listener attached further down replaces it, because a view keeps
        // only one click listener.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(DriverLicenseFormActivity.this, DrivingLicenceRenewalSubmittedActivity.class);

                startActivity(intent);

            }
        });
        if(getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();

            String jsonString = extras.getString("jsonArrayResults");
            try {
                // Text that is not a JSON array throws JSONException here, which skips the whole
                // fill-in and leaves the fields blank, but the button listeners are still attached
                // because they come after the catch.
                _resultsArray = new JSONArray(jsonString);

                mCollectionMode = extras.getString("collectionMode");
                mPeriod =  extras.getString("timePeriod");

                // Every element writes to the same fields, so with several objects the form ends
                // up showing the last one, and an empty array leaves every field as the layout
                // defines it.
                for (int i = 0; i < _resultsArray.length(); i++) {
                    // getString throws JSONException when a key is absent, which leaves the loop
                    // through the catch, so the fields after the missing key stay unfilled and
                    // newexpiryDate may stay unset.
                    JSONObject jsonObject = _resultsArray.getJSONObject(i);
                    ((EditText) findViewById(R.id.application_date)).setText(jsonObject.getString("applicationDate"));
                    disableEntry((EditText)findViewById(R.id.application_date));
                    ((EditText) findViewById(R.id.et_renewal_period)).setText(jsonObject.getString("renewalPeriod"));
                    disableEntry((EditText)findViewById(R.id.et_renewal_period));
                    ((EditText) findViewById(R.id.new_expiry_date)).setText(jsonObject.getString("newExpiryDate"));
                    disableEntry((EditText)findViewById(R.id.new_expiry_date));
                    ((EditText) findViewById(R.id.et_drivers_ic)).setText(jsonObject.getString("driversIC"));
                    disableEntry((EditText)findViewById(R.id.et_drivers_ic));
                    ((EditText) findViewById(R.id.et_drivers_ic_type)).setText(jsonObject.getString("driversICType"));
                    disableEntry((EditText)findViewById(R.id.et_drivers_ic_type));
                    ((EditText) findViewById(R.id.et_driving_licence_no)).setText(jsonObject.getString("drivingLicenceNumber"));
                    disableEntry((EditText)findViewById(R.id.et_driving_licence_no));
                    ((EditText) findViewById(R.id.et_drivers_name)).setText(jsonObject.getString("driversName"));
                    disableEntry((EditText)findViewById(R.id.et_drivers_name));
                    ((EditText) findViewById(R.id.et_classification)).setText(jsonObject.getString("classification"));
                    disableEntry((EditText)findViewById(R.id.et_classification));
                    ((EditText) findViewById(R.id.expiry_date)).setText(jsonObject.getString("expiryDate"));
                    disableEntry((EditText)findViewById(R.id.expiry_date));
                    ((EditText) findViewById(R.id.issued_date)).setText(jsonObject.getString("issueDate"));
                    disableEntry((EditText)findViewById(R.id.issued_date));
                    ((EditText) findViewById(R.id.et_place_of_issue)).setText(jsonObject.getString("placeOfIssue"));
                    disableEntry((EditText)findViewById(R.id.et_place_of_issue));
                    ((EditText) findViewById(R.id.et_payment_amount)).setText(jsonObject.getString("paymentAmount"));
                    // The late and total payment amounts that follow use optString instead, so a
                    // missing key gives an empty field rather than ending the fill-in.
                    disableEntry((EditText)findViewById(R.id.et_payment_amount));

                    ((EditText) findViewById(R.id.et_latepayment_amount)).setText(jsonObject.optString("latepaymentAmount"));
                    disableEntry((EditText)findViewById(R.id.et_latepayment_amount));
                    ((EditText) findViewById(R.id.et_totalpayment_amount)).setText(jsonObject.optString("totalpaymentAmount"));
                    disableEntry((EditText)findViewById(R.id.et_totalpayment_amount));


                    // A mode containing "by POST" shows the deliveryamount string and one
                    // containing "at BRANCH" shows nodeliveryamount; any other mode leaves the
                    // delivery field untouched and still editable.
                    if(mCollectionMode.contains(bypost))
                    {
                        ((EditText) findViewById(R.id.et_deliverypayment_amount)).setText(getString(R.string.deliveryamount));
                        disableEntry((EditText)findViewById(R.id.et_deliverypayment_amount));

                    } else if(mCollectionMode.contains("at BRANCH"))
                    {
                        ((EditText) findViewById(R.id.et_deliverypayment_amount)).setText(getString(R.string.nodeliveryamount));
                        disableEntry((EditText)findViewById(R.id.et_deliverypayment_amount));

                    }

                    newexpiryDate = jsonObject.getString("newExpiryDate");
                    Log.d("et_newexpiryDate",jsonObject.getString("newExpiryDate"));
                }


           } catch (JSONException e) {
                e.printStackTrace();
            }

            // Replaces the default submit action set above, so with extras present a tap validates
            // before anything is sent.
            findViewById(R.id.rdl_btnSubmit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both checks run even when the first one fails, so the user can see two
                    // dialogs at once; valid only decides whether the request is sent.
                    boolean valid = true;
                    CheckBox cb = findViewById(R.id.cb_dl_certify);
                    if(!cb.isChecked()){
                        AlertDialog.Builder builder = new AlertDialog.Builder(DriverLicenseFormActivity.this);
                        builder.setMessage(getString(R.string.driving_licence_must_agree));
                        builder.setCancelable(true);

                        builder.setPositiveButton(
                                "OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                        builder.create().show();

                        valid = false;
                    }
                    boolean allAnswered = true;
                    RadioGroup rdl_q1 = findViewById(R.id.radio_rdl_q1);
                    // getCheckedRadioButtonId returns -1 when no button in the group is selected,
                    // hence the test for a negative id.
                    if (rdl_q1.getCheckedRadioButtonId() < 0) {
                        allAnswered = false;
                    }
                    rdl_q1 = findViewById(R.id.radio_rdl_q1);
                    if (rdl_q1.getCheckedRadioButtonId() < 0) {
                        allAnswered = false;
                    }
                    RadioGroup rdl_q2 = findViewById(R.id.radio_rdl_q2);
                    if (rdl_q2.getCheckedRadioButtonId() < 0) {
                        allAnswered = false;
                    }
                    RadioGroup rdl_q3 = findViewById(R.id.radio_rdl_q3);
                    if (rdl_q3.getCheckedRadioButtonId() < 0) {
                        allAnswered = false;
                    }
                    RadioGroup rdl_q4 = findViewById(R.id.radio_rdl_q4);
                    if (rdl_q4.getCheckedRadioButtonId() < 0) {
                        allAnswered = false;
                    }
                    RadioGroup rdl_q5 = findViewById(R.id.radio_rdl_q5);
                    if (rdl_q5.getCheckedRadioButtonId() < 0) {
                        allAnswered = false;
                    }
                    RadioGroup rdl_q6 = findViewById(R.id.radio_rdl_q6);
                    if (rdl_q6.getCheckedRadioButtonId() < 0) {
                        allAnswered = false;
                    }
                    RadioGroup rdl_q7 = findViewById(R.id.radio_rdl_q7);
                    if (rdl_q7.getCheckedRadioButtonId() < 0) {
                        allAnswered = false;
                    }
                    RadioGroup rdl_q8 = findViewById(R.id.radio_rdl_q8);
                    if (rdl_q8.getCheckedRadioButtonId() < 0) {
                        allAnswered = false;
                    }
                    RadioGroup rdl_q9 = findViewById(R.id.radio_rdl_q9);
                    if (rdl_q9.getCheckedRadioButtonId() < 0) {
                        allAnswered = false;
                    }

                    if(allAnswered == false){
                        AlertDialog.Builder builder = new AlertDialog.Builder(DriverLicenseFormActivity.this);
                        builder.setMessage(getString(R.string.driving_licence_must_answer_all_questions));
                        builder.setCancelable(true);

                        builder.setPositiveButton(
                                "OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                        builder.create().show();

                        valid = false;
                    }
                    // The answers are read only after validation, because for an unanswered group
                    // findViewById(-1) returns null and calling getText on it would throw.
                    if(valid){
                        // Each selected button's label is appended after a pipe in question order;
                        // for example, a session string "A" with every answer reading "No" becomes
                        // "A|No|No|No|No|No|No|No|No|No".
                        String additionalParms = eMOC.getAdditionalParms();
                        additionalParms += "|"+((RadioButton)findViewById(((RadioGroup) findViewById(R.id.radio_rdl_q1)).getCheckedRadioButtonId())).getText();
                        additionalParms += "|"+((RadioButton)findViewById(((RadioGroup) findViewById(R.id.radio_rdl_q2)).getCheckedRadioButtonId())).getText();
                        additionalParms += "|"+((RadioButton)findViewById(((RadioGroup) findViewById(R.id.radio_rdl_q3)).getCheckedRadioButtonId())).getText();
                        additionalParms += "|"+((RadioButton)findViewById(((RadioGroup) findViewById(R.id.radio_rdl_q4)).getCheckedRadioButtonId())).getText();
                        additionalParms += "|"+((RadioButton)findViewById(((RadioGroup) findViewById(R.id.radio_rdl_q5)).getCheckedRadioButtonId())).getText();
                        additionalParms += "|"+((RadioButton)findViewById(((RadioGroup) findViewById(R.id.radio_rdl_q6)).getCheckedRadioButtonId())).getText();
                        additionalParms += "|"+((RadioButton)findViewById(((RadioGroup) findViewById(R.id.radio_rdl_q7)).getCheckedRadioButtonId())).getText();
                        additionalParms += "|"+((RadioButton)findViewById(((RadioGroup) findViewById(R.id.radio_rdl_q8)).getCheckedRadioButtonId())).getText();
                        additionalParms += "|"+((RadioButton)findViewById(((RadioGroup) findViewById(R.id.radio_rdl_q9)).getCheckedRadioButtonId())).getText();

                        // Positional parameters for the task; the "" + prefix turns a null period
                        // or mode into the text "null" instead of passing null.
                        String[] parms = new String[]{"1",
                                eMOC.getIcNumberInSession(),
                                eMOC.getPwdInSession(),
                                "" + mPeriod,
                                "" + mCollectionMode,
                                "0",
                                "" + additionalParms};
                        Log.d("mPeriod", mPeriod);
                        Log.d("mCollectionMode", mCollectionMode);
                        // The password is masked before the parameters are logged
                        String[] logParms = parms.clone();
                        logParms[2] = "****";
                        Log.d("parms", Arrays.toString(logParms));
                        try {
                            // A new task is created on every valid tap, with this activity given
                            // as both constructor arguments, the second serving as the
                            // OnWebApiResponseListener.
                            _webTask = new SubmitDrivingLicenceRenewalRequestWebApiTask(DriverLicenseFormActivity.this, DriverLicenseFormActivity.this);
                            _webTask.execute(parms);
                        } catch (Exception e) {
                            Toast.makeText(DriverLicenseFormActivity.this, getString(R.string.unable_to_connect), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            })   ;

            // The form's own back button behaves like the header back icon.
            findViewById(R.id.rdl_btnBack).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Called with the task's result; a non-null array counts as success and the form is finished
     * so back does not return to it.
     */
    @Override
    public void onWebApiResponse(JSONArray jsonArrays) {
        if(jsonArrays != null) {
            Intent intent = new Intent(DriverLicenseFormActivity.this, DrivingLicenceRenewalSubmittedActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("jsonArrayResults", jsonArrays.toString());
            intent.putExtras(bundle);
            intent.putExtra("newexpiryDate",newexpiryDate);

            Log.d("Bundle Details", bundle2string(bundle));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
        else {
            // With a null result only the invalid-response code 900022 opens the rejected screen,
            // and that path leaves this form open; any other code does nothing here.
            if(_webTask.getInvalidResponse().equals("900022")){
                Intent intent = new Intent(DriverLicenseFormActivity.this, RenewDrivingLicenceRejectedActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Builds a one-line dump for logging; a bundle mapping a to 1 gives "Bundle{ a => 1; }Bundle",
     * an empty one gives "Bundle{ }Bundle" and null gives null.
     */
    public String bundle2string(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        String string = "Bundle{";
        for (String key : bundle.keySet()) {
            string += " " + key + " => " + bundle.get(key) + ";";
        }
        string += " }Bundle";
        return string;
    }

    /**
     * Removing the key listener stops typing and turning off focus keeps the cursor out, so the
     * text stays visible but cannot be edited; setText from code still works, which the fill-in
     * relies on.
     */
    private void disableEntry(EditText editText){

        editText.setKeyListener(null);
        editText.setFocusable(false);
    }


}

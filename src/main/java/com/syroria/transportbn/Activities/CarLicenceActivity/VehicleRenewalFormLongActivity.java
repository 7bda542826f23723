/*
 * Shows a read-only summary of a vehicle licence renewal and submits the renewal request. onCreate
 * runs convertBundle, which parses the "jsonArrayResults" extra into the vehicle_details map. It
 * then runs setContents, which copies each map entry into its EditText and locks it, and
 * addEvents, which wires the submit button. On submit, when the confirmation checkboxes are
 * ticked, the request parameters are read from eMOC session state rather than from the displayed
 * fields and handed to SubmitVehicleLicenceRenewalRequestWebApiTask. The header icons go back,
 * open Humberg_menu or open MainActivity.
 */
package com.syroria.transportbn.Activities.CarLicenceActivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.syroria.transportbn.Activities.Humberg_menu;
import com.syroria.transportbn.Activities.MainActivity;
import com.syroria.transportbn.R;
import com.syroria.transportbn.state.eMOC;
import com.syroria.transportbn.webservice.SubmitVehicleLicenceRenewalRequestWebApiTask;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class VehicleRenewalFormLongActivity extends AppCompatActivity {
    ImageView iv_menu, iv_back, iv_home;
    /**
     * One field per displayed value; setContents assigns and fills each of them, so they stay null
     * until it has run.
     */
    EditText et_licenceRate, et_payment_amt, et_latepayment_amt, et_totalpayment_amt, et_new_expiry_date,
            et_ins_issue_date, et_ins_pn, et_applicant_pc, et_vehicle_model, et_chasis_number, et_ins_co, et_ins_exp_date,
            et_vehicle_type, et_renewal_period, et_vehicle_usage, et_vehicle_exp_date, et_engine_number, et_applicant_add,
            et_applicant_e_add, et_vehicle_reg_date, et_reg_plate, et_ann_fee, et_applicant_name, et_engine_cap,
            et_applicant_cN, et_applicant_icNo, et_ins_start_date, et_application_date;
    /**
     * mCollectionMode holds eMOC's collection type, and bypost is the substring that selects the
     * delivery-charge text in setContents.
     */
    String mCollectionMode, bypost = "by POST";
    /**
     * Keyed by the JSON field names; convertBundle fills it and setContents reads it, so
     * convertBundle must run first.
     */
    HashMap<String,String> vehicle_details;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_renewal_form_long);
        // Order matters: setContents reads vehicle_details, which convertBundle creates, so
        // running setContents first would call get on a null map and throw.
        convertBundle();
        setContents();
        addEvents();
        // The header icons are wired after the form is built; back uses the normal back behaviour,
        // while menu and home each start a new activity without finishing this one.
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
                startActivity(new Intent(VehicleRenewalFormLongActivity.this, Humberg_menu.class));
            }
        });
        iv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VehicleRenewalFormLongActivity.this, MainActivity.class));
            }
        });
    }

    private void addEvents() {
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // done starts false and becomes true only when the checkbox test passes; otherwise
                // the dialog is shown and nothing is sent.
                boolean done = false;
                CheckBox checkBox = findViewById(R.id.checkbox_vehicle_details);
                CheckBox checkBox1 = findViewById(R.id.checkbox_insurance_details);
                CheckBox checkBox2 = findViewById(R.id.checkbox_insurance_details);
                // All the checked boxes are required; any unticked one leads to the dialog below
                // instead of a submission.
                if (checkBox.isChecked() && checkBox1.isChecked() && checkBox2.isChecked()) {
                    done = true;
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(VehicleRenewalFormLongActivity.this);
                    //define the appearance of the builder
                    builder.setMessage(getString(R.string.confirm_all_details));
                    // Cancelable, so the back key dismisses the dialog as well as the OK button.
                    builder.setCancelable(true);
                    //define the "OK" button
                    builder.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Closing the dialog leaves the form unchanged; the user can
                                    // tick the boxes and press submit again.
                                    dialog.cancel();
                                }
                            });
                    //show the popup for the user:
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
                if (done) {
                    // Every request value comes from eMOC session state, not from the EditTexts
                    // filled in setContents.
                    String mUserId = eMOC.getIcNumberInSession();
                    String mUserPwd = eMOC.getPwdInSession();
                    String mEncryptedRegPlateNo = eMOC.getEnCryptedLicensePlateNumber();
                    String mSelectedPeriod = eMOC.getSelectedPeriod();
                    String mCollectionType = eMOC.getCollectionType();
                    String mEMailAdd = "0";
                    String mAdditionalParms = eMOC.getAdditionalParms();
                    String successString = "1";
                    // The masking below assumes the password sits at index 2, so inserting or
                    // reordering entries in this array must update that index too.
                    String[] parms = new String[]{successString, mUserId, mUserPwd, mEncryptedRegPlateNo, mSelectedPeriod, mCollectionType, mEMailAdd, mAdditionalParms};
                    SubmitVehicleLicenceRenewalRequestWebApiTask task = new SubmitVehicleLicenceRenewalRequestWebApiTask(VehicleRenewalFormLongActivity.this);
                    task.execute(parms);
                    // keep the password out of the log
                    String[] loggedParms = parms.clone();
                    // Masking a clone leaves the array already passed to the task untouched, so
                    // the request still carries the real password.
                    loggedParms[2] = "***";
                    Log.d("parms", Arrays.toString(loggedParms));
                }
            }
        });
    }

    /**
     * Convert bundle to data
     */
    public void convertBundle(){
        // Precondition: the starting intent must carry a "jsonArrayResults" string extra holding a
        // JSON array of objects with the keys read below.
        Bundle extras = getIntent().getExtras();
        String data = extras.getString("jsonArrayResults");
        JSONArray arr;
        vehicle_details = new HashMap<>();
        try {
            arr = new JSONArray(data);
            // Every element writes the same keys, so with more than one object the last one's
            // values win; an empty array leaves the map empty.
            for(int i=0;i<arr.length();i++){
                JSONObject json = arr.getJSONObject(i);
                vehicle_details.put("licenceRatePer100cc", json.getString("licenceRatePer100cc"));
                vehicle_details.put("paymentAmount", json.getString("paymentAmount"));
                // optString gives an empty string when these two keys are absent, whereas
                // getString on any other key throws JSONException when that key is absent. The
                // catch below absorbs that exception, leaving the map with only the entries put
                // before the missing key.
                vehicle_details.put("latepaymentAmount", json.optString("latepaymentAmount"));
                vehicle_details.put("totalpaymentAmount", json.optString("totalpaymentAmount"));
                vehicle_details.put("newExpiryDate", json.getString("newExpiryDate"));
                vehicle_details.put("insuranceIssueDate", json.getString("insuranceIssueDate"));
                vehicle_details.put("insurancePolicyNumber", json.getString("insurancePolicyNumber"));
                vehicle_details.put("applicantPostCode", json.getString("applicantPostCode"));
                vehicle_details.put("vehicleModel", json.getString("vehicleModel"));
                vehicle_details.put("chasisNumber", json.getString("chasisNumber"));
                vehicle_details.put("insuranceCompany", json.getString("insuranceCompany"));
                vehicle_details.put("insuranceExpiryDate", json.getString("insuranceExpiryDate"));
                vehicle_details.put("vehicleType", json.getString("vehicleType"));
                vehicle_details.put("renewalPeriod", json.getString("renewalPeriod"));
                vehicle_details.put("vehicleUsage", json.getString("vehicleUsage"));
                vehicle_details.put("vehicleExpiryDate", json.getString("vehicleExpiryDate"));
                vehicle_details.put("engineNumber", json.getString("engineNumber"));
                vehicle_details.put("applicantAddress", json.getString("applicantAddress"));
                vehicle_details.put("applicantEMailAddress", json.getString("applicantEMailAddress"));
                vehicle_details.put("vehicleRegistrationDate", json.getString("vehicleRegistrationDate"));
                vehicle_details.put("registrationPlate", json.getString("registrationPlate"));
                vehicle_details.put("annualFee", json.getString("annualFee"));
                vehicle_details.put("applicantName", json.getString("applicantName"));
                vehicle_details.put("engineCapacity", json.getString("engineCapacity"));
                vehicle_details.put("applicantContactNumber", json.getString("applicantContactNumber"));
                vehicle_details.put("applicantICNo", json.getString("applicantICNo"));
                vehicle_details.put("insuranceStartDate", json.getString("insuranceStartDate"));
                vehicle_details.put("applicationDate", json.getString("applicationDate"));
            }
        } catch (Exception e) {
            // The activity carries on after a parse failure; keys that were never put make
            // vehicle_details.get return null for the matching fields in setContents.
            e.printStackTrace();
        }
    }

    /**
     * Disable text field so user can't change the value
     * @param et edit text
     */
    private void disableEntry (final EditText et) {
        // Removing the key listener stops keyboard input, and clearing focusability keeps the
        // field from taking focus; setText still works, so the code can fill the field while the
        // user cannot edit it.
        et.setKeyListener(null);
        et.setFocusable(false);
    }

    /**
     * Each field follows the same three steps: look up the view, copy the vehicle_details value
     * under its JSON key, then lock it with disableEntry. A new field needs a matching put in
     * convertBundle, or get returns null for it.
     */
    public void setContents() {
        et_licenceRate = findViewById(R.id.et_licence_rate);
        et_licenceRate.setText(vehicle_details.get("licenceRatePer100cc"));
        disableEntry(et_licenceRate);
        et_payment_amt = findViewById(R.id.et_payment_amt);
        et_payment_amt.setText(vehicle_details.get("paymentAmount"));
        disableEntry(et_payment_amt);
        et_latepayment_amt = findViewById(R.id.et_latepayment_amt);
        et_latepayment_amt.setText(vehicle_details.get("latepaymentAmount"));
        disableEntry(et_latepayment_amt);
        et_totalpayment_amt = findViewById(R.id.et_totalpayment_amt);
        et_totalpayment_amt.setText(vehicle_details.get("totalpaymentAmount"));
        disableEntry(et_totalpayment_amt);
        et_new_expiry_date = findViewById(R.id.et_new_expiry_date);
        et_new_expiry_date.setText(vehicle_details.get("newExpiryDate"));
        disableEntry(et_new_expiry_date);
        et_ins_issue_date = findViewById(R.id.et_insurance_issue_date);
        et_ins_issue_date.setText(vehicle_details.get("insuranceIssueDate"));
        disableEntry(et_ins_issue_date);
        et_ins_pn = findViewById(R.id.et_policy_number);
        et_ins_pn.setText(vehicle_details.get("insurancePolicyNumber"));
        disableEntry(et_ins_pn);
        et_applicant_pc = findViewById(R.id.et_postal_code);
        et_applicant_pc.setText(vehicle_details.get("applicantPostCode"));
        disableEntry(et_applicant_pc);
        et_vehicle_model = findViewById(R.id.et_vehicle_model);
        et_vehicle_model.setText(vehicle_details.get("vehicleModel"));
        disableEntry(et_vehicle_model);
        et_chasis_number = findViewById(R.id.et_chasis_number);
        et_chasis_number.setText(vehicle_details.get("chasisNumber"));
        disableEntry(et_chasis_number);
        et_ins_co = findViewById(R.id.et_insurance_company);
        et_ins_co.setText(vehicle_details.get("insuranceCompany"));
        disableEntry(et_ins_co);
        et_ins_exp_date = findViewById(R.id.et_insurance_expiry_date);
        et_ins_exp_date.setText(vehicle_details.get("insuranceExpiryDate"));
        disableEntry(et_ins_exp_date);
        et_vehicle_type = findViewById(R.id.et_vehicle_type);
        et_vehicle_type.setText(vehicle_details.get("vehicleType"));
        disableEntry(et_vehicle_type);
        et_renewal_period = findViewById(R.id.et_renewal_period);
        et_renewal_period.setText(vehicle_details.get("renewalPeriod"));
        disableEntry(et_renewal_period);
        et_vehicle_usage = findViewById(R.id.et_usage);
        et_vehicle_usage.setText(vehicle_details.get("vehicleUsage"));
        disableEntry(et_vehicle_usage);
        et_vehicle_exp_date = findViewById(R.id.et_expiry_date);
        et_vehicle_exp_date.setText(vehicle_details.get("vehicleExpiryDate"));
        disableEntry(et_vehicle_exp_date);
        et_engine_number = findViewById(R.id.et_engine_number);
        et_engine_number.setText(vehicle_details.get("engineNumber"));
        disableEntry(et_engine_number);
        et_applicant_add = findViewById(R.id.et_address);
        et_applicant_add.setText(vehicle_details.get("applicantAddress"));
        disableEntry(et_applicant_add);
        et_applicant_e_add = findViewById(R.id.et_email_address);
        et_applicant_e_add.setText(vehicle_details.get("applicantEMailAddress"));
        disableEntry(et_applicant_e_add);
        et_vehicle_reg_date = findViewById(R.id.et_reg_date);
        et_vehicle_reg_date.setText(vehicle_details.get("vehicleRegistrationDate"));
        disableEntry(et_vehicle_reg_date);
        et_reg_plate = findViewById(R.id.et_vehicle_reg_no);
        et_reg_plate.setText(vehicle_details.get("registrationPlate"));
        disableEntry(et_reg_plate);
        et_ann_fee = findViewById(R.id.et_annual_fee);
        et_ann_fee.setText(vehicle_details.get("annualFee"));
        disableEntry(et_ann_fee);
        et_applicant_name = findViewById(R.id.et_applicant_name);
        et_applicant_name.setText(vehicle_details.get("applicantName"));
        disableEntry(et_applicant_name);
        et_engine_cap = findViewById(R.id.et_engine_capacity);
        et_engine_cap.setText(vehicle_details.get("engineCapacity"));
        disableEntry(et_engine_cap);
        et_applicant_cN = findViewById(R.id.et_contact_number);
        et_applicant_cN.setText(vehicle_details.get("applicantContactNumber"));
        disableEntry(et_applicant_cN);
        et_applicant_icNo = findViewById(R.id.et_ic_number);
        et_applicant_icNo.setText(vehicle_details.get("applicantICNo"));
        disableEntry(et_applicant_icNo);
        et_ins_start_date = findViewById(R.id.et_insurance_start_date);
        et_ins_start_date.setText(vehicle_details.get("insuranceStartDate"));
        disableEntry(et_ins_start_date);
        et_application_date = findViewById(R.id.et_application_date);
        et_application_date.setText(vehicle_details.get("applicationDate"));
        disableEntry(et_application_date);
        // The collection type comes from eMOC rather than from the bundle and decides the
        // delivery-charge text.
        mCollectionMode = eMOC.getCollectionType();
        Log.d("mCollectionMode", mCollectionMode);
        // These are plain substring checks. "by POST" is tested first, so a value containing both
        // phrases takes the delivery-charge branch. A value matching neither leaves
        // et_deliverypayment_amt with its layout text and still editable.
        if (mCollectionMode.contains(bypost)) {
            ((EditText)findViewById(R.id.et_deliverypayment_amt)).setText(getString(R.string.deliveryamount));
            disableEntry((EditText)findViewById(R.id.et_deliverypayment_amt));
        } else if(mCollectionMode.contains("at BRANCH")){
            ((EditText)findViewById(R.id.et_deliverypayment_amt)).setText(getString(R.string.nodeliveryamount));
            disableEntry((EditText)findViewById(R.id.et_deliverypayment_amt));
        }
    }
}

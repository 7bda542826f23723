/*
 * Lets the user pick how a renewed driving licence is collected, at a branch or by post, then
 * packs the choices into a pipe-separated string kept in eMOC and submits a renewal request
 * through SubmitDrivingLicenceRenewalRequestWebApiTask. The intent extras bring the earlier
 * results JSON, the period in years and the collection mode; the mode decides which form section
 * is shown and how the Next button builds its parameters. Picking "Home address" fills the postal
 * fields from the results JSON and locks them, while "Mailing address" clears them and shows the
 * update-address checkbox whose state becomes the last field. A non-null response is forwarded,
 * with the period code and mode, to DriverLicenseFormActivity.
 */
package com.syroria.transportbn.Activities.DrivingLicenceActivity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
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

public class RenewDrivingLicenceCollectionActivity extends AppCompatActivity implements  OnWebApiResponseListener {
   private static final String ARG_PERIOD = "renewalPeriod";
   private static final String ARG_COLLECTION_MODE = "collectionMode";
   /**
    * Starts as the period in years from the intent and is overwritten with the service's period
    * code when Next passes validation.
    */
   private int mPeriod;
   private String mCollectionMode;
    Context _context;
    ImageView iv_menu,iv_back,iv_home;
    /**
     * Filled only when "Home address" is selected, from the same JSON string passed in the intent.
     */
    JSONArray _resultsArray = null;
    private View mRootView = null;

    EditText homeAddress, homePostalCode;
    private String bypost = "by POST";
    LinearLayout updatecheckbox;
    CheckBox updateAddress;
    /**
     * Sent as the last field of the postal parameter string; kept in step with the checkbox by its
     * change listener.
     */
    String CheckUpdateAddressValue = "N";
    String timePeriod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renew_driving_licence_collection);
        if(getIntent().getExtras() != null)
        {
            Bundle b = getIntent().getExtras();
            if (b.containsKey("jsonArrayResults")) {
                String jsonString = b.getString("jsonArrayResults");
                // Read only when the results key is present, so without it mPeriod and
                // mCollectionMode keep their defaults of 0 and null.
                mPeriod = Integer.parseInt(b.getString("timePeriod"));
                mCollectionMode = b.getString("collectionMode");
                Log.d("jsonArray",jsonString);
                try {
                    JSONArray jsonArray = new JSONArray(jsonString);
                } catch (Exception e) {
                }

            }
            // Find the address update views
            updatecheckbox = findViewById(R.id.updateCheckBox);
            updateAddress = findViewById(R.id.updateAddressCheck);

            iv_menu= findViewById(R.id.iv_menu);
            iv_back= findViewById(R.id.iv_back);
            iv_home= findViewById(R.id.iv_home);
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            iv_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent menu = new Intent(RenewDrivingLicenceCollectionActivity.this,Humberg_menu.class);
                    startActivity(menu);
                }
            });

            iv_home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent home = new Intent(RenewDrivingLicenceCollectionActivity.this,MainActivity.class);
                    startActivity(home);
                }
            });

            // Display the appropriate form for the selected collection mode
            switch (mCollectionMode) {
                case "at BRANCH":
                    findViewById(R.id.renew_rvl_branch).setVisibility(View.VISIBLE);
                    break;
                case "by POST":
                    findViewById(R.id.renew_rvl_address).setVisibility(View.VISIBLE);
                    break;
            }

            // to get the branch district selection

            Spinner branch_spinner = findViewById(R.id.branch_district);
            // Create an ArrayAdapter using the string array and a default spinner layout
            ArrayAdapter<CharSequence> branchadapter = ArrayAdapter.createFromResource(this,
                    R.array.dbranches_array, android.R.layout.simple_spinner_item);
            // Specify the layout to use when the list of choices appears
            branchadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Apply the adapter to the spinner
            branch_spinner.setAdapter(branchadapter);

            //to get post district selection

            Spinner post_spinner = findViewById(R.id.post_district);
            // Create an ArrayAdapter using the string array and a default spinner layout
            ArrayAdapter<CharSequence> postadapter = ArrayAdapter.createFromResource(this,
                    R.array.post_array, android.R.layout.simple_spinner_item);
            // Specify the layout to use when the list of choices appears
            postadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Apply the adapter to the spinner
            post_spinner.setAdapter(postadapter);





            // to get Address type selection Home or Mailing

            Spinner addtype_spinner = findViewById(R.id.address_type);
            // Create an ArrayAdapter using the string array and a default spinner layout
            ArrayAdapter<CharSequence> addtypeadapter = ArrayAdapter.createFromResource(this,
                    R.array.address_type_array, android.R.layout.simple_spinner_item);
            // Specify the layout to use when the list of choices appears
            addtypeadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Apply the adapter to the spinner
            addtype_spinner.setAdapter(addtypeadapter);


//to select item on addtype spinner
            addtype_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                    // The decision below compares the displayed label text, so the labels in
                    // address_type_array must match these literals exactly.
                    String AddressType = adapterView.getSelectedItem().toString();

                    Log.d("AddressType",AddressType);

                    if (AddressType.equals("Home address")){

                        if(getIntent().getExtras() != null)
                        {
                            Bundle b = getIntent().getExtras();
                            String jsonString = b.getString("jsonArrayResults");
                            try {
                                _resultsArray = new JSONArray(jsonString);
                                // Each row overwrites the same two fields, so with several rows
                                // the last row's home address and post code are the ones shown.
                                for(int j = 0; j < _resultsArray.length(); j++)
                                {
                                    JSONObject rowObject = _resultsArray.getJSONObject(j);

                                    ((EditText) findViewById(R.id.tv_postal_address)).setText(rowObject.getString("homeAddress"));
                                    // Clearing focusability keeps the user from editing the
                                    // prefilled address; enableEntry restores both focus flags
                                    // when switching to a mailing address.
                                    disableEntry(((EditText)findViewById(R.id.tv_postal_address)));
                                    ((EditText) findViewById(R.id.et_postal_code)).setText(rowObject.getString("homePostCode"));
                                    disableEntry((EditText)findViewById(R.id.et_postal_code));
                                    Log.d("tv_postal_address",rowObject.getString("homeAddress"));
                                    Log.d("et_postal_code",rowObject.getString("homePostCode"));
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Unchecking fires the change listener, which resets
                        // CheckUpdateAddressValue to "N" before the checkbox row is hidden.
                        updateAddress = findViewById(R.id.updateAddressCheck);
                        updateAddress.setChecked(false);
                        updatecheckbox.setVisibility(View.GONE);


                    } else if (AddressType.equals("Mailing address")){

                        ((EditText) findViewById(R.id.tv_postal_address)).setText("");
                        enableEntry((EditText)findViewById(R.id.tv_postal_address));
                        ((EditText) findViewById(R.id.et_postal_code)).setText("");
                        enableEntry((EditText)findViewById(R.id.et_postal_code));
                        // Fields are emptied so the user must type the mailing address, and the
                        // checkbox lets them ask for it to be stored as an update.
                        updatecheckbox.setVisibility(View.VISIBLE);

                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });


            //to record whether the address should be updated

            updateAddress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                    //"Y" when the checkbox is checked, "N" otherwise
                    if (isChecked) {
                        CheckUpdateAddressValue = "Y";
                    } else {
                        CheckUpdateAddressValue = "N";
                    }
                    Log.d("CheckUpdateAddress",CheckUpdateAddressValue);
                }
            });


            findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Cleared by any failed check below; only this flag gates the submission,
                    // while the additional parameters are stored either way.
                    boolean validParms = true;

                    switch (mCollectionMode) {
                        case "at BRANCH":
                            // The selected position indexes the parallel dbranches_array_values
                            // array, so the display and value arrays must stay the same length and
                            // order.
                            eMOC.setAdditionalParms(getBranchTypeValue(((Spinner) findViewById(R.id.branch_district)).getSelectedItemPosition()));
                            break;

                        case "by POST":
                            Spinner addressType = findViewById(R.id.address_type);
                            TextView  address = findViewById(R.id.tv_postal_address);
                            TextView  postalCode = findViewById(R.id.et_postal_code);
                            Spinner postDistrict = findViewById(R.id.post_district);

                            //validations
                            if(postDistrict.getSelectedItem().toString().equals("-"))
                            {
                                AlertDialog.Builder builder = new AlertDialog.Builder(RenewDrivingLicenceCollectionActivity.this);
                                builder.setMessage("Please select district");
                                builder.setCancelable(true);
                                builder.setPositiveButton(
                                        "OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });

                                builder.create().show();
                                validParms = false;
                            }


                            // Both the address and the postal code must be non-empty; if the
                            // district check also failed, two dialogs are shown.
                            if(address.getText().toString().isEmpty() || postalCode.getText().toString().isEmpty())
                            {
                                AlertDialog.Builder builder = new AlertDialog.Builder(RenewDrivingLicenceCollectionActivity.this);
                                builder.setMessage(getString(R.string.complete_all_address_fields));
                                builder.setCancelable(true);
                                builder.setPositiveButton(
                                        "OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });

                                builder.create().show();
                                validParms = false;
                            }

                            // Builds address type value, address, postal code, district value and
                            // the Y/N update flag joined by "|", for example a mailing address
                            // with update ticked ends in "|Y".
                            eMOC.setAdditionalParms(getAddressTypeValue(addressType.getSelectedItemPosition()) + "|" + address.getText().toString() +  "|" + postalCode.getText().toString() + "|" + getPostTypeValue(postDistrict.getSelectedItemPosition()) + "|" + CheckUpdateAddressValue);
                            break;
                    }

                    //if input parmaters are valid, submit the renewal request to the webservice
                    if(validParms)
                    {
                        //map the period in years (1, 3, 5, 10) to the webservice's period code
                        switch (mPeriod)
                        {
                            // Years map to service codes: 1 to 50000, 3 to 50001, 5 to 50070, 10
                            // to 50071; any other value is left as is. On a second tap mPeriod
                            // already holds a code, matches no case and stays unchanged.
                            case 1:
                                mPeriod = 50000;
                                break;
                            case 3:
                                mPeriod = 50001;
                                break;
                            case 5:
                                mPeriod = 50070;
                                break;
                            case 10:
                                mPeriod = 50071;
                                break;
                        }

                        // Positional order the request expects: "0", IC number, password, period
                        // code, collection mode, "0", then the additional parameters built above.
                        String parms[] = {"0",
                                eMOC.getIcNumberInSession(),
                                eMOC.getPwdInSession(), "" + mPeriod, "" + mCollectionMode, "0", eMOC.getAdditionalParms()};

                        try {
                            new SubmitDrivingLicenceRenewalRequestWebApiTask(RenewDrivingLicenceCollectionActivity.this, RenewDrivingLicenceCollectionActivity.this).execute(parms);
                        }
                        catch (Exception ex)
                        {
                            // Only an exception thrown while creating or starting the task lands
                            // here; the logging below still runs afterwards.
                            Toast.makeText(RenewDrivingLicenceCollectionActivity.this, getString(R.string.unable_to_connect), Toast.LENGTH_SHORT).show();
                        }

                        Log.d("mPeriod",String.valueOf(mPeriod));
                        Log.d("mCollectionMode",String.valueOf(mCollectionMode));
                        // mask the password before logging
                        String loggedParms[] = parms.clone();
                        loggedParms[2] = "***";
                        Log.d("parms",Arrays.toString(loggedParms));
                    }
                }
            });
        }
    }



    /**
     * Turns a spinner position into the code at the same index of address_type_array_values, which
     * must stay parallel to address_type_array.
     */
    private String getAddressTypeValue(int index)
    {
        return this.getResources().getStringArray(R.array.address_type_array_values)[index];
    }

    /**
     * Same position-to-value lookup for branch districts, using dbranches_array_values.
     */
    private String getBranchTypeValue(int index)
    {
        return this.getResources().getStringArray(R.array.dbranches_array_values)[index];
    }

    /**
     * Same position-to-value lookup for postal districts, using post_array_values.
     */
    private String getPostTypeValue(int index)
    {
        return this.getResources().getStringArray(R.array.post_array_values)[index];
    }

    @Override
    public void onWebApiResponse( JSONArray resultsArray) {
        // A null result does nothing, so the user stays on this screen with no message.
        if(resultsArray != null)
        {
            Intent intent = new Intent(this, DriverLicenseFormActivity.class);
            Bundle b = new Bundle();
            b.putString("jsonArrayResults", resultsArray.toString());
            // mPeriod holds the service code by now, for example "50070" for a five-year renewal,
            // not the number of years.
            b.putString("timePeriod", String.valueOf(mPeriod));
            b.putString("collectionMode", String.valueOf(mCollectionMode));
            intent.putExtras(b);
            // Starts the next screen in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    private void disableEntry(EditText editText) {
        editText.setFocusable(false);
    }

    private void enableEntry(EditText editText)
    {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
    }
}

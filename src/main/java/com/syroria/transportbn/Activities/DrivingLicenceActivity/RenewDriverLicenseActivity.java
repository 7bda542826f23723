/*
 * Collects a driving-licence renewal request: it shows payment and FAQ links, pre-fills the
 * session IC number, and offers period and collection-mode spinners. Tapping Next with the
 * acknowledgement box checked maps the spinner positions to request codes. It sends them, with the
 * session IC number and password, through SubmitDrivingLicenceRenewalRequestWebApiTask, which is
 * given this activity as its response listener. A non-null result opens
 * RenewDrivingLicenceCollectionActivity with the raw JSON and the spinners' shown labels. Header
 * icons and two buttons lead to the menu, the home screen and the profile and application web
 * pages.
 */
package com.syroria.transportbn.Activities.DrivingLicenceActivity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.syroria.transportbn.Activities.Humberg_menu;
import com.syroria.transportbn.Activities.MainActivity;
import com.syroria.transportbn.Activities.WebView_updateprofile;
import com.syroria.transportbn.Interface.OnWebApiResponseListener;
import com.syroria.transportbn.R;
import com.syroria.transportbn.state.eMOC;
import com.syroria.transportbn.webservice.SubmitDrivingLicenceRenewalRequestWebApiTask;

import java.util.Arrays;

import org.json.JSONArray;

/**
 * Acts as both the renewal form screen and the OnWebApiResponseListener handed to the submit task,
 * so the task's result comes back to this instance's onWebApiResponse.
 */
public class RenewDriverLicenseActivity extends AppCompatActivity implements OnWebApiResponseListener {
    private Button rdl_btnBack;
    private String bypost = "by POST";
    private RadioButton radioButton;
    private Spinner period_Spinner, collection_Spinner;

    Button btn_myprofile,btn_myapplication;
    Context _context;
    ImageView iv_menu,iv_back;
    ImageView iv_home ;
    Context context ;
    private Button btn_Next;
    private LinearLayout LLinfo;


    /**
     * Sent as the collection-mode entry of the request: 1 by post, 2 at a branch, as the spinner
     * holds them when Next is tapped.
     */
    private int mCollectionMode = 1;
    /**
     * Sent as the period entry of the request: the period code of the spinner's years when Next is
     * tapped (50000, 50001, 50070, 50071 for 1, 3, 5, 10 years).
     */
    private int mPeriod = 50000;
    JSONArray _resultsArray = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renew_driver_license);
        TextView textv = findViewById(R.id.dlpaylink);
        // Without a LinkMovementMethod the anchors from Html.fromHtml would be drawn as links but
        // would not open when tapped; the same applies to the FAQ text below.
        textv.setMovementMethod(LinkMovementMethod.getInstance());
        textv.setText(Html.fromHtml("• Payment for Driving Licence renewal through online can only be made via TransportBN or <a href=\"https://www.gov.bn\">www.gov.bn</a>. To make online payment, please <a href=\"https://eservices.gov.bn/sop/eservice/LTDLA/EnquiryApplication\">click here</a>. "));

        TextView faqtext = findViewById(R.id.faqlink);
        faqtext.setMovementMethod(LinkMovementMethod.getInstance());
        faqtext.setText(Html.fromHtml("For more information, please visit <a href=\"http://www.jpd.gov.bn/SitePages/Frequent%20Asked%20Questions%20(FAQ).aspx\">Frequent Asked Questions (FAQs)</a>"));

        iv_menu = findViewById(R.id.iv_menu);
        iv_back = findViewById(R.id.iv_back);
        iv_home = findViewById(R.id.iv_home);

        btn_myprofile = findViewById(R.id.btn_myprofile);
        btn_myapplication=findViewById(R.id.btn_myapplication);
        // The header back icon and the form's back button both call onBackPressed, so they behave
        // the same.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RenewDriverLicenseActivity.this, Humberg_menu.class);
                startActivity(intent);

            }
        });

        iv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(RenewDriverLicenseActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });

        btn_Next=findViewById(R.id.btn_next);
        LLinfo=findViewById(R.id.LL_info);

        context = this;


        EditText et_drivers_ic =  findViewById(R.id.et_drivers_ic);
        // The IC field starts with the session's IC number, but Next never reads this field: the
        // request takes the IC from eMOC again.
        et_drivers_ic.setText(eMOC.getIcNumberInSession(true));

        rdl_btnBack = findViewById(R.id.rdl_btnBack);
        LinearLayout child_radio= findViewById(R.id.child_radio);
        LinearLayout pvt_driver = findViewById(R.id.pvt_driver);
            // These visibilities are set on every create, so the layout's own values for the two
            // blocks are always overridden here.
            child_radio.setVisibility(View.VISIBLE);
            pvt_driver.setVisibility(View.GONE);

      btn_myprofile.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {

              // Both web buttons open the same WebView_updateprofile screen and differ only in the
              // SESSION_ID extra and the URL passed as intent data.
              Intent intent = new Intent(RenewDriverLicenseActivity.this, WebView_updateprofile.class);
              intent.putExtra("SESSION_ID", "myprofile");
              intent.setData(Uri.parse("https://eservices.gov.bn/sop/eservice/LTDLA/Update_UserProfile"));
              startActivity(intent);
          }
      });

        btn_myapplication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RenewDriverLicenseActivity.this, WebView_updateprofile.class);
                intent.putExtra("SESSION_ID", "myapplication");
                intent.setData(Uri.parse("https://eservices.gov.bn/sop/eservice/LTDLA/EnquiryApplication"));
                startActivity(intent);
            }
        });

        rdl_btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        CheckBox checkbox_acknowledge_info=findViewById(R.id.checkbox_acknowledge_info);
        // Checking the acknowledgement hides the info block and unchecking shows it again; until
        // the first change, its visibility is whatever the layout sets.
        checkbox_acknowledge_info.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    LLinfo.setVisibility(View.GONE);
                }else{
                    LLinfo.setVisibility(View.VISIBLE);

                }
            }
        });

        btn_Next.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {



                                            boolean validationsSuccessful =  true;

                                            // The checkbox state is read from the view at tap time
                                            // rather than from a stored flag. When it is
                                            // unchecked, a dismissable dialog is shown and nothing
                                            // is sent.
                                            if (!((CheckBox) findViewById(R.id.checkbox_acknowledge_info)).isChecked()) {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(RenewDriverLicenseActivity.this);
                                                builder.setMessage(getString(R.string.acknowledge_checkbox));
                                                builder.setCancelable(true);
                                                builder.setPositiveButton(
                                                        "OK",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                dialog.cancel();
                                                            }
                                                        });

                                                AlertDialog alertDialog = builder.create();
                                                alertDialog.show();
                                                validationsSuccessful = false;
                                            }

                                            if(validationsSuccessful) {
                                                // The spinner position indexes a fixed code table,
                                                // so period_array must list its periods in this
                                                // order with no more than four entries. For example,
                                                // position 2 (5 years) gives 50070, and a fifth
                                                // entry would throw ArrayIndexOutOfBoundsException.
                                                mPeriod = new int[]{50000, 50001, 50070, 50071}[period_Spinner.getSelectedItemPosition()];
                                                // Position 0 becomes mode 1 and position 1 becomes
                                                // mode 2, which matches the order of
                                                // collection_array.
                                                mCollectionMode = collection_Spinner.getSelectedItemPosition() + 1;

                                                // Positional request array: index 0 and index 5 are
                                                // fixed "0", index 1 is the IC, index 2 is the
                                                // password, then the period and mode codes, then the
                                                // additional parameters. The masking below depends
                                                // on the password staying at index 2.
                                                String parms[] = {
                                                        "0",
                                                        eMOC.getIcNumberInSession(),
                                                        eMOC.getPwdInSession(),
                                                        mPeriod + "",// period
                                                        mCollectionMode + "",// collection mode
                                                        "0",
                                                        eMOC.getAdditionalParms(),

                                                };


                                                // Only exceptions thrown while building or starting
                                                // the task reach this catch and show the toast.
                                                // Anything that fails later in the task is not seen
                                                // here.
                                                try {
                                                    new SubmitDrivingLicenceRenewalRequestWebApiTask(context, RenewDriverLicenseActivity.this).execute(parms);
                                                }catch (Exception e) {
                                                    Toast.makeText(RenewDriverLicenseActivity.this, getString(R.string.unable_to_connect), Toast.LENGTH_SHORT).show();
                                                }

                                                // These logs run whether or not the task started,
                                                // because the catch above does not leave the block.
                                                Log.d("mPeriod", Integer.toString(mPeriod));
                                                Log.d("mCollectionMode", Integer.toString(mCollectionMode));
                                                // Keep the password out of the log
                                                String loggedParms[] = parms.clone();
                                                loggedParms[2] = "***";
                                                Log.d("parms", Arrays.toString(loggedParms));
                                            }

                                        }
                                    }
        );


        //Spinner Period
        period_Spinner = findViewById(R.id.period_spinner);
        // The spinners are set up after the Next listener is registered. This works because the
        // listener reads them only on a click, which cannot arrive before onCreate finishes.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.period_array, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        period_Spinner.setAdapter(adapter);

        //Spinner CollectionMode
        collection_Spinner = findViewById(R.id.collection_spinner);
        // collection_array's order decides the mode numbers sent: its first entry is sent as 1 and
        // its second as 2.
        ArrayAdapter<CharSequence> cadapter = ArrayAdapter.createFromResource(this,
                R.array.collection_array, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        cadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        collection_Spinner.setAdapter(cadapter);
    }


    /**
     * A null result is dropped without any message to the user. A non-null one opens the
     * collection screen, passing the JSON array as a string so it can go into the Bundle.
     */
    @Override
    public void onWebApiResponse(JSONArray resultsArray) {
        if (resultsArray != null) {
            Intent intent = new Intent(RenewDriverLicenseActivity.this, RenewDrivingLicenceCollectionActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("jsonArrayResults", resultsArray.toString());
            // The labels passed are the spinners' selected text, read when the response arrives
            // rather than when Next was tapped, and not the numeric codes that were sent.
            bundle.putString("timePeriod", period_Spinner.getSelectedItem().toString());
            bundle.putString("collectionMode", collection_Spinner.getSelectedItem().toString());
            intent.putExtras(bundle);
            // FLAG_ACTIVITY_NEW_TASK is added even though the intent is started from this
            // activity's own context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

}

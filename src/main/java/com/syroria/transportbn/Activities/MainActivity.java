/*
 * Acts as the home screen: each tile opens another screen or a web page, and each time the screen
 * is created it sends the stored push token to a backend through Retrofit. The driving-licence and
 * vehicle-licence tiles first read the root of the Firebase Realtime Database as an
 * UnderMaintenance object. If the flag is set, they open the Maintenance screen. Otherwise they
 * pick one of three paths: remembered credentials from User_preferences, credentials already held
 * through eMOC's session setters, or a login dialog whose encrypted input is passed to
 * LoginWebApiTask. The logout tile clears both stores.
 */
package com.syroria.transportbn.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.syroria.transportbn.Activities.CarLicenceActivity.RenewCarLicenseActivity;
import com.syroria.transportbn.Activities.DrivingLicenceActivity.RenewDriverLicenseActivity;
import com.syroria.transportbn.Interface.APIService;
import com.syroria.transportbn.Model.Driver_info_model;
import com.syroria.transportbn.Model.UnderMaintenance;
import com.syroria.transportbn.R;
import com.syroria.transportbn.database.User_preferences;
import com.syroria.transportbn.general.Consts;
import com.syroria.transportbn.general.EnCryptClass;
import com.syroria.transportbn.state.eMOC;
import com.syroria.transportbn.webservice.LoginWebApiTask;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MainActivity extends AppCompatActivity {

    ImageView iv_sikap,iv_driving_license,iv_vehicle_license,iv_publicBus,iv_taxi,iv_logout,iv_menu;
    ImageView iv_ehailing,iv_cycle,iv_feedback,iv_iFlyBrunei,iv_VehiclePass;
    TextView tv_logout;
    ImageView iv_publication,iv_copytoken;
    private ClipboardManager myClipboard;
    private ClipData myClip;
    /**
     * Hold the encrypted IC number and password from the most recent login-dialog submit; they are
     * overwritten on every submit, even when validation then rejects the input.
     */
    String icNumber;
    String pwd;
    /**
     * Push token read from User_preferences in sendfcm and sent as the only argument of the
     * backend call.
     */
    String fcm;
    ProgressDialog pDialog;
    private Consts.WarningDialogTypes _dialogType;
    private Context mContext;
    /**
     * Static reference to the login dialog shown last; the register, forgot-password and cancel
     * handlers dismiss whichever dialog this field points to when they run.
     */
    public static AlertDialog dialog;
    User_preferences user_preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must be created before sendfcm and the remember-me check, since both read from it.
        user_preferences=new User_preferences(this);
        iv_sikap=findViewById(R.id.iv_sikap);
        iv_driving_license=findViewById(R.id.iv_driving_license);
        iv_vehicle_license=findViewById(R.id.iv_vehicle_license);
        iv_publicBus=findViewById(R.id.iv_publicBus);
        iv_taxi=findViewById(R.id.iv_taxi);
        iv_logout=findViewById(R.id.iv_logout);
        iv_publication=findViewById(R.id.iv_publication);
        iv_feedback=findViewById(R.id.iv_feedback);
        iv_menu=findViewById(R.id.iv_menu);
        tv_logout=findViewById(R.id.tv_logout);
        iv_VehiclePass = findViewById(R.id.iv_VehiclePass);

        // Runs on every onCreate, so each new instance of this screen, including those started
        // from Maintenance, sends the token again.
        sendfcm();

        // A non-empty remember-me value means credentials are stored; in both branches the logout
        // icon and label end up hidden.
        if (!user_preferences.getRememberme().equalsIgnoreCase("")){
            iv_logout.setVisibility(View.GONE);
            tv_logout.setVisibility(View.GONE);
        }else {
            iv_logout.setVisibility(View.GONE);
            tv_logout.setVisibility(View.GONE);
        }

        iv_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // ACTION_VIEW with a web URI is handled by whatever app on the device opens links,
                // so the user leaves this app.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://www.123.gov.bn/"));
                startActivity(intent);
            }
        });


          // The navigation tiles start their screen without finishing this one, so pressing back
          // returns here.
          iv_publicBus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, PublicBus.class);
                startActivity(intent);
            }
        });

       iv_taxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, CallATaxi.class);
                startActivity(intent);
            }
        });

       iv_menu.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               Intent intent = new Intent(MainActivity.this, Humberg_menu.class);
               startActivity(intent);
           }
       });

       iv_sikap.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               Intent intent = new Intent(MainActivity.this, Sikap.class);
               startActivity(intent);
           }
       });

    iv_publication.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(MainActivity.this, Publication.class);
            startActivity(intent);
        }
    });


        iv_VehiclePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, VehiclePass.class);
                startActivity(intent);
            }
        });

        // Clears the two eMOC session values and the three stored preferences; the next licence
        // tap then finds an empty remember-me value and empty session values, so it shows the
        // login dialog.
        iv_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eMOC.setIcNumberInSession("");
                eMOC.setPwdInSession("");
                user_preferences.setIcno("");
                user_preferences.setPassword("");
                user_preferences.setRememberme("");
                iv_logout.setVisibility(View.GONE);
                tv_logout.setVisibility(View.GONE);
            }
        });

        // The renewal screens are reached only after the maintenance check in connectToFirebaserdl
        // and connectToFirebaservl finishes.
        iv_driving_license.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                connectToFirebaserdl();

            }
        });

        iv_vehicle_license.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                connectToFirebaservl();
            }
        });

    }

    /**
     * Builds a new OkHttpClient and Retrofit instance on each call: 120-second read and connect
     * timeouts, a 2-minute write timeout, and Gson to turn JSON responses into model objects.
     */
    public static Retrofit getClient() {

        OkHttpClient okClient = new OkHttpClient.Builder()
                .readTimeout(120, TimeUnit.SECONDS)
                .connectTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(2, TimeUnit.MINUTES)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(" https://transport-api.example/transportbn/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(okClient)
                .build();

        return retrofit;
    }


    /**
     * Reads the stored token and enqueues the call, which returns at once; Retrofit on Android
     * delivers onResponse and onFailure on the main thread, so the toasts can be shown directly.
     */
    private void sendfcm() {
        pDialog = new ProgressDialog(this);
        pDialog.setIndeterminate(true);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);

        fcm=user_preferences.getFcmToken();
        Log.d("Device Token: ", fcm);


        Call<Driver_info_model> call = getClient().create(APIService.class).sendfcm(fcm);
        call.enqueue(new Callback<Driver_info_model>() {
            @Override
            public void onResponse(Call<Driver_info_model> call, Response<Driver_info_model> response) {

                // The parsed body is read but nothing further is done with it; a successful call
                // has no visible effect.
                Driver_info_model driver_info_model = response.body();
            }

            @Override
            public void onFailure(Call<Driver_info_model> call, Throwable t) {

                // Retrofit reports network failures as IOException; any other Throwable, such as a
                // JSON conversion error, gets the second toast.
                if (t instanceof IOException) {
                    Toast.makeText(MainActivity.this, "Please connect with internet", Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(MainActivity.this, "conversion issue! big problems :(", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Attaches a listener to the database root. Firebase calls onDataChange once with the current
     * data and again on every change until the listener is removed, so the steps below can run
     * more than once.
     */
    private void connectToFirebaserdl() {
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
        ValueEventListener valueEventListener = new ValueEventListener() {
            UnderMaintenance mda;
            public void onDataChange(final DataSnapshot dataSnapshot) {
                // Maps the whole root snapshot onto UnderMaintenance; it is null when the root
                // holds no data.
                mda = dataSnapshot.getValue(UnderMaintenance.class);
                if (mda == null) {
                    // Returns without removing the listener, so it stays attached and runs again
                    // once data appears at the root.
                    return;
                }
                if (mda.is_under_maintenance==true) {
                    // Detached before acting, so later changes to the flag do not open the screen
                    // a second time.
                    ref.removeEventListener(this);
                    startActivity(new Intent(MainActivity.this, Maintenance.class));

                }else {
                    ref.removeEventListener(this);


                    // Remembered path: copies the stored IC and password into the eMOC session,
                    // then starts the renewal screen through eMOC.getInstance().
                    // FLAG_ACTIVITY_NEW_TASK is required when the starting context is not an
                    // Activity. Unlike the session path, this screen is not finished.
                    if (!user_preferences.getRememberme().equalsIgnoreCase("")) {

                        eMOC.setIcNumberInSession(user_preferences.getIcno());
                        eMOC.setPwdInSession(user_preferences.getPassword());

                        Intent intent = new Intent(MainActivity.this, RenewDriverLicenseActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        eMOC.getInstance().startActivity(intent);

                    } else {

                        // Show alert dialog to ask username and password...
                        if (!eMOC.getIcNumberInSession().equals("") && !eMOC.getPwdInSession().equals("")) {
                            // Both session values are non-empty, for example after an earlier
                            // login or the remembered path, so no dialog is needed; finish()
                            // removes this screen, so back from renewal does not return here.
                            Intent intent = new Intent(MainActivity.this, RenewDriverLicenseActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            // Inflated with a null parent because the AlertDialog supplies its own
                            // container through setView.
                            View alertLayout = getLayoutInflater().inflate(R.layout.popup_login, null);


                            final AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);

                            final Button btn_cancel = alertLayout.findViewById(R.id.btn_cancel);
                            final Button btn_submit = alertLayout.findViewById(R.id.btn_submit);
                            final EditText etIC = alertLayout.findViewById(R.id.et_icno);
                            final EditText etPwd = alertLayout.findViewById(R.id.et_password);
                            final TextView tv_register = alertLayout.findViewById(R.id.tv_register);
                            final TextView forgotpass = alertLayout.findViewById(R.id.forgotpass);
                            final CheckBox cb_remmberme = alertLayout.findViewById(R.id.checkbox);
                            final TextView tv_heading = alertLayout.findViewById(R.id.tv_heading);
                            final TextView tv_subheading = alertLayout.findViewById(R.id.tv_subheading);
                            tv_heading.setText("Driving Licence Renewal");
                            tv_subheading.setText("Please log in using your e-darussalam account");

                            alert.setView(alertLayout);
                            alert.setCancelable(true);

                            // Stored in the static field before the handlers are attached, because
                            // they dismiss through that field.
                            dialog = alert.create();
                            dialog.show();
                            // The register and forgot-password links both dismiss the dialog
                            // before opening the web page, so it is gone when the user comes back.
                            tv_register.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    Uri uri = Uri.parse("https://nam.gov.bn/edregister/user/RegisterUser/");
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);

                                }
                            });
                            forgotpass.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    Uri uri = Uri.parse("https://nam.gov.bn/edregister/user/ForgetPassword/");
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                }
                            });


                            btn_submit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {



                                    // Encryption runs on the raw text before validation; the
                                    // length checks below use the unencrypted field text.
                                    icNumber = EnCryptClass.enCryptInps(etIC.getText().toString(), false);
                                    pwd = EnCryptClass.enCryptInps(etPwd.getText().toString(), false);

                                    Log.d("ic", etIC.getText().toString());
                                    Log.d("ichash", icNumber);

                                    boolean isInvalid = false;

                                    // At least 8 characters for the IC and 5 for the password.
                                    // Both checks always run, so a 7-character IC with a
                                    // 4-character password shows two toasts and starts no login.
                                    if (etIC.getText().length() < 8) {

                                        Toast.makeText(MainActivity.this, R.string.invalid_ic_no, Toast.LENGTH_SHORT).show();
                                        isInvalid = true;
                                    }

                                    if (etPwd.getText().length() < 5) {

                                        Toast.makeText(MainActivity.this, R.string.invalid_password, Toast.LENGTH_SHORT).show();
                                        isInvalid = true;
                                    }

                                    if (!isInvalid) {

                                        // Order matters: IC first, then password, both encrypted;
                                        // the string passed with them names the driving-licence
                                        // renewal flow.
                                        final String[] param = new String[]{icNumber, pwd};
                                        // This catch covers only exceptions thrown while the task
                                        // is constructed or started here.
                                        try {
                                            new LoginWebApiTask(MainActivity.this, "DRIVING_LICENCE_RENEWAL").execute(param);
                                        } catch (Exception e) {
                                            Toast.makeText(MainActivity.this, "inda mau connect?", Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                    // The keyboard is hidden after every submit, valid or not; the
                                    // dialog itself stays open.
                                    InputMethodManager imm = (InputMethodManager) MainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(btn_submit.getWindowToken(), 0);

                                }

                            });
                            btn_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();


                                    InputMethodManager imm = (InputMethodManager) MainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(btn_cancel.getWindowToken(), 0);

                                }
                            });
                        }

                    }

                }
            }

            // Left empty, so a cancelled or denied read gives the user no feedback and the tap
            // appears to do nothing.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        // Each tap adds another listener; it is removed only inside onDataChange once non-null
        // data arrives.
        ref.addValueEventListener(valueEventListener);


    }


    /**
     * Same flow as connectToFirebaserdl, but with the vehicle-licence heading,
     * RenewCarLicenseActivity and the car-licence task name.
     */
    private void connectToFirebaservl() {
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
        ValueEventListener valueEventListener = new ValueEventListener() {
            UnderMaintenance mda;
            public void onDataChange(final DataSnapshot dataSnapshot) {
                mda = dataSnapshot.getValue(UnderMaintenance.class);
                if (mda == null) {
                    return;
                }
                if (mda.is_under_maintenance==true) {
                    ref.removeEventListener(this);
                    startActivity(new Intent(MainActivity.this, Maintenance.class));

                }else {
                    ref.removeEventListener(this);

                    // Non-empty remember-me value: uses stored credentials and skips the session
                    // check and the dialog.
                    if (!user_preferences.getRememberme().equalsIgnoreCase("")){

                        eMOC.setIcNumberInSession(user_preferences.getIcno());
                        eMOC.setPwdInSession(user_preferences.getPassword());

                        // Here the intent is created with eMOC.getInstance() as its context rather
                        // than this activity, and the same context starts it.
                        Intent intent = new Intent(eMOC.getInstance(), RenewCarLicenseActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        eMOC.getInstance().startActivity(intent);

                    }else {
                        // Session path: both values must be non-empty; this screen is finished
                        // after the renewal screen starts.
                        if (!eMOC.getIcNumberInSession().equals("") && !eMOC.getPwdInSession().equals("")) {
                            Intent intent = new Intent(MainActivity.this, RenewCarLicenseActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            View alertLayout = getLayoutInflater().inflate(R.layout.popup_login, null);


                            final AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);

                            final Button btn_cancel = alertLayout.findViewById(R.id.btn_cancel);
                            final Button btn_submit = alertLayout.findViewById(R.id.btn_submit);
                            final EditText etIC = alertLayout.findViewById(R.id.et_icno);
                            final EditText etPwd = alertLayout.findViewById(R.id.et_password);
                            final TextView tv_register = alertLayout.findViewById(R.id.tv_register);
                            final TextView forgotpass = alertLayout.findViewById(R.id.forgotpass);
                            final CheckBox cb_remmberme = alertLayout.findViewById(R.id.checkbox);
                            final TextView tv_heading = alertLayout.findViewById(R.id.tv_heading);
                            final TextView tv_subheading = alertLayout.findViewById(R.id.tv_subheading);
                            tv_heading.setText("Vehicle Licence Renewal");
                            tv_subheading.setText("Please log in using your e-darussalam account");

                            alert.setView(alertLayout);
                            alert.setCancelable(true);

                            dialog = alert.create();
                            dialog.show();
                            tv_register.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    Uri uri = Uri.parse("https://nam.gov.bn/edregister/user/RegisterUser/");
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);

                                }
                            });
                            forgotpass.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    Uri uri = Uri.parse("https://nam.gov.bn/edregister/user/ForgetPassword/");
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                }
                            });

                            btn_submit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {


                                    // As in the driving-licence dialog, both inputs are encrypted
                                    // before the length checks, which use the raw text.
                                    icNumber = EnCryptClass.enCryptInps(etIC.getText().toString(), false);
                                    pwd = EnCryptClass.enCryptInps(etPwd.getText().toString(), false);

                                    Log.d("ic", etIC.getText().toString());
                                    Log.d("ichash", icNumber);

                                    boolean isInvalid = false;

                                    // Same limits as the driving-licence dialog: 8 characters for
                                    // the IC and 5 for the password, with both checks always run.
                                    if (etIC.getText().length() < 8) {

                                        Toast.makeText(MainActivity.this, R.string.invalid_ic_no, Toast.LENGTH_SHORT).show();
                                        isInvalid = true;
                                    }

                                    if (etPwd.getText().length() < 5) {

                                        Toast.makeText(MainActivity.this, R.string.invalid_password, Toast.LENGTH_SHORT).show();
                                        isInvalid = true;
                                    }

                                    if (!isInvalid) {

                                        final String[] param = new String[]{icNumber, pwd};
                                        try {
                                            // The task receives the car-licence task name with the
                                            // encrypted IC and password, in that order.
                                            new LoginWebApiTask(MainActivity.this, "CAR_LICENCE_RENEWAL").execute(param);
                                        } catch (Exception e) {
                                            Toast.makeText(MainActivity.this, "inda mau connect?", Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                    InputMethodManager imm = (InputMethodManager) MainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(btn_submit.getWindowToken(), 0);

                                }

                            });
                            // Cancel dismisses the dialog through the static field and hides the
                            // keyboard; the listener was already removed, so nothing else happens
                            // until the tile is tapped again.
                            btn_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();


                                    InputMethodManager imm = (InputMethodManager) MainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(btn_cancel.getWindowToken(), 0);

                                }
                            });
                        }
                    }
                }
            }
            // Empty, as in the driving-licence listener, so a failed read shows nothing.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        // Attached after the listener is fully built; it stays attached until non-null data
        // triggers its removal.
        ref.addValueEventListener(valueEventListener);


    }
}

package com.syroria.transportbn.webservice;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.CheckBox;

import com.syroria.transportbn.Activities.CarLicenceActivity.RenewCarLicenseActivity;
import com.syroria.transportbn.Activities.DrivingLicenceActivity.RenewDriverLicenseActivity;
import com.syroria.transportbn.Activities.MainActivity;
import com.syroria.transportbn.R;
import com.syroria.transportbn.database.User_preferences;
import com.syroria.transportbn.state.eMOC;

import org.json.JSONObject;

/**
 * Signs in with the e-Darussalam account: params are the encrypted IC number and password. On
 * success the session keeps them (and the preferences too when remember me is ticked), the login
 * dialog closes and the renewal screen of the mode opens; otherwise the user is told why.
 */
public class LoginWebApiTask extends AsyncTask<String, Void, JSONObject> {

    private static final String[] PARAMETERS = {"icNumber", "password"};

    private final Activity activity;
    private final String mode;
    private String icNumber;
    private String pwd;

    public LoginWebApiTask(Activity activity, String mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        icNumber = params[0];
        pwd = params[1];
        return WebApi.post("Login", PARAMETERS, params);
    }

    @Override
    protected void onPostExecute(JSONObject reply) {
        if (!WebApi.succeeded(reply)) {
            WebApi.sayWhy(activity, reply);
            return;
        }
        eMOC.setIcNumberInSession(icNumber);
        eMOC.setPwdInSession(pwd);
        CheckBox rememberMe = MainActivity.dialog.findViewById(R.id.checkbox);
        if (rememberMe != null && rememberMe.isChecked()) {
            User_preferences user_preferences = new User_preferences(activity);
            user_preferences.setIcno(icNumber);
            user_preferences.setPassword(pwd);
            user_preferences.setRememberme("yes");
        }
        MainActivity.dialog.dismiss();
        Class<?> renewal = "CAR_LICENCE_RENEWAL".equals(mode)
                ? RenewCarLicenseActivity.class : RenewDriverLicenseActivity.class;
        activity.startActivity(new Intent(activity, renewal));
    }
}

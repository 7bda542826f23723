package com.syroria.transportbn.webservice;

import android.app.Activity;
import android.os.AsyncTask;

import com.syroria.transportbn.Activities.CarLicenceActivity.VehicleRenewalSubmittedActivity;

import org.json.JSONObject;

/**
 * Submits a vehicle licence renewal: params are the step, the encrypted IC number, password and
 * plate number, the period, the collection type, the e-mail and the additional parameters.
 * Success opens the submitted screen with the application number; otherwise the user is told why.
 */
public class SubmitVehicleLicenceRenewalRequestWebApiTask extends AsyncTask<String, Void, JSONObject> {

    private static final String[] PARAMETERS = {"step", "icNumber", "password", "plateNumber", "period", "collectionType", "email", "additionalParms"};

    private final Activity activity;

    public SubmitVehicleLicenceRenewalRequestWebApiTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        return WebApi.post("RenewVehicleLicence", PARAMETERS, params);
    }

    @Override
    protected void onPostExecute(JSONObject reply) {
        WebApi.open(activity, reply, VehicleRenewalSubmittedActivity.class);
    }
}

package com.syroria.transportbn.webservice;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syroria.android.base.handlers.WebServiceHandler;
import com.syroria.android.base.handlers.WebServiceRequest;
import com.syroria.transportbn.Activities.CarLicenceActivity.VehicleRenewalSubmittedActivity;
import com.syroria.transportbn.R;

import org.json.JSONObject;

/**
 * Submits a vehicle licence renewal: params are the step, the encrypted IC number, password and
 * plate number, the period, the collection type, the e-mail and the additional parameters.
 * Success opens the submitted screen with the application number; otherwise the user is told why.
 */
public class SubmitVehicleLicenceRenewalRequestWebApiTask extends AsyncTask<String, Void, JSONObject> {

    private static final String RENEWAL_URL = "https://transport-api.example/webapi/RenewVehicleLicence";
    private static final String[] PARAMETERS = {"step", "icNumber", "password", "plateNumber", "period", "collectionType", "email", "additionalParms"};

    private final Activity activity;

    public SubmitVehicleLicenceRenewalRequestWebApiTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        WebServiceRequest request = new WebServiceRequest(RENEWAL_URL);
        for (int i = 0; i < PARAMETERS.length; i++) {
            request.addProperty(PARAMETERS[i], params[i]);
        }
        try {
            return new JSONObject(new WebServiceHandler(request).callWebServiceForString());
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject reply) {
        if (reply == null) {
            Toast.makeText(activity, R.string.unable_to_connect, Toast.LENGTH_SHORT).show();
        } else if (!"0".equals(reply.optString("code"))) {
            Toast.makeText(activity, reply.optString("message"), Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(activity, VehicleRenewalSubmittedActivity.class);
            intent.putExtra("jsonArrayResults", reply.optJSONArray("results").toString());
            activity.startActivity(intent);
        }
    }
}

package com.syroria.transportbn.webservice;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syroria.android.base.handlers.WebServiceHandler;
import com.syroria.android.base.handlers.WebServiceRequest;
import com.syroria.transportbn.Activities.CarLicenceActivity.VehicleRenewalFormLongActivity;
import com.syroria.transportbn.R;
import com.syroria.transportbn.state.eMOC;

import org.json.JSONObject;

/**
 * Checks that the plate is the signed-in owner's: params are the encrypted IC number, password
 * and plate number. A found vehicle opens the renewal form with its details for the session's
 * period; otherwise the user is told why.
 */
public class CheckNumberPlateWebApiTask extends AsyncTask<String, Void, JSONObject> {

    private static final String CHECK_URL = "https://transport-api.example/webapi/CheckNumberPlate";

    private final Activity activity;

    public CheckNumberPlateWebApiTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        WebServiceRequest request = new WebServiceRequest(CHECK_URL);
        request.addProperty("icNumber", params[0]);
        request.addProperty("password", params[1]);
        request.addProperty("plateNumber", params[2]);
        request.addProperty("period", eMOC.getSelectedPeriod());
        request.addProperty("collectionType", eMOC.getCollectionType());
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
            Intent intent = new Intent(activity, VehicleRenewalFormLongActivity.class);
            intent.putExtra("jsonArrayResults", reply.optJSONArray("results").toString());
            activity.startActivity(intent);
        }
    }
}

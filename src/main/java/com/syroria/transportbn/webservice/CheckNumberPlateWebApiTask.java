package com.syroria.transportbn.webservice;

import android.app.Activity;
import android.os.AsyncTask;

import com.syroria.transportbn.Activities.CarLicenceActivity.VehicleRenewalFormLongActivity;
import com.syroria.transportbn.state.eMOC;

import org.json.JSONObject;

/**
 * Checks that the plate is the signed-in owner's: params are the encrypted IC number, password
 * and plate number. A found vehicle opens the renewal form with its details for the session's
 * period; otherwise the user is told why.
 */
public class CheckNumberPlateWebApiTask extends AsyncTask<String, Void, JSONObject> {

    private static final String[] PARAMETERS = {"icNumber", "password", "plateNumber", "period", "collectionType"};

    private final Activity activity;

    public CheckNumberPlateWebApiTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        return WebApi.post("CheckNumberPlate", PARAMETERS, params[0], params[1], params[2],
                eMOC.getSelectedPeriod(), eMOC.getCollectionType());
    }

    @Override
    protected void onPostExecute(JSONObject reply) {
        WebApi.open(activity, reply, VehicleRenewalFormLongActivity.class);
    }
}

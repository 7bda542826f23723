package com.syroria.transportbn.webservice;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syroria.android.base.handlers.WebServiceHandler;
import com.syroria.android.base.handlers.WebServiceRequest;
import com.syroria.transportbn.Interface.OnWebApiResponseListener;
import com.syroria.transportbn.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends a driving licence renewal step: params are the step ("0" asks for the renewal details,
 * "1" submits), the encrypted IC number and password, the period, the collection mode, the e-mail
 * and the additional parameters. The listener gets the reply's results, or null after a refusal,
 * whose code getInvalidResponse() then gives (900022: the renewal is rejected).
 */
public class SubmitDrivingLicenceRenewalRequestWebApiTask extends AsyncTask<String, Void, JSONArray> {

    private static final String RENEWAL_URL = "https://transport-api.example/webapi/RenewDrivingLicence";
    private static final String[] PARAMETERS = {"step", "icNumber", "password", "period", "collectionMode", "email", "additionalParms"};

    private final Context context;
    private final OnWebApiResponseListener listener;
    private String invalidResponse = "";
    private String message;

    public SubmitDrivingLicenceRenewalRequestWebApiTask(Context context, OnWebApiResponseListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public String getInvalidResponse() {
        return invalidResponse;
    }

    @Override
    protected JSONArray doInBackground(String... params) {
        WebServiceRequest request = new WebServiceRequest(RENEWAL_URL);
        for (int i = 0; i < PARAMETERS.length; i++) {
            request.addProperty(PARAMETERS[i], params[i]);
        }
        try {
            JSONObject reply = new JSONObject(new WebServiceHandler(request).callWebServiceForString());
            if ("0".equals(reply.optString("code"))) {
                return reply.getJSONArray("results");
            }
            invalidResponse = reply.optString("code");
            message = reply.optString("message");
        } catch (Exception e) {
            message = context.getString(R.string.unable_to_connect);
        }
        return null;
    }

    @Override
    protected void onPostExecute(JSONArray results) {
        if (results == null) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
        listener.onWebApiResponse(results);
    }
}

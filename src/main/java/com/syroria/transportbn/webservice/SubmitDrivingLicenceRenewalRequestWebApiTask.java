package com.syroria.transportbn.webservice;

import android.content.Context;
import android.os.AsyncTask;

import com.syroria.transportbn.Interface.OnWebApiResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends a driving licence renewal step: params are the step ("0" asks for the renewal details,
 * "1" submits), the encrypted IC number and password, the period, the collection mode, the e-mail
 * and the additional parameters. The listener gets the reply's results, or null after a refusal,
 * whose code getInvalidResponse() then gives (900022: the renewal is rejected).
 */
public class SubmitDrivingLicenceRenewalRequestWebApiTask extends AsyncTask<String, Void, JSONArray> {

    private static final String[] PARAMETERS = {"step", "icNumber", "password", "period", "collectionMode", "email", "additionalParms"};

    private final Context context;
    private final OnWebApiResponseListener listener;
    private String invalidResponse = "";
    private JSONObject reply;

    public SubmitDrivingLicenceRenewalRequestWebApiTask(Context context, OnWebApiResponseListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public String getInvalidResponse() {
        return invalidResponse;
    }

    @Override
    protected JSONArray doInBackground(String... params) {
        reply = WebApi.post("RenewDrivingLicence", PARAMETERS, params);
        if (WebApi.succeeded(reply)) {
            return reply.optJSONArray("results");
        }
        if (reply != null) {
            invalidResponse = reply.optString("code");
        }
        return null;
    }

    @Override
    protected void onPostExecute(JSONArray results) {
        if (results == null) {
            WebApi.sayWhy(context, reply);
        }
        listener.onWebApiResponse(results);
    }
}

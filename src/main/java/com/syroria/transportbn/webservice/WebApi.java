package com.syroria.transportbn.webservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.syroria.android.base.handlers.WebServiceHandler;
import com.syroria.android.base.handlers.WebServiceRequest;
import com.syroria.transportbn.R;

import org.json.JSONObject;

/**
 * The web API of the licence renewals: form fields posted through the base library's handler,
 * answered with JSON holding a code ("0" for success), a message and the results.
 */
class WebApi {

    private static final String ADDRESS = "https://transport-api.example/webapi/";

    /**
     * The reply, or null when the service can't be reached or does not answer in JSON.
     */
    static JSONObject post(String service, String[] names, String... values) {
        WebServiceRequest request = new WebServiceRequest(ADDRESS + service);
        for (int i = 0; i < names.length; i++) {
            request.addProperty(names[i], values[i]);
        }
        try {
            return new JSONObject(new WebServiceHandler(request).callWebServiceForString());
        } catch (Exception e) {
            return null;
        }
    }

    static boolean succeeded(JSONObject reply) {
        return reply != null && "0".equals(reply.optString("code"));
    }

    /**
     * Tells the user why the request failed.
     */
    static void sayWhy(Context context, JSONObject reply) {
        Toast.makeText(context, reply == null ? context.getString(R.string.unable_to_connect)
                : reply.optString("message"), Toast.LENGTH_LONG).show();
    }

    /**
     * Opens the next screen with the reply's results as "jsonArrayResults", or says why not.
     */
    static void open(Activity activity, JSONObject reply, Class<? extends Activity> next) {
        if (succeeded(reply)) {
            Intent intent = new Intent(activity, next);
            intent.putExtra("jsonArrayResults", reply.optJSONArray("results").toString());
            activity.startActivity(intent);
        } else {
            sayWhy(activity, reply);
        }
    }
}

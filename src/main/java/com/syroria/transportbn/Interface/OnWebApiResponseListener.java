/*
 * Single-method callback that hands a JSON array to its implementer.
 */
package com.syroria.transportbn.Interface;

import org.json.JSONArray;

public interface OnWebApiResponseListener {
    void onWebApiResponse(JSONArray jsonArray);
}

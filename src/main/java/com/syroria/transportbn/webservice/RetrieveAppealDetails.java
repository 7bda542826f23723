package com.syroria.transportbn.webservice;

import android.content.Context;

import com.syroria.android.base.handlers.WebServiceRequest;

/**
 * The SiKAP service that looks up an offence that can be appealed.
 */
public class RetrieveAppealDetails extends WebServiceRequest {

    public RetrieveAppealDetails(Context context) {
        super("https://transport-api.example/sikap/RetrieveAppealDetails");
    }
}

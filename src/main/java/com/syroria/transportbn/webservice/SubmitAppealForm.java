package com.syroria.transportbn.webservice;

import android.content.Context;

import com.syroria.android.base.handlers.WebServiceRequest;

/**
 * The SiKAP service that takes an appeal against an offence.
 */
public class SubmitAppealForm extends WebServiceRequest {

    public SubmitAppealForm(Context context) {
        super("https://transport-api.example/sikap/SubmitAppealForm");
    }
}

package com.syroria.transportbn.webservice;

import android.content.Context;

import com.syroria.android.base.handlers.WebServiceRequest;

/**
 * The SiKAP service that looks up a driver's demerit-point record.
 */
public class RetrieveSiKAPDetailsHTTPS extends WebServiceRequest {

    public RetrieveSiKAPDetailsHTTPS(Context context) {
        super("https://transport-api.example/sikap/RetrieveSiKAPDetails");
    }
}

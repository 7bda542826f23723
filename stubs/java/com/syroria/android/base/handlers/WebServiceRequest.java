// Stand-in for the maker's base library (not served): a web service's address and the properties
// sent to it; the app's web-service classes extend it.
package com.syroria.android.base.handlers;

import java.util.LinkedHashMap;
import java.util.Map;

public class WebServiceRequest {
    final String address;
    final Map<String, String> properties = new LinkedHashMap<>();

    public WebServiceRequest(String address) {
        this.address = address;
    }

    public void addProperty(String name, String value) {
        properties.put(name, value);
    }
}

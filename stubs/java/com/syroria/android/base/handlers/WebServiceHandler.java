// Stand-in for the maker's base library (not served): posts a web-service request's properties,
// form-encoded, to its address and returns the reply text.
package com.syroria.android.base.handlers;

import com.syroria.android.base.exceptions.WebServiceException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class WebServiceHandler {
    private final WebServiceRequest request;

    public WebServiceHandler(WebServiceRequest request) {
        this.request = request;
    }

    public String callWebServiceForString() throws WebServiceException {
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> property : request.properties.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(property.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(property.getValue()), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(request.address).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(60000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new WebServiceException("HTTP " + connection.getResponseCode() + " from " + request.address, null);
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    reply.write(buffer, 0, n);
                }
            }
            return reply.toString("UTF-8");
        } catch (WebServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new WebServiceException("Call to " + request.address + " failed", e);
        }
    }
}

/*
 * Fetches the bus lines that match the typed text over HTTPS and turns the JSON array reply into
 * SuggestGetSet entries, each with a line number and a description. Any failure is logged and ends
 * the read early.
 */
package com.syroria.transportbn.Adapter;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks the bus service for the lines whose description matches the typed text. It blocks, so it
 * runs on the filter's background thread.
 */
public class JsonParse {

    private static final String BUS_LINES_URL = "https://transport-api.example/transportbn/bus_lines.php?search=";

    public List<SuggestGetSet> getParseJsonWCF(String text) {
        List<SuggestGetSet> lines = new ArrayList<>();
        // The text is URL-encoded, so a space in "12 A" travels as "12+A"; try-with-resources
        // closes the stream on every path.
        try (InputStream in = new URL(BUS_LINES_URL + URLEncoder.encode(text, "UTF-8")).openStream()) {
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                reply.write(buffer, 0, n);
            }
            JSONArray array = new JSONArray(reply.toString("UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject line = array.getJSONObject(i);
                // A missing key throws inside this loop, so the entries read before it are still
                // returned.
                lines.add(new SuggestGetSet(line.getString("buslineNo"), line.getString("buslineDesc")));
            }
        } catch (Exception e) {
            Log.e("JsonParse", "bus lines not read", e);
        }
        return lines;
    }
}

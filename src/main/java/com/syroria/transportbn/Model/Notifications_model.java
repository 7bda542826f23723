package com.syroria.transportbn.Model;

import java.util.ArrayList;

/**
 * The announcements reply: data holds one Notifications_model per announcement, each with its
 * title, text and image path relative to the adapter's BaseUrl.
 */
public class Notifications_model {
    private ArrayList<Notifications_model> data;
    private String an_title;
    private String an_text;
    private String an_img;

    public ArrayList<Notifications_model> getData() {
        return data;
    }

    public String getAnTitle() {
        return an_title;
    }

    public String getAnText() {
        return an_text;
    }

    public String getAnImg() {
        return an_img;
    }
}

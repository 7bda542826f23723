/*
 * Extends SimpleAdapter's row binding by switching each row's background between two colour
 * resources.
 */
package com.syroria.transportbn.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.syroria.transportbn.R;

import java.util.HashMap;
import java.util.List;

/**
 * Custom Adapter for a list view that paints every other row a different colour, i.e. zebra line.
 **/

@SuppressWarnings("NullableProblems")
public class CustListAdapter extends SimpleAdapter {

    private int[] colors = new int[]{R.color.white, R.color.light_grey};

    public CustListAdapter(Context context, List<HashMap<String, String>> data, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // The colour follows position parity: position 0 gets white, 1 light grey and 2 white
        // again. A recycled view is re-coloured on every call, so it never keeps a stale
        // background.
        int colorPos = position % colors.length;
        view.setBackgroundResource(colors[colorPos]);
        return view;
    }
}

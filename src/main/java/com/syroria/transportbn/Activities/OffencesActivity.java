/*
 * Turns one list of offence records into rows of a ListView, each row a map of strings that
 * CustListAdapter binds by key to the row's three text views.
 */
package com.syroria.transportbn.Activities;

import android.os.Bundle;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.syroria.transportbn.Adapter.CustListAdapter;
import com.syroria.transportbn.R;
import com.syroria.transportbn.objects.OffensesResults;
import com.syroria.transportbn.objects.Results;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists one category of the driver's record from PODActivity's extras: "bundled" holds the
 * Results under "results", "offence" picks 1 confirmed, 2 booked, 3 suspended or 4 revocation.
 */
public class OffencesActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offences);

        // A missing extra means 1. Any value other than 1 to 3 selects revocation, but the title
        // lookup uses offence - 1 as an array index, so the value must also fit offence_titles.
        int offence = getIntent().getIntExtra("offence", 1);
        Results results = getIntent().getBundleExtra("bundled").getParcelable("results");
        ArrayList<OffensesResults> records = offence == 1 ? results.getConfirmed()
                : offence == 2 ? results.getBooked()
                : offence == 3 ? results.getSuspended() : results.getRevocation();

        ((TextView) findViewById(R.id.offences_title)).setText(
                getResources().getStringArray(R.array.offence_titles)[offence - 1]);

        ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
        for (OffensesResults record : records) {
            // Capacity 3 matches the most keys a row can hold.
            HashMap<String, String> map = new HashMap<String, String>(3);
            if (offence == 3) {
                // A suspension holds its start date first and its end date in the description.
                map.put("date", getString(R.string.suspension_period, record.getaSeqNo(), record.getaDesc()));
            } else {
                map.put("date", record.getaSeqNo());
                map.put("dsc", record.getaDesc());
            }
            // Only confirmed (1) and booked (2) rows get the details line of points, action and
            // amount. For example, offence 4 gives a map with just date and dsc.
            if (offence < 3) {
                map.put("details", getString(R.string.offence_details,
                        record.getaDPoints(), record.getaAction(), record.getaAmount()));
            }
            data.add(map);
        }

        // The key and id arrays pair up by position: date to odate, dsc to odesc, details to
        // odetails.
        ListAdapter adapter = new CustListAdapter(this, data, R.layout.offence_list_item,
                new String[]{"date", "dsc", "details"},
                new int[]{R.id.odate, R.id.odesc, R.id.odetails});
        ((ListView) findViewById(R.id.offences_list)).setAdapter(adapter);
    }
}

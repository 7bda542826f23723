/*
 * Shows how many offences a person has in each of four categories: confirmed, booked, suspension
 * and revocation. onCreateView looks up the four counter views first and only then calls
 * getMyInfo, which fills them, so that order must stay.
 */
package com.syroria.transportbn.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.syroria.transportbn.R;
import com.syroria.transportbn.objects.Input;
import com.syroria.transportbn.objects.OffensesResults;
import com.syroria.transportbn.objects.Results;

import java.util.ArrayList;

public class MyOffence extends Fragment {

    Bundle bundled;
    Results results;

    public MyOffence() {
    }

    TextView tv_confirmed, tv_booked, tv_suspension, tv_revocation;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_my_offence, container, false);

        tv_confirmed = v.findViewById(R.id.tv_confirmed);
        tv_booked = v.findViewById(R.id.tv_booked);
        tv_suspension = v.findViewById(R.id.tv_suspension);
        tv_revocation = v.findViewById(R.id.tv_revocation);


        getMyInfo();

        return v;
    }

    /**
     * Reads the Results parcelable from the host intent's "bundled" extra and the Input parcelable
     * from its "inputs" extra; both bundles must be present, or this throws a
     * NullPointerException.
     */
    void getMyInfo(){
        /** Show the number of offences in each category **/
        Intent in = getActivity().getIntent();
        bundled = in.getBundleExtra("bundled");
        results = bundled.getParcelable("results");

        Input myinput;
        Bundle inputs = getActivity().getIntent().getBundleExtra("inputs");
        myinput = inputs.getParcelable("myinput");

        ArrayList<OffensesResults> confirmed = results.getConfirmed();
        ArrayList<OffensesResults> booked = results.getBooked();
        ArrayList<OffensesResults> suspended = results.getSuspended();
        ArrayList<OffensesResults> revocation = results.getRevocation();

        // Only list sizes are shown: three confirmed entries display as "3" and an empty list as
        // "0"; each list must be non-null.
        int confirmed_size = confirmed.size();
        int booked_size = booked.size();
        int suspended_size = suspended.size();
        int revocation_size = revocation.size();

        tv_confirmed.setText(Integer.toString(confirmed_size));
        tv_booked.setText(Integer.toString(booked_size));
        tv_suspension.setText(Integer.toString(suspended_size));
        tv_revocation.setText(Integer.toString(revocation_size));

    }
}

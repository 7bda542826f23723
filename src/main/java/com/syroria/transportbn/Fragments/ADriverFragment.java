/*
 * Shows the driver details of an appeal in read-only views. setText reads the Appeals parcelable
 * stored under "results" inside the "bundled" bundle of the host activity's intent, and copies its
 * fields into the fragment_adriver layout. This includes a compound-paid checkbox that a click
 * listener keeps at its stored state.
 */
package com.syroria.transportbn.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.syroria.transportbn.R;
import com.syroria.transportbn.objects.Appeals;

public class ADriverFragment extends Fragment {


    public ADriverFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_adriver, container, false);
        setText(v);

        return v;
    }

    private void setText(View v) {

        String name, icno, ictype, sustxt, driverno, appaction;
        String cpaid, remarks;
        Appeals a;
        // The activity's intent must carry extras with a "bundled" bundle holding a "results"
        // parcelable; if any link is absent, a NullPointerException follows.
        a = getActivity().getIntent().getExtras().getBundle("bundled").getParcelable("results");

        name = a.getdName();
        icno = a.getdIcNo();
        ictype = a.getdIcType();
        sustxt = a.getdSusDriverDesc();
        driverno = a.getdDriverNo();
        appaction = a.getdAdditionalAction();
        cpaid = a.getdCompoundPaid();
        remarks = a.getdRemarks();

        TextView tvname, tvicNo, tvictype, tvsustxt, tvapaction;
        CheckBox chkd;
        TextView tdcremarks;

        tvname = v.findViewById(R.id.dname);
        tvicNo = v.findViewById(R.id.dicno);
        tvictype = v.findViewById(R.id.dictype);
        tvsustxt = v.findViewById(R.id.dsusdriverdesc);
        tvapaction = v.findViewById(R.id.dadditionalaction);
        chkd = v.findViewById(R.id.dcompoundpaid);
        tdcremarks = v.findViewById(R.id.dremarks);

        //set text

        tvname.setText(name);
        tvicNo.setText(icno);
        tvictype.setText(ictype);
        tvsustxt.setText(sustxt);
        tvapaction.setText(appaction);


        // cpaid is compared as text: only the exact string "true" ticks the box, so "TRUE" or
        // "yes" leave it unticked, and a null value throws.
        if (cpaid.equals("true")) {
            chkd.setChecked(true);
        } else {
            chkd.setChecked(false);
        }
        // The checkbox is read-only: restore the stored state on every click
        chkd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener captures cpaid, which therefore has to stay effectively final.
                if (cpaid.equals("true")) {
                    chkd.setChecked(true);
                } else {
                    chkd.setChecked(false);
                }

            }

        });
        tdcremarks.setText(remarks);

        TextView tvdriverno = v.findViewById(R.id.ddriverno);
        tvdriverno.setText(driverno);

    }
}

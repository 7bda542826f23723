/*
 * Shows the offence part of an appeal from the Appeals parcelable in the host activity's intent,
 * found under the "bundled" bundle and the "results" key. setText fills four text views, turns
 * each OffensesResults in the appeal's offence list into a string map for CustListAdapter, and a
 * row tap passes that row's description to showDesc. showDesc shows it in an alert whose single OK
 * button is handled by OkOnClickListener.
 */
package com.syroria.transportbn.Fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.syroria.transportbn.Adapter.CustListAdapter;
import com.syroria.transportbn.R;
import com.syroria.transportbn.objects.Appeals;
import com.syroria.transportbn.objects.OffensesResults;

import java.util.ArrayList;
import java.util.HashMap;

public class AOffenceFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_aoffence, container, false);
        setText(v);

        return v;
    }

    private void setText(View v) {
        //get all fields from bundle

        String oref, tdempts, caughtat, place;

        Appeals a;

        a = getActivity().getIntent().getExtras().getBundle("bundled").getParcelable("results");
        oref = a.getOffenceRef();
        tdempts = a.getoTotalDPts();
        caughtat = a.getoDateTimeCaught();
        place = a.getoPlaceCaught();

        // A null list would throw at the size call below.
        ArrayList<OffensesResults> appealoff = a.getAppealOffList();

        TextView onumber, totaldempts, datecaught, placecaught;
        ListView listoff;

        onumber = v.findViewById(R.id.offenceref);
        totaldempts = v.findViewById(R.id.ototaldempts);
        datecaught = v.findViewById(R.id.odatetimecaught);
        placecaught = v.findViewById(R.id.oplacecaught);
        listoff = v.findViewById(R.id.appealoffences);

        onumber.setText(oref);
        totaldempts.setText(tdempts);
        datecaught.setText(caughtat);
        placecaught.setText(place);

        // new adapter list view

        final ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();

        for (int i = 0; i < appealoff.size(); i++) {
            OffensesResults offence = appealoff.get(i);
            // The capacity matches the five keys. An offence with an empty sequence number still
            // adds a row, but its map stays empty, so tapping that row passes null to showDesc.
            HashMap<String, String> map = new HashMap<String, String>(5);

            if (!offence.getaSeqNo().equals("")) {
                map.put("dsc", offence.getaDesc());
                map.put("sn", offence.getaSeqNo());
                map.put("pts", offence.getaDPoints());
                map.put("act", offence.getaAction());
                map.put("amt", offence.getaAmount());
            }

            // Every offence adds exactly one map, so list position pos always matches index pos in
            // both data and appealoff.
            data.add(map);

        }


        // "dsc" is not bound to any row view; it is only shown in the dialog on tap.
        ListAdapter adapter = new CustListAdapter(
                getActivity(),
                data,
                R.layout.appeal_offence_list,
                new String[] { "sn", "pts", "act", "amt" },
                new int[] { R.id.oseqno,  R.id.opoints, R.id.oaction, R.id.oamount });

        listoff.setAdapter(adapter);
        listoff.setOnItemClickListener(new AdapterView.OnItemClickListener() {



            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int pos, long id) {

                showDesc(data.get(pos).get("dsc"));

            }

        });


    }

    public void showDesc(String description) {

        // Not cancelable, so only the OK button closes the description.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(description).setTitle(R.string.description)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new OkOnClickListener());
        builder.show();
    }

    private final class OkOnClickListener implements
            DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {

            dialog.dismiss();

        }

    }

}

/*
 * Shows the owner and vehicle details of an Appeals parcelable taken from the host activity's
 * intent, and makes a text view open a fixed web address in WebView_feedback. onCreateView calls
 * setText first, because setText assigns the text field that the click listener is then attached
 * to.
 */
package com.syroria.transportbn.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.syroria.transportbn.Activities.WebView_feedback;
import com.syroria.transportbn.R;
import com.syroria.transportbn.objects.Appeals;

public class OwnVehFragment extends Fragment{


    public OwnVehFragment() {
        // Required empty public constructor
    }
    /**
     * Assigned only in setText; it is null before setText runs.
     */
    TextView text;
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_own_veh, container, false);

        /** Text **/
        setText(v);

        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String urls = "http://www.123.gov.bn/";

                // Passes the address as "url" and an empty "heading" to the in-app
                // WebView_feedback screen.
                Intent intent = new Intent(getActivity(), WebView_feedback.class);
                intent.putExtra("url", urls);
                intent.putExtra("heading", "");
                startActivity(intent);
            }
        });

        return v;
    }

    private void setText(View v){
        Bundle h  = getActivity().getIntent().getExtras();
        Bundle bundled = h.getBundle("bundled");
        // Uses the same "bundled" and "results" keys as the fragments that read a Results object,
        // but expects an Appeals here. The host showing this fragment must put an Appeals under
        // that key, and a missing extra or bundle throws a NullPointerException.
        Appeals results  = bundled.getParcelable("results");

        /**** For Appeals String Declaration ****/
            String oname         = results.getoName();
            String oicno         = results.getoIcNo();
            String oictype       = results.getoIcType();
            String oaddress      = results.getoAddress();
            String opostcode     = results.getoPostcode();
            String vtype         = results.getvType();
            String vmodel        = results.getvModel();
            String vregno        = results.getvRegNo();
            String vcolor        = results.getvColor();

            text                 = v.findViewById(R.id.text);
            TextView oname_et    = v.findViewById(R.id.oname);
            TextView oicno_et    = v.findViewById(R.id.oicno);
            TextView oictype_et  = v.findViewById(R.id.oictype);
            TextView oaddress_et = v.findViewById(R.id.oaddress);
            TextView opost_et    = v.findViewById(R.id.opostcode);
            TextView vtype_et    = v.findViewById(R.id.vtype);
            TextView vmodel_et   = v.findViewById(R.id.vmodel);
            TextView vregno_et   = v.findViewById(R.id.vregno);
            TextView vcolor_et   = v.findViewById(R.id.vcolor);

            //set the state

            oname_et.setText(oname);
            // Each getter's string goes into its view as it is; a null value leaves that view
            // empty.
            oicno_et.setText(oicno);
            oictype_et.setText(oictype);
            oaddress_et.setText(oaddress);
            opost_et.setText(opostcode);
            vtype_et.setText(vtype);
            vmodel_et.setText(vmodel);
            vregno_et.setText(vregno);
            vcolor_et.setText(vcolor);
    }

}

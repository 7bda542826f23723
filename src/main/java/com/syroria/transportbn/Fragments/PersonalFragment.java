/*
 * Fills the personal-details screen from the Results parcelable in the host intent's "bundled"
 * extra, and makes one view open a fixed web address in the device's browser. setText runs before
 * the click listener is set because it is what assigns the cadd field.
 */
package com.syroria.transportbn.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.syroria.transportbn.R;
import com.syroria.transportbn.objects.Results;

public class PersonalFragment extends Fragment {

    public PersonalFragment() {
        // Required empty public constructor
    }

    /**
     * Clickable view, separate from cadd_et, which shows the address text; it is assigned in
     * setText.
     */
    private TextView cadd;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState){
        View v = inflater.inflate(R.layout.fragment_personal,
                container, false);

        setText(v);

        cadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the in-app WebView used elsewhere, this hands the address to whatever
                // external app handles ACTION_VIEW for it.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse("http://www.123.gov.bn/"));
                startActivity(browserIntent);
            }
        });

        return v;
    }

    private void setText(View v){
        // Throws a NullPointerException if the intent has no extras, no "bundled" bundle or no
        // "results" entry.
        Bundle h  = getActivity().getIntent().getExtras();
        Bundle bundled = h.getBundle("bundled");
        Results results  = bundled.getParcelable("results");

        /**** Personal details ****/
            String email         = results.getEmail();
            String padd          = results.getpAdd();
            String ppost         = results.getpPost();
            String gender        = results.getGender();
            String bdate         = results.getbDate();
            String cadd          = results.getcAdd();
            String cpost         = results.getcPost();
            String occ           = results.getOccupation();
            String nat           = results.getNationality();
            String cno           = results.getcNumber();

            TextView email_et    = v.findViewById(R.id.email_et);
            TextView padd_et     = v.findViewById(R.id.padd_et);
            TextView ppost_et    = v.findViewById(R.id.ppost_et);
            TextView gender_et   = v.findViewById(R.id.gender_et);
            TextView bdate_et    = v.findViewById(R.id.bdate_et);
            TextView cadd_et     = v.findViewById(R.id.cadd_et);
            TextView cpost_et    = v.findViewById(R.id.cpost_et);
            TextView occ_et      = v.findViewById(R.id.occ_et);
            TextView nat_et      = v.findViewById(R.id.nat_et);
            TextView cno_et      = v.findViewById(R.id.cno_et);

            // The local String cadd shadows the field here, so this.cadd is needed to store the
            // view. Without it the line would target the String and not compile.
            this.cadd            = v.findViewById(R.id.cadd);

            //set the state
            email_et.setText(email);
            padd_et.setText(padd);
            ppost_et.setText(ppost);
            gender_et.setText(gender);
            bdate_et.setText(bdate);
            cadd_et.setText(cadd);
            cpost_et.setText(cpost);
            occ_et.setText(occ);
            nat_et.setText(nat);
            cno_et.setText(cno);
    }
}

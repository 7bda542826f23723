/*
 * Shows a driver's licence details and demerit point totals, read from the Results parcelable that
 * the host activity's intent carries under "bundled" and "results". onCreateView inflates the
 * layout, fills the text views through setText, wires the two hint controls through buttons, then
 * makes the text view open a fixed web address in WebView_feedback. setText must run before that
 * click listener is set, because setText is what assigns the text field.
 */
package com.syroria.transportbn.Fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.syroria.transportbn.Activities.WebView_feedback;
import com.syroria.transportbn.R;
import com.syroria.transportbn.objects.Results;

public class DriverDFragment extends Fragment{

    public DriverDFragment() {
        // Required empty public constructor
    }

    /**
     * Assigned in setText; it stays null until onCreateView has called setText.
     */
    TextView text;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_driver_d, container, false);

        /** Text **/
        setText(v);
        buttons(v);

        // Depends on setText above having assigned text; swapping the two calls would throw a
        // NullPointerException here.
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String urls = "http://www.123.gov.bn/";

                // Opens the page inside the app's WebView_feedback activity, passing the address
                // as "url" and an empty "heading".
                Intent intent = new Intent(getActivity(), WebView_feedback.class);
                intent.putExtra("url", urls);
                intent.putExtra("heading", "");
                startActivity(intent);
            }
        });

        return v;
    }

    private void setText(View view){
        // Precondition: the host intent has extras holding a "bundled" Bundle with a "results"
        // Results; if any of these is missing, the chain throws a NullPointerException before any
        // view is filled.
        Bundle h  = getActivity().getIntent().getExtras();
        Bundle bundled = h.getBundle("bundled");
        Results results  = bundled.getParcelable("results");

        /**** Driver licence details ****/
            String lIssue               = results.getlIssue();
            String lExpiry              = results.getlExpiry();
            String lClass               = results.getlClass();
            String lType                = results.getlType();
            String lStatus              = results.getlStatus();
            // Total demerit points and points left arrive as ready-made strings and are shown
            // unchanged, with no arithmetic done here.
            String tdpointsT            = results.getTotalDemPoints();
            String tdpointsR            = results.getTotalDemPointsLeft();

            TextView li_et              = view.findViewById(R.id.li_et);
            TextView le_et              = view.findViewById(R.id.le_et);
            TextView lc_et              = view.findViewById(R.id.lc_et);
            TextView lt_et              = view.findViewById(R.id.lt_et);
            TextView ls_et              = view.findViewById(R.id.ls_et);
            TextView tdm_et             = view.findViewById(R.id.tdm_et);
            TextView tdml_et            = view.findViewById(R.id.tdml_et);
            // Kept in the field rather than a local so onCreateView can attach its click listener
            // afterwards.
            text                        = view.findViewById(R.id.text);

            //set the state
            li_et.setText(lIssue);
            le_et.setText(lExpiry);
            lc_et.setText(lClass);
            lt_et.setText(lType);
            ls_et.setText(lStatus);
            tdm_et.setText(tdpointsT);
            tdml_et.setText(tdpointsR);
    }

    public void buttons(View view) {
        /** Hint **/
        ImageView hint = view.findViewById(R.id.hint_btn);
        // Each tap builds a new cancelable dialog with the points hint and an OK button that only
        // dismisses it.
        hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.app.AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.hint_pts_title).setCancelable(true)
                        .setMessage(R.string.hint_pts_message);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
        });
        /** Hint Total **/
        View hint_total = view.findViewById(R.id.btn_total_hint);
        // Looked up as a plain View, so any view type with this id works; it shows the
        // total-points hint the same way as the icon above.
        hint_total.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.app.AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.hint_pts_total_title).setCancelable(true)
                        .setMessage(R.string.hint_pts_total_message);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
        });
    }
}

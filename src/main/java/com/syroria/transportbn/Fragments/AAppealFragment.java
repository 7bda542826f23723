/*
 * Collects an appeal against an offence in a full-screen dialog and sends it to a web service in
 * the background. The fragment's button opens AppealDialog unless the activity's Appeals object is
 * already flagged as submitted. The dialog validates reason, date, remarks and the retraining
 * checkbox, writes them into that shared Appeals object and starts SubmitAppealTask. Its date
 * field opens AppealRetrieveDateFragment, which writes the picked date back through setParent. The
 * task scans the XML reply for error elements, marks the Appeals object submitted when there are
 * none, and onPostExecute closes the progress dialog, shows a toast and, on success, closes the
 * appeal dialog.
 */
package com.syroria.transportbn.Fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.syroria.android.base.exceptions.WebServiceException;
import com.syroria.android.base.handlers.WebServiceHandler;
import com.syroria.base.utils.XMLfunctions;
import com.syroria.transportbn.Activities.AppealActivity;
import com.syroria.transportbn.R;
import com.syroria.transportbn.objects.Appeals;
import com.syroria.transportbn.webservice.SubmitAppealForm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AAppealFragment extends Fragment {

    private View v;
    /**
     * Shown while SubmitAppealTask runs; its onPostExecute dismisses it.
     */
    ProgressDialog progDialog;
    /**
     * The appeal dialog most recently built by showSubmitAppeal; the task dismisses it after a
     * successful submit.
     */
    AppealDialog dialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_aappeal, container, false);

        setEvents(view);

        return view;
    }

    private void setEvents(View v) {

        v.findViewById(R.id.btnShowSubmitAppeal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Appeals aAppeal = null;
                // Any failure to read the activity's Appeals, such as a host that is not
                // AppealActivity, is swallowed and leaves aAppeal null, so the dialog still opens.
                try {
                    aAppeal = ((AppealActivity)getActivity()).getAppealsInfo();
                } catch (Exception e) {
                    // do nothing
                }

                // Only a non-null Appeals that is already flagged as submitted blocks a new
                // attempt.
                if (aAppeal != null && aAppeal.getAppealHasBeenSubmitted()) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.appeal_only_submit_once), Toast.LENGTH_LONG).show();
                } else {
                    showSubmitAppeal(true);
                }
            }
        });

    }

    public void showSubmitAppeal(boolean show) {
        // A new dialog is created and registered with the activity on every call, whatever show
        // is, so the false branch dismisses this new instance.
        dialog = new AppealDialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        ((AppealActivity)getActivity()).setDialog(dialog);
        if (show) {
            // AppealDialog overrides setContentView, so this call also hides the keyboard and
            // attaches all the field listeners.
            dialog.setContentView(R.layout.activity_appeal_submit_overlay);

            // Populate Spinner
            Spinner appealSpinner = dialog.findViewById(R.id.spin_appeal_reason);
            // Position 0 of arr_appeal_reasons is treated by validateAllfields as no reason
            // chosen, and each position also indexes arr_appeal_reason_codes at submit time, so
            // both arrays must keep the same order.
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                    getActivity(), R.array.arr_appeal_reasons, R.layout.appeal_simple_spinner_item);
            adapter.setDropDownViewResource(R.layout.appeal_simple_spinner_dropdown_item);
            appealSpinner.setAdapter(adapter);

            // Back does not close the dialog; only the cancel button or a successful submit does.
            dialog.setCancelable(false);
            dialog.show();

        } else {
            dialog.dismiss();
        }
    }

    /**
     * An inner class, so it reaches the fragment's activity, progDialog and SubmitAppealTask
     * directly.
     */
    public class AppealDialog extends Dialog {

        /**
         * True for 500 ms after a picker is opened, so a quick double tap opens only one picker.
         */
        private boolean dateFragVisible = false;

        public AppealDialog(Context context) {
            super(context);
        }

        public AppealDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        public void setContentView(int layoutResID) {
            // Listeners are attached only after the layout is set, because setEvents looks up
            // views that exist only once it is inflated.
            super.setContentView(layoutResID);

            // Disable Keyboard
            final InputMethodManager imm = (InputMethodManager) AAppealFragment.this.getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(findViewById(android.R.id.content).getWindowToken(),
                    InputMethodManager.HIDE_IMPLICIT_ONLY);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            setEvents();
        }

        private void setEvents() {
            findViewById(R.id.dt_appeal_date).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showRetrieveDateFragment(view);
                }
            });

            ((Spinner) findViewById(R.id.spin_appeal_reason)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position,
                                           long id) {
                    // Position 0 is the placeholder, so picking it leaves the title colour
                    // unchanged; validateAllfields is what marks it red.
                    if (position != 0) {
                        ((TextView) findViewById(R.id.tv_appeal_reason_title)).setTextColor(Color.BLACK);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    ((TextView) findViewById(R.id.tv_appeal_reason_title)).setTextColor(Color.RED);
                }
            });

            ((EditText) findViewById(R.id.et_appeal_remarks)).addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) { }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Remarks count as empty when nothing is left after trimming and removing line
                    // breaks; for example "\n \n" becomes "" and the title turns red, while " a\n"
                    // becomes "a" and turns it black.
                    if (s.toString().trim().replaceAll("[\n\r]", "").length() < 1) {
                        ((TextView) findViewById(R.id.tv_appeal_remarks_title)).setTextColor(Color.RED);
                    } else {
                        ((TextView) findViewById(R.id.tv_appeal_remarks_title)).setTextColor(Color.BLACK);
                    }
                }
            });

            findViewById(R.id.btnFinaleSubmitAppeal).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Nothing is sent unless every field passes and the retrain box is ticked.
                    if (validateAllfields()) {
                        Appeals aAppeal = ((AppealActivity)getActivity()).getAppealsInfo();
                        // Checked again at send time, because a task started by an earlier tap may
                        // have flagged the object after the dialog opened.
                        if (!aAppeal.getAppealHasBeenSubmitted()) {
                            // Set the Appeal details into the Appeal object
                            aAppeal.setAppealDate(((TextView) findViewById(R.id.dt_appeal_date)).getText().toString());
                            // The spinner position picks the code at the same index of
                            // arr_appeal_reason_codes, so the stored reason is a code and not the
                            // displayed text.
                            aAppeal.setAppealReason(getActivity().getResources().getStringArray(
                                    R.array.arr_appeal_reason_codes)[((Spinner) findViewById(R.id.spin_appeal_reason)).getSelectedItemPosition()]);
                            aAppeal.setAppealRemarks(((TextView) findViewById(R.id.et_appeal_remarks)).getText().toString());
                            aAppeal.setAppealWillRetrain(((CheckBox) findViewById(R.id.chk_will_retrain)).isChecked());

                            // Start Task
                            Appeals aAppealArr[] = {aAppeal};
                            try {
                                // Indeterminate and not cancelable, so the user waits until
                                // onPostExecute dismisses it.
                                progDialog = ProgressDialog.show(getActivity(),
                                        getResources().getString(R.string.submitting_appeal),
                                        getResources().getString(R.string.wait), true, false);
                                new SubmitAppealTask().execute(aAppealArr);
                            } catch (Exception e) {
                                Toast.makeText(getActivity(), getResources().getString(R.string.server_fail), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.appeal_only_submit_once), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });

            findViewById(R.id.btnCancelSubmitAppeal).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }

        /**
         * Colours each field title red or black and returns false if any required field is empty.
         * The retrain check runs only when the other fields pass, so at most one toast appears per
         * attempt.
         */
        private boolean validateAllfields() {

            boolean allGood = true;

            // CHECK spin_appeal_reason
            Spinner s = findViewById(R.id.spin_appeal_reason);
            if (s.getVisibility() == View.VISIBLE) {
                if (s.getSelectedItemPosition() == 0) {
                    ((TextView)findViewById(R.id.tv_appeal_reason_title)).setTextColor(Color.RED);
                    allGood = false;
                } else {
                    ((TextView)findViewById(R.id.tv_appeal_reason_title)).setTextColor(Color.BLACK);
                }
            } else {
                // A hidden spinner is not validated; selecting position 1 makes the submit read
                // the first real reason code.
                s.setSelection(1);
            }

            if (((TextView) findViewById(R.id.dt_appeal_date)).getText().toString().equals("")) {
                ((TextView)findViewById(R.id.tv_appeal_date_title)).setTextColor(Color.RED);
                allGood = false;
            } else {
                ((TextView)findViewById(R.id.tv_appeal_date_title)).setTextColor(Color.BLACK);
            }

            if (((TextView) findViewById(R.id.et_appeal_remarks)).getText().toString().trim().replaceAll("[\n\r]", "").length() < 1) {
                ((TextView)findViewById(R.id.tv_appeal_remarks_title)).setTextColor(Color.RED);
                allGood = false;
            } else {
                ((TextView)findViewById(R.id.tv_appeal_remarks_title)).setTextColor(Color.BLACK);
            }

            if (!allGood) {
                Toast.makeText(getActivity(), getResources().getString(R.string.appeal_all_fields_required), Toast.LENGTH_LONG).show();
            } else {
                // Ticking the retrain box is required, not optional; an unticked box fails
                // validation even when every field is filled.
                if (!((CheckBox)findViewById(R.id.chk_will_retrain)).isChecked()) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.appeal_must_agree_to_retrain), Toast.LENGTH_LONG).show();
                    allGood = false;
                }
            }
            return allGood;
        }

        /**
         * Opens the date picker unless one was opened in the last 500 ms; the flag is reset on the
         * scheduler's own thread.
         */
        public void showRetrieveDateFragment(View v) {
            if (dateFragVisible == false) {
                dateFragVisible = true;
                // Ignore repeated taps for a short while
                ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
                scheduler.schedule(new Runnable() {
                    @Override
                    public void run() {
                        dateFragVisible = false;
                    }
                }, 500, TimeUnit.MILLISECONDS);
                // The delayed task still runs; the thread ends after it.
                scheduler.shutdown();
                AppealRetrieveDateFragment dateFragment = new AppealRetrieveDateFragment();
                dateFragment.setParent(this);
                Bundle newParams = new Bundle();
                // Pre-fills the picker from a dob_et field when the dialog has one and its text
                // parses as dd/MM/yyyy; for example "05/03/..." gives d=5 and m=2, because
                // Calendar months start at 0. A missing field or a parse error leaves the bundle
                // empty.
                EditText d = findViewById(R.id.dob_et);
                if (d != null && !(d.getText().toString().isEmpty())) {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

                    try {
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(sdf.parse(d.getText().toString()));
                        newParams.putInt("d", cal.get(Calendar.DAY_OF_MONTH));
                        newParams.putInt("m", cal.get(Calendar.MONTH));
                        newParams.putInt("y", cal.get(Calendar.YEAR));
                    } catch (ParseException e) { e.printStackTrace(); }
                }

                // An empty args-bundle makes the picker default to the current day
                dateFragment.setArguments(newParams);
                dateFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
            }
        }
    }

    /**
     * Sends one Appeals object off the main thread and reports the outcome on the main thread.
     */
    private class SubmitAppealTask extends AsyncTask<Appeals, Void, Boolean> {

        /**
         * Messages gathered in the background; onPostExecute shows only the first.
         */
        ArrayList<String> error = new ArrayList<String>();

        @Override
        protected Boolean doInBackground(Appeals... params) {

            SubmitAppealForm w = new SubmitAppealForm(getActivity().getApplicationContext());
            Element e;
            boolean success = false;

            // Set appealObj
            w.addProperty("offenceReferenceNo", params[0].getOffenceRef());
            w.addProperty("drivingLicenceNumber", params[0].getdDriverNo());
            w.addProperty("remarks", params[0].getAppealRemarksForWebService());
            w.addProperty("appealDate", params[0].getAppealDate());
            w.addProperty("appealReason", params[0].getAppealReason());
            // The boolean is sent as the text "true" or "false".
            w.addProperty("willRegisterForReTraining", (params[0].getAppealWillRetrain())+"");

            w.addProperty("driverDescription", params[0].getdSusDriverDesc());
            w.addProperty("contactAddress", params[0].getoAddress());

            try{
                // The reply is read as an XML string, and only its error elements decide the
                // outcome.
                String webStr = new WebServiceHandler(w).callWebServiceForString();
                NodeList errNodes = XMLfunctions.XMLfromString(webStr).getElementsByTagName("error");
                // Any <error> element means the call failed. Blank ones add fetch_fail.
                if (errNodes.getLength() > 0) {
                    for (int i=0; i<errNodes.getLength(); i++) {
                        e = (Element) errNodes.item(i);
                        if (!(XMLfunctions.getElementValue(e).trim().isEmpty())) {
                            // A non-blank error value must be an integer code; any other text
                            // throws NumberFormatException, which the generic catch below reports
                            // as no_record.
                            int errCode = Integer.parseInt(XMLfunctions.getElementValue(e).trim());
                            error.add(retErr(errCode));
                        } else {
                            error.add(getResources().getString(R.string.fetch_fail));
                        }
                    }
                } else {
                    // Success means the reply held no error element at all.
                    success = true;
                    // Mark that appeal has been submitted
                    params[0].setAppealHasBeenSubmitted(true);

                }
            } catch (WebServiceException e1) {
                // Service failures report server_fail; every other exception, including a reply
                // that is not valid XML, reports no_record.
                error.add(getResources().getString(R.string.server_fail));
            } catch (Exception e2) {
                error.add(getResources().getString(R.string.no_record));
            }
            return success;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                if (progDialog != null && progDialog.isShowing()) {
                    progDialog.dismiss();
                }
            } catch (Exception e) {
                // nothing
            }
            // The screen was left or rebuilt while the task ran: there is nothing to show it on.
            if (getActivity() == null) {
                return;
            }

            // The outcome is judged by the error list, not by result; any collected message counts
            // as failure.
            if (error.size() != 0) {
                Toast.makeText(getActivity(), error.get(0), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), getActivity().getString(R.string.appeal_submitted_successfully), Toast.LENGTH_LONG).show();

                // dismiss dialog
                if(dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }

    /**
     * Maps service error codes to messages; a code not listed gives fetch_fail.
     */
    private String retErr(int errCode) {
        String errMsg = null;
        
        // For example 10001 gives invalid_ic_no, while 10008 and any unlisted code such as 10002
        // fall through to fetch_fail.
        switch (errCode) {
            case 10000:
                errMsg = getResources().getString(R.string.invalid_ic_type);
                break;
            case 10001:
                errMsg = getResources().getString(R.string.invalid_ic_no);
                break;
            case 10005:
                errMsg = getResources().getString(R.string.no_record);
                break;
            case 10006:
                errMsg = getResources().getString(R.string.specify_other);
                break;
            case 10007:
                errMsg = getResources().getString(R.string.invalid_ref);
                break;
            case 10008:
            default:
                errMsg = getResources().getString(R.string.fetch_fail);
                break;
        }
        
        return errMsg;
    }
}

/*
 * Runs a search form that takes an IC number, an IC type, two licence number parts and a date of
 * birth, checks them, sends them to a web service in the background and opens PODActivity with the
 * parsed reply. addEvents wires the form's listeners. validateIC checks the typed IC number
 * against fixed number ranges, picks the matching spinner entry and colours the IC type label
 * black or red, and the search click reads that colour as its format check. retHist runs on each
 * onResume and lists stored past inputs from DatabaseAdapter in mAlertDialog, where one can be
 * loaded back into the form or deleted. SearchDPSTask fetches and parses the XML reply into a
 * Results object, then either lists error texts or stores the input and starts PODActivity with
 * the input and results in bundles.
 */
package com.syroria.transportbn.Fragments;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.syroria.android.base.exceptions.WebServiceException;
import com.syroria.android.base.handlers.WebServiceHandler;
import com.syroria.base.utils.XMLfunctions;
import com.syroria.transportbn.Activities.PODActivity;
import com.syroria.transportbn.Adapter.CustListAdapter;
import com.syroria.transportbn.Adapter.DatabaseAdapter;
import com.syroria.transportbn.R;
import com.syroria.transportbn.general.Consts;
import com.syroria.transportbn.general.GenUtils;
import com.syroria.transportbn.objects.Input;
import com.syroria.transportbn.objects.Results;
import com.syroria.transportbn.webservice.RetrieveSiKAPDetailsHTTPS;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SearchDPSFragment extends Fragment {

    /**
     * Opened in onViewCreated. retHist reads the stored history from it, a long press in the
     * history list deletes from it, and onPostExecute writes to it after a search that returns no
     * errors.
     */
    DatabaseAdapter dBa;
    /**
     * Progress dialog that searchDPS shows while the task runs. onPostExecute dismisses it and
     * sets it back to null, so the next search creates a new one.
     */
    ProgressDialog dialog;
    /**
     * Free text for the IC type at spinner position 12 and "" for any other position. It is sent
     * as the otherICType property and stored with the input.
     */
    String otherIcTp;
    /**
     * Spinner position that validateIC selects when the IC field is empty. Nothing in this class
     * assigns it, so it stays 0.
     */
    int vis = 0;
    /**
     * The TextWatcher checks this before it calls validateIC. It is true except while validateIC
     * rewrites the field itself.
     */
    boolean validateOnTextChange = true;
    /**
     * The search click sets these to the values the user last entered. onPostExecute reads the
     * same fields when it stores the input, so they still have to hold the searched values when
     * the task finishes.
     */
    String icno;
    String ictype;
    String driverno1;
    String driverno2;
    String dob;
    /**
     * A new Input is built on each accepted search and passed to PODActivity as the "myinput"
     * parcel. It is null until the first accepted search.
     */
    Input in = null;
    /**
     * Recent-searches dialog, rebuilt by prepareAlertDialog at the end of every retHist. The
     * recent button and the list handlers always use whichever instance is current.
     */
    AlertDialog mAlertDialog;
    /**
     * List shown inside mAlertDialog. Each retHist call replaces both it and adp with new objects.
     */
    ListView lv;
    CustListAdapter adp;
    /**
     * Writes the chosen date into the date of birth field as day/month/year with two-digit day and
     * month. It is assigned in addEvents after the click listener that hands it to the picker.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // dBa has to exist before retHist (run by onResume), which reads the stored history from it.
        dBa = new DatabaseAdapter(getActivity().getApplicationContext());
        // Reads the initial field values and attaches every listener. It runs again each time the
        // fragment's view is created.
        addEvents();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without being attached, because the fragment manager adds the
        // returned view to the container.
        return inflater.inflate(R.layout.fragment_search_d,container,false);
    }

    /**
     * Finds the form's views through the hosting activity and attaches all behaviour. A focus loss
     * on the IC field or a spinner change shows or hides the specify field and may run validateIC.
     * Typing runs validateIC. The date field opens a picker. The search button checks every field
     * and calls searchDPS. The hint and recent buttons open dialogs.
     */
    private void addEvents() {

        // Every view is looked up through getActivity(), not through this fragment's own view, so
        // each id has to resolve to the intended view within the activity's layout.
        ImageView hintBtn = getActivity().findViewById(R.id.hint_btn);
        final Button searchBtn = getActivity().findViewById(R.id.searchbtn);
        final EditText ic_et = getActivity()
                .findViewById(R.id.icno_et);
        final Spinner ictype_sp = getActivity().findViewById(R.id.ictype_sp);
        final EditText driverno1_et = getActivity()
                .findViewById(R.id.driverno1_et);
        final EditText driverno2_et = getActivity()
                .findViewById(R.id.driverno2_et);
        final EditText dob_et = getActivity().findViewById(R.id.dob_et);
        final EditText specifyEt = getActivity().findViewById(R.id.specify_et);
        final TextView ictv = getActivity().findViewById(R.id.icno_tv);
        final TextView ictypetv = getActivity().findViewById(R.id.ictype_tv);
        final TextView driverno1tv = getActivity().findViewById(R.id.driverno1_tv);
        final TextView dobtv = getActivity().findViewById(R.id.dob_tv);
        final LinearLayout specifyLayout = getActivity().findViewById(R.id.specifyLayout);

        // These reads only seed the fields at setup. The search click reads every field again.
        icno = ic_et.getText().toString();
        // retIC turns the spinner position into the IC type number the service expects. A position
        // with no mapping gives 0, which the search click rejects as no type chosen.
        ictype = Integer.toString(retIC(ictype_sp.getSelectedItemPosition()));
        driverno1 = driverno1_et.getText().toString();
        driverno2 = driverno2_et.getText().toString();
        dob = dob_et.getText().toString();
        otherIcTp = specifyEt.getText().toString();

        // Setup arrayadpt with desc ic types
        final ArrayAdapter<CharSequence> adpt = ArrayAdapter.createFromResource(getActivity(),
                R.array.ictype, android.R.layout.simple_spinner_item);
        ictype_sp.setAdapter(adpt);

        getActivity().findViewById(R.id.recentbtn).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // mAlertDialog is set by retHist during onResume, before the screen takes input.
                mAlertDialog.show();
            }
        });

        adpt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ic_et.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {

                // This acts only when the IC field loses focus. Position 12 shows the specify
                // field. Positions 1 to 3 hide it and run validateIC, which can now add the dash
                // because the field no longer has focus. Any other position hides it and resets
                // the label colour.
                int position = ictype_sp.getSelectedItemPosition();
                if (!hasFocus) {
                    if (position == 12) {
                        specifyLayout.setVisibility(View.VISIBLE);
                        ictypetv.setTextColor(Color.BLACK);
                    } else if (position == 1 || position == 2 || position == 3) {
                        specifyLayout.setVisibility(View.GONE);
                        validateIC();
                        // Clearing otherIcTp here only affects its current value, because the
                        // search click sets it again from the spinner position.
                        otherIcTp = "";
                    } else {
                        specifyLayout.setVisibility(View.GONE);
                        ictypetv.setTextColor(Color.BLACK);
                        otherIcTp = "";
                    }
                }
            }
        });

        // Re-validate the IC number while it is typed
        ic_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only the numeric IC kinds (or none chosen yet) are checked as they are typed.
                if (validateOnTextChange && ictype_sp.getSelectedItemPosition() <= 3)
                    validateIC();
            }
        });

        // Date Of Birth EditText
        // Using Android DatePicker Dialog
        Calendar cal = Calendar.getInstance();
        // Today's date is taken once, when addEvents runs, and is the picker's start date on every
        // opening. A date chosen earlier is not shown when the picker reopens.
        final int year = cal.get(Calendar.YEAR);
        final int month = cal.get(Calendar.MONTH);
        final int day = cal.get(Calendar.DAY_OF_MONTH);

        dob_et.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // mDateSetListener is read when the field is clicked, not when this listener is
                // set. The assignment below is therefore already in place by the first click.
                DatePickerDialog dialog = new DatePickerDialog(
                        getActivity(), android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                        mDateSetListener, year, month, day);

                // A transparent window background leaves only the Holo dialog's own frame visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                        Color.TRANSPARENT));
                dialog.show();
            }
        });

        mDateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month,
                                  int day) {

                // The picker gives months starting from 0, so 1 is added. Example: 5 March 2001
                // arrives as day 5, month 2, year 2001 and is written as 05/03/2001.
                month += 1;

                String separator = "/";
                String zeroPad = "0";
                String dateText = "";

                // Days and months with a single digit get a leading zero. The year is appended as
                // it is.
                if (String.valueOf(day).length() == 1) {
                    dateText = zeroPad + day;
                } else {
                    dateText = String.valueOf(day);
                }
                if (String.valueOf(month).length() == 1) {
                    dateText += separator + zeroPad + month;
                } else {
                    dateText += separator + month;
                }

                dateText += separator + year;

                dob_et.setText(dateText);

            }
        };

        // Spinner Click Listener
        ictype_sp.setOnItemSelectedListener(new OnItemSelectedListener() {

            // Counts calls so the first one, which the spinner makes by itself when it is first
            // laid out, is skipped. That keeps setup from running validateIC or changing the
            // labels. Later calls also come from setSelection in validateIC and in the history
            // list.
            int count = 0;

            @Override
            public void onItemSelected(AdapterView<?> a, View v, int position,
                                       long i) {
                if (count >= 1) {
                    if (position == 12) {
                        specifyLayout.setVisibility(View.VISIBLE);
                        ictypetv.setTextColor(Color.BLACK);
                    } else if (position == 1 || position == 2 || position == 3) {
                        specifyLayout.setVisibility(View.GONE);
                        validateIC();
                        otherIcTp = "";
                    } else if (position != 1) {
                        specifyLayout.setVisibility(View.GONE);
                        ictypetv.setTextColor(Color.BLACK);
                        otherIcTp = "";
                    }
                }
                count++;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });

        // Search Button Click Listener
        // Trim all EditTexts
        searchBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // While offline nothing is read or checked; only a toast is shown.
                if (GenUtils.isOnline(getActivity().getApplicationContext())) {
                    // Values are trimmed before the checks, so a field holding only spaces counts
                    // as empty.
                    icno = ic_et.getText().toString().trim();
                    ictype = Integer
                            .toString(retIC(ictype_sp.getSelectedItemPosition()));
                    driverno1 = driverno1_et.getText().toString().trim();
                    driverno2 = driverno2_et.getText().toString().trim();
                    // The date of birth is not trimmed. otherIcTp is the specify field's text
                    // for the other IC type, and "" for every other type.
                    dob = dob_et.getText().toString();
                    otherIcTp = ictype_sp.getSelectedItemPosition() == 12 ? specifyEt.getText().toString().trim() : "";
                    // Do some Validation
                    if (icno.equals(null) || driverno1.equals(null)
                            || icno.equals("") || driverno1.equals("")
                            || driverno2.equals(null) || dob.equals(null)
                            || driverno2.equals("") ||
                            dob.equals("") || ictype.equals("0")
                            || (ictypetv.getCurrentTextColor() == Color.RED)) {
                        // errMsg starts from the generic error text. Each empty field then adds a
                        // space, its label and a comma.
                        String errMsg = getResources().getString(R.string.error);

                        // A red label means the IC format check failed. That message replaces the
                        // list of empty fields, and the other labels keep their colours.
                        if (ictypetv.getCurrentTextColor() == Color.RED) {
                            errMsg = "Incorrect IC Format";
                        } else {
                            if (icno.equals(null) || icno.equals("")) {
                                errMsg = errMsg
                                        + " "
                                        + getResources().getString(R.string.icno_tv)
                                        + ",";
                                ictv.setTextColor(Color.RED);
                            } else
                                ictv.setTextColor(Color.BLACK);
                            if (ictype.equals("0") || ictype.equals("")) {
                                errMsg = errMsg
                                        + " "
                                        + getResources().getString(R.string.ictype_tv)
                                        + ",";
                                ictypetv.setTextColor(Color.RED);
                            }
                            // Both licence parts share one label, driverno1tv, which turns red if
                            // either part is empty.
                            if (driverno1.equals(null) || driverno1.equals("") || driverno2.equals(null) || driverno2.equals(""))  {
                                errMsg = errMsg
                                        + " "
                                        + getResources().getString(R.string.ddno_tv)
                                        + ",";
                                driverno1tv.setTextColor(Color.RED);
                            } else
                                driverno1tv.setTextColor(Color.BLACK);
                            if (dob.equals(null) || dob.equals("")) {
                                errMsg = errMsg
                                        + " "
                                        + getResources().getString(R.string.dob_tv);
                                dobtv.setTextColor(Color.RED);
                            } else
                                dobtv.setTextColor(Color.BLACK);
                        }

                        // The date label is the only one added without a comma. When the date is
                        // filled but another field is empty, the message ends with that field's
                        // comma, and this removes it.
                        if (errMsg.endsWith(","))
                            errMsg = errMsg.substring(0, errMsg.length() - 1);
                        Toast.makeText(getActivity().getApplicationContext(),errMsg,Toast.LENGTH_LONG).show();
                    } else {
                        // All labels are reset to black before the request starts.
                        ictv.setTextColor(Color.BLACK);
                        ictypetv.setTextColor(Color.BLACK);
                        driverno1tv.setTextColor(Color.BLACK);
                        dobtv.setTextColor(Color.BLACK);
                        // in is built after searchDPS has started the task. It is still in place
                        // in time, because onPostExecute runs on the main thread only after this
                        // handler returns.
                        searchDPS(ictype, icno, dob, driverno1, driverno2, otherIcTp);

                        // Inputs
                        in = new Input();
                        in.setIcType(ictype);
                        in.setIcNo(icno);
                        in.setLicenseStart(driverno1);
                        in.setLicenseEnd(driverno2);
                        in.setOthIC(otherIcTp);
                    }
                } else {
                    // The offline toast replaces any validation, so field colours are not touched.
                    Toast.makeText(getActivity().getApplicationContext(),
                            getString(R.string.must_be_online_bn_check),
                            Toast.LENGTH_LONG).show();

                }
            }
        });

        // HINT BUTTON
        hintBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A new hint dialog is created on each press from the alertic layout. Its OK
                // button only dismisses it.
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        getActivity());
                builder.setView(LayoutInflater.from(getActivity()).inflate(R.layout.alertic,
                        null));
                builder.setTitle(R.string.hint_ic_title);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

    }

    /**
     * Shows a progress dialog and starts the background lookup for the given details.
     */
    private void searchDPS(String ictype, String icNo, String dob,
                           String driverno1, String driverno2, String otherIcTp) {
        // The order matters: doInBackground reads b[0] to b[5] as icType, icNumber, dateOfBirth,
        // licenceStart, licenceEnd and otherICType.
        String[] params = new String[]{ictype, icNo, dob, driverno1, driverno2,
                otherIcTp};

        try {
            // The dialog is indeterminate and cannot be cancelled, so it covers the form until
            // onPostExecute dismisses it.
            dialog = ProgressDialog.show(getActivity(),
                    getResources().getString(R.string.fetching),
                    getResources().getString(R.string.wait), true, false);

            new SearchDPSTask().execute(params);
        } catch (Exception e) {
            // If showing the dialog or starting the task throws, server_fail is put in the error
            // list instead. The list may not be found, hence the null check.
            ListView fail = getActivity().findViewById(R.id.error_tv);
            String[] messages = new String[]{getResources().getString(
                    R.string.server_fail)};
            ArrayAdapter<String> adpt = new ArrayAdapter<>(
                    getActivity(), R.layout.another_list_item, messages);
            if (fail != null)
                fail.setAdapter(adpt);
        }
    }

    /**
     * Rebuilds the recent-searches list from dBa.getHistory(1), then the dialog around it. Each
     * row shows a number starting from 1 and the IC number. A tap loads that stored Input back
     * into the form. A long press asks whether to delete it, and a confirmed deletion calls
     * retHist again to rebuild everything.
     */
    private void retHist() {
        final EditText iet = getActivity().findViewById(R.id.icno_et);
        final Spinner icsp = getActivity().findViewById(
                R.id.ictype_sp);
        final EditText dno1et = getActivity().findViewById(
                R.id.driverno1_et);
        final EditText dno2et = getActivity().findViewById(
                R.id.driverno2_et);
        final EditText dobet = getActivity().findViewById(R.id.dob_et);
        final EditText specifyet = getActivity().findViewById(
                R.id.specify_et);

        // The item listeners capture ins, and rows are added in the same order, so a list position
        // is also the index into ins.
        final ArrayList<Input> ins = dBa.getHistory(1);
        Input input = new Input();

        ArrayList<HashMap<String, String>> data = new ArrayList<>();
        for (int i = 0; i < ins.size(); i++) {
            input = ins.get(i);
            String icNo = input.getIcNo();
            // Example: the third stored input is shown with number 3.
            String id = Integer.toString(i + 1);
            HashMap<String, String> map = new HashMap<>(2);
            map.put("no", id);
            map.put("icno", icNo);
            data.add(map);
        }

        // A new ListView and adapter are built on each call, including every onResume, and the
        // dialog is built around them at the end.
        this.lv = new ListView(getActivity().getApplicationContext());

        adp = new CustListAdapter(getActivity().getApplicationContext(),
                data, R.layout.custom_list_item, new String[]{"no", "icno"},
                new int[]{R.id.idholder, R.id.icnoholder});
        this.lv.setAdapter(this.adp);
        this.lv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Input in = ins.get(position);
                String icno = in.getIcNo();
                // The stored type is the service's number. revretIC maps it back to a spinner
                // position, or 0 when it has no entry.
                int ictype = revretIC(Integer.parseInt(in.getIcType()));
                String driverno1 = in.getLicenseStart();
                String driverno2 = in.getLicenseEnd();
                String dob = in.getDob();
                String otherIcType = in.getOthIc();
                iet.setText(icno);
                // A changed selection also reaches the spinner listener, which may run validateIC
                // or show the specify field for the loaded entry.
                icsp.setSelection(ictype);
                dno1et.setText(driverno1);
                dno2et.setText(driverno2);
                dobet.setText(dob);
                specifyet.setText(otherIcType);
                // mAlertDialog is the dialog around this list, built by prepareAlertDialog.
                mAlertDialog.cancel();
            }
        });
        this.lv.setOnItemLongClickListener(new OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> av, View view,
                                           int position, long id) {
                AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
                Input in = ins.get(position);
                final String ic = in.getIcNo();
                b.setTitle(getResources().getString(R.string.delete) + ic);
                b.setMessage(getResources().getString(R.string.sure));
                b.setCancelable(true);
                b.setPositiveButton(getResources().getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int which) {
                                // Deletes the entry through dBa by its IC number, dismisses the
                                // open history dialog and calls retHist to build a new list and
                                // dialog. The new dialog is not shown until the recent button is
                                // pressed again.
                                dBa.deleteIcNo(ic, "inputs");
                                mAlertDialog.dismiss();
                                retHist();
                            }
                        });
                b.setNegativeButton(getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int which) {
                                di.dismiss();
                            }
                        });
                b.show();
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
        // This has to come last, because prepareAlertDialog puts the lv built above into the new
        // dialog.
        prepareAlertDialog();
    }

    /**
     * Builds mAlertDialog, which lists the recent searches.
     */
    public void prepareAlertDialog() {
        Builder builder = new Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.recent));
        builder.setMessage(getResources().getString(R.string.recent_ins));
        builder.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        di.cancel();
                    }

                });
        // The dialog shows whatever lv holds when it is built, so retHist sets lv first.
        builder.setView(lv);

        mAlertDialog = builder.create();

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(mAlertDialog.getWindow().getAttributes());
    }

    /**
     * Removes dashes and surrounding spaces from the IC field. A number of 5 to 8 digits is then
     * checked against fixed ranges, which also decide the spinner position, 1, 2 or 3. The IC type
     * label ends black for a valid number. It ends red for any other length, for non-digit text or
     * for a number outside every range. When the field has lost focus, a valid number is rewritten
     * with a dash after its first two digits.
     */
    public void validateIC() {
        Spinner ictype_sp = getActivity().findViewById(R.id.ictype_sp);
        EditText ic_et = getActivity().findViewById(R.id.icno_et);

        String ic = ic_et.getText().toString();
        ic = ic.replace("-", "");
        ic = ic.trim();
        // An empty field moves the spinner to position vis. The label still ends red below,
        // because the length check fails.
        if (ic == null || ic.equals("")) {
            ictype_sp.setSelection(vis);
        }

        boolean badIC = true;
        if (ic.length() >= 5 && ic.length() <= 8) {
            int icNumber = ic.length();
            boolean cont = true;
            try {
                // Text that is not a number, such as 12a456, makes parseInt throw. cont becomes
                // false and badIC stays true.
                icNumber = Integer.parseInt(ic);
            } catch (Exception e) {
                cont = false;
            }
            if (cont) {
                // Each group of valid number ranges selects its own IC type in the spinner
                int saveIC = -1;
                // Example: 12345678 is below 30000000 and inside 1000001 to 29999999, so it is
                // valid with position 3. 40000000 goes to the middle band and fits 31000001 to
                // 49999999, giving position 2. 50000000 is neither above 50000000 nor below
                // 30000000, so it is checked in the middle band, matches no range and turns the
                // label red.
                if (icNumber > 50000000) {
                    badIC = !((icNumber >= 50130001 && icNumber <= 50200000) || (icNumber >= 50650001 && icNumber <= 50970000)
                            || (icNumber >= 50970001 && icNumber <= 50999999) || (icNumber >= 51000001 && icNumber <= 99999999));
                    if (!badIC)
                        saveIC = 1;
                } else if (icNumber < 30000000) {
                    badIC = !((icNumber >= 1 && icNumber <= 80000) || (icNumber >= 110001 && icNumber <= 130000)
                            || (icNumber >= 250001 && icNumber <= 315000) || (icNumber >= 315001 && icNumber <= 650000)
                            || (icNumber >= 1000001 && icNumber <= 29999999));
                    if (!badIC)
                        saveIC = 3;
                } else {
                    badIC = !((icNumber >= 30080001 && icNumber <= 30110000) || (icNumber >= 30200001 && icNumber <= 30250000)
                            || (icNumber >= 31000001 && icNumber <= 49999999));
                    if (!badIC)
                        saveIC = 2;
                }
                // saveIC stays -1 for a bad number, so the spinner and the text are left alone.
                if (saveIC > 0)
                    try {
                        ictype_sp.setSelection(saveIC);
                        boolean lostFocus = !(ic_et.hasFocus());
                        if (lostFocus) {
                            // Example: 12345678 becomes 12-345678. Any dash typed earlier was
                            // removed above, so a second dash is never added.
                            String formattedIc = ic.substring(0, 2) + "-" + ic.substring(2, ic.length());
                            // Clearing validateOnTextChange before setText stops the TextWatcher from calling
                            // validateIC again for the text set here. Without it, inserting the
                            // dash would retrigger validation from inside validateIC. It is set
                            // back to true straight after, so normal typing is validated again.
                            validateOnTextChange = false;
                            ic_et.setText(formattedIc);
                            validateOnTextChange = true;
                        }
                    } catch (Exception e) {
                    }
            }
        }

        // This label colour is what the search click checks for the Incorrect IC Format message.
        if (!badIC) {
            TextView tv = getActivity().findViewById(R.id.ictype_tv);
            if (tv != null)
                tv.setTextColor(Color.BLACK);
        } else {
            TextView tv = getActivity().findViewById(R.id.ictype_tv);
            if (tv != null)
                tv.setTextColor(Color.RED);
        }
    }

    /**
     * Return the actual IC Type No.
     *
     * @param i int spinner position
     * @return Return the IC Type No. for the spinner position, or 0
     */
    private int retIC(int i) {
        return Consts.ICTypes.get(i, 0);
    }

    /**
     * Return the ictype No.
     *
     * @param i int
     * @return Return the ictype No. correct for dropdown
     */
    private int revretIC(int i) {
        // The inverse of retIC. The history list uses it to turn a stored type number back into a
        // spinner position.
        return Consts.revICTypes.get(i, 0);
    }

    /**
     * Return the according Err Description
     *
     * @param i int Error Code
     * @return Return the according Err Desc, fetch_fail for an unknown code
     */
    private String retErr(int i) {
        // Codes without a case, 10007 among them, give fetch_fail.
        String err = null;
        // Codes 10000 to 10006 each have their own message. The texts come from resources, so this
        // needs the fragment attached even when it is called from doInBackground.
        switch (i) {
            case 10000:
                err = getResources().getString(R.string.invalid_ic_type);
                break;
            case 10001:
                err = getResources().getString(R.string.invalid_ic_no);
                break;
            case 10002:
                err = getResources().getString(R.string.invalid_dob);
                break;
            case 10003:
                err = getResources().getString(R.string.invalid_first);
                break;
            case 10004:
                err = getResources().getString(R.string.invalid_last);
                break;
            case 10005:
                err = getResources().getString(R.string.no_record);
                break;
            case 10006:
                err = getResources().getString(R.string.specify_other);
                break;
            case 10008:
            default:
                err = getResources().getString(R.string.fetch_fail);
                break;
        }
        return err;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The history dialog is rebuilt on every resume, so an input saved by the last search is
        // listed on return from PODActivity.
        retHist();
    }

    /**
     * Makes the service call and parses the reply on a worker thread, then reports on the main
     * thread. Failures are collected in error instead of being thrown. onPostExecute shows them
     * when there are any; otherwise it stores the input and opens PODActivity.
     */
    private class SearchDPSTask extends
            AsyncTask<String, Void, Results> {

        /**
         * A non-empty list after doInBackground means the search failed. Each entry becomes one
         * line in the error list view.
         */
        ArrayList<String> error = new ArrayList<>();
        // Personal Information
        String name;
        String email;
        String pAdd;
        String pPost;
        String bDate;
        String gender;
        String cAdd;
        String cPost;
        String occupation;
        String nationality;
        String cNumber;
        // Licence Information
        String lIssue;
        String lExpiry;
        String lClass;
        String lType;
        String lStatus;
        String totalDemPoints;
        String totalDemPointsLeft;
        // ConfirmedOffences
        String cDateTime;
        String cChapter;
        String cDesc;
        String cDPoints;
        String cAction;
        String cAmount;
        // BookedOffences
        String bDateTime;
        String bChapter;
        String bDesc;
        String bDPoints;
        String bAction;
        String bAmount;
        // Suspensions
        String sStart;
        String sEnd;
        // Revocations
        String rDate;
        String rRemarks;

        /**
         * doInBackground fills this and returns it even on error. onPostExecute passes it on only
         * when error is empty.
         */
        Results rpi = new Results();

        @Override
        protected Results doInBackground(String... b) {

            try {

                // getActivity() is called on the worker thread here, so the fragment has to be
                // attached when the task runs.
                RetrieveSiKAPDetailsHTTPS retriever = new RetrieveSiKAPDetailsHTTPS(
                        getActivity().getApplicationContext());

                retriever.addProperty("icType", b[0]);
                retriever.addProperty("icNumber", b[1]);
                retriever.addProperty("dateOfBirth", b[2]);
                retriever.addProperty("licenceStart", b[3]);
                retriever.addProperty("licenceEnd", b[4]);
                retriever.addProperty("otherICType", b[5]);
                String xml = new WebServiceHandler(retriever)
                        .callWebServiceForString();

                // The whole reply is parsed once. Each section below is then found by tag name
                // anywhere in the document.
                Document document = XMLfunctions.XMLfromString(xml);
                // Personal Information
                NodeList personalNodes = document
                        .getElementsByTagName("PersonalInformation");
                // Licence Information
                NodeList licenceNodes = document
                        .getElementsByTagName("LicenceInformation");
                // Exception
                NodeList errorNodes = document.getElementsByTagName("error");
                // Confirmed Offences
                NodeList confirmedNodes = document
                        .getElementsByTagName("ConfirmedOffences");
                // Booked Offences
                NodeList bookedNodes = document
                        .getElementsByTagName("BookedOffences");
                // Suspensions
                NodeList suspensionNodes = document.getElementsByTagName("Suspensions");
                // Revocations
                NodeList revocationNodes = document.getElementsByTagName("Revocations");

                // If the response holds any error element, only the errors are collected and all
                // result sections are ignored. Each error code goes through retErr. A code with no
                // case adds fetch_fail to the list. A non-numeric code throws, and the last catch
                // reports it as server_fail.
                if (errorNodes.getLength() > 0) {
                    for (int i = 0; i < errorNodes.getLength(); i++) {
                        Element e = (Element) errorNodes.item(i);
                        int errCode = Integer.parseInt(XMLfunctions
                                .getElementValue(e).trim());
                        error.add(retErr(errCode));
                    }
                } else {
                    // Personal Information
                    for (int i = 0; i < personalNodes.getLength(); i++) {
                        Element e = (Element) personalNodes.item(i);
                        name = XMLfunctions.getValue(e, "Name").trim();
                        email = XMLfunctions.getValue(e, "EmailAddress").trim();
                        pAdd = XMLfunctions.getValue(e, "PermanentAddress").trim();
                        pPost = XMLfunctions.getValue(e, "PermanentPostCode").trim();
                        bDate = XMLfunctions.getValue(e, "BirthDate").trim();
                        gender = XMLfunctions.getValue(e, "Gender").trim();
                        cAdd = XMLfunctions.getValue(e, "ContactAddress").trim();
                        cPost = XMLfunctions.getValue(e, "ContactPostCode").trim();
                        occupation = XMLfunctions.getValue(e, "Occupation").trim();
                        nationality = XMLfunctions.getValue(e, "Nationality").trim();
                        cNumber = XMLfunctions.getValue(e, "ContactNumber").trim();

                        rpi.setName(name);
                        rpi.setEmail(email);
                        rpi.setpAdd(pAdd);
                        rpi.setpPost(pPost);
                        rpi.setbDate(bDate);
                        rpi.setGender(gender);
                        rpi.setcAdd(cAdd);
                        rpi.setcPost(cPost);
                        rpi.setOccupation(occupation);
                        rpi.setNationality(nationality);
                        rpi.setcNumber(cNumber);
                    }
                    // Licence Information
                    for (int i = 0; i < licenceNodes.getLength(); i++) {
                        Element e1 = (Element) licenceNodes.item(i);
                        lIssue = XMLfunctions.getValue(e1, "LicenceIssueDate").trim();
                        lExpiry = XMLfunctions.getValue(e1, "LicenceExpiryDate").trim();
                        lClass = XMLfunctions.getValue(e1, "LicenceClassification").trim();
                        lType = XMLfunctions.getValue(e1, "LicenceType").trim();
                        lStatus = XMLfunctions.getValue(e1, "LicenceStatus").trim();
                        totalDemPoints = XMLfunctions.getValue(e1,
                                "TotalDemeritPoints").trim();
                        totalDemPointsLeft = XMLfunctions.getValue(e1,
                                "DemeritPointsLeft").trim();

                        rpi.setlIssue(lIssue);
                        rpi.setlExpiry(lExpiry);
                        rpi.setlClass(lClass);
                        rpi.setlType(lType);
                        rpi.setlStatus(lStatus);
                        rpi.setTotalDemPoints(totalDemPoints);
                        rpi.setTotalDemPointsLeft(totalDemPointsLeft);
                    }
                    // Confirmed Offences
                    if (confirmedNodes.getLength() > 0) {
                        Element confirmedElement = (Element) confirmedNodes.item(0);
                        NodeList children = confirmedElement.getChildNodes();
                        for (int i = 0; i < children.getLength(); i++) {
                            if (children.item(i) instanceof Element) {
                                Element n3 = (Element) children.item(i);
                                cDateTime = XMLfunctions.getValue(n3, "DateTime");
                                cChapter = XMLfunctions.getValue(n3, "Chapter");
                                cDesc = XMLfunctions.getValue(n3, "Description");
                                cDPoints = XMLfunctions.getValue(n3, "Demerits");
                                cAction = XMLfunctions.getValue(n3, "DefaultAction");
                                cAmount = XMLfunctions.getValue(n3, "Amount");
                                rpi.setConfirmed(cDateTime, cChapter, cDesc, cDPoints, cAction, cAmount);
                            }
                        }
                    }
                    // Booked Offences
                    if (bookedNodes.getLength() > 0) {
                        Element bookedElement = (Element) bookedNodes.item(0);
                        NodeList bookedChildren = bookedElement.getChildNodes();
                        for (int i = 0; i < bookedChildren.getLength(); i++) {
                            if (bookedChildren.item(i) instanceof Element) {
                                Element n4 = (Element) bookedChildren.item(i);
                                bDateTime = XMLfunctions.getValue(n4, "DateTime");
                                bChapter = XMLfunctions.getValue(n4, "Chapter");
                                bDesc = XMLfunctions.getValue(n4, "Description");
                                bDPoints = XMLfunctions.getValue(n4, "Demerits");
                                bAction = XMLfunctions.getValue(n4, "DefaultAction");
                                bAmount = XMLfunctions.getValue(n4, "Amount");
                                rpi.setBooked(bDateTime, bChapter, bDesc, bDPoints, bAction, bAmount);
                            }
                        }
                    }
                    // Suspensions
                    if (suspensionNodes.getLength() > 0) {
                        // Suspension elements are then searched in the whole document, not only
                        // inside Suspensions. Each one adds a start and end pair to rpi.
                        NodeList sus = document
                                .getElementsByTagName("Suspension");
                        for (int i = 0; i < sus.getLength(); i++) {
                            Element s = (Element) sus.item(i);
                            sStart = XMLfunctions.getValue(s, "StartDate");
                            sEnd = XMLfunctions.getValue(s, "EndDate");
                            rpi.setSuspended(sStart, sEnd);
                        }
                    }
                    // Revocations
                    if (revocationNodes.getLength() > 0) {
                        // As with suspensions, Revocation elements are taken from the whole
                        // document. Each adds a date and remarks pair.
                        NodeList rev = document
                                .getElementsByTagName("Revocation");
                        for (int i = 0; i < rev.getLength(); i++) {
                            Element r = (Element) rev.item(i);
                            rDate = XMLfunctions.getValue(r, "RevocationDate");
                            rRemarks = XMLfunctions.getValue(r, "Remarks");
                            rpi.setRevocation(rDate, rRemarks);
                        }
                    }

                }
            } catch (WebServiceException we) {
                // WebServiceException and any other exception are reported as server_fail, and
                // NullPointerException as fetch_fail. The specific catches must come before the
                // general one for this mapping to hold.
                error.add(getResources().getString(R.string.server_fail));
            } catch (NullPointerException pe) {
                error.add(getResources().getString(R.string.fetch_fail));
            } catch (Exception e) {
                error.add(getResources().getString(R.string.server_fail));
            }

            // rpi is returned on every path. If parsing stopped partway, it is only partly filled.
            return rpi;
        }

        @Override
        protected void onPostExecute(Results rpi) {
            // The screen was left or rebuilt while the task ran: there is nothing to show it on.
            if (getActivity() == null) {
                return;
            }

            // Like the other views, the error list and labels are looked up through the activity.
            ListView fail = getActivity().findViewById(
                    R.id.error_tv);
            final TextView icTv = getActivity().findViewById(
                    R.id.icno_tv);
            final TextView ictypeTv = getActivity().findViewById(
                    R.id.ictype_tv);
            final TextView driverno1Tv = getActivity().findViewById(
                    R.id.driverno1_tv);
            final TextView dobTv = getActivity().findViewById(
                    R.id.dob_tv);

            try {
                Button b = getActivity().findViewById(R.id.searchbtn);
                // Re-enables the search button. A failure finding it is ignored.
                b.setEnabled(true);
            } catch (Exception e) {
            }
            try {
                // The dialog is dismissed only if it is still showing. It is then cleared so that
                // the next search creates its own.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog = null;
            } catch (Exception e) {
            }

            // With errors, the error layout and its list are shown. The input is not stored and no
            // activity is started.
            if (error.size() != 0) {
                getActivity().findViewById(R.id.lay_error).setVisibility(View.VISIBLE);
                fail.setVisibility(View.VISIBLE);
                fail.setAdapter(new ArrayAdapter<>(
                        getActivity(), R.layout.another_list_item,
                        error));
            } else {

                fail.setVisibility(View.GONE);
                getActivity().findViewById(R.id.lay_error).setVisibility(View.GONE);
                icTv.setTextColor(Color.BLACK);
                ictypeTv.setTextColor(Color.BLACK);
                driverno1Tv.setTextColor(Color.BLACK);
                dobTv.setTextColor(Color.BLACK);

                // The input is stored only when dBa has no entry for this IC number, so a number
                // already in the history is not written again. It uses the fields the search click
                // read last.
                if (!dBa.queryIcNo(icno, "inputs")) {
                    dBa.createInput(icno, ictype, driverno1,
                            driverno2, dob, otherIcTp, "no");
                }

                // PODActivity receives two bundles: "inputs" holds in under "myinput", and
                // "bundled" holds the results under "results".
                Intent i = new Intent(getActivity(), PODActivity.class);
                Bundle thebundle = new Bundle();
                thebundle.putParcelable("myinput", in);
                // UseBundle to put in inputs
                i.putExtra("inputs", thebundle);

                Bundle resultBundle = new Bundle();
                resultBundle.putParcelable("results", rpi);
                i.putExtra("bundled", resultBundle);
                startActivity(i);
            }
        }
    }

}

/*
 * Runs a search screen for appeal details. It reads an IC number, an IC type from a spinner, an
 * optional free-text type and an offence reference, and checks them. It then queries a web service
 * on a background AsyncTask. The XML reply is parsed into an Appeals object. On success the IC is
 * saved to a local history table and AppealActivity is started with the input and the result; on
 * failure the messages are listed on screen. validateIC sets the type label black or red, and the
 * search click refuses to run while it is red. The recent-inputs dialog is rebuilt from the
 * database in every onResume, so the recent button depends on onResume having run.
 */
package com.syroria.transportbn.Fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.syroria.android.base.exceptions.WebServiceException;
import com.syroria.android.base.handlers.WebServiceHandler;
import com.syroria.base.utils.XMLfunctions;
import com.syroria.transportbn.Activities.AppealActivity;
import com.syroria.transportbn.Adapter.CustListAdapter;
import com.syroria.transportbn.Adapter.DatabaseAdapter;
import com.syroria.transportbn.R;
import com.syroria.transportbn.general.Consts;
import com.syroria.transportbn.general.GenUtils;
import com.syroria.transportbn.objects.Appeals;
import com.syroria.transportbn.objects.Input;
import com.syroria.transportbn.webservice.RetrieveAppealDetails;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SearchAppealFragment extends Fragment{

    /**
     * Recent-inputs dialog, replaced by prepareAlertDialog each time retHist runs and shown by the
     * recent button; it stays null until the first onResume.
     */
    AlertDialog mAlertDialog;

    /**
     * Set in onViewCreated, before onResume can call retHist, because the history list and the
     * save after a search both read and write through it.
     */
    DatabaseAdapter dBa;

    /**
     * Overwritten on each search click and read again in onPostExecute to save history, so they
     * always describe the last search started. ictype holds the service code from retIC as a
     * string, not the spinner position.
     */
    String icno, ictype, ref, otherIcTp;

    /**
     * The adapter and list are built by retHist; lv is the view placed inside mAlertDialog.
     */
    CustListAdapter adp;
    ListView lv;

    /**
     * Spinner position restored when the IC field is empty; nothing shown here changes it from 0.
     */
    int vis = 0;
    boolean validateOnTextChange = true;
    /**
     * Built on a valid search click with only the IC number set, and passed to AppealActivity in
     * onPostExecute.
     */
    Input in = null;

    /**
     * Progress dialog shown by searchAppeal; onPostExecute dismisses it and sets it back to null.
     */
    ProgressDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView= inflater.inflate(R.layout.fragment_search_appeal,container,false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);

        // Must exist before addEvents wires listeners and before onResume calls retHist, since
        // both reach the database through dBa.
        dBa = new DatabaseAdapter(getActivity().getApplicationContext());

        addEvents();
    }


    /**
     * Every view is looked up through the activity rather than the fragment's own root view, so
     * these ids must be unique in the activity's layout.
     */
    private void addEvents(){
        ImageView hint_btn = getActivity().findViewById(R.id.ahint_btn);
        Button searchbtn = getActivity().findViewById(R.id.asearchbtn);
        final EditText ic_et = getActivity().findViewById(R.id.aicno_et);
        final Spinner ictype_sp = getActivity().findViewById(R.id.aictype_sp);
        final EditText ref_et = getActivity().findViewById(R.id.ref_et);

        final TextView ictv = getActivity().findViewById(R.id.aicno_tv);
        final TextView ictypetv = getActivity().findViewById(R.id.aictype_tv);
        final TextView reftv = getActivity().findViewById(R.id.ref_tv);
        final LinearLayout specifyLayout = getActivity().findViewById(R.id.aspecifyLayout);

        // These first reads happen before the user types anything; the search click reads all four
        // values again.
        icno = ic_et.getText().toString();
        // retIC maps the spinner position to the code the service expects; a position with no
        // mapping gives 0, which the search click rejects.
        ictype = Integer.toString(retIC(ictype_sp.getSelectedItemPosition()));
        ref = ref_et.getText().toString();

        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.ictype, android.R.layout.simple_spinner_item);
// Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
// Apply the adapter to the spinner
        ictype_sp.setAdapter(adapter);

        // Shows whatever dialog the latest retHist built, so a deletion followed by retHist is
        // reflected on the next press.
        getActivity().findViewById(R.id.arecentbtn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mAlertDialog.show();
            }
        });

        // Runs only when the IC field loses focus. Position 12 opens the specify layout; positions
        // 1 to 3 are checked by validateIC; every other position just hides the layout. otherIcTp
        // is cleared here, but the search click computes it again anyway.
        ic_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                int sp = ictype_sp.getSelectedItemPosition();
                if (!hasFocus) {
                    if (sp == 12) {
                        specifyLayout.setVisibility(View.VISIBLE);
                        ictypetv.setTextColor(Color.BLACK);
                    }else if (sp == 1 || sp == 2 || sp == 3) {
                        specifyLayout.setVisibility(View.GONE);
                        validateIC();
                        otherIcTp= "";
                    } else {
                        specifyLayout.setVisibility(View.GONE);
                        otherIcTp= "";
                        ictypetv.setTextColor(Color.BLACK);
                    }
                }
            }
        });

        ic_et.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the numeric IC kinds (or none chosen yet) are checked as they are typed.
                if(validateOnTextChange && ictype_sp.getSelectedItemPosition() <= 3) {
                    // validateIC may rewrite this same field with a hyphen; the
                    // validateOnTextChange flag set there keeps this watcher from running again on
                    // that rewrite.
                    validateIC();
                }
                //  When user changed the Text
            }

            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        ictype_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            // A Spinner reports its initial selection once when it is laid out, so count skips
            // that first callback and the branches below run only on later selections. validateIC
            // calls setSelection, which comes back here when the position changes. For positions 1
            // to 3 that checks the number again, and the repeat stops because the second call
            // selects the same position.
            int count =0;
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if(count>=1) {
                    if (position == 12) {
                        specifyLayout.setVisibility(View.VISIBLE);
                        ictypetv.setTextColor(Color.BLACK);
                    } else if (position == 1 || position == 2 || position == 3) {
                        specifyLayout.setVisibility(View.GONE);
                        validateIC();
                        otherIcTp = "";
                    } else {
                        specifyLayout.setVisibility(View.GONE);
                        otherIcTp = "";
                        ictypetv.setTextColor(Color.BLACK);
                    }
                }
                count++;
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }});


        searchbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no connection only a toast is shown and no field is read or checked.
                if(GenUtils.isOnline(getActivity().getApplicationContext())) {
                    icno = ic_et.getText().toString().trim();
                    ictype = Integer.toString(retIC(ictype_sp.getSelectedItemPosition()));
                    ref = ref_et.getText().toString().toUpperCase();
                    // The specify text is read only at position 12; any other type sends an empty
                    // other-type value.
                    otherIcTp = ictype_sp.getSelectedItemPosition() == 12
                            ? ((EditText) getActivity().findViewById(R.id.aspecify_et)).getText().toString().trim() : "";

                    // The search is blocked when the IC is empty, when the type maps to code 0,
                    // when the type label is red from a failed validateIC, or when the reference
                    // is empty.
                    if(icno.equals(null) || icno.equals("") || ictype.equals("0") || (ictypetv.getCurrentTextColor() == Color.RED) || ref.equals(null) || ref.equals("")) {

                        // With a red type label the message is the fixed format text on its own.
                        // Otherwise each missing field's label is appended with a trailing comma.
                        // For example, an empty IC and an empty reference give the error text,
                        // then the IC label, a comma and the reference label, and the last comma
                        // is cut at the endsWith check. The type label is painted red when the
                        // type is missing, so a later failed click with it still red reports the
                        // format message until a selection or validation turns it black.
                        String noti = getResources().getString(R.string.error);
                        if (ictypetv.getCurrentTextColor() == Color.RED)
                            noti = "Incorrect IC Format";
                        else {
                            if (icno.equals(null) || icno.equals("")) {
                                noti += " " + getResources().getString(R.string.icno_tv) + ",";
                                ictv.setTextColor(Color.RED);
                            } else
                                ictv.setTextColor(Color.WHITE);

                            if (ictype.equals("0") || ictype.equals("")) {
                                noti += " " + getResources().getString(R.string.ictype_tv) + ",";
                                ictypetv.setTextColor(Color.RED);
                            }

                            if (ref.equals(null) || ref.equals("")) {
                                noti += " " + getResources().getString(R.string.ref_tv) + ",";
                                reftv.setTextColor(Color.RED);
                            } else
                                reftv.setTextColor(Color.WHITE);
                        }

                        if (noti.endsWith(","))
                            noti = noti.substring(0, noti.length() - 1);

                        Toast.makeText(getActivity().getApplicationContext(), noti, Toast.LENGTH_LONG).show();
                    } else {
                        // The labels go back to their normal colours before the request starts, so
                        // an earlier failed attempt leaves no red marks.
                        ictv.setTextColor(Color.WHITE);
                        ictypetv.setTextColor(Color.BLACK);
                        reftv.setTextColor(Color.WHITE);

                        in = new Input();
                        in.setIcNo(icno);

                        // Passes the values just read, not the values from the first reads in
                        // addEvents.
                        searchAppeal(ictype,icno,otherIcTp, ref);
                    }
                }else{
                    Toast.makeText(getActivity().getApplicationContext(), getString(R.string.must_be_online_bn_check),Toast.LENGTH_LONG).show();
                }
            }
        });

        hint_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                LayoutInflater inflater = LayoutInflater.from(getActivity());

                // The dialog supplies the parent, so the hint layout is inflated without a root; a
                // new dialog is built on every press.
                View hintView = inflater.inflate(R.layout.alertic, null);

                builder.setView(hintView);
                builder.setTitle(R.string.hint_ic_title);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });

    }

    /**
     * The array order must match the indexes doInBackground reads: 0 is the type code, 1 the IC, 2
     * the other type and 3 the reference.
     */
    private void searchAppeal(String ict, String ic, String oic, String ref){
        String[] params = {ict,ic,oic,ref};

        try{
            // The last two arguments make the dialog indeterminate and not cancelable, so the user
            // waits for onPostExecute to dismiss it.
            dialog = ProgressDialog.show(getActivity(), getResources().getString(R.string.fetching_appeal),getResources().getString(R.string.wait), true,false);
            // An AsyncTask instance can execute only once, so each search creates a new one.
            new SearchAppealsTask().execute(params);
        }catch(Exception e){
            // If the progress dialog or the task fails to start, the server failure text is shown
            // in the error list instead. This local lv is separate from the history list field of
            // the same name.
            ListView lv = getActivity().findViewById(R.id.aerror_tv);
            String[] noti = {getResources().getString(R.string.server_fail)};
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                    R.layout.another_list_item, noti);

            if(lv!=null)
                lv.setAdapter(adapter);
        }
    }

    /**
     * Fetches and parses on a background thread and returns an Appeals object every time. A
     * non-empty error list, not the returned value, is what tells onPostExecute that the search
     * failed.
     */
    private class SearchAppealsTask extends AsyncTask<String,Void,Appeals> {
        ArrayList<String> error;
        Appeals app;

        /**
         * Scratch holders for parsed values. When the reply repeats a block, each pass calls the
         * setters on app again, so only the last block of each kind is kept.
         */
        String
                dName,
                dDriverNo,
                dIcNo,
                dIcType,
                dSusDriverDesc,
                dAdditionalAction,
                dCompoundPaid,
                dRemarks,

                oName,
                oIcNo,
                oIcType,
                oAddress,
                oPostcode,
                offenceRef,

                vType,
                vModel,
                vRegNo,
                vColor,

                oDate,
                oTime,
                oDateTimeCaught,
                oPlaceCaught,
                oTotalDPts,

                aSeqNo,
                aChapter,
                aDesc,
                aDPoints,
                aAction,
                aAmount;

        public SearchAppealsTask(){
            error = new ArrayList<String>();
            app = new Appeals();
        }

        /**
         * Sends the four request properties, gets the reply as a string and parses it as XML. If
         * any errors element is present, only the error codes are read and no appeal data is
         * filled. Exceptions are turned into messages: a null dereference gives fetch_fail, a
         * service exception gives server_fail, and any other failure gives no_record.
         */
        protected Appeals doInBackground(String... param){
            try{
                RetrieveAppealDetails dt = new RetrieveAppealDetails(getActivity().getApplicationContext());

                dt.addProperty("icType",param[0]);
                dt.addProperty("icNumber",param[1]);
                dt.addProperty("otherICType",param[2]);
                dt.addProperty("offenceReferenceNo",param[3]);

                WebServiceHandler wsHandler = new WebServiceHandler(dt);

                String response = wsHandler.callWebServiceForString();

                Document doc = XMLfunctions.XMLfromString(response);
                Element ele;

                NodeList dInfo= doc.getElementsByTagName("DriverInformation");
                NodeList oInfo= doc.getElementsByTagName("OffenceInformation");
                NodeList vInfo= doc.getElementsByTagName("VehicleInformation");
                NodeList oOwn = doc.getElementsByTagName("OwnerInformation");
                NodeList errors = doc.getElementsByTagName("errors");

                if(errors.getLength()>0){
                    //retrieve error msg if exist
                    for(int i=0;i<errors.getLength();i++){
                        ele = (Element)errors.item(i);

                        // Each error element's text is trimmed and parsed as an integer. For
                        // example, text " 10005 " becomes 10005, and retErr maps that to the
                        // no_record message. Non-numeric text throws and falls to the general
                        // catch.
                        int errCode = Integer.parseInt(XMLfunctions.getElementValue(ele).trim());
                        error.add(retErr(errCode));
                    }
                }else{
                    for(int i=0;i<dInfo.getLength();i++){
                        ele = (Element)dInfo.item(i);
                        offenceRef = XMLfunctions.getValue(ele, "OffenceReferenceNo").trim();
                        dName = XMLfunctions.getValue(ele, "Name").trim();
                        dDriverNo = XMLfunctions.getValue(ele, "DrivingLicenceNumber").trim();
                        dIcNo = XMLfunctions.getValue(ele, "ICNumber").trim();
                        dIcType = XMLfunctions.getValue(ele, "ICType").trim();
                        dSusDriverDesc = XMLfunctions.getValue(ele, "SuspectDescription").trim();
                        dAdditionalAction = XMLfunctions.getValue(ele, "AdditionalRecomendedActions").trim();
                        dCompoundPaid = XMLfunctions.getValue(ele, "CompoundPaidOnSpot").trim();
                        dRemarks = XMLfunctions.getValue(ele,"Remarks").trim();

                        app.setOffenceRef(offenceRef);
                        app.setdName(dName);
                        app.setdDriverNo(dDriverNo);
                        app.setdIcNo(dIcNo);
                        app.setdIcType(dIcType);
                        app.setdSusDriverDesc(dSusDriverDesc);
                        app.setdAdditionalAction(dAdditionalAction);
                        app.setdCompoundPaid(dCompoundPaid);
                        app.setdRemarks(dRemarks);
                    }

                    for(int i=0;i<oOwn.getLength();i++){
                        ele = (Element)oOwn.item(i);

                        oName = XMLfunctions.getValue(ele, "OwnerName").trim();
                        oIcNo = XMLfunctions.getValue(ele,"OwnerICNo").trim();
                        oIcType =XMLfunctions.getValue(ele,"OwnerICType").trim();
                        oAddress = XMLfunctions.getValue(ele,"OwnerAddress").trim();
                        // Unlike the other owner fields, the postcode is stored without trimming.
                        oPostcode = XMLfunctions.getValue(ele,"PostCode");

                        app.setoName(oName);
                        app.setoIcNo(oIcNo);
                        app.setoIcType(oIcType);
                        app.setoAddress(oAddress);
                        app.setoPostcode(oPostcode);
                    }

                    for(int i=0;i<vInfo.getLength();i++){
                        ele = (Element)vInfo.item(i);
                        vType = XMLfunctions.getValue(ele,"VehicleType").trim();
                        vModel = XMLfunctions.getValue(ele,"VehicleModel").trim();
                        vRegNo = XMLfunctions.getValue(ele,"VehicleRegistrationNo").trim();
                        vColor = XMLfunctions.getValue(ele,"VehicleColour").trim();

                        app.setvType(vType);
                        app.setvModel(vModel);
                        app.setvRegNo(vRegNo);
                        app.setvColor(vColor);
                    }
                    NodeList nodes;
                    // Only the first OffenceInformation element is read; any later ones are
                    // ignored.
                    if(oInfo.getLength()>0){
                        Element ele2 = (Element)oInfo.item(0);
                        oDate = XMLfunctions.getValue(ele2,"DateCaught");
                        oTime = XMLfunctions.getValue(ele2,"TimeCaught");
                        // Date and time are joined with a slash, so a date D and a time T are
                        // stored as "D/T".
                        oDateTimeCaught = oDate+"/"+oTime;
                        oPlaceCaught = XMLfunctions.getValue(ele2,"PlaceCaught");
                        oTotalDPts = XMLfunctions.getValue(ele2,"TotalDemeritPoints");

                        app.setoDateTimeCaught(oDateTimeCaught);
                        app.setoPlaceCaught(oPlaceCaught);
                        app.setoTotalDPts(oTotalDPts);

                        // Each element child of the first offence block is tested for a
                        // SequenceNumber value; those that pass are added as offence rows through
                        // setAppealOffList, in document order. Text nodes between elements are
                        // skipped by the instanceof check.
                        nodes = ele2.getChildNodes();
                        for(int i=0;i<nodes.getLength();i++) {
                            Node no = nodes.item(i);
                            if(no instanceof  Element) {
                                Element ele3 = (Element) nodes.item(i);
                                if (XMLfunctions.getValue(ele3, "SequenceNumber") != "") {
                                    aSeqNo = XMLfunctions.getValue(ele3, "SequenceNumber");
                                    aChapter = XMLfunctions.getValue(ele3, "Chapter");
                                    aDesc = XMLfunctions.getValue(ele3, "Description");
                                    aDPoints = XMLfunctions.getValue(ele3, "Demerits");
                                    aAction = XMLfunctions.getValue(ele3, "DefaultAction");
                                    aAmount = XMLfunctions.getValue(ele3, "CompundAmount");

                                    app.setAppealOffList(
                                            aSeqNo,
                                            aChapter,
                                            aDesc,
                                            aDPoints,
                                            aAction,
                                            aAmount
                                    );
                                }
                            }
                        }
                    }

                }
            }catch(NullPointerException npe){
                error.add(getResources().getString(R.string.fetch_fail));
            }catch(WebServiceException wse){
                error.add(getResources().getString(R.string.server_fail));
            }catch(Exception e){
                error.add(getResources().getString(R.string.no_record));
            }
            // Returned on every path, including the error paths, where it may be partly filled or
            // empty.
            return app;
        }

        protected void onPostExecute(Appeals result) {
            // The screen was left or rebuilt while the task ran: there is nothing to show it on.
            if (getActivity() == null) {
                return;
            }
            // Looked up after the activity check above, so these lookups are not made on a null
            // activity.
            ListView lv = getActivity().findViewById(R.id.aerror_tv);
            TextView ictv = getActivity().findViewById(R.id.aicno_tv);
            TextView ictypetv = getActivity().findViewById(R.id.aictype_tv);
            TextView reftv = getActivity().findViewById(R.id.ref_tv);

            // The button is re-enabled whatever the outcome, and any failure doing so is ignored
            // so that the rest of this method still runs.
            try{
                Button searchbtn = getActivity().findViewById(R.id.asearchbtn);
                searchbtn.setEnabled(true);
            }catch(Exception e){
            }

            // Failures while dismissing are swallowed; dialog is cleared so that no stale
            // reference survives into the next search.
            try{
                if(dialog!=null) {
                    if (dialog.isShowing())
                        dialog.dismiss();
                }
                dialog = null;
            }catch(Exception e){
            }
            // The error messages fill the list in the order doInBackground added them.
            if (error.size()!=0){
                getActivity().findViewById(R.id.alay_error).setVisibility(View.VISIBLE);
                lv.setVisibility(View.VISIBLE);
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                        R.layout.another_list_item, error);

                lv.setAdapter(adapter);
            }else{
                lv.setVisibility(View.GONE);
                (getActivity().findViewById(R.id.alay_error)).setVisibility(View.GONE);
                ictv.setTextColor(Color.WHITE);
                ictypetv.setTextColor(Color.BLACK);
                reftv.setTextColor(Color.WHITE);


                // push the ic if didnt exist in database
                if (dBa.queryIcNo(icno, "appeals") == false) {
                    dBa.createAppeals(icno, ictype, ref, otherIcTp,"no");
                }

                //go to next activity
                Intent intent = new Intent(getActivity(), AppealActivity.class);

                // The nesting forms what AppealActivity receives: the Input sits under myinput
                // inside the inputs extra, and the Appeals sits under results inside the bundled
                // extra.
                Bundle b = new Bundle();
                b.putParcelable("myinput", in);
                intent.putExtra("inputs", b);

                Bundle b2 = new Bundle();
                b2.putParcelable("results", result);
                intent.putExtra("bundled", b2);

                startActivity(intent);
            }
        }
    }

    /**
     * Removes hyphens and resets the spinner to vis when the field is empty. Only strings of 5 to
     * 8 characters are tested, so empty, shorter, longer or non-numeric input leaves ok false and
     * paints the type label red. Numbers above 50,000,000 are tested against the first range set
     * for type 1, numbers below 30,000,000 against the second for type 3, and the rest against the
     * third for type 2. For example, "00-123456" becomes 123456, which lies in 110001 to 130000,
     * so the spinner moves to 3 and the label turns black. The number 50,000,000 itself goes to
     * the third set and fails it.
     */
    public void validateIC() {
        Spinner ictype_sp = getActivity().findViewById(R.id.aictype_sp);
        EditText ic_et = getActivity().findViewById(R.id.aicno_et);

        String ic = ic_et.getText().toString().replace("-", "").trim();
        boolean ok = false;
        if (ic == null || ic.equals("")) {
            ictype_sp.setSelection(vis);
        }
        if (ic.length() >= 5 && ic.length() <= 8) {
            try {
                int ic_int = Integer.parseInt(ic);
                int type = 0;
                boolean av = false;

                if (ic_int > 50000000) {

                    if (!((ic_int >= 50130001 && ic_int <= 50200000)
                            || (ic_int >= 50650001 && ic_int <= 50970000)
                            || (ic_int >= 50970001 && ic_int <= 50999999)
                            || (ic_int >= 51000001 && ic_int <= 99999999)))
                        av = false;
                    else
                        av = true;

                    if (av == true) {
                        type = 1;
                    } else{
                        type = 0;
                    }

                } else if (ic_int < 30000000) {
                    if (!((ic_int >= 1 && ic_int <= 80000)
                            || (ic_int >= 110001 && ic_int <= 130000)
                            || (ic_int >= 250001 && ic_int <= 315000)
                            || (ic_int >= 315001 && ic_int <= 650000)
                            || (ic_int >= 1000001 && ic_int <= 29999999)))
                        av = false;
                    else
                        av = true;

                    if (av == true) {
                        type = 3;
                    }else
                        type = 0;

                } else {
                    if (!((ic_int >= 30080001 && ic_int <= 30110000) || (ic_int >= 30200001 && ic_int <= 30250000)
                            || (ic_int >= 31000001 && ic_int <= 49999999))){
                        av = false;
                    }else
                        av = true;

                    if (av == true) {
                        type = 2;
                    } else
                        type = 0;

                }

                // a number inside a known range counts as a valid IC
                ok = av;

                if (type > 0) {
                    // The type is used directly as a spinner position, which matches the positions
                    // 1 to 3 that the focus and spinner listeners treat as numeric kinds.
                    ictype_sp.setSelection(type);

                    //put the splitter
                    if (!ic_et.hasFocus()) {
                        // A hyphen is inserted after the first two digits, so "50123456" becomes
                        // "50-123456". This is done only while the field lacks focus.
                        String icc = ic.substring(0, 2) + "-" + ic.substring(2, ic.length());
                        // validateOnTextChange is cleared around this setText so that the TextWatcher on the
                        // field does not call validateIC again for the reformatted text; it must
                        // be set back to true afterwards or live validation stops for good.
                        validateOnTextChange = false;
                        ic_et.setText(icc);
                        validateOnTextChange = true;
                    }
                }

            } catch (Exception e) {
            }
        }

        // The label colour is the result the search click reads: black lets a search run and red
        // blocks it with the format message.
        if (ok == true) {
            TextView tv = getActivity().findViewById(R.id.aictype_tv);

            if (tv != null)
                tv.setTextColor(Color.BLACK);
        } else {
            TextView tv = getActivity().findViewById(R.id.aictype_tv);

            if (tv != null)
                tv.setTextColor(Color.RED);
        }
    }

    /**
     * Loads history records from dBa and builds rows of a 1-based number and an IC; for example,
     * the third record is shown as "3". A new list and, through prepareAlertDialog, a new dialog
     * replace the old ones each time. A tap copies a record back into the form and closes the
     * dialog. A long press asks to delete that IC and then rebuilds everything. Row positions line
     * up with ins because data is filled from it in the same order.
     */
    private void retHist(){
        final EditText iet = getActivity().findViewById(R.id.aicno_et);
        final Spinner icsp = getActivity().findViewById(R.id.aictype_sp);
        final EditText refet = getActivity().findViewById(R.id.ref_et);
        final EditText specifyet = getActivity().findViewById(R.id.aspecify_et);


        final ArrayList<Input> ins = dBa.getHistory(2);
        Input input = new Input();
        String icNo = "";

        ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < ins.size(); i++) {
            input = ins.get(i);
            icNo = input.getIcNo();

            HashMap<String, String> hm = new HashMap<String, String>(2);
            hm.put("no", Integer.toString(i+1));
            hm.put("icno", icNo);

            data.add(hm);
        }

        lv = new ListView(getActivity().getApplicationContext());
        adp = new CustListAdapter(getActivity().getApplicationContext(), data,
                R.layout.custom_list_item, new String[] {
                "no","icno" }, new int[] { R.id.idholder, R.id.icnoholder });

        lv.setAdapter(adp);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int i, long id) {
                Input item = ins.get(i);
                String icNo = item.getIcNo();
                // The stored type code is mapped back to a spinner position; a code with no
                // mapping gives position 0.
                int itype = revretIC(Integer.parseInt(item.getIcType()));
                String ref = item.getReferenceNo();
                String oitype = item.getOthIc();

                // The text is set before the selection, so the text watcher still sees the old
                // spinner position, and the spinner listener then runs for the new one.
                iet.setText(icNo);
                icsp.setSelection(itype);
                refet.setText(ref);
                specifyet.setText(oitype);

                mAlertDialog.cancel();
            }
        });

        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View v, int i, long l) {

                AlertDialog.Builder alert = new AlertDialog.Builder(
                        getActivity());

                final String icNo = ins.get(i).getIcNo();
                alert.setTitle(getResources().getString(R.string.delete)+icNo);
                alert.setMessage(getResources().getString(R.string.sure));
                alert.setCancelable(true);

                alert.setPositiveButton(getResources().getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                // After the deletion the open dialog is dismissed and retHist
                                // builds a fresh list and dialog, which appear the next time the
                                // recent button is pressed.
                                dBa.deleteIcNo(icNo, "appeals");
                                mAlertDialog.dismiss();
                                retHist();
                            }
                        });
                alert.setNegativeButton(getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        });

                alert.show();
                return true;
            }
        });
        prepareAlertDialog();
    }

    private void prepareAlertDialog() {

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(getResources().getString(R.string.recent));
        builder.setMessage(getResources().getString(R.string.recent_ins));
        builder.setNegativeButton(getResources().getString(R.string.cancel), new
                DialogInterface.OnClickListener(){

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                }
        );

        // Must run after retHist has assigned lv, since the dialog wraps that list.
        builder.setView(lv);

        // This replaces the previous dialog object, so the recent button always shows the latest
        // list.
        mAlertDialog = builder.create();
        layoutParams.copyFrom(mAlertDialog.getWindow().getAttributes());
    }

    private int retIC(int position) {
        // Looks the position up with 0 as the fallback; 0 means no type, and the search click
        // rejects it.
        return Consts.ICTypes.get(position, 0);
    }

    private int revretIC(int icType) {
        // The reverse lookup falls back to 0, so an unknown stored code leaves the spinner at its
        // first entry.
        return Consts.revICTypes.get(icType,0);
    }

    /**
     * Maps service error codes to user messages; codes not listed here give fetch_fail.
     */
    private String retErr(int errcode){
        String message=null;

        switch(errcode){
            case 10000 : message = getResources().getString(R.string.invalid_ic_type);
                break;

            case 10001 : message = getResources().getString(R.string.invalid_ic_no);
                break;

            case 10005 : message = getResources().getString(R.string.no_record);
                break;

            case 10006 : message = getResources().getString(R.string.specify_other);
                break;

            case 10007 : message = getResources().getString(R.string.invalid_ref);
                break;

            // 10008 falls through to the default branch and gets the same fetch_fail message as
            // unlisted codes.
            case 10008 :
            default : message = getResources().getString(R.string.fetch_fail);
                break;
        }

        return message;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The history is rebuilt on every resume, so an IC saved by a search shows in the recent
        // list when the user returns from AppealActivity.
        retHist();
    }
}

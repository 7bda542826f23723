/*
 * Collects a vehicle plate number for licence renewal, stores it with the period and collection
 * choices through eMOC's static setters, and starts CheckNumberPlateWebApiTask with the session
 * credentials and the plate. The Next button first requires the acknowledgement checkbox, then a
 * non-empty plate; only when both pass is anything stored or sent. Other controls open an enquiry
 * page in an external app and a help PDF from external storage through the app's FileProvider. The
 * host activity must implement OnFragmentInteractionListener, which onAttach checks and onDetach
 * releases.
 */
package com.syroria.transportbn.Fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.syroria.transportbn.Interface.OnFragmentInteractionListener;
import com.syroria.transportbn.R;
import com.syroria.transportbn.general.EnCryptClass;
import com.syroria.transportbn.state.eMOC;
import com.syroria.transportbn.webservice.CheckNumberPlateWebApiTask;

import java.io.File;
import java.util.List;

public class RenewCarLicenseFragment extends Fragment {
    private String mParam1;
    private String mParam2;
    private Button btn_Next;

    private EditText et_vPlateNumber;

    private RadioGroup radioGroupChild;
    private RadioButton radioButton, radioButtonChild;
    /**
     * These are the values stored into eMOC on each submit; this class never reassigns them.
     */
    String selectedPeriod="1";
    String collectionType="by POST";
    String CheckUpdateAddressValue="Y";
    /**
     * The host activity, cast in onAttach and set to null in onDetach.
     */
    private OnFragmentInteractionListener mListener;
    List<String> collectionItems;
    View mRootView;
    public RenewCarLicenseFragment() {
        // Required empty public constructor
    }

    public static RenewCarLicenseFragment newInstance() {
        RenewCarLicenseFragment fragment = new RenewCarLicenseFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_renew_car_license, container, false);
        btn_Next = mRootView.findViewById(R.id.btn_next);
        et_vPlateNumber = mRootView.findViewById(R.id.plate_number);

        LinearLayout child_radio = mRootView.findViewById(R.id.child_radio);
        LinearLayout pvt_vehicle = mRootView.findViewById(R.id.pvt_vehicle);
        // Both sections are forced visible, whatever the layout declares.
        child_radio.setVisibility(View.VISIBLE);
        pvt_vehicle.setVisibility(View.VISIBLE);

        mRootView.findViewById(R.id.enquiry_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri webpage = Uri.parse("https://eservices.gov.bn/sop/eservice/LTDLA/EnquiryApplication");
                Intent myIntent = new Intent(Intent.ACTION_VIEW, webpage);
                // Hands the enquiry page to an external app that handles ACTION_VIEW.
                getContext().startActivity(myIntent);
            }
        });
        btn_Next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Validation runs in order, acknowledgement first and then the plate; an unchecked
                // box shows one toast and skips the plate check entirely.
                boolean isAllowed = true;

                CheckBox acknowledge_checkbox = mRootView.findViewById(R.id.checkbox_acknowledge_info);
                if(!acknowledge_checkbox.isChecked()){
                    isAllowed = false;
                    Toast.makeText(getActivity(), R.string.acknowledge_checkbox, Toast.LENGTH_LONG).show();
                }
                
                if(isAllowed){
                    // A null Editable and empty text both count as missing; whitespace-only text
                    // passes.
                    if(et_vPlateNumber.getText() == null || et_vPlateNumber.getText().toString().isEmpty()){
                        Toast.makeText(getActivity(), getString(R.string.vehicle_reg_number_hint), Toast.LENGTH_SHORT).show();

                    }else{
                        // The raw plate text goes through EnCryptClass.enCryptInps with false, and
                        // only that result is kept in eMOC.
                        String encryptedPlateNumber = EnCryptClass.enCryptInps(et_vPlateNumber.getText().toString(), false);

                        eMOC.setEnCryptedLicensePlateNumber(encryptedPlateNumber);
                        eMOC.setSelectedPeriod(selectedPeriod);
                        eMOC.setCollectionType(collectionType);
                        // This order is the argument order the task receives: session IC number,
                        // session password, then the plate. The plate must be stored above before
                        // this line reads it back.
                        String[] strings = new String[]{eMOC.getIcNumberInSession(), eMOC.getPwdInSession(), eMOC.getEnCryptedLicensePlateNumber()};

                        // Catches exceptions thrown while the task is created or started and
                        // reports them as an "unable to connect" toast.
                        try{
                            // Check the number plate with the web service
                            new CheckNumberPlateWebApiTask(getActivity()).execute(strings);
                        }catch(Exception e){
                            Toast.makeText(getActivity(), getString(R.string.unable_to_connect), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        mRootView.findViewById(R.id.btn_show_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds an absolute path under the external storage root.
                pdfView(Environment.getExternalStorageDirectory() + "/jpd/faq_dl.pdf");
            }
        });
        return mRootView;
    }

    /**
     * PDF View
     */
    private void pdfView(String path) {
        File file = new File(path);
        //Open File in PDF Viewer
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A content Uri from the app's file provider: a file Uri may not leave the app.
        intent.setDataAndType(FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", file), "application/pdf");
        // setFlags replaces any existing flags, so it must come before addFlags; the read grant
        // lets the viewer app open the content Uri.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Reached when no installed app can show a PDF.
            Toast.makeText(getActivity(),"Please download a PDF Reader to view.",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Forwards the Uri to the host only while attached; after onDetach it does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at attach time with a message naming the host activity, rather than later at
            // the first callback.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference so the detached activity is no longer held or called.
        mListener = null;
    }
}

/*
 * Date picker dialog for a birth date that writes the chosen date into the host activity's dob_et
 * field as dd/MM/yyyy. onCreateDialog opens on the "d", "m" and "y" arguments, or on today when
 * any is missing. onDateSet accepts only today or earlier dates, using checkBirth; a later date
 * clears the field and shows a toast.
 */
package com.syroria.transportbn.Fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.syroria.transportbn.R;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class RetrieveDateFragment extends DialogFragment implements
        DatePickerDialog.OnDateSetListener {
    /**
     * -1 marks a value as not given; month is zero-based as in Calendar, so 0 is January.
     */
    int year = -1;
    int month = -1;
    int day = -1;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Get previously set date
        Bundle args = getArguments();
        if (args != null){
            if(args.containsKey("d"))
                day = args.getInt("d");

            if(args.containsKey("m"))
                month = args.getInt("m");

            if(args.containsKey("y"))
                year = args.getInt("y");
        }

        // Today's date is used only if some part of the earlier date is absent or negative; for
        // example, with only "y"=1990 given, the dialog still opens on today.
        Calendar c = Calendar.getInstance(Locale.ENGLISH);

        // Check previously set date validity
        if(year<0 || month<0 || day<0){
            // No valid previous date, use today
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        }

        //Create a new DatePickerDialog instance and return it
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Looked up in the activity's layout, not in this dialog, so the host must contain dob_et.
        EditText birth = getActivity().findViewById(R.id.dob_et);

        boolean validity = checkBirth(year, month, day);

        if(validity) {

            GregorianCalendar gc = new GregorianCalendar();
            String dayVal = Integer.toString(day);
            String monthVal;

            if(dayVal.length()==1) {
                dayVal = "0" + dayVal;
            }

            gc.set(Calendar.MONTH, month);
            // Calendar months start at 0, so adding 1 makes month 0 show as "01"; day 5 of month 0
            // in 1990 becomes "05/01/1990".
            monthVal = ((month+1) + "");
            if(monthVal.length()==1){
                monthVal = "0"+monthVal;
            }
            birth.setText(dayVal + "/" + monthVal +"/" + Integer.toString(year));
        }else{
            birth.setText("");
            Toast.makeText(getActivity(), R.string.invalid_date, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Compares year, then month, then day against now; with today as 10 March, 11 March returns
     * false and 10 March returns true.
     */
    private boolean checkBirth(int year, int month, int day){
        Calendar now = Calendar.getInstance(Locale.ENGLISH); // Gets the current date and time
        int y = now.get(Calendar.YEAR);
        int m = now.get(Calendar.MONTH);
        int d = now.get(Calendar.DAY_OF_MONTH);

        if(year<y){
            return true;
        }else if(y==year){
            if(month<m){
                return true;
            }else if(m==month){
                if(day<=d)
                    return true;
            }
        }
        return false;
    }
}

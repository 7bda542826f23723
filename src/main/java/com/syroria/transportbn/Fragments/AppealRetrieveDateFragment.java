/*
 * Date picker dialog for the appeal date. onCreateDialog opens the picker at the d/m/y arguments
 * set by AppealDialog, or at today when any of them is missing. onDateSet writes the chosen date
 * as dd/MM/yyyy into the dt_appeal_date field of the parent dialog given by setParent, or of the
 * activity when no parent is set. A date after today clears that field and shows an invalid_date
 * toast instead.
 */
package com.syroria.transportbn.Fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.syroria.transportbn.R;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class AppealRetrieveDateFragment extends DialogFragment
		implements DatePickerDialog.OnDateSetListener {

    AAppealFragment.AppealDialog _parentView = null;
	/**
	 * -1 marks a part as unset; month uses Calendar's 0-based numbering, which DatePickerDialog
	 * also expects.
	 */
	int year = -1, month = -1, day = -1;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if(bundle != null) {
            if(bundle.containsKey("d")) {
                day = bundle.getInt("d");
            }
            if(bundle.containsKey("m")) {
                month = bundle.getInt("m");
            }
            if(bundle.containsKey("y")) {
                year = bundle.getInt("y");
            }
        }
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance(Locale.ENGLISH);
        // If any one part is missing, all three reset to today, so a bundle holding only "d" still
        // opens on today's date.
        if(year < 0 || month < 0 || day < 0) {
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        }

        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    public void setParent(AAppealFragment.AppealDialog parent) { _parentView = parent; }

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {

		EditText appealDate = (_parentView == null) ?
                getActivity().findViewById(R.id.dt_appeal_date) :
                _parentView.findViewById(R.id.dt_appeal_date);

        // Accept the chosen date only if it is not in the future
        if(checkBirth(year, month, day)) {
            GregorianCalendar cal = new GregorianCalendar();
            String dayStr = Integer.toString(day);

            // For example, day 5 with month index 2 gives "05/03/" followed by the year.
            if (dayStr.length() == 1) { dayStr = "0" + dayStr; }
            cal.set(Calendar.MONTH, month);
            // Picker months are 0-based, so one is added before display.
            month = month + 1;
            String monthStr = "" + month;

            if (monthStr.length() == 1) {
                monthStr = "0" + monthStr;
            }
            String yearStr = Integer.toString(year);
            String dateStr = dayStr + "/" + monthStr + "/" + yearStr;
            appealDate.setText(dateStr);
            try {
                ((TextView) _parentView.findViewById(R.id.tv_appeal_date_title)).setTextColor(Color.BLACK);
            } catch (NullPointerException ex) {
                // no parent dialog set
            }
        } else {
            appealDate.setText("");
            Toast.makeText(getActivity(), R.string.invalid_date, Toast.LENGTH_LONG).show();
        }
	}
	/**
	 * Returns true when the date is today or earlier. An earlier year passes outright; in the
	 * current year an earlier month passes; in the current month a day up to today passes. For
	 * example, with today being day 15 of month index 6, day 15 of month 6 passes, day 16 fails,
	 * and any later year fails.
	 */
	private boolean checkBirth(int year, int month, int day) {
        final Calendar c = Calendar.getInstance(Locale.ENGLISH);
		int yearNow = c.get(Calendar.YEAR);
		int monthNow = c.get(Calendar.MONTH);
		int dayNow = c.get(Calendar.DAY_OF_MONTH);
		if(year < yearNow) {
			return true;
		} else {
			if(yearNow == year && month <= monthNow) {
				if(month < monthNow) {
					return true;
				} else {
					return monthNow == month && day <= dayNow;
				}
			}
		}
		return false;
	}
}

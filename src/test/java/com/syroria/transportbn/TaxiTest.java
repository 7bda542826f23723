/*
 * Robolectric tests of the taxi list. CallATaxi loads the drivers and shows one row for each, and
 * a row's phone or info control leads to the dialer, to a choice between numbers, or to
 * DriverInfo. Every test first waits in taxiScreen for the three expected rows, then reads or taps
 * rows by their position.
 */
package com.syroria.transportbn;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.syroria.transportbn.Activities.CallATaxi;
import com.syroria.transportbn.Activities.DriverInfo;
import com.syroria.transportbn.Activities.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

public class TaxiTest extends AppTestBase {

    private CallATaxi taxiScreen() {
        MainActivity main = home();
        click(main, R.id.iv_taxi);
        CallATaxi taxi = next(main, CallATaxi.class);
        // Rows exist only once the loaded data is bound, so the tests call this method before
        // reading any row.
        final RecyclerView list = taxi.findViewById(R.id.recycler_view);
        // Only the taxiDriver entries: the bus operator's entry is left out.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() == 3;
            }
        });
        return taxi;
    }

    /**
     * The child index matches the list position only while the first row is at the top and every
     * row is laid out, as it is with these three.
     */
    private static View row(CallATaxi taxi, int position) {
        return ((RecyclerView) taxi.findViewById(R.id.recycler_view)).getChildAt(position);
    }

    @Test
    public void driversAreListedAndASingleNumberOpensTheDialer() {
        CallATaxi taxi = taxiScreen();
        View second = row(taxi, 1);
        assertEquals("Chong Kah Wai", text(second, R.id.tv_drivername));
        // A row with one number dials it straight away, with no choice dialog.
        click(second.findViewById(R.id.tv_phone));
        Intent dial = nextIntent(taxi);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:8834567", dial.getDataString());
    }

    @Test
    public void twoNumbersAskWhichToDial() {
        CallATaxi taxi = taxiScreen();
        // The first driver has two numbers, so a dialog offers both, with the second number on the
        // negative button.
        click(row(taxi, 0).findViewById(R.id.tv_phone));
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("2223344", choice.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        click(choice.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("tel:2223344", nextIntent(taxi).getDataString());
    }

    @Test
    public void aNumberWithATrailingSlashIsOfferedAlone() {
        CallATaxi taxi = taxiScreen();
        // This number ends in a slash, which leaves an empty second part. The negative button is
        // hidden, and the positive one dials the only number.
        click(row(taxi, 2).findViewById(R.id.tv_phone));
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, choice.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        click(choice.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("tel:7156789", nextIntent(taxi).getDataString());
    }

    @Test
    public void theInfoIconShowsTheVehicle() {
        CallATaxi taxi = taxiScreen();
        click(row(taxi, 2).findViewById(R.id.iv_info));
        DriverInfo info = next(taxi, DriverInfo.class);
        assertEquals("BT 4410", text(info.getWindow().getDecorView(), R.id.tv_vehicle_no));
        assertEquals("Nissan Sylphy", text(info.getWindow().getDecorView(), R.id.tv_vehicle_model));
        assertEquals("Sedan", text(info.getWindow().getDecorView(), R.id.tv_vehicle_type));
    }
}

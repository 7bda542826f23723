/*
 * Robolectric tests of the driving-licence record search. They cover the form on Sikap and its
 * checks on the IC number and birth date, the record screen PODActivity that a match opens, the
 * offence lists for each category, and the history of recent searches kept through
 * DatabaseAdapter. The private helpers open the search screen from home, fill in and submit the
 * form, and tap or read offence rows; the other helpers come from AppTestBase. Which record a test
 * reaches, and so the names, counts and errors it expects, follows from the IC, licence and birth
 * date it types.
 */
package com.syroria.transportbn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.syroria.transportbn.Activities.MainActivity;
import com.syroria.transportbn.Activities.OffencesActivity;
import com.syroria.transportbn.Activities.PODActivity;
import com.syroria.transportbn.Activities.Sikap;
import com.syroria.transportbn.Activities.WebView_feedback;
import com.syroria.transportbn.Adapter.DatabaseAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Map;

public class SikapTest extends AppTestBase {

    /**
     * The search screen is opened through its home icon, so each test starts on the same path a
     * user takes.
     */
    private static Sikap sikap() {
        MainActivity main = home();
        click(main, R.id.iv_sikap);
        return next(main, Sikap.class);
    }

    /**
     * All four fields are filled before submitting. idle() runs before the click so that work
     * started by the text, such as the IC check that picks the IC type, has finished before the
     * search reads the form.
     */
    private static void search(Sikap sikap, String ic, String first, String last, String dob) {
        ((EditText) sikap.findViewById(R.id.icno_et)).setText(ic);
        ((EditText) sikap.findViewById(R.id.driverno1_et)).setText(first);
        ((EditText) sikap.findViewById(R.id.driverno2_et)).setText(last);
        ((EditText) sikap.findViewById(R.id.dob_et)).setText(dob);
        idle();
        click(sikap, R.id.searchbtn);
    }

    /**
     * The button gets a raw down and up touch rather than performClick, so it sees the sequence a
     * finger would give and any touch listener runs as well as the click; idle() lets the work
     * that follows finish.
     */
    private static void tap(View button) {
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
    }

    @Test
    public void aKnownDriversRecordOpensOnThreePagesAndIsKeptInTheHistory() {
        Sikap sikap = sikap();
        // This IC, licence and birth date match a known record, so the search opens the record
        // screen.
        search(sikap, "01234567", "B", "123456", "14/03/1985");
        PODActivity pod = next(sikap, PODActivity.class);
        View screen = pod.getWindow().getDecorView();
        assertEquals("Awang Hj Rahman bin Hj Osman", text(screen, R.id.podname_tv));
        assertEquals("2", text(screen, R.id.confirmNo));
        assertEquals("1", text(screen, R.id.bookedNo));
        assertEquals("0", text(screen, R.id.suspendNo));
        assertEquals("0", text(screen, R.id.revocationNo));
        assertEquals("2", text(screen, R.id.tv_confirmed));
        assertEquals("awang.rahman@mail.example", text(screen, R.id.email_et));
        assertEquals("6", text(screen, R.id.tdm_et));
        assertEquals("14", text(screen, R.id.tdml_et));
        // The search is saved in the history with the IC in its shown form, with a dash after the
        // second digit: 01234567 is stored as 01-234567.
        assertTrue(new DatabaseAdapter(RuntimeEnvironment.getApplication()).queryIcNo("01-234567", "inputs"));

        // This record has two confirmed offences, so the confirmed button opens a list, and its
        // second row is checked.
        tap(pod.findViewById(R.id.confirmbtn));
        OffencesActivity offences = next(pod, OffencesActivity.class);
        assertEquals("Confirmed offences", text(offences.getWindow().getDecorView(), R.id.offences_title));
        assertEquals(2, rows(offences).getCount());
        View row = row(offences, 1);
        assertEquals("Using a mobile phone while driving", text(row, R.id.odesc));
        // The details line joins the points, the penalty kind and the amount into one string.
        assertEquals("2 demerit points, Compound, B$150.00", text(row, R.id.odetails));
        // This record has no suspensions, so this button shows a toast instead, and the null next
        // activity proves nothing was started.
        tap(pod.findViewById(R.id.suspensionbtn));
        assertEquals(pod.getString(R.string.no_record), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pod).getNextStartedActivity());

        // The text link opens feedback in the app's own web view rather than in a browser.
        click(pod, R.id.text);
        WebView_feedback web = next(pod, WebView_feedback.class);
        assertEquals("http://www.123.gov.bn/", shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /**
     * The adapter is read, so the count covers every row and not only those laid out.
     */
    private static ListAdapter rows(OffencesActivity offences) {
        return ((ListView) offences.findViewById(R.id.offences_list)).getAdapter();
    }

    /**
     * The row is built through the adapter's getView with no recycled view, which works even when
     * the list has not been laid out on screen.
     */
    private static View row(OffencesActivity offences, int position) {
        ListView list = offences.findViewById(R.id.offences_list);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void eachCategoryButtonListsItsOwnRecords() {
        Sikap sikap = sikap();
        // This driver's record has both a suspension and a revocation, so both buttons open lists.
        search(sikap, "51234567", "T", "654321", "22/08/1990");
        PODActivity pod = next(sikap, PODActivity.class);
        tap(pod.findViewById(R.id.suspensionbtn));
        OffencesActivity suspensions = next(pod, OffencesActivity.class);
        assertEquals("Suspensions", text(suspensions.getWindow().getDecorView(), R.id.offences_title));
        // A suspension row shows its period as a single from-to string.
        assertEquals("From 01/09/2026 to 28/02/2027", text(row(suspensions, 0), R.id.odate));
        // The test returns to the record screen before the next tap, so the revocation list is
        // started from it.
        back(suspensions, pod);
        tap(pod.findViewById(R.id.revocationbtn));
        OffencesActivity revocations = next(pod, OffencesActivity.class);
        View row = row(revocations, 0);
        assertEquals("15/03/2019", text(row, R.id.odate));
        assertEquals("Revoked for driving under the influence; reinstated 15/03/2021", text(row, R.id.odesc));
        assertEquals(1, rows(revocations).getCount());
    }

    @Test
    public void recentSearchesFillTheFormAndCanBeDeleted() {
        Sikap sikap = sikap();
        // Two different searches are made and both are saved. After each one the record screen is
        // closed to get back to the form.
        search(sikap, "01234567", "B", "123456", "14/03/1985");
        back(next(sikap, PODActivity.class), sikap);
        search(sikap, "31234567", "K", "246810", "05/11/1978");
        back(next(sikap, PODActivity.class), sikap);
        ((EditText) sikap.findViewById(R.id.icno_et)).setText("");
        ((EditText) sikap.findViewById(R.id.dob_et)).setText("");

        // The IC and birth date were cleared just before, so the checks after picking an entry
        // prove that the form was refilled from the history.
        click(sikap, R.id.recentbtn);
        AlertDialog recent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(recent.isShowing());
        ListView list = (ListView) shadowOf(recent).getView();
        assertEquals(2, list.getAdapter().getCount());
        // The first search made sits at position 0 and the later one at 1.
        assertEquals("01-234567", ((Map<?, ?>) list.getAdapter().getItem(0)).get("icno"));
        // Picking the second entry closes the dialog and refills every field, and the IC type
        // spinner moves to that entry's type, position 2.
        shadowOf(list).performItemClick(1);
        idle();
        assertFalse(recent.isShowing());
        assertEquals("31-234567", ((EditText) sikap.findViewById(R.id.icno_et)).getText().toString());
        assertEquals(2, ((Spinner) sikap.findViewById(R.id.ictype_sp)).getSelectedItemPosition());
        assertEquals("K", ((EditText) sikap.findViewById(R.id.driverno1_et)).getText().toString());
        assertEquals("05/11/1978", ((EditText) sikap.findViewById(R.id.dob_et)).getText().toString());

        click(sikap, R.id.recentbtn);
        list = (ListView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
        // The long press is fired through the listener itself, with a null view. It opens a
        // confirm dialog, and the dialog's positive button deletes the entry.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        idle();
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The row is gone from the database and not just from the list, and the next history
        // dialog shows one entry.
        assertFalse(new DatabaseAdapter(RuntimeEnvironment.getApplication()).queryIcNo("01-234567", "inputs"));
        click(sikap, R.id.recentbtn);
        list = (ListView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void aReplyWithAnErrorShowsItsMessageAndOpensNothing() {
        final Sikap sikap = sikap();
        // The birth date is one day off the record's, so the reply carries an error and no record
        // screen opens.
        search(sikap, "01234567", "B", "123456", "15/03/1985");
        ListAdapter errors = shownErrors(sikap, R.id.error_tv);
        assertEquals(1, errors.getCount());
        assertEquals(sikap.getString(R.string.invalid_dob), errors.getItem(0));
        assertNull(shadowOf(sikap).getNextStartedActivity());
    }

    @Test
    public void anotherKindOfIdIsSentWithWhatItIs() {
        final Sikap sikap = sikap();
        ((Spinner) sikap.findViewById(R.id.ictype_sp)).setSelection(12);
        // The idle after choosing position 12 lets the form show its field for naming the kind of
        // ID. That field is filled before the search, so the name goes with it.
        idle();
        assertEquals(View.VISIBLE, sikap.findViewById(R.id.specifyLayout).getVisibility());
        ((EditText) sikap.findViewById(R.id.specify_et)).setText("Seaman card");
        search(sikap, "01234567", "B", "123456", "14/03/1985");
        ListAdapter errors = shownErrors(sikap, R.id.error_tv);
        // The record is of a Yellow IC; the other type's name was sent.
        assertEquals(1, errors.getCount());
        assertEquals(sikap.getString(R.string.invalid_ic_type), errors.getItem(0));
    }

    @Test
    public void aSearchLeftBeforeItsReplyLeavesTheNextOneWorking() {
        Sikap left = sikap();
        search(left, "01234567", "B", "123456", "14/03/1985");
        // The first screen is left before its reply arrives. The check is only that the same
        // search on a fresh screen still reaches the record screen.
        leave(left);
        Sikap sikap = sikap();
        search(sikap, "01234567", "B", "123456", "14/03/1985");
        next(sikap, PODActivity.class);
    }

    @Test
    public void anEmptyFormListsTheMissingFields() {
        Sikap sikap = sikap();
        // With every field empty, all four missing fields are named in one toast and their labels
        // turn red; only the birth date label is checked.
        click(sikap, R.id.searchbtn);
        assertEquals("Please fill in: IC No., IC Type, Driving Licence No., Date of Birth", ShadowToast.getTextOfLatestToast());
        assertEquals(Color.RED, ((TextView) sikap.findViewById(R.id.dob_tv)).getCurrentTextColor());
    }

    @Test
    public void theIcCheckPicksTheIcTypeAtTheEdgesOfItsRanges() {
        Sikap sikap = sikap();
        EditText ic = sikap.findViewById(R.id.icno_et);
        Spinner type = sikap.findViewById(R.id.ictype_sp);
        TextView typeLabel = sikap.findViewById(R.id.ictype_tv);
        // The IC field is focused first, as it would be for a user typing. The last step moves
        // focus away to see the number reformatted.
        ic.requestFocus();
        // Each pair is an IC and its expected outcome: a spinner position for a number the check
        // accepts, or red for one it rejects, which turns the IC type label red. The cases sit
        // just inside and just outside the edges of each accepted range, and they add one input
        // that is too short and one that is not all digits.
        String[][] cases = {
                {"50130001", "1"}, {"99999999", "1"}, {"50130000", "red"}, {"50200001", "red"},
                {"30080001", "2"}, {"49999999", "2"}, {"30080000", "red"}, {"30250001", "red"},
                {"00001", "3"}, {"80000", "3"}, {"80001", "red"}, {"29999999", "3"},
                {"1234", "red"}, {"12a45678", "red"}};
        // The case's IC is used as the assert message, so a failure names the input.
        for (String[] c : cases) {
            ic.setText(c[0]);
            // idle lets the check started by the new text finish before the label colour is read.
            idle();
            if (c[1].equals("red")) {
                assertEquals(c[0], Color.RED, typeLabel.getCurrentTextColor());
            } else {
                assertEquals(c[0], Integer.parseInt(c[1]), type.getSelectedItemPosition());
                assertEquals(c[0], Color.BLACK, typeLabel.getCurrentTextColor());
            }
        }
        // When focus leaves the field holding a valid eight-digit IC, a dash is put after the
        // first two digits.
        ic.setText("01234567");
        sikap.findViewById(R.id.driverno1_et).requestFocus();
        idle();
        assertEquals("01-234567", ic.getText().toString());
    }

    @Test
    public void theDatePickerRefusesAFutureDate() {
        Sikap sikap = sikap();
        EditText dob = sikap.findViewById(R.id.dob_et);
        // Tomorrow is taken from the real clock, so the date is in the future whenever the test
        // runs.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);

        // The picker is opened through the screen's own method, which shows it as a dialog, and
        // idle lets it appear before it is fetched.
        sikap.showRetrieveDateFragment(dob);
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, Calendar.MARCH, 5);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        // Day and month are zero-padded and the month is shown one-based: Calendar.MARCH, which is
        // 2, appears as 03.
        assertEquals("05/03/1990", dob.getText().toString());

        sikap.showRetrieveDateFragment(dob);
        idle();
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        // A future pick is not kept: the field goes back to empty instead of keeping the earlier
        // 05/03/1990.
        assertEquals("", dob.getText().toString());
        assertEquals(sikap.getString(R.string.invalid_date), ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isShowing());
    }
}

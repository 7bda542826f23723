/*
 * Drives the offence-appeal flow under Robolectric, from the home screen through the appeal search
 * to the four-page appeal screen and its submit dialog. The private helpers build on each other in
 * a fixed order: appealPage opens the search, searchAppeal fills it and presses search, appeal
 * expects the next activity, appealDialog opens the dialog and fill sets its four fields. Each
 * test starts from the step it needs. The tests then check the shown text, toasts, error lists,
 * title colours and whether a new activity was started.
 */
package com.syroria.transportbn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.syroria.transportbn.Activities.AppealActivity;
import com.syroria.transportbn.Activities.MainActivity;
import com.syroria.transportbn.Activities.Sikap;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.concurrent.Callable;

public class AppealTest extends AppTestBase {

    /**
     * Goes home, taps the iv_sikap icon, then taps the appeal search entry. The search fields live
     * on the same Sikap activity, so no further activity is awaited.
     */
    private static Sikap appealPage() {
        MainActivity main = home();
        click(main, R.id.iv_sikap);
        Sikap sikap = next(main, Sikap.class);
        click(sikap, R.id.searchappeal);
        return sikap;
    }

    private static Sikap searchAppeal(String ic, String reference) {
        return searchAppeal(appealPage(), ic, reference);
    }

    /**
     * Both fields are set before the click, and idle runs the work queued by the text changes
     * before search is pressed. Taking an existing Sikap lets a test change the ID type first.
     */
    private static Sikap searchAppeal(Sikap sikap, String ic, String reference) {
        ((EditText) sikap.findViewById(R.id.aicno_et)).setText(ic);
        ((EditText) sikap.findViewById(R.id.ref_et)).setText(reference);
        idle();
        click(sikap, R.id.asearchbtn);
        return sikap;
    }

    private static AppealActivity appeal() {
        // The reference is typed in lower case on purpose, while the appeal screen later shows it
        // upper-cased.
        Sikap sikap = searchAppeal("01234567", "or2026-0001");
        return next(sikap, AppealActivity.class);
    }

    /** Opens the appeal dialog from the appeal page. */
    private static Dialog appealDialog(AppealActivity appeal) {
        // Switching the pager to the appeal page puts the show-submit button on screen. The dialog
        // it opens is then the latest one Robolectric recorded.
        click(appeal, R.id.aappeal_btn);
        click(appeal, R.id.btnShowSubmitAppeal);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * reason is a spinner position, not a code; the submit test shows position 1 stored as R01.
     * idle lets the selection and text changes settle before the caller clicks submit.
     */
    private static void fill(Dialog dialog, int reason, String date, String remarks, boolean retrain) {
        ((Spinner) dialog.findViewById(R.id.spin_appeal_reason)).setSelection(reason);
        ((EditText) dialog.findViewById(R.id.dt_appeal_date)).setText(date);
        ((EditText) dialog.findViewById(R.id.et_appeal_remarks)).setText(remarks);
        ((CheckBox) dialog.findViewById(R.id.chk_will_retrain)).setChecked(retrain);
        idle();
    }

    @Test
    public void aKnownReferenceOpensItsFourPages() {
        AppealActivity appeal = appeal();
        View screen = appeal.getWindow().getDecorView();
        ViewPager pager = appeal.findViewById(R.id.pager);
        // The later taps move between these four pages; the own-vehicle tab lands on index 2.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("Awang Hj Rahman bin Hj Osman", text(screen, R.id.dname));
        assertEquals("B 123456", text(screen, R.id.ddriverno));
        assertEquals("OR2026-0001", text(screen, R.id.offenceref));
        assertEquals("12/02/2026/08:15", text(screen, R.id.odatetimecaught));
        ListView offences = appeal.findViewById(R.id.appealoffences);
        // This reference carries exactly one offence row.
        assertEquals(1, offences.getAdapter().getCount());
        click(appeal, R.id.aownveh_btn);
        assertEquals(2, pager.getCurrentItem());
        // The tab button is marked selected as the pager moves, so the button state and the page
        // stay in step.
        assertTrue(appeal.findViewById(R.id.aownveh_btn).isSelected());
        assertEquals("Toyota Corolla Altis", text(screen, R.id.vmodel));
        click(appeal, R.id.aappeal_btn);
        assertTrue(appeal.findViewById(R.id.btnShowSubmitAppeal).isShown());
    }

    @Test
    public void aPastSearchFillsTheFormAgain() {
        Sikap sikap = searchAppeal("01234567", "or2026-0001");
        // Returning from the appeal screen keeps the search in the recent list. Clearing the
        // reference then proves that the list, not the field's old text, fills it again.
        back(next(sikap, AppealActivity.class), sikap);
        ((EditText) sikap.findViewById(R.id.ref_et)).setText("");
        click(sikap, R.id.arecentbtn);
        // The recent searches show as an AlertDialog list, and only one search ran, so it has one
        // entry.
        ListView list = (ListView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
        assertEquals(1, list.getAdapter().getCount());
        // Picking the entry writes its reference back into the field in upper case.
        shadowOf(list).performItemClick(0);
        idle();
        assertEquals("OR2026-0001", text(sikap.getWindow().getDecorView(), R.id.ref_et));
    }

    @Test
    public void aWrongReferenceShowsItsMessage() {
        // The reference is well formed but unknown, so the error comes from the search result
        // rather than from a missing field.
        final Sikap sikap = searchAppeal("01234567", "OR2026-9999");
        ListAdapter errors = shownErrors(sikap, R.id.aerror_tv);
        assertEquals(sikap.getString(R.string.invalid_ref), errors.getItem(0));
        // A failed search starts no activity.
        assertNull(shadowOf(sikap).getNextStartedActivity());
    }

    @Test
    public void anotherKindOfIdIsNotCheckedAsAnIcAndIsSentWithWhatItIs() {
        Sikap sikap = appealPage();
        ((Spinner) sikap.findViewById(R.id.aictype_sp)).setSelection(12);
        idle();
        ((EditText) sikap.findViewById(R.id.aspecify_et)).setText("Seaman card");
        searchAppeal(sikap, "P1234567X", "OR2026-0001");
        ListAdapter errors = shownErrors(sikap, R.id.aerror_tv);
        // The service, not the IC check, answers: the offence is a Yellow IC holder's.
        assertEquals(2, errors.getCount());
        assertEquals(sikap.getString(R.string.invalid_ic_no), errors.getItem(0));
        assertEquals(sikap.getString(R.string.invalid_ic_type), errors.getItem(1));
    }

    @Test
    public void aMissingReferenceIsNamed() {
        Sikap sikap = searchAppeal("01234567", "");
        // An empty reference stops the search with a toast that names the field by its label.
        assertEquals("Please fill in: Offence Reference No.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(sikap).getNextStartedActivity());
    }

    @Test
    public void anAppealIsSubmittedOnce() {
        AppealActivity appeal = appeal();
        final Dialog dialog = appealDialog(appeal);
        // Reason position 1, a date, two-line remarks and the retrain box ticked make every field
        // the dialog requires.
        fill(dialog, 1, "01/03/2026", "I was abroad\non that day", true);
        click(dialog.findViewById(R.id.btnFinaleSubmitAppeal));
        // Submission finishes later, and the dialog closes on success, so its closing is the
        // signal to check the rest.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !dialog.isShowing();
            }
        });
        assertEquals(appeal.getString(R.string.appeal_submitted_successfully), ShadowToast.getTextOfLatestToast());
        // The activity's appeal record now holds the submitted flag and the code for reason
        // position 1.
        assertTrue(appeal.getAppealsInfo().getAppealHasBeenSubmitted());
        assertEquals("R01", appeal.getAppealsInfo().getAppealReason());

        // A second tap is refused with a toast. The latest dialog is still the closed one, so no
        // new dialog opened.
        click(appeal, R.id.btnShowSubmitAppeal);
        assertEquals(appeal.getString(R.string.appeal_only_submit_once), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theDialogChecksEveryField() {
        AppealActivity appeal = appeal();
        Dialog dialog = appealDialog(appeal);
        // Submitting with nothing set gives one combined toast and turns the title of each missing
        // field red.
        click(dialog.findViewById(R.id.btnFinaleSubmitAppeal));
        assertEquals(appeal.getString(R.string.appeal_all_fields_required), ShadowToast.getTextOfLatestToast());
        assertEquals(Color.RED, ((TextView) dialog.findViewById(R.id.tv_appeal_reason_title)).getCurrentTextColor());
        assertEquals(Color.RED, ((TextView) dialog.findViewById(R.id.tv_appeal_date_title)).getCurrentTextColor());

        // Remarks made only of spaces and newlines still count as empty. The date title, now
        // filled, goes back to black.
        fill(dialog, 2, "01/03/2026", " \n \n", true);
        click(dialog.findViewById(R.id.btnFinaleSubmitAppeal));
        assertEquals(Color.RED, ((TextView) dialog.findViewById(R.id.tv_appeal_remarks_title)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) dialog.findViewById(R.id.tv_appeal_date_title)).getCurrentTextColor());

        // With every field valid but the box unticked, the submit is refused for the retrain
        // answer alone.
        fill(dialog, 2, "01/03/2026", "Remarks", false);
        click(dialog.findViewById(R.id.btnFinaleSubmitAppeal));
        assertEquals(appeal.getString(R.string.appeal_must_agree_to_retrain), ShadowToast.getTextOfLatestToast());
        // What the box agrees to reads on the dialog's white panel.
        assertEquals(Color.BLACK, ((TextView) dialog.findViewById(R.id.chk_will_retrain)).getCurrentTextColor());
        // The refusal keeps the dialog open and records nothing.
        assertTrue(dialog.isShowing());
        assertFalse(appeal.getAppealsInfo().getAppealHasBeenSubmitted());
    }

    @Test
    public void theAppealDatePickerRefusesAFutureDate() {
        AppealActivity appeal = appeal();
        Dialog dialog = appealDialog(appeal);
        EditText date = dialog.findViewById(R.id.dt_appeal_date);
        // The date is always one day ahead of the clock, so it stays in the future whenever the
        // test runs.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);

        click(date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        // Confirming a future date leaves the field empty and shows the invalid-date toast.
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("", date.getText().toString());
        assertEquals(appeal.getString(R.string.invalid_date), ShadowToast.getTextOfLatestToast());
    }
}

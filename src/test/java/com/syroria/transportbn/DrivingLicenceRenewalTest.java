/*
 * Tests driving-licence renewal under Robolectric: the maintenance switch, the sign-in dialog, the
 * renewal and collection screens, the form and its payment total, and the submitted, rejected and
 * payment screens. Tests either go through the sign-in dialog or put an encrypted IC and password
 * into the eMOC session and launch the renewal screen directly. toForm and answerAndSubmit carry a
 * test from the renewal screen to submission. total rebuilds the expected sum from the form's own
 * amounts, so the check does not depend on fixed fees.
 */
package com.syroria.transportbn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.syroria.transportbn.Activities.DrivingLicenceActivity.DriverLicenseFormActivity;
import com.syroria.transportbn.Activities.DrivingLicenceActivity.DrivingLicenceRenewalSubmittedActivity;
import com.syroria.transportbn.Activities.DrivingLicenceActivity.RenewDriverLicenseActivity;
import com.syroria.transportbn.Activities.DrivingLicenceActivity.RenewDrivingLicenceCollectionActivity;
import com.syroria.transportbn.Activities.DrivingLicenceActivity.RenewDrivingLicenceRejectedActivity;
import com.syroria.transportbn.Activities.MainActivity;
import com.syroria.transportbn.Activities.Maintenance;
import com.syroria.transportbn.Activities.RDLWebActivity;
import com.syroria.transportbn.database.User_preferences;
import com.syroria.transportbn.general.EnCryptClass;
import com.syroria.transportbn.state.eMOC;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.Callable;

public class DrivingLicenceRenewalTest extends AppTestBase {

    /** Writes the maintenance flag into the database, as the department does through Firebase. */
    private static void setMaintenance(boolean on) throws Exception {
        // Both the flag and its message go in one PUT body, with on written as a JSON true or
        // false. Any response other than 200 fails the calling test at once.
        HttpURLConnection put = (HttpURLConnection) new URL("https://transportbn.firebaseio.example/.json").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(("{\"is_under_maintenance\":" + on + ",\"under_maintenance_message\":\"Renewals are closed for an upgrade.\"}").getBytes("UTF-8"));
        }
        assertEquals(200, put.getResponseCode());
    }

    private static RenewDriverLicenseActivity signedIn(String ic, String password) {
        // Seals the IC and password with enCryptInps, where false means seal, and stores them in
        // the session. The renewal screen then opens without going through the sign-in dialog.
        eMOC.setIcNumberInSession(EnCryptClass.enCryptInps(ic, false));
        eMOC.setPwdInSession(EnCryptClass.enCryptInps(password, false));
        return launch(RenewDriverLicenseActivity.class, new android.content.Intent());
    }

    /** From the renewal screen to the form: 3 years, by post to the home address or at a branch. */
    private static DriverLicenseFormActivity toForm(RenewDriverLicenseActivity renew, boolean byPost) {
        ((CheckBox) renew.findViewById(R.id.checkbox_acknowledge_info)).setChecked(true);
        ((Spinner) renew.findViewById(R.id.period_spinner)).setSelection(1);
        ((Spinner) renew.findViewById(R.id.collection_spinner)).setSelection(byPost ? 0 : 1);
        // Period position 1 is the three-year choice, as the reply check below confirms.
        // Collection position 0 means by post and position 1 means at a branch.
        click(renew, R.id.btn_next);
        RenewDrivingLicenceCollectionActivity collection = next(renew, RenewDrivingLicenceCollectionActivity.class);
        // The first reply is for the period picked, not the spinner's first one.
        assertTrue(collection.getIntent().getStringExtra("jsonArrayResults").contains("\"renewalPeriod\":\"3\""));
        // By post, the postal address comes prefilled and only a district is chosen. At a branch,
        // the branch picker is shown and its district is chosen instead.
        if (byPost) {
            assertTrue(text(collection, R.id.tv_postal_address).startsWith("No. 12, Simpang 34"));
            ((Spinner) collection.findViewById(R.id.post_district)).setSelection(1);
        } else {
            assertEquals(View.VISIBLE, collection.findViewById(R.id.renew_rvl_branch).getVisibility());
            ((Spinner) collection.findViewById(R.id.branch_district)).setSelection(1);
        }
        click(collection, R.id.btn_next);
        return next(collection, DriverLicenseFormActivity.class);
    }

    /** Payment and late fee as the form shows them, with the given delivery charge. */
    private static String total(DriverLicenseFormActivity form, double delivery) {
        // Locale.ROOT keeps a dot as the decimal separator to match the form's text. For example,
        // 15.00 plus a late fee of 0.00 plus a delivery charge of 5.00 gives 20.00.
        return String.format(Locale.ROOT, "%.2f", Double.parseDouble(text(form, R.id.et_payment_amount))
                + Double.parseDouble(text(form, R.id.et_latepayment_amount)) + delivery);
    }

    private static void answerAndSubmit(DriverLicenseFormActivity form) {
        ((CheckBox) form.findViewById(R.id.cb_dl_certify)).setChecked(true);
        // Nine question groups. The last button of each group is checked, whatever its answer is.
        int[] groups = {R.id.radio_rdl_q1, R.id.radio_rdl_q2, R.id.radio_rdl_q3, R.id.radio_rdl_q4, R.id.radio_rdl_q5,
                R.id.radio_rdl_q6, R.id.radio_rdl_q7, R.id.radio_rdl_q8, R.id.radio_rdl_q9};
        for (int group : groups) {
            RadioGroup radio = form.findViewById(group);
            radio.check(radio.getChildAt(radio.getChildCount() - 1).getId());
        }
        click(form, R.id.rdl_btnSubmit);
    }

    @Test
    public void theMaintenanceFlagShowsItsMessage() throws Exception {
        // The flag is cleared in finally, so a failing wait does not leave maintenance on for
        // later tests.
        setMaintenance(true);
        try {
            MainActivity main = home();
            click(main, R.id.iv_driving_license);
            final Maintenance maintenance = next(main, Maintenance.class);
            // The message is fetched after the screen opens, so the test polls until the text
            // matches.
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return text(maintenance, R.id.tv_maintenance).equals("Renewals are closed for an upgrade.");
                }
            });
        } finally {
            setMaintenance(false);
        }
    }

    @Test
    public void signInChecksTheLengthsAndTheAccount() {
        MainActivity main = signInDialog(R.id.iv_driving_license);
        // Seven digits and four characters each fail a length check, and each failure shows its
        // own toast. The last argument is the remember choice.
        signIn("1234567", "abcd", false);
        assertTrue(ShadowToast.showedToast(main.getString(R.string.invalid_ic_no)));
        assertTrue(ShadowToast.showedToast(main.getString(R.string.invalid_password)));

        // Reset so the next check sees only the toasts of this attempt.
        ShadowToast.reset();
        // With valid lengths but a wrong password, the account's refusal arrives later. The dialog
        // stays open and nothing is started.
        signIn("01234567", "wrong-password", false);
        assertEquals("Invalid IC number or password.", waitForToast());
        assertTrue(MainActivity.dialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aGoodSignInIsRememberedAndOpensTheRenewal() {
        MainActivity main = signInDialog(R.id.iv_driving_license);
        // true asks to be remembered, which the preference checks below rely on.
        signIn("01234567", "bandar123", true);
        RenewDriverLicenseActivity renew = next(main, RenewDriverLicenseActivity.class);
        assertEquals("01234567", text(renew, R.id.et_drivers_ic));
        assertFalse(MainActivity.dialog.isShowing());
        User_preferences preferences = new User_preferences(main);
        // The stored IC is sealed, and unsealing it with true gives the plain number back.
        assertNotEquals("", preferences.getRememberme());
        assertEquals("01234567", EnCryptClass.enCryptInps(preferences.getIcno(), true));
    }

    @Test
    public void aRenewalByPostIsSubmittedAndPaid() {
        MainActivity main = signInDialog(R.id.iv_driving_license);
        signIn("01234567", "bandar123", false);
        DriverLicenseFormActivity form = toForm(next(main, RenewDriverLicenseActivity.class), true);
        // For this account and a three-year period, the form shows this expiry date and this fee.
        assertEquals("31/12/2029", text(form, R.id.new_expiry_date));
        assertEquals("15.00", text(form, R.id.et_payment_amount));
        assertEquals(form.getString(R.string.deliveryamount), text(form, R.id.et_deliverypayment_amount));
        String total = text(form, R.id.et_totalpayment_amount);
        // By post adds a 5.00 delivery charge to the payment and the late fee.
        assertEquals(total(form, 5.00), total);
        // Address type, address, postcode, the district's code and the address-update answer.
        assertEquals("H|No. 12, Simpang 34, Kampong Kiulap, Bandar Seri Begawan|BE1518|BM|N", eMOC.getAdditionalParms());
        answerAndSubmit(form);

        DrivingLicenceRenewalSubmittedActivity submitted = next(form, DrivingLicenceRenewalSubmittedActivity.class);
        String application = text(submitted, R.id.tv_application_no);
        // The application number is passed as the failure message, so a failed check shows it.
        assertTrue(application, application.startsWith("DL"));
        assertEquals("31/12/2029", text(submitted, R.id.tv_expirty_date));
        click(submitted, R.id.btn_pay);
        RDLWebActivity pay = next(submitted, RDLWebActivity.class);
        // The payment page is loaded with the application number and the same total the form
        // showed.
        assertTrue(shadowOf((WebView) pay.findViewById(R.id.webView)).getLastLoadedUrl()
                .equals("https://transport-api.example/payment?application=" + application + "&amount=" + total));
        assertBadCertificateRefused((WebView) pay.findViewById(R.id.webView));
    }

    @Test
    public void aRenewalAtABranchHasNoDeliveryCharge() {
        DriverLicenseFormActivity form = toForm(signedIn("01234567", "bandar123"), false);
        // At a branch, the delivery field shows the no-delivery text and the total adds nothing
        // for delivery.
        assertEquals(form.getString(R.string.nodeliveryamount), text(form, R.id.et_deliverypayment_amount));
        assertEquals(total(form, 0), text(form, R.id.et_totalpayment_amount));
        answerAndSubmit(form);
        next(form, DrivingLicenceRenewalSubmittedActivity.class);
    }

    @Test
    public void aRejectedDriverIsToldToVisitTheDepartment() {
        // Submitting for this account leads to the rejected screen instead of the submitted one.
        DriverLicenseFormActivity form = toForm(signedIn("51234567", "tutong55"), false);
        answerAndSubmit(form);
        next(form, RenewDrivingLicenceRejectedActivity.class);
    }

    @Test
    public void theFormAndTheCollectionCheckTheirFields() {
        RenewDriverLicenseActivity renew = signedIn("01234567", "bandar123");
        // Next without the acknowledgement is refused with an alert whose message is the
        // acknowledge text.
        click(renew, R.id.btn_next);
        assertEquals(renew.getString(R.string.acknowledge_checkbox),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ((CheckBox) renew.findViewById(R.id.checkbox_acknowledge_info)).setChecked(true);
        click(renew, R.id.btn_next);
        RenewDrivingLicenceCollectionActivity collection = next(renew, RenewDrivingLicenceCollectionActivity.class);

        // The collection screen refuses to go on until a district is chosen.
        click(collection, R.id.btn_next);
        assertEquals("Please select district",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ((Spinner) collection.findViewById(R.id.address_type)).setSelection(1);
        ((Spinner) collection.findViewById(R.id.post_district)).setSelection(2);
        // Address type position 1 clears the postal address and shows the update checkbox. The
        // address fields are then incomplete, so Next is refused again.
        idle();
        assertEquals("", text(collection, R.id.tv_postal_address));
        assertEquals(View.VISIBLE, collection.findViewById(R.id.updateCheckBox).getVisibility());
        click(collection, R.id.btn_next);
        assertEquals(collection.getString(R.string.complete_all_address_fields),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // Neither refusal started the form.
        assertNull(shadowOf(collection).getNextStartedActivity());
    }

    @Test
    public void theInputEncryptionIsReversible() {
        // false seals and true unseals, and the sealed value differs from the input.
        String sealed = EnCryptClass.enCryptInps("01-234567", false);
        assertNotEquals("01-234567", sealed);
        assertEquals("01-234567", EnCryptClass.enCryptInps(sealed, true));
        // Unsealing text that was never sealed returns empty text instead of throwing.
        assertEquals("", EnCryptClass.enCryptInps("not sealed", true));
    }
}

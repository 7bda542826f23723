/*
 * Robolectric tests of the vehicle licence renewal path, which runs from sign-in through the plate
 * check on RenewCarLicenseActivity and the long form to the submitted screen and the payment web
 * page. The session credentials are set either through the home screen's sign-in dialog or
 * directly in eMOC by signedIn, after which the renewal screen can be launched on its own. Each
 * step's next screen is taken with next(). Refusals are read from toasts or dialogs, and each
 * refusal test also checks that no activity was started.
 */
package com.syroria.transportbn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.syroria.transportbn.Activities.CarLicenceActivity.RenewCarLicenseActivity;
import com.syroria.transportbn.Activities.CarLicenceActivity.VehicleRenewalFormLongActivity;
import com.syroria.transportbn.Activities.CarLicenceActivity.VehicleRenewalSubmittedActivity;
import com.syroria.transportbn.Activities.MainActivity;
import com.syroria.transportbn.Activities.RVLWebActivity;
import com.syroria.transportbn.general.EnCryptClass;
import com.syroria.transportbn.state.eMOC;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


public class VehicleLicenceRenewalTest extends AppTestBase {

    /**
     * The acknowledgement box and the plate are set before next is pressed. Toasts are reset
     * first, so a later toast read cannot pick up one left from an earlier step.
     */
    private static void checkPlate(RenewCarLicenseActivity renew, boolean acknowledged, String plate) {
        ((CheckBox) renew.findViewById(R.id.checkbox_acknowledge_info)).setChecked(acknowledged);
        ((EditText) renew.findViewById(R.id.plate_number)).setText(plate);
        ShadowToast.reset();
        click(renew, R.id.btn_next);
    }

    /**
     * The session in eMOC is filled directly, with the same IC and password as the full sign-in
     * test passed through EnCryptClass.enCryptInps, so the renewal screen can be launched without
     * the sign-in dialog.
     */
    private static RenewCarLicenseActivity signedIn() {
        eMOC.setIcNumberInSession(EnCryptClass.enCryptInps("01234567", false));
        eMOC.setPwdInSession(EnCryptClass.enCryptInps("bandar123", false));
        return launch(RenewCarLicenseActivity.class, new Intent());
    }

    @Test
    public void aVehicleRenewalGoesFromSignInToPayment() {
        // The vehicle licence icon opens the sign-in dialog before the renewal screen.
        MainActivity main = signInDialog(R.id.iv_vehicle_license);
        signIn("01234567", "bandar123", false);
        RenewCarLicenseActivity renew = next(main, RenewCarLicenseActivity.class);

        // The plate is typed in lower case and comes back upper-cased on the form: baa1234 is
        // shown as BAA1234.
        checkPlate(renew, true, "baa1234");
        VehicleRenewalFormLongActivity form = next(renew, VehicleRenewalFormLongActivity.class);
        assertEquals("BAA1234", text(form, R.id.et_vehicle_reg_no));
        assertEquals("32.00", text(form, R.id.et_annual_fee));
        assertEquals("31/10/2027", text(form, R.id.et_new_expiry_date));
        assertEquals(form.getString(R.string.deliveryamount), text(form, R.id.et_deliverypayment_amt));

        ((CheckBox) form.findViewById(R.id.checkbox_vehicle_details)).setChecked(true);
        ((CheckBox) form.findViewById(R.id.checkbox_insurance_details)).setChecked(true);
        click(form, R.id.btn_submit);
        VehicleRenewalSubmittedActivity submitted = next(form, VehicleRenewalSubmittedActivity.class);
        String application = text(submitted, R.id.tv_application_no);
        // The application number is generated, so only its VL prefix is fixed, and the full value
        // is reused to check the payment address.
        assertTrue(application, application.startsWith("VL"));
        assertEquals("31/10/2027", text(submitted, R.id.tv_expirty_date));
        click(submitted, R.id.btn_pay);
        RVLWebActivity pay = next(submitted, RVLWebActivity.class);
        // The payment page's address carries that application number, and the amount after it is
        // not checked.
        assertTrue(shadowOf((WebView) pay.findViewById(R.id.webView)).getLastLoadedUrl()
                .startsWith("https://transport-api.example/payment?application=" + application + "&amount="));
        // The payment web view also has to refuse a page with a bad certificate.
        assertBadCertificateRefused((WebView) pay.findViewById(R.id.webView));
    }

    @Test
    public void theHelpGuideGoesToAPdfViewerThroughTheFileProvider() {
        RenewCarLicenseActivity renew = signedIn();
        click(renew, R.id.btn_show_help);
        Intent help = nextIntent(renew);
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        // The guide PDF is handed out as a content URI from the app's file provider, and the
        // read-grant flag lets the outside viewer open it.
        assertEquals("content://com.syroria.transportbn.fileprovider/jpd/faq_dl.pdf", help.getDataString());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, help.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    @Test
    public void thePlateCheckSaysWhatIsWrong() {
        RenewCarLicenseActivity renew = signedIn();
        // Each refusal is tried on its own: first an unticked box, then an empty plate, then a
        // plate not registered to the signed-in user.
        checkPlate(renew, false, "BAA1234");
        assertEquals(renew.getString(R.string.acknowledge_checkbox), ShadowToast.getTextOfLatestToast());
        checkPlate(renew, true, "");
        assertEquals(renew.getString(R.string.vehicle_reg_number_hint), ShadowToast.getTextOfLatestToast());
        checkPlate(renew, true, "KB5678");
        // That last refusal comes from the reply, so its toast is waited for; none of the three
        // refusals starts an activity.
        assertEquals("No vehicle with this registration number is registered to you.", waitForToast());
        assertNull(shadowOf(renew).getNextStartedActivity());
    }

    @Test
    public void theFormIsNotSentWithABoxUnticked() {
        RenewCarLicenseActivity renew = signedIn();
        checkPlate(renew, true, "BAA1234");
        VehicleRenewalFormLongActivity form = next(renew, VehicleRenewalFormLongActivity.class);
        ((CheckBox) form.findViewById(R.id.checkbox_vehicle_details)).setChecked(true);
        // Only the vehicle details box is ticked, so the submit shows a dialog asking to confirm
        // all details and starts nothing.
        click(form, R.id.btn_submit);
        assertEquals(form.getString(R.string.confirm_all_details),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(form).getNextStartedActivity());
    }
}

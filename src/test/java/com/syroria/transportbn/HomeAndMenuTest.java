/*
 * Robolectric tests that drive the home screen and the side menu through their icons and rows,
 * checking which screen or outside intent each tap starts. The first screen comes from home() or
 * launch() in AppTestBase, a tap goes through click(), and next() or nextIntent() gives what that
 * tap started. Lists, images and the posted token arrive after the click that asked for them, so
 * those tests wait on a condition with waitFor before asserting.
 */
package com.syroria.transportbn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syroria.transportbn.Activities.Announcment;
import com.syroria.transportbn.Activities.Humberg_menu;
import com.syroria.transportbn.Activities.MainActivity;
import com.syroria.transportbn.Activities.Notifications;
import com.syroria.transportbn.Activities.PdfView;
import com.syroria.transportbn.Activities.PrivacyPolicy;
import com.syroria.transportbn.Activities.PublicBus;
import com.syroria.transportbn.Activities.Publication;
import com.syroria.transportbn.Activities.Setting;
import com.syroria.transportbn.Activities.VehiclePass;
import com.syroria.transportbn.database.User_preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import standin.StandInServer;

public class HomeAndMenuTest extends AppTestBase {

    @Test
    public void homePostsTheStoredTokenAndItsIconsOpenTheirScreens() {
        // The token is written to the preferences before the home screen is built, so that the
        // screen's own start-up is what sends it.
        new User_preferences(RuntimeEnvironment.getApplication()).setFcmToken("token-home-1");
        MainActivity main = home();
        // Sending happens apart from any click, so the test waits until StandInServer has seen
        // this exact token instead of asserting at once.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return StandInServer.tokenPosted("token-home-1");
            }
        });

        // The feedback icon leaves the app, so the result is a browser VIEW intent for the
        // feedback site rather than one of the app's activities.
        click(main, R.id.iv_feedback);
        Intent browser = nextIntent(main);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.123.gov.bn/", browser.getDataString());

        // Only the class of the started screen is checked here.
        click(main, R.id.iv_publicBus);
        next(main, PublicBus.class);

        click(main, R.id.iv_publication);
        Publication publication = next(main, Publication.class);
        // The save-smart icon on the publications screen also opens an outside viewer, so only the
        // intent's action is compared.
        click(publication, R.id.iv_savesmart);
        assertEquals(Intent.ACTION_VIEW, nextIntent(publication).getAction());
    }

    @Test
    public void leavingTheAnnouncementsBeforeTheyArriveClosesTheirWaitDialog() {
        // Left at once: the reply is still on its way.
        ActivityController<Notifications> screen = Robolectric.buildActivity(Notifications.class, new Intent()).create().start().resume();
        // The wait dialog is the latest one shown after resume, and it is kept so that its state
        // can still be read once the activity is gone.
        Dialog wait = ShadowDialog.getLatestDialog();
        // Tearing the screen down before any reply lands is the case under test: the screen's own
        // teardown has to dismiss the dialog.
        screen.pause().stop().destroy();
        assertFalse(wait.isShowing());
    }

    @Test
    public void menuReachesNotificationsAndAnAnnouncementOpens() {
        // The screen is reached from the home icon rather than launched directly, so the path
        // through the menu is covered too.
        MainActivity main = home();
        click(main, R.id.iv_menu);
        Humberg_menu menu = next(main, Humberg_menu.class);
        click(menu, R.id.tv_notifications);
        final Notifications notifications = next(menu, Notifications.class);

        final RecyclerView list = notifications.findViewById(R.id.recycler_view);
        // Rows exist only after the announcements reply is bound, and the data gives three, so the
        // wait ends once all three are laid out.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() == 3;
            }
        });
        View first = list.getChildAt(0);
        assertEquals("Road Works at Jalan Tutong", ((TextView) first.findViewById(R.id.tv_heading)).getText().toString());
        final ImageView rowImage = first.findViewById(R.id.iv_image);
        // The row image loads apart from the text, so a second wait covers it.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rowImage.getDrawable() != null;
            }
        });

        // The row's clickable area is its liner view, not the row root.
        click(first.findViewById(R.id.liner));
        Announcment announcment = next(notifications, Announcment.class);
        assertEquals("Road Works at Jalan Tutong", ((TextView) announcment.findViewById(R.id.tv_heading)).getText().toString());
        // The image path is passed as an extra rather than as a loaded picture, so the detail
        // screen loads it again itself; the wait below checks that it does.
        assertEquals("images/roadworks.png", announcment.getIntent().getStringExtra("Image"));
        final ImageView image = announcment.findViewById(R.id.iv_image);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return image.getDrawable() != null;
            }
        });
    }

    @Test
    public void menuReachesSettingsAndTheMasterPlan() {
        // The menu is launched on its own, since only its links are under test here.
        Humberg_menu menu = launch(Humberg_menu.class, new Intent());
        click(menu, R.id.tv_setting);
        Setting setting = next(menu, Setting.class);
        // Neither screen shows a header button that does nothing there.
        assertNull(menu.findViewById(R.id.iv_menu));
        assertNull(setting.findViewById(R.id.iv_menu));
        assertNull(setting.findViewById(R.id.iv_home));

        // The disclaimer link reuses the policy screen, which shows the disclaimer block and hides
        // the terms and privacy blocks.
        click(setting, R.id.tv_Disclaimer);
        PrivacyPolicy policy = next(setting, PrivacyPolicy.class);
        assertEquals("DISCLAIMER", ((TextView) policy.findViewById(R.id.tv_head)).getText().toString());
        assertEquals(View.VISIBLE, policy.findViewById(R.id.tv_disc).getVisibility());
        assertEquals(View.GONE, policy.findViewById(R.id.tv_terms).getVisibility());
        assertEquals(View.GONE, policy.findViewById(R.id.tv_privacy).getVisibility());

        // Notification settings go to the system screen for this package, which is named through
        // the app_package extra.
        click(setting, R.id.notifications);
        Intent notificationSettings = nextIntent(setting);
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", notificationSettings.getAction());
        assertEquals(setting.getPackageName(), notificationSettings.getStringExtra("app_package"));

        // The menu activity is still alive under the settings screen, so it can be clicked again.
        // The viewer's text holds the asset name and page count, and that text is what is
        // compared.
        click(menu, R.id.tv_master_plan);
        PdfView pdf = next(menu, PdfView.class);
        assertEquals("land_transport_master_plan.pdf (1 page)", ((TextView) pdf.findViewById(R.id.pdfView)).getText().toString());
    }

    @Test
    public void vehiclePassLoadsTheEServicePage() {
        MainActivity main = home();
        click(main, R.id.iv_VehiclePass);
        VehiclePass pass = next(main, VehiclePass.class);
        WebView web = pass.findViewById(R.id.webView);
        assertNotNull(web);
        // The e-service address comes from a string resource, so the test reads the same resource
        // instead of repeating the address.
        assertEquals(pass.getString(R.string.vehicle_pass_url), shadowOf(web).getLastLoadedUrl());
    }
}

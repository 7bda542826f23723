package com.syroria.transportbn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.syroria.transportbn.Activities.MainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * Runs the app in Robolectric against the stand-in server of stubs/ (reached through the hosts
 * and trust store settings of the pom), with the helpers the tests walk the screens with.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTestBase {

    /** The controllers of the screens a test launched, to bring a covered one back. */
    private static final Map<Activity, ActivityController<?>> screens = new HashMap<>();

    @BeforeClass
    public static void startStandIns() {
        // Retrofit then calls back on the main looper, as on a phone.
        System.setProperty("java.vm.name", "Dalvik");
        // Spinners tell their listener of a selection only when it changes, as on a phone.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        StandInServer.startOnce();
    }

    @After
    public void forgetScreens() {
        screens.clear();
        // Picasso keeps one instance for the JVM, tied to the first test's application and main
        // looper messages; each test starts with its own, as each has its own application.
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for work that comes back from the network. */
    protected static <T> T waitFor(Callable<T> condition) {
        // Counted, not timed: the sandbox's clock is Robolectric's.
        for (int tries = 0; ; tries++) {
            // Moves the clock on too, for messages that background loopers hold back (Picasso's).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                T value = condition.call();
                if (value != null && !Boolean.FALSE.equals(value)) {
                    return value;
                }
            } catch (Exception e) {
                // not yet
            }
            if (tries == 1500) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        T activity = controller.setup().windowFocusChanged(true).get();
        screens.put(activity, controller);
        // Shown and focused, as a phone shows a started screen (drop-downs then open while typing).
        setShown(activity, true);
        return activity;
    }

    private static void setShown(Activity activity, boolean shown) {
        ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getViewRootImpl(),
                "dispatchAppVisibility", ReflectionHelpers.ClassParameter.from(boolean.class, shown));
        idle();
    }

    protected static MainActivity home() {
        return launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
    }

    /** The next screen the app started (waiting for it), checked to be of the given class and launched. */
    protected static <T extends Activity> T next(final Activity from, Class<T> screen) {
        Intent intent = nextIntent(from);
        assertNotNull(intent.getComponent());
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The new screen covers the old one, whose window a phone then stops drawing.
        setShown(from, false);
        return launch(screen, intent);
    }

    /** Closes a screen and returns to the one it covered, which pauses, stops and resumes as on a phone. */
    protected static void back(Activity from, Activity to) {
        from.finish();
        screens.get(to).pause().stop().restart().start().resume();
        setShown(to, true);
    }

    /** Waits for a search page's error list to show and returns what it lists. */
    protected static ListAdapter shownErrors(Activity screen, int listId) {
        final ListView errors = screen.findViewById(listId);
        return waitFor(new Callable<ListAdapter>() {
            public ListAdapter call() {
                return errors.getVisibility() == View.VISIBLE ? errors.getAdapter() : null;
            }
        });
    }

    /** Leaves a screen for good: it finishes, pauses, stops and is destroyed, as after Back. */
    protected static void leave(Activity screen) {
        screen.finish();
        screens.get(screen).pause().stop().destroy();
    }

    /** Reports an expired certificate to a web screen's page and taps OK in its dialog: the page must not load. */
    protected static void assertBadCertificateRefused(WebView web) {
        final List<String> answers = new ArrayList<>();
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                answers.add("proceed");
            }

            @Override
            public void cancel() {
                answers.add("cancel");
            }
        };
        SslCertificate certificate = new SslCertificate("transport-api.example", "Unknown CA", "01/01/2020", "01/01/2021");
        shadowOf(web).getWebViewClient().onReceivedSslError(web, handler,
                new SslError(SslError.SSL_EXPIRED, certificate, shadowOf(web).getLastLoadedUrl()));
        click(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Collections.singletonList("cancel"), answers);
    }

    protected static Intent nextIntent(final Activity from) {
        return waitFor(new Callable<Intent>() {
            public Intent call() {
                return shadowOf(from).getNextStartedActivity();
            }
        });
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    protected static String waitForToast() {
        return waitFor(new Callable<String>() {
            public String call() {
                return ShadowToast.getTextOfLatestToast();
            }
        });
    }

    /** Taps a licence icon on the home screen and waits for the sign-in dialog. */
    protected static MainActivity signInDialog(int licenceIcon) {
        MainActivity main = home();
        final Dialog earlier = MainActivity.dialog;
        click(main, licenceIcon);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return MainActivity.dialog != earlier && MainActivity.dialog.isShowing();
            }
        });
        return main;
    }

    protected static void signIn(String ic, String password, boolean remember) {
        Dialog dialog = MainActivity.dialog;
        ((EditText) dialog.findViewById(R.id.et_icno)).setText(ic);
        ((EditText) dialog.findViewById(R.id.et_password)).setText(password);
        ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(remember);
        click(dialog.findViewById(R.id.btn_submit));
    }
}

package com.syroria.transportbn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.syroria.transportbn.Activities.MainActivity;
import com.syroria.transportbn.Activities.PublicBus;
import com.syroria.transportbn.database.User_preferences;

import org.junit.Test;

import java.util.concurrent.Callable;

import standin.StandInServer;

public class HomeAndMenuTest extends AppTestBase {

    @Test
    public void homePostsTheStoredTokenAndOpensItsScreens() {
        new User_preferences(RuntimeEnvironment.getApplication()).setFcmToken("token-home-1");
        MainActivity main = home();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return StandInServer.tokenPosted("token-home-1");
            }
        });

        click(main, R.id.iv_feedback);
        Intent browser = nextIntent(main);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.123.gov.bn/", browser.getDataString());

        click(main, R.id.iv_publicBus);
        assertTrue(next(main, PublicBus.class) != null);
    }
}

/*
 * Reaches MyAdActivity the way the app does. setUp serves stubs/, points largeAdImg and adPkj at
 * it, fills Home and presses the result button. With fill false after reset, Home starts the ad
 * for a result, and adStart keeps that intent so each test can build the ad from it.
 */
package com.ralvenia.marriage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MyAdActivityTest {
    private HttpServer server;
    private Home home;
    private ShadowActivity.IntentForResult adStart;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        // Needed for the picture download; tearDown stops it even when a test fails.
        server = AppRun.serveStubs();
        MainActivity.largeAdImg = "http://localhost:8737/ad.png";
        MainActivity.adPkj = "com.example.ad";
        home = AppRun.home();
        AppRun.fill(home, "سامي", "علي", "دمشق", 20);
        home.findViewById(R.id.resultHome).performClick();
        // Kept as a for-result record so the same intent can later be fed back to Home through
        // receiveResult.
        adStart = shadowOf(home).getNextStartedActivityForResult();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void inHouseAdShowsImageThenClosesToResult() throws Exception {
        assertEquals(MyAdActivity.class.getName(), adStart.intent.getComponent().getClassName());
        MyAdActivity ad = Robolectric.buildActivity(MyAdActivity.class, adStart.intent).setup().get();
        ImageView image = ad.findViewById(R.id.adImage);
        // Waits up to about five seconds for the download; each idle runs any bitmap posted by
        // runOnUiThread.
        for (int i = 0; i < 500 && image.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The width is checked to show that the served picture was decoded and set.
        assertEquals(320, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        ad.findViewById(R.id.closeAd).performClick();
        assertTrue(ad.isFinishing());
        // Robolectric does not deliver the finished activity's result by itself, so the test hands
        // Home the cancel that finishing without setResult gives.
        shadowOf(home).receiveResult(adStart.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Result.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingTheImageOpensTheStorePage() {
        MyAdActivity ad = Robolectric.buildActivity(MyAdActivity.class, adStart.intent).setup().get();
        ad.findViewById(R.id.adImage).performClick();
        // The market intent is only recorded here, so the web fallback is never reached.
        Intent store = shadowOf(ad).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.ad", store.getDataString());
    }
}

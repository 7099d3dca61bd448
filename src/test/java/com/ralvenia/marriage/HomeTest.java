/*
 * Drives Home through AppRun.home(), which starts the launcher and then builds the Home it opens.
 * setUp resets MainActivity's static settings and AdRequest's static fill flag, because both
 * outlive a test in the same JVM. No settings server runs in these tests, so the launcher's fetch
 * fails and keeps whatever a test set beforehand. Ad answers and dialog actions are posted to the
 * main looper, so the tests idle it before checking what followed.
 */
package com.ralvenia.marriage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.google.android.gms.ads.AdRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Before
    public void setUp() {
        AppRun.reset();
    }

    @Test
    public void bannerFailureShowsWebAdOnlyWhenAdsLinkIsSet() throws Exception {
        // Survives into Home because the failed settings fetch leaves the current values in place.
        MainActivity.AdsLink = "http://localhost:8737/ad.html";
        Home home = AppRun.home();
        WebView web = home.findViewById(R.id.AdsWebView);
        // Fill is false after reset, so the banner's load fails and Home hides it in favour of the
        // web view.
        assertEquals(View.GONE, home.findViewById(R.id.ADFalcon).getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(MainActivity.AdsLink, shadowOf(web).getLastLoadedUrl());

        // A second launch with no AdsLink shows that the web ad needs a link, not just a failed
        // banner.
        MainActivity.AdsLink = "";
        home = AppRun.home();
        assertEquals(View.GONE, home.findViewById(R.id.AdsWebView).getVisibility());
    }

    @Test
    public void marketBlockDialogOpensNewPackage() throws Exception {
        // Set before launch so Home sees the block while it is being created.
        MainActivity.MarketBlock = true;
        MainActivity.newPkj = "com.ralvenia.marriage2";
        Home home = AppRun.home();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Not cancelable, so back or a tap outside cannot get past the block.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent intent = AppRun.next(home);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.ralvenia.marriage2", intent.getDataString());
    }

    @Test
    public void filledInterstitialIsShownAndClosedBeforeResult() throws Exception {
        // Makes the interstitial load succeed; its show then posts onAdClosed instead of closing
        // at once.
        AdRequest.fillForTests(true);
        Home home = AppRun.home();
        AppRun.fill(home, "سامي", "علي", "دمشق", 20);
        home.findViewById(R.id.resultHome).performClick();
        // The click only shows the ad; Result waits for the close callback.
        assertNull(shadowOf(home).getNextStartedActivity());
        // Runs the posted onAdClosed, after which Home starts Result.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Result.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backKeyAsksBeforeExit() throws Exception {
        Home home = AppRun.home();
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button only dismisses the dialog; idling lets the dismissal run before the
        // checks.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());

        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent exit = AppRun.next(home);
        assertEquals(MainActivity.class.getName(), exit.getComponent().getClassName());
        assertTrue(exit.getBooleanExtra("EXIT", false));
        // CLEAR_TOP brings back the existing launcher and drops Home above it; the EXIT extra then
        // makes it finish.
        assertTrue((exit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // A launcher built from that intent finishes in onCreate without starting the settings
        // fetch.
        assertTrue(Robolectric.buildActivity(MainActivity.class, exit).setup().get().isFinishing());
    }
}

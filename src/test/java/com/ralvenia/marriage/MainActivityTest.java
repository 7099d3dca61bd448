/*
 * Checks that the launcher always reaches Home, with the stubs/ server answering the settings
 * request and with nothing listening. AppRun.next polls the main looper up to 500 times, 10 ms
 * apart, so the background fetch has time to finish before Home's intent appears.
 */
package com.ralvenia.marriage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() {
        AppRun.reset();
    }

    @Test
    public void startLoadsSettingsThenOpensHome() throws Exception {
        HttpServer server = AppRun.serveStubs();
        try {
            Intent intent = AppRun.next(Robolectric.setupActivity(MainActivity.class));
            assertEquals(Home.class.getName(), intent.getComponent().getClassName());
            // False either way, since optBoolean keeps the current false when the key is absent.
            assertFalse(MainActivity.MarketBlock);
            // These values come from the JSON that serveStubs returns for settings_url's path.
            assertEquals("com.ralvenia.marriage", MainActivity.newPkj);
            assertEquals("http://localhost:8737/ad.html", MainActivity.AdsLink);
            assertEquals("http://localhost:8737/ad.png", MainActivity.largeAdImg);
            assertEquals("com.example.ad", MainActivity.adPkj);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void startWithoutServerKeepsDefaultsAndOpensHome() throws Exception {
        // Nothing listens on port 8737 here, so the connection fails and the exception is
        // swallowed.
        Intent intent = AppRun.next(Robolectric.setupActivity(MainActivity.class));
        assertEquals(Home.class.getName(), intent.getComponent().getClassName());
        // The values set by reset survive the failed fetch.
        assertEquals("", MainActivity.AdsLink);
        assertEquals("", MainActivity.largeAdImg);
    }
}

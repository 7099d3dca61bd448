package com.ralvenia.marriage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The launcher. Reads the app's remote settings from the settings server off the main thread,
 * then opens Home and stays beneath it. When the fetch fails the current values stay. Started
 * with the extra EXIT it finishes at once, which closes the app.
 */
public class MainActivity extends Activity {
    /**
     * Remote settings. MarketBlock stops this version and sends the user to newPkj; AdsLink is the
     * web ad, largeAdImg and adPkj the in-house ad. Home calls equals on the strings, so they are
     * never null.
     */
    public static boolean MarketBlock = false;
    public static String newPkj = "", AdsLink = "", largeAdImg = "", adPkj = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
            return;
        }
        final String settingsUrl = getString(R.string.settings_url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadSettings(settingsUrl);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(MainActivity.this, Home.class));
                    }
                });
            }
        }).start();
    }

    private static void loadSettings(String settingsUrl) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(settingsUrl).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            } finally {
                connection.disconnect();
            }
            JSONObject settings = new JSONObject(body.toString("UTF-8"));
            MarketBlock = settings.optBoolean("MarketBlock", MarketBlock);
            newPkj = settings.optString("newPkj", newPkj);
            AdsLink = settings.optString("AdsLink", AdsLink);
            largeAdImg = settings.optString("largeAdImg", largeAdImg);
            adPkj = settings.optString("adPkj", adPkj);
        } catch (Exception e) {
            // Offline or a bad answer: the current values stay.
        }
    }
}

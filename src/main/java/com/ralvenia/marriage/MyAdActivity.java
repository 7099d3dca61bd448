/*
 * Shows a full-screen in-house ad and lets the user leave it. onCreate finds the picture and close
 * button, then hands MainActivity.largeAdImg to loadImage, whose thread downloads and decodes the
 * picture and posts it back with runOnUiThread, because views may only be changed on the main
 * thread. adImage must be assigned before loadImage runs, since that posted runnable reads it. A
 * tap on the picture opens the store for MainActivity.adPkj.
 */
package com.ralvenia.marriage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The in-house ad, shown by Home when the interstitial has not loaded. The picture at
 * MainActivity.largeAdImg links to the store page of MainActivity.adPkj. Home opens Result when
 * this activity finishes.
 */
public class MyAdActivity extends Activity {
    ImageView adImage;
    Button close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView: Android throws if a window feature is requested after
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.my_ad);

        adImage = findViewById(R.id.adImage);
        close = findViewById(R.id.closeAd);
        // Reuses Home's static typeface so the button matches Home's text.
        close.setTypeface(Home.font);
        loadImage(MainActivity.largeAdImg);

        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The market scheme is handled by a store app; when no activity can take it,
                    // startActivity throws and the catch falls back to the web page for the same
                    // id, e.g. adPkj "com.example.ad" gives details?id=com.example.ad.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + MainActivity.adPkj)));
                } catch (Exception ex) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + MainActivity.adPkj)));
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No setResult is called, so Home gets the default RESULT_CANCELED.
                finish();
            }
        });
    }

    /**
     * Fetches the picture off the main thread; when it can't be had the image stays empty and the
     * close button still works.
     */
    private void loadImage(final String imageUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any failure here, such as a malformed URL, a timeout or a read error, ends in
                // the empty catch with no picture set.
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
                    // Five-second limits on connecting and on each read keep a dead server from
                    // holding the thread for long.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    final Bitmap bitmap;
                    try (InputStream in = connection.getInputStream()) {
                        // decodeStream returns null for bytes that are not an image, and
                        // setImageBitmap(null) just leaves the view empty.
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        // Runs after the try-with-resources has closed the stream, whether or not
                        // decoding threw.
                        connection.disconnect();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adImage.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                }
            }
        }).start();
    }
}

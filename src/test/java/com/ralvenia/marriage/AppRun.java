package com.ralvenia.marriage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.android.gms.ads.AdRequest;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/** Starts the app from its launcher as the host does, and serves stubs/ as the settings server. */
class AppRun {
    static void reset() {
        MainActivity.MarketBlock = false;
        MainActivity.newPkj = MainActivity.AdsLink = MainActivity.largeAdImg = MainActivity.adPkj = "";
        AdRequest.fillForTests(false);
    }

    /** Serves the files of stubs/ at http://localhost:8737/, the settings_url's server. */
    static HttpServer serveStubs() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8737), 0);
        server.createContext("/", exchange -> {
            File file = new File("stubs", exchange.getRequestURI().getPath());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** The next activity that the given one starts, waiting for its background work. */
    static Intent next(Activity activity) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(10);
        }
        return null;
    }

    /** Starts the launcher and the Home that it opens. */
    static Home home() throws InterruptedException {
        Intent intent = next(Robolectric.setupActivity(MainActivity.class));
        return Robolectric.buildActivity(Home.class, intent).setup().get();
    }

    static void fill(Home home, String first, String last, String place, int yearsBack) {
        ((EditText) home.findViewById(R.id.firstNameETV)).setText(first);
        ((EditText) home.findViewById(R.id.lastNameETV)).setText(last);
        ((EditText) home.findViewById(R.id.bornPlaceETV)).setText(place);
        home.yearSS.setSelection(yearsBack);
    }
}

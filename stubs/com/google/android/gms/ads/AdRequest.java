// Stand-in for the ads SDK's AdRequest (no ad service here). There is no ad server, so a load
// fails with no fill, unless a test's own call to fillForTests(true) makes loads succeed.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {
    private static boolean fill;

    public static void fillForTests(boolean fill) {
        AdRequest.fill = fill;
    }

    /** Runs the answer to a load on the main thread, after the caller's loadAd has returned. */
    static void answer(final Loadable ad) {
        final boolean filled = fill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ad.loaded(filled);
            }
        });
    }

    static void tell(AdListener listener, boolean filled) {
        if (listener == null) {
            return;
        }
        if (filled) {
            listener.onAdLoaded();
        } else {
            listener.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No fill."));
        }
    }

    interface Loadable {
        void loaded(boolean filled);
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

// Stand-in for the ads SDK's InterstitialAd (no ad service here): loads are answered by
// AdRequest; a loaded ad, when shown, is closed at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements AdRequest.Loadable {
    private String adUnitId;
    private AdListener listener;
    private boolean isLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.answer(this);
    }

    @Override
    public void loaded(boolean filled) {
        isLoaded = filled;
        AdRequest.tell(listener, filled);
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public void show() {
        if (!isLoaded) {
            return;
        }
        isLoaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
    }
}

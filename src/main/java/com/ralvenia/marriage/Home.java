/*
 * Collects a first name, last name, birthplace and birth year, shows ads, and on submission works
 * out an age and a random future date that it hands to the Result activity through static fields.
 * onCreate wires the views, fills the year, month and day spinners, requests a banner and an
 * interstitial, and shows a blocking update dialog when MainActivity.MarketBlock is set. A tap on
 * the result button hides the keyboard and goes through callInterstitial, which reaches
 * goForResult in one of three ways. If the banner fails to load, callMyAd shows
 * MainActivity.AdsLink in a WebView in its place.
 */
package com.ralvenia.marriage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import java.util.Calendar;
import java.util.Random;

public class Home extends Activity {
    /**
     * Static, so the typeface loaded in onCreate stays reachable from outside this instance; it is
     * reloaded from assets on every onCreate.
     */
    public static Typeface font;
    TextView title, Fname, Lname, bornPlace, birthDate;
    EditText fNameEDT, lNameEDT, bornPlaceEDT;
    Spinner yearSS, monthSS, daySS;
    Button result;
    /**
     * Holds the current calendar year once fillSpinners has finished; goForResult subtracts the
     * chosen birth year from it and adds the random offset to it.
     */
    int thisYear;
    /**
     * Filled by goForResult just before Result is started. They stay null until the first valid
     * submission.
     */
    public static String mDate, fullName, ageInYears;
    private WebView webAds;
    private AdView adView;
    private InterstitialAd interstitial;
    /**
     * Request code passed to startActivityForResult for MyAdActivity and matched again in
     * onActivityResult.
     */
    private final int MYAD_RESULT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.home);

        // Requested early so the interstitial has time to load before the user taps; when offline,
        // interstitial stays null and callInterstitial goes straight to goForResult.
        loadInterstitial();

        font = Typeface.createFromAsset(getAssets(), "fonts/jFont.ttf");
        title = findViewById(R.id.resultTitle);
        Fname = findViewById(R.id.fullName);
        Lname = findViewById(R.id.fullNameV);
        bornPlace = findViewById(R.id.bornPlaceTV);
        birthDate = findViewById(R.id.birthDateTv);

        fNameEDT = findViewById(R.id.firstNameETV);
        lNameEDT = findViewById(R.id.lastNameETV);
        bornPlaceEDT = findViewById(R.id.bornPlaceETV);
        webAds = findViewById(R.id.AdsWebView);
        title.setTypeface(font);
        Fname.setTypeface(font);
        Lname.setTypeface(font);
        bornPlace.setTypeface(font);
        birthDate.setTypeface(font);
        fNameEDT.setTypeface(font);
        lNameEDT.setTypeface(font);
        bornPlaceEDT.setTypeface(font);

        // Must run before goForResult. It leaves thisYear at the current year, and the age
        // calculation depends on that.
        fillSpinners();
        callAdmob();

        // The update check reads MainActivity flags and only runs with a network connection, so
        // offline users never see the blocking dialog.
        if (isOnline()) {
            checkMarketBlock();
        }

        result = findViewById(R.id.resultHome);
        result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(Home.this);
                callInterstitial();
            }
        });


    }

    /**
     * Creates and loads the interstitial only when online; otherwise the field keeps its previous
     * value, which is null on first creation.
     */
    private void loadInterstitial() {
        if (isOnline()) {
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            interstitial.loadAd(adRequest);
        }
    }

    /**
     * Every path here ends in goForResult. It runs directly, after the interstitial closes, or via
     * onActivityResult when MyAdActivity returns. Each branch must keep reaching it, or the user
     * never gets a result.
     */
    private void callInterstitial() {
        if (interstitial != null && isOnline()) {
            // A loaded ad is shown now, and goForResult then runs from onAdClosed once the user
            // dismisses it.
            if (interstitial.isLoaded()) {
                interstitial.show();
            } else {
                // The house ad screen is used only when both MainActivity strings are non-empty;
                // otherwise the result is computed at once.
                if (!MainActivity.largeAdImg.equals("") && !MainActivity.adPkj.equals(""))
                    startActivityForResult(new Intent(this, MyAdActivity.class), MYAD_RESULT);
                else
                    goForResult();
            }
            // The show branch depends on this listener to reach goForResult after the ad is
            // dismissed.
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    goForResult();
                }
            });
        } else {
            goForResult();
        }
    }

    /**
     * Shows a dialog that cannot be cancelled by back or by touching outside; its only button
     * dismisses it and, when newPkj is set, opens that package's store page.
     */
    private void checkMarketBlock() {
        if (MainActivity.MarketBlock) {
            new AlertDialog.Builder(this)
                    .setMessage("عذرا !!\n" +
                            "هذه النسخة لم تعد تعمل يجب تحميل النسخة الجديده")
                    .setCancelable(false)
                    .setPositiveButton("تحميل", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            if (!MainActivity.newPkj.equals("")) {
                                try {
                                    // Tries the market scheme first; if starting it throws, for
                                    // example because no app handles that scheme, the catch opens
                                    // the web store URL for the same package.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + MainActivity.newPkj)));
                                } catch (Exception ex) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + MainActivity.newPkj)));
                                }
                            }
                        }

                    })
                    .show();
        }
    }


    /**
     * Fills the year spinner with 71 entries from the current year down to 70 years earlier, so
     * with current year Y the list reads Y, Y-1, ..., Y-70 and ages from 0 to 70 are possible.
     */
    private void fillSpinners() {
        Calendar cal = Calendar.getInstance();
        thisYear = cal.get(Calendar.YEAR);
        yearSS = findViewById(R.id.yearSS);
        monthSS = findViewById(R.id.monthSS);
        daySS = findViewById(R.id.daySS);

        String years[] = new String[71];
        String month[] = new String[12];
        String day[] = new String[31];

        // Each pass builds a new adapter over the same array and replaces the previous one, so the
        // adapter set on the last pass, with all 71 entries filled, is the one that stays.
        for (int i = 0; i <= 70; i++) {
            years[i] = thisYear + "";
            thisYear--;
            ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, R.layout.spinner_item, years);
            yearSS.setAdapter(adapter1);
        }

        // Restores the current year that the loop consumed. Without this, every age in goForResult
        // would be off by 71.
        thisYear = cal.get(Calendar.YEAR);
        // Months are the strings 1 to 12 and days 1 to 31 whatever the month; goForResult reads
        // only the year spinner.
        for (int i = 0; i < 12; i++) {
            month[i] = (i + 1) + "";
            ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, R.layout.spinner_item, month);
            monthSS.setAdapter(adapter2);
        }

        for (int i = 0; i < 31; i++) {
            day[i] = (i + 1) + "";
            ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(this, R.layout.spinner_item, day);
            daySS.setAdapter(adapter3);
        }
    }

    /**
     * Returns a value from min to max inclusive; randInt(22, 28) calls nextInt(7), which gives 0
     * to 6, and adding 22 gives 22 to 28. max must be at least min, since nextInt throws
     * IllegalArgumentException for a bound of zero or less; randInt(5, 5) always returns 5.
     */
    public static int randInt(int min, int max) {

        // Usually this can be a field rather than a method variable
        Random rand = new Random();

        // nextInt is normally exclusive of the top value,
        // so add 1 to make it inclusive
        return rand.nextInt((max - min) + 1) + min;
    }


    /**
     * Trimming first means a field holding only spaces counts as empty, so goForResult rejects it.
     */
    private boolean isEmpty(EditText etText) {
        return etText.getText().toString().trim().length() == 0;
    }


    /**
     * Returns true for every key code, so every key-up is reported as handled, not only back.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back key asks whether to exit
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new AlertDialog.Builder(this)
                    .setMessage("هل تريد الخروج ؟")
                    .setCancelable(true)
                    .setPositiveButton("نعم", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {


                            // CLEAR_TOP removes the activities above an existing MainActivity in
                            // the task, this one included, and the EXIT extra is set for
                            // MainActivity to read.
                            Intent i = new Intent(Home.this, MainActivity.class);
                            i.putExtra("EXIT", true);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);

                        }

                    })
                    .setNegativeButton("لا", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            dialog.dismiss();

                        }
                    })
                    .show();
        }
        return true;
    }

    /**
     * getActiveNetworkInfo returns null when there is no active network, which counts as offline
     * here; connecting as well as connected counts as online.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Reached only from the banner's failure callback; shows the MainActivity.AdsLink page when
     * online and the link is non-empty, and hides the WebView otherwise.
     */
    public void callMyAd() {

        if (isOnline() && !MainActivity.AdsLink.equals("")) {
            // Set some options on the WebView
            webAds.getSettings().setJavaScriptEnabled(true);
            webAds.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

            webAds.setVisibility(View.VISIBLE);
            webAds.setBackgroundColor(Color.TRANSPARENT);
            webAds.setVisibility(View.VISIBLE);
            // Finally we ask the WebView to load a page for us
            webAds.loadUrl(MainActivity.AdsLink);
            // Consuming ACTION_MOVE stops drag gestures from reaching the page, while down and up
            // events still pass through, so taps on the ad keep working.
            webAds.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        return true;
                    }
                    return false;
                }
            });
        } else {
            webAds.setVisibility(View.GONE);
        }
    }

    /**
     * Adds a LARGE_BANNER AdView to the ADFalcon container and loads it; on failure the container
     * is hidden and callMyAd tries the WebView ad.
     */
    public void callAdmob() {


        adView = new AdView(this);
        adView.setAdSize(AdSize.LARGE_BANNER);

        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        final LinearLayout layout = findViewById(R.id.ADFalcon);
        layout.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
                super.onAdFailedToLoad(errorCode);

                // Hiding the whole container removes the empty banner space before the WebView
                // fallback is tried.
                layout.setVisibility(View.GONE);
                callMyAd();
            }
        });
    }

    @Override
    public void onResume() {
        // The AdView is resumed after super.onResume and paused before super.onPause below; the
        // null checks cover calls that come before callAdmob has run.
        super.onResume();
        if (adView != null)
            adView.resume();

    }

    @Override
    public void onPause() {
        if (adView != null)
            adView.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Any exception from destroying the AdView is ignored, so super.onDestroy still runs.
        try {
            if (adView != null)
                adView.destroy();
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * Requires all three text fields to be non-blank, builds fullName and ageInYears, then picks a
     * target age band from the current age and sets mDate to year/month/day. Example: birth year
     * thisYear-20 gives age 20, the 19 to 25 band; if randInt(26, 35) returns 30, diff is 10 and
     * the year is thisYear+10; a month of 2 caps the day at 28, giving something like
     * (thisYear+10)/2/14.
     */
    public void goForResult() {
        if (!isEmpty(fNameEDT) && !isEmpty(lNameEDT) && !isEmpty(bornPlaceEDT)) {
            fullName = fNameEDT.getText().toString() + " " + lNameEDT.getText().toString();
            // The year spinner holds only the digit strings built in fillSpinners, so parseInt
            // gets a year and age ranges from 0 to 70.
            int age = thisYear - Integer.parseInt(yearSS.getSelectedItem().toString());
            // Appends a fixed Arabic unit word after the number; Result reads this static value.
            ageInYears = age + " سنة";
            int day, month, year;
            // Ages 1 to 18 get a target age of 22 to 28, so the resulting year is always 4 to 27
            // years ahead.
            if (age > 0 && age <= 18) {
                int toAge = randInt(22, 28);
                int diff = toAge - age;
                year = thisYear + diff;
                month = randInt(1, 12);
                // The day's upper bound follows the month length, with February capped at 28 so no
                // leap-year check is needed; the default case cannot be reached because month is
                // always 1 to 12.
                switch (month) {
                    case 1:
                        day = randInt(1, 31);
                        break;
                    case 2:
                        day = randInt(1, 28);
                        break;
                    case 3:
                        day = randInt(1, 31);
                        break;
                    case 4:
                        day = randInt(1, 30);
                        break;
                    case 5:
                        day = randInt(1, 31);
                        break;
                    case 6:
                        day = randInt(1, 30);
                        break;
                    case 7:
                        day = randInt(1, 31);
                        break;
                    case 8:
                        day = randInt(1, 31);
                        break;
                    case 9:
                        day = randInt(1, 30);
                        break;
                    case 10:
                        day = randInt(1, 31);
                        break;
                    case 11:
                        day = randInt(1, 30);
                        break;
                    case 12:
                        day = randInt(1, 31);
                        break;
                    default:
                        day = randInt(1, 28);
                        break;
                }
                mDate = year + "/" + month + "/" + day;
            } else if (age > 18 && age <= 25) {
                int toAge = randInt(26, 35);
                int diff = toAge - age;
                year = thisYear + diff;
                month = randInt(1, 12);
                switch (month) {
                    case 1:
                        day = randInt(1, 31);
                        break;
                    case 2:
                        day = randInt(1, 28);
                        break;
                    case 3:
                        day = randInt(1, 31);
                        break;
                    case 4:
                        day = randInt(1, 30);
                        break;
                    case 5:
                        day = randInt(1, 31);
                        break;
                    case 6:
                        day = randInt(1, 30);
                        break;
                    case 7:
                        day = randInt(1, 31);
                        break;
                    case 8:
                        day = randInt(1, 31);
                        break;
                    case 9:
                        day = randInt(1, 30);
                        break;
                    case 10:
                        day = randInt(1, 31);
                        break;
                    case 11:
                        day = randInt(1, 30);
                        break;
                    case 12:
                        day = randInt(1, 31);
                        break;
                    default:
                        day = randInt(1, 28);
                        break;
                }
                mDate = year + "/" + month + "/" + day;
            } else if (age > 25 && age <= 30) {
                int toAge = randInt(31, 40);
                int diff = toAge - age;
                year = thisYear + diff;
                month = randInt(1, 12);
                switch (month) {
                    case 1:
                        day = randInt(1, 31);
                        break;
                    case 2:
                        day = randInt(1, 28);
                        break;
                    case 3:
                        day = randInt(1, 31);
                        break;
                    case 4:
                        day = randInt(1, 30);
                        break;
                    case 5:
                        day = randInt(1, 31);
                        break;
                    case 6:
                        day = randInt(1, 30);
                        break;
                    case 7:
                        day = randInt(1, 31);
                        break;
                    case 8:
                        day = randInt(1, 31);
                        break;
                    case 9:
                        day = randInt(1, 30);
                        break;
                    case 10:
                        day = randInt(1, 31);
                        break;
                    case 11:
                        day = randInt(1, 30);
                        break;
                    case 12:
                        day = randInt(1, 31);
                        break;
                    default:
                        day = randInt(1, 28);
                        break;
                }
                mDate = year + "/" + month + "/" + day;
            } else if (age > 30 && age <= 40) {
                int toAge = randInt(41, 55);
                int diff = toAge - age;
                year = thisYear + diff;
                month = randInt(1, 12);
                switch (month) {
                    case 1:
                        day = randInt(1, 31);
                        break;
                    case 2:
                        day = randInt(1, 28);
                        break;
                    case 3:
                        day = randInt(1, 31);
                        break;
                    case 4:
                        day = randInt(1, 30);
                        break;
                    case 5:
                        day = randInt(1, 31);
                        break;
                    case 6:
                        day = randInt(1, 30);
                        break;
                    case 7:
                        day = randInt(1, 31);
                        break;
                    case 8:
                        day = randInt(1, 31);
                        break;
                    case 9:
                        day = randInt(1, 30);
                        break;
                    case 10:
                        day = randInt(1, 31);
                        break;
                    case 11:
                        day = randInt(1, 30);
                        break;
                    case 12:
                        day = randInt(1, 31);
                        break;
                    default:
                        day = randInt(1, 28);
                        break;
                }
                mDate = year + "/" + month + "/" + day;
            } else if (age > 40 && age <= 50) {
                int toAge = randInt(51, 60);
                int diff = toAge - age;
                year = thisYear + diff;
                month = randInt(1, 12);
                switch (month) {
                    case 1:
                        day = randInt(1, 31);
                        break;
                    case 2:
                        day = randInt(1, 28);
                        break;
                    case 3:
                        day = randInt(1, 31);
                        break;
                    case 4:
                        day = randInt(1, 30);
                        break;
                    case 5:
                        day = randInt(1, 31);
                        break;
                    case 6:
                        day = randInt(1, 30);
                        break;
                    case 7:
                        day = randInt(1, 31);
                        break;
                    case 8:
                        day = randInt(1, 31);
                        break;
                    case 9:
                        day = randInt(1, 30);
                        break;
                    case 10:
                        day = randInt(1, 31);
                        break;
                    case 11:
                        day = randInt(1, 30);
                        break;
                    case 12:
                        day = randInt(1, 31);
                        break;
                    default:
                        day = randInt(1, 28);
                        break;
                }
                mDate = year + "/" + month + "/" + day;
            } else if (age > 50) {
                mDate = "لا يوجد ,,, ";
            } else {
                mDate = "يوجد خطأ بالمعلومات";
            }

            // Started only after all three static fields have been set by this call, so Result
            // sees values from this submission.
            startActivity(new Intent(this, Result.class));
        } else {
            // When any field is blank, nothing is stored and Result is not started; the static
            // fields keep the values from the previous submission, if there was one.
            Toast.makeText(this, "يرجى تعبئة الحقول", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * When nothing has focus, a new View is created so there is always an object to ask for a
     * window token.
     */
    public static void hideKeyboard(Activity activity) {

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * Any result code from MyAdActivity, cancelled included, leads to goForResult, so closing the
     * house ad always continues to the result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MYAD_RESULT) {
            goForResult();
        }
    }
}

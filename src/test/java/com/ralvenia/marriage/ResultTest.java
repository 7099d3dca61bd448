/*
 * Covers what Home's result button leads to. press clicks it and returns the intent Home started,
 * or null when Home started nothing. Result reads Home's static fields, so each test checks either
 * the shown views or Home.mDate directly. AppRun.fill picks the age by spinner position, e.g. 20
 * gives "20 سنة".
 */
package com.ralvenia.marriage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {
    /**
     * Days in each month, with February at 28, bounding the day part of the shown date.
     */
    private static final int[] DAYS = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    @Before
    public void setUp() {
        AppRun.reset();
    }

    private static Intent press(Home home) {
        home.findViewById(R.id.resultHome).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void resultShowsNameAgeAndDateFromTheBracket() throws Exception {
        Home home = AppRun.home();
        AppRun.fill(home, "سامي", "علي", "دمشق", 20);
        Result result = Robolectric.buildActivity(Result.class, press(home)).setup().get();
        assertEquals("سامي علي", ((TextView) result.findViewById(R.id.nameTV)).getText().toString());
        assertEquals("20 سنة", ((TextView) result.findViewById(R.id.ageTV)).getText().toString());
        // The date is shown as year/month/day, split on "/".
        String[] date = ((TextView) result.findViewById(R.id.dateTV)).getText().toString().split("/");
        // Counts years ahead of this one, e.g. a shown year eight past the current one gives 8,
        // which must fall between 6 and 15.
        int years = Integer.parseInt(date[0]) - Calendar.getInstance().get(Calendar.YEAR);
        int month = Integer.parseInt(date[1]);
        int day = Integer.parseInt(date[2]);
        assertTrue(years >= 6 && years <= 15);
        assertTrue(month >= 1 && month <= 12);
        assertTrue(day >= 1 && day <= DAYS[month - 1]);
    }

    @Test
    public void agesOutsideTheBracketsGiveMessages() throws Exception {
        Home home = AppRun.home();
        // Position 60 is past the age brackets, yet Home still opens Result, with a message in
        // mDate instead of a date.
        AppRun.fill(home, "سامي", "علي", "دمشق", 60);
        assertEquals(Result.class.getName(), press(home).getComponent().getClassName());
        assertEquals("لا يوجد ,,, ", Home.mDate);
        // Position 0 makes Home publish its error message instead.
        home.yearSS.setSelection(0);
        press(home);
        assertEquals("يوجد خطأ بالمعلومات", Home.mDate);
    }

    @Test
    public void blankFieldsOnlyToast() throws Exception {
        Home home = AppRun.home();
        // A blank last name starts nothing and only shows a toast.
        AppRun.fill(home, "سامي", "", "دمشق", 20);
        assertNull(press(home));
        assertEquals("يرجى تعبئة الحقول", ShadowToast.getTextOfLatestToast());
        // A place of spaces only is treated as blank too.
        AppRun.fill(home, "سامي", "علي", "   ", 20);
        assertNull(press(home));
        // Two toasts show that each rejected press shows exactly one.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void offlineStillReachesResult() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, pressing the button still opens Result.
        shadowOf(cm).setActiveNetworkInfo(null);
        Home home = AppRun.home();
        AppRun.fill(home, "سامي", "علي", "دمشق", 20);
        assertEquals(Result.class.getName(), press(home).getComponent().getClassName());
    }
}

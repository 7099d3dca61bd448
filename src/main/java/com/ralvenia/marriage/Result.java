/*
 * Fills four text views with Home's font and with the name, age and date that Home left in its
 * static fields, which must be set before this activity starts.
 */
package com.ralvenia.marriage;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

/**
 * Shows the full name, the age and the marriage date that Home.goForResult published, in Home's
 * font.
 */
public class Result extends Activity {
    TextView title, name, age, date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.result);

        title = findViewById(R.id.resultTV);
        name = findViewById(R.id.nameTV);
        age = findViewById(R.id.ageTV);
        date = findViewById(R.id.dateTV);
        title.setTypeface(Home.font);
        name.setTypeface(Home.font);
        age.setTypeface(Home.font);
        date.setTypeface(Home.font);

        // ageInYears is already formatted text, e.g. "20 سنة" in ResultTest, so setText shows it
        // as is.
        name.setText(Home.fullName);
        age.setText(Home.ageInYears);
        date.setText(Home.mDate);
    }
}

/*
 * Displays a test screen by inflating one layout resource as this activity's content on creation.
 */
package com.meldetro.android.view.activities;

import android.app.Activity;
import android.os.Bundle;

import com.meldetro.android.view.R;

public class MyTextViewTestActivity extends Activity {
    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires the superclass onCreate to run before the activity sets content.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_mytextview_activity);
    }
}

package com.torvibex;

import android.support.v7.app.AppCompatActivity;

/**
 * The screens' base: an activity with the support action bar.
 */
public class ActionBarActivity extends AppCompatActivity {
    /** The product mode the screen was opened for (the "w" extra), handed on to the screens it opens. */
    public ProductMode getStateExtra() {
        return (ProductMode) getIntent().getSerializableExtra("w");
    }
}

package com.torvibex.dictionary;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.torvibex.ActionBarActivity;

import it.dalvotec.dictionaries.R;

/**
 * An article on a screen of its own; the intent's extras are the article fragment's arguments.
 */
public class TranslationActivity extends ActionBarActivity {
    TranslationFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.translation_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        fragment = (TranslationFragment) getSupportFragmentManager().findFragmentById(R.id.translation_fragment);
        fragment.loadArguments(getIntent().getExtras());
    }

    /** Up first collapses the search bar, then closes the screen. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (!fragment.onOptionsItemSelected(item)) {
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return fragment.onKeyBack(keyCode) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onSearchRequested() {
        return fragment.togglePanels();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TranslationFragment.dispatchActivityResult(requestCode, resultCode, data);
    }
}

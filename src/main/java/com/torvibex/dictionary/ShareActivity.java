package com.torvibex.dictionary;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;

import com.evrivo.core.WordItem;
import com.torvibex.ActionBarActivity;

import it.dalvotec.dictionaries.LaunchHelper;
import it.dalvotec.dictionaries.R;

/**
 * Looks up text shared from another application in the current direction.
 */
public class ShareActivity extends ActionBarActivity {
    TranslationFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!LaunchHelper.shouldShowWordList(this)) {
            return;
        }
        setContentView(R.layout.translation_activity);
        fragment = (TranslationFragment) getSupportFragmentManager().findFragmentById(R.id.translation_fragment);
        Bundle arguments = new Bundle();
        arguments.putSerializable("type", ArgsType.WORD);
        arguments.putSerializable("item", new WordItem().withHeadword(String.valueOf(getIntent().getStringExtra(Intent.EXTRA_TEXT)).trim())
            .withWeight(LaunchApplication.getInstance().getController(this).getCurrentDirection().getListId()));
        fragment.loadArguments(arguments);
    }

    /** On a tablet the article's toolbar follows the back and forward items of this menu. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (fragment != null && !fragment.isHandheld) {
            getMenuInflater().inflate(R.menu.back_forward, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return fragment != null && fragment.onKeyBack(keyCode) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TranslationFragment.dispatchActivityResult(requestCode, resultCode, data);
    }
}

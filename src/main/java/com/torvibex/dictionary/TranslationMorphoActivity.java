package com.torvibex.dictionary;

import android.os.Bundle;

import com.evrivo.brand.BrandProfile;
import com.torvibex.ActionBarActivity;

/**
 * Hosts the morphology fragment with the intent's "item" and "as" extras.
 */
public class TranslationMorphoActivity extends ActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(BrandProfile.getInstance().getMorphoformsTitleId());
        TranslationMorphoFragment fragment = (TranslationMorphoFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment == null) {
            fragment = new TranslationMorphoFragment();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
        fragment.arguments = getIntent().getExtras();
    }
}

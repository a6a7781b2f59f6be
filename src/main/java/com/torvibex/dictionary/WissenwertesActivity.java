/*
 * Hosts the Wissenwertes screen: a list fragment and, on two-pane screens, a translation fragment
 * beside it. onCreate closes the activity unless the controller is open or ready and the brand
 * profile returns a non-null list of dictionary entries; it then picks the one- or two-pane
 * layout, looks up both fragments and sets up the action bar. WissenwertesFragment reads
 * controller, state, wissenwertesEntries and translationFragment from this activity, so onCreate
 * fills them before the fragments resume. Back key presses go first to the translation fragment,
 * then to the list.
 */
package com.torvibex.dictionary;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.torvibex.ActionBarActivity;
import com.evrivo.brand.BrandProfile;
import com.evrivo.core.DictionaryCollection;
import com.evrivo.core.DictionaryState;
import com.evrivo.core.DictionaryStatus;

import it.dalvotec.dictionaries.DictionaryUtils;
import it.dalvotec.dictionaries.R;
import it.dalvotec.dictionaries.ScreenUtils;
import it.dalvotec.dictionaries.dialogs.AppDialog;
import it.dalvotec.dictionaries.dialogs.DialogListener;
import it.dalvotec.dictionaries.dialogs.DialogResult;

import java.util.LinkedList;

/**
 * A two-panel wissenwertes activity with reference (list) and details (translation) panels. In the
 * {@link ScreenUtils#isTwoPanes() single panel} mode only the list is shown.
 */
public class WissenwertesActivity extends ActionBarActivity implements DialogListener {

    DictionaryCollection controller;
    WissenwertesFragment wissenwertesFragment;
    /**
     * Null in the single-pane layout, which has no translation fragment, so users of this field
     * check it first.
     */
    TranslationFragment translationFragment;
    /**
     * Raw list of Pair entries from the brand profile; WissenwertesFragment reads each as a
     * Boolean nested flag plus a Pair of dictionary id and language code.
     */
    LinkedList wissenwertesEntries;

    DictionaryState state;

    /**
     * Common interface for {@link AppDialog}s callback.
     *
     * @param dialog Dialog sending event
     * @param what   Result of event sent by dialog
     */
    @Override
    public final void onDialogClosed (AppDialog dialog, DialogResult what) {
        // Whatever the result, the dialog is only dismissed.
        dialog.dismiss();
    }

    @Override public void onConfigurationChanged (Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The spacer weight is set again on each configuration change because the two-pane
        // decision can change with the screen, for example after rotation.
        ScreenUtils.setSpacerWeight(this,
            ScreenUtils.isTwoPanes() ? R.dimen.left_right_spacer_weight_twopanes :
                R.dimen.left_right_spacer_weight_center);
    }

    @Override protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A true result means the activity is already finishing, so no layout or fragments are set
        // up.
        if (DictionaryUtils.finishIfOfferExpired(this)) {
            return;
        }

        controller = ((LaunchApplication) getApplication()).getController(this);

        // Either an already open controller or a READY status is enough to build the dictionary
        // state.
        if (controller.isOpen() || controller.getStatus(false) == DictionaryStatus.READY) {

            state = DictionaryState.create(controller.getProductInfo());

            // A null entry list means there is nothing to show, which leads to finish() below.
            if ((wissenwertesEntries = BrandProfile.getInstance().getDictionaryEntries(controller)) != null) {
                setContentView(
                    ScreenUtils.isTwoPanes() ? R.layout.wissenwertes_activity_twopanes :
                        R.layout.wissenwertes_activity);

                wissenwertesFragment = (WissenwertesFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.wissenwertes_fragment);

                translationFragment = (TranslationFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.translation_fragment);

                ScreenUtils.setSpacerWeight(this,
                    ScreenUtils.isTwoPanes() ? R.dimen.left_right_spacer_weight_twopanes :
                        R.dimen.left_right_spacer_weight_center);

                ActionBar actionBar = getSupportActionBar();

                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayUseLogoEnabled(false);

                actionBar.setIcon(LaunchApplication.getProduct().getIconId(getResources(), getPackageName()));
                actionBar.setTitle(getString(R.string.wissenwertes));

            } else {
                finish();
            }

        }

        else {
            finish();
        }
    }

    @Override public boolean onKeyDown (int keyCode, KeyEvent event) {
        // The || chain stops at the first fragment that consumes the key; only when neither does
        // the default activity handling run.
        boolean handled = translationFragment != null && translationFragment.onKeyBack(keyCode) ||
            wissenwertesFragment.handleBackKey(keyCode);

        return handled || super.onKeyDown(keyCode, event);
    }

    @Override public boolean onOptionsItemSelected (MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home: {
                // The up button just closes this screen, returning to the activity below it.
                finish();
                return true;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    @Override protected void onResume () {
        super.onResume();

        // Checked again on each resume so an offer that ran out while the activity was in the
        // background also closes it.
        if (DictionaryUtils.finishIfOfferExpired(this)) {
            return;
        }
    }
}

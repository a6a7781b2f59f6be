/*
 * On a click, asks DictionaryUtils to restore earlier purchases through the fragment's activity.
 */
package com.torvibex.dictionary;

import android.view.View;

import it.dalvotec.dictionaries.DictionaryUtils;

final class RestoreClickListener implements View.OnClickListener {
    final TranslationFragment fragment;

    RestoreClickListener(TranslationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        DictionaryUtils.restorePurchases(fragment.activity);
    }
}

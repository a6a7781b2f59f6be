/*
 * Starts an in-app purchase of the given product from the fragment's activity. onClick is final,
 * so DemoBuyClickListener keeps exactly this purchase action.
 */
package com.torvibex.dictionary;

import android.view.View;

import it.dalvotec.dictionaries.DictionaryInfo;
import it.dalvotec.dictionaries.InAppPurchaseManager;

/**
 * Buys the product from the trial banner.
 */
class PromoBuyClickListener implements View.OnClickListener {
    final TranslationFragment fragment;
    final DictionaryInfo info;

    PromoBuyClickListener(TranslationFragment fragment, DictionaryInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public final void onClick(View view) {
        InAppPurchaseManager.getInstance().purchase(fragment.activity, info);
    }
}

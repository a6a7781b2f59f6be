package com.evrivo.core.text;

import android.text.TextUtils;

import com.evrivo.core.WordItem;

public final class ItemLabels {
    /** A tab's label: the headword, with its part of speech when it has one. */
    public static CharSequence getLabel(WordItem item) {
        return TextUtils.isEmpty(item.getPartOfSpeech()) ? item.getHeadword()
            : item.getHeadword() + " (" + item.getPartOfSpeech() + ")";
    }
}

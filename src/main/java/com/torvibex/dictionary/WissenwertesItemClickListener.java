/*
 * Sends a tap on a list row to the fragment, which opens that row's item.
 */
package com.torvibex.dictionary;

import android.view.View;
import android.widget.AdapterView;

import com.evrivo.core.WordItem;

final class WissenwertesItemClickListener implements AdapterView.OnItemClickListener {
    final WissenwertesFragment fragment;

    WissenwertesItemClickListener(WissenwertesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast needs every row of the list's adapter to hold a WordItem.
        fragment.openItem((WordItem) parent.getItemAtPosition(position));
    }
}

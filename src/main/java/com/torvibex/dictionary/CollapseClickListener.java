/*
 * A click handler that collapses the shared toolbar state, whatever view was clicked.
 */
package com.torvibex.dictionary;

import android.view.View;

final class CollapseClickListener
	implements View.OnClickListener {
	CollapseClickListener(ToolbarState toolbar) {
		this.toolbar = toolbar;
	}

	@Override
	public final void onClick(View view) {
		toolbar.setExpanded(false);
	}

	final ToolbarState toolbar;
}

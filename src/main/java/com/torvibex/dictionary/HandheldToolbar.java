/*
 * The handheld result toolbar. It adds direction and launch buttons to the five base buttons and
 * swaps icons to show the collapsed, favourite and flashcard states. It hides with GONE instead of
 * the base INVISIBLE, so a hidden bar takes no space. showView keeps the bar hidden unless some
 * button is visible.
 */
package com.torvibex.dictionary;

import android.view.View;
import android.widget.ImageView;

import com.torvibex.ActionBarActivity;

import it.dalvotec.dictionaries.DictionaryUtils;
import it.dalvotec.dictionaries.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class HandheldToolbar extends ToolbarViews {
	View directionButton;
	View launchButton;

	HandheldToolbar(ActionBarActivity activity, View shareView,
			View.OnClickListener clickListener) {
		super(activity, shareView, clickListener);

		// These follow the same pattern as the base buttons: a tag fallback lookup, then an
		// untagged button is tagged with its own id so a later tag lookup by that id finds it.
		directionButton = (ImageView) findViewByIdOrTag(R.id.direction);
		directionButton.setOnClickListener(clickListener);
		if (directionButton.getTag() == null) {
			directionButton.setTag(directionButton.getId());
		}
		launchButton = (ImageView) findViewByIdOrTag(R.id.launch);
		launchButton.setOnClickListener(clickListener);
		if (launchButton.getTag() == null) {
			launchButton.setTag(launchButton.getId());
		}
	}

	@Override
	protected final List getButtons() {
		// The base list comes from Arrays.asList and has a fixed size, so addAll on it would
		// throw. Copying into an ArrayList avoids that.
		List buttons = new ArrayList(super.getButtons());
		buttons.addAll(Arrays.asList(new View[] { directionButton, launchButton }));
		return buttons;
	}

	@Override
	public final void setHideBlockState(boolean collapsed) {
		hideButton
				.setImageDrawable(DictionaryUtils.loadBitmapDrawable(
						activity.getResources(),
						collapsed ? R.drawable.icn_hideblock_expand
								: R.drawable.icn_hideblock_collapse));
	}

	@Override
	public final void hideView() {
		view.setVisibility(View.GONE);
	}

	@Override
	public final void setFavoriteState(boolean added) {
		// When added is true this shows the plain favourites icon; otherwise it shows the _dis
		// variant.
		favoritesButton
				.setImageDrawable(DictionaryUtils.loadBitmapDrawable(
						activity.getResources(),
						added ? R.drawable.icn_add_favorites
								: R.drawable.icn_add_favorites_dis));
	}

	// Shows the toolbar only when at least one button is visible
	@Override
	public final void showView() {
		// Checks the base buttons first, then direction and launch. The first visible button shows
		// the bar and ends the loop.
		for (View button : (List<View>) getButtons()) {
			if (button.getVisibility() == View.VISIBLE) {
				this.view.setVisibility(View.VISIBLE);
				return;
			}
		}
		hideView();
	}

	@Override
	public final void setFlashcardState(boolean added) {
		flashcardButton.setImageDrawable(DictionaryUtils.loadBitmapDrawable(
				activity.getResources(), added ? R.drawable.icn_flashcard_add
						: R.drawable.icn_flashcard_remove));
	}
}

/*
 * Opens StatisticsActivity when the attached view is clicked, passing the start activity's
 * selected language, converted through LangCodes to its code, as the "changedLang" extra.
 */
package it.dalvotec.dictionaries.spell_game;

import android.content.Intent;
import android.view.View;

import com.evrivo.core.LangCodes;

final class StatisticsLaunchListener implements View.OnClickListener
{
	/**
	 * The language is read from this activity at click time, not when the listener is built.
	 */
	final SpellingGameStartActivity activity;

	StatisticsLaunchListener(SpellingGameStartActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
	    // show statistics
        activity.startActivity(new Intent(activity.getApplication(), StatisticsActivity.class).putExtra(
                "changedLang", LangCodes.get(activity.language).code
        ));
	}
}

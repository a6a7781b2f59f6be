/*
 * Rebuilds the statistics list whenever the radio-group selection changes, giving the activity's
 * list view a new StatisticsAdapter over the same dictionary and words but the current filter.
 */
package it.dalvotec.dictionaries.spell_game;

import android.widget.RadioGroup;

final class StatisticsFilterListener implements RadioGroup.OnCheckedChangeListener
{
	final StatisticsActivity statisticsActivity;

	StatisticsFilterListener(StatisticsActivity statisticsActivity)
	{
		this.statisticsActivity = statisticsActivity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId)
	{
		statisticsActivity.listView.setAdapter(null);
		// A fresh adapter is built on each change instead of updating the existing one.
		statisticsActivity.listView.setAdapter(
			new StatisticsAdapter(
				statisticsActivity, statisticsActivity.dictionary, statisticsActivity.words, statisticsActivity.getFilter()
			)
		);
	}
}

/*
 * Brand profile that moves free-until dates back one day before formatting and allows only card
 * indexes that are neither hidden nor disabled. It turns on sync, recording and a separate logo,
 * and turns off swiping, for one fixed product id. onWordShown swaps the headword and its
 * alternate form for that id and one more.
 */
package com.evrivo.brand;

import android.content.Context;
import android.content.res.Resources;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.DictionaryItem;
import com.evrivo.core.WordItem;

import it.dalvotec.dictionaries.R;

import java.util.Calendar;

final public class DudenProfile extends BrandProfile {
	private static Calendar shiftCalendarBackOneDay(Calendar cal) {
		// Works on a clone so the caller's calendar is untouched; Calendar.add rolls over, so the
		// first of March becomes the last day of February.
		Calendar res = (Calendar) cal.clone();
		res.add(Calendar.DAY_OF_MONTH, -1);
		return res;
	}

	public static boolean isSpecialSerial() {
		// Dereferences the current dictionary info, so that info must be set before any method
		// using this check runs.
		return "9105".equals(LaunchApplication.getDictionaryInfo().productId);
	}

	@Override
	public final boolean isCardIndexSupported(DictionaryItem card, int index) {
        return !card.getHidden().contains(index) && !card.getDisabled().contains(index);
    }

	@Override
	public final String[] getFreeUntilLines(Resources res, Calendar free_until_) {
		Calendar free_until = shiftCalendarBackOneDay(free_until_);
		return new String[] { res.getString(R.string.free_until, free_until.get(Calendar.DAY_OF_MONTH), res.getStringArray(R.array.month)[free_until.get(Calendar.MONTH)]) };
	}
	
	@Override
	public final String getFreeUntilSpecText(Resources res, Calendar free_until_) {
		Calendar free_until = shiftCalendarBackOneDay(free_until_);
		// Unlike the default, the month is numeric: the zero-based MONTH plus one.
		return res.getString(R.string.free_until_spec, free_until.get(Calendar.DAY_OF_MONTH), 1 + free_until.get(Calendar.MONTH), free_until.get(Calendar.YEAR));
	}
	
	@Override
	public final String getSoftwareInfo(Context context) {
		return "Softwareinfo";
	}
	
	// Swaps the headword and its alternative form
	@Override
	public final void onWordShown(WordItem wordDef) {
		if (isSpecialSerial() || "8164".equals(LaunchApplication.getDictionaryInfo().productId)) {
			String word = wordDef.getHeadword();
			String pronounce = wordDef.getAlternate();
			// Both forms must be present; each call swaps them again, so showing the same word
			// twice restores the original order.
			if (word != null && pronounce != null) {
				wordDef.withHeadword(pronounce);
				wordDef.setAlternate(word);
			}
		}
	}
	
	@Override
	public final Boolean isSyncEnabled() {
		return isSpecialSerial();
	}
	
	@Override
	public final boolean isRecordingEnabled() {
		return isSpecialSerial();
	}

	@Override
	public final int getLogoId() {
		int id = isSpecialSerial() ? LaunchApplication.getInstance().getResources().getIdentifier("logo_duden_morphomagics","drawable", LaunchApplication.getInstance().getPackageName()) : 0;
		return id == 0 ? super.getLogoId() : id;
	}
	
	@Override
	public final int getMaxHistorySize() {
		return 105;
	}
	
	@Override
	public final int getPageSize() {
        return 20;
    }
	
	@Override
	public final boolean isSwipeEnabled() {
		return !isSpecialSerial();
	}
}

/*
 * Brand profile that reads the dictionary description from title-text slot 3, colours the sound
 * icon by an English-variant flag, and turns on the legacy layout.
 */
package com.evrivo.brand;

import android.content.Context;
import android.text.TextUtils;

import com.evrivo.core.Dictionary;
import com.evrivo.core.IntentFactory;

final public class CambridgeProfile extends BrandProfile {

	@Override
	public final String getDictionaryDescription(Dictionary current, Context context) {
		int langCode = IntentFactory.getInterfaceLanguage();
		return current.getTitleTexts().getText(langCode, 3);
	}
	
	@Override
	public final String getSoundIconUrl(String flag) {
		// An empty flag, or any flag other than enUS and enUK, keeps the default icon.
		if (TextUtils.isEmpty(flag)) {
			return super.getSoundIconUrl(flag);
		} else if (flag.equals("enUS")) {
			return "file:///android_asset/sound/sound_blue.png";
		} else if (flag.equals("enUK")) {
			return "file:///android_asset/sound/sound_red.png";
		}
		return super.getSoundIconUrl(flag);
	}

	@Override
	public final Boolean isLegacyLayout() {
		return true;
	}
}

/*
 * Brand profile that uses a brand-specific translate-morph title string when the default locale's
 * language is de; other languages keep the default title.
 */
package com.evrivo.brand;

import android.content.Context;

import com.evrivo.article.ArticleRef;

import it.dalvotec.dictionaries.R;

import java.util.Locale;

final public class LangenscheidtProfile extends BrandProfile {
	@Override
	public final String getTranslateMorphTitle(Context context, ArticleRef articleRef) {
		return Locale.getDefault().getLanguage().equals("de")
				? context.getString(R.string.shdd_translate_morph_title_lsch, buildHighlightedTitle(context, articleRef))
				: super.getTranslateMorphTitle(context, articleRef);
	}
}

/*
 * Brand profile that turns on search suggestions, sync and the legacy layout, adds a product
 * subject line to support emails, picks a locale-dependent morphology title and shows headwords
 * together with their part of speech.
 */
package com.evrivo.brand;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Html;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.article.ArticleRef;
import com.evrivo.core.WordItem;
import com.evrivo.core.text.TextFormatter;

import it.dalvotec.dictionaries.R;

import java.util.Locale;

public final class WahrigVariant extends BrandProfile {

    @Override
    public final boolean isSearchSuggested() {
        return true;
    }

    @Override
    public final Boolean isSyncEnabled() {
        return true;
    }

    @Override
    public final Boolean isLegacyLayout() {
        return true;
    }

    @Override
    public final int getFtsSearchHelpId() {
        return R.string.search_full_text_help_wahrig;
    }

    @Override
    public final Intent buildEmailIntent(Context context, String email) {
        Intent intent = super.buildEmailIntent(context, email);
        // Only an address without a '?' gets a subject; an address carrying a query part is
        // returned as the base profile built it.
        if (!email.contains("?")) {
            try {
                // The subject is formatted from the product title, converted from HTML with its
                // parts joined by spaces, and the installed version name.
                intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(
                        R.string.about_title_wahrig, Html.fromHtml(LaunchApplication.getProduct().getTitle(" ")),
                        context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName));
            } catch (PackageManager.NameNotFoundException e) {
                // If the app's own package info cannot be read, the intent is still returned, only
                // without a subject.
                e.printStackTrace();
            }
        }
        return intent;
    }

    @Override
    public final String getTranslateMorphTitle(Context context, ArticleRef ref) {
        // A German default locale selects the alternative title format; both formats are filled
        // with the same morphology title.
        return context.getString(Locale.getDefault().getLanguage().equals("de")
                        ? R.string.shdd_translate_morph_title_lsch
                        : R.string.shdd_translate_morph_title,
                context.getString(R.string.wahrig_morpho_title));
    }

    /**
     * Joins the headword with the item's part of speech.
     */
    @Override
    public final String getHeadword(WordItem item) {
        return TextFormatter.join(new String[]{item.getHeadword(), item.getPartOfSpeech()});
    }

    @Override
    public final String getExtraTitle(String headword) {
        return TextFormatter.truncate(headword, 1);
    }
}

package com.evrivo.translation;

import android.text.TextUtils;

import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

/**
 * The inflection table of a word as HTML.
 */
public final class MorphoHtmlBuilder {
    /** Whether the word's own article carries an inflection table. */
    public static boolean canBuild(Dictionary dictionary, WordItem item) {
        return dictionary != null && dictionary.getForms(item.getIndex()) != null;
    }

    /** The morphology is a table of label and form per line; null gives an empty table. */
    public String build(WordItem item, Object morphology) {
        StringBuilder html = new StringBuilder("<html><body><h3>").append(TextUtils.htmlEncode(item.getHeadword()))
            .append("</h3><table>");
        for (String[] row : morphology != null ? (String[][]) morphology : new String[0][]) {
            html.append("<tr><th>").append(TextUtils.htmlEncode(row[0])).append("</th><td>")
                .append(TextUtils.htmlEncode(row[1])).append("</td></tr>");
        }
        return html.append("</table></body></html>").toString();
    }
}

/*
 * Renders the collection's articles into a web view as generated HTML, and keeps a list of shown
 * items with a cursor for back and forward. show looks up an entry, trims the forward history,
 * records the item, adds its base item to the collection's history and then renders. goBack,
 * goForward and the hidden-block toggles move or change the current item and render again. init
 * must run first, so that link clicks reach onLink through LinkClient.
 */
package com.evrivo.translation;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrivo.core.Dictionary;
import com.evrivo.core.DictionaryCollection;
import com.evrivo.core.LaunchState;
import com.evrivo.core.WordItem;
import com.evrivo.translation.blocks.HiddenBlockState;
import com.evrivo.wrappers.engine.JNIEngine;
import com.torvibex.dictionary.LaunchApplication;

import it.dalvotec.dictionaries.DisplaySettings;
import it.dalvotec.dictionaries.WebViewTweaks;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows articles of the collection in a web view and keeps their back and forward history.
 * Article links: "word:" opens a headword, "popup:" shows one in the popup, and "path:list/rows"
 * asks the collection's word list listener to open a place in a word list.
 */
public abstract class TranslationHolder {
    /** Told what the holder shows. */
    public interface Listener {
        void onLoading(boolean loading);

        void onShown(WordItem item, JNIEngine.Entry entry);

        void onNoMatch();

        void onPopup(String title, String html);
    }

    protected final Activity activity;
    protected final DictionaryCollection collection;
    protected final WebView webView;
    /**
     * Shown items, oldest first. position is the index of the shown one, or -1 when nothing is
     * shown.
     */
    private final List history = new ArrayList();
    private int position = -1;
    private Listener listener;

    protected TranslationHolder(Activity activity, DictionaryCollection collection, WebView webView) {
        this.activity = activity;
        this.collection = collection;
        this.webView = webView;
    }

    public void init() {
        webView.setWebViewClient(new LinkClient());
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The article shown, or null. */
    public WordItem getItem() {
        return position < 0 ? null : (WordItem) history.get(position);
    }

    public Dictionary getDictionary() {
        // With nothing shown, falls back to the dictionary of the current direction.
        return getItem() != null ? collection.getDictionaryFor(getItem()) : collection.getCurrentDirection();
    }

    /**
     * Shows the item's article, starting a new history when fresh, else after the current one.
     * Without an article the listener hears that there is no match.
     */
    public void show(WordItem item, boolean fresh) {
        // A null item, or one without an entry, returns early and leaves the history and position
        // unchanged.
        JNIEngine.Entry entry = item == null ? null : collection.getEntry(item);
        if (entry == null) {
            if (listener != null) {
                listener.onNoMatch();
            }
            return;
        }
        if (fresh) {
            history.clear();
        }
        // Drops the items after the current one, so showing from the middle replaces the forward
        // history. For example, [A,B,C] at position 0 becomes [A], then [A,D] at position 1.
        while (history.size() > position + 1) {
            history.remove(history.size() - 1);
        }
        // Records whether the article has hidden-class blocks, and opens them only when the saved
        // launch state is Open.
        item.setHiddenBlocks(entry.article != null && entry.article.contains("class=\"hidden\""),
            LaunchState.getHiddenBlockState() == HiddenBlockState.Open);
        history.add(item);
        position = history.size() - 1;
        collection.addToHistory(collection.getBaseItem(item));
        render();
    }

    public void clear() {
        history.clear();
        position = -1;
        // Loads an empty page, so the previous article stops showing.
        webView.loadDataWithBaseURL("shdd:/clear", "", "text/html", null, null);
    }

    public boolean canGoBack() {
        return position > 0;
    }

    public boolean canGoForward() {
        return position < history.size() - 1;
    }

    public void goBack() {
        if (canGoBack()) {
            position--;
            render();
        }
    }

    public void goForward() {
        if (canGoForward()) {
            position++;
            render();
        }
    }

    public void expandHiddenBlocks() {
        // Needs an article to be shown. The change goes on the shown item only, not into the saved
        // launch state, and the item is then drawn again.
        getItem().setHiddenBlocks(true, true);
        render();
    }

    public void collapseHiddenBlocks() {
        getItem().setHiddenBlocks(true, false);
        render();
    }

    private void render() {
        WordItem item = getItem();
        // The entry is looked up again on each render, since back and forward show earlier items.
        JNIEngine.Entry entry = collection.getEntry(item);
        if (listener != null) {
            listener.onLoading(true);
        }
        // A restricted entry confirms its item before the page is built.
        if (collection.isRestricted(entry.offset)) {
            item.confirm();
        }
        if (WebViewTweaks.isSupported()) {
            WebViewTweaks.apply(activity, webView);
        }
        // Clicks on links in this page go through the LinkClient set in init.
        webView.loadDataWithBaseURL("shdd:/translation", toHtml(item, entry), "text/html", "utf-8", null);
        // The listener hears onShown and onLoading(false) right after loading starts, not when the
        // web view has finished loading.
        if (listener != null) {
            listener.onShown(item, entry);
            listener.onLoading(false);
        }
    }

    /** The article as a page; a locked or restricted article shows its headword only. */
    String toHtml(WordItem item, JNIEngine.Entry entry) {
        StringBuilder html = new StringBuilder("<html><head><style>body{font-family:sans-serif}");
        // This rule hides elements of class hidden, the same class that show looks for in the
        // article.
        if (!item.isHiddenBlocksExpanded()) {
            html.append(".hidden{display:none}");
        }
        if (DisplaySettings.isNightMode(activity)) {
            html.append("body{background:#000;color:#eee}");
        }
        html.append("</style></head><body>");
        // An item that is confirmed, or whose entry is restricted, gets its HTML-escaped headword
        // in place of the article.
        html.append(item.isConfirmed() || collection.isRestricted(entry.offset) ? "<p><b>" + TextUtils.htmlEncode(entry.headword) + "</b></p>" : entry.article);
        // A script sets location.hash, so the page scrolls to the item's anchor.
        if (item.getAnchor() != null) {
            html.append("<script>location.hash='").append(item.getAnchor()).append("'</script>");
        }
        return html.append("</body></html>").toString();
    }

    /** Opens a headword link after the article shown. */
    protected void onWordLink(WordItem item) {
        collection.navigateTo(item);
    }

    /** Handles an article link; false leaves other links to the web view. */
    boolean onLink(String url) {
        // For example, "word:house" gives the scheme word and the target house, and "path:3/0/1#a"
        // gives the target "3/0/1" with the fragment "a".
        Uri uri = Uri.parse(url);
        String target = uri.getSchemeSpecificPart();
        if ("word".equals(uri.getScheme()) || "popup".equals(uri.getScheme())) {
            // The word is looked up in the shown item's dictionary. A word that isn't found is
            // still reported as handled, so the web view does nothing.
            WordItem item = collection.find(target, collection.getDictionaryId(getItem()), -1);
            if (item != null && "word".equals(uri.getScheme())) {
                onWordLink(item);
            } else if (item != null && listener != null) {
                listener.onPopup(item.getHeadword(), toHtml(item, collection.getEntry(item)));
            }
            return true;
        }
        if ("path".equals(uri.getScheme())) {
            // Splits at the first slash only, so "3/0/1" gives list 3 and the row path "0/1".
            String[] parts = target.split("/", 2);
            if (collection.getWordListListener() != null) {
                // The request has ARTICLE type and rank 0. The link counts as handled even when
                // there is no listener.
                collection.getWordListListener().onTranslationRequest(new TranslationRequest(
                    TranslationRequestType.ARTICLE, Integer.parseInt(parts[0]), parts[1], uri.getFragment(), 0));
            }
            return true;
        }
        return false;
    }

    private final class LinkClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true keeps the web view from loading a link that onLink handled.
            return onLink(url);
        }
    }
}

/*
 * Shows one headword in a WebView, either as an article driven by the shared dictionary controller
 * or as a morphology table, chosen by the "as" entry of the arguments bundle. onAttach gets the
 * controller, onCreateView finds the WebView, and the first onResume reads the "item" and "as"
 * entries and loads the content once. onDestroy unregisters the article callback from the
 * controller, but only while it is still the registered one.
 */
package com.torvibex.dictionary;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.torvibex.ActionBarActivity;
import com.evrivo.core.DictionaryCollection;
import com.evrivo.core.WordItem;
import com.evrivo.translation.MorphoHtmlBuilder;
import com.evrivo.translation.MorphoManager;
import com.evrivo.translation.TranslationHolder;

import it.dalvotec.dictionaries.R;

/**
 * A translation view showing either a morphology table or a static article.
 */
public class TranslationMorphoFragment extends Fragment {

    ActionBarActivity activity;
    TranslationHolder translation;
    private DictionaryCollection controller;
    private boolean loaded;
    WebView webView;

    Bundle arguments;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = (ActionBarActivity) activity;

        controller =
            LaunchApplication.getInstance().getController(activity);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.translation_morpho_view, null);

        webView = (WebView) root.findViewById(R.id.web);


        return root;
    }

    @Override public void onDestroy () {

        // Comparing with the stored callback keeps a translation that another view registered
        // later from being cleared when this fragment is destroyed.
        if (controller != null && controller.getTranslation() == translation) {
            controller.setTranslation(null);
        }

        super.onDestroy();
    }

    @Override public void onResume () {
        super.onResume();

        // The loaded flag limits loading to the first resume, so coming back to this fragment does
        // not reload the page.
        if (!loaded) {

            // Expects arguments to hold a WordItem under "item" and an ArticleMode under "as"
            // before the first resume.
            WordItem headword =
                (WordItem) arguments.getSerializable("item");

            final ArticleMode mode =
                (ArticleMode) arguments.getSerializable("as");

            switch (mode) {
                case ARTICLE: {

                    // The callback is kept in translation as it is registered, so onDestroy can
                    // later tell whether it is still the active one.
                    controller.setTranslation(translation = new ArticleCallback(this, activity, controller, webView));

                    controller.getSelection().select(headword.getWeight());
                    controller.showWord(headword.getHeadword(), headword.getWeight(), headword.getRank());
                    break;
                }

                case MORPHO: {

                    // When MorphoManager can handle the word, loading is asynchronous and
                    // MorphoCallback gets the result; otherwise the table HTML is built at once
                    // from the controller's morphology data.
                    if (MorphoManager.canHandle(headword)) {
                        MorphoManager.getInstance().load(headword,
                            new MorphoCallback(this));
                    }

                    else {
                        webView.loadDataWithBaseURL("shdd:/translation",
                            new MorphoHtmlBuilder().build(headword,
                                controller.getMorphology(headword)),
                            "text/html", null, null);
                    }

                    break;
                }
            }

            loaded = true;
        }
    }
}

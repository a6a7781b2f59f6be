package com.torvibex.dictionary;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.torvibex.ActionBarActivity;

import it.dalvotec.dictionaries.DictionaryUtils;
import it.dalvotec.dictionaries.R;

/**
 * Finds text in the article's web view. The search image expands and focuses the bar, the close
 * button collapses it; either way the focus listener, else updateLayout, sizes it.
 */
abstract class WebSearchBar extends ToolbarState implements View.OnClickListener, TextWatcher {
    final ImageView searchImage;
    final WebView webView;
    final SearchFocusListener callback;
    final DictionaryListener textProvider;
    final EditText input;
    final View closeButton;
    private boolean expanded;
    private boolean locked;

    WebSearchBar(ActionBarActivity activity, ImageView searchImage, ViewGroup toolbarContent, WebView webView,
                 SearchFocusListener callback, DictionaryListener textProvider, boolean fullWidth) {
        super(activity, toolbarContent, fullWidth);
        this.searchImage = searchImage;
        this.webView = webView;
        this.callback = callback;
        this.textProvider = textProvider;
        input = (EditText) toolbarContent.findViewById(R.id.search_input);
        inputView = input;
        closeButton = toolbarContent.findViewById(R.id.search_close);
        searchImage.setOnClickListener(this);
        closeButton.setOnClickListener(new CollapseClickListener(this));
        input.addTextChangedListener(this);
        show(false);
    }

    /** Highlights the matches of the text. */
    void find(String text) {
        webView.findAllAsync(text);
    }

    private void show(boolean expanded) {
        searchImage.setVisibility(expanded ? View.GONE : View.VISIBLE);
        input.setVisibility(expanded ? View.VISIBLE : View.GONE);
        closeButton.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    private void layout(boolean focused) {
        if (callback != null) {
            callback.onFocusChanged(focused);
        } else {
            updateLayout(focused);
        }
    }

    @Override
    void setExpanded(boolean expanded) {
        if (expanded && locked || expanded == this.expanded) {
            return;
        }
        this.expanded = expanded;
        show(expanded);
        layout(expanded);
        if (expanded) {
            input.setHint(textProvider.getLabel(activity));
            input.requestFocus();
        } else {
            input.setText("");
            webView.clearMatches();
            DictionaryUtils.hideKeyboard(input);
            input.clearFocus();
        }
    }

    @Override
    boolean isExpanded() {
        return expanded;
    }

    @Override
    void setLocked(boolean locked) {
        this.locked = locked;
        if (locked) {
            setExpanded(false);
        }
        searchImage.setEnabled(!locked);
    }

    @Override
    void setLoading(boolean loading) {
        input.setEnabled(!loading);
        searchImage.setEnabled(!loading && !locked);
    }

    @Override
    void onConfigChanged() {
        layout(expanded);
    }

    @Override
    public void onClick(View view) {
        setExpanded(true);
    }

    @Override
    public void afterTextChanged(Editable text) {
        if (expanded) {
            find(text.toString());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}

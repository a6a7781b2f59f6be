/*
 * Shows a searchable word list for the current dictionary direction. onCreateView inflates the
 * layout and finds the search field and the list. onActivityCreated then binds a WordListAdapter
 * to them, attaches the listeners and applies the launch state's word and index, so it must run
 * after onCreateView. Typing scrolls the list to the matching word. A tap or a valid launch index
 * opens that word's article. Back empties the search field before the activity handles the key.
 */
package com.torvibex.dictionary;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.evrivo.brand.BrandProfile;
import com.evrivo.core.Dictionary;
import com.evrivo.core.IntentFactory;
import com.evrivo.core.LaunchState;
import com.evrivo.core.adapters.WordListAdapter;

import it.dalvotec.dictionaries.R;

/**
 * The current direction's words with a search field: typing moves the list to the word, and a
 * row opens its article in the side panel or on its own screen.
 */
public class WordsFragmentDictionary extends WordsFragment implements TextWatcher, AdapterView.OnItemClickListener {
    EditText searchText;
    ListView listView;
    Dictionary dictionary;
    WordListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.words_fragment, container, false);
        searchText = (EditText) view.findViewById(R.id.search_text);
        listView = (ListView) view.findViewById(R.id.words_list);
        return view;
    }

    /** Starts at the launch state's word or index. */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        WordsActivity activity = (WordsActivity) getActivity();
        dictionary = activity.state.getCurrent();
        adapter = new WordListAdapter(activity, null, listView, dictionary, dictionary.getListId(), dictionary.getWordCount(), true, true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        BrandProfile.getInstance().setSearchHint(searchText, LaunchState.getSearchMode());
        // The watcher is added before setText, so the launch word fires afterTextChanged and the
        // list scrolls to it at once.
        searchText.addTextChangedListener(this);
        searchText.setText(LaunchState.getWord());
        Integer index = LaunchState.getIndex();
        // The index is used only on first creation, so a recreated fragment does not open the
        // article again, and only when it lies in 0 to count minus 1; with 500 words, index 500 is
        // ignored.
        if (savedInstanceState == null && index != null && index >= 0 && index < adapter.getCount()) {
            listView.setSelection(index);
            openItem(index);
        }
    }

    void openItem(int position) {
        // A copy of the row's item goes into the arguments, with null as the second value.
        Bundle arguments = IntentFactory.create(adapter.getItem(position).copy(), null);
        TranslationFragment panel = ((WordsActivity) getActivity()).translationFragment;
        // When the activity has a translation panel, the article loads beside the list; otherwise
        // IntentFactory opens it on its own screen.
        if (panel != null) {
            panel.loadArguments(arguments);
        } else {
            IntentFactory.open(getActivity(), arguments);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openItem(position);
    }

    @Override
    public void afterTextChanged(Editable text) {
        // An empty field leaves the list where it is, and a negative position means no match, so
        // the list also stays put.
        if (text.length() > 0) {
            int position = BrandProfile.getInstance().findWordPosition(dictionary, text.toString());
            if (position >= 0) {
                listView.setSelection(position);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    /** Back first clears the search field. */
    @Override
    boolean handleBackKey(int keyCode) {
        // Returning true consumes Back, so the first press only empties the field; once it is
        // empty, false lets the activity handle the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && searchText.length() > 0) {
            searchText.setText("");
            return true;
        }
        return false;
    }
}

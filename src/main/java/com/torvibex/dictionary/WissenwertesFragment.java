/*
 * Shows the Wissenwertes entries as a ListView that can be browsed into nested levels, with a
 * breadcrumb bar, and opens leaf items as translations. On the first resume the root adapter is
 * built from the activity's entries, and nested groups are also recorded as WissenwertesEntry
 * objects in a WissenwertesState. openItem either descends, replacing the adapter and saving the
 * previous list position, or opens an article in the side panel in two-pane mode and as its own
 * screen otherwise; handleBackKey undoes one level per back press. Word list events are posted
 * through a Handler rather than handled at once.
 */
package com.torvibex.dictionary;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torvibex.ActionBarActivity;
import com.evrivo.brand.BrandProfile;
import com.evrivo.core.Dictionary;
import com.evrivo.core.DictionaryListener;
import com.evrivo.core.IntentFactory;
import com.evrivo.core.LangCodes;
import com.evrivo.core.WordItem;
import com.evrivo.core.WordListListener;
import com.evrivo.core.adapters.WordListAdapter;
import com.evrivo.core.adapters.WordListEvent;
import com.evrivo.translation.TranslationRequest;
import com.evrivo.translation.TranslationRequestType;

import it.dalvotec.dictionaries.PendingNavigation;
import it.dalvotec.dictionaries.R;
import it.dalvotec.dictionaries.ScreenUtils;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Fragment showing Wissenwertes word list.
 */
public class WissenwertesFragment extends Fragment implements WordListListener,
    DictionaryListener {

    WissenwertesActivity wissenwertesActivity;

    // List of words
    ListView listView;

    // Current state
    private WissenwertesState state;

    // List of words to display
    private WordListAdapter adapter;

    /**
     * Created together with the fragment, so it posts to the looper of the thread that constructed
     * the fragment.
     */
    private Handler handler = new Handler();

    /**
     * Guards the one-time list setup in onResume.
     */
    private boolean loaded;

    /**
     * A nested group row is not checked here, only a leaf row; with launch true and a translation
     * panel present the item is opened as well.
     */
    private WordItem selectWord (int position, boolean launch) {
        WordItem wordItem = (WordItem) listView.getItemAtPosition(position);

        if (!wordItem.isNested()) {
            listView.setItemChecked(position, true);
        }

        if (launch && wissenwertesActivity.translationFragment != null) {
            openItem(wordItem);
        }

        return wordItem;
    }

    private WordListAdapter createAdapter (ActionBarActivity activity, Dictionary dictionary) {
        // Each level list uses its dictionary's own list id and word count, unlike the root list,
        // which onResume builds with no dictionary and id -1.
        return new WordListAdapter(activity, this, listView, dictionary, dictionary.getListId(), dictionary.getWordCount(), true, false);
    }

    private void updateBreadcrumbs () {
        View bar = getView().findViewById(R.id.bread);
        if (state.current != null) {
            StringBuilder crumbs = new StringBuilder();

            if (state.current.history.hasEntries()) {
                // Each stack element is inserted at position 0 with a " / " prefix, which reverses
                // the iteration order: a stack iterating B then C gives " / C / B", and prepending
                // the current headword A below gives "A / C / B".
                Iterator iterator = state.current.history.stack.iterator();
                while (iterator.hasNext()) {
                    crumbs.insert(0, " / " + ((WordItem) ((Pair) iterator.next()).first).getHeadword());
                }
            }

            crumbs.insert(0, state.current.item.getHeadword());

            ((TextView) bar.findViewById(R.id.crumbs)).setText(crumbs);

            bar.setVisibility(View.VISIBLE);
        }

        else {
            // At the root level there is no current entry, so the bar is hidden.
            bar.setVisibility(View.GONE);
        }
    }

    private void showInitialWord (boolean launch) {

        if (wissenwertesActivity.translationFragment != null) {
            // Only a leaf first row is selected and opened; when the first row is a nested group
            // and launch is true, the translation panel leaves lookup instead of showing an
            // article.
            if (!adapter.getItem(0).isNested()) {
                selectWord(0, true);
            }

            else if (launch) {
                wissenwertesActivity.translationFragment.exitLookup();
            }
        }
    }

    /**
     * Check if we should be able to open selected {@code word}'s translation.
     *
     * @param word Word to check
     * @return {@code true} if we can show the translation and {@code false} otherwise
     */
    private boolean canOpen (WordItem word) {
        // Delegates to ArticleFilter with the controller's current settings; openItem ignores any
        // item it rejects.
        return ArticleFilter.isAllowed(word, wissenwertesActivity.controller.getSettings());
    }

    /**
     * Opens a word {@code item} from the list.
     *
     * @param item Word to open
     */
    final void openItem (WordItem item) {
        // A null or filtered item is ignored without any feedback.
        if (item == null || !canOpen(item)) {
            return;
        }

        if (item.isNested()) {
            // A nested item matching one of the top-level entries starts a new branch in the
            // dictionary whose id is the item's weight; any other nested item goes one level
            // deeper within the current branch.
            if (state.entries.contains(state.findEntry(item))) {
                state.current = state.findEntry(item);
                // The root list's scroll state is kept so handleBackKey can restore it when the
                // branch is left.
                state.rootListState = listView.onSaveInstanceState();
                listView.setAdapter(adapter = createAdapter(wissenwertesActivity,
                    wissenwertesActivity.state.getDictionary(
                        item.getWeight()).selectList(-1)));
            }

            else {
                // The list state saved with the item is what handleBackKey restores when this
                // level is popped.
                state.current.history.push(item,
                    listView.onSaveInstanceState());

                // The deeper level is opened in the same dictionary as the current adapter, at the
                // path the history builds from the item's matches and rank.
                listView.setAdapter(adapter = createAdapter(wissenwertesActivity, wissenwertesActivity.state.getDictionary(adapter.dictionaryId).selectList(-1)
                    .openLevel(state.current.history.pathTo(
                        item.getMatches(),
                        item.getRank()))));
            }

            // After a move to a new level its first row is selected (and opened if it is a leaf),
            // but exitLookup is not called for a nested first row.
            showInitialWord(false);
            updateBreadcrumbs();
        }

        else {
                Bundle args = new Bundle();
                Bundle flags = new Bundle();

                // Items the brand profile does not highlight are opened without article actions.
                if (!BrandProfile.getInstance().isHighlighted(item)) {
                    flags.putBoolean("flag_no_actions", true);
                }

                // Inside a branch the title is the branch's headword; at the root it is the item's
                // own headword.
                flags.putString("flag_title", state.current == null ? item.getHeadword() : state.current
                    .item.getHeadword());

                args.putBundle("flags", flags);

            if (ScreenUtils.isTwoPanes()) {
                wissenwertesActivity.translationFragment.loadArguments(IntentFactory.create(item.copy(),
                    args));
            }

            else {
                IntentFactory.open(wissenwertesActivity,
                    IntentFactory.create(item.copy(), args));
            }
        }
    }

    @Override public final void onWordListEvent (final WordListEvent event) {
        // Posting defers the list update until the handler's looper runs it, after this call has
        // returned.
        handler.post(new WordListUpdateRunnable(this, event));
    }

    @Override public final void onTranslationRequest (TranslationRequest translationRequest) {

        // Only ARTICLE requests are handled; other request types are ignored.
        if (translationRequest.type == TranslationRequestType.ARTICLE) {
            Dictionary d = wissenwertesActivity.controller.getDictionary(translationRequest.dictionaryId)
                .selectList(-1);

            // All but the last element of the position path lead to the level, and the last is the
            // index within it: for [2, 5, 7] the dictionary navigates to [2, 5] and opens item 7,
            // but only if navigation succeeds, that level has more than 7 words and item 7 is not
            // a folder.
            LinkedList position = d.getPositionPath(translationRequest.path);

            if (d.navigateTo(position.subList(0, position.size() - 1)) &&
                (((Integer) position.getLast() < d.getWordCount()) &&
                    !d.isFolder(((Integer) position.getLast())))) {
                Bundle args = IntentFactory.forItem(d.getItem(
                    null, ((Integer) position.getLast()), false,
                    false).withAnchor(translationRequest.anchor));

                // As in openItem: the side panel in two-pane mode, else a screen of its own.
                if (ScreenUtils.isTwoPanes()) {
                    wissenwertesActivity.translationFragment.loadArguments(args);
                }

                else {
                    IntentFactory.open(wissenwertesActivity, args);
                }
            }
        }
    }

    final boolean handleBackKey (int keyCode) {

        // Back is consumed only inside a branch; at the root level false lets the activity handle
        // it.
        if (keyCode == KeyEvent.KEYCODE_BACK && state.current != null) {
            // With an empty history the branch itself is left: the root adapter and its saved
            // scroll state come back and current is cleared.
            if (!state.current.history.hasEntries()) {
                listView.setAdapter(adapter = state.rootAdapter);
                listView.onRestoreInstanceState(state.rootListState);
                state.current = null;
            }

            else {
                // previousPath is read before pop removes the top history entry, whose saved list
                // state is then restored on the rebuilt list.
                listView.setAdapter(adapter = createAdapter(wissenwertesActivity,
                    wissenwertesActivity.state.getDictionary(
                        adapter.dictionaryId).selectList(
                        -1).openLevel(state.current.history.previousPath())));

                listView.onRestoreInstanceState(
                    (Parcelable) state.current.history.pop().second);
            }

            updateBreadcrumbs();

            return true;
        }

        return false;
    }

    @Override public void onAttach (Activity activity) {
        super.onAttach(activity);
        wissenwertesActivity = (WissenwertesActivity) activity;

        // Needed so that onCreateOptionsMenu is called and the back_forward menu is added.
        setHasOptionsMenu(true);
    }

    @Override public void onCreateOptionsMenu (Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.back_forward, menu);
    }

    @Override public View onCreateView (LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.wissenwertes_view, null);

        listView = (ListView) v.findViewById(R.id.list);

        return v;
    }

    @Override public void onDestroy () {

        // The listener is cleared only if it is still this fragment, so one registered by another
        // component stays in place.
        if (wissenwertesActivity.controller != null &&
            wissenwertesActivity.controller.getWordListListener() == this) {
            wissenwertesActivity.controller.setWordListListener(null);
        }

        super.onDestroy();
    }

    @Override public void onResume () {
        super.onResume();

        if (!loaded) {

            // Single choice in two-pane mode lets the checked row mark the article shown in the
            // side panel; single-pane mode checks nothing.
            listView.setChoiceMode(
                ScreenUtils.isTwoPanes() ? ListView.CHOICE_MODE_SINGLE :
                    ListView.CHOICE_MODE_NONE);

            if (wissenwertesActivity.translationFragment != null) {
                wissenwertesActivity.translationFragment.setCallbacks(
                    new WissenwertesClickListener(this));
            }

            listView.setOnItemClickListener(new WissenwertesItemClickListener(this));

            state = new WissenwertesState();
            // The root adapter has no dictionary and id -1, sized to the number of entries, and is
            // filled by addItem in the loop below.
            state.rootAdapter = adapter =
                new WordListAdapter(wissenwertesActivity, this, listView, null,
                    -1, wissenwertesActivity.wissenwertesEntries.size(),
                    false, false);

            // Each entry's first is a Boolean nested flag and its second a Pair of dictionary id
            // and LangCodes; a nested entry becomes a nested WordItem whose weight is the
            // dictionary id and whose headword is the language name, while a plain entry adds item
            // 0 of that dictionary.
            for (Pair entry :
                (LinkedList<Pair>) wissenwertesActivity.wissenwertesEntries) {
                if ((Boolean) entry.first) {
                    state.entries.add(new WissenwertesEntry(new WordItem().withNested(true)
                        .withWeight(((Integer) ((Pair) entry.second).first)).withHeadword(
                        ((LangCodes) ((Pair) entry.second).second).getName())));
                }

                state.rootAdapter.addItem((Boolean) entry.first ?
                    ((WissenwertesEntry) state.entries.getLast()).item :
                    wissenwertesActivity.controller.getDictionary(
                        (Integer) ((Pair) entry.second).first)
                        .getItem(null, 0, false, false)
                        .clearPending());
            }

            listView.setAdapter(state.rootAdapter);

            // launch is true here, so a nested first row makes the translation panel leave lookup.
            showInitialWord(true);

            loaded = true;
        }

        // A pending OPEN_PATH navigation is consumed on every resume, not only the first, and
        // handled like an incoming translation request.
        if (PendingNavigation.isPending(PendingNavigation.OPEN_PATH)) {
            onTranslationRequest((TranslationRequest) PendingNavigation.consume().second);
        }

        // Registered as the word list listener only when a translation panel exists; onDestroy
        // removes the registration.
        if (wissenwertesActivity.translationFragment != null) {
            wissenwertesActivity.controller.setWordListListener(this);
        }
    }
}

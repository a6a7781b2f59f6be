/*
 * Robolectric tests for the article view of the sample dictionary, which open it in
 * TranslationActivity, ShareActivity, the two-pane WordsActivity panel and the morphology screen.
 * Each test builds a screen, runs the main looper until it is idle, and then reads the HTML the
 * WebView last received through loadDataWithBaseURL. Links are tested by calling the
 * WebViewClient's shouldOverrideUrlLoading directly instead of tapping. open and panel set the
 * ctl, act and f fields, so they must run before page() or link() can read them. FindShadow
 * replaces WebView for the whole class and records the text that find on page searches for.
 */
package com.torvibex.dictionary;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrivo.brand.BrandProfile;
import com.evrivo.core.DictionaryCollection;
import com.evrivo.core.IntentFactory;
import com.evrivo.core.LaunchState;
import com.evrivo.core.WordItem;
import com.evrivo.core.favorites.FavoritesStore;
import com.evrivo.translation.TranslationRequest;
import com.evrivo.translation.blocks.HiddenBlockState;

import it.dalvotec.dictionaries.DictionaryManager;
import it.dalvotec.dictionaries.DisplaySettings;
import it.dalvotec.dictionaries.MediaType;
import it.dalvotec.dictionaries.PendingNavigation;
import it.dalvotec.dictionaries.R;
import it.dalvotec.dictionaries.SettingsAppearanceActivity;
import it.dalvotec.dictionaries.flashcard.model.Flashcard;
import it.dalvotec.dictionaries.flashcard.model.FlashcardMode;
import it.dalvotec.dictionaries.flashcard.ui.FCAddingCardsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

/** The article view (TranslationFragment) and the morphology screen on the sample dictionary. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ArticleTest.FindShadow.class)
public class ArticleTest {
    /**
     * Qualifiers for a large landscape screen (smallest width 600dp, width 960dp, height 600dp),
     * under which the tests expect the tablet toolbar and the two-pane layout.
     */
    static final String TABLET = "sw600dp-w960dp-h600dp-land";

    /** Remembers what find on page searched for. */
    @Implements(WebView.class)
    public static class FindShadow extends ShadowWebView {
        /**
         * Static, so it is shared by every WebView and every test, and it keeps its last value
         * until findAllAsync is called again.
         */
        static String found;

        /**
         * Takes the place of the real findAllAsync, so setting text in a search bar only records
         * that text and nothing is searched.
         */
        @Implementation
        protected void findAllAsync(String text) {
            found = text;
        }
    }

    /**
     * Set by open() only; panel() leaves ctl and act as they were, so panel tests reach the
     * activity through f.activity.
     */
    ActivityController<TranslationActivity> ctl;
    TranslationActivity act;
    TranslationFragment f;

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static DictionaryCollection coll() {
        // The app's dictionary collection, as returned for a null argument.
        return LaunchApplication.getInstance().getController(null);
    }

    /**
     * Item i of dictionary number list; for dictionary 0 the rows run Apfel, Baum, gehen, Haus,
     * Katze, laufen, so row(0, 3) is Haus and row(0, 5) is the locked laufen.
     */
    static WordItem row(int list, int i) {
        return coll().getDictionary(list).getItem(null, i, true, false);
    }

    /** "Bestimmte Artikel", in the Wissenwertes folder "Artikel". */
    static WordItem inFolder() {
        // Descends one level into folder 0 of dictionary 2 and takes its item 0, the same article
        // that the link "path:2/0/0" opens.
        return coll().getDictionary(2).openLevel(Arrays.asList(0)).getItem(null, 0, true, false);
    }

    static void idle() {
        // Page loads and clicks post work to the main looper, so assertions made before this runs
        // would still see the old page.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View v) {
        v.performClick();
        idle();
    }

    /**
     * setup() runs create, start and resume with the bundle as intent extras. The idle()
     * afterwards lets the posted page load finish, and the activity, controller and fragment are
     * stored for page(), link() and the other helpers.
     */
    TranslationFragment open(Bundle args) {
        ctl = Robolectric.buildActivity(TranslationActivity.class,
            new Intent(app(), TranslationActivity.class).putExtras(args)).setup();
        act = ctl.get();
        idle();
        return f = act.fragment;
    }

    TranslationFragment open(WordItem item) {
        return open(IntentFactory.forItem(item));
    }

    /** The article panel of the two-pane word list, showing the item. */
    TranslationFragment panel(WordItem item) {
        // The panel exists only in the two-pane layout, so callers use the TABLET qualifier; the
        // item is loaded into the panel's fragment after the list screen has settled.
        WordsActivity words = Robolectric.buildActivity(WordsActivity.class).setup().get();
        idle();
        f = (TranslationFragment) words.getSupportFragmentManager().findFragmentById(R.id.translation_fragment);
        f.loadArguments(IntentFactory.forItem(item));
        idle();
        return f;
    }

    static WebView web(TranslationFragment f) {
        return (WebView) f.getView().findViewById(R.id.web);
    }

    static String page(View web) {
        // Sees only pages loaded through loadDataWithBaseURL, and only the latest one.
        return shadowOf((WebView) web).getLastLoadDataWithBaseURL().data;
    }

    String page() {
        return page(web(f));
    }

    boolean link(String url) {
        boolean handled = shadowOf(web(f)).getWebViewClient().shouldOverrideUrlLoading(web(f), url);
        idle();
        return handled;
    }

    static FavoritesStore favorites() {
        // A new store opened on each call, so the assertions read what the fragment saved and not
        // any copy the fragment keeps.
        FavoritesStore store = new FavoritesStore(app(), LaunchApplication.getDictionaryInfo());
        store.open();
        return store;
    }

    static Flashcard card(WordItem item, FlashcardMode mode) {
        // Reloads the flashcards first so that cards written by the UI are seen; find looks the
        // card up by the item's base item and mode and may return null.
        coll().getFlashcards().reload();
        return coll().getFlashcards().find(coll().getBaseItem(item), mode);
    }

    @Test
    public void itemAddAndWordArgumentsShowArticleAndTitle() {
        // The same fragment is then reused for an ADD bundle, which must replace the apple article
        // with the cat one.
        open(row(0, 0));
        assertTrue(page().contains("apple"));
        assertEquals("Sample German-English Dictionary", act.getSupportActionBar().getTitle());
        Bundle add = IntentFactory.forItem(row(0, 4));
        add.putSerializable("type", ArgsType.ADD);
        f.loadArguments(add);
        idle();
        assertTrue(page().contains("cat"));

        // Surrounding spaces and the newline in the shared text still lead to the Tisch article.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class,
            new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, " Tisch\n")).setup().get();
        idle();
        assertTrue(page(web(share.fragment)).contains("table"));
        assertEquals("Sample German-English Dictionary", share.getSupportActionBar().getTitle());
        // Fenster is not in the word list, so the no-match view is shown in place of the WebView.
        share = Robolectric.buildActivity(ShareActivity.class,
            new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "Fenster")).setup().get();
        idle();
        assertEquals(VISIBLE, share.findViewById(R.id.nomatch).getVisibility());
        assertEquals(GONE, web(share.fragment).getVisibility());
    }

    @Test
    public void itemsArgumentShowsTabs() {
        Bundle args = new Bundle();
        // ITEMS arguments carry the items under "items"; the first item's tab starts selected and
        // its article is shown.
        args.putSerializable("type", ArgsType.ITEMS);
        args.putSerializable("items", new LinkedList<>(Arrays.asList(row(0, 0), row(0, 4))));
        open(args);
        View tabs = f.getView().findViewById(R.id.tabs);
        ViewGroup strip = (ViewGroup) tabs.findViewById(R.id.tabc);
        assertEquals(VISIBLE, tabs.getVisibility());
        // Two items give three children in the strip, and the tab for the second item is at index
        // 2.
        assertEquals(3, strip.getChildCount());
        assertEquals("Katze (f)", ((TextView) strip.getChildAt(2).findViewById(R.id.text)).getText().toString());
        assertTrue(strip.getChildAt(0).isSelected());
        assertTrue(page().contains("apple"));
        click(strip.getChildAt(2));
        assertTrue(strip.getChildAt(2).isSelected());
        assertTrue(page().contains("cat"));
        // an article outside the tabs clears them
        link("word:Baum");
        assertEquals(GONE, tabs.getVisibility());
        assertEquals(0, strip.getChildCount());
    }

    @Test
    public void wordLinkNavigatesAndHistoryBarWalksBackAndForward() {
        // Starting from Haus, the word link pushes Baum, and the history bar's back and forward
        // buttons walk between the two articles.
        open(row(0, 3));
        assertTrue(link("word:Baum"));
        assertTrue(page().contains("tree"));
        click(f.handheldPanel.historyBar.backButton);
        assertTrue(page().contains("house"));
        click(f.handheldPanel.historyBar.forwardButton);
        assertTrue(page().contains("tree"));
        assertFalse(link("http://localhost/"));
    }

    @Test
    public void popupLinkOpensPopupAndPathLinkReachesTheWordListListener() {
        // A popup link shows the word in an overlay inside the fragment, and the main page behind
        // it keeps the Haus article.
        open(row(0, 3));
        link("popup:Tisch");
        View popup = f.getView().findViewById(R.id.popup);
        assertEquals(VISIBLE, popup.getVisibility());
        assertEquals("Tisch", ((TextView) popup.findViewById(R.id.title)).getText().toString());
        assertTrue(page(popup.findViewById(R.id.web)).contains("table"));
        click(popup);
        assertEquals(GONE, popup.getVisibility());
        assertTrue(page().contains("house"));
        // a locked word's popup shows its headword only in the demo
        link("popup:laufen");
        assertTrue(page(popup.findViewById(R.id.web)).contains("<b>laufen</b>"));
        assertFalse(page(popup.findViewById(R.id.web)).contains("to run"));

        // a folder is left to the screen that opens paths
        assertTrue(link("path:2/0"));
        // consume() returns the pending step and clears it. "path:2/0" splits into dictionary 2
        // and path "0", and the activity finishes so that the list screen can open the folder.
        Pair step = PendingNavigation.consume();
        assertEquals(PendingNavigation.OPEN_PATH, step.first);
        assertEquals(2, ((TranslationRequest) step.second).dictionaryId);
        assertEquals("0", ((TranslationRequest) step.second).path);
        assertTrue(act.isFinishing());
    }

    @Test
    public void pathLinkToAnArticleOpensInPlaceAndAMissingPathIsIgnored() {
        // "path:2/0/0" names an article, so it loads in place and goes onto the history;
        // "path:2/7" names no row, so the page, the pending step and the activity all stay as they
        // were.
        open(row(0, 3));
        link("path:2/0/0");
        assertTrue(page().contains("der, die, das"));
        assertTrue(f.translationController.canGoBack());
        link("path:2/7");
        assertTrue(page().contains("der, die, das"));
        assertNull(PendingNavigation.consume());
        assertFalse(act.isFinishing());
    }

    @Test
    public void favoritesButtonAddsAndRemoves() {
        open(row(0, 0));
        // The button changes its id between favorites_add and favorites_del, and the tests read
        // its state from that id.
        View button = f.handheldToolbar.favoritesButton;
        assertEquals(R.id.favorites_add, button.getId());
        click(button);
        assertEquals("Apfel", ((WordItem) favorites().getItems().get(0)).getHeadword());
        assertEquals(R.id.favorites_del, button.getId());
        click(button);
        assertTrue(favorites().getItems().isEmpty());
        assertEquals(R.id.favorites_add, button.getId());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeMovesTheActionsIntoTheMenu() {
        // In landscape the handheld toolbar is hidden and its actions move to the options menu.
        // Apfel has no morphology, so morpho stays hidden, and choosing favorites_add swaps which
        // of the two favorites items is visible.
        open(row(0, 0));
        Menu menu = shadowOf(act).getOptionsMenu();
        assertEquals(GONE, f.handheldToolbar.view.getVisibility());
        assertTrue(menu.findItem(R.id.voice).isVisible());
        assertFalse(menu.findItem(R.id.morpho).isVisible());
        assertFalse(menu.findItem(R.id.favorites_del).isVisible());
        assertTrue(shadowOf(act).clickMenuItem(R.id.favorites_add));
        idle();
        assertTrue(menu.findItem(R.id.favorites_del).isVisible());
        assertFalse(menu.findItem(R.id.favorites_add).isVisible());
        assertEquals(1, favorites().getItems().size());
    }

    @Test
    public void oneCardFlashcardIsAddedAndDeactivated() {
        // In one-card mode a click adds or toggles the card without starting another screen. A
        // second click leaves the card in place but inactive, and a third makes it active again.
        open(row(0, 0));
        View button = f.handheldToolbar.flashcardButton;
        click(button);
        assertTrue(card(row(0, 0), FlashcardMode.ONE_CARD_FOR_ARTICLE).isActive());
        assertEquals(R.id.flashcards_del, button.getId());
        assertNull(shadowOf(act).getNextStartedActivity());
        click(button);
        assertFalse(card(row(0, 0), FlashcardMode.ONE_CARD_FOR_ARTICLE).isActive());
        assertEquals(R.id.flashcards_add, button.getId());
        click(button);
        assertTrue(card(row(0, 0), FlashcardMode.ONE_CARD_FOR_ARTICLE).isActive());
    }

    @Test
    public void manyCardsFlashcardIsEditedInFCAddingCardsActivity() {
        // An article from a Wissenwertes folder uses many-cards mode, so the click starts
        // FCAddingCardsActivity with the front filled from the headword. Saving "the" as the back
        // finishes the editor and stores the card.
        open(inFolder());
        assertTrue(page().contains("der, die, das"));
        click(f.handheldToolbar.flashcardButton);
        Intent intent = shadowOf(act).getNextStartedActivity();
        assertEquals(FCAddingCardsActivity.class.getName(), intent.getComponent().getClassName());
        FCAddingCardsActivity editor = Robolectric.buildActivity(FCAddingCardsActivity.class, intent).setup().get();
        assertEquals("Bestimmte Artikel", ((EditText) editor.findViewById(R.id.fc_front)).getText().toString());
        ((EditText) editor.findViewById(R.id.fc_back)).setText("the");
        click(editor.findViewById(R.id.fc_save));
        assertTrue(editor.isFinishing());
        assertEquals("the", card(inFolder(), FlashcardMode.MANY_CARDS_FOR_ARTICLE).back);
        assertEquals(R.id.flashcards_add, f.handheldToolbar.flashcardButton.getId());
    }

    @Test
    @Config(qualifiers = TABLET)
    public void panelToolbarFavoritesHistoryAndFlashcardPopup() {
        // Here the favorites button is activated before the first click and not after it, while
        // the store then holds one item.
        panel(row(0, 3));
        TabletToolbar toolbar = f.tabletToolbar;
        assertEquals(VISIBLE, toolbar.view.getVisibility());
        assertTrue(page().contains("house"));
        assertTrue(toolbar.favoritesButton.isActivated());
        click(toolbar.favoritesButton);
        assertFalse(toolbar.favoritesButton.isActivated());
        assertEquals(1, favorites().getItems().size());

        link("word:Baum");
        // In two panes the back and forward actions live in the activity's own toolbar menu.
        // forward_dis shows while there is nothing ahead, and forward replaces it once back has
        // been used.
        Menu menu = ((Toolbar) f.activity.findViewById(R.id.action_bar)).getMenu();
        assertTrue(menu.findItem(R.id.back).isVisible());
        assertTrue(menu.findItem(R.id.forward_dis).isVisible());
        shadowOf(f.activity).clickMenuItem(R.id.back);
        idle();
        assertTrue(page().contains("house"));
        assertTrue(menu.findItem(R.id.forward).isVisible());

        // On a tablet the many-cards editor opens as a popup window over the panel instead of a
        // new activity; saving dismisses it and stores the card.
        f.loadArguments(IntentFactory.forItem(inFolder()));
        idle();
        click(toolbar.flashcardButton);
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        click(popup.getContentView().findViewById(R.id.fc_save));
        assertFalse(popup.isShowing());
        assertNotNull(card(inFolder(), FlashcardMode.MANY_CARDS_FOR_ARTICLE));
        assertNull(shadowOf(f.activity).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = TABLET)
    public void sharedTextOnATabletHasTheToolbar() {
        // A shared word opens with the tablet toolbar as well, and its favorites button stores the
        // shared headword.
        f = Robolectric.buildActivity(ShareActivity.class,
            new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "Haus")).setup().get().fragment;
        idle();
        assertEquals(VISIBLE, f.tabletToolbar.view.getVisibility());
        click(f.tabletToolbar.favoritesButton);
        assertEquals("Haus", ((WordItem) favorites().getItems().get(0)).getHeadword());
    }

    @Test
    public void hiddenBlocksExpandAndCollapseAndTheChoicePersists() {
        // Baum has hidden blocks, so its page carries the CSS rule that hides them. Expanding sets
        // the app-wide state to Open and reloads the page without the rule.
        open(row(0, 1));
        View button = f.handheldToolbar.hideButton;
        assertEquals(R.id.hideblock_expand, button.getId());
        assertTrue(page().contains(".hidden{display:none}"));
        click(button);
        assertEquals(HiddenBlockState.Open, LaunchState.getHiddenBlockState());
        assertFalse(page().contains("display:none"));
        assertEquals(R.id.hideblock_collapse, button.getId());

        // The Open state carries over to the next article opened, Haus, and collapsing there sets
        // Close again. Apfel has no hidden blocks, so its button is gone.
        open(row(0, 3));
        assertFalse(page().contains("display:none"));
        click(f.handheldToolbar.hideButton);
        assertEquals(HiddenBlockState.Close, LaunchState.getHiddenBlockState());
        assertTrue(page().contains(".hidden{display:none}"));
        open(row(0, 0));
        assertEquals(GONE, f.handheldToolbar.hideButton.getVisibility());
    }

    @Test
    public void voicePlaysTheArticlesSound() throws Exception {
        // Writes a sound archive at the dictionary's SOUND1 path holding apfel.wav, and
        // refreshMedia makes the collection read it.
        File zip = new File(DictionaryManager.getInstance()
            .getDictionaryFile(LaunchApplication.getDictionaryInfo(), MediaType.SOUND1).path);
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("apfel.wav"));
        out.write(new byte[] {1, 2, 3});
        out.close();
        coll().refreshMedia();
        String wav = new File(app().getCacheDir(), "sound.wav").getPath();
        // The shadow player accepts a data source only once media info has been registered for it:
        // 500 ms of duration and no preparation delay. The test expects the sound to be played
        // from sound.wav in the cache directory.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav), new ShadowMediaPlayer.MediaInfo(500, 0));
        final MediaPlayer[] player = new MediaPlayer[1];
        // Captures the player the fragment creates; a one-element array is used because a lambda
        // can only assign through an effectively final variable.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = p);
        open(row(0, 0));
        click(f.handheldToolbar.voiceButton);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player[0]).getState());
        assertEquals(DataSource.toDataSource(wav), shadowOf(player[0]).getDataSource());
    }

    @Test
    public void findOnPageSearchesAndResizesTheActionBar() {
        // Expanding find on page widens the action bar's custom view to MATCH_PARENT and hides the
        // history bar, and closing it restores WRAP_CONTENT and the bar. Text set in the input
        // reaches findAllAsync, where FindShadow records it.
        open(row(0, 0));
        WebSearchBar bar = (WebSearchBar) f.handheldPanel.searchBar;
        click(bar.searchImage);
        assertEquals(VISIBLE, bar.input.getVisibility());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, act.getSupportActionBar().getCustomView().getLayoutParams().width);
        assertEquals(GONE, f.handheldPanel.historyBar.rootView.getVisibility());
        bar.input.setText("apple");
        assertEquals("apple", FindShadow.found);
        click(bar.closeButton);
        assertFalse(bar.isExpanded());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, act.getSupportActionBar().getCustomView().getLayoutParams().width);
        assertEquals(VISIBLE, f.handheldPanel.historyBar.rootView.getVisibility());
    }

    @Test
    @Config(qualifiers = TABLET)
    public void findOnPageInThePanelToolbar() {
        // The panel toolbar has its own search bar, and the back key collapses it while reporting
        // the key as handled.
        panel(row(0, 3));
        WebSearchBar bar = (WebSearchBar) f.tabletToolbar.searchBar;
        click(bar.searchImage);
        assertEquals(VISIBLE, bar.input.getVisibility());
        bar.input.setText("home");
        assertEquals("home", FindShadow.found);
        assertTrue(f.onKeyBack(KeyEvent.KEYCODE_BACK));
        assertEquals(GONE, bar.input.getVisibility());
    }

    @Test
    public void tapHidesTheKeyboardAtMostOnceIn200Ms() throws Exception {
        // The first ACTION_UP hides the keyboard and a second one right after it does not. After
        // 250 ms a third one hides it again, and because the wait is a real Thread.sleep, this
        // passes only if the 200 ms window is measured on a clock that sleeping advances.
        open(row(0, 0));
        EditText input = ((WebSearchBar) f.handheldPanel.searchBar).input;
        InputMethodManager imm = (InputMethodManager) app().getSystemService(Context.INPUT_METHOD_SERVICE);
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0);
        imm.showSoftInput(input, 0);
        web(f).onTouchEvent(up);
        assertFalse(shadowOf(imm).isSoftInputVisible());
        imm.showSoftInput(input, 0);
        web(f).onTouchEvent(up);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        Thread.sleep(250);
        web(f).onTouchEvent(up);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void favoritesAppearanceAndDisplayChangesReload() {
        // Two activities are opened on the same item. A favorites click in the second one must
        // also switch the first one's button.
        TranslationFragment first = open(row(0, 0));
        ActivityController<TranslationActivity> firstCtl = ctl;
        click(open(row(0, 0)).handheldToolbar.favoritesButton);
        assertEquals(R.id.favorites_del, first.handheldToolbar.favoritesButton.getId());
        // The second activity is destroyed, and the fields are pointed back at the first, because
        // page() and link() read ctl and f.
        ctl.pause().stop().destroy();
        ctl = firstCtl;
        f = first;
        // Resuming with nothing changed keeps the current article, so Baum is still shown after
        // the link and a second resume.
        ctl.pause().resume();
        link("word:Baum");
        ctl.pause().resume();
        idle();
        assertTrue(page().contains("tree"));
        // After a text zoom change, a resume reloads the article the fragment was opened for,
        // applies zoom 150 and clears the history.
        SettingsAppearanceActivity.setTextZoom(app(), 150);
        idle();
        ctl.pause().resume();
        idle();
        assertTrue(page().contains("apple"));
        assertEquals(150, web(f).getSettings().getTextZoom());
        assertFalse(f.translationController.canGoBack());

        // Night mode likewise triggers a reload on resume, and the reloaded page carries a black
        // background.
        DisplaySettings.setNightMode(app(), true);
        idle();
        ctl.pause().resume();
        idle();
        assertTrue(page().contains("background:#000"));
    }

    @Test
    public void morphologyButtonOpensTheTableOrTheSpansArticle() {
        // Haus opens the morphology screen in MORPHO mode showing its forms table. gehen opens it
        // in ARTICLE mode, and Apfel has no morphology button at all.
        open(row(0, 3));
        click(f.handheldToolbar.morphoButton);
        Intent intent = shadowOf(act).getNextStartedActivity();
        assertEquals(ArticleMode.MORPHO, intent.getSerializableExtra("as"));
        assertTrue(morpho(intent).contains("des Hauses"));

        open(row(0, 2));
        click(f.handheldToolbar.morphoButton);
        intent = shadowOf(act).getNextStartedActivity();
        assertEquals(ArticleMode.ARTICLE, intent.getSerializableExtra("as"));
        assertTrue(morpho(intent).contains("ging, gegangen"));

        open(row(0, 0));
        assertEquals(GONE, f.handheldToolbar.morphoButton.getVisibility());
    }

    /** What the morphology screen started by the intent shows. */
    static String morpho(Intent intent) {
        // Checks the screen's title and returns the HTML loaded into the WebView of the fragment
        // placed at android.R.id.content.
        TranslationMorphoActivity screen = Robolectric.buildActivity(TranslationMorphoActivity.class, intent).setup().get();
        idle();
        assertEquals(app().getString(R.string.shdd_morphoforms), screen.getTitle().toString());
        return page(((TranslationMorphoFragment) screen.getSupportFragmentManager()
            .findFragmentById(android.R.id.content)).webView);
    }

    @Test
    public void translatableForBothKindsOfDictionaryAndMorphologyWordsLoadThroughTheManager() {
        // Of the sample rows, Haus counts as translatable and Apfel does not. A morphology intent
        // built by hand for an item of dictionary 1 loads its forms through the manager.
        BrandProfile brand = BrandProfile.getInstance();
        assertTrue(brand.isTranslatable(row(0, 3), coll()));
        assertFalse(brand.isTranslatable(row(0, 0), coll()));
        assertTrue(brand.isTranslatable(row(1, 0), coll()));
        Intent intent = new Intent(app(), TranslationMorphoActivity.class)
            .putExtra("as", ArticleMode.MORPHO).putExtra("item", row(1, 1));
        assertTrue(morpho(intent).contains("gelaufen"));
    }

    @Test
    public void lockedArticlesAndFlagsLimitTheView() {
        // The locked article laufen hides voice, favorites and flashcard buttons, and its
        // translation text is absent.
        open(row(0, 5));
        assertEquals(GONE, f.handheldToolbar.voiceButton.getVisibility());
        assertEquals(GONE, f.handheldToolbar.favoritesButton.getVisibility());
        assertEquals(GONE, f.handheldToolbar.flashcardButton.getVisibility());
        assertFalse(page().contains("to run"));

        // flag_no_actions hides the toolbar and the history bar and keeps the search bar from
        // expanding, and flag_title replaces the action bar title and clears the subtitle.
        Bundle flags = new Bundle();
        flags.putBoolean("flag_no_actions", true);
        flags.putString("flag_title", "Grammatik");
        Bundle extras = new Bundle();
        extras.putBundle("flags", flags);
        open(IntentFactory.create(row(2, 1), extras));
        assertEquals("Grammatik", act.getSupportActionBar().getTitle());
        assertNull(act.getSupportActionBar().getSubtitle());
        assertEquals(GONE, f.handheldToolbar.view.getVisibility());
        assertEquals(GONE, f.handheldPanel.historyBar.rootView.getVisibility());
        click(((WebSearchBar) f.handheldPanel.searchBar).searchImage);
        assertFalse(f.handheldPanel.searchBar.isExpanded());
        // For an item of dictionary 0, the same flags leave the dictionary's own title.
        open(IntentFactory.create(row(0, 0), extras));
        assertEquals("Sample German-English Dictionary", act.getSupportActionBar().getTitle());
    }

    @Test
    public void backKeyClosesThePopupThenTheSearchBar() {
        // Opening the popup collapses the search bar, so the bar is expanded again. Back then
        // closes the popup first and collapses the search bar second, and a third back is not
        // handled.
        open(row(0, 3));
        click(((WebSearchBar) f.handheldPanel.searchBar).searchImage);
        link("popup:Tisch");
        assertFalse(f.handheldPanel.searchBar.isExpanded());
        click(((WebSearchBar) f.handheldPanel.searchBar).searchImage);
        assertTrue(f.handheldPanel.searchBar.isExpanded());
        assertTrue(f.onKeyBack(KeyEvent.KEYCODE_BACK));
        assertEquals(GONE, f.getView().findViewById(R.id.popup).getVisibility());
        assertTrue(f.onKeyBack(KeyEvent.KEYCODE_BACK));
        assertFalse(f.handheldPanel.searchBar.isExpanded());
        assertFalse(f.onKeyBack(KeyEvent.KEYCODE_BACK));
    }
}

/*
 * Robolectric tests for the word list screen (WordsActivity), its drawer and options menu, the
 * favorites, history and hidden-block screens it opens, the direction switch, and the Wissenwertes
 * screen in one and two panes. Helpers start an activity and idle the main looper, render any list
 * as its rows joined with ';', and report the next started screen as its short class name plus the
 * headword of its "item" extra. Some tests change shared state in place, such as the app config's
 * first product and BrandProfile's cached entries or PendingNavigation. The Wissenwertes entry
 * test clears the cache again in a finally block.
 */
package com.torvibex.dictionary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.evrivo.brand.BrandProfile;
import com.evrivo.core.LaunchState;
import com.evrivo.core.WordItem;
import com.evrivo.core.favorites.FavoritesStore;
import com.evrivo.translation.TranslationRequest;
import com.evrivo.translation.TranslationRequestType;
import com.evrivo.translation.blocks.HiddenBlockState;
import com.torvibex.ProductMode;

import it.dalvotec.dictionaries.AppConfig;
import it.dalvotec.dictionaries.PendingNavigation;
import it.dalvotec.dictionaries.ProductType;
import it.dalvotec.dictionaries.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

/** WordsActivity's screen with its drawer, menu and list, the screens it opens, and Wissenwertes. */
@RunWith(RobolectricTestRunner.class)
public class WordListTest {
    /**
     * The same large-landscape qualifiers as in the article tests, giving the two-pane layout.
     */
    static final String TABLET = "sw600dp-w960dp-h600dp-land";

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        // Work posted during setup, such as loading the list, runs here, before the caller
        // inspects the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static <T extends Activity> T start(Class<T> screen) {
        return start(screen, null);
    }

    @SuppressWarnings("unchecked")
    static <V extends View> V v(Activity a, int id) {
        return (V) a.findViewById(id);
    }

    static String rows(ListView l) {
        StringBuilder s = new StringBuilder();
        // Word items contribute their headword and any other row its toString(), each followed by
        // ';'. An empty list gives "", and the first two dictionary rows give "Apfel;Baum;".
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            Object row = l.getAdapter().getItem(i);
            s.append(row instanceof WordItem ? ((WordItem) row).getHeadword() : row).append(';');
        }
        return s.toString();
    }

    /** The started screen's class name and the headword of its "item". */
    static String next(Activity a) {
        // getNextStartedActivity removes the intent from the queue, so each call reports a
        // different start; tests that need the extras peek first. With no started activity this
        // fails with a NullPointerException.
        Intent i = shadowOf(a).getNextStartedActivity();
        WordItem item = (WordItem) i.getSerializableExtra("item");
        String c = i.getComponent().getClassName();
        // The substring keeps the leading dot, giving for example ".TranslationActivity:gehen", or
        // ".HistoryActivity" when there is no item.
        return c.substring(c.lastIndexOf('.')) + (item == null ? "" : ":" + item.getHeadword());
    }

    static void click(ListView l, int row) {
        shadowOf(l).performItemClick(row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void back(Activity a) {
        // Sends a full press, down then up, through the activity's normal key dispatch.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    static String shown(TranslationFragment panel) {
        return panel.translationController.getItem().getHeadword();
    }

    static Menu menu(WordsActivity a) {
        // An empty menu to hand to onCreateOptionsMenu, since the tests call it directly and
        // inspect the result.
        return new PopupMenu(a, a.findViewById(R.id.words_list)).getMenu();
    }

    /** Title from the dictionary, search hint, typing positions the list, a row opens, the drawer routes. */
    @Test
    public void wordListShowsTheDictionaryAndOpensRows() {
        // Typing "Kat" selects position 4, Katze in the alphabetical list. On a phone, row 2
        // (gehen) starts TranslationActivity, and drawer row 1 starts the history screen.
        WordsActivity a = start(WordsActivity.class);
        ListView l = v(a, R.id.words_list);
        TextView search = v(a, R.id.search_text);
        assertEquals("Sample German-English Dictionary", a.getSupportActionBar().getTitle());
        assertEquals("Search the dictionary", search.getHint().toString());
        assertEquals("Apfel;Baum;gehen;Haus;Katze;laufen;Schule;Tisch;", rows(l));
        search.setText("Kat");
        assertEquals(4, l.getSelectedItemPosition());
        click(l, 2);
        assertEquals(".TranslationActivity:gehen", next(a));
        ListView drawer = v(a, R.id.left_drawer);
        assertEquals("Direction;History;Favorites;Hidden blocks;Wissenwertes;", rows(drawer));
        click(drawer, 1);
        assertEquals(".HistoryActivity", next(a));
    }

    /** The menu's items open their screens, marked as product screens. */
    @Test
    public void navItemsOpenTheirScreens() {
        WordsActivity a = start(WordsActivity.class);
        int[] ids = {R.id.favorites, R.id.history, R.id.hide_settings, R.id.wissenwertes};
        String[] screens = {".FavoritesActivity", ".HistoryActivity", ".SettingsHideBlocksActivity",
            ".WissenwertesActivity"};
        // Each intent is peeked first to check the PRODUCT extra under "w", and then consumed by
        // next() for its class name.
        for (int k = 0; k < ids.length; k++) {
            assertTrue(a.onOptionsItemSelected(new RoboMenuItem(ids[k])));
            Intent i = shadowOf(a).peekNextStartedActivity();
            assertEquals(ProductMode.PRODUCT, i.getSerializableExtra("w"));
            assertEquals(screens[k], next(a));
        }
        assertTrue(a.onSearchRequested());
    }

    /** The favorites, history and hidden-blocks screens show and change the app's stores. */
    @Test
    public void storeScreensShowTheirStores() {
        // Opening Apfel puts it into the history, and Katze (adapter row 4) is added to favorites
        // directly through the store.
        WordsActivity a = start(WordsActivity.class);
        click((ListView) v(a, R.id.words_list), 0);
        start(TranslationActivity.class, shadowOf(a).getNextStartedActivity());
        FavoritesStore favorites = new FavoritesStore(a, LaunchApplication.getProduct());
        favorites.open();
        favorites.add((WordItem) ((ListView) v(a, R.id.words_list)).getAdapter().getItem(4));
        FavoritesActivity f = start(FavoritesActivity.class);
        assertEquals("Katze;", rows(f.list));
        click(f.list, 0);
        assertEquals(".TranslationActivity:Katze", next(f));
        assertEquals("Apfel;", rows(start(HistoryActivity.class).list));
        // The first child of the hidden-blocks screen is its checkbox, and its checked state
        // stands for collapsed blocks; unchecking it sets the app-wide state to Open.
        CheckBox collapsed = (CheckBox) ((android.view.ViewGroup) v(start(SettingsHideBlocksActivity.class),
            android.R.id.content)).getChildAt(0);
        assertTrue(collapsed.isChecked());
        collapsed.performClick();
        assertEquals(HiddenBlockState.Open, LaunchState.getHiddenBlockState());
    }

    /** onCreateOptionsMenu: portrait list menu, stores and the second direction shown; none while the drawer is open. */
    @Test
    public void optionsMenuFollowsItsRules() {
        // On a phone the menu has no back item. Once the drawer is open (without animation),
        // onCreateOptionsMenu returns false.
        WordsActivity a = start(WordsActivity.class);
        Menu m = menu(a);
        assertTrue(a.onCreateOptionsMenu(m));
        assertNull(m.findItem(R.id.back));
        assertTrue(m.findItem(R.id.direction).isVisible());
        assertTrue(m.findItem(R.id.hide_settings).isVisible());
        assertTrue(m.findItem(R.id.wissenwertes).isVisible());
        assertEquals("Wissenwertes", m.findItem(R.id.wissenwertes).getTitle());
        ((DrawerLayout) v(a, R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        assertFalse(a.onCreateOptionsMenu(menu(a)));
    }

    /** A product with a catalog leads the drawer with its products; one without hidden-block settings hides that item in both. */
    @Test
    public void productOptionsShapeDrawerAndMenu() throws Exception {
        // Edits the first product of the live config in place before the screen is built. catalog
        // adds "My dictionaries" at the head of the drawer, and hide_blocks false removes the
        // hidden-blocks item from both drawer and menu.
        JSONObject product = AppConfig.getInstance().getConfig().getJSONArray("products").getJSONObject(0);
        product.put("catalog", true).put("hide_blocks", false);
        WordsActivity a = start(WordsActivity.class);
        Menu m = menu(a);
        a.onCreateOptionsMenu(m);
        assertFalse(m.findItem(R.id.hide_settings).isVisible());
        ListView drawer = v(a, R.id.left_drawer);
        assertEquals("My dictionaries;Direction;History;Favorites;Wissenwertes;", rows(drawer));
        click(drawer, 0);
        Intent i = shadowOf(a).peekNextStartedActivity();
        assertEquals(ProductType.MY_DICTIONARIES_PRODUCT, i.getSerializableExtra("section"));
        assertEquals(".ProductsActivity", next(a));
    }

    /** Direction, from the menu or the drawer, moves the list, its search and the title to the next direction. */
    @Test
    public void directionSwitchesListSearchAndTitle() {
        // Switching the direction shows the English list and title. There "tr" selects index 3,
        // tree, and drawer row 0 switches back to German-English.
        WordsActivity a = start(WordsActivity.class);
        assertTrue(a.onOptionsItemSelected(new RoboMenuItem(R.id.direction)));
        shadowOf(Looper.getMainLooper()).idle();
        ListView l = v(a, R.id.words_list);
        assertEquals("apple;house;table;tree;", rows(l));
        assertEquals("Sample English-German Dictionary", a.getSupportActionBar().getTitle());
        ((TextView) v(a, R.id.search_text)).setText("tr");
        assertEquals(3, l.getSelectedItemPosition());
        click((ListView) v(a, R.id.left_drawer), 0);
        assertEquals("Apfel;Baum;gehen;Haus;Katze;laufen;Schule;Tisch;", rows((ListView) v(a, R.id.words_list)));
        assertEquals("Sample German-English Dictionary", a.getSupportActionBar().getTitle());
    }

    /** With one flat Wissenwertes list (the cached entries are shared), the item is its language and opens its article. */
    @Test
    public void oneFlatWissenwertesEntryOpensItsArticle() {
        WordsActivity a = start(WordsActivity.class);
        // Drops the first cached entry, English, leaving only Umlaute. The menu item then takes
        // the entry's language as its title and opens the article directly, with flag_no_actions
        // set.
        BrandProfile.getInstance().getDictionaryEntries(a.controller).removeFirst();
        try {
            Menu m = menu(a);
            a.onCreateOptionsMenu(m);
            assertEquals("German", m.findItem(R.id.wissenwertes).getTitle());
            a.onNavItemSelected(m.findItem(R.id.wissenwertes));
            Intent i = shadowOf(a).peekNextStartedActivity();
            assertTrue(i.getBundleExtra("flags").getBoolean("flag_no_actions"));
            assertEquals(".TranslationActivity:Umlaute", next(a));
            assertEquals("Umlaute", start(TranslationActivity.class, i).getSupportActionBar().getTitle());
        } finally {
            // Clearing the cache lets later tests rebuild the full list of entries.
            BrandProfile.clearCache();
        }
    }

    /** Two panes: rows open in the panel, the search key toggles its search bar, back goes panel, list, default. */
    @Test
    @Config(qualifiers = TABLET)
    public void twoPanesPanelSearchKeyAndBackChain() {
        // In two panes a row loads in the panel and no activity starts, and the menu gains a back
        // item.
        WordsActivity a = start(WordsActivity.class);
        TranslationFragment panel = a.translationFragment;
        ListView l = v(a, R.id.words_list);
        TextView search = v(a, R.id.search_text);
        click(l, 3);
        assertEquals("Haus", shown(panel));
        assertNull(shadowOf(a).getNextStartedActivity());
        Menu m = menu(a);
        a.onCreateOptionsMenu(m);
        assertNotNull(m.findItem(R.id.back));
        // The search key expands the panel's search bar. The first back collapses it and keeps the
        // typed "Ti", the second clears the list search, and only the third finishes the activity.
        search.setText("Ti");
        assertTrue(a.onSearchRequested());
        assertTrue(panel.tabletToolbar.searchBar.isExpanded());
        back(a);
        assertFalse(panel.tabletToolbar.searchBar.isExpanded());
        assertEquals("Ti", search.getText().toString());
        back(a);
        assertEquals("", search.getText().toString());
        assertFalse(a.isFinishing());
        back(a);
        assertTrue(a.isFinishing());
    }

    /** Wissenwertes entries, nested folders with breadcrumbs in order, an article with its flags, back out level by level. */
    @Test
    public void wissenwertesWalksFoldersAndOpensArticles() {
        // At the root the breadcrumb bar is hidden. Each folder click goes one level deeper and
        // appends to the crumbs, and an article starts TranslationActivity titled with its entry
        // and without flag_no_actions.
        WissenwertesActivity w = start(WissenwertesActivity.class);
        ListView l = v(w, R.id.list);
        View bar = v(w, R.id.bread);
        TextView crumbs = v(w, R.id.crumbs);
        assertEquals("Wissenwertes", w.getSupportActionBar().getTitle());
        assertEquals("English;Umlaute;", rows(l));
        assertEquals(View.GONE, bar.getVisibility());
        click(l, 0);
        assertEquals("Artikel;Zahlen;Verben;", rows(l));
        assertEquals("English", crumbs.getText().toString());
        click(l, 0);
        assertEquals("Bestimmte Artikel;Unbestimmte Artikel;", rows(l));
        assertEquals("English / Artikel", crumbs.getText().toString());
        click(l, 1);
        Intent i = shadowOf(w).peekNextStartedActivity();
        assertFalse(i.getBundleExtra("flags").containsKey("flag_no_actions"));
        assertEquals(".TranslationActivity:Unbestimmte Artikel", next(w));
        assertEquals("English", start(TranslationActivity.class, i).getSupportActionBar().getTitle());
        // Back pops exactly one level, restoring that level's rows and crumbs.
        back(w);
        assertEquals("Artikel;Zahlen;Verben;", rows(l));
        assertEquals("English", crumbs.getText().toString());
        // three levels down the crumbs read from the entry inward
        click(l, 2);
        click(l, 0);
        assertEquals("gehen;", rows(l));
        assertEquals("English / Verben / Starke", crumbs.getText().toString());
        back(w);
        assertEquals("Starke;Schwache;", rows(l));
        assertEquals("English / Verben", crumbs.getText().toString());
        // Two more backs reach the root and hide the bar again; only a back at the root finishes
        // the screen.
        back(w);
        back(w);
        assertEquals("English;Umlaute;", rows(l));
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse(w.isFinishing());
        back(w);
        assertTrue(w.isFinishing());
    }

    /** On a phone a path link to a row with sub-rows goes back to the list, which opens its article on its own screen. */
    @Test
    public void pathLinkToARowWithSubRowsOpensFromTheList() {
        // The controller is kept so the list can be resumed after the article screen has handled
        // the link.
        ActivityController<WissenwertesActivity> c = Robolectric.buildActivity(WissenwertesActivity.class).setup();
        WissenwertesActivity w = c.get();
        click((ListView) v(w, R.id.list), 0);
        click((ListView) v(w, R.id.list), 1);
        TranslationActivity t = start(TranslationActivity.class, shadowOf(w).getNextStartedActivity());
        WebView web = v(t, R.id.web);
        // Verben, at "path:2/2", has sub-rows, so the article screen finishes and the list opens
        // the article itself when it resumes.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "path:2/2");
        assertTrue(t.isFinishing());
        c.pause().resume();
        assertEquals(".TranslationActivity:Verben", next(w));
    }

    /** Two panes: articles load in the panel titled by their entry; a folder's first article opens; path links reach the list. */
    @Test
    @Config(qualifiers = TABLET)
    public void wissenwertesPanelFollowsRowsAndPathLinks() {
        WissenwertesActivity w = start(WissenwertesActivity.class);
        TranslationFragment panel = w.translationFragment;
        ListView l = v(w, R.id.list);
        // Opening a folder in two panes loads its first article and checks row 0. Each article
        // carries its entry, English, as flag_title.
        click(l, 1);
        assertEquals("Umlaute", shown(panel));
        click(l, 0);
        click(l, 0);
        assertEquals("Bestimmte Artikel", shown(panel));
        assertEquals(0, l.getCheckedItemPosition());
        click(l, 1);
        assertEquals("Unbestimmte Artikel", shown(panel));
        assertEquals("English", panel.arguments.getBundle("flags").getString("flag_title"));
        WebView web = (WebView) panel.getView().findViewById(R.id.web);
        // "path:2/0" is the Artikel folder and leaves the panel as it was, while the article paths
        // 2/1 and 2/2 load in the panel without starting any activity.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "path:2/0");
        assertEquals("Unbestimmte Artikel", shown(panel));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "path:2/1");
        assertEquals("Zahlen", shown(panel));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "path:2/2");
        assertEquals("Verben", shown(panel));
        assertNull(shadowOf(w).getNextStartedActivity());
    }

    /** A path left pending by another screen opens in the panel when the list resumes. */
    @Test
    @Config(qualifiers = TABLET)
    public void pendingPathOpensOnResume() {
        // Path "0/1" in dictionary 2 is Unbestimmte Artikel. Starting the screen consumes the
        // pending step and shows the article in the panel.
        PendingNavigation.set(PendingNavigation.OPEN_PATH,
            new TranslationRequest(TranslationRequestType.ARTICLE, 2, "0/1", null, 0));
        WissenwertesActivity w = start(WissenwertesActivity.class);
        assertFalse(PendingNavigation.isPending(PendingNavigation.OPEN_PATH));
        assertEquals("Unbestimmte Artikel", shown(w.translationFragment));
    }
}

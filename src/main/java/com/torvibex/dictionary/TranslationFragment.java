/*
 * Shows a dictionary article in a web view and manages the toolbars, options menu, popup, loading
 * overlay and trial and demo banners around it. The lifecycle sets it up in stages. onAttach picks
 * the handheld or tablet mode and gets the shared dictionary controller. onCreateView finds the
 * web, no-match and popup views. The first onResume calls initViews, which builds the toolbars,
 * registers observers and creates the translation controller before any arguments are acted on.
 * loadArguments turns a Bundle keyed by "type" into a navigation on the dictionary controller, and
 * it is replayed after sound downloads or when a pending flag is set. The visibility of article
 * actions (hidden blocks, morphology, sound, favorites, flashcards) is recomputed in
 * onPrepareOptionsMenu, and onOptionsItemSelected carries the actions out.
 */
package com.torvibex.dictionary;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.text.Html;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvibex.ActionBarActivity;
import com.torvibex.component.http_downloader.DownloadInfo;
import com.torvibex.component.http_downloader.DownloadListener;
import com.torvibex.component.http_downloader.Status;
import com.evrivo.brand.BrandProfile;
import com.evrivo.core.Dictionary;
import com.evrivo.core.DictionaryCollection;
import com.evrivo.core.FontCache;
import com.evrivo.core.ItemKind;
import com.evrivo.core.WordItem;
import com.evrivo.core.LaunchState;
import com.evrivo.core.WordListListener;
import com.evrivo.core.favorites.FavoritesStore;
import com.evrivo.core.text.ItemLabels;
import com.evrivo.stats.events.EventCategory;
import com.evrivo.stats.events.EventLogger;
import com.evrivo.translation.TranslationHolder;
import com.evrivo.translation.TranslationRequest;
import com.evrivo.translation.TranslationRequestType;
import com.evrivo.translation.blocks.HiddenBlockState;
import com.evrivo.widget.WebView;
import com.evrivo.wrappers.engine.JNIEngine;

import it.dalvotec.dictionaries.R;
import it.dalvotec.dictionaries.SettingsAppearanceActivity;
import it.dalvotec.dictionaries.flashcard.model.Flashcard;
import it.dalvotec.dictionaries.flashcard.model.FlashcardMode;
import it.dalvotec.dictionaries.flashcard.ui.FCAddingCardsActivity;
import it.dalvotec.dictionaries.flashcard.ui.FlashcardPopup;
import it.dalvotec.dictionaries.DisplaySettings;
import it.dalvotec.dictionaries.DictionaryInfo;
import it.dalvotec.dictionaries.DownloadRegistry;
import it.dalvotec.dictionaries.Features;
import it.dalvotec.dictionaries.InAppPurchaseManager;
import it.dalvotec.dictionaries.LicenseManager;
import it.dalvotec.dictionaries.MediaType;
import it.dalvotec.dictionaries.Offer;
import it.dalvotec.dictionaries.PendingNavigation;
import it.dalvotec.dictionaries.Product;
import it.dalvotec.dictionaries.PurchaseSettings;
import it.dalvotec.dictionaries.Store;
import it.dalvotec.dictionaries.WebViewTweaks;
import it.dalvotec.dictionaries.VersionUtils;
import it.dalvotec.dictionaries.DictionaryUtils;

import java.util.LinkedList;

/**
 * Implements WordListListener so it can be installed on the dictionary controller while hosted in
 * TranslationActivity (see onResume), and DownloadListener so that a finished sound download can
 * reload the current article.
 */
public class TranslationFragment
        extends Fragment
        implements
        WordListListener,
        DownloadListener {

    /**
     * Built with a reference back to this fragment and handed to whichever search panel initViews
     * creates, the handheld action bar holder or the tablet toolbar.
     */
    private final DictionaryListener dictionaryListener = new DictionaryTextProvider(this);

    /**
     * Null until initViews runs on the first onResume. loadArguments, exitLookup and
     * onPrepareOptionsMenu do nothing while it is null.
     */
    public TranslationHolder translationController;

    private WebView webView;
    private TextView noMatchView;
    private View popupView;
    /**
     * Looked up in the activity's layout, not in the fragment's own view, during initViews.
     */
    View loadingView;

    /**
     * initViews creates either handheldPanel and handheldToolbar (handheld) or tabletToolbar
     * (tablet), depending on isHandheld, so code throughout null-checks each of them to work with
     * either layout.
     */
    SearchActionBarHolder handheldPanel;
    TabletToolbar tabletToolbar;
    HandheldToolbar handheldToolbar;

    /**
     * Set after the first onResume so that initViews runs only once; later resumes only reactivate
     * the session and rebuild the menu.
     */
    private boolean viewsInitialized;

    /**
     * True while no lookup is shown. loadArguments clears it and exitLookup sets it again. In
     * updateToolbarVisibility it hides the promo and demo banners and, when the host is supported,
     * the whole toolbar.
     */
    boolean promoHidden = true;
    /**
     * Mirrors the loading overlay. setLoadingState skips the update when the value is unchanged,
     * which is why exitLookup forces this to true before calling setLoadingState(false).
     */
    boolean loadingActive;
    /**
     * Pair of Integers. When set, the morphology action opens an ARTICLE built from the current
     * headword with first as weight and second as rank, instead of a MORPHO request for the
     * current item.
     */
    Pair morphoSpan;
    /**
     * Pair of Integers. When set, the voice action plays first and second through playSound
     * instead of the current item's sound, and the sound action may be offered even for items that
     * are not searchable.
     */
    Pair audioSpan;
    /**
     * Three states: null when the article has no hidden blocks, which hides the expand/collapse
     * action; true offers the hideblock_expand action; false offers hideblock_collapse.
     */
    Boolean hideBlockExpanded;

    /**
     * Last Bundle passed to loadArguments. It is kept so that resumes and sound downloads can
     * replay it, and so that hasFlag and getCurrentItem can read it.
     */
    public Bundle arguments;

    /**
     * If either flag is set, the next onResume clears both flags and replays loadArguments with
     * the saved arguments.
     */
    boolean reloadPending;
    boolean refreshPending;

    /**
     * Created lazily by the first ITEMS request and reused afterwards. Each loadArguments and
     * exitLookup call clears its tabs.
     */
    TranslationTabsController tabStrip;

    /**
     * Set in onAttach: true inside TranslationActivity, and inside ShareActivity on devices that
     * are not tablets.
     */
    boolean isHandheld;

    ActionBarActivity activity;
    DictionaryCollection dictionaryController;

    Handler handler;

    /**
     * Opened in initViews and closed in onDestroy. It is null before initViews, and the favorites
     * visibility checks test for that.
     */
    private FavoritesStore favoritesStore;

    /**
     * Kept so that onDestroy can unregister them. Each one is non-null only after initViews has
     * registered it.
     */
    private ContentObserver favoritesObserver;
    private ContentObserver themeObserver;
    private ContentObserver settingsObserver;

    /**
     * Menu item ids that were visible at the end of the last onPrepareOptionsMenu pass made while
     * not loading. During loading the menu shows exactly these items, all disabled.
     */
    private LinkedList visibleMenuItemIds;
    EventLogger eventLogger;

    /**
     * Optional hooks from the host, set through setCallbacks. When it is null, the host counts as
     * supported, and default activity classes are used for the morphology and flashcard screens.
     */
    TranslationCallbacks hostCallbacks;


    /**
     * Only handheld layouts show the dictionary in the action bar title. The dictionary is found
     * by mapping the item to its dictionary id and looking that id up in the controller's cache.
     */
    static void updateTitleForItem(TranslationFragment fragment, WordItem item) {
        if (fragment.isHandheld) {
            fragment.updateTitle(fragment.activity, fragment.dictionaryController.getCache()
                    .getDictionary(fragment.dictionaryController.getDictionaryId(item)));
        }
    }

    /**
     * Null content closes the popup and non-null content opens it. The early return skips all work
     * when asked to close a popup that is already gone.
     */
    private void showPopup(String page_header, String page_content) {
        if (page_content == null && popupView.getVisibility() == View.GONE)
            return;

        android.webkit.WebView vPopupWebView = (android.webkit.WebView) popupView.findViewById(R.id.web);
        // The popup's web view is cleared on both the open and the close path, so a closed popup
        // holds no old article.
        vPopupWebView.loadDataWithBaseURL("shdd:/clear", "", "text/html", null, null);

        if (page_content != null) {
            // Saves the view that has focus, so that closing the popup can give focus back to it.
            popupView.setTag(activity.getCurrentFocus());

            TextView vPopupHeader = (TextView) popupView.findViewById(R.id.title);
            // The header text appears only when the brand profile enables the drawer; otherwise
            // the header view is hidden.
            if (BrandProfile.getInstance().isDrawerEnabled()) {
                vPopupHeader.setVisibility(View.VISIBLE);
                vPopupHeader.setText(page_header);
            } else {
                vPopupHeader.setVisibility(View.GONE);
            }


            vPopupWebView.loadDataWithBaseURL("shdd:/translation", page_content, "text/html", null, null);

            // Opening the popup collapses whichever search bar exists.
            if (handheldPanel != null)
                handheldPanel.searchBar.setExpanded(false);

            if (tabletToolbar != null)
                tabletToolbar.searchBar.setExpanded(false);
        } else if (popupView.getTag() instanceof View) {
            ((View) popupView.getTag()).requestFocus();
            popupView.setTag(null);
        }

        popupView.setVisibility(page_content != null ? View.VISIBLE : View.GONE);
    }

    /**
     * Package-level static entry point to the private showPopup, taking the fragment explicitly.
     */
    static void showPopup(TranslationFragment fragment, String page_header, String page_content) {
        fragment.showPopup(page_header, page_content);
    }

    /**
     * Offers the activity result to both the in-app purchase manager and the license manager. The
     * non-short-circuit | makes sure both are called even when the first one handles the result;
     * the return value is true if either handled it.
     */
    static boolean dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        return InAppPurchaseManager.getInstance().onActivityResult(requestCode, resultCode, data)
                | LicenseManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows or hides the action buttons of the toolbar for the current article.
     * Returns true when the buttons were set up for an article.
     */
    private boolean updateToolbarVisibility(ToolbarViews b, boolean no_actions) {
        // The method returns true only when promoHidden is false and an item is shown. The tablet
        // branch of onPrepareOptionsMenu relies on this to decide whether to set up back and
        // forward.
        boolean promoVisible = true;

        // With no host callbacks the host counts as supported.
        boolean ok = hostCallbacks != null ? hostCallbacks.isSupported() : true;

        if (promoHidden) {
            getView().findViewById(R.id.promo).setVisibility(View.GONE);
            getView().findViewById(R.id.demo).setVisibility(View.GONE);

            // With a supported host and no lookup shown, the whole toolbar is hidden and the
            // method stops here.
            if (ok) {
                b.hideView();
                return false;
            }

            // An unsupported host keeps the toolbar visible but with every action button hidden.
            // If an item exists, the checks below recompute each button anyway.
            b.hideButton.setVisibility(View.GONE);
            b.morphoButton.setVisibility(View.GONE);
            b.flashcardButton.setVisibility(View.GONE);
            b.voiceButton.setVisibility(View.GONE);
            b.favoritesButton.setVisibility(View.GONE);

            b.view.setVisibility(View.VISIBLE);

            promoVisible = false;
        }

        WordItem item = translationController.getItem();

        // With no item, the buttons keep whatever state the branch above or an earlier call left
        // them in.
        if (item == null)
            return false;

        if (item != null) {
            // Shown only when the article has hidden blocks (hideBlockExpanded is non-null) and
            // the no-actions flag is off.
            b.hideButton.setVisibility(!no_actions && hideBlockExpanded != null
                    ? View.VISIBLE : View.GONE);

            if (b.hideButton.getVisibility() == View.VISIBLE) {
                b.setHideBlockState(hideBlockExpanded);
                // The button's view id is replaced with the menu id of the action it offers, the
                // same ids that onOptionsItemSelected switches on.
                b.hideButton.setId(hideBlockExpanded ? R.id.hideblock_expand : R.id.hideblock_collapse);
                b.hideButton.setClickable(true);
            }

            b.morphoButton.setClickable(true);
            // Morphology requires all of the following: actions allowed, a visible item, the
            // feature enabled for this dictionary, no variant, an unrestricted resolved offset, an
            // unconfirmed item, and either a morphology span or a translatable item. The landscape
            // menu in onPrepareOptionsMenu repeats this expression, so the two must change
            // together.
            b.morphoButton.setVisibility(
                    !no_actions && item.isVisible()
                            && Features.isMorphologyEnabled(LaunchApplication.getDictionaryInfo()) && !item.variantEnabled
                            && !dictionaryController.isRestricted(dictionaryController.resolve(item).getOffset())
                            && !item.isConfirmed()
                            && (morphoSpan != null
                            || BrandProfile.getInstance().isTranslatable(item, dictionaryController))
                            ? View.VISIBLE : View.GONE);

            b.voiceButton.setClickable(true);
            // Sound is offered when there is an audio span, or when the item has a position other
            // than -1 and is searchable. The variant, restriction, sound-enabled and confirmed
            // checks apply as well, matching the landscape menu rule.
            b.voiceButton.setVisibility(
                    !no_actions && (audioSpan != null || ((item.getPosition() != -1) && item.isSearchable()))
                            && !item.variantEnabled
                            && !dictionaryController.isRestricted(dictionaryController.resolve(item).getOffset())
                            && BrandProfile.getInstance().isSoundEnabled() && !item.isConfirmed()
                            ? View.VISIBLE : View.GONE);

            // Favorites and flashcards are keyed on the base item of the resolved item. It is
            // computed only when actions are allowed, and every use below sits behind a check that
            // also requires !no_actions.
            WordItem normalized_item = !no_actions
                    ? dictionaryController.getBaseItem(dictionaryController.resolve(item))
                    : null;

            b.favoritesButton.setVisibility(
                    !no_actions && favoritesStore != null
                    && !item.isConfirmed()
                    && !item.variantEnabled
                            ? View.VISIBLE : View.GONE);
            if (b.favoritesButton.getVisibility() == View.VISIBLE) {
                // If the base item is not yet stored, the button offers adding; otherwise it
                // becomes the delete action.
                boolean allow_adding_to_favorites = !favoritesStore.contains(
                        normalized_item);

                b.setFavoriteState(allow_adding_to_favorites);
                b.favoritesButton.setId(allow_adding_to_favorites ? R.id.favorites_add : R.id.favorites_del);
                b.favoritesButton.setClickable(true);
            }

            boolean show_fc = !no_actions
                    && ItemKind.getInstance().isFlashcardsEnabled() && !item.isConfirmed();

            FlashcardMode flashcard_mode =
                    BrandProfile.getInstance().flashcardModeFor(
                            translationController.getDictionary().getId());

            // Variant items can get flashcards only in MANY_CARDS_FOR_ARTICLE mode.
            if (flashcard_mode != FlashcardMode.MANY_CARDS_FOR_ARTICLE && item.variantEnabled)
                show_fc = false;

            b.flashcardButton.setVisibility(show_fc ? View.VISIBLE : View.GONE);

            if (show_fc) {
                // MANY_CARDS_FOR_ARTICLE always offers adding. Other modes offer adding when no
                // card exists for the base item or the existing card is inactive, and deleting
                // otherwise. contains is checked first, so find is called only when a card exists.
                boolean allow_adding_to_fc =
                        flashcard_mode == FlashcardMode.MANY_CARDS_FOR_ARTICLE
                                || (!dictionaryController.getFlashcards().contains(normalized_item, flashcard_mode)
                                || !dictionaryController.getFlashcards().find(normalized_item, flashcard_mode).isActive());

                b.setFlashcardState(allow_adding_to_fc);
                b.flashcardButton.setId(allow_adding_to_fc ? R.id.flashcards_add : R.id.flashcards_del);
                b.flashcardButton.setClickable(true);
            }

            b.showView();
        }

        return promoVisible;
    }

    /**
     * Flags are kept in a nested Bundle under "flags". The result is false when there are no
     * arguments or no "flags" key.
     */
    private boolean hasFlag(String flag) {
        return arguments != null && arguments.containsKey("flags") &&
                arguments.getBundle("flags").containsKey(flag);
    }

    /**
     * Does nothing when the state is unchanged, so callers can repeat the same call safely without
     * re-running the UI updates.
     */
    final void setLoadingState(boolean loading) {
        if (loading != loadingActive) {
            loadingActive = loading;
            // Entering the loading state collapses the search bars.
            if (loadingActive) {
                if (handheldPanel != null)
                    handheldPanel.searchBar.setExpanded(false);

                if (tabletToolbar != null)
                    tabletToolbar.searchBar.setExpanded(false);
            }

            // An open popup is closed on either transition.
            if (popupView.getVisibility() == View.VISIBLE)
                showPopup(null, null);

            if (handheldPanel != null) {
                handheldPanel.searchBar.setLoading(loadingActive);
                // History navigation is disabled while loading so the article cannot change under
                // the overlay.
                handheldPanel.historyBar.backButton.setClickable(!loadingActive);
                handheldPanel.historyBar.forwardButton.setClickable(!loadingActive);
            }

            if (tabletToolbar != null)
                tabletToolbar.setButtonsClickable(!loadingActive);

            if (handheldToolbar != null)
                handheldToolbar.setButtonsClickable(!loadingActive);

            // Rebuilding the options menu makes onPrepareOptionsMenu apply its loading or normal
            // rules.
            activity.supportInvalidateOptionsMenu();

            loadingView.setVisibility(loadingActive ? View.VISIBLE : View.GONE);
            // The progress indicator is only ever hidden in this method; nothing here shows it.
            if (!loadingActive)
                loadingView.findViewById(R.id.progress).setVisibility(View.GONE);
        }
    }

    /**
     * Records the new state and has the translation controller expand or collapse the article's
     * hidden blocks.
     */
    private void setHideBlockExpanded(boolean expanded) {
        hideBlockExpanded = expanded;
        if (expanded)
            translationController.expandHiddenBlocks();
        else
            translationController.collapseHiddenBlocks();
    }

    /**
     * Hides the soft keyboard of whichever search input exists. It is called on pause and from
     * hidePanels.
     */
    final void resetSelection() {
        if (handheldPanel != null)
            DictionaryUtils.hideKeyboard(handheldPanel.searchBar.inputView);
        if (tabletToolbar != null)
            DictionaryUtils.hideKeyboard(tabletToolbar.searchBar.inputView);
    }

    // Trial banner with the remaining days and a buy button.
    static void showPromo(TranslationFragment fragment) {
        // Outside trial mode the banner's visibility is left unchanged.
        if (LaunchApplication.isTrial()) {
            View view = fragment.getView().findViewById(R.id.promo);
            DictionaryInfo info = LaunchApplication.getDictionaryInfo();
            // When the trial is no longer active, the banner is hidden.
            if (!DictionaryInfo.getTrialInfo().isActive()) {
                view.setVisibility(View.GONE);
            } else {
                TextView vMessage = (TextView) view.findViewById(R.id.message);
                // With more than 7 days left, the text is built from the expiry date. With 7 or
                // fewer, the day count is shown; for example, 3 days left formats free_days_left
                // with 3.
                vMessage.setText(DictionaryInfo.getTrialInfo().getDaysLeft() > 7
                        ? BrandProfile.getInstance().getFreeUntilSpecText(fragment.getResources(),
                                DictionaryInfo.getTrialInfo().getExpiryDate())
                        : fragment.getString(R.string.free_days_left,
                                DictionaryInfo.getTrialInfo().getDaysLeft()));
                vMessage.setTypeface(FontCache.getTypeface(fragment.activity));
                // The buy button shows the offer's product label, or the generic in-app buy text
                // when the product is Product.DEFAULT.
                Offer offer = Store.getOffer(info);
                ((Button) view.findViewById(R.id.buy))
                        .setText(offer.product == Product.DEFAULT ? fragment.getString(R.string.in_app_buy)
                                : offer.product.label);
                view.findViewById(R.id.buy).setOnClickListener(new PromoBuyClickListener(fragment, info));
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    // Banner shown on articles that are only available in the full version.
    static void showDemo(TranslationFragment fragment) {
        // Acts only in demo mode. The banner depends on the current item's isConfirmed: for
        // unconfirmed items the banner is hidden.
        if (LaunchApplication.isDemo()) {
            DictionaryInfo info = LaunchApplication.getDictionaryInfo();
            View view = fragment.getView().findViewById(R.id.demo);
            if (!fragment.translationController.getItem().isConfirmed()) {
                view.setVisibility(View.GONE);
            } else {
                ImageView vIcon = (ImageView) view.findViewById(R.id.icon);
                // The icon and name views are optional in the layout and are skipped when absent.
                if (vIcon != null)
                    vIcon.setImageResource(info.getIconId(fragment.getResources(),
                            fragment.activity.getPackageName()));

                TextView vName = (TextView) view.findViewById(R.id.name);
                if (vName != null)
                    vName.setText(Html.fromHtml(info.getTitle("<br/>")));

                TextView vMessage = (TextView) view.findViewById(R.id.message);
                vMessage.setTypeface(FontCache.getTypeface(fragment.activity));

                // The second message view exists only in some layouts
                int identifier = fragment.getResources().getIdentifier("message2", "id",
                        fragment.activity.getPackageName());
                // getIdentifier returns 0 for an unknown name, in which case no view lookup is
                // made.
                TextView vMessage2 = identifier == 0 ? null : (TextView) view.findViewById(identifier);

                // With a single message view, the whole buy text comes from the brand profile.
                // With two views, the text is split into two string parts, and the first part
                // includes the in-app buy label.
                if (vMessage2 == null) {
                    vMessage.setText(BrandProfile.getInstance().getDemoBuyInfo(fragment.getActivity()));
                } else {
                    vMessage.setText(fragment.getString(R.string.demo_entry_buy_info_part1,
                            fragment.getString(R.string.in_app_buy)));
                    vMessage2.setText(fragment.getString(R.string.demo_entry_buy_info_part2));
                    vMessage2.setTypeface(FontCache.getTypeface(fragment.activity));
                }

                Offer offer = Store.getOffer(info);
                ((Button) view.findViewById(R.id.buy))
                        .setText(offer.product == Product.DEFAULT ? fragment.getString(R.string.in_app_buy)
                                : offer.product.label);
                view.findViewById(R.id.buy).setOnClickListener(new DemoBuyClickListener(fragment, info));
                view.setVisibility(View.VISIBLE);

                // The restore button is made visible only when restoring is available; this method
                // never hides it.
                if (PurchaseSettings.getInstance().isRestoreAvailable()) {
                    Button vRestore = (Button) view.findViewById(R.id.restore);
                    vRestore.setVisibility(View.VISIBLE);
                    vRestore.setOnClickListener(new RestoreClickListener(fragment));
                }
            }
        }
    }

    /**
     * Null means the item has no hidden blocks. Otherwise the value is true only when the item's
     * blocks are not already expanded and the saved launch state is Close; for example, collapsed
     * blocks with a saved Open state give false, which offers the collapse action.
     */
    static void updateHideBlockState(TranslationFragment fragment) {
        if (!fragment.translationController.getItem().hasHiddenBlocks()) {
            fragment.hideBlockExpanded = null;
        } else {
            fragment.hideBlockExpanded = !fragment.translationController.getItem().isHiddenBlocksExpanded()
                    && LaunchState.getHiddenBlockState() == HiddenBlockState.Close;
        }
    }

    /**
     * Runs once, from the first onResume, after onCreateView has found webView and popupView. The
     * toolbars need webView, and the translation controller must exist before loadArguments is
     * replayed at the end, because loadArguments does nothing while the controller is null.
     */
    void initViews() {
        loadingView = activity.findViewById(R.id.loading);
        loadingView.setVisibility(View.GONE);
        loadingView.findViewById(R.id.progress).setVisibility(View.GONE);

        // Opened here and closed in onDestroy. The observer is registered on the store's content
        // URI with descendant notifications off.
        favoritesStore = new FavoritesStore(activity.getApplicationContext(), LaunchApplication.getDictionaryInfo());
        favoritesStore.open();

        activity.getContentResolver().registerContentObserver(
                favoritesStore.contentUri, false,
                favoritesObserver = new FavoritesObserver(this, new Handler()));

        SettingsAppearanceActivity.registerObserver(
                settingsObserver = new TranslationObserver(this, new Handler()));

        DisplaySettings.registerObserver(themeObserver = new ArgumentsObserver(this, new Handler()));

        // Handheld mode clears any custom action bar view, attaches the search panel to the action
        // bar and wires the bottom toolbar. Tablet mode uses the toolbar inside the fragment's own
        // view.
        if (isHandheld) {
            activity.getSupportActionBar().setCustomView(null);
            activity.getSupportActionBar().setDisplayShowCustomEnabled(true);
            handheldPanel = new SearchActionBarHolder(activity, webView, new PanelCallbacks(this), dictionaryListener,
                    VersionUtils.isTablet() ?
                            false : isHandheld);
            handheldPanel.attachToActionBar();
            handheldToolbar = new HandheldToolbar(activity,
                    activity.findViewById(R.id.toolbar_handheld_bottom),
                    new MenuItemClickListener(this));
        } else {
            tabletToolbar = new TabletToolbar(activity,
                    getView().findViewById(R.id.toolbar_tablet),
                    webView,
                    new OptionsItemClickListener(this), dictionaryListener);
        }

        // The new controller is installed on the shared dictionary controller as its translation.
        // onResume reinstalls it each time, and onDestroy removes it only while it is still the
        // installed one.
        dictionaryController.setTranslation(translationController = new TranslationController(this,
                activity, dictionaryController, webView));
        translationController.init();
        translationController.setListener(new TranslationListener(this));

        // Arguments delivered before the views existed were stored without effect, so they are
        // applied now.
        if (arguments != null)
            loadArguments(arguments);

        DownloadRegistry.getInstance().addListener(this);

        loadingView.setOnClickListener(new EmptyClickListener(this));

        popupView.setOnClickListener(new FragmentClearClickListener(this));

        webView.setOnScrollListener(new ThrottledTapListener(this));
    }

    /**
     * Always stores the bundle, but acts on it only once the translation controller exists;
     * initViews replays earlier calls. Each call marks a lookup as shown and clears the tabs
     * before dispatching on the "type" entry.
     */
    public final void loadArguments(Bundle bundle) {
        arguments = bundle;
        if (translationController != null) {
            promoHidden = false;

            if (tabStrip != null)
                tabStrip.clearTabs();

            // The bundle must carry an ArgsType under "type". Switching on a null enum value
            // throws a NullPointerException.
            switch ((ArgsType) bundle.getSerializable("type")) {
                case ITEMS:
                    // ITEMS only manages the tab strip. Two or more items become one tab each,
                    // labelled by ItemLabels, with the first tab selected. A list of one item or
                    // none only hides the strip.
                    LinkedList<WordItem> parcels = (LinkedList<WordItem>) bundle.getSerializable("items");

                    if (tabStrip == null)
                        tabStrip = new TranslationTabsController(activity, (HorizontalScrollView) getView().findViewById(R.id.tabs),
                                new TabStripListener(this));

                    if (parcels.size() > 1) {
                        for (WordItem tab : parcels)
                            TranslationTabsController.addTab(tabStrip, new TabEntry(tab, ItemLabels.getLabel(tab)));

                        TranslationTabsController.selectFirstTab(tabStrip);

                        TranslationTabsController.setTabsVisible(tabStrip, true);
                    } else
                        TranslationTabsController.setTabsVisible(tabStrip, false);

                    break;

                case ITEM:
                    WordItem item = (WordItem) bundle.getSerializable("item");
                    // ITEM hands the stored item to the dictionary controller for display.
                    dictionaryController.showItem(item);
                    break;

                case ADD:
                    WordItem adding_item = (WordItem) bundle.getSerializable("item");
                    // ADD adds a word from the stored item's offset and headword.
                    dictionaryController.addWord(adding_item.getOffset(),
                            adding_item.getHeadword());
                    break;
                case WORD:
                    WordItem word_item = (WordItem) bundle.getSerializable("item");
                    // WORD looks up by headword, weight and rank rather than by a resolved item.
                    dictionaryController.showWord(word_item.getHeadword(),
                            word_item.getWeight(),
                            word_item.getRank());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A "flag_title" flag overrides the title, with no subtitle, unless the dictionary's word list
     * type is DICTIONARY. Otherwise the name and description come from the brand profile.
     */
    public void updateTitle(ActionBarActivity activity, com.evrivo.core.Dictionary dictionary) {
        if (hasFlag("flag_title") && dictionary.getWordList().getType() != JNIEngine.eWordListType.DICTIONARY) {
            activity.getSupportActionBar().setTitle(arguments.getBundle("flags").getString("flag_title"));
            activity.getSupportActionBar().setSubtitle(null);
        } else {
            activity.getSupportActionBar().setTitle(BrandProfile.getInstance().getDictionaryName(dictionary, activity.getApplicationContext()));
            activity.getSupportActionBar().setSubtitle(BrandProfile.getInstance().getDictionaryDescription(dictionary, activity.getApplicationContext()));
        }
    }

    public final void setCallbacks(TranslationCallbacks callbacks) {
        hostCallbacks = callbacks;
    }

    @Override
    public final void onTranslationRequest(TranslationRequest request) {
        // Handles a link request from an article. PATH requests need the whole position path to
        // exist. ARTICLE requests need the parent path to exist and the last index to be below the
        // word count; for example, a last index of 5 in a 5-word dictionary is rejected.
        DictionaryUtils.hideKeyboard(getView());

        Dictionary dictionary = dictionaryController.getDictionaryGroup(request.dictionaryId).getDictionary(-1);

        LinkedList path = dictionary.getPositionPath(request.path);
        boolean do_request =
                request.type == TranslationRequestType.PATH
                        ? dictionary.hasPath(path)
                        : (dictionary.hasPath(path.subList(0, path.size() - 1))
                                && (Integer) path.getLast() < dictionary.getWordCount());

        if (do_request) {
            // An ARTICLE request for an entry without children opens in place with the requested
            // rank. Anything else is stored as PendingNavigation.OPEN_PATH, and the activity is
            // finished.
            if (request.type == TranslationRequestType.ARTICLE && !dictionary.hasChildren((Integer) path.getLast())) {
                WordItem item = dictionary.getItem(null, (Integer) path.getLast(), false, true);
                WordItem link = item.withRank(request.rank);

                dictionaryController.navigateTo(link);
            } else {
                PendingNavigation.set(PendingNavigation.OPEN_PATH, request);
                activity.finish();
            }
        }
    }

    /**
     * Swaps the article web view and the no-match text, so exactly one of them is visible after
     * the call.
     */
    final void setNoMatchShown(boolean shown) {
        webView.setVisibility(shown ? View.GONE : View.VISIBLE);
        noMatchView.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /**
     * Back closes the topmost overlay first: the popup, then an expanded handheld search bar, then
     * an expanded tablet one. True means the key was consumed; other keys, and back with nothing
     * open, return false.
     */
    public final boolean onKeyBack(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (popupView.getVisibility() == View.VISIBLE) {
                showPopup(null, null);
                return true;
            }
            if (handheldPanel != null && handheldPanel.searchBar.isExpanded()) {
                handheldPanel.searchBar.setExpanded(false);
                return true;
            }
            if (tabletToolbar != null && tabletToolbar.searchBar.isExpanded()) {
                tabletToolbar.searchBar.setExpanded(false);
                return true;
            }
        }

        return false;
    }

    boolean isInTranslationActivity() {
        return activity instanceof TranslationActivity;
    }

    /**
     * Hides the history bar, collapses and locks the search bars, and hides the keyboard. The next
     * onPrepareOptionsMenu may set the locks again from the current item and flags.
     */
    final void hidePanels() {
        if (handheldPanel != null)
            handheldPanel.historyBar.rootView.setVisibility(View.GONE);
        if (handheldPanel != null) {
            handheldPanel.searchBar.setExpanded(false);
            handheldPanel.searchBar.setLocked(true);
        }
        if (tabletToolbar != null) {
            tabletToolbar.searchBar.setExpanded(false);
            tabletToolbar.searchBar.setLocked(true);
        }
        resetSelection();
    }

    /**
     * Acts only while a lookup is shown. Setting loadingActive to true first makes
     * setLoadingState(false) run its full path: it hides the overlay, re-enables the buttons and
     * rebuilds the menu, even if loading was already off.
     */
    public final void exitLookup() {
        if (translationController != null && !promoHidden) {
            promoHidden = true;
            if (tabStrip != null)
                tabStrip.clearTabs();

            translationController.clear();
            loadingActive = true;
            setLoadingState(false);
        }
    }

    final boolean isNoMatchShown() {
        return noMatchView.getVisibility() == View.VISIBLE;
    }

    /**
     * Ignored while loading, but still returns true, so the caller always treats the event as
     * handled.
     */
    final boolean togglePanels() {
        if (!loadingActive) {
            if (popupView.getVisibility() == View.VISIBLE)
                showPopup(null, null);

            if (handheldPanel != null)
                handheldPanel.searchBar.setExpanded(!handheldPanel.searchBar.isExpanded());

            if (tabletToolbar != null)
                tabletToolbar.searchBar.setExpanded(!tabletToolbar.searchBar.isExpanded());
        }

        return true;
    }

    /**
     * Reads the "item" entry of the last arguments, which ITEM, ADD and WORD requests carry. ITEMS
     * bundles give null unless they also hold that key.
     */
    public final WordItem getCurrentItem() {
        if (arguments != null && arguments.containsKey("item")) {
            return (WordItem) arguments.get("item");
        } else return null;
    }

    /**
     * First lifecycle step. It decides the layout mode and gets the dictionary controller before
     * any view exists, and it enables the options menu so that onCreateOptionsMenu and
     * onPrepareOptionsMenu are called.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        isHandheld = activity instanceof TranslationActivity
                || (activity instanceof ShareActivity && !VersionUtils.isTablet());

        this.activity = (ActionBarActivity) activity;
        this.handler = new Handler();

        dictionaryController = LaunchApplication.getInstance().getController(activity);
        visibleMenuItemIds = new LinkedList();
        eventLogger = new EventLogger(activity);

        setHasOptionsMenu(true);
    }

    /**
     * The search bars adjust first, then the menu is rebuilt. For handheld layouts this moves the
     * actions between the landscape menu and the bottom toolbar.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        if (handheldPanel != null)
            handheldPanel.searchBar.onConfigChanged();

        if (tabletToolbar != null)
            tabletToolbar.searchBar.onConfigChanged();

        super.onConfigurationChanged(config);

        if (activity != null)
            activity.supportInvalidateOptionsMenu();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only handheld layouts inflate the translation menu here. When the host reports
        // isAvailable, every item is set to show in the action bar if there is room.
        if (isHandheld) {
            inflater.inflate(R.menu.translation, menu);

            if (hostCallbacks != null && hostCallbacks.isAvailable())
                for (int i = 0; i < menu.size(); i++)
                    MenuItemCompat.setShowAsAction(menu.getItem(i),
                            MenuItem.SHOW_AS_ACTION_IF_ROOM);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent and only looks up the three views. Everything else waits for
        // initViews on the first onResume.
        View view = inflater.inflate(R.layout.translation_view, null);

        webView = (WebView) view.findViewById(R.id.web);
        noMatchView = (TextView) view.findViewById(R.id.nomatch);
        popupView = view.findViewById(R.id.popup);

        if(WebViewTweaks.isSupported() && WebViewTweaks.isEnabled(getActivity())) {
            WebViewTweaks.apply(getActivity(),webView);
        }

        return view;
    }

    /**
     * Undoes the registrations made by initViews and onResume. The translation and word-list
     * listener slots on the shared controller are cleared only when they still point at this
     * fragment, so an instance that took them over stays attached.
     */
    @Override
    public void onDestroy() {
        if (favoritesStore != null)
            favoritesStore.close();

        if (favoritesObserver != null)
            activity.getContentResolver().unregisterContentObserver(favoritesObserver);

        if (dictionaryController != null && dictionaryController.getTranslation() == translationController)
            dictionaryController.setTranslation(null);

        if (settingsObserver != null)
            SettingsAppearanceActivity.unregisterObserver(settingsObserver);

        if (themeObserver != null)
            DisplaySettings.unregisterObserver(themeObserver);

        DownloadRegistry.getInstance().removeListener(this);

        if (dictionaryController != null &&
                dictionaryController.getWordListListener() == this)
            dictionaryController.setWordListListener(null);

        super.onDestroy();
    }

    @Override
    public void onDownloadChanged(DownloadInfo info, Type type) {
        // Reacts only to a successful state change of a download whose media type is SOUND1 or
        // SOUND2. The media refresh runs only when consume() returns true. Then, if an article is
        // shown and not loading, the saved arguments are replayed to reload it.
        if (type == Type.STATE
                && info.status == Status.SUCCESSFULL
                && (info.request.meta.get("type") == MediaType.SOUND1
                    || info.request.meta.get("type") == MediaType.SOUND2)) {
            if (info.consume())
                dictionaryController.refreshMedia();

            if (!promoHidden && !loadingActive && translationController.getItem() != null) {
                dictionaryController.getCache().getDictionary(translationController.getItem());
                loadArguments(arguments);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any action first closes an open popup. The toolbar buttons reuse these menu ids, so they
        // reach the same cases.
        if (popupView.getVisibility() == View.VISIBLE)
            showPopup(null, null);

        switch (item.getItemId()) {
            // Home is consumed only to collapse an expanded handheld search bar; otherwise it
            // returns false for the host to handle.
            case android.R.id.home:
                if (handheldPanel != null && handheldPanel.searchBar.isExpanded()) {
                    handheldPanel.searchBar.setExpanded(false);
                    return true;
                }
                return false;

            case R.id.back:
                // Back and forward break out of the switch, so they end in the superclass call and
                // return its result.
                translationController.goBack();
                break;

            case R.id.forward:
                translationController.goForward();
                break;

            case R.id.morpho: {
                // The morphology screen gets the activity's state extra under "w". The host may
                // supply its own activity class; null from the host falls back to
                // TranslationMorphoActivity.
                Class<? extends Activity> morphoClass = hostCallbacks != null
                        ? hostCallbacks.getMorphoActivityClass() : null;

                if (morphoClass == null)
                    morphoClass = TranslationMorphoActivity.class;

                Intent intent = new Intent(activity, morphoClass)
                        .putExtra("w", activity.getStateExtra());

                // With a morphology span, the request is an ARTICLE built from the current
                // headword and the span's weight and rank. Without one, it is a MORPHO request for
                // the current item.
                if (morphoSpan != null) {
                    intent.putExtra("as", ArticleMode.ARTICLE);
                    intent.putExtra("item", new WordItem()
                            .withHeadword(translationController.getItem().getHeadword())
                            .withWeight((Integer) morphoSpan.first)
                            .withRank((Integer) morphoSpan.second));
                } else {
                    intent.putExtra("as", ArticleMode.MORPHO);
                    intent.putExtra("item", translationController.getItem());
                }

                // The host may adjust the intent before the activity is started.
                if (hostCallbacks != null)
                    hostCallbacks.onLaunchIntent(intent);

                activity.startActivity(intent);

                if (handheldPanel != null)
                    handheldPanel.searchBar.setExpanded(false);
                if (tabletToolbar != null)
                    tabletToolbar.searchBar.setExpanded(false);

                return true;
            }

            case R.id.voice: {
                if (audioSpan != null)
                    dictionaryController.playSound((Integer) audioSpan.first, (Integer) audioSpan.second);
                else
                    dictionaryController.playSound(translationController.getItem());

                return true;
            }

            case R.id.hideblock_expand: {
                // The new state is whatever LaunchState returns after storing the closed setting.
                // The menu is rebuilt so the opposite action appears.
                setHideBlockExpanded(LaunchState.setHiddenBlocksClosed(false));

                if (handheldPanel != null)
                    handheldPanel.searchBar.setExpanded(false);
                if (tabletToolbar != null)
                    tabletToolbar.searchBar.setExpanded(false);

                activity.supportInvalidateOptionsMenu();
                return true;
            }

            case R.id.hideblock_collapse: {
                setHideBlockExpanded(LaunchState.setHiddenBlocksClosed(true));

                if (handheldPanel != null)
                    handheldPanel.searchBar.setExpanded(false);
                if (tabletToolbar != null)
                    tabletToolbar.searchBar.setExpanded(false);

                activity.supportInvalidateOptionsMenu();
                return true;
            }

            case R.id.favorites_add: {
                // Favorites store the base item of the resolved current item, the same key the
                // visibility checks test with contains.
                favoritesStore.add(dictionaryController.getBaseItem(dictionaryController.resolve(translationController.getItem())));
                activity.supportInvalidateOptionsMenu();

                eventLogger.log(EventCategory.FAVOURITES,
                        MediaType.DICT.getName(LaunchApplication.getDictionaryInfo()), translationController.getItem());

                return true;
            }

            case R.id.favorites_del: {
                favoritesStore.remove(dictionaryController.getBaseItem(dictionaryController.resolve(translationController.getItem())));
                activity.supportInvalidateOptionsMenu();
                return true;
            }

            case R.id.flashcards_add: {
                WordItem word = dictionaryController.getBaseItem(dictionaryController.resolve(translationController.getItem()));

                eventLogger.log(EventCategory.FAVOURITES,
                        MediaType.DICT.getName(LaunchApplication.getDictionaryInfo()), word);

                FlashcardMode flashcard_mode = BrandProfile.getInstance().flashcardModeFor(
                        translationController.getDictionary().getId());

                // ONE_CARD_FOR_ARTICLE reuses an existing card by reactivating it, or creates one,
                // and saves at once. Other modes build a card tagged with the dictionary id, merge
                // it into any existing card, and put the result in pendingCard before opening the
                // popup or the adding activity.
                if (flashcard_mode == FlashcardMode.ONE_CARD_FOR_ARTICLE) {
                    Flashcard card_item = dictionaryController.getFlashcards().find(word,
                            flashcard_mode);

                    if (card_item == null) {
                        card_item = Flashcard.create(word);
                        dictionaryController.getFlashcards().add(card_item);
                    } else {
                        card_item.setActive(true);
                    }

                    dictionaryController.getFlashcards().save();
                } else {
                    Flashcard temp_card_item = Flashcard.create(word,
                            translationController.getDictionary().getId());

                    Flashcard card_item = dictionaryController.getFlashcards().find(word,
                            flashcard_mode);
                    if (card_item != null) {
                        card_item.merge(temp_card_item);
                        dictionaryController.getFlashcards().pendingCard = card_item;
                    } else
                        dictionaryController.getFlashcards().pendingCard = temp_card_item;

                    // The flashcard popup is used only on tablets with a tablet toolbar, anchored
                    // to its container. Otherwise the adding activity starts, chosen by the host
                    // when callbacks exist.
                    if (VersionUtils.isTablet() && tabletToolbar != null) {
                        DictionaryUtils.hideKeyboard(getView());
                        new FlashcardPopup(this).show(tabletToolbar.container);
                    } else {
                        Intent intent = new Intent(activity,
                                hostCallbacks != null ? hostCallbacks.getFlashcardActivityClass()
                                        : FCAddingCardsActivity.class).
                            putExtra("w", activity.getStateExtra());

                        if (hostCallbacks != null)
                            hostCallbacks.onLaunchIntent(intent);

                        activity.startActivity(intent);
                    }
                }

                activity.supportInvalidateOptionsMenu();
                return true;
            }

            case R.id.flashcards_del:
                FlashcardMode flashcard_mode = BrandProfile.getInstance().flashcardModeFor(
                    translationController.getDictionary().getId());

                // Deleting applies only in ONE_CARD_FOR_ARTICLE mode, where the card is
                // deactivated rather than removed. In other modes nothing changes, but the event
                // is still reported as handled.
                if (flashcard_mode == FlashcardMode.ONE_CARD_FOR_ARTICLE) {
                    WordItem word = dictionaryController.getBaseItem(dictionaryController.resolve(translationController.getItem()));

                    Flashcard card_item = dictionaryController.getFlashcards().find(word,
                            flashcard_mode);
                    if (card_item != null) {
                        card_item.setActive(false);
                        dictionaryController.getFlashcards().save();
                        activity.supportInvalidateOptionsMenu();
                    }
                }

                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Hides the keyboard whenever the fragment leaves the foreground.
        resetSelection();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Skipped before initViews, while the activity is finishing, for an empty menu, or until
        // the dictionary controller is ready.
        if (translationController == null
                || activity.isFinishing()
                || menu.size() == 0
                || !dictionaryController.isReady())
            return;

        // While loading, items keep the visibility recorded by the last normal pass but are all
        // disabled. visibleMenuItemIds is not updated on this path.
        if (loadingActive) {
            int n = menu.size();

            for (int i = 0; i < n; i++) {
                MenuItem item = menu.getItem(i);
                item.setVisible(visibleMenuItemIds.contains(item.getItemId()));
                item.setEnabled(false);
            }

            if (tabletToolbar != null)
                tabletToolbar.setButtonsClickable(false);

            if (handheldToolbar != null)
                handheldToolbar.setButtonsClickable(false);
        } else {
            if (isHandheld) {
                boolean no_actions = hasFlag("flag_no_actions");

                boolean ok = hostCallbacks != null ? hostCallbacks.isSupported() : true;
                WordItem item = translationController.getItem();

                // Runs when there is an item, or when the host is unsupported even without an
                // item.
                if (!ok || item != null) {
                    // In landscape the bottom toolbar is hidden and the actions move into the
                    // menu, following the same rules as updateToolbarVisibility. In portrait the
                    // toolbar buttons are updated instead.
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        handheldToolbar.view.setVisibility(View.GONE);
                        if (item != null) {
                            menu.findItem(R.id.hideblock_expand)
                                    .setEnabled(true)
                                    .setVisible(!no_actions && hideBlockExpanded != null && hideBlockExpanded);

                            menu.findItem(R.id.hideblock_collapse)
                                    .setEnabled(true)
                                    .setVisible(!no_actions && hideBlockExpanded != null && !hideBlockExpanded);

                            menu.findItem(R.id.morpho)
                                    .setEnabled(true)
                                    .setVisible(
                                            !no_actions && item.isVisible()
                                                    && Features.isMorphologyEnabled(LaunchApplication.getDictionaryInfo()) && !item.variantEnabled
                                                    && !dictionaryController.isRestricted(dictionaryController.resolve(item).getOffset())
                                                    && !item.isConfirmed()
                                                    && (morphoSpan != null
                                                    || BrandProfile.getInstance().isTranslatable(item, dictionaryController)));

                            menu.findItem(R.id.voice)
                                    .setEnabled(true)
                                    .setVisible(
                                            !no_actions && (audioSpan != null || ((item.getPosition() != -1) && item.isSearchable()))
                                                    && !item.variantEnabled
                                                    && !dictionaryController.isRestricted(dictionaryController.resolve(item).getOffset())
                                                    && BrandProfile.getInstance().isSoundEnabled() && !item.isConfirmed());
                            WordItem normalized_item = !no_actions
                                    ? dictionaryController.getBaseItem(dictionaryController.resolve(item))
                                    : null;

                            menu.findItem(R.id.favorites_add)
                                    .setEnabled(true)
                                    .setVisible(!no_actions
                                            && favoritesStore != null
                                            && !item.variantEnabled
                                            && !favoritesStore.contains(normalized_item)
                                            && !item.isConfirmed());

                            menu.findItem(R.id.favorites_del)
                                    .setEnabled(true)
                                    .setVisible(
                                            !no_actions
                                                    && favoritesStore != null
                                                    && !item.variantEnabled
                                                    && favoritesStore.contains(normalized_item)
                                                    && !item.isConfirmed());

                            boolean is_content_flashcard_editable = !no_actions
                                    && ItemKind.getInstance().isFlashcardsEnabled() && !item.isConfirmed();

                            FlashcardMode flashcard_mode =
                                    BrandProfile.getInstance().flashcardModeFor(
                                    translationController.getDictionary().getId());

                            if (flashcard_mode != FlashcardMode.MANY_CARDS_FOR_ARTICLE && item.variantEnabled)
                                is_content_flashcard_editable = false;

                            // Unlike the toolbar rule, this folds in
                            // is_content_flashcard_editable. In MANY_CARDS_FOR_ARTICLE mode the
                            // add item shows whenever editing is allowed, and the delete item
                            // never shows.
                            boolean allow_adding_to_fc =
                                    flashcard_mode == FlashcardMode.MANY_CARDS_FOR_ARTICLE
                                        || (is_content_flashcard_editable
                                        && (!dictionaryController.getFlashcards().contains(normalized_item, flashcard_mode)
                                        || !dictionaryController.getFlashcards().find(normalized_item, flashcard_mode).isActive()));

                            menu.findItem(R.id.flashcards_add)
                                    .setEnabled(true)
                                    .setVisible(is_content_flashcard_editable && allow_adding_to_fc);

                            menu.findItem(R.id.flashcards_del)
                                    .setEnabled(true)
                                    .setVisible(is_content_flashcard_editable && !allow_adding_to_fc);
                        }
                    } else {
                        updateToolbarVisibility(handheldToolbar, no_actions);
                    }

                    // With an item and actions allowed, the search bar is locked for confirmed
                    // items. Otherwise it is locked exactly when the no-actions flag is set; for
                    // example, no item and no flag leaves it unlocked.
                    boolean lockSearchBar = item != null && !no_actions ? item.isConfirmed() : no_actions;
                    handheldPanel.searchBar.setLocked(lockSearchBar);

                    // The history bar is hidden when the no-actions flag is set or while the
                    // search bar is expanded.
                    handheldPanel.historyBar.rootView.setVisibility((no_actions || handheldPanel.searchBar.isExpanded()) ? View.GONE : View.VISIBLE);
                }
            } else {
                boolean no_actions = hasFlag("flag_no_actions");

                // Back and forward are set only when a lookup with an item is shown and history
                // exists in at least one direction. The _dis items appear in place of a direction
                // that has no history.
                if (updateToolbarVisibility(tabletToolbar, no_actions)) {
                    if (translationController.canGoBack() || translationController.canGoForward()) {
                        menu.findItem(R.id.back)
                                .setEnabled(true)
                                .setVisible(translationController.canGoBack());

                        menu.findItem(R.id.back_dis)
                                .setVisible(!translationController.canGoBack());

                        menu.findItem(R.id.forward)
                                .setEnabled(true)
                                .setVisible(translationController.canGoForward());

                        menu.findItem(R.id.forward_dis)
                                .setVisible(!translationController.canGoForward());
                    }
                    tabletToolbar.searchBar.setLocked(no_actions || translationController.getItem().isConfirmed());
                }
            }

            // Records which items ended up visible, for the next pass made while loading.
            visibleMenuItemIds.clear();
            int j = menu.size();
            for (int i = 0; i < j; i++) {
                MenuItem menu_item = menu.getItem(i);

                if (menu_item.isVisible())
                    visibleMenuItemIds.add(menu_item.getItemId());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume builds everything through initViews; later resumes reactivate the
        // session and rebuild the menu.
        if (!viewsInitialized) {
            initViews();
            viewsInitialized = true;
        } else {
            LaunchApplication.getInstance().getSession().setActive(true);
            activity.supportInvalidateOptionsMenu();
        }

        // Reinstalled on every resume, because onDestroy clears the slot only when it still holds
        // this controller.
        dictionaryController.setTranslation(translationController);

        // Pending reload requests are consumed once, and the saved arguments are replayed.
        if (reloadPending || refreshPending) {
            reloadPending = false;
            refreshPending = false;

            loadArguments(arguments);
        }

        // Only inside TranslationActivity does the fragment register itself as the word-list
        // listener; onDestroy removes it only if it is still registered.
        if (isInTranslationActivity())
            dictionaryController.setWordListListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The event logger runs between onStart and onStop, matching the fragment's visible
        // period.
        eventLogger.start();
    }

    @Override
    public void onStop() {
        super.onStop();

        eventLogger.stop();
    }
}

/*
 * Main word list screen of a product: it handles launch intents and URI data, restores the launch
 * state, adds a word list fragment that matches the dictionary kind and, on two-pane screens,
 * shows a translation fragment beside it inside a navigation drawer layout. onCreate builds the
 * layout only when the controller is open or ready; otherwise it hands over to the product list or
 * the products screen. Drawer items switch the direction or open favorites, history, block
 * settings or the Wissenwertes content, and updateTitle keeps the action bar in step with the
 * current dictionary. Back keys, activity results and search requests go to the fragments first.
 */
package com.torvibex.dictionary;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.torvibex.MainNavDrawerActivity;
import com.torvibex.ProductMode;
import com.evrivo.brand.BrandProfile;
import com.evrivo.core.Dictionary;
import com.evrivo.core.DictionaryCollection;
import com.evrivo.core.DictionaryState;
import com.evrivo.core.DictionaryStatus;
import com.evrivo.core.IntentFactory;
import com.evrivo.core.ItemKind;
import com.evrivo.core.LangCodes;
import com.evrivo.core.LaunchState;
import com.evrivo.core.WordItem;
import com.evrivo.core.remote.RemoteProducts;
import com.evrivo.core.setup.CoreInitializer;
import com.evrivo.search.SearchMode;

import it.dalvotec.dictionaries.AppConfig;
import it.dalvotec.dictionaries.DescriptionBlock;
import it.dalvotec.dictionaries.DictionaryUtils;
import it.dalvotec.dictionaries.LanguagePair;
import it.dalvotec.dictionaries.LaunchHelper;
import it.dalvotec.dictionaries.ProductListener;
import it.dalvotec.dictionaries.ProductType;
import it.dalvotec.dictionaries.ProductUtils;
import it.dalvotec.dictionaries.R;
import it.dalvotec.dictionaries.ScreenUtils;
import it.dalvotec.dictionaries.dialogs.AppDialog;
import it.dalvotec.dictionaries.dialogs.DialogListener;
import it.dalvotec.dictionaries.dialogs.DialogResult;

import java.util.Iterator;
import java.util.List;

/**
 * A reference (list) activity in two-panel mode that also includes a translation controller.
 */
public class WordsActivity extends MainNavDrawerActivity implements DialogListener,
    ProductListener {
    WordsFragment wordsFragment;
    /**
     * Null in the single-pane layout, so each use checks it first.
     */
    TranslationFragment translationFragment;
    /**
     * Set only when onCreate reaches the controller; it stays null when the activity finishes
     * early or shows the product list, which onCreateOptionsMenu checks for.
     */
    DictionaryCollection controller;
    /**
     * Built only when the controller is open or ready, and read by updateTitle and
     * onCreateOptionsMenu.
     */
    DictionaryState state;

    /**
     * Composes a bundle of launch extras {@code product}/{@code direction}/{@code index}/{@code word} from {@code
     * lp}/{@code dirIndex}/{@code index}/{@code word}.
     *
     * @param lp       Language product
     * @param dirIndex Product direction
     * @param index    Word index or {@code -1} if unused
     * @param word     Word string
     * @return A bundle of extras
     */
    public static Bundle buildLaunchExtras (LanguagePair lp, int dirIndex, int index, String word) {

        Bundle launch = new Bundle();

        // These keys are the ones onCreate reads to rebuild the launch state.
        launch.putString("launch_state_product", lp.id);
        launch.putInt("launch_state_dir", dirIndex);

        // A negative index leaves the key out, and onCreate then stores a null index.
        if (index >= 0) {
            launch.putInt("launch_state_idx", index);
        }

        launch.putString("launch_state_word", word);
        // "force" makes onCreate show the list even when this activity is not the task root and
        // when LaunchHelper would not show it.
        launch.putBoolean("force", true);

        return launch;
    }

    /**
     * Same as {@link #buildLaunchExtras(LanguagePair, int, int, String)} excluding index.
     */
    public static Bundle buildLaunchExtras (LanguagePair lp, int dirIndex, String word) {
        return buildLaunchExtras(lp, dirIndex, -1, word);
    }

    @Override
    protected final String getActionTitle () {
        return ScreenUtils.isTwoPanes() ? "Word List + Article" : "Word List";
    }

    /**
     * Handles navigation clicks.
     *
     * @param item Navigation item clicked.
     * @return Whether the item was handled.
     */
    @Override public final boolean onNavItemSelected (MenuItem item) {
        switch (item.getItemId()) {
            case R.id.direction: {
                // The next direction is recorded in the launch state, with no index to open, and
                // the list and the title are built anew in it.
                List directions = controller.getDirections();
                LaunchState.init(this);
                // The direction index wraps around: with 3 directions and the current one at index
                // 2, (2 + 1) % 3 gives 0; a current dictionary missing from the list gives indexOf
                // -1 and so index 0.
                LaunchState.setDirection((directions.indexOf(state.getCurrent()) + 1) % directions.size());
                LaunchState.setIndex(null);
                LaunchState.save(this);
                getSupportFragmentManager().beginTransaction()
                    .replace(R.id.words_fragment_in, wordsFragment = new WordsFragmentDictionary()).commit();
                updateTitle();
                return true;
            }
            case R.id.favorites: {
                // Each of these screens gets ProductMode.PRODUCT under the extra "w".
                startActivity(
                    new Intent(this, FavoritesActivity.class).putExtra("w", ProductMode.PRODUCT));
                return true;
            }
            case R.id.history: {
                startActivity(
                    new Intent(this, HistoryActivity.class).putExtra("w", ProductMode.PRODUCT));
                return true;
            }
            case R.id.hide_settings: {
                startActivity(new Intent(this, SettingsHideBlocksActivity.class)
                    .putExtra("w", ProductMode.PRODUCT));
                return true;
            }
            case R.id.wissenwertes: {
                // A single non-nested entry is opened directly as its dictionary's first article,
                // titled with its headword and without actions; any other set of entries opens the
                // Wissenwertes list screen.
                if (BrandProfile.getInstance().getDictionaryEntries(controller).size() == 1 &&
                    !(Boolean) ((Pair) BrandProfile.getInstance().getDictionaryEntries(controller)
                        .getFirst()).first) {
                    Bundle args = new Bundle();
                    Bundle flags = new Bundle();
                    WordItem wissenwertes = controller.getDictionary((Integer) ((Pair) ((Pair) BrandProfile
                        .getInstance().getDictionaryEntries(controller).getFirst()).second).first)
                        .selectList(-1).getItem(null, 0, false, false);

                    wissenwertes.clearPending();

                    flags.putBoolean("flag_no_actions", true);
                    flags.putString("flag_title", wissenwertes.getHeadword());

                    args.putBundle("flags", flags);
                    IntentFactory
                        .open(this, IntentFactory.create(wissenwertes.copy(), args));
                }

                else {
                    startActivity(new Intent(this, WissenwertesActivity.class).putExtra("w",
                        ProductMode.PRODUCT));
                }

                return true;
            }

            default: {
                // Any other id is reported as not handled.
                return false;
            }
        }
    }

    @Override public final ProductMode getProductMode () {
        return ProductMode.PRODUCT;
    }

    @Override public final ProductType getNavSection () {
        // The navigation section is set only for products with a catalog; otherwise null is
        // returned.
        return ProductUtils.hasCatalog(LaunchApplication.getProduct()) ?
            ProductType.MY_DICTIONARIES_PRODUCT : null;
    }

    /**
     * Common interface for {@link AppDialog}s callback.
     *
     * @param dialog Dialog sending event
     * @param what   Result of event sent by dialog
     */
    @Override
    public final void onDialogClosed (AppDialog dialog, DialogResult what) {
        dialog.dismiss();
    }

    /**
     * Updates the title when the dictionary changes.
     *
     * @param text Dictionary description
     */
    @Override
    public final void onDictionaryChanged (DescriptionBlock text) {
        updateTitle();
    }

    final void updateTitle () {
        BrandProfile brandProfile = BrandProfile.getInstance();
        final Dictionary dict = state.getCurrent();
        final ActionBar ab = getSupportActionBar();
        final Context appContext = getApplicationContext();

        // A single-product app shows the full app name with no subtitle unless the dictionary has
        // its own title.
        if (AppConfig.getInstance().isSingleProduct() && !dict.hasOwnTitle()) {
            ab.setTitle(R.string.mapp_name_full);
            ab.setSubtitle(null);
        }

        else {
            ab.setTitle(brandProfile.getDictionaryName(dict, appContext));
            ab.setSubtitle(brandProfile.getDictionaryDescription(dict, appContext));
        }
    }

    @Override protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The words fragment gets the first chance; a result it consumes never reaches the
        // translation panel.
        if (wordsFragment.handleActivityResult(requestCode, resultCode, data)) {
            return;
        }

        if (translationFragment != null) {
            // The static dispatch is called only when a translation panel is present.
            TranslationFragment.dispatchActivityResult(requestCode, resultCode, data);
        }
    }

    @Override public void onConfigurationChanged (Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The menu is rebuilt because onCreateOptionsMenu picks its resource by orientation and
        // pane mode.
        supportInvalidateOptionsMenu();
    }

    @Override public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent launchIntent = getIntent();
        // The URI data is passed on before the check that may finish the activity.
        LaunchApplication.getInstance().getUriHandler().handle(launchIntent.getData());

        // Outside the task root the list is shown only when forced or opened from a notification
        if (!isTaskRoot() && !launchIntent.hasExtra("force") && !launchIntent
            .hasExtra("base_from_notification") && !launchIntent
            .hasExtra("ads_from_notification")) {

            finish();
        }

        else {
            // The product id is looked up among the remote products; when none matches, the launch
            // extras are ignored.
            if (launchIntent.hasExtra("launch_state_product")) {
                // Find that product in a current products
                List publicProducts =
                    RemoteProducts.getProducts();

                String launchPair = launchIntent.getStringExtra("launch_state_product");

                LanguagePair pair = null;
                Iterator iterator = publicProducts.iterator();
                while (iterator.hasNext()) {
                    LanguagePair lp = (LanguagePair) iterator.next();
                    if (launchPair.equals(lp.id)) {
                        pair = lp;
                        break;
                    }
                }

                if (pair != null) {
                    RemoteProducts.select(pair, false);
                    LaunchState.init(this);

                    LaunchState
                        .setDirection(launchIntent.getIntExtra("launch_state_dir", 0));

                    // The index is null when the key is absent; the -1 default is not reached
                    // because the key is known to be present.
                    LaunchState.setIndex(launchIntent.getExtras()
                        .containsKey("launch_state_idx") ?
                        Integer.valueOf(
                            launchIntent.getExtras().getInt("launch_state_idx", -1)) :
                        null);

                    // An empty word is stored when the extra is missing.
                    LaunchState
                        .setWord(launchIntent.getExtras().getString("launch_state_word", ""));

                    LaunchState.setSearchMode(SearchMode.HEADWORD);

                    LaunchState.save(this);

                    LaunchHelper
                        .rememberProduct(ProductType.MY_DICTIONARIES_PRODUCT, pair.id);

                }
            }

            // The launch extras are removed so that later reads of this intent do not apply them
            // again.
            launchIntent.removeExtra("launch_state_product");
            launchIntent.removeExtra("launch_state_dir");
            launchIntent.removeExtra("launch_state_idx");
            launchIntent.removeExtra("launch_state_word");

            if (DictionaryUtils.finishIfOfferExpired(this)) {
                return;
            }

            BrandProfile.getInstance();

            // With a single product that product is the one to open
            LanguagePair lastCheckedPair = null;
            if (AppConfig.getInstance().isSingleProduct()) {
                lastCheckedPair = (LanguagePair) AppConfig.getInstance().getProducts().get(0);
            }

            if (lastCheckedPair != null) {
                LaunchHelper
                    .rememberProduct(ProductType.MY_DICTIONARIES_PRODUCT, lastCheckedPair.id);
            }

            // The list is shown when restoring saved state, when forced, or when LaunchHelper asks
            // for it.
            if (savedInstanceState != null || launchIntent.hasExtra("force") ||
                LaunchHelper.shouldShowWordList(this)) {
                // With no product or a pending dictionary action the product list is shown
                // instead.
                if (LaunchApplication.getProduct() == null ||
                    DictionaryUtils.needsDictionaryAction()) {
                    LaunchHelper.showProductList(this);
                }
                else {
                    // The core is initialised for the product before the controller is fetched
                    // from the application.
                    CoreInitializer
                        .init(getApplicationContext(), LaunchApplication.getProduct());

                    controller =
                        ((LaunchApplication) getApplication()).getController(this);

                    if (controller.isOpen() ||
                        controller.getStatus(false) == DictionaryStatus.READY) {
                        state = DictionaryState.create(controller.getProductInfo());

                        View root = getLayoutInflater().inflate(R.layout.mdrawer_layout, null);
                        getLayoutInflater().inflate(
                            ScreenUtils.isTwoPanes() ?
                                R.layout.words_activity_twopanes :
                                R.layout.words_activity,
                            (ViewGroup) root.findViewById(R.id.content_frame), true);

                        setContentView(root);

                        // After recreation the fragment manager already holds the words fragment,
                        // so a new one is added only on first creation and the existing one is
                        // reused otherwise.
                        if (getSupportFragmentManager()
                            .findFragmentById(R.id.words_fragment_in) == null) {

                            switch (controller.getKind()) {
                                // Both VERBTABELLEN and AEB kinds use the Verbtabellen list
                                // fragment.
                                case VERBTABELLEN:
                                case AEB: {
                                    wordsFragment = new WordsFragmentVerbtabellen();
                                    break;
                                }

                                default: {
                                    wordsFragment = new WordsFragmentDictionary();
                                    break;
                                }
                            }

                            getSupportFragmentManager().beginTransaction()
                                .add(R.id.words_fragment_in, wordsFragment,
                                    null).commit();
                        }
                        else {
                            wordsFragment =
                                (WordsFragment) getSupportFragmentManager()
                                    .findFragmentById(R.id.words_fragment_in);
                        }

                        translationFragment =
                            (TranslationFragment) getSupportFragmentManager()
                                .findFragmentById(R.id.translation_fragment);

                        // The drawer is set up after the content view so it can use the inflated
                        // root.
                        setupDrawer(root);

                        // Hide the top padding for AEB
                        if (controller.getKind() == ItemKind.AEB &&
                            root.findViewById(R.id.translation_top_padding) != null) {
                            root.findViewById(R.id.translation_top_padding)
                                .setVisibility(View.GONE);
                        }

                        // Use the product icon when it has one
                        int idIcon = LaunchApplication.getProduct().getIconId(getResources(),
                            getPackageName());
                        // An id of 0 means the product has no icon resource, so the default icon
                        // is kept.
                        if (0 != idIcon) {
                            getSupportActionBar().setIcon(idIcon);
                        }
                    }

                    else {
                        // A controller that is neither open nor ready leads to the products
                        // screen.
                        LaunchHelper.openProducts(null, this,
                            ProductType.MY_DICTIONARIES_PRODUCT, null);
                    }
                }
            }
        }
    }

    @Override public boolean onCreateOptionsMenu (Menu menu) {
        // No menu is shown while finishing, while the drawer is open or without an open
        // controller.
        if (isFinishing() || getNavDrawer().isOpen() || controller == null || !controller.isOpen()) {
            return false;
        }

        MenuInflater inflater = getMenuInflater();
        // The compact words menu is used only in portrait on single-pane screens; landscape or
        // two-pane screens use words_always.
        inflater.inflate(getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE &&
            !ScreenUtils.isTwoPanes() ?
            R.menu.words : R.menu.words_always, menu);

        // The direction item needs both a kind that has directions and a state that allows
        // switching.
        menu.findItem(R.id.direction).setVisible(controller
            .getKind().hasDirections() && state.canSwitchDirection());

        menu.findItem(R.id.history).setVisible(true);
        menu.findItem(R.id.favorites).setVisible(true);

        if (BrandProfile.getInstance().hasHideBlocksSettings(controller.getProductInfo())) {
            // The hide-blocks title is looked up by the resource name "hide_blocks_settings" at
            // runtime.
            menu.findItem(R.id.hide_settings).setVisible(true).setTitle(
                getString(getResources()
                    .getIdentifier("hide_blocks_settings", "string", getPackageName())));
        }

        if (!BrandProfile.getInstance().getDictionaryEntries(controller).isEmpty()) {
            // The title follows the same rule as onNavItemSelected: a single non-nested entry
            // shows its language name, anything else the generic Wissenwertes title.
            menu.findItem(R.id.wissenwertes).setVisible(true).setTitle(
                (BrandProfile.getInstance().getDictionaryEntries(controller).size() == 1 &&
                    !(Boolean) ((Pair) BrandProfile.getInstance()
                        .getDictionaryEntries(controller).getFirst()).first) ?
                    ((LangCodes) ((Pair) ((Pair) BrandProfile.getInstance()
                        .getDictionaryEntries(controller).getFirst()).second)
                        .second).getName() : getString(R.string.wissenwertes));
        }

        return true;
    }

    @Override public boolean onKeyDown (int keyCode, KeyEvent event) {
        // The words fragment is checked for null because it is unset when onCreate did not build
        // the layout.
        boolean handled = translationFragment != null && translationFragment.onKeyBack(keyCode) ||
            wordsFragment != null && wordsFragment.handleBackKey(keyCode);

        return handled || super.onKeyDown(keyCode, event);
    }

    @Override public boolean onMenuOpened (int featureId, Menu menu) {
        // The keyboard is hidden whenever the options menu opens.
        DictionaryUtils.hideKeyboard(wordsFragment.getView());

        return super.onMenuOpened(featureId, menu);
    }

    @Override protected void onResume () {
        super.onResume();

        if (DictionaryUtils.finishIfOfferExpired(this)) {
            return;
        }
    }

    @Override public boolean onSearchRequested () {
        // Without a translation panel the request is reported as handled with no other effect;
        // otherwise togglePanels decides the result.
        return translationFragment == null || translationFragment.togglePanels();
    }
}

/*
 * Robolectric tests of the paid parts of the sample app and of sound downloads. The trial, demo
 * and restore tests open an article or the word list and read the banners. They press buy or
 * restore and follow the store and serial screens' results into the dialog the app shows. The
 * sound tests serve a zip from a file: URL, run BrandProfile.prepareDictionaryAudio, and poll
 * DictionaryManager while idling the main looper until the download ends. Then they check the
 * stored file, the article reload and the free-space and still-downloading guards. setUp empties
 * DownloadRegistry's lists, and unpaid clears ownership after each test, so state from one test
 * does not carry into the next.
 */
package it.dalvotec.dictionaries;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivo.brand.BrandProfile;
import com.evrivo.component.guard.ResponseGuardV5;
import com.evrivo.core.DictionaryCollection;
import com.evrivo.core.IntentFactory;
import com.evrivo.core.StoreConfig;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.TranslationActivity;
import com.torvibex.dictionary.WordsActivity;

import it.dalvotec.dictionaries.billing.StoreActivity;
import it.dalvotec.dictionaries.billing.StoreService;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Trial and demo banners, the store and licence stand-ins; sound downloads. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * One day in milliseconds, as a long so that day counts times DAY do not overflow int.
     */
    static final long DAY = 24L * 60 * 60 * 1000;

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * The sample product and its SOUND1 media JSON. The tests change the JSON in place to set the
     * pack URL and size.
     */
    DictionaryInfo product;
    JSONObject sound;

    /** Earlier tests leave their fragments registered, and downloads their looper never ended. */
    @Before
    public void setUp() throws Exception {
        // Reflection clears the registry's private "listeners" and "running" lists, so fragments
        // and downloads left by an earlier test are neither notified nor counted as running.
        for (String name : new String[] { "listeners", "running" }) {
            Field field = DownloadRegistry.class.getDeclaredField(name);
            field.setAccessible(true);
            ((List) field.get(DownloadRegistry.getInstance())).clear();
        }
        product = LaunchApplication.getProduct();
        sound = product.getMedia(MediaType.SOUND1);
    }

    @After
    public void unpaid() {
        StoreService.setOwned("1001", false);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The article of a row of the sample's dictionary on its own screen. */
    static TranslationActivity open(int row) {
        // Takes the item at the given row of the current direction, puts it in the intent the way
        // IntentFactory does, and sets up TranslationActivity for it.
        Intent intent = new Intent(LaunchApplication.getInstance(), TranslationActivity.class).putExtras(IntentFactory.forItem(
            LaunchApplication.getInstance().getController(null).getCurrentDirection().getItem(null, row, false, false)));
        TranslationActivity activity = Robolectric.buildActivity(TranslationActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** A trial of 30 days that began the given number of days ago. */
    static long trial(int daysAgo) throws Exception {
        // Sets a 30-day trial and stores its start time. For example, daysAgo 25 leaves 5 days,
        // and a negative daysAgo puts the start in the future.
        AppConfig.getInstance().getConfig().put("app_type", "trial").put("trial_days", 30);
        long start = System.currentTimeMillis() - daysAgo * DAY;
        // commit() writes the preference at once, so an activity opened right after reads the new
        // start.
        LaunchApplication.getInstance().getSharedPreferences("trial", Context.MODE_PRIVATE).edit().putLong("start", start).commit();
        return start;
    }

    static String text(View banner, int id) {
        return ((TextView) banner.findViewById(id)).getText().toString();
    }

    /**
     * Idles first, so a dialog posted by the result handler exists before the latest one is read.
     */
    static String message() {
        idle();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Buys from a banner: the store's screen is started for a result, and its answer is shown. */
    static String buy(Activity activity, View banner) {
        // The click must start the store screen for a result with the request code 0x5101. The
        // activity's own onActivityResult then runs with whatever result the StoreActivity set in
        // onCreate.
        banner.findViewById(R.id.buy).performClick();
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(StoreActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(0x5101, started.requestCode);
        Activity store = Robolectric.buildActivity(StoreActivity.class, started.intent).create().get();
        shadowOf(activity).receiveResult(started.intent, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
        return message();
    }

    @Test
    public void trialBannerShowsDaysLeftAndBuyEndsUnpaid() throws Exception {
        trial(25);
        TranslationActivity activity = open(0);
        View promo = activity.findViewById(R.id.promo);
        assertEquals(View.VISIBLE, promo.getVisibility());
        // A trial begun 25 days ago with 30 trial days shows 5 days left.
        assertEquals("5 days of the trial left", text(promo, R.id.message));
        assertEquals("Buy", text(promo, R.id.buy));
        assertEquals("The purchase was not completed.", buy(activity, promo));
    }

    @Test
    public void trialBannerFollowsTheDaysLeft() throws Exception {
        Calendar expiry = Calendar.getInstance();
        // With 2 days used, the banner shows the end date, start plus 30 days, built from the day,
        // the month name from R.array.month and the year.
        expiry.setTimeInMillis(trial(2) + 30 * DAY);
        String[] months = LaunchApplication.getInstance().getResources().getStringArray(R.array.month);
        View promo = open(0).findViewById(R.id.promo);
        assertEquals("Free until " + expiry.get(Calendar.DAY_OF_MONTH) + " " + months[expiry.get(Calendar.MONTH)] + " "
            + expiry.get(Calendar.YEAR), text(promo, R.id.message));

        // After 31 days the trial is over, and the banner is hidden rather than showing a negative
        // count.
        trial(31);
        assertEquals(View.GONE, open(0).findViewById(R.id.promo).getVisibility());

        // The first question about the trial starts it.
        AppConfig.getInstance().getConfig().put("app_type", "trial");
        // With no stored start, the first look at the trial writes one, so the banner shows and
        // the full 30 days remain.
        LaunchApplication.getInstance().getSharedPreferences("trial", Context.MODE_PRIVATE).edit().clear().commit();
        assertEquals(View.VISIBLE, open(0).findViewById(R.id.promo).getVisibility());
        assertEquals(30, DictionaryInfo.getTrialInfo().getDaysLeft());
    }

    /** An expired unpaid trial leads to the products; a bought trial shows no promo; a start after now counts as now. */
    @Test
    public void trialEndsUnpaidStopsWhenBoughtAndNeverGrows() throws Exception {
        trial(31);
        // An expired trial that is not owned finishes the word list and opens the products. Once
        // the product is owned, the same screen stays open.
        WordsActivity words = Robolectric.buildActivity(WordsActivity.class).setup().get();
        assertTrue(words.isFinishing());
        assertEquals(ProductsActivity.class.getName(), shadowOf(words).getNextStartedActivity().getComponent().getClassName());
        StoreService.setOwned("1001", true);
        assertFalse(Robolectric.buildActivity(WordsActivity.class).setup().get().isFinishing());
        // While the product is owned, a running trial shows no promo.
        trial(25);
        assertEquals(View.GONE, open(0).findViewById(R.id.promo).getVisibility());
        // A start 50 days in the future counts as now, so the days left stay at 30 instead of
        // growing to 80.
        trial(-50);
        assertEquals(30, DictionaryInfo.getTrialInfo().getDaysLeft());
    }

    @Test
    public void lockedDemoEntryShowsDemoBannerWithBuyAndRestore() {
        // Row 5 is locked in the demo, so its article shows the demo banner with buy and restore.
        TranslationActivity activity = open(5);
        View demo = activity.findViewById(R.id.demo);
        assertEquals(View.VISIBLE, demo.getVisibility());
        assertEquals("This article is in the full version. Buy it to read on. The full version has every article.",
            text(demo, R.id.message));
        // The store screen gives no completed purchase here, so buying ends with the not-completed
        // message. Restore with no account on the device asks for one.
        assertEquals("The purchase was not completed.", buy(activity, demo));
        demo.findViewById(R.id.restore).performClick();
        assertEquals("Add an account to this device to restore purchases.", message());
    }

    @Test
    public void restoreAsksForAccountAndNetworkThenTheStore() {
        TranslationActivity activity = open(5);
        View restore = activity.findViewById(R.id.demo).findViewById(R.id.restore);
        assertEquals(View.VISIBLE, restore.getVisibility());
        // An account is added, so the account check passes, and clearing the active network leaves
        // only the network check to fail.
        shadowOf(AccountManager.get(activity)).addAccount(new Account("user@example.com", "com.google"));
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        restore.performClick();
        assertEquals("Restoring purchases needs a network connection.", message());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        restore.performClick();
        assertEquals("No purchases were found.", message());
        // With the network back, the answer depends only on whether the product is owned.
        StoreService.setOwned("1001", true);
        restore.performClick();
        assertEquals("Your purchases have been restored.", message());

        // Samsung's store needs no account; other stores offer no restore.
        StoreService.setOwned("1001", false);
        // For this store id, restore skips the account check even though every account is removed.
        // For the next id the restore button is hidden.
        StoreConfig.store = StoreConfig.StoreId.SAMSUNG;
        shadowOf(AccountManager.get(activity)).removeAllAccounts();
        restore.performClick();
        assertEquals("No purchases were found.", message());
        StoreConfig.store = StoreConfig.StoreId.AMAZON;
        assertEquals(View.GONE, open(5).findViewById(R.id.demo).findViewById(R.id.restore).getVisibility());
    }

    @Test
    public void demoBannerOnlyOnLockedEntriesUntilBought() {
        assertEquals(View.GONE, open(0).findViewById(R.id.demo).getVisibility());
        StoreService.setOwned("1001", true);
        assertEquals(View.GONE, open(5).findViewById(R.id.demo).getVisibility());
    }

    @Test
    public void purchaseResultIsPaidOnlyWhenTheStoreOwnsIt() throws Exception {
        trial(25);
        TranslationActivity activity = open(0);
        View promo = activity.findViewById(R.id.promo);
        promo.findViewById(R.id.buy).performClick();
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Owning the product is not enough: a cancelled result still reads as not completed, and
        // only RESULT_OK with ownership thanks the user.
        StoreService.setOwned("1001", true);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals("The purchase was not completed.", message());
        promo.findViewById(R.id.buy).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals("Thank you for your purchase.", message());
        // Called directly after the purchase has been handled, the manager does not take a result
        // with the store's request code.
        assertFalse(InAppPurchaseManager.getInstance().onActivityResult(0x5101, Activity.RESULT_OK, null));
    }

    /** The serial screen's answer reaches the licence manager, whose server refuses it. */
    static void activate(Activity activity) {
        // Remembers the current response so the test can show that the serial result made a new
        // one.
        Object before = LicenseManager.getInstance().getResponse();
        Intent serial = new Intent("serial");
        // Starting for a result with the code 0x5102 and then feeding back a serial extra drives
        // the activity's result handler. The licence manager rejects the serial as INVALID, and
        // the brand profile turns that into a single message.
        activity.startActivityForResult(serial, 0x5102);
        shadowOf(activity).receiveResult(serial, Activity.RESULT_OK, new Intent().putExtra("serial", "1234-5678"));
        ResponseGuardV5 response = LicenseManager.getInstance().getResponse();
        assertNotSame(before, response);
        assertEquals(ResponseGuardV5.RejectReason.INVALID, response.getRejectReason());
        assertArrayEquals(new String[] { "The serial number is not valid." },
            BrandProfile.getInstance().getRejectMessages(activity, response));
    }

    @Test
    public void activationResultReachesLicenceManagerWhichRefuses() {
        activate(open(0));
    }

    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp-land")
    public void twoPaneWordListHandsResultsToBothManagers() {
        WordsActivity activity = Robolectric.buildActivity(WordsActivity.class).setup().get();
        idle();
        ((ListView) activity.findViewById(R.id.words_list)).performItemClick(null, 5, 5);
        idle();
        assertEquals("The purchase was not completed.", buy(activity, activity.findViewById(R.id.demo)));
        activate(activity);
    }

    // Sound downloads

    /** A sound pack holding apfel.wav, served from a file: URL. */
    String pack() throws Exception {
        // The zip holds one entry named apfel.wav, with known bytes that the play test later
        // compares.
        File zip = temp.newFile("sound.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("apfel.wav"));
        out.write("RIFF-apfel".getBytes("UTF-8"));
        out.close();
        return zip.toURI().toString();
    }

    /** Runs the download and hands its end to the main thread, as the registry does. */
    void download() throws Exception {
        // Preparing must start the download at once. The loop then waits up to 500 × 10 ms (about
        // five seconds), idling so that the end posted to the main thread is handled and the
        // download stops counting as running.
        BrandProfile.prepareDictionaryAudio(product, MediaType.SOUND1);
        assertTrue(DictionaryManager.isDownloading(product, MediaType.SOUND1));
        for (int i = 0; i < 500 && DictionaryManager.isDownloading(product, MediaType.SOUND1); i++) {
            Thread.sleep(10);
            idle();
        }
        assertFalse(DictionaryManager.isDownloading(product, MediaType.SOUND1));
    }

    /** The Haus article, then its word link to Baum. */
    WebView article() {
        // Row 3 is Haus. Following its word:Baum link through the WebViewClient loads the Baum
        // article, whose page contains "tree".
        TranslationActivity activity = open(3);
        WebView web = (WebView) activity.findViewById(R.id.web);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "word:Baum");
        idle();
        return web;
    }

    File soundFile() {
        // The path where DictionaryManager keeps the SOUND1 file of the product.
        return new File(DictionaryManager.getInstance().getDictionaryFile(product, MediaType.SOUND1).path);
    }

    @Test
    public void finishedSoundDownloadRefreshesMediaAndReloadsArticle() throws Exception {
        sound.put("url", pack());
        WebView web = article();
        // Before the download the last load is the Baum page. When the pack is in place the
        // article is reloaded, and the new page contains "das Haus".
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("tree"));
        download();
        assertTrue(soundFile().exists());
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("das Haus"));

        File played = new File(LaunchApplication.getInstance().getCacheDir(), "sound.wav");
        // The media info lets the shadow player accept sound.wav. Playing row 0 (Apfel) must first
        // write apfel.wav from the pack into the cache file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(played.getPath()), new ShadowMediaPlayer.MediaInfo());
        DictionaryCollection collection = LaunchApplication.getInstance().getController(null);
        collection.playSound(collection.getCurrentDirection().getItem(null, 0, false, false));
        assertEquals("RIFF-apfel", new String(Files.readAllBytes(played.toPath()), "UTF-8"));
    }

    @Test
    public void failedDownloadLeavesNoFileAndNoReload() throws Exception {
        // A URL to a zip that does not exist makes the download fail. Neither the file nor its
        // ".part" file may remain, and the page is not reloaded.
        sound.put("url", new File(temp.getRoot(), "missing.zip").toURI().toString());
        WebView web = article();
        download();
        assertFalse(soundFile().exists());
        assertFalse(new File(soundFile().getPath() + ".part").exists());
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("tree"));
    }

    @Test
    public void onlyMissingDictionarySoundIsFetched() throws Exception {
        sound.put("url", pack());
        // Preparing for DEMO_DICT, or for a product whose kind is "aeb", does not start the sound
        // download. Only SOUND1 for a dictionary product does.
        BrandProfile.prepareDictionaryAudio(product, MediaType.DEMO_DICT);
        JSONObject json = AppConfig.getInstance().getConfig().getJSONArray("products").getJSONObject(0).put("kind", "aeb");
        BrandProfile.prepareDictionaryAudio(product, MediaType.SOUND1);
        json.put("kind", "dictionary");
        assertFalse(DictionaryManager.isDownloading(product, MediaType.SOUND1));
        download();
        // Once the file is there, preparing again does not start a new download.
        BrandProfile.prepareDictionaryAudio(product, MediaType.SOUND1);
        assertFalse(DictionaryManager.isDownloading(product, MediaType.SOUND1));
    }

    @Test
    public void openingWaitsForDownloadAndSpaceIsChecked() throws Exception {
        sound.put("url", pack());
        FileInfo file = new FileInfo(soundFile().getPath());
        // The space check compares the free space with the media size in the config. A size of
        // Long.MAX_VALUE / 2 cannot fit, so the check fails and shows a toast.
        assertTrue(DictionaryUtils.hasEnoughFreeSpace(LaunchApplication.getInstance(), product, file, MediaType.SOUND1));
        sound.put("size", Long.MAX_VALUE / 2);
        assertFalse(DictionaryUtils.hasEnoughFreeSpace(LaunchApplication.getInstance(), product, file, MediaType.SOUND1));
        assertEquals("There is not enough space for the download.", ShadowToast.getTextOfLatestToast());

        BrandProfile.prepareDictionaryAudio(product, MediaType.SOUND1);
        // While SOUND1 is downloading, a check that names it fails with a toast. A check that
        // names only DICT passes, and after the download the full check passes.
        assertFalse(DictionaryUtils.checkNotDownloading(LaunchApplication.getInstance(), product, MediaType.DICT, MediaType.SOUND1));
        assertEquals("The dictionary opens once its download has finished.", ShadowToast.getTextOfLatestToast());
        assertTrue(DictionaryUtils.checkNotDownloading(LaunchApplication.getInstance(), product, MediaType.DICT));
        download();
        assertTrue(DictionaryUtils.checkNotDownloading(LaunchApplication.getInstance(), product, MediaType.DICT, MediaType.SOUND1));
    }
}

/*
 * Robolectric tests that build WordsActivity against the bundled sample dictionary and then check
 * what it shows, or where it goes when it finishes. The tests also cover DictionaryUtils' file
 * checks and pure helpers, and WordItem's equality, swap and freeze rules. Several tests change
 * the shared AppConfig JSON, the owned-product flag of StoreService or static caches, and they put
 * the old values back in finally blocks so later tests in the same process start from the sample
 * setup. start() idles the main looper so that posted work, such as opening an article, has
 * already run when the asserts look at the activity.
 */
package it.dalvotec.dictionaries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivo.core.LaunchState;
import com.evrivo.core.WordItem;
import com.evrivo.search.SearchMode;
import com.evrivo.wrappers.engine.JNIEngine;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.TranslationActivity;
import com.torvibex.dictionary.WordsActivity;

import it.dalvotec.dictionaries.billing.StoreService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * The start, launch extras, the word list's guards, DictionaryUtils and WordItem.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    /**
     * Builds and fully sets up the activity for the given intent, or a default intent when null.
     * It then drains the main looper so that work posted during onCreate/onResume, such as list
     * filling or starting an article, has already happened.
     */
    private static WordsActivity start(Intent intent) {
        WordsActivity activity = Robolectric.buildActivity(WordsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Returns the first product entry of the live config JSON, so a change made to it here is seen
     * by the code under test.
     */
    private static JSONObject product() throws Exception {
        return AppConfig.getInstance().getConfig().getJSONArray("products").getJSONObject(0);
    }

    /**
     * Checks that the word screen gave up and went to the product list: the activity is finishing
     * and its next started activity is ProductsActivity.
     */
    private static void assertProductList(WordsActivity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(ProductsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startOpensTheSampleDictionary() {
        WordsActivity activity = start(null);
        // The sample has eight headwords, so the subtitle reads "8 headwords", the adapter holds 8
        // rows, and row 0 shows Apfel with its translation.
        assertEquals("Sample German-English Dictionary", activity.getSupportActionBar().getTitle());
        assertEquals("German to English, 8 headwords", activity.getSupportActionBar().getSubtitle());
        ListView list = (ListView) activity.findViewById(R.id.words_list);
        assertEquals(8, list.getAdapter().getCount());
        assertEquals("Apfel", ((TextView) list.getChildAt(0).findViewById(R.id.word)).getText().toString());
        assertEquals("apple", ((TextView) list.getChildAt(0).findViewById(R.id.translation)).getText().toString());
    }

    @Test
    public void launchExtrasLandInLaunchStateAndOpenTheirWord() {
        LanguagePair pair = (LanguagePair) AppConfig.getInstance().getProducts().get(0);
        // Extras built with an index of 5 and the word "Haus" are read into LaunchState when the
        // screen starts, and the headword search mode is chosen.
        Intent intent = new Intent().putExtras(WordsActivity.buildLaunchExtras(pair, 0, 5, "Haus"));
        WordsActivity activity = start(intent);
        assertEquals(Integer.valueOf(5), LaunchState.getIndex());
        assertEquals("Haus", LaunchState.getWord());
        assertEquals(SearchMode.HEADWORD, LaunchState.getSearchMode());
        // The index extra is removed from the intent once it has been read, while "force" stays,
        // so recreating the activity does not apply the launch index a second time.
        assertFalse(intent.hasExtra("launch_state_idx"));
        assertTrue(intent.hasExtra("force"));
        assertEquals("Haus", ((TextView) activity.findViewById(R.id.search_text)).getText().toString());
        // Row 5 of the sample is "laufen", so the article started for index 5 holds that item
        // rather than the searched word "Haus".
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(TranslationActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("laufen", ((WordItem) article.getSerializableExtra("item")).getHeadword());

        // Without an index the key is left out, and the saved index is null rather than -1.
        start(new Intent().putExtras(WordsActivity.buildLaunchExtras(pair, 0, "Baum")));
        assertNull(LaunchState.getIndex());
    }

    @Test
    public void aFullAppOpensTheDictionaryOnlyOnceBought() throws Exception {
        // With app_type "full", the dictionary opens only when the product is owned. Ownership is
        // put back in finally so later tests see the unpaid state.
        AppConfig.getInstance().getConfig().put("app_type", "full");
        assertProductList(start(null));
        StoreService.setOwned("1001", true);
        try {
            assertFalse(start(null).isFinishing());
        } finally {
            StoreService.setOwned("1001", false);
        }
    }

    @Test
    public void aDictionaryThatCannotOpenLeadsToTheProducts() throws Exception {
        // Points the demo dictionary at an asset name that is not there, so opening fails and the
        // screen hands over to the product list.
        product().getJSONObject("media").getJSONObject("DEMO_DICT").put("asset", "missing.dict");
        WordsActivity activity = start(null);
        assertProductList(activity);
        // A key pressed before the screen closes finds no word list.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    /** A file that is there but that the engine cannot read is not ready. */
    @Test
    public void aDictionaryFileTheEngineCannotReadLeadsToTheProducts() throws Exception {
        AppConfig.getInstance().getConfig().put("app_type", "free");
        // The file holds one line of text and no engine header, so it exists but does not open.
        write(new File(LaunchApplication.getInstance().getFilesDir(), "de-en.dict"), "broken\n");
        assertProductList(start(null));
    }

    /** Launch extras for another product give that product's Wissenwertes, not the entries cached for the last. */
    @Test
    public void anotherProductHasItsOwnWissenwertes() throws Exception {
        start(null);
        // The body holds a DICTIONARY list and an IN_APP list for the made-up product "other".
        String body = "{\"lists\":[{\"type\":\"DICTIONARY\",\"langs\":[1031,1033],\"entries\":[{\"w\":\"Tag\",\"a\":\"day\"}]},"
            + "{\"type\":\"IN_APP\",\"langs\":[1031],\"entries\":[{\"w\":\"Tipps\",\"a\":\"tips\"}]}]}";
        // The first line is a header that ends with the body's length in characters, and the body
        // follows it. The engine opens this file as the "other" product's dictionary.
        write(new File(LaunchApplication.getInstance().getFilesDir(), "other.dict"), "EVRD 1 0 " + body.length() + "\n" + body);
        LanguagePair pair = new LanguagePair(new DictionaryInfo(new JSONObject().put("id", "other").put("source", "de")
            .put("target", "en").put("media", new JSONObject().put("DEMO_DICT", new JSONObject().put("file", "other.dict")))));
        AppConfig.getInstance().getProducts().add(pair);
        // The first start(null) cached the sample's entries. Starting with extras for the new pair
        // must rebuild the drawer from that pair's file, so its last entry is "German" and not a
        // sample entry.
        ListView drawer = (ListView) start(new Intent().putExtras(WordsActivity.buildLaunchExtras(pair, 0, ""))).findViewById(R.id.left_drawer);
        assertEquals("German", drawer.getAdapter().getItem(drawer.getAdapter().getCount() - 1));
    }

    private static void write(File file, String text) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes());
        out.close();
    }

    @Test
    public void theSpecialOfferEndsTheScreens() throws Exception {
        // The special-offer state is cached in a private static field. The test clears it by
        // reflection so the new config key is read, and clears it again in finally so the cached
        // result does not reach other tests.
        Field cache = DictionaryUtils.class.getDeclaredField("specialOfferCache");
        cache.setAccessible(true);
        cache.set(null, null);
        AppConfig.getInstance().getConfig().put("spec_till_01.08.2015", true);
        try {
            // Only create() is run. The offer finishes the activity inside onCreate before the
            // word list is laid out, so the list view is never found.
            WordsActivity activity = Robolectric.buildActivity(WordsActivity.class).create().get();
            assertTrue(activity.isFinishing());
            assertNull(activity.findViewById(R.id.words_list));
        } finally {
            cache.set(null, null);
        }
    }

    @Test
    public void verifyDictionaryFileChecksSizeVersionAndEngine() throws Exception {
        // The two counters record how often each callback runs: index 0 counts the mismatch
        // callback and index 1 counts the engine-error callback.
        final int[] calls = new int[2];
        Runnable mismatch = new Runnable() {
            public void run() {
                calls[0]++;
            }
        };
        Runnable engineError = new Runnable() {
            public void run() {
                calls[1]++;
            }
        };
        LaunchApplication app = LaunchApplication.getInstance();
        DictionaryInfo info = LaunchApplication.getProduct();
        File file = new File(app.getFilesDir(), "copy.dict");
        // Copies the bundled sample asset to a writable file, so the checks below work on a real
        // file whose bytes they can later replace.
        assertTrue(DictionaryUtils.copyAssetToFile(app, "sample.dict", file));
        // An intact copy passes with the NORMAL and CHECK statuses and calls neither callback.
        for (FileStatus status : new FileStatus[] { FileStatus.NORMAL, FileStatus.CHECK }) {
            assertTrue(DictionaryUtils.verifyDictionaryFile(info, MediaType.DEMO_DICT, new DictionaryFile(file.getPath(), status), mismatch, engineError));
        }
        // The UPDATE status makes the file fail, and the mismatch callback runs once.
        assertFalse(DictionaryUtils.verifyDictionaryFile(info, MediaType.DEMO_DICT, new DictionaryFile(file.getPath(), FileStatus.UPDATE), mismatch, engineError));
        assertEquals(1, calls[0]);
        // A config version of "2.0" that the file does not match makes the CHECK case fail. A
        // config size of 1 then makes the NORMAL case fail. Together with the UPDATE case, this
        // brings the mismatch count to 3.
        product().getJSONObject("media").getJSONObject("DEMO_DICT").put("version", "2.0");
        assertFalse(DictionaryUtils.verifyDictionaryFile(info, MediaType.DEMO_DICT, new DictionaryFile(file.getPath(), FileStatus.CHECK), mismatch, engineError));
        product().getJSONObject("media").getJSONObject("DEMO_DICT").put("version", "1.0").put("size", 1);
        assertFalse(DictionaryUtils.verifyDictionaryFile(info, MediaType.DEMO_DICT, new DictionaryFile(file.getPath(), FileStatus.NORMAL), mismatch, engineError));
        assertEquals(3, calls[0]);

        // Overwriting the copy with text, and then pointing at a file that does not exist (with a
        // null mismatch callback), both fail. By the end the engine-error callback has run twice.
        write(file, "not a dictionary\n");
        assertFalse(DictionaryUtils.verifyDictionaryFile(info, MediaType.DEMO_DICT, new DictionaryFile(file.getPath(), FileStatus.CHECK), mismatch, engineError));
        assertFalse(DictionaryUtils.verifyDictionaryFile(info, MediaType.DEMO_DICT, new DictionaryFile(new File(file.getParent(), "none").getPath(), FileStatus.NORMAL), null, engineError));
        assertEquals(2, calls[1]);
    }

    @Test
    public void availableWordListsComeFromTheEngine() throws Exception {
        LaunchApplication app = LaunchApplication.getInstance();
        DictionaryInfo info = LaunchApplication.getProduct();
        // The languages come from the lists the engine finds in the demo file. DICT has no file
        // here, so its list is empty.
        assertEquals(Arrays.asList("de", "en"), DictionaryUtils.getAvailableWordLists(app, info, MediaType.DEMO_DICT));
        assertTrue(DictionaryUtils.getAvailableWordLists(app, info, MediaType.DICT).isEmpty());
        // A language in the static excludedLanguages set is dropped from the result. It is removed
        // in finally because the set is shared by every test.
        DictionaryInfo.excludedLanguages.add("de");
        try {
            assertEquals(Arrays.asList("en"), DictionaryUtils.getAvailableWordLists(app, info, MediaType.DEMO_DICT));
        } finally {
            DictionaryInfo.excludedLanguages.remove("de");
        }
    }

    @Test
    public void pureHelpersFollowTheirRules() throws Exception {
        // Day counts round up: 0 ms gives 0, 1 ms gives 1, and one day plus 1 ms (86400001) gives
        // 2.
        assertEquals(Arrays.asList(0, 1, 2), Arrays.asList(DictionaryUtils.millisToDays(0), DictionaryUtils.millisToDays(1), DictionaryUtils.millisToDays(86400001)));
        // Negative sizes print "0" and sizes below 1024 print as bytes. 1536 prints as "1 KiB"
        // with no decimals, 1572864 prints as "1.5 MiB", and 2L << 30 prints as "2.0 GiB".
        assertEquals(Arrays.asList("0", "1023 B", "1 KiB", "1.5 MiB", "2.0 GiB"), Arrays.asList(DictionaryUtils.formatFileSize(-1),
            DictionaryUtils.formatFileSize(1023), DictionaryUtils.formatFileSize(1536), DictionaryUtils.formatFileSize(1572864), DictionaryUtils.formatFileSize(2L << 30)));
        // Durations go to the largest unit and round to it: 5400000 ms (1.5 h) gives "2h", 90000
        // ms (1.5 min) gives "2m", and 59500 ms gives "60s".
        assertEquals(Arrays.asList("2h", "2m", "60s"), Arrays.asList(DictionaryUtils.formatDuration(5400000), DictionaryUtils.formatDuration(90000), DictionaryUtils.formatDuration(59500)));
        // With the flag set to true, each line read is preceded by a newline, so "a\nb" comes back
        // as "\na\nb".
        assertEquals("\na\nb", DictionaryUtils.readStream(true, new ByteArrayInputStream("a\nb".getBytes())));
        // The result is 32 characters long, which matches MD5 written as hex.
        assertEquals(32, DictionaryUtils.md5WithSalt("").length());
        assertEquals("rgba(198,40,40,0.5019608)", DictionaryUtils.getPartOfSpeechColorRgba());
        assertTrue(DictionaryUtils.containsString("b", new JSONArray("[\"a\",\"b\"]")));
        assertEquals("sample_dictionaries", DictionaryUtils.getInAppGroupId());
        assertEquals(LaunchApplication.getInstance().getResources().getIdentifier("tag_new_en", "drawable", "it.dalvotec.dictionaries"),
            DictionaryUtils.getLocalizedDrawableId(LaunchApplication.getInstance(), LaunchApplication.getInstance().getResources(), "tag_new"));
        assertTrue(DictionaryUtils.isCurrentDictionaryReady());
        assertEquals(Arrays.asList("1003"), DictionaryUtils.getSoundAndGameIds(LaunchApplication.getProduct()));

        // Each ":x:" marker becomes one placeholder character carrying an ImageSpan with the given
        // drawable.
        Spanned spans = DictionaryUtils.replaceWithImageSpans(LaunchApplication.getInstance(), "a :x: b :x:",
            new android.util.Pair(":x:", R.drawable.icon_toast));
        // The two markers shrink to "$", so the first span starts at offset 2, just after "a ".
        assertEquals("a $ b $", spans.toString());
        assertEquals(2, spans.getSpans(0, spans.length(), ImageSpan.class).length);
        assertEquals(2, spans.getSpanStart(spans.getSpans(0, 3, ImageSpan.class)[0]));
        try {
            // A date string that does not fit the pattern raises IllegalArgumentException rather
            // than returning null.
            DictionaryUtils.parseCalendar("yyyy", "never");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // Once the key is gone from the config, the next call to getInAppGroupId is expected to
        // raise ExceptionInInitializerError.
        AppConfig.getInstance().getConfig().remove("in_app_group_id");
        try {
            DictionaryUtils.getInAppGroupId();
            fail();
        } catch (ExceptionInInitializerError expected) {
        }
    }

    @Test
    public void wordItemsCopyCompareSwapAndFreeze() {
        WordItem item = new WordItem().withHeadword("Haus").withRank(2);
        item.setAlternate("Häuser");
        item.setOrder(7);
        // copy() keeps headword, alternate, rank and order, so the copy is equal to the item and
        // has the same hash.
        WordItem copy = item.copy();
        assertEquals(item, copy);
        assertEquals(item.hashCode(), copy.hashCode());
        assertEquals(2, copy.getRank());

        // Regular-search items are compared by offset, also against another list's order.
        WordItem search = new WordItem().withHeadword("Haus");
        search.setAlternate("Häuser");
        search.setListType(JNIEngine.eWordListType.REGULAR_SEARCH);
        search.setOffset(7);
        assertEquals(search, item);
        // The index does not feed hashCode, so the hashes still match. Changing the offset to 8
        // breaks equality.
        search.setIndex(4);
        assertEquals(item.hashCode(), search.hashCode());
        search.setOffset(8);
        assertNotEquals(search, item);

        // A different alternate makes the items differ; swapping needs an alternate.
        copy.setAlternate("Hütte");
        assertNotEquals(item, copy);
        // Swapping exchanges headword and alternate. An item with no alternate keeps its headword.
        item.swapHeadwords();
        assertEquals("Häuser", item.getHeadword());
        assertEquals("Haus", item.getAlternate());
        WordItem bare = new WordItem().withHeadword("Baum");
        bare.swapHeadwords();
        assertEquals("Baum", bare.getHeadword());

        // After markFrozen, setPosition still works but setIndex throws IllegalArgumentException.
        // The position set before the failed call stays at 3.
        item.markFrozen();
        item.setPosition(3);
        try {
            item.setIndex(1);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        assertEquals(3, item.getPosition());
    }
}

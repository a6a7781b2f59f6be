/*
 * Robolectric tests for BrandProfile's choice of profile and its per-brand behaviour, plus
 * word-row binding in WordsActivity and WissenwertesActivity. A brand is chosen by writing the
 * "brand" key into the shared AppConfig and nulling BrandProfile's static instance and brandType
 * by reflection, because getInstance keeps its first answer. product swaps the current product for
 * a copy of the first configured one with other ids and source language. After each test the
 * default locale and the statics are restored, so neither leaks into the next test.
 */
package com.evrivo.brand;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import com.evrivo.article.ArticleRef;
import com.evrivo.component.guard.ResponseGuardV5;
import com.evrivo.component.guard.ResponseGuardV5.RejectReason;
import com.evrivo.core.Dictionary;
import com.evrivo.core.DictionaryCollection;
import com.evrivo.core.DictionaryItem;
import com.evrivo.core.WordItem;
import com.evrivo.core.adapters.WordListEvent;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.TranslationMorphoActivity;
import com.torvibex.dictionary.WissenwertesActivity;
import com.torvibex.dictionary.WordsActivity;

import it.dalvotec.dictionaries.ActivationState;
import it.dalvotec.dictionaries.AppConfig;
import it.dalvotec.dictionaries.DictionaryInfo;
import it.dalvotec.dictionaries.MediaType;
import it.dalvotec.dictionaries.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

/** Brand profiles and the host callbacks. */
@RunWith(RobolectricTestRunner.class)
public class BrandProfileTest {
    final LaunchApplication app = LaunchApplication.getInstance();
    /**
     * Captured per test instance, so restore can undo the Locale.setDefault in the title test.
     */
    final Locale locale = Locale.getDefault();

    @After
    public void restore() throws Exception {
        Locale.setDefault(locale);
        reset();
    }

    /**
     * Nulls both statics so the next getInstance picks again from the current config; the names
     * must match BrandProfile's fields or getDeclaredField throws NoSuchFieldException.
     */
    static void reset() throws Exception {
        for (String name : new String[] { "instance", "brandType" }) {
            Field field = BrandProfile.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /**
     * Resets before writing the name, so every call yields a freshly chosen profile.
     */
    BrandProfile brand(String name) throws Exception {
        reset();
        AppConfig.getInstance().getConfig().put("brand", name);
        return BrandProfile.getInstance();
    }

    /** Makes the sample product the current one under other ids and source language. */
    static DictionaryInfo product(String id, String productId, String source) throws Exception {
        // A JSON round-trip copies the first product, so the following puts leave the configured
        // entry untouched.
        JSONObject json = new JSONObject(AppConfig.getInstance().getConfig().getJSONArray("products").getJSONObject(0).toString());
        // The JSONObject constructor is not public, so it is opened by reflection.
        Constructor<DictionaryInfo> constructor = DictionaryInfo.class.getDeclaredConstructor(JSONObject.class);
        constructor.setAccessible(true);
        DictionaryInfo info = constructor.newInstance(json.put("id", id).put("productId", productId).put("source", source));
        // The new product becomes the current one, which the rule, language and lookup checks
        // below depend on.
        LaunchApplication.setProduct(info);
        return info;
    }

    /**
     * Calendar.set leaves the time of day as it was; months are zero-based, so callers pass
     * Calendar constants.
     */
    static Calendar date(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        return calendar;
    }

    @Test
    public void profileIsPickedOnceFromTheConfiguredBrand() throws Exception {
        // The two arrays are parallel. Two further names share the sixth name's profile class, and
        // an unknown name falls back to BrandProfile itself.
        String[] names = { "Cambridge", "DUDEN", "wahrig", "Drofa", "Kuznetsov", "Langenscheidt", "Berlitz", "Mondadori",
            "Pons", "Redhouse", "MyJmk", "Evrivo", "Other" };
        // Names are written in mixed case here but capitalised in later tests, so the lookup is
        // expected to ignore case.
        Class[] profiles = { CambridgeProfile.class, DudenProfile.class, WahrigVariant.class, DrofaProfile.class,
            KuznetsovProfile.class, LangenscheidtProfile.class, LangenscheidtProfile.class, LangenscheidtProfile.class,
            PonsProfile.class, LookupVariant.class, MyJmkProfile.class, IndexedVariant.class, BrandProfile.class };
        for (int i = 0; i < names.length; i++) {
            // names[i] serves as the failure message, identifying which brand mismatched.
            assertEquals(names[i], profiles[i], brand(names[i]).getClass());
        }
        // Changing the config after getInstance has answered must not change the profile; the
        // cached instance stays until reset.
        BrandProfile first = brand("Duden");
        AppConfig.getInstance().getConfig().put("brand", "Cambridge");
        assertSame(first, BrandProfile.getInstance());
    }

    @Test
    public void cambridgeDrofaAndMyJmkOverrides() throws Exception {
        Dictionary direction = app.getController(null).getCurrentDirection();
        BrandProfile base = brand("Other");
        // The base description spells out both languages and the headword count, and its label
        // inserts the brand name.
        assertEquals("German to English, 8 headwords", base.getDictionaryDescription(direction, app));
        assertEquals("My Other dictionaries", base.getMyDictionariesLabel(app));
        BrandProfile cambridge = brand("Cambridge");
        assertEquals("German-English", cambridge.getDictionaryDescription(direction, app));
        // This brand picks a sound icon per English variant and falls back to the base icon,
        // fetched here with null, for any other code.
        assertEquals("file:///android_asset/sound/sound_blue.png", cambridge.getSoundIconUrl("enUS"));
        assertEquals("file:///android_asset/sound/sound_red.png", cambridge.getSoundIconUrl("enUK"));
        assertEquals(base.getSoundIconUrl(null), cambridge.getSoundIconUrl("deDE"));
        BrandProfile drofa = brand("Drofa");
        // This brand keeps the %brand% placeholder unexpanded and supplies its own socket factory.
        assertEquals("My %brand% dictionaries", drofa.getMyDictionariesLabel(app));
        assertNotNull(drofa.getSocketFactory());
        // The last brand's primary colour is the fc_orange resource.
        assertEquals(app.getResources().getColor(R.color.fc_orange), brand("MyJmk").getPrimaryColor(app.getResources()));
    }

    @Test
    public void freeUntilTextsComeFromResourcesAndDudenShowsOneDayEarlier() throws Exception {
        // The test day follows a leap day, so the one-day-earlier shift checked below must land on
        // that leap day.
        Calendar march = date(2016, Calendar.MARCH, 1);
        BrandProfile base = brand("Other");
        assertArrayEquals(new String[] { "Free until", "1 March" }, base.getFreeUntilLines(app.getResources(), march));
        assertEquals("Free until 1 March 2016", base.getFreeUntilSpecText(app.getResources(), march));
        BrandProfile duden = brand("Duden");
        // This brand joins both lines into one string with a newline and shows the day before.
        assertArrayEquals(new String[] { "Free until\n29 February" }, duden.getFreeUntilLines(app.getResources(), march));
        // The first of a year shifted back a day falls on the last day of the previous year.
        assertEquals("Free until 31 12 2015", duden.getFreeUntilSpecText(app.getResources(), date(2016, Calendar.JANUARY, 1)));
        // The caller's calendar still reads the 1st, so the shift must work on a copy.
        assertEquals(1, march.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void dudenRulesFollowTheProduct() throws Exception {
        BrandProfile duden = brand("Duden");
        // Before a matching product is current, onWordShown leaves the headword alone, and among
        // the flags only swipe is on.
        WordItem item = new WordItem().withHeadword("Strasse");
        item.setAlternate("Straße");
        duden.onWordShown(item);
        assertEquals("Strasse", item.getHeadword());
        assertFalse(duden.isSyncEnabled() || duden.isRecordingEnabled() || !duden.isSwipeEnabled());

        // With product 8164 and a German source, onWordShown swaps headword and alternate, and a
        // second call swaps them back.
        product("de-en", "8164", "de");
        duden.onWordShown(item);
        assertEquals("Straße", item.getHeadword());
        assertEquals("Strasse", item.getAlternate());
        duden.onWordShown(item);
        assertEquals("Strasse", item.getHeadword());
        // A word without an alternate keeps its headword.
        WordItem single = new WordItem().withHeadword("Haus");
        duden.onWordShown(single);
        assertEquals("Haus", single.getHeadword());

        // Product 9105 turns sync and recording on, swipe off, and switches the logo to morpho.
        product("de-en", "9105", "de");
        assertTrue(duden.isSyncEnabled() && duden.isRecordingEnabled() && !duden.isSwipeEnabled());
        assertEquals(R.drawable.morpho, duden.getLogoId());
        // Only index 0 is reported as supported for this card; indexes 1 and 2 are not.
        DictionaryItem card = new DictionaryItem(Arrays.asList(1), Arrays.asList(2));
        assertTrue(duden.isCardIndexSupported(card, 0));
        assertFalse(duden.isCardIndexSupported(card, 1) || duden.isCardIndexSupported(card, 2));
    }

    @Test
    public void wahrigAndLangenscheidtTitles() throws Exception {
        BrandProfile wahrig = brand("Wahrig");
        WordItem item = new WordItem().withHeadword("Haus");
        // The part of speech is appended after a comma once set, and the extra title is the first
        // letter.
        assertEquals("Haus", wahrig.getHeadword(item));
        item.setPartOfSpeech("n");
        assertEquals("Haus, n", wahrig.getHeadword(item));
        assertEquals("H", wahrig.getExtraTitle("Haus"));
        // A mailto without a query gets the product title and version as subject; one that already
        // has a query gets no subject extra.
        assertEquals("Sample Dictionary German - English 1.0",
            wahrig.buildEmailIntent(app, "mailto:info@example.com").getStringExtra(Intent.EXTRA_SUBJECT));
        assertNull(wahrig.buildEmailIntent(app, "mailto:info@example.com?subject=x").getStringExtra(Intent.EXTRA_SUBJECT));

        ArticleRef ref = new ArticleRef("Haus", 0);
        // One profile titles the morphology translation with a fixed "Word forms" label, the other
        // with a language name; the ref with -1 gives English instead of German.
        assertEquals("Translation of Word forms", wahrig.getTranslateMorphTitle(app, ref));
        BrandProfile langenscheidt = brand("Berlitz");
        assertEquals("Translation of German", langenscheidt.getTranslateMorphTitle(app, ref));
        assertEquals("Translation of English", langenscheidt.getTranslateMorphTitle(app, new ArticleRef("English", -1)));
        // The profile created before the locale switch already answers in German, so the prefix is
        // read on each call; the label and language names stay as they are.
        Locale.setDefault(Locale.GERMAN);
        assertEquals("Übersetzung von German", langenscheidt.getTranslateMorphTitle(app, ref));
        assertEquals("Übersetzung von Word forms", brand("Wahrig").getTranslateMorphTitle(app, ref));
    }

    @Test
    public void indexedAndLookupVariantsFollowTheProductLanguages() throws Exception {
        BrandProfile indexed = brand("Evrivo");
        // Until a Japanese product is current, the headword stays plain and tab-separated text
        // passes through unchanged, whatever the score.
        WordItem item = new WordItem().withHeadword("日本");
        item.setAlternate("にほん");
        assertEquals("日本", indexed.getHeadword(item));
        assertEquals("a\tb", indexed.applyConversion("a\tb"));
        item.setScore(0x0411);
        assertEquals("日本", indexed.getHeadword(item));
        // With a Japanese source, tabs 0 and 1 are used and conversion keeps only the text before
        // the tab.
        DictionaryInfo ja = product("ja-en", "1001", "ja");
        assertArrayEquals(new int[] { 0, 1 }, indexed.getTabIndexes());
        assertEquals("a", indexed.applyConversion("a\tb"));
        // A word of a Japanese list shows its alternate form, whatever its score.
        String body = "{\"lists\":[{\"type\":\"DICTIONARY\",\"langs\":[1041,1033],\"entries\":[{\"w\":\"Nihon\",\"alt\":\"Nippon\"}]}]}";
        // Writes a one-list dictionary whose header ends with the body length, then points the
        // product's demo media from the asset to this file.
        FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "ja.dict"));
        // body.length() counts chars; the body is ASCII, so it equals the number of bytes written.
        out.write(("EVRD 1 0 " + body.length() + "\n" + body).getBytes());
        out.close();
        ja.getMedia(MediaType.DEMO_DICT).remove("asset");
        ja.getMedia(MediaType.DEMO_DICT).put("file", "ja.dict");
        // The first item of the new list shows headword and alternate joined by a comma.
        assertEquals("Nihon, Nippon", indexed.getHeadword(app.getController(null).getCurrentDirection().getItem(null, 0, false, false)));

        BrandProfile lookup = brand("Redhouse");
        product("de-en", "1001", "de");
        DictionaryCollection collection = app.getController(null);
        Dictionary direction = collection.getCurrentDirection();
        // Item 3 of the sample German direction is not translatable under the lookup variant.
        assertFalse(lookup.isTranslatable(direction.getItem(null, 3, false, false), collection));
        // In the de-en direction Haus sits at 3 and Zahlen at 7.
        assertEquals(3, lookup.findWordPosition(direction, "Haus"));
        assertEquals(7, lookup.findWordPosition(direction, "Zahlen"));
        // With id 11866 the current direction differs, and Zahlen sits at 1.
        product("11866", "1001", "de");
        assertEquals(1, lookup.findWordPosition(app.getController(null).getCurrentDirection(), "Zahlen"));
    }

    @Test
    public void dictionaryEntriesAreCachedForTheLanguage() throws Exception {
        BrandProfile profile = brand("Evrivo");
        DictionaryCollection collection = app.getController(null);
        // The entries list is cached per profile: a second call returns the same object.
        LinkedList entries = profile.getDictionaryEntries(collection);
        assertEquals("[Pair{true Pair{2 EN}}, Pair{false Pair{3 DE}}]", entries.toString());
        // After clearCache a new list is built, distinct but equal in content.
        assertSame(entries, profile.getDictionaryEntries(collection));
        BrandProfile.clearCache();
        LinkedList rebuilt = profile.getDictionaryEntries(collection);
        assertNotSame(entries, rebuilt);
        assertEquals(entries, rebuilt);
    }

    @Test
    public void serialMessages() throws Exception {
        // A bare Activity suffices for the resource lookups behind the messages.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        BrandProfile profile = brand("Evrivo");
        String[] expected = { "The serial number is not valid.", "The serial number could only be activated until 2015-01-31.",
            "The serial number was valid until 2016-12-31.", "The serial number is used on too many devices.",
            "The serial number has been blocked.", "The serial number is not valid on this platform." };
        // expected is indexed by ordinal, so its order must follow RejectReason's declaration
        // order; the two dates fill the messages that mention a limit.
        for (RejectReason reason : RejectReason.values()) {
            assertArrayEquals(new String[] { expected[reason.ordinal()] },
                profile.getRejectMessages(activity, new ResponseGuardV5(reason, "2015-01-31", "2016-12-31")));
        }
        // An empty serial gives the generic message; a non-empty one is named and marked as
        // limited in time.
        assertEquals("Your serial number has been activated.", profile.getSerialAcceptedMessage(activity, "", null));
        assertEquals("Serial number 1234 has been activated for a limited time.",
            profile.getSerialAcceptedMessage(activity, "1234", null));
        for (ActivationState state : ActivationState.values()) {
            // Every activation state must have a non-empty label.
            assertFalse(profile.getStateLabel(activity, state).isEmpty());
        }
    }

    /**
     * getChildAt counts from the first visible row, so the adapter position is shifted by
     * getFirstVisiblePosition; each row's tag holds its WordListEvent.
     */
    static WordListEvent row(ListView list, int position) {
        return (WordListEvent) list.getChildAt(position - list.getFirstVisiblePosition()).getTag();
    }

    @Test
    public void wordRowsAreBoundFromTheirItems() {
        WordsActivity words = Robolectric.buildActivity(WordsActivity.class).setup().get();
        // Idling the main looper runs the posted list work before any row is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) words.findViewById(R.id.words_list);
        WordListEvent apfel = row(list, 0), baum = row(list, 1);
        assertEquals("Baum", baum.wordView.getText().toString());
        assertEquals("tree", baum.translationView.getText().toString());
        assertEquals("plant", baum.subtitleView.getText().toString());
        // The subtitle is visible only for an item that has one: Baum has "plant", Apfel none.
        assertEquals(View.VISIBLE, baum.subtitleView.getVisibility());
        assertEquals(View.GONE, apfel.subtitleView.getVisibility());
        // Rows of this word list carry dictionary id 0 and no item, while the Wissenwertes rows
        // below carry their item.
        assertEquals(0, baum.key.getDictionaryId());
        assertNull(baum.getItem());

        WissenwertesActivity wissenwertes = Robolectric.buildActivity(WissenwertesActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WordListEvent umlaute = row((ListView) wissenwertes.findViewById(R.id.list), 1);
        // Wissenwertes rows hide both translation and subtitle.
        assertEquals(View.GONE, umlaute.translationView.getVisibility());
        assertEquals(View.GONE, umlaute.subtitleView.getVisibility());
        assertEquals("Umlaute", umlaute.getItem().getHeadword());
    }

    /**
     * A 960 dp wide landscape screen, so the translation panel fragment sits inside the same
     * activity.
     */
    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp-land")
    public void wissenwertesPanelOpensTheMorphologyScreenOfItsCallbacks() {
        AppCompatActivity activity = Robolectric.buildActivity(WissenwertesActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) activity.findViewById(R.id.list);
        // Clicking position 1, Umlaute, loads that article into the panel.
        list.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment panel = activity.getSupportFragmentManager().findFragmentById(R.id.translation_fragment);
        // The panel consumes the morpho item and starts TranslationMorphoActivity with the word
        // passed as the serializable "item" extra.
        assertTrue(panel.onOptionsItemSelected(new RoboMenuItem(R.id.morpho)));
        Intent morpho = shadowOf(activity).getNextStartedActivity();
        assertEquals(TranslationMorphoActivity.class.getName(), morpho.getComponent().getClassName());
        assertEquals("Umlaute", ((WordItem) morpho.getSerializableExtra("item")).getHeadword());
    }
}

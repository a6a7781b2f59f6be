package com.evrivo.core;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.evrivo.brand.BrandProfile;
import com.evrivo.translation.TranslationHolder;
import com.evrivo.wrappers.engine.JNIEngine;
import com.torvibex.dictionary.LaunchApplication;

import it.dalvotec.dictionaries.DescriptionBlock;
import it.dalvotec.dictionaries.DictionaryInfo;
import it.dalvotec.dictionaries.DictionaryManager;
import it.dalvotec.dictionaries.DictionaryUtils;
import it.dalvotec.dictionaries.LocationType;
import it.dalvotec.dictionaries.MediaType;
import it.dalvotec.dictionaries.ProductListener;
import it.dalvotec.dictionaries.flashcard.model.Flashcard;
import it.dalvotec.dictionaries.flashcard.model.FlashcardMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A product's open dictionary file: its word lists as dictionaries, the article shown, the lookup
 * history, the flashcards and the sounds.
 */
public class DictionaryCollection {
    private final Context context;
    private final DictionaryInfo info;
    private final JNIEngine engine = new JNIEngine();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map dictionaries = new HashMap();
    private final LinkedList history = new LinkedList();
    private final Registry registry = new Registry();
    private final Selection selection = new Selection();
    private final Settings settings = new Settings();
    private final Cache cache = new Cache();
    private final Flashcards flashcards;
    private boolean open;
    private boolean failed;
    private TranslationHolder translation;
    private WordListListener wordListListener;
    private ProductListener productListener;
    private ZipFile sounds;
    private MediaPlayer player;

    public DictionaryCollection(Context context, DictionaryInfo info) {
        this.context = context;
        this.info = info;
        flashcards = new Flashcards(new File(context.getFilesDir(), "flashcards-" + info.id));
    }

    /** Opens the full or demo dictionary file, wherever it is, and tells the product listener. */
    public void open() {
        MediaType type = mediaType();
        LocationType location = DictionaryManager.getInstance().getLocation(info, type);
        try {
            if (location == LocationType.ASSETS) {
                engine.open(IntentFactory.getApkPath(context), IntentFactory.getAssetOffset(context, info, type));
            } else if (location == LocationType.DOWNLOADED) {
                engine.open(DictionaryManager.getInstance().getDictionaryFile(info, type).path, 0L);
            } else {
                return;
            }
            open = true;
            engine.selectWordList(getCurrentDirection().getListId());
            refreshMedia();
            setProductListener(productListener);
        } catch (IOException e) {
            failed = true;
            e.printStackTrace();
        }
    }

    private MediaType mediaType() {
        return info.hasFullVersion() ? MediaType.DICT : MediaType.DEMO_DICT;
    }

    public boolean isOpen() {
        return open;
    }

    /** Ready while the file is there, unless the engine failed to read it. */
    public DictionaryStatus getStatus(boolean refresh) {
        return failed || DictionaryManager.getInstance().getLocation(info, mediaType()) == LocationType.NONE
            ? DictionaryStatus.NOT_READY : DictionaryStatus.READY;
    }

    public boolean isReady() {
        return open && getStatus(false) == DictionaryStatus.READY;
    }

    public DictionaryInfo getProductInfo() {
        return info;
    }

    public ItemKind getKind() {
        return ItemKind.of(info);
    }

    /** Told, on the main thread, once the dictionary is open. */
    public void setProductListener(final ProductListener listener) {
        productListener = listener;
        if (open && listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDictionaryChanged(new DescriptionBlock(
                        BrandProfile.getInstance().getDictionaryDescription(getCurrentDirection(), context)));
                }
            });
        }
    }

    public Dictionary getDictionary(int id) {
        if (!dictionaries.containsKey(id)) {
            dictionaries.put(id, new Dictionary(engine, id));
        }
        return (Dictionary) dictionaries.get(id);
    }

    /** The dictionary lists, one per direction. */
    public List getDirections() {
        List directions = new ArrayList();
        for (int i = 0; i < engine.getWordListCount(); i++) {
            if (engine.getWordList(i).getType() == JNIEngine.eWordListType.DICTIONARY) {
                directions.add(getDictionary(i));
            }
        }
        return directions;
    }

    /** The direction the launch state names, or the last one there is. */
    public Dictionary getCurrentDirection() {
        List directions = getDirections();
        return (Dictionary) directions.get(Math.min(LaunchState.getDirection(), directions.size() - 1));
    }

    public int getDictionaryId(WordItem item) {
        return item.getMeta() != null ? item.getMeta().getDictionaryId() : getCurrentDirection().getListId();
    }

    /** The dictionary at the item's level. */
    public Dictionary getDictionaryFor(WordItem item) {
        Dictionary dictionary = getDictionary(getDictionaryId(item));
        return item.getMeta() == null ? dictionary : dictionary.openLevel(item.getMeta().getPath());
    }

    public DictionaryGroup getDictionaryGroup(int id) {
        return new DictionaryGroup(id);
    }

    public Cache getCache() {
        return cache;
    }

    public Registry getRegistry() {
        return registry;
    }

    public Selection getSelection() {
        return selection;
    }

    public Settings getSettings() {
        return settings;
    }

    public Flashcards getFlashcards() {
        return flashcards;
    }

    /** The engine entry of the item's article, or null. */
    public JNIEngine.Entry getEntry(WordItem item) {
        return engine.getEntry(item.getOffset());
    }

    /** The item itself when it names an article, else the article with its headword, else the item. */
    public WordItem resolve(WordItem item) {
        if (getEntry(item) != null) {
            return item;
        }
        WordItem found = find(item.getHeadword(), getDictionaryId(item), item.getRank());
        return found != null ? found : item;
    }

    /** A fresh item for the item's article, as the lists give it; favorites and flashcards keep these. */
    public WordItem getBaseItem(WordItem item) {
        WordItem base = itemAt(item.getOffset());
        return base != null ? base : item.copy();
    }

    /** Locked articles are out of reach in the demo. */
    public boolean isRestricted(int offset) {
        JNIEngine.Entry entry = engine.getEntry(offset);
        return entry != null && entry.locked && LaunchApplication.isDemo();
    }

    /** The headword in the list, preferring the row at the rank; null when the list lacks it. */
    public WordItem find(String word, int listId, int rank) {
        Dictionary dictionary = getDictionary(listId);
        if (word == null) {
            return null;
        }
        if (rank >= 0 && rank < dictionary.getWordCount() && word.equalsIgnoreCase(dictionary.getEntry(rank).headword)) {
            return dictionary.getItem(null, rank, true, false);
        }
        int position = dictionary.getSearchIndex().findWord(word, true);
        return position < 0 ? null : dictionary.getItem(null, position, true, false);
    }

    /** The item of the entry with the given offset, found in whichever list holds it. */
    WordItem itemAt(int offset) {
        for (int i = 0; offset > 0 && i < engine.getWordListCount(); i++) {
            WordItem item = itemAt(getDictionary(i).selectList(-1), offset);
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    private WordItem itemAt(Dictionary level, int offset) {
        for (int i = 0; i < level.getWordCount(); i++) {
            if (level.getEntry(i).offset == offset) {
                return level.getItem(null, i, false, false);
            }
            if (level.hasChildren(i)) {
                List path = level.getId();
                path.add(i);
                WordItem item = itemAt(level.openLevel(path), offset);
                if (item != null) {
                    return item;
                }
            }
        }
        return null;
    }

    public TranslationHolder getTranslation() {
        return translation;
    }

    public void setTranslation(TranslationHolder holder) {
        translation = holder;
    }

    public WordListListener getWordListListener() {
        return wordListListener;
    }

    public void setWordListListener(WordListListener listener) {
        wordListListener = listener;
    }

    /** Shows the item's article as a new lookup. */
    public void showItem(WordItem item) {
        translation.show(resolve(item), true);
    }

    /** Shows the article at the offset, or else the one with the headword. */
    public void addWord(int offset, String headword) {
        WordItem item = itemAt(offset);
        translation.show(item != null ? item : find(headword, getCurrentDirection().getListId(), -1), true);
    }

    /** Shows the headword's article in the list, or that there is none. */
    public void showWord(String word, int listId, int rank) {
        translation.show(find(word, listId, rank), true);
    }

    /** Follows a link: the article joins the history of the one shown. */
    public void navigateTo(WordItem item) {
        translation.show(resolve(item), false);
    }

    /** The articles shown, newest first. */
    public List getHistory() {
        return history;
    }

    public void addToHistory(WordItem item) {
        history.remove(item);
        history.addFirst(item);
        while (history.size() > BrandProfile.getInstance().getMaxHistorySize()) {
            history.removeLast();
        }
    }

    /** The inflection table of the item's article, else of its headword in a morphology list. */
    public Object getMorphology(WordItem item) {
        String[][] forms = getDictionaryFor(item).getForms(item.getIndex());
        for (int i = 0; forms == null && i < engine.getWordListCount(); i++) {
            if (engine.getWordList(i).getType() == JNIEngine.eWordListType.MORPHOLOGY) {
                Dictionary morphology = getDictionary(i);
                forms = morphology.getForms(morphology.getSearchIndex().findWord(String.valueOf(item.getHeadword()), true));
            }
        }
        return forms;
    }

    /** Opens the downloaded sound media, if there is any. */
    public void refreshMedia() {
        try {
            if (sounds != null) {
                sounds.close();
            }
            sounds = DictionaryManager.getInstance().getLocation(info, MediaType.SOUND1) == LocationType.DOWNLOADED
                ? new ZipFile(DictionaryManager.getInstance().getDictionaryFile(info, MediaType.SOUND1).path) : null;
        } catch (IOException e) {
            sounds = null;
        }
    }

    public void playSound(int listId, int index) {
        play(getDictionary(listId).getEntry(index).sound);
    }

    public void playSound(WordItem item) {
        JNIEngine.Entry entry = getEntry(resolve(item));
        if (entry != null) {
            play(entry.sound);
        }
    }

    /** Plays the recording name.wav of the sound media. */
    private void play(String name) {
        ZipEntry recording = sounds == null || name == null ? null : sounds.getEntry(name + ".wav");
        if (recording == null) {
            return;
        }
        try {
            File file = new File(context.getCacheDir(), "sound.wav");
            InputStream in = sounds.getInputStream(recording);
            FileOutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1;) {
                out.write(buffer, 0, n);
            }
            DictionaryUtils.closeStream(in);
            DictionaryUtils.closeStream(out);
            if (player == null) {
                player = new MediaPlayer();
            }
            player.reset();
            player.setDataSource(file.getPath());
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final class Cache {
        public Dictionary getDictionary(int id) {
            return DictionaryCollection.this.getDictionary(id);
        }

        public Dictionary getDictionary(WordItem item) {
            return getDictionaryFor(item);
        }
    }

    public final class DictionaryGroup {
        private final int id;

        DictionaryGroup(int id) {
            this.id = id;
        }

        /** A list of the group; -1 is its own. */
        public Dictionary getDictionary(int listId) {
            return DictionaryCollection.this.getDictionary(id).selectList(listId);
        }
    }

    /** The extra word lists shown as Wissenwertes. */
    public final class Registry {
        public List getEnabledIds() {
            List ids = new ArrayList();
            for (int i = 0; i < engine.getWordListCount(); i++) {
                if (engine.getWordList(i).getType() == JNIEngine.eWordListType.IN_APP) {
                    ids.add(i);
                }
            }
            return ids;
        }

        /** The enabled dictionary the key belongs to, or null. */
        public Object find(WordMeta key) {
            return key != null && getEnabledIds().contains(key.getDictionaryId()) ? getDictionary(key.getDictionaryId()) : null;
        }
    }

    /** The list chosen for translations. */
    public final class Selection {
        private int listId = -1;

        public void select(int id) {
            listId = id;
        }
    }

    public final class Settings {
        /** Locked articles only open outside the demo. */
        public boolean showsLocked() {
            return !LaunchApplication.isDemo();
        }
    }

    /** The product's flashcards, kept in a file; pendingCard waits for the user to edit it. */
    public final class Flashcards {
        private final File file;
        private List cards;
        public Flashcard pendingCard;

        Flashcards(File file) {
            this.file = file;
        }

        private List cards() {
            if (cards == null) {
                Object stored = DictionaryUtils.readObject(file);
                cards = stored != null ? (List) stored : new ArrayList();
            }
            return cards;
        }

        public boolean contains(WordItem item, FlashcardMode mode) {
            return find(item, mode) != null;
        }

        /** The card of the item's article. */
        public Flashcard find(WordItem item, FlashcardMode mode) {
            for (Object card : cards()) {
                if (((Flashcard) card).item.equals(item)) {
                    return (Flashcard) card;
                }
            }
            return null;
        }

        public void add(Flashcard card) {
            cards().add(card);
        }

        public void save() {
            DictionaryUtils.writeObject(file, new ArrayList(cards()));
        }

        /** Keeps the edited pending card and saves. */
        public void keepPending() {
            if (pendingCard != null && !cards().contains(pendingCard)) {
                add(pendingCard);
            }
            pendingCard = null;
            save();
        }

        /** Drops what is in memory, so the file is read again. */
        public void reload() {
            cards = null;
        }
    }
}

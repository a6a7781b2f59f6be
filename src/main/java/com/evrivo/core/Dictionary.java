package com.evrivo.core;

import android.content.Context;
import android.text.TextUtils;

import com.evrivo.wrappers.engine.JNIEngine;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One word list of the engine, seen at one level: the list's root, or a folder inside it reached
 * by a path of row indexes. Its id is the list's index in the engine.
 */
public class Dictionary {
    private final JNIEngine engine;
    private final int id;
    private LinkedList path = new LinkedList();
    private JNIEngine.Entry level;

    Dictionary(JNIEngine engine, int id) {
        this.engine = engine;
        this.id = id;
        level = engine.getWordList(id).root;
    }

    public JNIEngine getEngine() {
        return engine;
    }

    public JNIEngine.WordList getWordList() {
        return engine.getWordList(id);
    }

    public int getListId() {
        return id;
    }

    /** The engine direction is the list itself. */
    public int getDirection() {
        return id;
    }

    /** The path of the level; empty at the root. */
    public List getId() {
        return new LinkedList(path);
    }

    public boolean hasOwnTitle() {
        return !getWordList().titles.isEmpty();
    }

    public Texts getTitleTexts() {
        return new Texts(getWordList().titles);
    }

    public Texts getDescriptionTexts() {
        return new Texts(getWordList().descriptions);
    }

    /** The names of the list's languages, such as "German - English". */
    public String getDisplayName(Context context) {
        StringBuilder name = new StringBuilder();
        for (int i = 0; getLanguage(i) != null; i++) {
            name.append(i == 0 ? "" : " - ").append(getLanguage(i).getName());
        }
        return name.toString();
    }

    /** A list is one direction, which is available when the list translates into a second language. */
    public int getDirectionCount() {
        return 1;
    }

    public boolean isDirectionAvailable(int direction) {
        return direction == 0 && getLanguage(1) != null;
    }

    /** Language i of the list, or null. */
    public LangCodes getLanguage(int i) {
        int code = getWordList().getLanguageCode(i);
        return code == 0 ? null : LangCodes.fromCode(Integer.reverseBytes(code));
    }

    public Target getTarget() {
        return new Target();
    }

    public boolean hasScrollIndex(int direction) {
        return engine.getWordList(direction).scrollIndex;
    }

    /** The first headword that starts with the text, or -1. */
    public int findScrollIndex(String text) {
        String prefix = text.toLowerCase(Locale.ROOT);
        for (int i = 0; i < getWordCount(); i++) {
            if (level.children.get(i).headword.toLowerCase(Locale.ROOT).startsWith(prefix)) {
                return i;
            }
        }
        return -1;
    }

    public SearchIndex getSearchIndex() {
        return new SearchIndex();
    }

    public int getWordCount() {
        return level.children.size();
    }

    /** The root of a list of this dictionary; -1 is this list. */
    public Dictionary selectList(int listId) {
        return new Dictionary(engine, listId < 0 ? id : listId);
    }

    public Dictionary openLevel(List levelPath) {
        Dictionary dictionary = new Dictionary(engine, id);
        dictionary.navigateTo(levelPath);
        return dictionary;
    }

    /** Reads a path written as row indexes separated by "/", such as "0/1". */
    public LinkedList getPositionPath(Object text) {
        LinkedList positions = new LinkedList();
        for (String part : TextUtils.split(String.valueOf(text), "/")) {
            positions.add(Integer.valueOf(part));
        }
        return positions;
    }

    /**
     * Whether the path leads through folders of the list's root to an existing row; a folder
     * becomes the level, so its rows are read next (as navigateTo does).
     */
    public boolean hasPath(List positions) {
        navigateTo(positions);
        return find(positions) != null;
    }

    /** Moves to the rows under the row at the path from the root; false if it has none. */
    public boolean navigateTo(List positions) {
        JNIEngine.Entry entry = find(positions);
        if (entry == null || entry.children == null) {
            return false;
        }
        path = new LinkedList(positions);
        level = entry;
        return true;
    }

    /** A folder is a row with no article of its own. */
    public boolean isFolder(int index) {
        return getEntry(index).article == null;
    }

    /** Whether the row has sub-rows; a row may have them beside an article of its own. */
    public boolean hasChildren(int index) {
        return getEntry(index).children != null && !getEntry(index).children.isEmpty();
    }

    /** The word at a row of this level. */
    public WordItem getItem(Object cursor, int index, boolean exact, boolean linked) {
        JNIEngine.Entry entry = getEntry(index);
        WordItem item = new WordItem().withHeadword(entry.headword).withWeight(id).withNested(entry.children != null)
            .withRank(index).withMatches(new LinkedList(path)).withHint(entry.hint);
        item.setIndex(index);
        item.setOffset(entry.offset);
        item.setOrder(entry.offset);
        item.setAlternate(entry.alternate);
        item.setPartOfSpeech(entry.partOfSpeech);
        item.setExtraInfo(entry.translation);
        item.setListType(getWordList().getType());
        item.setMeta(new WordMeta(id, path));
        item.setExact(exact);
        if (entry.locked) {
            item.setState("locked");
        }
        if (entry.sound != null) {
            item.setPosition(index);
        }
        return item;
    }

    /** The inflection table of a row: label and form per line, or null. */
    public String[][] getForms(int index) {
        return index >= 0 && index < getWordCount() ? getEntry(index).forms : null;
    }

    JNIEngine.Entry getEntry(int index) {
        return level.children.get(index);
    }

    private JNIEngine.Entry find(List positions) {
        JNIEngine.Entry entry = getWordList().root;
        for (Iterator i = positions.iterator(); i.hasNext();) {
            int index = (Integer) i.next();
            if (entry.children == null || index < 0 || index >= entry.children.size()) {
                return null;
            }
            entry = entry.children.get(index);
        }
        return entry;
    }

    /** Texts by language id and slot. */
    public static final class Texts {
        private final Map<Integer, String[]> texts;

        Texts(Map<Integer, String[]> texts) {
            this.texts = texts;
        }

        /** The slot's text in the language, else in English, else "". */
        public String getText(int language, int slot) {
            String[] slots = texts.containsKey(language) ? texts.get(language) : texts.get(LangCodes.EN.id);
            return slots != null && slot < slots.length ? slots[slot] : "";
        }
    }

    public final class SearchIndex {
        public int findWord(String word, boolean exact) {
            return getWordList().find(word, exact);
        }

        /** Looks each word up in the list paired with it; the first found position wins. */
        public int findWord(int[] listIds, String[] words, boolean exact) {
            for (int i = 0; i < listIds.length; i++) {
                int position = engine.getWordList(listIds[i]).find(words[i], exact);
                if (position >= 0) {
                    return position;
                }
            }
            return -1;
        }
    }

    /** The language this dictionary translates into. */
    public final class Target {
        public LangCodes getLanguage() {
            return Dictionary.this.getLanguage(1) != null ? Dictionary.this.getLanguage(1) : Dictionary.this.getLanguage(0);
        }
    }
}

/*
 * Stand-in for the native dictionary engine, a JNI library that cannot be had here. It reads the
 * sample dictionary format from a file at a byte offset (the asset inside the package, or a
 * downloaded file at offset 0): a header line "EVRD <major> <minor> <length>", then <length> bytes
 * of UTF-8 JSON holding the word lists. Only the members that the application calls are present.
 */
package com.evrivo.wrappers.engine;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class JNIEngine
{
    /**
     * Primary language ids (the low ten bits of a language code) whose headwords carry a reading:
     * Chinese, Japanese and Korean.
     */
    public static final Collection lookupLangs = Arrays.asList(0x04, 0x11, 0x12);

    public enum eWordListType
    {
        REGULAR_SEARCH, DICTIONARY, IN_APP, MORPHOLOGY;

        public boolean isOneOf(eWordListType... types)
        {
            return Arrays.asList(types).contains(this);
        }
    }

    /** One headword with its article; a folder has children instead. */
    public static final class Entry
    {
        public final int offset;
        public final String headword, alternate, partOfSpeech, translation, hint, article, sound;
        public final boolean locked;
        public final String[][] forms;
        public final int[] morpho, audio;
        public final List<Entry> children;

        Entry(JNIEngine engine, JSONObject json) throws JSONException
        {
            offset = engine.entries.size() + 1;
            engine.entries.add(this);
            headword = json.optString("w", null);
            alternate = json.optString("alt", null);
            partOfSpeech = json.optString("pos", null);
            translation = json.optString("t", null);
            hint = json.optString("hint", null);
            article = json.optString("a", null);
            sound = json.optString("sound", null);
            locked = json.optBoolean("locked");
            JSONArray f = json.optJSONArray("forms");
            forms = f == null ? null : new String[f.length()][];
            for (int i = 0; forms != null && i < forms.length; i++)
            {
                forms[i] = new String[] { f.getJSONArray(i).getString(0), f.getJSONArray(i).getString(1) };
            }
            morpho = ints(json.optJSONArray("morpho"));
            audio = ints(json.optJSONArray("audio"));
            children = json.has("children") ? entries(engine, json.getJSONArray("children")) : null;
        }
    }

    public final class WordList
    {
        final eWordListType type;
        final int[] languages;
        public final boolean scrollIndex;
        public final Map<Integer, String[]> titles, descriptions;
        public final Entry root;

        WordList(JSONObject json) throws JSONException
        {
            type = eWordListType.valueOf(json.getString("type"));
            languages = ints(json.getJSONArray("langs"));
            scrollIndex = json.optBoolean("scrollIndex");
            titles = texts(json.optJSONObject("title"));
            descriptions = texts(json.optJSONObject("description"));
            root = new Entry(JNIEngine.this, new JSONObject().put("children", json.getJSONArray("entries")));
        }

        public eWordListType getType()
        {
            return type;
        }

        /** The list's first language, in the engine's reversed byte order. */
        public int getLanguageCode()
        {
            return getLanguageCode(0);
        }

        /** Language i of the list in reversed byte order, or 0 when the list has no such language. */
        public int getLanguageCode(int i)
        {
            return i < languages.length ? Integer.reverseBytes(languages[i]) : 0;
        }

        /** First headword not ordered before the word; with exact, only an equal headword. */
        public int find(String word, boolean exact)
        {
            List<Entry> words = root.children;
            String key = word.toLowerCase(Locale.ROOT);
            for (int i = 0; i < words.size(); i++)
            {
                int c = words.get(i).headword.toLowerCase(Locale.ROOT).compareTo(key);
                if (c == 0 || (c > 0 && !exact))
                {
                    return i;
                }
            }
            return exact || words.isEmpty() ? -1 : words.size() - 1;
        }
    }

    public final class NativeCore
    {
        public int getId()
        {
            return handle;
        }

        public int getScrollIndex(int id, int direction, String word)
        {
            return id == handle ? lists.get(direction).find(word, false) : -1;
        }
    }

    private static int openCount;

    public final NativeCore nativeCore = new NativeCore();
    private final List<WordList> lists = new ArrayList<WordList>();
    private final List<Entry> entries = new ArrayList<Entry>();
    private int handle;
    private int major, minor;
    private int currentList;

    public void open(String path, long offset) throws IOException
    {
        RandomAccessFile file = new RandomAccessFile(path, "r");
        try
        {
            file.seek(offset);
            String[] header = file.readLine().split(" ");
            if (header.length != 4 || !header[0].equals("EVRD"))
            {
                throw new IOException("Not a dictionary: " + path + " at " + offset);
            }
            byte[] body = new byte[Integer.parseInt(header[3])];
            file.readFully(body);
            JSONArray json = new JSONObject(new String(body, StandardCharsets.UTF_8)).getJSONArray("lists");
            close();
            for (int i = 0; i < json.length(); i++)
            {
                lists.add(new WordList(json.getJSONObject(i)));
            }
            major = Integer.parseInt(header[1]);
            minor = Integer.parseInt(header[2]);
            handle = ++openCount;
        }
        catch (JSONException e)
        {
            throw new IOException(e);
        }
        finally
        {
            file.close();
        }
    }

    public void close()
    {
        lists.clear();
        entries.clear();
        handle = 0;
    }

    public int getMajorVersion()
    {
        return major;
    }

    public int getMinorVersion()
    {
        return minor;
    }

    public int getWordListCount()
    {
        return lists.size();
    }

    public WordList getWordList(int i)
    {
        return lists.get(i);
    }

    /** Makes list i the one findWord searches. */
    public void selectWordList(int i)
    {
        currentList = i;
    }

    public int findWord(String word, boolean exact)
    {
        return lists.get(currentList).find(word, exact);
    }

    /** The entry with the given offset, or null. Offsets count every entry of the file from 1. */
    public Entry getEntry(int offset)
    {
        return offset > 0 && offset <= entries.size() ? entries.get(offset - 1) : null;
    }

    static List<Entry> entries(JNIEngine engine, JSONArray json) throws JSONException
    {
        List<Entry> list = new ArrayList<Entry>();
        for (int i = 0; i < json.length(); i++)
        {
            list.add(new Entry(engine, json.getJSONObject(i)));
        }
        return Collections.unmodifiableList(list);
    }

    static int[] ints(JSONArray json) throws JSONException
    {
        int[] values = json == null ? null : new int[json.length()];
        for (int i = 0; values != null && i < values.length; i++)
        {
            values[i] = json.getInt(i);
        }
        return values;
    }

    static Map<Integer, String[]> texts(JSONObject json) throws JSONException
    {
        Map<Integer, String[]> texts = new HashMap<Integer, String[]>();
        for (java.util.Iterator keys = json == null ? null : json.keys(); keys != null && keys.hasNext();)
        {
            String key = (String) keys.next();
            JSONArray slots = json.getJSONArray(key);
            String[] values = new String[slots.length()];
            for (int i = 0; i < values.length; i++)
            {
                values[i] = slots.getString(i);
            }
            texts.put(Integer.valueOf(key), values);
        }
        return texts;
    }
}

/*
 * Holds one dictionary entry as shown in a word list: its headword and related forms, its place in
 * a list (index, order, offset, position, list type) and many display and state flags. Items come
 * from a builder or from copy, which duplicates fields one by one. A transient frozen flag, once
 * set by markFrozen, makes a set of setters throw while the others stay writable. Equality checks
 * the list place, comparing offset with order when only one item is a regular search, then group,
 * meta and three text fields; hashCode uses a subset of these.
 */
package com.evrivo.core;

import android.text.TextUtils;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.brand.BrandProfile;
import com.evrivo.wrappers.engine.JNIEngine;

import java.io.Serializable;
import java.util.HashSet;
import java.util.LinkedList;

public class WordItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Entry point for building an item around a given headword through WordItemBuilder.
     */
    public static WordItemBuilder newBuilder(String headword) {
        return new WordItemBuilder(headword);
    }

    private int order;
    /**
     * Starts at -1 and keeps that value until setIndex is called.
     */
    private int index = -1;
    private int offset;
    private String headword;
    /**
     * Also starts at -1, until setPosition is called.
     */
    private int position = -1;
    private int rank;
    private int score;
    private int group;
    private WordMeta meta;
    public boolean variantEnabled;
    private WordSource source;
    private boolean partial = false;
    /**
     * Decides in equals whether offset or order stands for this item's place in the list.
     */
    private JNIEngine.eWordListType listType;
    private LinkedList matches;
    private boolean loaded;
    private String fullText;
    private String extraInfo;
    private String note;
    private HashSet tags;
    private byte[] payload;
    private String label;
    public boolean readOnly;
    private String partOfSpeech;

    private String sourceText;
    private String hint = null;
    private boolean enabled = true;
    private boolean visible = true;
    private boolean pending;
    private boolean completed;
    private boolean starred;
    private boolean marked = false;
    private boolean bookmarked;
    private boolean confirmed;
    private boolean highlighted;
    private boolean exact;
    private boolean saved;
    public boolean synced;
    private boolean cached;
    private boolean nested;
    private String state;
    private int weight;
    private String alternate;
    private String pronunciation;
    private String example;
    private boolean hiddenBlocks;
    private boolean hiddenBlocksExpanded;
    private String anchor;

    /**
     * Transient, so a deserialized item comes back unfrozen; the copy constructor does not carry
     * it over either, so a copy is always writable.
     */
    private transient boolean frozen = false;

    /**
     * pending starts true when no product is loaded yet or the product is of dictionary kind, and
     * false otherwise; the copy constructor copies it instead of recomputing it.
     */
    public WordItem() {
        pending = LaunchApplication.getProduct() == null
                || ItemKind.of(LaunchApplication.getProduct()) == ItemKind.DICTIONARY;
    }

    /**
     * Guards complete, setOrder, setIndex, setOffset, withHeadword, withRank, setGroup, setMeta,
     * setPartial, setListType and setSource, which throw IllegalArgumentException after
     * markFrozen; other setters such as setPosition and setScore stay writable.
     */
    private void checkNotFrozen() {
        if (frozen) throw new IllegalArgumentException();
    }

    public final boolean isLoaded() {
        return loaded;
    }

    public final void markLoaded() {
        this.loaded = true;
    }

    public final boolean isHighlighted() {
        return highlighted;
    }

    public final void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public final String getPronunciation() {
        return pronunciation;
    }

    public final void setPronunciation(String pronunciation) {
        this.pronunciation = pronunciation;
    }

    public final void setPartOfSpeech(String partOfSpeech) {
        this.partOfSpeech = partOfSpeech;
    }

    public final String getPartOfSpeech() {
        return partOfSpeech;
    }

    public final String getAlternate() {
        return alternate;
    }

    public final void setAlternate(String alternate) {
        this.alternate = alternate;
    }

    public final void setExample(String example) {
        this.example = example;
    }

    public final String getExample() {
        return example;
    }

    public final HashSet getTags() {
        return tags;
    }

    public final String getFullText() {
        return fullText;
    }

    public final void setFullText(String fullText) {
        this.fullText = fullText;
    }

    public final boolean isVisible() {
        return visible;
    }

    /**
     * One-way: nothing in this class makes a hidden item visible again.
     */
    public final void hide() {
        visible = false;
    }

    /**
     * A non-null tags set counts even when empty, while a hint counts only if it is neither null
     * nor empty.
     */
    public final boolean hasHint() {
        return tags != null || !TextUtils.isEmpty(hint);
    }

    public final String getHint() {
        return hint;
    }

    public final WordItem withHint(String hint) {
        this.hint = hint;
        return this;
    }

    public final boolean isBookmarked() {
        return bookmarked;
    }

    /**
     * bookmark, confirm and mark are one-way as well: no method here resets these flags.
     */
    public final void bookmark() {
        bookmarked = true;
    }

    public final boolean isExact() {
        return exact;
    }

    public final void setExact(boolean exact) {
        this.exact = exact;
    }

    public final boolean isConfirmed() {
        return confirmed;
    }

    public final void confirm() {
        confirmed = true;
    }

    public final int getWeight() {
        return weight;
    }

    public final WordItem withWeight(int weight) {
        this.weight = weight;
        return this;
    }

    public final String getExtraInfo() {
        return extraInfo;
    }

    public final void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public final LinkedList getMatches() {
        return matches;
    }

    /**
     * Null and empty lists both count as having no matches.
     */
    public final boolean hasMatches() {
        return matches != null && !matches.isEmpty();
    }

    /**
     * Needs both this item's enabled flag, cleared by disableSearch, and the current brand
     * profile's sound setting.
     */
    public final boolean isSearchable() {
        return enabled && BrandProfile.getInstance().isSoundEnabled();
    }

    public final void disableSearch() {
        enabled = false;
    }

    public final boolean isStarred() {
        return starred;
    }

    public final WordItem withStarred(boolean starred) {
        this.starred = starred;
        return this;
    }

    public final boolean isNested() {
        return nested;
    }

    public final WordItem withNested(boolean nested) {
        this.nested = nested;
        return this;
    }

    public final boolean hasSource() {
        return source != null;
    }

    public final WordSource getSource() {
        return source;
    }

    public final void setSourceText(String sourceText) {
        this.sourceText = sourceText;
    }

    public final boolean isMarked() {
        return marked;
    }

    public final void mark() {
        marked = true;
    }

    public final boolean isSaved() {
        return saved;
    }

    public final void setSaved(boolean saved) {
        this.saved = saved;
    }

    public final byte[] getPayload() {
        return payload;
    }

    public final void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public final boolean isCompleted() {
        return completed;
    }

    public final void complete() {
        checkNotFrozen();
        completed = true;
    }

    public final boolean isPending() {
        return pending;
    }

    /**
     * Returns this so calls can be chained, like the with-prefixed setters.
     */
    public final WordItem clearPending() {
        this.pending = false;
        return this;
    }

    /**
     * Only the exact state string "locked" counts; a null or any other state reads as unlocked.
     */
    public final boolean isLocked() {
        return "locked".equals(state);
    }

    public final int getOrder() {
        return order;
    }

    public final void setOrder(int order) {
        checkNotFrozen();
        this.order = order;
    }

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int index) {
        checkNotFrozen();
        this.index = index;
    }

    public final int getOffset() {
        return offset;
    }

    public final void setOffset(int offset) {
        checkNotFrozen();
        this.offset = offset;
    }

    public final String getHeadword() {
        return headword;
    }

    public final WordItem withHeadword(String headword) {
        checkNotFrozen();
        this.headword = headword;
        return this;
    }

    public final int getPosition() {
        return position;
    }

    /**
     * Unlike setIndex, this is not checked against the frozen flag.
     */
    public final void setPosition(int position) {
        this.position = position;
    }

    public final int getRank() {
        return rank;
    }

    public final WordItem withRank(int rank) {
        checkNotFrozen();
        this.rank = rank;
        return this;
    }

    public final int getScore() {
        return score;
    }

    public final void setScore(int score) {
        this.score = score;
    }

    public final int getGroup() {
        return group;
    }

    public final void setGroup(int group) {
        checkNotFrozen();
        this.group = group;
    }

    public final WordMeta getMeta() {
        return meta;
    }

    public final void setMeta(WordMeta meta) {
        checkNotFrozen();
        this.meta = meta;
    }

    public final void setPartial(boolean partial) {
        checkNotFrozen();
        this.partial = partial;
    }

    public final JNIEngine.eWordListType getListType() {
        return listType;
    }

    public final void setListType(JNIEngine.eWordListType listType) {
        checkNotFrozen();
        this.listType = listType;
    }

    /**
     * Stores the given list itself, so later changes to it show through this item and through any
     * copies made from it.
     */
    public final WordItem withMatches(LinkedList matches) {
        this.matches = matches;
        return this;
    }

    public final boolean isFrozen() {
        return frozen;
    }

    /**
     * One-way: nothing in this class clears the flag again.
     */
    public final void markFrozen() {
        this.frozen = true;
    }

    public final void setTags(HashSet tags) {
        this.tags = tags;
    }

    public final String getNote() {
        return note;
    }

    public final WordItem withNote(String note) {
        this.note = note;
        return this;
    }

    public final void setState(String state) {
        this.state = state;
    }

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    /**
     * Swaps the headword with the alternate form when an alternate is set.
     */
    public final synchronized void swapHeadwords() {
        // Synchronized on this item; a null or empty alternate leaves both fields unchanged.
        // Example: headword "run" with alternate "ran" becomes headword "ran" with alternate
        // "run", and a second call restores the first.
        if (!TextUtils.isEmpty(alternate)) {
            String t = headword;
            headword = alternate;
            alternate = t;
        }
    }

    /**
     * Returns an unfrozen duplicate; the private constructor below decides which fields it
     * carries.
     */
    public final WordItem copy() {
        return new WordItem(this);
    }

    /**
     * Copies fields one by one without running the public constructor; state, anchor and the
     * hidden-block flags keep their defaults, and reference fields such as meta, matches, tags and
     * payload are shared with the source rather than duplicated.
     */
    private WordItem(WordItem wordItem) {
        index = wordItem.index;
        headword = wordItem.headword;
        nested = wordItem.nested;
        position = wordItem.position;
        rank = wordItem.rank;
        listType = wordItem.listType;
        order = wordItem.order;
        partial = wordItem.partial;
        hint = wordItem.hint;
        meta = wordItem.meta;
        matches = wordItem.matches;
        note = wordItem.note;
        completed = wordItem.completed;
        cached = wordItem.cached;
        pending = wordItem.pending;
        starred = wordItem.starred;
        group = wordItem.group;
        offset = wordItem.offset;
        loaded = wordItem.loaded;
        highlighted = wordItem.highlighted;
        marked = wordItem.marked;
        pronunciation = wordItem.pronunciation;
        alternate = wordItem.alternate;
        example = wordItem.example;
        partOfSpeech = wordItem.partOfSpeech;
        label = wordItem.label;
        tags = wordItem.tags;
        sourceText = wordItem.sourceText;
        bookmarked = wordItem.bookmarked;
        exact = wordItem.exact;
        confirmed = wordItem.confirmed;
        weight = wordItem.weight;
        extraInfo = wordItem.extraInfo;
        variantEnabled = wordItem.variantEnabled;
        saved = wordItem.saved;
        score = wordItem.score;
        readOnly = wordItem.readOnly;
        synced = wordItem.synced;
        payload = wordItem.payload;
        fullText = wordItem.fullText;
        enabled = wordItem.enabled;
        visible = wordItem.visible;
        source = wordItem.source;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        final WordItem that = (WordItem) obj;
        // Regular-search items are compared by offset, other lists by order
        if (this.listType == JNIEngine.eWordListType.REGULAR_SEARCH) {
            // When only this item is a regular search, its offset is compared with the other
            // item's order; for example offset 7 against order 7 passes this step.
            if (that.listType == JNIEngine.eWordListType.REGULAR_SEARCH) {
                if (this.offset != that.offset) return false;
            } else if (this.offset != that.order) {
                return false;
            }
        } else if (that.listType == JNIEngine.eWordListType.REGULAR_SEARCH) {
            // Mirror case: the other item is the regular search, so this item's order is compared
            // with that item's offset.
            if (this.order != that.offset) {
                return false;
            }
        } else if (this.order != that.order) {
            return false;
        }

        // After the place check, group, meta, headword, alternate and example must all match, with
        // null equal only to null.
        if (this.group != that.group) return false;
        if (this.meta == null) {
            if (that.meta != null) return false;
        } else if (!this.meta.equals(that.meta)) return false;
        if (this.headword == null) {
            if (that.headword != null) return false;
        } else if (!this.headword.equals(that.headword)) {
            return false;
        }
        if (this.alternate == null) {
            if (that.alternate != null) return false;
        } else if (!this.alternate.equals(that.alternate)) {
            return false;
        }
        if (this.example == null) {
            if (that.example != null) return false;
        } else if (!this.example.equals(that.example)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashes only headword, group and the string form of meta; offset and order are left out
        // because equals may match one against the other.
        result = prime * result + ((headword == null) ? 0 : headword.hashCode());
        result = prime * result + group;
        result = prime * result + ((meta == null) ? 0 : meta.toString().hashCode());
        return result;
    }

    public final boolean hasHiddenBlocks() {
        return hiddenBlocks;
    }

    public final boolean isHiddenBlocksExpanded() {
        return hiddenBlocksExpanded;
    }

    /**
     * Both flags are set together, so an expanded state is always recorded along with whether
     * hidden blocks exist.
     */
    public final void setHiddenBlocks(boolean hiddenBlocks, boolean expanded) {
        this.hiddenBlocks = hiddenBlocks;
        this.hiddenBlocksExpanded = expanded;
    }

    public final String getAnchor() {
        return anchor;
    }

    /** The place in the article to scroll to. */
    public final WordItem withAnchor(Object anchor) {
        // Any object is stored as its string form; null stays null.
        this.anchor = anchor == null ? null : anchor.toString();
        return this;
    }

    public final void setSource(WordSource source) {
        checkNotFrozen();
        this.source = source;
    }

}

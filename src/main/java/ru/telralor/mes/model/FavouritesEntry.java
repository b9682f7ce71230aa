/*
 * Represents a saved bookmark on book content, extending a content entry with the surrounding
 * sentence and the words before and after it. Equality and hashing add those three text fields to
 * the parent's, so two bookmarks on the same content with different text are different entries.
 * The display title prefers the sentence, and the bookmark title picks the first long enough text
 * part and caches it.
 */
package ru.telralor.mes.model;

import android.text.TextUtils;

import app.content.SentenceContext;

import java.util.Arrays;
import java.util.Iterator;

import ru.telralor.mes.book_content.model.ContentEntry;
import ru.telralor.mes.jni.ContentType;

public class FavouritesEntry extends ContentEntry implements SentenceContext {
    private String bookmarkTitle;
    /**
     * Entries built from an existing ContentEntry get -1; only the full constructor supplies a
     * real id.
     */
    private final int id;
    /**
     * Not part of equals or hashCode, so moving an entry does not change its identity.
     */
    private int position;
    private final String sentence;
    private final String wordsAfter;
    private final String wordsBefore;

    public FavouritesEntry(ContentEntry e) {
        super(e);
        this.sentence = null;
        this.wordsBefore = null;
        this.wordsAfter = null;
        this.anchor = null;
        this.id = -1;
    }

    public FavouritesEntry(ContentEntry e, String sentence, String wordsBefore, String wordsAfter) {
        super(e);
        this.sentence = sentence;
        this.wordsBefore = wordsBefore;
        this.wordsAfter = wordsAfter;
        this.anchor = null;
        this.id = -1;
    }

    public FavouritesEntry(int id, String href, String title, ContentType catalog, String sentence, String wordsBefore, String wordsAfter) {
        super(href, title, null, catalog);
        this.sentence = sentence;
        this.wordsBefore = wordsBefore;
        this.wordsAfter = wordsAfter;
        this.id = id;
    }

    @Override
    protected boolean equals(ContentEntry another) {
        // Requires the other object to be a FavouritesEntry too. Each text part is compared with
        // TextUtils.equals, so two nulls count as equal.
        if ((another instanceof FavouritesEntry) && super.equals(another) && TextUtils.equals(this.sentence, ((FavouritesEntry) another).sentence)) {
            return TextUtils.equals(this.wordsBefore, ((FavouritesEntry) another).wordsBefore) && TextUtils.equals(this.wordsAfter, ((FavouritesEntry) another).wordsAfter);
        }
        return false;
    }

    public String getBookmarkTitle() {
        // Candidates are tried in the order sentence, words after, words before. With sentence
        // "Hi" and words after "photosynthesis", the title becomes "photosynthesis". When none
        // qualifies, the field stays null, so the search runs again on every call and an empty
        // string is returned.
        if (this.bookmarkTitle == null) {
            // The first text part longer than four characters becomes the title
            Iterator it = Arrays.asList(new String[]{getSentence(), getWordsAfter(), getWordsBefore()}).iterator();
            while (it.hasNext()) {
                String shortTitleCandidate = (String) it.next();
                if (shortTitleCandidate != null && shortTitleCandidate.length() > 4) {
                    this.bookmarkTitle = shortTitleCandidate;
                    break;
                }
            }
        }
        if (this.bookmarkTitle == null) {
            return "";
        }
        return this.bookmarkTitle;
    }

    public ContentType getContentType() {
        // Always Unknown, whatever catalog type was passed in.
        return ContentType.Unknown;
    }

    public int getId() {
        return this.id;
    }

    public int getPosition() {
        return this.position;
    }

    public String getSentence() {
        return this.sentence;
    }

    public String getTitle() {
        return TextUtils.isEmpty(this.sentence) ? super.getTitle() : this.sentence;
    }

    public String getWordsAfter() {
        return this.wordsAfter;
    }

    public String getWordsBefore() {
        return this.wordsBefore;
    }

    /**
     * Combines the same fields as equals with the usual multiplier of 31 and 0 for null parts,
     * which keeps hashCode consistent with equals.
     */
    public int hashCode() {
        int result = super.hashCode();
        int i = 0;
        int hashCode = (result * 31) + (this.sentence != null ? this.sentence.hashCode() : 0);
        if (this.wordsBefore != null) {
            i = this.wordsBefore.hashCode();
        }
        int result2 = (hashCode * 31) + i;
        return (result2 * 31) + (this.wordsAfter != null ? this.wordsAfter.hashCode() : 0);
    }

    public void setPosition(int position) {
        this.position = position;
    }
}

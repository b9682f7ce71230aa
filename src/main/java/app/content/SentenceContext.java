/*
 * Gives access to a sentence and to the words before and after it.
 */
package app.content;

public interface SentenceContext {

    String getSentence();

    String getWordsBefore();

    String getWordsAfter();

}

/*
 * Binds the Java side to the native book engine, which is loaded once when the class initializes.
 * Every native call is synchronized on the Engine instance, so calls from different threads run
 * one at a time against the shared native handle. SearchResult carries one full-text search hit,
 * and the native doFullTextSearch returns an array of them. VersionInfo carries the pair that
 * getVersion returns.
 */
package ru.telralor.mes.jni;

import java.util.Arrays;

import app.content2.ContentFolders;

import app.prefs.FontSizePrefs;

public class Engine {

    static {
        // Runs before any native method can be called. If the library is missing, class
        // initialization fails.
        System.loadLibrary("native_engine");
    }

    public Engine(final FontSizePrefs contentSettingsManager, final ContentFolders storageUtils) {
        this.contentSettingsManager = contentSettingsManager;
        this.storageUtils = storageUtils;
    }

    /**
     * Holds one search hit. list and globalIndex default to -1 until they are set, and the crop
     * window defaults to 0..70 within fullText.
     */
    public static class SearchResult implements Cloneable {
        public int getCropBegin() {
            return cropBegin;
        }

        public int getCropEnd() {
            return cropEnd;
        }

        public String getCropedText() {
            // The crop window of fullText, ending at most at fullText's end, and title is left as
            // it is. For example, a window of 40..110 gives fullText's characters 40 to 74
            // followed by "...". When the window holds 35 characters or fewer, title is returned.
            if (Math.min(cropEnd, getFullText().length()) - cropBegin > 35)
                return getFullText().substring(cropBegin, cropBegin + 35) + "...";
            return title;
        }

        public String getFullText() {
            return fullText;
        }

        public int getGlobalIndex() {
            return globalIndex;
        }

        public int getList() {
            return list;
        }

        public String getTitle() {
            // Lazily fills title from fullText[cropBegin, cropEnd) only while title is empty, so
            // an earlier getCropedText call takes precedence.
            if (title == null || title.equals(""))
                title = getFullText().substring(getCropBegin(), getCropEnd());
            return title;
        }

        public int[] getWordPositions() {
            return wordPositions;
        }

        public String[] getWords() {
            return words;
        }

		public void setWordPositions(String string)
		{
			// Splits on single spaces, so consecutive spaces produce empty tokens, and those
			// indexes stay 0. For example, "3  7" becomes [3, 0, 7]. A non-numeric token throws
			// NumberFormatException.
			String[] p = string.split(" ");
			wordPositions = new int[p.length];

			for (int i = 0; i < p.length; i++)
			{
				if (!p[i].equals(""))
					wordPositions[i] = Integer.parseInt(p[i]);
			}
		}

		@Override
		protected Object clone() throws CloneNotSupportedException
		{
			SearchResult res = (SearchResult)super.clone();

			// The arrays are copied so that the clone and the original never share array contents.
			// The String fields are immutable, so the shallow copy is enough for them.
			res.wordPositions	= Arrays.copyOf(wordPositions, wordPositions.length);
			res.words			= Arrays.copyOf(words, words.length);

			return res;
		}

		public SearchResult() {}

		public SearchResult(int list, int globalIndex, int cropBegin, int cropEnd)
		{
			this.list = list;
			this.globalIndex = globalIndex;
			this.cropBegin = cropBegin;
			this.cropEnd = cropEnd;
		}

		private int list = -1;
		private int globalIndex = -1;
		private int[] wordPositions = new int[0];
		private String[] words = new String[0];
		private String title = "";
		private String fullText = "";
		private int cropBegin = 0;
		private int cropEnd = 70;
	}

	/**
	 * An immutable major/minor pair built by the native getVersion.
	 */
	public static class VersionInfo
	{
		public final int majorVersion;
		public final int minorVersion;

		public VersionInfo(
		  final int majorVersion,
		  final int minorVersion
		) {
			this.majorVersion = majorVersion;
			this.minorVersion = minorVersion;
		}
	}

	// Native engine handle, used by the native library
	private long sdcBasePointer;

	private final FontSizePrefs contentSettingsManager;

	private final ContentFolders storageUtils;

	/**
	 * Every method from here down is implemented natively and works on the engine state reached
	 * through sdcBasePointer. The synchronized modifier keeps two threads from touching that state
	 * at once.
	 */
	public synchronized native void setNeedDictionary(final boolean needDictionary);

	public synchronized native boolean open(final String bookId, final String languagePair);

	public synchronized native String getTitle();

	public synchronized native VersionInfo getVersion();

	public synchronized native int getNumberOfLists();

	public synchronized native String getCurrentLanguageForIndex(final int wordList);

	public synchronized native boolean hasHierarchy(final int word);

	public synchronized native boolean isRoot(final int word);

	/**
	 * An overload of hasHierarchy(int) that also takes the word list index.
	 */
	public synchronized native boolean hasHierarchy(final int wordList, final int word);

	public synchronized native String[] doMorphologySearch(String phrase);

	public synchronized native String[] getWordVariants(final int wordList, final int word);

	public synchronized native int[] getWordVariantTypes(final int wordList);

	public synchronized native byte[] getWordImage(final int wordIndex, final int wordList);

	public synchronized native int getWordMaxSize(final int word);

	public synchronized native int getEngineVersion();

	public synchronized native int getWordPositionByText(final int list, final String text);

	/**
	 * An overload of the two-argument form that takes no list.
	 */
	public synchronized native int getWordPositionByText(final String text);

	public synchronized native int getNumberOfWords(final int list);

	public synchronized native boolean hasTranslation(final int wordList, final int word);

	public synchronized native String getContentInfo(final int list, final int[] path);

	public synchronized native boolean setDeviceInfo(
	  int screenType,
	  int height,
	  int dpi
	);

	public synchronized native int getCurrentGlobalIndex();

	public synchronized native int[] getCurrentPath(final int list);

	public synchronized native int[] getPath(final int list, final int index);

	public synchronized native boolean isPathValid(final int list, final int[] path);

	public synchronized native void goToByPath(final int list, final int[] path);

	public synchronized native boolean getVideoBuilded();

	public synchronized native boolean getSlidesBuilded();

	public synchronized native int getTestType();

	public synchronized native Object getQuestionInfo(final int list, final int[] index);

	public synchronized native void goToLevelUp(final int level);

	public synchronized native void goToLevelDown(final int list, final int index);

	public synchronized native void close();

	/**
	 * When isCurrentGlobalIndex is true, the call is tied to the engine's current position, as in
	 * compare and the save methods below.
	 */
	public synchronized native String chop(final String key, final boolean isCurrentGlobalIndex);

	public synchronized native int compare(
	  final String key1,
	  final String key2,
	  final boolean isCurrentGlobalIndex
	);

	public synchronized native byte[] getImage(final int list);

	/**
	 * Returns the SearchResult objects built by the native code. Callers can fill in word
	 * positions through setWordPositions.
	 */
	public synchronized native SearchResult[] doFullTextSearch(String phrase);

	public synchronized native boolean hasFixedLandscapeOrientation();

	public synchronized native boolean isTeacherCheck();

	public synchronized native boolean saveTranslation(
	  final int list,
	  final int wordType,
	  final String translation,
	  final float x,
	  final float y,
	  final float z,
	  final boolean isCurrentGlobalIndex,
	  final boolean fromDictionary,
	  final boolean hasGrammarInfo
	);

	public synchronized native boolean saveAtomicObjectById(
	  final int word,
	  final String fileName,
	  final float x,
	  final float y,
	  final float z,
	  final boolean fromDictionary
	);

	public synchronized native int[] getUsage(final int list);

	public synchronized native boolean saveAtomicObject(
	  final String word,
	  final String fileName,
	  final float x,
	  final float y,
	  final float z,
	  final boolean hasGrammarInfo
	);

	public synchronized native boolean saveSection(
	  final int index,
	  final int[] path,
	  final String title,
	  final float x,
	  final float y,
	  final float z,
	  final boolean isCurrentGlobalIndex
	);

	public synchronized native boolean saveAtomicsWithComments(
	  final String[] words,
	  final String[] uencodedNames,
	  final String encodedComment,
	  final float x,
	  final float y,
	  final float z,
	  final boolean isCurrentGlobalIndex
	);

	public synchronized native int GetAtomicObjectCount();
}

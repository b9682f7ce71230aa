/*
 * Looks up dictionary words tapped in the shown content and opens the matching article. A tap goes
 * through onClick, which calls findEntryInAnyDirection. That tries findEntry in the current
 * direction and then in the opposite one. If both miss, the first morphology result is retried,
 * and an error is shown when nothing matches. The provider comes from loadProvider. Its base id
 * and the direction are saved to the state bundle and restored in onViewCreated. Touching any
 * opened page hides the soft keyboard.
 */
package ru.telralor.mes.book_content.fragments.dictionary;

import android.graphics.PointF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.book.content.BookContentCache;

import java.util.List;

import ru.telralor.mes.R;
import ru.telralor.mes.book_content.BookContentProvider;
import ru.telralor.mes.book_content.fragments.BookContentFragment;
import ru.telralor.mes.book_content.fragments.BookContentHostFragment;
import ru.telralor.mes.book_content.model.ContentEntry;
import ru.telralor.mes.book_content.model.ContentFileParams;
import ru.telralor.mes.jni.WordListType;
import ru.telralor.mes.utils.UiUtils;

public class DictionaryContentFragment extends BookContentHostFragment {
    /**
     * Treated as 0 or 1, because the opposite direction is computed as 1 - direction.
     */
    private int direction;
    /**
     * Stays null until loadProvider runs, and is written to the saved state only when set.
     */
    private Long baseId;
    /**
     * Null before loadProvider, or when the cache has no provider for the base id; every lookup
     * then returns null.
     */
    private BookContentProvider provider;

    private ContentEntry findEntry(int direction, String word) {
        if (provider == null) {
            return null;
        }
        // A position of 0 or below counts as not found.
        int position = provider.getWordPosition(direction, word);
        if (position > 0) {
            // This local shadows the baseId field: it is the root list id of the dictionary word
            // list for this direction, not the content base id.
            int baseId = provider.getRootListId(WordListType.Dictionary, direction);
            final ContentEntry entry = provider.createParagraphEntry(baseId, position);
            // The entry counts only if its title compares equal to the word (result 0); otherwise
            // the lookup yields null.
            if (entry != null && provider.compareTitles(entry.getTitle(), word, false) == 0) {
                return entry;
            }
        }
        return null;
    }

    private ContentEntry findEntryInAnyDirection(String word) {
        if (provider == null) {
            return null;
        }
        ContentEntry entry = findEntry(direction, word);
        // The second direction is tried only on a miss and only when the provider has more than
        // one dictionary; for example, a miss in 0 retries in 1.
        if (entry == null && provider.hasMultipleDictionaries()) {
            entry = findEntry(1 - direction, word);
        }
        return entry;
    }

    private void hideKeyboard() {
        View focus = getActivity().getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
            // Uses the focused view's window token; when nothing has focus, the keyboard is left
            // as it is.
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    private boolean handleTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hideKeyboard();
        }
        // Returning false leaves the event to the web view, so scrolling and link taps still work.
        return false;
    }

    @Override
    public void onEntryOpened(ContentEntry entry, BookContentFragment fragment) {
        super.onEntryOpened(entry, fragment);
        // Installed on the web view of each newly opened page, so every page hides the keyboard on
        // touch.
        fragment.getWebView().setOnTouchListener(this::handleTouch);
    }

    @Override
    public PointF getLastTouchPoint() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Screen width in density-independent pixels; height left unspecified
        float scale = 160.0f / (float) metrics.densityDpi;
        return new PointF((float) metrics.widthPixels * scale, -1.0f);
    }

    @Override
    public void onClick(String term, String morphemeHref) {
        ContentEntry entry = findEntryInAnyDirection(term);
        // Morphology is searched only after the direct lookup failed in every direction it tried,
        // and only the first form returned is retried.
        if (entry == null && provider != null) {
            List<String> morphology = provider.searchMorphology(term);
            if (!morphology.isEmpty()) {
                entry = findEntryInAnyDirection(morphology.get(0));
            }
        }
        if (entry == null) {
            // The message is formatted with the term as tapped, not its morphological form.
            UiUtils.showFormattedError(R.string.dictionary_word_not_found, term);
        } else {
            openContent(entry);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (baseId != null) {
            // The keys "baseId" and "currentDirection" must match the ones read back in
            // onViewCreated.
            outState.putLong("baseId", baseId);
        }
        outState.putInt("currentDirection", direction);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("baseId")) {
                // The provider is rebuilt from the cache by base id before the direction is
                // restored.
                loadProvider(savedInstanceState.getLong("baseId"));
            }
            setDirection(savedInstanceState.getInt("currentDirection"));
        }
    }

    public void loadProvider(Long baseId) {
        // Assigned before the lookup, so the base id is saved even when no provider is found.
        this.baseId = baseId;
        provider = BookContentCache.getProvider(
                getActivity(),
                baseId);
        if (provider != null) {
            provider.setNeedDictionary(true);
        }
    }

    @Override
    public void onFileParamsChanged(ContentFileParams params) {
        // Every file-params change is marked as dictionary content, whatever it held before.
        params.setIsDictionary(true);
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }
}

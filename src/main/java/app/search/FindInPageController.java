/*
 * Drives an in-page search bar. Typing is debounced into searches on a SearchHighlighter, the prev
 * and next buttons step through its matches, and a counter shows position over total. setCallback
 * must supply the highlighter before show, hide, refreshCounter or any button press, since those
 * all call it. Counter updates are posted to the main thread.
 */
package app.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SearchView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;

import bookcontent.handlers.SearchHighlighter;

import ru.telralor.mes.R;
import ru.telralor.mes.app.App;
import ru.telralor.mes.utils.UiUtils;

public class FindInPageController {

    protected SearchView searchView;
    private SearchHighlighter callback;
    protected ImageButton prevButton;
    protected ImageButton nextButton;
    private InputMethodManager inputMethodManager;
    private TextView counterView;
    private final Context context = App.getInstance();
    private final Resources resources = App.getAppResources();
    /**
     * new Handler() binds to the Looper of the constructing thread, so the controller must be
     * created on a thread that has one.
     */
    private final Handler handler = new Handler();
    /**
     * Kept as one instance so removeCallbacks can cancel a pending debounce run.
     */
    private final Runnable queryRunnable = this::onQueryChanged;
    private final ViewGroup container;
    private final Activity activity;

    public FindInPageController(Activity activity, ViewGroup container) {
        this.container = container;
        this.activity = activity;
        initViews();
    }

    private void refreshQueryHint() {
        // Re-measure the hint now and again after short delays
        if (searchView.getQuery().length() > 0) {
            searchView.setQueryHint("");
        } else {
            final Runnable r = this::onHintRefresh;
            handler.post(r);
            handler.postDelayed(r, 100);
            handler.postDelayed(r, 200);
        }
    }

    private void updateQueryHint() {
        String text = resources.getString(R.string.find_on_page);
        String hint = text;
        // shorten the hint until it fits the width of the search field
        while (isTextTooLong(hint) && hint.length() > 0) {
            hint = hint.substring(0, hint.length() - 1);
        }
        searchView.setQueryHint(hint.length() > 0 ? hint : text);
    }

    private void initViews() {
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        searchView = (SearchView) container.findViewById(R.id.editor);
        UiUtils.setupSearchView(activity, searchView, true);

        searchView.setOnQueryTextFocusChangeListener(this::onFocusChanged);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to SearchView; searches start from text
                // changes instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke increments the shared searchCounter and restarts a 100 ms timer,
                // so submitQuery runs only after a pause in typing.
                SearchHighlighter.searchCounter++;
                // debounce the search while typing
                handler.removeCallbacks(queryRunnable);
                handler.postDelayed(queryRunnable, 100);
                return false;
            }
        });
        counterView = (TextView) container.findViewById(R.id.counter);
        // prev/next arrows
        prevButton = (ImageButton) container.findViewById(R.id.prev);
        prevButton.setImageResource(resources.getIdentifier("android:drawable/ic_menu_back", null, null));
        prevButton.setOnClickListener(this::onPrevClick);
        nextButton = (ImageButton) container.findViewById(R.id.next);
        nextButton.setImageResource(resources.getIdentifier("android:drawable/ic_menu_forward", null, null));
        nextButton.findViewById(R.id.next).setOnClickListener(this::onNextClick);
    }

    private boolean isTextTooLong(String text) {
        // The usable width is the view's width minus its horizontal padding. The hint is measured
        // with the inner EditText's paint, so the font matches the field.
        int width = searchView.getWidth() - searchView.getPaddingLeft() - searchView.getPaddingRight();
        int id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        EditText searchBox = searchView.findViewById(id);
        return Math.ceil(searchBox.getPaint().measureText(text)) > width;
    }

    private void onPrevClick(View v) {
        callback.previous();
        refreshCounter();
    }

    private void onNextClick(View v) {
        callback.next();
        refreshCounter();
    }

    private void updateCounter(int index, int count) {
        if (searchView.getQuery().length() > 0) {
            // update the counter view
            counterView.setVisibility(View.VISIBLE);
            // Shown as index slash count, so position 3 of 10 results reads 3/10. With an empty
            // query the counter is hidden and cleared.
            counterView.setText(index + "/" + count);
        } else {
            counterView.setVisibility(View.INVISIBLE);
            counterView.setText("");
        }
    }

    private void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    public void refreshCounter() {
        final int resultCount = callback.getResultCount();
        final int currentIndex = callback.getCurrentIndex();
        // Both values are read on the calling thread; only the view update is posted to the main
        // thread.
        App.getInstance().postToMainThread(() -> updateCounter(currentIndex, resultCount));
    }

    public void hide() {
        inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        container.setVisibility(View.GONE);
        // hide the highlights
        callback.clearHighlights();
        refreshCounter();
    }

    public void setNavigationEnabled(boolean enabled) {
        // Both buttons are assigned together in initViews, so checking one covers both.
        if (prevButton != null) {
            prevButton.setEnabled(enabled);
            nextButton.setEnabled(enabled);
        }
    }

    @SuppressLint("NewApi")
    protected void submitQuery(boolean longPress) {
        CharSequence queryText = searchView.getQuery();
        // Queries of zero or one character clear highlights and refresh the counter instead of
        // searching: "a" clears, while "ab" starts a search.
        if (TextUtils.isEmpty(queryText) || (queryText.length() <= 1)) {
            SearchHighlighter.searchCounter++;
            callback.clearHighlights();
            onCounterRefresh();
        } else {
            callback.startSearch(queryText.toString(), longPress);
        }
    }

    public void onResultsLoaded(String json, int resultCount, boolean isSuccess) {
        try {
            JSONArray array = new JSONArray(json);
            // Navigation is enabled only when the result JSON is a non-empty array. Malformed JSON
            // is printed and leaves the buttons as they were.
            setNavigationEnabled(array.length() > 0);
        } catch (JSONException jex) {
            jex.printStackTrace();
        }
    }

    public void show() {
        if (!isVisible()) {
            container.setVisibility(View.VISIBLE);
        }
        // The SearchView's inner text field is found through the platform id search_src_text, so
        // the cursor can be moved to the end of the current query.
        int id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        EditText searchBox = searchView.findViewById(id);

        Editable text = searchBox.getText();
        refreshState();
        searchView.requestFocus();
        Selection.setSelection(text, text.length());
    }

    protected void refreshState() {
        // Counts are read before submitQuery starts a new search, so the counter shows the
        // highlighter's previous position and total, and a zero total hides it.
        final int resultCount = callback.getResultCount();
        final int currentIndex = callback.getCurrentIndex();
        submitQuery(true); // initiate search
        counterView.setText((resultCount == 0) ? "" : currentIndex + "/" + resultCount);
        counterView.setVisibility((resultCount == 0) ? View.INVISIBLE : View.VISIBLE);
        refreshQueryHint();
        // Enable the buttons if there are results or a query
        setNavigationEnabled(resultCount > 0 || searchView.getQuery().length() > 0);
    }

    /**
     * Opens the soft keyboard for whichever child took focus.
     */
    private void onFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            View focused = v.findFocus();
            showKeyboard(focused);
        }
    }

    private void onQueryChanged() {
        submitQuery(true);
    }

    private void onHintRefresh() {
        updateQueryHint();
    }

    private void onCounterRefresh() {
        refreshCounter();
    }

    public boolean isVisible() {
        return container != null
                && container.getVisibility() == View.VISIBLE;
    }

    public void setCallback(SearchHighlighter callback) {
        this.callback = callback;
    }
}

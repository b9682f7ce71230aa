/*
 * Hosts the textbook reader screen: it resolves a book from the launching intent, opens its
 * content base asynchronously, and then fills a side drawer with switchable lists (table of
 * contents, education trajectory, favourites, tests, index) while a TextbookContentFragment
 * renders the chosen entry. onCreate sets up views and starts loadTextbookThen; onBookOpened
 * builds the adapters and the EntryNavigator and then runs onContentReady, which restores the last
 * tab and position. Clicks in the drawer lists go through onEntryClicked to openEntry, and the
 * fragment reports back through onEntryLoaded, which syncs toolbar buttons, list selection and
 * saved progress. The static bookProvider is shared with other code through getContentProvider and
 * is closed and evicted from BookContentCache in onDestroy. Drawer-list searches go through
 * searchSubject to loadEntriesByPath and are shown in the list area.
 */
package ru.telralor.mes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import alerts.DialogHelper;
import app.analytics.screen.AnalyticsTracker;
import app.analytics.screen.ScreenType;
import app.base.EventBindingActivity;
import app.ui.binding.ContentLayoutBinding;
import app.model.book.TextBook;
import lesson.launch.ClickCommandQueue;
import app.dialog.MessageDialogFragment;
import bookcontent.handlers.SearchHighlighter;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import app.ui.book.BookContentLoader;
import app.logging.AppLogger;
import app.materials4.ComponentType;
import app.materials4.CheckComponentsResult;
import navigation2.ContentNavigator;
import navigation2.ContentTypeChecker;
import app.notification.NotificationEvent;
import app.prefs.FontSizePrefs;
import app.prefs.TrajectoryPrefs;
import app.content3.ProfileManager;
import app.book.content.AudioPlayer;
import app.book.content.BookContentCache;
import app.error.report.ErrorReporter;
import schedulers.SchedulerProvider;
import app.search.FindInPageController;
import app.textbook.TextbookCache;
import app.wordlist.WordListAdapter;

import ru.telralor.mes.adapters.ContentEntryAdapter;
import ru.telralor.mes.adapters.FavouritesEditAdapter;
import ru.telralor.mes.adapters.AdditionalInfoAdapter;
import ru.telralor.mes.adapters.BaseContentAdapter;
import ru.telralor.mes.adapters.FavouritesListAdapter;
import ru.telralor.mes.app.App;
import ru.telralor.mes.book_content.BookContentProvider;
import ru.telralor.mes.book_content.fragments.ContentAppearance;
import ru.telralor.mes.book_content.fragments.ContentEventListener;
import ru.telralor.mes.book_content.fragments.History;
import ru.telralor.mes.book_content.fragments.textbook.TextbookContentFragment;
import ru.telralor.mes.book_content.info.ContentInfo;
import ru.telralor.mes.book_content.info.ContentInfoException;
import ru.telralor.mes.book_content.model.ContentEntry;
import ru.telralor.mes.jni.ContentType;
import ru.telralor.mes.jni.Engine;
import ru.telralor.mes.jni.WordListType;
import ru.telralor.mes.model.FavouritesEntry;
import ru.telralor.mes.model.HistoryEntry;
import ru.telralor.mes.model.UserProfile;
import ru.telralor.mes.utils.ActionBarController;
import ru.telralor.mes.utils.CollectionUtils;
import ru.telralor.mes.utils.ComponentDownloader;
import ru.telralor.mes.utils.UiUtils;

/**
 * Reader activity; besides its own clicks it receives search-bar text edits as a TextWatcher and
 * content-fragment callbacks (onEntryLoaded, onError, onCancelled) as a
 * ContentEventListener.
 */
public class ContentActivity extends EventBindingActivity<ContentLayoutBinding> implements View.OnClickListener, TextWatcher, ContentEventListener {

    /**
     * Extra horizontal margin, converted from 40 dp by UiUtils.dpToPx, added to the drawer's right
     * edge in dispatchTouchEvent before touches there reach the gesture detector.
     */
    private static final int edgeSwipeWidth = UiUtils.dpToPx(40);

    @Inject
    InputMethodManager inputMethods;
    @Inject
    SchedulerProvider rxSchedulers;
    @Inject
    TrajectoryPrefs trajectoryStore;
    @Inject
    AudioPlayer audioPlayer;
    @Inject
    ComponentDownloader downloadManager;
    @Inject
    FontSizePrefs textSettings;
    @Inject
    TextbookCache bookshelf;
    @Inject
    protected AnalyticsTracker analytics;
    @Inject
    ProfileManager profileStore;

    /**
     * Queue built around refreshActionBar; updateToolbar runs execute() on it when it is not empty
     * and otherwise posts setupToolbar directly.
     */
    private final ClickCommandQueue actionBarController = new ClickCommandQueue(this::refreshActionBar);

    /**
     * Static so the static helpers getContentProvider and loadEntriesByPath can reach it; each
     * onCreate replaces it with the provider for the current book, and onDestroy closes it and
     * evicts it from BookContentCache.
     */
    private static BookContentProvider bookProvider = null;
    private final CompositeDisposable disposables = new CompositeDisposable();

    private DrawerLayout drawerLayout;
    private RadioGroup contentButtonsGroup;
    private TextbookContentFragment textbookFragment;


    private ListView tableOfContents;
    private View scrollUpButton;
    private LinearLayout favouritesListTab;
    private Button editFavouriteListButton;
    private Button cancelDeleteButton;
    private Button deleteFavouriteButton;

    protected boolean hasBottomActionBar;
    protected ActionBarController actionBar;

    protected EditText searchBar;
    protected View addToFavButton;

    private FindInPageController searchPanel;

    protected int drawerTopOffset;
    private View leftDrawerView;

    private String bookTitle;
    private TextView titleView;

    private FavouritesListAdapter favouritesAdapter;
    private FavouritesEditAdapter historyAdapter;
    private ContentEntryAdapter testsAdapter; // адаптер тестов
    private AdditionalInfoAdapter indexAdapter;
    private WordListAdapter tocAdapter; // отображение tableOfContents
    private List<ContentEntry> tocEntries; // - tableOfContents entries
    private List<ContentEntry> pathEntries; // - education path entries
    private EntryNavigator navigator;
    /**
     * Carries search text from submitSearch into the pipeline built at the end of onCreate, whose
     * lambdas run loadEntriesByPath and showPathList.
     */
    private final PublishSubject<String> searchSubject = PublishSubject.create();
    private GestureDetector gestureDetector;
    private View favouriteButton;

    @SuppressWarnings("WeakerAccess")
    protected final ActionBarController.ActionBarHost toolbarCallback = new ActionBarController.ActivityActionBarHost(this) {
        @Override
        public String getTitle() {
            // Falls back to a resource string until textBook has been resolved in onCreate.
            return textBook == null ? getString(R.string.default_book_title) : textBook.getName();
        }

        @Override
        public void arrangeViews(ViewGroup left, ViewGroup right, ViewGroup bottom) {
            // Walks indices 4, 3, 2 downward so that removing a child does not shift the ones
            // still to be moved; each is inserted at index 0 of right, so right ends up starting
            // with the former children 2, 3, 4 in their original order.
            for (int i = 4; i >= 2; --i) {
                View view = left.getChildAt(i);
                left.removeViewAt(i);
                right.addView(view, 0);
            }
        }
    };
    private final Handler handler = new Handler();
    private BookContentLoader testsManager = null;
    /**
     * Read in restoreContentState, where a non-null value overrides the restored position with its
     * index in pathEntries and selects the path tab, and is then cleared.
     */
    private ContentEntry pendingEntry = null;
    protected TextBook textBook;

    /**
     * Set by onRestoreInstanceState.
     */
    volatile boolean restored = false;
    /**
     * canGoPrevious and canGoNext keep the trajectory button state between toolbar rebuilds:
     * updateTrajectoryState writes them and setupToolbar applies them to the new buttons.
     */
    boolean canGoPrevious = false;
    boolean canGoNext = false;
    boolean isCurrentEntry = true;
    ImageButton hideAllButton = null;
    protected ImageButton prevHistoryButton;
    protected ImageButton nextHistoryButton;
    protected ImageButton trajectoryPrevButton;
    protected ImageButton trajectoryNextButton;
    protected ImageButton trajectoryButton;
    /**
     * Position in pathEntries of the trajectory entry being shown; loaded from trajectoryStore in
     * onCreate when a trajectory exists, otherwise 0, and updated and persisted by
     * saveCurrentIndex.
     */
    private Integer currentIndex;
    /**
     * True when the current profile has a non-empty education trajectory for this book; in that
     * case prev/next walk pathEntries through the path tab instead of the EntryNavigator.
     */
    private Boolean favouritesMode;
    /**
     * Radio button id remembered by submitSearch when a search clears the tab selection, so that
     * emptying the search bar can check the same tab again.
     */
    private int savedRadioButtonId = -1;
    private boolean closeBookOnDestroy = false;
    // Панель поиска открывается после закрытия бокового меню
    boolean drawerOpenPending;

    /**
     * Its onDrawerClosed callback consumes the drawerOpenPending flag set in onSearchToggle, shows the search
     * panel once, and hides the keyboard in either case.
     */
    private final DrawerLayout.DrawerListener drawerListener = new DrawerLayout.SimpleDrawerListener() {
        @Override
        public void onDrawerClosed(View view) {
            if (drawerOpenPending) {
                drawerOpenPending = false;
                showSearchPanel();
            }
            hideKeyboard();
        }
    };

    /**
     * Registers addFavourite as the block callback before running the script, so the result of
     * findFirstVisibleText() has a receiver when the fragment delivers it.
     */
    private synchronized void addToFavourites() {
        textbookFragment.addBlocksCallback(this::addFavourite);
        textbookFragment.scrollToAnchor("findFirstVisibleText()");
    }

    public void closeActivity() {
        hideKeyboard();
        finish();
    }

    @Override
    protected Set<NotificationEvent> getEventTypes() {
        // Only BOOKMARKS_CHANGED has a case in handleEvent; SEND_BOOKMARK_RESULT_RECEIVED
        // is subscribed but falls into the default branch there.
        return CollectionUtils.toSet(new NotificationEvent[]{NotificationEvent.BOOKMARKS_CHANGED, NotificationEvent.SEND_BOOKMARK_RESULT_RECEIVED});
    }

    private void closeDrawer() {
        drawerLayout.closeDrawer(Gravity.START);
        App.logMessage("OnFling, closing drawer");
    }

    /**
     * Positive-button handler of confirmDeleteBookmarks; the selected tags of historyAdapter are
     * list positions stored as strings.
     */
    private void deleteSelectedFavourites(DialogInterface dialog, int which) {
        ArrayList<String> dataList = historyAdapter.getSelectedTags();
        ArrayList<ContentEntry> deletedEntries = new ArrayList<>();
        // An empty selection means delete everything: the first item is removed count times, so
        // with three bookmarks item 0 is removed three times and both adapters end empty.
        if (dataList.size() == 0) {
            int count = historyAdapter.getCount();
            for (int i = 0; i < count; i++) {
                favouritesAdapter.remove(favouritesAdapter.getItem(0));
                historyAdapter.removeEntry(historyAdapter.getItem(0));
            }
        } else {
            // Entries are collected by position first and removed afterwards, because removing
            // while iterating would shift the later positions; with tags "1" and "3", the items at
            // 1 and 3 are both fetched before either is removed.
            for (String s : dataList) {
                int item = Integer.parseInt(s);
                deletedEntries.add(historyAdapter.getItem(item));
            }
            for (ContentEntry entry : deletedEntries) {
                favouritesAdapter.remove(entry);
                historyAdapter.removeEntry(entry);
            }
            deleteFavouriteButton.setText(getString(R.string.delete_all));
        }
        // With no bookmarks left, the favourites list and tab button are disabled; then the edit
        // selection is cleared and the favourites view is rebuilt from the reloaded adapter.
        if (favouritesAdapter.isEmpty()) {
            hideFavouritesList();
            favouriteButton.setEnabled(false);
        }
        historyAdapter.clearSelection();
        historyAdapter.notifyDataSetChanged();
        favouritesAdapter.reload();
        refreshFavouritesList();
    }

    /**
     * Sets RESULT_OK with a MATERIAL_ID extra only when the book was requested by material id; -1
     * is the value onCreate keeps when the book came by KEY_TEXTBOOK, and it yields a result with
     * no data.
     */
    private void finishWithMaterial(long materialId) {
        if (materialId == -1) {
            setResult(RESULT_OK);
        } else {
            Intent intent = new Intent();
            intent.putExtra("MATERIAL_ID", materialId);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Asks before deleting bookmarks: the positive button runs deleteSelectedFavourites, while the
     * negative button and a touch outside the dialog cancel it without changes.
     */
    private void confirmDeleteBookmarks(View v) {
        final AlertDialog ad = new AlertDialog.Builder(this).create();
        ad.setMessage(getString(R.string.confirm_delete_bookmarks));
        ad.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.continue_delete), (DialogInterface dialog, int which) -> {
            deleteSelectedFavourites(dialog, which);
        });
        ad.setButton(DialogInterface.BUTTON_NEGATIVE, "Нет", (DialogInterface dialog, int which) -> {
            cancelDialog(ad, dialog, which);
        });
        ad.setCanceledOnTouchOutside(true);
        ad.show();

    }

    private void updateTrajectoryButtons() {
        trajectoryPrevButton.setEnabled(canGoPrevious);
        trajectoryNextButton.setEnabled(canGoNext);

    }

    @SuppressWarnings("WeakerAccess")
    protected final String getBookTitle() {
        // Prefers the title read from the opened base, then the textbook name, then a generic
        // resource string.
        return TextUtils.isEmpty(bookTitle) ? (textBook != null ? textBook.getName() : getString(R.string.text)) : bookTitle;
    }

    private static void cancelDialog(AlertDialog ad, DialogInterface dialog, int which) {
        ad.cancel();
    }

    /**
     * With a trajectory, steps through openEntryAt, which routes through a simulated path-list
     * click so onEntryClicked both saves currentIndex and opens the entry; without one, it steps
     * through the EntryNavigator.
     */
    public void goNext() {
        if (favouritesMode) {
            openEntryAt(currentIndex + 1);
        } else {
            nextTrajectoryEntry();
        }
    }

    private void hideEditFavouriteButtons() {
        editFavouriteListButton.setVisibility(View.VISIBLE);
        deleteFavouriteButton.setVisibility(View.GONE);
        cancelDeleteButton.setVisibility(View.GONE);
    }

    public void goPrevious() {
        if (favouritesMode) {
            openEntryAt(currentIndex - 1);
        } else {
            previousTrajectoryEntry();
        }
    }


    @Override
    public int getScreenOrientation() {
        // Switches to sensor landscape only when an opened base reports a fixed landscape
        // orientation; otherwise the base class decides.
        return hasOpenBook() && bookProvider.hasFixedLandscapeOrientation()
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : super.getScreenOrientation();
    }

    private void showEditFavouriteButtons() {
        editFavouriteListButton.setVisibility(View.GONE);
        deleteFavouriteButton.setVisibility(View.VISIBLE);
        cancelDeleteButton.setVisibility(View.VISIBLE);
    }

    private void refreshActionBar() {
        ActionBar ab = getSupportActionBar();
        if (ab != null) postActionBar(ab);
    }

    /**
     * setupToolbar is run through runOnUiThread, so this may be called from any thread.
     */
    private void postActionBar(ActionBar ab) {
        runOnUiThread(() -> setupToolbar(ab));
    }

    /**
     * Убирает список избранных
     */
    private void hideFavouritesList() {
        favouritesListTab.setVisibility(View.GONE);
    }

    /**
     * Called from onError; the bottom action bar view is shown only when setupToolbar found that
     * the buttons should move to the bottom.
     */
    private void updateActionBarBottom() {
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.show();
        }
        if (hasBottomActionBar) {
            findViewById(R.id.actionbar_bottom).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the toolbar: through the command queue when it holds commands, otherwise by posting
     * setupToolbar with the current action bar.
     */
    private void updateToolbar() {
        if (!actionBarController.isEmpty()){
            actionBarController.execute();
        } else {
            ActionBar ab = getSupportActionBar();
            if(ab != null){
                postActionBar(ab);
            }
        }
    }

    /**
     * The path tab is the drawer list showing the education trajectory; its positions match
     * indices in pathEntries.
     */
    private boolean isPathSelected() {
        return contentButtonsGroup.getCheckedRadioButtonId() == R.id.path_button;
    }


    private ListView showTocList() {
        setListAdapter(tocAdapter);
        return refreshHistoryView();
    }

    /**
     * Starts this activity on a paragraph; the intent is built by paragraphIntent and read back in
     * onCreate and onBookOpened.
     */
    public static void openParagraph(Activity activity, BookParagraph bookPath) {
        activity.startActivity(paragraphIntent(activity, bookPath));
    }

    /**
     * Shared by real list clicks, selectPosition and openEntryAt; positions at or past the adapter
     * count are ignored, so stepping past the last trajectory item does nothing.
     */
    private void onEntryClicked(AdapterView<?> parent, int position) {
        if (position >= parent.getCount()) return;
        ContentEntry entry = (ContentEntry) parent.getItemAtPosition(position);
        tableOfContents.setSelection(position);
        tableOfContents.setItemChecked(position, true);
        // A null item at the clicked position falls back to the first item of the list.
        entry = entry == null ? (ContentEntry) parent.getItemAtPosition(0) : entry;
        if (entry != null) {
            // On the path tab the clicked position is the trajectory index and is persisted; a
            // bookmark that resolves to ContentAppearance.BACK instead takes its index from the
            // EntryNavigator, and a bookmark missing from it is reported through ErrorReporter but
            // still opened.
            if (isPathSelected()) {
                saveCurrentIndex(position);
            } else if(entry instanceof FavouritesEntry) {
                ContentAppearance contentUiProvider =  ContentNavigator.resolve(this, entry);
                if(ContentAppearance.BACK.equals(contentUiProvider)){
                    int index =  navigator.indexOfEntry(new ContentEntry(entry));
                    if(index >= 0) {
                        saveCurrentIndex(index);
                    } else {
                        String message = "Открыта закладка которая отсутствует в траектории навигации. " + entry.toString();
                        ErrorReporter.logError(message, "CONTENT_ACTIVITY");
                    }
                }
            }
            openEntry(entry);
        }
        // Called even when no entry could be resolved.
        closeDrawer();
    }

    /**
     * Both extras are read back: KEY_TEXTBOOK picks the book in onCreate, and KEY_PARAGRAPH_PATH
     * is matched against getEntryPathWithListIdString in onBookOpened.
     */
    public static Intent paragraphIntent(Context context, BookParagraph bookPath) {
        AppLogger.debug("Открываем параграф для " + bookPath.getTextBookId(), "CONTENT_ACTIVITY");
        Intent intent = new Intent(context, ContentActivity.class);
        intent.putExtra("KEY_TEXTBOOK", bookPath.getTextBookId());
        intent.putExtra("KEY_PARAGRAPH_PATH", bookPath.getParagraphPath());
        return intent;
    }

    /**
     * Opens the main component's content base asynchronously and, once it is open, runs
     * onBookOpened with the given runnable and paragraph path; nothing happens when the book has
     * no main component or no provider was opened.
     */
    private void loadTextbookThen(Runnable runnable, String paragraphPath) {
        if (textBook == null || textBook.findMainComponent() == null) {
            AppLogger.error("textBook == null || textBook.getMainComponent() == null", "CONTENT_ACTIVITY");
            UiUtils.showErrorRes(R.string.dont_have_book);
            return;
        }

        final String bookContentPath = textBook.findMainComponent().getDatFileName();
        if (bookProvider == null) {
            AppLogger.debug("BookContentProvider is null", "CONTENT_ACTIVITY");
            return;
        }

        // The chain is given the main-thread scheduler from rxSchedulers, with onBookOpened and
        // logOpenError as its handlers; the subscription is kept in disposables so onDestroy can
        // dispose it.
        Disposable disposable = bookProvider
                .openBaseAsync(bookContentPath)
                .observeOn(rxSchedulers.getMainThreadScheduler())
                .subscribe(
                        bookOpened -> onBookOpened(runnable, paragraphPath, bookOpened),
                        ContentActivity::logOpenError);

        disposables.add(disposable);
    }

    /**
     * Every failure check returns before any adapter is built, so lists and navigation stay unset
     * when the base cannot be used.
     */
    private void onBookOpened(Runnable runnable, String paragraphPath, Boolean bookOpened) throws Exception {
        if (!bookOpened) {
            return;
        }
        AppLogger.debug("Успешно открыли базу", "CONTENT_ACTIVITY");
        if (bookProvider.getCurrentBaseName() == null) {
            AppLogger.error("У провайдера нет открытой базы", "CONTENT_ACTIVITY");
            return;
        }
        // An incompatible base is closed and the activity finishes, so onContentReady never runs
        // for it.
        if (!bookProvider.isEngineVersionSupported()) {
            AppLogger.error("База собрана неправильным движком", "CONTENT_ACTIVITY");
            bookProvider.close();
            UiUtils.showErrorRes(R.string.wrong_base_version_reload_it_please);
            finish();
            return;
        }
        bookTitle = bookProvider.getTitle();
        if (!TextUtils.isEmpty(bookTitle)) {
            if (titleView != null) {
                titleView.setText(bookTitle);
            }
        }
        favouritesAdapter = new FavouritesListAdapter(this, bookProvider.getBaseId(), bookProvider);
        indexAdapter = new AdditionalInfoAdapter(this, bookProvider);
        tocAdapter = new WordListAdapter(this, bookProvider);
        // A base whose word list is empty gets a non-cancelable dialog whose only button runs
        // closeOnBaseError, and the EntryNavigator is never created.
        if (tocAdapter.getCount() == 0) {
            DialogInterface.OnClickListener listener = this::closeOnBaseError;
            new AlertDialog.Builder(this).setCancelable(false)
                    .setMessage(R.string.on_base_header_is_empty)
                    .setPositiveButton(R.string.clearly, listener).show();
            return;
        }
        // The navigator is built from every word-list entry and keeps only those with a
        // translation, tests and questions.
        navigator = new EntryNavigator(tocAdapter.getAllEntries());
        // Tests come from the opened base only when the textbook has no separate TESTS components.
        if (textBook.getComponentsOfType(ComponentType.TESTS).size() == 0) {
            testsManager.registerProvider(bookProvider);
            loadTests();
        }
        // The runnable (onContentReady from onCreate) runs before the intent paragraph is looked
        // up, so an explicitly requested paragraph is opened after the saved tab and position have
        // been restored.
        if (runnable != null) {
            runnable.run();
        }
        if (paragraphPath != null) {
            // открываем параграф, переданный в интенте
            for (ContentEntry entry : tocAdapter.getAllEntries()) {
                // Opens only the first entry whose path with list id equals the requested path;
                // with no match nothing more is opened.
                if (paragraphPath.equals(entry.getEntryPathWithListIdString())) {
                    openEntry(entry);
                    return;
                }
            }
        }
    }

    /**
     * Reads the test entries on the calling thread and then updates the tests tab button and
     * adapter on the UI thread; it does nothing before testsManager is created.
     */
    public void loadTests() {
        if (testsManager == null) return;
        final List<ContentEntry> entries = testsManager.getEntries();
        final View testsButton = drawerLayout.findViewById(R.id.tests_button);
        runOnUiThread(() -> showTestsButton(entries, testsButton));
    }

    protected void updateHistoryView() {
        runOnUiThread(this::updateHistoryButtons);
    }

    @Override
    public void onBackPressed() {
        // isDrawerOpen(Gravity.START) decides whether back goes to closeDrawer; otherwise back
        // hides a visible search panel or is passed to the content fragment, and the player
        // released by releaseAll is released on every back press.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            closeDrawer();
        } else if (searchPanel.isVisible()) {
            searchPanel.hide();
        } else {
            textbookFragment.onBackPressed();
        }
        audioPlayer.releaseAll();
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_book:
                closeActivity();
                break;
            case R.id.iv_search:
                onSearchToggle();
                break;
            case R.id.iv_trajectory_prev:
                // Same routing as goPrevious and goNext: openEntryAt with a trajectory, the
                // EntryNavigator without one.
                if (favouritesMode) {
                    openEntryAt(currentIndex - 1);
                } else {
                    previousTrajectoryEntry();
                }
                break;
            case R.id.iv_trajectory_next:
                if (favouritesMode) {
                    openEntryAt(currentIndex + 1);
                } else {
                    nextTrajectoryEntry();
                }
                break;
            case R.id.iv_show_hide:
                toggleAllHidden();
                break;
            case R.id.iv_history_next:
                historyNext();
                break;
            case R.id.iv_history_prev:
                historyPrevious();
                break;
            case R.id.iv_add_to_fav:
                addToFavourites();
                break;
            // When the soft keyboard is active it is hidden first and the drawer opens after 300
            // ms instead of 200 ms; when isDrawerOpen(Gravity.START) is true the tap calls
            // closeDrawer instead.
            case R.id.iv_content:
                if (!drawerLayout.isDrawerOpen(Gravity.START)) {
                    if (inputMethods.isActive()) {
                        UiUtils.hideKeyboard(this);
                        handler.postDelayed(this::openDrawerAfterHide, 300);
                    } else {
                        handler.postDelayed(this::openDrawerAfterClick, 200);
                    }
                } else {
                    closeDrawer();
                }
                break;
        }
    }

    private void historyNext() {
        textbookFragment.goForward();
    }

    /**
     * Exposes the static provider for the book currently opened by this activity; it is null
     * before onCreate has set one.
     */
    public static BookContentProvider getContentProvider() {
        return bookProvider;
    }

    private void openDrawerAfterClick() {
        drawerLayout.openDrawer(Gravity.START);
    }

    private void openDrawerAfterHide() {
        drawerLayout.openDrawer(Gravity.START);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toolbar is rebuilt on configuration changes and the navigator buttons refreshed;
        // navigator is null until onBookOpened has run.
        updateToolbar();
        if (navigator != null) {
            navigator.postUpdateNavigation();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returns before injection when the base class is redirecting, so no field of this class
        // is set up in that case.
        if (isRedirecting()) return;
        getAppComponent().injectContentActivity(this);

        textbookFragment = (TextbookContentFragment) getSupportFragmentManager().findFragmentById(R.id.contentFragment);

        // The find-in-page panel and the fragment's SearchHighlighter are wired both ways: the
        // highlighter reports results to the panel, and the panel sends its commands back to the
        // highlighter.
        searchPanel = new FindInPageController(this, findViewById(R.id.search_content));
        SearchHighlighter resultsHolder = textbookFragment.getResultsHolder();
        resultsHolder.setResultListener(searchPanel);
        searchPanel.setCallback(resultsHolder);

        long materialId = -1;
        final String paragraphPath = getIntent().getStringExtra("KEY_PARAGRAPH_PATH");

        int textbookId;
        // The book is found either by an int textbook id or by a long material id; -10000 is only
        // the fallback when the extra is absent.
        if (getIntent().hasExtra("KEY_TEXTBOOK")) {
            textbookId = getIntent().getIntExtra("KEY_TEXTBOOK", -10000);
            textBook = bookshelf.findById(textbookId);
        } else {
            materialId = getIntent().getLongExtra("KEY_TEXTBOOK_MATERIAL_ID", -10000);
            textBook = bookshelf.findByLongId(materialId);
            textbookId = -1;
        }

        // Every early exit below ends the activity via finish, and onResume shows an error dialog
        // when bookProvider or textBook is still null.
        if (textBook == null) {
            String message = "textBook == null при открытии ContentActivity";
            AppLogger.error(message, "CONTENT_ACTIVITY");
            finishWithMaterial(materialId);
            return;
        }

        // While the main component is still being downloaded, the caller receives
        // KEY_BOOK_IS_LOADING instead of a reader.
        if (textBook.findMainComponent() != null && downloadManager.getStatus(textBook.findMainComponent()).isLoading()) {
            Intent intent = new Intent();
            intent.putExtra("KEY_BOOK_IS_LOADING", true);
            setResult(RESULT_OK, intent);
            finish();
            return;
        }
        // Assigns the static bookProvider from BookContentCache; a null result ends the activity.
        if (null == (bookProvider = BookContentCache.openProvider(textBook.resolveMainComponentId(), true))) {
            finishWithMaterial(materialId);
            return;
        }

        AppLogger.debug("Нашли учебник, который будем открывать: " +
                "textbookId = " + textbookId + ", textBook = " + textBook, "CONTENT_ACTIVITY");

        pathEntries = loadEducationTrajectory();
        // Example: a profile with two trajectory items gives favouritesMode true and restores
        // currentIndex from trajectoryStore; a missing profile gives an empty list, favouritesMode
        // false and currentIndex 0.
        favouritesMode = pathEntries != null && pathEntries.size() > 0;
        currentIndex = favouritesMode ? trajectoryStore.getTrajectoryIndex(textBook.getId()) : 0;
        favouritesListTab = findViewById(R.id.favourites_list_tab);

        tableOfContents = findViewById(R.id.table_of_content);
        // The footer is added without being selectable; because the list has a footer, ListView
        // wraps any adapter it is given, which selectTocEntry relies on when it casts to
        // HeaderViewListAdapter.
        View footerView = LayoutInflater.from(this).inflate(R.layout.scroll_up_footer, tableOfContents, false);
        tableOfContents.addFooterView(footerView, null, false);
        footerView.setClickable(false);
        tableOfContents.setNestedScrollingEnabled(true);

        scrollUpButton = findViewById(R.id.scroll_up_button);
        scrollUpButton.setVisibility(View.GONE);
        scrollUpButton.setOnClickListener(this::onScrollUpClicked);
        tableOfContents.setOnItemClickListener(this::onItemClicked);
        tableOfContents.setOnTouchListener(this::onListTouch);
        setupFavouriteButtons();

        drawerLayout = findViewById(R.id.drawer_layout);
        // Sets a fully transparent scrim colour and a shadow drawable on the start-edge drawer.
        drawerLayout.setScrimColor(0x00FFFFFF);
        drawerLayout.setDrawerShadow(getResources().getDrawable(R.drawable.am_shadow).mutate(), Gravity.START);
        drawerLayout.addDrawerListener(drawerListener);
        leftDrawerView = drawerLayout.findViewById(R.id.left_drawer);
        contentButtonsGroup = leftDrawerView.findViewById(R.id.content_buttons_group);

        if (hasOpenBook()) {
            Engine.VersionInfo vi = bookProvider.getVersionInfo();
            TextView tvVersion = leftDrawerView.findViewById(R.id.tv_version);
            tvVersion.setText(getResources().getString(R.string.base_version, vi.majorVersion, vi.minorVersion));
            tvVersion.setTextSize(textSettings.getFontPixels());
        }

        // The detector is fed only by dispatchTouchEvent, for touches to the right of an open
        // drawer.
        DrawerGestureListener listener = new DrawerGestureListener(drawerLayout);
        gestureDetector = new GestureDetector(App.getInstance(), listener);

        // Without a trajectory the path tab is hidden, so it can be checked only programmatically.
        if (!favouritesMode) {
            View view = drawerLayout.findViewById(R.id.path_button);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }

        setupSearchBar();
        // onContentReady is passed in and runs only after the base is opened in onBookOpened,
        // because it needs the loaded word lists.
        if (hasOpenBook()) {
            loadTextbookThen(() -> onContentReady(savedInstanceState), paragraphPath);
        }

        drawerLayout.findViewById(R.id.tests_button).setVisibility(View.GONE);

        // testsManager is used by onBookOpened, loadTests, refreshEntryTypes and onDestroy.
        testsManager = new BookContentLoader(this, textBook);

        favouriteButton = findViewById(R.id.fav_button);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            ab.setCustomView(R.layout.actionbar);
            postActionBar(ab);
        }
        findViewById(R.id.clDrawerContainer).setOnTouchListener(this::onDrawerTouch);
        AppLogger.debug("Запрашиваем оглавление (onContentCreate)", "CONTENT_ACTIVITY");
        // Text pushed by submitSearch flows through this chain: its lambdas load matching entries
        // with loadEntriesByPath and display them with showPathList; the subscription is kept in
        // disposables.
        Disposable dis = searchSubject.debounce(2L, TimeUnit.SECONDS)
                .observeOn(rxSchedulers.getMainThreadScheduler())
                .map((String text) -> loadEntriesByPath(text))
                .doOnError(error -> AppLogger.error("Search failed", error, "CONTENT_ACTIVITY"))
                .retry()
                .subscribe(list -> showPathList(list));

        disposables.add(dis);
    }

    public boolean hasNextEntry() {
        // With a trajectory, compares currentIndex with the last trajectory index; otherwise asks
        // the EntryNavigator.
        return favouritesMode ? currentIndex < pathEntries.size() - 1 : navigator.hasNext();
    }

    /**
     * Checks list rows up to the first match and then stops; on the path tab a row counts only
     * when it also sits at currentIndex, so when the same entry is at rows 1 and 4 with
     * currentIndex 4, row 1 is unchecked and row 4 is checked.
     */
    private void selectEntryInList(ContentEntry selectedEntry) {
        boolean isSelected;
        boolean isPathList;
        boolean isCurrentEntry;
        final ListAdapter adapter = tableOfContents.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) tableOfContents.getAdapter()).getWrappedAdapter()
                : tableOfContents.getAdapter();
        if (adapter instanceof BaseContentAdapter) {
            int i = 0;
            for (ContentEntry entry : ((BaseContentAdapter) adapter).getEntries()) {
                isSelected = entry.equals(selectedEntry);
                isPathList = (contentButtonsGroup.getCheckedRadioButtonId() == R.id.path_button);
                isCurrentEntry = (isPathList && currentIndex == i);
                isSelected = isSelected && (!isPathList || isCurrentEntry);
                tableOfContents.setItemChecked(i, isSelected);
                if (isSelected) return;
                i++;
            }
        }
    }

    /**
     * Gives each trajectory entry the content type stored in the book base for its list id and
     * path; entries from a base with no provider in testsManager are skipped, and unavailable
     * entries keep their type.
     */
    private void refreshEntryTypes(List<ContentEntry> entries) {
        for (ContentEntry entry : entries) {
            BookContentProvider provider = entry.getBaseId() == bookProvider.getBaseId() ?
                    bookProvider :
                    testsManager.getProvider(entry.getBaseIdHexStr());
            if (provider == null) continue;
            if (provider.isEntryAvailable(entry)) {
                entry.setContentType(provider.getEntryByPath(entry.getListId(), entry.getEntryPath()).getContentType());
            }
        }
    }


    /**
     * Prev/next walker over the book's word-list entries used when there is no education
     * trajectory; index is the position of the entry shown last.
     */
    private class EntryNavigator {
        final List<ContentEntry> entries = new ArrayList<>();
        int index;

        /**
         * Keeps the order of the given list, so next and previous follow the book's word-list
         * order.
         */
        EntryNavigator(List<ContentEntry> from) {
            // Берем только записи с переводом, а также тесты и вопросы
            for (ContentEntry entry : from) {
                if (bookProvider.hasTranslation(entry) || ContentTypeChecker.isTestOrQuestion(entry)) {
                    entries.add(entry);
                }
            }
            index = 0;
        }

        /**
         * Unknown entries leave the index unchanged, but the toolbar buttons are still refreshed.
         */
        void selectEntry(ContentEntry entry) {
            int index = indexOfEntry(entry);
            if (index >= 0) {
                this.index = index;
            }
            postUpdateNavigation();
        }

        ContentEntry currentEntry() {
            return entries.get(index);
        }

        /**
         * The index stays clamped at the last entry, so at the end the current entry is reopened;
         * both buttons are then disabled until onEntryLoaded calls postUpdateNavigation again,
         * after selectEntry inside openEntry has already posted its own refresh.
         */
        void goNext() {
            if (hasNext()) {
                ++index;
            }
            openEntry(currentEntry());
            postDisableNavigation();
        }

        void goPrevious() {
            if (hasPrevious()) {
                --index;
            }
            openEntry(currentEntry());
            postDisableNavigation();
        }

        boolean hasNext() {
            return index + 1 < entries.size();
        }

        boolean hasPrevious() {
            return index > 0;
        }

        /**
         * Both post methods touch the toolbar buttons through runOnUiThread, so they may be called
         * from any thread.
         */
        void postUpdateNavigation() {
            runOnUiThread(this::updateNavigation);
        }

        void postDisableNavigation() {
            runOnUiThread(this::disableNavigation);
        }

        /**
         * Matches by full path string rather than equals; an entry with an empty path is never
         * found and gives -1.
         */
        int indexOfEntry(ContentEntry entry) {
            final String fullPath = entry.getFullPathString();
            if (!TextUtils.isEmpty(fullPath)) {
                for (int i = 0; i < entries.size(); ++i) {
                    if (fullPath.equals(entries.get(i).getFullPathString())) {
                        return i;
                    }
                }
            }
            return -1;
        }

        private void disableNavigation() {
            trajectoryPrevButton.setEnabled(false);
            trajectoryNextButton.setEnabled(false);
        }

        private void updateNavigation() {
            trajectoryPrevButton.setEnabled(hasPrevious());
            trajectoryNextButton.setEnabled(hasNext());
        }
    }

    /**
     * Stepping forward also refreshes the history arrows and hides the find-in-page panel.
     */
    public void nextTrajectoryEntry() {
        navigator.goNext();
        updateHistoryView();
        hideSearchPanel();
    }

    public void hideSearchPanel() {
        searchPanel.hide();
    }

    private void showSearchPanel() {
        searchPanel.show();
    }

    /**
     * Rebuilds the toolbar contents from scratch each time: a new ActionBarController is created
     * on the view from ab.getCustomView(), and the button fields are replaced by the newly added buttons.
     */
    protected void setupToolbar(ActionBar ab) {
        if (ab == null || ab.getCustomView() == null) return;
        View currentActionBar = ab.getCustomView();
        actionBar = new ActionBarController(currentActionBar, toolbarCallback);
        actionBar.reset();
        actionBar.attachToActionBar(this);
        // Each button's id is routed to onClick in this activity.
        actionBar.addIconButton(this, R.drawable.tb_back, R.id.iv_book);

        actionBar.addIconButton(this, R.drawable.tb_menu, R.id.iv_content);
        trajectoryPrevButton = actionBar.addIconButton(this, R.drawable.trajectory_prev_button, R.id.iv_trajectory_prev);
        trajectoryButton = actionBar.addIconButton(this, R.drawable.trajectory_current_button, R.id.iv_trajectory);
        trajectoryNextButton = actionBar.addIconButton(this, R.drawable.trajectory_next_button, R.id.iv_trajectory_next);
        // The trajectory arrows take their state from canGoPrevious and canGoNext, which survive
        // rebuilds; the middle trajectory button is added but always disabled and hidden.
        trajectoryPrevButton.setEnabled(canGoPrevious);
        trajectoryButton.setEnabled(false);
        trajectoryButton.setVisibility(View.GONE);

        trajectoryNextButton.setEnabled(canGoNext);

        // The title is created on every device but shown only on tablets.
        titleView = actionBar.addTitleText(getBookTitle(), getResources().getColor(R.color.bookshelfAccent));
        titleView.setVisibility(UiUtils.isTablet() ? View.VISIBLE : View.GONE);

        addToFavButton = actionBar.addSecondaryIconButton(this, R.drawable.add_to_fav_button, R.id.iv_add_to_fav);

        // The tag "visible" is the state toggleAllHidden compares against; the button stays hidden
        // until onEntryLoaded finds hideable content.
        hideAllButton = actionBar.addSecondaryIconButton(this, R.drawable.iv_visible, R.id.iv_show_hide);
        hideAllButton.setTag("visible");
        hideAllButton.setVisibility(View.GONE);

        actionBar.addSecondaryIconButton(this, R.drawable.tb_search, R.id.iv_search);

        prevHistoryButton = actionBar.addSecondaryIconButton(this, R.drawable.history_prev_button, R.id.iv_history_prev);
        prevHistoryButton.setEnabled(false);

        nextHistoryButton = actionBar.addSecondaryIconButton(this, R.drawable.history_next_button, R.id.iv_history_next);
        nextHistoryButton.setEnabled(false);

        updateHistoryView();
        hasBottomActionBar = actionBar.tryRelocateToBottom();
        // Posted so the action bar height is read after it has been laid out; dispatchTouchEvent
        // ignores touches above that height.
        currentActionBar.post(() -> saveTopOffset(currentActionBar));
    }

    /**
     * Example: with history size 3 and current index 0, forward is enabled and back disabled; at
     * index 2 only back is enabled.
     */
    private void updateHistoryButtons() {
        History history = textbookFragment.getHistory();
        boolean hasNext = history.getCurrentIndex() + 1 < history.size();
        nextHistoryButton.setEnabled(hasNext);
        boolean hasPrevious = history.getCurrentIndex() > 0;
        prevHistoryButton.setEnabled(hasPrevious);
    }

    /**
     * Syncs trajectory or navigator state and the drawer list selection first; the fragment loads
     * content only for entries with a translation or of type test, and other entries only cause a
     * toolbar rebuild.
     */
    public void openEntry(ContentEntry entry) {
        if (favouritesMode) {
            updateTrajectoryState(entry);
        } else {
            navigator.selectEntry(entry);
        }
        showEntryInHistory(entry);
        boolean entryHasTranslation = textbookFragment != null && entry != null &&
                (bookProvider.hasTranslation(entry) || entry.getContentType() == ContentType.test);
        if (entryHasTranslation) {
            textbookFragment.openContent(entry);
        } else {
            AppLogger.debug("Открываем entry " + entry, "CONTENT_ACTIVITY");
            updateToolbar();
        }
    }

    private boolean hasOpenBook() {
        return bookProvider != null && bookProvider.isOpened();
    }

    /**
     * Mirror of nextTrajectoryEntry.
     */
    public void previousTrajectoryEntry() {
        navigator.goPrevious();
        updateHistoryView();
        hideSearchPanel();
    }

    public boolean hasPreviousEntry() {
        // With a trajectory, true for any currentIndex above 0; otherwise asks the EntryNavigator.
        return favouritesMode ? currentIndex > 0 : navigator.hasPrevious();
    }

    /**
     * When the favourites tab is checked but no favourites remain, the drawer switches to the
     * table of contents.
     */
    public void updateFavouritesTabState() {
        boolean hasFavourites = favouritesAdapter != null && favouritesAdapter.getCount() > 0;
        favouriteButton.setEnabled(hasFavourites);
        if (!hasFavourites && contentButtonsGroup.getCheckedRadioButtonId() == R.id.fav_button) {
            contentButtonsGroup.check(R.id.toc_button);
        }
    }

    /**
     * Makes this activity the search bar's TextWatcher, so every edit reaches submitSearch through
     * afterTextChanged.
     */
    protected void setupSearchBar() {
        searchBar = leftDrawerView.findViewById(R.id.search_bar);
        searchBar.addTextChangedListener(this);
        searchBar.setImeActionLabel(getString(R.string.search_ime), KeyEvent.KEYCODE_SEARCH);
        searchBar.setOnEditorActionListener(this::onSearchAction);

        ImageView searchButton = findViewById(R.id.search_button);
        searchButton.setOnClickListener(this::onSearchButtonClicked);
    }

    private void onSearchButtonClicked(View v) {
        submitSearch(searchBar.getText().toString());
    }

    @Override
    public ContentLayoutBinding inflateBinding(LayoutInflater layoutInflater) {
        return ContentLayoutBinding.inflate(layoutInflater);
    }

    /**
     * Consumes only the action ids equal to KEYCODE_SEARCH or KEYCODE_ENTER, which submit the text
     * and hide the keyboard.
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == KeyEvent.KEYCODE_SEARCH || actionId == KeyEvent.KEYCODE_ENTER) {
            submitSearch(v.getText().toString());
            hideKeyboard();
            return true;
        }
        return false;
    }

    /**
     * Example: typing "a" and "ab" does nothing, "abc" saves the checked tab, clears the selection
     * and pushes the text; emptying the bar again checks the saved tab, since no tab is checked
     * then.
     */
    protected void submitSearch(String entryName) {
        if (entryName.equals("") && contentButtonsGroup.getCheckedRadioButtonId() == -1) {
            contentButtonsGroup.check(savedRadioButtonId);
        }
        if (entryName.length() < 3) return;
        if (contentButtonsGroup.getCheckedRadioButtonId() != -1) {
            savedRadioButtonId = contentButtonsGroup.getCheckedRadioButtonId();
            contentButtonsGroup.clearCheck();
        }
        searchSubject.onNext(entryName);
    }

    @Override
    public void onError() {
        updateActionBarBottom();
    }

    @Override
    public void onCancelled() {
        finish();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Called on every edit, so searches are pushed while typing and not only on submit.
        submitSearch(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Uses the search bar's window token, so it requires setupSearchBar to have run.
     */
    public void hideKeyboard() {
        inputMethods.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
    }

    /**
     * Block callback registered in addToFavourites; it creates a bookmark from the current history
     * entry and the text with its surrounding words.
     */
    private void addFavourite(String text, String beforeWords, String afterWords) {
        History history = textbookFragment.getHistory();

        FavouritesEntry entry = new FavouritesEntry(history.getCurrentEntry(), text, beforeWords, afterWords);

        // Entries outside the TextBook word list are bookmarked with the entry title and the words
        // stored in the history entry instead of the returned text.
        if (bookProvider.isEntryInListType(entry, WordListType.TextBook)) {
            favouritesAdapter.add(entry);
        } else {
            HistoryEntry historyEntry = history.getCurrentEntry();
            ContentEntry contentEntry = historyEntry.getEntry();
            String wordsBefore = historyEntry.getWordsBefore();
            String wordsAfter = historyEntry.getWordsAfter();
            FavouritesEntry alternativeEntry = new FavouritesEntry(history.getCurrentEntry(), contentEntry.getTitle(), wordsBefore, wordsAfter);
            favouritesAdapter.add(alternativeEntry);
        }

        // UI updates after adding a bookmark run through runOnUiThread.
        runOnUiThread(() -> onFavouriteAdded(entry));
    }

    private void onFavouriteAdded(FavouritesEntry entry) {
        updateFavouriteButtons(entry);
        UiUtils.showMessage(getString(R.string.toast_info_favorites));
        int pressedTab = contentButtonsGroup.getCheckedRadioButtonId();
        boolean isFavouritesTab = pressedTab == R.id.fav_button;
        if (isFavouritesTab) {
            favouritesListTab.setVisibility(View.VISIBLE);
        }

        refreshFavouritesList();
    }

    /**
     * Leaves edit mode and shows the plain favourites list, but only when the favourites tab is
     * checked.
     */
    private void refreshFavouritesList() {
        if (contentButtonsGroup != null) {
            int pressedTab = contentButtonsGroup.getCheckedRadioButtonId();
            boolean isFavouritesTab = pressedTab == R.id.fav_button;
            if (isFavouritesTab) {
                hideEditFavouriteButtons();
                setListAdapter(favouritesAdapter);
            }
        }
    }

    @Override
    protected void handleEvent(NotificationEvent event, Object[] args) {
        switch (event) {
            case BOOKMARKS_CHANGED:
                // A fresh adapter replaces the old one, and it is put on screen only when the
                // favourites tab is checked.
                favouritesAdapter = new FavouritesListAdapter(this, bookProvider.getBaseId(), bookProvider);
                if (contentButtonsGroup != null && contentButtonsGroup.getCheckedRadioButtonId() == R.id.fav_button) {
                    setListAdapter(favouritesAdapter);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Positions equal to the first or last visible row also scroll, since those rows may be only
     * partly shown; with rows 10 to 20 visible, positions 10 and 20 both call setSelection.
     */
    private void scrollToPositionIfHidden(int position) {
        int firstVisible = tableOfContents.getFirstVisiblePosition();
        int lastVisible = tableOfContents.getLastVisiblePosition();
        if (position <= firstVisible || position >= lastVisible) {
            tableOfContents.setSelection(position);
        }
    }

    /**
     * Stores the toc button's child index in the radio group rather than its view id;
     * restoreContentState reads that index back with getChildAt.
     */
    private void saveTocPosition(int position) {
        int tocId = contentButtonsGroup.indexOfChild(findViewById(R.id.toc_button));
        saveTrajectoryPosition(position, tocId);
    }

    /**
     * Does nothing without a current profile; otherwise the tab index and the list position are
     * saved for this book.
     */
    private void saveTrajectoryPosition(int position, int tocId) {
        UserProfile profile = profileStore.getCurrentProfile();
        if (profile == null) {
            return;
        }
        trajectoryStore.saveBookPosition(profile, textBook, tocId);
        trajectoryStore.saveProgress(profile, textBook, tocId, position);
    }

    /**
     * Persists the trajectory position under the textbook id, where onCreate reads it back on the
     * next launch.
     */
    private void saveCurrentIndex(int index) {
        currentIndex = index;
        trajectoryStore.saveTrajectoryIndex(textBook.getId(), index);
    }

    /**
     * The back history arrow asks the fragment to close the current entry.
     */
    public void historyPrevious() {
        textbookFragment.onCloseRequested();
    }

    private void enableFastScroll() {
        tableOfContents.setFastScrollEnabled(true);
        tableOfContents.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Shows the scroll-up button once the list is scrolled past half of its scrollable
                // range and no more than half of the items are visible; with 100 items and 10
                // visible it appears from first visible item 45.
                if (firstVisibleItem >= (totalItemCount - visibleItemCount) / 2 && visibleItemCount <= totalItemCount / 2) {
                    scrollUpButton.setVisibility(View.VISIBLE);
                } else {
                    scrollUpButton.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Checks the path tab first so that the click goes to the trajectory list and onEntryClicked
     * saves the index; the scroll is posted so it runs after the list has processed the click.
     */
    private void openEntryAt(int entryIndex) {
        if (!isPathSelected()) {
            contentButtonsGroup.check(R.id.path_button);
        }
        tableOfContents.performItemClick(null, entryIndex, 0);
        tableOfContents.post(() -> scrollToPositionIfHidden(entryIndex));
    }

    /**
     * Also used for search results, so the path list's contents depend on how it was last filled.
     */
    private ListView showPathList(List<ContentEntry> educationPathEntries) {
        setListAdapter(new BaseContentAdapter(this, educationPathEntries, bookProvider));
        return refreshHistoryView();
    }

    /**
     * Fragment callback after an entry is shown; it refreshes every dependent view and saved state
     * in turn: hide button, history arrows, search panel, favourite buttons, toc selection,
     * toolbar, saved toc position and navigation.
     */
    @Override
    public void onEntryLoaded(ContentEntry entry) {
        try {
            ContentInfo contentInfo = getContentProvider().getContentInfo(entry);
            updateHideButton(contentInfo);
        } catch (ContentInfoException e) {
            App.logDebugTag("WARNING! Error in type determination.");
        }

        updateHistoryView();

        if (searchPanel.isVisible()) {
            searchPanel.hide();
        }
        updateFavouriteButtons(entry);
        selectTocEntry(entry);
        updateToolbar();

        // The toc position is saved only for root entries present in tocEntries.
        int indexOfEntry = tocEntries.indexOf(entry);
        if (indexOfEntry >= 0) saveTocPosition(indexOfEntry);

        if (favouritesMode) {
            updateTrajectoryState(entry);
        } else {
            navigator.selectEntry(entry);
        }
        navigator.postUpdateNavigation();
    }

    private void updateHideButton(ContentInfo contentInfo) {
        if (contentInfo.hasContentType(ContentType.hide)) {
            hideAllButton.setVisibility(View.VISIBLE);
        } else {
            hideAllButton.setVisibility(View.GONE);
        }
    }

    private void toggleAllHidden() {
        // Swaps icon and tag between the two states and then runs the "ShowHideAll()" script in
        // the fragment through scrollToAnchor.
        if (hideAllButton.getTag() == "visible") {
            hideAllButton.setImageResource(R.drawable.iv_invisible);
            hideAllButton.setTag("invisible");
        } else {
            hideAllButton.setImageResource(R.drawable.iv_visible);
            hideAllButton.setTag("visible");
        }
        textbookFragment.scrollToAnchor("ShowHideAll()");
    }

    /**
     * Wires the favourites edit, cancel and delete buttons and registers the drawer list for
     * context menus.
     */
    protected void setupFavouriteButtons() {
        deleteFavouriteButton = findViewById(R.id.delete_favourite_list);
        cancelDeleteButton = findViewById(R.id.cancel_delete_favourite_list);
        editFavouriteListButton = findViewById(R.id.edit_favourite_list);
        editFavouriteListButton.setOnClickListener(this::onEditFavouriteList);
        cancelDeleteButton.setOnClickListener(this::onCancelDelete);
        setupDeleteButton();
        registerForContextMenu(tableOfContents);
    }

    /**
     * Builds a new edit adapter each time edit mode starts; the delete button starts as "delete
     * all", which matches deleteSelectedFavourites treating an empty selection as all.
     */
    private void onEditFavouriteList(View v) {
        historyAdapter = new FavouritesEditAdapter(this, bookProvider.getBaseId(), bookProvider, favouritesAdapter.getCount());
        if (contentButtonsGroup != null) {
            int pressedTab = contentButtonsGroup.getCheckedRadioButtonId();
            boolean isFavouritesTab = pressedTab == R.id.fav_button;

            if (isFavouritesTab) {
                showEditFavouriteButtons();
                deleteFavouriteButton.setText(getString(R.string.delete_all));
                setListAdapter(historyAdapter);
            }
        }
    }

    private void setupDeleteButton() {
        deleteFavouriteButton.setOnClickListener(v -> confirmDeleteBookmarks(v));
    }

    /**
     * With no adapter both buttons are disabled; with an empty adapter only adding is possible;
     * otherwise both are enabled whatever the entry is.
     */
    private void updateFavouriteButtons(ContentEntry entry) {
        if (favouritesAdapter == null) {
            addToFavButton.setEnabled(false);
            favouriteButton.setEnabled(false);
        } else if (favouritesAdapter.isEmpty()) {
            addToFavButton.setEnabled(true);
            favouriteButton.setEnabled(false);
        } else if (favouritesAdapter.containsEntry(entry)) {
            addToFavButton.setEnabled(true);
            favouriteButton.setEnabled(true);
        } else {
            addToFavButton.setEnabled(true);
            favouriteButton.setEnabled(true);
        }
    }

    /**
     * Posts selectEntryInList through runOnUiThread.
     */
    private void showEntryInHistory(ContentEntry entry) {
        runOnUiThread(() -> selectEntryInList(entry));
    }

    /**
     * Updates the trajectory flags only while currentIndex is within pathEntries; a null or
     * out-of-range index leaves the buttons unchanged.
     */
    private void updateTrajectoryState(ContentEntry entry) {
        if(currentIndex != null && currentIndex < pathEntries.size() && currentIndex >= 0) {
            this.canGoPrevious = currentIndex > 0;
            this.isCurrentEntry = entry.equals(pathEntries.get(currentIndex));
            this.canGoNext = currentIndex < pathEntries.size() - 1;
            runOnUiThread(this::updateTrajectoryButtons);
        }
    }



    /**
     * Restores the drawer tab and list position for the current profile; without a profile nothing
     * is restored and no tab-change listener is installed.
     */
    private void restoreContentState(Bundle savedInstanceState) {
        int newIndex;
        int tocCheckId = R.id.toc_button;

        boolean isToc;
        boolean anotherFavouritesMode;
        boolean hasPendingEntry;

        final UserProfile profile = profileStore.getCurrentProfile();
        if (profile == null) {
            return;
        }
        int oldIndex = trajectoryStore.getBookPosition(profile, textBook);
        final View tocButton = contentButtonsGroup.getChildAt(oldIndex);
        isToc = tocButton != null;
        // A saved path tab without a current trajectory falls back to the table of contents at
        // position 0.
        anotherFavouritesMode = isToc && R.id.path_button == tocButton.getId() && !favouritesMode;
        if (isToc && !anotherFavouritesMode) {
            tocCheckId = tocButton.getId();
            newIndex = oldIndex;
        } else {
            newIndex = 0;
        }
        if (pathEntries != null) {
            refreshEntryTypes(pathEntries);
        }
        newIndex = trajectoryStore.getProgress(profile, textBook, newIndex);
        hasPendingEntry = pendingEntry != null;
        if (hasPendingEntry) {
            newIndex = pathEntries.indexOf(pendingEntry);
            tocCheckId = R.id.path_button;
            pendingEntry = null;
        }
        // On a fresh start the tab is checked and the saved position clicked; after recreation
        // only the list for the saved tab is shown and no entry is clicked.
        if (savedInstanceState == null) {
            contentButtonsGroup.check(tocCheckId);
            selectPosition(selectContentGroup(tocCheckId), newIndex);
        } else {
            selectContentGroup(savedInstanceState.getInt("checked_group", tocCheckId));
        }
        // Installed last, so the check() call above does not fire onContentGroupChanged a second
        // time.
        contentButtonsGroup.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> onContentGroupChanged(group, checkedId));
    }

    /**
     * Runs only after the base is opened, since loading the root entries needs the provider.
     */
    private void onContentReady(Bundle savedInstanceState) {
        tocEntries = loadTocEntries();
        restoreContentState(savedInstanceState);
    }

    /**
     * Only acts while the toc tab is checked; it checks and scrolls to the first row equal to the
     * entry.
     */
    protected void selectTocEntry(ContentEntry selectedEntry) {
        if (selectedEntry == null) {
            return;
        }
        if (contentButtonsGroup.getCheckedRadioButtonId() != R.id.toc_button) {
            return;
        }
        if (tableOfContents == null || tableOfContents.getAdapter() == null) {
            return;
        }
        int count = 0;
        List<ContentEntry> rootNames;
        // The cast holds because the list has a footer, which makes ListView wrap the adapter it
        // is given.
        if (((HeaderViewListAdapter) tableOfContents.getAdapter()).getWrappedAdapter() instanceof BaseContentAdapter) {
            rootNames = ((BaseContentAdapter) ((HeaderViewListAdapter) tableOfContents.getAdapter()).getWrappedAdapter()).getEntries();
            for (ContentEntry contentEntry : rootNames) {
                if (contentEntry.equals(selectedEntry)) {
                    tableOfContents.setItemChecked(count, true);
                    tableOfContents.setSelection(count);
                    return;
                }
                ++count;
            }
        }
    }

    /**
     * Positions at or past the count are ignored; otherwise the click goes to the nearest
     * following position with content.
     */
    private void selectPosition(AdapterView<?> list, int pos) {
        if (list == null || pos >= list.getCount()) {
            return;
        }
        onEntryClicked(list, findNextValidPosition(list, pos));
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        restored = true;
    }

    private void closeOnBaseError(DialogInterface dialog, int which) {
        bookProvider.close();
        finish();
    }

    private void releaseAdapter(BaseContentAdapter adapter) {
        if (adapter != null) {
            adapter.cancelAllLoads();
        }
    }

    /**
     * Test rows are looked up through their child entry with path suffix ".0", and the scan moves
     * forward past rows without a translation; for example, if row 2 is a section header without a
     * translation and row 3 has one, the result is 3.
     */
    private int findNextValidPosition(AdapterView<?> list, int pos) {
        int position = pos;
        ContentEntry entry = (ContentEntry) list.getItemAtPosition(position);
        if (entry.getContentType() == ContentType.test) {
            String path = entry.getFullPathString();
            entry = bookProvider.findEntry(path + ".0");
        }

        // The scan also stops when no entry can be found at a position, returning that position.
        while (entry != null && !bookProvider.hasTranslation(entry) && position < list.getCount()) {
            entry = (ContentEntry) list.getItemAtPosition(++position);

            if (entry != null) {
                if (entry.getContentType() == ContentType.test) {
                    entry = bookProvider.findEntry(entry.getFullPathString() + ".0");
                }
            }
        }

        return position;
    }

    /**
     * Releases every adapter, disposes all subscriptions and testsManager, and after the base
     * class teardown unlocks, closes and evicts the shared provider.
     */
    @Override
    protected void onDestroy() {
        releaseAdapter(favouritesAdapter);
        releaseAdapter(historyAdapter);
        releaseAdapter(indexAdapter);
        releaseAdapter(testsAdapter);
        releaseAdapter(tocAdapter);

        disposables.dispose();

        if (testsManager != null)
            testsManager.dispose();
        super.onDestroy();

        if (bookProvider != null) {
            BookContentCache.evictByBaseId(bookProvider.getBaseId());
            bookProvider.setLocked(false);
            bookProvider.close();
        }

        if (audioPlayer != null) {
            audioPlayer.releaseAll();
        }

        if (textBook != null && closeBookOnDestroy) {
            openBookActivity(this, textBook);
            closeBookOnDestroy = false;
        }
    }

    /**
     * The adapter is created only when there are test entries, so the tests tab keeps the previous
     * adapter or none.
     */
    private void showTestsButton(List entries, View testsButton) {
        if (entries.size() > 0) {
            testsButton.setVisibility(View.VISIBLE);
            testsAdapter = new ContentEntryAdapter(this, entries, bookProvider);
        } else {
            testsButton.setVisibility(View.GONE);
        }
    }

    /**
     * Opens a book only when verifyComponentStatuses reports no change to the main component, and
     * shows a message otherwise; the result tells the caller whether the activity was started.
     */
    public static boolean openBookActivity(Activity activity, TextBook textBook) {
        CheckComponentsResult result = textBook.verifyComponentStatuses();
        if (!result.getChangedMainComponentStatus()) {
            Intent intent = new Intent(activity, ContentActivity.class);
            intent.putExtra("KEY_TEXTBOOK", textBook.getId());
            activity.startActivity(intent);
        } else {
            DialogHelper.showMessage(activity, R.string.dialog_main_componnent_deleted_message);
        }
        return !result.getChangedMainComponentStatus();
    }

    /**
     * If the drawer reports open through isDrawerOpen(Gravity.START), it is closed first and
     * drawerOpenPending makes the drawer listener show the search panel afterwards.
     */
    private void onSearchToggle() {
        if (searchPanel.isVisible()) {
            hideSearchPanel();
            return;
        }
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            closeDrawer();
            drawerOpenPending = true;
        } else {
            showSearchPanel();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = false;
        // The gesture detector only sees touches below the action bar and to the right of the
        // drawer plus edgeSwipeWidth; for example, with the drawer's right edge at 300 px and an
        // edgeSwipeWidth of 80 px only x above 380 qualifies. An event it handles does not reach
        // the normal dispatch.
        if (drawerLayout.isDrawerOpen(Gravity.START) && (event.getY() > drawerTopOffset) && event.getX() > leftDrawerView.getRight() + edgeSwipeWidth)
            handled = gestureDetector.onTouchEvent(event);

        return handled || super.dispatchTouchEvent(event);
    }

    private void saveTopOffset(View actionBar) {
        drawerTopOffset = actionBar.getHeight();
    }

    private static void logOpenError(Throwable error) throws Exception {
        AppLogger.error("Не удалось открыть базу", error, "CONTENT_ACTIVITY");
    }

    private void exitAfterError(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Every tab switch turns on fast scroll and hides the favourites bar before showing the tab's
     * list; an unknown id returns null.
     */
    private ListView selectContentGroup(int buttonId) {
        enableFastScroll();
        hideFavouritesList();
        switch (buttonId) {
            case R.id.toc_button: {
                AppLogger.debug("Запрашиваем оглавление (нажали на кнопку)", "CONTENT_ACTIVITY");
                // The toc is reloaded from the provider on each switch, and the entry from
                // getBackEntry of the fragment history is selected in it.
                tocEntries = loadTocEntries();
                ListView listView = showTocList();

                HistoryEntry currentEntry = textbookFragment.getHistory().getBackEntry();
                if (currentEntry != null) {
                    selectTocEntry(currentEntry.getEntry());
                }

                return listView;
            }
            case R.id.path_button:
                return showPathList(pathEntries);
            case R.id.fav_button:
                favouritesListTab.setVisibility(View.VISIBLE);
                hideEditFavouriteButtons();
                // A null adapter leaves the list showing its previous adapter, because
                // setListAdapter skips null.
                return setListAdapter(favouritesAdapter);
            case R.id.tests_button:
                return setListAdapter(testsAdapter);
            case R.id.index_button:
                return setListAdapter(indexAdapter);
            default:
                return null;
        }
    }

    private void onContentGroupChanged(RadioGroup group, int checkedId) {
        selectContentGroup(checkedId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        analytics.trackScreen(this, ScreenType.BookReaderLocal);
        // Shows a dialog that ends the activity when no book or provider was set up in onCreate.
        if(bookProvider == null || textBook == null) {
            MessageDialogFragment fragment = MessageDialogFragment.ofMessage(getString(R.string.failed_to_open_book), R.string.clearly, false, true, false);
            fragment.setOnOkListener((DialogInterface dialog, int which) -> exitAfterError(dialog, which));
            fragment.show(getSupportFragmentManager(), "FAILED_TO_OPEN_BOOK");
        }

    }

    @Override
    protected void onPause() {
        // Pauses the player before the base class pauses the activity.
        audioPlayer.pauseAll();
        super.onPause();
    }

    /**
     * Static because it runs inside the search chain built in onCreate; it searches the shared
     * provider with the typed pattern.
     */
    private static List loadEntriesByPath(String pathPattern) throws Exception {
        return bookProvider.search(pathPattern);
    }

    private ListView setListAdapter(BaseContentAdapter adapter) {
        if (adapter != null) {
            tableOfContents.setAdapter(adapter);
        }
        return tableOfContents;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved id is read back by restoreContentState when the activity is recreated.
        outState.putInt("checked_group", contentButtonsGroup.getCheckedRadioButtonId());
    }

    private void onItemClicked(AdapterView<?> parent, View v, int position, long id) {
        onEntryClicked(parent, position);
    }

    /**
     * Hides the keyboard on any touch in the list and returns false so that scrolling and clicks
     * still work.
     */
    private boolean onListTouch(View v, MotionEvent event) {
        hideKeyboard();
        return false;
    }

    /**
     * Touches on the drawer container are forwarded to the list, so they scroll it as well.
     */
    private boolean onDrawerTouch(View v, MotionEvent event) {
        return tableOfContents.dispatchTouchEvent(event);
    }

    /**
     * Cancelling edit mode returns to the plain favourites list without deleting anything.
     */
    private void onCancelDelete(View view) {
        refreshFavouritesList();
    }

    private void onScrollUpClicked(View view) {
        tableOfContents.post(this::scrollToTop);
    }

    private List<ContentEntry> loadTocEntries() {
        List<ContentEntry> entries = bookProvider.getRootEntries();
        AppLogger.debug("Кол-во эл-тов в оглавлении " + entries.size(), "CONTENT_ACTIVITY");
        return entries;
    }

    private List<ContentEntry> loadEducationTrajectory() {
        final UserProfile profile = profileStore.getCurrentProfile();
        return profile != null ? profile.getEducationTrajectoryItems(textBook) : new ArrayList<>();
    }

    /**
     * Lists scrolled far down first jump to row 50 so the smooth scroll to the top stays short;
     * for example, with first visible row 120 it jumps to 50 and then animates to 0 over 200 ms.
     */
    private void scrollToTop() {
        if(tableOfContents.getFirstVisiblePosition() > 50) {
            tableOfContents.setSelection(50);
        }
        tableOfContents.smoothScrollToPositionFromTop(0, 0, 200);
        scrollUpButton.setVisibility(View.GONE);
    }

    /**
     * Returns the drawer list so tab switches can chain it; the current history entry is
     * highlighted only when history is not empty.
     */
    private ListView refreshHistoryView() {
        History history = textbookFragment.getHistory();
        if (history.size() > 0) {
            showEntryInHistory(history.getCurrentEntry());
        }
        return tableOfContents;
    }

    /**
     * Receives only the touches that dispatchTouchEvent routes to the right of an open drawer.
     */
    public static class DrawerGestureListener extends GestureDetector.SimpleOnGestureListener {
        private final DrawerLayout drawerLayout;

        DrawerGestureListener(DrawerLayout drawerLayout) {
            this.drawerLayout = drawerLayout;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A fling there closes the drawer when it is open, and the base
            // result is still returned.
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
                App.logMessage("OnFling, closing drawer");
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    public enum SearchMode {
        ORDINARY,
        MORPHOLOGY,
        FULLTEXT
    }
}

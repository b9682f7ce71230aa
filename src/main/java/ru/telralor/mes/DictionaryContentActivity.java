/*
 * Shows a two-way dictionary for a textbook: a searchable word index, with the selected entry
 * shown in a DictionaryContentFragment. start opens the screen with the book id. onCreate injects
 * dependencies, resolves the book and wires up the search field, list and toolbar. onResume opens
 * the book's main base asynchronously, after which the index is rebuilt and its first entry shown.
 * The shared direction field picks the language side that the provider, adapter and fragment use,
 * and a tap or typed text in the other language toggles all three.
 */
package ru.telralor.mes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import app.base.BaseBindingActivity;

import app.content3.ProfileManager;

import app.dialogbuilder.AlertDialogBuilder;

import app.logging.AppLogger;

import app.model.book.TextBook;

import app.textbook.TextbookCache;

import app.ui.binding.ActivityDictionaryContentBinding;

import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.disposables.Disposable;

import ru.telralor.mes.adapters.DictionaryAdapter;

import ru.telralor.mes.book_content.BookContentProvider;
import ru.telralor.mes.book_content.fragments.ContentEventListener;
import ru.telralor.mes.book_content.fragments.dictionary.DictionaryContentFragment;
import ru.telralor.mes.book_content.model.ContentEntry;

import ru.telralor.mes.utils.ActionBarController;

import schedulers.SchedulerProvider;

public class DictionaryContentActivity extends BaseBindingActivity<ActivityDictionaryContentBinding> implements View.OnClickListener, ContentEventListener {

	/**
	 * Collects the subscription from each loadBook call; dispose() is called on it only in
	 * onDestroy.
	 */
	private final CompositeDisposable disposables = new CompositeDisposable();

	EditText searchField;
	/**
	 * settings and the other package-private fields are set by DictionaryContentInjector and stay
	 * null until getComponent().injectDictionaryActivity(this) runs in onCreate.
	 */
	ProfileManager settings;
	private ListView indexList;

	private DictionaryAdapter adapter;

	private TextBook book;
	private View directionView;
	private TextView fromLanguageView;
	private TextView toLanguageView;

	private DictionaryContentFragment contentFragment;

	private ActionBarController toolbarHelper;
	InputMethodManager inputMethodManager;
	SchedulerProvider scheduler;
	BookContentProvider contentProvider;
	TextbookCache textbookCache;

	/**
	 * Always 0 or 1 and flipped by 1 - direction; the other side is 1 - direction, so with
	 * direction 1 the target side is 0.
	 */
	private int direction = 0;

	private final ActionBarController.ActionBarHost toolbarCallbacks =
			new ActionBarController.ActivityActionBarHost(this) {
				@Override
				public String getTitle() {
					return book == null ? getString(R.string.default_book_title) : book.getName();
				}

				@Override
				public void arrangeViews(ViewGroup leftViews, ViewGroup rightViews, ViewGroup titleViews) {
					// Moves the children at positions 4..2 of the first group to the front of the second one
					for (int i = 4; i >= 2; i--) {
						// Walking from 4 down to 2 keeps the lower indices valid while removing,
						// and inserting each at 0 keeps their order, so rightViews ends up
						// starting with old children 2, 3, 4.
						View viewToMove = leftViews.getChildAt(i);
						leftViews.removeViewAt(i);
						rightViews.addView(viewToMove, 0);
					}

				}
			};

	public static void start(Context context, TextBook book) {
		// A book whose main component is deleted shows a dialog instead of opening. Otherwise its
		// id travels as KEY_TEXTBOOK_ID, which onCreate reads back with -1 as the default.
		if (book.verifyComponentStatuses().getChangedMainComponentStatus()) {
			AlertDialogBuilder.showResourceMessage(context, R.string.dialog_main_componnent_deleted_message);
		}else {
			Intent intent = new Intent(context.getApplicationContext(), DictionaryContentActivity.class);
			intent.putExtra("KEY_TEXTBOOK_ID", book.getId());
			context.startActivity(intent);
		}
	}

	/**
	 * Guesses the language of search text from its first character only; the names from
	 * getLanguageNameInDictionary are compared with contentProvider.getCurrentLanguage.
	 */
	private enum LanguageDetector{
		RUSSIAN{
			@Override
			boolean isWordOwned(String s) {
				int wordLength = s.length();
				if (wordLength == 0)
					return false;
				char curChar = s.charAt(0);
				// Tests the first char against two contiguous code ranges plus two single codes;
				// later chars are ignored.
				return ((curChar >= 1072) && (curChar <= 1103)) || ((curChar >= 1040) && (curChar <= 1071)) || (curChar == 1025) || (curChar == 1105);
			}

			@Override
			String getLanguageNameInDictionary() {
				return "russ";
			}
		},

		ENGLISH{
			@Override
			boolean isWordOwned(String s) {
				int wordLength = s.length();
				if (wordLength == 0)
					return false;
				char curChar = s.charAt(0);
				return ((curChar >= 97) && (curChar <= 122)) || ((curChar >= 65) && (curChar <= 90));
			}

			@Override
			String getLanguageNameInDictionary() {
				return "engl";
			}
		},

		UNKNOWN{
			@Override
			String getLanguageNameInDictionary() {
				return "";
			}

			@Override
			boolean isWordOwned(String s) {
				return true;
			}
		};

		abstract boolean isWordOwned(String word);

		abstract String getLanguageNameInDictionary();

		static LanguageDetector getLanguageByText(String text){
			// ENGLISH is tried before RUSSIAN; empty text fails both checks and yields UNKNOWN.
			if(ENGLISH.isWordOwned(text))
				return ENGLISH;
			if(RUSSIAN.isWordOwned(text))
				return RUSSIAN;
			return UNKNOWN;
		}
	}

	private View createDirectionView() {
		directionView = getLayoutInflater().inflate(R.layout.dictionary_direction_view, null);
		fromLanguageView = directionView.findViewById(R.id.tvLanguageFrom);
		toLanguageView = directionView.findViewById(R.id.tvLanguageTo);
		directionView.setOnClickListener(view -> onDirectionClick(view));
		return directionView;
	}

	/**
	 * Shortens the provider's language name to two chars with the first upper-cased, so "russ"
	 * becomes "Ru". A null name, or one shorter than two chars, is returned unchanged.
	 */
	private String languageLabel(int direction) {
		String language = contentProvider.getCurrentLanguage(direction);
		if (language == null || language.length() < 2)
			return language;
		char first = language.charAt(0);
		return Character.toUpperCase(first) + language.substring(1, 2);
	}

	private void setupToolbar() {
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.actionbar);
		View toolbar = getSupportActionBar().getCustomView();
		toolbarHelper = new ActionBarController(toolbar, toolbarCallbacks);
		toolbarHelper.reset();
		toolbarHelper.attachToActionBar(this);
		toolbarHelper.addIconButton(this, R.drawable.tb_back, R.id.iv_back);
		toolbarHelper.addCustomView(createDirectionView());
		toolbarHelper.addTitleText(book.getName(), getResources().getColor(R.color.bookshelfAccent));
		// Must run after createDirectionView, because updateDirectionView returns early while
		// directionView is null.
		updateDirectionView();
	}

	private boolean onSearchTouch(View view, MotionEvent motionEvent) {
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			hideKeyboard();
		}
		return false;
	}

	private void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		ContentEntry value = (ContentEntry) adapterView.getItemAtPosition(i);
		contentFragment.loadProvider(value.getBaseId());
		contentFragment.openContent(value);
	}

	private void onBookLoaded(Boolean aBoolean) throws Exception {
		// Runs once the main base is open: it points the fragment at the main component, then
		// refreshes the direction labels and rebuilds the index.
		contentFragment.loadProvider(book.findMainComponent().getBaseId());
		updateDirectionView();
		refreshAdapter();
	}

	/**
	 * Called from onResume, so the base is reopened and the index rebuilt on every resume.
	 */
	private void loadBook() {
		String baseId = book.findMainComponent().getDatFileName();
		// The first lambda given to subscribe calls onBookLoaded and the second calls onLoadError; the
		// returned Disposable is kept in disposables.
		Disposable disposable = contentProvider.openBaseAsync(baseId)
			.observeOn(scheduler.getMainThreadScheduler())
			.subscribe(aBoolean -> onBookLoaded(aBoolean),
				error -> onLoadError(error));
		disposables.add(disposable);
	}

	private void onDirectionClick(View view) {
		toggleDirection();
	}

	private void toggleDirection() {
		// Direction changes first so that the fragment, adapter, search and labels all read the
		// new side.
		direction = 1 - direction;
		contentFragment.setDirection(direction);
		adapter.loadDictionary(direction);
		String searchWord = searchField.getText().toString();
		if (!searchWord.isEmpty() && searchWord.length() != 0) {
			searchWord(searchWord);
		}
		updateDirectionView();
	}

	private void refreshAdapter() {
		// A new adapter is built for the current direction on each load, and its first entry is
		// clicked so the fragment shows content at once.
		adapter = new DictionaryAdapter(this, contentProvider, direction);
		indexList.setAdapter(adapter);
		if (adapter.getCount() > 0) {
			View item = adapter.getView(0, null, null);
			indexList.performItemClick(item, 0, adapter.getItemId(0));
		}
	}

	private void updateDirectionView() {
		if (directionView == null)
			return;
		if (contentProvider.hasMultipleDictionaries()) {
			directionView.setVisibility(View.VISIBLE);
			fromLanguageView.setText(languageLabel(direction));
			toLanguageView.setText(languageLabel(1 - direction));
		} else {
			directionView.setVisibility(View.GONE);
		}
	}

	private void searchWord(String word) {
		// The position comes from the provider for the current direction; nothing is selected
		// until the adapter exists, which is after the first load finishes.
		int pos = contentProvider.getWordPosition(direction, word);
		if (adapter != null) {
			indexList.setSelection(pos);
			View item = adapter.getView(0, null, null);
			indexList.performItemClick(item, pos, adapter.getItemId(pos));
		}
	}

	private void clearSearch(View view) {
		searchField.setText("");
	}

	@Override
	public void onClick(View view2) {
		if (view2.getId() == R.id.iv_back) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isRedirecting()) return;

		getAppComponent().injectDictionaryActivity(this);
		searchField = (EditText) findViewById(R.id.search_et);
		indexList = (ListView) findViewById(R.id.index_lv);
		contentFragment = (DictionaryContentFragment) getSupportFragmentManager().findFragmentById(R.id.contentFragment);
		contentFragment.setDirection(direction);
		indexList.setOnTouchListener((view, motionEvent) -> onSearchTouch(view, motionEvent));
		int bookId = getIntent().getIntExtra("KEY_TEXTBOOK_ID", -1);
		// Looks the book up in the cache by the id given to start.
		this.book = textbookCache.findById(bookId);
		indexList.setOnItemClickListener((adapterView, view, i, l) -> onItemClick(adapterView, view, i, l));
		searchField.addTextChangedListener(new TextWatcher() {
			// The language is detected only for the first character typed into an empty field
			private boolean enabled = true;
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}
			@Override
			public void afterTextChanged(Editable editable) {
				if (enabled &&
						editable.length() > 0 && contentProvider.hasMultipleDictionaries()){
					String langFromText = LanguageDetector.getLanguageByText(editable.toString()).getLanguageNameInDictionary();
					String currentLang = contentProvider.getCurrentLanguage(direction);
					// Switches only when the typed language equals the other side's. For example,
					// with direction on "russ" and the other side "engl", a first char that
					// ENGLISH accepts gives "engl" and toggles the direction.
					if(!currentLang.equals(langFromText)){
						String opposizeLang = contentProvider.getCurrentLanguage(1-direction);
						if(opposizeLang.equals(langFromText))
							toggleDirection();
					}
				}
				// Detection re-arms only once the field is emptied, so later edits within a word
				// never flip the direction.
				enabled = (editable.length() == 0);
				searchWord(editable.toString());
			}
		});
		findViewById(R.id.delete_search_request).setOnClickListener(view -> clearSearch(view));
		setupToolbar();
		getSupportActionBar().setElevation(0.0f);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		disposables.dispose();
	}

	@Override
	protected void onPause() {
		super.onPause();
		hideKeyboard();
	}

	@Override
	public void onEntryLoaded(ContentEntry entry) {
		toolbarHelper.addTitleText(String.format("%s - %s", book.getName(), entry.getTitle()), getResources().getColor(R.color.bookshelfAccent));
	}

	private void hideKeyboard() {
		inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadBook();
	}

	@Override
	public void onCompleted() {

	}

	@Override
	public void onCancelled() {
		finish();
	}

	private static void onLoadError(Throwable error) throws Exception {
		AppLogger.error("Не удалось открыть базу", error, "CONTENT_ACTIVITY");
	}

	@Override
	public void onError() {

	}

	@Override
	public ActivityDictionaryContentBinding inflateBinding(LayoutInflater inflater) {
		return ActivityDictionaryContentBinding.inflate(inflater);
	}

	@Override
	public void onBackPressed() {
		// Back goes to the fragment without calling super; the activity closes from onCancelled or
		// from the back icon handled in onClick.
		contentFragment.onBackPressed();
	}
}

/*
 * Opens content databases for a textbook's TESTS components and keeps the ones that actually
 * contain tests, so the activity can list their entries. The constructor counts the TESTS
 * components into pendingCount and starts one asynchronous open for each loaded component. A
 * component that is not loaded, and each successful open, lowers the count, and the activity's
 * loadTests is called when it reaches zero. getEntries and getProvider read the providers map, and
 * dispose cancels pending subscriptions.
 */
package app.ui.book;

import app.book.content.BookContentCache;
import app.logging.AppLogger;
import app.materials4.ComponentType;
import app.model.book.TextBook;
import app.model.book.TextbookComponent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.telralor.mes.ContentActivity;
import ru.telralor.mes.app.App;
import ru.telralor.mes.book_content.BookContentProvider;
import ru.telralor.mes.book_content.model.ContentEntry;
import ru.telralor.mes.jni.WordListType;

public class BookContentLoader {
	private final Map<String, BookContentProvider> providers = new HashMap<>();
	private volatile int pendingCount = 0;
	private final CompositeDisposable disposables = new CompositeDisposable();
	private final ContentActivity activity;

	public BookContentLoader(ContentActivity activity, TextBook book) {
		this.activity = activity;
		pendingCount = 0;
		if (book != null) {
			List<TextbookComponent> testsComponent = book.getComponentsOfType(ComponentType.TESTS);
			// The count is raised to the full component total before any open starts, so an early
			// skip or completion cannot reach zero while other components remain.
			pendingCount += testsComponent.size();
			loadProviders(testsComponent);
		}
	}

	private void loadProviders(List<TextbookComponent> components) {
		for (int i = 0; i < components.size(); i++) {
			TextbookComponent component = components.get(i);
			// Components whose status is not LOADED count as finished at once. If all are skipped,
			// loadTests runs inside the constructor.
			if (component.getStatus() != TextbookComponent.LoadStatus.LOADED) {
				pendingCount--;
				if (pendingCount == 0 && activity != null)
					activity.loadTests();
				continue;
			}
			// A provider is fetched for each component and captured by that component's success
			// callback.
			BookContentProvider provider = App.getAppComponent().getBookContentProvider();
			Disposable disposable =
					provider.openBaseAsync(component.getDatFileName())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(
									b -> onProviderLoaded(provider, component, b),
									e -> {
										onLoadError(e);
										pendingCount--;
										if (pendingCount == 0 && activity != null)
											activity.loadTests();
									}
							);
			disposables.add(disposable);
		}
	}

	private static void onLoadError(Throwable e) throws Exception {
		AppLogger.error("Не удалось открыть базу", e, "CONTENT");
	}

	private void onProviderLoaded(BookContentProvider provider, TextbookComponent component, Boolean b) throws Exception {
		// A provider with no Tests list is closed here, because no reference to it is kept
		// anywhere else in this class.
		pendingCount--;
		if (provider.getListIdsByType(WordListType.Tests).size() > 0)
			providers.put(component.getFormattedId(), provider);
		else {
			provider.close();
		}
		if (pendingCount == 0 && activity != null)
			activity.loadTests();
	}

	public void registerProvider(BookContentProvider provider) {
		// Adds an already open provider under its formatted base id. A provider without Tests
		// lists is not registered and is not closed here.
		if (provider.getListIdsByType(WordListType.Tests).size() > 0)
			providers.put(BookContentCache.formatId(provider.getBaseId()), provider);
	}

	public List<ContentEntry> getEntries() {
		List<ContentEntry> testEntries = new ArrayList<>();

		// Entries follow the HashMap's iteration order, so the order across providers is not
		// stable.
		for (BookContentProvider provider : providers.values()) {
			testEntries.addAll(provider.getTestEntries());
		}
		return testEntries;

	}

	public void dispose() {
		disposables.dispose();
	}

	public BookContentProvider getProvider(String dir) {
		return providers.get(dir);
	}
}

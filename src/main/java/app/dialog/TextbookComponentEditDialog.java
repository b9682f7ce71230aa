/*
 * Lets the user manage the downloadable components of one textbook. A list view shows the
 * components between a header that describes the book and a footer with load-all and remove-all
 * actions. Requests from the list adapter are turned into ComponentDownloader calls. The fragment
 * registers with the downloader in onCreateView and unregisters in onDestroy. Each downloader
 * callback about one of this textbook's components calls refreshUi, which updates the load-all
 * button, redraws the list and toggles the open link. isDialogMode decides whether finishing
 * actions dismiss the dialog or finish the host activity. Only dialog mode subscribes to the
 * notification that dismisses it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import actions.ComponentActionListener;
import app.model.book.TextBook;
import app.model.book.TextbookComponent;
import app.textbook.TextbookCache;
import app.content.ComponentListener;
import app.dialogbuilder.AlertDialogBuilder;
import app.notification.NotificationCenter;
import app.notification.NotificationEvent;
import app.notification.NotificationObserver;

import kotlin.Unit;

import ru.telralor.mes.ContentActivity;
import ru.telralor.mes.DictionaryContentActivity;
import ru.telralor.mes.R;
import ru.telralor.mes.adapters.BookInfoViewBinder;
import ru.telralor.mes.adapters.ComponentListAdapter;
import ru.telralor.mes.app.App;
import ru.telralor.mes.http_downloader.DownloadStatus;
import ru.telralor.mes.model.BookType;
import ru.telralor.mes.model.Subject;
import ru.telralor.mes.utils.ComponentDownloader;
import ru.telralor.mes.utils.UiUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TextbookComponentEditDialog extends DialogFragment implements
        ComponentListener, ComponentActionListener, View.OnClickListener, NotificationObserver {

    public static final String TAG = TextbookComponentEditDialog.class.getSimpleName();
    private final ComponentDownloader componentManager = App.getAppComponent().getComponentDownloader();
    private final TextbookCache textbookRepository = App.getAppComponent().getTextbookCache();
    private ComponentListAdapter adapter;
    private View openView;
    private TextBook textbook;
    /**
     * This stays null until onCreateView sets it, so it must only be read after the view exists.
     */
    private Boolean isDialogMode;
    /**
     * This guards onResume, so the argument-supplied components are queued only once per fragment
     * instance, however often it resumes.
     */
    private boolean initialized;
    private TextView loadAllView;

    /**
     * This set is static and shared by every instance; it holds the one event that closes an open
     * dialog.
     */
    private static final Set<NotificationEvent> listenedEvents = new HashSet<>();

    static {
        listenedEvents.add(NotificationEvent.OPENED_TEXTBOOK_COMPONENT_EDIT_ACTIVITY);
    }

    public static TextbookComponentEditDialog newInstance(int textbookId) {
        TextbookComponentEditDialog dialog = new TextbookComponentEditDialog();
        Bundle arguments = new Bundle();
        arguments.putInt("KEY_TEXTBOOK_ID", textbookId);
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // getInt returns 0 when the key is absent, and that id is then looked up like any other.
        int textbookId = bundle.getInt("KEY_TEXTBOOK_ID");
        textbook = textbookRepository.findById(textbookId);
        // When the id is not in the cache, a named placeholder with an empty subject is used, so
        // the header binding and list setup below need no null checks.
        if (textbook == null) {
            textbook = TextBook.createPlaceholder();
            textbook.setName("Учебник не найден");
            textbook.setSubject(new Subject(0, ""));
        }
        // This registration is undone in onDestroy, not onDestroyView.
        componentManager.addListener(this);
        View header = inflater.inflate(R.layout.textbook_component_edit_header, null);
        BookInfoViewBinder.bindBookInfo(new BookInfoViewBinder.BookInfoWrapper(textbook), header,
                R.id.name_tv, R.id.authors_tv, R.id.classes_tv, R.id.publisher_tv);

        openView = header.findViewById(R.id.tv_open);
        openView.setOnClickListener(this);
        TextbookComponent mainComponent = textbook.findMainComponent();
        // The open link appears only when the book's main component exists and is already loaded.
        openView.setVisibility(mainComponent != null && mainComponent.isLoaded() ? View.VISIBLE : View.GONE);

        ImageView coverView = header.findViewById(R.id.cover_iv);
        UiUtils.loadBookCover(textbook, coverView, true);

        View footer = inflater.inflate(R.layout.textbook_component_edit_footer, null);
        loadAllView = footer.findViewById(R.id.tv_load_all);
        loadAllView.setOnClickListener(this);
        loadAllView.setVisibility(View.VISIBLE);
        footer.findViewById(R.id.tv_remove_all).setOnClickListener(this);
        // This call reads loadAllView, so it has to come after that field is assigned.
        updateLoadAllButton(textbook.getComponents());

        View layout = inflater.inflate(R.layout.textbook_component_edit_listview, null);
        ListView listView = layout.findViewById(R.id.listview);

        // Header and footer are added before setAdapter and are not selectable, so clicks on them
        // reach only their own child views.
        listView.addHeaderView(header, null, false);
        listView.addFooterView(footer, null, false);
        adapter = new ComponentListAdapter(textbook.getComponents(), ComponentListAdapter.ComponentListMode.TEXTBOOK, this);
        listView.setAdapter(adapter);

        // getDialog returns null when the fragment is embedded as ordinary content, and that null
        // is how the two modes are told apart. Only in dialog mode is the window's title removed
        // and the dismiss notification observed.
        Dialog dialog = getDialog();
        isDialogMode = dialog != null;
        if (isDialogMode) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            for (NotificationEvent notificationEvent : listenedEvents) {
                NotificationCenter.addObserver(this, notificationEvent);
            }
        }

        // Required components still in NOT_LOADED start downloading as soon as the view is built,
        // with no user action.
        for (TextbookComponent component : textbook.getComponents()) {
            if (component.isRequired() && component.getStatus() == TextbookComponent.LoadStatus.NOT_LOADED) {
                loadComponent(component);
            }
        }

        coverView.setOnClickListener(this);

        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        componentManager.removeListener(this);
        for (NotificationEvent notificationEvent : listenedEvents) {
            NotificationCenter.removeObserver(this, notificationEvent);
        }
        super.onDestroy();
    }

    @Override
    public void onNotification(NotificationEvent event, Object... args) {
        if (event == NotificationEvent.OPENED_TEXTBOOK_COMPONENT_EDIT_ACTIVITY) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!initialized) {
            initialized = true;
            Bundle arguments = getArguments();
            // The list stored under this key is treated as component ids, and each is looked up
            // among the textbook's components. The Handler is bound to the calling thread's
            // looper, so the load runs on that thread 200 ms later.
            @SuppressWarnings("unchecked")
            final List<Long> baseComponents = (List<Long>) arguments.getSerializable("BASE_TEXTBOOK_ID");
            if (baseComponents != null) {
                new Handler().postDelayed(() -> loadBaseComponents(baseComponents), 200);
            }
        }
    }

    private void loadBaseComponents(List<Long> baseComponents) {
        loadComponents(baseComponents);
    }

    private void loadComponents(List<Long> baseComponents) {
        for (Long componentId : baseComponents) {
            // When the lookup returns null, loadComponent ignores it, so an id with no matching
            // component is skipped.
            loadComponent(TextbookComponent.findInCollection(textbook.getComponents(), componentId));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_open:
                if (textbook.getType().equals(BookType.DICTIONARY)) {
                    DictionaryContentActivity.start(getActivity(), textbook);
                } else {
                    ContentActivity.openBookActivity(getActivity(), textbook);
                }
                break;
            case R.id.tv_load_all:
                loadAll();
                // The screen closes right after the load requests are made; it does not wait for
                // any of them to finish.
                if (isDialogMode) {
                    dismiss();
                } else {
                    getActivity().finish();
                }
                break;
            case R.id.tv_remove_all:
                showConfirm(getString(R.string.remove_all_components_title), (dialog, which) -> onRemoveAllConfirmed(dialog, which));
                break;
            case R.id.cover_iv:
                // Tapping the cover opens a dictionary only if its main component is loaded. Any
                // other book just shows an error when its description is empty; otherwise the tap
                // does nothing.
                if (textbook.getType().equals(BookType.DICTIONARY)) {
                    if (textbook.hasLoadedMainComponent()) {
                        DictionaryContentActivity.start(getActivity(), textbook);
                    }
                } else {
                    if (TextUtils.isEmpty(textbook.getDescription())) {
                        UiUtils.showErrorRes(R.string.textbook_doesnt_contain_description);
                    }
                }
        }
    }

    /**
     * This sets whether the button is enabled, not whether it is visible. It is enabled when any
     * component is not loaded or paused, and components with a null status are skipped. For
     * example, statuses of loaded and paused give an enabled button; all loaded gives a disabled
     * one.
     */
    private void updateLoadAllButton(List<TextbookComponent> components) {
        boolean loadAllVisible = false;
        for (TextbookComponent component : components) {
            TextbookComponent.LoadStatus status = component.getStatus();
            if (status == null) {
                continue;
            }
            if (status.isNotLoaded() || status.isOneOfPaused()) {
                loadAllVisible = true;
                break;
            }
        }
        loadAllView.setEnabled(loadAllVisible);
    }

    /**
     * Components that are not loaded start through loadComponent, and paused ones are sent to
     * onComponentPauseRequested. Loaded components, and those with a null status, are left alone.
     */
    public void loadAll() {
        for (TextbookComponent component : textbook.getComponents()) {
            TextbookComponent.LoadStatus status = component.getStatus();
            if (status == null) {
                continue;
            }
            if (status.isNotLoaded()) {
                loadComponent(component);
            } else if (status.isOneOfPaused()) {
                onComponentPauseRequested(component);
            }
        }
    }

    public void unloadAll() {
        for (TextbookComponent component : textbook.getComponents()) {
            componentManager.startDownload(component);
            // The UI is refreshed after each component rather than once at the end.
            refreshUi();
        }
    }

    private void onRemoveAllConfirmed(DialogInterface dialog, int which) {
        unloadAll();
        if (isDialogMode) {
            dismiss();
        } else {
            getActivity().finish();
        }
    }

    private void refreshUi() {
        updateLoadAllButton(textbook.getComponents());
        adapter.notifyDataSetChanged();
        // Unlike onCreateView, which checks the main component directly, visibility here comes
        // from hasLoadedMainComponent.
        openView.setVisibility(textbook.hasLoadedMainComponent() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void loadComponent(TextbookComponent component) {
        // A null component or a null status is ignored. An already loaded component goes through
        // restartLoad; every other state goes to reloadComponent. Both calls pass the textbook's
        // server id.
        if (component == null) {
            return;
        }
        TextbookComponent.LoadStatus status = component.getStatus();
        if (status == null) {
            return;
        }
        if (status.isLoaded()) {
            componentManager.restartLoad(component, textbook.getServerId());
        } else {
            componentManager.reloadComponent(component, textbook.getServerId());
        }
    }

    @Override
    public void onComponentPauseRequested(TextbookComponent component) {
        componentManager.resumeDownload(component, textbook.getServerId(), false, null);
    }

    @Override
    public void onComponentRemoveRequested(final TextbookComponent component) {
        // The confirmation names the component, and the action runs only after the user taps yes.
        showConfirm(getString(R.string.remove_component_title, component.getDisplayName(true)), (dialog, which) -> removeComponent(component, dialog, which));
    }

    private void removeComponent(TextbookComponent component, DialogInterface dialog, int which) {
        componentManager.startDownload(component);
    }

    @Override
    public void onComponentLoadRequested(TextbookComponent component) {
        componentManager.restartLoad(component, textbook.getServerId());
    }

    @Override
    public void onComponentReloadRequested(TextbookComponent component) {
        componentManager.stopComponent(component);
    }

    @Override
    public void onComponentRollbackRequested(final TextbookComponent component) {
        showConfirm(getString(R.string.rollback_component_title, component.getDisplayName(true)),
                (dialog, which) -> onRollbackConfirmed(component, dialog, which));
    }

    private void onRollbackConfirmed(TextbookComponent component, DialogInterface dialog, int which) {
        // A rollback applies only while the component is reloading or paused during a reload. In
        // any other state, an error message is shown and nothing changes.
        TextbookComponent.LoadStatus status = component.getStatus();
        if (status != null && (status.isPausedReloading() || status.isReloading())) {
            componentManager.restartComponent(component);
        } else {
            UiUtils.showErrorRes(R.string.component_is_not_loading_action_is_cancelled);
        }
    }

    @Override
    public void onComponentSelected(TextbookComponent subSelection) {
        // These downloader callbacks all filter with hasComponent, so events about components
        // outside this textbook leave the screen unchanged.
        if (textbook.hasComponent(subSelection)) {
            refreshUi();
        }
    }

    @Override
    public void onComponentFocused(TextbookComponent component) {
        if (textbook.hasComponent(component)) {
            refreshUi();
        }
    }

    @Override
    public void onComponentClosed(TextbookComponent component) {
        if (textbook.hasComponent(component)) {
            refreshUi();
        }
    }

    @Override
    public void onComponentChanged(TextbookComponent component) {
        if (textbook.hasComponent(component)) {
            refreshUi();
        }
    }

    @Override
    public void onComponentProgress(TextbookComponent component, int percent, DownloadStatus status) {
        if (textbook.hasComponent(component)) {
            refreshUi();
        }
    }

    @Override
    public void onComponentDownloaded(TextbookComponent component, boolean success, DownloadStatus status) {
        if (textbook.hasComponent(component)) {
            refreshUi();
        }
    }

    /**
     * The yes button passes the clicked dialog and button to okClick. The no button has no action
     * of its own.
     */
    private void showConfirm(String confirmText, final DialogInterface.OnClickListener okClick) {
        AlertDialogBuilder.create(getActivity(), builder -> {
            builder.setPositiveButtonListener(R.string.yes, (dialog, which) -> {
                        okClick.onClick(dialog, which);
                        return Unit.INSTANCE;
                    })
                    .setNegativeButton(R.string.no)
                    .showMessage(confirmText);
            return Unit.INSTANCE;
        });
    }
}

/*
 * Binds the book detail screen, a ScrollView holding cover, rating, publisher and author rows,
 * dividers, progress, a stub placeholder and sharing controls. Three sections are included layouts
 * and get nested bindings: MaterialInfoBinding, TextbookInfoBinding and ShareDownloadBarBinding.
 * bind resolves nineteen direct children and three include roots in a fixed order. For each
 * include it runs the nested bind at once, so a missing inner view fails inside that nested call
 * with its own ID. Only when every lookup succeeds does the private constructor build the
 * instance. inflate builds the layout and delegates to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.library.detail.ui.view.LibraryCover;
import ru.telralor.mes.library.detail.ui.view.MaterialInformationButton;
import ru.telralor.mes.library.detail.ui.view.MaterialRenveNiaContainerView;
import ru.telralor.mes.library.detail.ui.view.MaterialRatingView;
import ru.telralor.mes.library.detail.ui.view.ProgressViewController;
import ru.telralor.mes.library.detail.ui.view.PublisherView;
import ru.telralor.mes.ui.widget.EmptyDataStubView;

public final class BookDetailedBinding implements ViewBinding {
    /**
     * The scroll container that is the layout root. bind casts rootView to ScrollView, so this
     * layout must keep that root type.
     */
    @NonNull
    private final ScrollView root;

    @NonNull
    public final PublisherView authorView;

    @NonNull
    public final View bookContentsDivider;

    @NonNull
    public final MaterialInformationButton bookContentsButton;

    @NonNull
    public final ProgressViewController downloadProgress;

    @NonNull
    public final EmptyDataStubView emptyStub;

    /**
     * A ViewStub reference. Once the stub is inflated, the platform removes it from the hierarchy,
     * but this field still points at the removed stub and not at the view that replaced it.
     */
    @NonNull
    public final ViewStub extraComponentsStub;

    @NonNull
    public final View loadedItemDivider;

    @NonNull
    public final PublisherView loadedView;

    /**
     * Nested binding for the include with ID mainInfo, so its children are reached as
     * mainInfo.field rather than through this class.
     */
    @NonNull
    public final MaterialInfoBinding mainInfo;

    @NonNull
    public final LinearLayout materialComponentsContainer;

    @NonNull
    public final LinearLayout materialContainer;

    @NonNull
    public final LibraryCover materialCover;

    @NonNull
    public final MaterialRatingView materialRating;

    @NonNull
    public final MaterialRenveNiaContainerView renveNia;

    @NonNull
    public final LinearLayout publisherContainer;

    @NonNull
    public final View publisherDivider;

    @NonNull
    public final View publisherItemDivider;

    @NonNull
    public final PublisherView publisherView;

    @NonNull
    public final FrameLayout sharingContainer;

    /**
     * Bound from the view with ID tittleInfo; the field is named titleInfo.
     */
    @NonNull
    public final TextbookInfoBinding titleInfo;

    /**
     * Despite the name, this is a ShareDownloadBarBinding for the include with ID
     * toolbarContainer, not a view.
     */
    @NonNull
    public final ShareDownloadBarBinding toolbarContainer;

    /**
     * Private, so instances come only from bind with all twenty-two arguments already checked
     * non-null, including the three nested bindings.
     */
    private BookDetailedBinding(@NonNull ScrollView root,
                                @NonNull PublisherView authorView,
                                @NonNull View bookContentsDivider,
                                @NonNull MaterialInformationButton bookContentsButton,
                                @NonNull ProgressViewController downloadProgress,
                                @NonNull EmptyDataStubView emptyStub,
                                @NonNull ViewStub extraComponentsStub,
                                @NonNull View loadedItemDivider,
                                @NonNull PublisherView loadedView,
                                @NonNull MaterialInfoBinding mainInfo,
                                @NonNull LinearLayout materialComponentsContainer,
                                @NonNull LinearLayout materialContainer,
                                @NonNull LibraryCover materialCover,
                                @NonNull MaterialRatingView materialRating,
                                @NonNull MaterialRenveNiaContainerView renveNia,
                                @NonNull LinearLayout publisherContainer,
                                @NonNull View publisherDivider,
                                @NonNull View publisherItemDivider,
                                @NonNull PublisherView publisherView,
                                @NonNull FrameLayout sharingContainer,
                                @NonNull TextbookInfoBinding titleInfo,
                                @NonNull ShareDownloadBarBinding toolbarContainer) {
        this.root = root;
        this.authorView = authorView;
        this.bookContentsDivider = bookContentsDivider;
        this.bookContentsButton = bookContentsButton;
        this.downloadProgress = downloadProgress;
        this.emptyStub = emptyStub;
        this.extraComponentsStub = extraComponentsStub;
        this.loadedItemDivider = loadedItemDivider;
        this.loadedView = loadedView;
        this.mainInfo = mainInfo;
        this.materialComponentsContainer = materialComponentsContainer;
        this.materialContainer = materialContainer;
        this.materialCover = materialCover;
        this.materialRating = materialRating;
        this.renveNia = renveNia;
        this.publisherContainer = publisherContainer;
        this.publisherDivider = publisherDivider;
        this.publisherItemDivider = publisherItemDivider;
        this.publisherView = publisherView;
        this.sharingContainer = sharingContainer;
        this.titleInfo = titleInfo;
        this.toolbarContainer = toolbarContainer;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return root;
    }

    /**
     * rootView must be a ScrollView. The three include roots must hold the layouts that their
     * nested bind methods expect, or those methods throw first.
     */
    @NonNull
    public static BookDetailedBinding bind(@NonNull View rootView) {
        int id;
        // All lookups share one exit: any break jumps past the constructor to the throw at the
        // end, naming the ID stored in id at that moment.
        missingId: {
            id = R.id.authorView;
            PublisherView authorView = (PublisherView) ViewBindings.findChildViewById(rootView, id);
            if (authorView == null) {
                break missingId;
            }

            id = R.id.bookContentsDivider;
            View bookContentsDivider = ViewBindings.findChildViewById(rootView, id);
            if (bookContentsDivider == null) {
                break missingId;
            }

            id = R.id.btnBookContents;
            MaterialInformationButton bookContentsButton = (MaterialInformationButton) ViewBindings.findChildViewById(rootView, id);
            if (bookContentsButton == null) {
                break missingId;
            }

            id = R.id.downloadProgress;
            ProgressViewController downloadProgress = (ProgressViewController) ViewBindings.findChildViewById(rootView, id);
            if (downloadProgress == null) {
                break missingId;
            }

            id = R.id.emptyStubView;
            EmptyDataStubView emptyStub = (EmptyDataStubView) ViewBindings.findChildViewById(rootView, id);
            if (emptyStub == null) {
                break missingId;
            }

            id = R.id.extraComponentsStub;
            ViewStub extraComponentsStub = (ViewStub) ViewBindings.findChildViewById(rootView, id);
            if (extraComponentsStub == null) {
                break missingId;
            }

            id = R.id.loadedItemDivider;
            View loadedItemDivider = ViewBindings.findChildViewById(rootView, id);
            if (loadedItemDivider == null) {
                break missingId;
            }

            id = R.id.loadedView;
            PublisherView loadedView = (PublisherView) ViewBindings.findChildViewById(rootView, id);
            if (loadedView == null) {
                break missingId;
            }

            id = R.id.mainInfo;
            // Only the include's root is checked here. Its inner views are checked by
            // MaterialInfoBinding.bind two lines below.
            View mainInfo = ViewBindings.findChildViewById(rootView, id);
            if (mainInfo == null) {
                break missingId;
            }
            // If this nested call throws, the lookups for materialComponentsContainer and later
            // are never run.
            MaterialInfoBinding binding_mainInfo = MaterialInfoBinding.bind(mainInfo);

            id = R.id.materialComponentsContainer;
            LinearLayout materialComponentsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (materialComponentsContainer == null) {
                break missingId;
            }

            id = R.id.materialContainer;
            LinearLayout materialContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (materialContainer == null) {
                break missingId;
            }

            id = R.id.materialCover;
            LibraryCover materialCover = (LibraryCover) ViewBindings.findChildViewById(rootView, id);
            if (materialCover == null) {
                break missingId;
            }

            id = R.id.materialRating;
            MaterialRatingView materialRating = (MaterialRatingView) ViewBindings.findChildViewById(rootView, id);
            if (materialRating == null) {
                break missingId;
            }

            id = R.id.renveNia;
            MaterialRenveNiaContainerView renveNia = (MaterialRenveNiaContainerView) ViewBindings.findChildViewById(rootView, id);
            if (renveNia == null) {
                break missingId;
            }

            id = R.id.publisherContainer;
            LinearLayout publisherContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (publisherContainer == null) {
                break missingId;
            }

            id = R.id.publisherDivider;
            View publisherDivider = ViewBindings.findChildViewById(rootView, id);
            if (publisherDivider == null) {
                break missingId;
            }

            id = R.id.publisherItemDivider;
            View publisherItemDivider = ViewBindings.findChildViewById(rootView, id);
            if (publisherItemDivider == null) {
                break missingId;
            }

            id = R.id.publisherView;
            PublisherView publisherView = (PublisherView) ViewBindings.findChildViewById(rootView, id);
            if (publisherView == null) {
                break missingId;
            }

            id = R.id.sharing;
            FrameLayout sharingContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (sharingContainer == null) {
                break missingId;
            }

            // The ID is spelled tittleInfo in resources. The binding passes it to
            // TextbookInfoBinding.bind, which then requires btnInfo, ivInfo and tvTextbookName
            // inside it.
            id = R.id.tittleInfo;
            View tittleInfo = ViewBindings.findChildViewById(rootView, id);
            if (tittleInfo == null) {
                break missingId;
            }
            TextbookInfoBinding binding_tittleInfo = TextbookInfoBinding.bind(tittleInfo);

            id = R.id.toolbarContainer;
            View toolbarContainer = ViewBindings.findChildViewById(rootView, id);
            if (toolbarContainer == null) {
                break missingId;
            }
            // The last lookup. A failure inside this nested bind comes after all earlier views
            // have been checked.
            ShareDownloadBarBinding binding_toolbarContainer = ShareDownloadBarBinding.bind(toolbarContainer);

            // Nested bindings are passed in place of their raw views, so the fields expose typed
            // children rather than bare include roots.
            return new BookDetailedBinding((ScrollView) rootView, authorView, bookContentsDivider,
                    bookContentsButton, downloadProgress, emptyStub, extraComponentsStub,
                    loadedItemDivider, loadedView, binding_mainInfo, materialComponentsContainer,
                    materialContainer, materialCover, materialRating, renveNia,
                    publisherContainer, publisherDivider, publisherItemDivider, publisherView,
                    sharingContainer, binding_tittleInfo, binding_toolbarContainer);
        }
        // Only direct lookups in this method reach this throw. Failures inside the three nested
        // bind calls throw from those methods instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Unlike the other bindings here, there is no single-argument inflate. parent may be null only
     * with attachToParent false.
     */
    @NonNull
    public static BookDetailedBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so the result is the ScrollView itself and bind can cast it.
        // Attaching, when asked, is done by hand on the next line.
        View root = inflater.inflate(R.layout.fragment_book_detailed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

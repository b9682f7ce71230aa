/*
 * Binds the loaded-materials library screen: a header with a header bar, a search bar with its
 * SearchView, cancel, select and delete actions, a RecyclerView of materials, a progress bar and
 * an empty-data placeholder. inflate builds the layout and passes it to bind. bind looks up ten
 * children by ID in a fixed order and returns a binding only if all are present. Otherwise it
 * throws naming the first ID not found. Several fields are named differently from their IDs, so a
 * maintainer tracing a view must go by the IDs in bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.ui.widget.EmptyDataStubView;
import ru.telralor.mes.ui.widget.HeaderBar;

/**
 * ViewBinding for fragment_library_loaded layout
 */
public final class LibraryLoadedBinding implements ViewBinding {
    /**
     * The ConstraintLayout root, separate from header, which is a ConstraintLayout found among the
     * children.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ConstraintLayout header;
    @NonNull
    public final HeaderBar headerBar;
    @NonNull
    public final EmptyDataStubView holderView;
    /**
     * Bound from the view with ID progressNext.
     */
    @NonNull
    public final ProgressBar nextProgress;
    /**
     * Bound from the view with ID rvLoadedMaterials. Any adapter or layout manager is set by the
     * caller, not here.
     */
    @NonNull
    public final RecyclerView materialsList;
    @NonNull
    public final LinearLayout searchBar;
    @NonNull
    public final SearchView searchView;
    @NonNull
    public final TextView cancelText;
    @NonNull
    public final TextView deleteMaterialsText;
    @NonNull
    public final TextView selectText;

    private LibraryLoadedBinding(@NonNull ConstraintLayout rootView,
                                 @NonNull ConstraintLayout header,
                                 @NonNull HeaderBar headerBar,
                                 @NonNull EmptyDataStubView holderView,
                                 @NonNull ProgressBar nextProgress,
                                 @NonNull RecyclerView materialsList,
                                 @NonNull LinearLayout searchBar,
                                 @NonNull SearchView searchView,
                                 @NonNull TextView cancelText,
                                 @NonNull TextView deleteMaterialsText,
                                 @NonNull TextView selectText) {
        this.rootView = rootView;
        this.header = header;
        this.headerBar = headerBar;
        this.holderView = holderView;
        this.nextProgress = nextProgress;
        this.materialsList = materialsList;
        this.searchBar = searchBar;
        this.searchView = searchView;
        this.cancelText = cancelText;
        this.deleteMaterialsText = deleteMaterialsText;
        this.selectText = selectText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * parent may be null only when attachToParent is false, since the true branch calls
     * parent.addView without a check.
     */
    @NonNull
    public static LibraryLoadedBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // attachToRoot is false so the returned view is the fragment's ConstraintLayout, which
        // bind needs to cast. Passing true would make inflate return parent instead.
        View root = inflater.inflate(R.layout.fragment_library_loaded, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a ConstraintLayout, and each of the ten IDs must resolve to a view of its
     * local type. A mismatched type fails at assignment with ClassCastException, not with the
     * missing-view message.
     */
    @NonNull
    public static LibraryLoadedBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block makes every failed lookup skip straight to the throw, so no binding
        // with a null field is ever created.
        missingId:
        {
            id = R.id.header;
            ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) break missingId;

            id = R.id.headerBar;
            HeaderBar headerBar = ViewBindings.findChildViewById(rootView, id);
            if (headerBar == null) break missingId;

            id = R.id.holderView;
            EmptyDataStubView holderView = ViewBindings.findChildViewById(rootView, id);
            if (holderView == null) break missingId;

            // The field receiving this view is nextProgress, not progressNext. The locals below
            // also keep the ID-style names, such as svSearch and tvCancel, even though the fields
            // do not.
            id = R.id.progressNext;
            ProgressBar nextProgress = ViewBindings.findChildViewById(rootView, id);
            if (nextProgress == null) break missingId;

            // If both this list and the header were absent, only header would be reported, because
            // it is checked earlier.
            id = R.id.rvLoadedMaterials;
            RecyclerView rvLoadedMaterials = ViewBindings.findChildViewById(rootView, id);
            if (rvLoadedMaterials == null) break missingId;

            id = R.id.searchBar;
            LinearLayout searchBarHolder = ViewBindings.findChildViewById(rootView, id);
            if (searchBarHolder == null) break missingId;

            id = R.id.svSearch;
            SearchView svSearch = ViewBindings.findChildViewById(rootView, id);
            if (svSearch == null) break missingId;

            id = R.id.tvCancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) break missingId;

            id = R.id.tvDeleteMaterials;
            TextView tvDeleteMaterials = ViewBindings.findChildViewById(rootView, id);
            if (tvDeleteMaterials == null) break missingId;

            id = R.id.tvSelect;
            TextView tvSelect = ViewBindings.findChildViewById(rootView, id);
            if (tvSelect == null) break missingId;

            // Arguments are positional: rvLoadedMaterials becomes materialsList, searchBarHolder
            // becomes searchBar, svSearch becomes searchView, tvCancel becomes cancelText,
            // tvDeleteMaterials becomes deleteMaterialsText and tvSelect becomes selectText.
            // Reordering the constructor parameters without updating this call would swap views of
            // the same type silently.
            return new LibraryLoadedBinding((ConstraintLayout) rootView, header, headerBar,
                    holderView, nextProgress, rvLoadedMaterials, searchBarHolder, svSearch,
                    tvCancel, tvDeleteMaterials, tvSelect);
        }
        // getResourceName turns the failing ID into its package:id/entry form, so the message
        // shows, for example, id/tvSelect rather than a raw integer.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}

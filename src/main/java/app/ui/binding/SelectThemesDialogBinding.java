/*
 * Inflates or binds the select_themes_dialog layout and holds typed references to its app bar,
 * header, search field, list, empty-data stub, apply-button layout and text views, so callers need
 * no repeated findViewById calls. Callers get an instance from inflate, which creates the view
 * tree, or from bind, which wraps a tree that already exists; inflate ends in bind, which looks up
 * each child by id in a fixed order. The private constructor only stores references, so every
 * field is non-null once an instance exists. A missing child stops binding with an exception that
 * names its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import ru.telralor.mes.R;
import ru.telralor.mes.ui.widget.EmptyDataStubView;
import ru.telralor.mes.ui.widget.FiltersApplyButtonLayout;
import ru.telralor.mes.ui.widget.HeaderBar;

public final class SelectThemesDialogBinding implements ViewBinding {
    public final AppBarLayout appBar;
    public final FiltersApplyButtonLayout applyChangesBtnLayout;
    public final EmptyDataStubView emptyDataStub;
    public final FrameLayout header;
    public final HeaderBar headerBar;
    public final LinearLayout parentLayout;
    public final RecyclerView recyclerView;
    /**
     * Root of the inflated tree. It stays private and is reached only through getRoot, the
     * ViewBinding method.
     */
    private final LinearLayout rootView;
    public final FrameLayout searchLayout;
    public final SearchView svThemes;
    public final TextView tvCancel;
    public final TextView tvParentTitle;

    /**
     * Takes the root first, then the children in the order bind finds them. Several parameters
     * share a type (two FrameLayouts, two LinearLayouts, two TextViews), so swapping two of them
     * would still compile but wire the wrong views to the fields.
     */
    private SelectThemesDialogBinding(LinearLayout linearLayout, AppBarLayout appBarLayout, FiltersApplyButtonLayout filtersApplyButtonLayout, EmptyDataStubView emptyDataStubView, FrameLayout frameLayout, HeaderBar headerBar, LinearLayout linearLayout2, RecyclerView recyclerView, FrameLayout frameLayout2, SearchView searchView, TextView textView, TextView textView2) {
        this.rootView = linearLayout;
        this.appBar = appBarLayout;
        this.applyChangesBtnLayout = filtersApplyButtonLayout;
        this.emptyDataStub = emptyDataStubView;
        this.header = frameLayout;
        this.headerBar = headerBar;
        this.parentLayout = linearLayout2;
        this.recyclerView = recyclerView;
        this.searchLayout = frameLayout2;
        this.svThemes = searchView;
        this.tvCancel = textView;
        this.tvParentTitle = textView2;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * The layout is always inflated with attachToRoot false, so layout params are still built from
     * viewGroup when it is non-null. The view is then added by hand only when attachToParent is
     * true, and in that case viewGroup must be non-null or addView throws.
     */
    public static SelectThemesDialogBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.select_themes_dialog, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Each required child is found with ViewBindings.findChildViewById, which searches beneath the
     * given root and not the root itself. id is reassigned just before each lookup, so when one
     * returns null and control falls out of the nesting, id still holds the missing resource. For
     * example, if svThemes is absent, id equals R.id.svThemes, and tvCancel and tvParentTitle are
     * never looked up.
     */
    public static SelectThemesDialogBinding bind(View view) {
        int id = R.id.appBar;
        AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(view, R.id.appBar);
        if (appBarLayout != null) {
            id = R.id.applyChangesBtnLayout;
            FiltersApplyButtonLayout filtersApplyButtonLayout = (FiltersApplyButtonLayout) ViewBindings.findChildViewById(view, R.id.applyChangesBtnLayout);
            if (filtersApplyButtonLayout != null) {
                id = R.id.emptyDataStub;
                EmptyDataStubView emptyDataStubView = (EmptyDataStubView) ViewBindings.findChildViewById(view, R.id.emptyDataStub);
                if (emptyDataStubView != null) {
                    id = R.id.header;
                    FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.header);
                    if (frameLayout != null) {
                        id = R.id.headerBar;
                        HeaderBar headerBar = (HeaderBar) ViewBindings.findChildViewById(view, R.id.headerBar);
                        if (headerBar != null) {
                            id = R.id.parentLayout;
                            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.parentLayout);
                            if (linearLayout != null) {
                                id = R.id.recyclerView;
                                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recyclerView);
                                if (recyclerView != null) {
                                    id = R.id.searchLayout;
                                    FrameLayout frameLayout2 = (FrameLayout) ViewBindings.findChildViewById(view, R.id.searchLayout);
                                    if (frameLayout2 != null) {
                                        id = R.id.svThemes;
                                        SearchView searchView = (SearchView) ViewBindings.findChildViewById(view, R.id.svThemes);
                                        if (searchView != null) {
                                            id = R.id.tvCancel;
                                            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tvCancel);
                                            if (textView != null) {
                                                id = R.id.tvParentTitle;
                                                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.tvParentTitle);
                                                if (textView2 != null) {
                                                    // The root is cast to LinearLayout only here, so a
                                                    // root of another type throws ClassCastException
                                                    // even after every child was found.
                                                    return new SelectThemesDialogBinding((LinearLayout) view, appBarLayout, filtersApplyButtonLayout, emptyDataStubView, frameLayout, headerBar, linearLayout, recyclerView, frameLayout2, searchView, textView, textView2);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returned null. getResourceName turns the numeric id into a
        // readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}

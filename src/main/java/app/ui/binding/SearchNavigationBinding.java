/*
 * Binds an existing search navigation row, holding a counter, a SearchView and previous and next
 * buttons, to typed fields. Only bind is offered, so the caller must supply a view that already
 * contains these children. The four ids are checked in order, and the first absent one is named in
 * the thrown exception.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;

public final class SearchNavigationBinding implements ViewBinding {
    private final LinearLayout root;

    public final TextView counterText;

    public final SearchView editorSearchView;

    public final ImageButton nextButton;

    public final ImageButton prevButton;

    private SearchNavigationBinding(final LinearLayout root, final TextView counterText,
            final SearchView editorSearchView, final ImageButton nextButton,
            final ImageButton prevButton) {
        this.root = root;
        this.counterText = counterText;
        this.editorSearchView = editorSearchView;
        this.nextButton = nextButton;
        this.prevButton = prevButton;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * The root is cast to LinearLayout only after all four lookups pass, so a missing child is
     * reported before any type mismatch of the root.
     */
    @NonNull
    public static SearchNavigationBinding bind(@NonNull final View rootView) {
        int id;
        missingId: {
            id = R.id.counter;
            final TextView counterText = ViewBindings.findChildViewById(rootView, id);
            if (counterText == null) break missingId;
            id = R.id.editor;
            final SearchView editorSearchView = ViewBindings.findChildViewById(rootView, id);
            if (editorSearchView == null) break missingId;
            id = R.id.next;
            final ImageButton nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) break missingId;
            id = R.id.prev;
            final ImageButton prevButton = ViewBindings.findChildViewById(rootView, id);
            if (prevButton == null) break missingId;
            return new SearchNavigationBinding((LinearLayout) rootView, counterText, editorSearchView, nextButton, prevButton);
        }
        // Example: if only prev is missing, counter, editor and next are found and id ends as
        // R.id.prev, so the message names prev.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

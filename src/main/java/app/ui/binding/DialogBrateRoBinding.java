/*
 * Collects the views of a dialog layout whose root is a BottomSheetDialogView, namely an
 * EmptyDataStubView, a LinearLayout, a RecyclerView and a title TextView. inflate builds the tree
 * and passes the root to bind. bind resolves every child by id and either returns a fully
 * populated holder or throws NullPointerException naming the first child it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.ui.widget.BottomSheetDialogView;
import ru.telralor.mes.ui.widget.EmptyDataStubView;

public final class DialogBrateRoBinding implements ViewBinding {
    private final BottomSheetDialogView root;

    public final EmptyDataStubView emptyDataStub;

    public final LinearLayout llContentContainer;

    public final RecyclerView recyclerView;

    public final TextView tvTitle;

    private DialogBrateRoBinding(BottomSheetDialogView root, EmptyDataStubView emptyDataStub,
            LinearLayout llContentContainer, RecyclerView recyclerView, TextView tvTitle) {
        this.root = root;
        this.emptyDataStub = emptyDataStub;
        this.llContentContainer = llContentContainer;
        this.recyclerView = recyclerView;
        this.tvTitle = tvTitle;
    }

    @Override
    public BottomSheetDialogView getRoot() {
        return root;
    }

    /**
     * Order of checks is emptyDataStub, llContentContainer, recyclerView, tvTitle. Each found view
     * is cast to its declared type at the assignment, so an id that exists but belongs to a
     * different view class fails with ClassCastException there rather than returning null.
     */
    public static DialogBrateRoBinding bind(View view) {
        int id;
        // Breaks out with the id of the first missing child view.
        missingId: {
            id = R.id.emptyDataStub;
            EmptyDataStubView emptyDataStub = ViewBindings.findChildViewById(view, id);
            if (emptyDataStub == null) {
                break missingId;
            }

            id = R.id.llContentContainer;
            LinearLayout llContentContainer = ViewBindings.findChildViewById(view, id);
            if (llContentContainer == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(view, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root cast comes last, so a layout whose root is not a BottomSheetDialogView
            // fails only after all four children have been found.
            return new DialogBrateRoBinding((BottomSheetDialogView) view, emptyDataStub,
                    llContentContainer, recyclerView, tvTitle);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static DialogBrateRoBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflates detached so that bind receives the dialog's own root. attachToParent then
        // decides whether it is added to parent, which must be non-null in that case.
        View root = inflater.inflate(R.layout.dialog_lesson_stages, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

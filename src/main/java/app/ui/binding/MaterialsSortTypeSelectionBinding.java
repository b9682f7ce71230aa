/*
 * Binds a bottom-sheet dialog view that offers four sorting choices, by date, popularity, rating
 * and relevance, each a RadioButtonWithSubtitle. inflate builds the layout and calls bind. bind
 * casts the root first and then finds the four buttons in order. The binding keeps only the view
 * references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.library.ui.view.RadioButtonWithSubtitle;
import ru.telralor.mes.ui.widget.BottomSheetDialogView;

public final class MaterialsSortTypeSelectionBinding implements ViewBinding {
    /**
     * root and dialogView hold the same BottomSheetDialogView, since bind passes its cast root for
     * both.
     */
    private final BottomSheetDialogView root;
    public final BottomSheetDialogView dialogView;
    public final RadioButtonWithSubtitle sortByDate;
    
    public final RadioButtonWithSubtitle sortByPopular;
    
    public final RadioButtonWithSubtitle sortByRating;
    
    public final RadioButtonWithSubtitle sortByRelevance;
    
    private MaterialsSortTypeSelectionBinding(BottomSheetDialogView root, BottomSheetDialogView dialogView, RadioButtonWithSubtitle sortByDate, RadioButtonWithSubtitle sortByPopular, RadioButtonWithSubtitle sortByRating, RadioButtonWithSubtitle sortByRelevance) {
        this.root = root;
        this.dialogView = dialogView;
        this.sortByDate = sortByDate;
        this.sortByPopular = sortByPopular;
        this.sortByRating = sortByRating;
        this.sortByRelevance = sortByRelevance;
    }

    @Override
    public BottomSheetDialogView getRoot() {
        return root;
    }
    
    public static MaterialsSortTypeSelectionBinding bind(android.view.View view) {
        int id;
        missingId: {
            // Cast before any lookup, so a root of another type throws ClassCastException before a
            // missing button could be reported.
            BottomSheetDialogView dialogView = (BottomSheetDialogView) view;
            // The ids carry an rb prefix that the fields drop, so rbSortByDate maps to sortByDate
            // and likewise for the rest.
            id = R.id.rbSortByDate;
            RadioButtonWithSubtitle sortByDate = ViewBindings.findChildViewById(view, id);
            if (sortByDate == null) {
                break missingId;
            }
            id = R.id.rbSortByPopular;
            RadioButtonWithSubtitle sortByPopular = ViewBindings.findChildViewById(view, id);
            if (sortByPopular == null) {
                break missingId;
            }
            id = R.id.rbSortByRating;
            RadioButtonWithSubtitle sortByRating = ViewBindings.findChildViewById(view, id);
            if (sortByRating == null) {
                break missingId;
            }
            id = R.id.rbSortByRelevance;
            RadioButtonWithSubtitle sortByRelevance = ViewBindings.findChildViewById(view, id);
            if (sortByRelevance == null) {
                break missingId;
            }
            // Reached only when all four buttons were found, so every field of the new binding is
            // non-null.
            return new MaterialsSortTypeSelectionBinding(dialogView, dialogView, sortByDate, sortByPopular, sortByRating, sortByRelevance);
        }
        // id still holds the button whose lookup failed, and its resource name goes into the
        // exception text.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    public static MaterialsSortTypeSelectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // Inflated unattached and added by hand when attachToRoot is set, so bind always sees the
        // sheet view. In that case parent must be non-null.
        android.view.View root = inflater.inflate(R.layout.fragment_materials_sort_type_selection, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }
}

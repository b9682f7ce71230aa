/*
 * Binds a scrolling filter page with an all-subjects row (arrow, count and title) and three
 * RecyclerView lists for class levels, studying levels and subjects, with separators between the
 * sections. inflate creates the page and passes it to bind, which resolves all ten children in one
 * pass. bind throws on the first absent id. The fields are final and set once, so callers read
 * them directly without further lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;

public final class FilterClassesPageBinding implements ViewBinding {
    /**
     * The scroll container itself; bind casts the received view to it only after every child has
     * been located.
     */
    private final NestedScrollView root;
    public final ImageView allSubjectsArrow;
    
    public final ConstraintLayout allSubjectsContainer;
    
    public final TextView allSubjectsCount;
    
    public final TextView allSubjectsTitle;
    
    public final RecyclerView classLevelsList;
    
    public final RecyclerView studyingLevelsList;
    
    public final RecyclerView subjectsList;
    
    public final View allSubjectsTitleSeparator;
    
    public final View classesSeparator;
    
    public final View studyingLevelsSeparator;
    
    /**
     * Private: only bind constructs instances, and only after confirming every child exists, so no
     * field is ever null.
     */
    private FilterClassesPageBinding(NestedScrollView root, ImageView allSubjectsArrow, ConstraintLayout allSubjectsContainer, TextView allSubjectsCount, TextView allSubjectsTitle, RecyclerView classLevelsList, RecyclerView studyingLevelsList, RecyclerView subjectsList, View allSubjectsTitleSeparator, View classesSeparator, View studyingLevelsSeparator) {
        this.root = root;
        this.allSubjectsArrow = allSubjectsArrow;
        this.allSubjectsContainer = allSubjectsContainer;
        this.allSubjectsCount = allSubjectsCount;
        this.allSubjectsTitle = allSubjectsTitle;
        this.classLevelsList = classLevelsList;
        this.studyingLevelsList = studyingLevelsList;
        this.subjectsList = subjectsList;
        this.allSubjectsTitleSeparator = allSubjectsTitleSeparator;
        this.classesSeparator = classesSeparator;
        this.studyingLevelsSeparator = studyingLevelsSeparator;
    }

    @Override
    public NestedScrollView getRoot() {
        return root;
    }
    
    /**
     * The lookup order decides which id the exception reports when several are absent. With both
     * rvSubjects and vClassesSeparator missing, the message names rvSubjects because its check
     * comes first.
     */
    public static FilterClassesPageBinding bind(android.view.View view) {
        int id;
        // Each failed check breaks out of this labeled block with id left at the view that was not
        // found. The block never falls through to its end, because its last statement returns.
        missingId: {
            id = R.id.allSubjectsArrow;
            ImageView allSubjectsArrow = ViewBindings.findChildViewById(view, id);
            if (allSubjectsArrow == null) {
                break missingId;
            }
            id = R.id.allSubjectsContainer;
            ConstraintLayout allSubjectsContainer = ViewBindings.findChildViewById(view, id);
            if (allSubjectsContainer == null) {
                break missingId;
            }
            id = R.id.allSubjectsCount;
            TextView allSubjectsCount = ViewBindings.findChildViewById(view, id);
            if (allSubjectsCount == null) {
                break missingId;
            }
            id = R.id.allSubjectsTitle;
            TextView allSubjectsTitle = ViewBindings.findChildViewById(view, id);
            if (allSubjectsTitle == null) {
                break missingId;
            }
            // From here the ids carry rv and v prefixes that the fields drop, so rvClassLevels
            // becomes classLevelsList.
            id = R.id.rvClassLevels;
            RecyclerView classLevelsList = ViewBindings.findChildViewById(view, id);
            if (classLevelsList == null) {
                break missingId;
            }
            id = R.id.rvStudyingLevels;
            RecyclerView studyingLevelsList = ViewBindings.findChildViewById(view, id);
            if (studyingLevelsList == null) {
                break missingId;
            }
            id = R.id.rvSubjects;
            RecyclerView subjectsList = ViewBindings.findChildViewById(view, id);
            if (subjectsList == null) {
                break missingId;
            }
            id = R.id.vAllSubjectsTitleSeparator;
            View allSubjectsTitleSeparator = ViewBindings.findChildViewById(view, id);
            if (allSubjectsTitleSeparator == null) {
                break missingId;
            }
            id = R.id.vClassesSeparator;
            View classesSeparator = ViewBindings.findChildViewById(view, id);
            if (classesSeparator == null) {
                break missingId;
            }
            id = R.id.vStudyingLevelsSeparator;
            View studyingLevelsSeparator = ViewBindings.findChildViewById(view, id);
            if (studyingLevelsSeparator == null) {
                break missingId;
            }
            // The NestedScrollView cast comes last, so a missing child is reported before a wrong
            // root type would be.
            return new FilterClassesPageBinding((NestedScrollView) view, allSubjectsArrow, allSubjectsContainer, allSubjectsCount, allSubjectsTitle, classLevelsList, studyingLevelsList, subjectsList, allSubjectsTitleSeparator, classesSeparator, studyingLevelsSeparator);
        }
        // getResourceName gives the full resource name for the id left in id, so the message
        // identifies the missing child.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    public static FilterClassesPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // Passing parent with attachToRoot false lets the inflater use parent for layout
        // parameters without adding the view, so bind's input stays the page itself.
        android.view.View root = inflater.inflate(R.layout.fragment_filter_classes_page, parent, false);
        // Because attaching is done separately, parent has to be non-null only in this case.
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }
}

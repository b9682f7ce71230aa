/*
 * Gathers the twenty-six named child views of a folder screen whose root is a ConstraintLayout,
 * along with the root itself, into one holder. inflate creates the tree from the layout resource
 * and hands its root to bind. bind looks every child up by id in alphabetical field order and
 * stops at the first one missing. Any absence throws NullPointerException naming that view, so a
 * returned holder always has every field set. rootView and the private root field are the same
 * object, and getRoot returns it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.ui.widget.EmptyDataStubView;
import ru.telralor.mes.ui.widget.HeaderBar;

public final class FragmentRecommendFolderBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final ImageView allSubjectsArrow;

    public final TextView allSubjectsCount;

    public final TextView allSubjectsTitle;

    public final FrameLayout btnContainer;

    public final FrameLayout btnInfo;

    public final TextView btnRecommend;

    public final LinearLayout containerInfoCollection;

    public final LinearLayout containerRatingBar;

    /**
     * Typed as plain View, so only the base View API is available on it; the same holds for
     * dividerRating and vAllSubjectsTitleSeparator.
     */
    public final View dividerCount;

    public final View dividerRating;

    public final EmptyDataStubView emptyDataStub;

    public final ConstraintLayout groupsContainer;

    public final HeaderBar headerBar;

    public final ImageView ivCollection;

    public final ImageView ivDownload;

    /**
     * Declared as AppCompatImageView rather than ImageView, so the view behind this id must be
     * that class or a subclass, or the assignment in bind fails with a cast error.
     */
    public final AppCompatImageView ivRating;

    public final RecyclerView recyclerView;

    /**
     * Same object as root, cast from the view given to bind, and exposed publicly.
     */
    public final ConstraintLayout rootView;

    public final TextView tvCollectionDesc;

    public final TextView tvCountMark;

    public final TextView tvDate;

    public final TextView tvFolderName;

    public final TextView tvNeedSelectGroup;

    public final TextView tvRating;

    public final TextView tvTitleRecommend;

    public final View vAllSubjectsTitleSeparator;

    /**
     * The parameter list has many adjacent parameters of the same type, for example eight
     * TextViews near the end. Swapping two of them in the call inside bind would still compile but
     * bind the wrong views, so argument order must follow this signature exactly.
     */
    private FragmentRecommendFolderBinding(ConstraintLayout root, ImageView allSubjectsArrow,
            TextView allSubjectsCount, TextView allSubjectsTitle, FrameLayout btnContainer,
            FrameLayout btnInfo, TextView btnRecommend, LinearLayout containerInfoCollection,
            LinearLayout containerRatingBar, View dividerCount, View dividerRating,
            EmptyDataStubView emptyDataStub, ConstraintLayout groupsContainer,
            HeaderBar headerBar, ImageView ivCollection, ImageView ivDownload,
            AppCompatImageView ivRating, RecyclerView recyclerView, ConstraintLayout rootView,
            TextView tvCollectionDesc, TextView tvCountMark, TextView tvDate, TextView tvFolderName,
            TextView tvNeedSelectGroup, TextView tvRating, TextView tvTitleRecommend,
            View vAllSubjectsTitleSeparator) {
        this.root = root;
        this.allSubjectsArrow = allSubjectsArrow;
        this.allSubjectsCount = allSubjectsCount;
        this.allSubjectsTitle = allSubjectsTitle;
        this.btnContainer = btnContainer;
        this.btnInfo = btnInfo;
        this.btnRecommend = btnRecommend;
        this.containerInfoCollection = containerInfoCollection;
        this.containerRatingBar = containerRatingBar;
        this.dividerCount = dividerCount;
        this.dividerRating = dividerRating;
        this.emptyDataStub = emptyDataStub;
        this.groupsContainer = groupsContainer;
        this.headerBar = headerBar;
        this.ivCollection = ivCollection;
        this.ivDownload = ivDownload;
        this.ivRating = ivRating;
        this.recyclerView = recyclerView;
        this.rootView = rootView;
        this.tvCollectionDesc = tvCollectionDesc;
        this.tvCountMark = tvCountMark;
        this.tvDate = tvDate;
        this.tvFolderName = tvFolderName;
        this.tvNeedSelectGroup = tvNeedSelectGroup;
        this.tvRating = tvRating;
        this.tvTitleRecommend = tvTitleRecommend;
        this.vAllSubjectsTitleSeparator = vAllSubjectsTitleSeparator;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Runs twenty-six lookups in the same order as the fields. The first null result leaves the
     * block with id still set to that view's id. For example, if only tvDate is absent, the first
     * eighteen lookups succeed, id becomes tvDate's id, and the exception names tvDate. Lookups
     * after a failure never run.
     */
    public static FragmentRecommendFolderBinding bind(View view) {
        int id;
        // Breaks out with the id of the first missing child view.
        missingId: {
            id = R.id.allSubjectsArrow;
            // findChildViewById is generic, so the cast to ImageView happens at this assignment.
            // An id that exists on a view of another class therefore throws ClassCastException
            // here rather than coming back null.
            ImageView allSubjectsArrow = ViewBindings.findChildViewById(view, id);
            if (allSubjectsArrow == null) {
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

            id = R.id.btnContainer;
            FrameLayout btnContainer = ViewBindings.findChildViewById(view, id);
            if (btnContainer == null) {
                break missingId;
            }

            id = R.id.btnInfo;
            FrameLayout btnInfo = ViewBindings.findChildViewById(view, id);
            if (btnInfo == null) {
                break missingId;
            }

            id = R.id.btnRecommend;
            TextView btnRecommend = ViewBindings.findChildViewById(view, id);
            if (btnRecommend == null) {
                break missingId;
            }

            id = R.id.containerInfoCollection;
            LinearLayout containerInfoCollection = ViewBindings.findChildViewById(view, id);
            if (containerInfoCollection == null) {
                break missingId;
            }

            id = R.id.containerRatingBar;
            LinearLayout containerRatingBar = ViewBindings.findChildViewById(view, id);
            if (containerRatingBar == null) {
                break missingId;
            }

            id = R.id.dividerCount;
            View dividerCount = ViewBindings.findChildViewById(view, id);
            if (dividerCount == null) {
                break missingId;
            }

            id = R.id.dividerRating;
            View dividerRating = ViewBindings.findChildViewById(view, id);
            if (dividerRating == null) {
                break missingId;
            }

            id = R.id.emptyDataStub;
            EmptyDataStubView emptyDataStub = ViewBindings.findChildViewById(view, id);
            if (emptyDataStub == null) {
                break missingId;
            }

            id = R.id.groupsContainer;
            ConstraintLayout groupsContainer = ViewBindings.findChildViewById(view, id);
            if (groupsContainer == null) {
                break missingId;
            }

            id = R.id.headerBar;
            HeaderBar headerBar = ViewBindings.findChildViewById(view, id);
            if (headerBar == null) {
                break missingId;
            }

            id = R.id.ivCollection;
            ImageView ivCollection = ViewBindings.findChildViewById(view, id);
            if (ivCollection == null) {
                break missingId;
            }

            id = R.id.ivDownload;
            ImageView ivDownload = ViewBindings.findChildViewById(view, id);
            if (ivDownload == null) {
                break missingId;
            }

            id = R.id.ivRating;
            AppCompatImageView ivRating = ViewBindings.findChildViewById(view, id);
            if (ivRating == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
            if (recyclerView == null) {
                break missingId;
            }

            // This cast runs between the recyclerView and tvCollectionDesc lookups. If the root is
            // not a ConstraintLayout, ClassCastException is thrown after the first sixteen
            // children have been found. For instance, a wrong root type combined with a missing
            // tvDate is reported as a cast error, not as the missing view.
            ConstraintLayout rootView = (ConstraintLayout) view;
            id = R.id.tvCollectionDesc;
            TextView tvCollectionDesc = ViewBindings.findChildViewById(view, id);
            if (tvCollectionDesc == null) {
                break missingId;
            }

            id = R.id.tvCountMark;
            TextView tvCountMark = ViewBindings.findChildViewById(view, id);
            if (tvCountMark == null) {
                break missingId;
            }

            id = R.id.tvDate;
            TextView tvDate = ViewBindings.findChildViewById(view, id);
            if (tvDate == null) {
                break missingId;
            }

            id = R.id.tvFolderName;
            TextView tvFolderName = ViewBindings.findChildViewById(view, id);
            if (tvFolderName == null) {
                break missingId;
            }

            id = R.id.tvNeedSelectGroup;
            TextView tvNeedSelectGroup = ViewBindings.findChildViewById(view, id);
            if (tvNeedSelectGroup == null) {
                break missingId;
            }

            id = R.id.tvRating;
            TextView tvRating = ViewBindings.findChildViewById(view, id);
            if (tvRating == null) {
                break missingId;
            }

            id = R.id.tvTitleRecommend;
            TextView tvTitleRecommend = ViewBindings.findChildViewById(view, id);
            if (tvTitleRecommend == null) {
                break missingId;
            }

            id = R.id.vAllSubjectsTitleSeparator;
            View vAllSubjectsTitleSeparator = ViewBindings.findChildViewById(view, id);
            if (vAllSubjectsTitleSeparator == null) {
                break missingId;
            }

            // The root is cast again here for the root field, so root and rootView end up as the
            // same object.
            return new FragmentRecommendFolderBinding((ConstraintLayout) view, allSubjectsArrow,
                    allSubjectsCount, allSubjectsTitle, btnContainer, btnInfo, btnRecommend,
                    containerInfoCollection, containerRatingBar, dividerCount, dividerRating,
                    emptyDataStub, groupsContainer, headerBar, ivCollection, ivDownload, ivRating,
                    recyclerView, rootView, tvCollectionDesc, tvCountMark, tvDate, tvFolderName,
                    tvNeedSelectGroup, tvRating, tvTitleRecommend, vAllSubjectsTitleSeparator);
        }
        // Reached only through a break, so id always holds the id of the view that was not found.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static FragmentRecommendFolderBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The false flag makes inflate return the ConstraintLayout rather than the parent, which
        // bind relies on. Adding to parent happens only when attachToParent is true, and parent
        // must then be non-null.
        View root = inflater.inflate(R.layout.fragment_recommend_folder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

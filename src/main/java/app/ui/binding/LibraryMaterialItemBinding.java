/*
 * Holds typed references to the views of the library material list item, so callers reach each
 * child without repeated lookups. A caller either calls inflate, which builds the layout and
 * passes the new root to bind, or calls bind directly on a view that is already inflated. bind
 * looks up sixteen child views by ID, stops at the first one that is absent and throws with that
 * ID's resource name. The private constructor runs only when every lookup succeeds. All fields are
 * final and set once, so an instance always refers to the one view tree it was bound to.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.common_ui.CustomHorizontalScrollView;
import ru.telralor.mes.ui.widget.MaterialTypeView;

/**
 * ViewBinding for item_library_material layout
 */
public final class LibraryMaterialItemBinding implements ViewBinding {
    /**
     * The inflated top-level view. It is exposed only through getRoot, while the children are
     * public fields for direct access.
     */
    @NonNull
    private final FrameLayout root;
    @NonNull
    public final ImageView bookPreview;
    @NonNull
    public final ImageView bookPreviewNoCrop;
    @NonNull
    public final CardView imageContainer;
    @NonNull
    public final ImageView ratingIcon;
    @NonNull
    public final ImageView selectIcon;
    @NonNull
    public final MaterialTypeView materialType;
    @NonNull
    public final AppCompatTextView authorText;
    @NonNull
    public final TextView contentNameText;
    @NonNull
    public final TextView educationLevelText;
    @NonNull
    public final CustomHorizontalScrollView materialTypeScroll;
    @NonNull
    public final AppCompatTextView publisherText;
    @NonNull
    public final TextView ratingText;
    @NonNull
    public final TextView subjectNameText;
    @NonNull
    public final TextView updateDateText;
    @NonNull
    public final TextView viewedText;
    @NonNull
    public final View selectBackground;

    /**
     * Private, so every instance comes from bind and every argument has passed bind's null checks.
     * The cast in bind guarantees that root is a FrameLayout.
     */
    private LibraryMaterialItemBinding(@NonNull FrameLayout root,
                                      @NonNull ImageView bookPreview,
                                      @NonNull ImageView bookPreviewNoCrop,
                                      @NonNull CardView imageContainer,
                                      @NonNull ImageView ratingIcon,
                                      @NonNull ImageView selectIcon,
                                      @NonNull MaterialTypeView materialType,
                                      @NonNull AppCompatTextView authorText,
                                      @NonNull TextView contentNameText,
                                      @NonNull TextView educationLevelText,
                                      @NonNull CustomHorizontalScrollView materialTypeScroll,
                                      @NonNull AppCompatTextView publisherText,
                                      @NonNull TextView ratingText,
                                      @NonNull TextView subjectNameText,
                                      @NonNull TextView updateDateText,
                                      @NonNull TextView viewedText,
                                      @NonNull View selectBackground) {
        this.root = root;
        this.bookPreview = bookPreview;
        this.bookPreviewNoCrop = bookPreviewNoCrop;
        this.imageContainer = imageContainer;
        this.ratingIcon = ratingIcon;
        this.selectIcon = selectIcon;
        this.materialType = materialType;
        this.authorText = authorText;
        this.contentNameText = contentNameText;
        this.educationLevelText = educationLevelText;
        this.materialTypeScroll = materialTypeScroll;
        this.publisherText = publisherText;
        this.ratingText = ratingText;
        this.subjectNameText = subjectNameText;
        this.updateDateText = updateDateText;
        this.viewedText = viewedText;
        this.selectBackground = selectBackground;
    }

    /**
     * Narrows the ViewBinding return type to FrameLayout, so callers can use FrameLayout methods
     * without casting.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * parent may be null only when attachToParent is false. With true, parent.addView is called on
     * it directly.
     */
    @NonNull
    public static LibraryMaterialItemBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // Inflating with attachToRoot false still lets LayoutInflater use parent to build layout
        // params, but it returns the inflated view itself rather than parent. Adding the view
        // manually afterwards keeps the binding rooted at the item view.
        View root = inflater.inflate(R.layout.item_library_material, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Both entry points meet here, so inflate and bind throw the same exception for a missing
        // view.
        return bind(root);
    }

    /**
     * rootView must be a FrameLayout, or the final cast throws ClassCastException. Each child must
     * have the ID listed and a type compatible with its local variable, because the generic
     * findChildViewById result is assigned without a check.
     */
    @NonNull
    public static LibraryMaterialItemBinding bind(@NonNull View rootView) {
        // id is updated before each lookup, so after a break it still holds the ID that failed and
        // the error message can name it.
        int id;
        // Labelled block used as an early exit. Any break skips the constructor call and lands on
        // the throw below, so the method never returns a partly filled binding.
        missingId:
        {
            id = R.id.bookPreview;
            ImageView bookPreview = ViewBindings.findChildViewById(rootView, id);
            // Lookups run in a fixed order and the first miss wins. If both tvRating and tvViewed
            // were absent, only tvRating would be reported.
            if (bookPreview == null) break missingId;

            id = R.id.bookPreviewNoCrop;
            ImageView bookPreviewNoCrop = ViewBindings.findChildViewById(rootView, id);
            if (bookPreviewNoCrop == null) break missingId;

            id = R.id.flImageContainer;
            CardView imageContainer = ViewBindings.findChildViewById(rootView, id);
            if (imageContainer == null) break missingId;

            id = R.id.ivRating;
            ImageView ratingIcon = ViewBindings.findChildViewById(rootView, id);
            if (ratingIcon == null) break missingId;

            id = R.id.ivSelectIcon;
            ImageView selectIcon = ViewBindings.findChildViewById(rootView, id);
            if (selectIcon == null) break missingId;

            id = R.id.materialType;
            MaterialTypeView materialType = ViewBindings.findChildViewById(rootView, id);
            if (materialType == null) break missingId;

            id = R.id.tvAuthor;
            AppCompatTextView authorText = ViewBindings.findChildViewById(rootView, id);
            if (authorText == null) break missingId;

            id = R.id.tvContentName;
            TextView contentNameText = ViewBindings.findChildViewById(rootView, id);
            if (contentNameText == null) break missingId;

            id = R.id.tvEducationLevel;
            TextView educationLevelText = ViewBindings.findChildViewById(rootView, id);
            if (educationLevelText == null) break missingId;

            id = R.id.tvMaterialTypeContainer;
            CustomHorizontalScrollView materialTypeScroll = ViewBindings.findChildViewById(rootView, id);
            if (materialTypeScroll == null) break missingId;

            id = R.id.tvPublisher;
            AppCompatTextView publisherText = ViewBindings.findChildViewById(rootView, id);
            if (publisherText == null) break missingId;

            id = R.id.tvRating;
            TextView ratingText = ViewBindings.findChildViewById(rootView, id);
            if (ratingText == null) break missingId;

            id = R.id.tvSubjectName;
            TextView subjectNameText = ViewBindings.findChildViewById(rootView, id);
            if (subjectNameText == null) break missingId;

            id = R.id.tvUpdateDate;
            TextView updateDateText = ViewBindings.findChildViewById(rootView, id);
            if (updateDateText == null) break missingId;

            id = R.id.tvViewed;
            TextView viewedText = ViewBindings.findChildViewById(rootView, id);
            if (viewedText == null) break missingId;

            id = R.id.vSelectBackground;
            View selectBackground = ViewBindings.findChildViewById(rootView, id);
            if (selectBackground == null) break missingId;

            // Reached only when all sixteen lookups returned non-null. rootView is cast here
            // rather than searched for, because it is the root and not one of its children.
            return new LibraryMaterialItemBinding((FrameLayout) rootView, bookPreview, bookPreviewNoCrop,
                    imageContainer, ratingIcon, selectIcon, materialType, authorText, contentNameText,
                    educationLevelText, materialTypeScroll, publisherText, ratingText, subjectNameText,
                    updateDateText, viewedText, selectBackground);
        }
        // getResourceName returns the full name in the form package:id/entry, for example ending
        // in id/tvViewed when that view is missing. This is more readable than the raw integer.
        String missingName = rootView.getResources().getResourceName(id);
        // NullPointerException marks the broken non-null guarantee of the fields.
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}

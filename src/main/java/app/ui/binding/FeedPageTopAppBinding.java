/*
 * Binds a feed item header with a book preview image inside a frame, a material type view, and
 * texts for the content name, subject name and viewed label. inflate creates the item layout and
 * passes it to bind. bind finds each of the six children once, in order, and throws with the
 * resource name of the first one missing. The fields are final, so callers can keep the binding
 * and update these views without further lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import ru.telralor.mes.R;
import ru.telralor.mes.ui.widget.MaterialTypeView;

public final class FeedPageTopAppBinding implements ViewBinding {
    /**
     * The LinearLayout the item is built on; bind casts to it only after all children are found.
     */
    private final LinearLayout root;
    public final ShapeableImageView bookPreview;
    public final FrameLayout imageContainer;
    public final MaterialTypeView materialType;
    public final TextView contentName;
    public final TextView subjectName;
    public final TextView viewed;
    /**
     * Called only from bind, which rules out null arguments.
     */
    private FeedPageTopAppBinding(LinearLayout root, ShapeableImageView bookPreview, FrameLayout imageContainer, MaterialTypeView materialType, TextView contentName, TextView subjectName, TextView viewed) {
        this.root = root;
        this.bookPreview = bookPreview;
        this.imageContainer = imageContainer;
        this.materialType = materialType;
        this.contentName = contentName;
        this.subjectName = subjectName;
        this.viewed = viewed;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
    
    /**
     * A missing child is reported before a wrong root type, because the LinearLayout cast happens
     * only in the final return.
     */
    public static FeedPageTopAppBinding bind(android.view.View view) {
        int id;
        missingId: {
            id = R.id.bookPreview;
            ShapeableImageView bookPreview = ViewBindings.findChildViewById(view, id);
            if (bookPreview == null) {
                break missingId;
            }
            // The field names drop the fl and tv prefixes of the ids, so flImageContainer becomes
            // imageContainer.
            id = R.id.flImageContainer;
            FrameLayout imageContainer = ViewBindings.findChildViewById(view, id);
            if (imageContainer == null) {
                break missingId;
            }
            id = R.id.materialType;
            MaterialTypeView materialType = ViewBindings.findChildViewById(view, id);
            if (materialType == null) {
                break missingId;
            }
            id = R.id.tvContentName;
            TextView contentName = ViewBindings.findChildViewById(view, id);
            if (contentName == null) {
                break missingId;
            }
            id = R.id.tvSubjectName;
            TextView subjectName = ViewBindings.findChildViewById(view, id);
            if (subjectName == null) {
                break missingId;
            }
            id = R.id.tvViewed;
            TextView viewed = ViewBindings.findChildViewById(view, id);
            if (viewed == null) {
                break missingId;
            }
            return new FeedPageTopAppBinding((LinearLayout) view, bookPreview, imageContainer, materialType, contentName, subjectName, viewed);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    public static FeedPageTopAppBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // Inflated without attaching so that the item itself, not the parent, reaches bind. With
        // attachToRoot true the item is added via addView, and parent must then be non-null.
        android.view.View root = inflater.inflate(R.layout.item_feed_page_top_app, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }
}

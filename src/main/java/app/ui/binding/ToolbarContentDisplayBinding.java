/*
 * Wraps an inflated toolbar layout for content display and hands out typed references to its
 * broadcast, zoom, answer and result views. Callers get an instance from inflate, which builds the
 * layout and then delegates to bind, or from bind directly on an existing view. bind resolves
 * every child by id once, so later code reads fields instead of repeating view lookups. The
 * instance holds no other state.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;

public final class ToolbarContentDisplayBinding implements ViewBinding {
    
    /**
     * Same object as container: bind passes the cast root view for both, so getRoot and container
     * always refer to one LinearLayout.
     */
    private final LinearLayout root;
    public final RelativeLayout childrenBroadcast;
    
    public final ImageView childrenBroadcastBtn;
    
    public final TextView childrenBroadcastText;
    
    public final RelativeLayout descBroadcast;
    
    public final ImageView descBroadcastBtn;
    
    public final TextView descBroadcastText;
    
    public final ImageButton descZoomBtn;
    
    public final LinearLayout descZoomLayout;
    
    public final RelativeLayout rightAnswer;
    
    public final TextView testResultText;
    
    public final LinearLayout container;
    
    /**
     * Private so that only bind creates instances, and bind has already checked that every
     * argument is non-null.
     */
    private ToolbarContentDisplayBinding(LinearLayout root, RelativeLayout childrenBroadcast, ImageView childrenBroadcastBtn, TextView childrenBroadcastText, RelativeLayout descBroadcast, ImageView descBroadcastBtn, TextView descBroadcastText, ImageButton descZoomBtn, LinearLayout descZoomLayout, RelativeLayout rightAnswer, TextView testResultText, LinearLayout container) {
        this.root = root;
        this.childrenBroadcast = childrenBroadcast;
        this.childrenBroadcastBtn = childrenBroadcastBtn;
        this.childrenBroadcastText = childrenBroadcastText;
        this.descBroadcast = descBroadcast;
        this.descBroadcastBtn = descBroadcastBtn;
        this.descBroadcastText = descBroadcastText;
        this.descZoomBtn = descZoomBtn;
        this.descZoomLayout = descZoomLayout;
        this.rightAnswer = rightAnswer;
        this.testResultText = testResultText;
        this.container = container;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
    
    /**
     * Looks up each required child among the descendants of view in a fixed order and stops at the
     * first one that is absent. Only when all ten are found does it cast view to LinearLayout, so
     * a root of another type fails with ClassCastException rather than the missing-view message.
     */
    public static ToolbarContentDisplayBinding bind(android.view.View view) {
        int id;
        // Labeled block: any failed lookup breaks out here with id still holding the id just
        // tried, and the error after the block reports that id. The block never finishes normally,
        // because once every lookup succeeds the method returns.
        missingId: {
            id = R.id.children_broadcast;
            RelativeLayout childrenBroadcast = ViewBindings.findChildViewById(view, id);
            if (childrenBroadcast == null) {
                break missingId;
            }
            id = R.id.children_broadcast_btn;
            ImageView childrenBroadcastBtn = ViewBindings.findChildViewById(view, id);
            if (childrenBroadcastBtn == null) {
                break missingId;
            }
            id = R.id.children_broadcast_text;
            TextView childrenBroadcastText = ViewBindings.findChildViewById(view, id);
            if (childrenBroadcastText == null) {
                break missingId;
            }
            id = R.id.desc_broadcast;
            RelativeLayout descBroadcast = ViewBindings.findChildViewById(view, id);
            if (descBroadcast == null) {
                break missingId;
            }
            id = R.id.desc_broadcast_btn;
            ImageView descBroadcastBtn = ViewBindings.findChildViewById(view, id);
            if (descBroadcastBtn == null) {
                break missingId;
            }
            id = R.id.desc_broadcast_text;
            TextView descBroadcastText = ViewBindings.findChildViewById(view, id);
            if (descBroadcastText == null) {
                break missingId;
            }
            id = R.id.desc_zoom_btn;
            ImageButton descZoomBtn = ViewBindings.findChildViewById(view, id);
            if (descZoomBtn == null) {
                break missingId;
            }
            id = R.id.desc_zoom_layout;
            LinearLayout descZoomLayout = ViewBindings.findChildViewById(view, id);
            if (descZoomLayout == null) {
                break missingId;
            }
            id = R.id.right_answer;
            RelativeLayout rightAnswer = ViewBindings.findChildViewById(view, id);
            if (rightAnswer == null) {
                break missingId;
            }
            id = R.id.test_result_text;
            TextView testResultText = ViewBindings.findChildViewById(view, id);
            if (testResultText == null) {
                break missingId;
            }
            // The root is not looked up by id, because findChildViewById only searches below it,
            // so it is cast directly.
            LinearLayout container = (LinearLayout) view;
            return new ToolbarContentDisplayBinding((LinearLayout) view, childrenBroadcast, childrenBroadcastBtn, childrenBroadcastText, descBroadcast, descBroadcastBtn, descBroadcastText, descZoomBtn, descZoomLayout, rightAnswer, testResultText, container);
        }
        // Turns the numeric id into its resource name so the exception names the missing view, for
        // example test_result_text when only that view is absent.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    /**
     * Passes parent to the inflater only for layout parameters, then adds the view by hand when
     * attachToRoot is true, so bind always receives the inflated layout itself rather than the
     * parent. With attachToRoot true, parent must be non-null or addView throws
     * NullPointerException.
     */
    public static ToolbarContentDisplayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        android.view.View root = inflater.inflate(R.layout.toolbar_content_display_fragment, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }
}

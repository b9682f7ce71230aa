/*
 * Gathers the views of a notification message page whose root is a ScrollView: one LinearLayout
 * and three text views. inflate creates the tree and bind resolves each child by id, throwing at
 * the first one it cannot find. The constructor is private, so a returned instance always has all
 * four children present, and getRoot gives back the ScrollView bind received.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;

public final class NotificationMessagePageBinding implements ViewBinding {
    private final ScrollView root;

    public final LinearLayout llSharedFolders;

    public final TextView tvNotificationBody;

    public final TextView tvNotificationDetail;

    public final TextView tvNotificationTitle;

    private NotificationMessagePageBinding(ScrollView root, LinearLayout llSharedFolders,
            TextView tvNotificationBody, TextView tvNotificationDetail,
            TextView tvNotificationTitle) {
        this.root = root;
        this.llSharedFolders = llSharedFolders;
        this.tvNotificationBody = tvNotificationBody;
        this.tvNotificationDetail = tvNotificationDetail;
        this.tvNotificationTitle = tvNotificationTitle;
    }

    @Override
    public ScrollView getRoot() {
        return root;
    }

    /**
     * Lookups run llSharedFolders, body, detail, title. If body and title were both absent, the
     * exception would name body, because it is checked first and the block is left at once. The
     * root is cast to ScrollView only after all four children are found.
     */
    public static NotificationMessagePageBinding bind(View view) {
        int id;
        // Breaks out with the id of the first missing child view.
        missingId: {
            id = R.id.llSharedFolders;
            LinearLayout llSharedFolders = ViewBindings.findChildViewById(view, id);
            if (llSharedFolders == null) {
                break missingId;
            }

            id = R.id.tvNotificationBody;
            TextView tvNotificationBody = ViewBindings.findChildViewById(view, id);
            if (tvNotificationBody == null) {
                break missingId;
            }

            id = R.id.tvNotificationDetail;
            TextView tvNotificationDetail = ViewBindings.findChildViewById(view, id);
            if (tvNotificationDetail == null) {
                break missingId;
            }

            id = R.id.tvNotificationTitle;
            TextView tvNotificationTitle = ViewBindings.findChildViewById(view, id);
            if (tvNotificationTitle == null) {
                break missingId;
            }

            return new NotificationMessagePageBinding((ScrollView) view, llSharedFolders,
                    tvNotificationBody, tvNotificationDetail, tvNotificationTitle);
        }
        // getResourceName turns the numeric id into its package:type/name form, so the message
        // shows a readable view name rather than a bare integer.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static NotificationMessagePageBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching, so the returned view is the ScrollView rather than the
        // parent, then adds it to parent only when attachToParent is true, which then needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.notification_message_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

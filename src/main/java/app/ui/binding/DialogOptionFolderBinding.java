/*
 * Gives typed access to the dialog_option_folder layout, whose BottomSheetDialogView root holds
 * three NavigationItemView buttons, an options LinearLayout and an info title. inflate builds and
 * optionally attaches the layout. bind casts the root, looks up the five children in order, and
 * returns a binding or throws for the first missing id.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.telralor.mes.R;
import ru.telralor.mes.ui.widget.BottomSheetDialogView;
import ru.telralor.mes.ui.widget.NavigationItemView;

/** View binding обёртка для `dialog_option_folder.xml`. */
public final class DialogOptionFolderBinding implements ViewBinding {
    private final BottomSheetDialogView rootView;
    /**
     * Same object as rootView; bind passes the single cast root for both fields.
     */
    public final BottomSheetDialogView dialogView;
    public final NavigationItemView btnEdit;
    public final NavigationItemView btnRecommend;
    public final NavigationItemView btnRemove;
    public final LinearLayout optionsContainer;
    public final TextView tvInfoTitle;

    private DialogOptionFolderBinding(BottomSheetDialogView rootView, BottomSheetDialogView dialogView,
                                      NavigationItemView btnEdit, NavigationItemView btnRecommend,
                                      NavigationItemView btnRemove, LinearLayout optionsContainer,
                                      TextView tvInfoTitle) {
        this.rootView = rootView;
        this.dialogView = dialogView;
        this.btnEdit = btnEdit;
        this.btnRecommend = btnRecommend;
        this.btnRemove = btnRemove;
        this.optionsContainer = optionsContainer;
        this.tvInfoTitle = tvInfoTitle;
    }

    @Override
    public BottomSheetDialogView getRoot() {
        return rootView;
    }

    public static DialogOptionFolderBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                    boolean attachToParent) {
        // Inflated unattached so bind receives the dialog root itself. With attachToParent true,
        // parent must not be null.
        View root = inflater.inflate(R.layout.dialog_option_folder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogOptionFolderBinding bind(View rootView) {
        int id;
        // Cast before any lookup, so a root of another type fails with ClassCastException even
        // when every child exists, and no missing-id message is produced.
        BottomSheetDialogView dialogView = (BottomSheetDialogView) rootView;
        // The order is btnEdit, btnRecommend, btnRemove, optionsContainer, tvInfoTitle, and the
        // first null breaks out with id still set. For example, a missing btnRemove reports
        // R.id.btnRemove and the last two views are never searched.
        missingId: {
            id = R.id.btnEdit;
            NavigationItemView btnEdit = (NavigationItemView) ViewBindings.findChildViewById(rootView, id);
            if (btnEdit == null) {
                break missingId;
            }
            id = R.id.btnRecommend;
            NavigationItemView btnRecommend = (NavigationItemView) ViewBindings.findChildViewById(rootView, id);
            if (btnRecommend == null) {
                break missingId;
            }
            id = R.id.btnRemove;
            NavigationItemView btnRemove = (NavigationItemView) ViewBindings.findChildViewById(rootView, id);
            if (btnRemove == null) {
                break missingId;
            }
            id = R.id.optionsContainer;
            LinearLayout optionsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (optionsContainer == null) {
                break missingId;
            }
            id = R.id.tvInfoTitle;
            TextView tvInfoTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvInfoTitle == null) {
                break missingId;
            }

            return new DialogOptionFolderBinding(dialogView, dialogView, btnEdit, btnRecommend,
                    btnRemove, optionsContainer, tvInfoTitle);
        }
        // Reached only through a break. getResourceName turns the numeric id into its resource
        // name for the message.
        throw new NullPointerException(
            "Missing required view with ID: " + rootView.getResources().getResourceName(id)
        );
    }
}

/*
 * Binds the three children of the textbook title block, an info button with its icon and a name
 * label, to typed fields. It offers only bind, for a view that already exists. BookDetailedBinding
 * uses it through its titleInfo field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;

/**
 * The root and infoButton are distinct FrameLayouts: infoButton is found by ID among the children,
 * and root is the view passed in.
 */
public final class TextbookInfoBinding implements ViewBinding {
    @NonNull
    private final FrameLayout root;

    @NonNull
    public final FrameLayout infoButton;

    @NonNull
    public final ImageView infoIcon;

    @NonNull
    public final TextView textbookNameText;

    private TextbookInfoBinding(@NonNull FrameLayout root,
                                @NonNull FrameLayout infoButton,
                                @NonNull ImageView infoIcon,
                                @NonNull TextView textbookNameText) {
        this.root = root;
        this.infoButton = infoButton;
        this.infoIcon = infoIcon;
        this.textbookNameText = textbookNameText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Checks btnInfo, ivInfo and tvTextbookName in that order and throws on the first one missing.
     * rootView must itself be a FrameLayout for the final cast.
     */
    @NonNull
    public static TextbookInfoBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.btnInfo;
            // The explicit cast throws ClassCastException if the view with this ID is not a
            // FrameLayout.
            FrameLayout infoButton = (FrameLayout)ViewBindings.findChildViewById(rootView, id);
            if (infoButton == null) {
                break missingId;
            }

            id = R.id.ivInfo;
            ImageView infoIcon = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (infoIcon == null) {
                break missingId;
            }

            id = R.id.tvTextbookName;
            TextView textbookNameText = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (textbookNameText == null) {
                break missingId;
            }

            return new TextbookInfoBinding((FrameLayout) rootView, infoButton, infoIcon,
                    textbookNameText);
        }
        // The local name missingId does not clash with the label of the same name, because Java
        // keeps statement labels in their own namespace.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

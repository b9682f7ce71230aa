/*
 * Wraps the info button layout, made of an icon, a title and an arrow in a LinearLayout, in typed
 * fields. inflate creates the layout and delegates to bind. bind resolves the three children in
 * order and throws naming the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;

/**
 * ViewBinding for view_material_info_button layout
 */
public final class MaterialInfoButtonBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final ImageView arrowIcon;
    @NonNull
    public final ImageView infoIcon;
    @NonNull
    public final TextView titleText;

    private MaterialInfoButtonBinding(@NonNull LinearLayout root,
                                      @NonNull ImageView arrowIcon,
                                      @NonNull ImageView infoIcon,
                                      @NonNull TextView titleText) {
        this.root = root;
        this.arrowIcon = arrowIcon;
        this.infoIcon = infoIcon;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * parent may be null only with attachToParent false, because the true branch calls
     * parent.addView.
     */
    @NonNull
    public static MaterialInfoButtonBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // Passing false keeps the return value as the inflated LinearLayout rather than parent,
        // while still using parent for layout params. The optional attach happens on the next
        // line.
        View root = inflater.inflate(R.layout.view_material_info_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a LinearLayout. The three IDs ivArrowInfo, ivIconInfo and tvTitleInfo are
     * checked in that order, so with two missing only the earlier one is reported.
     */
    @NonNull
    public static MaterialInfoButtonBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.ivArrowInfo;
            ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
            if (arrowIcon == null) break missingId;

            id = R.id.ivIconInfo;
            ImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
            if (infoIcon == null) break missingId;

            id = R.id.tvTitleInfo;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) break missingId;

            return new MaterialInfoButtonBinding((LinearLayout) rootView, arrowIcon, infoIcon,
                    titleText);
        }
        // The ID is turned into its full resource name so the failure reads as a layout name
        // rather than an integer.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}

/*
 * Binds item_library_filter_theme, a LinearLayout row with a close icon and count and title text
 * views. inflate builds the row and passes it to bind, which resolves the three children and fails
 * on the first missing one. The root is exposed twice, as getRoot and as container.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;

public final class ItemLibraryFilterThemeBinding implements ViewBinding {
    /**
     * The same object as rootView, because bind passes the root LinearLayout into both slots.
     */
    public final LinearLayout container;
    public final ImageView ivClose;
    private final LinearLayout rootView;
    public final TextView tvCount;
    public final TextView tvTitle;

    private ItemLibraryFilterThemeBinding(LinearLayout linearLayout, LinearLayout linearLayout2, ImageView imageView, TextView textView, TextView textView2) {
        this.rootView = linearLayout;
        this.container = linearLayout2;
        this.ivClose = imageView;
        this.tvCount = textView;
        this.tvTitle = textView2;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ItemLibraryFilterThemeBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.item_library_filter_theme, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ItemLibraryFilterThemeBinding bind(View view) {
        // The root is cast before any lookup, so a wrong root type fails with ClassCastException
        // before any missing child can be reported.
        LinearLayout linearLayout = (LinearLayout) view;
        int id = R.id.ivClose;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.ivClose);
        if (imageView != null) {
            id = R.id.tvCount;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tvCount);
            if (textView != null) {
                id = R.id.tvTitle;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.tvTitle);
                if (textView2 != null) {
                    // The root is passed twice, once for rootView and once for container, and no
                    // id lookup is made for it.
                    return new ItemLibraryFilterThemeBinding(linearLayout, linearLayout, imageView, textView, textView2);
                }
            }
        }
        // id holds the resource of the failed lookup: ivClose, tvCount or tvTitle.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}

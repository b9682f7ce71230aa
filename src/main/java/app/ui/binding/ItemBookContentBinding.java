/*
 * Binds item_book_content, whose whole layout is one TextView that serves as both the root and the
 * public textView field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import ru.telralor.mes.R;

public final class ItemBookContentBinding implements ViewBinding {
    private final TextView rootView;
    public final TextView textView;

    private ItemBookContentBinding(TextView textView, TextView textView2) {
        this.rootView = textView;
        this.textView = textView2;
    }

    @Override
    public TextView getRoot() {
        return this.rootView;
    }

    public static ItemBookContentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.item_book_content, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * No child lookup is needed. A null view throws NullPointerException with the message
     * rootView, and a root that is not a TextView throws ClassCastException at the cast.
     */
    public static ItemBookContentBinding bind(View view) {
        Objects.requireNonNull(view, "rootView");
        TextView textView = (TextView) view;
        return new ItemBookContentBinding(textView, textView);
    }
}

/*
 * Wraps a layout whose root is a single TextView. inflate loads the layout, and bind casts the
 * root and stores that same object as both rootView and text, so the two fields always refer to
 * one view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import ru.telralor.mes.R;

public final class ItemLibraryFilterClassLevelBinding implements ViewBinding {
   private final TextView rootView;
   public final TextView text;

   private ItemLibraryFilterClassLevelBinding(TextView rootView, TextView text) {
      this.rootView = rootView;
      this.text = text;
   }

   public static ItemLibraryFilterClassLevelBinding bind(View view) {
      // A null view fails here with a NullPointerException whose message is "rootView". A root
      // that is not a TextView fails at the cast instead.
      Objects.requireNonNull(view, "rootView");
      TextView text = (TextView)view;
      return new ItemLibraryFilterClassLevelBinding(text, text);
   }

   public static ItemLibraryFilterClassLevelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.item_library_filter_class_level, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @Override
   public TextView getRoot() {
      return this.rootView;
   }
}

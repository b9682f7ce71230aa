/*
 * Wraps item_library_filter_subject, a layout whose only element is a TextView. The root and the
 * text field are the same view, and bind performs no id lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import ru.telralor.mes.R;

public final class ItemLibraryFilterSubjectBinding implements ViewBinding {
  private final TextView rootView;

  public final TextView text;

  private ItemLibraryFilterSubjectBinding(TextView rootView, TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static ItemLibraryFilterSubjectBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_library_filter_subject, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemLibraryFilterSubjectBinding bind(View rootView) {
    // With no child ids to look up, this check and the cast below are the only ways bind can fail.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is not a TextView. text and getRoot() then
    // return the same object.
    TextView text = (TextView) rootView;

    return new ItemLibraryFilterSubjectBinding((TextView) rootView, text);
  }
}

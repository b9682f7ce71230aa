/*
 * Binds the dialog_test_finished layout, giving typed access to a divider and to the title and
 * text RelativeLayouts under a RelativeLayout root. inflate builds the tree and delegates to bind.
 * bind resolves the three children in a fixed order and fails on the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;

public final class DialogTestFinishedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final RelativeLayout textLayout;

  @NonNull
  public final RelativeLayout titleLayout;

  private DialogTestFinishedBinding(@NonNull RelativeLayout rootView,
      @NonNull View bottomDivider, @NonNull RelativeLayout textLayout,
      @NonNull RelativeLayout titleLayout) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.textLayout = textLayout;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTestFinishedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, which bind needs. Attaching,
    // if requested, happens on the next line and then requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_test_finished, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTestFinishedBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.bottom_divider;
      // The lookup searches below the root, and the first view carrying this ID is taken.
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.textLayout;
      RelativeLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // The root is cast only after all children are found, so a root of the wrong type surfaces
      // as ClassCastException rather than the missing-view error.
      return new DialogTestFinishedBinding((RelativeLayout) rootView, bottomDivider, textLayout,
          titleLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the choose_test_variant_fragment layout: a RelativeLayout root with a
 * LinearLayout and a TextView. inflate builds the tree and passes its root to bind. bind requires
 * both views and throws, naming the first one missing, before the private constructor can run.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;

public final class ChooseTestVariantFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout chooseVariant;

  @NonNull
  public final TextView text;

  private ChooseTestVariantFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout chooseVariant, @NonNull TextView text) {
    this.rootView = rootView;
    this.chooseVariant = chooseVariant;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseTestVariantFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand below, so with true a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.choose_test_variant_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseTestVariantFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // If chooseVariant is missing, id is R.id.chooseVariant at the break and the tv lookup never
    // runs.
    missingId: {
      id = R.id.chooseVariant;
      LinearLayout chooseVariant = ViewBindings.findChildViewById(rootView, id);
      if (chooseVariant == null) {
        break missingId;
      }

      // The text field is bound from the id tv.
      id = R.id.tv;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a RelativeLayout.
      return new ChooseTestVariantFragmentBinding((RelativeLayout) rootView, chooseVariant, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

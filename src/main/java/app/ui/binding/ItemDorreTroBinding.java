/*
 * Binds one row of a lesson stage list: a LinearLayout with a stage index text and a stage title
 * text. inflate creates the row, optionally adds it to the parent, and passes it to bind. bind
 * requires both texts and otherwise throws, naming the missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;

public final class ItemDorreTroBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvStageIndex;

  @NonNull
  public final TextView tvStageTitle;

  private ItemDorreTroBinding(@NonNull LinearLayout rootView, @NonNull TextView tvStageIndex,
      @NonNull TextView tvStageTitle) {
    this.rootView = rootView;
    this.tvStageIndex = tvStageIndex;
    this.tvStageTitle = tvStageTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDorreTroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the row pick up layout parameters suited to
    // that parent without being added to it.
    View root = inflater.inflate(R.layout.item_lesson_stage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDorreTroBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvStageIndex;
      TextView tvStageIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvStageIndex == null) {
        break missingId;
      }

      id = R.id.tvStageTitle;
      TextView tvStageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStageTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; another root type throws
      // ClassCastException rather than the missing-view exception.
      return new ItemDorreTroBinding((LinearLayout) rootView, tvStageIndex, tvStageTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

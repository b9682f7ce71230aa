/*
 * Binds the textbook update dialog layout: a FrameLayout root with title and description text, a
 * RecyclerView of textbooks, and two further text views for the later and update actions. inflate
 * builds the layout and forwards its root to bind, which finds all five children or throws a
 * NullPointerException naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;

public final class TextbookUpdateDialogBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final @NonNull TextView btnLater;

  public final @NonNull TextView btnUpdate;

  public final @NonNull RecyclerView rvTextbook;

  public final @NonNull TextView tvDescription;

  public final @NonNull TextView tvTitle;

  private TextbookUpdateDialogBinding(
      @NonNull FrameLayout rootView,
      @NonNull TextView btnLater,
      @NonNull TextView btnUpdate,
      @NonNull RecyclerView rvTextbook,
      @NonNull TextView tvDescription,
      @NonNull TextView tvTitle
  ) {
    this.rootView = rootView;
    this.btnLater = btnLater;
    this.btnUpdate = btnUpdate;
    this.rvTextbook = rvTextbook;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  public @NonNull FrameLayout getRoot() {
    return rootView;
  }

  public static @NonNull TextbookUpdateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so parent only supplies layout parameters; addView below attaches
    // when requested, and parent must then be non-null.
    View root = inflater.inflate(R.layout.textbook_update_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static @NonNull TextbookUpdateDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID left in id.
    int id;
    missingId: {
      // Lookups run in field order, so when several views are missing only the first, starting
      // with btnLater, is reported.
      id = R.id.btnLater;
      TextView btnLater = ViewBindings.findChildViewById(rootView, id);
      if (btnLater == null) {
        break missingId;
      }

      id = R.id.btnUpdate;
      TextView btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.rvTextbook;
      // The RecyclerView is returned as found, with no adapter or layout manager set here; callers
      // configure it after binding.
      RecyclerView rvTextbook = ViewBindings.findChildViewById(rootView, id);
      if (rvTextbook == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The FrameLayout cast comes last, so a wrong root type surfaces as ClassCastException only
      // after all five children were found.
      return new TextbookUpdateDialogBinding((FrameLayout) rootView, btnLater, btnUpdate,
          rvTextbook, tvDescription, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

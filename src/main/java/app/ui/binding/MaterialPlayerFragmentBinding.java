/*
 * Wraps the material player screen, a ConstraintLayout root whose only bound child is a
 * PlayerView. inflate builds the layout and defers to bind. bind needs no labeled block, because
 * with a single lookup there is only one place it can fail.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.library.detail.media.ui.PlayerView;

public final class MaterialPlayerFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PlayerView playerView;

  private MaterialPlayerFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull PlayerView playerView) {
    this.rootView = rootView;
    this.playerView = playerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialPlayerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.material_detailed_player_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialPlayerFragmentBinding bind(@NonNull View rootView) {
    int id = R.id.playerView;
    PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
    // When the layout lacks this child, this throws NullPointerException carrying the resource
    // name resolved from R.id.playerView. As a result, a binding with a null player is never
    // built.
    if (playerView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(id)));
    }

    // The root must be a ConstraintLayout, or this cast throws ClassCastException.
    return new MaterialPlayerFragmentBinding((ConstraintLayout) rootView, playerView);
  }
}

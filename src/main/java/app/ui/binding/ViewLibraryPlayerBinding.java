/*
 * Binds a layout that is inflated straight into an existing parent rather than into a root of its
 * own. inflate adds the layout's views to parent and then binds against parent itself, so rootView
 * is the caller's ViewGroup and exoPlayerView is found among its descendants.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;

import java.util.Objects;

import ru.telralor.mes.R;

public final class ViewLibraryPlayerBinding implements ViewBinding {
   private final View rootView;
   public final PlayerView exoPlayerView;

   private ViewLibraryPlayerBinding(View rootView, PlayerView exoPlayerView) {
      this.rootView = rootView;
      this.exoPlayerView = exoPlayerView;
   }

   public static ViewLibraryPlayerBinding bind(View view) {
      // exoPlayerView is the only required view. If it is absent, the exception names
      // exoPlayerView.
      PlayerView exoPlayerView = ViewBindings.findChildViewById(view, R.id.exoPlayerView);
      if (exoPlayerView != null) {
         return new ViewLibraryPlayerBinding(view, exoPlayerView);
      } else {
         String resourceName = view.getResources().getResourceName(R.id.exoPlayerView);
         throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }
   }

   public static ViewLibraryPlayerBinding inflate(LayoutInflater inflater, ViewGroup parent) {
      Objects.requireNonNull(parent, "parent");
      // This two-argument inflate attaches to parent at once. That is why parent is checked for
      // null first, and why no attachToParent choice is offered.
      inflater.inflate(R.layout.view_library_player, parent);
      return bind(parent);
   }

   @Override
   public View getRoot() {
      return this.rootView;
   }
}

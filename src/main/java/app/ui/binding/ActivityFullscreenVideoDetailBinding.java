/*
 * Binds the fullscreen video detail layout, which has one required child, a PlayerView. inflate
 * loads the layout, bind finds playerView among the root's descendants and requires the root to be
 * a ConstraintLayout, and getRoot returns that root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;

import ru.telralor.mes.R;

public final class ActivityFullscreenVideoDetailBinding implements ViewBinding {
   private final ConstraintLayout rootView;
   public final PlayerView playerView;

   private ActivityFullscreenVideoDetailBinding(ConstraintLayout rootView, PlayerView playerView) {
      this.rootView = rootView;
      this.playerView = playerView;
   }

   /**
    * With a single lookup, no id variable is needed: the same id is reused for the error message.
    * For example, a layout lacking playerView throws NullPointerException naming playerView.
    */
   public static ActivityFullscreenVideoDetailBinding bind(View view) {
      PlayerView playerView = ViewBindings.findChildViewById(view, R.id.playerView);
      if (playerView != null) {
         // The root is cast to ConstraintLayout only after playerView was found, so a wrong root
         // type surfaces as ClassCastException.
         return new ActivityFullscreenVideoDetailBinding((ConstraintLayout)view, playerView);
      } else {
         String resourceName = view.getResources().getResourceName(R.id.playerView);
         throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }
   }

   /**
    * Delegates with a null parent and attachToParent false, so the returned root stays detached
    * until the caller attaches it.
    */
   public static ActivityFullscreenVideoDetailBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   public static ActivityFullscreenVideoDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.activity_fullscreen_video_detail, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @Override
   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}

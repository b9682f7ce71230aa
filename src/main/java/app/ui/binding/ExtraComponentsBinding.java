/*
 * Binds a row showing extra components: a download button, a layers icon, a title text and a size
 * text. It offers only bind, so callers must inflate or obtain the view themselves and pass its
 * root in. bind resolves the four children in order and throws with the name of the first missing
 * one. The root must be a LinearLayout, and it also serves as container.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ru.telralor.mes.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ExtraComponentsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView downloadButton;

  @NonNull
  public final ImageView layersIcon;

  @NonNull
  public final TextView extraComponents;

  @NonNull
  public final TextView extrasSize;

  /**
   * The root itself, assigned in bind by casting rootView, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout container;

  private ExtraComponentsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView downloadButton, @NonNull ImageView layersIcon,
      @NonNull TextView extraComponents, @NonNull TextView extrasSize,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.downloadButton = downloadButton;
    this.layersIcon = layersIcon;
    this.extraComponents = extraComponents;
    this.extrasSize = extrasSize;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExtraComponentsBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so when a lookup returns null and breaks out, the error can
    // name that view.
    int id;
    missingId: {
      id = R.id.btnDownload;
      ImageView downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.ivLayers;
      ImageView layersIcon = ViewBindings.findChildViewById(rootView, id);
      if (layersIcon == null) {
        break missingId;
      }

      id = R.id.tvExtraComponents;
      TextView extraComponents = ViewBindings.findChildViewById(rootView, id);
      if (extraComponents == null) {
        break missingId;
      }

      id = R.id.tvExtrasSize;
      TextView extrasSize = ViewBindings.findChildViewById(rootView, id);
      if (extrasSize == null) {
        break missingId;
      }

      // This cast is not a lookup and cannot break to the error path; a root that is not a
      // LinearLayout fails with ClassCastException here.
      LinearLayout container = (LinearLayout) rootView;

      return new ExtraComponentsBinding((LinearLayout) rootView, downloadButton, layersIcon,
          extraComponents, extrasSize, container);
    }
    // Runs only after a break, turning the failed id into its resource name for the message, such
    // as the one for tvExtrasSize when that text is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

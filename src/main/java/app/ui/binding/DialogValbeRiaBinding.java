/*
 * Holds typed references to the views of the recommendation-success dialog layout. inflate creates
 * the layout and passes it to bind, which looks up each required child by id. bind stops at the
 * first child it cannot find and throws with that id's resource name. A binding is built only when
 * every view is found, and callers then reach the views through the public fields and getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.ui.widget.HeaderBar;

public final class DialogValbeRiaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView actionButton;

  @NonNull
  public final View divider;

  @NonNull
  public final HeaderBar headerBar;

  @NonNull
  public final FrameLayout closeButton;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ImageView infoIcon;

  /**
   * Refers to the root view itself, the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView recommendText;

  private DialogValbeRiaBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView actionButton, @NonNull View divider, @NonNull HeaderBar headerBar,
      @NonNull FrameLayout closeButton, @NonNull ImageView backIcon, @NonNull ImageView infoIcon,
      @NonNull ConstraintLayout container, @NonNull TextView recommendText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.divider = divider;
    this.headerBar = headerBar;
    this.closeButton = closeButton;
    this.backIcon = backIcon;
    this.infoIcon = infoIcon;
    this.container = container;
    this.recommendText = recommendText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogValbeRiaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent supply layout params without adding the
    // view. The view is added by hand only when asked, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_recommend_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogValbeRiaBinding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup, so the exception after the block names the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.btnAction;
      TextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.headerBar;
      HeaderBar headerBar = ViewBindings.findChildViewById(rootView, id);
      if (headerBar == null) {
        break missingId;
      }

      id = R.id.ivClose;
      FrameLayout closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.ivHeaderBackIcon;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.ivRecommendInfo;
      ImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      // No lookup happens here because the container is the root itself. A root that is not a
      // ConstraintLayout throws ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.tvRecommend;
      TextView recommendText = ViewBindings.findChildViewById(rootView, id);
      if (recommendText == null) {
        break missingId;
      }

      return new DialogValbeRiaBinding((ConstraintLayout) rootView, actionButton, divider,
          headerBar, closeButton, backIcon, infoIcon, container, recommendText);
    }
    // Reached only through a break. getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

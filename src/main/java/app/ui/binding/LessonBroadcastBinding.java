/*
 * Binds a layout whose content is inflated straight into a parent the caller supplies, so the
 * binding's root is that parent rather than a view of its own. inflate attaches the layout to the
 * parent first and then binds the parent. bind finds the preview image, the close and expand
 * frames, the arrow and close icons, and the two texts by id, throwing on the first one missing.
 * Because the root is the parent, getRoot returns the caller's own container.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import java.util.Objects;

import ru.telralor.mes.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LessonBroadcastBinding implements ViewBinding {
  /**
   * Typed as plain View because it holds whatever parent was given, not a root that the layout
   * itself defines.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView bookPreview;

  @NonNull
  public final FrameLayout flClose;

  @NonNull
  public final FrameLayout flExpand;

  @NonNull
  public final AppCompatImageView ivArrow;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvTranslation;

  private LessonBroadcastBinding(@NonNull View rootView,
      @NonNull AppCompatImageView bookPreview, @NonNull FrameLayout flClose,
      @NonNull FrameLayout flExpand, @NonNull AppCompatImageView ivArrow,
      @NonNull AppCompatImageView ivClose, @NonNull TextView tvDuration,
      @NonNull TextView tvTranslation) {
    this.rootView = rootView;
    this.bookPreview = bookPreview;
    this.flClose = flClose;
    this.flExpand = flExpand;
    this.ivArrow = ivArrow;
    this.ivClose = ivClose;
    this.tvDuration = tvDuration;
    this.tvTranslation = tvTranslation;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LessonBroadcastBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails at once with a NullPointerException whose message is "parent", because the inflate
    // call below must have a container to attach the views to.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated views to parent immediately. Its return value
    // is unused because bind works on parent itself.
    inflater.inflate(R.layout.view_lesson_broadcast, parent);
    // Lookups search everything under parent, not only the views just added. If parent already
    // holds a view with one of these ids, that lookup may return it.
    return bind(parent);
  }

  @NonNull
  public static LessonBroadcastBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the error.
    int id;
    // The block is left at the first failed lookup, and id keeps that view's id for the message.
    missingId: {
      id = R.id.bookPreview;
      AppCompatImageView bookPreview = ViewBindings.findChildViewById(rootView, id);
      if (bookPreview == null) {
        break missingId;
      }

      id = R.id.flClose;
      FrameLayout flClose = ViewBindings.findChildViewById(rootView, id);
      if (flClose == null) {
        break missingId;
      }

      id = R.id.flExpand;
      FrameLayout flExpand = ViewBindings.findChildViewById(rootView, id);
      if (flExpand == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      AppCompatImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvTranslation;
      TextView tvTranslation = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslation == null) {
        break missingId;
      }

      // No cast is needed: the root is stored as the plain View it was given.
      return new LessonBroadcastBinding(rootView, bookPreview, flClose, flExpand, ivArrow, ivClose,
          tvDuration, tvTranslation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references into the top-by-subject feed item: a CardView root with four FrameLayout
 * containers and two TextViews for the subject name. The item can be created through inflate,
 * which delegates to bind, or an already inflated item view can be passed to bind directly. bind
 * walks the six IDs in declaration order and stops at the first absent one, so at most one missing
 * ID is ever reported, even if several are gone.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;

public final class FeedSubjectTopItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final FrameLayout flBgFirst;

  @NonNull
  public final FrameLayout flBgSecond;

  @NonNull
  public final FrameLayout flIconContainer;

  @NonNull
  public final FrameLayout flImageContainer;

  @NonNull
  public final TextView tvSubjectName;

  @NonNull
  public final TextView tvSubjectNameBg;

  private FeedSubjectTopItemBinding(@NonNull CardView rootView, @NonNull FrameLayout flBgFirst,
      @NonNull FrameLayout flBgSecond, @NonNull FrameLayout flIconContainer,
      @NonNull FrameLayout flImageContainer, @NonNull TextView tvSubjectName,
      @NonNull TextView tvSubjectNameBg) {
    this.rootView = rootView;
    this.flBgFirst = flBgFirst;
    this.flBgSecond = flBgSecond;
    this.flIconContainer = flIconContainer;
    this.flImageContainer = flImageContainer;
    this.tvSubjectName = tvSubjectName;
    this.tvSubjectNameBg = tvSubjectNameBg;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedSubjectTopItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout params for the
    // card from parent without adding it. Those params are kept when addView runs below.
    View root = inflater.inflate(R.layout.item_feed_page_top_by_subject, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedSubjectTopItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Falling out of this block happens only through a break, with id still holding the ID that
    // failed. For example, if the first two containers are found but the icon container is not, id
    // is R.id.flIconContainer.
    missingId: {
      id = R.id.flBgFirst;
      FrameLayout flBgFirst = ViewBindings.findChildViewById(rootView, id);
      if (flBgFirst == null) {
        break missingId;
      }

      id = R.id.flBgSecond;
      FrameLayout flBgSecond = ViewBindings.findChildViewById(rootView, id);
      if (flBgSecond == null) {
        break missingId;
      }

      id = R.id.flIconContainer;
      FrameLayout flIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (flIconContainer == null) {
        break missingId;
      }

      id = R.id.flImageContainer;
      FrameLayout flImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (flImageContainer == null) {
        break missingId;
      }

      id = R.id.tvSubjectName;
      TextView tvSubjectName = ViewBindings.findChildViewById(rootView, id);
      if (tvSubjectName == null) {
        break missingId;
      }

      id = R.id.tvSubjectNameBg;
      TextView tvSubjectNameBg = ViewBindings.findChildViewById(rootView, id);
      if (tvSubjectNameBg == null) {
        break missingId;
      }

      return new FeedSubjectTopItemBinding((CardView) rootView, flBgFirst, flBgSecond,
          flIconContainer, flImageContainer, tvSubjectName, tvSubjectNameBg);
    }
    // getResourceName turns the numeric ID into its resource name so the message is readable. This
    // line runs only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

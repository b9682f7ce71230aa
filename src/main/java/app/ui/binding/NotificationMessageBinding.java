/*
 * Binds the notification message screen: two action buttons in a flexbox container, a close icon,
 * a pager for messages, a progress bar and a counter text. inflate builds the layout and hands its
 * root to bind; bind may also be used on a view inflated elsewhere. bind looks up six children by
 * id in order, takes the root itself as container, then looks up the counter, throwing with the
 * resource name of the first child that is absent. The root is cast to ConstraintLayout twice,
 * once for container and once for the stored root, so it must be of that type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.flexbox.FlexboxLayout;

import ru.telralor.mes.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NotificationMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found through the btnNotShow id; like the other fields its name differs from the id, so the id
   * is the link to the layout.
   */
  @NonNull
  public final Button notShowButton;

  @NonNull
  public final Button skipButton;

  @NonNull
  public final FlexboxLayout buttonContainer;

  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final ViewPager2 messagesPager;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The same object as the root view, not a separate child: bind assigns it by casting rootView,
   * so it can never be reported as missing.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView counter;

  private NotificationMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button notShowButton, @NonNull Button skipButton,
      @NonNull FlexboxLayout buttonContainer, @NonNull AppCompatImageView closeIcon,
      @NonNull ViewPager2 messagesPager, @NonNull ProgressBar progressBar,
      @NonNull ConstraintLayout container, @NonNull TextView counter) {
    this.rootView = rootView;
    this.notShowButton = notShowButton;
    this.skipButton = skipButton;
    this.buttonContainer = buttonContainer;
    this.closeIcon = closeIcon;
    this.messagesPager = messagesPager;
    this.progressBar = progressBar;
    this.container = container;
    this.counter = counter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; attachment happens afterwards through addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.notification_message_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationMessageBinding bind(@NonNull View rootView) {
    int id;
    // Every id lookup inside this block can break out to the error path; id always holds the id of
    // the last lookup tried, which is the missing one.
    missingId: {
      id = R.id.btnNotShow;
      Button notShowButton = ViewBindings.findChildViewById(rootView, id);
      if (notShowButton == null) {
        break missingId;
      }

      id = R.id.btnSkip;
      Button skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.containerButton;
      FlexboxLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.messagesPager;
      ViewPager2 messagesPager = ViewBindings.findChildViewById(rootView, id);
      if (messagesPager == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Cast rather than looked up, so this step never breaks; it throws ClassCastException before
      // the counter lookup if the root is not a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.tvCounter;
      TextView counter = ViewBindings.findChildViewById(rootView, id);
      if (counter == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as container, so both fields point to the same
      // view.
      return new NotificationMessageBinding((ConstraintLayout) rootView, notShowButton, skipButton,
          buttonContainer, closeIcon, messagesPager, progressBar, container, counter);
    }
    // Produces the resource name of the failed lookup's id; if btnSkip and tvCounter were both
    // absent, the message names btnSkip because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

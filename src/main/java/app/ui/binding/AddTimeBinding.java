/*
 * Binds a time picker with minutes and seconds wheels and add and cancel texts. inflate builds it
 * from its layout and calls bind. bind finds the four children by id in order and returns a filled
 * instance, or throws with the id of the first one not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import antistatic.spinnerwheel.WheelVerticalView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;

public final class AddTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addText;

  @NonNull
  public final TextView cancelText;

  /**
   * The wheels are typed as WheelVerticalView. A view of another class under R.id.minutes fails
   * with ClassCastException at the assignment in bind, not at the null check.
   */
  @NonNull
  public final WheelVerticalView minutesWheel;

  @NonNull
  public final WheelVerticalView secondsWheel;

  private AddTimeBinding(@NonNull final LinearLayout rootView, @NonNull final TextView addText,
      @NonNull final TextView cancelText, @NonNull final WheelVerticalView minutesWheel,
      @NonNull final WheelVerticalView secondsWheel) {
    this.rootView = rootView;
    this.addText = addText;
    this.cancelText = cancelText;
    this.minutesWheel = minutesWheel;
    this.secondsWheel = secondsWheel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddTimeBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // parent only supplies layout params here. The view is attached by addView, which needs a
    // non-null parent when attachToParent is true.
    final View view = inflater.inflate(R.layout.add_time, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static AddTimeBinding bind(@NonNull final View rootView) {
    // Stops at the first missing child view; id then names it in the exception.
    int id;
    // Order is add, cancel, minutes, then seconds. If only seconds is absent, the break leaves id
    // at R.id.seconds.
    missingId: {
      id = R.id.add;
      final TextView addText = ViewBindings.findChildViewById(rootView, id);
      if (addText == null) {
        break missingId;
      }

      id = R.id.cancel;
      final TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.minutes;
      final WheelVerticalView minutesWheel = ViewBindings.findChildViewById(rootView, id);
      if (minutesWheel == null) {
        break missingId;
      }

      id = R.id.seconds;
      final WheelVerticalView secondsWheel = ViewBindings.findChildViewById(rootView, id);
      if (secondsWheel == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all four children are found.
      return new AddTimeBinding((LinearLayout) rootView, addText, cancelText, minutesWheel,
          secondsWheel);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

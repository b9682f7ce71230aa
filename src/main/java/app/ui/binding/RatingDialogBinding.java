/*
 * Binds the rating bottom sheet: five star icons for the user's own rating inside a container, a
 * loading indicator, five rating bars with five matching labels, and a label for the evaluated
 * state. inflate builds the layout and hands its root to bind; bind can also run on a view
 * inflated elsewhere. bind casts the root to BottomSheetDialogView, then resolves eighteen
 * children in a fixed order and throws a NullPointerException naming the first one that is absent.
 * Fields with the same number share the digit in their ids, so star3, rating3 and label3 come from
 * ivMyStar3, rb3Star and tv3Star.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.telralor.mes.R;
import ru.telralor.mes.ui.widget.BottomSheetDialogView;
import ru.telralor.mes.ui.widget.RatingBarView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Views of the rating bottom sheet dialog.
 */
public final class RatingDialogBinding implements ViewBinding {
  /**
   * The bottom sheet root returned by getRoot; dialogView below refers to the same object.
   */
  @NonNull
  private final BottomSheetDialogView rootView;

  /**
   * Assigned from the cast of rootView in bind, not looked up, so it cannot cause a missing-view
   * error.
   */
  @NonNull
  public final BottomSheetDialogView dialogView;

  /**
   * The star icons star1 to star5 come from ivMyStar1 to ivMyStar5 and are checked in that numeric
   * order.
   */
  @NonNull
  public final ImageView star1;

  @NonNull
  public final ImageView star2;

  @NonNull
  public final ImageView star3;

  @NonNull
  public final ImageView star4;

  @NonNull
  public final ImageView star5;

  @NonNull
  public final LinearLayout ratingContainer;

  @NonNull
  public final ProgressBar ratingLoading;

  /**
   * The bars rating1 to rating5 come from rb1Star to rb5Star, so the number in the field always
   * equals the number in the id.
   */
  @NonNull
  public final RatingBarView rating1;

  @NonNull
  public final RatingBarView rating2;

  @NonNull
  public final RatingBarView rating3;

  @NonNull
  public final RatingBarView rating4;

  @NonNull
  public final RatingBarView rating5;

  /**
   * The labels label1 to label5 come from tv1Star to tv5Star and are looked up after all five
   * rating bars.
   */
  @NonNull
  public final TextView label1;

  @NonNull
  public final TextView label2;

  @NonNull
  public final TextView label3;

  @NonNull
  public final TextView label4;

  @NonNull
  public final TextView label5;

  /**
   * Found through tvEvaluated, the last lookup, so it is reported missing only when every other
   * child exists.
   */
  @NonNull
  public final TextView evaluatedLabel;

  private RatingDialogBinding(@NonNull BottomSheetDialogView rootView,
      @NonNull BottomSheetDialogView dialogView, @NonNull ImageView star1, @NonNull ImageView star2,
      @NonNull ImageView star3, @NonNull ImageView star4, @NonNull ImageView star5,
      @NonNull LinearLayout ratingContainer, @NonNull ProgressBar ratingLoading,
      @NonNull RatingBarView rating1, @NonNull RatingBarView rating2, @NonNull RatingBarView rating3,
      @NonNull RatingBarView rating4, @NonNull RatingBarView rating5, @NonNull TextView label1,
      @NonNull TextView label2, @NonNull TextView label3, @NonNull TextView label4,
      @NonNull TextView label5, @NonNull TextView evaluatedLabel) {
    this.rootView = rootView;
    this.dialogView = dialogView;
    this.star1 = star1;
    this.star2 = star2;
    this.star3 = star3;
    this.star4 = star4;
    this.star5 = star5;
    this.ratingContainer = ratingContainer;
    this.ratingLoading = ratingLoading;
    this.rating1 = rating1;
    this.rating2 = rating2;
    this.rating3 = rating3;
    this.rating4 = rating4;
    this.rating5 = rating5;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.label5 = label5;
    this.evaluatedLabel = evaluatedLabel;
  }

  @Override
  @NonNull
  public BottomSheetDialogView getRoot() {
    return rootView;
  }

  @NonNull
  public static RatingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view; if attachToParent is true it is added by addView
    // afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_rating_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatingDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Runs before any id is assigned and is not guarded by the block's break, so a wrong root
      // type throws ClassCastException before any child lookup.
      BottomSheetDialogView dialogView = (BottomSheetDialogView) rootView;

      // From here each step sets id before searching, so a break leaves the failed id in place for
      // the message.
      id = R.id.ivMyStar1;
      ImageView star1 = ViewBindings.findChildViewById(rootView, id);
      if (star1 == null) {
        break missingId;
      }

      id = R.id.ivMyStar2;
      ImageView star2 = ViewBindings.findChildViewById(rootView, id);
      if (star2 == null) {
        break missingId;
      }

      id = R.id.ivMyStar3;
      ImageView star3 = ViewBindings.findChildViewById(rootView, id);
      if (star3 == null) {
        break missingId;
      }

      id = R.id.ivMyStar4;
      ImageView star4 = ViewBindings.findChildViewById(rootView, id);
      if (star4 == null) {
        break missingId;
      }

      id = R.id.ivMyStar5;
      ImageView star5 = ViewBindings.findChildViewById(rootView, id);
      if (star5 == null) {
        break missingId;
      }

      id = R.id.lvMyRatingContainer;
      LinearLayout ratingContainer = ViewBindings.findChildViewById(rootView, id);
      if (ratingContainer == null) {
        break missingId;
      }

      id = R.id.pbRatingLoading;
      ProgressBar ratingLoading = ViewBindings.findChildViewById(rootView, id);
      if (ratingLoading == null) {
        break missingId;
      }

      // Rating bars are checked only after the star icons, the container and the loading indicator
      // are all found.
      id = R.id.rb1Star;
      RatingBarView rating1 = ViewBindings.findChildViewById(rootView, id);
      if (rating1 == null) {
        break missingId;
      }

      id = R.id.rb2Star;
      RatingBarView rating2 = ViewBindings.findChildViewById(rootView, id);
      if (rating2 == null) {
        break missingId;
      }

      id = R.id.rb3Star;
      RatingBarView rating3 = ViewBindings.findChildViewById(rootView, id);
      if (rating3 == null) {
        break missingId;
      }

      id = R.id.rb4Star;
      RatingBarView rating4 = ViewBindings.findChildViewById(rootView, id);
      if (rating4 == null) {
        break missingId;
      }

      id = R.id.rb5Star;
      RatingBarView rating5 = ViewBindings.findChildViewById(rootView, id);
      if (rating5 == null) {
        break missingId;
      }

      // The order of checks decides which id is reported: if ivMyStar3 and rb2Star are both
      // missing, the message names ivMyStar3 because it comes first.
      id = R.id.tv1Star;
      TextView label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.tv2Star;
      TextView label2 = ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = R.id.tv3Star;
      TextView label3 = ViewBindings.findChildViewById(rootView, id);
      if (label3 == null) {
        break missingId;
      }

      id = R.id.tv4Star;
      TextView label4 = ViewBindings.findChildViewById(rootView, id);
      if (label4 == null) {
        break missingId;
      }

      id = R.id.tv5Star;
      TextView label5 = ViewBindings.findChildViewById(rootView, id);
      if (label5 == null) {
        break missingId;
      }

      id = R.id.tvEvaluated;
      TextView evaluatedLabel = ViewBindings.findChildViewById(rootView, id);
      if (evaluatedLabel == null) {
        break missingId;
      }

      // Reached only when all eighteen children were found; the root is passed both as rootView
      // and as dialogView.
      return new RatingDialogBinding((BottomSheetDialogView) rootView, dialogView, star1, star2,
          star3, star4, star5, ratingContainer, ratingLoading, rating1, rating2, rating3, rating4,
          rating5, label1, label2, label3, label4, label5, evaluatedLabel);
    }
    // Converts the failed id into its resource name, so the exception names the exact missing view
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

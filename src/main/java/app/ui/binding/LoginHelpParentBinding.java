/*
 * Holds typed references to the header bar, three images and eight text views of the
 * login_help_parent layout, whose root is a LinearLayout. inflate creates the layout without
 * attaching it, adds it to the parent only on request, and passes it to bind. bind resolves every
 * child by id in a fixed sequence and returns a binding only if all of them exist; otherwise it
 * throws with the resource name of the first one missing. The references are final, so one binding
 * stays tied to one inflated view tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.ui.widget.HeaderBar;

/**
 * The constructor is private, so instances come only through bind, directly or via inflate, and
 * none is ever built with a null reference.
 */
public final class LoginHelpParentBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeaderBar headerBar;

  @NonNull
  public final ImageView ivParentScreen1;

  @NonNull
  public final ImageView ivParentScreen2;

  @NonNull
  public final ImageView ivStudentTab;

  @NonNull
  public final TextView tvParentStep_1;

  @NonNull
  public final TextView tvParentStep_2;

  @NonNull
  public final TextView tvParentStepInfo_1;

  @NonNull
  public final TextView tvParentStepInfo_2;

  @NonNull
  public final TextView tvParentStep_MosRu;

  @NonNull
  public final TextView tvParentTitle_MosRu;

  @NonNull
  public final TextView tvParentTitle_NotMosRu;

  /**
   * Assigns the references without checking them, so it relies on bind having rejected every null.
   */
  private LoginHelpParentBinding(@NonNull LinearLayout rootView, @NonNull HeaderBar headerBar,
      @NonNull ImageView ivParentScreen1, @NonNull ImageView ivParentScreen2,
      @NonNull ImageView ivStudentTab, @NonNull TextView tvParentStep_1,
      @NonNull TextView tvParentStep_2, @NonNull TextView tvParentStepInfo_1,
      @NonNull TextView tvParentStepInfo_2, @NonNull TextView tvParentStep_MosRu,
      @NonNull TextView tvParentTitle_MosRu, @NonNull TextView tvParentTitle_NotMosRu) {
    this.rootView = rootView;
    this.headerBar = headerBar;
    this.ivParentScreen1 = ivParentScreen1;
    this.ivParentScreen2 = ivParentScreen2;
    this.ivStudentTab = ivStudentTab;
    this.tvParentStep_1 = tvParentStep_1;
    this.tvParentStep_2 = tvParentStep_2;
    this.tvParentStepInfo_1 = tvParentStepInfo_1;
    this.tvParentStepInfo_2 = tvParentStepInfo_2;
    this.tvParentStep_MosRu = tvParentStep_MosRu;
    this.tvParentTitle_MosRu = tvParentTitle_MosRu;
    this.tvParentTitle_NotMosRu = tvParentTitle_NotMosRu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes false to the inflater so the parent only supplies layout parameters, and calls addView
   * separately, which needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static LoginHelpParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.login_help_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginHelpParentBinding bind(@NonNull View rootView) {
    // On the first view that is not found, id holds its resource id for the error message.
    int id;
    // A null lookup leaves the labeled block early, so the constructor call at its end is skipped
    // and id still holds the id that failed. With the lookups in this order, a layout lacking both
    // ivStudentTab and tvParentStep_2 is reported as lacking ivStudentTab.
    missingId: {
      id = R.id.headerBar;
      HeaderBar headerBar = ViewBindings.findChildViewById(rootView, id);
      if (headerBar == null) {
        break missingId;
      }

      id = R.id.ivParentScreen1;
      ImageView ivParentScreen1 = ViewBindings.findChildViewById(rootView, id);
      if (ivParentScreen1 == null) {
        break missingId;
      }

      id = R.id.ivParentScreen2;
      ImageView ivParentScreen2 = ViewBindings.findChildViewById(rootView, id);
      if (ivParentScreen2 == null) {
        break missingId;
      }

      id = R.id.ivStudentTab;
      ImageView ivStudentTab = ViewBindings.findChildViewById(rootView, id);
      if (ivStudentTab == null) {
        break missingId;
      }

      id = R.id.tvParentStep_1;
      TextView tvParentStep_1 = ViewBindings.findChildViewById(rootView, id);
      if (tvParentStep_1 == null) {
        break missingId;
      }

      id = R.id.tvParentStep_2;
      TextView tvParentStep_2 = ViewBindings.findChildViewById(rootView, id);
      if (tvParentStep_2 == null) {
        break missingId;
      }

      id = R.id.tvParentStepInfo_1;
      TextView tvParentStepInfo_1 = ViewBindings.findChildViewById(rootView, id);
      if (tvParentStepInfo_1 == null) {
        break missingId;
      }

      id = R.id.tvParentStepInfo_2;
      TextView tvParentStepInfo_2 = ViewBindings.findChildViewById(rootView, id);
      if (tvParentStepInfo_2 == null) {
        break missingId;
      }

      id = R.id.tvParentStep_MosRu;
      TextView tvParentStep_MosRu = ViewBindings.findChildViewById(rootView, id);
      if (tvParentStep_MosRu == null) {
        break missingId;
      }

      id = R.id.tvParentTitle_MosRu;
      TextView tvParentTitle_MosRu = ViewBindings.findChildViewById(rootView, id);
      if (tvParentTitle_MosRu == null) {
        break missingId;
      }

      id = R.id.tvParentTitle_NotMosRu;
      TextView tvParentTitle_NotMosRu = ViewBindings.findChildViewById(rootView, id);
      if (tvParentTitle_NotMosRu == null) {
        break missingId;
      }

      // Runs only after all eleven children were found; the cast then throws ClassCastException if
      // the root is not a LinearLayout.
      return new LoginHelpParentBinding((LinearLayout) rootView, headerBar, ivParentScreen1,
          ivParentScreen2, ivStudentTab, tvParentStep_1, tvParentStep_2, tvParentStepInfo_1,
          tvParentStepInfo_2, tvParentStep_MosRu, tvParentTitle_MosRu, tvParentTitle_NotMosRu);
    }
    // Converts the failing id to its full resource name so the message shows a readable name
    // rather than a number; an id unknown to these resources makes getResourceName throw
    // Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

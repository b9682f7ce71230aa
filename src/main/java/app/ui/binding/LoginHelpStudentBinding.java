/*
 * Binds the login_help_student layout, a LinearLayout root holding a header bar, one image and
 * five text views. inflate inflates without attaching, adds the view to the parent only on request
 * and passes it to bind. bind fetches each child by id in a fixed sequence and throws, naming the
 * first id it could not find; otherwise all seven references are set once and stay fixed.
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
 * Built only through bind, since the constructor is private, so all seven child references are
 * non-null.
 */
public final class LoginHelpStudentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeaderBar headerBar;

  @NonNull
  public final ImageView ivStudentTab;

  @NonNull
  public final TextView tvStudentStepInfo_1;

  @NonNull
  public final TextView tvStudentStepInfo_2;

  @NonNull
  public final TextView tvStudentStep_MosRu;

  @NonNull
  public final TextView tvStudentTitle_MosRu;

  @NonNull
  public final TextView tvStudentTitle_NotMosRu;

  private LoginHelpStudentBinding(@NonNull LinearLayout rootView, @NonNull HeaderBar headerBar,
      @NonNull ImageView ivStudentTab, @NonNull TextView tvStudentStepInfo_1,
      @NonNull TextView tvStudentStepInfo_2, @NonNull TextView tvStudentStep_MosRu,
      @NonNull TextView tvStudentTitle_MosRu, @NonNull TextView tvStudentTitle_NotMosRu) {
    this.rootView = rootView;
    this.headerBar = headerBar;
    this.ivStudentTab = ivStudentTab;
    this.tvStudentStepInfo_1 = tvStudentStepInfo_1;
    this.tvStudentStepInfo_2 = tvStudentStepInfo_2;
    this.tvStudentStep_MosRu = tvStudentStep_MosRu;
    this.tvStudentTitle_MosRu = tvStudentTitle_MosRu;
    this.tvStudentTitle_NotMosRu = tvStudentTitle_NotMosRu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginHelpStudentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the parent only shapes layout parameters; the addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.login_help_student, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginHelpStudentBinding bind(@NonNull View rootView) {
    // On the first view that is not found, id holds its resource id for the error message.
    int id;
    // Each null lookup breaks out of this block with id still set to the failing view, skipping
    // the return. For example, a layout lacking ivStudentTab and tvStudentTitle_MosRu is reported
    // as lacking ivStudentTab, the earlier of the two.
    missingId: {
      id = R.id.headerBar;
      HeaderBar headerBar = ViewBindings.findChildViewById(rootView, id);
      if (headerBar == null) {
        break missingId;
      }

      id = R.id.ivStudentTab;
      ImageView ivStudentTab = ViewBindings.findChildViewById(rootView, id);
      if (ivStudentTab == null) {
        break missingId;
      }

      id = R.id.tvStudentStepInfo_1;
      TextView tvStudentStepInfo_1 = ViewBindings.findChildViewById(rootView, id);
      if (tvStudentStepInfo_1 == null) {
        break missingId;
      }

      id = R.id.tvStudentStepInfo_2;
      TextView tvStudentStepInfo_2 = ViewBindings.findChildViewById(rootView, id);
      if (tvStudentStepInfo_2 == null) {
        break missingId;
      }

      id = R.id.tvStudentStep_MosRu;
      TextView tvStudentStep_MosRu = ViewBindings.findChildViewById(rootView, id);
      if (tvStudentStep_MosRu == null) {
        break missingId;
      }

      id = R.id.tvStudentTitle_MosRu;
      TextView tvStudentTitle_MosRu = ViewBindings.findChildViewById(rootView, id);
      if (tvStudentTitle_MosRu == null) {
        break missingId;
      }

      id = R.id.tvStudentTitle_NotMosRu;
      TextView tvStudentTitle_NotMosRu = ViewBindings.findChildViewById(rootView, id);
      if (tvStudentTitle_NotMosRu == null) {
        break missingId;
      }

      // Runs only after all seven lookups succeed; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new LoginHelpStudentBinding((LinearLayout) rootView, headerBar, ivStudentTab,
          tvStudentStepInfo_1, tvStudentStepInfo_2, tvStudentStep_MosRu, tvStudentTitle_MosRu,
          tvStudentTitle_NotMosRu);
    }
    // The numeric id becomes its full resource name for the message; getResourceName throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

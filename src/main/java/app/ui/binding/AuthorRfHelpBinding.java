/*
 * Wraps a help screen that shows a header bar, two avatars and two titled steps. The first step
 * has three extra sub-info texts. bind checks the ten children in a fixed order and fails on the
 * first one missing. inflate inflates the layout, optionally attaches it, and funnels into bind,
 * so every instance has all ten views set.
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

public final class AuthorRfHelpBinding implements ViewBinding {
  /**
   * Private. Callers reach it through getRoot, which returns the LinearLayout that bind cast it
   * to.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final HeaderBar headerBar;

  @NonNull
  public final ImageView user1Avatar;

  @NonNull
  public final ImageView user2Avatar;

  @NonNull
  public final TextView step1Title;

  @NonNull
  public final TextView step2Title;

  @NonNull
  public final TextView step1Info;

  @NonNull
  public final TextView step1SubInfo1;

  @NonNull
  public final TextView step1SubInfo2;

  @NonNull
  public final TextView step1SubInfo3;

  @NonNull
  public final TextView step2Info;

  /**
   * Private, so the non-null guarantee of the public fields rests entirely on bind's checks before
   * this call.
   */
  private AuthorRfHelpBinding(@NonNull LinearLayout root, @NonNull HeaderBar headerBar,
      @NonNull ImageView user1Avatar, @NonNull ImageView user2Avatar, @NonNull TextView step1Title,
      @NonNull TextView step2Title, @NonNull TextView step1Info, @NonNull TextView step1SubInfo1,
      @NonNull TextView step1SubInfo2, @NonNull TextView step1SubInfo3,
      @NonNull TextView step2Info) {
    this.root = root;
    this.headerBar = headerBar;
    this.user1Avatar = user1Avatar;
    this.user2Avatar = user2Avatar;
    this.step1Title = step1Title;
    this.step2Title = step2Title;
    this.step1Info = step1Info;
    this.step1SubInfo1 = step1SubInfo1;
    this.step1SubInfo2 = step1SubInfo2;
    this.step1SubInfo3 = step1SubInfo3;
    this.step2Info = step2Info;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AuthorRfHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, because the attach is a plain addView call
    // on it.
    View root = inflater.inflate(R.layout.login_help_author_rf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthorRfHelpBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    // The labeled block lets ten lookups share one failure path. id is always reassigned just
    // before each lookup, so it names the failing child.
    missingId: {
      id = R.id.headerBar;
      HeaderBar headerBar = ViewBindings.findChildViewById(rootView, id);
      if (headerBar == null) {
        break missingId;
      }

      // The ids ivUser_1 and ivUser_2 map onto the fields user1Avatar and user2Avatar. The field
      // names do not follow the ids.
      id = R.id.ivUser_1;
      ImageView user1Avatar = ViewBindings.findChildViewById(rootView, id);
      if (user1Avatar == null) {
        break missingId;
      }

      id = R.id.ivUser_2;
      ImageView user2Avatar = ViewBindings.findChildViewById(rootView, id);
      if (user2Avatar == null) {
        break missingId;
      }

      id = R.id.tvAuthorRfStep_1;
      TextView step1Title = ViewBindings.findChildViewById(rootView, id);
      if (step1Title == null) {
        break missingId;
      }

      id = R.id.tvAuthorRfStep_2;
      TextView step2Title = ViewBindings.findChildViewById(rootView, id);
      if (step2Title == null) {
        break missingId;
      }

      id = R.id.tvAuthorRfStepInfo_1;
      TextView step1Info = ViewBindings.findChildViewById(rootView, id);
      if (step1Info == null) {
        break missingId;
      }

      // The three ids tvAuthorRfStepInfo_1_1 through _1_3 fill step1SubInfo1 to step1SubInfo3 in
      // that order. All three are required, so the layout cannot omit any of them.
      id = R.id.tvAuthorRfStepInfo_1_1;
      TextView step1SubInfo1 = ViewBindings.findChildViewById(rootView, id);
      if (step1SubInfo1 == null) {
        break missingId;
      }

      id = R.id.tvAuthorRfStepInfo_1_2;
      TextView step1SubInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (step1SubInfo2 == null) {
        break missingId;
      }

      id = R.id.tvAuthorRfStepInfo_1_3;
      TextView step1SubInfo3 = ViewBindings.findChildViewById(rootView, id);
      if (step1SubInfo3 == null) {
        break missingId;
      }

      id = R.id.tvAuthorRfStepInfo_2;
      TextView step2Info = ViewBindings.findChildViewById(rootView, id);
      if (step2Info == null) {
        break missingId;
      }

      // The LinearLayout cast of the root is the last check. A root of another class throws
      // ClassCastException after all ten lookups have succeeded.
      return new AuthorRfHelpBinding((LinearLayout) rootView, headerBar, user1Avatar, user2Avatar,
          step1Title, step2Title, step1Info, step1SubInfo1, step1SubInfo2, step1SubInfo3,
          step2Info);
    }
    // getResourceName turns the numeric id into its full resource name. For example, a missing
    // tvAuthorRfStep_2 after step one's title was found produces a message naming
    // tvAuthorRfStep_2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

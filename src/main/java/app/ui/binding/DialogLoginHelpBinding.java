/*
 * Binds the login help dialog: a ConstraintLayout root with a header bar and four
 * NavigationItemView entries. inflate creates the view tree and hands it to bind, which resolves
 * every child by id and wraps them in one object. getRoot returns the root for the dialog to show.
 * The public fields parent, student, teacher and user hold the views with ids btnParent,
 * btnStudent, btnTeacher and btnUser.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.ui.widget.HeaderBar;
import ru.telralor.mes.ui.widget.NavigationItemView;

public final class DialogLoginHelpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NavigationItemView parent;

  @NonNull
  public final NavigationItemView student;

  @NonNull
  public final NavigationItemView teacher;

  @NonNull
  public final NavigationItemView user;

  @NonNull
  public final HeaderBar headerBar;

  private DialogLoginHelpBinding(@NonNull ConstraintLayout rootView,
      @NonNull NavigationItemView parent, @NonNull NavigationItemView student,
      @NonNull NavigationItemView teacher, @NonNull NavigationItemView user,
      @NonNull HeaderBar headerBar) {
    this.rootView = rootView;
    this.parent = parent;
    this.student = student;
    this.teacher = teacher;
    this.user = user;
    this.headerBar = headerBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so the parent only supplies layout parameters. Attaching
    // is done separately below, which means attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_login_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginHelpBinding bind(@NonNull View rootView) {
    // Lookups run in a fixed order, and the first one that returns null breaks out with id still
    // set to it. For example, if btnTeacher and headerBar were both missing, the exception would
    // name btnTeacher.
    int id;
    missingId: {
      id = R.id.btnParent;
      NavigationItemView btnParent = ViewBindings.findChildViewById(rootView, id);
      if (btnParent == null) {
        break missingId;
      }

      id = R.id.btnStudent;
      NavigationItemView btnStudent = ViewBindings.findChildViewById(rootView, id);
      if (btnStudent == null) {
        break missingId;
      }

      id = R.id.btnTeacher;
      NavigationItemView btnTeacher = ViewBindings.findChildViewById(rootView, id);
      if (btnTeacher == null) {
        break missingId;
      }

      id = R.id.btnUser;
      NavigationItemView btnUser = ViewBindings.findChildViewById(rootView, id);
      if (btnUser == null) {
        break missingId;
      }

      id = R.id.headerBar;
      HeaderBar headerBar = ViewBindings.findChildViewById(rootView, id);
      if (headerBar == null) {
        break missingId;
      }

      return new DialogLoginHelpBinding((ConstraintLayout) rootView, btnParent, btnStudent,
          btnTeacher, btnUser, headerBar);
    }
    // Resolves the numeric id to its resource name, so the NullPointerException message identifies
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
